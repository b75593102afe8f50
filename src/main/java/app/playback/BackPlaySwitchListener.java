/*
 * Toggles a check box when its row is tapped and saves the new state as a boolean in the default
 * MMKV store under the background-play key, which PlayerSettingsDialog reads back, with false as
 * the default, when it binds the box.
 */
package app.playback;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.mmkv.MMKV;

/**
 * 后台播放开关点击监听器：点击切换 CheckBox，并持久化后台播放开关到 MMKV。
 */
public final class BackPlaySwitchListener implements View.OnClickListener {

    public final int action;
    public final CheckBox checkBox;

    public BackPlaySwitchListener(CheckBox checkBox, int action) {
        this.action = action;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            default:
            case 0: {
                // The new state is the negation of what the box shows now, and the same value goes
                // to both the box and the store, so they match after each click.
                boolean checked = !checkBox.isChecked();
                checkBox.setChecked(checked);
                MMKV.defaultMMKV().encode("SETTINGS_PLAY_VIDEO_BACK_PLAY", checked);
                break;
            }
            case 1: {
                boolean checked = !checkBox.isChecked();
                checkBox.setChecked(checked);
                MMKV.defaultMMKV().encode("SETTINGS_PLAY_VIDEO_BACK_PLAY", checked);
                break;
            }
        }
    }
}
