package entity;

/**
 * One row of `script_has_require`: a required script file of the script named by name and namespace.
 */
public final class ScriptHasRequireEntity {
    public int uid;
    public String name;
    public String namespace;
    public String downloadUrl;
    public String content;

    public ScriptHasRequireEntity(String name, String namespace, String downloadUrl, String content) {
        this.name = name;
        this.namespace = namespace;
        this.downloadUrl = downloadUrl;
        this.content = content;
    }
}
