/*
 * Marker type for the search screen's view; SearchFragment casts it to MainSearchActivity.
 */
package ui.search;

import app.mvp.view.ActivityView;

public interface SearchHost extends ActivityView {}
