package app.log;

/**
 * Chooses whether a failure drops the data or tries to recover it.
 */
public enum ErrorMode {
    OnErrorDiscard,
    OnErrorRecover
}
