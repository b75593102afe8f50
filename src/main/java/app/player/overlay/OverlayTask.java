/*
 * Jobs posted on the service's main handler, with the type code choosing the job. Type 0 hides the
 * double-tap hint, 1 auto-hides the controls, 2 refreshes progress and reposts itself every
 * second, 3 locks the tap area in audio-only mode, and any other code starts a long-press speed
 * boost. Each job reads and writes the service's shared flags and views on the main thread.
 */
package app.player.overlay;

import android.view.View;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.player.FloatingVideoOverlayService;

public final class OverlayTask implements Runnable {
    public final int type;
    public final FloatingVideoOverlayService service;

    public OverlayTask(FloatingVideoOverlayService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public void run() {
        int type = this.type;
        FloatingVideoOverlayService service = this.service;
        switch (type) {
            case 0:
                if (service.doubleTapOverlay != null) {
                    service.doubleTapOverlay.setVisibility(View.GONE);
                }
                break;
            case 1:
                // The controls are hidden only if they are showing and hideScheduled is clear. The
                // tap area stays visible in audio-only mode.
                if (service.controlsLayout != null && service.controlsLayout.getVisibility() == View.VISIBLE && !service.hideScheduled) {
                    service.controlsLayout.setVisibility(View.GONE);
                    if (service.tapArea != null && !service.audioOnly) {
                        service.tapArea.setVisibility(View.GONE);
                    }
                    service.controlsShown = false;
                    break;
                }
                break;
            case 2:
                service.updateProgress();
                if (service.player != null) {
                    // Reposting the same runnable creates a one-second loop that stops by itself
                    // once service.player is null. onIsPlayingChanged removes it before restarting
                    // it.
                    service.mainHandler.postDelayed(this, 1000L);
                    break;
                }
                break;
            case 3:
                if (service.audioOnly) {
                    if (service.tapArea != null) {
                        service.tapArea.setVisibility(View.GONE);
                    }
                    // In audio-only mode, auto-hide is switched off and any pending
                    // hideTransientRunnable is removed so it cannot fire later.
                    service.autoHideEnabled = false;
                    service.mainHandler.removeCallbacks(service.hideTransientRunnable);
                }
                break;
            default:
                // The pending flag is cleared first. The boost then applies only if none of
                // pendingRestore, hideScheduled or pendingFlag is set.
                service.speedHintPending = false;
                if (!service.pendingRestore && !service.hideScheduled && !service.pendingFlag) {
                    Player player = VideoPlayerManager.getInstance(service).getPlayer();
                    if (player != null) {
                        service.speedBoostActive = true;
                        // The current speed is saved in playbackSpeed before it is overwritten.
                        // The new speed is the string at the saved long-press index (index 5 if
                        // nothing is stored), parsed as a float, with pitch left at 1.0.
                        service.playbackSpeed = player.getPlaybackParameters().speed;
                        player.setPlaybackParameters(
                            new PlaybackParameters(
                                Float.parseFloat(
                                    service.getResources().getStringArray(R.array.k)[MMKV.defaultMMKV().decodeInt("SETTINGS_LONG_PRESS_NEXT_INDEX", 5)]
                                ),
                                1.0F
                            )
                        );
                        if (service.doubleTapOverlay != null) {
                            service.doubleTapIcon.setImageResource(R.drawable.fo);
                            String[] items = service.getResources().getStringArray(R.array.j);
                            int defaultSpeedIndex = MMKV.defaultMMKV().decodeInt("SETTINGS_LONG_PRESS_NEXT_INDEX", 5);
                            service.doubleTapText.setText(items[defaultSpeedIndex] + "加速中");
                            service.doubleTapOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }
}
