/*
 * Holds one video track's name, detail, bitrate and size, and formats them for display.
 */
package app.browser.main;

public final class VideoTrackInfo {
    public String name;
    public String detail;
    public int bitrate;
    public int width;
    public int height;

    @Override
    public final String toString() {
        String result;
        int width = this.width;
        String detail = this.detail;
        int bitrate = this.bitrate;
        String name = this.name;
        int height = this.height;
        // The size appears only when both sides are positive, e.g. "720p (1280x720, 2000000 bps):
        // x"; otherwise "720p (2000000 bps): x".
        if (width <= 0 || height <= 0) {
            result = name + " (" + bitrate + " bps): " + detail;
        } else {
            result = name + " (" + width + "x" + height + ", " + bitrate + " bps): " + detail;
        }
        return result;
    }
}
