/*
 * Shows a brightness hint on PlayerActivity's shared seek-indicator overlay by setting a
 * percentage label and one of two icons, then making the overlay visible; it touches views, so it
 * has to run on the main thread.
 */
package app.playback;

import android.view.View;

import androidx.appcompat.view.menu.a00000o00000o_2;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 亮度提示更新任务：显示亮度百分比与对应图标。
 */
public final class BrightnessOverlayRunnable implements Runnable {

    public final PlayerActivity activity;
    public final float brightness;

    public BrightnessOverlayRunnable(PlayerActivity activity, float brightness) {
        this.activity = activity;
        this.brightness = brightness;
    }

    @Override
    public void run() {
        // The percentage is truncated, not rounded: 0.456 gives 45 and icon fk, while 0.5 gives 50
        // and icon fl.
        int percent = (int) (brightness * 100f);
        String label = a00000o00000o_2.a000OOo000OOo(percent, "亮度: ", "%");
        activity.seekIndicatorIcon.setImageResource(percent < 50 ? R.drawable.fk : R.drawable.fl);
        activity.seekIndicatorText.setText(label);
        activity.seekIndicatorLayout.setVisibility(View.VISIBLE);
    }
}
