/* Stand-in for CameraX (androidx.camera, not served by the registry): the members zxing-lite calls. */
package androidx.camera.core;

public class MeteringPoint {
    public final float x;
    public final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
