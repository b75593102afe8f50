/*
 * Extends ActivityView without adding any methods, so it acts only as a type tag.
 */
package app.bookmark.folder;

import app.mvp.view.ActivityView;

public interface BookMarkCallback extends ActivityView {
}
