/*
 * Concrete Room database for the single download_info table. It supplies a DownloadDbOpenDelegate
 * for opening, an invalidation tracker for that table, no auto-migrations and a converter map for
 * its DAO type. The DispatchTask DAO is created lazily on first use and shared afterwards.
 */
package com.xm.browser.feature.download.database;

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

import app.decode.DownloadDbOpenDelegate;
import app.decode.DispatchTask;

@SuppressWarnings({"all", "unchecked", "resource", "removal", "deprecation"})
public final class DownloadDatabase_Impl extends DownloadDatabase {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Lets the open delegate, which sits in another package, start change tracking on a connection.
   */
  public void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  public volatile DispatchTask _downloadDao;

  public DownloadDatabase_Impl() {
  }

  @Override
  public RoomOpenDelegateMarker createOpenDelegate() {
    return new DownloadDbOpenDelegate(this);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables or views, so only changes to download_info notify
    // observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "download_info");
  }

  @Override
  public void clearAllTables() {
    // False is the has-foreign-keys flag, so download_info is emptied without foreign-key
    // handling.
    performClear(false, "download_info");
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // No auto-migrations are declared, so the returned list is empty.
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The empty list records that DispatchTask requires no type converters.
    _typeConvertersMap.put(DispatchTask.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public DispatchTask getDownloadDao() {
    // Same double-checked locking as the volatile field needs: a fast path once built, and a
    // recheck under the lock so only one instance is ever stored.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DispatchTask(this);
        }
        return _downloadDao;
      }
    }
  }
}
