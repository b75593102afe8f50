package app.executor;

/**
 * Told the outcome of a finished future (DispatchTask kind 0).
 */
public interface RequestTag {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
