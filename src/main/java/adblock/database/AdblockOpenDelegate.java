/*
 * Tells Room how to create, drop, open and validate the version 4 adblock schema of four tables:
 * adblock_list, adblock_rule_block, adblock_rule_allow and adblock_rules. Room calls
 * createAllTables for a new file, onOpen on each open, onPreMigrate and onPostMigrate around
 * migrations, and onValidateSchema to compare the live tables with the expected layouts. The
 * identity hash given to the constructor is the same text that createAllTables writes into
 * room_master_table, so the two must change together.
 */
package adblock.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xm.browser.feature.adblock.database.AdblockDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AdblockOpenDelegate extends RoomOpenDelegate {
  /**
   * Kept so that onOpen can start the invalidation tracker of the database that owns this
   * delegate.
   */
  public final AdblockDatabase_Impl database;

  public AdblockOpenDelegate(AdblockDatabase_Impl receiver) {
    // Arguments are the schema version, the identity hash and the legacy identity hash, in that
    // order; Room checks the stored hash against them to decide whether the file matches this
    // schema.
    super(4, "104c81a04c73b0471568b1a9e9ba7a73", "afaa1cfcb94a19f2a6075b7ffc0f890f");
    database = receiver;
  }

  @Override
  public void createAllTables(SQLiteConnection connection) {
      // The DEFAULT true text here must match the "true" default declared for enable in
      // onValidateSchema, or validation reports a mismatch.
      SQLite.execSQL(connection,
              "CREATE TABLE IF NOT EXISTS `adblock_list` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `url` TEXT, `ruleNum` INTEGER NOT NULL, `enable` INTEGER NOT NULL DEFAULT true, `update_time` INTEGER NOT NULL, `rank` INTEGER NOT NULL)");
      SQLite.execSQL(connection,
              "CREATE TABLE IF NOT EXISTS `adblock_rule_block` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `rule_content_original` TEXT, `type` INTEGER NOT NULL, `rule_content` TEXT, `domain` TEXT, `is_three3p` INTEGER NOT NULL DEFAULT false, `is_samehost` INTEGER NOT NULL DEFAULT false, `is_have_regular` INTEGER NOT NULL DEFAULT false, `rank` INTEGER NOT NULL, `is_select` INTEGER NOT NULL DEFAULT false)");
      SQLite.execSQL(connection,
              "CREATE TABLE IF NOT EXISTS `adblock_rule_allow` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT, `rank` INTEGER NOT NULL, `is_select` INTEGER NOT NULL DEFAULT false)");
      // Deleting an adblock_list row removes its adblock_rules rows through ON DELETE CASCADE,
      // which takes effect only after onOpen turns foreign keys on.
      SQLite.execSQL(connection,
              "CREATE TABLE IF NOT EXISTS `adblock_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` INTEGER NOT NULL, `rule_type` INTEGER NOT NULL, `content` TEXT, `domain` TEXT, `is_exception` INTEGER NOT NULL, `is_third_party` INTEGER NOT NULL, `path_pattern` TEXT, `is_script` INTEGER NOT NULL, `domain_restrictions` TEXT, `has_wildcard` INTEGER NOT NULL, `selector` TEXT, `attribute` TEXT, `value` TEXT, FOREIGN KEY(`list_id`) REFERENCES `adblock_list`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      // Lets lookups by list_id and cascade deletes avoid a full table scan; the index name and
      // column must match the Index declared in onValidateSchema.
      SQLite.execSQL(connection,
              "CREATE INDEX IF NOT EXISTS `index_adblock_rules_list_id` ON `adblock_rules` (`list_id`)");
      SQLite.execSQL(connection,
              "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Room reads the row with id 42 to compare the stored identity hash with the constructor's;
      // INSERT OR REPLACE keeps a single row when this runs again.
      SQLite.execSQL(connection,
              "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '104c81a04c73b0471568b1a9e9ba7a73')");
  }

  @Override
  public void dropAllTables(SQLiteConnection connection) {
      // Only the four entity tables are dropped; room_master_table stays and is overwritten when
      // createAllTables runs again.
      SQLite.execSQL(connection, "DROP TABLE IF EXISTS `adblock_list`");
      SQLite.execSQL(connection, "DROP TABLE IF EXISTS `adblock_rule_block`");
      SQLite.execSQL(connection, "DROP TABLE IF EXISTS `adblock_rule_allow`");
      SQLite.execSQL(connection, "DROP TABLE IF EXISTS `adblock_rules`");
  }

  /**
   * No extra work after creation; all setup is done in createAllTables.
   */
  @Override
  public void onCreate(SQLiteConnection connection) {
  }

  @Override
  public void onOpen(SQLiteConnection connection) {
    // SQLite leaves foreign key enforcement off for each new connection, so this must run on every
    // open for the cascade on adblock_rules to apply.
    SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
    // Starts change tracking on this connection so that observers of these tables hear about
    // writes.
    database.initInvalidationTracker(connection);
  }

  @Override
  public void onPreMigrate(SQLiteConnection connection) {
    // Clears Room's FTS sync triggers before migration steps run, so that a migration is not
    // blocked by them.
    DBUtil.dropFtsSyncTriggers(connection);
  }

  /**
   * No work after migration; schema validation follows through onValidateSchema.
   */
  @Override
  public void onPostMigrate(SQLiteConnection connection) {
  }

  /**
   * Builds the expected TableInfo of each table, reads the live one with TableInfo.read and
   * compares the two; the first mismatch is returned with both layouts, and the result is valid
   * only when all four tables match.
   */
  @Override
  public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
    final HashMap<String, TableInfo.Column> adblockListColumns = new HashMap<String, TableInfo.Column>(7);
    // Column arguments are name, type, not-null flag, primary-key position (1 for the key, 0
    // otherwise), default text and origin; uid at position 1 is the only key column.
    adblockListColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    adblockListColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockListColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockListColumns.put("ruleNum", new TableInfo.Column("ruleNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // The default "true" is compared with the database's default, so it must equal the DEFAULT
    // text used in createAllTables.
    adblockListColumns.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
    adblockListColumns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockListColumns.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // adblock_list declares no foreign keys or indices, so empty sets are expected here.
    final HashSet<TableInfo.ForeignKey> adblockListForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> adblockListIndices = new HashSet<TableInfo.Index>(0);
    final TableInfo adblockListInfo = new TableInfo("adblock_list", adblockListColumns, adblockListForeignKeys, adblockListIndices);
    final TableInfo adblockListExisting = TableInfo.read(connection, "adblock_list");
    // A mismatch returns at once, so tables after this one are not checked and the message names
    // only this table.
    if (!adblockListInfo.equals(adblockListExisting)) {
      return new RoomOpenDelegate.ValidationResult(false, "adblock_list(com.xm.browser.feature.adblock.database.entity.AdblockListEntity).\n"
              + " Expected:\n" + adblockListInfo + "\n"
              + " Found:\n" + adblockListExisting);
    }
    final HashMap<String, TableInfo.Column> adblockRuleBlockColumns = new HashMap<String, TableInfo.Column>(11);
    adblockRuleBlockColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("rule_content_original", new TableInfo.Column("rule_content_original", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("rule_content", new TableInfo.Column("rule_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // These four flag columns default to "false" and must keep exactly the default text used in
    // the CREATE statement.
    adblockRuleBlockColumns.put("is_three3p", new TableInfo.Column("is_three3p", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("is_samehost", new TableInfo.Column("is_samehost", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("is_have_regular", new TableInfo.Column("is_have_regular", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleBlockColumns.put("is_select", new TableInfo.Column("is_select", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> adblockRuleBlockForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> adblockRuleBlockIndices = new HashSet<TableInfo.Index>(0);
    final TableInfo adblockRuleBlockInfo = new TableInfo("adblock_rule_block", adblockRuleBlockColumns, adblockRuleBlockForeignKeys, adblockRuleBlockIndices);
    final TableInfo adblockRuleBlockExisting = TableInfo.read(connection, "adblock_rule_block");
    if (!adblockRuleBlockInfo.equals(adblockRuleBlockExisting)) {
      return new RoomOpenDelegate.ValidationResult(false, "adblock_rule_block(com.xm.browser.feature.adblock.database.entity.AdblockRuleBlockEntity).\n"
              + " Expected:\n" + adblockRuleBlockInfo + "\n"
              + " Found:\n" + adblockRuleBlockExisting);
    }
    final HashMap<String, TableInfo.Column> adblockRuleAllowColumns = new HashMap<String, TableInfo.Column>(4);
    adblockRuleAllowColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleAllowColumns.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleAllowColumns.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRuleAllowColumns.put("is_select", new TableInfo.Column("is_select", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> adblockRuleAllowForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> adblockRuleAllowIndices = new HashSet<TableInfo.Index>(0);
    final TableInfo adblockRuleAllowInfo = new TableInfo("adblock_rule_allow", adblockRuleAllowColumns, adblockRuleAllowForeignKeys, adblockRuleAllowIndices);
    final TableInfo adblockRuleAllowExisting = TableInfo.read(connection, "adblock_rule_allow");
    if (!adblockRuleAllowInfo.equals(adblockRuleAllowExisting)) {
      return new RoomOpenDelegate.ValidationResult(false, "adblock_rule_allow(com.xm.browser.feature.adblock.database.entity.AdblockRuleAllowEntity).\n"
              + " Expected:\n" + adblockRuleAllowInfo + "\n"
              + " Found:\n" + adblockRuleAllowExisting);
    }
    // adblock_rules uses id rather than uid as its key and is the only table here with a foreign
    // key and an index.
    final HashMap<String, TableInfo.Column> adblockRulesColumns = new HashMap<String, TableInfo.Column>(14);
    adblockRulesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("rule_type", new TableInfo.Column("rule_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("is_exception", new TableInfo.Column("is_exception", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("is_third_party", new TableInfo.Column("is_third_party", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("path_pattern", new TableInfo.Column("path_pattern", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("is_script", new TableInfo.Column("is_script", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("domain_restrictions", new TableInfo.Column("domain_restrictions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("has_wildcard", new TableInfo.Column("has_wildcard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("selector", new TableInfo.Column("selector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("attribute", new TableInfo.Column("attribute", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    adblockRulesColumns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> adblockRulesForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
    // ForeignKey arguments are referenced table, on-delete action, on-update action, local columns
    // and referenced columns, mirroring ON DELETE CASCADE and ON UPDATE NO ACTION in
    // createAllTables.
    adblockRulesForeignKeys.add(new TableInfo.ForeignKey("adblock_list", "CASCADE", "NO ACTION", Arrays.asList("list_id"), Arrays.asList("uid")));
    final HashSet<TableInfo.Index> adblockRulesIndices = new HashSet<TableInfo.Index>(1);
    // A non-unique index over list_id in ascending order, the same as the CREATE INDEX statement.
    adblockRulesIndices.add(new TableInfo.Index("index_adblock_rules_list_id", false, Arrays.asList("list_id"), Arrays.asList("ASC")));
    final TableInfo adblockRulesInfo = new TableInfo("adblock_rules", adblockRulesColumns, adblockRulesForeignKeys, adblockRulesIndices);
    final TableInfo adblockRulesExisting = TableInfo.read(connection, "adblock_rules");
    if (!adblockRulesInfo.equals(adblockRulesExisting)) {
      return new RoomOpenDelegate.ValidationResult(false, "adblock_rules(com.xm.browser.feature.adblock.database.entity.AdblockRuleEntity).\n"
              + " Expected:\n" + adblockRulesInfo + "\n"
              + " Found:\n" + adblockRulesExisting);
    }
    // All four tables matched, so no message is needed.
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
