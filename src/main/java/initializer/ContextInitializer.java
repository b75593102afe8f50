package initializer;

import android.content.Context;

import app.browser.main.BrowserTask;
import app.core.AppContextHolder;
import app.util.AppUtils;

/**
 * Gives the application context to the helpers that need one (app.util.AppUtils) and publishes
 * the browser service that the startup task prepared. MyApp runs init once, after the startup
 * task.
 */
public final class ContextInitializer {
    private static ContextInitializer instance;

    public Context context;

    public static synchronized ContextInitializer getInstance() {
        if (instance == null) {
            instance = new ContextInitializer();
        }
        return instance;
    }

    public void init() {
        AppUtils.appContext = context;
        AppContextHolder.service = BrowserTask.getInstance();
    }
}
