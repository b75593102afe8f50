package com.xm.plugin_browser.ui.fragment.page_default_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import app.browser.BrowserUiBroadcast;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.WebPageFragment;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import app.homepage.PageEditFragment;
import model.EventEntry;

/** J4: the home grid of the seeded sites; a tap opens a site, a long press edits, deletes and reorders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPageDefaultHomeFragmentTest {
    private final AppHost host = new AppHost();

    /** Ends the activities this test started, so their pages stop listening to the app-wide event bus. */
    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    private static MainPageDefaultHomeFragment startHome(AppHost host) {
        MultiWindowManager.windows.clear(); // windows and main windows of an earlier test in this JVM
        BrowserUiBroadcast.activityHolders.clear();
        BrowserUiBroadcast.pageHolders.clear();
        MultiWindowManager.currentWindowIndex = 0;
        host.launch();
        host.top().findViewById(R.id.tf).performClick(); // first start: agree, the sites get seeded
        host.run(Duration.ofSeconds(2));
        return (MainPageDefaultHomeFragment) MultiWindowManager.getCurrentWindow().getCurrentPage();
    }

    private static View cell(MainPageDefaultHomeFragment home, int position) {
        return home.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nd);
    }

    private static List<String> names(MainPageDefaultHomeFragment home) {
        List<String> names = new ArrayList<>();
        for (EventEntry entry : ((PageEditFragment) home.mvpView).adapter.getItems()) {
            names.add(entry.fileName);
        }
        return names;
    }

    @Test
    public void tappingAShortcutLoadsItsUrlInTheWindow() {
        MainPageDefaultHomeFragment home = startHome(host);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("百度"));
        EventEntry first = ((PageEditFragment) home.mvpView).adapter.getItems().get(0);

        cell(home, 0).performClick();
        host.run(Duration.ofMillis(500));

        Object page = MultiWindowManager.getCurrentWindow().getCurrentPage();
        assertTrue(String.valueOf(page), page instanceof MainPageWebViewFragment);
        WebPageFragment web = (WebPageFragment) ((MainPageWebViewFragment) page).mvpView;
        assertEquals(first.sourceUrl, shadowOf(web.webView).getLastLoadedUrl());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void longPressEditsDeletesAndReordersTheSites() {
        MainPageDefaultHomeFragment home = startHome(host);
        PageEditFragment page = (PageEditFragment) home.mvpView;
        List<String> before = names(home);

        touch(cell(home, 0), MotionEvent.ACTION_DOWN);
        host.run(Duration.ofMillis(800));
        touch(cell(home, 0), MotionEvent.ACTION_UP);
        assertTrue("edit mode", page.adapter.animationEnabled);

        touch(cell(home, 1), MotionEvent.ACTION_DOWN); // a tap in edit mode opens the edit/delete popup
        touch(cell(home, 1), MotionEvent.ACTION_UP);
        host.run(Duration.ofMillis(200));
        page.dialog.findViewById(R.id.tx).performClick(); // delete the second site
        host.run(Duration.ofMillis(500));
        List<String> expected = new ArrayList<>(before);
        expected.remove(1);
        assertEquals(expected, names(home));

        touch(cell(home, 0), MotionEvent.ACTION_DOWN); // edit the first site's name and address
        touch(cell(home, 0), MotionEvent.ACTION_UP);
        host.run(Duration.ofMillis(200));
        page.dialog.findViewById(R.id.sk).performClick();
        host.run(Duration.ofMillis(500));
        List<BaseDialog> shown = BaseDialog.getRunningDialogList();
        View editor = ((CustomDialog) shown.get(shown.size() - 1)).getCustomView();
        ((EditText) editor.findViewById(R.id.dn)).setText("Mine");
        ((EditText) editor.findViewById(R.id.dp)).setText("http://127.0.0.1/mine");
        editor.findViewById(R.id.tf).performClick();
        host.run(Duration.ofMillis(500));
        expected.set(0, "Mine");

        // drag the first cell behind the second: the helper's own callbacks, as a drag runs them
        RecyclerView.ViewHolder a = home.recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder b = home.recyclerView.findViewHolderForAdapterPosition(1);
        page.dragSwipe.onSelectedChanged(a, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(page.dragSwipe.onMove(home.recyclerView, a, b));
        page.dragSwipe.onMoved(home.recyclerView, a, 0, b, 1, 0, 0);
        page.dragSwipe.clearView(home.recyclerView, a);
        host.run(Duration.ofMillis(500));
        java.util.Collections.swap(expected, 0, 1);
        assertEquals(expected, names(home));

        home.dispatchTask(); // read the grid back from the database
        host.run(Duration.ofMillis(500));
        assertEquals(expected, names(home));
    }

    /** A swipe as the window gets it (the main window passes its touches to the home page). */
    private static void swipe(MainPageDefaultHomeFragment home, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        home.requireActivity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        home.requireActivity().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        home.requireActivity().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        home.requireActivity().dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void swipingDownFadesTheGridAndBarOutAndSwipingUpBringsThemBack() {
        MainPageDefaultHomeFragment home = startHome(host);

        swipe(home, 300, 450); // half the 300 px threshold: half faded
        assertEquals(0.5f, home.headerLayout.getAlpha(), 0.01f);
        swipe(home, 300, 595);
        assertEquals(View.INVISIBLE, home.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, home.headerLayout.getVisibility());

        swipe(home, 600, 300);
        assertEquals(View.VISIBLE, home.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, home.headerLayout.getVisibility());
        assertEquals(1f, home.recyclerView.getAlpha(), 0f);
    }
}
