package app.loader;

/**
 * Loads resources of one kind (made by a ResourceProvider).
 */
public interface ResourceTask {
}
