/*
 * Handles clicks on the bookmark edit screen, with the behaviour fixed by the kind given at
 * construction: 0 closes the activity, 1 validates and saves, and any other value toggles the
 * default-location checkbox. Saving reads the title and URL fields from the activity's mvpView
 * fragment, the level of the folder held in ActivityAdapterBookMarkFolder's static selection, and
 * the activity's bookMarkType. It then queues at most one background job through
 * FragmentPresenter.toObservable and registers it with addDisposable. A failed check shows a toast
 * and returns early, leaving the screen open; every other save path finishes the activity.
 */
package app.bookmark.folder;

import app.bookmark.export.BookmarkTask;
import app.cachehelper.CacheDispatcher;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;

import android.text.TextUtils;
import android.view.View;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;

/**
 * 收藏编辑Activity导航
 */
public final class BookMarkEditClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 goes back, 1 saves, and any other value toggles the
     * checkbox.
     */
    public final int kind;
    /**
     * For kinds 0 and 1 its view must be a MainBookMarkEditActivity, or the cast throws.
     */
    public final BookMarkFolderFragment owner;

    public BookMarkEditClickListener(BookMarkFolderFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {//返回按钮
                MainBookMarkEditActivity  activity = (MainBookMarkEditActivity) owner.view;
                activity.finish();
            } break;

            case 1: {//保存
                MainBookMarkEditActivity activity = (MainBookMarkEditActivity) owner.view;
                String title = ((BookMarkFolderFragment) ((BookMarkEditCallback) activity.mvpView)).titleEdit.getText().toString();
                String url = ((BookMarkFolderFragment) ((BookMarkEditCallback) activity.mvpView)).urlEdit.getText().toString();
                // Read for every type, so a folder must already be selected before saving; only
                // types 3 and 4 use the value.
                int level = ActivityAdapterBookMarkFolder.selectedFolder.level;
                final int type = activity.bookMarkType;
                // Types 1 and 2 need both fields, e.g. a title with an empty url shows the jq
                // toast and keeps the screen open.
                if (type == 1 || type == 2) {
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                        boolean check = ((BookMarkFolderFragment) ((BookMarkEditCallback) activity.mvpView)).defaultCheckBox.isChecked();
                        // Only the activity and the checkbox state are handed to BookmarkTask kind
                        // 3; the title and url read above are used here only for the check.
                        activity.addDisposable(FragmentPresenter.toObservable(new BookmarkTask(3, activity, check)));
                    } else {
                        AppUtils.showToast(activity.getResources().getString(R.string.jq));
                        return; //点击 确认按钮 toast之后，无操作
                    }
                } else if (type == 4) {
                    if (TextUtils.isEmpty(title)) {
                        AppUtils.showToast(activity.getResources().getString(R.string.jp));
                        return; //点击 确认按钮 toast之后，无操作
                    } else if(level >= 4) {
                        AppUtils.showToast(activity.getResources().getString(R.string.jo));
                        return; //点击 确认按钮 toast之后，无操作
                    } else {
                        // Type 4 saves through BookMarkEditLoader, while type 3 uses
                        // BookMarkEditAction mode 1 after the same two checks.
                        activity.addDisposable(FragmentPresenter.toObservable(new BookMarkEditLoader(activity)));
                    }
                } else if (type == 3) {
                    if (TextUtils.isEmpty(title)) {
                        AppUtils.showToast(activity.getResources().getString(R.string.jp));
                        return; //点击 确认按钮 toast之后，无操作
                    } else if(level >= 4) {
                        AppUtils.showToast(activity.getResources().getString(R.string.jo));
                        return; //点击 确认按钮 toast之后，无操作
                    } else {
                        activity.addDisposable(FragmentPresenter.toObservable(new BookMarkEditAction(activity, 1)));
                    }
                } else if (type != 5) {/*空*/} else {
                    final int parentUid = activity.parentUid;
                    int id = ActivityAdapterBookMarkFolder.selectedFolder.id;
                    if (parentUid != id) {
                        activity.addDisposable(FragmentPresenter.toObservable(new CacheDispatcher(11, activity)));
                    }
                }
                // The queued job is tied to the activity only through addDisposable, and finish is
                // called immediately after queueing.
                activity.finish();
            } break;

            default: {//切换默认位置按钮
                BookMarkFolderFragment fragment = owner;
                // Each click inverts the current state, so repeated clicks alternate.
                boolean checked = !fragment.defaultCheckBox.isChecked();
                fragment.defaultCheckBox.setChecked(checked);
            }
        }
    }
}
