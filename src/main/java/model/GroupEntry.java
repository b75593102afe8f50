package model;

/**
 * One whitelisted site in the ad-block whitelist, made from an adblock_rule_allow row.
 */
public class GroupEntry {
    public String fileName;
    public int sortOrder;
}
