package checks;

import app.util.AppUtils;

/**
 * Null check of an injected component (the same check as app.util.AppUtils.throwIfNull).
 */
public final class ComponentPreconditions {
    private ComponentPreconditions() {
    }

    public static void requireNonNullComponent(Object component) {
        AppUtils.throwIfNull(component);
    }
}
