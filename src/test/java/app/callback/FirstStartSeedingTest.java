package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adblock.database.AdblockDatabaseHolder;
import app.bridge.ListQueryAction;
import app.bridge.StorePair;
import app.core.AppContextHolder;
import app.database.DatabaseManager;
import app.response.ResponseWriter;
import model.EventEntry;

/**
 * J1 seeding: the first start (consent view) seeds the home sites and the ad-block subscriptions
 * from the assets first_url / first_adblock; the subscription screen lists them and the home
 * page's read (ListQueryAction 8 on the store pair of BrowserTask kind 14) returns the sites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstStartSeedingTest {
    @Test
    public void firstStartSeedsHomeSitesAndSubscriptionsThatTheScreensRead() {
        // The database holders are static: start this run on its own files.
        AdblockDatabaseHolder.INSTANCE.database = null;
        DatabaseManager.instance.database = null;
        AppHost host = new AppHost();
        host.launch();
        StorePair pool = AppContextHolder.service.getPool();
        List<?> subscriptions = List.of();
        for (int i = 0; i < 100 && subscriptions.size() < 2; i++) {
            host.run(Duration.ofMillis(100));
            subscriptions = read(pool, 1);
        }

        assertEquals(2, subscriptions.size());
        Activity screen = host.launch(new Intent(AppHost.app(), MainAdBlockSubscriptionActivity.class));
        host.run(Duration.ofMillis(500));
        RecyclerView list = screen.findViewById(R.id.op);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("EasyList China", ((TextView) row.findViewById(R.id.ul)).getText().toString());
        assertEquals("https://easylist-downloads.adblockplus.org/easylistchina.txt",
                ((TextView) row.findViewById(R.id.uq)).getText().toString());

        List<?> sites = read(pool, 8);
        assertEquals(8, sites.size());
        boolean baidu = false;
        for (Object site : sites) {
            EventEntry entry = (EventEntry) site;
            baidu |= "https://www.baidu.com/".equals(entry.sourceUrl) && "百度".equals(entry.fileName);
        }
        assertTrue("home site from first_url", baidu);
    }

    /** Runs the screens' list query of the given kind and returns the list it writes. */
    private static List<?> read(StorePair pool, int kind) {
        List<Object> out = new ArrayList<>();
        new ListQueryAction(pool, kind).write(new ResponseWriter() {
            @Override
            public void write(Object value) {
                out.addAll((List<?>) value);
            }

            @Override
            public void flush() {
            }
        });
        return out;
    }
}
