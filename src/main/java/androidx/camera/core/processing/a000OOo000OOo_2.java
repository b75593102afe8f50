/*
 * Pairs two objects for two callback interfaces. attachCompleter reads them as an
 * InternalImageProcessor and an ImageProcessor.Request and passes both, with the completer, to a
 * static helper. onTransformationInfoUpdate reads them as a DefaultSurfaceProcessor and a
 * SurfaceRequest and forwards each new TransformationInfo. Which method can run depends on the
 * types the creator stored.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class a000OOo000OOo_2 implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver {
    public final Object processor;
    public final Object request;

    public a000OOo000OOo_2(Object obj, Object obj2) {
        this.processor = obj;
        this.request = obj2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return InternalImageProcessor.a00000o00000o((InternalImageProcessor) this.processor, (ImageProcessor.Request) this.request, completer);
    }

    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.a0000oo0000oo((DefaultSurfaceProcessor) this.processor, (SurfaceRequest) this.request, transformationInfo);
    }
}
