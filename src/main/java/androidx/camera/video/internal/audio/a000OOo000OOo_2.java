package androidx.camera.video.internal.audio;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * The app's own UI runnable (not CameraX), picked by kind; kind 3 shows the volume the swipe set
 * (target PlayerActivity, value the stream volume) in the player's centre indicator.
 */
public final class a000OOo000OOo_2 implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public a000OOo000OOo_2(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                PlayerActivity activity = (PlayerActivity) target;
                activity.seekIndicatorIcon.setImageResource(value == 0 ? R.drawable.player_volume_off : R.drawable.player_volume);
                activity.seekIndicatorText.setText("音量: " + value);
                activity.seekIndicatorLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
