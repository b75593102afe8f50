/*
 * Binds the second variant of the option list dialog, built from the same parts as
 * PlaybackSpeedDialog but on its own layout. The speeds strings fill a
 * DialogAdapterPlayVideoSpeedItem created with speedIndex. Both the close and the cancel button go
 * through DismissClickListener, and row child clicks reach an OptionItemClickDelegate with code 1
 * instead of 2.
 */
package app.playback;

import app.recycler.listener.ItemClickListener;

import app.dialog2.DismissClickListener;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterPlayVideoSpeedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.player.overlay.OptionItemClickDelegate;

public final class PlaybackSpeedListDialog extends OnBindView<CustomDialog> {

    @Override
    public final void onBind(CustomDialog dialog, View view) {
        CustomDialog customDialog = (CustomDialog) dialog;
        // 关闭按钮
        View closeButton = view.findViewById(R.id.vc);
        // Close and cancel use DismissClickListener codes 27 and 28, the two buttons' only
        // difference from each other here.
        closeButton.setOnClickListener(new DismissClickListener(customDialog, 27));
        // 获取 RecyclerView
        this.recyclerView = view.findViewById(R.id.op);
        // 获取取消按钮
        RelativeLayout cancelButton = view.findViewById(R.id.mp);
        cancelButton.setOnClickListener(new DismissClickListener(customDialog, 28));
        // 初始化适配器
        DialogAdapterPlayVideoSpeedItem adapter = new DialogAdapterPlayVideoSpeedItem(this.speedIndex);
        this.recyclerView.setAdapter(adapter);
        // 设置线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        // 禁用动画
        this.recyclerView.setItemAnimator(null);
        // 设置点击事件
        adapter.addOnItemChildClickListener(R.id.mh, new OptionItemClickDelegate(this, customDialog, 1));
        // 提交数据
        List<String> itemList = new ArrayList<String>(Arrays.asList(this.speeds));
        adapter.submitList(itemList);
    }

    /**
     * The layout is fixed here; the caller provides only the data and the callback.
     */
    public PlaybackSpeedListDialog(PlayerActivity activity, int speedIndex, ItemClickListener callback, String[] speeds) {
        super(R.layout.d1);
        this.activity = activity;
        this.speedIndex = speedIndex;
        this.callback = callback;
        this.speeds = speeds;
    }

    public final PlayerActivity activity;
    public final int speedIndex;
    public final ItemClickListener callback;
    public final String[] speeds;
    public RecyclerView recyclerView;
}
