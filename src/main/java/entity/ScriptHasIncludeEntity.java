package entity;

/**
 * One row of `script_has_include`: a include pattern of the script named by name and namespace.
 */
public final class ScriptHasIncludeEntity {
    public int uid;
    public String name;
    public String namespace;
    public String pattern;
}
