/*
 * Runs bookmark-related actions chosen by the integer kind fixed at construction. Each branch
 * casts target to the type it needs, and notify is a per-kind flag. start2 reports to the user
 * through toasts, a pop tip or a new window. stop does the work: for the default kind it exports
 * the bookmarks as a Netscape-format HTML file and records it as a download; for kind 3 it saves
 * an edited bookmark and syncs its main-page entry; for kind 5 it dispatches a footer event.
 * recycleOrPost either posts a bitmap to a main-thread Handler or recycles it at once.
 */
package app.bookmark.export;

import resource.BitmapResource;
import resource.RecycleCallback;

import app.mvp.base.FragmentPresenter;

import app.dialog.ui.DialogHost;

import bookmark.BookMarkIcon;

import app.database.statements.BrowserDatabaseQuery;

import app.bookmark.folder.BookMarkFolderFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.room.util.DBUtil;

import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.download.DownloadDefaults;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;

import app.database.DatabaseManager;

import app.bookmark.model.BookmarkNode;

import app.browser.history.BookmarkEditUpdate;
import app.browser.history.BrowserDataHelper;
import app.browser.history.TaskDispatcher;

import app.model3.FooterMarker;
import app.model3.GapMarker;
import event.RemovalMarker;

import app.bookmark.PopTipDismissListener;

import database.DbQueryRunner;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

public final class BookmarkTask implements ActionHandler {

    /**
     * Selects the branch in start2 and stop. The constructors set 6 for a bookmark list activity,
     * 5 for a plain Context, and 2 or 0 from the int-only constructor.
     */
    public int kind;
    /**
     * Its meaning depends on kind: whether start2 finishes the activity or shows the pop tip, the
     * export result after stop's default branch, and a guard that makes recycleOrPost post instead
     * of recycle.
     */
    public boolean notify;
    /**
     * Cast to MainBookMarkActivity, MainBookMarkEditActivity, Context or Handler depending on
     * kind; a mismatch fails with ClassCastException.
     */
    public Object target;

    public BookmarkTask (MainBookMarkActivity activity) {
        kind = 6;
        target = activity;
        notify = false;
    }

    public BookmarkTask (Context context, boolean showError) {
        kind = 5;
        notify = showError;
        target = context;
    }

    private final void clearState () {}

    @Override
    public void start2 () {
        switch (kind) {
            // Kind 3 reports nothing here; its work happens in stop.
            case 3:
                break;
            case 5:
                Context act = (Context)target;
                act.getApplicationContext();
                AppUtils.showToast(act.getApplicationContext().getResources().getString(R.string.oj));
                MultiWindowManager.addUrlWindow("http://www.webnav.example/");
                // When notify is set, the Context must also be an Activity, because it is cast and
                // finished.
                if (notify == true) {
                    ((Activity)act).finish();
                }
                break;
            default:
                MainBookMarkActivity activity = (MainBookMarkActivity) target;
                // With notify set, a long pop tip is shown whose button gets a
                // PopTipDismissListener; otherwise a short toast is shown.
                if (notify == true) {
                    String title =activity.getResources().getString(R.string.jn);
                    String message=activity.getResources().getString(R.string.hr);
                    PopTip tip = PopTip.show(title,message);
                    tip.setOnButtonClickListener(new PopTipDismissListener(activity, 0));
                    tip.showLong();
                } else {
                    AppUtils.showToast(activity.getResources().getString(R.string.jl));
                }
                break;
        }
    }

    @Override
    public void stop () {
        switch (kind) {
            // The default branch does the export and ends in break, so it does not fall into case
            // 3 even though it appears first.
            default:
                MainBookMarkActivity ctx = (MainBookMarkActivity)target;
                long exportTime = System.currentTimeMillis();
                String time;
                try {
                    // Minute-resolution stamp used in both the title and the file name.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault());
                    time = fmt.format(new Date(exportTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If formatting throws, this fixed text replaces the stamp so the export still
                    // goes ahead.
                    time = "\u65f6\u95f4\u683c\u5f0f\u9519\u8bef";
                }
                String dirPath = DownloadDefaults.downloadPath;
                // The file name appends the epoch milliseconds to the stamp, so two exports in the
                // same minute get different files; the title keeps only the stamp.
                String fileName = ctx.getString(R.string.jm, time + "_" + exportTime);
                String title = ctx.getString(R.string.jm, time);
                // The path is built from the download directory and the file name by a0O0OO0O0OO.
                String filePath = androidx.appcompat.view.menu.a00000o00000o_2.a0O0OO0O0OO(dirPath, fileName);
                File file = new File(filePath);
                XMBrowserDatabase_Impl database = (XMBrowserDatabase_Impl) DatabaseManager.instance.getDatabase()
                        .getBookMarkSiteDao().first;
                DbQueryRunner query = new DbQueryRunner(10);
                boolean exported = true;
                // Loads the bookmark rows in one blocking call; an empty result skips writing and
                // counts as a failed export.
                List nodes = (List) DBUtil.performBlocking(database, true, false, query);
                if (!nodes.isEmpty()) {
                    // Indexed by uid so each node's parent is found in a single lookup.
                    HashMap byId = new HashMap<>();
                    for (BookmarkNode node : (List<BookmarkNode>) nodes) {
                        byId.put(node.uid, node);
                    }
                    // Entries with parent 0 are top level; the rest are attached to their parent folder (type 2).
                    ArrayList roots = new ArrayList<>();
                    for (BookmarkNode node : (List<BookmarkNode>) nodes) {
                        int parentId = node.parentUid;
                        if (parentId == 0) {
                            roots.add(node);
                            continue;
                        }
                        BookmarkNode parent = (BookmarkNode) byId.get(parentId);
                        // Nodes whose parent is absent or not a folder are attached nowhere and
                        // are not written. For example, rows uid 1 (parent 0, type 2), uid 2
                        // (parent 1) and uid 3 (parent 9, absent) give roots [1], node 1 with
                        // children [2], and node 3 dropped.
                        if (parent != null && parent.type == 2) {
                            parent.children.add(node);
                        }
                    }
                    com.bumptech.glide.a000O0o000O0o.a0O0oo0O0oo(roots);
                    if (!roots.isEmpty()) {
                        File parentFile = file.getParentFile();
                        // The directory is created if needed; if that fails, nothing is written
                        // and the export fails.
                        if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
                            // UTF-8 here matches the charset declared in the META line, and
                            // try-with-resources closes the writer even when a write throws.
                            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                                writer.write("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n");
                                writer.write("<!-- Exported from webnav http://webnav.example -->\n");
                                writer.write("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n");
                                writer.write("<TITLE>" + title + "</TITLE>\n");
                                writer.write("<H1>Bookmarks</H1>\n\n");
                                writer.write("<DL><p>\n");
                                // The tree goes between the opening and closing DL tags, starting
                                // at level 1.
                                com.bumptech.glide.a000O0o000O0o.a00OO00OO(writer, roots, 1);
                                writer.write("</DL><p>\n");
                            } catch (Exception e) {
                                exported = false;
                            }
                        } else {
                            exported = false;
                        }
                    } else {
                        exported = false;
                    }
                } else {
                    exported = false;
                }
                // The result replaces notify, so a later start2 on this instance shows the pop tip
                // on success and the toast otherwise.
                notify = exported;
                if (notify == true) {
                    // Only a successful export is registered as a download, passing the path twice
                    // with the title between.
                    BrowserTask.getInstance().addDownloadRecord(filePath, title, filePath);
                }
                break;
            case 3:
                // Kind 3 saves the edit screen's title and URL into the bookmark with bookMarkUid,
                // placing it in the folder currently selected in the folder adapter.
                MainBookMarkEditActivity activity = (MainBookMarkEditActivity) target;
                BrowserDataHelper bookMarkSiteDao = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getBookMarkSiteDao();
                int uuid = activity.bookMarkUid;
                String editTitle = ((BookMarkFolderFragment) activity.mvpView).titleEdit.getText().toString();
                String editUrl = ((BookMarkFolderFragment) activity.mvpView).urlEdit.getText().toString();
                DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, false, true,
                        new BookmarkEditUpdate(ActivityAdapterBookMarkFolder.selectedFolder.id, uuid, editTitle, editUrl));
                // Dispatched only after the blocking update has returned, so handlers run against
                // the saved data.
                MultiTaskDispatcher.getInstance().handleEvent(new GapMarker());
                TaskDispatcher mainPageSiteDao = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getMainPageSiteDao();
                // A value below 1 means bookMarkUrl has no main-page entry.
                int rcount = mainPageSiteDao.findIdByName(activity.bookMarkUrl);
                // With notify set and no main-page entry, the saved bookmark is wrapped as an icon
                // and shown through the folder presenter. Without notify, an existing entry is run
                // through BrowserDatabaseQuery with code 18 instead.
                if (notify == true) {
                    if (rcount < 1) {
                        BookmarkNode record = bookMarkSiteDao.findByUrl(activity.bookMarkUrl);
                        BookMarkIcon iconData = new BookMarkIcon(record.url, record.name, record.iconBase64,
                                TextUtils.isEmpty(record.name) ? "" : record.name.substring(0, 1));
                        FragmentPresenter presenter = activity.folderLoader;
                        presenter.fragment = iconData;
                        presenter.subscribeTo(new DialogHost(3), activity.compositeDisposable);
                    }
                } else if (rcount >= 1) {
                    DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true,
                            new BrowserDatabaseQuery(activity.bookMarkUrl, 18));
                    // RemovalMarker is dispatched only if the entry is really gone after the
                    // query.
                    if (mainPageSiteDao.findIdByName(activity.bookMarkUrl) < 1) {
                        MultiTaskDispatcher.getInstance().handleEvent(new RemovalMarker());
                    }
                }
                break;
            case 5:
                // Kind 5 only forwards a FooterMarker, and only when notify is set.
                if (notify == true) {
                    MultiTaskDispatcher.getInstance().handleEvent(new FooterMarker());
                }
        }
    }

    /**
     * Synchronized so that checking and toggling notify happen as one step per instance. Posting
     * needs target to be the Handler made by the kind 2 constructor.
     */
    public synchronized void recycleOrPost (BitmapResource bitmapResource, boolean isWebCore) {
        if (notify || isWebCore) {
            ((Handler) target).obtainMessage(1, bitmapResource).sendToTarget();
        } else {
            // notify stays true during recycle, so a nested call from the same thread in that time
            // posts the bitmap to the handler rather than recycling again.
            notify = true;
            bitmapResource.recycle();
            notify = false;
        }
    }

    /**
     * Sets all three fields directly, with no check that target suits kind.
     */
    public BookmarkTask(int kind, Object target, boolean notify) {
        this.kind = kind;
        this.notify = notify;
        this.target = target;
    }

    /**
     * Sets only kind, so notify starts false and target null.
     */
    public BookmarkTask(int kind, boolean flag) {
        this.kind = kind;
    }

    public BookmarkTask(int i) {
        kind = i;
        // Only kind 2 is kept, and it gets a main-looper Handler with RecycleCallback for
        // recycleOrPost; any other value is reset to kind 0 with no target.
        switch (i) {
            case 2:
                target = new Handler(Looper.getMainLooper(), new RecycleCallback());
                return;
            default:
                kind = 0;
                target = null;
                this.notify = false;
                return;
        }
    }
}
