/*
 * Concrete Room database over seven script tables, used through the accessors of its abstract
 * parent. Room calls createOpenDelegate and createInvalidationTracker when it sets the database
 * up. The tracker and clearAllTables name the same table list. The type converter map lists the
 * DAO holder with no converters, and there are no auto-migrations or specs. The DAO holder is
 * built lazily at most once and cached in a volatile field shared by every caller.
 */
package com.xm.browser.feature.monkey.database;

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

import app.monkey.database.MonkeyDatabaseOpenDelegate;
import app.monkey.database.ScriptDaoHolder;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonkeyDatabase_Impl extends MonkeyDatabase {
  public static final int RESERVED = 0;

  /**
   * Lets the open delegate, which sits in another package, start change tracking on a connection.
   */
  public void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  // Volatile so the unlocked first read in scriptDao sees a fully constructed holder published by
  // another thread.
  public volatile ScriptDaoHolder _scriptDao;

  @Override
  @NonNull
  public final RoomOpenDelegateMarker createOpenDelegate() {
    // The delegate gets this instance so it can reach initInvalidationTracker from its own
    // package.
    return new MonkeyDatabaseOpenDelegate(this);
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Empty shadow-table and view maps mean only these seven table names are watched for changes;
    // a new table must be added here and in clearAllTables.
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "script_has_value","script_has_resource","script_has_require","script_has_match","script_has_include","script_has_exclude","script");
  }

  @Override
  public final void clearAllTables() {
    // False goes in as the foreign-key flag; the link tables are listed before the parent script
    // table.
    performClear(false, "script_has_value","script_has_resource","script_has_require","script_has_match","script_has_include","script_has_exclude","script");
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // An empty list records that the DAO holder needs no type converters.
    _typeConvertersMap.put(ScriptDaoHolder.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final ScriptDaoHolder scriptDao() {
    // Double-checked locking: the fast path skips the lock once the holder exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_scriptDao != null) {
      return _scriptDao;
    } else {
      synchronized(this) {
        if(_scriptDao == null) {
          _scriptDao = new ScriptDaoHolder(this);
        }
        return _scriptDao;
      }
    }
  }
}
