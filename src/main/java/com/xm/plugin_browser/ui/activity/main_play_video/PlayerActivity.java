package com.xm.plugin_browser.ui.activity.main_play_video;

import app.mvp.view.ActivityView;
import app.permission.request.RequestHelper;
import app.player.overlay.VideoPlayerManager;
import app.playback.PlaybackSpeedDialog;
import app.playback.PlaybackSpeedListDialog;
import app.playback.PlayerClickListener;
import app.playback.PlayerControlClickListener;
import app.playback.PlayerListener;
import app.playback.PlayerPage;
import app.playback.PlayerProgressRunnable;
import app.playback.ZoomGestureListener;
import app.recycler.listener.ItemClickListener;
import app.touch.MultiTouchListener;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.kongzue.dialogx.dialogs.CustomDialog;
import app.playback.DLanDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import gesture.PlayerGestureListener;

import java.util.Locale;

/**
 * Full-screen video player. Started with the extras video_url, video_title, video_type and
 * header_json (launch/start), or from the floating window with player_session_id and
 * from_overlay_fullscreen, in which case it takes over the shared player of VideoPlayerManager.
 * The control, gesture and dialog handlers in app.playback and gesture act on its fields.
 */
public class PlayerActivity extends BaseMainActivity<PlayerPage, ActivityView> implements SeekBar.OnSeekBarChangeListener {
    public ExoPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressTask = new PlayerProgressRunnable(this, 1);
    public final Runnable hideControlsTask = new PlayerProgressRunnable(this, 2);
    public final Runnable hideSeekIndicatorTask = new PlayerProgressRunnable(this, 0);

    public String videoUrl;
    public String videoTitle;
    public String title;
    public String videoType;
    public String headers;
    public String sessionId;
    public boolean fromOverlay;
    public String pendingAction;

    public SurfaceView surfaceView;
    public View touchArea;
    public ProgressBar loadingSpinner;
    public View controlsOverlay;
    public LinearLayout seekIndicatorLayout;
    public ImageView seekIndicatorIcon;
    public TextView seekIndicatorText;
    public ImageView playPauseButton;
    public ImageView lockButton;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView durationText;

    public AudioManager audioManager;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public int speedIndex;
    public int doubleTapIndex;
    public int longPressIndex;
    public int screenSizeIndex;
    public float playbackSpeed = 1.0f;

    public boolean controlsVisible = true;
    public boolean controlsLocked;
    public boolean isLocked;
    public boolean isFullscreen;
    public boolean isInPip;
    public boolean wasResumed;
    public boolean scaleEnabled = true;
    public boolean isSeeking;
    public boolean isLongPressing;
    public boolean isScaling;
    public boolean isDoubleTapPending;
    public boolean isPausedByUser;
    public boolean isDragging;

    public float videoScale = 1.0f;
    public float minScale = 0.5f;
    public float maxScale = 4.0f;
    public float translateX;
    public float translateY;
    public float maxTranslateX;
    public float pinchStartScale;
    public float pinchStartDistance;
    public int seekStartIndex;
    public float gestureStartX;
    public float gestureStartY;
    public long lastUpdateTime;
    private PlayerListener playerListener;

    public static void launch(Context context, String url, String title, String headerJson) {
        Intent intent = new Intent(context, PlayerActivity.class)
                .putExtra("video_url", url)
                .putExtra("video_title", title)
                .putExtra("header_json", headerJson);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title, String headerJson) {
        launch(context, url, title, headerJson);
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final PlayerPage createView() {
        return new PlayerPage();
    }

    @Override
    public final void initLayout() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("video_url");
        videoTitle = intent.getStringExtra("video_title");
        // The name a download from the settings takes (BrowserDataHelper): a sniffed item's title is
        // its address, so the address's last segment stands in for it.
        title = videoTitle == null || videoTitle.contains("/")
                ? (videoUrl == null ? null : Uri.parse(videoUrl).getLastPathSegment()) : videoTitle;
        videoType = intent.getStringExtra("video_type");
        headers = intent.getStringExtra("header_json");
        sessionId = intent.getStringExtra("player_session_id");
        fromOverlay = intent.getBooleanExtra("from_overlay_fullscreen", false);
        if (intent.getBooleanExtra("force_landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MMKV mmkv = MMKV.defaultMMKV();
        speedIndex = mmkv.decodeInt("SETTINGS_PLAY_SPEED_INDEX", 2);
        doubleTapIndex = mmkv.decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2);
        longPressIndex = mmkv.decodeInt("SETTINGS_LONG_PRESS_NEXT_INDEX", 2);
        screenSizeIndex = mmkv.decodeInt("SETTINGS_SCREEN_SIZE_INDEX", 0);
    }

    @Override
    public final void initEvent() {
        surfaceView = findViewById(R.id.player_surface);
        touchArea = findViewById(R.id.player_touch_area);
        loadingSpinner = findViewById(R.id.player_loading);
        controlsOverlay = findViewById(R.id.player_controls);
        seekIndicatorLayout = findViewById(R.id.player_seek_indicator);
        seekIndicatorIcon = findViewById(R.id.player_seek_icon);
        seekIndicatorText = findViewById(R.id.player_seek_text);
        playPauseButton = findViewById(R.id.player_play_pause);
        lockButton = findViewById(R.id.player_lock);
        seekBar = findViewById(R.id.player_seek_bar);
        positionText = findViewById(R.id.player_position);
        durationText = findViewById(R.id.player_duration);
        ((TextView) findViewById(R.id.player_title)).setText(videoTitle);
        isFullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        findViewById(R.id.player_back).setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.player_speed).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.player_settings).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(R.id.player_url).setOnClickListener(new PlayerClickListener(this, 3));
        playPauseButton.setOnClickListener(new PlayerControlClickListener(this, 0));
        findViewById(R.id.player_orientation).setOnClickListener(new PlayerControlClickListener(this, 1));
        findViewById(R.id.player_pip).setOnClickListener(new PlayerControlClickListener(this, 3));
        lockButton.setOnClickListener(new PlayerControlClickListener(this, 5));
        seekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(2, this));
        scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this));
        touchArea.setOnTouchListener(new MultiTouchListener(6, this));

        VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
        if (fromOverlay && manager.isSameSession(sessionId)) {
            // Takes over the floating window's player; the session keeps it after this screen.
            player = manager.getPlayer();
            manager.inFullscreen = true;
            manager.attachSurface(surfaceView);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            player = buildPlayer();
            player.setVideoSurfaceView(surfaceView);
            player.prepare();
            player.setPlayWhenReady(true);
        } else {
            finish();
            return;
        }
        playerListener = new PlayerListener(this);
        player.addListener(playerListener);
        applyPlaybackSpeedFromIndex(this, speedIndex);
        applyResizeMode();
        updateLockButton();
        updatePlaybackButtons();
        handler.post(progressTask);
        scheduleHideControls();
    }

    /** A player of its own for the url, built by the shared manager: by type, with the page's headers (JSON). */
    public ExoPlayer buildPlayer() {
        return VideoPlayerManager.getInstance(this).createPlayer(new RequestHelper((String) null, videoUrl, null, videoType, headers));
    }

    public String formatTime(long ms) {
        if (ms < 0 || ms == C.TIME_UNSET) {
            ms = 0;
        }
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /** Keeps the shared session's play flag in step with this screen's player. */
    public void syncSessionPlayState() {
        if (fromOverlay && player != null) {
            VideoPlayerManager.getInstance(this).setPlayWhenReady(player.getPlayWhenReady());
        }
    }

    public void onPlayPauseToggled() {
        syncSessionPlayState();
    }

    public void updatePlaybackButtons() {
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED) {
            playPauseButton.setImageResource(R.drawable.fp);
        } else {
            playPauseButton.setImageResource(R.drawable.fq);
        }
    }

    public void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000L);
    }

    public void toggleOrientation() {
        // isFullscreen picks the dialog style (side panel in landscape, bottom sheet in portrait).
        isFullscreen = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void requestPictureInPicture() {
        isInPip = true;
        enterPipMode(true);
    }

    public void enterPipMode(boolean hideControls) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || player == null) {
            isInPip = false;
            return;
        }
        if (hideControls) {
            controlsOverlay.setVisibility(View.GONE);
            controlsVisible = false;
        }
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        androidx.media3.common.VideoSize size = player.getVideoSize();
        if (size.width > 0 && size.height > 0) {
            float ratio = (float) size.width / size.height;
            // Android accepts aspect ratios between 1:2.39 and 2.39:1 only.
            if (ratio > 0.42f && ratio < 2.39f) {
                builder.setAspectRatio(new Rational(size.width, size.height));
            }
        }
        try {
            isInPip = enterPictureInPictureMode(builder.build());
        } catch (Exception e) {
            isInPip = false;
            e.printStackTrace();
        }
    }

    public void updateLockButton() {
        controlsLocked = isLocked;
        lockButton.setImageResource(isLocked ? R.drawable.player_locked : R.drawable.player_unlocked);
        int others = isLocked ? View.INVISIBLE : View.VISIBLE;
        findViewById(R.id.player_top_bar).setVisibility(others);
        findViewById(R.id.player_bottom_bar).setVisibility(others);
    }

    /** Screen size setting (array l): 0 fit, 1 stretch, 2 fill (crop), 3 original size, 4 16:9, 5 4:3. */
    public void applyResizeMode() {
        if (player == null) {
            return;
        }
        androidx.media3.common.VideoSize size = player.getVideoSize();
        View parent = (View) surfaceView.getParent();
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
        if (parentW > 0 && parentH > 0 && size.width > 0 && size.height > 0) {
            float videoRatio = (float) size.width * size.pixelWidthHeightRatio / size.height;
            if (screenSizeIndex == 4) {
                videoRatio = 16f / 9f;
            } else if (screenSizeIndex == 5) {
                videoRatio = 4f / 3f;
            }
            float viewRatio = (float) parentW / parentH;
            if (screenSizeIndex == 3) {
                params.width = Math.min(parentW, size.width);
                params.height = (int) (params.width / videoRatio);
            } else if (screenSizeIndex != 1) {
                boolean fitWidth = screenSizeIndex == 2 ? videoRatio < viewRatio : videoRatio > viewRatio;
                if (fitWidth) {
                    params.width = parentW;
                    params.height = (int) (parentW / videoRatio);
                } else {
                    params.height = parentH;
                    params.width = (int) (parentH * videoRatio);
                }
            }
        }
        surfaceView.setLayoutParams(params);
    }

    public void showCenterMessage(String text, boolean forward) {
        seekIndicatorIcon.setImageResource(forward ? R.drawable.player_forward : R.drawable.player_rewind);
        seekIndicatorText.setText(text);
        seekIndicatorLayout.setVisibility(View.VISIBLE);
    }

    /** Speed list as a bottom sheet (portrait). */
    public void showChoiceDialog(int selected, String[] items, ItemClickListener listener) {
        CustomDialog.build(new PlaybackSpeedListDialog(this, selected, listener, items))
                .setMaskColor(getResources().getColor(R.color.b6))
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setEnterAnimResId(R.anim.n)
                .setExitAnimResId(R.anim.o)
                .show(this);
    }

    /** Option list as a side panel (full screen). */
    public void showOptionDialog(int selected, String[] items, ItemClickListener listener) {
        CustomDialog.build(new PlaybackSpeedDialog(this, selected, listener, items))
                .setMaskColor(getResources().getColor(R.color.b6))
                .setAlign(CustomDialog.ALIGN.RIGHT)
                .setEnterAnimResId(R.anim.w)
                .setExitAnimResId(R.anim.x)
                .show(this);
    }

    public static void seekBy(PlayerActivity activity, long deltaMs) {
        if (activity.player == null) {
            return;
        }
        long target = activity.player.getCurrentPosition() + deltaMs;
        long duration = activity.player.getDuration();
        if (duration != C.TIME_UNSET && target > duration) {
            target = duration;
        }
        activity.player.seekTo(Math.max(0L, target));
    }

    public static void showSeekIndicator(PlayerActivity activity, boolean forward) {
        String label = activity.getResources().getStringArray(R.array.h)[activity.doubleTapIndex];
        activity.showCenterMessage((forward ? "快进" : "快退") + label, forward);
        activity.handler.removeCallbacks(activity.hideSeekIndicatorTask);
        activity.handler.postDelayed(activity.hideSeekIndicatorTask, 800L);
    }

    public static void applyVideoTransform(PlayerActivity activity) {
        activity.surfaceView.setScaleX(activity.videoScale);
        activity.surfaceView.setScaleY(activity.videoScale);
        activity.surfaceView.setTranslationX(activity.translateX);
        activity.surfaceView.setTranslationY(activity.translateY);
    }

    /** Speed list (array m) entries read "0.5X".."3.0X"; the number is the speed. */
    public static void applyPlaybackSpeedFromIndex(PlayerActivity activity, int index) {
        activity.speedIndex = index;
        MMKV.defaultMMKV().encode("SETTINGS_PLAY_SPEED_INDEX", index);
        float speed = Float.parseFloat(activity.getResources().getStringArray(R.array.m)[index].replace("X", ""));
        activity.playbackSpeed = speed;
        if (activity.player != null) {
            activity.player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
        }
    }

    /** The player's dialog for its URL is the cast dialog: it searches for TVs and sends them the playing URL. */
    public static void showUrlDialog(PlayerActivity activity) {
        CustomDialog.build(new DLanDialog(activity, R.layout.dialog_play_video_dlan, activity.videoUrl)).show(activity);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            positionText.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (player != null) {
            player.seekTo(bar.getProgress());
        }
        scheduleHideControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        wasResumed = true;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPip, newConfig);
        isInPip = inPip;
        if (!inPip) {
            controlsOverlay.setVisibility(View.VISIBLE);
            controlsVisible = true;
            scheduleHideControls();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps playing in the background only when the back-play setting is on.
        if (player != null && !isInPip && !MMKV.defaultMMKV().decodeBool("SETTINGS_PLAY_VIDEO_BACK_PLAY", false)) {
            player.pause();
            updatePlaybackButtons();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            if (fromOverlay && VideoPlayerManager.getInstance(this).getPlayer() == player) {
                VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
                manager.detachSurface(surfaceView);
                manager.inFullscreen = false;
                syncSessionPlayState();
            } else {
                player.release();
            }
            player = null;
        }
        super.onDestroy();
    }
}
