/*
 * Relays ExoPlayer events to the floating overlay service. Each callback reads shared service
 * fields and calls the service's refresh methods, so the overlay's spinner, play/pause icon,
 * progress and aspect ratio follow the player. Ended playback restarts from zero, and a playback
 * error closes the overlay after showing a toast.
 */
package app.player.overlay;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.xm.plugin_browser.player.FloatingVideoOverlayService;

import app.util2.AppUtils;

public final class FloatingPlayerListener implements Player.Listener {
    public final FloatingVideoOverlayService service;

    public FloatingPlayerListener(FloatingVideoOverlayService service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        FloatingVideoOverlayService service = this.service;
        // The spinner may not be inflated yet, hence the null check. State 2 is
        // Player.STATE_BUFFERING, so the spinner shows only while buffering.
        if (service.loadingProgress != null) {
            service.loadingProgress.setVisibility(i == 2 ? View.VISIBLE : View.GONE);
        }
        // On end, playback loops: it seeks to 0 and resumes, and stores playWhenReady true in the
        // manager so a later attachSurface keeps playing.
        if (i == Player.STATE_ENDED) {
            Player player = VideoPlayerManager.getInstance(service).getPlayer();
            if (player != null) {
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                VideoPlayerManager.getInstance(service).setPlayWhenReady(true);
            }
        }
        service.updatePlayPauseIcon();
        service.updateProgress();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        FloatingVideoOverlayService service = this.service;
        service.updatePlayPauseIcon();
        if (isPlaying) {
            // The runnable is removed before it is posted, so repeated true events leave a single
            // progress loop instead of stacking several.
            service.mainHandler.removeCallbacks(service.progressUpdateRunnable);
            service.mainHandler.post(service.progressUpdateRunnable);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        FloatingVideoOverlayService service = this.service;
        VideoPlayerManager.getInstance(service).getCurrentSource();
        
        int errorCode = error.errorCode;
        String errorName = error.getErrorCodeName();
        String errorMsg = error.getMessage();
        String detail = error.getCause() != null ? error.getCause().toString() : "";
        
        // The toast shows the error code name, and the overlay is then closed rather than retried.
        AppUtils.showToast("播放错误: " + errorName);
        service.closeOverlay();
    }


    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        FloatingVideoOverlayService service = this.service;
        service.updateAspectRatio(videoSize);
    }
}
