package edgefeedback;

/**
 * Pull-to-refresh of a web page layout: reloads the page.
 */
public interface PageReloadListener {

    void reloadPage();
}
