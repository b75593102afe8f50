/*
 * Hosts the search screen and acts as its own presenter, with a SearchFragment as the view.
 * initLayout creates three RequestTask loaders, each taking the StorePair from the BrowserTask as
 * its source. submitQuery stores the query on suggestLoader and subscribes it, unless a ghost-mode
 * flag in MMKV is set. The two getters read URL-encoded intent extras. The first time the window
 * gains focus, the search input is focused.
 */
package com.xm.plugin_browser.ui.activity.main_search;

import app.util.AppUtils;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import java.net.URLDecoder;

import app.browser.main.BrowserTask;

import app.fetch.RequestTask;

import app.browser.host.DeferredAction;

import app.browser3.SettingsActions;

import app.mvp.view.ActivityView;

import ui.search.SearchHost;
import ui.search.SearchPage;
import ui.search.SearchFragment;

public class MainSearchActivity extends BaseMainActivity<SearchPage, SearchHost> implements SearchHost {
    public static final int DEFAULT_SEARCH_MODE = 0;

    /**
     * These loaders are null until initLayout runs, so submitQuery before layout throws
     * NullPointerException.
     */
    public RequestTask resultLoader;
    public RequestTask historyLoader;
    public RequestTask suggestLoader;
    /**
     * Ensures the focus request runs only once for each activity instance.
     */
    public boolean focusRequested;

    @Override
    public final ActivityLifecycle createView() {
        return new SearchFragment();
    }

    @Override
    public final void initEvent() {

    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    public final void submitQuery(String query) {
        // When SETTINGS_GHOST_MODE is stored as true in the default MMKV, the query is dropped and
        // no suggestion request is made; a missing key counts as false.
        if (MMKV.defaultMMKV().decodeBool("SETTINGS_GHOST_MODE", false)) return;
        ((FragmentPresenter) suggestLoader).fragment = query;
        // The query is set on the loader before subscribing so the request can read it;
        // suggestLoader must be a FragmentPresenter at runtime or the cast throws
        // ClassCastException.
        suggestLoader.subscribeTo(
                new SettingsActions(4),
                compositeDisposable);
    }

    public final String getSearchData() {
        // A missing extra becomes an empty string, so decode never gets null. The one-argument
        // decode uses the platform default charset, so "a%20b" becomes "a b", a "+" becomes a
        // space, and a malformed percent sequence throws IllegalArgumentException.
        return URLDecoder.decode(
                getIntent().getStringExtra("PARAM_OPEN_SEARCH_DATA") == null ? "" :
                        getIntent().getStringExtra("PARAM_OPEN_SEARCH_DATA"));
    }

    public final String getSearchUrlName() {
        return URLDecoder.decode(
                getIntent().getStringExtra("PARAM_OPEN_SEARCH_DATA_URL_NAME") == null ? "" :
                        getIntent().getStringExtra("PARAM_OPEN_SEARCH_DATA_URL_NAME"));
    }

    @Override
    public final void initLayout() {
        BrowserTask browserTask = (BrowserTask) getLazyHelper().target;
        StorePair storePair = browserTask.getPool();
        AppUtils.checkNotNull(storePair);
        RequestTask param = new RequestTask(2);
        param.source = storePair;
        historyLoader = param;
        StorePair storePair2 = browserTask.getPool();
        AppUtils.checkNotNull(storePair2);
        RequestTask param2 = new RequestTask(0);
        param2.source = storePair2;
        suggestLoader = param2;
        StorePair storePair3 = browserTask.getPool();
        AppUtils.checkNotNull(storePair3);
        RequestTask param3 = new RequestTask(1);
        param3.source = storePair3;
        resultLoader = param3;
    }

    // Focuses the search input the first time the window gains focus.
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // If mvpView is still null, focusRequested stays false, so a later focus gain tries again.
        if (hasFocus && !focusRequested && mvpView != null) {
            focusRequested = true;
            SearchFragment page = (SearchFragment) mvpView;
            page.searchInput.setFocusable(true);
            page.searchInput.setFocusableInTouchMode(true);
            page.searchInput.requestFocusFromTouch();
            page.searchInput.requestFocus();
            // The DeferredAction is queued on the input's UI thread and runs after this callback
            // returns.
            page.searchInput.post(new DeferredAction(6, page));
        }
    }
}
