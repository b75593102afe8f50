package app.browser.history2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.exoplayer.analytics.a000o0000o0_2;
import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;
import app.bookmark.model.KeyedName;
import app.bridge.StorePair;
import app.browser.model.BookMarkItem;
import app.database.DatabaseManager;
import app.response.ResponseWriter;

/** The local store's rules that the history, search and bookmark screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryStoreImplTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private BrowserHistoryStoreImpl store;

    @Before
    public void openStore() {
        // The holder is static: build this test's database in this test's files.
        DatabaseManager.instance.database = null;
        DatabaseManager.instance.context = RuntimeEnvironment.getApplication();
        store = new BrowserHistoryStoreImpl();
        store.database = DatabaseManager.instance.getDatabase();
    }

    @Test
    public void historyIsGroupedByDayAndARevisitTheSameDayUpdatesTheRow() {
        long now = System.currentTimeMillis();
        // The store reads the day through android.icu.util.Calendar, which runs on Robolectric's
        // clock: set it to the time the visits carry.
        SystemClock.setCurrentTimeMillis(now);
        store.getCount(visit("https://a.example/", "A", now - DAY));
        store.getCount(visit("https://a.example/", "A", now));
        store.getCount(visit("https://a.example/", "A again", now + 1));
        store.getCount(visit("https://b.example/", "B", now));

        List<?> rows = store.getCached();

        assertEquals(5, rows.size());
        assertEquals("今天", ((BookmarkRow) rows.get(0)).name);
        assertEquals(2, ((BookmarkRow) rows.get(0)).parentUid);
        assertEquals("A again", ((BookmarkRow) rows.get(1)).name);
        assertEquals("B", ((BookmarkRow) rows.get(2)).name);
        assertEquals("昨天", ((BookmarkRow) rows.get(3)).name);
        assertEquals("A", ((BookmarkRow) rows.get(4)).name);
    }

    @Test
    public void searchesAreRecordedAndListedNewestFirst() {
        assertTrue(store.isValidKey("first"));
        assertTrue(store.isValidKey("second"));

        List<?> items = store.getPending();

        assertEquals(2, items.size());
        assertEquals("second", ((KeyedName) items.get(0)).key);
        assertEquals("first", ((KeyedName) items.get(1)).key);
    }

    @Test
    public void aFolderListsItsBookmarksForTheScreenAndDeletingItTakesItsSubtree() {
        BookmarkNode folder = BookmarkNode.create(0, 0, "", "", "Folder");
        folder.type = 2;
        int folderUid = store.getStatusCode(folder);
        int link = store.getStatusCode(BookmarkNode.create(folderUid, 1, "https://a.example/", "", "A"));
        store.getStatusCode(BookmarkNode.create(folderUid, 1, "https://b.example/", "", "B"));

        List<Object> listed = new ArrayList<>();
        new a000o0000o0_2(new StorePair(store, null), link, false, 3).write(new ResponseWriter() {
            @Override
            public void write(Object value) {
                listed.addAll((List<?>) value);
            }

            @Override
            public void flush() {
            }
        });
        assertEquals(2, listed.size());
        BookMarkItem first = (BookMarkItem) listed.get(0);
        assertEquals(folderUid, first.parentId);
        assertEquals("https://a.example/", first.url);
        assertEquals(1, first.kind);

        store.isAllValid(new ArrayList<>(List.of(folderUid)));

        assertEquals(0, store.filterList(new ArrayList<>(), false).size());
    }

    private static BookmarkRow visit(String url, String name, long time) {
        BookmarkRow row = new BookmarkRow();
        row.url = url;
        row.name = name;
        row.rank = time;
        return row;
    }
}
