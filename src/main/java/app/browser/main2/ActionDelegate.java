/*
 * Lets one class play many unrelated callback roles: the int kind picked at construction and the
 * untyped target object decide which role is live. Each method casts target to the type its role
 * needs, such as InputStream for the byte readers, ByteBuffer for rewinding, an ArrayDeque pool, a
 * per-host cookie map, an MMKV store for reading settings, or an activity or dialog host. Calling
 * a method whose role does not match the object's target throws ClassCastException. Nothing is
 * shared between delegates except the static MMKV-backed instance.
 */
package app.browser.main2;

import launcher.ActivityLauncher;


import cookies.CookieRecord;
import app.cookie.RequestUrl;

import app.ui.task.ActionRunnable;

import inject.ModelCache;
import model.ModelBase;

import task.ActivityRunnable;

import requests.ExcludeRule;

import listeners.DownloadListener2;

import app.loader.AssetFetcherFactory;
import loaders.StreamReader;
import app.loader.WebsiteEditHolder;

import app.dialog.ui.DialogHost;

import chars.CharTable;

import app.dialog2.TipDismissListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.a00000o00000o_2;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.a000Oo000Oo_2;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.a0000o0000o_2;
import com.bumptech.glide.load.data.a00Ooo00Ooo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import reading.DataReader;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;

import app.download.serial.DownloadInfo2;

import app.database.DatabaseManager;

import app.browser.history.BrowserDataHelper;

import app.browser.dialog.TtsManager;

import app.player.overlay.PlaybackTipRunnable;

import app.browser.host.ActionDispatcher;

import app.browser2.BrowserDataSource;
import app.browser2.BrowserHistoryFragment;

import app.callback.CallbackDispatcher;

import app.reader.ui.HandlerTask;
import app.reader.ui.ReaderActivity;

import app.browser5.ResultCallback;

import menus.MenuDismissListener;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;

import guards.Guards;


import pool.PooledItem;

public final class ActionDelegate extends DialogLifecycleCallback<BaseDialog> implements ActivityLauncher, StreamReader, AssetFetcherFactory, DataRewinder, ResultCallback, ModelBase, ResultSink, ActionHandler {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a delegate
     * whose target is not yet set.
     */
    public static volatile ActionDelegate instance;
    // Selects which behaviour this shared delegate performs.
    public final int kind;
    /**
     * Set by the constructors and cast by every role method, so its runtime type must match the
     * methods called on this object.
     */
    public Object target;

    private final void clearState() {
    }

    private final void refresh() {
    }

    private final void reset() {
    }

    // Lazily creates the shared instance backed by the "read_setting" MMKV store.
    public static ActionDelegate getInstance() {
        if (instance == null) {
            synchronized (ActionDelegate.class) {
                if (instance == null) {
                    // Kind 0 leaves target null in the int constructor, so the MMKV store is set
                    // here before publishing; getReadBackground and setReadBackground rely on it.
                    ActionDelegate delegate = new ActionDelegate(0);
                    delegate.target = MMKV.mmkvWithID("read_setting");
                    instance = delegate;
                }
            }
        }
        return instance;
    }

    /**
     * Only kinds 8, 12, 19 and 20 get a target here. Every other kind leaves target null. Kind
     * 8's deque is the pool that recycle fills, and kind 19's map is the per-host store that
     * mergeItems reads.
     */
    public ActionDelegate(int i) {
        this.kind = i;
        switch (i) {
            case 8:
                char[] chars = CharTable.chars;
                this.target = new ArrayDeque(0);
                return;
            case 12:
                this.target = new LinkedHashSet();
                return;
            case 19:
                this.target = new HashMap();
                return;
            case 20:
                this.target = Bitmap.Config.RGB_565;
                return;
            default:
                return;
        }
    }

    /**
     * Kind 21 keeps only the BrowserTask. Of the four wrapped objects, only the second
     * MenuDismissListener's wrap result is kept, and only long enough to hand it to
     * CallbackDispatcher.
     */
    public ActionDelegate(ActionDispatcher actionDispatcher, BrowserTask browserTask) {
        this.kind = 21;
        this.target = browserTask;
        ModelCache.wrap(new MenuDismissListener(actionDispatcher, 0));
        ModelCache.wrap(new ActionDispatcher(13, actionDispatcher));
        ModelBase register = ModelCache.wrap(new MenuDismissListener(actionDispatcher, 1));
        ModelCache.wrap(new CallbackDispatcher(actionDispatcher, register));
    }

    public ActionDelegate(Context context) {
        this.kind = 6;
        app.device.VivoIdentifierHelper vivoIdentifierHelper = new app.device.VivoIdentifierHelper(context);
        this.target = vivoIdentifierHelper;
    }

    public ActionDelegate(DownloadListener2 downloadListener2) {
        this.kind = 18;
        // Copies the listener's map into a new HashMap before wrapping it read-only, so later
        // changes to the listener's map are not seen here.
        this.target = Collections.unmodifiableMap(new HashMap(downloadListener2.map));
    }

    public ActionDelegate(DialogHost dialogHost, MultiTaskDispatcher multiTaskDispatcher) {
        this.kind = 22;
        this.target = multiTaskDispatcher;
    }

    /**
     * Roles whose target comes from the caller (Activity launcher, InputStream reader, ByteBuffer
     * rewinder, Class check and others) need this form, since the other constructors only set
     * targets of other types.
     */
    public ActionDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void startActivity(Intent intent) {
        ((Activity) this.target).startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        ((Activity) this.target).startActivityForResult(intent, i);
    }

    @Override
    public int readFully(int i, byte[] bArr) throws IOException {
        // Keeps reading until i bytes arrive or the stream ends. If i is 10 and 4 bytes remain,
        // the first read gives 4, the next gives -1, and 4 is returned.
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            i3 = ((InputStream) this.target).read(bArr, i2, i - i2);
            if (i3 == -1) {
                break;
            }
            i2 += i3;
        }
        // ExcludeRule is thrown only when end of stream comes before any byte is read; asking for
        // zero bytes returns 0 without reading, because i3 stays 0.
        if (i2 != 0 || i3 != -1) {
            return i2;
        }
        throw new ExcludeRule();
    }

    @Override
    public short readShort() throws IOException {
        // Returns one byte as 0..255 in a short, not a signed 16-bit value; end of stream throws
        // ExcludeRule.
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new ExcludeRule();
    }

    // The first byte read is the high byte.
    @Override
    public int readUnsignedShort() throws IOException {
        // Java evaluates the left operand first, so bytes 0x01 then 0x02 give (1 << 8) | 2 = 258.
        return (readShort() << 8) | readShort();
    }

    @Override
    public long skip(long j) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        // A negative request skips nothing and returns 0.
        if (j < 0) {
            return 0L;
        }
        long j2 = j;
        while (j2 > 0) {
            long skip = inputStream.skip(j2);
            // InputStream.skip may return 0 without being at the end, so one byte is read instead;
            // -1 from that read ends the loop, and otherwise it counts as one skipped byte.
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                } else {
                    skip = 1;
                }
            }
            j2 -= skip;
        }
        // Returns the count actually skipped: asking for 100 with 30 bytes left returns 100 - 70 =
        // 30.
        return j - j2;
    }

    @Override
    public a0000o0000o_2 buildFetcher(AssetManager assetManager, String str) {
        return new a00Ooo00Ooo_2(assetManager, str, 0);
    }

    @Override
    public Object get() {
        // Needs a kind 22 target. Writes the dispatcher's context onto the shared DatabaseManager,
        // replacing any earlier one, before fetching the database, and runs Guards.checkDatabase
        // on it before returning it.
        Context context = (Context) ((MultiTaskDispatcher) this.target).get();
        DatabaseManager databaseManager = DatabaseManager.instance;
        databaseManager.context = context;
        XMBrowserDatabase browserDatabase = databaseManager.getDatabase();
        Guards.checkDatabase(browserDatabase);
        return browserDatabase;
    }

    public boolean isInstanceOf(Object obj) {
        // Target must be a Class; null obj gives false.
        return ((Class) this.target).isInstance(obj);
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe. Clearing payload and source first stops
     * pooled items from holding on to their old data.
     */
    public synchronized void recycle(PooledItem pooledItem) {
        pooledItem.payload = null;
        pooledItem.source = null;
        ((ArrayDeque) this.target).offer(pooledItem);
    }

    public void onLoadError(int i, String str) {
        // Three cases. The id was in stoppedIds (and is removed), or it is not the current
        // utterance: either way only speaking is cleared. It is the current one: current and
        // pending are cleared, and the reader is told only if a listener exists and currentKey
        // matches the old pending value.
        TtsManager ttsManager = (TtsManager) this.target;
        if (((HashSet) ttsManager.stoppedIds).remove(str)) {
            ttsManager.speaking = false;
        } else if (str == null || !str.equals(ttsManager.currentUtterance)) {
            ttsManager.speaking = false;
        } else {
            // Saved before the fields are nulled, since the check below compares against the old
            // pending value.
            String str2 = ttsManager.pendingUtterance;
            ttsManager.currentUtterance = null;
            ttsManager.pendingUtterance = null;
            ttsManager.speaking = false;
            if (((ActionDispatcher) ttsManager.listener) != null && TextUtils.equals(ttsManager.currentKey, str2)) {
                ActionDispatcher dispatcher = (ActionDispatcher) ttsManager.listener;
                // The message is built from the error code i and the "Error code: " prefix, then
                // posted to the reader's UI handler so it is handled on that thread.
                String message = a00000o00000o_2.a000O0o000O0o(i, "Error code: ");
                ((ReaderActivity) dispatcher.target).uiHandler.post(new HandlerTask(message, dispatcher));
            }
        }
    }

    // Replaces stored cookies that share a name with the new ones, then adds the new ones.
    public synchronized void mergeItems(RequestUrl url, List<CookieRecord> list) {
        // Each host's list is created on first use.
        List list2 = (List) ((HashMap) this.target).get(url.host);
        if (list2 == null) {
            list2 = new ArrayList();
            ((HashMap) this.target).put(url.host, list2);
        }
        // Matches are gathered first and removed afterwards, because removing from list2 while
        // iterating it would throw ConcurrentModificationException. Stored [a=1, b=2] merged with
        // [b=3, c=4] becomes [a=1, b=3, c=4].
        ArrayList arrayList = new ArrayList();
        for (CookieRecord cookie : list) {
            for (CookieRecord storedCookie : (List<CookieRecord>) list2) {
                if (cookie.name.equals(storedCookie.name)) {
                    arrayList.add(storedCookie);
                }
            }
        }
        list2.removeAll(arrayList);
        list2.addAll(list);
    }

    @Override
    public void deliver(Object obj) {
        // Kind 26 reloads the filter fragment whatever the value is. Kind 27 re-requests the
        // whitelist on true and shows a toast on false. Any other kind treats target as the
        // history activity and resets its list to empty, outside edit mode.
        switch (this.kind) {
            case 26:
                Boolean filterResult = (Boolean) obj;
                MainAdBlockFilterActivity filterActivity = (MainAdBlockFilterActivity) this.target;
                int filterMode = MainAdBlockFilterActivity.DEFAULT_TAB;
                filterActivity.loadFragment();
                return;
            case 27:
                Boolean whitelistResult = (Boolean) obj;
                MainAdBlockWhitelistActivity whitelistActivity = (MainAdBlockWhitelistActivity) this.target;
                if (whitelistResult) {
                    int whitelistMode = MainAdBlockWhitelistActivity.DEFAULT_MODE;
                    whitelistActivity.requestWhitelist();
                } else {
                    AppUtils.showToast(whitelistActivity.getResources().getString(R.string.f6));
                }
                return;
            default:
                Boolean historyResult = (Boolean) obj;
                BrowserDataSource dataSource = (BrowserDataSource) ((MainBrowserHistoryActivity) this.target).mvpView;
                ArrayList list = new ArrayList();
                BrowserHistoryFragment historyFragment = (BrowserHistoryFragment) dataSource;
                historyFragment.setEditMode(0);
                historyFragment.setItems(list, true);
                return;
        }
    }

    @Override
    public void cleanup() {
        switch (this.kind) {
        }
    }

    @Override
    public void onResult(DownloadInfo2 downloadInfo) {
        // Null results are ignored. Otherwise a long PopTip with a dismiss button is shown on the
        // activity of the fragment held by the ActivityRunnable target.
        if (downloadInfo != null) {
            MainPageWebViewFragment fragment = (MainPageWebViewFragment) ((ActivityRunnable) this.target).target;
            FragmentActivity activity = fragment.getActivity();
            PopTip tip = PopTip.show(activity.getResources().getString(R.string.hs), activity.getResources().getString(R.string.hr));
            tip.setButton(new TipDismissListener(activity, 4));
            tip.showLong();
        }
    }

    @Override
    public void stop() {
        // Removes from the shared BrowserTask the download whose info is the helper's first value,
        // looked up by its url.
        BrowserTask.getInstance().removeDownload(((DownloadInfo2) ((BrowserDataHelper) this.target).first).url, false);
    }

    @Override
    public void start2() {
    }

    public int getReadBackground() {
        MMKV mmkv = (MMKV) this.target;
        // The stored int, 0 when absent, indexes the array from a0000Oo0000Oo(6); a stored value
        // outside that array throws ArrayIndexOutOfBoundsException.
        int backgroundIndex = mmkv.decodeInt("shared_read_bg", 0);
        return a000Oo000Oo_2.a0000Oo0000Oo(6)[backgroundIndex];
    }

    public void setReadBackground(int background) {
        MMKV mmkv = (MMKV) this.target;
        // Stores the a00000o00000o value of background, the key that getReadBackground reads back.
        mmkv.encode("shared_read_bg", a000Oo000Oo_2.a00000o00000o(background));
    }

    @Override
    public Object rewindAndGet() {
        // Only position is reset; limit and mark stay, and the same buffer is returned so it can
        // be read again from the start.
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    @Override
    public void onDismiss(BaseDialog baseDialog) {
        // Each getClass call casts the dialog, so a dialog of another type throws
        // ClassCastException. Kind 16 cancels the SSL error handler, so dismissing rejects the
        // certificate error. Kind 24 finishes the player host reached through PlaybackTipRunnable.
        // Any other kind finishes the target activity directly.
        switch (this.kind) {
            case 16:
                ((MessageDialog) baseDialog).getClass();
                ((SslErrorHandler) this.target).cancel();
                return;
            case 24:
                ((PopTip) baseDialog).getClass();
                ((OverlayPlayerActionHostActivity) ((PlaybackTipRunnable) this.target).host.target).finish();
                return;
            default:
                ((CustomDialog) baseDialog).getClass();
                ((OverlayPlayerActionHostActivity) this.target).finish();
                return;
        }
    }
}
