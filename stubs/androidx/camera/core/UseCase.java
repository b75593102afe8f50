/* Stand-in for CameraX (androidx.camera, not served by the registry): the members zxing-lite calls. */
package androidx.camera.core;

import android.util.Size;

/** A use case bound to the camera; the stand-in camera gives it the size of its frames. */
public abstract class UseCase {
    Size resolution;

    public ResolutionInfo getResolutionInfo() {
        return resolution == null ? null : new ResolutionInfo(resolution);
    }
}
