package com.xm.plugin_browser.ui.activity.main_play_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import app.player.overlay.VideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.Executors;


/**
 * J16, the player screen: PlayerActivity plays a media URL served from 127.0.0.1 with media3, and
 * its controls, gestures and settings act on the player it created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPacedAudioTrack.class)
public class PlayerActivityTest {
    private final AppHost host = new AppHost();
    private HttpServer server;
    private String url;
    private PlayerActivity screen;

    /** Ten minutes of silence as 8 kHz 8-bit mono WAV (the test's clock runs faster than the wall's). */
    private static byte[] wav() {
        int samples = 8000 * 600;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    @Before
    public void openTheServedClipInThePlayer() throws IOException {
        byte[] clip = wav();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/missing/", exchange -> exchange.sendResponseHeaders(404, -1));
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip);
            } catch (IOException closedEarly) {
                // the player reads what it needs
            }
        });
        // A thread per exchange: a player that holds the clip's response open (its loader waits
        // once it has buffered enough) does not hold back the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.wav";
        // The shared player session is static: each test starts as a new process would.
        VideoPlayerManager.instance = null;
        AppHost.startAsANewProcess();
        host.launch();
        for (int i = 0; i < 100 && !(host.top() instanceof MainMultiWebActivity); i++) {
            host.run(Duration.ofMillis(100));
        }
        PlayerActivity.launch(host.top(), url, "clip", "{}");
        host.run(Duration.ofMillis(500));
        screen = (PlayerActivity) host.top();
        for (int i = 0; i < 200 && screen.player.getPlaybackState() != Player.STATE_READY; i++) {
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
    public void theControlsAndGesturesActOnThePlayer() {
        assertEquals(url, screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("10:00", ((TextView) screen.findViewById(R.id.player_duration)).getText().toString());

        // The button pauses a playing player (the state is read on this thread, so it holds until the click).
        for (int i = 0; i < 300 && !screen.player.isPlaying(); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue("state " + screen.player.getPlaybackState() + " playWhenReady " + screen.player.getPlayWhenReady()
                + " suppressed " + screen.player.getPlaybackSuppressionReason() + " error " + screen.player.getPlayerError(),
                screen.player.isPlaying());
        screen.findViewById(R.id.player_play_pause).performClick();
        assertFalse(screen.player.getPlayWhenReady());

        screen.seekBar.setProgress(20_000);
        screen.onStopTrackingTouch(screen.seekBar);
        assertEquals(20_000, screen.player.getCurrentPosition(), 100);

        // A double tap on the right third seeks forward by the stored step (15 s).
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 650);
        touch(MotionEvent.ACTION_UP, now + 50, 650);
        touch(MotionEvent.ACTION_DOWN, now + 150, 650);
        touch(MotionEvent.ACTION_UP, now + 200, 650);
        assertEquals(35_000, screen.player.getCurrentPosition(), 100);

        // A long press plays faster (1.75x) until the finger lifts.
        now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 360);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.75f, screen.player.getPlaybackParameters().speed, 0.01f);
        touch(MotionEvent.ACTION_UP, now + 1000, 360);
        assertEquals(1.0f, screen.player.getPlaybackParameters().speed, 0.01f);

        // Swipes: left seeks back (a quarter of the width = 30 s), up on the right raises the
        // volume, up on the left the brightness.
        swipe(500, 300, 320, 300);
        assertEquals(5_000, screen.player.getCurrentPosition(), 100);
        // The seek ends when the player is ready again. That ready state comes from the playback
        // thread; in picture-in-picture it re-enters it and hides the controls, so it must come
        // before the single tap below.
        for (int i = 0; i < 100 && screen.player.getPlaybackState() != Player.STATE_READY; i++) {
            host.run(Duration.ofMillis(100));
        }
        int volume = screen.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipe(600, 900, 610, 540);
        assertEquals(volume + 4, screen.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(100, 900, 110, 540);
        assertTrue(screen.getWindow().getAttributes().screenBrightness > 0.5f);

        // Orientation, then picture-in-picture.
        screen.findViewById(R.id.player_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        screen.findViewById(R.id.player_pip).performClick();
        assertTrue(screen.isInPictureInPictureMode());

        // The lock hides the bars.
        screen.findViewById(R.id.player_lock).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.player_bottom_bar).getVisibility());
        screen.findViewById(R.id.player_lock).performClick();

        // A single tap shows or hides the controls.
        int shown = screen.controlsOverlay.getVisibility();
        now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 360);
        touch(MotionEvent.ACTION_UP, now + 50, 360);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, screen.controlsOverlay.getVisibility());
    }

    @Test
    public void theSpeedListAndTheSettingsAreStoredAndReadBack() {
        screen.findViewById(R.id.player_speed).performClick();
        pick(4); // 1.5X
        assertEquals(1.5f, screen.player.getPlaybackParameters().speed, 0.01f);

        screen.findViewById(R.id.player_settings).performClick();
        View settings = shown();
        settings.findViewById(R.id.me).performClick(); // play in the background
        assertTrue(((CheckBox) settings.findViewById(R.id.cb)).isChecked());
        settings.findViewById(R.id.n8).performClick(); // double tap step
        pick(0);
        assertEquals(0, MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2));

        // A new player screen starts from the stored choices.
        screen.finish();
        host.follow();
        PlayerActivity.launch(host.top(), url, "clip", "{}");
        host.run(Duration.ofMillis(500));
        PlayerActivity again = (PlayerActivity) host.top();
        assertEquals(1.5f, again.player.getPlaybackParameters().speed, 0.01f);
        assertEquals(0, again.doubleTapIndex);
        again.findViewById(R.id.player_settings).performClick();
        View reopened = shown();
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb)).isChecked());
        assertEquals("5秒", ((TextView) reopened.findViewById(R.id.t5)).getText().toString());

        // Full screen (landscape) takes the side-panel dialog with the screen-size row.
        reopened.findViewById(R.id.vc).performClick();
        again.findViewById(R.id.player_orientation).performClick();
        again.findViewById(R.id.player_settings).performClick();
        shown().findViewById(R.id.n9).performClick();
        pick(1);
        assertEquals(1, again.screenSizeIndex);
        assertEquals(1, MMKV.defaultMMKV().decodeInt("SETTINGS_SCREEN_SIZE_INDEX", 0));
    }

    @Test
    public void aVideoThatFailsIsOfferedToAnotherPlayerApp() throws Exception {
        IntentFilter videos = new IntentFilter(Intent.ACTION_VIEW);
        videos.addDataType("video/*");
        videos.addDataScheme("http");
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("org.example.player", "org.example.player.Play");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(other, videos);
        String missing = url.replace("/clip.wav", "/missing/clip.mp4");
        PlayerActivity.launch(screen, missing, "clip", "{}");
        host.follow();
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        }
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(other, offered.getComponent());
        assertEquals(missing, offered.getDataString());
    }

    private void swipe(float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, x1, y1);
        touch(MotionEvent.ACTION_MOVE, now + 20, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, now + 40, x2, y2);
        touch(MotionEvent.ACTION_UP, now + 60, x2, y2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, long time, float x) {
        touch(action, time, x, 300);
    }

    private void touch(int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        screen.touchArea.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The custom view of the DialogX dialog on top. */
    private View shown() {
        host.run(Duration.ofMillis(500));
        View view = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                view = ((CustomDialog) dialog).getCustomView();
            }
        }
        return view;
    }

    /** Picks a row of the option list that is showing. */
    private void pick(int row) {
        RecyclerView list = shown().findViewById(R.id.op);
        list.getChildAt(row).findViewById(R.id.mh).performClick();
        host.run(Duration.ofMillis(300));
    }
}
