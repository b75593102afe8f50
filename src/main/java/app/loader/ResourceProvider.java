package app.loader;

/**
 * Makes the task that loads one kind of resource (raw resources by id).
 */
public interface ResourceProvider {
    ResourceTask createTask(WebsiteEditHolder holder);
}
