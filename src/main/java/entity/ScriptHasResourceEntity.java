package entity;

/**
 * One row of `script_has_resource`: a named resource of the script named by name and namespace.
 */
public final class ScriptHasResourceEntity {
    public int uid;
    public String name;
    public String namespace;
    public String resourceName;
    public String downloadUrl;
    public String data;

    public ScriptHasResourceEntity(String name, String namespace, String resourceName, String downloadUrl, String data) {
        this.name = name;
        this.namespace = namespace;
        this.resourceName = resourceName;
        this.downloadUrl = downloadUrl;
        this.data = data;
    }
}
