/* Stand-in for CameraX (androidx.camera, not served by the registry): the members zxing-lite calls. */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<Object> startFocusAndMetering(FocusMeteringAction action);
}
