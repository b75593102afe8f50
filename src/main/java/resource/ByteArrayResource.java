package resource;

import android.graphics.drawable.AnimatedImageDrawable;

/**
 * A decoded resource: kind 0 holds encoded bytes, kind 1 an animated image drawable.
 */
public final class ByteArrayResource implements BitmapResource {
    public final int kind;
    public final Object data;

    public ByteArrayResource(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    public ByteArrayResource(byte[] bytes) {
        this(0, bytes);
    }

    @Override
    public Object get() {
        return data;
    }

    @Override
    public void recycle() {
        if (kind == 1) {
            ((AnimatedImageDrawable) data).stop();
            ((AnimatedImageDrawable) data).clearAnimationCallbacks();
        }
    }
}
