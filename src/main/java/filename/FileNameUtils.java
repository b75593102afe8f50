package filename;

/**
 * File name parts: the extension includes its dot.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The name's own extension (".png"), or defaultExtension when the name has none.
     */
    public static String getExtension(String fileName, String defaultExtension) {
        int dot = fileName.lastIndexOf('.');
        if (dot <= 0 || dot == fileName.length() - 1) {
            return defaultExtension;
        }
        return fileName.substring(dot);
    }

    public static String getNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot <= 0 ? fileName : fileName.substring(0, dot);
    }
}
