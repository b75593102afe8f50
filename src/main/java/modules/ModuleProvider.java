package modules;

import model.ModelBase;

/**
 * Provider of the application module. Kind 15 is the module itself; kinds 16 to 20 are
 * providers bound to that module, and give it back.
 */
public final class ModuleProvider implements ModelBase {
    public final int kind;
    public final ModuleProvider module;

    public ModuleProvider(int kind) {
        this(kind, null);
    }

    public ModuleProvider(int kind, ModuleProvider module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object get() {
        return module != null ? module : this;
    }
}
