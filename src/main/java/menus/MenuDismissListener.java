package menus;

import android.app.Activity;

import app.browser.host.ActionDispatcher;
import model.ModelBase;

/**
 * Provider of an activity's component. The dispatcher's target is the activity; kind 1 gives the
 * Intent it was started with, any other kind its Application.
 */
public final class MenuDismissListener implements ModelBase {
    public final ActionDispatcher dispatcher;
    public final int kind;

    public MenuDismissListener(ActionDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Activity activity = (Activity) dispatcher.target;
        switch (kind) {
            case 1:
                return activity.getIntent();
            default:
                return activity.getApplication();
        }
    }
}
