package component;

/**
 * One component entry for MyApp: the lifecycle handler and the tag it is stored under. Entries
 * sort by tag.
 */
public final class BoundedApplicationConfig implements Comparable<BoundedApplicationConfig> {
    public Object handler;
    public String tag;

    @Override
    public int compareTo(BoundedApplicationConfig other) {
        String mine = tag == null ? "" : tag;
        String theirs = other.tag == null ? "" : other.tag;
        return mine.compareTo(theirs);
    }
}
