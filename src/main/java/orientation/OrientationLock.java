package orientation;

import android.app.Activity;
import android.view.Surface;

import java.util.HashMap;

/**
 * Keeps the screen orientation fixed while a permission request runs.
 */
public final class OrientationLock {

    /**
     * Orientation set by the lock, by activity hash code.
     */
    public static final HashMap<Integer, Integer> savedOrientations = new HashMap<>();

    private OrientationLock() {
    }

    /**
     * True when the display is turned by 180 or 270 degrees.
     */
    public static boolean isRotationReversed(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
    }

    /**
     * Gives the activity back its free orientation if the lock set it.
     */
    public static void unlock(Activity activity) {
        Integer locked = savedOrientations.remove(activity.hashCode());
        if (locked != null && activity.getRequestedOrientation() == locked) {
            activity.setRequestedOrientation(-1);
        }
    }
}
