/*
 * Reacts to app events for a MainPageWebViewFragment whose mvpView must be a WebPageFragment.
 * deliver casts the sender according to kind: 0 expects a CaptionHolder, 2 a NullMarker, 3 a
 * TailMarker, and any other kind a TextFlag. Each case then updates the page. onResult shows a
 * long tip when non-null download info arrives.
 */
package app.dialog2;

import resolver.ResourceKeyResolver;
import app.browser.main3.ResultSink;
import app.browser5.ResultCallback;
import app.download.serial.DownloadInfo2;
import app.model3.CaptionHolder;
import app.model3.NullMarker;
import app.model3.TailMarker;
import app.model3.TextFlag;
import app.util2.AppUtils;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

public final class WebViewEventHandler
        implements ResultSink, ResultCallback {

    public final MainPageWebViewFragment fragment;

    public final int kind;

    public WebViewEventHandler(MainPageWebViewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void finish2() {
        int n = kind;
    }

    @Override
    public void onResult(DownloadInfo2 info) {
        MainPageWebViewFragment host = fragment;
        // Null download info produces no tip.
        if (info == null) {
            return;
        }
        FragmentActivity activity = host.getActivity();
        PopTip tip = PopTip.show(activity.getResources().getString(R.string.hs), activity.getResources().getString(R.string.hr));
        // The tip's button dismisses it through TipDismissListener kind 2.
        OnDialogButtonClickListener listener = new TipDismissListener(activity, 2);
        tip.setButton(listener);
        tip.showLong();
    }

    @Override
    public void deliver(Object sender) {
        switch (kind) {
            case 0: {
                CaptionHolder e = (CaptionHolder) sender;
                // The CaptionHolder's camera field holds the key that is compared with the current
                // page's host.
                String result = e.camera;
                WebPageFragment page = (WebPageFragment) fragment.mvpView;
                String currentHost = AppUtils.getHostFromUrl(page.url);
                String normalizedCurrent = ResourceKeyResolver.normalizeKey(currentHost);
                String normalizedSaved = ResourceKeyResolver.normalizeKey(result);
                // Only react when the event's key matches the current page's host
                if (!TextUtils.equals(normalizedSaved, normalizedCurrent)) return;
                // The page's permission states are cleared and requestCounter is incremented
                // before the key is persisted.
                page.permissionStates.clear();
                page.requestCounter++;
                ResourceKeyResolver.persistKey(result);
                break;
            }
            case 2: {
                NullMarker marker = (NullMarker) sender;
                WebPageFragment page = (WebPageFragment) fragment.mvpView;
                // The SETTINGS_DEBUG flag from the default MMKV store, which defaults to false, is
                // applied only while the page has a WebView. setWebContentsDebuggingEnabled is
                // static, so it affects every WebView in the app.
                if (page.webView != null) {
                    boolean enabled = MMKV.defaultMMKV().decodeBool("SETTINGS_DEBUG", false);
                    WebView.setWebContentsDebuggingEnabled(enabled);
                }
                break;
            }
            case 3: {
                TailMarker tailMarker = (TailMarker) sender;
                WebPageFragment page = (WebPageFragment) fragment.mvpView;
                // applyTextZoom is called with true. The TailMarker itself is not read.
                page.applyTextZoom(true);
                break;
            }

            default: {
                TextFlag flagEvent = (TextFlag) sender;
                WebPageFragment page = (WebPageFragment) fragment.mvpView;
                // Kind 1, and any kind above 3, lands here and must send a TextFlag. Its id and
                // value are passed to applyImageLoading with true between them.
                page.applyImageLoading(flagEvent.id, true, flagEvent.value);
                break;
            }
        }
    }
}
