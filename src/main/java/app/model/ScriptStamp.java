/*
 * Per-file entry that pairs a script file name with its modification stamp, selection flag and
 * sort position.
 */
package app.model;

public final class ScriptStamp {

  /**
   * 脚本文件名称
   */
  public String fileName;
  /**
   * 更新时间戳
   */
  public long lastModified;
  /**
   * 是否选择
   */
  public boolean checked;
  /**
   * 排序位置
   */
  public int sortOrder;
}
