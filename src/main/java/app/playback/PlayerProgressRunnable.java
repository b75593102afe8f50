/*
 * Runs one of four timed tasks on a PlayerActivity, picked by the action code: 0 hides the
 * seek-indicator overlay, 1 refreshes the progress bar and time label, 2 hides the controls
 * overlay, and any other value finishes the activity unless it was resumed.
 */
package app.playback;

import android.view.View;

import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 播放器定时任务：按 action 隐藏提示层、每秒刷新播放进度、隐藏控制层或结束页面。
 */
public final class PlayerProgressRunnable implements Runnable {

    public final int action;
    public final PlayerActivity activity;

    public PlayerProgressRunnable(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                activity.seekIndicatorLayout.setVisibility(View.GONE);
                return;
            case 1:
                PlayerActivity playerActivity = activity;
                if (playerActivity.player != null && playerActivity.player.isPlaying()) {
                    long currentMs = playerActivity.player.getCurrentPosition();
                    playerActivity.seekBar.setProgress((int) currentMs);
                    playerActivity.positionText.setText(playerActivity.formatTime(currentMs));
                }
                // It reposts itself every second even when paused or with no player, so the loop
                // keeps ticking until the runnable is removed from the handler; only ticks during
                // playback move the bar.
                playerActivity.handler.postDelayed(this, 1000L);
                return;
            case 2:
                // Checking the flag first makes repeated hides harmless and keeps controlsVisible
                // in step with the overlay.
                if (activity.controlsVisible) {
                    activity.controlsOverlay.setVisibility(View.GONE);
                    activity.controlsVisible = false;
                    return;
                }
                return;
            default:
                if (!activity.wasResumed) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
