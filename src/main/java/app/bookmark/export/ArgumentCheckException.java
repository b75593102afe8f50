package app.bookmark.export;

import java.util.List;

import app.dlan.DLanStateListener;

/**
 * Starts a permission request for the given permissions with its pending request (who is told,
 * the activity, the permissions and the callback).
 */
public interface ArgumentCheckException {
    void dispatch(List permissions, DLanStateListener request);
}
