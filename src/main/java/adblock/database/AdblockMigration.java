/*
 * Applies one Room schema step, chosen by migrationStep rather than by the version pair. Step 0
 * creates adblock_rules with its list_id index and a cascading foreign key to adblock_list; step 1
 * creates browser_history; step 2 creates website_manage. Any other step adds three
 * permission-decision columns to website_manage. The start and end versions go to Migration
 * unchanged, so the caller must pair each version range with the matching step.
 */
package adblock.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class AdblockMigration extends Migration {

  /**
   * Selects the migrate branch; any value other than 0, 1 or 2 falls through to the ALTER TABLE
   * branch.
   */
  public final int migrationStep;

    public AdblockMigration(int startVersion, int endVersion, int migrationStep) {
        super(startVersion, endVersion);
        this.migrationStep = migrationStep;
    }

  @Override
  public void migrate(SQLiteConnection connection) {
    switch (migrationStep) {
      case 0: {
        // IF NOT EXISTS lets this step run on a file that already has the table or index without
        // failing.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `adblock_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` INTEGER NOT NULL, `rule_type` INTEGER NOT NULL, `content` TEXT, `domain` TEXT, `is_exception` INTEGER NOT NULL, `is_third_party` INTEGER NOT NULL, `path_pattern` TEXT, `is_script` INTEGER NOT NULL, `domain_restrictions` TEXT, `has_wildcard` INTEGER NOT NULL, `selector` TEXT, `attribute` TEXT, `value` TEXT, FOREIGN KEY(`list_id`) REFERENCES `adblock_list`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_adblock_rules_list_id` ON `adblock_rules` (`list_id`)");
      }
      break;
      case 1: {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `browser_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `icon_base64` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL)");
      }
      break;
      case 2: {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `website_manage` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT, `is_enable` INTEGER NOT NULL, `is_ua_enable` INTEGER NOT NULL, `ua_string` TEXT, `is_desktop_ua_enable` INTEGER NOT NULL, `is_ban_js_enable` INTEGER NOT NULL, `is_ban_pic_enable` INTEGER NOT NULL, `is_ban_open_link_enable` INTEGER NOT NULL, `is_ban_open_app_enable` INTEGER NOT NULL, `is_refresh_mode_enable` INTEGER NOT NULL)");
      }
      break;
      default: {
        // SQLite needs a default when it adds a NOT NULL column, so existing rows get 0; running
        // this branch twice fails because the columns already exist.
        SQLite.execSQL(connection, "ALTER TABLE `website_manage` ADD COLUMN `camera_permission_decision` INTEGER NOT NULL DEFAULT 0");
        SQLite.execSQL(connection, "ALTER TABLE `website_manage` ADD COLUMN `microphone_permission_decision` INTEGER NOT NULL DEFAULT 0");
        SQLite.execSQL(connection, "ALTER TABLE `website_manage` ADD COLUMN `location_permission_decision` INTEGER NOT NULL DEFAULT 0");
      }
      break;
    }
  }
}
