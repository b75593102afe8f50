/*
 * Runs one option of a link dialog when it is tapped. The action code given at construction picks
 * the branch: load the url in the presenter's web view, copy the title or the url to the clipboard
 * with a toast, or share the url. Each branch then dismisses the dialog.
 */
package app.browser.host;

import app.mvp.base.ActivityPresenter;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

import app.util2.AppUtils;

public final class DialogButtonClickListener implements View.OnClickListener {

    /**
     * 0 loads the url, 1 copies the title and 2 copies the url; any other value falls through to
     * sharing.
     */
    public final int action;
    public final DialogViewConfigurer context;
    public final XMCustomDialog dialog;

    public DialogButtonClickListener(DialogViewConfigurer context, XMCustomDialog dialog, int action) {
        this.action = action;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Open link
                BrowserFragment presenter = context.presenter;
                presenter.webView.loadUrl(context.url);
                dialog.dismiss();
                break;
            }
            case 1: {
                // Copy the fallback link
                ActivityPresenter presenter = context.presenter;
                // The title is passed as both the clipboard label and the copied text.
                AppUtils.copyToClipboard(presenter.activity, context.title, context.title);
                AppUtils.showToast(presenter.activity.getResources().getString(R.string.ml));
                dialog.dismiss();
                break;
            }
            case 2: {
                // Copy the link
                ActivityPresenter presenter = context.presenter;
                AppUtils.copyToClipboard(presenter.activity, context.url, context.url);
                AppUtils.showToast(presenter.activity.getResources().getString(R.string.ml));
                dialog.dismiss();
                break;
            }
            // Every code outside 0 to 2 ends up here, so 3 and -1 both share the url.
            default: {
                // Share
                ActivityPresenter presenter = context.presenter;
                AppUtils.shareText(presenter.activity, context.url, context.url);
                dialog.dismiss();
                break;
            }
        }
    }
}
