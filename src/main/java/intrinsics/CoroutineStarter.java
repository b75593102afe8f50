package intrinsics;

import function.SuspendBlock;

/** Starts a suspend block that is not yet a continuation, on the calling thread. */
public final class CoroutineStarter {
    private CoroutineStarter() {
    }

    public static Object startWrapped(SuspendBlock block, Object receiver, Object continuation) {
        return block.invoke(receiver, continuation);
    }
}
