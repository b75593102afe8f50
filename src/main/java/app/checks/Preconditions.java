package app.checks;

/**
 * Argument checks of the stream operators.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static int verifyPositive(int value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }
}
