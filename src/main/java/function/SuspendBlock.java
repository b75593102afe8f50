package function;

/** A suspend block with a receiver: invoke(receiver, continuation) returns its result or the suspension marker. */
public interface SuspendBlock {
    Object invoke(Object receiver, Object continuation);
}
