package startup;

import android.content.Context;

import component.ComponentLifecycle;
import network.NetworkManager;

/**
 * The application component's lifecycle handler. MyApp dispatches the Application events to it
 * and keeps the application context and the network manager here while it starts up.
 */
public final class BookmarkDragCallback implements ComponentLifecycle {
    public static Context appContext;
    public static NetworkManager networkManager;
}
