package app.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.xm.plugin_browser.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;

import adblock.database.AdblockDatabaseHolder;
import adblock.database.NotificationViewHelper;
import adblock.database.RoomDaoAction;
import app.browser.util.BrowserUtils;
import app.cosmetic.CosmeticFilterTask;
import app.model.ScriptInfo;

/**
 * The ad-block matcher's rule kinds: a list imported as a subscription's rules (importFilterRules
 * into adblock_rules), then requests matched by AdBlockEngine.match and hiding CSS built for a page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockEngineTest {
    private static final String PAGE = "http://news.example/index.html";
    private static final String LIST = String.join("\n",
            "! a comment",
            "[Adblock Plus 2.0]",
            "||ads.example^",
            "||cdn.example/banner/",
            "/track/*.gif",
            "||media.example^/ad/",
            "@@||cdn.example/banner/house.png",
            "||ads2.example^$domain=news.example",
            "news.example##.sponsor",
            "##div[id=\"popup\"]",
            "other.example##.promo");

    private NotificationViewHelper rules;

    @Before
    public void importAList() throws Exception {
        AdblockDatabaseHolder.INSTANCE.context = AppHost.app();
        AdblockDatabaseHolder.INSTANCE.database = null;
        rules = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        long listId = (Long) DBUtil.performBlocking((RoomDatabase) rules.host, false, true,
                new RoomDaoAction(rules, new ScriptInfo("list", "http://127.0.0.1/list.txt", true), 1));
        BrowserUtils.importFilterRules(listId, rules, new BufferedReader(new StringReader(LIST)));
    }

    @Test
    public void hostAnchorsBlockTheHostAndItsSubdomains() {
        assertEquals("||ads.example^", blockedBy("http://ads.example/x.js"));
        assertNotNull(AdBlockEngine.match(PAGE, "https://img.ads.example/a.png"));
        assertNotNull(AdBlockEngine.match(PAGE, "http://cdn.example/banner/top.png"));
        assertNull(AdBlockEngine.match(PAGE, "http://cdn.example/script.js"));
        assertNull(AdBlockEngine.match(PAGE, "http://news.example/style.css"));
    }

    @Test
    public void anExceptionLetsItsRequestThrough() {
        assertNull(AdBlockEngine.match(PAGE, "http://cdn.example/banner/house.png"));
        assertEquals("||cdn.example/banner/", blockedBy("http://cdn.example/banner/paid.png"));
    }

    @Test
    public void aDomainOptionBlocksOnThatSiteOnly() {
        assertEquals("||ads2.example^$domain=news.example", blockedBy("http://ads2.example/x.js"));
        assertNull(AdBlockEngine.match("http://other.example/", "http://ads2.example/x.js"));
    }

    @Test
    public void wildcardsAndSeparatorsMatchPaths() {
        assertNotNull(AdBlockEngine.match(PAGE, "http://stats.example/track/pixel.gif"));
        assertNull(AdBlockEngine.match(PAGE, "http://stats.example/track/pixel.png"));
        assertNotNull(AdBlockEngine.match(PAGE, "http://media.example/ad/clip.mp4"));
        assertNull(AdBlockEngine.match(PAGE, "http://media.example/show/clip.mp4"));
    }

    @Test
    public void aWhitelistedPageIsNotBlocked() {
        ((RoomDatabase) rules.host).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO adblock_rule_allow (domain, rank, is_select) VALUES (?, 0, 1)",
                        new Object[] {"news.example"});
        assertNull(AdBlockEngine.match(PAGE, "http://ads.example/x.js"));
    }

    @Test
    public void elementHidingTakesTheRulesOfThePageHost() {
        CosmeticFilterTask task = new CosmeticFilterTask(new WebView(AppHost.app()), PAGE);
        task.stop();
        assertEquals(".sponsor{display:none !important;}\n", task.arg);
    }

    private static String blockedBy(String request) {
        return AdBlockEngine.match(PAGE, request).key;
    }
}
