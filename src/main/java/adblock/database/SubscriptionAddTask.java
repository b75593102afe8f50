package adblock.database;

import androidx.media3.exoplayer.video.a000o0000o0_2;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.browser.main3.MultiTaskDispatcher;
import app.model.ScriptInfo;
import app.storage.StorageStub;

/**
 * Adds an ad-block subscription (name, url): stores the entry, tells the list to refresh
 * (StorageStub event), then downloads and imports the list under the new entry's id with the
 * refresh step (a000o0000o0_2), which stores the rule count and time. A failed download keeps the
 * entry without rules.
 */
public final class SubscriptionAddTask implements Runnable {
    public final String name;
    public final String url;
    public final NotificationViewHelper helper;

    public SubscriptionAddTask(String name, String url, NotificationViewHelper helper) {
        this.name = name;
        this.url = url;
        this.helper = helper;
    }

    @Override
    public void run() {
        ScriptInfo entry = new ScriptInfo(name, url, true);
        long listId = ((Long) DBUtil.performBlocking((RoomDatabase) helper.host, false, true,
                new RoomDaoAction(helper, entry, 1))).longValue();
        MultiTaskDispatcher.getInstance().handleEvent(new StorageStub());
        new a000o0000o0_2(url, helper, listId, 1).run();
    }
}
