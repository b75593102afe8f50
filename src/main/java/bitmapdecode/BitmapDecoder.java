package bitmapdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Reads one image: its orientation from the header, then the bitmap itself.
 */
public interface BitmapDecoder {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    int readOrientation() throws IOException;

    /**
     * Called once the header has been read, so the stream stops growing its mark buffer.
     */
    void updateLength();
}
