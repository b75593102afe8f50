/*
 * Handles the editor action key of a text field and starts a search in the owner that mode
 * selects: find-in-page on a BrowserTopBarFragment for mode 0, or a SearchFragment's doSearch for
 * any other mode.
 */
package app.browser3;

import app.mvp.base.ActivityPresenter;

import android.view.KeyEvent;
import android.widget.TextView;

import ui.search.SearchFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    /**
     * Mode decides the runtime type this must have: BrowserTopBarFragment for 0, SearchFragment
     * otherwise. A mismatch fails with ClassCastException when the action fires.
     */
    public final ActivityPresenter owner;

    public EditorActionListener(ActivityPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 0:
                // 3 is the search action, 0 an unspecified one such as the Enter key
                if (actionId == 3 || actionId == 0) {
                    BrowserTopBarFragment.findAllInCurrentPage((BrowserTopBarFragment) this.owner);
                }
                // Returns true for every action id, so the event is reported as consumed even when
                // no search runs.
                return true;
            default:
                if (actionId == 3 || actionId == 0) {
                    SearchFragment.doSearch((SearchFragment) this.owner);
                }
                return true;
        }
    }
}
