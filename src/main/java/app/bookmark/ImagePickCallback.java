/*
 * Takes the image list returned after an icon pick, turns its first Uri into a local file path,
 * and starts a two-step chain of CacheDispatcher objects whose final target is this object.
 * Results come back through deliver, where type chooses between a toast with an event post and a
 * full refresh of the bookmark fragment. Path failures and copy failures both show toast jr.
 */
package app.bookmark;

import android.net.Uri;
import android.text.TextUtils;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import java.io.File;
import java.util.List;

import app.util2.AppUtils;

import app.model3.EmptyMarker;

import app.browser5.ListCallback;

import app.browser.main3.ResultSink;
import app.browser.main3.MultiTaskDispatcher;

import app.cachehelper.CacheDispatcher;

public final class ImagePickCallback implements ListCallback, ResultSink {

    /**
     * Selects the deliver branch: 1 shows a toast and posts an event, and any other value
     * refreshes the list.
     */
    public final int type;
    public final MainBookMarkActivity activity;

    public ImagePickCallback(MainBookMarkActivity mainBookMarkActivity, int i) {
        this.type = i;
        this.activity = mainBookMarkActivity;
    }

    private final void emptyAction() {
    }

    private final void emptyCallback() {
    }

    @Override
    public final void deliver(Object obj) {
        MainBookMarkActivity mainBookMarkActivity = this.activity;
        switch (this.type) {
            case 1:
                // The delivered Boolean is cast but its value does not change the outcome.
                Boolean success = (Boolean) obj;
                int[] palette = MainBookMarkActivity.palette;
                AppUtils.showToast(mainBookMarkActivity.getResources().getString(R.string.k1));
                MultiTaskDispatcher.getInstance().handleEvent(new EmptyMarker());
                return;
            default:
                Boolean result = (Boolean) obj;
                // This branch marks the fragment for a full refresh, resets its mode to 0, reloads
                // the current folder and then reapplies the stored search keyword.
                BookmarkManageFragment bookmarkManageFragment = (BookmarkManageFragment) ((BookMarkHost) mainBookMarkActivity.mvpView);
                bookmarkManageFragment.needsFullRefresh = true;
                bookmarkManageFragment.setMode(0);
                mainBookMarkActivity.loadFolder(mainBookMarkActivity.currentFolderId, true);
                mainBookMarkActivity.onSearchTextChanged(((BookmarkManageFragment) ((BookMarkHost) mainBookMarkActivity.mvpView)).searchKeyword);
                return;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onFailed() {
        AppUtils.showToast(activity.getResources().getString(R.string.jr));
    }

    @Override
    public final void onResults(List list) {
        // An empty list does nothing, and only the first Uri is used.
        if (list.size() > 0) {
            Uri uri = (Uri) list.get(0);
            // Paths go to the handler with code 16, whose target is the handler with code 22,
            // whose target is this object.
            CacheDispatcher resultHandler = new CacheDispatcher(22, this);
            CacheDispatcher pathHandler = new CacheDispatcher(16, resultHandler);
            MainBookMarkActivity mainBookMarkActivity = this.activity;
            if (uri == null) {
                AppUtils.showToast(mainBookMarkActivity.getResources().getString(R.string.jr));
                return;
            }
            // A file Uri already carries its path, so it is dispatched as is.
            if ("file".equals(uri.getScheme())) {
                pathHandler.dispatch(uri.getPath(), false);
                return;
            }
            String path = AppUtils.getPathFromUri(mainBookMarkActivity, uri);
            if (!TextUtils.isEmpty(path)) {
                pathHandler.dispatch(path, false);
                return;
            }
            // no direct path: copy the content into a temporary file first
            try {
                String fileName = AppUtils.getFileName(mainBookMarkActivity, uri);
                if (fileName != null) {
                    fileName = new File(fileName).getName();
                }
                // getName strips any directory part. An empty, "." or ".." name is replaced with a
                // timestamped name so the copy lands as a file inside temp_files.
                if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                    fileName = "temp_file_" + System.currentTimeMillis();
                }
                File tempDir = new File(mainBookMarkActivity.getFilesDir(), "temp_files");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                File tempFile = new File(tempDir, fileName);
                AppUtils.copyUriToFile(mainBookMarkActivity, uri, tempFile);
                // The true flag is passed only here, where the path points to the temporary copy
                // rather than to the source.
                pathHandler.dispatch(tempFile.getAbsolutePath(), true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                // This resolves through pathHandler.target.target back to this object, so the
                // toast uses this.activity.
                AppUtils.showToast(((ImagePickCallback) ((CacheDispatcher) pathHandler.target).target).activity
                        .getResources().getString(R.string.jr));
                return;
            }
        }
    }

    public void onCancel() {
        int type = this.type;
    }
}
