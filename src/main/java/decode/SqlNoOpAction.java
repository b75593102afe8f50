package decode;

import android.graphics.Bitmap;

import bitmappool.BitmapRecycler;

/**
 * Told while a bitmap is decoded from a buffered stream: resetPosition once the bounds are read,
 * handle when decoding is done (a failed read hands the bitmap back to the recycler).
 */
public interface SqlNoOpAction {
    void resetPosition();

    void handle(BitmapRecycler recycler, Bitmap bitmap);
}
