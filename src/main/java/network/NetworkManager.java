package network;

import android.app.Application;

import action.AppAction;
import di.ApplicationComponent;
import httpclient.HttpClientBuilder;

/**
 * Holds the shared HTTP client settings (clientBuilder) of the application, and the action and
 * component it was made with.
 */
public final class NetworkManager {
    public static Application application;

    public final AppAction action;
    public final ApplicationComponent component;
    public Object clientBuilder = new HttpClientBuilder();

    public NetworkManager(AppAction action, ApplicationComponent component) {
        this.action = action;
        this.component = component;
    }
}
