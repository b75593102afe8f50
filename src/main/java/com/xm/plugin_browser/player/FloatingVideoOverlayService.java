/*
 * Shows a video in a floating system overlay window above other apps, using the ExoPlayer that
 * VideoPlayerManager holds. A SHOW intent checks its session id against the manager, builds and
 * adds the overlay window once, attaches the surface, registers one player listener, refreshes
 * every control and starts the progress loop. HIDE only hides the window and detaches the player.
 * CLOSE also resets the manager and stops the service, and onDestroy then removes the window.
 * Helper listeners and the static methods below read and write the public fields directly, and
 * every delayed task runs on mainHandler. The manager's isReady flag is set true only after a
 * successful show and false on hide, destroy or a session mismatch.
 */
package com.xm.plugin_browser.player;

import app.permission.request.RequestHelper;

import gesture.PlayerGestureListener;

import android.app.Service;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;

import java.util.Formatter;
import java.util.Locale;

import app.touch.MultiTouchListener;

import app.player.overlay.VideoPlayerManager;
import app.player.overlay.FloatingPlayerListener;
import app.player.overlay.OverlayTask;
import app.player.overlay.OverlayClickListener;
import app.player.overlay.SeekBarListener;

public class FloatingVideoOverlayService extends Service {

    // Runnables
    public final OverlayTask hideControlsRunnable = new OverlayTask(this, 1);
    /**
     * Each task wraps this service with an int code. The same final instances are both posted and
     * removed on mainHandler, which is why removeCallbacks can cancel them.
     */
    public final OverlayTask progressUpdateRunnable = new OverlayTask(this, 2);
    public final OverlayTask hideTransientRunnable = new OverlayTask(this, 3);
    public final OverlayTask hideSpeedBoostRunnable = new OverlayTask(this, 4);
    public final OverlayTask hideDoubleTapRunnable = new OverlayTask(this, 0);
    /**
     * One listener instance is kept so that removeListener matches the exact object that
     * addListener registered.
     */
    public final FloatingPlayerListener playerListener = new FloatingPlayerListener(this);
    // State
    public boolean speedBoostActive = false;
    /**
     * Speed that restoreSpeed goes back to when a boost ends. It is not necessarily 1.0.
     */
    public float playbackSpeed = 1.0f;
    // Playback
    public ExoPlayer player;
    // Views
    public FrameLayout overlayRoot;
    public AspectRatioFrameLayout aspectRatioLayout;
    public SurfaceView surfaceView;
    public ProgressBar loadingProgress;
    public RelativeLayout doubleTapOverlay;
    public ImageView doubleTapIcon;
    public TextView doubleTapText;
    public View tapArea;
    public FrameLayout controlsLayout;
    public TextView titleText;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView audioToggleIcon;
    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView sizeButton;
    public ImageView lockButton;
    public ImageView nextButton;
    // Layout params for window positioning
    public WindowManager.LayoutParams layoutParams;
    // Window manager
    public WindowManager windowManager;
    /**
     * Created in onStartCommand with long-press disabled, so it never reports onLongPress.
     */
    public GestureDetector gestureDetector;
    // Session
    public String sessionId;
    // Formatting
    public final StringBuilder formatBuilder = new StringBuilder();
    /**
     * Appends into formatBuilder. formatTime clears the builder before each use, because a
     * Formatter only appends.
     */
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    // Gesture
    public float lastTouchY;
    /**
     * Raw screen coordinates of the last down event. They are compared with getRawX/getRawY, so
     * they are not view-relative.
     */
    public float touchDownX, touchDownY;
    /**
     * Set once in onCreate from ViewConfiguration. It is the minimum movement in pixels before a
     * drag counts.
     */
    public int touchSlop;
    // Flags
    public boolean isDragging = false;
    public boolean isLongPressing = false;
    public boolean seekPending = false;
    public long lastSeekTime = 0;

    /**
     * An int 0. It is widened when passed to Math.max with longs and when compared with floats.
     */
    public static final int ZERO = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public final void onCreate() {
        // Only the window manager and touch slop are set up here. The views wait for the first
        // SHOW intent.
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public final void onDestroy() {
        // Drops every pending task and message on the main handler first, so none runs after the
        // view fields below are nulled.
        mainHandler.removeCallbacksAndMessages(null);

        // Only this service's listener is removed. The shared player is not released here.
        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }

        if (surfaceView != null) {
            // Detaches before the window is removed, so the manager's player stops targeting this
            // SurfaceView.
            VideoPlayerManager.getInstance(this).detachSurface(surfaceView);
        }

        VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
        synchronized (manager) {
            manager.isReady = false;
        }

        mainHandler.removeCallbacks(hideSpeedBoostRunnable);

        if (overlayRoot != null && windowManager != null) {
            try {
                // removeView throws if the view is not attached. Errors are swallowed so that
                // destruction always finishes.
                windowManager.removeView(overlayRoot);
            } catch (Exception ignored) {
            }
        }


        // Methods below test these fields for null, so late callbacks return early after
        // destruction.
        overlayRoot = null;
        aspectRatioLayout = null;
        surfaceView = null;
        loadingProgress = null;
        doubleTapOverlay = null;
        doubleTapIcon = null;
        doubleTapText = null;
        controlsLayout = null;
        titleText = null;
        positionText = null;
        durationText = null;
        seekBar = null;
        playPauseButton = null;
        closeButton = null;
        sizeButton = null;
        lockButton = null;
        nextButton = null;
        layoutParams = null;
        sessionId = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent is what Android passes when it restarts a sticky service. In that case
            // nothing is rebuilt and the service is not restarted again.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if ("plugin_browser.action.SHOW_FLOATING_VIDEO".equals(action)) {
            String intentSessionId = intent.getStringExtra("session_id");
            if (TextUtils.isEmpty(intentSessionId)) {
                // A SHOW intent without a session id is ignored, and the service stays alive.
                return START_STICKY;
            }
            // Validate session match
            VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
            // The request belongs to a different session. The service marks the manager not ready
            // and stops itself, and onDestroy then removes any overlay.
            if (!manager.isSameSession(intentSessionId)) {
                synchronized (manager) {
                    manager.isReady = false;
                }
                stopSelf();
                return START_STICKY;
            }
            sessionId = intentSessionId;

            // Synchronizes with the manager's state updates
            synchronized (manager) {
            }
            // The overlay is built and added only once per service instance. Later SHOW intents
            // reuse it and only rebind the player and refresh state.
            if (overlayRoot == null) {
                // Create overlay view
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with a null parent because the WindowManager becomes its parent through
                // layoutParams.
                overlayRoot = (FrameLayout) inflater.inflate(R.layout.dx, null, false);
                aspectRatioLayout = overlayRoot.findViewById(R.id.be);
                surfaceView = overlayRoot.findViewById(androidx.media3.ui.R.id.surface_view);
                loadingProgress = overlayRoot.findViewById(R.id.lk);

                doubleTapOverlay = overlayRoot.findViewById(R.id.n0);
                doubleTapIcon = overlayRoot.findViewById(R.id.i3);
                doubleTapText = overlayRoot.findViewById(R.id.t9);

                tapArea = overlayRoot.findViewById(R.id.jw);
                controlsLayout = overlayRoot.findViewById(R.id.ct);
                titleText = overlayRoot.findViewById(R.id.ul);
                positionText = overlayRoot.findViewById(R.id.sa);
                durationText = overlayRoot.findViewById(R.id.si);
                seekBar = overlayRoot.findViewById(R.id.p7);
                audioToggleIcon = overlayRoot.findViewById(R.id.hr);
                playPauseButton = overlayRoot.findViewById(R.id.i8);
                closeButton = overlayRoot.findViewById(R.id.he);
                sizeButton = overlayRoot.findViewById(R.id.hw);
                lockButton = overlayRoot.findViewById(R.id.h8);
                nextButton = overlayRoot.findViewById(R.id.hj);
                gestureDetector = new GestureDetector(this, new PlayerGestureListener(1, this));
                gestureDetector.setIsLongpressEnabled(false);
                // Setup listeners
                tintWhite(lockButton);
                tintWhite(audioToggleIcon);
                tintWhite(closeButton);
                tintWhite(sizeButton);
                tintWhite(playPauseButton);
                tintWhite(nextButton);
                tintWhite(doubleTapIcon);

                // All six buttons use one listener class and differ only by the int code. The
                // touch and seek bar listeners get this service so they can change its fields.
                tapArea.setOnClickListener(new OverlayClickListener(this, 2));
                lockButton.setOnClickListener(new OverlayClickListener(this, 3));
                nextButton.setOnClickListener(new OverlayClickListener(this, 4));
                playPauseButton.setOnClickListener(new OverlayClickListener(this, 5));
                closeButton.setOnClickListener(new OverlayClickListener(this, 0));
                sizeButton.setOnClickListener(new OverlayClickListener(this, 1));
                overlayRoot.setOnTouchListener(new MultiTouchListener(3, this));
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

                // The window is the screen width minus 8dp, and with x at 4dp this leaves 4dp on
                // each side. For example, 1080px at density 2.75 gives width 1058, x 11 and height
                // 550.
                int width = getResources().getDisplayMetrics().widthPixels
                        - Math.round(8 * getResources().getDisplayMetrics().density);

                int height = Math.round(200 * getResources().getDisplayMetrics().density);


                // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
                // FLAG_NOT_FOCUSABLE keeps key focus with the app underneath while the overlay
                // still receives touches.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        width,
                        height,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        , PixelFormat.TRANSLUCENT);
                // START|TOP gravity makes x and y offsets from the top-left corner of the screen.
                params.gravity = Gravity.START | Gravity.TOP;

                params.x = Math.round(4 * getResources().getDisplayMetrics().density);

                // The vertical offset comes from manager.currentIndex, or from manager.mode when
                // that is negative. For example, currentIndex -1 and mode 300 give y = 300.
                int index;
                synchronized (manager) {
                    index = manager.currentIndex;
                }
                if (index < 0) {
                    synchronized (manager) {
                        index = manager.mode;
                    }
                }
                params.y = index;
                layoutParams = params;
                windowManager.addView(overlayRoot, layoutParams);
            }

            RequestHelper source = manager.getCurrentSource();

            if (source != null) {
                // The source's first field must equal this session id. Its third field is used as
                // the title.
                String url = (String) source.third;
                if (TextUtils.equals((String) source.first, sessionId)) {
                    String title = url;
                    // An empty title falls back to a fixed default label.
                    titleText.setText(TextUtils.isEmpty(title) ? "视频播放" : title);

                    boolean inFullscreen;
                    synchronized (manager) {
                        inFullscreen = manager.inFullscreen;
                    }
                    // audioOnly is copied from the manager. While it is set, seekBy and
                    // togglePlayPause do nothing and the controls show only the tap area.
                    audioOnly = inFullscreen;

                    manager.attachSurface(surfaceView);

                    ExoPlayer exoPlayer = VideoPlayerManager.getInstance(this).getPlayer();
                    // The listener is re-registered only when the manager now holds a different
                    // player, so it is never added twice to the same one.
                    if (exoPlayer != null && exoPlayer != player) {
                        if (player != null) {
                            player.removeListener(playerListener);
                            player = null;
                        }
                        player = exoPlayer;
                        player.addListener(playerListener);
                    }

                    // From here, player is a local Player that shadows the field. The field stays
                    // the ExoPlayer that carries the listener.
                    Player player = manager.getPlayer();
                    if (player != null) {
                        boolean playWhenReady;
                        synchronized (manager) {
                            playWhenReady = manager.playWhenReady;
                        }
                        player.setPlayWhenReady(playWhenReady);
                    }

                    // Listener callbacks report only later changes, so the controls, progress,
                    // buffering spinner and aspect ratio are set from the player's current state
                    // here.
                    applyScreenSize();
                    refreshControls();
                    updatePlayPauseIcon();
                    updateProgress();
                    player = manager.getPlayer();
                    if (player != null) {
                        loadingProgress.setVisibility(player.getPlaybackState() == Player.STATE_BUFFERING
                                ? View.VISIBLE : View.GONE);
                        updateAspectRatio(player.getVideoSize());
                    }

                    // Removing before posting keeps at most one progress loop queued.
                    mainHandler.removeCallbacks(progressUpdateRunnable);
                    mainHandler.post(progressUpdateRunnable);

                } else {
                    // The manager's current source belongs to another session, so the overlay is
                    // closed: the manager is reset and the service stops.
                    closeOverlay();
                    return START_STICKY;
                }
            } else {
                closeOverlay();
                return START_STICKY;
            }
            if (overlayRoot != null) {
                overlayRoot.setVisibility(View.VISIBLE);
            }

            synchronized (manager) {
                // isReady becomes true only after the surface, listener and controls are all
                // bound.
                manager.isReady = true;
            }
            showControlsTemporarily();
            return START_STICKY;
        }


        if ("plugin_browser.action.HIDE_FLOATING_VIDEO".equals(action)) {
            // The overlay stays in the window manager with visibility GONE, so a later SHOW can
            // reuse it.
            hideOverlay();
            return START_STICKY;
        }
        if ("plugin_browser.action.CLOSE_FLOATING_VIDEO".equals(action)) {
            closeOverlay();
            return START_STICKY;
        }
        if ("plugin_browser.action.APPLY_SCREEN_SIZE".equals(action)) {
            // Rereads the resize setting. This does nothing if the overlay has not been built yet.
            applyScreenSize();
        }

        return START_STICKY;
    }

    /**
     * Hit-tests in screen coordinates. A null or non-visible view never matches. For example, a
     * 50x40 view at (100,200) contains (120,230) but not (150,230), because Rect.contains excludes
     * the right and bottom edges.
     */
    public static boolean isPointInside(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        int l, t;
        {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            l = loc[0];
            t = loc[1];
        }
        Rect r = new Rect(l, t, l + view.getWidth(), t + view.getHeight());
        return r.contains((int) rawX, (int) rawY);
    }

    /**
     * Leaves the window attached but hidden. Only the controls, transient and progress tasks are
     * cancelled here.
     */
    public final void hideOverlay() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
        synchronized (manager) {
            manager.isReady = false;
        }
        if (surfaceView != null) {
            VideoPlayerManager.getInstance(this).detachSurface(surfaceView);
        }

        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }

        mainHandler.removeCallbacks(hideControlsRunnable);
        mainHandler.removeCallbacks(hideTransientRunnable);
        mainHandler.removeCallbacks(progressUpdateRunnable);
        if (overlayRoot != null) {
            overlayRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Check if touch point is on any control view.
     */
    public final boolean isTouchOnControl(float x, float y) {
        // The coordinates are raw screen positions. Hidden controls never match, because
        // isPointInside rejects views that are not visible.
        return isPointInside(lockButton, x, y)
                || isPointInside(tapArea, x, y)
                || isPointInside(closeButton, x, y)
                || isPointInside(sizeButton, x, y)
                || isPointInside(nextButton, x, y)
                || isPointInside(playPauseButton, x, y)
                || isPointInside(seekBar, x, y);
    }

    /**
     * Check for vertical drag beyond the touch slop.
     */
    public final boolean isVerticalSwipe(MotionEvent event) {
        // Vertical movement must exceed the slop and also dominate horizontal movement. With a
        // slop of 24, dx 10 and dy -30 gives true, while dx 40 and dy 30 gives false.
        float dx = event.getRawX() - touchDownX;
        float dy = event.getRawY() - touchDownY;
        return Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
    }

    /**
     * Check if touch started outside the controls, no speed boost is active
     * and the finger moved vertically beyond the touch slop.
     */
    public final boolean shouldStartDrag(MotionEvent event) {
        // The down point, not the current point, decides whether the gesture began on a control.
        if (isTouchOnControl(touchDownX, touchDownY)) return false;
        if (speedBoostActive) return false;


        float dx = event.getRawX() - touchDownX;
        float dy = event.getRawY() - touchDownY;
        return Math.abs(dy) > touchSlop
                && Math.abs(dy) > Math.abs(dx);
    }

    /**
     * Hides the full controls but keeps the tap area visible. The controls-hide timer is replaced
     * by the transient task at 3000 ms.
     */
    public final void showTapArea() {
        if (controlsLayout != null) controlsLayout.setVisibility(View.GONE);
        if (tapArea != null) tapArea.setVisibility(View.VISIBLE);
        controlsShown = true;
        mainHandler.removeCallbacks(hideControlsRunnable);
        autoHideEnabled = true;
        mainHandler.removeCallbacks(hideTransientRunnable);
        mainHandler.postDelayed(hideTransientRunnable, 3000);
    }

    public final void refreshControls() {
        if (audioToggleIcon == null || tapArea == null || controlsLayout == null) return;

        // The icon is chosen between two drawables by audioOnly.
        audioToggleIcon.setImageResource(audioOnly ? R.drawable.fm : R.drawable.fv);


        if (audioOnly) {

            showTapArea();
        } else {

            if (controlsLayout != null) controlsLayout.setVisibility(View.VISIBLE);
            if (tapArea != null) tapArea.setVisibility(View.VISIBLE);
            controlsShown = true;
            autoHideEnabled = true;
            mainHandler.removeCallbacks(hideControlsRunnable);
            mainHandler.removeCallbacks(hideTransientRunnable);
            // In normal mode the full controls are shown and auto-hide after 5000 ms, and any
            // pending transient hide is dropped.
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    public final void updateProgress() {
        // Reads the manager's current player rather than the player field.
        Player player = VideoPlayerManager.getInstance(this).getPlayer();
        if (player == null || seekBar == null) return;

        long duration = player.getDuration();
        // An unknown duration is negative and shows "00:00", leaving the seek bar's maximum
        // unchanged. Values of Integer.MAX_VALUE ms or more are skipped because SeekBar takes an
        // int.
        if (duration > 0 && duration < Integer.MAX_VALUE) {
            seekBar.setMax((int) duration);
            durationText.setText(formatTime(duration));
        } else {
            durationText.setText("00:00");
        }

        long position;
        position = Math.max(ZERO, player.getCurrentPosition());

        // Progress is not written while the user presses the seek bar, so an ongoing drag is not
        // overwritten.
        if (!seekBar.isPressed() && position < Integer.MAX_VALUE) {
            seekBar.setProgress((int) position);
            positionText.setText(formatTime(position));
        }
    }

    public final void closeOverlay() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance(this);
        synchronized (manager) {
            // Resets the manager under its lock, then hides the overlay. stopSelf leads to
            // onDestroy, which removes the window.
            manager.reset();
        }
        hideOverlay();
        stopSelf();
    }

    /**
     * Unlike showDoubleTapHint, this shows the hint without scheduling it to hide.
     */
    public final void showSeekHint(String timeText, boolean isForward) {
        if (doubleTapOverlay == null) return;
        doubleTapIcon.setImageResource(isForward ? R.drawable.fo : R.drawable.fr);
        String verb = isForward ? "快进至 " : "快退至 ";
        doubleTapText.setText(verb + timeText);
        doubleTapOverlay.setVisibility(View.VISIBLE);
    }

    public final void showControlsTemporarily() {
        // In audio-only mode only the tap area is shown. Unlike refreshControls, this leaves
        // autoHideEnabled and the transient task alone.
        if (controlsLayout == null || tapArea == null) return;
        // Floating window: tap area always, controls follow audio-only setting
        if (audioOnly) {
            showTapArea();
            return;
        }


        controlsLayout.setVisibility(View.VISIBLE);

        tapArea.setVisibility(View.VISIBLE);

        controlsShown = true;

        mainHandler.removeCallbacks(hideControlsRunnable);
        mainHandler.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Hours appear only when non-zero. For example, 3,725,000 ms gives 3725 s and "1:02:05", while
     * 65,000 ms gives "01:05".
     */
    public final String formatTime(long ms) {
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds)
                    .toString();
        }
    }

    public final void updatePlayPauseIcon() {
        if (playPauseButton == null) return;
        Player player = VideoPlayerManager.getInstance(this).getPlayer();
        // A missing player counts as not playing.
        boolean isPlaying = player != null && player.isPlaying();
        playPauseButton.setImageResource(isPlaying ? R.drawable.fp
                : R.drawable.fq);
        tintWhite(playPauseButton);
    }

    /**
     * The aspect ratio is width times pixel ratio divided by height, and a pixel ratio of zero or
     * less is treated as 1. For example, 1920x1080 at 1.0 gives about 1.78. A height of 0 leaves
     * the layout unchanged.
     */
    public final void updateAspectRatio(VideoSize size) {
        if (aspectRatioLayout == null || size == null) return;
        if (size.height > 0) {
            float a = size.pixelWidthHeightRatio;
            float pixelRatio = a > ZERO ? a : 1f;
            float aspectRatio = (float) size.width * pixelRatio / (float) size.height;
            if (aspectRatio > ZERO) {
                aspectRatioLayout.setAspectRatio(aspectRatio);
                aspectRatioLayout.requestLayout();
            }
        }
    }

    /**
     * Only sends the SHOW intent. onStartCommand decides whether the session id matches the
     * manager.
     */
    public static void startFloatingVideo(AppCompatActivity activity, String sessionId) {
        Intent service = new Intent(activity, FloatingVideoOverlayService.class);
        service.setAction("plugin_browser.action.SHOW_FLOATING_VIDEO");
        service.putExtra("session_id", sessionId);
        activity.startService(service);
    }

    public final void applyScreenSize() {
        if (aspectRatioLayout == null) return;
        // The saved index picks the resize mode: 1 fills, 2 zooms, and any other value, including
        // the default 0, fits.
        int display = MMKV.defaultMMKV().decodeInt("SETTINGS_SCREEN_SIZE_INDEX", ZERO);
        if (display == 1) {
            aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (display == 2) {
            aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else {
            aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        aspectRatioLayout.requestLayout();
    }

    /**
     * Static helper that takes the service explicitly. The hide task is removed before it is
     * posted, so repeated taps restart the 2000 ms timer.
     */
    public static void showDoubleTapHint(FloatingVideoOverlayService s, boolean isForward) {
        OverlayTask r = s.hideDoubleTapRunnable;
        Handler h = s.mainHandler;
        if (s.doubleTapOverlay == null) return;
        s.doubleTapIcon.setImageResource(isForward ? R.drawable.fo : R.drawable.fr);
        // Despite its name, this holds a setting index into the string array below, defaulting to
        // 2. It must be less than the array's length.
        int durationSeconds = MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2);
        String[] labels = s.getResources().getStringArray(R.array.h);
        String dur = labels[durationSeconds];
        String verb = isForward ? "快进" : "快退";
        s.doubleTapText.setText(verb + dur);
        s.doubleTapOverlay.setVisibility(View.VISIBLE);
        h.removeCallbacks(r);
        h.postDelayed(r, 2000);
    }

    /**
     * The target is clamped to [0, duration] when the duration is known, otherwise only to 0 or
     * more. For example, duration 60000, position 55000 and +10000 gives 60000, while -70000 gives
     * 0.
     */
    public static void seekBy(FloatingVideoOverlayService s, long deltaMs) {
        if (s.audioOnly) return;
        Player player = VideoPlayerManager.getInstance(s).getPlayer();
        if (player == null) return;
        long duration = player.getDuration();
        long target = player.getCurrentPosition() + deltaMs;
        long clamped = duration > 0 ? Math.max(ZERO, Math.min(target, duration)) : Math.max(ZERO, target);
        player.seekTo(clamped);
        s.updateProgress();
        s.showControlsTemporarily();
    }

    public static void togglePlayPause(FloatingVideoOverlayService s) {
        if (s.audioOnly) return;
        Player player = VideoPlayerManager.getInstance(s).getPlayer();
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
        // Stores the resulting playWhenReady in the manager, which the next SHOW reapplies to the
        // player.
        VideoPlayerManager.getInstance(s).setPlayWhenReady(player.getPlayWhenReady());
        s.updatePlayPauseIcon();
        s.showControlsTemporarily();
    }

    public final void cancelSpeedBoostHide() {
        // Acts only while a speed-hint hide is pending, so repeated calls are harmless.
        if (!speedHintPending) return;
        speedHintPending = false;
        mainHandler.removeCallbacks(hideSpeedBoostRunnable);
    }

    public final void restoreSpeed() {
        if (!speedBoostActive) return;
        Player player = VideoPlayerManager.getInstance(this).getPlayer();
        if (player != null) {
            // Goes back to the stored playbackSpeed with pitch 1.0, then hides the shared hint
            // overlay.
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeed, 1.0f));
        }
        speedBoostActive = false;


        if (doubleTapOverlay != null) doubleTapOverlay.setVisibility(View.GONE);
    }

    public static void tintWhite(ImageView iv) {
        // A null view is ignored.
        if (iv == null) return;
        iv.setImageTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public boolean audioOnly;
    public int pendingIndex;
    public boolean isHolding;
    public boolean speedHintPending;
    /**
     * Starts true, and every show path sets it true again.
     */
    public boolean controlsShown = true;
    public boolean autoHideEnabled;
    /** Set while the seek bar is held (SeekBarListener): the controls do not auto-hide. */
    public boolean hideScheduled;
    /** Set while a speed boost is being restored; a new long-press boost waits. */
    public boolean pendingRestore;
    /** Set while another gesture owns the touch; a long-press boost waits. */
    public boolean pendingFlag;
    /**
     * Field initializers run at construction, before any lifecycle method, so this handler exists
     * even though it is declared last.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

}
