package com.xm.plugin_browser.ui.activity.main_custom_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.browser.host.BrowserFragment;
import app.dialog2.WebPageFragment;

/**
 * J20, the custom tab: links, shared text and searches that other apps send, each delivered as
 * Android delivers it (resolved through the manifest's intent filters), on a page that this test
 * serves on 127.0.0.1. Robolectric's WebView fetches nothing: the tests check what the app asked
 * it to load and call the client methods a WebView calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainCustomTabActivityTest {
    private static final String HTML = "<html><head><title>Local page</title></head><body>"
            + "<a href=\"/next.html\">next</a></body></html>";

    private final AppHost host = new AppHost();
    private ProxySelector systemProxies;
    private HttpServer server;
    private String pageUrl;

    @Before
    public void serveAPageAndStayOffTheInternet() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = HTML.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";

        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() == server.getAddress().getPort()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
    }

    @After
    public void stopServing() {
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }

    @Test
    public void aLinkFromAnotherAppOpensInTheCustomTab() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));

        assertEquals(pageUrl, shadowOf(page(tab).webView).getLastLoadedUrl());
        assertEquals(pageUrl, ((TextView) tab.findViewById(R.id.ul)).getText().toString());
    }

    @Test
    public void sharedTextOpensItsLinkAndOtherTextAndSearchesGoToTheChosenEngine() {
        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Have a look: " + pageUrl);
        assertEquals(pageUrl, shadowOf(page(open(shared)).webView).getLastLoadedUrl());

        MMKV.defaultMMKV().encode("SETTINGS_SEARCH_CHOICE", 1);
        Intent words = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello%20there");
        assertEquals("https://cn.bing.com/search?q=hello there", shadowOf(page(open(words)).webView).getLastLoadedUrl());

        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "cats");
        assertEquals("https://cn.bing.com/search?q=cats", shadowOf(page(open(search)).webView).getLastLoadedUrl());
    }

    @Test
    public void pullingDownReloadsAndEdgeSwipesGoBackAndForward() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebView webView = page(tab).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A pull released past the threshold calls the layout's refresh listener (Robolectric's
        // WebView reports no over-scroll); the page's end hides the indicator.
        WebViewEdgeFeedbackLayout layout = page(tab).edgeFeedbackLayout;
        layout.setRefreshing(true);
        layout.pullToRefreshListener.reloadPage();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageFinished(webView, pageUrl);
        assertTrue(!layout.isRefreshing);

        // The page's link leads on; a swipe in from the left edge goes back, from the right forward.
        String next = pageUrl.replace("page.html", "next.html");
        shadowOf(webView).pushEntryToHistory(pageUrl);
        shadowOf(webView).pushEntryToHistory(next);
        client.doUpdateVisitedHistory(webView, next, false);
        swipe(tab, 4, 600);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(pageUrl, webView.getUrl());
        swipe(tab, 716, 200);
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        assertEquals(next, webView.getUrl());
    }

    @Test
    public void theCloseButtonAndASecondBackCloseTheTab() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        tab.findViewById(R.id.md).performClick();
        assertTrue(tab.isFinishing());

        tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        tab.onBackPressed(); // what Android calls for the Back key
        assertTrue(!tab.isFinishing());
        assertEquals(tab.getString(R.string.jv), ShadowToast.getTextOfLatestToast());
        tab.onBackPressed(); // what Android calls for the Back key
        assertTrue(tab.isFinishing());
    }

    @Test
    public void shareSendsThePageAndOpenInAppHandsItToTheMainWindow() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebView webView = page(tab).webView;
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Local page");

        tab.findViewById(R.id.o7).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pageUrl, sent.getStringExtra(Intent.EXTRA_TEXT));

        tab.findViewById(R.id.n1).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(tab.isFinishing());
        assertEquals(MainMultiWebActivity.class, host.top().getClass());
        WebView mainPage = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        assertEquals(pageUrl, shadowOf(mainPage).getLastLoadedUrl());
    }

    /** A finger moving in from a screen edge, as the window hands its touches to the activity. */
    private void swipe(Activity tab, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = 640;
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            tab.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, y, 0));
        host.run(Duration.ofMillis(500));
    }

    private Activity open(Intent intent) {
        Activity tab = host.launch(intent);
        host.run(Duration.ofSeconds(1));
        assertEquals(MainCustomTabActivity.class, tab.getClass());
        return tab;
    }

    private static BrowserFragment page(Activity tab) {
        BrowserFragment page = (BrowserFragment) ((MainCustomTabActivity) tab).mvpView;
        assertNotNull("custom tab page", page);
        return page;
    }
}
