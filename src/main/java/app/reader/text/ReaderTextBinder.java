/*
 * Receives a scan result and stores it on the presenter's page controller as the previous
 * chapter's data, together with the chapter model captured at construction. The result's names and
 * values become the controller's cached previous pages and lines.
 */
package app.reader.text;

import app.permissions.model.ScanResult;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public final class ReaderTextBinder implements ResultCallback {
    public final UrlTextFilter presenter;
    public final ParseResultReaderModel.ReaderTextModel textModel;

    public ReaderTextBinder(UrlTextFilter presenter, ParseResultReaderModel.ReaderTextModel textModel) {
        this.presenter = presenter;
        this.textModel = textModel;
    }

    @Override
    public final void onResult(ScanResult result) {
        ReaderPageController pageController = this.presenter.target;
        pageController.prevChapter = textModel;
        pageController.cachedPrevPages = result.names;
        pageController.cachedPrevLines = result.values;
    }
}
