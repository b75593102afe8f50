/*
 * Saves the tapped list position to MMKV under one of three settings keys, chosen by the type
 * code: 0 is the auto floating play mode, 1 the long-press index, and anything else the double-tap
 * index. The stored position is later read back as an array index, as OverlayTask does for the
 * long-press key.
 */
package app.player.overlay;

import app.recycler.listener.ItemClickListener;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.tencent.mmkv.MMKV;

public final class SettingsItemClickListener implements ItemClickListener {
    public final int type;

    public SettingsItemClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            case 0:
                MMKV.defaultMMKV().encode("SETTINGS_AUTO_FLOATING_PLAY_MODE", position);
                break;
            case 1:
                MMKV.defaultMMKV().encode("SETTINGS_LONG_PRESS_NEXT_INDEX", position);
                break;
            default:
                MMKV.defaultMMKV().encode("SETTINGS_DOUBLE_TAP_NEXT_INDEX", position);
                break;
        }
    }
}
