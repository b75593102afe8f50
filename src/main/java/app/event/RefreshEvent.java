package app.event;

/**
 * Bus event that asks the pages to refresh; it carries no data.
 */
public final class RefreshEvent {
}
