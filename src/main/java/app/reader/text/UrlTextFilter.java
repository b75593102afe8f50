/*
 * Accepts loaded reader text only when it belongs to the requested URL. A matching model is
 * wrapped in a ChapterLoadTask, with a ReaderTextBinder built from this filter, and passed to
 * FragmentPresenter.toObservable.
 */
package app.reader.text;

import app.mvp.base.FragmentPresenter;

import android.text.TextUtils;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

public final class UrlTextFilter implements ContentCallback {
    public final ReaderPageController target;
    public final String url;

    public UrlTextFilter(ReaderPageController target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public final void onContentLoaded(ParseResultReaderModel.ReaderTextModel model) {
        // A null model or an empty requested url ends the call, so no task is created.
        if (model == null || TextUtils.isEmpty(url)) return;
        // The match is exact and case-sensitive, so a model for "a/2" is dropped when url is
        // "a/1".
        if (TextUtils.isEmpty(model.currentUrl) || !model.currentUrl.equals(url)) return;

        // The binder gets this filter and the same model that goes into the task.
        FragmentPresenter.toObservable(
                new app.reader.text.ChapterLoadTask(target, model, new app.reader.text.ReaderTextBinder(this, model)));
    }
}
