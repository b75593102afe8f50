package supplier;

/** Supplies a value (get). */
public interface ValueSupplier {
    Object get();
}
