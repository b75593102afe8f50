/*
 * Runnable that passes its SurfaceEdge to one of two static SurfaceEdge helpers: the first for
 * kind 0 and the second for every other kind.
 */
package androidx.camera.core.processing;

public final class a00o0000o00_2 implements Runnable {
    public final int kind;
    public final SurfaceEdge surface;

    public a00o0000o00_2(SurfaceEdge surfaceEdge, int i) {
        this.kind = i;
        this.surface = surfaceEdge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceEdge.a00000o00000o(this.surface);
                return;
            default:
                SurfaceEdge.a0000Oo0000Oo(this.surface);
                return;
        }
    }
}
