package webview;

/**
 * Shows the long-press menus of a web page at the touch point. The link menu takes the link and
 * its text, the image-link menu the image, the link and the link text, the image menu the image.
 */
public interface DialogPresenter {

    void showTabMenu(String url, String title, float x, float y);

    void showBookmarkMenu(String imageUrl, String linkUrl, String linkTitle, float x, float y);

    void showPageMenu(String imageUrl, float x, float y);
}
