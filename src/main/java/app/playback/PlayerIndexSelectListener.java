/*
 * Receives the row position picked in an option list and applies it to one PlayerActivity setting
 * chosen by the action code: 0 or 1 sets the long-press index, 2 or 3 the double-tap index, 4 the
 * screen-size index, and 5 or any other value the playback speed. The first three store the
 * position in the activity field and persist it as an int in the default MMKV store, so it
 * survives restarts.
 */
package app.playback;

import app.recycler.listener.ItemClickListener;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 选项列表项点击监听器：把用户选择的下标写回 PlayerActivity 对应字段并持久化到 MMKV，或交给 PlayerActivity 处理。
 */
public final class PlayerIndexSelectListener implements ItemClickListener {

    public final int action;
    public final PlayerActivity activity;

    public PlayerIndexSelectListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter listAdapter, View itemView, int pos) {
        switch (action) {
            case 0:
                activity.longPressIndex = pos;
                MMKV.defaultMMKV().encode("SETTINGS_LONG_PRESS_NEXT_INDEX", pos);
                return;
            case 1:
                activity.longPressIndex = pos;
                MMKV.defaultMMKV().encode("SETTINGS_LONG_PRESS_NEXT_INDEX", pos);
                return;
            case 2:
                activity.doubleTapIndex = pos;
                MMKV.defaultMMKV().encode("SETTINGS_DOUBLE_TAP_NEXT_INDEX", pos);
                return;
            case 3:
                activity.doubleTapIndex = pos;
                MMKV.defaultMMKV().encode("SETTINGS_DOUBLE_TAP_NEXT_INDEX", pos);
                return;
            case 4:
                activity.screenSizeIndex = pos;
                MMKV.defaultMMKV().encode("SETTINGS_SCREEN_SIZE_INDEX", pos);
                // Only the screen size is applied here; the two gesture indexes are just stored.
                activity.applyResizeMode();
                return;
            case 5:
                // The raw position goes to the static helper; no field or key is written by this
                // class for speed.
                PlayerActivity.applyPlaybackSpeedFromIndex(activity, pos);
                return;
            default:
                PlayerActivity.applyPlaybackSpeedFromIndex(activity, pos);
                return;
        }
    }
}
