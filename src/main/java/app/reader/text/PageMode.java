/*
 * Page-turn styles; setPageMode stores the chosen constant's ordinal, so reordering them changes
 * what saved settings mean.
 */
package app.reader.text;

public enum PageMode {
    SIMULATION,
    COVER,
    SLIDE,
    NONE,
    SCROLL
}
