/*
 * Runnable that applies a deferred release step to a DeferrableSurface: kind 0 calls close, and
 * any other kind calls decrementUseCount. This lets callers post either step to an executor as a
 * single object.
 */
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

public final class a00o0O00o0O_2 implements Runnable {
    public final int kind;
    public final DeferrableSurface surface;

    public a00o0O00o0O_2(DeferrableSurface deferrableSurface, int i) {
        this.kind = i;
        this.surface = deferrableSurface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.surface.close();
                return;
            default:
                this.surface.decrementUseCount();
                return;
        }
    }
}
