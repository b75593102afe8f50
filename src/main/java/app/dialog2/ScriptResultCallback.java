package app.dialog2;

import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import app.browser.main.BrowserTask;
import app.util2.AppUtils;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.a00o0000o00_2;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

/**
 * Handles a script's result. Any non-null string counts as success, and null counts as failure.
 */
public final class ScriptResultCallback
        implements ValueCallback {

    public final String label;

    public final MainPageWebViewFragment fragment;

    public final String value;

    public ScriptResultCallback(MainPageWebViewFragment fragment, String label, String value) {
        this.fragment = fragment;
        this.label = label;
        this.value = value;
    }

    @Override
    public final void onReceiveValue(Object n) {
        String result = (String) n;
        MainPageWebViewFragment host = this.fragment;
        String savedValue = this.value;
        if (result != null) {
            BrowserTask instance = BrowserTask.getInstance();
            WebPageFragment page = (WebPageFragment) host.mvpView;
            // The page URL is read when the result arrives, not when the script started.
            String pageUrl = page.url;

            instance.getClass();
            // The record ties the page URL to this callback's label and value.
            BrowserTask.addDownloadRecord(pageUrl, this.label, savedValue);

            FragmentActivity activity = host.getActivity();
            String title = activity.getResources().getString(R.string.kx);
            String ok = activity.getResources().getString(R.string.hr);
            PopTip tip = PopTip.a0Oo0O0Oo0O(title, ok);
            a00o0000o00_2 tipDismiss = new TipDismissListener(activity, 0);
            tip.a0O0oo0O0oo = tipDismiss;
            tip.a0OoO00OoO0();
        } else {
            // On null, the file named by value is deleted and a toast replaces the tip.
            MainPageWebViewFragment.deleteFile(savedValue);
            host.getContext();
            android.content.Context context = host.getContext();
            String message = context.getString(R.string.kw);
            AppUtils.showToast(message);
        }
    }
}
