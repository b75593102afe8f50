/*
 * Dispatches taps on the player's control buttons by an action code fixed at construction: 0
 * toggles play and pause and refreshes its icon, 1 and 2 toggle orientation, 3 and 4 request
 * picture-in-picture, and 5 or any other value toggles the control lock. Toggling play or the lock
 * restarts the auto-hide timer through scheduleHideControls.
 */
package app.playback;

import android.view.View;

import androidx.media3.common.Player;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 播放器控制按钮点击监听器：根据 action 分派到 PlayerActivity 对应控制逻辑。
 */
public final class PlayerControlClickListener implements View.OnClickListener {

    public final int action;
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                if (activity.player.isPlaying()) {
                    activity.player.pause();
                } else {
                    activity.player.play();
                }
                activity.onPlayPauseToggled();
                // The icon check uses playWhenReady, not isPlaying, so right after play() the
                // pause icon shows even if playback has not actually started yet, for example
                // while buffering.
                Player currentPlayer = activity.player;
                // 正在播放且未结束时显示暂停图标，否则显示播放图标
                if (currentPlayer != null && currentPlayer.getPlayWhenReady()
                        && activity.player.getPlaybackState() != Player.STATE_ENDED) {
                    activity.playPauseButton.setImageResource(R.drawable.fp);
                } else {
                    activity.playPauseButton.setImageResource(R.drawable.fq);
                }
                activity.scheduleHideControls();
                break;
            case 1:
                activity.toggleOrientation();
                break;
            case 2:
                activity.toggleOrientation();
                break;
            case 3:
                activity.requestPictureInPicture();
                break;
            case 4:
                activity.requestPictureInPicture();
                break;
            case 5:
                // The flag is flipped before updateLockButton so the button draws the new lock
                // state.
                activity.isLocked = !activity.isLocked;
                activity.updateLockButton();
                activity.scheduleHideControls();
                break;
            default:
                activity.isLocked = !activity.isLocked;
                activity.updateLockButton();
                activity.scheduleHideControls();
                break;
        }
    }
}
