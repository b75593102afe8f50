/*
 * Hosts one browser page inside an activity presenter. onCreate finds the toolbar views, wraps a
 * new WebView in an edge-feedback layout, works out the starting address from the launching
 * intent, configures the WebView's settings and clients, attaches a script bridge and loads the
 * page. Site permission requests go through handlePermissionRequest, which combines a saved
 * per-site policy with the choices remembered in permissionChoices, then either asks Android for
 * runtime permissions or shows a dialog whose listeners carry the current requestCounter value.
 * detach undoes this setup: it releases callbacks and pending requests, bumps requestCounter,
 * removes the script interfaces and destroys the WebView.
 */
package app.browser.host;

import app.permission.request.RequestHelper;

import app.ui.task.ActionRunnable;

import app.model.Permission;

import app.task.ActionTask;

import app.mvp.base.ActivityPresenter;
import app.mvp.base.FragmentPresenter;

import app.dialog2.DialogCallbackListener;
import app.dialog2.DialogBindView;
import app.dialog2.PermissionResultHandler;
import app.dialog2.SerializableDialogListener;
import app.browser3.DialogRunnableCallback;
import app.dialog2.UrlDialogBinder;
import app.dialog2.VideoInfo;
import app.dialog2.BrowserChromeClient;
import app.dialog2.DownloadRouter;
import app.dialog2.SwitchingWebViewClient;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.browser.util.JsonUtils;
import com.xm.browser.util.UrlUtils;
import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.browser.widget.WebViewFastScroller;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.AppUtils;

import app.permission.options.PermissionOptions;

import app.model2.BrowserItem;

import userscript.bridge.WebBridge;
import userscript.bridge.ScriptBridge;

import app.browser5.FullscreenHelper;

import app.browser2.BrowserEventHandler;

import resolver.ResourceKeyResolver;

public final class BrowserFragment extends ActivityPresenter implements NavigationLink, WebBridge {

    public RelativeLayout navBackLayout;
    public RelativeLayout navForwardLayout;
    public RelativeLayout navMenuLayout;
    public TextView addressView;
    public FrameLayout webContainer;
    public ProgressBar progressBar;
    public WebViewEdgeFeedbackLayout edgeFeedbackLayout;
    public NestedScrollAdblockMonkeyWebView webView;
    public WebSettings webSettings;
    public String initialUrl;
    /**
     * Set once in onCreate to the starting address; shown in the address view and used by
     * getPageTitle when the page has no title.
     */
    public String displayUrl;
    /**
     * Read from the WebView and handed to ScriptBridge, so it must be set before the bridge is
     * built.
     */
    public String secret;
    /**
     * If still held at detach, it is answered with null so the page's file chooser is not left
     * waiting.
     */
    public ValueCallback uploadCallback;
    public ScriptBridge scriptBridge;
    public FullscreenHelper fullscreenHelper = null;
    public int tabMode = 2;
    public SlideManager slideManager;

    /**
     * Bound to the main looper; detach drops everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept only for camera or microphone requests that reach requestAndroidPermissions.
     */
    public PermissionRequest pendingPermissionRequest;
    // "url|resource" -> decision remembered for this page (1 = allowed, 2 = denied)
    public final HashMap permissionChoices = new HashMap();
    /**
     * Raised for each permission dialog and again in detach; every dialog, listener and Android
     * request receives the value current when it was made.
     */
    public int requestCounter = 0;
    public boolean pendingMediaGrant = false;
    // requests the page cancelled (BrowserChromeClient kind 1)
    public int cancelCount;
    // per-page resource cache, dropped when the site's settings change (CacheDispatcher kind 25)
    public final HashMap resourceCache = new HashMap();
    public int cacheVersion;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        navBackLayout = (RelativeLayout) activity.findViewById(R.id.md);
        navForwardLayout = (RelativeLayout) activity.findViewById(R.id.o7);
        navMenuLayout = (RelativeLayout) activity.findViewById(R.id.n1);
        addressView = (TextView) activity.findViewById(R.id.ul);
        webContainer = (FrameLayout) activity.findViewById(R.id.fn);
        progressBar = (ProgressBar) activity.findViewById(R.id.gb);

        // The WebView is never added to the container directly; it sits inside the feedback
        // layout, which fills the container (-1 is MATCH_PARENT).
        edgeFeedbackLayout = new WebViewEdgeFeedbackLayout(activity);
        webView = new NestedScrollAdblockMonkeyWebView(activity);
        edgeFeedbackLayout.setWebView(webView);
        edgeFeedbackLayout.setOnPullToRefreshListener(new WebSlideListener(this));
        webContainer.addView(edgeFeedbackLayout, new FrameLayout.LayoutParams(-1, -1));

        // Intent data wins; the action and extras are read only when there is no data string.
        initialUrl = activity.getIntent().getDataString();
        if (TextUtils.isEmpty(initialUrl)) {
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Uri uri = intent.getData();
            String url = "about:blank";
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String shareUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (shareUrl != null) {
                        if (!shareUrl.toLowerCase().contains("http://")) {
                            if (!shareUrl.toLowerCase().contains("https://")) {
                                try {
                                    // Text without a link is URL-decoded, so "hello+world%21"
                                    // becomes "hello world!".
                                    url = URLDecoder.decode(shareUrl);
                                } catch (IllegalArgumentException e) {
                                    // shared text with a stray '%' is used as it is
                                    url = shareUrl;
                                }
                            } else {
                                Uri uriSafe = Uri.parse(shareUrl.substring(shareUrl.toLowerCase().indexOf("https://")));
                                if (uriSafe != null) url = uriSafe.toString();
                            }
                        } else {
                            Uri uriSafe = Uri.parse(shareUrl.substring(shareUrl.toLowerCase().indexOf("http://")));
                            if (uriSafe != null) url = uriSafe.toString();
                        }
                    }
                } else if (type.startsWith("image/")) {
                    Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (stream != null) url = stream.toString();
                }
            } else if (Intent.ACTION_SENDTO.equals(action)) {
                if (uri != null) url = uri.toString();
            } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
                String query = intent.getStringExtra(SearchManager.QUERY);
                if (query != null) url = query;
            } else if (Intent.ACTION_SEARCH.equals(action)) {
                String query = intent.getStringExtra(SearchManager.QUERY);
                if (query != null) url = query;
            } else if (Intent.ACTION_VIEW.equals(action)) {
                if (uri != null) url = uri.toString();
            }
            initialUrl = url;
        }

        displayUrl = initialUrl;
        addressView.setText(displayUrl);

        // Back, forward and menu share one listener class, told apart by kinds 0, 1 and 2.
        navBackLayout.setOnClickListener(new WebActionClickListener(this, 0));
        navForwardLayout.setOnClickListener(new WebActionClickListener(this, 1));
        navMenuLayout.setOnClickListener(new WebActionClickListener(this, 2));

        webView.setOnPressTextBarListener(new ActionDispatcher(1, this));
        webView.setOnPressUrlListener(new BrowserEventHandler(3, this));

        if (activity != null) {
            slideManager = SlideManager.attach(activity)
                    .useDefaultSlideWidth()
                    .onSlide(new WebSlideListener(this))
                    .create();
            // The global setting switches sliding on or off; updateSlideState then allows each
            // direction only when history exists in that direction.
            slideManager.setEnable(a000OOo000OOo_2.isSlideEnabled());
            updateSlideState();
        }

        // Dark and light themes take different color pairs for the fast scroller thumb and for the
        // indicator, and both indicator fields are set before applyIndicatorColors runs.
        boolean isDarkTheme = AppUtils.isDarkMode(activity);
        if (edgeFeedbackLayout != null) {
            WebViewFastScroller fastScroller = edgeFeedbackLayout.fastScroller;
            if (activity != null) {
                if (isDarkTheme) {
                    fastScroller.setThumbColors(ContextCompat.getColor(activity, R.color.ef), ContextCompat.getColor(activity, R.color.eh));
                    edgeFeedbackLayout.indicatorBackgroundColor = ContextCompat.getColor(activity, R.color.ej);
                    edgeFeedbackLayout.indicatorColor = ContextCompat.getColor(activity, R.color.el);
                    edgeFeedbackLayout.applyIndicatorColors();
                } else {
                    fastScroller.setThumbColors(ContextCompat.getColor(activity, R.color.eg), ContextCompat.getColor(activity, R.color.ei));
                    edgeFeedbackLayout.indicatorBackgroundColor = ContextCompat.getColor(activity, R.color.ek);
                    edgeFeedbackLayout.indicatorColor = ContextCompat.getColor(activity, R.color.em);
                    edgeFeedbackLayout.applyIndicatorColors();
                }
            }
        }

        // Read before the clients are set and before ScriptBridge is built, since the bridge
        // receives this value.
        secret = webView.getSecret();
        webView.setWebViewClient(new SwitchingWebViewClient(1, this));
        webView.setWebChromeClient(new BrowserChromeClient(1, this));
        webSettings = webView.getSettings();

        webView.setDownloadListener(new DownloadRouter(1, this));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        JsonUtils.runOnMainThread(new ActionRunnable(23, webView));

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // File URLs can load, but scripts on file pages may not reach other files or other
        // origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so http content loads inside https pages.
        webSettings.setMixedContentMode(0);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Done after the settings are applied but before loading, so a shared content URI opens as
        // a local file path.
        if (initialUrl.startsWith("content://")) {
            initialUrl = AppUtils.getFilePath(activity, Uri.parse(initialUrl));
        }

        scriptBridge = new ScriptBridge(activity, webView, secret, this);
        // Added before the first load because a JavaScript interface only appears on pages loaded
        // after it is added.
        webView.addJavascriptInterface(scriptBridge, "mbrowser");
        loadInitialUrl();
    }

    /**
     * An address (anything with a scheme, or a plain web address) loads as it is; other text that an
     * app shared or searched for goes to the chosen search engine, as the selection bar's open does.
     */
    public final void loadInitialUrl() {
        // Any text with a scheme loads as is: "mailto:x" and even "localhost:8080" (scheme
        // "localhost") go straight to the WebView, while "cats" has no scheme and is searched.
        if (UrlUtils.isValidUrl(initialUrl) || !TextUtils.isEmpty(Uri.parse(initialUrl).getScheme())) {
            webView.loadUrl(initialUrl);
        } else {
            new ActionDispatcher(1, this).loadUrl(initialUrl);
        }
    }

    public final void updateSlideState() {
        if (slideManager == null) return;
        // Left slide means back and right slide means forward, so a fresh page with no history
        // allows neither.
        slideManager.setCanUseLeftSlide(webView != null && webView.canGoBack());
        slideManager.setCanUseRightSlide(webView != null && webView.canGoForward());
    }

    public final void handlePermissionRequest(String url, ArrayList resources, String displayResource, ArrayList systemPermissions, PermissionRequest webViewRequest, NavigationCallback callback) {
        // Every failure path calls callback.onFailure once and returns, so the caller always gets
        // exactly one answer here.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        boolean isHttpsOrLocalhost = !TextUtils.isEmpty(scheme) && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme) && !TextUtils.isEmpty(host) && ("localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "::1".equals(host)));

        if (!isHttpsOrLocalhost || activity == null || activity.isFinishing() || webView == null || resources.isEmpty()) {
            callback.onFailure();
            return;
        }

        // saved site decision: 1 = all allowed, 2 = denied, 0 = ask
        int denyResult = 1;
        // Scans in order and stops at the first resource not allowed: camera=1, microphone=0 gives
        // 0 (ask), while camera=2 gives 2 at once; only when every resource is 1 does the result
        // stay 1.
        for (Object permission : resources) {
            int res = ResourceKeyResolver.resolvePolicy(url, (String) permission);
            if (res == 2) {
                denyResult = res;
                break;
            }
            if (res != 1) {
                denyResult = 0;
                break;
            }
        }

        if (denyResult == 2) {
            callback.onFailure();
            return;
        }

        // Same scan over this page's remembered choices, where a resource with no entry counts as
        // 0.
        int systemResult = 1;
        for (Object permission : resources) {
            String key = url + "|" + ((String) permission);
            Integer res = (Integer) permissionChoices.get(key);
            if (res != null) {
                if (res == 2) {
                    systemResult = res;
                    break;
                }
                if (res != 1) {
                    systemResult = 0;
                    break;
                }
            } else {
                systemResult = 0;
                break;
            }
        }

        // A deny from either the saved policy or a remembered choice ends the request before any
        // prompt.
        if (systemResult == 2) {
            callback.onFailure();
            return;
        }

        // If either source already allows every resource, the dialog is skipped; ephemeral is true
        // only when the saved policy allowed them all.
        if (denyResult == 1 || systemResult == 1) {
            requestAndroidPermissions(url, resources, systemPermissions, denyResult == 1, webViewRequest, callback);
            return;
        }

        requestCounter++;
        // A one-element array so the lifecycle callback and all three button listeners read and
        // write the same flag.
        boolean[] activeDialog = {false};

        // The message names only the host, falling back to the whole URL when there is none.
        String safeUrl = url;
        try {
            Uri parsed = Uri.parse(url);
            if (parsed != null && !TextUtils.isEmpty(parsed.getHost())) {
                safeUrl = parsed.getHost();
            }
        } catch (Exception ignored) {}

        String message = activity.getString(R.string.kg, safeUrl, displayResource);
        // Ok and other buttons both use PermissionDialogListener, kinds 1 and 0; cancel and the
        // dialog lifecycle get their own listeners, all tagged with the same counter value.
        MessageDialog dialog = MessageDialog.show(activity.getString(R.string.ki, displayResource), message, activity.getString(R.string.k9), activity.getString(R.string.kc));
        dialog.setOtherButton(activity.getString(R.string.k8));
        dialog.refreshUI();
        dialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new SerializableDialogListener(requestCounter, 2, this, callback, url, resources, activeDialog)));
        dialog.setOkButtonClickListener(new PermissionDialogListener(this, requestCounter, activeDialog, url, resources, displayResource, systemPermissions, webViewRequest, callback, 1));
        dialog.setOtherButtonClickListener(new PermissionDialogListener(this, requestCounter, activeDialog, url, resources, displayResource, systemPermissions, webViewRequest, callback, 0));
        dialog.setCancelButtonClickListener(new DialogCallbackListener(requestCounter, 1, this, callback, url, resources, activeDialog));
    }

    public final void requestAndroidPermissions(String url, ArrayList resources, ArrayList systemPermissions, boolean ephemeral, PermissionRequest webViewRequest, NavigationCallback callback) {
        // Nothing to ask Android for, so the request succeeds without any system prompt.
        if (systemPermissions.isEmpty()) {
            callback.onSuccess();
            return;
        }

        // Media requests keep the WebView request and clear the grant flag before Android's own
        // prompt is shown.
        if (webViewRequest != null && !resources.isEmpty() && (resources.contains("microphone") || resources.contains("camera"))) {
            pendingPermissionRequest = webViewRequest;
            pendingMediaGrant = false;
        }

        // Captured now, since the counter may rise before the result arrives.
        int currentId = requestCounter;
        RequestHelper helper = new RequestHelper(activity);
        if (!systemPermissions.isEmpty()) {
            for (int i = 0; i < systemPermissions.size(); i++) {
                helper.addPermission((Permission) systemPermissions.get(i));
            }
        }
        helper.first = new PermissionOptions();
        helper.fifth = Boolean.FALSE;
        // Options are assigned before requestPermissions starts, and the handler receives
        // everything needed to finish the site request.
        helper.requestPermissions(new PermissionResultHandler(this, webViewRequest, currentId, resources, callback, ephemeral, systemPermissions, url, 1));
    }

    public final void loadInlineData(String fileName, String dataUrl) {
        // Inline data is saved like a blob: the dialog shows the name, fileName holds the data
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.title = dataUrl;
        videoInfo.url = dataUrl;
        videoInfo.referer = fileName;
        videoInfo.fileName = dataUrl;
        showVideoInfoDialog(videoInfo);
    }

    public final void showVideoInfoDialog(VideoInfo videoInfo) {
        AppCompatActivity activity = this.activity;
        if (activity == null) return;

        CustomDialog dialog = CustomDialog.build(new DialogBindView(3, this, videoInfo));
        dialog.setMaskColor(activity.getResources().getColor(R.color.b6));
        dialog.refreshUI();
        dialog.setEnterAnimResId(R.anim.q);
        dialog.setExitAnimResId(R.anim.r);
        dialog.show(activity);
    }

    public final String getCurrentUrl() {
        // getUrl is read twice; an empty or null value falls back to the starting address.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) return webView.getUrl();
        return initialUrl;
    }

    public final String extractOrigin(String url) {
        // An empty argument means the current page; if that is empty too, the result is "".
        if (TextUtils.isEmpty(url)) url = getCurrentUrl();
        if (TextUtils.isEmpty(url)) return "";

        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                String port = uri.getPort() > 0 ? ":" + uri.getPort() : "";
                return uri.getScheme() + "://" + uri.getHost() + port;
            }
        } catch (Exception ignored) {}
        // Text without a scheme and host, such as "about:blank", is returned unchanged.
        return url;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.bi;
    }

    @Override
    public final String getUrl() {
        // Passes the current page address, or the starting address, through
        // AppUtils.getHostFromUrl.
        return AppUtils.getHostFromUrl(getCurrentUrl());
    }

    public static String getPageTitle(BrowserFragment fragment) {
        // Prefers the page title and falls back to displayUrl.
        if (fragment.webView != null && !TextUtils.isEmpty(fragment.webView.getTitle())) {
            return fragment.webView.getTitle();
        }
        return fragment.displayUrl;
    }

    public static String toPermissionLabels(ArrayList permissions) {
        ArrayList labels = new ArrayList();
        for (Object permission : permissions) {
            String label = (String) permission;
            if ("camera".equals(label)) {
                label = "相机";
            } else if ("microphone".equals(label)) {
                label = "麦克风";
            } else if ("location".equals(label)) {
                label = "位置";
            }
            // Known resources are swapped for display labels, unknown ones stay as they are, empty
            // ones are dropped and repeats are removed keeping first order, so
            // ["camera","camera","usb"] yields two entries joined by "、".
            if (!TextUtils.isEmpty(label) && !labels.contains(label)) {
                labels.add(label);
            }
        }
        return TextUtils.join("、", labels);
    }

    public static void showUrlDialog(BrowserFragment fragment, String url, String title) {
        // Built and shown the same way as showVideoInfoDialog, with the same mask color and
        // animations.
        CustomDialog dialog = CustomDialog.build(new UrlDialogBinder(fragment, url, title, 1));
        dialog.setMaskColor(fragment.activity.getResources().getColor(R.color.b6));
        dialog.refreshUI();
        dialog.setEnterAnimResId(R.anim.q);
        dialog.setExitAnimResId(R.anim.r);
        dialog.show(fragment.activity);
    }

    public static void updatePermissionChoices(BrowserFragment fragment, String url, ArrayList choices, int type) {
        HashMap map = fragment.permissionChoices;
        for (Object choice : choices) {
            // For each resource, type 0 removes the remembered choice and any other type is stored
            // as the new choice.
            String key = androidx.appcompat.view.menu.a00000o00000o_2.a0O0Oo0O0Oo(url, "|", (String) choice);
            if (type == 0) {
                map.remove(key);
            } else {
                map.put(key, type);
            }
        }
    }

    @Override
    public final void setFlag(String flag, boolean value) {
    }

    @Override
    public final void sendMessage(String event, String data) {
        // Wraps the event name and data in an ActionTask of kind 2 and hands it to
        // FragmentPresenter.toObservable.
        FragmentPresenter.toObservable(new ActionTask(this, data, event, 2));
    }

    @Override
    public final void evaluateScript(String script) {
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onMessage(BrowserItem item) {
    }

    @Override
    public final void detach() {
        // Teardown order: the bridge reference and queued handler work go first, then pending
        // callbacks and permission state, and the WebView is destroyed last, just before the
        // superclass detaches.
        scriptBridge = null;
        mainHandler.removeCallbacksAndMessages(null);

        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }

        pendingPermissionRequest = null;
        pendingMediaGrant = false;
        permissionChoices.clear();
        // Raising the counter means no open dialog or pending Android request still holds the
        // current value.
        requestCounter++;

        if (webView != null) {
            // Both interface names are removed before the WebView is destroyed.
            webView.removeJavascriptInterface("JSInterface");
            webView.removeJavascriptInterface("mbrowser");
        }

        if (edgeFeedbackLayout != null) {
            edgeFeedbackLayout.setPullToRefreshEnabled(true);
            // The layout lets go of the WebView before the WebView is destroyed.
            edgeFeedbackLayout.clearWebView();
        }

        if (slideManager != null) {
            slideManager.onDestroy();
            slideManager = null;
        }

        if (webView != null) {
            // Find matches and history are cleared before destroy, after which the WebView must
            // not be used.
            webView.clearMatches();
            webView.clearHistory();
            webView.destroy();
        }

        super.detach();
    }
}
