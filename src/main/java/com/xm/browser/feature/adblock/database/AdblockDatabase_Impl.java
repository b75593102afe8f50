/*
 * Concrete Room database for the ad-block tables. It gives Room an AdblockOpenDelegate for
 * opening, an invalidation tracker over the four ad-block tables, one auto-migration and the map
 * of DAO types to their converters. The single NotificationViewHelper is built lazily on first
 * request and then shared by every caller.
 */
package com.xm.browser.feature.adblock.database;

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

import adblock.database.AdblockOpenDelegate;
import adblock.database.AdblockMigration;
import adblock.database.NotificationViewHelper;

@SuppressWarnings({"all", "unchecked", "resource", "removal", "deprecation"})
public final class AdblockDatabase_Impl extends AdblockDatabase {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Lets the open delegate, which sits in another package, start change tracking on a connection.
   */
  public void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  public volatile NotificationViewHelper _adblockRuleDao;

  public AdblockDatabase_Impl() {
  }

  @Override
  public RoomOpenDelegateMarker createOpenDelegate() {
    return new AdblockOpenDelegate(this);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The two empty maps give no shadow-table or view mappings, so observers are notified only for
    // the four listed tables.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "adblock_list", "adblock_rule_block", "adblock_rule_allow", "adblock_rules");
  }

  @Override
  public void clearAllTables() {
    // True is Room's has-foreign-keys flag, so foreign-key constraints are handled while all four
    // tables are emptied.
    performClear(true, "adblock_list", "adblock_rule_block", "adblock_rule_allow", "adblock_rules");
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // The one auto-migration takes the schema from version 3 to version 4.
    _autoMigrations.add(new AdblockMigration(3, 4, 0));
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
    // The empty list records that this DAO type requires no type converters.
    _typeConvertersMap.put(NotificationViewHelper.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public NotificationViewHelper getAdblockRuleDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
    // recheck inside the lock stops two threads from each creating one.
    if (_adblockRuleDao != null) {
      return _adblockRuleDao;
    } else {
      synchronized(this) {
        if(_adblockRuleDao == null) {
          _adblockRuleDao = new NotificationViewHelper(this);
        }
        return _adblockRuleDao;
      }
    }
  }
}
