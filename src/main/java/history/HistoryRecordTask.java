package history;

import app.bookmark.model.BookmarkRow;
import app.browser.main3.ActionHandler;
import app.site.SiteSettingsStore;

/**
 * Records one visited page in the browsing history (kind 9): the store adds a row, or updates
 * today's row of the same address. Runs off the main thread; nothing follows on it.
 */
public final class HistoryRecordTask implements ActionHandler {
    public final String url;
    public final String title;
    public final String displayUrl;
    public final int kind;

    public HistoryRecordTask(String url, String title, String displayUrl, int kind) {
        this.url = url;
        this.title = title;
        this.displayUrl = displayUrl;
        this.kind = kind;
    }

    @Override
    public void stop() {
        BookmarkRow row = new BookmarkRow();
        row.url = this.url;
        row.name = this.title == null ? this.url : this.title;
        row.rank = System.currentTimeMillis();
        row.parentUid = 1; // the row's type: 1 is a page of the history list, 2 a day header
        SiteSettingsStore.settingsStore().getCount(row);
    }

    @Override
    public void start2() {
    }
}
