/*
 * A multi-purpose callback whose behavior is fixed by the final kind passed at construction and
 * whose target field is cast to a different type by each method and kind. deliver routes loaded
 * data into the fragment of one of several browser activities. stop rebuilds bookmark folder trees
 * for kind 11. onResult reacts to a camera permission result. get builds a history store over a
 * database. dispatch posts a file-saving bookmark task to the main thread. Calling a method whose
 * expected target type does not match what was stored throws ClassCastException.
 */
package app.cachehelper;

import registry.PluginRegistry;



import app.bookmark.export.BookmarkTask;


import resolver.ResourceKeyResolver;

import app.browser.model.PlaceholderItem;






import app.dialog2.DecodeTask;
import app.mvp.base.FragmentPresenter;
import app.dialog2.WebPageFragment;


import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.a000O0o000O0o;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.util.views.ActivityScreenShotImageView;
import com.mingzhisoft.browser.R;
import com.xm.browser.util.AndroidUtils;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_qr_code.MainQrCodeActivity;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import functions.ValueProvider;

import cache.model.CacheEntity;


import toast.ToastUtils;


import app.download.serial.DownloadInfo2;

import download.DownloadListener;


import app.model3.GapMarker;
import app.model3.CaptionHolder;

import app.browser.history2.BrowserHistoryStoreImpl;

import app.browser.main2.ActionDelegate;

import app.adblock.whitelist.AdBlockWhitelistFragment;

import app.bookmark.ImagePickCallback;

import app.browser2.BrowserHistoryFragment;
import history.StartupTask;


import app.browser.host.BrowserFragment;
import app.browser.host.NavigationLink;
import app.browser.history.BrowserDataHelper;
import app.browser.main.BrowserTask;


import ui.search.SearchFragment;

import app.callback.CallbackDispatcher;

import app.browser5.ResultCallback;

import registration.CallbackRegistration;

import app.browser.main3.ResultSink;

import permissions.PermissionCallback;


import webview.OnPressTextBarListener;
import webview.OnFastScrollListener;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

import core.MainThread;


import app.qrcode.QrCodeDialogListener;

import tasks.SaveFileTask;


public final class CacheDispatcher implements ValueProvider, ActionHandler, PermissionCallback,
        DownloadListener, ResultSink, OnPressTextBarListener, OnFastScrollListener {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object;
     * the shared instance has kind 0, so its target is an empty LinkedList.
     */
    public static volatile CacheDispatcher sInstance;
    /**
     * Chooses the branch taken in deliver, stop and the one-argument constructor; being final, an
     * instance's branch never changes.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind and on which method is called, so each method casts it to
     * what it needs.
     */
    public Object target;

    public CacheDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void onIdle() {}

    private void onPrepared() {}

    private void onReleased() {}

    //singleton instance method
    public static CacheDispatcher getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (CacheDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new CacheDispatcher(0);
                }
            }
        }
        return sInstance;
    }

    private void onAttached() {}

    private void onDetached() {}

    private void onPaused() {}

    private void onResumed() {}

    private void onReset() {}

    @Override
    public Object get() {
        // Target must be an ActionDelegate whose get returns an XMBrowserDatabase; a new
        // repository is built on every call rather than reused.
        XMBrowserDatabase db = (XMBrowserDatabase) ((ActionDelegate) target).get();
        BrowserHistoryStoreImpl repository = new BrowserHistoryStoreImpl();
        repository.database = db;
        return repository;
    }

    @Override
    public void deliver(Object data) {
        // Kinds 20 to 25 each expect their own activity as target. Any other kind is treated as
        // the search activity.
        switch (kind) {
            case 20: {
                Boolean loaded = (Boolean) data;
                MainAdBlockFilterActivity activity = (MainAdBlockFilterActivity) target;
                // Unboxing the Boolean means null data throws NullPointerException instead of
                // showing the toast.
                if (loaded) {
                    activity.loadFragment();
                } else {
                    ToastUtils.showToast(activity.getResources().getString(R.string.er));
                }
                break;
            }
            case 21: {
                List whitelists = (List) data;
                MainAdBlockWhitelistActivity activity = (MainAdBlockWhitelistActivity) target;
                ((AdBlockWhitelistFragment) activity.mvpView).whitelistAdapter.submitList(whitelists);
                break;
            }
            case 23: {
                List mainBrowserHistories = (List) data;
                BrowserHistoryFragment binding = (BrowserHistoryFragment) ((MainBrowserHistoryActivity) target).mvpView;
                // Edit mode is reset to 0 before the items are set, so the history list is
                // delivered out of edit mode.
                binding.setEditMode(0);
                binding.setItems(mainBrowserHistories, true);
                break;
            }
            case 25: {
                CaptionHolder event = (CaptionHolder) data;
                NavigationLink pageView = ((MainCustomTabActivity) target).mvpView;
                // With no page view attached, the event is ignored.
                if (pageView != null) {
                    String url = event.camera;
                    BrowserFragment fragment = (BrowserFragment) pageView;
                    // drop the cached resources when the event concerns the page being shown
                    if (TextUtils.equals(ResourceKeyResolver.normalizeKey(url),
                            ResourceKeyResolver.normalizeKey(fragment.getUrl()))) {
                        // Clearing and then incrementing cacheVersion gives the fragment a version
                        // different from before the clear, for example 3 becoming 4; persistKey
                        // receives the raw url, not its normalized form.
                        fragment.resourceCache.clear();
                        fragment.cacheVersion++;
                        ResourceKeyResolver.persistKey(url);
                    }
                }
                break;
            }
            default: {
                List suggestions = (List) data;
                MainSearchActivity mainSearchActivity = (MainSearchActivity) target;
                // The extra item is added only when all three hold: the intent extra equals 1
                // (absent counts as 0), the search data is non-empty, and the helper call returns
                // an empty string. The item is inserted at index 0 with type 4 so it leads the
                // list, which requires the delivered list to be mutable.
                if (mainSearchActivity.getIntent().getIntExtra("PARAM_OPEN_SEARCH_TYPE", 0) == 1
                        && !TextUtils.isEmpty(mainSearchActivity.getSearchData())
                        && TextUtils.isEmpty(a000O0o000O0o.a000oOo000oOo(mainSearchActivity,
                        mainSearchActivity.getSearchData(), mainSearchActivity.getSearchUrlName()))) {
                    String title = mainSearchActivity.getSearchUrlName();
                    String query = mainSearchActivity.getSearchData();
                    PlaceholderItem item = new PlaceholderItem();
                    item.type = 4;
                    item.title = title;
                    item.query = query;
                    suggestions.add(0, item);
                }
                ((SearchFragment) mainSearchActivity.mvpView).suggestAdapter.submitList(suggestions);
                break;
            }
        }
    }

    @Override
    public void decodeText(String url) {
        WebPageFragment fragment = (WebPageFragment) target;
        // The returned observable is discarded, so nothing here subscribes to or waits for the
        // decode.
        FragmentPresenter.toObservable(new DecodeTask(fragment, url, 0));
    }

    @Override
    public void loadUrl(String input) {
        // A valid URL replaces the current page as is; any other input is first passed, with the
        // fragment's activity, through the helper, and that result replaces the page instead.
        if (AndroidUtils.isValidUrl(input)) {
            MultiWindowManager.replaceCurrentPageUrl(input);
            return;
        }
        MultiWindowManager.replaceCurrentPageUrl(a000O0o000O0o.a00oo000oo0(((WebPageFragment) target).getActivity(), input));
    }

    public void onShow() {
    }

    @Override
    public void onResult(ArrayList granted, ArrayList denied) {
        // Only the default branch exists, so every kind treats target as a QrCodeDialogListener.
        switch (kind) {
            default: {
                MainQrCodeActivity activity = ((QrCodeDialogListener) target).activity;
                // One granted permission is enough to start the camera. An empty granted list
                // shows a long tip whose button is handled by a new kind 0 listener for the same
                // activity.
                if (granted.size() > 0) {
                    activity.startCamera();
                } else {
                    PopTip tip = PopTip.show(activity.getResources().getString(R.string.lk),
                            activity.getResources().getString(R.string.lj));
                    tip.setButton(new QrCodeDialogListener(activity, 0));
                    tip.showLong();
                }
                break;
            }
        }
    }

    @Override
    public void start2() {
    }

    @Override
    public void stop() {
        switch (kind) {
            case 11: {
                MainBookMarkEditActivity activity = (MainBookMarkEditActivity) target;
                // Root is the bookmark site DAO, reached through the database of the BrowserTask
                // held by the activity's lazy helper.
                BrowserDataHelper root = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getBookMarkSiteDao();
                ArrayList selectedIds = activity.parentUidList;
                int size = selectedIds.size();
                int i = 0;
                // Each parent id is rebuilt in list order and cast to Integer, so the list must
                // hold only Integers. The GapMarker event is sent once, after all trees are bound.
                while (i < size) {
                    Object id = selectedIds.get(i);
                    i++;
                    MainBookMarkEditActivity.bindFolderTree(activity, (Integer) id, root);
                }
                MultiTaskDispatcher.getInstance().handleEvent(new GapMarker());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Target must be another CacheDispatcher whose own target is an ImagePickCallback. These casts
     * sit outside the try, so a mismatch is not caught below.
     */
    public void dispatch(String url, boolean b) {
        CacheDispatcher dispatcher = (CacheDispatcher) target;
        ImagePickCallback saver = (ImagePickCallback) dispatcher.target;
        try {
            BookmarkTask task = new BookmarkTask(4, false);
            task.target = url;
            task.notify = b;
            // Only null skips the save; an empty string is still posted. When posted, the method
            // returns without showing the toast.
            if (url != null) {
                MainThread.post(new SaveFileTask(dispatcher, task));
                return;
            }
            ToastUtils.showToast(saver.activity.getResources().getString(R.string.jr));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, and only when b is set and url is non-empty, the file at that path is
            // deleted if present. A failed delete is just printed, and the toast still follows.
            if (b && !TextUtils.isEmpty(url)) {
                try {
                    File downloadedFile = new File(url);
                    if (downloadedFile.exists()) {
                        downloadedFile.delete();
                    }
                } catch (Exception inner) {
                    inner.printStackTrace();
                }
            }
            e.getMessage();
            ToastUtils.showToast(saver.activity.getResources().getString(R.string.jr));
        }
    }

    /**
     * Kind 15 leaves target null, and every other kind starts with an empty LinkedList.
     */
    public CacheDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                break;
            default:
                target = new LinkedList<>();
                break;
        }
    }

    public CacheDispatcher(CallbackDispatcher callbackDispatcher, ActionDelegate provider) {
        // The kind is fixed at 18 and target is the provider. Four registrations follow, all
        // wrapping the same callbackDispatcher: callback registrations 1 and 0, a kind 14
        // CallbackDispatcher, then a kind 15 StartupTask.
        this.kind = 18;
        this.target = provider;
        PluginRegistry.register(new CallbackRegistration(callbackDispatcher, 1));
        PluginRegistry.register(new CallbackRegistration(callbackDispatcher, 0));
        PluginRegistry.register(new CallbackDispatcher(14, callbackDispatcher));
        PluginRegistry.register(new StartupTask(15, callbackDispatcher));
    }

}
