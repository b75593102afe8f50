package bookmark;

/**
 * A site to pin to the home page from a bookmark: the values in the order
 * SettingsStore.matchAll takes them (url, icon, text icon, title).
 */
public final class BookMarkIcon {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    public BookMarkIcon(String url, String title, String icon, String textIcon) {
        this.firstValue = url;
        this.secondValue = icon;
        this.thirdValue = textIcon;
        this.fourthValue = title;
    }
}
