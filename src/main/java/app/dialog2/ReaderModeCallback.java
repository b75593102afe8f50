/*
 * Takes the string result of a page script and parses it with ParseResultReaderModel. If the
 * parsed model is type 2 with a text model whose content is non-empty, it is stored on the
 * WebPageFragment and the reader controls are made visible. Every other result leaves the page
 * unchanged.
 */
package app.dialog2;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public final class ReaderModeCallback
        implements ValueCallback {

    public final WebPageFragment presenter;

    public ReaderModeCallback(WebPageFragment page) {
        this.presenter = page;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        ParseResultReaderModel model = ParseResultReaderModel.parse(result);
        // Only text results with content enable the reader controls
        if (model == null) return;
        if (model.type != 2) return;
        ParseResultReaderModel.ReaderTextModel textModel = model.textModel;
        if (textModel == null) return;
        String content = textModel.content;
        if (TextUtils.isEmpty((CharSequence) content)) return;
        this.presenter.parseResultModel = model;
        // The value 0 is View.VISIBLE, so the container is only changed when it is currently
        // hidden or gone.
        if (this.presenter.edgeAttachContainer.getVisibility() != 0) {
            this.presenter.edgeAttachContainer.setVisibility(0);
        }
        this.presenter.rightButton.setVisibility(0);
    }
}
