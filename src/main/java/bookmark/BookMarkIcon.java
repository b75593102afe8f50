package bookmark;

/**
 * A site to pin to the home page from a bookmark: the values in the order
 * SettingsStore.matchAll takes them (url, icon, text icon, title). It is also the home-page
 * request that ListPayloadAction reads for several bookmarks at once.
 */
public final class BookMarkIcon extends app.dto.BookmarkRequest {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    public BookMarkIcon(String url, String title, String icon, String textIcon) {
        this.firstValue = url;
        this.secondValue = icon;
        this.thirdValue = textIcon;
        this.fourthValue = title;
        this.url = url;
        this.iconBase64 = icon;
        this.host = title;
        this.path = textIcon;
    }
}
