/*
 * Builds a device list dialog and starts a device search as soon as the view is bound. onBind
 * wires three dismiss buttons, a vertical RecyclerView with its adapter and a row click handler.
 * It then installs a DLanStateListener on TaskHub.hub with the same adapter and containers. Next
 * it opens a TaskSession keyed by the current time, and only if that session is active does it
 * register and start a TaskPoller repeating every 1500 ms. The outcome decides which view shows:
 * the loading container on success, the empty container on failure.
 */
package app.playback;

import app.permission.request.RequestHelper;
import app.task.TaskHub;
import app.task.TaskPoller;
import app.task.TaskPools;
import app.task.TaskSession;

import app.dlan.DLanStateListener;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterPlayVideoDLanItem;

import java.util.concurrent.ConcurrentHashMap;

public final class DLanDialog extends OnBindView<CustomDialog> {
    @Override
    public final void onBind(CustomDialog dialog, View view) {
        CustomDialog customDialog = (CustomDialog) dialog;
        // 关闭按钮
        View closeButton = view.findViewById(R.id.vc);
        // Each of the three buttons only dismisses the dialog; the indexes 1, 2 and 3 pick
        // different cases of DialogDismissListener, and every one of those calls dismiss().
        closeButton.setOnClickListener(new DialogDismissListener(customDialog, 1));
        // 关闭按钮
        View secondCloseButton = view.findViewById(R.id.vd);
        secondCloseButton.setOnClickListener(new DialogDismissListener(customDialog, 2));
        // 获取 UI 组件
        RelativeLayout loadingContainer = view.findViewById(R.id.mx);
        RelativeLayout emptyContainer = view.findViewById(R.id.o_);
        // 取消按钮
        TextView cancelButton = view.findViewById(R.id.ue);
        cancelButton.setOnClickListener(new DialogDismissListener(customDialog, 3));
        TextView refreshTextButton = view.findViewById(R.id.uf);
        // 获取 RecyclerView
        this.recyclerView = view.findViewById(R.id.op);
        // 初始化适配器
        DialogAdapterPlayVideoDLanItem adapter = new DialogAdapterPlayVideoDLanItem();
        this.recyclerView.setAdapter(adapter);
        PlayerActivity activity = this.activity;
        // 创建一个垂直的 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(layoutManager);
        // 禁用动画
        this.recyclerView.setItemAnimator(null);
        // 设置点击事件
        adapter.addOnItemChildClickListener(R.id.nd, new DeviceItemClickListener(this, loadingContainer, refreshTextButton, emptyContainer));
        RequestHelper dLanHelper = TaskPools.pool;
        // The listener receives the adapter and both containers, and is stored on TaskHub.hub; an
        // exception while storing it is swallowed, so the search below still starts.
        DLanStateListener dLanListener = new DLanStateListener(this, adapter, loadingContainer, emptyContainer);
        // 设置接口监听
        dLanHelper.getClass();
        try {
            TaskHub.hub.listener = dLanListener;
        } catch (Exception e) {
            e.getMessage();
        }
        // 开始
        RequestHelper searchHelper = TaskPools.pool;
        String str;
        boolean started = false;
        // Holding the lock on fifth makes key creation, session start and map insertion one step
        // with respect to any other block synchronized on the same object.
        synchronized (searchHelper.fifth) {
            // The key is the current epoch time in milliseconds as decimal text; two searches in
            // the same millisecond get the same key, and the later put replaces the earlier entry.
            str = "" + System.currentTimeMillis();
            try {
                TaskSession session = new TaskSession(searchHelper, str);
                TaskPoller poller = new TaskPoller();
                poller.running = true;
                poller.intervalMillis = 1500L;
                poller.task = session;
                try {
                    session.start();
                } catch (Exception e) {
                    e.getMessage();
                }
                // start() keeps a failed open() in active instead of throwing.
                if (!session.active) {
                    throw new IllegalStateException("device search did not start");
                }
                ((ConcurrentHashMap) searchHelper.second).put(str, poller);
                poller.start();
                started = true;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // A failed start shows only the empty container and returns before pendingAction is set.
        if (!started) {
            loadingContainer.setVisibility(View.INVISIBLE);
            this.recyclerView.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
            return;
        }
        // 正在搜索
        this.activity.pendingAction = str;
        loadingContainer.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        emptyContainer.setVisibility(View.INVISIBLE);
    }

    public DLanDialog(PlayerActivity activity, int layoutId, String url) {
        super(layoutId);
        this.activity = activity;
        this.url = url;
    }

    public final PlayerActivity activity;
    public final String url;
    public RecyclerView recyclerView;
}
