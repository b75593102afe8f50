package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xm.plugin_browser.AppHost;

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
import model.EmptyItem;
import model.EventEntry;

/**
 * J1 seeding: the first start (consent view) seeds the home sites and the ad-block subscriptions
 * from the assets first_url / first_adblock; the home page's and the subscription screen's reads
 * (ListQueryAction 8 and 1 on the store pair of BrowserTask kind 14) return them.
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
        EmptyItem first = (EmptyItem) subscriptions.get(0);
        assertEquals("https://easylist-downloads.adblockplus.org/easylistchina.txt", first.sourceUrl);
        assertEquals("EasyList China", first.fileName);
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
