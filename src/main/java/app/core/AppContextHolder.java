package app.core;

import android.content.Context;

import app.browser.main.BrowserTask;

import app.component.AppComponent;

/**
 * Holds the application context and the [BrowserTask] instance.
 */
public final class AppContextHolder implements AppComponent {

    /**
     * Static and non-final, with no value set here: null until some caller assigns it.
     */
    public static Context appContext;
    public static BrowserTask service;

}
