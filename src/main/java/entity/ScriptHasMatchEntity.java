package entity;

/**
 * One row of `script_has_match`: a match pattern of the script named by name and namespace.
 */
public final class ScriptHasMatchEntity {
    public int uid;
    public String name;
    public String namespace;
    public String pattern;
}
