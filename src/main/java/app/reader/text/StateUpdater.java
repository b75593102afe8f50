/*
 * Stores a finished scan on the reader controller that UrlTextRelay targets. The relay's chapter
 * model goes into nextChapter, and the result's names and values go into the page and line caches.
 */
package app.reader.text;

import app.permissions.model.ScanResult;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public final class StateUpdater implements ResultCallback {
    public final UrlTextRelay owner;
    public final ParseResultReaderModel.ReaderTextModel textModel;

    public StateUpdater(UrlTextRelay owner, ParseResultReaderModel.ReaderTextModel textModel) {
        this.owner = owner;
        this.textModel = textModel;
    }

    @Override
    public final void onResult(ScanResult result) {
        // The controller is read from the owner when the result arrives, so it shares the relay's
        // target.
        ReaderPageController c = owner.target;
        c.nextChapter = textModel;
        c.nextPagesCache = result.names;
        c.nextLinesCache = result.values;
    }
}
