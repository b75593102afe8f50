package app.bookmark;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;

import org.junit.After;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bookmark.folder.BookMarkFolderFragment;
import app.bookmark.model.BookmarkNode;
import app.browser.history2.BrowserHistoryStoreImpl;
import app.browser.model.BookMarkItem;
import app.site.SiteSettingsStore;

/** The steps the bookmark editor's tests share: the manager from the main menu, the editor's folder list and save. */
public class BookmarkScreens {
    protected final AppHost host = new AppHost();
    protected BrowserHistoryStoreImpl store;

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    protected int folder(int parent, int level, String name) {
        BookmarkNode node = BookmarkNode.create(parent, level, "folder:" + name, "", name);
        node.type = 2;
        return store.getStatusCode(node);
    }

    /** The main window, then the bookmark manager from the main menu, on a folder "News" and a link "Example". */
    protected MainBookMarkActivity startManager() {
        AppHost.startAsANewProcess();
        host.launch();
        host.run(Duration.ofSeconds(2));
        store = (BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore();
        // The app's database stays open in this JVM from test to test: start on no bookmarks.
        ArrayList<Integer> earlier = new ArrayList<>();
        for (Object node : store.listByFlag(0, true)) {
            earlier.add(((BookmarkNode) node).uid);
        }
        store.isAllValid(earlier);
        folder(0, 1, "News");
        store.getStatusCode(BookmarkNode.create(0, 1, "http://127.0.0.1:9/example.html", "", "Example"));
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(R.id.jn).performClick();
        host.run(Duration.ofMillis(800));
        return (MainBookMarkActivity) host.top();
    }

    protected static CustomDialog shownDialog() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (CustomDialog) dialogs.get(dialogs.size() - 1);
    }

    protected static List<String> titles(MainBookMarkActivity manager) {
        List<String> titles = new ArrayList<>();
        for (BookMarkItem item : ((BookmarkManageFragment) manager.mvpView).adapter.getItems()) {
            titles.add(item.title);
        }
        return titles;
    }

    protected static BookMarkFolderFragment editor(MainBookMarkEditActivity activity) {
        return (BookMarkFolderFragment) activity.mvpView;
    }

    /** Taps the folder row with that title in the editor's folder list. */
    protected void pickFolder(MainBookMarkEditActivity activity, String title) {
        BookMarkFolderFragment editor = editor(activity);
        for (int i = 0; i < 50 && editor.folderAdapter.getItems().isEmpty(); i++) {
            host.run(Duration.ofMillis(100)); // the folder tree loads in the background
        }
        List<BookMarkItem> folders = editor.folderAdapter.getItems();
        int position = -1;
        for (int i = 0; i < folders.size(); i++) {
            if (title.equals(folders.get(i).title)) {
                position = i;
            }
        }
        RecyclerView list = editor.folderList;
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(200));
    }

    /** Runs the main looper until the condition holds (the database work runs in the background), at most 5 s. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(100));
        }
    }

    /**
     * Saves; the editor finishes at once and its work runs in the background with the editor's
     * requests: as on a phone, the finished editor is destroyed only after that work (stored holds).
     */
    protected void save(MainBookMarkEditActivity activity, BooleanSupplier stored) {
        activity.findViewById(R.id.mt).performClick();
        for (int i = 0; i < 50 && !stored.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        host.run(Duration.ofMillis(300));
    }

    protected boolean folderNamed(String name) {
        for (Object node : store.filterList(new ArrayList<>(), false)) {
            if (name.equals(((BookmarkNode) node).name)) {
                return true;
            }
        }
        return false;
    }

    protected boolean atTheTop(String url) {
        for (Object node : store.listByFlag(0, true)) {
            if (url.equals(((BookmarkNode) node).url)) {
                return true;
            }
        }
        return false;
    }
}
