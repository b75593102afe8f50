package factories;

import model.ModelBase;

import providers.AppProvider;

/**
 * Service provider bound to the application provider; type selects the binding slot. It gives
 * the application provider's value.
 */
public final class BoundServiceFactory implements ModelBase {
    public final AppProvider application;
    public final int type;

    public BoundServiceFactory(AppProvider application, int type) {
        this.application = application;
        this.type = type;
    }

    @Override
    public Object get() {
        return application.get();
    }
}
