package com.xm.plugin_browser.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;

import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.browser.main.BrowserTask;
import app.download.serial.DownloadInfo2;
import app.dialog2.WebPageFragment;
import app.player.overlay.VideoPlayerManager;

/**
 * J16, the floating player: with auto floating play on and the overlay permission granted, a video
 * that a page on 127.0.0.1 requests is sniffed and shown by FloatingVideoOverlayService in an
 * overlay window on the shared player; the window's buttons act on that player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatingVideoOverlayServiceTest {
    /** 75 s of silence as 8 kHz 16-bit mono PCM in a WAV file (Robolectric's player has no codecs). */
    private static final byte[] CLIP = new byte[44 + 1_200_000];

    private final AppHost host = new AppHost();
    private final Map<String, String> videoRequests = new ConcurrentHashMap<>();
    private ProxySelector systemProxies;
    private HttpServer server;
    private String pageUrl;
    private String clipUrl;
    private Activity main;
    private ServiceController<FloatingVideoOverlayService> service;

    @Before
    public void serveAPageWithAVideo() throws IOException {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(CLIP).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(CLIP.length - 8).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(CLIP.length - 44);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.wav", exchange -> {
            videoRequests.put(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")), "");
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, CLIP.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(CLIP);
            } catch (IOException closedEarly) {
                // the sniffer reads only the first bytes
            }
        });
        server.createContext("/", exchange -> {
            byte[] body = "<html><body><video src=\"/clip.wav\"></video></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        pageUrl = base + "/page.html";
        clipUrl = base + "/clip.wav";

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
        // The window store, the bar registry and the player session are static: start each test as
        // a new process would.
        VideoPlayerManager.instance = null;
        AppHost.startAsANewProcess();
    }

    @After
    public void stopServing() {
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }

    @Test
    public void autoFloatingPlayShowsTheSniffedVideoInTheOverlayAndItsButtonsAct() {
        View window = playSniffedVideo();
        Player player = VideoPlayerManager.getInstance(main).getPlayer();
        assertEquals(clipUrl, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        // The player fetches the video with the page request's headers.
        for (int i = 0; i < 50 && !videoRequests.containsKey("session=42"); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(videoRequests.keySet().toString(), videoRequests.containsKey("session=42"));
        playing();

        window.findViewById(R.id.i8).performClick();
        assertFalse("play/pause pauses", player.getPlayWhenReady());
        window.findViewById(R.id.i8).performClick();
        assertTrue("play/pause plays", player.getPlayWhenReady());

        // Audio only: the controls go, and play/pause no longer acts until it is turned off.
        window.findViewById(R.id.jw).performClick();
        assertEquals(View.GONE, window.findViewById(R.id.ct).getVisibility());
        window.findViewById(R.id.i8).performClick();
        assertTrue(player.getPlayWhenReady());
        window.findViewById(R.id.jw).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.ct).getVisibility());

        // Full screen: the overlay hides and the player screen takes the same session.
        window.findViewById(R.id.hj).performClick();
        assertEquals(View.GONE, window.getVisibility());
        Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(clipUrl, next.getStringExtra("video_url"));
        assertEquals(service.get().sessionId, next.getStringExtra("player_session_id"));
        host.run(Duration.ofMillis(300));
        assertTrue(host.top() instanceof PlayerActivity);
        assertTrue("the player screen plays the same player", ((PlayerActivity) host.top()).player == player);
    }

    @Test
    public void theWindowIsDraggedASwipeSeeksAndAHoldPlaysFaster() {
        View window = playSniffedVideo();
        Player player = playing();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int top = params.y;

        // Held for two seconds: the long-press speed (3x by default) until the finger lifts.
        touch(window, MotionEvent.ACTION_DOWN, 300, top + 150);
        host.run(Duration.ofMillis(2500));
        assertEquals(3f, player.getPlaybackParameters().speed, 0.01f);
        touch(window, MotionEvent.ACTION_UP, 300, top + 150);
        assertEquals(1f, player.getPlaybackParameters().speed, 0.01f);

        // A double tap in the left third skips back by the double-tap step (15 s by default).
        player.seekTo(40000);
        long start = SystemClock.uptimeMillis();
        touch(window, start, MotionEvent.ACTION_DOWN, 100, top + 150);
        touch(window, start + 50, MotionEvent.ACTION_UP, 100, top + 150);
        touch(window, start + 150, MotionEvent.ACTION_DOWN, 100, top + 150);
        touch(window, start + 200, MotionEvent.ACTION_UP, 100, top + 150);
        assertEquals(25000, player.getCurrentPosition(), 1500);

        // A horizontal swipe over half the width seeks up to a minute on release.
        long before = player.getCurrentPosition();
        touch(window, MotionEvent.ACTION_DOWN, 100, top + 150);
        touch(window, MotionEvent.ACTION_MOVE, 200, top + 155);
        touch(window, MotionEvent.ACTION_MOVE, 280, top + 155);
        touch(window, MotionEvent.ACTION_UP, 280, top + 155);
        long target = before + (long) (180f / (window.getWidth() > 0 ? window.getWidth() : 720) * 2 * 60000);
        assertEquals(Math.min(target, player.getDuration()), player.getCurrentPosition(), 1500);

        // A vertical drag moves the window, and the next show puts it there again.
        touch(window, MotionEvent.ACTION_DOWN, 300, top + 100);
        touch(window, MotionEvent.ACTION_MOVE, 300, top + 150);
        touch(window, MotionEvent.ACTION_MOVE, 300, top + 220);
        touch(window, MotionEvent.ACTION_UP, 300, top + 220);
        assertEquals(top + 120, params.y);
        assertEquals(top + 120, VideoPlayerManager.getInstance(main).currentIndex);
    }

    @Test
    public void downloadPutsTheVideoInTheDownloadListAndMoreSetsTheSpeed() {
        View window = playSniffedVideo();
        Player player = playing();
        ((List<?>) BrowserTask.getInstance().items).clear();

        window.findViewById(R.id.he).performClick();
        host.follow();
        assertTrue(host.top() instanceof OverlayPlayerActionHostActivity);
        DownloadInfo2 record = null;
        for (int i = 0; i < 100 && record == null; i++) {
            host.run(Duration.ofMillis(100));
            record = BrowserTask.getInstance().findRecord(clipUrl);
        }
        assertNotNull("download of " + clipUrl, record);
        // The tip's button opens the download list, which shows the video.
        tip(R.string.hs).getDialogImpl().txtDialogxButton.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(host.top() instanceof MainDownloadListActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(record.fileName));
        host.top().finish();
        host.run(Duration.ofMillis(300));

        window.findViewById(R.id.hw).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(host.top() instanceof OverlayPlayerActionHostActivity);
        shownDialog().getCustomView().findViewById(R.id.n_).performClick();
        host.run(Duration.ofMillis(500));
        RecyclerView speeds = shownDialog().getCustomView().findViewById(R.id.op);
        speeds.measure(0, 0);
        speeds.layout(0, 0, 600, 2000);
        speeds.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.mh).performClick();
        assertEquals(2f, player.getPlaybackParameters().speed, 0.01f);

        // The screen size picked there is stored and the window applies it.
        window.findViewById(R.id.hw).performClick();
        host.run(Duration.ofMillis(500));
        shownDialog().getCustomView().findViewById(R.id.n9).performClick();
        host.run(Duration.ofMillis(500));
        RecyclerView sizes = shownDialog().getCustomView().findViewById(R.id.op);
        sizes.measure(0, 0);
        sizes.layout(0, 0, 600, 2000);
        sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mh).performClick();
        Intent apply = shadowOf(AppHost.app()).getNextStartedService();
        while (apply != null && !FloatingVideoOverlayService.class.getName().equals(apply.getComponent().getClassName())) {
            apply = shadowOf(AppHost.app()).getNextStartedService(); // the download's own service
        }
        assertEquals("plugin_browser.action.APPLY_SCREEN_SIZE", apply.getAction());
        service.withIntent(apply).startCommand(0, 2);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, service.get().aspectRatioLayout.getResizeMode());
    }

    @Test
    public void closeRemovesTheWindowAndReleasesThePlayer() {
        View window = playSniffedVideo();
        Player player = playing();

        window.findViewById(R.id.h8).performClick();
        assertNull(VideoPlayerManager.getInstance(main).getPlayer());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        WindowManager windowManager = (WindowManager) AppHost.app().getSystemService(Context.WINDOW_SERVICE);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(window));
        assertFalse(player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void askEveryTimeOffersTheFloatingPlayerAndAsksForTheOverlayPermission() {
        MMKV.defaultMMKV().encode("SETTINGS_AUTO_FLOATING_PLAY_MODE", 0);
        ShadowSettings.setCanDrawOverlays(false);
        openPageAndRequestTheVideo();

        // The tip offers the floating player; its button turns auto floating play on.
        tip(R.string.k6).getDialogImpl().txtDialogxButton.performClick();
        assertEquals(1, MMKV.defaultMMKV().decodeInt("SETTINGS_AUTO_FLOATING_PLAY_MODE", 0));
        // Without the overlay permission the next tip opens Android's permission screen.
        tip(R.string.k5).getDialogImpl().txtDialogxButton.performClick();
        Intent settings = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertNull(shadowOf(AppHost.app()).peekNextStartedService());

        // Granted there; back on the page, the waiting video shows in the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        // Android's screen is not the app's: a screen of the app that closes at once (the action
        // host with no session) stands in for leaving the page and coming back to it.
        host.launch(new Intent(AppHost.app(), OverlayPlayerActionHostActivity.class));
        host.run(Duration.ofMillis(300));
        assertEquals(main, host.top());
        View window = startTheService();
        assertEquals(clipUrl, VideoPlayerManager.getInstance(main).getPlayer()
                .getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    private PopTip tip(int text) {
        String expected = AppHost.app().getString(text);
        for (int i = 0; i < 50; i++) {
            host.run(Duration.ofMillis(100));
            for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
                if (dialog instanceof PopTip && dialog.isShow()
                        && expected.equals(((PopTip) dialog).getDialogImpl().txtDialogxPopText.getText().toString())) {
                    return (PopTip) dialog;
                }
            }
        }
        throw new AssertionError("tip " + expected);
    }

    private Player playing() {
        Player player = VideoPlayerManager.getInstance(main).getPlayer();
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue("state " + player.getPlaybackState(), player.isPlaying());
        return player;
    }

    private static void touch(View window, int action, float x, float y) {
        touch(window, SystemClock.uptimeMillis(), action, x, y);
    }

    private static void touch(View window, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private CustomDialog shownDialog() {
        CustomDialog found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                found = (CustomDialog) dialog;
            }
        }
        assertNotNull("a dialog shows", found);
        return found;
    }

    /** With auto floating play on and the overlay permission, the page's video shows in the window. */
    private View playSniffedVideo() {
        MMKV.defaultMMKV().encode("SETTINGS_AUTO_FLOATING_PLAY_MODE", 1);
        ShadowSettings.setCanDrawOverlays(true);
        openPageAndRequestTheVideo();
        return startTheService();
    }

    /** Opens the page and lets the WebView request its video. */
    private void openPageAndRequestTheVideo() {
        main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow()
                .getCurrentPage()).mvpView).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, pageUrl, null);
        // A WebView asks for subresources on a background thread.
        new Thread(() -> client.shouldInterceptRequest(webView, new VideoRequest(clipUrl, pageUrl))).start();
    }

    /** Starts the service that the app asked for, as Android would, and returns its overlay window. */
    private View startTheService() {
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            host.run(Duration.ofMillis(100));
            started = shadowOf(AppHost.app()).getNextStartedService();
        }
        assertNotNull("the floating player is started", started);
        assertEquals(FloatingVideoOverlayService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(FloatingVideoOverlayService.class, started).create().startCommand(0, 1);
        host.run(Duration.ofMillis(300));
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View overlay = service.get().overlayRoot;
        assertTrue("the overlay window is added", views.contains(overlay));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        assertEquals(ShadowToast.getTextOfLatestToast(), View.VISIBLE, overlay.getVisibility());
        return overlay;
    }

    /** A page's request for its video, as the WebView hands it to the client. */
    private static final class VideoRequest implements WebResourceRequest {
        private final Uri url;
        private final Map<String, String> headers;

        VideoRequest(String url, String referer) {
            this.url = Uri.parse(url);
            this.headers = Map.of("Referer", referer, "Cookie", "session=42");
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return false; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return headers; }
    }
}
