/*
 * Handles child-view clicks on rows of the sniffed media list, and dismisses the dialog first in
 * both modes. Mode 0 plays the clicked MediaSource2. Without overlay permission it launches
 * PlayerActivity with the URL, the title and the headers as JSON; with that permission it shows
 * the fragment's own video player. Any other mode downloads the item. If write-storage permission
 * is missing, it requests it first, and the created task is handed to an IndexedCallback.
 */
package app.dialog2;

import android.provider.Settings;
import android.view.View;

import app.callback.IndexedCallback;
import app.permission.options.PermissionOptions;
import app.permission.request.RequestHelper;
import app.permissions.cache.PermissionCache;
import app.socket.CommonUtils;
import app.util2.AppUtils;

import BookMarkModels.MediaSource2;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public final class SniffItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 0 plays the row's media, and any other value downloads it.
     */
    public final int mode;
    public final SniffVideoDialog parent;
    public final CustomDialog dialog;

    public SniffItemClickListener(SniffVideoDialog parent, CustomDialog dialog, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode){
            case 0:{
                // The dialog closes before the item is checked, so it is gone even when the click
                // then does nothing.
                dialog.dismiss();
                WebPageFragment mvpView = this.parent.presenter;
                MediaSource2 mediaSource = (MediaSource2) adapter.getItem(position);

                // A missing item or a detached fragment ends the click silently.
                if (mediaSource == null || mvpView.getActivity() == null) {
                    return;
                }
                BaseMvpActivity activity = mvpView.getActivity();

                boolean hasFloatPermission = activity != null && Settings.canDrawOverlays(activity);

                if (!hasFloatPermission) {

                    // The headers map travels to the player as a JSON string built by
                    // AppUtils.toJsonString.
                    PlayerActivity.launch(mvpView.getActivity(), mediaSource.url, mediaSource.title, AppUtils.toJsonString(mediaSource.headers));
                    return;
                }
                // 这里走进来的都是有悬浮窗权限的情况
                mvpView.showVideoPlayer(mvpView.buildParseInfo(mediaSource));
            }
            break;
            default:{
                dialog.dismiss();
                String videoUrl = ((MediaSource2) adapter.getItem(position)).url;
                String title1 = ((MediaSource2) adapter.getItem(position)).fileName;
                WebPageFragment presenter = parent.presenter;
                // The fragment's isSiteAllowed string field is passed as the first title argument
                // of the download task.
                String title0 = presenter.isSiteAllowed;
                BaseMvpActivity context0 = presenter.getActivity();
                // One callback serves both paths, so the task result reaches the same place
                // whether or not a permission prompt appears.
                IndexedCallback callback = new IndexedCallback(13, this);
                String headers = AppUtils.toJsonString(((MediaSource2) adapter.getItem(position)).headers);
                if (!PermissionCache.writeExternalStoragePermission().isGranted(context0)) {
                    // 没有存储权限时先申请，授权后再创建下载任务
                    RequestHelper requestHelper = new RequestHelper(context0);
                    requestHelper.addPermission(PermissionCache.writeExternalStoragePermission());
                    requestHelper.first = new PermissionOptions();
                    // The second RequestHelper carries the URL, titles, headers and callback, so
                    // the download can be created with the same arguments once permission is
                    // granted.
                    requestHelper.requestPermissions(new RequestHelper(context0, videoUrl, title0, title1, headers, callback));
                } else {
                    // Permission is already held, so the task is created at once and its result
                    // goes straight to the callback.
                    callback.onResult(CommonUtils.createDownloadTask(videoUrl, title0, title1, headers));
                }
            }break;
        }
    }
}
