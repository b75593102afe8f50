package coroutine;

/** Completion states of a scope: the waiting-for-children marker and unboxing of a completed state. */
public final class DispatchDebug {
    private DispatchDebug() {
    }

    public static final Object WAITING_CHILDREN = new Object();

    /** A state boxed for completion (Boxed) gives its value; any other state is the value. */
    public static Object unbox(Object state) {
        return state instanceof Boxed ? ((Boxed) state).value : state;
    }

    public static final class Boxed {
        public final Object value;

        public Boxed(Object value) {
            this.value = value;
        }
    }
}
