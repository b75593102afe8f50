/*
 * Reacts to the outcome of bookmark operations started from the bookmark activity. Through
 * onResult, mode 0 opens an html-only file picker wired to an ImagePickCallback, and any other
 * mode starts a BookmarkTask; both branches need a non-empty uids list and show the R.string.jt
 * toast otherwise. Through deliver, a positive Integer count gives a count toast plus an
 * EmptyMarker event, and anything else gives the R.string.k0 toast, the same one finish2 shows.
 */
package app.bookmark;

import app.bookmark.export.BookmarkTask;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;
import app.model3.EmptyMarker;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.utils.FilePickerFragment;

import java.util.ArrayList;

import permissions.PermissionCallback;

public final class BookMarkOperationCallback implements PermissionCallback, ResultSink {

    /**
     * Chooses the onResult branch: 0 opens the file picker, every other value runs the
     * BookmarkTask.
     */
    public final int mode;
    public final MainBookMarkActivity activity;

    public BookMarkOperationCallback(MainBookMarkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void deliver(Object result) {
        Integer num = (Integer) result;
        MainBookMarkActivity mainAct = activity;
        // A null result or a count of 0 or below falls to the k0 toast; a result that is not an
        // Integer would already have thrown ClassCastException at the cast above.
        if (num != null && num.intValue() > 0) {
            AppUtils.showToast(mainAct.getString(R.string.k2, String.valueOf(num)));
            // The EmptyMarker event is dispatched only after a positive count, for example 3 gives
            // the k2 toast with "3" and then the event.
            MultiTaskDispatcher.getInstance().handleEvent(new EmptyMarker());
        } else {
            AppUtils.showToast(mainAct.getString(R.string.k0));
        }
    }

    @Override
    public void finish2() {
        AppUtils.showToast(activity.getString(R.string.k0));
    }

    @Override
    public void onResult(ArrayList uids, ArrayList files) {
        MainBookMarkActivity mainAct = activity;
        switch (mode) {
            case 0:
                if (uids.size() > 0) {
                    String[] quickNote = {"html"};
                    FilePickerFragment bookFileDio = FilePickerFragment.newInstance(quickNote, false, false);
                    bookFileDio.listener = new ImagePickCallback(mainAct, 0);
                    bookFileDio.show(mainAct);
                } else {
                    AppUtils.showToast(mainAct.getResources().getString(R.string.jt));
                }
                return;
            default:
                if (uids.size() > 0) {
                    FragmentPresenter.toObservable(new BookmarkTask(mainAct));
                } else {
                    AppUtils.showToast(mainAct.getResources().getString(R.string.jt));
                }
                return;
        }
    }
}
