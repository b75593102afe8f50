/*
 * Tracks moves in the edit list through two callbacks. onPositionRemoved clears the home header
 * flag, dismisses the dialog and records the position. onPositionSelected shows the header and,
 * when the position differs from the recorded one, passes the adapter's current items to
 * homeTaskC.
 */
package app.homepage;

import app.browser3.SettingsActions;
import app.callback.position.PositionChangeListener;
import app.fetch.OperationProvider;

import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

import java.util.List;

public final class HomePageChangeListener implements PositionChangeListener {

    /**
     * Position last passed to onPositionRemoved; it is 0 until that is first called.
     */
    public int lastPosition;

    public final PageEditFragment controller;

    public HomePageChangeListener(PageEditFragment pageEditFragment) {
        this.controller = pageEditFragment;
    }

    @Override // app.callback.position.PositionChangeListener
    public final void onPositionSelected(int position) {
        PageEditFragment pageEditFragment = this.controller;
        pageEditFragment.getHomeFragment().applyHeaderVisible(true);
        // Example: removed at 2 then selected at 5 runs homeTaskC with the list; removed at 2 then
        // selected at 2 skips it.
        if (this.lastPosition != position) {
            MainPageDefaultHomeFragment mainPageDefaultHomeFragment = pageEditFragment.getHomeFragment();
            List items = pageEditFragment.adapter.getItems();
            OperationProvider homeTaskC = mainPageDefaultHomeFragment.homeTaskC;
            homeTaskC.fragment = items;
            homeTaskC.subscribeTo(new SettingsActions(13), mainPageDefaultHomeFragment.compositeDisposable);
        }
        // Pending state is cleared with false after every selection, whether or not the list was
        // sent.
        pageEditFragment.clearPending(false);
    }

    @Override // app.callback.position.PositionChangeListener
    public final void onPositionRemoved(int position) {
        PageEditFragment pageEditFragment = this.controller;
        pageEditFragment.getHomeFragment().headerHidden = false;
        pageEditFragment.dismissDialog();
        this.lastPosition = position;
    }
}
