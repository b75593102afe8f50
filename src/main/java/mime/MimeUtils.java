package mime;

import android.webkit.MimeTypeMap;

/**
 * Maps a MIME subtype (the part after '/') to a file extension with its dot.
 */
public final class MimeUtils {
    private MimeUtils() {
    }

    public static String getExtensionFromSubtype(String subtype) {
        String lower = subtype.toLowerCase();
        for (String type : new String[]{"image/", "video/", "audio/", "application/", "text/"}) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type + lower);
            if (extension != null) {
                return "." + extension;
            }
        }
        return "." + lower;
    }
}
