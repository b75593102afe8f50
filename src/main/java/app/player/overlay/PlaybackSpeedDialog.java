/*
 * Binds the content of a custom dialog that lists labels, such as playback speeds, with one row
 * marked as current. onBind wires two views to close the dialog and fills a RecyclerView with the
 * labels. It routes a tap on a row's child view through OptionItemClickDelegate, which dismisses
 * the dialog and then calls itemClickListener with the adapter, view and position.
 */
package app.player.overlay;

import app.recycler.listener.ItemClickListener;

import app.dialog2.DismissClickListener;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterPlayVideoSpeedItem;

import java.util.ArrayList;
import java.util.Arrays;

public final class PlaybackSpeedDialog extends OnBindView<CustomDialog> {
    public final OverlayPlayerActionHostActivity activity;
    /**
     * Position the adapter marks as current; it indexes speedLabels.
     */
    public final int selectedIndex;
    public final ItemClickListener itemClickListener;
    public final String[] speedLabels;

    public PlaybackSpeedDialog(OverlayPlayerActionHostActivity activity, int selectedIndex, ItemClickListener itemClickListener, String[] speedLabels) {
        super(R.layout.d_);
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.itemClickListener = itemClickListener;
        this.speedLabels = speedLabels;
    }

    @Override
    public final void onBind(CustomDialog dialog, View view) {
        CustomDialog customDialog = (CustomDialog) dialog;
        view.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 7));
        RecyclerView rv = view.findViewById(R.id.op);
        ((RelativeLayout) view.findViewById(R.id.mp)).setOnClickListener(new DismissClickListener(customDialog, 8));

        // Rows are inflated from R.layout.d9, and the only click listener set here is on each
        // row's R.id.mh child.
        BaseQuickAdapter<String, QuickViewHolder> adapter = new DialogAdapterPlayVideoSpeedItem(this.selectedIndex, R.layout.d9);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this.activity));
        rv.setItemAnimator(null);

        adapter.addOnItemChildClickListener(R.id.mh, new OptionItemClickDelegate(this, customDialog, 0));

        // The labels are copied into a new ArrayList, so the adapter gets a resizable list that is
        // not backed by the speedLabels array.
        ArrayList<String> speedList = new ArrayList<>(Arrays.asList(this.speedLabels));
        adapter.submitList(speedList);
    }
}
