/*
 * An interface adding no members of its own to ActivityView.
 */
package app.callback;

import app.mvp.view.ActivityView;

public interface CallbackTarget extends ActivityView {
}
