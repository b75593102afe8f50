package app.module;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Supplies the application context.
 */
public final class ContextModule {
    public final WeakReference<Context> context;

    public ContextModule(Context context) {
        this.context = new WeakReference<>(context);
    }
}
