package entity;

/**
 * One row of the userscript table `script`.
 */
public final class ScriptEntity {
    public int uid;
    public String name;
    public String namespace;
    public String description;
    public String downloadUrl;
    public String updateUrl;
    public String installUrl;
    public String icon;
    public String runAt;
    public int unwrap;
    public String version;
    public String content;
    public boolean enabled;

    public ScriptEntity(int unwrap, String name, String namespace, String description, String downloadUrl,
                        String updateUrl, String installUrl, String icon, String runAt, String version,
                        String content, boolean enabled) {
        this.unwrap = unwrap;
        this.name = name;
        this.namespace = namespace;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.updateUrl = updateUrl;
        this.installUrl = installUrl;
        this.icon = icon;
        this.runAt = runAt;
        this.version = version;
        this.content = content;
        this.enabled = enabled;
    }
}
