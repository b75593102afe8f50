package factories;

import model.ModelBase;

import providers.AppProvider;

/**
 * Provider bound to the application provider; type selects which of its binding slots it
 * stands for. It gives the application provider's value.
 */
public final class BoundProviderFactory implements ModelBase {
    public final AppProvider application;
    public final int type;

    public BoundProviderFactory(AppProvider application, int type) {
        this.application = application;
        this.type = type;
    }

    @Override
    public Object get() {
        return application.get();
    }
}
