package app.callback;

import view.ActivityView;

/**
 * Marker type with no members of its own, used where an ActivityView is expected.
 */
public interface CallbackTarget extends ActivityView {
}
