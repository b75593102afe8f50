package webview;

/**
 * Receives the text selected in a web page when one of the custom rows of the selection menu is
 * pressed.
 */
public interface OnPressTextBarListener {

    void decodeText(String text);

    void loadUrl(String text);
}
