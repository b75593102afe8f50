/*
 * Declares an empty class with no fields or methods.
 */
package app.browser.main;

public final class EmptyDownloadMarker {}
