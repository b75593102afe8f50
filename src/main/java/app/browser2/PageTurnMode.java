/*
 * Marker interface with no members, implemented by BrowserEventHandler.
 */
package app.browser2;

public interface PageTurnMode {
}
