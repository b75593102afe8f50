package app.lazy;

// Marker meaning a lazy value has not been computed yet.
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE;

    static {
        UninitializedValue instance = new UninitializedValue();
        INSTANCE = instance;
    }
}
