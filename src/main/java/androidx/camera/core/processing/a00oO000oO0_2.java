/*
 * Resolver for CallbackToFutureAdapter that forwards the completer to one of two static helpers.
 * Kind 0 treats target as a SurfaceEdge.SettableSurface, and any other kind treats it as a
 * SurfaceOutputImpl. The helper's return value is the resolver's result, which the adapter uses as
 * the future's debug tag.
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class a00oO000oO0_2 implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final Object target;

    public a00oO000oO0_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0:
                return SurfaceEdge.SettableSurface.a0000oO0000oO((SurfaceEdge.SettableSurface) this.target, completer);
            default:
                return SurfaceOutputImpl.a0000Oo0000Oo((SurfaceOutputImpl) this.target, completer);
        }
    }
}
