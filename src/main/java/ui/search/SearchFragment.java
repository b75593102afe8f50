/*
 * Runs the search screen. onCreate finds the input, clear, action and options views in the host
 * activity, builds the suggestion adapter once, and wires click, text and editor listeners back to
 * this presenter. The intent extra PARAM_OPEN_SEARCH_TYPE then sets the starting state. Type 0
 * either starts the history loader or shows the passed query. Type 1 fills the box and picks the
 * action button string from what was entered. doSearch and the listeners open a URL in the current
 * window and then finish the activity, and detach removes the text watcher that onCreate added.
 */
package ui.search;

import bookmark.BookMarkController;

import app.mvp.base.ActivityPresenter;
import app.fetch.RequestTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.browser.util.UrlUtils;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterSearchSuggest;

import app.util2.AppUtils;

import app.bookmark.SearchTextWatcher;

import app.browser3.EditorActionListener;
import app.browser3.SettingsActions;

import binder.UrlItemBinder;
import binder.HeaderItemBinder;
import binder.HistoryItemBinder;
import binder.KeywordItemBinder;

import app.cachehelper.CacheDispatcher;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

public final class SearchFragment extends ActivityPresenter implements SearchPage {
    public EditText searchInput;
    public ImageView clearButton;
    public TextView actionButton;
    public ImageView optionsButton;
    /**
     * Created only when null, so a repeated onCreate reuses the adapter with its item binders
     * already registered.
     */
    public ActivityAdapterSearchSuggest suggestAdapter;
    public String initialQuery;
    public RecyclerView suggestList;
    /**
     * Kept so detach can remove the same watcher instance that onCreate registered.
     */
    public SearchTextWatcher textWatcher;

    @Override
    public final void detach() {
        super.detach();
        // Pairs with the addTextChangedListener in onCreate; without it the EditText keeps calling
        // the watcher after the presenter is detached.
        this.searchInput.removeTextChangedListener(this.textWatcher);
    }

    public final String getSearchText() {
        return this.searchInput.getText().toString();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host view is cast to MainSearchActivity, so the cast throws for any other host; the
        // query it hands over may be empty.
        this.initialQuery = ((MainSearchActivity) ((SearchHost) this.view)).getSearchData();
        this.optionsButton = (ImageView) this.activity.findViewById(R.id.iv);
        this.searchInput = (EditText) this.activity.findViewById(R.id.dn);
        this.clearButton = (ImageView) this.activity.findViewById(R.id.iu);
        this.actionButton = (TextView) this.activity.findViewById(R.id.uv);
        this.suggestList = (RecyclerView) this.activity.findViewById(R.id.op);
        if (this.suggestAdapter == null) {
            ActivityAdapterSearchSuggest suggestAdapter = new ActivityAdapterSearchSuggest();
            KeywordItemBinder keywordItemBinder = new KeywordItemBinder();
            // Item binders keyed by suggestion type
            suggestAdapter.addItemType(1, keywordItemBinder);
            // Type numbers tie rows to binders: 1 keyword, 2 header, 3 history, 4 URL, and
            // SearchSuggestItemListener branches on the same numbers.
            suggestAdapter.addItemType(3, new HistoryItemBinder());
            suggestAdapter.addItemType(2, new HeaderItemBinder());
            suggestAdapter.addItemType(4, new UrlItemBinder());
            suggestAdapter.onItemViewType(new SettingsActions(9));
            this.suggestAdapter = suggestAdapter;
        }
        if (this.suggestAdapter != null) {
            this.suggestList.setAdapter(this.suggestAdapter);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        this.suggestList.setLayoutManager(linearLayoutManager);
        this.suggestList.setItemAnimator(null);
        // These mode numbers must match the switch in SearchBoxClickListener: 0 clear, 1 action
        // button, 2 falls to its default branch.
        this.clearButton.setOnClickListener(new SearchBoxClickListener(this, 0));
        this.actionButton.setOnClickListener(new SearchBoxClickListener(this, 1));
        this.searchInput.addTextChangedListener(this.textWatcher = new SearchTextWatcher(this, 3));
        this.searchInput.setOnEditorActionListener(new EditorActionListener(this, 1));
        // Each child view id of a row maps to a SearchSuggestItemListener mode: nd opens the row,
        // s2 handles header rows, mm copies a URL row, and mu puts a URL row into the box.
        this.suggestAdapter.addOnItemChildClickListener(R.id.nd, new SearchSuggestItemListener(this, 0));
        this.suggestAdapter.addOnItemChildClickListener(R.id.s2, new SearchSuggestItemListener(this, 1));
        this.suggestAdapter.addOnItemChildClickListener(R.id.mm, new SearchSuggestItemListener(this, 2));
        this.suggestAdapter.addOnItemChildClickListener(R.id.mu, new SearchSuggestItemListener(this, 3));
        this.optionsButton.setOnClickListener(new SearchBoxClickListener(this, 2));
        // Type 0 is also what a missing extra yields; the clear button is hidden (8 is View.GONE)
        // and R.string.mf, the close string, is set for the action button.
        if (((MainSearchActivity) ((SearchHost) this.view)).getIntent().getIntExtra("PARAM_OPEN_SEARCH_TYPE", 0) == 0) {
            this.clearButton.setVisibility(8);
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(this.activity, R.string.mf, this.actionButton);
            // With no query, the activity's historyLoader is given a BookMarkController(true,
            // false) and subscribed under the activity's compositeDisposable. Otherwise the query
            // is shown fully selected, so typing replaces it.
            if (TextUtils.isEmpty(this.initialQuery)) {
                MainSearchActivity activity = (MainSearchActivity) ((SearchHost) this.view);
                BookMarkController loaderData = new BookMarkController(true, false);
                RequestTask historyLoader = activity.historyLoader;
                historyLoader.fragment = loaderData;
                historyLoader.subscribeTo(new CacheDispatcher(29, activity), activity.compositeDisposable);
            } else {
                this.searchInput.setText(this.initialQuery);
                this.searchInput.selectAll();
            }
        }
        // Type 1 builds the box text from initialQuery and the search URL name. The string for the
        // action button then follows the same order SearchBoxClickListener checks: empty text
        // gives mf, text passing isValidUrl gives mg, and anything else gives mh.
        if (((MainSearchActivity) ((SearchHost) this.view)).getIntent().getIntExtra("PARAM_OPEN_SEARCH_TYPE", 0) == 1) {
            this.searchInput.setText(com.bumptech.glide.a000O0o000O0o.a000oOo000oOo(this.activity, this.initialQuery,
                    ((MainSearchActivity) ((SearchHost) this.view)).getSearchUrlName()));
            this.searchInput.selectAll();
            if (TextUtils.isEmpty(getSearchText())) {
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(this.activity, R.string.mf, this.actionButton);
            } else if (UrlUtils.isValidUrl(getSearchText())) {
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(this.activity, R.string.mg, this.actionButton);
            } else {
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(this.activity, R.string.mh, this.actionButton);
            }
        }
    }

    public static String toUrl(String str) {
        return UrlUtils.isWebUrl(str) ? str
                : androidx.appcompat.view.menu.a00000o00000o_2.a000OoO000OoO("http://", str);
    }

    /**
     * Every open path calls this after opening the URL, so the search screen closes once
     * navigation starts.
     */
    public final void finishSearch() {
        this.activity.finish();
    }

    /**
     * Empty text shows the R.string.mv toast and opens nothing. Otherwise submitQuery gets the
     * text first, then a valid URL is opened through toUrl. Other text is opened at the address
     * a00oo000oo0 builds from the activity and the text, and the screen then closes.
     */
    public static void doSearch(SearchFragment searchPresenter) {
        if (TextUtils.isEmpty(searchPresenter.getSearchText())) {
            AppUtils.showToast(searchPresenter.activity.getString(R.string.mv));
        } else if (UrlUtils.isValidUrl(searchPresenter.getSearchText())) {
            ((MainSearchActivity) (SearchHost) searchPresenter.view).submitQuery(searchPresenter.getSearchText());
            MultiWindowManager.openUrlInCurrentWindow(toUrl(searchPresenter.getSearchText()));
            searchPresenter.finishSearch();
        } else {
            ((MainSearchActivity) (SearchHost) searchPresenter.view).submitQuery(searchPresenter.getSearchText());
            MainSearchActivity mainSearchActivity = (MainSearchActivity) (SearchHost) searchPresenter.view;
            MultiWindowManager.openUrlInCurrentWindow(com.bumptech.glide.a000O0o000O0o.a00oo000oo0(mainSearchActivity,
                    searchPresenter.getSearchText()));
            searchPresenter.finishSearch();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.bn;
    }
}
