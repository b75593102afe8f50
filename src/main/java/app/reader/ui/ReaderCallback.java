package app.reader.ui;

import app.base.ActivityView;

import app.browser.page.PageHost;

/**
 * Combines the activity view and page host contracts into one type.
 */
public interface ReaderCallback extends ActivityView, PageHost {
}
