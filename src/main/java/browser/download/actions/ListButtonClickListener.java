/*
 * Handles the two buttons of the download-list screen: type 0 closes the host activity, and any
 * other type opens a custom dialog, bound to the owning fragment, for entering a download.
 */
package browser.download.actions;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;

import app.browser.dialog.DialogContentBinder;

public final class ListButtonClickListener implements View.OnClickListener {
    public final int type;
    public final DownloadListFragment owner;

    public ListButtonClickListener(DownloadListFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                // 返回按钮
                ((MainDownloadListActivity) (owner.view)).finish();
                break;
            }
            default: {
                // 下载按钮（显示自定义弹窗）
                DownloadListFragment owner1 = this.owner;
                // Case 0 of DialogButtonClickListener expects this binder's target to be a
                // DownloadListFragment, and it uses that to reach the activity when the download
                // is confirmed.
                CustomDialog dialog = CustomDialog
                        .build(new DialogContentBinder(owner1));
                dialog.setMaskColor(owner1.activity.getResources()
                        .getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.q);
                dialog.setExitAnimResId(R.anim.r);
                dialog.show(owner1.activity);
                break;
            }
        }
    }
}
