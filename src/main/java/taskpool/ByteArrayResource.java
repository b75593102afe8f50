package taskpool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The future of one submitted task (kind 0: a BaseTask's callable).
 */
public final class ByteArrayResource extends FutureTask<Object> {
    public final int kind;

    public ByteArrayResource(int kind, Callable<Object> callable) {
        super(callable);
        this.kind = kind;
    }
}
