package entity;

/**
 * One row of `script_has_exclude`: a exclude pattern of the script named by name and namespace.
 */
public final class ScriptHasExcludeEntity {
    public int uid;
    public String name;
    public String namespace;
    public String pattern;
}
