package reflection;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up by reflection, or null when the runtime lacks it.
 */
public final class ThrowableReflection {
    public static final Method addSuppressed = find();

    private ThrowableReflection() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
