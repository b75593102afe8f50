/*
 * Public-field holder for one installed script's file name, source, enabled state, timestamps and
 * counters.
 */
package app.model;

/**
 * 脚本配置信息
 */
public final class ScriptInfo {
    /**
     * 排序位置
     */
    public int sortOrder;
    
    /**
     * 是否启用的
     */
    public boolean enabled;

    /**
     * 脚本文件名称
     */
    public String fileName;
    
    /**
     * 脚本安装时间
     */
    public long installTime;
    
    /**
     * 脚本源链接
     */
    public String sourceUrl;
    /**
     * 脚本更新时间
     */
    public long updateTime;
    
    /**
     * 执行次数
     */
    public int runCount;

    /**
     * Both install and update time are set from the current clock, which is read twice, so they
     * can differ by a millisecond. runCount starts at 0 and sortOrder keeps its default of 0.
     */
    public ScriptInfo(String fileName, String sourceUrl, boolean enabled) {
        this.fileName = fileName;
        this.sourceUrl = sourceUrl;
        this.installTime = System.currentTimeMillis();
        this.updateTime = System.currentTimeMillis();
        this.enabled = enabled;
        this.runCount = 0;
    }

    public ScriptInfo() {
    }
}
