package initializer;

import android.content.Context;

import app.browser.main.BrowserTask;
import app.dialog.ui.DialogHost;
import app.module.ContextModule;
import app.core.AppContextHolder;
import app.util.AppUtils;

/**
 * Gives the application context to the helpers that need one (app.util.AppUtils) and publishes
 * the browser service: the BrowserTask (kind 14) whose providers give the database, the local
 * settings store and the store pair. MyApp runs init once, after the startup task.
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
        AppContextHolder.service = new BrowserTask(new DialogHost(19), new ContextModule(context));
    }
}
