/*
 * Lays out one chapter when stop() runs: it passes the model to the reader's paginate and hands
 * the resulting pages and lines to the listener. start2 does nothing, so no work happens before
 * stop().
 */
package app.reader.text;

import app.permissions.model.ScanResult;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

import app.browser.main3.ActionHandler;

public final class ChapterLoadTask implements ActionHandler {

    public final ReaderPageController reader;

    public final ParseResultReaderModel.ReaderTextModel model;

    public final ResultCallback listener;

    public ChapterLoadTask(ReaderPageController reader, ParseResultReaderModel.ReaderTextModel model, ResultCallback listener) {
        this.reader = reader;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void start2() {
    }

    @Override
    public final void stop() {
        ScanResult result = this.reader.paginate(this.model);
        this.listener.onResult(result);
    }
}
