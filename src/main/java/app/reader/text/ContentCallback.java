/*
 * Receives a chapter's text model; ReaderPageController.loadChapter takes one as its listener.
 */
package app.reader.text;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public interface ContentCallback {
    void onContentLoaded(ParseResultReaderModel.ReaderTextModel model);
}
