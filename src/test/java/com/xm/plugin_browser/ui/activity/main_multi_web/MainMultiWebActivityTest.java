package com.xm.plugin_browser.ui.activity.main_multi_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.adblock.AdBlockPages;
import app.browser.page.PageHost;
import app.homepage.PageEditFragment;
import app.browser3.BrowserTopBarFragment;
import app.dialog2.WebPageFragment;
import app.dialog2.WebPageFragmentTest;

/**
 * J2 (address bar, VIEW hand-off), J3 (windows) and Back of the main window, each from the
 * manifest's start. Robolectric's WebView draws nothing: the tests check what the app asked it to
 * load. No page is fetched (the addresses are never served).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMultiWebActivityTest {
    private static final String PAGE = "http://127.0.0.1:9/page.html";

    private final AppHost host = new AppHost();
    private ProxySelector systemProxies;

    /** The search screen asks a web host for suggestions: send such requests to a closed local port. */
    @Before
    public void stayOffTheInternet() {
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreProxies() {
        ProxySelector.setDefault(systemProxies);
    }

    @Before
    public void freshProcess() {
        // The window store and the bar registry are static: start each test as a new process would.
        AppHost.startAsANewProcess();
    }

    @Test
    public void viewIntentLoadsItsUrlInTheMainWindow() {
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));

        assertEquals(MainMultiWebActivity.class, main.getClass());
        assertEquals(PAGE, shadowOf(currentWebView()).getLastLoadedUrl());
        assertEquals(PAGE, text(main, R.id.sv));
    }

    @Test
    public void addressBarLoadsAUrlAndSearchesOtherTextWithTheChosenEngine() {
        MMKV.defaultMMKV().encode("SETTINGS_SEARCH_CHOICE", 1);
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));

        type(main, "hello");
        assertEquals(main, host.top());
        assertEquals("https://cn.bing.com/search?q=hello", shadowOf(currentWebView()).getLastLoadedUrl());

        type(main, "http://127.0.0.1:9/other.html");
        assertEquals("http://127.0.0.1:9/other.html", shadowOf(currentWebView()).getLastLoadedUrl());
        assertEquals(2, MultiWindowManager.windows.size());
    }

    @Test
    public void barButtonsGoBackForwardReloadAndShowTheTitle() {
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = currentWebView();

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Local page");
        assertEquals("Local page", text(main, R.id.sv));

        // The VIEW window holds a home page and then the web page: back steps to the home page.
        click(main, R.id.gz);
        assertTrue(currentPage() instanceof MainPageDefaultHomeFragment);
        click(main, R.id.hi);
        assertTrue(currentPage() instanceof MainPageWebViewFragment);

        // A finished page reloads (bypassing the cache); while loading the button stops instead.
        click(main, R.id.iw);
        assertEquals("no-cache", shadowOf(webView).getLastAdditionalHttpHeaders().get("Cache-Control"));
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        java.util.Map<String, String> lastLoad = shadowOf(webView).getLastAdditionalHttpHeaders();
        click(main, R.id.iw);
        org.junit.Assert.assertSame(lastLoad, shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void switcherAddsSwitchesAndClosesWindowsAndTheBarCountsThem() {
        Activity main = host.launch();
        host.run(Duration.ofSeconds(2));
        assertEquals(main.getClass().getName(), MainMultiWebActivity.class.getName(), host.top().getClass().getName());
        main = host.top();
        assertEquals("1", text(main, R.id.ux));

        click(main, R.id.ij);
        click(main, R.id.ma);
        assertEquals(2, MultiWindowManager.windows.size());
        assertEquals(1, MultiWindowManager.currentWindowIndex);
        assertEquals("2", text(main, R.id.ux));

        click(main, R.id.ij);
        clickRow(main, 0, R.id.ul);
        assertEquals(0, MultiWindowManager.currentWindowIndex);

        click(main, R.id.ij);
        clickRow(main, 1, R.id.nc);
        assertEquals(1, MultiWindowManager.windows.size());
        assertEquals("1", text(main, R.id.ux));
    }

    @Test
    public void backClosesTheWindowThenExitsOnTheSecondPressAndTheWindowsComeBackOnTheNextStart() {
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        assertEquals(2, MultiWindowManager.windows.size());

        back(main); // the web page steps back to its window's home page
        back(main); // nothing to go back to: the window closes
        assertEquals(1, MultiWindowManager.windows.size());
        long restoredTag = MultiWindowManager.windows.get(0).tag;
        back(main); // last window: the first press only warns
        assertTrue(!main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        // Next start (a new process): the saved window comes back.
        MultiWindowManager.windows.clear();
        MultiWindowManager.currentWindowIndex = 0;
        MMKV.defaultMMKV().encode("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true);
        AppHost next = new AppHost();
        next.launch();
        next.run(Duration.ofSeconds(2));
        assertEquals(MainMultiWebActivity.class, next.top().getClass());
        assertEquals(1, MultiWindowManager.windows.size());
        assertEquals(restoredTag, MultiWindowManager.windows.get(0).tag);
    }

    /**
     * A link opened at start while the restored windows hold a page: the restored page stays hidden
     * and unmeasured, yet the start settles (its fast scroller once re-posted itself while it had no
     * height, so the main looper never went idle and surefire ended the JVM); the page shows when its
     * window is chosen.
     */
    @Test
    public void aLinkOpenedAtStartBesideARestoredPageSettlesAndTheRestoredPageShowsWhenChosen() {
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        click(main, R.id.oa); // the main menu's exit row stores the windows
        ((CustomDialog) BaseDialog.getRunningDialogList().get(BaseDialog.getRunningDialogList().size() - 1))
                .getCustomView().findViewById(R.id.mv).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(null, host.top());

        // Next start (a new process) from another link.
        MultiWindowManager.windows.clear();
        MultiWindowManager.currentWindowIndex = 0;
        String other = "http://127.0.0.1:9/other.html";
        main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(other), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(2));
        assertEquals(3, MultiWindowManager.windows.size());
        assertEquals("3", text(main, R.id.ux));
        assertEquals(other, shadowOf(currentWebView()).getLastLoadedUrl());

        click(main, R.id.ij);
        clickRow(main, 1, R.id.ul);
        assertEquals(PAGE, currentPage().getUserAgent());
        assertTrue(((androidx.fragment.app.Fragment) currentPage()).getView().isShown());
    }

    /**
     * A link followed from page A opens page B in the same window; B's callbacks, in the order a
     * WebView makes them, keep B on show, and the bar's back and forward show each page's title.
     */
    @Test
    public void aFollowedLinkStaysOnShowAndBackAndForwardShowEachPagesTitle() {
        String pageA = "http://127.0.0.1:9/second.html";
        String pageB = "http://127.0.0.1:9/page.html";
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.top();
        ((PageEditFragment) ((MainPageDefaultHomeFragment) currentPage()).mvpView).titleText.performClick();
        host.run(Duration.ofMillis(500));
        submit(host.top(), pageA);
        WebView webViewA = currentWebView();
        assertEquals(pageA, shadowOf(webViewA).getLastLoadedUrl());
        visit(webViewA, pageA, "Second page");

        assertTrue(shadowOf(webViewA).getWebViewClient().shouldOverrideUrlLoading(webViewA, new WebPageFragmentTest.Navigation(pageB)));
        host.run(Duration.ofMillis(500));
        WebView webViewB = currentWebView();
        assertEquals(pageB, shadowOf(webViewB).getLastLoadedUrl());
        visit(webViewB, pageB, "Garden notes");
        assertEquals(1, MultiWindowManager.getCurrentWindow().currentPageIndex);
        assertEquals(2, MultiWindowManager.getCurrentWindow().pages.size());
        assertTrue(webViewB.isShown());
        assertEquals("Garden notes", text(main, R.id.sv));

        click(main, R.id.gz);
        assertSame(webViewA, currentWebView());
        assertEquals("Second page", text(main, R.id.sv));
        click(main, R.id.hi);
        assertSame(webViewB, currentWebView());
        assertEquals("Garden notes", text(main, R.id.sv));
    }

    /** A page's load as Android's WebView reports it, with one image on the page. */
    private void visit(WebView webView, String url, String title) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        client.onPageStarted(webView, url, null);
        client.doUpdateVisitedHistory(webView, url, false);
        client.shouldInterceptRequest(webView, new AdBlockPages.Resource(url.replace(".html", ".png")));
        client.onPageCommitVisible(webView, url);
        chrome.onReceivedTitle(webView, title);
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, url);
        host.run(Duration.ofMillis(500));
    }

    private void type(Activity main, String text) {
        click(main, R.id.sv);
        Activity search = host.top();
        assertEquals(MainSearchActivity.class, search.getClass());
        submit(search, text);
    }

    private void submit(Activity search, String text) {
        EditText input = search.findViewById(R.id.dn);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(Duration.ofMillis(500));
    }

    private void back(Activity activity) {
        ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        host.run(Duration.ofMillis(300));
    }

    private void click(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        host.run(Duration.ofMillis(500));
    }

    private void clickRow(Activity activity, int position, int id) {
        RecyclerView list = ((BrowserTopBarFragment) ((MainMultiWebActivity) activity).mvpView).switchAdapter.getRecyclerView();
        assertNotNull("switcher list", list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        host.run(Duration.ofMillis(500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PageHost currentPage() {
        return MultiWindowManager.getCurrentWindow().getCurrentPage();
    }

    private static WebView currentWebView() {
        return ((WebPageFragment) ((MainPageWebViewFragment) currentPage()).mvpView).webView;
    }
}
