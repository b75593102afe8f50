package startup;

/**
 * The hard-coded application component that MyApp lists at start; MyApp builds its one
 * BoundedApplicationConfig (tag APP_TAG_MAIN, handler BookmarkDragCallback) for it.
 */
public final class ApplicationComponentsImpl {
}
