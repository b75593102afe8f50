package continuation;

/** Marks a suspend block that is already a continuation and can be invoked directly. */
public interface ContinuationBase {
}
