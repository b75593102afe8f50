package model;

/**
 * One entry of the history list, made from a browser_history row (parentUid 2 marks a day header).
 */
public class HistoryItem {
    public int uid;
    public int parentUid;
    public String url;
    public String name;
    public long rank;
    public boolean enabled;
}
