/*
 * Drives the history list's fast scroller and paging. The scroller is shown while the list moves.
 * When scrolling stops with fast scroll enabled, hideScrollerTask is rescheduled for 2500 ms; with
 * it disabled, cancelScrollerHide runs instead. Scrolling down near the end loads the next page.
 */
package app.browser2;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.task.ActionRunnable;

public final class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public final BrowserHistoryFragment host;

    public HistoryScrollListener(BrowserHistoryFragment host) {
        super();
        this.host = host;
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        BrowserHistoryFragment host = this.host;
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; removing the pending task first leaves one
        // hide queued and restarts the 2500 ms wait.
        if(newState == 0) {
            ActionRunnable hideTask = host.hideScrollerTask;
            Handler handler = host.uiHandler;
            if(!host.isFastScrollEnabled()) {
                host.cancelScrollerHide();
            }
            else {
                host.showFastScroller();
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, 2500L);
            }
        }
        else {
            host.showFastScroller();
        }
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        BrowserHistoryFragment host = this.host;
        host.updateScrollerPosition();
        // Example: with 100 rows in the adapter, a downward scroll whose last visible position is
        // 80 or more calls loadNextPage, provided loadedCount is below the displayed count and
        // loadingMore is false.
        if(dy > 0 && !host.loadingMore && host.loadedCount < host.displayedItems.size() && host.layoutManager.findLastVisibleItemPosition() >= host.adapter.getItems().size() - 20) {
            host.loadNextPage();
        }
    }
}
