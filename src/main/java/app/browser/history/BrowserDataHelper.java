/*
 * Bundles two loosely typed slots whose contents depend on which constructor built the object, and
 * each method casts them to the types it expects. Built one way, the pair is a per-thread object
 * pool: acquire and release share a ThreadLocal holding a soft-referenced deque, with a Supplier
 * as fallback. Built another way, it wraps a Room database and runs reads and writes through
 * DBUtil.performBlocking. Other builds make it a BitMatrix helper for point checks and transition
 * counting, or a listener for a download item menu and a player download confirmation. Calling a
 * method on an object whose slots hold other types fails with a ClassCastException.
 */
package app.browser.history;

import model.ModelBase;

import app.matrix.BitMatrix;

import pool.SoftDequeFactory;

import app.download.DownloadUtils;

import app.barcode.NotFoundException;
import app.detector.Point;

import app.dialog.ui.DialogHost;

import app.bridge.StorePair;

import BookMarkModels.MediaSource2;

import app.database.statements.BrowserDatabaseQuery;

import app.dialog2.DialogBindView;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.room.support.DatabaseOperation;
import androidx.room.util.DBUtil;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import adblock.database.MultiEntityInsertAdapter;
import adblock.database.DatabaseWriteTask;

import detector.ConfigAdapter;

import app.browser.main.BrowserTask;

import app.util2.AppUtils;

import app.download.serial.DownloadInfo2;

import app.bookmark.model.BookmarkNode;

import app.browser.history2.SettingsStore;

import task.QueuedCallback;

import app.bookmark.PopTipDismissListener;

import browser.download.actions.DownloadListFragment;
import browser.download.actions.ActivityRef;

import mediaprobe.MediaProbe;

import app.listener.ConfirmListener;

import app.browser.main2.ActionDelegate;

/**
 * Holds two values whose meaning depends on the constructor that was used.
 */
public final class BrowserDataHelper implements ModelBase, OnMenuItemClickListener<BottomMenu>,
        ConfirmListener {
    /**
     * Set once at construction; its runtime type depends on the constructor, for example a
     * ThreadLocal, a database, a BitMatrix, a download item or a URL string.
     */
    public final Object first;
    public final Object second;

    public BrowserDataHelper(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Pushes the point one unit away from (fromX, fromY) on each axis, and a coordinate equal to
     * the reference moves by +1. For example, point (5,5) with reference (10,2) becomes (4,6).
     */
    public static Point moveAway(Point point, float fromX, float fromY) {
        float x = point.x;
        float y = point.y;
        float newX = x < fromX ? x - 1.0F : x + 1.0F;
        float newY = y < fromY ? y - 1.0F : y + 1.0F;
        return new Point(newX, newY);
    }

    /**
     * Moves the point toward `to` by 1/(div+1) of the gap on each axis. For example, point (0,0),
     * to (9,6) and div 2 give (3,2). A div of -1 makes the float divisor zero, so the coordinates
     * become infinite or NaN.
     */
    public static Point shiftPoint(Point point, Point to, int div) {
        float toX = to.x;
        float pointX = point.x;
        float divisor = div + 1;
        float toY = to.y;
        float pointY = point.y;
        return new Point(pointX + (toX - pointX) / divisor,
                pointY + (toY - pointY) / divisor);
    }

    /**
     * Pops a pooled object from the calling thread's deque, or builds a new one with the Supplier
     * in second when the deque is empty. The result of local.get() is dereferenced without a null
     * check, so the ThreadLocal's initial value must be a SoftReference. If the collector cleared
     * the deque, a fresh empty one is installed first.
     */
    public Object acquire() {
        ThreadLocal local = (ThreadLocal) this.first;
        ArrayDeque deque = (ArrayDeque) ((SoftReference) local.get()).get();
        if (deque == null) {
            deque = new ArrayDeque<>();
            local.set(new SoftReference<>(deque));
        }
        if (!deque.isEmpty()) {
            return deque.pop();
        }
        return ((Supplier) second).get();
    }

    /**
     * Runs a blocking query against the database in first. In Room's performBlocking the two flags
     * mean read-only and no transaction, and the write methods below reverse them.
     */
    public List listByStatus(int status) {
        return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) first, true, false,
                new DatabaseOperation(status, 15));
    }

    /**
     * Handles the download item menu, with first as the DownloadInfo2 item and second as the
     * DownloadListFragment. The menu is dismissed before any action runs, and every path returns
     * true, including unmatched indices.
     */
    @Override
    public boolean onClick(BottomMenu o, CharSequence text, int index) {
        BottomDialog dialog = (BottomMenu) o;
        DownloadInfo2 item = (DownloadInfo2) this.first;
        DownloadListFragment presenter = (DownloadListFragment) this.second;
        dialog.dismiss();
        if (index == 0) {
            // open the downloaded file with an external app
            Context context = (MainDownloadListActivity) (ActivityRef) presenter.view;
            String fileName = item.fileName;
            String filePath = item.filePath;
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            File file = new File(filePath);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(268435456);
            intent.setFlags(1);
            // The URI authority is the package name plus ".fileprovider", which has to match a
            // FileProvider declared by the app. The MIME type is derived from the file name.
            intent.setDataAndType(FileProvider.getUriForFile(context, packageName + ".fileprovider", file),
                    AppUtils.getMimeType(file.getName()));
            // The chooser opens only if some activity resolves the intent; otherwise nothing is
            // shown and control falls through to the final return.
            if (context.getPackageManager().resolveActivity(intent, 65536) != null) {
                context.startActivity(Intent.createChooser(intent, fileName));
                return true;
            }
        } else {
            // Indices 1 and 5 copy or share the item's URL. Indices 3 and 4 remove the item from
            // the adapter and then queue a background task that receives this helper. Index 2
            // opens a custom dialog bound to the presenter and the item.
            if (index == 1) {
                BaseMvpActivity activity = presenter.activity;
                String url = item.url;
                AppUtils.copyText(activity, url, url);
                AppUtils.showToast(presenter.activity.getResources().getString(R.string.ml));
                return true;
            }
            if (index == 5) {
                BaseMvpActivity activity = presenter.activity;
                String url = item.url;
                AppUtils.shareText(activity, url, url);
                return true;
            }
            if (index == 3) {
                BaseQuickAdapter adapter = presenter.adapter;
                adapter.remove(item);
                // The row disappears from the list right away, before the queued task runs.
                BrowserTask.execute(new ActionDelegate(24, this));
                return true;
            }
            if (index == 4) {
                BaseQuickAdapter adapter = presenter.adapter;
                adapter.remove(item);
                BrowserTask.execute(new QueuedCallback(29, this));
                return true;
            }
            if (index == 2) {
                CustomDialog customDialog = CustomDialog.build(new DialogBindView(presenter, item));
                customDialog.setMaskColor(presenter.activity.getResources().getColor(R.color.b6));
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(presenter.activity);
            }
        }
        return true;
    }

    public BookmarkNode findByUrl(String url) {
        return (BookmarkNode) DBUtil.performBlocking((XMBrowserDatabase_Impl) first, true, false,
                new BrowserDatabaseQuery(url, 15));
    }

    public List listByType(int type) {
        return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) first, true, false,
                new DatabaseOperation(type, 12));
    }

    /**
     * Write path: the flags are reversed, so the call is not read-only and runs in a transaction.
     * The task gets this helper and the record. The returned Long is unboxed, so a null result
     * would throw NullPointerException.
     */
    public long insert(BookmarkNode record) {
        return (Long) DBUtil.performBlocking((XMBrowserDatabase_Impl) first, false, true,
                new DatabaseWriteTask(12, this, record));
    }

    /**
     * Returns true only when x lies in [0, width-1] and y lies in [0, height-1] of the grid in
     * first. For example, width 10 accepts x 9.0 but rejects 9.5. NaN coordinates fail every
     * comparison and return false.
     */
    public boolean isValid(Point point) {
        float x = point.x;
        if (x >= 0.0F) {
            BitMatrix grid = (BitMatrix) this.first;
            if (x <= grid.width - 1) {
                float y = point.y;
                if (y >= 0.0F && y <= grid.height - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCancel() {}

    /**
     * Returns an object to the calling thread's pool, recreating the deque if its soft reference
     * was cleared. Once the deque holds 12 objects, any further objects are dropped.
     */
    public void release(Object o) {
        ThreadLocal local = (ThreadLocal) this.first;
        ArrayDeque deque = (ArrayDeque) ((SoftReference) local.get()).get();
        if (deque == null) {
            deque = new ArrayDeque<>();
            local.set(new SoftReference<>(deque));
        }
        if (deque.size() < 12) {
            deque.push(o);
        }
    }

    // Bresenham walk between the two points, counting how often the cell state changes
    public int transitionsBetween(Point from, Point to) {
        int fromX = (int) from.x;
        int fromY = (int) from.y;
        int toX = (int) to.x;
        BitMatrix grid = (BitMatrix) this.first;
        int height = grid.height;
        int xStep = 1;
        // Only the end y is clamped to the last row; the other coordinates are truncated toward
        // zero and used as given.
        int toY = Math.min(height - 1, (int) to.y);
        int absDy = Math.abs(toY - fromY);
        int absDx = Math.abs(toX - fromX);
        int transitions = 0;
        int steep;
        // For lines steeper than 45 degrees the axes are swapped so the loop steps along the
        // longer axis. Each grid.get call swaps them back.
        if (absDy > absDx) {
            steep = 1;
        } else {
            steep = 0;
        }
        if (steep != 0) {
            int swapX = fromX;
            fromX = fromY;
            fromY = swapX;
            int swapTo = toX;
            toX = toY;
            toY = swapTo;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at -dx/2 makes y advance at midpoints. For example, from (0,0) to
        // (4,2): dx is 4 and dy is 2, so error goes -2, then 0, then 2, which moves y to 1 and
        // resets error to -2, and so on.
        int error = -dx / 2;
        int yStep = fromY < toY ? 1 : -1;
        if (fromX >= toX) {
            xStep = -1;
        }
        // The start cell sets the reference state. The end cell is never sampled, because the loop
        // stops as soon as fromX equals toX.
        boolean lastState = grid.get(steep != 0 ? fromY : fromX, steep != 0 ? fromX : fromY);
        for (; fromX != toX; fromX += xStep) {
            boolean state = grid.get(steep != 0 ? fromY : fromX, steep != 0 ? fromX : fromY);
            if (state != lastState) {
                transitions++;
                lastState = state;
            }
            error += dy;
            if (error > 0) {
                // If y is already on the target row, the walk ends early and returns the count so
                // far.
                if (fromY == toY) {
                    return transitions;
                }
                fromY += yStep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * Transactional write; UpdateBookmarkLevel receives value before key.
     */
    public void updateStatus(int key, int value) {
        DBUtil.performBlocking((XMBrowserDatabase_Impl) first, false, true, new UpdateBookmarkLevel(value, key));
    }

    /**
     * With first as the media URL and second as the PlayerActivity, probes the URL using the
     * activity's parsed headers, and a null probe result ends silently. Otherwise it starts the
     * download, flagged when the MIME type contains "m3u8", and shows a long tip with a button.
     */
    @Override
    public void onConfirm() {
        String url = (String) this.first;
        PlayerActivity activity = (PlayerActivity) this.second;
        MediaSource2 source = MediaProbe.probe(url,
                AppUtils.parseHeaders(activity.headers), null);
        if (source != null) {
            boolean isM3u8 = source.mimeType.contains("m3u8");
            DownloadUtils.fetchWithParams(activity.title, url, activity.headers, isM3u8);
            PopTip tip = PopTip.show(activity.getResources().getString(R.string.hs),
                    activity.getResources().getString(R.string.hr));
            tip.setButton(new PopTipDismissListener(activity, 5));
            tip.showLong();
        }
    }

    /**
     * Each call runs both inner get calls and pairs their SettingsStore results as first, then
     * second.
     */
    @Override
    public Object get() {
        SettingsStore firstStore = (SettingsStore) ((ModelBase) first).get();
        SettingsStore secondStore = (SettingsStore) ((ModelBase) second).get();
        return new StorePair(firstStore, secondStore);
    }

    /**
     * Takes second before first, so passing values in the order used by the two-argument
     * constructor puts them in opposite slots.
     */
    public BrowserDataHelper(Object second, Object first, boolean swapped) {
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 8 yields an AtomicReference and an ArrayMap; any other kind yields two empty
     * ArrayLists.
     */
    public BrowserDataHelper(int kind) {
        switch (kind) {
            case 8:
                first = new AtomicReference<>();
                second = new ArrayMap<>();
                return;
            default:
                first = new ArrayList<>();
                second = new ArrayList<>();
                return;
        }
    }

    public BrowserDataHelper(DialogHost host) {
        first = new HashMap<>();
        this.second = host;
    }

    public BrowserDataHelper(XMBrowserDatabase_Impl database) {
        this.first = database;
        second = new MultiEntityInsertAdapter(13);
    }

    /**
     * Pool setup: acquire and release expect each thread's initial value from SoftDequeFactory to
     * be a SoftReference to an ArrayDeque.
     */
    public BrowserDataHelper(Supplier factory) {
        this.second = factory;
        first = ThreadLocal.withInitial(new SoftDequeFactory(3));
    }

    /**
     * Grid setup for isValid and transitionsBetween; building the ConfigAdapter may throw
     * NotFoundException.
     */
    public BrowserDataHelper(BitMatrix grid) throws NotFoundException {
        this.first = grid;
        second = new ConfigAdapter(grid);
    }
}
