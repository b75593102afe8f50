package inject;

import model.ModelBase;

/**
 * wrap makes a provider that asks the given one once and then keeps returning that value.
 */
public final class ModelCache implements ModelBase {
    private static final Object UNSET = new Object();

    private volatile ModelBase provider;
    private volatile Object instance = UNSET;

    private ModelCache(ModelBase provider) {
        this.provider = provider;
    }

    public static ModelBase wrap(ModelBase provider) {
        if (provider instanceof ModelCache) {
            return provider;
        }
        return new ModelCache(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
