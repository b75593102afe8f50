package action;

import app.dialog.ui.DialogHost;

/**
 * DialogHost subclass that only passes kind to the superclass; kind 19 is the startup task
 * (TaskRunner runs it from MyApp).
 */
public final class AppAction extends DialogHost {
    public AppAction(int kind) {
        super(kind);
    }
}
