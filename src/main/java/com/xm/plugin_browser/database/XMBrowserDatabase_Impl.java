/*
 * Implements the abstract database for Room. It gives Room an open delegate, an invalidation
 * tracker and a clear routine that cover the same five tables, along with the migration list and
 * the converter and spec requirements. Each accessor getter lazily builds one object bound to this
 * database and caches it, so every caller shares that instance.
 */
package com.xm.plugin_browser.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adblock.database.AdblockMigration;

import app.database.BrowserDatabaseOpenDelegate;

import app.browser.history.BrowserDataHelper;
import app.browser.history.MultiActionTask;
import app.browser.history.MultiTaskHolder;
import app.browser.history.TaggedHolder;
import app.browser.history.TaskDispatcher;

@SuppressWarnings({"unchecked", "deprecation"})
public final class XMBrowserDatabase_Impl extends XMBrowserDatabase {
  public static final int RESERVED_FLAG = 0;

  /**
   * Lets the open delegate, which sits in another package, start change tracking on a connection.
   */
  public void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  // Written at most once, under the lock in its getter; volatile lets the unlocked first check see
  // a fully published reference. The other four accessor fields follow the same rule.
  public volatile BrowserDataHelper bookMarkSiteDao;

  public volatile TaggedHolder searchHistoryItemDao;

  public volatile TaskDispatcher mainPageSiteDao;

  public volatile MultiTaskHolder browserHistoryDao;

  public volatile MultiActionTask websiteManageDao;

  @Override
  @NonNull
  public RoomOpenDelegateMarker createOpenDelegate() {
    // Opening and schema work go to this delegate, which receives this database instance.
    final RoomOpenDelegateMarker _openDelegate = new BrowserDatabaseOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has a shadow table and no view is registered, so only the five
    // base tables listed below are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names match the ones clearAllTables wipes, so observers are told about every
    // table that can be emptied.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_mark_site",
        "search_history_item","main_page_site","browser_history","website_manage");
  }

  @Override
  public void clearAllTables() {
    // Empties all five tracked tables in a single call.
    performClear(false, "book_mark_site", "search_history_item", "main_page_site", "browser_history",
        "website_manage");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every accessor maps to an empty list, so none of them asks the builder for a type converter.
    _typeConvertersMap.put(BrowserDataHelper.class, Collections.emptyList());
    _typeConvertersMap.put(MultiTaskHolder.class, Collections.emptyList());
    _typeConvertersMap.put(TaskDispatcher.class, Collections.emptyList());
    _typeConvertersMap.put(TaggedHolder.class, Collections.emptyList());
    _typeConvertersMap.put(MultiActionTask.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so nothing needs to be supplied for the map that
    // getAutoMigrations receives.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The passed spec map is never read; every call returns the same three migrations in this
    // order, with their first two arguments stepping 5 to 6, 6 to 7 and 7 to 8.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AdblockMigration(5,6,1));
    _autoMigrations.add(new AdblockMigration(6,7,2));
    _autoMigrations.add(new AdblockMigration(7,8,3));
    return _autoMigrations;
  }

  @Override
  public BrowserDataHelper getBookMarkSiteDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock. Inside the lock
    // the null check runs again because another thread may have built the object while this one
    // waited; without that second check, two instances could be created.
    if (bookMarkSiteDao != null) {
      return bookMarkSiteDao;
    } else {
      synchronized(this) {
        if(bookMarkSiteDao == null) {
          bookMarkSiteDao = new BrowserDataHelper(this);
        }
        return bookMarkSiteDao;
      }
    }
  }

  @Override
  public TaggedHolder getSearchHistoryItemDao() {
    // Same double-checked pattern as getBookMarkSiteDao, giving one shared instance per database.
    if (searchHistoryItemDao != null) {
      return searchHistoryItemDao;
    } else {
      synchronized(this) {
        if(searchHistoryItemDao == null) {
          searchHistoryItemDao = new TaggedHolder(this);
        }
        return searchHistoryItemDao;
      }
    }
  }

  @Override
  public TaskDispatcher getMainPageSiteDao() {
    // Same double-checked pattern as getBookMarkSiteDao.
    if (mainPageSiteDao != null) {
      return mainPageSiteDao;
    } else {
      synchronized(this) {
        if(mainPageSiteDao == null) {
          mainPageSiteDao = new TaskDispatcher(this);
        }
        return mainPageSiteDao;
      }
    }
  }

  @Override
  public MultiTaskHolder getBrowserHistoryDao() {
    // Same double-checked pattern as getBookMarkSiteDao.
    if (browserHistoryDao != null) {
      return browserHistoryDao;
    } else {
      synchronized(this) {
        if(browserHistoryDao == null) {
          browserHistoryDao = new MultiTaskHolder(this);
        }
        return browserHistoryDao;
      }
    }
  }

  @Override
  public MultiActionTask getWebsiteManageDao() {
    // Same double-checked pattern as getBookMarkSiteDao.
    if (websiteManageDao != null) {
      return websiteManageDao;
    } else {
      synchronized(this) {
        if(websiteManageDao == null) {
          websiteManageDao = new MultiActionTask(this);
        }
        return websiteManageDao;
      }
    }
  }
}
