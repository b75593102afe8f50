package bitmappool;

import android.graphics.Bitmap;

/**
 * Takes back bitmaps that are no longer used, for reuse.
 */
public interface BitmapRecycler {
    void onBitmap(Bitmap bitmap);
}
