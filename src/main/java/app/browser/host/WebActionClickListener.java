/*
 * Handles taps on the browser page's action buttons, with the type fixed at construction. Type 0
 * closes the custom-tab activity, and 1 shares the starting link with the page title. Any other
 * value reopens the page in MainMultiWebActivity and finishes the current activity.
 */
package app.browser.host;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import app.util2.AppUtils;

public final class WebActionClickListener implements View.OnClickListener {
    // Selects which web action this listener handles
    public final int type;
    public final BrowserFragment presenter;

    public WebActionClickListener(BrowserFragment presenter, int i) {
        this.type = i;
        this.presenter = presenter;
    }

    public void onClick(View view) {
        switch (this.type) {
            case 0:
                ((MainCustomTabActivity) this.presenter.view).finish();
                return;
            case 1:
                AppUtils.shareLink(this.presenter.activity, BrowserFragment.getPageTitle(this.presenter), this.presenter.initialUrl);
                return;
            default:
                String url = this.presenter.webView.getUrl();
                // Uses the web view's current URL, or the URL the presenter started with when that
                // is null or empty.
                String keyWord = TextUtils.isEmpty(url) ? this.presenter.initialUrl : url;
                Intent intent = new Intent(this.presenter.activity, MainMultiWebActivity.class);
                if (!TextUtils.isEmpty(keyWord) && (keyWord.startsWith("http://") || keyWord.startsWith("https://") || keyWord.startsWith("file://") || keyWord.startsWith("content://") || keyWord.startsWith("about:"))) {
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(keyWord));
                } else {
                    intent.setAction("android.intent.action.WEB_SEARCH");
                    intent.putExtra("query", keyWord);
                }
                this.presenter.activity.startActivity(intent);
                // Finishes the current activity after the new one is started, so this page is not
                // kept behind it.
                this.presenter.activity.finish();
                return;
        }
    }
}
