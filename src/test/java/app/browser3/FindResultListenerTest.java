package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.dialog2.WebPageFragment;

/** J6: find in page from the tools menu: the page is asked, its count shows as "i/n", next, previous, clear, done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = FindingWebViewShadow.class)
public class FindResultListenerTest {
    private final AppHost host = new AppHost();

    /** Ends the activities this test started, so their pages stop listening to the app-wide event bus. */
    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    private static View shownDialog() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView();
    }

    @Test
    public void findAsksThePageShowsItsCountAndSteps() {
        AppHost.startAsANewProcess(); // windows and main windows of an earlier test in this JVM
        host.launch();
        host.run(Duration.ofSeconds(2));
        MultiWindowManager.replaceCurrentPageUrl("http://127.0.0.1:9/page.html");
        host.run(Duration.ofMillis(500));
        MainPageWebViewFragment page = (MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage();
        FindingWebViewShadow web = Shadow.extract(((WebPageFragment) page.mvpView).webView);
        BrowserTopBarFragment bar = (BrowserTopBarFragment) ((MainMultiWebActivity) host.top()).mvpView;

        host.top().findViewById(R.id.oa).performClick(); // menu, tools, find in page
        host.run(Duration.ofMillis(300));
        shownDialog().findViewById(R.id.kg).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().findViewById(R.id.jy).performClick();
        host.run(Duration.ofMillis(300));

        bar.searchEditText.setText("robo");
        assertEquals(Arrays.asList("find robo"), web.asked);
        assertSame(bar.findListener, web.findListener);
        web.findListener.onFindResultReceived(1, 4, true); // the page reports 4 matches, the 2nd selected
        assertEquals("2/4", bar.searchCancelText.getText().toString());
        assertEquals(View.VISIBLE, bar.searchCancelText.getVisibility());

        host.top().findViewById(R.id.is).performClick();
        host.top().findViewById(R.id.hd).performClick();
        host.top().findViewById(R.id.b7).performClick();
        assertEquals(Arrays.asList("find robo", "next", "previous", "clear"), web.asked);
        assertNull(web.findListener);

        host.top().findViewById(R.id.ry).performClick(); // done: back to the normal bar
        assertFalse(bar.searchActive);
        assertEquals(View.GONE, bar.searchBarLayout.getVisibility());
        assertEquals("", bar.searchEditText.getText().toString());
    }
}
