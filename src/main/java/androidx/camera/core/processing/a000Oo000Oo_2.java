/*
 * Runnable with no captured objects: kind 0 calls a static DefaultSurfaceProcessor helper, and
 * every other kind calls a static DualSurfaceProcessor helper.
 */
package androidx.camera.core.processing;

import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

public final class a000Oo000Oo_2 implements Runnable {
    public final int kind;

    public a000Oo000Oo_2(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.a000Oo000Oo();
                return;
            default:
                DualSurfaceProcessor.a0000Oo0000Oo();
                return;
        }
    }
}
