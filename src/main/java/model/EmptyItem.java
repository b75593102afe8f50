package model;

/**
 * One ad-block subscription in the subscription list, made from an adblock_list row.
 */
public class EmptyItem {
    public String sourceUrl;
    public String fileName;
    public long installTime;
    public int runCount;
    public boolean enabled;
    public int sortOrder;
}
