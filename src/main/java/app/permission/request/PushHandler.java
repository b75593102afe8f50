package app.permission.request;

/**
 * Decides on pushed streams of a connection; DEFAULT cancels them.
 */
public interface PushHandler {
    PushHandler DEFAULT = new PushHandler() {
    };
}
