package checks;

import app.util.AppUtils;

/**
 * Null check of an injected component (the same check as app.util.AppUtils.throwIfNull).
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(Object component) {
        AppUtils.throwIfNull(component);
    }
}
