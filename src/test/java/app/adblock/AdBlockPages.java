package app.adblock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adblock.database.AdblockDatabaseHolder;
import app.dialog2.WebPageFragment;

/**
 * Test helper for the ad-block jobs: serves pages and filter lists on 127.0.0.1, opens a page in
 * the main window and asks its WebView client for a sub-resource as the WebView would.
 */
public final class AdBlockPages {
    public final AppHost host = new AppHost();
    public final Map<String, String> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdBlockPages() throws IOException {
        files.put("/page.html", "<html><head><title>Ads</title></head><body></body></html>");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String text = files.get(exchange.getRequestURI().getPath());
            byte[] body = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(text == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Static state of an earlier test in this JVM: windows, bars, the databases' files.
        AppHost.startAsANewProcess();
        AdblockDatabaseHolder.INSTANCE.database = null;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the app from its launcher and waits for the main window. */
    public void start() {
        host.launch();
        for (int i = 0; i < 100 && !(host.top() instanceof MainMultiWebActivity); i++) {
            host.run(Duration.ofMillis(100));
        }
    }

    /** Opens a screen by its own intent, as the settings hub's row does. */
    public Activity open(Class<? extends Activity> screen) {
        Activity activity = host.launch(new Intent(AppHost.app(), screen));
        host.run(Duration.ofMillis(500));
        return activity;
    }

    /** Taps a row that shows an input dialog, types the text and confirms. */
    public void enter(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        host.run(Duration.ofMillis(500));
        View dialog = null;
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof CustomDialog && shown.isShow()) {
                dialog = ((CustomDialog) shown).getCustomView();
            }
        }
        ((EditText) dialog.findViewById(R.id.dp)).setText(text);
        dialog.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(2));
    }

    /** Opens the served page in the main window, as a link handed to it does. */
    public WebPageFragment openPage() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url("/page.html")), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebPageFragment page = (WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow()
                .getCurrentPage()).mvpView;
        assertEquals(url("/page.html"), shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url("/page.html"), null);
        return page;
    }

    /** The page's client's answer to a sub-resource request: an empty body when it is blocked. */
    public static WebResourceResponse request(WebPageFragment page, String url) {
        WebView view = page.webView;
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new Resource(url));
    }

    /** A sub-resource request of the page, as the WebView hands it over. */
    public static final class Resource implements WebResourceRequest {
        private final Uri url;
        public final Map<String, String> headers = new ConcurrentHashMap<>();

        public Resource(String url) {
            this.url = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return false;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return headers;
        }
    }
}
