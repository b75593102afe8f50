package com.xm.plugin_browser.ui.activity.main_custom_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.plugin_browser.AppHost;
import app.dialog2.WebPageFragmentTest.CameraRequest;
import app.dialog2.WebPageFragmentTest.ImageChooser;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.browser.host.BrowserFragment;
import app.dialog2.WebPageFragment;
import app.browser.main.BrowserTask;
import app.download.DownloadDefaults;
import app.download.serial.DownloadInfo2;
import app.site.SiteSettingsStore;
import resolver.ResourceKeyResolver;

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

        WebView webView = page(tab).webView;
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(pageUrl, ((TextView) tab.findViewById(R.id.ul)).getText().toString());

        // While it loads the bar shows the progress; the title replaces the address; at the end the
        // bar goes away.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        ProgressBar progress = tab.findViewById(R.id.gb);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onReceivedTitle(webView, "Local page");
        assertEquals("Local page", ((TextView) tab.findViewById(R.id.ul)).getText().toString());
        chrome.onProgressChanged(webView, 100);
        host.run(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());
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
    public void aSearchThatCarriesNoWordsOpensTheTabOnABlankPage() {
        for (String action : new String[] {Intent.ACTION_WEB_SEARCH, Intent.ACTION_SEARCH}) {
            Activity tab = open(new Intent(action));
            assertEquals(action, "about:blank", shadowOf(page(tab).webView).getLastLoadedUrl());
        }
    }

    @Test
    public void selectedTextIsSearchedOrDecodedFromTheSelectionMenu() {
        MMKV.defaultMMKV().encode("SETTINGS_SEARCH_CHOICE", 1);
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebView webView = page(tab).webView;

        // The app reads the selection from the page; the WebView answers with a JSON string.
        selectionRow(webView, "搜索").invoke();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"cats\"");
        host.run(Duration.ofMillis(500));
        assertEquals("https://cn.bing.com/search?q=cats", shadowOf(webView).getLastLoadedUrl());

        selectionRow(webView, "解码").invoke();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"aGVsbG8gd29ybGQ=\"");
        host.run(Duration.ofSeconds(1));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("hello world"));
    }

    @Test
    public void theMainWindowSearchesTextThatTheTabHandsOver() {
        // What the tab's open-in-app button sends when its page has no address yet.
        MMKV.defaultMMKV().encode("SETTINGS_SEARCH_CHOICE", 1);
        host.launch(new Intent(Intent.ACTION_WEB_SEARCH).setClass(AppHost.app(), MainMultiWebActivity.class).putExtra("query", "cats"));
        host.run(Duration.ofSeconds(1));
        WebView mainPage = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        assertEquals("https://cn.bing.com/search?q=cats", shadowOf(mainPage).getLastLoadedUrl());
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

    @Test
    public void longPressOnALinkOpensItAndOnAnImageSavesIt() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        NestedScrollAdblockMonkeyWebView webView = page(tab).webView;
        String next = pageUrl.replace("page.html", "next.html");

        // A link: the app asks the WebView for the link's details; the WebView answers on the
        // message the app handed it. Robolectric's WebView runs no long-press: the test calls the
        // app's listener.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, next));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        Message details = webView.handler.obtainMessage(WebView.HitTestResult.SRC_ANCHOR_TYPE, next);
        details.getData().putString("url", next);
        details.getData().putString("title", "next");
        details.sendToTarget();
        host.run(Duration.ofMillis(500));
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ti).performClick();
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());

        // An image: its menu saves it into the download folder.
        String image = pageUrl.replace("page.html", "pic.png");
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        host.run(Duration.ofMillis(500));
        View imageMenu = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        assertEquals("保存图片", ((TextView) imageMenu.findViewById(R.id.u0)).getText().toString());
        imageMenu.findViewById(R.id.u0).performClick();
        host.run(Duration.ofSeconds(2));
        File saved = new File(DownloadDefaults.saveDir, "pic.png");
        assertEquals("已保存到 " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(HTML.length(), saved.length());
    }

    @Test
    public void aCameraRequestAsksThenTheAndroidPermissionThenGrantsAndAlwaysIsRemembered() {
        SiteSettingsStore.browserDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM website_manage WHERE domain = ?", new Object[] {"127.0.0.1"});
        ResourceKeyResolver.persistKey("127.0.0.1");
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebChromeClient chrome = shadowOf(page(tab).webView).getWebChromeClient();

        CameraRequest first = new CameraRequest(pageUrl);
        chrome.onPermissionRequest(first);
        MessageDialog asked = shownDialog(MessageDialog.class);
        assertEquals("始终允许", asked.getDialogImpl().btnSelectOther.getText().toString());
        asked.getDialogImpl().btnSelectOther.performClick();

        // The app asks Android for the camera (the test answers for the system's screen).
        ShadowActivity shadow = shadowOf(tab);
        for (int i = 0; i < 30 && shadow.getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowActivity.PermissionsRequest osRequest = shadow.getLastRequestedPermission();
        assertNotNull("Android permission request", osRequest);
        shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, osRequest.requestedPermissions[0]);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        tab.onRequestPermissionsResult(osRequest.requestCode, osRequest.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        host.run(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), first.granted);

        // "Always" was stored for the site: a later request is granted without asking.
        ResourceKeyResolver.persistKey("127.0.0.1");
        CameraRequest second = new CameraRequest(pageUrl);
        chrome.onPermissionRequest(second);
        host.run(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), second.granted);
    }

    @Test
    public void aFileInputOpensThePickerAndTheChosenFileGoesBackToThePage() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebView webView = page(tab).webView;
        Uri[][] answer = new Uri[1][];
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answer[0] = uris, new ImageChooser()));

        // The system's picker is not part of the app: the test takes its intent and answers it.
        ShadowActivity shadow = shadowOf(tab);
        ShadowActivity.IntentForResult picker = null;
        for (int i = 0; i < 30 && picker == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            picker = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("file picker started", picker);
        shadowOf(AppHost.app()).getNextStartedActivity();
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        host.run(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(chosen), Arrays.asList(answer[0]));
    }

    @Test
    public void aPageDownloadAsksForTheNameThenRecordsTheDownload() {
        Activity tab = open(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        WebView webView = page(tab).webView;
        String file = pageUrl.replace("page.html", "notes.txt");

        shadowOf(webView).getDownloadListener().onDownloadStart(file, "Mozilla/5.0",
                "attachment; filename=\"notes.txt\"", "text/plain", HTML.length());
        CustomDialog prompt = shownDialog(CustomDialog.class);
        assertEquals("notes.txt", ((TextView) prompt.getCustomView().findViewById(R.id.dm)).getText().toString());
        prompt.getCustomView().findViewById(R.id.tf).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The custom tab's part ends with the download recorded under the chosen name and its tip
        // shown (looked at before the tip's time runs out); the transfer itself is the download
        // list's job.
        DownloadInfo2 record = BrowserTask.getInstance().findRecord(file);
        assertNotNull("download recorded", record);
        assertEquals("notes.txt", record.fileName);
        PopTip tip = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            tip = dialog instanceof PopTip ? (PopTip) dialog : tip;
        }
        assertNotNull("download tip", tip);
        assertEquals(tab.getString(R.string.hs), tip.getMessage().toString());
    }

    /** The row with that title in the page's text-selection menu. */
    private static MenuItemImpl selectionRow(WebView webView, String title) {
        ActionMode mode = webView.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        }, ActionMode.TYPE_FLOATING);
        for (int i = 0; i < mode.getMenu().size(); i++) {
            if (title.equals(String.valueOf(mode.getMenu().getItem(i).getTitle()))) {
                return (MenuItemImpl) mode.getMenu().getItem(i);
            }
        }
        throw new AssertionError("no row " + title + " in the selection menu");
    }

    /** The last DialogX dialog of the given type that is showing. */
    private <T extends BaseDialog> T shownDialog(Class<T> type) {
        host.run(Duration.ofMillis(500));
        T found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (type.isInstance(dialog) && dialog.isShow()) {
                found = type.cast(dialog);
            }
        }
        assertNotNull(type.getSimpleName() + " showing", found);
        return found;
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
