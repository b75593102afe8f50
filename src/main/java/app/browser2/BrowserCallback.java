/*
 * Marker interface adding no members to ActivityView; history code casts hosts through it.
 */
package app.browser2;

import app.mvp.view.ActivityView;

public interface BrowserCallback extends ActivityView {
}
