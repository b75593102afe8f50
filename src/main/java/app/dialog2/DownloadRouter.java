/*
 * Receives WebView download starts and hands each one to FragmentPresenter.toObservable as a
 * DownloadTask that carries this router. The router's kind tells which kind of host the delegate
 * is, and the task is built with a matching kind.
 */
package app.dialog2;

import app.mvp.base.FragmentPresenter;

import android.webkit.DownloadListener;

public final class DownloadRouter implements DownloadListener {

    public final int kind;

    public final Object delegate;

    public DownloadRouter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        switch (kind) {
            case 0: {
                FragmentPresenter.toObservable(new DownloadTask(this, url, mimeType, contentDisposition, contentLength, userAgent, 0));
                break;
            }

            default: {
                // Any router kind other than 0 produces a task of kind 1, which treats the
                // delegate as a BrowserFragment.
                FragmentPresenter.toObservable(new DownloadTask(this, url, mimeType, contentDisposition, contentLength, userAgent, 1));
                break;
            }
        }
    }
}
