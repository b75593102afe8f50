/*
 * Runs one fixed SQL statement against a SQLite connection and returns its result as a plain
 * Object. The statement is chosen by the opcode given at construction. Most statements read or
 * delete rows of the script table and its script_has_* tables, matched by name and namespace.
 * Three of them instead update a single column of another table, keyed by the second string. The
 * caller must cast the result by opcode: writes give null, the count gives an Integer, the enabled
 * check gives a Boolean, multi-row reads give a List, and the full script read gives a
 * ScriptEntity or null.
 */
package app.decode;

import functions.ConnectionAction;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entity.ScriptHasRequireEntity;
import entity.ScriptHasResourceEntity;
import entity.ScriptEntity;

/**
 * All three fields are final and set only in the constructor, so one instance always runs the same
 * statement with the same two bindings, however many times invoke is called.
 */
public final class ScriptDbAction implements ConnectionAction {
	// Selects which statement is run; both strings are bound as its two parameters in order.
	public final int opcode;
	/**
	 * Bound as parameter 1. For opcodes 0 and 17 and the default branch, this is the new column
	 * value being written (file_name, icon_base64, ua_string) rather than a script name.
	 */
	public final String name;
	/**
	 * Bound as parameter 2. For opcodes 0 and 17 and the default branch, this is the key the
	 * update matches on (task_key, url, domain) rather than a namespace.
	 */
	public final String namespace;
	/**
	 * Nothing is checked here: any int is accepted, and a value outside 0 to 17, negative ones
	 * included, later falls through to the default update of website_manage.
	 */
	public ScriptDbAction(String name, String namespace, int opcode) {
		this.opcode=opcode;
		this.name=name;
		this.namespace=namespace;
	}
	@Override
	public final Object invoke(Object connection) {
		switch (this.opcode) {
			// Writes name into file_name for the download_info rows whose task_key equals
			// namespace.
			case 0: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"UPDATE download_info set file_name=? WHERE task_key=?");
				try {
					// A null string is bound as SQL NULL. In a WHERE clause, a comparison such as
					// name=NULL is never true, so a null key matches no rows. In the SET part of
					// an update, it stores NULL in the column.
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// A single step runs the update. The number of changed rows is not reported,
					// so matching zero rows returns null just like a successful change.
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 1: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT COUNT(*) FROM  script WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					int _result;
					// COUNT(*) always produces exactly one row, so the else branch is only a
					// fallback. For example, two script rows with the same name and namespace give
					// 2. The long count is narrowed to int.
					if (stmt.step()) {
						_result = (int) (stmt.getLong(0));
					}
					else {
						_result = 0;
					}
					// The count is boxed because invoke can only return an Object. Callers unbox
					// it after casting.
					return Integer.valueOf(_result);					
				}
				finally {
					stmt.close();
				}
			}
			// Removes every script_has_match row for the pair. Opcodes 3, 4, 7, 8 and 12 do the
			// same for the include, value, resource, exclude and require tables. Each runs alone,
			// so a caller wanting all of them must issue each opcode.
			case 2: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_match WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 3: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_include WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 4: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_value WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 5: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT * FROM script_has_resource WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// SELECT * returns columns in table-definition order, so each index is looked
					// up by name once before the loop. getColumnIndexOrThrow throws if a column is
					// missing, and the finally block still closes the statement.
					int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "uid");
					int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
					int _columnIndexOfNamespace = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "namespace");
					int _columnIndexOfResourceName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "resource_name");
					int _columnIndexOfDownloadurl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadurl");
					int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "data");
					final List<ScriptHasResourceEntity> _result = new ArrayList<ScriptHasResourceEntity>();
					// Each step advances one row until none remain. With no matching rows, the
					// loop never runs and an empty list is returned, never null.
					while (stmt.step()) {
						final ScriptHasResourceEntity _item;
						final String _tmpName;
						if (stmt.isNull(_columnIndexOfName)) {
							_tmpName = null;
						}
						else {
							_tmpName = stmt.getText(_columnIndexOfName);
						}
						final String _tmpNamespace;
						if (stmt.isNull(_columnIndexOfNamespace)) {
							_tmpNamespace = null;
						}
						else {
							_tmpNamespace = stmt.getText(_columnIndexOfNamespace);
						}
						final String _tmpResourceName;
						if (stmt.isNull(_columnIndexOfResourceName)) {
							_tmpResourceName = null;
						}
						else {
							_tmpResourceName = stmt.getText(_columnIndexOfResourceName);
						}
						final String _tmpDownloadurl;
						if (stmt.isNull(_columnIndexOfDownloadurl)) {
							_tmpDownloadurl = null;
						}
						else {
							_tmpDownloadurl = stmt.getText(_columnIndexOfDownloadurl);
						}
						final String _tmpData;
						if (stmt.isNull(_columnIndexOfData)) {
							_tmpData = null;
						}
						else {
							_tmpData = stmt.getText(_columnIndexOfData);
						}
						// The constructor takes the five text columns by position. uid is not a
						// constructor argument, so it is assigned on the object afterwards.
						_item = new ScriptHasResourceEntity(_tmpName,_tmpNamespace,_tmpResourceName,_tmpDownloadurl,_tmpData);
						// uid is read without an isNull check. A NULL uid comes back from getLong
						// as 0.
						_item.uid = (int) (stmt.getLong(_columnIndexOfUid));
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 6: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT pattern FROM script_has_match WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// One entry is added per matching row, in the order SQLite returns them.
					final List<String> _result = new ArrayList<String>();
					while (stmt.step()) {
						final String _item;
						// A NULL pattern is kept as a null element rather than skipped, so the
						// list size always equals the row count and callers may meet null entries.
						if (stmt.isNull(0)) {
							_item = null;
						}
						else {
							_item = stmt.getText(0);
						}
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 7: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_resource WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 8: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_exclude WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 9: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT enabled FROM script WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					final Boolean _result;
					// Only the first matching row is read. Any nonzero stored value counts as
					// enabled: 1 or 5 gives true, 0 gives false, and a NULL column reads as 0 and
					// also gives false.
					if (stmt.step()) {
						final int _tmp;
						_tmp = (int) (stmt.getLong(0));
						_result = _tmp != 0;
					}
					else {
						// When no script matches, the result is false rather than null, so a
						// missing script cannot be told apart from a disabled one.
						_result = false;
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 10: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT valuename FROM script_has_value WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// Follows the same pattern as the match and include pattern reads: one
					// possibly null entry per row, and an empty list when nothing matches.
					final List<String> _result = new ArrayList<String>();
					while (stmt.step()) {
						final String _item;
						if (stmt.isNull(0)) {
							_item = null;
						}
						else {
							_item = stmt.getText(0);
						}
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 11: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT * FROM script WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// Column indices are resolved by name so that reading does not depend on the
					// column order of the script table. All thirteen must exist, or
					// getColumnIndexOrThrow throws.
					int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "uid");
					int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
					int _columnIndexOfNamespace = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "namespace");
					int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
					int _columnIndexOfDownloadurl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadurl");
					int _columnIndexOfUpdateurl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "updateurl");
					int _columnIndexOfInstallurl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "installurl");
					int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "icon");
					int _columnIndexOfRunat = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "runat");
					int _columnIndexOfUnwrap = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "unwrap");
					int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "version");
					int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "content");
					int _columnIndexOfEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enabled");
					final ScriptEntity _result;
					// Only the first row is turned into an entity. Further rows with the same name
					// and namespace are ignored, and no row at all yields null.
					if (stmt.step()) {
						final String _tmpName;
						if (stmt.isNull(_columnIndexOfName)) {
							_tmpName = null;
						}
						else {
							_tmpName = stmt.getText(_columnIndexOfName);
						}
						final String _tmpNamespace;
						if (stmt.isNull(_columnIndexOfNamespace)) {
							_tmpNamespace = null;
						}
						else {
							_tmpNamespace = stmt.getText(_columnIndexOfNamespace);
						}
						final String _tmpDescription;
						if (stmt.isNull(_columnIndexOfDescription)) {
							_tmpDescription = null;
						}
						else {
							_tmpDescription = stmt.getText(_columnIndexOfDescription);
						}
						final String _tmpDownloadurl;
						if (stmt.isNull(_columnIndexOfDownloadurl)) {
							_tmpDownloadurl = null;
						}
						else {
							_tmpDownloadurl = stmt.getText(_columnIndexOfDownloadurl);
						}
						final String _tmpUpdateurl;
						if (stmt.isNull(_columnIndexOfUpdateurl)) {
							_tmpUpdateurl = null;
						}
						else {
							_tmpUpdateurl = stmt.getText(_columnIndexOfUpdateurl);
						}
						final String _tmpInstallurl;
						if (stmt.isNull(_columnIndexOfInstallurl)) {
							_tmpInstallurl = null;
						}
						else {
							_tmpInstallurl = stmt.getText(_columnIndexOfInstallurl);
						}
						final String _tmpIcon;
						if (stmt.isNull(_columnIndexOfIcon)) {
							_tmpIcon = null;
						}
						else {
							_tmpIcon = stmt.getText(_columnIndexOfIcon);
						}
						final String _tmpRunat;
						if (stmt.isNull(_columnIndexOfRunat)) {
							_tmpRunat = null;
						}
						else {
							_tmpRunat = stmt.getText(_columnIndexOfRunat);
						}
						final int _tmpUnwrap;
						// unwrap and enabled are read as integers without null checks, so a NULL
						// in either column becomes 0 (and false for enabled).
						_tmpUnwrap = (int) (stmt.getLong(_columnIndexOfUnwrap));
						final String _tmpVersion;
						if (stmt.isNull(_columnIndexOfVersion)) {
							_tmpVersion = null;
						}
						else {
							_tmpVersion = stmt.getText(_columnIndexOfVersion);
						}
						final String _tmpContent;
						if (stmt.isNull(_columnIndexOfContent)) {
							_tmpContent = null;
						}
						else {
							_tmpContent = stmt.getText(_columnIndexOfContent);
						}
						final boolean _tmpEnabled;
						_tmpEnabled = (int) (stmt.getLong(_columnIndexOfEnabled)) != 0;
						// The constructor arguments are positional and must follow the
						// constructor's parameter order. unwrap is passed first even though it was
						// looked up ninth. enabled is passed as a boolean derived from nonzero.
						_result = new ScriptEntity(_tmpUnwrap,_tmpName,_tmpNamespace,_tmpDescription,_tmpDownloadurl,_tmpUpdateurl,_tmpInstallurl,_tmpIcon,_tmpRunat,_tmpVersion,_tmpContent,_tmpEnabled);
						// uid is set after construction, as for the resource and require rows,
						// because the constructor does not take it.
						_result.uid = (int) (stmt.getLong(_columnIndexOfUid));
					}
					else {
						_result = null;
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 12: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script_has_require WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 13: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT * FROM script_has_require WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// The require table is read with the same name-based index lookup as the
					// resource table. Each row becomes one ScriptHasRequireEntity, and no match
					// gives an empty list.
					int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "uid");
					int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
					int _columnIndexOfNamespace = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "namespace");
					int _columnIndexOfDownloadurl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadurl");
					int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "content");
					final List<ScriptHasRequireEntity> _result = new ArrayList<ScriptHasRequireEntity>();
					while (stmt.step()) {
						final ScriptHasRequireEntity _item;
						final String _tmpName;
						if (stmt.isNull(_columnIndexOfName)) {
							_tmpName = null;
						}
						else {
							_tmpName = stmt.getText(_columnIndexOfName);
						}
						final String _tmpNamespace;
						if (stmt.isNull(_columnIndexOfNamespace)) {
							_tmpNamespace = null;
						}
						else {
							_tmpNamespace = stmt.getText(_columnIndexOfNamespace);
						}
						final String _tmpDownloadurl;
						if (stmt.isNull(_columnIndexOfDownloadurl)) {
							_tmpDownloadurl = null;
						}
						else {
							_tmpDownloadurl = stmt.getText(_columnIndexOfDownloadurl);
						}
						final String _tmpContent;
						if (stmt.isNull(_columnIndexOfContent)) {
							_tmpContent = null;
						}
						else {
							_tmpContent = stmt.getText(_columnIndexOfContent);
						}
						// The entity gets four text columns by position. uid is then copied from
						// the row, reading 0 if it is NULL.
						_item = new ScriptHasRequireEntity(_tmpName,_tmpNamespace,_tmpDownloadurl,_tmpContent);
						_item.uid = (int) (stmt.getLong(_columnIndexOfUid));
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			case 14: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT pattern FROM script_has_include WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// The include patterns are collected exactly like the match patterns: NULL
					// values are kept as null elements.
					final List<String> _result = new ArrayList<String>();
					while (stmt.step()) {
						final String _item;
						if (stmt.isNull(0)) {
							_item = null;
						}
						else {
							_item = stmt.getText(0);
						}
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			// Deletes only from the script table as this statement is written. The script_has_*
			// rows for the same pair each have their own delete opcode above.
			case 15: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"DELETE FROM script WHERE name=? AND namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			case 16: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"SELECT pattern FROM script_has_exclude WHERE name=? And namespace=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// The exclude patterns are gathered the same way as the match and include
					// patterns, with one entry per row and nulls preserved.
					final List<String> _result = new ArrayList<String>();
					while (stmt.step()) {
						final String _item;
						if (stmt.isNull(0)) {
							_item = null;
						}
						else {
							_item = stmt.getText(0);
						}
						_result.add(_item);
					}
					return _result;					
				}
				finally {
					stmt.close();
				}
			}
			// Here name carries the new icon_base64 value and namespace the bookmark url. A null
			// url matches nothing, so no row is changed.
			case 17: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"UPDATE book_mark_site SET icon_base64 = ? WHERE url = ?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
			// Reached for every opcode not handled above. name becomes ua_string for the
			// website_manage rows whose domain equals namespace, and a null name clears the column
			// to NULL.
			default: {
				SQLiteStatement stmt = ((SQLiteConnection) connection).prepare(
						"UPDATE website_manage SET ua_string=? where domain=?");
				try {
					if (this.name == null) {
						stmt.bindNull(1);
					}
					else {
						stmt.bindText(1, this.name);
					}
					if (this.namespace == null) {
						stmt.bindNull(2);
					}
					else {
						stmt.bindText(2, this.namespace);
					}
					// As with the other updates, zero matching domains is not an error, and the
					// call returns null either way.
					stmt.step();
					return null;					
				}
				finally {
					stmt.close();
				}
			}
		}
	}
}
