/*
 * Packs several unrelated jobs into one class that keeps two untyped slots, payload and value; the
 * constructor chosen fills them, and each method reads them back by casting. As a text
 * accumulator, appends keep a lone String in value until a second append moves it into a pooled
 * StringBuilder in payload, and takeText, clear or toString then read or release it. Other methods
 * treat the slots as a history item and its fragment for a bottom menu, a load task and book
 * source, a settings activity and its list of data choices, or a sink and source adapter pair. A
 * method called on a holder built for another role can fail its cast.
 */
package app.browser.history;

import textutil.StringBuilderPool;

import decode.BookSource;
import decode.SqlNoOpAction;

import streamadapter.SourceAdapter;
import streamadapter.SinkAdapter;

import bookmarkdrag.BookmarkDragCallback;

import model.HistoryItem;

import loader.LoadTask;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Service.WebViewExecutorService;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util2.AppUtils;

import app.browser2.BrowserHistoryFragment;

import app.browser.main3.ActionHandler;

import app.cachehelper.CacheDispatcher;

import bitmappool.BitmapRecycler;
import cache.SizedCache;
import adblock.database.MultiEntityInsertAdapter;
import exchange.StreamExchange;
import app.browser.task.Sink;
import app.browser.task.Source;
import streamio.TaskControl;

public final class MultiTaskHolder implements SqlNoOpAction, TaskControl,
        OnMenuItemClickListener<BottomMenu>, ActionHandler {
    /**
     * Primary slot: a pooled StringBuilder while text grows, or a fragment, load task, activity,
     * source adapter, insert adapter or queue, depending on the role.
     */
    public Object payload;
    // Selects which role this holder plays; see the constructors.
    public final int kind;
    /**
     * Secondary slot: the text while it fits in one String, or a history item, book source, data
     * list, sink adapter, database or context.
     */
    public Object value;


    public MultiTaskHolder(int i) {
        this.kind = i;
    }

    /**
     * Three states: with a builder present the char is appended directly; with a lone String
     * present that String moves into a borrowed builder first; with neither, the char is stored as
     * a String. For example, appendChar('a') then appendChar('b') leaves value null and payload
     * holding "ab".
     */
    public void appendChar(char c) {
        StringBuilder sb = (StringBuilder) this.payload;
        if (sb != null) {
            sb.append(c);
            return;
        }
        String str = (String) this.value;
        if (str != null) {
            this.payload = StringBuilderPool.borrowBuilder();
            ((StringBuilder) this.payload).append(str);
            // Clearing value here means the text never sits in both the builder and the String at
            // once.
            this.value = null;
            ((StringBuilder) this.payload).append(c);
            return;
        }
        this.value = String.valueOf(c);
    }

    /**
     * Mirrors appendChar for whole strings; a first call stores the caller's String reference as
     * it is.
     */
    public void appendString(String str) {
        StringBuilder sb = (StringBuilder) this.payload;
        if (sb != null) {
            sb.append(str);
            return;
        }
        String existing = (String) this.value;
        if (existing != null) {
            this.payload = StringBuilderPool.borrowBuilder();
            ((StringBuilder) this.payload).append(existing);
            this.value = null;
            ((StringBuilder) this.payload).append(str);
            return;
        }
        this.value = str;
    }

    @Override
    public boolean onClick(BottomMenu obj, CharSequence text, int i) {
        BottomMenu bottomMenu = (BottomMenu) obj;
        HistoryItem historyItem = (HistoryItem) this.value;
        BrowserHistoryFragment browserHistoryFragment = (BrowserHistoryFragment) this.payload;
        // The menu is dismissed before acting, so it closes whichever index was picked.
        bottomMenu.dismiss();

        // Index 0 opens the item's URL in the current window, 1 gives the activity's second
        // history tab a one-element list of the item's uid and subscribes it, 2 copies the URL and
        // shows a toast, and 3 shares the name and URL.
        if (i == 0) {
            MultiWindowManager.openUrlInCurrentWindow(historyItem.url);
        } else if (i == 1) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(Integer.valueOf(historyItem.uid));
            MainBrowserHistoryActivity activity = (MainBrowserHistoryActivity) browserHistoryFragment.view;
            if (arrayList.size() >= 1) {
                activity.historySecondTab.fragment = arrayList;
                activity.historySecondTab.subscribeTo(new CacheDispatcher(23, activity), activity.compositeDisposable);
            }

        } else if (i == 2) {
            String url = historyItem.url;
            AppCompatActivity activity = (MainBrowserHistoryActivity) browserHistoryFragment.view;
            AppUtils.copyToClipboard(activity, url, url);
            AppUtils.showToast(activity.getResources().getString(R.string.fo));
        } else if (i == 3) {
            MainBrowserHistoryActivity activity = (MainBrowserHistoryActivity) browserHistoryFragment.view;
            AppUtils.shareText(activity, historyItem.name, historyItem.url);
        }
        return false;
    }

    /**
     * True after any append, and still true after takeText, because takeText leaves the built text
     * in value.
     */
    public boolean hasText() {
        return ((StringBuilder) this.payload) != null || ((String) this.value) != null;
    }

    public void clear() {
        StringBuilder sb = (StringBuilder) this.payload;
        if (sb != null) {
            // Only builders of moderate size go back to the pool.
            if (sb.length() <= 8192) {
                sb.delete(0, sb.length());
                StringBuilderPool.pool.push(sb);
            }
            this.payload = null;
        }
        // This runs in both branches, so a lone String is dropped too and hasText becomes false.
        this.value = null;
    }

    /**
     * Turns the builder's text into a String cached in value and releases the builder, so a second
     * call returns that same String; with no text at all it returns "" and leaves value null.
     */
    public String takeText() {
        StringBuilder sb = (StringBuilder) this.payload;
        if (sb != null) {
            this.value = sb.toString();
            StringBuilderPool.releaseBuilder((StringBuilder) this.payload);
            this.payload = null;
            return (String) this.value;
        }
        String str = (String) this.value;
        return str != null ? str : "";
    }

    /**
     * Acts only when the load task recorded an IOException: the bitmap, if any, goes to the
     * recycler before the error is rethrown; without an error the bitmap is not touched.
     */
    @Override
    public void handle(BitmapRecycler recycler, Bitmap bitmap) {
        LoadTask loadTask = (LoadTask) this.payload;
        IOException error = loadTask.error;
        if (error != null) {
            if (bitmap != null) {
                recycler.onBitmap(bitmap);
            }
            // sneakyThrow never returns; the throw keyword only lets the compiler treat this
            // branch as ending the method.
            throw sneakyThrow(error);
        }
    }

    @Override
    public void start2() {
        // Needs the settings activity in payload and the list of chosen data types in value.
        Context context = (MainSettingDataActivity) this.payload;
        a000OOo000OOo_2.clearWebStorage(context, (ArrayList) this.value);
        AppUtils.showToast(context.getString(R.string.lb));
    }

    @Override
    public Sink getSink() {
        return (SinkAdapter) this.value;
    }

    @Override
    public void resetPosition() {
        BookSource bookSource = (BookSource) this.value;
        // Locks the BookSource itself, so this write does not interleave with other code
        // synchronized on it; a position equal to the buffer length leaves no unread bytes.
        synchronized (bookSource) {
            bookSource.position = bookSource.buffer.length;
        }
    }

    @Override
    public void stop() {
        // Each choice is saved by its string form, so an Integer 3 becomes "3" in the
        // SETTINGS_DATA_CLEAR set, and the set is written before clearing starts.
        ArrayList list = (ArrayList) this.value;
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            set.add("" + list.get(i));
        }
        MMKV.defaultMMKV().encode("SETTINGS_DATA_CLEAR", set);
        MainSettingDataActivity activity = (MainSettingDataActivity) this.payload;
        a000OOo000OOo_2.clearBrowserData(activity, list);
    }

    @Override
    public Source getSource() {
        return (SourceAdapter) this.payload;
    }

    @Override
    public String toString() {
        // Only kind 1 reports the accumulated text, and unlike takeText it keeps the builder;
        // other kinds fall back to Object.toString.
        switch (this.kind) {
            case 1:
                StringBuilder sb = (StringBuilder) this.payload;
                if (sb != null) {
                    return sb.toString();
                }
                String str = (String) this.value;
                return str != null ? str : "";
            default:
                return super.toString();
        }
    }

    public MultiTaskHolder(int kind, Object payload, Object value) {
        this.kind = kind;
        this.payload = payload;
        this.value = value;
    }

    public MultiTaskHolder(XMBrowserDatabase database) {
        this.kind = 0;
        this.value = database;
        // Kind 0 pairs the database with the search_history_item insert adapter (DatabaseWriteTask 18).
        this.payload = new MultiEntityInsertAdapter(16);
    }

    /**
     * Kind 2 supplies the book source that resetPosition reads and the load task whose error
     * handle checks.
     */
    public MultiTaskHolder(BookSource bookSource, LoadTask loadTask) {
        this.kind = 2;
        this.value = bookSource;
        this.payload = loadTask;
    }

    public MultiTaskHolder(StreamExchange exchange) {
        this.kind = 3;
        BookmarkDragCallback callback = (BookmarkDragCallback) exchange.callback;
        // The sink side of the callback's streams goes into value and the source side into
        // payload, which getSink and getSource hand back.
        this.value = new SinkAdapter(exchange, callback.streams().getSink(), -1L, true);
        this.payload = new SourceAdapter(exchange, callback.streams().getSource(), -1L, true);
    }

    public MultiTaskHolder(WebViewExecutorService service) {
        this.kind = 5;
        // Kind 5 starts with an empty thread-safe queue and keeps the service's application
        // context rather than the service.
        this.payload = new ConcurrentLinkedQueue<>();
        this.value = service.getApplicationContext();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object, including a
        // checked IOException, propagates unchanged.
        throw (T) thrown;
    }
}
