package event;

/**
 * Event: a bookmark's home-page entry was removed.
 */
public final class RemovalMarker {
}
