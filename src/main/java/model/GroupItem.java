package model;

/**
 * One user script in the script list, made from a script row (id = namespace, path = description).
 */
public class GroupItem {
    public String id;
    public String name;
    public String path;
    public String version;
    public boolean enabled;
}
