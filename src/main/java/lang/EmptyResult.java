package lang;

/** The empty (Unit) result a started block is first resumed with. */
public final class EmptyResult {
    private EmptyResult() {
    }

    public static final Object INSTANCE = kotlin.Unit.INSTANCE;
}
