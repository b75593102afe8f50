/*
 * Holds reader-mode display settings as mutable public fields with defaults. Setters clamp numeric
 * values into fixed ranges, while the enums list the background and page-turn choices.
 */
package com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view;

public class ReaderConfig {

    /**
     * Default 128 sits inside the 0–255 range that setBrightness enforces.
     */
    public int brightness = 128;
    public int fontSize = 16;
    public int lineSpacing = 4;
    public int padding = 16;
    public BackgroundType backgroundType = BackgroundType.EYE;
    public PageTurnType pageTurnType = PageTurnType.LEFT_RIGHT;


    public int getPadding() {
        return padding;
    }

    public PageTurnType getPageTurnType() {
        return pageTurnType;
    }

    public void setBackgroundType(BackgroundType type) {
        this.backgroundType = type;
    }

    public void setBrightness(int brightness) {
        // Example: 300 is stored as 255 and -5 as 0. Direct writes to the public field skip this
        // clamping.
        this.brightness = Math.max(0, Math.min(255, brightness));
    }

    public void setFontSize(int size) {
        // Limited to 12–32; setFontSize(8) stores 12.
        this.fontSize = Math.max(12, Math.min(32, size));
    }

    public void setLineSpacing(int spacing) {
        // Limited to 0–10; the default of 4 is inside this range.
        this.lineSpacing = Math.max(0, Math.min(10, spacing));
    }

    public void setPadding(int padding) {
        // Limited to 8–32; the default of 16 is inside this range.
        this.padding = Math.max(8, Math.min(32, padding));
    }

    public void setPageTurnType(PageTurnType pageTurnType) {
        this.pageTurnType = pageTurnType;
    }

    public int getLineSpacing() { return lineSpacing; }
    public int getFontSize() { return fontSize; }
    public BackgroundType getBackgroundType() { return backgroundType; }
    public int getBrightness() { return brightness; }

    public enum BackgroundType {
        EYE, WHITE, YELLOW, BLACK, DARK_BLUE
    }

    public enum PageTurnType {
        LEFT_RIGHT, QUICK, SCROLL, NONE
    }
}
