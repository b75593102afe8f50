package util;

/**
 * Small numeric helpers for animations.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Moves from base toward target by fraction of (target - from): fraction 0 gives base, and
     * with from equal to base, fraction 1 gives target.
     */
    public static float lerp(float target, float from, float fraction, float base) {
        return (target - from) * fraction + base;
    }
}
