/*
 * Binds the layout of the multi-window switch dialog. It wires two header clicks, attaches the
 * host fragment's shared adapter to a vertical list with left and right swipe, routes three row
 * child clicks through WebSettingsItemClickListener with codes 0 to 2, and fills the list from the
 * current window set. The adapter and pageList live on the host BrowserTopBarFragment, so they
 * outlive each showing of the dialog. SwipeCallbackHolder and the click listeners are given this
 * object so they can reach that host.
 */
package app.browser3;

import app.dialog2.MenuClickListener;
import app.dialog2.DismissClickListener;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.adapter.DialogAdapterMultiWebSwitchItem;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;

/**
 * 多窗口切换对话框的 DialogX 自定义布局绑定：列表、拖拽/滑动手势和条目点击都在此设置。
 */
public final class MultiWebSwitchDialog extends OnBindView<CustomDialog> {
    /**
     * Assigned in onBind, so it is null until the dialog's view is bound.
     */
    public RecyclerView recyclerView;
    public final BrowserTopBarFragment host;

    public MultiWebSwitchDialog(BrowserTopBarFragment host) {
        super(R.layout.d6);
        this.host = host;
    }

    @Override
    public final void onBind(CustomDialog dialog, View v) {
        CustomDialog customDialog = (CustomDialog) dialog;
        // Codes 22 and 6 are passed unchanged to the two listeners, and their meaning is decided
        // inside those listener classes.
        v.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 22));
        recyclerView = v.findViewById(R.id.op);
        ((RelativeLayout) v.findViewById(R.id.ma)).setOnClickListener(new MenuClickListener(this, customDialog, 6));

        // Both are created only when absent, so a later bind keeps the host's existing list and
        // adapter instead of replacing them.
        if (host.pageList == null) {
            host.pageList = new ArrayList<>();
        }
        if (host.switchAdapter == null) {
            BaseMvpActivity activity = host.activity;
            DialogAdapterMultiWebSwitchItem adapter = new DialogAdapterMultiWebSwitchItem();
            adapter.context = activity;
            host.switchAdapter = adapter;
        }
        recyclerView.setAdapter(host.switchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity);
        recyclerView.setLayoutManager(layoutManager);
        QuickDragAndSwipe dragAndSwipe = new QuickDragAndSwipe();
        dragAndSwipe.attachToRecyclerView(recyclerView);
        dragAndSwipe.setItemViewSwipeEnabled(true);
        // 12 = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
        dragAndSwipe.setSwipeMoveFlags(12);
        dragAndSwipe.setItemSwipeListener(new SwipeCallbackHolder(this, customDialog));
        // With no item animator, submitted lists and swiped-away rows update without
        // RecyclerView's default animations.
        recyclerView.setItemAnimator(null);

        // The third argument tells the shared listener class which child was clicked: 0 for nc, 1
        // for hn and 2 for ul. Code 0 is also what a swipe sends.
        WebSettingsItemClickListener webSettingsItemClickListener =
                new WebSettingsItemClickListener(this, customDialog, 0);
        host.switchAdapter.addOnItemChildClickListener(R.id.nc, webSettingsItemClickListener);

        host.switchAdapter.addOnItemChildClickListener(R.id.hn,
                new WebSettingsItemClickListener(this, customDialog, 1));

        host.switchAdapter.addOnItemChildClickListener(R.id.ul,
                new WebSettingsItemClickListener(this, customDialog, 2));

        // A copy of MultiWindowManager.windows is the source, so the dialog shows the current
        // window set each time it binds and removing a row does not remove the window itself.
        host.switchAdapter.submitList(new ArrayList<>(MultiWindowManager.windows));
    }
}
