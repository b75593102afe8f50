/*
 * Marker interface that extends ActivityView and adds no members of its own.
 */
package app.browser4;

import app.mvp.view.ActivityView;

public interface ActivityHost extends ActivityView {
}
