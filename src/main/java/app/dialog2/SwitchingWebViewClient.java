/*
 * Routes each WebView callback to one of two behaviours, chosen by clientKind. Kind 0 serves a
 * full browser page held in a WebPageFragment; any other kind serves a lighter BrowserFragment
 * view. For kind 0, onPageStarted resets per-page state and subscribes start-time user scripts.
 * shouldInterceptRequest sniffs media, confines restricted pages to their own site and fills the
 * shared adBlockTips list. onPageFinished injects finish-time scripts, cosmetic filtering, a
 * page-type detector and a blob tracker, and doUpdateVisitedHistory commits the new url. In both
 * kinds, links with non-web schemes become intents offered through a PopTip.
 */
package app.dialog2;

import app.adblock.AdBlockEngine;

import app.storage.KeyValuePair;

import window.BrowserWindow;

import app.browser.host.BrowserFragment;
import app.browser.host.DeferredAction;

import app.mvp.base.ActivityPresenter;

import app.browser3.ActivityWrapper;
import app.browser3.BrowserTopBarFragment;
import app.browser3.WebViewPage;

import app.browser5.DomainUtils;
import app.browser5.MediaSniffer;
import app.browser5.UrlWhitelist;
import app.browser5.Defaults;

import app.cosmetic.CosmeticFilterTask;

import app.dialog.DialogCallbacks;

import app.executor.DispatchTask;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import app.request.NavigationCallbackTask;

import app.safebrowsing.SafeBrowsingHelper;

import app.dialog.ui.DialogHost;

import app.site.SiteSettingsStore;

import app.browser.history.MultiTaskHolder;

import disposable.DisposableItem;

import app.browser.BrowserUiBroadcast;

import app.userscript.OpenAppAction;
import app.dialog.UserScriptUtils;

import app.util2.AppUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.MessageDialog;
import app.browser3.DialogRunnableCallback;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;
import com.xm.browser.widget.WebViewEdgeFeedbackLayout;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only the kind and the owner, and reads and writes the owner's fields directly. The kind-0
 * branches cast owner to WebPageFragment, and most default branches cast it to BrowserFragment. A
 * kind paired with the wrong owner type therefore throws a ClassCastException at the first
 * callback that casts. Several default branches, such as shouldInterceptRequest and
 * onSafeBrowsingHit, never touch owner, so they do not reveal a bad pairing.
 */
public final class SwitchingWebViewClient extends WebViewClient {
    /**
     * Chooses the branch in every switch below: 0 selects the page-fragment behaviour, and any
     * other value falls to the default branch. The field is final, so a client keeps its behaviour
     * for its whole life; switching behaviour means creating another client.
     */
    public final int clientKind;
    /**
     * Typed as Object so one class can serve both fragment types; it is cast on each use rather
     * than stored as two typed fields. Through it the client mutates owner state such as url,
     * adBlockTips, pendingTask1, pendingTask2, cacheOverridden, ghostMode and initialUrl, so those
     * fields are shared with this client.
     */
    public final Object owner;

    // clientKind 0: owner is a WebPageFragment; any other kind: owner is a BrowserFragment
    public SwitchingWebViewClient(int kind, Object owner) {
        // Nothing here checks that kind and owner match. The pairing described above is left to
        // the caller and is only enforced by the casts inside the callbacks.
        this.clientKind = kind;
        this.owner = owner;
    }

    /**
     * Runs when the new page's content first becomes visible, which is before onPageFinished. Kind
     * 0 shows its content view again and, when a viewport adjustment is pending, injects a script
     * that matches the desktop-mode choice for the page's host. Other kinds only run the
     * superclass handling.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                // Makes the content visible as soon as the new page commits, so the user sees it
                // before loading has finished.
                pageHolder.setContentVisible(true);
                // pendingViewport is a one-shot flag: it is cleared only right after the script
                // has been queued. If the host test below fails, the flag stays set, so a later
                // commit can still inject the script.
                if (pageHolder.pendingViewport) {
                    String lastHost = pageHolder.lastHost;
                    boolean forceViewport = pageHolder.forceViewport;
                    String host = AppUtils.getHostFromUrl(pageHolder.url);
                    // Injection happens when forced, when no host has been recorded yet, or when
                    // the page is still on the recorded host. Example: lastHost "a.example", a
                    // page now on "b.example" and forceViewport false skip the block and leave
                    // pendingViewport true. The same page on "a.example" injects the script and
                    // clears the flag.
                    if (forceViewport || lastHost == null || host.equals(lastHost)) {
                        // A per-site setting wins over the global desktop-mode preference
                        boolean desktopMode;
                        // hasSite is checked first so that isDesktopMode is only asked for stored
                        // sites. A host missing from the store falls back to the global
                        // TOOLS_DESKTOP key, which defaults to false; the mobile script is then
                        // chosen.
                        if (SiteSettingsStore.database.siteSettingsDao().hasSite(host)) {
                            desktopMode = SiteSettingsStore.database.siteSettingsDao().isDesktopMode(host);
                        } else {
                            desktopMode = MMKV.defaultMMKV().decodeBool("TOOLS_DESKTOP", false);
                        }

                        String jsCode;
                        if (desktopMode) {
                            // The desktop width comes from Defaults.DEFAULT_FLAGS and is
                            // concatenated into the script text three times. The meta tag content,
                            // the reported viewport number and the message therefore always carry
                            // the same value.
                            int viewportWidth = Defaults.DEFAULT_FLAGS;
                            // The desktop script respects a page's own numeric width. A meta
                            // viewport such as "width=1024" is left untouched and reported with
                            // type 2 and viewport 1024. Only when no width number is found is the
                            // tag created or overwritten with the default width. Every path,
                            // including a thrown error, returns a JSON string with type, viewport,
                            // message and viewportContent. A document without a head yields type 0
                            // with the message 'DOM not ready'.
                            jsCode = "(function() {" +
                                    "  try {" +
                                    "    if (typeof document === 'undefined' || !document.head) {" +
                                    "      return JSON.stringify({type: 0, viewport: 0, message: 'DOM not ready', viewportContent: ''});" +
                                    "    }" +
                                    "    " +
                                    "    let viewport = document.querySelector('meta[name=\"viewport\"]');" +
                                    "    let existingViewportWidth = 0;" +
                                    "    " +
                                    "    if (viewport && viewport.content) {" +
                                    "      let content = viewport.content.toLowerCase();" +
                                    "      let widthMatch = content.match(/width[=:]\\s*(\\d+)/);" +
                                    "      if (widthMatch) {" +
                                    "        existingViewportWidth = parseInt(widthMatch[1]);" +
                                    "      }" +
                                    "    }" +
                                    "    " +
                                    "    let result = {" +
                                    "      type: 0," +
                                    "      viewport: 0," +
                                    "      message: ''," +
                                    "      viewportContent: viewport ? (viewport.content || '') : ''" +
                                    "    };" +
                                    "    " +
                                    "    if (existingViewportWidth > 0) {" +
                                    "      result.type = 2;" +
                                    "      result.viewport = existingViewportWidth;" +
                                    "      result.message = '检测到固定viewport: ' + existingViewportWidth;" +
                                    "    } else {" +
                                    "      if (!viewport) {" +
                                    "        viewport = document.createElement('meta');" +
                                    "        viewport.name = 'viewport';" +
                                    "        document.head.appendChild(viewport);" +
                                    "      }" +
                                    "      viewport.content = 'width=" + viewportWidth + "';" +
                                    "      result.type = 2;" +
                                    "      result.viewport = " + viewportWidth + ";" +
                                    "      result.message = '强制设置viewport=" + viewportWidth + "';" +
                                    "      result.viewportContent = viewport.content || '';" +
                                    "    }" +
                                    "    " +
                                    "    return JSON.stringify(result);" +
                                    "  } catch (error) {" +
                                    "    return JSON.stringify({" +
                                    "      type: 0," +
                                    "      viewport: 0," +
                                    "      message: 'Error: ' + (error.message || 'unknown')," +
                                    "      viewportContent: ''" +
                                    "    });" +
                                    "  }" +
                                    "})()";
                        } else {
                            // The mobile script leaves pages whose viewport content contains
                            // device-width alone and reports type 1. Otherwise it creates or
                            // rewrites the meta tag to width=device-width,initial-scale=1.0. It
                            // never reads a numeric width, so a page fixed at width=1024 is
                            // switched to the device width. A missing head or a thrown error
                            // returns type 0, matching the desktop script's format so one callback
                            // can read both.
                            jsCode = "(function() {" +
                                    "  try {" +
                                    "    if (typeof document === 'undefined' || !document.head) {" +
                                    "      return JSON.stringify({type: 0, viewport: 0, message: 'DOM not ready', viewportContent: ''});" +
                                    "    }" +
                                    "    " +
                                    "    let viewport = document.querySelector('meta[name=\"viewport\"]');" +
                                    "    let isAdaptive = false;" +
                                    "    " +
                                    "    if (viewport && viewport.content) {" +
                                    "      let content = viewport.content.toLowerCase();" +
                                    "      if (content.includes('device-width')) {" +
                                    "        isAdaptive = true;" +
                                    "      }" +
                                    "    }" +
                                    "    " +
                                    "    let result = {" +
                                    "      type: 1," +
                                    "      viewport: 0," +
                                    "      message: ''," +
                                    "      viewportContent: viewport ? (viewport.content || '') : ''" +
                                    "    };" +
                                    "    " +
                                    "    if (!isAdaptive) {" +
                                    "      if (!viewport) {" +
                                    "        viewport = document.createElement('meta');" +
                                    "        viewport.name = 'viewport';" +
                                    "        document.head.appendChild(viewport);" +
                                    "      }" +
                                    "      viewport.content = 'width=device-width,initial-scale=1.0';" +
                                    "      result.message = '强制设置自适应屏幕宽度';" +
                                    "      result.viewportContent = viewport.content || '';" +
                                    "    } else {" +
                                    "      result.message = '检测到自适应屏幕宽度';" +
                                    "    }" +
                                    "    " +
                                    "    return JSON.stringify(result);" +
                                    "  } catch (error) {" +
                                    "    return JSON.stringify({" +
                                    "      type: 0," +
                                    "      viewport: 0," +
                                    "      message: 'Error: ' + (error.message || 'unknown')," +
                                    "      viewportContent: ''" +
                                    "    });" +
                                    "  }" +
                                    "})()";
                        }

                        // evaluateJavascript delivers the JSON string asynchronously to
                        // ScriptResultCallback, built with tag 0 and this page. The flag is
                        // cleared as soon as the script is queued rather than when the result
                        // arrives. A script that reports an error is therefore not queued again by
                        // this method.
                        pageHolder.webView.evaluateJavascript(jsCode, new ScriptResultCallback(0, pageHolder));
                        pageHolder.pendingViewport = false;
                    }
                }

                // The superclass call runs on every kind-0 path, after any injection has been
                // queued.
                super.onPageCommitVisible(view, url);
                return;
            }
            default:
                super.onPageCommitVisible(view, url);
                return;
        }
    }

    /**
     * Resets per-page state as a navigation begins. Kind 0 re-enables pull-to-refresh, clears
     * ghost mode, sets a provisional title and injects a shared helper script. It then replaces
     * the start-time user-script subscription for the starting url and empties the
     * blocked-request, parse-task and download lists. Other kinds reset tabMode, cancel queued
     * handler work and show the title in the address view.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                // adBlockTips is shared with shouldInterceptRequest, which appends to it from
                // WebView background threads. Every clear, add and broadcast on it in this class
                // is therefore done while holding the list's own monitor.
                ArrayList blockedRequestItems = pageHolder.adBlockTips;
                WebViewEdgeFeedbackLayout layout = pageHolder.edgeFeedbackLayout;
                if (layout != null) {
                    // Pull-to-refresh is switched on at each start. onPageFinished and main-frame
                    // errors only stop the refreshing animation and never switch the gesture off,
                    // so it stays enabled until something else changes it.
                    layout.setPullToRefreshEnabled(true);
                }

                // ghostMode is cleared for every new page, so any per-page value must be set again
                // after this callback has run.
                pageHolder.ghostMode = false;

                String pageTitle;
                if (TextUtils.isEmpty(view.getTitle())) {
                    pageTitle = url;
                } else {
                    pageTitle = view.getTitle();
                }
                pageHolder.pageTitle = pageTitle;

                WebView webView = pageHolder.webView;
                // Creates the shared DialogHost instance on first use, before its static
                // sSslSourceCopy is read into the injected script below.
                if (DialogHost.sInstance == null) {
                    DialogHost.sInstance = new DialogHost(18);
                }
                // Appends a new script element to the html element, with sSslSourceCopy
                // concatenated raw after "script.text= ". The value must therefore already be a
                // JavaScript expression, such as a quoted string literal, or the wrapper itself
                // fails to parse. The result callback is null, so a failure is not reported. The
                // html element can be absent so early in a load, and the if (head) guard then
                // skips the append.
                webView.evaluateJavascript("(function() {\n" +
                        "    var head = document.getElementsByTagName('html').item(0);\n" +
                        "    var script = document.createElement(\"script\");\n" +
                        "    script.type = \"text/javascript\";\n" +
                        "    script.text= " + DialogHost.sSslSourceCopy + ";\n" +
                        "    if (head) head.appendChild(script);\n" +
                        "    return script;\n" +
                        "})();", null);

                // Empties parseTasks on every navigation, so tasks collected for the previous page
                // do not carry over into the new one.
                pageHolder.parseTasks.clear();

                // Only one start-time user-script subscription is kept per page. The subscription
                // made for the previous url is disposed and cleared before the new one is stored.
                // An already disposed one is simply replaced.
                DisposableItem snapshotHolder = pageHolder.pendingTask2;
                if (snapshotHolder != null && !snapshotHolder.isDisposed()) {
                    pageHolder.pendingTask2.dispose();
                    pageHolder.pendingTask2 = null;
                }

                NestedScrollAdblockMonkeyWebView webViewRef = pageHolder.webView;
                // the page that starts (pageHolder.url still names the previous one until its history update)
                String currentUrl = url;
                String scriptScope = pageHolder.secret;
                // This call and the one in onPageFinished differ in the field they fill and in the
                // last argument: false here with the starting url, true there with the final url.
                // Because the two results are held in pendingTask2 and pendingTask1, each can be
                // disposed without affecting the other.
                pageHolder.pendingTask2 = UserScriptUtils.subscribeScript(new DialogHost(5), webViewRef, currentUrl,
                        scriptScope, false);

                // The clear must hold the list's monitor, because shouldInterceptRequest may be
                // adding entries for the new page on another thread at the same moment.
                synchronized (blockedRequestItems) {
                    blockedRequestItems.clear();
                }

                // UI broadcasts go out only when this page's presenter is the window's current
                // page. Background tabs still update their own lists but leave the shared UI
                // alone. The presenter is cast to MainPageWebViewFragment, so any other presenter
                // type would fail the cast.
                Object presenter = pageHolder.subscription;
                if (presenter != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter)) {
                    BrowserUiBroadcast.updateAdBlockTip(blockedRequestItems);
                }

                // Clears pendingDownloads so downloads noted for the previous page are dropped
                // when the next page starts.
                pageHolder.pendingDownloads.clear();

                // Hides the progress bar at every start; the visibility check only skips a
                // redundant setVisibility call.
                if (pageHolder.progressBar.getVisibility() != View.INVISIBLE) {
                    pageHolder.progressBar.setVisibility(View.INVISIBLE);
                }

                super.onPageStarted(view, url, favicon);
                return;
            }
            // For BrowserFragment owners a start sets tabMode to 2 and drops everything queued on
            // mainHandler. It then shows the page title, or the url when there is no title, in the
            // address view. There are no scripts, lists or subscriptions to reset in this kind.
            default: {
                BrowserFragment fragmentHolder = (BrowserFragment) owner;
                WebViewEdgeFeedbackLayout refreshLayout = fragmentHolder.edgeFeedbackLayout;
                if (refreshLayout != null) {
                    refreshLayout.setPullToRefreshEnabled(true);
                }

                fragmentHolder.tabMode = 2;
                // Passing null as the token removes every pending callback and message on that
                // handler. Delayed work queued for the previous page therefore cannot run once the
                // new navigation has started.
                fragmentHolder.mainHandler.removeCallbacksAndMessages(null);

                String title;
                if (TextUtils.isEmpty(view.getTitle())) {
                    title = url;
                } else {
                    title = view.getTitle();
                }
                // displayUrl receives the title when one exists, so the address view can show a
                // page title rather than a url until a later update.
                fragmentHolder.displayUrl = title;
                fragmentHolder.addressView.setText(fragmentHolder.displayUrl);
                super.onPageStarted(view, url, favicon);
                return;
            }
        }
    }

    /**
     * Kind 0 restores the cache mode, records the final url and replaces the finish-time
     * user-script subscription. It runs cosmetic filtering and the page-type detector when
     * allowed, offers script installation for .js urls, broadcasts title, icon and loaded state
     * for the current page, stops refreshing and installs the blob tracker. The default kind
     * records the url, posts a deferred action, updates slide state and stops refreshing.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                // cacheOverridden and savedCacheMode work as a pair: the load that changed the
                // cache mode keeps the earlier mode in savedCacheMode. Here, or in onReceivedError
                // for a main-frame failure, the saved mode is put back and the flag is cleared.
                // Clearing the flag makes the restore happen once, whichever callback comes first.
                if (pageHolder.cacheOverridden) {
                    pageHolder.webSettings.setCacheMode(pageHolder.savedCacheMode);
                    pageHolder.cacheOverridden = false;
                }

                // Update URL
                pageHolder.url = view.getUrl();

                // The finish-time subscription in pendingTask1 is replaced the same way
                // pendingTask2 is at start. It uses the url just read from the view rather than
                // the callback's url argument, so a url the WebView has since changed is the one
                // used.
                DisposableItem snapshotHolder = pageHolder.pendingTask1;
                if (snapshotHolder != null && !snapshotHolder.isDisposed()) {
                    pageHolder.pendingTask1.dispose();
                    pageHolder.pendingTask1 = null;
                }

                pageHolder.pendingTask1 = UserScriptUtils.subscribeScript(new DialogHost(6), pageHolder.webView,
                        pageHolder.url, pageHolder.secret, true);

                // Cosmetic filtering needs both the ADBLOCK_ENABLED switch, which defaults to
                // false, and a page host that is not whitelisted. The task is handed to
                // FragmentPresenter.toObservable and nothing here waits for its result.
                if (MMKV.defaultMMKV().decodeBool("ADBLOCK_ENABLED", false)
                        && !UrlWhitelist.isWhitelisted(AppUtils.getHostFromUrl(pageHolder.url))) {
                    FragmentPresenter.toObservable(new CosmeticFilterTask(pageHolder.webView, pageHolder.url));
                }

                // Opening a script URL offers to install it
                String pageUrlForScript = pageHolder.url;
                BaseMvpActivity activity = pageHolder.getActivity();
                if (!TextUtils.isEmpty(pageUrlForScript)) {
                    String urlLower = pageUrlForScript.toLowerCase();
                    if (urlLower != null && (urlLower.endsWith(".user.js") || urlLower.endsWith(".js"))) {
                        new Thread(new DispatchTask(6, pageUrlForScript, activity)).start();
                    }
                }

                // Three checks of the same presenter send, in order, the title, the page icon
                // state and the loaded flag. pageTitle is not re-read from the view, so it holds
                // the value last stored in the field, for example the one set in onPageStarted.
                Object presenter1 = pageHolder.subscription;
                if (presenter1 != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter1)) {
                    BrowserUiBroadcast.setTitle(pageHolder.pageTitle);
                }

                Object presenter2 = pageHolder.subscription;
                if (presenter2 != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter2)) {
                    BrowserUiBroadcast.setPageIcon(pageHolder.pageState);
                }

                Object presenter3 = pageHolder.subscription;
                if (presenter3 != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter3)) {
                    BrowserUiBroadcast.setPageLoaded(true);
                }

                // The superclass call comes after the broadcasts and before the refresh stop and
                // the script injections, so those later steps run after WebViewClient's own finish
                // handling.
                super.onPageFinished(view, url);

                // Stops the refreshing animation once the page finishes. Pull-to-refresh itself
                // stays enabled for the next gesture.
                WebViewEdgeFeedbackLayout edgeRefresh = pageHolder.edgeFeedbackLayout;
                if (edgeRefresh != null) {
                    edgeRefresh.setRefreshing(false);
                }

                // The detector runs only for hosts that are not whitelisted; unlike cosmetic
                // filtering, it ignores ADBLOCK_ENABLED. Its text extraction keeps p tags without
                // a non-empty class or id and skips footer, header, nav and aside ancestors. It
                // drops lines of two characters or fewer and lines containing any of the listed
                // filter words. A block is accepted only when its joined text exceeds 100
                // characters. Containers named chapter-content, content and the like are tried by
                // id, then by class, and then the parent with the most direct p/br children, above
                // three, is used.
                if (!UrlWhitelist.isWhitelisted(AppUtils.getHostFromUrl(pageHolder.url))) {
                    // Walks every text node of the body and records, under each English type name,
                    // the nodes whose text contains a listed keyword. No keyword at all gives type
                    // 0. Without p and br tags the catalog and text tests are skipped. More than
                    // five links containing the chapter character, excluding navigation links and
                    // texts outside 2 to 99 characters, give type 3. Type 2 needs a previous
                    // control, a next control and a catalog keyword; the night and eye flags are
                    // only logged. Type 4 needs author, state, category, bookshelf, read, and
                    // update or content.
                    String jsPageTypeCode = "(function() {\n" +
                            "    /**\n" +
                            "     * 页面类型检测脚本 - 优化的中文关键词检测\n" +
                            "     * 检测流程: 1.检测页面关键词  2.根据关键词判断页面类型  3.提取值\n" +
                            "     * 返回 JSON 格式的检测结果\n" +
                            "     */\n" +
                            "    \n" +
                            "    // 尝试执行主逻辑，捕获所有异常\n" +
                            "    try {\n" +
                            "        // 检查必要条件\n" +
                            "        if (typeof document === 'undefined' || !document.body) {\n" +
                            "            return JSON.stringify({\n" +
                            "                type: 0,\n" +
                            "                detailModel: null,\n" +
                            "                textModel: null,\n" +
                            "                catalogModel: null,\n" +
                            "                error: 'document.body is not available'\n" +
                            "            });\n" +
                            "        }\n" +
                            "    \n" +
                            "    // 页面类型常量\n" +
                            "    var TYPE_UNKNOWN = 0;\n" +
                            "    var TYPE_DETAIL = 1;      // 详情页\n" +
                            "    var TYPE_TEXT = 2;        // 正文页\n" +
                            "    var TYPE_CATALOG = 3;      // 目录页\n" +
                            "    var TYPE_DETAIL_AND_CATALOG = 4;  // 混合页（详情+目录）\n" +
                            "    \n" +
                            "    // 关键词定义\n" +
                            "    var KEYWORDS = {\n" +
                            "        // 类型4（混合页）关键词：作者、状态、类别、书架、阅读、更新、正文\n" +
                            "        '作者': 'author',\n" +
                            "        '状态': 'state',\n" +
                            "        '类别': 'category',\n" +
                            "        '书架': 'bookshelf',\n" +
                            "        '阅读': 'read',\n" +
                            "        '开始阅读': 'read',\n" +
                            "        '加入书架': 'bookshelf',\n" +
                            "        '更新': 'update',\n" +
                            "        '最新更新': 'update',\n" +
                            "        '正文': 'content',\n" +
                            "        '书名': 'bookName',\n" +
                            "        '简介': 'description',\n" +
                            "        '描述': 'description',\n" +
                            "        '介绍': 'description',\n" +
                            "        '最新章节': 'recentUpdate',\n" +
                            "        '最新': 'recentUpdate',\n" +
                            "        '连载': 'state',\n" +
                            "        '完结': 'state',\n" +
                            "        '更新时间': 'time',\n" +
                            "        '时间': 'time',\n" +
                            "        '封面': 'cover',\n" +
                            "        '图片': 'cover',\n" +
                            "        \n" +
                            "        // 类型2（正文页）关键词：关灯、护眼、上一章、上一页、下一页、下一章、目录、没有了\n" +
                            "        '关灯': 'nightMode',\n" +
                            "        '护眼': 'eyeProtection',\n" +
                            "        '上一章': 'prevChapter',\n" +
                            "        '上一页': 'prevPage',\n" +
                            "        '下一页': 'nextPage',\n" +
                            "        '下一章': 'nextChapter',\n" +
                            "        '目录': 'catalog',\n" +
                            "        '目 录': 'catalog',\n" +
                            "        '章节列表': 'catalog',\n" +
                            "        '全部章节': 'catalog',\n" +
                            "        '没有了': 'noMore',\n" +
                            "        '章': 'chapter'\n" +
                            "    };\n" +
                            "    \n" +
                            "    // 检测到的关键词\n" +
                            "    var detectedKeywords = {};\n" +
                            "    \n" +
                            "    // 结果对象\n" +
                            "    var result = {\n" +
                            "        type: TYPE_UNKNOWN,\n" +
                            "        detailModel: null,\n" +
                            "        textModel: null,\n" +
                            "        catalogModel: null\n" +
                            "    };\n" +
                            "    \n" +
                            "    function safeLogValue(value) {\n" +
                            "        try {\n" +
                            "            if (value === null || typeof value === 'undefined') {\n" +
                            "                return '';\n" +
                            "            }\n" +
                            "            if (typeof value === 'string') {\n" +
                            "                return value;\n" +
                            "            }\n" +
                            "            if (value && value.message) {\n" +
                            "                return String(value.message);\n" +
                            "            }\n" +
                            "            return String(value);\n" +
                            "        } catch (logError) {\n" +
                            "            return 'unknown';\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 检测页面中的中文关键词\n" +
                            "     * 遍历所有文本节点,记录找到的关键词\n" +
                            "     */\n" +
                            "    function detectKeywords() {\n" +
                            "        try {\n" +
                            "            // 获取所有文本节点\n" +
                            "            var walker = document.createTreeWalker(\n" +
                            "                document.body || document.documentElement,\n" +
                            "                NodeFilter.SHOW_TEXT,\n" +
                            "                null,\n" +
                            "                false\n" +
                            "            );\n" +
                            "            \n" +
                            "            if (!walker) {\n" +
                            "                console.warn('createTreeWalker failed');\n" +
                            "                return detectedKeywords;\n" +
                            "            }\n" +
                            "            \n" +
                            "            var node;\n" +
                            "            while (node = walker.nextNode()) {\n" +
                            "                try {\n" +
                            "                    var text = node.textContent ? node.textContent.trim() : '';\n" +
                            "                    if (!text) continue;\n" +
                            "                    \n" +
                            "                    // 检查文本中是否包含关键词\n" +
                            "                    for (var keyword in KEYWORDS) {\n" +
                            "                        if (text.indexOf(keyword) !== -1) {\n" +
                            "                            var type = KEYWORDS[keyword];\n" +
                            "                            if (!detectedKeywords[type]) {\n" +
                            "                                detectedKeywords[type] = [];\n" +
                            "                            }\n" +
                            "                            detectedKeywords[type].push({\n" +
                            "                                keyword: keyword,\n" +
                            "                                text: text,\n" +
                            "                                node: node\n" +
                            "                            });\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    // 忽略单个节点的错误\n" +
                            "                    console.warn('Error processing node: ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in detectKeywords: ' + safeLogValue(e));\n" +
                            "        }\n" +
                            "        \n" +
                            "        return detectedKeywords;\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 页面类型判断 - 按照新的严格规则（AND关系）\n" +
                            "     * \n" +
                            "     * 判断规则（优先级：类型2 -> 类型4 -> 类型0）：\n" +
                            "     * 1. 类型2（正文页）：有中文文字 + 包含（（关灯或护眼）且（上一章或上一页或没有了）且（下一页或下一章或没有了）且 目录）\n" +
                            "     * 2. 类型4（混合页）：有中文文字 + 包含（作者 且 状态 且 类别 且 书架 且 阅读 且（更新或正文））\n" +
                            "     * 3. 类型0（未知）：不符合以上条件\n" +
                            "     */\n" +
                            "    function determinePageType() {\n" +
                            "        try {\n" +
                            "            // 先执行关键词检测\n" +
                            "            detectKeywords();\n" +
                            "            \n" +
                            "            // 检查是否有中文内容\n" +
                            "            var hasChineseContent = false;\n" +
                            "            for (var key in detectedKeywords) {\n" +
                            "                if (detectedKeywords[key] && detectedKeywords[key].length > 0) {\n" +
                            "                    hasChineseContent = true;\n" +
                            "                    break;\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            if (!hasChineseContent) {\n" +
                            "                console.log('没有检测到中文内容');\n" +
                            "                return TYPE_UNKNOWN;\n" +
                            "            }\n" +
                            "            \n" +
                            "            // ===== 预检查：排除目录页 =====\n" +
                            "            // 检查1：页面完全没有p标签和br标签，跳过正文页判断\n" +
                            "            var skipTextType = false;\n" +
                            "            var pTagCount = document.querySelectorAll('p').length;\n" +
                            "            var brTagCount = document.querySelectorAll('br').length;\n" +
                            "            if (pTagCount === 0 && brTagCount === 0) {\n" +
                            "                console.log('页面无p和br标签，跳过正文页判定');\n" +
                            "                skipTextType = true;\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 检查2：页面有大量包含\"章\"字的链接（>5个），判定为目录页\n" +
                            "            if (!skipTextType) {\n" +
                            "                var catalogCheckLinks = document.querySelectorAll('a[href]');\n" +
                            "                var chapterLinkCount = 0;\n" +
                            "                for (var ci = 0; ci < catalogCheckLinks.length; ci++) {\n" +
                            "                    var linkText = catalogCheckLinks[ci].textContent ? catalogCheckLinks[ci].textContent.trim() : '';\n" +
                            "                    if (linkText.indexOf('章') !== -1 && linkText.length > 1 && linkText.length < 100) {\n" +
                            "                        var isNavLink = false;\n" +
                            "                        var navKeywords = ['上一章', '下一章', '上一页', '下一页', '章节报错', '目录'];\n" +
                            "                        for (var ni = 0; ni < navKeywords.length; ni++) {\n" +
                            "                            if (linkText.indexOf(navKeywords[ni]) !== -1) {\n" +
                            "                                isNavLink = true;\n" +
                            "                                break;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        if (!isNavLink) {\n" +
                            "                            chapterLinkCount++;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                }\n" +
                            "                if (chapterLinkCount > 5) {\n" +
                            "                    console.log('页面包含 ' + chapterLinkCount + ' 个章节链接，判定为目录页');\n" +
                            "                    return TYPE_CATALOG;\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            // ===== 优先判断类型2（正文页）=====\n" +
                            "            // 条件：（关灯或护眼）且（上一章或上一页或没有了）且（下一页或下一章或没有了）且 目录\n" +
                            "            if (skipTextType) {\n" +
                            "                console.log('跳过类型2正文页判定（无内容标签）');\n" +
                            "            } else {\n" +
                            "            var hasNightMode = detectedKeywords['nightMode'] && detectedKeywords['nightMode'].length > 0;\n" +
                            "            var hasEyeProtection = detectedKeywords['eyeProtection'] && detectedKeywords['eyeProtection'].length > 0;\n" +
                            "            var hasReadingControl = hasNightMode || hasEyeProtection;  // 关灯或护眼\n" +
                            "            \n" +
                            "            var hasPrevChapter = detectedKeywords['prevChapter'] && detectedKeywords['prevChapter'].length > 0;\n" +
                            "            var hasPrevPage = detectedKeywords['prevPage'] && detectedKeywords['prevPage'].length > 0;\n" +
                            "            var hasNoMore = detectedKeywords['noMore'] && detectedKeywords['noMore'].length > 0;\n" +
                            "            var hasPrevControl = hasPrevChapter || hasPrevPage|| hasNoMore;   // 上一章或上一页或没有了\n" +
                            "            \n" +
                            "            var hasNextChapter = detectedKeywords['nextChapter'] && detectedKeywords['nextChapter'].length > 0;\n" +
                            "            var hasNextPage = detectedKeywords['nextPage'] && detectedKeywords['nextPage'].length > 0;\n" +
                            "            var hasNextControl = hasNextChapter || hasNextPage || hasNoMore;  // 下一章或下一页或没有了\n" +
                            "            \n" +
                            "            var hasCatalog = detectedKeywords['catalog'] && detectedKeywords['catalog'].length > 0;  // 目录\n" +
                            "            \n" +
                            "            console.log('类型2检查 - 阅读:' + hasReadingControl + ' 上一页:' + hasPrevControl + ' 下一页:' + hasNextControl + ' 目录:' + hasCatalog);\n" +
                            "            \n" +
                            "            // 如果所有类型2条件都满足，返回类型2\n" +
                            "            if (hasPrevControl && hasNextControl && hasCatalog) {\n" +
                            "                console.log('判定为类型2（正文页）');\n" +
                            "                return TYPE_TEXT;\n" +
                            "            }\n" +
                            "            } // end of skipTextType else block\n" +
                            "            \n" +
                            "            // ===== 其次判断类型4（混合页）=====\n" +
                            "            // 条件：作者 且 状态 且 类别 且 书架 且 阅读 且（更新或正文）\n" +
                            "            var hasAuthor = detectedKeywords['author'] && detectedKeywords['author'].length > 0;\n" +
                            "            var hasState = detectedKeywords['state'] && detectedKeywords['state'].length > 0;\n" +
                            "            var hasCategory = detectedKeywords['category'] && detectedKeywords['category'].length > 0;\n" +
                            "            var hasBookshelf = detectedKeywords['bookshelf'] && detectedKeywords['bookshelf'].length > 0;\n" +
                            "            var hasRead = detectedKeywords['read'] && detectedKeywords['read'].length > 0;\n" +
                            "            \n" +
                            "            var hasUpdate = detectedKeywords['update'] && detectedKeywords['update'].length > 0;\n" +
                            "            var hasContent = detectedKeywords['content'] && detectedKeywords['content'].length > 0;\n" +
                            "            var hasUpdateOrContent = hasUpdate || hasContent;  // 更新或正文\n" +
                            "            \n" +
                            "            console.log('类型4检查 - 作者:' + hasAuthor + ' 状态:' + hasState + ' 类别:' + hasCategory + ' 书架:' + hasBookshelf + ' 阅读:' + hasRead + ' 更新/正文:' + hasUpdateOrContent);\n" +
                            "            \n" +
                            "            // 如果所有类型4条件都满足，返回类型4\n" +
                            "            if (hasAuthor && hasState && hasCategory && hasBookshelf && hasRead && hasUpdateOrContent) {\n" +
                            "                console.log('判定为类型4（混合页）');\n" +
                            "                return TYPE_DETAIL_AND_CATALOG;\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 都不符合，返回未知\n" +
                            "            console.log('不符合类型2和类型4，判定为类型0（未知）');\n" +
                            "            return TYPE_UNKNOWN;\n" +
                            "            \n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in determinePageType: ' + safeLogValue(e));\n" +
                            "            return TYPE_UNKNOWN;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 根据关键词提取对应的值\n" +
                            "     * 规则: 在关键词所在的文本或相邻元素中提取值\n" +
                            "     */\n" +
                            "    function extractValueByKeyword(keywordType) {\n" +
                            "        try {\n" +
                            "            if (!detectedKeywords[keywordType] || detectedKeywords[keywordType].length === 0) {\n" +
                            "                return null;\n" +
                            "            }\n" +
                            "            \n" +
                            "            var matches = detectedKeywords[keywordType];\n" +
                            "            \n" +
                            "            for (var i = 0; i < matches.length; i++) {\n" +
                            "                try {\n" +
                            "                    var match = matches[i];\n" +
                            "                    var text = match.text || '';\n" +
                            "                    var node = match.node;\n" +
                            "                    var keyword = match.keyword;\n" +
                            "                    \n" +
                            "                    // 规则1: 检查文本中是否包含冒号分隔符\n" +
                            "                    if (text.indexOf(':') !== -1 || text.indexOf('：') !== -1) {\n" +
                            "                        var regex = new RegExp(keyword + '[:：]\\\\s*(.+)');\n" +
                            "                        var textMatch = text.match(regex);\n" +
                            "                        if (textMatch && textMatch[1]) {\n" +
                            "                            return textMatch[1].trim();\n" +
                            "                        }\n" +
                            "                        // 通用冒号匹配\n" +
                            "                        var colonMatch = text.match(/[:：]\\\\s*(.+)/);\n" +
                            "                        if (colonMatch && colonMatch[1]) {\n" +
                            "                            return colonMatch[1].trim();\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    \n" +
                            "                    // 规则2: 检查同级元素\n" +
                            "                    var parent = node && node.parentElement;\n" +
                            "                    if (parent) {\n" +
                            "                        var siblings = parent.childNodes;\n" +
                            "                        for (var j = 0; j < siblings.length; j++) {\n" +
                            "                            var sibling = siblings[j];\n" +
                            "                            if (sibling !== node && sibling.nodeType === Node.TEXT_NODE) {\n" +
                            "                                var siblingText = sibling.textContent ? sibling.textContent.trim() : '';\n" +
                            "                                if (siblingText && siblingText.indexOf(keyword) === -1 && siblingText.length > 1) {\n" +
                            "                                    return siblingText;\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        \n" +
                            "                        // 规则3: 检查父元素的子元素(如span标签)\n" +
                            "                        var children = parent.children;\n" +
                            "                        for (var j = 0; j < children.length; j++) {\n" +
                            "                            var child = children[j];\n" +
                            "                            var childText = child.textContent ? child.textContent.trim() : '';\n" +
                            "                            if (childText && childText.indexOf(keyword) === -1 && childText.length > 1) {\n" +
                            "                                return childText;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    \n" +
                            "                    // 规则4: 检查相邻的下一个元素\n" +
                            "                    var nextElement = node && node.nextElementSibling;\n" +
                            "                    if (nextElement) {\n" +
                            "                        var nextText = nextElement.textContent ? nextElement.textContent.trim() : '';\n" +
                            "                        if (nextText && nextText.indexOf(keyword) === -1 && nextText.length > 1) {\n" +
                            "                            return nextText;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    \n" +
                            "                    // 规则5: 检查相邻的上一个元素\n" +
                            "                    var prevElement = node && node.previousElementSibling;\n" +
                            "                    if (prevElement) {\n" +
                            "                        var prevText = prevElement.textContent ? prevElement.textContent.trim() : '';\n" +
                            "                        if (prevText && prevText.indexOf(keyword) === -1 && prevText.length > 1) {\n" +
                            "                            return prevText;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    console.warn('Error extracting value from match: ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractValueByKeyword: ' + safeLogValue(e));\n" +
                            "        }\n" +
                            "        \n" +
                            "        return null;\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取图片URL(封面)\n" +
                            "     */\n" +
                            "    function extractImageByKeyword(keywordType) {\n" +
                            "        try {\n" +
                            "            if (!detectedKeywords[keywordType] || detectedKeywords[keywordType].length === 0) {\n" +
                            "                return null;\n" +
                            "            }\n" +
                            "            \n" +
                            "            var matches = detectedKeywords[keywordType];\n" +
                            "            \n" +
                            "            for (var i = 0; i < matches.length; i++) {\n" +
                            "                try {\n" +
                            "                    var match = matches[i];\n" +
                            "                    var node = match.node;\n" +
                            "                    \n" +
                            "                    // 检查父元素或相邻元素中的图片\n" +
                            "                    var parent = node && node.parentElement;\n" +
                            "                    if (parent) {\n" +
                            "                        // 查找父元素中的img\n" +
                            "                        var img = parent.querySelector('img');\n" +
                            "                        if (img && img.src) {\n" +
                            "                            return img.src;\n" +
                            "                        }\n" +
                            "                        \n" +
                            "                        // 查找相邻元素中的img\n" +
                            "                        var siblings = parent.children;\n" +
                            "                        for (var j = 0; j < siblings.length; j++) {\n" +
                            "                            var sibling = siblings[j];\n" +
                            "                            var img = sibling.querySelector('img');\n" +
                            "                            if (img && img.src) {\n" +
                            "                                return img.src;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    console.warn('Error extracting image: ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractImageByKeyword: ' + safeLogValue(e));\n" +
                            "        }\n" +
                            "        \n" +
                            "        return null;\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取链接(下一章/上一章/目录)\n" +
                            "     */\n" +
                            "    function extractLinkByKeyword(keywordType) {\n" +
                            "        try {\n" +
                            "            if (!detectedKeywords[keywordType] || detectedKeywords[keywordType].length === 0) {\n" +
                            "                return null;\n" +
                            "            }\n" +
                            "            \n" +
                            "            var matches = detectedKeywords[keywordType];\n" +
                            "            \n" +
                            "            for (var i = 0; i < matches.length; i++) {\n" +
                            "                try {\n" +
                            "                    var match = matches[i];\n" +
                            "                    var node = match.node;\n" +
                            "                    \n" +
                            "                    // 检查父元素是否是a标签\n" +
                            "                    var parent = node && node.parentElement;\n" +
                            "                    if (parent && parent.tagName === 'A' && parent.href) {\n" +
                            "                        return parent.href;\n" +
                            "                    }\n" +
                            "                    \n" +
                            "                    // 检查相邻的a标签\n" +
                            "                    if (parent) {\n" +
                            "                        var links = parent.querySelectorAll('a[href]');\n" +
                            "                        for (var j = 0; j < links.length; j++) {\n" +
                            "                            var linkText = links[j].textContent ? links[j].textContent.trim() : '';\n" +
                            "                            // 检查是否包含匹配的关键词\n" +
                            "                            if (linkText.indexOf(match.keyword) !== -1 || linkText.length < 20) {\n" +
                            "                                return links[j].href;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    console.warn('Error extracting link: ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractLinkByKeyword: ' + safeLogValue(e));\n" +
                            "        }\n" +
                            "        \n" +
                            "        return null;\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取章节列表(目录)\n" +
                            "     */\n" +
                            "    function extractChapterList() {\n" +
                            "        try {\n" +
                            "            var chapters = [];\n" +
                            "            \n" +
                            "            // 方法1: 查找包含\"章\"关键词的链接\n" +
                            "            var allLinks = document.querySelectorAll('a[href]');\n" +
                            "            if (allLinks && allLinks.length > 0) {\n" +
                            "                for (var i = 0; i < allLinks.length; i++) {\n" +
                            "                    try {\n" +
                            "                        var link = allLinks[i];\n" +
                            "                        var text = link.textContent ? link.textContent.trim() : '';\n" +
                            "                        \n" +
                            "                        // 检查是否包含\"章\"字\n" +
                            "                        if (text.indexOf('章') !== -1 || text.indexOf('Chapter') !== -1 || text.indexOf('节') !== -1) {\n" +
                            "                            // 过滤掉导航链接\n" +
                            "                            if (text.length > 1 && text.length < 100) {\n" +
                            "                                chapters.push({\n" +
                            "                                    title: text,\n" +
                            "                                    url: link.href\n" +
                            "                                });\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    } catch (e) {\n" +
                            "                        console.warn('Error processing link: ' + safeLogValue(e));\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 如果方法1没有找到,使用方法2: 查找常见的章节列表结构\n" +
                            "            if (chapters.length === 0) {\n" +
                            "                var listSelectors = [\n" +
                            "                    '.chapter-list a', '.catalog-list a', '.directory-list a',\n" +
                            "                    '.chapter-list li', '.catalog-list li', '.directory-list li'\n" +
                            "                ];\n" +
                            "                \n" +
                            "                for (var i = 0; i < listSelectors.length; i++) {\n" +
                            "                    try {\n" +
                            "                        var elements = document.querySelectorAll(listSelectors[i]);\n" +
                            "                        if (elements && elements.length > 0) {\n" +
                            "                            if (elements[0].tagName === 'A') {\n" +
                            "                                for (var j = 0; j < elements.length; j++) {\n" +
                            "                                    var title = elements[j].textContent ? elements[j].textContent.trim() : '';\n" +
                            "                                    if (title && title.length > 0) {\n" +
                            "                                        chapters.push({\n" +
                            "                                            title: title,\n" +
                            "                                            url: elements[j].href\n" +
                            "                                        });\n" +
                            "                                    }\n" +
                            "                                }\n" +
                            "                            } else if (elements[0].tagName === 'LI') {\n" +
                            "                                for (var j = 0; j < elements.length; j++) {\n" +
                            "                                    var li = elements[j];\n" +
                            "                                    var link = li.querySelector('a');\n" +
                            "                                    if (link) {\n" +
                            "                                        var title = link.textContent ? link.textContent.trim() : '';\n" +
                            "                                        if (title && title.length > 0) {\n" +
                            "                                            chapters.push({\n" +
                            "                                                title: title,\n" +
                            "                                                url: link.href\n" +
                            "                                            });\n" +
                            "                                        }\n" +
                            "                                    }\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            \n" +
                            "                            if (chapters.length > 0) {\n" +
                            "                                break;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    } catch (e) {\n" +
                            "                        console.warn('Error processing selector: ' + safeLogValue(e));\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            return chapters.length > 0 ? chapters : null;\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractChapterList: ' + safeLogValue(e));\n" +
                            "            return null;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 判断文本行是否应该被过滤\n" +
                            "     * @param {string} text - 待检查的文本\n" +
                            "     * @returns {boolean} - 如果包含过滤词则返回true\n" +
                            "     */\n" +
                            "    function shouldFilterLine(text) {\n" +
                            "        var filterKeywords = ['笔趣阁', '更新快', '无弹窗','点此举报','章节错误','https://'];\n" +
                            "        for (var i = 0; i < filterKeywords.length; i++) {\n" +
                            "            if (text.indexOf(filterKeywords[i]) !== -1) {\n" +
                            "                return true;\n" +
                            "            }\n" +
                            "        }\n" +
                            "        return false;\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 从元素中提取br标签之间的文本内容\n" +
                            "     */\n" +
                            "    function extractTextFromBr(element) {\n" +
                            "        try {\n" +
                            "            if (!element) {\n" +
                            "                return null;\n" +
                            "            }\n" +
                            "            \n" +
                            "            var contentParts = [];\n" +
                            "            var currentText = '';\n" +
                            "            \n" +
                            "            function traverseNodes(node) {\n" +
                            "                // 检查是否在无关区域内\n" +
                            "                var isExcludedArea = false;\n" +
                            "                var parent = node.parentElement;\n" +
                            "                while (parent && parent !== element) {\n" +
                            "                    var tagName = parent.tagName ? parent.tagName.toLowerCase() : '';\n" +
                            "                    if (tagName === 'footer' || tagName === 'header' || tagName === 'nav' || tagName === 'aside') {\n" +
                            "                        isExcludedArea = true;\n" +
                            "                        break;\n" +
                            "                    }\n" +
                            "                    parent = parent.parentElement;\n" +
                            "                }\n" +
                            "                \n" +
                            "                if (isExcludedArea) {\n" +
                            "                    return;\n" +
                            "                }\n" +
                            "                \n" +
                            "                if (node.nodeType === Node.TEXT_NODE) {\n" +
                            "                    var text = node.textContent ? node.textContent.trim() : '';\n" +
                            "                    if (text.length > 0) {\n" +
                            "                        currentText += text;\n" +
                            "                    }\n" +
                            "                } else if (node.nodeType === Node.ELEMENT_NODE && node.tagName.toLowerCase() === 'br') {\n" +
                            "                    if (currentText.length > 2 && !shouldFilterLine(currentText)) {\n" +
                            "                        contentParts.push(currentText);\n" +
                            "                    }\n" +
                            "                    currentText = '';\n" +
                            "                } else if (node.nodeType === Node.ELEMENT_NODE) {\n" +
                            "                    var children = node.childNodes;\n" +
                            "                    for (var i = 0; i < children.length; i++) {\n" +
                            "                        traverseNodes(children[i]);\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            var children = element.childNodes;\n" +
                            "            for (var i = 0; i < children.length; i++) {\n" +
                            "                traverseNodes(children[i]);\n" +
                            "            }\n" +
                            "            \n" +
                            "            if (currentText.length > 2 && !shouldFilterLine(currentText)) {\n" +
                            "                contentParts.push(currentText);\n" +
                            "            }\n" +
                            "            \n" +
                            "            var content = contentParts.join('\\n');\n" +
                            "            return content.length > 0 ? content : null;\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractTextFromBr: ' + safeLogValue(e));\n" +
                            "            return null;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取正文内容 - 只在指定的id或class容器内提取p或br标签\n" +
                            "     */\n" +
                            "    function extractContent() {\n" +
                            "        try {\n" +
                            "            // 基础名称数组（不包含前缀）\n" +
                            "            var contentNames = [\n" +
                            "                'chapter-content', 'chaptercontent', 'chapter',\n" +
                            "                'content', 'article', 'article-content', 'read-content', 'book-content',\n" +
                            "                'novel-content', 'txt', 'text-content'\n" +
                            "            ];\n" +
                            "            \n" +
                            "            // 第一步：使用id选择器（拼接#前缀）\n" +
                            "            for (var i = 0; i < contentNames.length; i++) {\n" +
                            "                try {\n" +
                            "                    var idSelector = '#' + contentNames[i];\n" +
                            "                    var element = document.querySelector(idSelector);\n" +
                            "                    if (element) {\n" +
                            "                        // 在容器内查找所有p标签\n" +
                            "                        var pTags = element.querySelectorAll('p');\n" +
                            "                        if (pTags && pTags.length > 0) {\n" +
                            "                            var contentParts = [];\n" +
                            "                            \n" +
                            "                            for (var j = 0; j < pTags.length; j++) {\n" +
                            "                                try {\n" +
                            "                                    var p = pTags[j];\n" +
                            "                                    // 只获取不带class和id属性的简单p标签\n" +
                            "                                    var hasClass = p.hasAttribute('class') && p.getAttribute('class').trim() !== '';\n" +
                            "                                    var hasId = p.hasAttribute('id') && p.getAttribute('id').trim() !== '';\n" +
                            "                                    \n" +
                            "                                    // 检查p标签是否在无关区域（footer、header、nav、aside等）内\n" +
                            "                                    var isExcludedArea = false;\n" +
                            "                                    var parent = p.parentElement;\n" +
                            "                                    while (parent && parent !== element) {\n" +
                            "                                        var tagName = parent.tagName ? parent.tagName.toLowerCase() : '';\n" +
                            "                                        var className = parent.className ? parent.className.trim() : '';\n" +
                            "                                        \n" +
                            "                                        // 检查标签名\n" +
                            "                                        if (tagName === 'footer' || tagName === 'header' || tagName === 'nav' || tagName === 'aside') {\n" +
                            "                                            isExcludedArea = true;\n" +
                            "                                            break;\n" +
                            "                                        }\n" +
                            "                                        \n" +
                            "                                        // 检查class是否包含无关区域的关键词\n" +
                            "                                        if (className) {\n" +
                            "                                            if (className.indexOf('header') !== -1 || className.indexOf('footer') !== -1 || \n" +
                            "                                                className.indexOf('nav') !== -1 || className.indexOf('aside') !== -1) {\n" +
                            "                                                isExcludedArea = true;\n" +
                            "                                                break;\n" +
                            "                                            }\n" +
                            "                                        }\n" +
                            "                                        \n" +
                            "                                        parent = parent.parentElement;\n" +
                            "                                    }\n" +
                            "                                    \n" +
                            "                                    if (!hasClass && !hasId && !isExcludedArea) {\n" +
                            "                                        var text = p.textContent ? p.textContent.trim() : '';\n" +
                            "                                        // 过滤掉太短的段落和包含特定关键词的段落\n" +
                            "                                        if (text.length > 2 && !shouldFilterLine(text)) {\n" +
                            "                                            contentParts.push(text);\n" +
                            "                                        }\n" +
                            "                                    }\n" +
                            "                                } catch (e) {\n" +
                            "                                    console.warn('Error processing p tag: ' + safeLogValue(e));\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            \n" +
                            "                            // 将所有符合条件的p标签内容拼接\n" +
                            "                            var content = contentParts.join('\\n');\n" +
                            "                            if (content.length > 100) {\n" +
                            "                                console.log('从id容器 ' + idSelector + ' 中提取到内容，长度: ' + content.length);\n" +
                            "                                return content;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        // 如果p标签没有提取到内容，尝试提取br标签之间的文本\n" +
                            "                        var brContent = extractTextFromBr(element);\n" +
                            "                        if (brContent && brContent.length > 100) {\n" +
                            "                            console.log('从id容器 ' + idSelector + ' 的br标签中提取到内容，长度: ' + brContent.length);\n" +
                            "                            return brContent;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    console.warn('Error with id selector ' + idSelector + ': ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 第二步：使用class选择器（拼接.前缀）\n" +
                            "            for (var i = 0; i < contentNames.length; i++) {\n" +
                            "                try {\n" +
                            "                    var classSelector = '.' + contentNames[i];\n" +
                            "                    var element = document.querySelector(classSelector);\n" +
                            "                    if (element) {\n" +
                            "                        // 在容器内查找所有p标签\n" +
                            "                        var pTags = element.querySelectorAll('p');\n" +
                            "                        if (pTags && pTags.length > 0) {\n" +
                            "                            var contentParts = [];\n" +
                            "                            \n" +
                            "                            for (var j = 0; j < pTags.length; j++) {\n" +
                            "                                try {\n" +
                            "                                    var p = pTags[j];\n" +
                            "                                    // 只获取不带class和id属性的简单p标签\n" +
                            "                                    var hasClass = p.hasAttribute('class') && p.getAttribute('class').trim() !== '';\n" +
                            "                                    var hasId = p.hasAttribute('id') && p.getAttribute('id').trim() !== '';\n" +
                            "                                    \n" +
                            "                                    // 检查p标签是否在无关区域（footer、header、nav、aside等）内\n" +
                            "                                    var isExcludedArea = false;\n" +
                            "                                    var parent = p.parentElement;\n" +
                            "                                    while (parent && parent !== element) {\n" +
                            "                                        var tagName = parent.tagName ? parent.tagName.toLowerCase() : '';\n" +
                            "                                        var className = parent.className ? parent.className.trim() : '';\n" +
                            "                                        \n" +
                            "                                        // 检查标签名\n" +
                            "                                        if (tagName === 'footer' || tagName === 'header' || tagName === 'nav' || tagName === 'aside') {\n" +
                            "                                            isExcludedArea = true;\n" +
                            "                                            break;\n" +
                            "                                        }\n" +
                            "                                        \n" +
                            "                                        // 检查class是否包含无关区域的关键词\n" +
                            "                                        if (className) {\n" +
                            "                                            if (className.indexOf('header') !== -1 || className.indexOf('footer') !== -1 || \n" +
                            "                                                className.indexOf('nav') !== -1 || className.indexOf('aside') !== -1) {\n" +
                            "                                                isExcludedArea = true;\n" +
                            "                                                break;\n" +
                            "                                            }\n" +
                            "                                        }\n" +
                            "                                        \n" +
                            "                                        parent = parent.parentElement;\n" +
                            "                                    }\n" +
                            "                                    \n" +
                            "                                    if (!hasClass && !hasId && !isExcludedArea) {\n" +
                            "                                        var text = p.textContent ? p.textContent.trim() : '';\n" +
                            "                                        // 过滤掉太短的段落和包含特定关键词的段落\n" +
                            "                                        if (text.length > 2 && !shouldFilterLine(text)) {\n" +
                            "                                            contentParts.push(text);\n" +
                            "                                        }\n" +
                            "                                    }\n" +
                            "                                } catch (e) {\n" +
                            "                                    console.warn('Error processing p tag: ' + safeLogValue(e));\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            \n" +
                            "                            // 将所有符合条件的p标签内容拼接\n" +
                            "                            var content = contentParts.join('\\n');\n" +
                            "                            if (content.length > 100) {\n" +
                            "                                console.log('从class容器 ' + classSelector + ' 中提取到内容，长度: ' + content.length);\n" +
                            "                                return content;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        // 如果p标签没有提取到内容，尝试提取br标签之间的文本\n" +
                            "                        var brContent = extractTextFromBr(element);\n" +
                            "                        if (brContent && brContent.length > 100) {\n" +
                            "                            console.log('从class容器 ' + classSelector + ' 的br标签中提取到内容，长度: ' + brContent.length);\n" +
                            "                            return brContent;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                } catch (e) {\n" +
                            "                    console.warn('Error with class selector ' + classSelector + ': ' + safeLogValue(e));\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 第三步：备用方案 - 查询所有p标签，找同级p/br数量最多的父元素\n" +
                            "            try {\n" +
                            "                var allPTags = document.querySelectorAll('p');\n" +
                            "                var parentList = [];\n" +
                            "                \n" +
                            "                for (var i = 0; i < allPTags.length; i++) {\n" +
                            "                    try {\n" +
                            "                        var p = allPTags[i];\n" +
                            "                        var parent = p.parentElement;\n" +
                            "                        if (!parent) continue;\n" +
                            "                        \n" +
                            "                        // 跳过在无关区域内的标签\n" +
                            "                        var isExcludedArea = false;\n" +
                            "                        var parentCheck = parent;\n" +
                            "                        while (parentCheck) {\n" +
                            "                            var checkTagName = parentCheck.tagName ? parentCheck.tagName.toLowerCase() : '';\n" +
                            "                            var checkClassName = parentCheck.className ? parentCheck.className.trim() : '';\n" +
                            "                            \n" +
                            "                            if (checkTagName === 'footer' || checkTagName === 'header' || \n" +
                            "                                checkTagName === 'nav' || checkTagName === 'aside' ||\n" +
                            "                                checkTagName === 'script' || checkTagName === 'style') {\n" +
                            "                                isExcludedArea = true;\n" +
                            "                                break;\n" +
                            "                            }\n" +
                            "                            \n" +
                            "                            if (checkClassName) {\n" +
                            "                                if (checkClassName.indexOf('header') !== -1 || \n" +
                            "                                    checkClassName.indexOf('footer') !== -1 || \n" +
                            "                                    checkClassName.indexOf('nav') !== -1 || \n" +
                            "                                    checkClassName.indexOf('aside') !== -1 ||\n" +
                            "                                    checkClassName.indexOf('comment') !== -1 ||\n" +
                            "                                    checkClassName.indexOf('advertisement') !== -1) {\n" +
                            "                                    isExcludedArea = true;\n" +
                            "                                    break;\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            \n" +
                            "                            parentCheck = parentCheck.parentElement;\n" +
                            "                        }\n" +
                            "                        \n" +
                            "                        if (isExcludedArea) continue;\n" +
                            "                        \n" +
                            "                        // 检查是否已记录该父元素\n" +
                            "                        var found = false;\n" +
                            "                        for (var j = 0; j < parentList.length; j++) {\n" +
                            "                            if (parentList[j].element === parent) {\n" +
                            "                                found = true;\n" +
                            "                                break;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        \n" +
                            "                        if (!found) {\n" +
                            "                            // 统计该父元素的直接子p和br标签数量\n" +
                            "                            var tagCount = 0;\n" +
                            "                            var directChildren = parent.childNodes;\n" +
                            "                            for (var k = 0; k < directChildren.length; k++) {\n" +
                            "                                if (directChildren[k].nodeType === Node.ELEMENT_NODE) {\n" +
                            "                                    var childTagName = directChildren[k].tagName ? directChildren[k].tagName.toLowerCase() : '';\n" +
                            "                                    if (childTagName === 'p' || childTagName === 'br') {\n" +
                            "                                        tagCount++;\n" +
                            "                                    }\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            parentList.push({ element: parent, count: tagCount });\n" +
                            "                        }\n" +
                            "                    } catch (e) {\n" +
                            "                        console.warn('Error processing p tag: ' + safeLogValue(e));\n" +
                            "                    }\n" +
                            "                }\n" +
                            "                \n" +
                            "                // 找到拥有最多直接p/br子标签的父元素（大于3个）\n" +
                            "                var bestParent = null;\n" +
                            "                var maxTagCount = 0;\n" +
                            "                for (var i = 0; i < parentList.length; i++) {\n" +
                            "                    if (parentList[i].count > 3 && parentList[i].count > maxTagCount) {\n" +
                            "                        maxTagCount = parentList[i].count;\n" +
                            "                        bestParent = parentList[i].element;\n" +
                            "                    }\n" +
                            "                }\n" +
                            "                \n" +
                            "                // 如果找到合适的父元素，提取其所有p标签内容\n" +
                            "                if (bestParent) {\n" +
                            "                    var contentParts = [];\n" +
                            "                    var children = bestParent.childNodes;\n" +
                            "                    \n" +
                            "                    for (var k = 0; k < children.length; k++) {\n" +
                            "                        try {\n" +
                            "                            var node = children[k];\n" +
                            "                            \n" +
                            "                            if (node.nodeType === Node.ELEMENT_NODE) {\n" +
                            "                                var nodeTagName = node.tagName ? node.tagName.toLowerCase() : '';\n" +
                            "                                \n" +
                            "                                if (nodeTagName === 'p') {\n" +
                            "                                    // 提取p标签内容\n" +
                            "                                    var hasClass = node.hasAttribute('class') && node.getAttribute('class').trim() !== '';\n" +
                            "                                    var hasId = node.hasAttribute('id') && node.getAttribute('id').trim() !== '';\n" +
                            "                                    \n" +
                            "                                    if (!hasClass && !hasId) {\n" +
                            "                                        var pText = node.textContent ? node.textContent.trim() : '';\n" +
                            "                                        if (pText.length > 2 && !shouldFilterLine(pText)) {\n" +
                            "                                            contentParts.push(pText);\n" +
                            "                                        }\n" +
                            "                                    }\n" +
                            "                                } else if (nodeTagName === 'br') {\n" +
                            "                                    continue;\n" +
                            "                                }\n" +
                            "                            } else if (node.nodeType === Node.TEXT_NODE) {\n" +
                            "                                var textContent = node.textContent ? node.textContent.trim() : '';\n" +
                            "                                if (textContent.length > 2 && !shouldFilterLine(textContent)) {\n" +
                            "                                    contentParts.push(textContent);\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                        } catch (e) {\n" +
                            "                            console.warn('Error processing node: ' + safeLogValue(e));\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    \n" +
                            "                    if (contentParts.length === 0) {\n" +
                            "                        var brContent = extractTextFromBr(bestParent);\n" +
                            "                        if (brContent && brContent.length > 100) {\n" +
                            "                            console.log('从备用父元素的br标签中提取到内容，长度: ' + brContent.length);\n" +
                            "                            return brContent;\n" +
                            "                        }\n" +
                            "                    } else {\n" +
                            "                        var finalContent = contentParts.join('\\n');\n" +
                            "                        if (finalContent.length > 100) {\n" +
                            "                            console.log('从备用父元素中提取到内容，p/br标签数量: ' + maxTagCount + '，长度: ' + finalContent.length);\n" +
                            "                            return finalContent;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            } catch (e) {\n" +
                            "                console.error('Error in fallback content extraction: ' + safeLogValue(e));\n" +
                            "            }\n" +
                            "            \n" +
                            "            // 如果没有找到任何内容，返回null\n" +
                            "            return null;\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractContent: ' + safeLogValue(e));\n" +
                            "            return null;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取章节标题 - 优先从title提取，再从meta标签提取\n" +
                            "     */\n" +
                            "    function extractChapterTitle() {\n" +
                            "        try {\n" +
                            "            // ===== 第一步：优先从 document.title 提取 =====\n" +
                            "            if (document.title) {\n" +
                            "                var pageTitle = document.title.trim();\n" +
                            "                if (pageTitle.length > 0) {\n" +
                            "                    // 按常见分隔符分割\n" +
                            "                    var separators = [/[\\s_\\-—|,\\，]+/, /[(（].+?[)）]/];\n" +
                            "                    var parts = [pageTitle];\n" +
                            "                    for (var si = 0; si < separators.length; si++) {\n" +
                            "                        var newParts = [];\n" +
                            "                        for (var pi = 0; pi < parts.length; pi++) {\n" +
                            "                            var split = parts[pi].split(separators[si]);\n" +
                            "                            for (var k = 0; k < split.length; k++) {\n" +
                            "                                if (split[k].trim()) newParts.push(split[k].trim());\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                        parts = newParts;\n" +
                            "                    }\n" +
                            "\n" +
                            "                    // 查找包含\"章\"字的段落\n" +
                            "                    for (var i = 0; i < parts.length; i++) {\n" +
                            "                        var part = parts[i];\n" +
                            "                        if (part.length > 1 && part.indexOf('章') !== -1) {\n" +
                            "                            console.log('从title中找到包含章字的段落:' + part);\n" +
                            "                            if (part.charAt(part.length - 1) === '章' && i + 1 < parts.length) {\n" +
                            "                                var nextPart = parts[i + 1];\n" +
                            "                                if (nextPart.length > 0 && nextPart.length < 50) {\n" +
                            "                                    console.log('拼接下一段:' + nextPart);\n" +
                            "                                    return part + nextPart;\n" +
                            "                                }\n" +
                            "                            }\n" +
                            "                            return part;\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    // 没找到\"章\"字，只有一个分块且长度合理，直接使用\n" +
                            "                    if (parts.length === 1 && parts[0].length > 1 && parts[0].length < 200) {\n" +
                            "                        console.log('使用完整title:' + parts[0]);\n" +
                            "                        return parts[0];\n" +
                            "                    }\n" +
                            "                    // 多个分块，使用最长的有意义段落\n" +
                            "                    var longestPart = '';\n" +
                            "                    for (var i = 0; i < parts.length; i++) {\n" +
                            "                        if (parts[i].length > longestPart.length && parts[i].length > 2 && parts[i].length < 200) {\n" +
                            "                            longestPart = parts[i];\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                    if (longestPart) {\n" +
                            "                        console.log('使用title中最长段落:' + longestPart);\n" +
                            "                        return longestPart;\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "\n" +
                            "            // ===== 第二步：从 meta 标签中查找含\"章\"字的内容 =====\n" +
                            "            var metaTags = document.querySelectorAll('meta[name], meta[property]');\n" +
                            "            for (var i = 0; i < metaTags.length; i++) {\n" +
                            "                var meta = metaTags[i];\n" +
                            "                var content = meta.getAttribute('content');\n" +
                            "                if (content) {\n" +
                            "                    content = content.trim();\n" +
                            "                    if (content.indexOf('章') !== -1 && content.length > 1 && content.length < 200) {\n" +
                            "                        // 尝试从 content 中提取含\"章\"字的片段\n" +
                            "                        var separators = /[\\s_\\-—|,\\，、;；]+/;\n" +
                            "                        var metaParts = content.split(separators);\n" +
                            "                        for (var j = 0; j < metaParts.length; j++) {\n" +
                            "                            var mp = metaParts[j].trim();\n" +
                            "                            if (mp.length > 1 && mp.indexOf('章') !== -1) {\n" +
                            "                                console.log('从meta标签中找到含章字内容:' + mp);\n" +
                            "                                if (mp.charAt(mp.length - 1) === '章' && j + 1 < metaParts.length) {\n" +
                            "                                    var nextMp = metaParts[j + 1].trim();\n" +
                            "                                    if (nextMp.length > 0 && nextMp.length < 50) {\n" +
                            "                                        return mp + nextMp;\n" +
                            "                                    }\n" +
                            "                                }\n" +
                            "                                return mp;\n" +
                            "                            }\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "\n" +
                            "            // ===== 第三步：兜底，使用 document.title 原始值 =====\n" +
                            "            if (document.title && document.title.trim().length > 0) {\n" +
                            "                console.log('兜底使用完整title:' + document.title.trim());\n" +
                            "                return document.title.trim();\n" +
                            "            }\n" +
                            "\n" +
                            "            return null;\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractChapterTitle: ' + safeLogValue(e));\n" +
                            "            return null;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取状态值(连载/完结)\n" +
                            "     */\n" +
                            "    function extractStateValue() {\n" +
                            "        try {\n" +
                            "            if (!detectedKeywords['state']) {\n" +
                            "                return '0';\n" +
                            "            }\n" +
                            "            \n" +
                            "            for (var i = 0; i < detectedKeywords['state'].length; i++) {\n" +
                            "                var text = detectedKeywords['state'][i].text || '';\n" +
                            "                \n" +
                            "                if (text.indexOf('连载') !== -1 || text.indexOf('更新中') !== -1) {\n" +
                            "                    return '1';\n" +
                            "                }\n" +
                            "                if (text.indexOf('完结') !== -1 || text.indexOf('已完结') !== -1) {\n" +
                            "                    return '2';\n" +
                            "                }\n" +
                            "            }\n" +
                            "            \n" +
                            "            return '0';\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractStateValue: ' + safeLogValue(e));\n" +
                            "            return '0';\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 提取下一页目录链接\n" +
                            "     */\n" +
                            "    function extractNextPageUrl() {\n" +
                            "        try {\n" +
                            "            var allLinks = document.querySelectorAll('a[href]');\n" +
                            "            if (allLinks && allLinks.length > 0) {\n" +
                            "                for (var i = 0; i < allLinks.length; i++) {\n" +
                            "                    try {\n" +
                            "                        var text = allLinks[i].textContent ? allLinks[i].textContent.trim() : '';\n" +
                            "                        if (text.indexOf('下一页') !== -1 || text.indexOf('下页') !== -1 ||\n" +
                            "                            text.indexOf('Next') !== -1 || text.indexOf('More') !== -1) {\n" +
                            "                            return allLinks[i].href;\n" +
                            "                        }\n" +
                            "                    } catch (e) {\n" +
                            "                        console.warn('Error checking link for next page: ' + safeLogValue(e));\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "            return null;\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in extractNextPageUrl: ' + safeLogValue(e));\n" +
                            "            return null;\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 构建详情页模型\n" +
                            "     */\n" +
                            "    function buildDetailModel() {\n" +
                            "        try {\n" +
                            "            var chapterList = extractChapterList();\n" +
                            "            var hasCatalog = chapterList && chapterList.length > 0;\n" +
                            "            \n" +
                            "            return {\n" +
                            "                bookName: extractValueByKeyword('bookName') || '',\n" +
                            "                author: extractValueByKeyword('author') || '',\n" +
                            "                state: extractStateValue(),\n" +
                            "                category: extractValueByKeyword('category') || '',\n" +
                            "                time: extractValueByKeyword('time') || '',\n" +
                            "                recentUpdate: extractValueByKeyword('recentUpdate') || '',\n" +
                            "                description: extractValueByKeyword('description') || '',\n" +
                            "                cover: extractImageByKeyword('cover') || '',\n" +
                            "                isNextPage: hasCatalog && extractNextPageUrl() !== null,\n" +
                            "                currentPageList: hasCatalog ? chapterList : [],\n" +
                            "                nextPageUrl: hasCatalog ? extractNextPageUrl() : null,\n" +
                            "                isSegment: false,\n" +
                            "                segmentCount: 50,\n" +
                            "                segmentList: [],\n" +
                            "                catalogAllList: hasCatalog ? chapterList : []\n" +
                            "            };\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in buildDetailModel: ' + safeLogValue(e));\n" +
                            "            return {\n" +
                            "                bookName: '',\n" +
                            "                author: '',\n" +
                            "                state: '0',\n" +
                            "                category: '',\n" +
                            "                time: '',\n" +
                            "                recentUpdate: '',\n" +
                            "                description: '',\n" +
                            "                cover: '',\n" +
                            "                isNextPage: false,\n" +
                            "                currentPageList: [],\n" +
                            "                nextPageUrl: null,\n" +
                            "                isSegment: false,\n" +
                            "                segmentCount: 50,\n" +
                            "                segmentList: [],\n" +
                            "                catalogAllList: []\n" +
                            "            };\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 构建正文页模型\n" +
                            "     */\n" +
                            "    function buildTextModel() {\n" +
                            "        try {\n" +
                            "            return {\n" +
                            "                currentTitle: extractChapterTitle() || '',\n" +
                            "                currentUrl: window.location.href || '',\n" +
                            "                content: extractContent() || '',\n" +
                            "                nextUrl: extractLinkByKeyword('nextChapter') || extractLinkByKeyword('nextPage') || '',\n" +
                            "                prevUrl: extractLinkByKeyword('prevChapter') || extractLinkByKeyword('prevPage') || '',\n" +
                            "                detailUrl: extractLinkByKeyword('catalog') || ''\n" +
                            "            };\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in buildTextModel: ' + safeLogValue(e));\n" +
                            "            return {\n" +
                            "                currentTitle: '',\n" +
                            "                currentUrl: window.location.href || '',\n" +
                            "                content: '',\n" +
                            "                nextUrl: '',\n" +
                            "                prevUrl: '',\n" +
                            "                detailUrl: ''\n" +
                            "            };\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 构建目录页模型\n" +
                            "     */\n" +
                            "    function buildCatalogModel() {\n" +
                            "        try {\n" +
                            "            var chapterList = extractChapterList();\n" +
                            "            \n" +
                            "            return {\n" +
                            "                isNextPage: extractNextPageUrl() !== null,\n" +
                            "                currentPageList: chapterList || [],\n" +
                            "                nextPageUrl: extractNextPageUrl()\n" +
                            "            };\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in buildCatalogModel: ' + safeLogValue(e));\n" +
                            "            return {\n" +
                            "                isNextPage: false,\n" +
                            "                currentPageList: [],\n" +
                            "                nextPageUrl: null\n" +
                            "            };\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    /**\n" +
                            "     * 主检测函数\n" +
                            "     */\n" +
                            "    function detect() {\n" +
                            "        try {\n" +
                            "            // 步骤1: 判断页面类型\n" +
                            "            var pageType = determinePageType();\n" +
                            "            \n" +
                            "            // 步骤2: 根据页面类型构建相应的数据模型\n" +
                            "            switch (pageType) {\n" +
                            "                case TYPE_CATALOG:\n" +
                            "                    result.type = TYPE_CATALOG;\n" +
                            "                    result.catalogModel = buildCatalogModel();\n" +
                            "                    break;\n" +
                            "                    \n" +
                            "                case TYPE_DETAIL_AND_CATALOG:\n" +
                            "                    result.type = TYPE_DETAIL_AND_CATALOG;\n" +
                            "                    result.detailModel = buildDetailModel();\n" +
                            "                    break;\n" +
                            "                    \n" +
                            "                case TYPE_TEXT:\n" +
                            "                    result.type = TYPE_TEXT;\n" +
                            "                    result.textModel = buildTextModel();\n" +
                            "                    break;\n" +
                            "                    \n" +
                            "                default:\n" +
                            "                    result.type = TYPE_UNKNOWN;\n" +
                            "                    break;\n" +
                            "            }\n" +
                            "            \n" +
                            "            return JSON.stringify(result);\n" +
                            "        } catch (e) {\n" +
                            "            console.error('Error in detect: ' + safeLogValue(e));\n" +
                            "            return JSON.stringify({\n" +
                            "                type: TYPE_UNKNOWN,\n" +
                            "                detailModel: null,\n" +
                            "                textModel: null,\n" +
                            "                catalogModel: null,\n" +
                            "                error: e.message\n" +
                            "            });\n" +
                            "        }\n" +
                            "    }\n" +
                            "    \n" +
                            "    // 执行检测并返回结果\n" +
                            "    return detect();\n" +
                            "    \n" +
                            "    } catch (e) {\n" +
                            "        // 外层异常捕获，确保总是返回字符串\n" +
                            "        console.error('Fatal error in ParseResultJsCode: ' + safeLogValue(e));\n" +
                            "        return JSON.stringify({\n" +
                            "            type: 0,\n" +
                            "            detailModel: null,\n" +
                            "            textModel: null,\n" +
                            "            catalogModel: null,\n" +
                            "            error: 'Fatal error: ' + e.message\n" +
                            "        });\n" +
                            "    }\n" +
                            "})();";

                    // ReaderModeCallback receives one JSON string with type 0, 2, 3 or 4. Type 3
                    // fills catalogModel with the chapter links and a next-page link. Type 4 fills
                    // detailModel: each value is taken from text after a colon, then from sibling
                    // or child text, and state is mapped to '1' or '2'. Type 2 fills textModel
                    // with a title taken from document.title or meta tags, the extracted content,
                    // and the next, previous and catalog links. The detector's error paths still
                    // return JSON, with type 0 and an error field.
                    pageHolder.webView.evaluateJavascript(jsPageTypeCode, new ReaderModeCallback(pageHolder));
                }

                // Keeps blob URLs and download names so blob downloads can be captured
                String blobHijackCode = "javascript:(function(){"
                        + "if(window.__xmBlobHijackInstalled){console.log('[BlobHijack] already installed');return;}"
                        + "window.__xmBlobHijackInstalled=true;"
                        + "window.__xmBlobUrlMap=window.__xmBlobUrlMap||{};"
                        + "window.__xmBlobMetaMap=window.__xmBlobMetaMap||{};"
                        + "console.log('[BlobHijack] install');"
                        + "var urlApi=window.URL||window.webkitURL;"
                        + "if(!urlApi||!urlApi.createObjectURL){console.log('[BlobHijack] URL.createObjectURL not found');return;}"
                        // Intercept createObjectURL
                        + "var originalCreate=urlApi.createObjectURL;"
                        + "urlApi.createObjectURL=function(blob){"
                        + "  var url=originalCreate.call(urlApi,blob);"
                        + "  try{"
                        + "    window.__xmBlobUrlMap[url]=blob;"
                        + "    console.log('[BlobHijack] cache: '+url+', size: '+(blob&&blob.size?blob.size:0));"
                        + "  }catch(e){"
                        + "    console.log('[BlobHijack] cache error: '+e.message);"
                        + "  }"
                        + "  return url;"
                        + "};"
                        // Keep revokeObjectURL
                        + "var originalRevoke=urlApi.revokeObjectURL;"
                        + "if(originalRevoke){"
                        + "  urlApi.revokeObjectURL=function(url){"
                        + "    try{"
                        + "      if(window.__xmBlobUrlMap[url]){"
                        + "        console.log('[BlobHijack] revoke keep cache: '+url);"
                        + "      }"
                        + "    }catch(e){}"
                        + "    return originalRevoke.call(urlApi,url);"
                        + "  };"
                        + "}"
                        // Intercept anchor click
                        + "var originalClick=HTMLAnchorElement&&HTMLAnchorElement.prototype&&HTMLAnchorElement.prototype.click;"
                        + "if(originalClick){"
                        + "  HTMLAnchorElement.prototype.click=function(){"
                        + "    try{"
                        + "      if(this.href&&this.href.indexOf('blob:')===0){"
                        + "        window.__xmBlobMetaMap[this.href]={fileName:this.download||'',type:this.type||''};"
                        + "        console.log('[BlobHijack] capture anchor meta: '+this.href+', fileName: '+(this.download||''));"
                        + "      }"
                        + "    }catch(e){console.log('[BlobHijack] anchor meta error: '+e.message);}"
                        + "    return originalClick.apply(this,arguments);"
                        + "  };"
                        + "}"
                        + "})();";
                // The leading "javascript:" is parsed as a statement label, so the function still
                // runs under evaluateJavascript. The tracker wraps URL.createObjectURL to remember
                // each blob under the url it returns. It wraps HTMLAnchorElement.prototype.click
                // to record the download name and type of blob: links. revokeObjectURL still
                // revokes, but the map entry is kept. A window flag turns a second injection into
                // a no-op. It is installed only at finish, so blobs created earlier are not
                // recorded, and it runs for whitelisted hosts too.
                pageHolder.webView.evaluateJavascript(blobHijackCode, null);
                return;
            }
            // For BrowserFragment owners the view's url becomes initialUrl. The DeferredAction
            // with tag 3 is posted to the container, so it runs on a later main-thread turn, after
            // this callback and the superclass handling have returned. A null container skips the
            // action entirely.
            default: {
                BrowserFragment fragmentHolder = (BrowserFragment) owner;
                // Update URL
                fragmentHolder.initialUrl = view.getUrl();

                View containerView = fragmentHolder.webContainer;
                if (containerView != null) {
                    containerView.post(new DeferredAction(3, fragmentHolder));
                }

                super.onPageFinished(view, url);
                // updateSlideState runs after the superclass call and after initialUrl has
                // changed, so it sees the finished page's url.
                fragmentHolder.updateSlideState();

                WebViewEdgeFeedbackLayout refreshLayout = fragmentHolder.edgeFeedbackLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
        }
    }

    /**
     * Only main-frame errors are acted on. A failing image, script or subframe leaves the cache
     * mode and the refresh indicator alone. A failed page load in kind 0 also restores the saved
     * cache mode, the same way onPageFinished does, so the change does not carry into the next
     * load.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                super.onReceivedError(view, request, error);
                // A null request is treated like a subresource error and ignored after the
                // superclass call.
                if (request != null && request.isForMainFrame()) {
                    if (pageHolder.cacheOverridden) {
                        pageHolder.webSettings.setCacheMode(pageHolder.savedCacheMode);
                        pageHolder.cacheOverridden = false;
                    }

                    WebViewEdgeFeedbackLayout edgeFeedbackLayout = pageHolder.edgeFeedbackLayout;
                    if (edgeFeedbackLayout != null) {
                        edgeFeedbackLayout.setRefreshing(false);
                    }
                }
                return;
            }
            default:
                super.onReceivedError(view, request, error);
                // The default kind has no cache state to restore; it only stops the refresh
                // animation when the main frame fails.
                if (request != null && request.isForMainFrame()) {
                    WebViewEdgeFeedbackLayout refreshLayout = ((BrowserFragment) owner).edgeFeedbackLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                return;
        }
    }

    /**
     * Returning false lets the WebView load the url itself; returning true means this client has
     * handled it. Kind 0 applies restricted-page rules, turns non-web schemes into app offers and
     * opens some main-frame navigations in a new page. The default kind loads web, file and
     * cid:frame urls in place and offers an app for every other url.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (clientKind) {
            case 0: {
                String url = request.getUrl().toString();
                WebPageFragment pageHolder = (WebPageFragment) owner;
                boolean shouldOverride;
                // When the page has an enabled rule and the view has no original url yet, the
                // current window is detached and the WebView loads the request normally. Every
                // check below is skipped on that path.
                if (WebPageFragment.hasEnabledRule(pageHolder, pageHolder.url)
                        && TextUtils.isEmpty(view.getOriginalUrl())) {
                    MultiWindowManager.getCurrentWindow().detach();
                    shouldOverride = super.shouldOverrideUrlLoading(view, request);
                } else {
                    // A restricted page may not navigate to another root domain unless the site allows it
                    boolean crossSiteBlocked = false;
                    if (WebPageFragment.hasEnabledRule(pageHolder, pageHolder.url)) {
                        String pageUrl = pageHolder.url;
                        try {
                            if (!pageUrl.equals(url)) {
                                String requestHost = AppUtils.getHostFromUrl(url);
                                if (!(SiteSettingsStore.database.siteSettingsDao().hasSite(requestHost)
                                        && SiteSettingsStore.database.siteSettingsDao().isCrossSiteAllowed(requestHost))) {
                                    String pageUrlWithScheme = !pageUrl.startsWith("http://")
                                            && !pageUrl.startsWith("https://")
                                            ? "http://".concat(pageUrl) : pageUrl;
                                    String pageHost = new URL(pageUrlWithScheme).getHost();
                                    String requestUrl = !url.startsWith("http://") && !url.startsWith("https://")
                                            ? "http://".concat(url) : url;
                                    String requestUrlHost = new URL(requestUrl).getHost();
                                    crossSiteBlocked = !DomainUtils.getRootDomain(pageHost)
                                            .equals(DomainUtils.getRootDomain(requestUrlHost));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A blocked navigation skips everything below and falls through to return
                    // true. The WebView then neither loads the url nor shows any tip.
                    if (!crossSiteBlocked) {
                        // Only file, http and https urls reach the site rules in the else branch
                        // below. cid:frame is the one other prefix that loads normally, after the
                        // window is detached. Everything else is turned into an intent.
                        if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://")) {
                            if (url.startsWith("cid:frame")) {
                                MultiWindowManager.getCurrentWindow().detach();
                                return super.shouldOverrideUrlLoading(view, request);
                            }
                            Intent intent;
                            if (url.startsWith("intent://")) {
                                try {
                                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    // A page may name an app, never one of its components.
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    intent = null;
                                }
                            } else if (url.contains("://") && !url.startsWith("http://") && !url.startsWith("https://")) {
                                intent = null;
                                try {
                                    Uri deepUri = Uri.parse(url);
                                    intent = new Intent(Intent.ACTION_VIEW, deepUri);
                                    intent.putExtra("original_url", url);
                                    if (url.startsWith("mqqopensdkapi://")) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    } else if (url.startsWith("weixin://")) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Urls without "://", such as "tel:123" or "sms:123", become plain
                                // ACTION_VIEW intents on the parsed uri.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            }
                            // Every intent gets an action, ACTION_VIEW when none was parsed, and
                            // the BROWSABLE category. Only activities that accept links from a
                            // browser can then match it.
                            if (intent != null) {
                                if (TextUtils.isEmpty(intent.getAction())) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                }
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Without an activity nothing is shown, but the method still
                                // returns true, so the url is not loaded either.
                                BaseMvpActivity activity = pageHolder.getActivity();
                                if (activity != null) {
                                    // The label shown in the tip comes from the first step that
                                    // yields a non-empty name. First the package of the activity
                                    // the intent resolves to. Then a package or component named in
                                    // the intent. Then a fixed table of package fragments and
                                    // scheme prefixes. Last, the R.string.kt text. resolveActivity
                                    // returns null when nothing matches, which leaves packageName
                                    // null and moves on to the next step.
                                    ComponentName resolvedComponent = intent.resolveActivity(activity.getPackageManager());
                                    String defaultAppName = activity.getResources().getString(R.string.kt);
                                    PackageManager packageManager = activity.getPackageManager();
                                    String packageName;
                                    if (resolvedComponent != null) {
                                        packageName = resolvedComponent.getPackageName();
                                    } else {
                                        packageName = null;
                                    }
                                    String appName;
                                    // A missing package or a failed label lookup is caught and
                                    // simply yields a null name, so the next step is tried instead
                                    // of failing the navigation.
                                    if (!TextUtils.isEmpty(packageName)) {
                                        try {
                                            CharSequence labelSequence = packageManager.getApplicationLabel(
                                                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                                            if (labelSequence != null) {
                                                appName = labelSequence.toString();
                                            } else {
                                                appName = null;
                                            }
                                        } catch (Exception e) {
                                            appName = null;
                                        }
                                    } else {
                                        appName = null;
                                    }
                                    if (TextUtils.isEmpty(appName)) {
                                        String targetPackage = intent.getPackage();
                                        if (TextUtils.isEmpty(targetPackage) && intent.getComponent() != null) {
                                            targetPackage = intent.getComponent().getPackageName();
                                        }
                                        if (!TextUtils.isEmpty(targetPackage)) {
                                            try {
                                                CharSequence labelSequence = packageManager.getApplicationLabel(
                                                        packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA));
                                                if (labelSequence != null) {
                                                    appName = labelSequence.toString();
                                                } else {
                                                    appName = null;
                                                }
                                            } catch (Exception e) {
                                                appName = null;
                                            }
                                        } else {
                                            appName = null;
                                        }
                                        if (TextUtils.isEmpty(appName)) {
                                            // The scheme is taken from the intent's data first and
                                            // falls back to parsing the raw url, for intents whose
                                            // data carries no scheme.
                                            Uri intentData = intent.getData();
                                            String scheme;
                                            if (intentData != null) {
                                                scheme = intentData.getScheme();
                                            } else {
                                                scheme = null;
                                            }
                                            if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(url)) {
                                                try {
                                                    scheme = Uri.parse(url).getScheme();
                                                } catch (Exception e) {
                                                }
                                            }
                                            String knownAppName;
                                            // The labelled block lets the package checks leave
                                            // early with break, and package matches are tested
                                            // before scheme matches. Both sets are substring or
                                            // prefix tests, so order decides ties: a package
                                            // containing the fragments of two rules takes the name
                                            // of the earlier rule.
                                            knownApp:
                                            {
                                                if (!TextUtils.isEmpty(targetPackage)) {
                                                    if (targetPackage.contains("telegram")) {
                                                        knownAppName = "Telegram";
                                                        break knownApp;
                                                    }
                                                    if (targetPackage.contains("tim")) {
                                                        knownAppName = "TIM";
                                                        break knownApp;
                                                    }
                                                    if (targetPackage.contains("tencent.mobileqq") || targetPackage.contains(".qq")) {
                                                        knownAppName = "QQ";
                                                        break knownApp;
                                                    }
                                                    if (targetPackage.contains("weixin")) {
                                                        knownAppName = "微信";
                                                        break knownApp;
                                                    }
                                                    if (targetPackage.contains("alipay")) {
                                                        knownAppName = "支付宝";
                                                        break knownApp;
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(scheme)) {
                                                    String lowerScheme = scheme.toLowerCase();
                                                    if (lowerScheme.startsWith("tg")) {
                                                        knownAppName = "Telegram";
                                                    } else if (lowerScheme.startsWith("mqq")) {
                                                        knownAppName = "QQ";
                                                    } else if (lowerScheme.startsWith("tim")) {
                                                        knownAppName = "TIM";
                                                    } else if (lowerScheme.startsWith("weixin") || lowerScheme.startsWith("wechat")) {
                                                        knownAppName = "微信";
                                                    } else if (lowerScheme.startsWith("alipay")) {
                                                        knownAppName = "支付宝";
                                                    } else {
                                                        knownAppName = null;
                                                    }
                                                } else {
                                                    knownAppName = null;
                                                }
                                            }
                                            // A recognised name wins; otherwise the default
                                            // R.string.kt text is used, so the tip always has a
                                            // name to format.
                                            appName = !TextUtils.isEmpty(knownAppName) ? knownAppName : defaultAppName;
                                        }
                                    }
                                    // Whether the tip appears depends on the page's host. A stored
                                    // site decides through isOpenAppBlocked; any other host
                                    // decides through a0000o0000o_2.a00O0o00O0o on the target url,
                                    // where a true result suppresses the tip. When suppressed, the
                                    // method still returns true and nothing opens.
                                    String pageHost = AppUtils.getHostFromUrl(pageHolder.url);
                                    if (SiteSettingsStore.database.siteSettingsDao().hasSite(pageHost)
                                            ? !SiteSettingsStore.database.siteSettingsDao().isOpenAppBlocked(pageHost)
                                            : !com.bumptech.glide.a0000o0000o_2.a00O0o00O0o(url)) {
                                        AppCompatActivity tipActivity = pageHolder.getActivity();
                                        // The message is R.string.ke formatted with appName, and
                                        // the button text is R.string.k7. The intent goes to
                                        // OpenAppAction with tag 3 as the button action, so this
                                        // method itself never launches the app.
                                        PopTip popTip = PopTip.show(tipActivity.getResources()
                                                        .getString(R.string.ke, appName),
                                                tipActivity.getResources().getString(R.string.k7));
                                        popTip.setButton(new OpenAppAction(3, tipActivity, intent));
                                        popTip.showLong();
                                    }
                                }
                            }
                        } else {
                            // For web and file urls, a stored page host that blocks cross-domain
                            // jumps allows only requests with the same root domain. Hosts that are
                            // not stored, or that do not block, allow all of them. When the
                            // condition fails, nothing is loaded and true is returned.
                            String pageHost = AppUtils.getHostFromUrl(pageHolder.url);
                            String requestHost = AppUtils.getHostFromUrl(url);
                            if (!SiteSettingsStore.database.siteSettingsDao().hasSite(pageHost)
                                    || !SiteSettingsStore.database.siteSettingsDao().isCrossDomainJumpBlocked(pageHost)
                                    || DomainUtils.getRootDomain(pageHost).equals(DomainUtils.getRootDomain(requestHost))) {
                                // Builds the header string that a new page receives, always with a
                                // referer of the current page url. When the request already has a
                                // header map, a lowercase "referer" is added to that map only if
                                // absent. The map is changed in place, so later reads of the same
                                // request see the added entry.
                                String headers;
                                if (request.getRequestHeaders() == null) {
                                    HashMap<String, String> headerMap = new HashMap<>();
                                    headerMap.put("referer", pageHolder.url);
                                    headers = AppUtils.headersToString(headerMap);
                                } else {
                                    if (request.getRequestHeaders().get("referer") == null) {
                                        request.getRequestHeaders().put("referer", pageHolder.url);
                                    }
                                    headers = AppUtils.headersToString(request.getRequestHeaders());
                                }
                                // Subframe navigations always load in place; the header string
                                // built above is used only for the new-page paths.
                                if (!request.isForMainFrame()) {
                                    return super.shouldOverrideUrlLoading(view, request);
                                }
                                // Navigations without a user gesture, such as script-driven loads,
                                // open a new page only when the current page is a recognised
                                // redirect link. Every other case, including a null or unparsable
                                // current url, loads in place.
                                if (!request.hasGesture()) {
                                    // A navigation to the url already shown loads in place instead
                                    // of opening a duplicate page.
                                    if (TextUtils.equals(url, pageHolder.url)) {
                                        return super.shouldOverrideUrlLoading(view, request);
                                    }
                                    String currentUrl = pageHolder.url;
                                    Uri currentUri = null;
                                    if (!TextUtils.isEmpty(currentUrl)) {
                                        try {
                                            currentUri = Uri.parse(currentUrl);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (currentUri != null) {
                                        // Redirect links of known search engines open in a new tab
                                        String host = currentUri.getHost();
                                        String lowerPath = "";
                                        String lowerHost;
                                        if (host == null) {
                                            lowerHost = "";
                                        } else {
                                            lowerHost = host.toLowerCase();
                                        }
                                        String engine;
                                        // The engine is chosen by host suffix, and only three
                                        // engine values have rules below. Every other value,
                                        // including the empty one and the two further recognised
                                        // hosts, loads in place. The three suffix lists must stay
                                        // in step with the branches that test the engine strings.
                                        if (lowerHost.endsWith("baidu.com")) {
                                            engine = "baidu";
                                        } else if (lowerHost.endsWith("metaso.cn")) {
                                            engine = "metaso";
                                        } else if (lowerHost.endsWith("bing.com")) {
                                            engine = "bing";
                                        } else if (lowerHost.endsWith("sogou.com")) {
                                            engine = "sogou";
                                        } else if (!lowerHost.endsWith("google.com.hk") && !lowerHost.endsWith("google.com")
                                                && !lowerHost.endsWith("google.com.sg") && !lowerHost.endsWith("google.co.jp")) {
                                            if (lowerHost.endsWith("duckduckgo.com")) {
                                                engine = "duckduckgo";
                                            } else {
                                                engine = "";
                                            }
                                        } else {
                                            engine = "google";
                                        }
                                        if ("baidu".equals(engine)) {
                                            // For this engine the current page counts as a
                                            // redirect when its path starts with /link or /from,
                                            // or when it has a non-empty from query parameter.
                                            // Example: "/link?url=x" opens a new page, while
                                            // "/s?wd=x" loads in place.
                                            String path = currentUri.getPath();
                                            if (path != null) {
                                                lowerPath = path.toLowerCase();
                                            }
                                            if (!lowerPath.startsWith("/link") && !lowerPath.startsWith("/from")
                                                    && TextUtils.isEmpty(currentUri.getQueryParameter("from"))) {
                                                return super.shouldOverrideUrlLoading(view, request);
                                            }
                                        } else if ("bing".equals(engine)) {
                                            // For this engine only three tracking paths mark a
                                            // redirect. Example: "/ck/a?x" opens a new page, while
                                            // "/search?q=x" loads in place.
                                            String path = currentUri.getPath();
                                            if (path != null) {
                                                lowerPath = path.toLowerCase();
                                            }
                                            if (!lowerPath.startsWith("/ck/a") && !lowerPath.startsWith("/alink/link")
                                                    && !lowerPath.startsWith("/fd/ls/glinkping.aspx")) {
                                                return super.shouldOverrideUrlLoading(view, request);
                                            }
                                        } else {
                                            if (!"sogou".equals(engine)) {
                                                return super.shouldOverrideUrlLoading(view, request);
                                            }
                                            String path = currentUri.getPath();
                                            String sogouPath;
                                            if (path == null) {
                                                sogouPath = "";
                                            } else {
                                                sogouPath = path.toLowerCase();
                                            }
                                            String clickType = currentUri.getQueryParameter("clicktype");
                                            // When clicktype is absent, the comparison uses
                                            // lowerPath, which stays "" on this branch, so only
                                            // the three path prefixes decide. Example:
                                            // "/link?url=x" opens a new page, "/web?query=x" loads
                                            // in place, and any path with clicktype=click opens a
                                            // new page.
                                            if (!TextUtils.equals(clickType != null ? clickType.toLowerCase() : lowerPath, "click")
                                                    && !sogouPath.startsWith("/link") && !sogouPath.startsWith("/web/link")
                                                    && !sogouPath.startsWith("/jump")) {
                                                return super.shouldOverrideUrlLoading(view, request);
                                            }
                                        }
                                        ((MainPageWebViewFragment) pageHolder.subscription).markingMode = true;
                                        // The new-page path sets markingMode on the current
                                        // presenter, calls loadUrl on the current page and
                                        // detaches the window. It then drops the current page when
                                        // isEmpty reports true, adds a fragment for the url
                                        // carrying the window tag and the header string, and sets
                                        // currentPageIndex to the last index. applySettings then
                                        // refreshes the UI for that window. The presenter cast
                                        // assumes a MainPageWebViewFragment.
                                        BrowserWindow window = MultiWindowManager.getCurrentWindow();
                                        window.getCurrentPage().loadUrl(window.getCurrentPage().getUserAgent());
                                        window.detach();
                                        if (window.getCurrentPage() != null && window.getCurrentPage().isEmpty()) {
                                            window.detachPage(window.getCurrentPage());
                                        }
                                        window.addPage(MainPageWebViewFragment.createFragment(url, window.tag, headers));
                                        window.currentPageIndex = window.pages.size() - 1;
                                        BrowserUiBroadcast.applySettings(window);
                                        return true;
                                    }
                                    return super.shouldOverrideUrlLoading(view, request);
                                }
                                if (!request.hasGesture()) {
                                    return super.shouldOverrideUrlLoading(view, request);
                                }
                                // A main-frame navigation made with a user gesture, such as a tap
                                // on a link, opens in a new page by the same steps as the
                                // search-redirect path, except that an empty current page is not
                                // removed.
                                BrowserWindow window = MultiWindowManager.getCurrentWindow();
                                window.getCurrentPage().loadUrl(window.getCurrentPage().getUserAgent());
                                window.detach();
                                window.addPage(MainPageWebViewFragment.createFragment(url, window.tag, headers));
                                window.currentPageIndex = window.pages.size() - 1;
                                BrowserUiBroadcast.applySettings(window);
                            }
                        }
                    }
                    // Every path of the else branch that does not return earlier ends here. App
                    // offers, blocked requests and new-page openings therefore all keep the
                    // WebView from loading the url in the current page.
                    shouldOverride = true;
                }
                return shouldOverride;
            }
            // This kind has no restricted-page, cross-domain or new-page logic. Web, file and
            // cid:frame urls load in place, and every other url is turned into an intent and
            // offered through a tip. It always returns true for those urls.
            default: {
                BrowserFragment fragmentHolder = (BrowserFragment) owner;
                String url = request.getUrl().toString();

                if (url.startsWith("file://") ||
                        url.startsWith("http://") ||
                        url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                if (url.startsWith("cid:frame")) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                Intent intent;
                if (url.startsWith("intent://")) {
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        intent = null;
                    }
                } else if (url.contains("://") && !url.startsWith("http://") && !url.startsWith("https://")) {
                    intent = null;
                    try {
                        Uri deepUri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, deepUri);
                        intent.putExtra("original_url", url);

                        if (url.startsWith("mqqopensdkapi://")) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else if (url.startsWith("weixin://")) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

                // The action and BROWSABLE category are set as in kind 0 before resolving, so
                // resolution sees the final intent.
                if (intent != null) {
                    if (TextUtils.isEmpty(intent.getAction())) {
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                    // Uses the fragment's activity field. There is no site-based suppression in
                    // this kind, so a tip appears whenever the activity exists, even when no app
                    // resolves; the name then falls back through the same steps as in kind 0.
                    BaseMvpActivity activityHolder = fragmentHolder.activity;
                    if (activityHolder != null) {
                        ComponentName resolvedComponent = intent.resolveActivity(activityHolder.getPackageManager());
                        String defaultAppName = activityHolder.getResources().getString(R.string.kt);
                        PackageManager packageManager = activityHolder.getPackageManager();
                        String packageName;
                        if (resolvedComponent != null) {
                            packageName = resolvedComponent.getPackageName();
                        } else {
                            packageName = null;
                        }
                        String appName;
                        if (!TextUtils.isEmpty(packageName)) {
                            try {
                                CharSequence labelSequence = packageManager.getApplicationLabel(
                                        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                                if (labelSequence != null) {
                                    appName = labelSequence.toString();
                                } else {
                                    appName = null;
                                }
                            } catch (Exception e) {
                                appName = null;
                            }
                        } else {
                            appName = null;
                        }

                        // Same fallback chain as kind 0: the intent's package or component, then
                        // the table of package fragments and scheme prefixes, then the R.string.kt
                        // text.
                        if (TextUtils.isEmpty(appName)) {
                            String targetPackage = intent.getPackage();
                            if (TextUtils.isEmpty(targetPackage) && intent.getComponent() != null) {
                                targetPackage = intent.getComponent().getPackageName();
                            }

                            if (!TextUtils.isEmpty(targetPackage)) {
                                try {
                                    CharSequence labelSequence = packageManager.getApplicationLabel(
                                            packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA));
                                    if (labelSequence != null) {
                                        appName = labelSequence.toString();
                                    } else {
                                        appName = null;
                                    }
                                } catch (Exception e) {
                                    appName = null;
                                }
                            } else {
                                appName = null;
                            }

                            if (TextUtils.isEmpty(appName)) {
                                Uri intentData = intent.getData();
                                String scheme;
                                if (intentData != null) {
                                    scheme = intentData.getScheme();
                                } else {
                                    scheme = null;
                                }
                                if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(url)) {
                                    try {
                                        scheme = Uri.parse(url).getScheme();
                                    } catch (Exception e) {
                                    }
                                }

                                String knownAppName;
                                knownApp:
                                {
                                    if (!TextUtils.isEmpty(targetPackage)) {
                                        if (targetPackage.contains("telegram")) {
                                            knownAppName = "Telegram";
                                            break knownApp;
                                        }
                                        if (targetPackage.contains("tim")) {
                                            knownAppName = "TIM";
                                            break knownApp;
                                        }
                                        if (targetPackage.contains("tencent.mobileqq") || targetPackage.contains(".qq")) {
                                            knownAppName = "QQ";
                                            break knownApp;
                                        }
                                        if (targetPackage.contains("weixin")) {
                                            knownAppName = "微信";
                                            break knownApp;
                                        }
                                        if (targetPackage.contains("alipay")) {
                                            knownAppName = "支付宝";
                                            break knownApp;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(scheme)) {
                                        String lowerScheme = scheme.toLowerCase();
                                        if (lowerScheme.startsWith("tg")) {
                                            knownAppName = "Telegram";
                                        } else if (lowerScheme.startsWith("mqq")) {
                                            knownAppName = "QQ";
                                        } else if (lowerScheme.startsWith("tim")) {
                                            knownAppName = "TIM";
                                        } else if (lowerScheme.startsWith("weixin") || lowerScheme.startsWith("wechat")) {
                                            knownAppName = "微信";
                                        } else if (lowerScheme.startsWith("alipay")) {
                                            knownAppName = "支付宝";
                                        } else {
                                            knownAppName = null;
                                        }
                                    } else {
                                        knownAppName = null;
                                    }
                                }
                                appName = !TextUtils.isEmpty(knownAppName) ? knownAppName : defaultAppName;
                            }
                        }

                        AppCompatActivity activityHolder2 = fragmentHolder.activity;
                        PopTip popTip = PopTip.show(activityHolder2.getResources().getString(R.string.ke, appName),
                                activityHolder2.getResources().getString(R.string.k7));
                        // The button action is OpenAppAction with tag 5 rather than 3, so the two
                        // kinds can be told apart inside that action.
                        popTip.setButton(new OpenAppAction(5, activityHolder2, intent));
                        popTip.showLong();
                    }
                }

                // Returned for every non-web url, whether or not an intent was built or a tip
                // shown, so the WebView never tries to load those schemes itself.
                return true;
            }
        }
    }

    /**
     * Called on a WebView background thread for each resource, so shared state goes through the
     * synchronized adBlockTips list and UI work through webView.post. Kind 0 runs three stages in
     * order: media sniffing or the navigation callback, the restricted-page filter, then ad
     * blocking and the DNT header. An empty text/plain response blocks a request, and the
     * superclass's null lets the WebView fetch it.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (clientKind) {
            case 0: {
                String url = request.getUrl().toString();
                WebPageFragment pageHolder = (WebPageFragment) owner;
                ArrayList blockedRequestItems = pageHolder.adBlockTips;
                // The page url is read once into a local, so every check for this request uses the
                // same url even if doUpdateVisitedHistory changes the field meanwhile.
                String currentUrl = pageHolder.url;

                sniff:
                {
                    // Sniffing runs only when getAutoFloatingPlayMode() returns 1, an activity
                    // exists and overlay permission is granted; NavigationCallbackTask is then
                    // skipped for this request. A non-null payload is posted to the UI thread with
                    // DispatchTask tag 7. A non-null value blocks the request with an empty body.
                    if (a000OOo000OOo_2.getAutoFloatingPlayMode() == 1 && pageHolder.getActivity() != null) {
                        BaseMvpActivity activityRef = pageHolder.getActivity();
                        if (activityRef == null ? false : Settings.canDrawOverlays(activityRef)) {
                            MultiTaskHolder sniffResult = WebPageFragment.sniffMedia(pageHolder, url,
                                    request.getRequestHeaders(), currentUrl);
                            if (sniffResult.payload != null) {
                                pageHolder.webView.post(new DispatchTask(this, sniffResult, 7, false));
                            }
                            if (sniffResult.value != null) {
                                return new WebResourceResponse("text/plain", "UTF-8",
                                        new ByteArrayInputStream(new byte[0]));
                            }
                            // Leaves the block after sniffing, so a sniffed request does not also
                            // go to NavigationCallbackTask but still meets the filters below.
                            break sniff;
                        }
                    }
                    Map<String, String> requestHeaders = request.getRequestHeaders();
                    // Without sniffing, the request url, its headers and the page url go to
                    // NavigationCallbackTask through FragmentPresenter.toObservable; nothing here
                    // waits for the result.
                    FragmentPresenter.toObservable(new NavigationCallbackTask(pageHolder, url, requestHeaders, currentUrl));
                }

                // A restricted page only loads same-site resources, static assets and media
                crossSite:
                {
                    if (WebPageFragment.hasEnabledRule(pageHolder, pageHolder.url)) {
                        try {
                            if (currentUrl.equals(url)) {
                                break crossSite;
                            }
                            String requestHost = AppUtils.getHostFromUrl(url);
                            if (SiteSettingsStore.database.siteSettingsDao().hasSite(requestHost)
                                    && SiteSettingsStore.database.siteSettingsDao().isCrossSiteAllowed(requestHost)) {
                                break crossSite;
                            }
                            String pageUrlWithScheme = !currentUrl.startsWith("http://") && !currentUrl.startsWith("https://")
                                    ? "http://".concat(currentUrl) : currentUrl;
                            String pageHost = new URL(pageUrlWithScheme).getHost();
                            String requestUrl;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                requestUrl = "http://".concat(url);
                            } else {
                                requestUrl = url;
                            }
                            URL requestUrlObject = new URL(requestUrl);
                            String requestUrlHost = requestUrlObject.getHost();
                            if (DomainUtils.getRootDomain(pageHost).equals(DomainUtils.getRootDomain(requestUrlHost))
                                    || requestUrlObject.getPort() <= 0 && (requestUrl.endsWith("min.js") || requestUrl.endsWith(".css")
                                    || requestUrl.endsWith("/play.js") || requestUrl.endsWith(".jpg") || requestUrl.endsWith(".webp")
                                    || requestUrl.endsWith(".jpg.js") || requestUrl.endsWith(".jpeg") || requestUrl.endsWith(".ts")
                                    || requestUrl.endsWith(".ico") || requestUrl.contains(".m3u8") || requestUrl.endsWith(".mp4")
                                    || requestUrl.endsWith(".png"))) {
                                break crossSite;
                            }
                            // A request missing every test above still passes when MediaSniffer
                            // marks it as enabled media.
                            if (MediaSniffer.INSTANCE.checkMediaUrl(requestUrl).enabled) {
                                break crossSite;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break crossSite;
                        }
                        // Reached only when no test let the request through; the empty response
                        // keeps the cross-site request off the network.
                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                    }
                }

                WebResourceResponse response;
                // Ad blocking needs ADBLOCK_ENABLED on and a page host that is not whitelisted. A
                // non-null KeyValuePair from AdBlockEngine.match is treated as a block. Any
                // exception, including from the whitelist check, is swallowed, so the request then
                // proceeds.
                if (MMKV.defaultMMKV().decodeBool("ADBLOCK_ENABLED", false)) {
                    KeyValuePair blockedRequest = null;
                    try {
                        if (!UrlWhitelist.isWhitelisted(AppUtils.getHostFromUrl(pageHolder.url))) {
                            blockedRequest = AdBlockEngine.match(currentUrl, url);
                        }
                    } catch (Exception e) {
                    }
                    if (blockedRequest != null) {
                        // Requests are intercepted off the main thread, which clears the list.
                        synchronized (blockedRequestItems) {
                            blockedRequestItems.add(blockedRequest);
                        }
                        // Each block appends its pair and re-broadcasts the whole list when this
                        // page is current, so the tip grows as requests arrive. The broadcast
                        // happens outside the synchronized block, while other threads may still be
                        // adding.
                        Object presenter = pageHolder.subscription;
                        if (presenter != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter)) {
                            BrowserUiBroadcast.updateAdBlockTip(blockedRequestItems);
                        }
                        // A blocked request gets an empty body rather than an error, so it never
                        // reaches the network.
                        response = new WebResourceResponse("text/plain", "UTF-8",
                                new ByteArrayInputStream(new byte[0]));
                    } else {
                        // SETTINGS_DNT, default false, adds DNT: 1 to the request's header map
                        // only for requests that are not blocked. The same step is repeated on the
                        // ad-block-off path so both paths reach super in the same state.
                        if (MMKV.defaultMMKV().decodeBool("SETTINGS_DNT", false)
                                && request.getRequestHeaders() != null) {
                            request.getRequestHeaders().put("DNT", "1");
                        }
                        response = super.shouldInterceptRequest(view, request);
                    }
                } else {
                    if (MMKV.defaultMMKV().decodeBool("SETTINGS_DNT", false)
                            && request.getRequestHeaders() != null) {
                        request.getRequestHeaders().put("DNT", "1");
                    }
                    response = super.shouldInterceptRequest(view, request);
                }
                return response;
            }
            // Other kinds do no filtering and let the WebView fetch every resource.
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Kind 0 follows SETTINGS_SSL_TIP, which defaults to 0. Mode 0 asks the user in a dialog, mode
     * 1 calls proceed at once, and mode 2 cancels and shows a toast. Any other value returns
     * without calling the handler.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                int sslTipMode = MMKV.defaultMMKV().decodeInt("SETTINGS_SSL_TIP", 0);
                if (sslTipMode == 0) {
                    int primaryError = error.getPrimaryError();
                    String reason;
                    // The primary error values 0 to 3 are the SslError constants for a certificate
                    // not yet valid, expired, mismatched to the host and untrusted. Each picks its
                    // own reason string, and any other value uses R.string.kn.
                    switch (primaryError) {
                        case 0:
                            reason = pageHolder.getActivity().getString(R.string.kq);
                            break;
                        case 1:
                            reason = pageHolder.getActivity().getString(R.string.ko);
                            break;
                        case 2:
                            reason = pageHolder.getActivity().getString(R.string.kp);
                            break;
                        case 3:
                            reason = pageHolder.getActivity().getString(R.string.kr);
                            break;
                        default:
                            reason = pageHolder.getActivity().getString(R.string.kn);
                    }
                    // The dialog message is the reason followed by the R.string.kl text, and the
                    // title and button labels also come from resources.
                    String message = new StringBuilder(reason)
                            .append(pageHolder.getActivity().getString(R.string.kl)).toString();
                    MessageDialog dialog = MessageDialog.show(pageHolder.getActivity().getString(R.string.ks),
                            message,
                            pageHolder.getActivity().getResources().getString(R.string.kb),
                            pageHolder.getActivity().getResources().getString(R.string.ka));
                    // Three hooks receive the same handler: the lifecycle callback wraps
                    // DialogCallbacks with tag 16, the ok button gets SslErrorDialogListener with
                    // 1, and the cancel button the same listener with 0. Which action proceeds and
                    // which cancels is decided in those classes.
                    dialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new DialogCallbacks(16, handler)));
                    dialog.setOkButtonClickListener(new SslErrorDialogListener(handler, 1));
                    dialog.setCancelButtonClickListener(new SslErrorDialogListener(handler, 0));
                } else if (sslTipMode == 1) {
                    handler.proceed();
                } else if (sslTipMode == 2) {
                    // Cancelling stops the load; the toast then tells the user why the page did
                    // not open.
                    handler.cancel();
                    pageHolder.getActivity();
                    AppUtils.showToast(pageHolder.getActivity().getString(R.string.kk));
                }
                return;
            }
            // Other kinds use the superclass behaviour, which cancels the load without any prompt.
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    /**
     * Both kinds pass only the callback to SafeBrowsingHelper.handle; threatType and the request
     * are not used.
     */
    @Override
    public final void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        switch (clientKind) {
            case 0:
                SafeBrowsingHelper.handle(callback);
                return;
            default:
                SafeBrowsingHelper.handle(callback);
                return;
        }
    }

    /**
     * For kind 0 this is where pageHolder.url takes the new url. A change to a different url that
     * is not a reload first clears the blocked-request list, pendingDownloads and the progress
     * bar, the same resets onPageStarted performs. Those resets therefore also run for url changes
     * reported here without a matching page start.
     */
    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        switch (clientKind) {
            case 0: {
                WebPageFragment pageHolder = (WebPageFragment) owner;
                ArrayList pairs = pageHolder.adBlockTips;
                super.doUpdateVisitedHistory(view, url, isReload);
                // Example: going from "a.example/1" to "a.example/2" with isReload false clears
                // the lists. A reload of "a.example/1", or a report of the url already stored,
                // keeps them.
                if (!isReload && !TextUtils.equals(url, pageHolder.url)) {
                    synchronized (pairs) {
                        pairs.clear();
                    }
                    Object presenter = pageHolder.subscription;
                    if (presenter != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) presenter)) {
                        BrowserUiBroadcast.updateAdBlockTip(pairs);
                    }
                    pageHolder.pendingDownloads.clear();
                    if (pageHolder.progressBar.getVisibility() != View.INVISIBLE) {
                        pageHolder.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                // The assignment follows the comparison, so the test above still sees the previous
                // url.
                pageHolder.url = url;

                Object currentPresenter = pageHolder.subscription;
                // Only for the current page, each registered ActivityWrapper whose activity has an
                // mvpView gets applySlideSettings. The three values are read from the window's
                // current page: isNightMode, canForward and isSecure. The view is cast to
                // WebViewPage and then to BrowserTopBarFragment, so another view type fails the
                // cast. Null wrappers and null views are skipped.
                if (currentPresenter != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) currentPresenter)) {
                    BrowserWindow holderWindow = pageHolder.browserWindow;
                    ArrayList holders = BrowserUiBroadcast.activityHolders;
                    int size = holders.size();
                    int index = 0;
                    // size is read once before the loop, so wrappers added to activityHolders
                    // during the loop are not visited.
                    while (index < size) {
                        Object item = holders.get(index);
                        index++;
                        ActivityWrapper activityHolder = (ActivityWrapper) item;
                        if (activityHolder != null) {
                            ActivityLifecycle modelHolder = activityHolder.activity.mvpView;
                            if (modelHolder == null) {
                                continue;
                            }
                            WebViewPage webViewPageHolder = (WebViewPage) modelHolder;
                            boolean nightMode = holderWindow.getCurrentPage().isNightMode();
                            boolean eyeMode = holderWindow.getCurrentPage().canForward();
                            boolean ghostMode = holderWindow.getCurrentPage().isSecure();
                            ((BrowserTopBarFragment) webViewPageHolder).applySlideSettings(nightMode, eyeMode, ghostMode);
                        }
                    }
                }
                return;
            }
            // The default kind stores the url as initialUrl and then updates slide state, so
            // updateSlideState sees the new url. No lists are cleared in this kind.
            default: {
                super.doUpdateVisitedHistory(view, url, isReload);
                BrowserFragment fragmentHolder = (BrowserFragment) owner;
                fragmentHolder.initialUrl = url;
                fragmentHolder.updateSlideState();
                return;
            }
        }
    }
}
