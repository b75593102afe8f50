package app.task;

/**
 * Holds no state; TaskSession uses each instance as an identity token.
 */
public final class TaskHandle {

}
