/*
 * Contract for a bridge that evaluates script strings, sets named boolean flags, reports its URL
 * and passes messages.
 */
package userscript.bridge;

import app.model2.BrowserItem;

public interface WebBridge {
    void onMessage(final BrowserItem p0);

    void evaluateScript(String p0);

    void setFlag(String p0, boolean p1);

    String getUrl();

    void onFinished();

    void sendMessage(String p0, String p1);
}
