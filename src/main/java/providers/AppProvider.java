package providers;

import android.app.Application;

import model.ModelBase;

/**
 * Provider of the application objects. Kind 11 holds the Application itself; kind 12 holds a
 * kind-11 provider and gives its application context.
 */
public final class AppProvider implements ModelBase {
    public final int kind;
    public final Object target;

    public AppProvider(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        if (kind == 12) {
            return ((Application) ((AppProvider) target).get()).getApplicationContext();
        }
        return target;
    }
}
