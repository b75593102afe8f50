/*
 * Handles a tap on an entry in the cast-device list. It stores the tapped device in the shared
 * TaskHub.hub.remoteDevice field, then starts a ScreenCastTask on a new thread. The store has to
 * happen first, because the task reads the device back from the hub and not from the adapter, and
 * it takes the URL from the dialog held in the activity field.
 */
package app.playback;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;

import dlna.DlanDevice;

import app.recycler.listener.ItemClickListener;

import app.task.TaskHub;

/**
 * 局域网投屏设备列表，点击事件回调
 */
public final class DeviceItemClickListener implements ItemClickListener {

    public final DLanDialog activity;              // 外类引用
    public final RelativeLayout layout;
    public final TextView label;
    public final RelativeLayout container;

    public DeviceItemClickListener(DLanDialog dialog, RelativeLayout layout, TextView label, RelativeLayout container) {
        this.activity = dialog;
        this.layout = layout;
        this.label = label;
        this.container = container;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // 根据位置获取设备
        DlanDevice selected = (DlanDevice) baseQuickAdapter.getItem(i);
        // 1.设置选中的设备
        try {
            TaskHub.hub.remoteDevice = selected;
        } catch (Exception e) {
            e.getMessage();
        }
        // 发起投屏
        new Thread(new ScreenCastTask(this, baseQuickAdapter, i)).start();
    }
}
