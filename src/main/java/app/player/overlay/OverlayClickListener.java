/*
 * Handles taps on the floating overlay's buttons, using the type code given at construction. Type
 * 0 opens the action host for download, 1 opens it for more, 2 toggles audio-only, 3 closes the
 * overlay, 4 hands the session to the full-screen player, and any other code toggles play/pause.
 * Except for the audio-only toggle, each action is ignored while audioOnly is set. Actions 0, 1
 * and 4 also need a non-empty sessionId.
 */
package app.player.overlay;

import app.permission.request.RequestHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.Player;

import com.xm.plugin_browser.player.FloatingVideoOverlayService;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

public final class OverlayClickListener implements View.OnClickListener {
    public final int type;
    public final FloatingVideoOverlayService service;

    public OverlayClickListener(FloatingVideoOverlayService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        int type = this.type;
        FloatingVideoOverlayService service = this.service;
        switch (type) {
            case 0:
                if (!service.audioOnly && !TextUtils.isEmpty(service.sessionId)) {
                    OverlayPlayerActionHostActivity.start(service, service.sessionId, "download");
                    service.showControlsTemporarily();
                    break;
                }
                break;
            case 1:
                if (!service.audioOnly && !TextUtils.isEmpty(service.sessionId)) {
                    OverlayPlayerActionHostActivity.start(service, service.sessionId, "more");
                    service.showControlsTemporarily();
                    break;
                }
                break;
            case 2:
                // The flag is flipped first, then the new value is copied into the manager's
                // inFullscreen under the manager's monitor, the same lock its synchronized methods
                // hold, before refreshControls redraws.
                service.audioOnly = !service.audioOnly;
                VideoPlayerManager audioManager = VideoPlayerManager.getInstance(service);
                boolean audioOnly = service.audioOnly;
                synchronized (audioManager) {
                    audioManager.inFullscreen = audioOnly;
                }
                service.refreshControls();
                break;
            case 3:
                if (!service.audioOnly) {
                    service.closeOverlay();
                }
                break;
            case 4:
                if (!service.audioOnly && !TextUtils.isEmpty(service.sessionId)) {
                    VideoPlayerManager manager = VideoPlayerManager.getInstance(service);
                    Player player = manager.getPlayer();
                    // Records whether the player is currently set to play, so attachSurface in the
                    // full-screen activity restores the same play/pause state. A null player
                    // stores false.
                    manager.setPlayWhenReady(player != null && player.getPlayWhenReady());
                    service.hideOverlay();
                    String sessionId = service.sessionId;
                    Intent intent = new Intent(service, PlayerActivity.class)
                        .putExtra("player_session_id", sessionId)
                        .putExtra("from_overlay_fullscreen", true)
                        .putExtra("force_landscape", true);
                    RequestHelper source = VideoPlayerManager.getInstance(service).getCurrentSource();
                    // Source extras are added only when the manager's current source belongs to
                    // this session, judged by its first field matching sessionId. Its second to
                    // fifth fields carry the URL, title, type and header JSON.
                    if (source != null && TextUtils.equals((String) source.first, sessionId)) {
                        intent.putExtra("video_url", (String) source.second)
                            .putExtra("video_title", (String) source.third)
                            .putExtra("video_type", (String) source.fourth)
                            .putExtra("header_json", (String) source.fifth);
                    }
                    // This flag is required because the activity is started from a Service
                    // context, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                    break;
                }
                break;
            default:
                if (!service.audioOnly) {
                    FloatingVideoOverlayService.togglePlayPause(service);
                }
                break;
        }
    }
}
