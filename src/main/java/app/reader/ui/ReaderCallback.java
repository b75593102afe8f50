/*
 * Combines ActivityView and PageHost into one callback type for the reader.
 */
package app.reader.ui;

import app.mvp.view.ActivityView;

import app.browser.page.PageHost;

public interface ReaderCallback extends ActivityView, PageHost {
}
