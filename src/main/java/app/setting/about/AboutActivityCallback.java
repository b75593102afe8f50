/*
 * Extends ActivityView without adding any methods, so it acts only as a type tag.
 */
package app.setting.about;

import app.mvp.view.ActivityView;

public interface AboutActivityCallback extends ActivityView {
}
