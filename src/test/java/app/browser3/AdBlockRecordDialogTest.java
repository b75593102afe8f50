package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.adblock.AdBlockPages;
import app.dialog2.WebPageFragment;

/**
 * J12 blocked list: the bar's tip, shown once a page's request is blocked, opens the record dialog
 * with the site's blocked requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdBlockRecordDialogTest {
    private AdBlockPages pages;

    @Before
    public void serve() throws IOException {
        pages = new AdBlockPages();
        pages.files.put("/ads.txt", "||ads.example^\n");
    }

    @After
    public void stop() {
        pages.stop();
    }

    @Test
    public void theTipOpensTheListOfThePagesBlockedRequests() {
        pages.start();
        Activity screen = pages.open(MainAdBlockSubscriptionActivity.class);
        pages.enter(screen, R.id.m_, pages.url("/ads.txt"));
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        WebPageFragment page = pages.openPage();
        assertNotNull(AdBlockPages.request(page, "http://ads.example/banner.js"));
        pages.host.run(Duration.ofMillis(500));

        View tip = pages.host.top().findViewById(R.id.mi);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        pages.host.run(Duration.ofMillis(500));
        CustomDialog dialog = null;
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof CustomDialog && shown.isShow()) {
                dialog = (CustomDialog) shown;
            }
        }
        View content = dialog.getCustomView();
        assertEquals("127.0.0.1 的拦截记录", ((TextView) content.findViewById(R.id.ul)).getText().toString());
        RecyclerView list = content.findViewById(R.id.oo);
        assertEquals(1, list.getChildCount());
        assertEquals("http://ads.example/banner.js",
                ((TextView) list.getChildAt(0).findViewById(R.id.uq)).getText().toString());

        content.findViewById(R.id.s3).performClick();
        pages.host.run(Duration.ofMillis(500));
        assertFalse(dialog.isShow());
    }
}
