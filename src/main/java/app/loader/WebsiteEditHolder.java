package app.loader;

/**
 * The registry a ResourceProvider is asked from.
 */
public final class WebsiteEditHolder {
}
