/*
 * Long-press on a sniffed media row: closes the dialog, copies the item's title and URL to the
 * clipboard through AppUtils, and shows a toast with the R.string.ml text.
 */
package app.dialog2;

import android.view.View;
import app.util2.AppUtils;

import BookMarkModels.MediaSource2;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;

public final class SniffItemLongClickListener implements BaseQuickAdapter.OnItemChildLongClickListener {

    public final SniffVideoDialog parent;
    public final CustomDialog dialog;

    public SniffItemLongClickListener(SniffVideoDialog parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        WebPageFragment presenter = this.parent.presenter;
        AppUtils.copyToClipboard(presenter.getActivity(), ((MediaSource2) adapter.getItem(position)).title, ((MediaSource2) adapter.getItem(position)).url);
        presenter.getActivity();
        AppUtils.showToast(presenter.getActivity().getResources().getString(R.string.ml));
        // Returning true marks the long click as handled.
        return true;
    }
}
