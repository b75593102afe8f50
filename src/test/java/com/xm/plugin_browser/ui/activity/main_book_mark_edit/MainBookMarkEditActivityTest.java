package com.xm.plugin_browser.ui.activity.main_book_mark_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.bookmark.BookmarkManageFragment;
import app.bookmark.BookmarkScreens;

/** J9: the bookmark editor, opened from the bookmark manager, on bookmarks the test makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainBookMarkEditActivityTest extends BookmarkScreens {
    @Test
    public void aNewFolderIsMadeInTheChosenFolderAndOneTooDeepIsRefused() {
        MainBookMarkActivity manager = startManager();
        int a = folder(0, 1, "A");
        int b = folder(a, 2, "B");
        int c = folder(b, 3, "C");
        folder(c, 4, "D");

        manager.findViewById(R.id.my).performClick(); // the "more" popup: new folder
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(R.id.ta).performClick();
        host.run(Duration.ofMillis(800));
        MainBookMarkEditActivity activity = (MainBookMarkEditActivity) host.top();
        assertEquals(3, activity.bookMarkType);

        ((EditText) activity.findViewById(R.id.dn)).setText("Deep");
        pickFolder(activity, "D");
        save(activity, () -> true);
        assertEquals("文件夹层级不能超过四层", ShadowToast.getTextOfLatestToast());
        assertTrue(activity == host.top());

        ((EditText) activity.findViewById(R.id.dn)).setText("Work");
        pickFolder(activity, "News");
        save(activity, () -> folderNamed("Work"));
        waitFor(() -> titles(manager).size() == 3);
        assertTrue(activity.isFinishing());
        assertEquals(manager, host.top());
        tapFolder(manager, "News");
        assertEquals(List.of("Work"), titles(manager));
    }

    private void tapFolder(MainBookMarkActivity manager, String title) {
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf(title)).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(500));
    }
}
