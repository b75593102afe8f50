/*
 * Reloads the bookmark screen after an operation reports back, with the variant fixing the
 * expected result type. Variant 0 expects a GapMarker. It marks the fragment for a full refresh,
 * returns it to mode 0, reloads the current folder and reruns the search with the activity's
 * searchQuery. Other variants expect a Boolean. They rerun the search with the fragment's keyword
 * first and then reload the folder. finish2 does nothing.
 */
package app.bookmark;

import app.browser.main3.ResultSink;
import app.model3.GapMarker;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

public final class BookMarkRefreshCallback implements ResultSink {
    public final int variant;
    public final MainBookMarkActivity activity;

    public BookMarkRefreshCallback(MainBookMarkActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void deliver(Object obj) {
        int currentVariant = variant;
        MainBookMarkActivity mainBookMarkActivity = activity;
        switch (currentVariant) {
            case 0:
                // The cast makes a result of any other type throw, even though the marker is not
                // read afterwards.
                GapMarker marker = (GapMarker) obj;
                BookMarkHost refreshHost = (BookMarkHost) mainBookMarkActivity.mvpView;
                BookmarkManageFragment refreshFragment = (BookmarkManageFragment) refreshHost;
                // needsFullRefresh is the flag BookMarkListCallback passes to refreshList when a
                // folder list arrives, so it is set before the reload.
                refreshFragment.needsFullRefresh = true;
                // Mode 0 leaves selection mode, so the reloaded list is shown for browsing.
                refreshFragment.setMode(0);
                mainBookMarkActivity.loadFolder(mainBookMarkActivity.currentFolderId, true);
                mainBookMarkActivity.onSearchTextChanged(mainBookMarkActivity.searchQuery);
                return;
            default:
                Boolean result = (Boolean) obj;
                BookMarkHost searchHost = (BookMarkHost) mainBookMarkActivity.mvpView;
                // This branch takes the keyword from the fragment, not from the activity's
                // searchQuery, and searches before reloading.
                String keyword = ((BookmarkManageFragment) searchHost).searchKeyword;
                int[] palette = MainBookMarkActivity.palette;
                mainBookMarkActivity.onSearchTextChanged(keyword);
                mainBookMarkActivity.loadFolder(mainBookMarkActivity.currentFolderId, true);
                return;
        }
    }

    private final void releaseObserver() {
    }

    @Override
    public final void finish2() {
        int currentVariant = variant;
    }

    private final void releaseLoader() {
    }
}
