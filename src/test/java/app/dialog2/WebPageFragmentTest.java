package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.ActionMode;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.MenuItemImpl;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.pelratia.common_lib.Widget.AutoScrollTextView;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bookmark.model.WebsitePermissions;
import app.browser.main.BrowserTask;
import app.browser.util.PrintLayoutCallback;
import app.browser3.BrowserTopBarFragment;
import app.decode.DispatchTask;
import app.download.DownloadDefaults;
import app.download.serial.DownloadInfo2;
import app.site.SiteSettingsStore;
import resolver.ResourceKeyResolver;

/**
 * J7, the web page: each job from the main window with a page that this test serves on 127.0.0.1.
 * Robolectric's WebView fetches and draws nothing and runs no script, so the test calls the client
 * methods a WebView calls, on the clients the app installed on its WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPageFragmentTest {
    private static final String HTML = "<html><head><title>Local page</title></head><body>"
            + "<a href=\"/next.html\">next</a><img src=\"/pic.png\"><input type=\"file\"></body></html>";

    private final AppHost host = new AppHost();
    private ProxySelector systemProxies;
    private HttpServer server;
    private String pageUrl;

    private Activity main;
    private WebView webView;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void serveAPageAndStayOffTheInternet() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr.png", exchange -> {
            byte[] body = qrPng("hello qr");
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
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

        // Other requests of the app (search suggestions, version check) go to a closed local port.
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

        // The window store and the bar registry are static: start each test as a new process would.
        AppHost.startAsANewProcess();
        // The database too outlives a test in this JVM: no site settings for the served host.
        SiteSettingsStore.browserDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM website_manage WHERE domain = ?", new Object[] {"127.0.0.1"});
        ResourceKeyResolver.persistKey("127.0.0.1");
    }

    @After
    public void stopServing() {
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }

    @Test
    public void aVisitedPageIsRecordedAndItsTitleAndIconShowInTheBar() {
        openPage();
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);

        client.onPageStarted(webView, pageUrl, null);
        client.onPageCommitVisible(webView, pageUrl);
        chrome.onReceivedTitle(webView, "Local page");
        chrome.onReceivedIcon(webView, icon);
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, pageUrl);
        host.run(Duration.ofSeconds(1));

        assertEquals("Local page", ((TextView) main.findViewById(R.id.sv)).getText().toString());
        BrowserTopBarFragment bar = (BrowserTopBarFragment) ((MainMultiWebActivity) main).mvpView;
        Bitmap shown = ((BitmapDrawable) bar.searchUpIcon.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        try (Cursor row = SiteSettingsStore.browserDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM browser_history WHERE url = ?", new Object[] {pageUrl})) {
            assertTrue("history row for " + pageUrl, row.moveToFirst());
            assertEquals("Local page", row.getString(0));
        }
    }

    @Test
    public void jsAlertToastsConfirmAndBeforeUnloadAskAndPromptTakesInput() {
        openPage();

        JsResult alert = new JsResult(r -> { });
        assertTrue(chrome.onJsAlert(webView, pageUrl, "Hello from the page", alert));
        host.run(Duration.ofMillis(300));
        assertEquals("Hello from the page", ShadowToast.getTextOfLatestToast());
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(webView, pageUrl, "Leave this page?", confirm));
        MessageDialog asked = shownDialog(MessageDialog.class);
        assertEquals("Leave this page?", asked.getMessage().toString());
        asked.getDialogImpl().btnSelectPositive.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(confirm.getResult());

        JsResult unload = new JsResult(r -> { });
        assertTrue(chrome.onJsBeforeUnload(webView, pageUrl, "Unsaved changes", unload));
        shownDialog(MessageDialog.class).getDialogImpl().btnSelectNegative.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(!unload.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsPrompt(webView, pageUrl, "Your name?", "guest", prompt));
        InputDialog input = shownDialog(InputDialog.class);
        assertEquals("guest", input.getDialogImpl().txtInput.getText().toString());
        input.getDialogImpl().txtInput.setText("Ada");
        input.getDialogImpl().btnSelectPositive.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(prompt.getResult());
        assertEquals("Ada", prompt.getStringResult());
    }

    @Test
    public void aCameraRequestAsksThenTheAndroidPermissionThenGrantsAndAlwaysIsRemembered() {
        openPage();

        CameraRequest first = new CameraRequest(pageUrl);
        chrome.onPermissionRequest(first);
        MessageDialog asked = shownDialog(MessageDialog.class);
        assertEquals("始终允许", asked.getDialogImpl().btnSelectOther.getText().toString());
        asked.getDialogImpl().btnSelectOther.performClick();

        // The app asks Android for the camera (the system's screen is not part of the app: the
        // test takes its intent off the queue and answers for it); the user allows it.
        ShadowActivity shadow = shadowOf(main);
        for (int i = 0; i < 30 && shadow.getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowActivity.PermissionsRequest osRequest = shadow.getLastRequestedPermission();
        assertNotNull("Android permission request", osRequest);
        shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, osRequest.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(osRequest.requestCode, osRequest.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        host.run(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), first.granted);

        // "Always" was stored for the site: a later request (after the cache is dropped, as when
        // the site editor changes the site) is granted without asking.
        ResourceKeyResolver.persistKey("127.0.0.1");
        CameraRequest second = new CameraRequest(pageUrl);
        chrome.onPermissionRequest(second);
        host.run(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), second.granted);

        // The site now has a stored row: a link to another app is still offered.
        installScanner();
        scannerOffered();
    }

    @Test
    public void theMainMenusSiteRowKeepsThePageToItsOwnSite() throws Exception {
        installScanner();
        openPage();

        mainMenuRow(R.id.jg);
        // A link to another app is neither followed nor offered, and another site's page is not
        // loaded into this one.
        int tips = shownCount(PopTip.class);
        assertTrue(client.shouldOverrideUrlLoading(webView, new Navigation(SCANNER_LINK)));
        host.run(Duration.ofMillis(500));
        assertEquals(tips, shownCount(PopTip.class));
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        WebResourceResponse frame = client.shouldInterceptRequest(webView, new Navigation("http://other.example/frame.html"));
        assertEquals(-1, frame.getData().read());

        // the menu shows the row on for this site; a second tap turns it off
        View menu = mainMenu();
        assertEquals(main.getResources().getColor(com.bytedance.gromore.R.color.colorAccent),
                ((TextView) menu.findViewById(R.id.sd)).getCurrentTextColor());
        menu.findViewById(R.id.jg).performClick();
        host.run(Duration.ofMillis(500));
        scannerOffered();
        assertNull(client.shouldInterceptRequest(webView, new Navigation("http://other.example/frame.html")));
    }

    @Test
    public void theSiteEditorsLinkRowsStopLinksToAppsAndToOtherSites() {
        installScanner();
        host.launch(new Intent(AppHost.app(), MainWebsiteEditActivity.class).putExtra("PARAM_DOMAIN", "127.0.0.1"));
        host.run(Duration.ofSeconds(1));
        // A user's second tap comes once the first has made the site's row, as two saves at once
        // would both make one.
        host.top().findViewById(R.id.od).performClick(); // no jumps to other sites
        host.run(Duration.ofSeconds(1));
        host.top().findViewById(R.id.oj).performClick(); // no opening of apps
        host.run(Duration.ofSeconds(1));
        openPage();

        int tips = shownCount(PopTip.class);
        assertTrue(client.shouldOverrideUrlLoading(webView, new Navigation(SCANNER_LINK)));
        host.run(Duration.ofMillis(500));
        assertEquals(tips, shownCount(PopTip.class));
        int pages = MultiWindowManager.getCurrentWindow().pages.size();
        assertTrue(client.shouldOverrideUrlLoading(webView, new Navigation("http://other.example/next.html")));
        host.run(Duration.ofMillis(500));
        assertEquals(pages, MultiWindowManager.getCurrentWindow().pages.size());
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theSiteEditorsCameraAndMicrophoneChoicesAnswerThePagesRequests() {
        host.launch(new Intent(AppHost.app(), MainWebsiteEditActivity.class).putExtra("PARAM_DOMAIN", "127.0.0.1"));
        host.run(Duration.ofSeconds(1));
        for (int row : new int[] {R.id.ob, R.id.og}) { // camera, microphone: deny
            host.top().findViewById(row).performClick();
            BottomMenu choice = shownDialog(BottomMenu.class);
            choice.getOnMenuItemClickListener().onClick(choice, "", 2);
            host.run(Duration.ofSeconds(1));
        }
        openPage();

        int dialogs = BaseDialog.getRunningDialogList().size();
        CameraRequest camera = new CameraRequest(pageUrl);
        chrome.onPermissionRequest(camera);
        CameraRequest microphone = new CameraRequest(pageUrl, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(microphone);
        host.run(Duration.ofSeconds(1));
        assertTrue(camera.denied);
        assertTrue(microphone.denied);
        assertEquals(dialogs, BaseDialog.getRunningDialogList().size());
    }

    private View mainMenu() {
        main.findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        CustomDialog menu = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                menu = (CustomDialog) dialog;
            }
        }
        return menu.getCustomView();
    }

    private void mainMenuRow(int row) {
        mainMenu().findViewById(row).performClick();
        host.run(Duration.ofMillis(500));
    }

    private static int shownCount(Class<? extends BaseDialog> type) {
        int count = 0;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (type.isInstance(dialog) && dialog.isShow()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void longPressOnALinkOpensItInANewWindowAndOnAnImageSavesIt() throws Exception {
        openPage();
        String base = pageUrl.substring(0, pageUrl.lastIndexOf('/'));
        int windows = MultiWindowManager.windows.size();

        // A link: the app asks the WebView for the link's details; the WebView answers on the
        // message the app handed it.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "/next.html"));
        assertTrue(longPress(webView));
        Message details = page().webView.handler.obtainMessage(WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "/next.html");
        details.getData().putString("url", base + "/next.html");
        details.getData().putString("title", "next");
        details.sendToTarget();
        host.run(Duration.ofMillis(500));
        View linkMenu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("新窗口打开", ((TextView) linkMenu.findViewById(R.id.tj)).getText().toString());
        linkMenu.findViewById(R.id.tj).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals(base + "/next.html", shadowOf(page().webView).getLastLoadedUrl());

        // An image: its menu saves it into the download folder.
        WebView imagePage = page().webView;
        shadowOf(imagePage).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/pic.png"));
        assertTrue(longPress(imagePage));
        host.run(Duration.ofMillis(500));
        View imageMenu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("保存图片", ((TextView) imageMenu.findViewById(R.id.u0)).getText().toString());
        imageMenu.findViewById(R.id.u0).performClick();
        host.run(Duration.ofSeconds(2));
        File saved = new File(DownloadDefaults.saveDir, "pic.png");
        assertEquals("已保存到 " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(HTML.length(), saved.length());

        // A QR image: its menu's decode row reads the served image and shows the decoded text.
        shadowOf(imagePage).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/qr.png"));
        assertTrue(longPress(imagePage));
        host.run(Duration.ofMillis(500));
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.u1).performClick();
        host.run(Duration.ofSeconds(2));
        View decoded = shownDialog(CustomDialog.class).getCustomView();
        assertEquals("hello qr", ((AutoScrollTextView) decoded.findViewById(R.id.rs)).getTextView().getText().toString());
    }

    private static byte[] qrPng(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    @Test
    public void anSslErrorAsksWhenSetSoAndIsRefusedWhenSetToCancel() {
        openPage();
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "test", "", ""), pageUrl);

        // With no choice stored, the page asks too.
        MMKV.defaultMMKV().removeValueForKey("SETTINGS_SSL_TIP");
        Answer unset = new Answer();
        client.onReceivedSslError(webView, unset, error);
        MessageDialog unsetWarning = shownDialog(MessageDialog.class);
        assertEquals("安全警告", unsetWarning.getTitle().toString());
        unsetWarning.getDialogImpl().btnSelectNegative.performClick();
        host.run(Duration.ofMillis(500));
        assertEquals("cancel", unset.answer);

        MMKV.defaultMMKV().encode("SETTINGS_SSL_TIP", 0);
        Answer asked = new Answer();
        client.onReceivedSslError(webView, asked, error);
        MessageDialog warning = shownDialog(MessageDialog.class);
        assertEquals("安全警告", warning.getTitle().toString());
        warning.getDialogImpl().btnSelectPositive.performClick();
        host.run(Duration.ofMillis(500));
        assertEquals("proceed", asked.answer);

        MMKV.defaultMMKV().encode("SETTINGS_SSL_TIP", 2);
        Answer refused = new Answer();
        client.onReceivedSslError(webView, refused, error);
        host.run(Duration.ofMillis(300));
        assertEquals("cancel", refused.answer);
        assertEquals("已阻止不安全的连接", ShadowToast.getTextOfLatestToast());
    }

    private static final String SCANNER_LINK = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";

    private static void installScanner() {
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.example.scanner";
        scanner.applicationInfo = new ApplicationInfo();
        scanner.applicationInfo.packageName = scanner.packageName;
        scanner.applicationInfo.nonLocalizedLabel = "Scanner";
        shadowOf(AppHost.app().getPackageManager()).installPackage(scanner);
    }

    /** The page follows a link to the scanner app: the tip that offers to open it. */
    private PopTip scannerOffered() {
        assertTrue(client.shouldOverrideUrlLoading(webView, new Navigation(SCANNER_LINK)));
        PopTip tip = shownDialog(PopTip.class);
        assertEquals("是否打开Scanner？", tip.getMessage().toString());
        return tip;
    }

    @Test
    public void aLinkToAnotherAppOffersToOpenIt() {
        installScanner();
        openPage();

        PopTip tip = scannerOffered();
        tip.getDialogImpl().txtDialogxButton.performClick();

        // The other app is not part of this one: the test takes the started intent off the queue.
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.example.scanner", started.getPackage());
        assertEquals("zxing://scan/", started.getDataString());
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        // A link that names one of the app's components opens the app, not that component.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                new Navigation(SCANNER_LINK.replace(";end", ";component=com.example.scanner/.Hidden;end"))));
        shownDialog(PopTip.class).getDialogImpl().txtDialogxButton.performClick();
        Intent named = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.example.scanner", named.getPackage());
        assertNull(named.getComponent());
    }

    @Test
    public void theSiteRulesSetTheUserAgentAndBlockImagesAndScript() {
        // As the site editor saves a site: its own UA, no images, no JavaScript.
        SiteSettingsStore.browserDatabase().getWebsiteManageDao().saveEntries(
                WebsitePermissions.create(true, "127.0.0.1", true, "LocalAgent/1.0", false, true, true, false, false, false));
        openPage();

        WebSettings settings = webView.getSettings();
        assertEquals("LocalAgent/1.0", settings.getUserAgentString());
        assertEquals("LocalAgent/1.0", shadowOf(webView).getLastAdditionalHttpHeaders().get("User-Agent"));
        assertTrue(!settings.getLoadsImagesAutomatically());
        assertTrue(!settings.getJavaScriptEnabled());
    }

    @Test
    public void requestsCarryDoNotTrackWhenSet() {
        openPage();
        String image = pageUrl.replace("page.html", "pic.png");

        Navigation plain = new Navigation(image);
        client.shouldInterceptRequest(webView, plain);
        assertTrue(!plain.headers.containsKey("DNT"));

        MMKV.defaultMMKV().encode("SETTINGS_DNT", true);
        Navigation tracked = new Navigation(image);
        client.shouldInterceptRequest(webView, tracked);
        assertEquals("1", tracked.headers.get("DNT"));
        MMKV.defaultMMKV().encode("SETTINGS_DNT", false);
    }

    @Test
    public void pullingThePageDownReloadsIt() {
        openPage();
        WebViewEdgeFeedbackLayout layout = page().edgeFeedbackLayout;
        int reloads = shadowOf(webView).getReloadInvocations();

        // A pull released past the threshold shows the indicator and calls the layout's refresh
        // listener (the pull itself needs the WebView's over-scroll, which Robolectric's WebView
        // does not report): the page reloads, and its end hides the indicator.
        layout.setRefreshing(true);
        layout.pullToRefreshListener.reloadPage();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        client.onPageFinished(webView, pageUrl);
        assertTrue(!layout.isRefreshing);
    }

    @Test
    public void aSavedPdfOrWebArchiveIsKeptInTheDownloadFolderAndRecordedAsADownload() throws Exception {
        openPage();
        MainPageWebViewFragment tab = (MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage();
        File dir = new File(DownloadDefaults.downloadDir);

        // PDF: the page's print adapter (the WebView's; Robolectric's has none, so a stand-in
        // writes the bytes) is driven through the app's layout and write callbacks.
        String pdfPath = DownloadDefaults.downloadDir + "page-test.pdf";
        PrintDocumentAdapter printer = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder("page-test.pdf").build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    out.write("%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            }
        };
        printer.onLayout(null, null, null, new PrintLayoutCallback(printer, dir, "page-test.pdf",
                new DispatchTask(10, tab, "Local page.pdf", pdfPath, false)), null);
        assertEquals("已保存为PDF", shownDialog(PopTip.class).getMessage().toString());
        assertEquals(8, new File(pdfPath).length());

        // MHT: the WebView reports the written archive's path to the app's callback.
        String mhtPath = DownloadDefaults.downloadDir + "page-test.mht";
        java.nio.file.Files.write(new File(mhtPath).toPath(), "MIME-Version: 1.0".getBytes(StandardCharsets.US_ASCII));
        new ScriptResultCallback(tab, "Local page.mht", mhtPath).onReceiveValue(mhtPath);
        assertEquals("网页已保存", shownDialog(PopTip.class).getMessage().toString());

        List<String> recorded = new ArrayList<>();
        for (Object item : (List<?>) BrowserTask.getInstance().items) {
            recorded.add(((DownloadInfo2) item).filePath);
        }
        assertTrue(recorded.toString(), recorded.contains(pdfPath) && recorded.contains(mhtPath));
    }

    @Test
    public void selectedTextIsDecodedFromTheSelectionMenu() {
        openPage();
        ActionMode mode = webView.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, android.view.Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, android.view.Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, android.view.MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        }, ActionMode.TYPE_FLOATING);
        android.view.MenuItem decode = null;
        for (int i = 0; i < mode.getMenu().size(); i++) {
            if ("解码".equals(String.valueOf(mode.getMenu().getItem(i).getTitle()))) {
                decode = mode.getMenu().getItem(i);
            }
        }
        assertNotNull("decode row in the selection menu", decode);
        ((MenuItemImpl) decode).invoke();

        // The app reads the selection from the page; the WebView answers with a JSON string.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"aGVsbG8gd29ybGQ=\"");
        host.run(Duration.ofSeconds(1));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("hello world"));
    }

    @Test
    public void thePageSettingsSheetOpensTheSiteEditorForThePage() {
        openPage();

        main.findViewById(R.id.iv).performClick();
        host.run(Duration.ofMillis(500));
        CustomDialog sheet = shownDialog(CustomDialog.class);
        RecyclerView rows = sheet.getCustomView().findViewById(R.id.oq);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        rows.findViewById(R.id.uw).performClick();
        host.run(Duration.ofSeconds(1));

        assertEquals(MainWebsiteEditActivity.class, host.top().getClass());
        assertEquals("127.0.0.1", host.top().getIntent().getStringExtra("PARAM_DOMAIN"));
    }

    @Test
    public void aFileInputOpensThePickerAndTheChosenFilesGoBackToThePage() {
        openPage();
        Uri[][] answer = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(webView, uris -> answer[0] = uris, new ImageChooser()));

        // The system's picker is not part of the app: the test takes its intent and answers it.
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult picker = null;
        for (int i = 0; i < 30 && picker == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            picker = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("file picker started", picker);
        shadowOf(main.getApplication()).getNextStartedActivity();
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        host.run(Duration.ofMillis(500));

        assertNotNull("the page got an answer", answer[0]);
        assertEquals(Collections.singletonList(chosen), Arrays.asList(answer[0]));
    }

    /** The parameters of <input type=file accept=image/*>. */
    public static final class ImageChooser extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[] {"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    /**
     * The WebView's SSL error handler: like the WebView's, it takes the first answer (the dialog's
     * dismiss callback also cancels, after a button has answered).
     */
    private static final class Answer extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = answer == null ? "proceed" : answer;
        }

        @Override
        public void cancel() {
            answer = answer == null ? "cancel" : answer;
        }
    }

    /** A navigation of the page's main frame after a tap. */
    public static final class Navigation implements WebResourceRequest {
        private final Uri url;
        final Map<String, String> headers = new HashMap<>();

        public Navigation(String url) {
            this.url = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return true;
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

    /** A camera (or other) request from the served page, as the WebView hands it over. */
    public static final class CameraRequest extends PermissionRequest {
        public List<String> granted;
        public boolean denied;
        final String pageUrl;
        final String resource;

        public CameraRequest(String pageUrl) {
            this(pageUrl, PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        }

        CameraRequest(String pageUrl, String resource) {
            this.pageUrl = pageUrl;
            this.resource = resource;
        }

        @Override
        public Uri getOrigin() {
            return Uri.parse(pageUrl).buildUpon().path("/").build();
        }

        @Override
        public String[] getResources() {
            return new String[] {resource};
        }

        @Override
        public void grant(String[] resources) {
            granted = Arrays.asList(resources);
        }

        @Override
        public void deny() {
            denied = true;
        }
    }

    /** Robolectric's WebView does not run View's long-press: the test calls the app's listener. */
    private static boolean longPress(WebView view) {
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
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

    private void openPage() {
        main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        webView = page().webView;
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
        client = shadowOf(webView).getWebViewClient();
        chrome = shadowOf(webView).getWebChromeClient();
        assertNotNull(client);
        assertNotNull(chrome);
    }

    private static WebPageFragment page() {
        return (WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView;
    }
}
