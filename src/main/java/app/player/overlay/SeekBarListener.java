package app.player.overlay;

import android.widget.SeekBar;

import androidx.media3.common.Player;

import com.xm.plugin_browser.player.FloatingVideoOverlayService;

/**
 * Seek bar of the floating video window (kind 0): while the thumb is held the controls do not
 * auto-hide (hideScheduled) and the position text follows the thumb; letting go seeks the shared
 * player and restarts the auto-hide timer.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FloatingVideoOverlayService service;
    public final int kind;

    public SeekBarListener(FloatingVideoOverlayService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && service.positionText != null) {
            service.positionText.setText(service.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        service.hideScheduled = true;
        service.mainHandler.removeCallbacks(service.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        service.hideScheduled = false;
        Player player = VideoPlayerManager.getInstance(service).getPlayer();
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
        service.mainHandler.postDelayed(service.hideControlsRunnable, 5000);
    }
}
