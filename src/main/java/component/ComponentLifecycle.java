package component;

/**
 * Type of every handler in MyApp.componentsByName; MyApp casts each handler to it before it
 * dispatches an Application lifecycle event.
 */
public interface ComponentLifecycle {
}
