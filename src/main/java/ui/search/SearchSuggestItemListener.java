/*
 * Each click reads the row at the clicked position from the fragment's suggestAdapter, casts it to
 * PlaceholderItem, and acts on the row's type together with the mode given at construction. Mode 0
 * opens keyword and history rows (types 1 and 3) by their text and URL rows (type 4) by their
 * query. Mode 1 starts the activity's resultLoader for header rows (type 2). Mode 2 copies a URL
 * row's query, and any other mode puts that query into the search box. Rows whose type does not
 * match the mode are ignored.
 */
package ui.search;

import app.browser.model.PlaceholderItem;

import app.recycler.listener.ItemClickListener;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mingzhisoft.browser.R;
import com.xm.browser.util.UrlUtils;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;

import app.util2.AppUtils;

import app.browser2.BrowserEventHandler;

// Handles clicks on child views of search suggestion items; the mode selects the action.
public final class SearchSuggestItemListener implements ItemClickListener {
    public final SearchFragment presenter;
    public final int mode;

    public SearchSuggestItemListener(SearchFragment searchPresenter, int i) {
        this.mode = i;
        this.presenter = searchPresenter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchFragment fragment;
        PlaceholderItem entry;
        switch (this.mode) {
            case 0:
                fragment = this.presenter;
                // The item at the position must be a PlaceholderItem, or the cast throws.
                entry = (PlaceholderItem) fragment.suggestAdapter.getItems().get(position);
                // Types 1 and 3 follow the same path as doSearch: submitQuery gets the text, a
                // valid URL goes through toUrl, other text goes through a00oo000oo0, and the
                // screen then closes.
                if (entry.type == 1) {
                    if (UrlUtils.isValidUrl(entry.text)) {
                        ((MainSearchActivity) (SearchHost) fragment.view).submitQuery(entry.text);
                        String url = SearchFragment.toUrl(entry.text);
                        MultiWindowManager.openUrlInCurrentWindow(url);
                        fragment.finishSearch();
                    } else {
                        ((MainSearchActivity) (SearchHost) fragment.view).submitQuery(entry.text);
                        MainSearchActivity activity = (MainSearchActivity) (SearchHost) fragment.view;
                        MultiWindowManager.openUrlInCurrentWindow(com.bumptech.glide.a000O0o000O0o.a00oo000oo0(activity, entry.text));
                        fragment.finishSearch();
                    }
                }
                if (entry.type == 3) {
                    if (UrlUtils.isValidUrl(entry.text)) {
                        ((MainSearchActivity) (SearchHost) fragment.view).submitQuery(entry.text);
                        String url = SearchFragment.toUrl(entry.text);
                        MultiWindowManager.openUrlInCurrentWindow(url);
                        fragment.finishSearch();
                    } else {
                        ((MainSearchActivity) (SearchHost) fragment.view).submitQuery(entry.text);
                        MainSearchActivity activity = (MainSearchActivity) (SearchHost) fragment.view;
                        MultiWindowManager.openUrlInCurrentWindow(com.bumptech.glide.a000O0o000O0o.a00oo000oo0(activity, entry.text));
                        fragment.finishSearch();
                    }
                }
                // Types other than 1, 3 and 4 do nothing here. Type 4 rows use query instead of
                // text and skip submitQuery.
                if (entry.type != 4) {
                    return;
                }
                if (UrlUtils.isValidUrl(entry.query)) {
                    String url = SearchFragment.toUrl(entry.query);
                    MultiWindowManager.openUrlInCurrentWindow(url);
                    fragment.finishSearch();
                    return;
                }
                MainSearchActivity activity = (MainSearchActivity) (SearchHost) fragment.view;
                MultiWindowManager.openUrlInCurrentWindow(com.bumptech.glide.a000O0o000O0o.a00oo000oo0(activity, entry.query));
                fragment.finishSearch();
                return;
            case 1:
                fragment = this.presenter;
                // Only header rows react. The subscription is added to the activity's
                // compositeDisposable, and the screen stays open.
                if (((PlaceholderItem) fragment.suggestAdapter.getItems().get(position)).type == 2) {
                    MainSearchActivity searchActivity = (MainSearchActivity) (SearchHost) fragment.view;
                    searchActivity.resultLoader.subscribeTo(
                            new BrowserEventHandler(7, searchActivity),
                            searchActivity.compositeDisposable);
                    return;
                }
                return;
            case 2:
                fragment = this.presenter;
                entry = (PlaceholderItem) fragment.suggestAdapter.getItems().get(position);
                if (entry.type == 4) {
                    AppCompatActivity hostActivity = (MainSearchActivity) (SearchHost) fragment.view;
                    String url = entry.query;
                    // The query is passed as both arguments, then the R.string.ml toast is shown.
                    AppUtils.copyToClipboard(hostActivity, url, url);
                    AppUtils.showToast(hostActivity.getResources().getString(R.string.ml));
                }
                return;
            default:
                fragment = this.presenter;
                entry = (PlaceholderItem) fragment.suggestAdapter.getItems().get(position);
                if (entry.type == 4) {
                    // setText fires the TextWatcher registered in onCreate, and selecting all lets
                    // the next keystroke replace the filled text.
                    fragment.searchInput.setText(entry.query);
                    fragment.searchInput.selectAll();
                    return;
                }
                return;
        }
    }
}
