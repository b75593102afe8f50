/*
 * Runnable that applies one deferred action to a SettableSurface, picked by kind: 0 closes it, 1
 * lowers its use count by one, and any other value passes it to a static SettableSurface helper.
 * The constructor takes the surface first and the kind second.
 */
package androidx.camera.core.processing;

public final class a000o0000o0_2 implements Runnable {
    public final int kind;
    public final SurfaceEdge.SettableSurface surface;

    public a000o0000o0_2(SurfaceEdge.SettableSurface settableSurface, int i) {
        this.kind = i;
        this.surface = settableSurface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.surface.close();
                return;
            case 1:
                this.surface.decrementUseCount();
                return;
            default:
                SurfaceEdge.SettableSurface.a0000o0000o(this.surface);
                return;
        }
    }
}
