/*
 * Runnable that holds one of six deferred calls, picked by kind. push is cast to the receiving
 * processor or output, and value is cast to its argument. Cases 0, 2 and 3 call static
 * DefaultSurfaceProcessor helpers, case 1 calls a SurfaceOutputImpl helper, and case 4 and the
 * default call SurfaceProcessorWithExecutor helpers. The casts succeed only when the creator pairs
 * each kind with objects of the matching types.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class a00000o00000o_2 implements Runnable {
    public final int kind;
    public final Object push;
    public final Object value;

    public a00000o00000o_2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.push = obj;
        this.value = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.a00000o00000o((DefaultSurfaceProcessor) this.push, (DefaultSurfaceProcessor.PendingSnapshot) this.value);
                return;
            case 1:
                SurfaceOutputImpl.a0000o0000o((SurfaceOutputImpl) this.push, (AtomicReference) this.value);
                return;
            case 2:
                DefaultSurfaceProcessor.a00Ooo00Ooo((DefaultSurfaceProcessor) this.push, (SurfaceRequest) this.value);
                return;
            case 3:
                DefaultSurfaceProcessor.a000O0o000O0o((DefaultSurfaceProcessor) this.push, (SurfaceOutput) this.value);
                return;
            case 4:
                SurfaceProcessorWithExecutor.a0000Oo0000Oo((SurfaceProcessorWithExecutor) this.push, (SurfaceRequest) this.value);
                return;
            // Every kind outside 0 to 4 reaches this branch, so push and value must be a
            // SurfaceProcessorWithExecutor and a SurfaceOutput.
            default:
                SurfaceProcessorWithExecutor.a00000o00000o((SurfaceProcessorWithExecutor) this.push, (SurfaceOutput) this.value);
                return;
        }
    }
}
