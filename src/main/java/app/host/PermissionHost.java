package app.host;

/**
 * The fragment a permission request runs on; finishRequest() ends the request and removes it.
 */
public interface PermissionHost {
    void finishRequest();
}
