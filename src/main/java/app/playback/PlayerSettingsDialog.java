/*
 * Binds the player settings dialog for PlayerActivity. The constructor picks the layout from mode,
 * d0 for 1 and cz for anything else; onBind then wires each row to a click listener and fills its
 * label from the activity's current indexes. Mode 0 routes the menu rows to
 * DialogMenuClickListener, while every other mode routes them to PlayerDialogOptionListener and
 * also shows a screen-size row. Both paths preload the background-play check box from MMKV and
 * hand it to BackPlaySwitchListener.
 */
package app.playback;

import app.dialog2.DismissClickListener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 播放设置弹窗：展示播放器当前各项设置并绑定点击入口。
 */
public final class PlayerSettingsDialog extends OnBindView<CustomDialog> {

    public final int mode;
    public final PlayerActivity activity;

    public PlayerSettingsDialog(PlayerActivity activity, int mode) {
        // The layout is fixed here, before onBind runs, so mode decides both layout and branch: 0
        // gets cz with the first branch, 1 gets d0 with the default branch.
        super(mode == 1 ? R.layout.d0 : R.layout.cz);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        switch (mode) {
            case 0: {
                // Each label is taken from a string array at the matching activity index, so
                // speedIndex 2 shows element 2 of array m; an index outside its array throws
                // ArrayIndexOutOfBoundsException.
                CustomDialog customDialog = (CustomDialog) dialog;
                // The view vc and the row mp both get a DismissClickListener, with action codes 23
                // and 24 here and 25 and 26 in the other branch.
                v.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 23));
                ((RelativeLayout) v.findViewById(R.id.mp)).setOnClickListener(new DismissClickListener(customDialog, 24));
                ((RelativeLayout) v.findViewById(R.id.n6))
                        .setOnClickListener(new DialogMenuClickListener(this, customDialog, 0));
                ((RelativeLayout) v.findViewById(R.id.n_))
                        .setOnClickListener(new DialogMenuClickListener(this, customDialog, 1));
                ((TextView) v.findViewById(R.id.t7))
                        .setText(activity.getResources().getStringArray(R.array.m)[activity.speedIndex]);
                ((RelativeLayout) v.findViewById(R.id.n8))
                        .setOnClickListener(new DialogMenuClickListener(this, customDialog, 2));
                ((TextView) v.findViewById(R.id.t5))
                        .setText(activity.getResources().getStringArray(R.array.h)[activity.doubleTapIndex]);
                ((RelativeLayout) v.findViewById(R.id.n7))
                        .setOnClickListener(new DialogMenuClickListener(this, customDialog, 3));
                ((TextView) v.findViewById(R.id.t4))
                        .setText(activity.getResources().getStringArray(R.array.j)[activity.longPressIndex]);
                // The box starts from the stored background-play flag, false when nothing is
                // saved, so it shows what BackPlaySwitchListener last wrote.
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                cb.setChecked(MMKV.defaultMMKV().decodeBool("SETTINGS_PLAY_VIDEO_BACK_PLAY", false));
                ((RelativeLayout) v.findViewById(R.id.me)).setOnClickListener(new BackPlaySwitchListener(cb, 0));
                return;
            }
            default: {
                // Binds the same rows as mode 0 plus the screen-size row n9, whose label reads
                // screenSizeIndex from array l and whose taps open that list through action 4.
                CustomDialog customDialog = (CustomDialog) dialog;
                v.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 25));
                ((RelativeLayout) v.findViewById(R.id.mp)).setOnClickListener(new DismissClickListener(customDialog, 26));
                ((RelativeLayout) v.findViewById(R.id.n6))
                        .setOnClickListener(new PlayerDialogOptionListener(this, customDialog, 0));
                ((RelativeLayout) v.findViewById(R.id.n_))
                        .setOnClickListener(new PlayerDialogOptionListener(this, customDialog, 1));
                ((TextView) v.findViewById(R.id.t7))
                        .setText(activity.getResources().getStringArray(R.array.m)[activity.speedIndex]);
                ((RelativeLayout) v.findViewById(R.id.n8))
                        .setOnClickListener(new PlayerDialogOptionListener(this, customDialog, 2));
                ((TextView) v.findViewById(R.id.t5))
                        .setText(activity.getResources().getStringArray(R.array.h)[activity.doubleTapIndex]);
                ((RelativeLayout) v.findViewById(R.id.n7))
                        .setOnClickListener(new PlayerDialogOptionListener(this, customDialog, 3));
                ((TextView) v.findViewById(R.id.t4))
                        .setText(activity.getResources().getStringArray(R.array.j)[activity.longPressIndex]);
                ((RelativeLayout) v.findViewById(R.id.n9))
                        .setOnClickListener(new PlayerDialogOptionListener(this, customDialog, 4));
                ((TextView) v.findViewById(R.id.t6))
                        .setText(activity.getResources().getStringArray(R.array.l)[activity.screenSizeIndex]);
                // BackPlaySwitchListener gets action 1 here and 0 above; both actions flip the box
                // and save the flag the same way.
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                cb.setChecked(MMKV.defaultMMKV().decodeBool("SETTINGS_PLAY_VIDEO_BACK_PLAY", false));
                ((RelativeLayout) v.findViewById(R.id.me)).setOnClickListener(new BackPlaySwitchListener(cb, 1));
                return;
            }
        }
    }
}
