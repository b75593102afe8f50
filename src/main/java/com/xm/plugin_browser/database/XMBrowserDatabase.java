/*
 * Declares the Room database with five accessors, one per table; XMBrowserDatabase_Impl builds
 * each accessor once and returns that same instance on later calls.
 */
package com.xm.plugin_browser.database;

import androidx.room.RoomDatabase;

import app.browser.history.BrowserDataHelper;
import app.browser.history.MultiActionTask;
import app.browser.history.MultiTaskHolder;
import app.browser.history.TaggedHolder;
import app.browser.history.TaskDispatcher;

public abstract class XMBrowserDatabase extends RoomDatabase {
    public abstract BrowserDataHelper getBookMarkSiteDao();

    public abstract TaggedHolder getSearchHistoryItemDao();

    public abstract TaskDispatcher getMainPageSiteDao();

    public abstract MultiTaskHolder getBrowserHistoryDao();

    public abstract MultiActionTask getWebsiteManageDao();

}
