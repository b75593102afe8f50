/*
 * Mutable holder of one String field, node, which starts null until set.
 */
package app.model3;

public final class TitleHolder {

    public String node;
}
