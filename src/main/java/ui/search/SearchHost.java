package ui.search;

import ui.ActivityView;

/**
 * View side of the search screen; the presenter casts it to MainSearchActivity.
 */
public interface SearchHost extends ActivityView {}
