package app.cachehelper;

import registry.BackPressHandler;
import registry.PluginRegistry;

import observe.DataObserver;

import threads.WorkerThreadFactory;

import app.bookmark.export.BookmarkTask;

import input.UrlInputListener;

import resolver.ResourceKeyResolver;

import encoding.EventBus;
import encoding.EncodeOptions;

import loader.DispatchingModelLoader;

import pool.ArrayBufferPool;

import modelload.Loader;
import modelload.LoaderFactory;
import modelload.LoaderFactoryRegistry;
import modelload.LoaderSupport;
import modelload.ResourceIdLoader;
import modelload.SwitchLoader;
import modelload.UnitLoader;

import dialogimpl.CustomDialogHolder;
import dialogimpl.FullScreenDialogViews;

import suggestion.SuggestionItem;

import webpage.DownloadTipHelper;
import webpage.PopTipAction;
import webpage.UrlTask;
import app.dialog2.WebPageFragment;

import split.SplitIterator;
import split.SplitStrategy;
import split.TextSplitter;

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

import functions.ValueFunction;
import functions.ValueProvider;

import cache.CacheDatabaseHelper;
import cache.model.CacheEntity;

import http.HeaderMap;

import toast.ToastUtils;

import storage.StorageHelper;

import app.download.serial.DownloadInfo2;

import listeners.DownloadListener;
import listeners.PermissionListener;

import bookmark.FolderNode;

import events.BookmarkChangedEvent;
import events.MultiWebEvent;
import events.PageCacheEvent;

import repository.BrowserRepository;

import provider.DatabaseProvider;

import whitelist.WhitelistBindingImpl;

import saver.FileSaver;

import history.HistoryBindingImpl;
import history.StartupTask;

import imagesave.ImageSaveRequest;

import app.browser.host.BrowserFragment;

import multiweb.ImageMenuDialog;
import multiweb.MultiWebPresenter;

import search.SearchBindingImpl;

import app.callback.CallbackDispatcher;

import app.browser5.ResultCallback;

import registration.CallbackRegistration;

import app.browser.main3.ResultSink;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

import core.MainThread;
import core.PageView;

import imagetask.SaveImageTask;

import qrcode.QrCodeAction;

import tasks.SaveFileTask;

import notify.NotificationViews;

/**
 * One class serves many roles: the constructor sets kind, and kind decides how target is cast in
 * each method. Calling a method on an instance whose kind does not match it throws
 * ClassCastException.
 */
public final class CacheDispatcher implements DataObserver, LoaderFactory, EventBus, ValueFunction, ValueProvider,
        com.kongzue.dialogx.interfaces.a000o000o_2, ActionHandler, PermissionListener, ResultCallback,
        SplitStrategy, DownloadListener, BackPressHandler, ResultSink, UrlInputListener {
    public static CacheDispatcher sInstance;
    public final int kind;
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
        if (sInstance == null) {
            synchronized (CacheDispatcher.class) {
                if (sInstance == null) {
                    // Kind 0 takes the default branch of the int constructor, so the shared
                    // instance holds a new LinkedList as its target.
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

    /**
     * closes the cursor and the database quietly
     */
    public static void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The cursor may be null, but db may not. Closing db here means callers must fetch a new
        // database from the helper for each operation.
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * A null header map or data object leaves its column out of the values. A serialization
     * failure, including a non-Serializable object, is logged and the column is also left out, so
     * the entity is still stored without it.
     */
    public static ContentValues toContentValues(CacheEntity entity) {
        ContentValues values = new ContentValues();
        values.put("key", entity.key);
        values.put("localExpire", entity.localExpire);
        // convert headers
        if (entity.responseHeaders != null) {
            ByteArrayOutputStream bos = null;
            ObjectOutputStream oos = null;
            try {
                bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(entity.responseHeaders);
                oos.flush();
                // Flush before toByteArray so data still buffered in the ObjectOutputStream
                // reaches the byte array.
                values.put("head", bos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null) oos.close();
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // convert data
        if (entity.data != null) {
            ByteArrayOutputStream bos = null;
            ObjectOutputStream oos = null;
            try {
                bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(entity.data);
                oos.flush();
                values.put("data", bos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null) oos.close();
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * The cursor must expose _id, key, localExpire, head and data. A blob that fails to
     * deserialize, or head data that is not a HeaderMap, is logged and leaves that field null.
     */
    public static CacheEntity fromCursor(Cursor cursor) {
        CacheEntity entity = new CacheEntity();
        entity.entityId = cursor.getInt(cursor.getColumnIndex("_id"));
        entity.key = cursor.getString(cursor.getColumnIndex("key"));
        entity.localExpire = cursor.getLong(cursor.getColumnIndex("localExpire"));
        // read headers
        byte[] headerBytes = cursor
                .getBlob(cursor.getColumnIndex("head"));
        if (headerBytes != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(headerBytes);
                ois = new ObjectInputStream(bis);
                entity.responseHeaders = (HeaderMap) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // read data
        byte[] dataBytes = cursor
                .getBlob(cursor.getColumnIndex("data"));
        if (dataBytes != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(dataBytes);
                ois = new ObjectInputStream(bis);
                entity.data = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                    if (bis != null) bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return entity;
    }

    @Override
    public Iterator splitIterator(TextSplitter splitter, CharSequence seq) {
        return new SplitIterator(this, splitter, seq, 0);
    }

    /**
     * Copies the InputStream into the file in 64 KiB chunks using a buffer from the
     * ArrayBufferPool in target. The buffer goes back to the pool in finally on every path. The
     * input stream is not closed here.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream stream = (InputStream) data;
        ArrayBufferPool pool = (ArrayBufferPool) target;
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = stream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try means a failed close leaves success false. The second close
            // in finally then only matters when the write failed.
            os.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            pool.put(buffer);
        }
        return success;
    }

    @Override
    public Object get() {
        // Kind 18 holds a DatabaseProvider as target. Each call builds a new repository around the
        // database it returns.
        XMBrowserDatabase db = (XMBrowserDatabase) ((DatabaseProvider) target).get();
        BrowserRepository repository = new BrowserRepository();
        repository.database = db;
        return repository;
    }

    @Override
    public Object apply(Object input) {
        // Throws ClassCastException when input is not an instance of the Class in target. Null
        // passes through.
        return ((Class) target).cast(input);
    }

    @Override
    public void deliver(Object data) {
        // Kinds 20 to 26 each expect their own activity as target. Any other kind is treated as
        // the search activity.
        switch (kind) {
            case 20: {
                Boolean loaded = (Boolean) data;
                MainAdBlockFilterActivity activity = (MainAdBlockFilterActivity) target;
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
                ((WhitelistBindingImpl) activity.kind).whitelistAdapter.submitList(whitelists, null);
                break;
            }
            case 23: {
                List mainBrowserHistories = (List) data;
                HistoryBindingImpl binding = (HistoryBindingImpl) ((MainBrowserHistoryActivity) target).kind;
                binding.setState(0);
                binding.setHistories(mainBrowserHistories, true);
                break;
            }
            case 25: {
                PageCacheEvent event = (PageCacheEvent) data;
                PageView pageView = ((MainCustomTabActivity) target).kind;
                if (pageView != null) {
                    String url = event.url;
                    BrowserFragment fragment = (BrowserFragment) pageView;
                    // drop the cached resources when the event concerns the page being shown
                    if (TextUtils.equals(ResourceKeyResolver.resolveKey(url),
                            ResourceKeyResolver.resolveKey(fragment.getUrl()))) {
                        fragment.resourceCache.clear();
                        fragment.cacheVersion++;
                        ResourceKeyResolver.invalidate(url);
                    }
                }
                break;
            }
            case 26: {
                MultiWebEvent event = (MultiWebEvent) data;
                PageView pageView = ((MainMultiWebActivity) target).kind;
                if (pageView != null) {
                    ((MultiWebPresenter) pageView).refresh();
                }
                break;
            }
            default: {
                List suggestions = (List) data;
                MainSearchActivity mainSearchActivity = (MainSearchActivity) target;
                // The extra item is added only when the search-type extra is 1, the query is
                // non-empty and the lookup returns an empty string. It goes in at index 0 with
                // type 4, so the list passed in must accept inserts.
                if (mainSearchActivity.getIntent().getIntExtra("PARAM_OPEN_SEARCH_TYPE", 0) == 1
                        && !TextUtils.isEmpty(mainSearchActivity.getQuery())
                        && TextUtils.isEmpty(a000O0o000O0o.a000oOo000oOo(mainSearchActivity,
                        mainSearchActivity.getQuery(), mainSearchActivity.getQueryTitle()))) {
                    String title = mainSearchActivity.getQueryTitle();
                    String query = mainSearchActivity.getQuery();
                    SuggestionItem item = new SuggestionItem();
                    item.type = 4;
                    item.title = title;
                    item.query = query;
                    suggestions.add(0, item);
                }
                ((SearchBindingImpl) mainSearchActivity.kind).suggestionAdapter.submitList(suggestions, null);
                break;
            }
        }
    }

    @Override
    public void onUrlChanged(String url) {
        WebPageFragment fragment = (WebPageFragment) target;
        MainThread.post(new UrlTask(fragment, url, 0));
    }

    @Override
    public boolean onBackPressed() {
        CustomDialog dialog = ((CustomDialogHolder) target).dialog;
        if (dialog.a000o0000o0) {
            dialog.a0Oo000Oo00();
        }
        // Always consumes the back press, whether or not the dialog branch runs.
        return true;
    }

    @Override
    public void onInputSubmitted(String input) {
        // Input that is already a valid URL loads as is. Anything else is combined with the page's
        // origin URL first.
        if (AndroidUtils.isValidUrl(input)) {
            MultiWindowManager.replaceCurrentPageUrl(input);
            return;
        }
        MultiWindowManager.replaceCurrentPageUrl(a000O0o000O0o.a00oo000oo0(((WebPageFragment) target).getOriginUrl(), input));
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onResult(DownloadInfo2 downloadInfo) {
        // A null result shows no tip.
        if (downloadInfo != null) {
            AppCompatActivity curActivity = ((DownloadTipHelper) target).page.host.getTopActivity();
            PopTip tip = PopTip.a0Oo0O0Oo0O(curActivity.getResources().getString(R.string.hs),
                    curActivity.getResources().getString(R.string.hr));
            tip.a0O0oo0O0oo = new PopTipAction(1, curActivity);
            tip.a0OoO00OoO0();
        }
    }

    @Override
    public void onPermissionResult(ArrayList granted, ArrayList denied) {
        switch (kind) {
            case 27: {
                ImageSaveRequest request = (ImageSaveRequest) target;
                Bitmap[] globalImageBitmap = (Bitmap[]) request.bitmaps;
                ImageMenuDialog dialog = (ImageMenuDialog) request.dialog;
                // One granted permission is enough to save. On denial the first bitmap slot is
                // cleared so the request no longer holds that bitmap.
                if (granted.size() > 0) {
                    MultiWebPresenter presenter = dialog.host;
                    String fileName = (String) request.fileName;
                    MainThread.post(new SaveImageTask(presenter, globalImageBitmap, fileName));
                } else {
                    ToastUtils.showToast(dialog.host.context.getString(R.string.l1));
                    globalImageBitmap[0] = null;
                }
                break;
            }
            default: {
                MainQrCodeActivity activity = ((QrCodeAction) target).activity;
                if (granted.size() > 0) {
                    activity.navigateToFile();
                } else {
                    PopTip tip = PopTip.a0Oo0O0Oo0O(activity.getResources().getString(R.string.lk),
                            activity.getResources().getString(R.string.lj));
                    tip.a0O0oo0O0oo = new QrCodeAction(activity, 0);
                    tip.a0OoO00OoO0();
                }
                break;
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public Loader createDecoder(LoaderFactoryRegistry registry) {
        // Kind 4 needs a MultiTaskDispatcher target and kind 5 a LoaderSupport target. Every other
        // kind must carry Resources.
        switch (kind) {
            case 4:
                return new DispatchingModelLoader((MultiTaskDispatcher) target);
            case 5:
                return new SwitchLoader(1, (LoaderSupport) target);
            default:
                return new ResourceIdLoader((Resources) target, UnitLoader.INSTANCE);
        }
    }

    @Override
    public void a000OoO000OoO(Rect insets) {
        NotificationViews views = (NotificationViews) target;
        ViewGroup container = (ViewGroup) views.container;
        PopNotification notification = (PopNotification) views.notification;
        int align = notification.a0OOoO0OOoO;
        // For alignment 2 the offset is worked out once and cached, with zero or less meaning not
        // yet set. For example, inset top 48 plus an extra of 20 gives 68, and later calls keep 68
        // even if the insets change. Alignment 4 pads the top by the inset. Other alignments are
        // left untouched.
        if (align == 2) {
            float offsetY = notification.a00OOo00OOo;
            if (offsetY <= 0.0F) {
                offsetY = insets.top + notification.a00OO00OO[1];
                notification.a00OOo00OOo = offsetY;
            }
            container.setY(offsetY);
            return;
        }
        if (align == 4) {
            container.setPadding(0, insets.top, 0, 0);
        }
    }

    /**
     * Returns the first row matching key, or null when none match or the query fails.
     */
    public CacheEntity findByKey(String key) {
        String[] args = {key};
        SQLiteDatabase db = ((CacheDatabaseHelper) target).getReadableDatabase();
        ArrayList<CacheEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.query("cache_table", null, "key=?", args, null, null, null, null);
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction must end before closeQuietly closes the database.
            db.endTransaction();
            closeQuietly(db, cursor);
        }
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 11: {
                MainBookMarkEditActivity activity = (MainBookMarkEditActivity) target;
                FolderNode root = ((StorageHelper) activity.getViewModel().storage).getTree().getRoot();
                ArrayList selectedIds = activity.selectedIds;
                int size = selectedIds.size();
                int i = 0;
                // Each selected id must be an Integer. A single BookmarkChangedEvent is posted
                // after all moves rather than one per item.
                while (i < size) {
                    Object id = selectedIds.get(i);
                    i++;
                    MainBookMarkEditActivity.moveBookmark(activity, (Integer) id, root);
                }
                MultiTaskDispatcher.getInstance().post(new BookmarkChangedEvent());
                break;
            }
            default:
                // The target is a FolderNode whose info is a DownloadInfo2. The flag is set for
                // that download's URL.
                StorageHelper.getInstance().setFlag(((DownloadInfo2) ((FolderNode) target).info).url, true);
                break;
        }
    }

    public void startDownload(String url, boolean b) {
        // The target is a CacheDispatcher whose own target is a FileSaver.
        CacheDispatcher dispatcher = (CacheDispatcher) target;
        FileSaver saver = (FileSaver) dispatcher.target;
        try {
            BookmarkTask task = new BookmarkTask(4, false);
            task.path = url;
            task.target = b;
            // A null URL shows the error toast instead of posting the save task.
            if (url != null) {
                MainThread.post(new SaveFileTask(dispatcher, task));
                return;
            }
            ToastUtils.showToast(saver.activity.getResources().getString(R.string.jr));
        } catch (Exception e) {
            e.printStackTrace();
            // When b is true and the URL is non-empty, a failure deletes the file at that path
            // before showing the toast.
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

    public void saveEntry(CacheEntity entity) {
        SQLiteDatabase db = ((CacheDatabaseHelper) target).getWritableDatabase();
        try {
            db.beginTransaction();
            // SQLite replace removes any row that clashes on a unique constraint, then inserts.
            // Errors are only logged, so the caller cannot tell whether the save happened.
            db.replace("cache_table", null, toContentValues(entity));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeQuietly(db, null);
        }
    }

    // scales the screenshot behind the dialog and rounds its corners as the dialog body moves
    public void onBodyYChanged(float y) {
        FullScreenDialogViews views = (FullScreenDialogViews) target;
        float top = y + views.contentView.getTop();
        // Scale shrinks by 0.00002 per pixel between the body top and the root bottom. With height
        // 2000 and top 1000 that gives 0.98. Only values above 1 are clamped, which happens when
        // top is past the root bottom.
        float scale = 1.0F - (views.rootView.getHeight() - top) * 2e-05F;
        float clampedScale = !(scale > 1.0F) ? scale : 1.0F;
        views.screenshotView.setScale(clampedScale);
        ActivityScreenShotImageView screenshotView = views.screenshotView;
        FullScreenDialog dialog = views.dialog;
        float startRadius = dialog.a0OOoO0OOoO();
        float radius = dialog.a0O0o00O0o0;
        // A negative radius means unset. Minus 2 falls back to the start radius. Any other
        // negative falls back to the second field, then to the value for 15.
        if (!(radius >= 0.0F)) {
            if (radius == -2.0F) {
                radius = dialog.a0OOoO0OOoO();
            } else {
                radius = dialog.a0oOoOo0oOoOo;
                if (!(radius >= 0.0F)) {
                    radius = dialog.a0000oo0000oo(15.0F);
                }
            }
        }
        // Progress is the share of root height the body has risen. With height 2000 and top 500 it
        // is 0.75, so the radius lies three quarters of the way from the start radius to the
        // target radius.
        float progress = (views.rootView.getHeight() - top) / views.rootView.getHeight();
        screenshotView.setRadius((radius - startRadius) * progress + startRadius);
    }

    public boolean removeByKey(String key) {
        String[] args = {key};
        SQLiteDatabase db = ((CacheDatabaseHelper) target).getWritableDatabase();
        int deleted;
        try {
            db.beginTransaction();
            deleted = db.delete("cache_table", "key=?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            deleted = 0;
        } finally {
            db.endTransaction();
            closeQuietly(db, null);
        }
        // True only when at least one row was deleted. Any error counts as none.
        return deleted > 0;
    }

    public CacheDispatcher(int kind) {
        this.kind = kind;
        // Kind 15 leaves target null. Every kind except 4, 5 and 15 gets a new LinkedList.
        switch (kind) {
            case 4:
                target = new MultiTaskDispatcher(11);
                break;
            case 5:
                target = new LoaderSupport(7);
                break;
            case 15:
                break;
            default:
                target = new LinkedList<>();
                break;
        }
    }

    /**
     * Kind 18 keeps the provider for get(). The four registrations run each time this constructor
     * is called.
     */
    public CacheDispatcher(CallbackDispatcher callbackDispatcher, DatabaseProvider provider) {
        this.kind = 18;
        this.target = provider;
        PluginRegistry.register(new CallbackRegistration(callbackDispatcher, 1));
        PluginRegistry.register(new CallbackRegistration(callbackDispatcher, 0));
        PluginRegistry.register(new CallbackDispatcher(14, callbackDispatcher));
        PluginRegistry.register(new StartupTask(15, callbackDispatcher));
    }

    public CacheDispatcher(WorkerThreadFactory threadFactory) {
        this.kind = 3;
        // Core size 0 with a SynchronousQueue hands each task straight to a thread. A new thread
        // starts whenever none is idle, with no upper bound, and idle threads end after 60
        // seconds.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
    }
}
