/*
 * Handles the confirm button of several dialogs and picks the action from the int type given at
 * construction. Each branch first dismisses the dialog. It then reads input1 and input2, whose
 * runtime types depend on type, and hands the work to FragmentPresenter.toObservable or to a
 * presenter subscription. The listener field must be the binder class that matches the branch,
 * because each branch casts it to reach its owning screen. Type 0 starts a custom URL download, 1
 * saves shared bitmaps once write-storage permission is held, 2 saves a script, and any other
 * value edits a quick-navigation entry.
 */
package browser.download.actions;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import app.zenlavel.ScriptSaver;

import app.util2.AppUtils;

import app.permission.options.PermissionOptions;

import app.browser.main.BrowserTask;

import app.browser.dialog.DialogContentBinder;

import app.browser3.SettingsActions;
import app.browser3.ShareDialog;
import app.browser3.BrowserTopBarFragment;

import app.script.list.ScriptSaveDialog;

import app.homepage.PageEditFragment;

import app.dialog2.DialogBindView;

import model.EventEntry;

import app.mvp.base.FragmentPresenter;

import app.permission.request.RequestHelper;

import app.permissions.cache.PermissionCache;

import callbacks.WritePermissionListener;

import task.ActivityRunnable;

import app.mvp.view.ActivityView;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 takes the default branch.
     */
    public final int type;
    public final OnBindView listener;
    public final CustomDialog dialog;
    /**
     * The runtime types depend on type: EditTexts for 0, 2 and the default branch, and a Bitmap[]
     * plus a String for 1.
     */
    public final Object input1;
    public final Object input2;

    public DialogButtonClickListener(OnBindView listener, CustomDialog dialog, Object input1,
            Object input2, int type) {
        this.type = type;

        this.listener = listener;
        this.dialog = dialog;

        this.input1 = input1;
        this.input2 = input2;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                // 自定义网址下载弹窗- 下载按钮被点击
                this.dialog.dismiss();
                // Requires listener to be a DialogContentBinder whose target is a
                // DownloadListFragment, and whose view is the download-list activity; otherwise
                // these casts throw ClassCastException.
                ActivityRef activityRef = (ActivityRef) (
                        (DownloadListFragment) ((DialogContentBinder) this.listener).target).view;
                String filePath = ((EditText) this.input1).getText().toString();
                String url = ((EditText) this.input2).getText().toString();
                MainDownloadListActivity downloadActivity = (MainDownloadListActivity) activityRef;

                // Both fields must be non-empty, but nothing is trimmed here, so a field holding
                // only spaces still passes; only then is the BrowserTask built and queued.
                if (!TextUtils.isEmpty(filePath) && (!TextUtils.isEmpty(url))) {
                    // 新建下载任务并启动
                    FragmentPresenter.toObservable(
                            new BrowserTask(downloadActivity, url, filePath, 15));
                } else {
                    // 输入为空警告
                    AppUtils.showToast(
                            downloadActivity.getResources().getString(R.string.ns));
                }
                break;
            }
            case 1: {
                this.dialog.dismiss();
                BrowserTopBarFragment topBar = ((ShareDialog) this.listener).topBarFragment;
                BaseMvpActivity hostActivity = topBar.activity;
                // If write permission is missing, no ActivityRunnable is queued on this click; the
                // request carries this same listener inside WritePermissionListener.
                if (!PermissionCache.writeExternalStoragePermission()
                        .isGranted(hostActivity)) {
                    // 请求用户授权写入储存
                    BaseMvpActivity requestActivity = topBar.activity;
                    RequestHelper requestHelper =
                            new RequestHelper(requestActivity);
                    requestHelper.addPermission(PermissionCache.writeExternalStoragePermission());
                    requestHelper.first = new PermissionOptions();
                    requestHelper.requestPermissions(new WritePermissionListener(27, this));
                } else {
                    // Type 1 requires input1 to be a Bitmap[] and input2 a String; both are passed
                    // to ActivityRunnable together with the top bar.
                    Bitmap[] arr_bitmap = (Bitmap[]) this.input1;
                    String input2 = (String) this.input2;
                    FragmentPresenter.toObservable(new ActivityRunnable(topBar, arr_bitmap,
                            input2));
                }
                break;
            }
            case 2: {
                // 脚本管理弹窗 - 确认保存按钮被点击
                this.dialog.dismiss();

                ScriptSaveDialog scriptSave = (ScriptSaveDialog)this.listener;

                MainScriptListActivity activity = scriptSave.activity;
                String scriptFileUrl = scriptSave.scriptUrl;
                String scriptContent = scriptSave.scriptContent;
                // Unlike the download branch, name and description are trimmed here, so
                // surrounding spaces never reach ScriptSaver; no emptiness check is made.
                String scriptFileName = ((EditText) this.input1).getText().toString().trim();
                String scriptDesc = ((EditText) this.input2).getText().toString().trim();

                // generateNamespace derives the subdirectory from the activity; it is passed along
                // with the script URL and content stored on the ScriptSaveDialog.
                String nsSubDir = MainScriptListActivity.generateNamespace(activity);

                FragmentPresenter.toObservable(new ScriptSaver(
                        activity,
                        scriptFileName,
                        scriptDesc,
                        nsSubDir,
                        scriptFileUrl,
                        scriptContent));
                break;
            }
            default: {
                // 快捷导航网址编辑弹窗 - 确认按钮被点击
                this.dialog.dismiss();
                DialogBindView dialogBinder = (DialogBindView) this.listener;
                // The payload must be an EventEntry; it is updated in place with the untrimmed
                // name and URL before the page editor handles the back press.
                EventEntry eventEntry = (EventEntry) dialogBinder.payload;
                EditText nameText = (EditText) this.input1;
                eventEntry.fileName = nameText.getText().toString();
                EditText urlText = (EditText) this.input2;
                eventEntry.sourceUrl = urlText.getText().toString();
                PageEditFragment pageEditFragment = (PageEditFragment) dialogBinder.owner;
                pageEditFragment.handleBackPress();
                MainPageDefaultHomeFragment homeFragmentView = (MainPageDefaultHomeFragment) ((ActivityView) pageEditFragment.fragment);
                String newName = nameText.getText().toString();
                String newUrl = urlText.getText().toString();
                // The presenter's fields are set to the entry uid, the new name and the new URL
                // before subscribeTo runs SettingsActions(12) on the home fragment's
                // compositeDisposable.
                FragmentPresenter presenter = homeFragmentView.homeTaskD;
                presenter.fragment = eventEntry.uid;
                presenter.subscription = newName;
                presenter.disposable = newUrl;
                presenter.subscribeTo(new SettingsActions(12), homeFragmentView.compositeDisposable);
                break;
            }
        }
    }
}
