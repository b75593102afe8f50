/*
 * Accepts loaded reader text only when it belongs to the requested URL. A matching model starts a
 * ChapterLoadTask whose StateUpdater writes the outcome back into the target controller's
 * next-chapter fields.
 */
package app.reader.text;

import app.mvp.base.FragmentPresenter;

import android.text.TextUtils;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public final class UrlTextRelay implements ContentCallback {
    public final ReaderPageController target;
    public final String url;

    public UrlTextRelay(ReaderPageController target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public final void onContentLoaded(ParseResultReaderModel.ReaderTextModel model) {
        // A missing model or an empty url ends the call before anything is queued.
        if (model == null || TextUtils.isEmpty(url)) return;
        if (TextUtils.isEmpty(model.currentUrl) || !model.currentUrl.equals(url)) return;

        // The StateUpdater reads target through this relay and keeps this model as nextChapter.
        FragmentPresenter.toObservable(
                new app.reader.text.ChapterLoadTask(target, model, new app.reader.text.StateUpdater(this, model)));
    }
}
