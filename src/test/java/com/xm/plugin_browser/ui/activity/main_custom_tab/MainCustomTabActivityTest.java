package com.xm.plugin_browser.ui.activity.main_custom_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
