/*
 * Runnable for five deferred actions that each need one object, with kind choosing the action and
 * push cast to the type that action needs. Kinds 0 and 3 call methods on the object itself. Kinds
 * 1, 2 and the default pass it to static helpers on DefaultSurfaceProcessor or
 * SurfaceProcessorNode.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class a0000Oo0000Oo_2 implements Runnable {
    public final int kind;
    public final Object push;

    public a0000Oo0000Oo_2(int i, Object obj) {
        this.kind = i;
        this.push = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SurfaceRequest) this.push).willNotProvideSurface();
                return;
            case 1:
                DefaultSurfaceProcessor.a0000o00000o0((DefaultSurfaceProcessor) this.push);
                return;
            case 2:
                DefaultSurfaceProcessor.a000OoO000OoO((CallbackToFutureAdapter.Completer) this.push);
                return;
            case 3:
                ((SurfaceOutput) this.push).close();
                return;
            default:
                SurfaceProcessorNode.a0000o00000o0((SurfaceProcessorNode) this.push);
                return;
        }
    }
}
