package userscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.device.VivoIdentifierHelper;
import app.dialog2.WebPageFragment;
import app.model2.UserScript;
import userscript.bridge.ScriptBridge;

/**
 * J13, injection: an enabled user script whose patterns fit a page served from 127.0.0.1 is put
 * into that page with the GM_* shim when the page loads, and not into a page it does not fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScriptWebViewShadow.class)
public class ScriptInjectorTest {
    static final String SCRIPT = "// ==UserScript==\n"
            + "// @name        Local marker\n"
            + "// @version     1.2\n"
            + "// @require     /lib.js\n"
            + "// @namespace   test.local\n"
            + "// @match       http://127.0.0.1:*/page*\n"
            + "// @exclude     */page-skip*\n"
            + "// @run-at      document-end\n"
            + "// ==/UserScript==\n"
            + "document.title = 'MARKER-' + GM_getValue('count', 0);\n";

    private final AppHost host = new AppHost();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/lib.js") ? "var fromRequire = 1;"
                    : "<html><head><title>Local</title></head><body>hi</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHost.startAsANewProcess();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aMatchingPageGetsTheScriptWithTheShimAndOtherPagesDoNot() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/start.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        assertTrue(VivoIdentifierHelper.getInstance().saveAppData(UserScript.parse(SCRIPT.replace("/lib.js", base + "/lib.js"), base + "/m.user.js"), true));

        WebPageFragment page = page();
        String injected = load(page, base + "/page.html");
        assertTrue(injected, injected.contains("document.title = 'MARKER-'"));
        assertTrue(injected, injected.contains("var GM_getValue"));
        assertTrue(injected, injected.contains(page.secret));
        assertTrue(injected, injected.contains("var fromRequire = 1;"));
        String unquoted = injected.replace("\\", "");
        assertTrue(injected, unquoted.contains("var GM_info = {") && unquoted.contains("\"name\":\"Local marker\"")
                && unquoted.contains("\"version\":\"1.2\""));

        assertFalse(load(page, base + "/other.html").contains("MARKER-"));
        assertFalse(load(page, base + "/page-skip.html").contains("MARKER-"));
    }

    @Test
    public void aDocumentStartScriptRunsWhenThePageStartsAndADocumentEndOneWhenItHasLoaded() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/start.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        String script = SCRIPT.replace("/lib.js", base + "/lib.js");
        assertTrue(VivoIdentifierHelper.getInstance().saveAppData(UserScript.parse(script, base + "/m.user.js"), true));
        assertTrue(VivoIdentifierHelper.getInstance().saveAppData(UserScript.parse(script.replace("Local marker", "Early")
                .replace("document-end", "document-start").replace("MARKER-", "EARLY-"), base + "/e.user.js"), true));

        load(page(), base + "/page.html");
        assertTrue(startedPart, startedPart.contains("EARLY-") && !startedPart.contains("MARKER-"));
        assertTrue(finishedPart, finishedPart.contains("MARKER-") && !finishedPart.contains("EARLY-"));
    }

    private String startedPart;
    private String finishedPart;

    /** Loads url as the WebView would report it; returns all the script evaluated meanwhile. */
    private String load(WebPageFragment page, String url) {
        WebView webView = page.webView;
        ScriptWebViewShadow shadow = Shadow.extract(webView);
        shadow.evaluated.clear();
        webView.loadUrl(url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        host.run(Duration.ofMillis(500));
        startedPart = String.join("\n", shadow.evaluated);
        shadow.evaluated.clear();
        client.onPageFinished(webView, url);
        host.run(Duration.ofSeconds(1));
        finishedPart = String.join("\n", shadow.evaluated);
        return startedPart + "\n" + finishedPart;
    }

    public static WebPageFragment page() {
        return (WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView;
    }
}
