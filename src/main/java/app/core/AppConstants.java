/*
 * Declares an empty final class in the core package, with no fields or methods.
 */
package app.core;

public final class AppConstants {}
