package resource;

import android.os.Handler;
import android.os.Message;

/**
 * Recycles a bitmap resource posted to the main thread (message 1).
 */
public final class RecycleCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 1) {
            return false;
        }
        ((BitmapResource) message.obj).recycle();
        return true;
    }
}
