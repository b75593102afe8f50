package com.xm.plugin_browser.ui.activity.main_download_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.browser.host.BrowserFragment;
import app.browser.main.BrowserTask;
import app.browser.main3.MultiTaskDispatcher;
import app.decode.DownloadDatabaseProvider;
import app.dialog2.WebPageFragment;
import app.download.DownloadDefaults;
import app.download.serial.DownloadInfo2;
import userscript.bridge.ScriptBridge;

/**
 * J11, downloads: a link on a page that this test serves from 127.0.0.1 downloads into the download
 * folder, and the download list (main menu) shows it and acts on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainDownloadListActivityTest {
    private static final byte[] FILE = new byte[300_000];

    private final AppHost host = new AppHost();
    private final CountDownLatch rest = new CountDownLatch(1);
    private volatile boolean failedOnce;
    private HttpServer server;
    private String base;

    @Before
    public void serveAPageAndAFile() throws IOException {
        new Random(7).nextBytes(FILE);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FILE);
            }
        });
        server.createContext("/slow/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FILE, 0, 100_000);
                out.flush();
                rest.await(20, TimeUnit.SECONDS);
                out.write(FILE, 100_000, FILE.length - 100_000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.createContext("/once-missing/", exchange -> {
            boolean first = !failedOnce;
            failedOnce = true;
            exchange.sendResponseHeaders(first ? 404 : 200, first ? -1 : FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!first) {
                    out.write(FILE);
                }
            }
        });
        server.createContext("/", exchange -> {
            byte[] body = "<html><body><a href=\"/files/data.zip\">file</a></body></html>".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHost.startAsANewProcess();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Downloads, their rows and the download folder outlive a test in this JVM.
        ((List<?>) BrowserTask.getInstance().items).clear();
        DownloadDatabaseProvider.INSTANCE.context = AppHost.app();
        DownloadDatabaseProvider.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM download_info");
        File[] old = new File(DownloadDefaults.downloadDir).listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
    }

    @After
    public void stop() {
        rest.countDown();
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
        server.stop(0);
    }

    @Test
    public void aLinkOnAPageDownloadsIntoTheDownloadFolderAndTheListShowsIt() {
        Activity main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow()
                .getCurrentPage()).mvpView).webView;
        String url = base + "/files/data.zip";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "test agent", "", "application/zip", FILE.length);

        View prompt = shownDialog(CustomDialog.class).getCustomView();
        assertEquals("data.zip", ((EditText) prompt.findViewById(R.id.dm)).getText().toString());
        assertEquals("292.97KB", ((TextView) prompt.findViewById(R.id.sp)).getText().toString());
        prompt.findViewById(R.id.tf).performClick();
        PopTip tip = shownDialog(PopTip.class);
        host.run(Duration.ofSeconds(3));

        File saved = new File(DownloadDefaults.downloadDir, "data.zip");
        assertEquals(FILE.length, saved.length());
        DownloadInfo2 record = BrowserTask.getInstance().findRecord(url);
        assertNotNull(record);
        assertEquals(4, record.retryCount);
        assertEquals(saved.getPath(), record.filePath);

        // The tip that tells of the new download opens the list, which shows it done.
        tip.getOnButtonClickListener().onClick(tip, null);
        host.run(Duration.ofSeconds(1));
        assertEquals(MainDownloadListActivity.class, host.top().getClass());
        assertEquals(View.GONE, row("data.zip").findViewById(R.id.lh).getVisibility());
    }

    @Test
    public void theListFromTheMainMenuShowsADownloadWithProgressThenDone() {
        String url = startDownload("/slow/part.bin", "part.bin");
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog(CustomDialog.class).getCustomView().findViewById(R.id.jk).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(MainDownloadListActivity.class, host.top().getClass());

        View row = row("part.bin");
        assertEquals(View.VISIBLE, row.findViewById(R.id.lh).getVisibility());
        String size = ((TextView) row.findViewById(R.id.u7)).getText().toString();
        assertTrue(size, size.endsWith("/292.97KB") && !size.startsWith("0B"));
        assertTrue(((TextView) row.findViewById(R.id.ub)).getText().toString().endsWith("/s"));

        rest.countDown();
        host.run(Duration.ofSeconds(2));
        assertEquals(View.GONE, row.findViewById(R.id.lh).getVisibility());
        assertEquals("292.97KB", ((TextView) row.findViewById(R.id.u7)).getText().toString());
        assertEquals(4, BrowserTask.getInstance().findRecord(url).retryCount);
        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "part.bin").length());
    }

    @Test
    public void theItemMenuOpensCopiesRenamesSharesAndDeletes() throws Exception {
        String url = startDownload("/files/menu.zip", "menu.zip");
        host.run(Duration.ofSeconds(2));
        File saved = new File(DownloadDefaults.downloadDir, "menu.zip");
        assertEquals(FILE.length, saved.length());
        Activity list = host.launch(new Intent(host.top(), MainDownloadListActivity.class));
        host.run(Duration.ofSeconds(1));

        // Open: another app that views zip files gets the file through the FileProvider.
        IntentFilter zips = new IntentFilter(Intent.ACTION_VIEW);
        zips.addDataType("application/zip");
        zips.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(list.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(list.getPackageManager()).addIntentFilterForActivity(viewer, zips);
        itemMenu("menu.zip", 0);
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mingzhisoft.browser.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/menu.zip"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        itemMenu("menu.zip", 1); // copy the URL
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        itemMenu("menu.zip", 5); // share the URL
        Intent share = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        itemMenu("menu.zip", 2); // rename: the list and the stored record take the new title
        View rename = shownDialog(CustomDialog.class).getCustomView();
        ((EditText) rename.findViewById(R.id.dn)).setText("archive.zip");
        rename.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(1));
        row("archive.zip");
        assertEquals("archive.zip", storedTitle(url));

        itemMenu("archive.zip", 4); // delete the record and the file
        host.run(Duration.ofSeconds(1));
        host.run(Duration.ofSeconds(1));
        assertTrue(!saved.exists());
        assertEquals(null, BrowserTask.getInstance().findRecord(url));
        assertEquals(null, storedTitle(url));
    }

    @Test
    public void theDownloadFromUrlDialogStartsADownload() {
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.launch(new Intent(host.top(), MainDownloadListActivity.class));
        host.run(Duration.ofSeconds(1));
        host.top().findViewById(R.id.m_).performClick();
        View dialog = shownDialog(CustomDialog.class).getCustomView();
        ((EditText) dialog.findViewById(R.id.dp)).setText(base + "/files/any");
        ((EditText) dialog.findViewById(R.id.dn)).setText("typed.bin");
        dialog.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(3));

        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "typed.bin").length());
        // The record is finished and listed. (Its row's size text follows only if the row was bound
        // before the last progress callback: the adapter sets the row's callback after reading the state.)
        assertEquals(4, BrowserTask.getInstance().findRecord(base + "/files/any").retryCount);
        row("typed.bin");
    }

    @Test
    public void aDownloadInterruptedByTheEndOfTheProcessResumesOnTheNextStart() {
        String url = startDownload("/slow/cut.bin", "cut.bin");
        DownloadInfo2 running = BrowserTask.getInstance().findRecord(url);
        assertTrue(running.totalBytes > 0 && running.retryCount == 1);
        // The process ends: its worker stops where it is and the record stays unfinished.
        running.state.cancelFlag.set(true);
        rest.countDown();
        host.run(Duration.ofSeconds(1));
        assertTrue(!new File(DownloadDefaults.downloadDir, "cut.bin").exists());

        // The next start: the app's start-up step reads the stored downloads and resumes it.
        ((List<?>) BrowserTask.getInstance().items).clear();
        new MultiTaskDispatcher(20, BrowserTask.getInstance()).stop();
        host.run(Duration.ofSeconds(3));
        DownloadInfo2 resumed = BrowserTask.getInstance().findRecord(url);
        assertEquals(4, resumed.retryCount);
        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "cut.bin").length());
    }

    @Test
    public void dataAndBlobUrlsSaveTheirBytes() throws Exception {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow()
                .getCurrentPage()).mvpView).webView;
        shadowOf(webView).getDownloadListener().onDownloadStart("data:text/plain;base64,SGVsbG8sIGRhdGE=",
                "test agent", "", "text/plain", 0);
        View prompt = shownDialog(CustomDialog.class).getCustomView();
        ((EditText) prompt.findViewById(R.id.dm)).setText("hello.txt");
        prompt.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(1));

        File saved = new File(DownloadDefaults.downloadDir, "hello.txt");
        assertEquals("Hello, data", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));

        // A blob: URL is read by a script in the page, which hands the data to the app's bridge.
        String blob = "blob:" + base + "/0d1e2f";
        shadowOf(webView).getDownloadListener().onDownloadStart(blob, "test agent", "", "text/plain", 0);
        host.run(Duration.ofSeconds(1));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(blob));
        ((ScriptBridge) shadowOf(webView).getJavascriptInterface("mbrowser"))
                .downloadblob("blob.txt", "data:text/plain;base64,SGVsbG8sIGJsb2I=");
        host.run(Duration.ofSeconds(1));
        File blobFile = new File(DownloadDefaults.downloadDir, "blob.txt");
        assertEquals("Hello, blob", new String(java.nio.file.Files.readAllBytes(blobFile.toPath()), "UTF-8"));
    }

    @Test
    public void theRowButtonPausesResumesAndRestartsAFailedDownload() {
        String url = startDownload("/slow/paused.bin", "paused.bin");
        host.launch(new Intent(host.top(), MainDownloadListActivity.class));
        host.run(Duration.ofSeconds(1));
        DownloadInfo2 record = BrowserTask.getInstance().findRecord(url);

        row("paused.bin").findViewById(R.id.n2).performClick(); // pause
        host.run(Duration.ofMillis(500));
        assertEquals(3, record.retryCount);
        row("paused.bin").findViewById(R.id.n2).performClick(); // resume
        host.run(Duration.ofMillis(500));
        assertEquals(1, record.retryCount);
        rest.countDown();
        host.run(Duration.ofSeconds(2));
        assertEquals(4, record.retryCount);
        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "paused.bin").length());

        // A download whose request failed starts again from the button.
        String missing = startDownload("/once-missing/late.bin", "late.bin");
        host.run(Duration.ofSeconds(1));
        DownloadInfo2 failed = BrowserTask.getInstance().findRecord(missing);
        assertEquals(5, failed.retryCount);
        host.launch(new Intent(host.top(), MainDownloadListActivity.class));
        host.run(Duration.ofSeconds(1));
        row("late.bin").findViewById(R.id.n2).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals(4, failed.retryCount);
        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "late.bin").length());
    }

    @Test
    public void aClickOnADoneRowOpensAPageInANewWindowAndAVideoInThePlayer() throws Exception {
        host.launch();
        host.run(Duration.ofSeconds(2));
        for (String name : new String[] {"saved.html", "clip.mp4"}) {
            File file = new File(DownloadDefaults.downloadDir, name);
            java.nio.file.Files.write(file.toPath(), "<html></html>".getBytes());
            BrowserTask.addDownloadRecord(base + "/" + name, name, file.getPath());
        }
        Activity list = host.launch(new Intent(host.top(), MainDownloadListActivity.class));
        host.run(Duration.ofSeconds(1));

        int windows = MultiWindowManager.windows.size();
        row("saved.html").findViewById(R.id.nd).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals(list.getString(R.string.nt), ShadowToast.getTextOfLatestToast());

        row("clip.mp4").findViewById(R.id.nd).performClick();
        Intent play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aLinkInTheCustomTabDownloadsToo() {
        host.launch();
        host.run(Duration.ofSeconds(2));
        MainCustomTabActivity tab = (MainCustomTabActivity) host.launch(
                new Intent(AppHost.app(), MainCustomTabActivity.class).setData(Uri.parse(base + "/page.html")));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((BrowserFragment) tab.mvpView).webView;
        String url = base + "/files/tab.bin";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "test agent", "", "", FILE.length);
        View prompt = shownDialog(CustomDialog.class).getCustomView();
        assertEquals("tab.bin", ((EditText) prompt.findViewById(R.id.dm)).getText().toString());
        prompt.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(3));
        assertEquals(FILE.length, new File(DownloadDefaults.downloadDir, "tab.bin").length());
    }

    /** Long-presses the row with that name and picks the item menu's entry. */
    private void itemMenu(String name, int index) {
        row(name).findViewById(R.id.nd).performLongClick();
        BottomMenu menu = shownDialog(BottomMenu.class);
        menu.getOnMenuItemClickListener().onClick(menu, menu.getMenuList().get(index), index);
    }

    private static String storedTitle(String key) {
        try (Cursor row = DownloadDatabaseProvider.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT file_name FROM download_info WHERE task_key = ?", new Object[] {key})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /** Opens the served page, follows a download link and confirms the prompt; returns the file's URL. */
    private String startDownload(String path, String name) {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow()
                .getCurrentPage()).mvpView).webView;
        String url = base + path;
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "test agent", "", "", FILE.length);
        View prompt = shownDialog(CustomDialog.class).getCustomView();
        assertEquals(name, ((EditText) prompt.findViewById(R.id.dm)).getText().toString());
        prompt.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(1));
        return url;
    }

    /** The list row that shows the given name. */
    private View row(String name) {
        RecyclerView list = host.top().findViewById(R.id.op);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.t_)).getText().toString());
            if (name.equals(names.get(i))) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name + " in " + names);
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
}
