package entity;

/**
 * One row of `script_has_value`: a stored GM value of the script named by name and namespace.
 */
public final class ScriptHasValueEntity {
    public int uid;
    public String name;
    public String namespace;
    public String valueName;
    public String value;
}
