/*
 * Handles results of evaluateJavascript in two ways, depending on which constructor was used. With
 * a WebPageFragment, it parses a JSON viewport result and may set the WebView's initial scale.
 * Otherwise it finishes a save started on a MainPageWebViewFragment. A non-null result records the
 * download and shows a tip, and a null result deletes the saved file and shows a toast.
 */
package app.dialog2;

import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import app.browser.main.BrowserTask;
import app.browser5.ViewportResult;
import app.util2.AppUtils;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

public final class ScriptResultCallback
        implements ValueCallback {

    /**
     * Passed to BrowserTask.addDownloadRecord together with the page url when the save succeeds.
     */
    public final String label;

    public final MainPageWebViewFragment fragment;

    /**
     * Used in two places: stored with the download record on success, and passed to
     * MainPageWebViewFragment.deleteFile when the result is null.
     */
    public final String value;

    // kind 0: result of the viewport script that SwitchingWebViewClient runs on page (JSON
    // {type, viewport, message, viewportContent}); null for the web archive callback
    public final WebPageFragment page;

    public ScriptResultCallback(MainPageWebViewFragment fragment, String label, String value) {
        this.fragment = fragment;
        this.label = label;
        this.value = value;
        this.page = null;
    }

    /**
     * kind is not stored. A non-null page is what sends onReceiveValue to the viewport branch.
     */
    public ScriptResultCallback(int kind, WebPageFragment page) {
        this.fragment = null;
        this.label = null;
        this.value = null;
        this.page = page;
    }

    @Override
    public final void onReceiveValue(Object n) {
        String result = (String) n;
        if (page != null) {
            // A fixed or forced viewport width (type 2) is scaled to fit the view's width
            ViewportResult viewport = parseViewport(result);
            if (viewport != null && viewport.type == 2 && viewport.scale > 0 && page.webView != null && page.webView.getWidth() > 0) {
                // Example: a WebView 1080 px wide with viewport.scale 360 gives round(100 × 1080 /
                // 360) = 300, so the initial scale is 300. Math.max keeps the value at least 1.
                page.webView.setInitialScale(Math.max(1, Math.round(100f * page.webView.getWidth() / viewport.scale)));
            }
            return;
        }
        MainPageWebViewFragment host = this.fragment;
        String savedValue = this.value;
        if (result != null) {
            BrowserTask instance = BrowserTask.getInstance();
            // The host's mvpView must be a WebPageFragment, whose url is used as the record's page
            // address.
            WebPageFragment page = (WebPageFragment) host.mvpView;
            String pageUrl = page.url;

            instance.getClass();
            BrowserTask.addDownloadRecord(pageUrl, this.label, savedValue);

            FragmentActivity activity = host.getActivity();
            String title = activity.getResources().getString(R.string.kx);
            String ok = activity.getResources().getString(R.string.hr);
            PopTip tip = PopTip.show(title, ok);
            // The tip's button dismisses it through TipDismissListener kind 0.
            OnDialogButtonClickListener tipDismiss = new TipDismissListener(activity, 0);
            tip.setButton(tipDismiss);
            tip.showLong();
        } else {
            MainPageWebViewFragment.deleteFile(savedValue);
            host.getContext();
            android.content.Context context = host.getContext();
            String message = context.getString(R.string.kw);
            AppUtils.showToast(message);
        }
    }

    public static ViewportResult parseViewport(String result) {
        // A JavaScript null reaches Java as the text "null" and is handled the same way as a
        // missing result.
        if (result == null || "null".equals(result)) {
            return null;
        }
        try {
            // evaluateJavascript delivers the returned JSON string as a quoted JS string
            String json = new org.json.JSONArray("[" + result + "]").getString(0);
            // optInt gives 0 and optString gives "" for absent keys, so a partial object still
            // produces a ViewportResult. Malformed JSON or a non-string value ends in the catch
            // and returns null.
            org.json.JSONObject object = new org.json.JSONObject(json);
            return new ViewportResult(object.optInt("type"), object.optInt("viewport"),
                    object.optString("message"), object.optString("viewportContent"));
        } catch (Exception e) {
            return null;
        }
    }
}
