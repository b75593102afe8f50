/*
 * Mutable holder of one String field, camera, which starts null.
 */
package app.model3;

public final class CaptionHolder {

    public String camera;
}
