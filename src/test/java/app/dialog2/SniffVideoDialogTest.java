package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adblock.AdBlockPages;
import app.browser.main.BrowserTask;
import app.decode.DownloadDatabaseProvider;
import app.download.serial.DownloadInfo2;

/**
 * J16, sniffing: a page on 127.0.0.1 requests a video; the page's video button counts it and its
 * list (SniffVideoDialog) plays it in PlayerActivity, downloads it or copies it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SniffVideoDialogTest {
    /** An MP4 start (an ftyp box) padded to 1.5 MiB, the least size the sniffer takes. */
    static final byte[] VIDEO = new byte[1_536_000];

    static {
        byte[] ftyp = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, VIDEO, 0, ftyp.length);
    }

    private final AppHost host = new AppHost();
    /** Range and token headers of each video request: the sniffer's and the player's. */
    private final List<String> videoRequests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private WebPageFragment page;

    @Before
    public void serveAPageWithAVideo() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            videoRequests.add(range + " " + exchange.getRequestHeaders().getFirst("X-Page-Token"));
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            int end = VIDEO.length;
            if (range != null && range.startsWith("bytes=0-") && range.length() > 8) {
                end = Math.min(end, Integer.parseInt(range.substring(8)) + 1);
                exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (end - 1) + "/" + VIDEO.length);
                exchange.sendResponseHeaders(206, end);
            } else {
                exchange.sendResponseHeaders(200, end);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO, 0, end);
            } catch (IOException closedEarly) {
                // the player stops reading when it has what it needs
            }
        });
        server.createContext("/", exchange -> {
            byte[] body = "<html><head><title>Clip</title></head><body><video src=\"/media/clip.mp4\"></video></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHost.startAsANewProcess();

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        page = (WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView;
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, base + "/page.html", null);
        // The page's video element asks for its file, with the page's own header.
        AdBlockPages.Resource request = new AdBlockPages.Resource(base + "/media/clip.mp4");
        request.headers.put("X-Page-Token", "t42");
        shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, request);
        for (int i = 0; i < 150 && !"1".contentEquals(((TextView) page.pageCountView).getText()); i++) {
            host.run(Duration.ofMillis(100));
        }
    }

    @After
    public void stop() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
        server.stop(0);
    }

    @Test
    public void theSniffedVideoIsCountedAndTheListPlaysItWithThePagesHeaders() {
        assertEquals("1", ((TextView) page.pageCountView).getText().toString());
        assertEquals(View.VISIBLE, page.leftButton.getVisibility());
        assertEquals("bytes=0-8191 t42", videoRequests.get(0));
        // The same file asked again is not listed twice.
        shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView,
                new AdBlockPages.Resource(base + "/media/clip.mp4"));
        host.run(Duration.ofSeconds(1));
        assertEquals("1", ((TextView) page.pageCountView).getText().toString());

        listRow().findViewById(R.id.n3).performClick();
        host.run(Duration.ofSeconds(1));
        PlayerActivity player = (PlayerActivity) host.top();
        assertEquals(base + "/media/clip.mp4",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.player.getPlayWhenReady());
        // The player fetches the file itself, with the header the page sent.
        for (int i = 0; i < 150 && !playerAsked(); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(videoRequests.toString(), playerAsked());

        // The player's settings download it under the address's file name.
        DownloadDatabaseProvider.INSTANCE.context = AppHost.app();
        player.findViewById(R.id.player_settings).performClick();
        host.run(Duration.ofMillis(500));
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof CustomDialog && shown.isShow()) {
                ((CustomDialog) shown).getCustomView().findViewById(R.id.n6).performClick();
            }
        }
        DownloadInfo2 record = null;
        for (int i = 0; i < 200 && (record == null || record.retryCount != 4); i++) {
            host.run(Duration.ofMillis(100));
            record = BrowserTask.getInstance().findRecord(base + "/media/clip.mp4");
        }
        assertEquals(4, record.retryCount);
        assertEquals("clip.mp4", record.fileName);
    }

    @Test
    public void theListDownloadsAVideoIntoTheDownloadList() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadDatabaseProvider.INSTANCE.context = AppHost.app();
        listRow().findViewById(R.id.mq).performClick();
        host.run(Duration.ofSeconds(1));
        DownloadInfo2 record = BrowserTask.getInstance().findRecord(base + "/media/clip.mp4");
        assertNotNull(record);
        for (int i = 0; i < 200 && record.retryCount != 4; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertEquals(4, record.retryCount);
        assertEquals("clip.mp4", record.fileName);
        assertEquals(VIDEO.length, new java.io.File(record.filePath).length());
    }

    @Test
    public void aLongPressOnARowCopiesIt() {
        listRow().findViewById(R.id.k8).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(base + "/media/clip.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thePagesOwnFullScreenVideoCoversTheWindowUntilBack() {
        View video = new View(page.webView.getContext());
        boolean[] hidden = {false};
        shadowOf(page.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.isShown());
        assertEquals(View.GONE, page.webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, host.top().getRequestedOrientation());

        ((androidx.activity.ComponentActivity) host.top()).getOnBackPressedDispatcher().onBackPressed();
        host.run(Duration.ofMillis(300));
        assertTrue(hidden[0]);
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertTrue(host.top() instanceof MainMultiWebActivity);
    }

    /** Whether a request other than the sniffer's 8 KB probe asked for the video with the page's header. */
    private boolean playerAsked() {
        return videoRequests.stream().anyMatch(r -> !r.startsWith("bytes=0-8191") && r.endsWith(" t42"));
    }

    /** Opens the list from the page's video button; its first row. */
    private View listRow() {
        page.leftButton.performClick();
        host.run(Duration.ofMillis(500));
        View list = null;
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof CustomDialog && shown.isShow()) {
                list = ((CustomDialog) shown).getCustomView();
            }
        }
        RecyclerView rows = list.findViewById(R.id.op);
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }
}
