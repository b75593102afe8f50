/*
 * Hosts the script list screen and acts as its own presenter, with a ScriptListFragment as the
 * view. initLayout builds three OperationProvider loaders, each holding the StorePair taken from
 * the BrowserTask behind getLazyHelper. initEvent then calls refreshList, which subscribes the
 * list loader with an ActionDispatcher over this activity. onActivityResult hands a returned file
 * URI to a ScriptFileLoader. The static helpers build time-stamped fallback names.
 */
package com.xm.plugin_browser.ui.activity.main_script_list;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.appcompat.view.menu.a00000o00000o_2;

import com.kongzue.dialogx.dialogs.PopTip;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppUtils;

import app.browser.main.BrowserTask;

import app.fetch.OperationProvider;

import app.browser.main2.ActionDelegate;

import app.browser.host.ActionDispatcher;

import app.mvp.view.ActivityView;

import app.script.list.ScriptListHost;
import app.script.list.ScriptListPage;
import app.script.list.ScriptFileLoader;
import app.script.list.ScriptListFragment;

public class MainScriptListActivity extends BaseMainActivity<ScriptListPage, ScriptListHost> implements ScriptListHost {
    public static final int DEFAULT_SORT_MODE = 0;

    /**
     * Each loader stays null until initLayout sets it; each one gets its own operation code and
     * the pool StorePair as its state.
     */
    public OperationProvider scriptListLoader;
    public OperationProvider scriptFilterLoader;
    public OperationProvider scriptSortLoader;

    @Override
    public final ActivityLifecycle createView() {
        return new ScriptListFragment();
    }

    @Override
    public final void initEvent() {
        refreshList();
    }

    public static String generateNamespace(MainScriptListActivity scriptListPage) {
        // The pattern stops at minutes, so two calls in the same minute return the same namespace;
        // for example, a call at 09:30 gives a name ending in 0930.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        return "namespace_" + dateFormat.format(new Date());
    }

    // Strips the script file extension; falls back to a time-based name.
    public static String toScriptName(MainScriptListActivity scriptListPage, String name) {
        // A null or empty name goes straight to the time-based fallback.
        if (TextUtils.isEmpty(name)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            return "script_" + dateFormat.format(new Date());
        } else if (name.endsWith(".user.js")) {
            name = a00000o00000o_2.a0000oO0000oO(8, 0, name);
        } else if (name.endsWith(".js")) {
            name = a00000o00000o_2.a0000oO0000oO(3, 0, name);
        }
        // This second check makes the caller always get a non-empty name, even when the trimmed
        // result comes back empty.
        if (TextUtils.isEmpty(name)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            return "script_" + dateFormat.format(new Date());
        }
        return name;
    }

    @Override
    public final void initLayout() {
        ActionDelegate helper = getLazyHelper();
        BrowserTask browserTask = (BrowserTask) helper.target;
        StorePair storePair = browserTask.getPool();
        AppUtils.checkNotNull(storePair);
        OperationProvider param = new OperationProvider(29);
        param.state = storePair;
        scriptListLoader = param;
        StorePair storePair2 = browserTask.getPool();
        AppUtils.checkNotNull(storePair2);
        OperationProvider param2 = new OperationProvider(27);
        param2.state = storePair2;
        scriptFilterLoader = param2;
        StorePair storePair3 = browserTask.getPool();
        AppUtils.checkNotNull(storePair3);
        OperationProvider param3 = new OperationProvider(28);
        param3.state = storePair3;
        scriptSortLoader = param3;
        BrowserTask browserTask2 = (BrowserTask) helper.target;
        AppUtils.checkNotNull(browserTask2.getPool());
        AppUtils.checkNotNull(browserTask2.getPool());
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    public final void refreshList() {
        // This dereferences scriptListLoader, so it needs initLayout to have run first; otherwise
        // it throws NullPointerException. The subscription is added to compositeDisposable so it
        // can be disposed together with the activity's other subscriptions.
        scriptListLoader.subscribeTo(
                new ActionDispatcher(3, this),
                compositeDisposable);
    }

    public static void showMessage(MainScriptListActivity scriptListPage, int messageId) {
        PopTip.show(scriptListPage.getString(messageId)).showShort();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with RESULT_OK and a non-null result intent goes on; a cancelled
        // result or any other request returns here.
        if (requestCode != 2001 || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // A result intent without a data URI is ignored and no load starts.
        if (uri != null) {
            FragmentPresenter.toObservable(
                    new ScriptFileLoader(this, uri));
        }
    }
}
