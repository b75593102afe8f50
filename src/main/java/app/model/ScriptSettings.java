package app.model;

/**
 * 脚本配置信息
 */
public final class ScriptSettings {
    /**
     * Plain mutable holder; nothing here validates or sets fields beyond Java defaults.
     */
    public String fileName;
    public String sourceUrl;
    public String name;
    public String version;
    /**
     * Domain column of the rule row.
     */
    public String author;
    public int status;
    public boolean autoUpdate;
    
    /**
     * 脚本大小
     */
    public long size;

    /**
     * 是否启用的
     */
    public boolean enabled;

    /**
     * 脚本文件列表隐藏
     */
    public boolean hidden;
    
    /**
     * 是否置顶
     */
    public boolean pinned;

    /**
     * 排序位置
     */
    public int sortOrder;
}
