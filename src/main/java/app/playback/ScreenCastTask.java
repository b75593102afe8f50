/*
 * Runs off the main thread and sends the dialog's URL to the device stored in
 * TaskHub.hub.remoteDevice. Any exception from the cast call counts as a failure and leads to a
 * toast. On success a DeferredAction with code 5 is posted to the UI thread, and the activity's
 * pendingAction is cancelled in TaskPools.pool and then set to null.
 */
package app.playback;

import dlna.DlanDevice;

import com.bumptech.glide.a0000o00000o0;
import com.chad.library.adapter4.BaseQuickAdapter;

import app.task.TaskPools;
import app.task.TaskHub;

import app.browser.host.DeferredAction;

import app.util2.ToastUtils;

/**
 * 投屏任务实现类。
 */
public final class ScreenCastTask implements Runnable {
    public final DeviceItemClickListener host;         // 发起点击的监听器
    public final BaseQuickAdapter adapter;             // 适配器
    public final int position;                         // 点击位置

    public ScreenCastTask(DeviceItemClickListener host, BaseQuickAdapter adapter, int position) {
        this.host = host;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        DLanDialog d = host.activity;
        String url = d.url;
        boolean ret;
        try {
            ret = a0000o00000o0.a000oO000oO((DlanDevice) TaskHub.hub.remoteDevice, url);
        } catch (Exception e) {
            e.getMessage();
            ret = false;
        }
        if (ret) {
            // 投屏成功后在主线程回调
            d.activity.runOnUiThread(new DeferredAction(5, this));
            TaskPools.pool.cancel(d.activity.pendingAction);
            d.activity.pendingAction = null;
        } else {
            ToastUtils.showToast("投屏失败");
        }
    }
}
