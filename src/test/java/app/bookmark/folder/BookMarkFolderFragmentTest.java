package app.bookmark.folder;

import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bookmark.BookmarkManageFragment;
import app.bookmark.BookmarkScreens;
import app.bookmark.folder.BookMarkFolderFragment;
import app.bridge.ListQueryAction;
import app.core.AppContextHolder;
import app.response.ResponseWriter;
import model.EventEntry;

/** J9: the bookmark editor (its view BookMarkFolderFragment) renames, moves and edits, opened from the manager; its own JVM, as the app keeps its event bus in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMarkFolderFragmentTest extends BookmarkScreens {
    private void tapFolder(MainBookMarkActivity manager, String title) {
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf(title)).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(500));
    }

    private MainBookMarkEditActivity longPressMenu(MainBookMarkActivity manager, String title, int index) {
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf(title)).itemView.findViewById(R.id.k8).performLongClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        menu.getOnMenuItemClickListener().onClick(menu, "", index);
        host.run(Duration.ofMillis(800));
        return (MainBookMarkEditActivity) host.top();
    }

    private static List<String> homeSites() {
        List<Object> out = new ArrayList<>();
        new ListQueryAction(AppContextHolder.service.getPool(), 8).write(new ResponseWriter() {
            @Override
            public void write(Object value) {
                out.addAll((List<?>) value);
            }

            @Override
            public void flush() {
            }
        });
        List<String> urls = new ArrayList<>();
        for (Object site : out) {
            urls.add(((EventEntry) site).sourceUrl);
        }
        return urls;
    }

    @Test
    public void aFolderIsRenamedASelectionMovedAndALinkEditedWithTheHomePageBox() {
        MainBookMarkActivity manager = startManager();
        folder(0, 1, "Archive");
        manager.loadFolder(0, true);
        host.run(Duration.ofMillis(500));

        MainBookMarkEditActivity rename = longPressMenu(manager, "News", 0);
        assertEquals("News", ((EditText) rename.findViewById(R.id.dn)).getText().toString());
        pickFolder(rename, "根目录");
        ((EditText) rename.findViewById(R.id.dn)).setText("Press");
        save(rename, () -> folderNamed("Press"));
        waitFor(() -> titles(manager).contains("Press"));
        assertTrue(titles(manager).toString(), titles(manager).contains("Press") && !titles(manager).contains("News"));

        manager.findViewById(R.id.ms).performClick(); // edit mode: move "Example" into "Archive"
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf("Example")).itemView.findViewById(R.id.k8).performClick();
        manager.findViewById(R.id.mz).performClick();
        host.run(Duration.ofMillis(500));
        MainBookMarkEditActivity move = (MainBookMarkEditActivity) host.top();
        assertEquals(5, move.bookMarkType);
        pickFolder(move, "Archive");
        save(move, () -> !atTheTop("http://127.0.0.1:9/example.html"));
        waitFor(() -> !titles(manager).contains("Example"));
        assertTrue(titles(manager).toString(), !titles(manager).contains("Example"));
        tapFolder(manager, "Archive");
        assertEquals(List.of("Example"), titles(manager));

        MainBookMarkEditActivity edit = longPressMenu(manager, "Example", 1);
        assertEquals(2, edit.bookMarkType);
        pickFolder(edit, "Archive");
        ((EditText) edit.findViewById(R.id.dn)).setText("Example site");
        edit.findViewById(R.id.j8).performClick(); // also on the home page
        edit.findViewById(R.id.mt).performClick();
        // The save finishes the editor at once and adds the home-page entry from its background
        // work with the editor's requests: as on a phone, the finished editor is destroyed later.
        for (int i = 0; i < 50 && !homeSites().contains("http://127.0.0.1:9/example.html"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> titles(manager).contains("Example site"));
        assertEquals(List.of("Example site"), titles(manager));
        assertTrue(homeSites().toString(), homeSites().contains("http://127.0.0.1:9/example.html"));
    }
}
