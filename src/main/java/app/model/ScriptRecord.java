/*
 * Public-field record of a script's metadata and run rules. It is filled either by create, which
 * sets state 2, or by the eight-argument constructor, which sets state 1.
 */
package app.model;

/**
 * 脚本实体对象
 */
public final class ScriptRecord {
  /**
   * 脚本源链接
   */
  public String downloadUrl;
  public String namespace;

  /**
   * 脚本基本信息
   */
  public String title;
  public String version;
  public String description;

  public long createTime;
  public long updateTime;

  /**
   * 参数配置pattern
   */
  public String matchPattern;

  /**
   * 是否启用的
   */
  public boolean enabled;

  public boolean runAtStart;

  /**
   * 排除子框架
   */
  public boolean noFrames;
  public String excludePattern;

  public boolean grantAll;

  /**
   * 脚本安装状态
   */
  public int state;

  /**
   * Takes only metadata from the arguments and fills the rules with defaults: match pattern "*",
   * disabled, noFrames false, empty exclude pattern, no grants. createTime and runAtStart keep
   * their field defaults.
   */
  public static ScriptRecord create(long updateTime, String title, String namespace, String version, String downloadUrl, String description) {
    ScriptRecord stub = new ScriptRecord();
    stub.updateTime = updateTime;
    stub.title = title;
    stub.namespace = namespace;
    stub.version = version;
    stub.downloadUrl = downloadUrl;
    stub.description = description;

    stub.matchPattern = "*";
    stub.enabled = false;
    stub.noFrames = false;
    stub.excludePattern = "";
    stub.grantAll = false;
    stub.state = 2;

    return stub;
  }

  /**
   * Leaves namespace, downloadUrl, description and createTime unset.
   */
  public ScriptRecord(long updateTime, String title, String version, String matchPattern, boolean enabled, boolean noFrames, String excludePattern, boolean grantAll) {
    this.updateTime = updateTime;
    this.title = title;
    this.version = version;
    this.matchPattern = matchPattern;
    this.enabled = enabled;
    this.noFrames = noFrames;
    this.excludePattern = excludePattern;
    this.grantAll = grantAll;
    this.state = 1;
  }

  public ScriptRecord() {
  }
}
