package app.dialog2;

import app.permission.request.RequestHelper;

import disposable.DisposableItem;

import app.model.Permission;

import resolver.ResourceKeyResolver;

import app.browser5.UrlWhitelist;
import app.browser5.MediaSniffer;
import app.browser5.FullscreenHelper;

import app.task.ActionTask;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import app.dialog.DialogAction;
import app.dialog.WebViewRegistry;

import BookMarkModels.MediaSource2;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import app.browser3.DialogRunnableCallback;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.EdgeAttachContainer;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.browser.util.JsonUtils;
import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.player.FloatingVideoOverlayService;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import app.ui.task.ActionRunnable;

import history.HistoryRecordTask;

import app.util2.AppUtils;
import app.model2.BrowserItem;
import app.browser.history.MultiTaskHolder;
import app.browser.history.TaskDispatcher;
import app.browser.history.TaggedHolder;
import app.browser3.BrowserTopBarFragment;
import app.browser3.WebViewPage;
import app.cachehelper.CacheDispatcher;
import app.core.AppContextHolder;
import app.site.SiteSettingsStore;

import app.permission.options.PermissionOptions;

import window.BrowserWindow;

import app.browser.BrowserUiBroadcast;

import bookmark.BookMarkController;

import compat.ForceDarkCompat;

import app.player.overlay.VideoPlayerManager;

import userscript.bridge.ScriptBridge;
import userscript.bridge.WebBridge;

public final class WebPageFragment extends FragmentPresenter implements FindableWebHost, WebBridge {
    public String url;
    public String isSiteAllowed;
    public ParseResultReaderModel parseResultModel;

    public WebViewEdgeFeedbackLayout edgeFeedbackLayout;
    public NestedScrollAdblockMonkeyWebView webView;
    public FrameLayout webContainer;
    public WebSettings webSettings;
    public ProgressBar progressBar;
    public EdgeAttachContainer edgeAttachContainer;
    public RelativeLayout leftButton, rightButton;
    public TextView pageCountView;

    public boolean resolveParse = true;
    public FullscreenHelper fullscreenHelper = null;
    public Handler handler = new Handler();
    public int scrollMode = View.OVER_SCROLL_NEVER;
    public String pageTitle;

    public final ArrayList<MediaSource2> parseTasks = new ArrayList<>();
    public DisposableItem pendingTask1;
    public DisposableItem pendingTask2;
    public boolean promptDisabled = false;
    public final ArrayList pendingDownloads = new ArrayList<>();
    public final ArrayList adBlockTips = new ArrayList<>();
    public boolean contentFilterEnabled = true;
    public String lastLoadedUrl = null;
    public HashMap requestHeaders;

    public boolean reloadOnResume = true;
    public boolean ghostMode = false;
    public boolean cacheOverridden = false;
    public int savedCacheMode = WebSettings.LOAD_DEFAULT;
    public final HashMap<String, Integer> permissionStates = new HashMap<>();
    public int requestCounter = 0;
    public boolean permissionPending = false;

    public ValueCallback fileChooserCallback;

    public String secret;
    public ScriptBridge jsBridge;
    public BrowserWindow browserWindow;
    public long lastToastTime;
    public PermissionRequest pendingPermissionRequest;

    public final String tabId = UUID.randomUUID().toString();

    // paused while the tab is in the background; isActive once it has been shown
    public boolean paused;
    public boolean isActive;
    public int progressTicks;
    // base64 favicon of the page
    public String pageState;
    // viewport script after a desktop-mode change: pending, for which host (null: any), forced
    public boolean pendingViewport;
    public String lastHost;
    public boolean forceViewport;
    public int cancelCount;
    // script menu commands of the page, in groups
    public final ArrayList urlGroups = new ArrayList();

    // ghostMode: the page has shown content since it started loading (history is recorded then)
    public final void setContentVisible(boolean visible) {
        ghostMode = visible;
    }

    public final void loadInlineData(String fileName, String dataUrl) {
        // Inline data is saved like a blob (sendMessage): the dialog shows the name, fileName holds the data
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.title = dataUrl;
        videoInfo.url = dataUrl;
        videoInfo.referer = fileName;
        videoInfo.fileName = dataUrl;
        showDownloadDialog(videoInfo);
    }

    public static boolean hasEnabledRule(WebPageFragment fragment, String targetUrl) {
        String host = AppUtils.getHostFromUrl(targetUrl);
        return SiteSettingsStore.database.siteSettingsDao().hasRule(host)
                && SiteSettingsStore.database.siteSettingsDao().isEnabled(host);
    }

    public static MultiTaskHolder sniffMedia(WebPageFragment fragment, String requestUrl, Map headers, String mimeType) {
        MultiTaskHolder result = new MultiTaskHolder(4);
        if (!UrlWhitelist.isWhitelisted(AppUtils.getHostFromUrl(fragment.url))) {
            MediaSource2 source = MediaSniffer.INSTANCE.sniffUrl(requestUrl, headers, mimeType);
            if (source != null) {
                String sourcePageUrl = source.referer;
                if (sourcePageUrl == null || sourcePageUrl.equals(fragment.url)) {
                    result.value = source;
                    synchronized (fragment.parseTasks) {
                        // Skip sources already collected for this page
                        for (MediaSource2 task : fragment.parseTasks) {
                            if (task.url.contains(source.url)) {
                                return result;
                            }
                        }
                        source.pageUrl = fragment.isSiteAllowed;
                        fragment.parseTasks.add(source);
                        result.payload = source;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public final void onPageReady() {
        parseTasks.clear();
        synchronized (adBlockTips) {
            adBlockTips.clear();
        }
        pendingDownloads.clear();
        jsBridge = null;
        browserWindow = null;
        DisposableItem task = this.pendingTask1;
        if (task != null && !task.isDisposed()) {
            this.pendingTask1.dispose();
            this.pendingTask1 = null;
        }
        DisposableItem task2 = this.pendingTask2;
        if (task2 != null && !task2.isDisposed()) {
            this.pendingTask2.dispose();
            this.pendingTask2 = null;
        }
        pendingPermissionRequest = null;
        permissionPending = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (webView != null) {
            WebViewRegistry.webViews.remove(webView);
            this.webView.removeJavascriptInterface("JSInterface");
            this.webView.removeJavascriptInterface("mbrowser");
        }
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
        permissionStates.clear();
        requestCounter++;
        if (edgeFeedbackLayout != null) {
            edgeFeedbackLayout.setPullToRefreshEnabled(true);
            edgeFeedbackLayout.clearWebView();
        }
        if (webView != null) {
            webView.clearMatches();
            webView.clearHistory();
            webView.destroy();
        }
        BookMarkController.instances.remove(null);
        disposable = null;
        subscription = null;
        fragment = null;
    }

    @Override
    public final void evaluateScript(String str) {
        toObservable(new TaskDispatcher(this, str, 5, false));
    }

    @Override
    public final void onMessage(BrowserItem objB02) {
        toObservable(new TaggedHolder(this, objB02, 5, false));
    }

    @Override
    public final void sendMessage(String id, String msg) {
        toObservable(new ActionTask(this, msg, id, 1));
    }

    @Override
    public final void setFlag(String handler, boolean force) {
        if (force) {
            MultiWindowManager.addUrlWindow(handler);
        } else {
            MultiWindowManager.addUrlWindowAndRefresh(handler);
            AppUtils.showToast(getActivity().getString(R.string.ku));
        }
    }

    @Override
    public final void onFinished() {
        com.bumptech.glide.a0000o0000o_2.a0O0oo0O0oo(getActivity());
    }

    @Override
    public final String getUrl() {
        return AppUtils.getHostFromUrl(this.url);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.e4, viewGroup, false);
        disposable = view;
        webContainer = view.findViewById(R.id.fp);
        progressBar = view.findViewById(R.id.gb);

        // 创建并配置WebView及其边缘反馈布局
        edgeFeedbackLayout = new WebViewEdgeFeedbackLayout(getActivity());
        webView = new NestedScrollAdblockMonkeyWebView(getActivity());
        edgeFeedbackLayout.setWebView(webView);
        edgeFeedbackLayout.setOnPullToRefreshListener(new WebPageCallbacks(this));
        
        // 将边缘反馈布局添加到容器中
        FrameLayout.LayoutParams feedbackParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webContainer.addView(edgeFeedbackLayout, feedbackParams);

        webView.setOnPressTextBarListener(new CacheDispatcher(12, this));
        webView.setOnPressUrlListener(new WebPageCallbacks(this));

            edgeAttachContainer = view.findViewById(R.id.di);
            edgeAttachContainer.setDragListener(new SidebarDragListener(this));

        // 获取解析结果界面
        pageCountView = view.findViewById(R.id.u8);
        leftButton = view.findViewById(R.id.o9);
        rightButton = view.findViewById(R.id.o8);

            leftButton.setOnClickListener(new MenuClickListener2(this, 0));
            rightButton.setOnClickListener(new MenuClickListener2(this, 1));

        // 获取参数--URL
        MainPageWebViewFragment page = (MainPageWebViewFragment) this.subscription;
        url = isSiteAllowed = page.initialUrl;
        browserWindow = page.historyManager;

        // 获取参数--请求头
        String headerJson = page.getArguments().getString("PARAMS_HEADER_JSON");
        requestHeaders = AppUtils.jsonToMap(headerJson);

            secret = webView.getSecret();
            webView.setWebViewClient(new SwitchingWebViewClient(0, this));
            webView.setWebChromeClient(new BrowserChromeClient(0, this));

        // 配置 WebView WebSettings 
        webSettings = webView.getSettings();
            webView.setDownloadListener(new DownloadRouter(0, this));
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (webView != null) {
            WebView.setWebContentsDebuggingEnabled(
                MMKV.defaultMMKV().decodeBool("SETTINGS_DEBUG", false)
            );
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        JsonUtils.runOnMainThread(new ActionRunnable(23, this.webView));
        // 缩放设置
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

            // 在加载页面前设置页面适应屏幕
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

        // 设置 WebView
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            webView.setImportantForAutofill(WebView.IMPORTANT_FOR_AUTOFILL_YES);
            webSettings.setSaveFormData(false);
        
        // 设置 User-Agent
        applyUserAgentPolicy(false, null, true, false);

        // 设置字体大小
        applyTextZoom(false);

        // 设置图片加载策略
        applyImageLoading(null, false, true);

        // 设置 JavaScript 配置
        applyJavaScriptPolicy(null, false);

        // 设置显示模式策略
        applyDisplayMode(false);

            try {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                    HashSet<String> allowedOrigins = new HashSet<>();
                    allowedOrigins.add("*");
                    ReplyProxyListener webViewPageBridge = new ReplyProxyListener();
                    WebViewCompat.addWebMessageListener(webView, "inputData", allowedOrigins, webViewPageBridge);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (url.startsWith("content://")) {
            url = AppUtils.getFilePath(getActivity(), Uri.parse(url));
        }

        // 加载页面
        webView.loadUrl(url, requestHeaders);

            if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                BrowserUiBroadcast.setTitle(url);
            }

            if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                BrowserUiBroadcast.setPageIcon(null);
            }

            if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                BrowserUiBroadcast.updateAdBlockTip(adBlockTips);
            }

            if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                BrowserUiBroadcast.setPageLoaded(false);
            }

            jsBridge = new ScriptBridge(getActivity(), webView, secret, this);
            webView.addJavascriptInterface(jsBridge, "mbrowser");
        
        return view;
    }

    public final void applyEdgeColors(boolean isNightMode) {
        if(edgeFeedbackLayout == null || getActivity() == null) return;
        if(isNightMode) {
            edgeFeedbackLayout.fastScroller.setThumbColors(ContextCompat.getColor(getActivity(), R.color.ef), ContextCompat.getColor(getActivity(), R.color.eh));
            edgeFeedbackLayout.indicatorBackgroundColor = ContextCompat.getColor(getActivity(), R.color.ej);
            edgeFeedbackLayout.indicatorColor = ContextCompat.getColor(getActivity(), R.color.el);
            edgeFeedbackLayout.applyIndicatorColors();
        } else {
            edgeFeedbackLayout.fastScroller.setThumbColors(ContextCompat.getColor(getActivity(), R.color.eg), ContextCompat.getColor(getActivity(), R.color.ei));
            edgeFeedbackLayout.indicatorBackgroundColor = ContextCompat.getColor(getActivity(), R.color.ek);
            edgeFeedbackLayout.indicatorColor = ContextCompat.getColor(getActivity(), R.color.em);
            edgeFeedbackLayout.applyIndicatorColors();
        }
    }

        @SuppressWarnings("deprecation")
        public final void applyDarkMode(boolean isReloading) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webContainer.setBackgroundColor(resource.ResourceKeyResolver.resolveColor(getActivity(), R.color.bu, true));

            if (!isReloading) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, true);
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ForceDarkCompat.enable(webSettings);
            }
            } else {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                        webView.evaluateJavascript("javascript:(function() {" +
                            "var existingStyle = document.getElementById('dark-mode-css');" +
                            "if (!existingStyle) {" +
                            "   var style = document.createElement('style');" +
                            "   style.id = 'dark-mode-css';" +
                            "   style.innerHTML = 'html { filter: invert(100%) hue-rotate(180deg) contrast(90%) !important; background-color: #121212 !important;}" +
                            "img, video, iframe { filter: invert(100%) hue-rotate(180deg) contrast(100%) !important; }';" +
                            "   document.head.appendChild(style);" +
                            "}" +
                            "})()", null);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        webView.evaluateJavascript("javascript:(function() {" +
                            "var existingStyle = document.getElementById('dark-mode-css');" +
                            "if (!existingStyle) {" +
                            "   var style = document.createElement('style');" +
                            "   style.id = 'dark-mode-css';" +
                            "   style.innerHTML = 'html { filter: invert(100%) hue-rotate(180deg) contrast(90%) !important; background-color: #121212 !important;}" +
                            "img, video, iframe { filter: invert(100%) hue-rotate(180deg) contrast(100%) !important; }';" +
                            "   document.head.appendChild(style);" +
                            "}" +
                            "})()", null);
                    }
            }
        }

        public final void clearDarkMode(boolean isReloading) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webContainer.setBackgroundColor(resource.ResourceKeyResolver.resolveColor(getActivity(), R.color.bu, false));

            if (!isReloading) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, false);
                } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ForceDarkCompat.disable(webSettings);
                }
            } else {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    webView.evaluateJavascript("javascript:(function() {" +
                            "var styles = document.querySelectorAll('style#dark-mode-css');" +
                            "styles.forEach(function(style) {" +
                            "   style.remove();" +
                            "});" +
                        "})()", null);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    webView.evaluateJavascript("javascript:(function() {" +
                            "var styles = document.querySelectorAll('style#dark-mode-css');" +
                            "styles.forEach(function(style) {" +
                            "   style.remove();" +
                            "});" +
                        "})()", null);
                }
            }
        }

    public final void setUserAgent(String str, boolean z) {
        if (str != null) {
            if (requestHeaders.containsKey("User-Agent")) {
                requestHeaders.remove("User-Agent");
            }
            requestHeaders.put("User-Agent", str);
            webSettings.setUserAgentString(str);
            return;
        }
        if (z && requestHeaders.containsKey("User-Agent")) {
            requestHeaders.remove("User-Agent");
        }
        if (requestHeaders.containsKey("User-Agent")) {
            webSettings.setUserAgentString((String) requestHeaders.get("User-Agent"));
        } else {
            requestHeaders.put("User-Agent", WebSettings.getDefaultUserAgent(getActivity()));
            webSettings.setUserAgentString(null);
        }
    }

    public final SerializableDialogListener buildParseInfo(MediaSource2 objEmpty) {
        int statusBarHeight = 0;
        BrowserWindow window = MultiWindowManager.getCurrentWindow();
        if (window != null &&
            getActivity() instanceof MainMultiWebActivity && getActivity().mvpView != null &&
            ((BrowserTopBarFragment) ((WebViewPage) getActivity().mvpView)).normalBarView.isShown()
        ) {
            int statusBarHeightA = 0;
            AppCompatActivity activity = getActivity();
            if (activity != null) {
                int resourceId = activity.getResources().getIdentifier(
                    "status_bar_height",
                    "dimen",
                    "android"
                );
                if (resourceId > 0) {
                    statusBarHeightA = activity.getResources().getDimensionPixelSize(resourceId);
                }
            }
            statusBarHeightA += Math.round(getActivity().getResources().getDisplayMetrics().density * 54.0F);

            statusBarHeight = statusBarHeightA;
        }

        String sourceUrl = objEmpty.url;
        String pageUrl = objEmpty.pageUrl;
        String mimeType = objEmpty.mimeType;
        String mapToJson = AppUtils.mapToJson(objEmpty.headers);

        return new SerializableDialogListener(this.tabId, sourceUrl, statusBarHeight, pageUrl, mimeType, mapToJson);
    }

    public final void reloadPage(boolean withNoStore) {
        if (withNoStore) {
            String reloadTarget = webView == null ? null : webView.getUrl();
            if (TextUtils.isEmpty(reloadTarget) || TextUtils.equals("about:blank", reloadTarget)) {
                reloadTarget = url;
            }
            if (TextUtils.isEmpty(reloadTarget)) {
                webView.reload();
                return;
            }
            savedCacheMode = webSettings.getCacheMode();
            cacheOverridden = savedCacheMode != WebSettings.LOAD_NO_CACHE;
            webView.stopLoading();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            HashMap headers = new HashMap();
            if (requestHeaders != null) {
                headers.putAll(requestHeaders);
            }
            headers.put("Cache-Control", "no-cache");
            headers.put("Pragma", "no-cache");
            webView.loadUrl(reloadTarget, headers);
            return;
        }
        webView.loadUrl(url, requestHeaders);
    }

    public final void applyImageLoading(String domain, boolean reload, boolean force) {
        String hostPattern = AppUtils.getHostFromUrl(url);
        if (force || domain == null || hostPattern.equals(domain)) {
            if (SiteSettingsStore.database.siteSettingsDao().hasRule(hostPattern)) {
                if (SiteSettingsStore.database.siteSettingsDao().isImageBlocked(hostPattern)) {
                    webSettings.setLoadsImagesAutomatically(false);
                } else {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            } else {
                webSettings.setLoadsImagesAutomatically(!MMKV.defaultMMKV().decodeBool("TOOLS_NO_PIC", false));
            }
            if (reload) {
                webView.reload();
            }
        }
    }

    public final void applyJavaScriptPolicy(String domain, boolean reload) {
        String hostPattern = AppUtils.getHostFromUrl(url);
        if (domain == null || hostPattern.equals(domain)) {
            if (SiteSettingsStore.database.siteSettingsDao().hasRule(hostPattern)) {
                if (SiteSettingsStore.database.siteSettingsDao().isJsBlocked(hostPattern)) {
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                    webSettings.setJavaScriptEnabled(false);
                } else {
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setJavaScriptEnabled(true);
                }
            } else {
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setJavaScriptEnabled(true);
            }
            if (reload) {
                webView.reload();
            }
        }
    }

    public final void applyUserAgentPolicy(boolean applyToPage, String targetHost, boolean allowEmptyTarget, boolean fromHeaderConfig) {
        String actualHost = AppUtils.getHostFromUrl(url);
        if (!allowEmptyTarget && targetHost != null && !actualHost.equals(targetHost)) {
            return;
        }
        String[] userAgentPresets = getActivity().getResources().getStringArray(R.array.a2);
        if (SiteSettingsStore.database.siteSettingsDao().hasRule(actualHost) && SiteSettingsStore.database.siteSettingsDao().hasUserAgent(actualHost)) {
            String ruleUserAgent = SiteSettingsStore.database.siteSettingsDao().getUserAgent(actualHost);
            if (ruleUserAgent != null) {
                ruleUserAgent = ruleUserAgent.replace("\n", "")
                    .replace("\r", "")
                    .replace("\u0000", "").trim();
            } else {
                ruleUserAgent = "";
            }
            setUserAgent(ruleUserAgent, fromHeaderConfig);
        } else if (!SiteSettingsStore.database.siteSettingsDao().hasRule(actualHost) || SiteSettingsStore.database.siteSettingsDao().hasUserAgent(actualHost) || !SiteSettingsStore.database.siteSettingsDao().isDesktop(actualHost)) {
            if (!SiteSettingsStore.database.siteSettingsDao().hasRule(actualHost) || SiteSettingsStore.database.siteSettingsDao().hasUserAgent(actualHost) || SiteSettingsStore.database.siteSettingsDao().isDesktop(actualHost)) {
                if (MMKV.defaultMMKV().decodeBool("TOOLS_DESKTOP", false)) {
                    int desktopMode = a000OOo000OOo_2.getDesktopUserAgentMode();
                    if (desktopMode == 0) {
                        setUserAgent(null, fromHeaderConfig);
                    } else {
                        setUserAgent(userAgentPresets[desktopMode], fromHeaderConfig);
                    }
                } else {
                    int generalMode = a000OOo000OOo_2.getUserAgentMode();
                    if (generalMode == 0) {
                        setUserAgent(null, fromHeaderConfig);
                    } else {
                        setUserAgent(userAgentPresets[generalMode], fromHeaderConfig);
                    }
                }
            } else {
                int generalMode = a000OOo000OOo_2.getUserAgentMode();
                if (generalMode == 0) {
                    setUserAgent(null, fromHeaderConfig);
                } else {
                    setUserAgent(userAgentPresets[generalMode], fromHeaderConfig);
                }
            }
        } else {
            int desktopMode = a000OOo000OOo_2.getDesktopUserAgentMode();
            if (desktopMode == 0) {
                setUserAgent(null, fromHeaderConfig);
            } else {
                setUserAgent(userAgentPresets[desktopMode], fromHeaderConfig);
            }
        }
        if (applyToPage) {
            webView.loadUrl(url, requestHeaders);
        }
    }

    public final void applyTextZoom(boolean force) {
        int textSize = MMKV.defaultMMKV().decodeInt(
            "SETTINGS_FONT_SIZE",
            2
        );
        int textSizeValue = getActivity().getResources().getIntArray(R.array.u)[textSize];
        webSettings.setTextZoom(textSizeValue);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        if (force) {
            webView.reload();
        }
    }

    public final String getOriginUrl(String targetUrl) {
        String originUrl;
        originUrl = TextUtils.isEmpty(targetUrl) ? url : targetUrl;
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(originUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                originUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
            }
        } catch (Exception ignored) {}
        return originUrl;
    }

    public final void applyDisplayMode(boolean reload) {
        if (a000OOo000OOo_2.getToolsDarkMode() == 0) {
            if (AppUtils.isDarkMode(getActivity())) {
                applyDarkMode(reload);
                applyEdgeColors(true);
            } else {
                clearDarkMode(reload);
                applyEdgeColors(false);
            }
        } else if (a000OOo000OOo_2.getToolsDarkMode() == 1) {
            applyDarkMode(reload);
            applyEdgeColors(true);
        } else if (a000OOo000OOo_2.getToolsDarkMode() == 2) {
            clearDarkMode(reload);
            applyEdgeColors(false);
        }
    }

    public final void handlePermissionRequest(String origin, ArrayList<String> resources, String pageUrl, ArrayList<Permission> missingPermissions, PermissionRequest webPermissionRequest, ActionCallback actionCallback) {
        boolean isSecureOrigin = false;
        if (!TextUtils.isEmpty(origin) && !com.bumptech.glide.a0000o0000o_2.a00O0o00O0o(origin)) {
            Uri originUri = Uri.parse(origin);
            String scheme = originUri.getScheme();
            String host = originUri.getHost();
            isSecureOrigin = !TextUtils.isEmpty(scheme)
                    && ("https".equalsIgnoreCase(scheme)
                            || "http".equalsIgnoreCase(scheme) && !TextUtils.isEmpty(host)
                                    && ("localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "::1".equals(host)))
                    && getActivity() != null && !getActivity().isFinishing();
            if (isSecureOrigin) {
                isSecureOrigin = subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription) && !promptDisabled;
            }
        }

        if (!isSecureOrigin || resources.isEmpty()) {
            actionCallback.onFailure();
            return;
        }

        int allPolicy = 1;
        for (String resource : resources) {
            int policy = ResourceKeyResolver.resolvePolicy(origin, resource);
            if (policy == 2) {
                allPolicy = 2;
                break;
            }
            if (policy != 1) {
                allPolicy = 0;
                break;
            }
        }
        if (allPolicy == 2) {
            actionCallback.onFailure();
            return;
        }

        int cachedPolicy = 1;
        for (String resource : resources) {
            String key = origin + "|" + resource;
            Integer cachedState = permissionStates.get(key);
            if (cachedState != null) {
                if (cachedState == 2) {
                    cachedPolicy = 2;
                    break;
                }
                if (cachedState == 1) {
                    continue;
                }
            }
            cachedPolicy = 0;
            break;
        }
        if (cachedPolicy == 2) {
            actionCallback.onFailure();
            return;
        }

        if (allPolicy == 1 || cachedPolicy == 1) {
            requestMediaPermissions(origin, resources, missingPermissions, allPolicy == 1, webPermissionRequest, actionCallback);
            return;
        }

        int requestId = ++requestCounter;
        boolean[] denied = new boolean[] { false };
        Context context = getActivity();
        String originLabel;
        try {
            Uri cancelUri = Uri.parse(origin);
            originLabel = cancelUri != null && !TextUtils.isEmpty(cancelUri.getHost()) ? cancelUri.getHost() : origin;
        } catch (Exception e) {
            originLabel = origin;
        }
        String formatString = context.getString(R.string.kg, new Object[] { originLabel, pageUrl });
        MessageDialog messageDialog = MessageDialog.show(getActivity().getString(R.string.ki, new Object[] { pageUrl }), formatString, getActivity().getString(R.string.k9), getActivity().getString(R.string.kc));
        messageDialog.setOtherButton(getActivity().getString(R.string.k8));
        messageDialog.refreshUI();
        messageDialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new SerializableDialogListener(requestId, 0, this, actionCallback, origin, resources, denied)));
        messageDialog.setOkButtonClickListener(new PermissionGrantDialogAction(this, requestId, denied, origin, resources, pageUrl, missingPermissions, webPermissionRequest, actionCallback, 1));
        messageDialog.setOtherButtonClickListener(new PermissionGrantDialogAction(this, requestId, denied, origin, resources, pageUrl, missingPermissions, webPermissionRequest, actionCallback, 0));
        messageDialog.setCancelButtonClickListener(new DialogCallbackListener(requestId, 0, this, actionCallback, origin, resources, denied));
    }

    public final void requestMediaPermissions(String origin, ArrayList<String> resources, ArrayList<Permission> missingPermissions, boolean alreadyAllowed, PermissionRequest webPermissionRequest, ActionCallback actionCallback) {
        if (missingPermissions.isEmpty()) {
            actionCallback.onSuccess();
            return;
        }
        if (webPermissionRequest != null && !resources.isEmpty() && (resources.contains("microphone") || resources.contains("camera"))) {
            pendingPermissionRequest = webPermissionRequest;
            permissionPending = false;
        }
        int currentRequestId = requestCounter;
        RequestHelper permissionRequest = new RequestHelper(getActivity());
        if (!missingPermissions.isEmpty()) {
            for (int i = 0; i < missingPermissions.size(); i++) {
                permissionRequest.addPermission(missingPermissions.get(i));
            }
        }
        permissionRequest.first = new PermissionOptions();
        permissionRequest.fifth = Boolean.FALSE;
        permissionRequest.requestPermissions(new PermissionResultHandler(
            this, webPermissionRequest, currentRequestId, resources, actionCallback, alreadyAllowed, missingPermissions, origin, 0
        ));
    }

    public static String joinPermissionNames(ArrayList<String> permissions) {
        ArrayList labels = new ArrayList();
        for (String permission : permissions) {
            String label = "camera".equals(permission) ? "相机" : ("microphone".equals(permission) ? "麦克风" : ("location".equals(permission) ? "位置" : permission));
            if (!TextUtils.isEmpty(label) && !labels.contains(label)) {
                labels.add(label);
            }
        }
        return TextUtils.join("、", labels);
    }

    public static void shouldSkipThisCall(WebPageFragment fragment, String origin, ArrayList<String> resources, int state) {
        HashMap permissionStates = fragment.permissionStates;
        for (String permission : resources) {
            String key = origin + "|" + permission;
            if (state == 0) {
                permissionStates.remove(key);
            } else {
                permissionStates.put(key, state);
            }
        }
    }

    public static void handleParseResult(WebPageFragment fragment, MediaSource2 parseInfo) {
        if (parseInfo == null ||
            fragment.getActivity() == null ||
            fragment.parseTasks.size() > 1
        ) {
            return;
        }

        int auto = a000OOo000OOo_2.getAutoFloatingPlayMode();
        if (auto == 1) {
            fragment.showParseTip(parseInfo);
            return;
        }
        if (auto != 2) {
            PopTip popTip = PopTip.show(
                fragment.getActivity().getString(R.string.k6),
                fragment.getActivity().getString(R.string.k7)
            );
            popTip.setButton(new DialogAction(fragment, parseInfo, 4));
            popTip.showLong();
        }
    }

    public static void showTextDialog(WebPageFragment fragment, String title, String content) {
        CustomDialog dialog = CustomDialog.build(new UrlDialogBinder(fragment, title, content, 0));
        dialog.setMaskColor(fragment.getActivity().getResources().getColor(R.color.b6));
        dialog.refreshUI();
        dialog.setEnterAnimResId(R.anim.q);
        dialog.setExitAnimResId(R.anim.r);
        dialog.show(fragment.getActivity());
    }

    public static void saveHistory(WebPageFragment fragment) {
        if (fragment.ghostMode && !MMKV.defaultMMKV().decodeBool("SETTINGS_GHOST_MODE", false)) {
            String loadedUrl = fragment.url;
            if (!TextUtils.isEmpty(loadedUrl)) {
                String displayUrl = fragment.isSiteAllowed;
                if (TextUtils.isEmpty(displayUrl)) {
                    displayUrl = loadedUrl;
                }
                String title = fragment.pageTitle;
                // Source views and data URLs are not recorded
                if (!displayUrl.toLowerCase().startsWith("view-source:")
                        && !loadedUrl.toLowerCase().startsWith("data:")) {
                    toObservable(new HistoryRecordTask(loadedUrl, title, displayUrl, 9));
                }
            }
        }
    }

    public static void updateParseCount(WebPageFragment fragment) {
        if (!fragment.parseTasks.isEmpty()) {
            if (fragment.edgeAttachContainer.getVisibility() != View.VISIBLE) {
                fragment.edgeAttachContainer.setVisibility(View.VISIBLE);
            }
            fragment.leftButton.setVisibility(View.VISIBLE);
            fragment.pageCountView.setText(fragment.parseTasks.size() + "");
        }
    }

    public final void showParseTip(MediaSource2 parseInfo) {
        if (getActivity() == null) {
            return;
        }

        SerializableDialogListener resultModel = buildParseInfo(parseInfo);

        BaseMvpActivity activityA = getActivity();
        boolean hasOverlayPermission = activityA == null ? false : Settings.canDrawOverlays(activityA);

        if (hasOverlayPermission) {
            showVideoPlayer(resultModel);
            return;
        }

        PopTip popTip = PopTip.show(
            getActivity().getString(R.string.k5),
            getActivity().getString(R.string.k7)
        );
        popTip.setButton(new DialogAction(this, resultModel, 2));
        popTip.showLong();
    }

    public final void showDownloadDialog(VideoInfo request) {
        AppCompatActivity activityA = getActivity();
        if (activityA != null) {
            CustomDialog dialog = CustomDialog.build(new DialogBindView(0, this, request));
            dialog.setMaskColor(activityA.getResources().getColor(R.color.b6));
            dialog.refreshUI();
            dialog.setEnterAnimResId(R.anim.q);
            dialog.setExitAnimResId(R.anim.r);
            dialog.show(activityA);
        }
    }

    public final void setSidebarEnabled(boolean enabled) {
        BaseMvpActivity activityA = getActivity();
        if (activityA instanceof MainMultiWebActivity) {
            ActivityLifecycle webFragmentPresenter = ((MainMultiWebActivity) activityA).mvpView;
            if (webFragmentPresenter == null) {
                return;
            }
            SlideManager slideManager = ((BrowserTopBarFragment) ((WebViewPage) webFragmentPresenter)).slideManager;
            if (slideManager == null) {
                return;
            }
            slideManager.setEnable(enabled);
        }
    }

    public final void showVideoPlayer(SerializableDialogListener resultModel) {
        RequestHelper mediaSource;
        boolean overlayStarted;

        if (getActivity() == null) {
            return;
        }
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance(getActivity());
        RequestHelper currentSource = videoPlayerManager.getCurrentSource();
        if (currentSource != null && TextUtils.equals((String) currentSource.second, (String) resultModel.flags)) {
            synchronized (videoPlayerManager) {
                overlayStarted = videoPlayerManager.isReady;
            }
            if (!overlayStarted) {
                FloatingVideoOverlayService.startFloatingVideo(
                    getActivity(),
                    (String) currentSource.first
                );
            }
            return;
        }

        if (currentSource != null) {
            synchronized (videoPlayerManager) {
                overlayStarted = videoPlayerManager.inFullscreen;
            }

            if (overlayStarted && !TextUtils.equals((String) currentSource.second, (String) resultModel.flags)) {
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - lastToastTime < 2000L) {
                    return;
                }
                lastToastTime = currentTime;
                PopTip.show(getActivity().getString(2131820889)).showShort();
                return;
            }
        }

        String key = resultModel.origin;
        String videoUrl = (String) resultModel.flags;
        String pageUrl = (String) resultModel.permissions;
        String mimeType = (String) resultModel.callback;
        String headersJson = (String) resultModel.host;
        int topOffset = resultModel.value;
        synchronized (videoPlayerManager) {
            if (TextUtils.isEmpty(videoUrl)) {
                throw new IllegalArgumentException("video url is empty");
            }
            RequestHelper activeSource = videoPlayerManager.currentSource;
            // Reuse the prepared player when the same video is requested again
            if (activeSource != null
                    && TextUtils.equals((String) activeSource.second, videoUrl)
                    && videoPlayerManager.player != null) {
                mediaSource = videoPlayerManager.currentSource;
            } else {
                videoPlayerManager.reset();
                videoPlayerManager.currentSource = new RequestHelper(UUID.randomUUID().toString(), videoUrl, pageUrl, mimeType, headersJson);
                videoPlayerManager.player = videoPlayerManager.createPlayer(videoPlayerManager.currentSource);
                videoPlayerManager.playWhenReady = true;
                videoPlayerManager.prepared = false;
                videoPlayerManager.currentIndex = -1;
                videoPlayerManager.mode = topOffset;
                mediaSource = videoPlayerManager.currentSource;
            }
        }

        FloatingVideoOverlayService.startFloatingVideo(
            getActivity(),
            (String) mediaSource.first
        );
    }

}
