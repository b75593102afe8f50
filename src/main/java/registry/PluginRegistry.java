package registry;

import inject.ModelCache;
import model.ModelBase;

/**
 * Registers one provider of a fragment's component: the provider is asked once, on first use, and
 * its value is kept (the same as ModelCache.wrap).
 */
public final class PluginRegistry {
    private PluginRegistry() {
    }

    public static ModelBase register(ModelBase provider) {
        return ModelCache.wrap(provider);
    }
}
