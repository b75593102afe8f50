package app.loader;

import android.content.Context;

/**
 * Loads raw resources of the context through the given loader.
 */
public final class PageTurnMode implements ResourceTask {
    public final Context context;
    public final ResourceLoader loader;

    public PageTurnMode(Context context, ResourceLoader loader) {
        this.context = context;
        this.loader = loader;
    }
}
