/*
 * Applies a choice picked from one of the overlay player's option lists. Action 0 treats the
 * clicked position as a screen-size index, saves it to MMKV and starts FloatingVideoOverlayService
 * with the apply-screen-size action. Any other action reads the speed at that position and sets it
 * on the activity's player, if one exists.
 */
package app.player.overlay;

import app.recycler.listener.ItemClickListener;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.player.FloatingVideoOverlayService;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;

public final class OverlayOptionClickListener implements ItemClickListener {
    public final int action;
    public final OverlayPlayerActionHostActivity activity;

    public OverlayOptionClickListener(OverlayPlayerActionHostActivity overlayPlayerActionHostActivity, int i) {
        this.action = i;
        this.activity = overlayPlayerActionHostActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.action) {
            case 0:
                int defaultIndex = OverlayPlayerActionHostActivity.DEFAULT_INDEX;
                // The index is saved before the service starts, under the same key that
                // OverlaySettingsClickListener reads to preselect the screen-size list.
                MMKV.defaultMMKV().encode("SETTINGS_SCREEN_SIZE_INDEX", i);
                int overlayZero = FloatingVideoOverlayService.ZERO;
                Intent problemView = new Intent(this.activity, FloatingVideoOverlayService.class);
                problemView.setAction("plugin_browser.action.APPLY_SCREEN_SIZE");
                this.activity.startService(problemView);
                break;
            default:
                int defaultSpeedIndex = OverlayPlayerActionHostActivity.DEFAULT_INDEX;
                // Position i indexes R.array.n, but the speed list on screen is built from
                // R.array.m, so both arrays must keep the same order and length. An entry such as
                // "1.5" gives speed 1.5 with pitch 1.0, and a non-numeric entry throws
                // NumberFormatException.
                float parseFloat = Float.parseFloat(this.activity.getResources().getStringArray(R.array.n)[i]);
                Player player = this.activity.player;
                if (player != null) {
                    player.setPlaybackParameters(new PlaybackParameters(parseFloat, 1.0f));
                    break;
                }
                break;
        }
    }
}
