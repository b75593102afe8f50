package model;

/**
 * One custom ad-block rule in the rule list, made from an adblock_rule_block row.
 */
public class FilterRule {
    public String name;
    public int sortOrder;
}
