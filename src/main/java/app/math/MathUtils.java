package app.math;

/** Small float helpers of the player's pinch zoom. */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Moves base towards target by the fraction t of the distance from current to target:
     * base + (target - current) * t (ZoomGestureListener keeps the pinch focus point fixed).
     */
    public static float interpolate(float target, float current, float t, float base) {
        return base + (target - current) * t;
    }
}
