/*
 * Marker type for the search presenter, adding nothing to ActivityLifecycle; SearchFragment
 * implements it.
 */
package ui.search;

import app.mvp.base.ActivityLifecycle;

public interface SearchPage extends ActivityLifecycle {}
