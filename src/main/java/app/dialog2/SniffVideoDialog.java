/*
 * Binds the sniffed-video dialog, a CustomDialog content view inflated from R.layout.dh. onBind
 * receives the dialog and its root view. It attaches DismissClickListener and MenuClickListener
 * handlers to the header views and fills a RecyclerView with the fragment's parseTasks. Each row
 * gets play, download and long-press copy listeners. Every listener receives this object and the
 * dialog, so it can dismiss the dialog and reach the presenter through parent.presenter.
 */
package app.dialog2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import BookMarkModels.MediaSource2;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.DialogAdapterSniffVideoItem;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public final class SniffVideoDialog extends OnBindView<CustomDialog> {

    public final WebPageFragment presenter;

    /**
     * Set in onBind and null until the dialog content has been bound.
     */
    public RecyclerView recyclerView;

    public SniffVideoDialog(WebPageFragment presenter) {
        super(R.layout.dh);
        this.presenter = presenter;
    }

    @Override
    public final void onBind(CustomDialog baseDialog, View v) {

        CustomDialog dialog = (CustomDialog) baseDialog;
        View findViewById1 = v.findViewById(R.id.vc);
        DismissClickListener onClickListener1 = new DismissClickListener(dialog, 3);
        findViewById1.setOnClickListener(onClickListener1);
        View findViewById3 = v.findViewById(R.id.s2);
        MenuClickListener onClickListener3 = new MenuClickListener(this, dialog,2);
        findViewById3.setOnClickListener(onClickListener3);
        View findViewById2 = v.findViewById(R.id.op);
        this.recyclerView = (RecyclerView) findViewById2;
        RelativeLayout findViewById4 = (RelativeLayout) v.findViewById(R.id.mp);
        DismissClickListener onClickListener4 = new DismissClickListener(dialog, 4);
        findViewById4.setOnClickListener(onClickListener4);
        WebPageFragment mvpView = this.presenter;
        BaseMvpActivity context = mvpView.getActivity();
        BaseQuickAdapter<MediaSource2, QuickViewHolder> adapter = new DialogAdapterSniffVideoItem();
        this.recyclerView.setAdapter(adapter);
        BaseMvpActivity context2 = mvpView.getActivity();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context2);
        this.recyclerView.setLayoutManager(layoutManager);
        RecyclerView recyclerView = this.recyclerView;
        // With no item animator, list updates appear without change animations.
        recyclerView.setItemAnimator(null);
        // The row child n3 plays (mode 0) and mq downloads (mode 1). The long-press listener on k8
        // copies the item.
        adapter.addOnItemChildClickListener(R.id.n3, new SniffItemClickListener(this, dialog, 0));
        adapter.addOnItemChildClickListener(R.id.mq, new SniffItemClickListener(this, dialog, 1));
        adapter.addOnItemChildLongClickListener(R.id.k8, new SniffItemLongClickListener(this, dialog));
        // Rows show the fragment's parseTasks list as it stands when the dialog is bound.
        adapter.submitList(mvpView.parseTasks);
    }
}
