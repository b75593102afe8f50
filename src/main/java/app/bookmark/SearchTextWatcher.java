/*
 * Reacts to edits in several search fields, with the variant fixing which screen it drives; only
 * afterTextChanged has an effect. Variants 0 and 1 filter the bookmark and history fragments: they
 * trim the text, compare it with the stored keyword and skip reloading when nothing changed.
 * Variant 2 triggers find-all on the browser top bar. Any other variant drives the search screen:
 * it updates the action and clear buttons and reloads history through the activity's historyLoader
 * using a BookMarkController query.
 */
package app.bookmark;

import app.mvp.base.ActivityPresenter;
import app.mvp.base.FragmentPresenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.xm.browser.util.UrlUtils;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;

import java.util.ArrayList;

import app.browser2.BrowserHistoryFragment;

import app.browser3.BrowserTopBarFragment;

import bookmark.BookMarkController;

import ui.search.SearchHost;
import ui.search.SearchFragment;

import app.cachehelper.CacheDispatcher;

import app.browser.host.ActionDispatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final int variant;
    public final ActivityPresenter target;

    public SearchTextWatcher(ActivityPresenter target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    private final void beforeBookmarkSearchChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void onBookmarkSearchChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void beforeHistorySearchChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void onHistorySearchChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void beforeFindTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void onFindTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int currentVariant = variant;
        ActivityPresenter activityPresenter = target;
        switch (currentVariant) {
            case 0:
                BookmarkManageFragment bookmarkFragment = (BookmarkManageFragment) activityPresenter;
                // A null editable becomes an empty string and the text is trimmed, so typing "abc
                // " after "abc" only refreshes the clear icon.
                String bookmarkInput = editable == null ? "" : editable.toString();
                String bookmarkKeyword = bookmarkInput == null ? "" : bookmarkInput.trim();
                String previousKeyword = bookmarkFragment.searchKeyword;
                if (TextUtils.equals(previousKeyword, bookmarkKeyword)) {
                    bookmarkFragment.updateClearIcon();
                    return;
                }
                // From "" to "a" the emptiness changes, so the adapter is emptied before the
                // search starts. From "a" to "ab" the old results stay while onSearchTextChanged
                // runs.
                boolean wasEmpty = TextUtils.isEmpty(previousKeyword);
                boolean isEmpty = TextUtils.isEmpty(bookmarkKeyword);
                // True when the search switches between filtered and unfiltered.
                boolean emptinessChanged = wasEmpty != isEmpty;
                bookmarkFragment.searchKeyword = bookmarkKeyword;
                // Equal strings returned earlier, so from "a" to "" this passes false. It passes
                // true only when the stored keyword was null and the new one is empty.
                if (TextUtils.isEmpty(bookmarkKeyword)) {
                    bookmarkFragment.refreshList(!emptinessChanged);
                } else {
                    if (emptinessChanged) {
                        ArrayList emptyList = new ArrayList<>();
                        bookmarkFragment.adapter.submitList(emptyList);
                    }
                    BookMarkPageHost pageHost = (BookMarkPageHost) bookmarkFragment.view;
                    String keyword = bookmarkFragment.searchKeyword;
                    ((MainBookMarkActivity) pageHost).onSearchTextChanged(keyword);
                }
                // Both the cleared and the filtered paths end by updating the clear icon and the
                // header.
                bookmarkFragment.updateClearIcon();
                bookmarkFragment.updateHeader();
                return;
            case 1:
                BrowserHistoryFragment historyFragment = (BrowserHistoryFragment) activityPresenter;
                String historyInput = editable == null ? "" : editable.toString();
                String historyQuery = historyInput == null ? "" : historyInput.trim();
                String previousQuery = historyFragment.searchQuery;
                // History keeps its query separately. An unchanged query only updates the clear
                // button; a new one is stored, filtered through filterItems and shown with
                // updateDisplayedList(..., true).
                if (TextUtils.equals(previousQuery, historyQuery)) {
                    historyFragment.updateClearButton();
                } else {
                    historyFragment.searchQuery = historyQuery;
                    historyFragment.updateDisplayedList(historyFragment.filterItems(historyQuery), true);
                    historyFragment.updateClearButton();
                    historyFragment.updateSelectionHeader();
                }
                return;
            case 2:
                // The edited text is not passed on; the static helper receives only the top bar
                // fragment.
                BrowserTopBarFragment.findAllInCurrentPage((BrowserTopBarFragment) activityPresenter);
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) activityPresenter;
                // This branch reads the text through the fragment's getSearchText, not from the
                // editable.
                String searchText = searchFragment.getSearchText();
                boolean searchTextEmpty = TextUtils.isEmpty(searchText);
                if (!searchTextEmpty) {
                    String currentText = searchFragment.getSearchText();
                    // The action button gets R.string.mg for a valid URL and R.string.mh for other
                    // text; empty text below gets R.string.mf.
                    boolean isUrl = UrlUtils.isValidUrl(currentText);
                    if (isUrl) {
                        TextView urlActionButton = searchFragment.actionButton;
                        androidx.media3.common.a00000o00000o_2.a000Oo000Oo(searchFragment.activity, R.string.mg,
                                urlActionButton);
                    } else {
                        TextView queryActionButton = searchFragment.actionButton;
                        androidx.media3.common.a00000o00000o_2.a000Oo000Oo(searchFragment.activity, R.string.mh,
                                queryActionButton);
                    }
                    // 0 is View.VISIBLE, so the clear button shows while there is text; the empty
                    // path sets 8, View.GONE.
                    searchFragment.clearButton.setVisibility(0);
                    SearchHost searchHost = (SearchHost) searchFragment.view;
                    String query = searchFragment.getSearchText();
                    MainSearchActivity mainSearchActivity = (MainSearchActivity) searchHost;
                    // Typed text loads history with BookMarkController(false, true) and the keyword set.
                    // Empty text uses BookMarkController(true, false) without a keyword.
                    BookMarkController filteredQuery = new BookMarkController(false, true);
                    filteredQuery.remoteQuery = query;
                    FragmentPresenter activityPresenter2 = mainSearchActivity.historyLoader;
                    // Assigning the loader's fragment field replaces its query before subscribeTo.
                    // The subscription joins the activity's compositeDisposable, and results go to
                    // ActionDispatcher here and to CacheDispatcher on the empty path.
                    activityPresenter2.fragment = filteredQuery;
                    ActionDispatcher actionDispatcher = new ActionDispatcher(4, mainSearchActivity);
                    activityPresenter2.subscribeTo(actionDispatcher, mainSearchActivity.compositeDisposable);
                    return;
                }
                TextView emptyActionButton = searchFragment.actionButton;
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(searchFragment.activity, R.string.mf,
                        emptyActionButton);
                searchFragment.clearButton.setVisibility(8);
                MainSearchActivity emptySearchActivity = (MainSearchActivity) (SearchHost) searchFragment.view;
                BookMarkController fullQuery = new BookMarkController(true, false);
                FragmentPresenter activityPresenter3 = emptySearchActivity.historyLoader;
                activityPresenter3.fragment = fullQuery;
                CacheDispatcher cacheDispatcher = new CacheDispatcher(29, emptySearchActivity);
                activityPresenter3.subscribeTo(cacheDispatcher, emptySearchActivity.compositeDisposable);
                return;
        }
    }

    private final void beforeSearchInputChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    /**
     * No work happens before the edit; every variant acts only once the new text is in place.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    private final void onSearchInputChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    /**
     * Left empty for the same reason: afterTextChanged does all the handling.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }
}
