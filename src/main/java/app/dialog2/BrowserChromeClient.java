/*
 * Routes the WebView chrome events it overrides to one of two host kinds, fixed by the final kind
 * field: kind 0 drives a WebPageFragment, any other value drives a BrowserFragment, and most
 * overrides cast target to match. Progress, title and icon events update fields and the progress
 * bar on the host, and a WebPageFragment forwards them to BrowserUiBroadcast only while it is the
 * current page. Fullscreen video, file choosing, geolocation and camera or microphone requests go
 * to host helpers and permission flows, with pending callbacks kept in host fields. JavaScript
 * alert, confirm, prompt and before-unload calls are answered with a toast or with DialogX dialogs
 * that resolve the page's JsResult.
 */
package app.dialog2;

import app.ui.task.ActionRunnable;

import app.permissions.cache.PermissionCache;

import app.model.Permission;

import permissions.CameraPermission;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.ContextCompat;

import app.browser.history.MultiActionTask;
import app.browser.host.BrowserFragment;
import app.browser.host.DeferredAction;
import app.browser.main.BrowserTask;
import app.browser5.FullscreenHelper;
import app.decode.DispatchTask;
import app.util2.AppUtils;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import app.browser3.DialogRunnableCallback;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.plugin_browser.utils.FilePickerFragment;

import java.util.ArrayList;

import app.mvp.view.ActivityView;

/**
 * Holds no state besides its two final fields; everything it changes, such as progress counters,
 * fullscreen helpers and pending callbacks, lives on the host fragment.
 */
public final class BrowserChromeClient extends WebChromeClient {
    // 0: target is a WebPageFragment, otherwise a BrowserFragment
    public final int kind;
    /**
     * The host whose fields the callbacks read and write; its runtime type must match kind.
     */
    public final Object target;

    /**
     * Performs no checks: kind 0 with a BrowserFragment target, or another kind with a
     * WebPageFragment, surfaces only when a callback's cast throws ClassCastException.
     */
    public BrowserChromeClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Keeps the progress bar from trailing a per-host counter: each call raises the counter by
     * one, up to 10, and the bar shows the larger of newProgress and counter × 10. At 100 or more
     * the bar is set to 100 and a follow-up task is posted 500 ms later.
     */
    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                if (newProgress < 100) {
                    // resolveParse is false while progress is below 100 and true once a callback
                    // reports 100 or more.
                    fragment.resolveParse = false;
                } else if (newProgress >= 100) {
                    fragment.resolveParse = true;
                    // History is saved on every callback reporting 100 or more, so a page that
                    // reports 100 twice saves twice.
                    WebPageFragment.saveHistory(fragment);
                }
                ActivityView subscription = (ActivityView) fragment.subscription;
                // Only the page MultiWindowManager reports as current pushes its loaded state to
                // BrowserUiBroadcast; background pages keep it in resolveParse alone.
                if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                    app.browser.BrowserUiBroadcast.setPageLoaded(fragment.resolveParse);
                }
                super.onProgressChanged(view, newProgress);
                // progressTicks counts callbacks and stops at 10. Example: the third callback with
                // newProgress 15 gives ticks 3 and a bar value of max(15, 30) = 30; from the tenth
                // callback on, the floor is 100.
                fragment.progressTicks++;
                if (fragment.progressTicks >= 10) {
                    fragment.progressTicks = 10;
                }
                if (newProgress < 100) {
                    // Any progress below 100 makes the bar visible again, so a new load after a
                    // finished one shows it anew.
                    if (fragment.progressBar.getVisibility() != View.VISIBLE) {
                        fragment.progressBar.setVisibility(View.VISIBLE);
                    }
                    // The two-argument setProgress with true animates the bar toward the new
                    // value.
                    fragment.progressBar.setProgress(newProgress > fragment.progressTicks * 10 ? newProgress : fragment.progressTicks * 10, true);
                } else if (newProgress >= 100) {
                    fragment.progressBar.setProgress(100);
                    // The follow-up goes through fragment.handler with this client passed to
                    // ActionRunnable.
                    fragment.handler.postDelayed(new ActionRunnable(19, this), 500);
                }
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                android.os.Handler handler = browser.mainHandler;
                super.onProgressChanged(view, newProgress);
                // tabMode is this host's callback counter, with the same cap of 10 and floor of
                // tabMode × 10 as progressTicks above.
                browser.tabMode++;
                if (browser.tabMode >= 10) {
                    browser.tabMode = 10;
                }
                if (newProgress < 100) {
                    // Clearing every pending callback and message on mainHandler drops a
                    // DeferredAction still waiting from an earlier completion, so it cannot run
                    // during a new load; anything else queued on that handler is dropped too.
                    handler.removeCallbacksAndMessages(null);
                    if (browser.progressBar.getVisibility() != View.VISIBLE) {
                        browser.progressBar.setVisibility(View.VISIBLE);
                    }
                    browser.progressBar.setProgress(newProgress > browser.tabMode * 10 ? newProgress : browser.tabMode * 10, true);
                } else if (newProgress >= 100) {
                    browser.progressBar.setProgress(100);
                    // Posted on mainHandler so the removal above cancels it if progress drops
                    // below 100 within the 500 ms.
                    handler.postDelayed(new DeferredAction(0, this), 500);
                }
                return;
        }
    }

    /**
     * Both branches return true, which tells WebView the message was handled and keeps it out of
     * the default console logging.
     */
    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        switch (kind) {
            case 0:
                consoleMessage.message();
                consoleMessage.sourceId();
                consoleMessage.lineNumber();
                return true;
            default:
                consoleMessage.message();
                consoleMessage.sourceId();
                consoleMessage.lineNumber();
                return true;
        }
    }

    /**
     * Kind 0 turns the icon into a string through AppUtils.bitmapToPngBase64Flattened, keeps it in
     * pageState, broadcasts it when the page is current and then saves history.
     */
    @Override
    public void onReceivedIcon(android.webkit.WebView view, android.graphics.Bitmap icon) {
        switch (kind) {
            case 0:
                super.onReceivedIcon(view, icon);
                ((WebPageFragment) target).getActivity();
                ((WebPageFragment) target).pageState = AppUtils.bitmapToPngBase64Flattened(icon);
                ActivityView subscription = (ActivityView) ((WebPageFragment) target).subscription;
                if (subscription != null && MultiWindowManager.isCurrentPage((MainPageWebViewFragment) subscription)) {
                    app.browser.BrowserUiBroadcast.setPageIcon(((WebPageFragment) target).pageState);
                }
                // History is saved after pageState is set, so the save sees the new icon value.
                WebPageFragment.saveHistory((WebPageFragment) target);
                return;
            default:
                super.onReceivedIcon(view, icon);
                AppUtils.bitmapToPngBase64Flattened(icon);
                return;
        }
    }

    /**
     * Both branches call the base implementation before updating host state.
     */
    @Override
    public void onReceivedTitle(android.webkit.WebView view, String titleText) {
        switch (kind) {
            case 0:
                super.onReceivedTitle(view, titleText);
                WebPageFragment fragment = (WebPageFragment) target;
                // The title is stored in pageTitle. It is broadcast only when this page is the
                // current one.
                fragment.pageTitle = titleText;
                ActivityView subscription = (ActivityView) fragment.subscription;
                if (subscription != null) {
                    // subscription must be a MainPageWebViewFragment, as this cast and those in
                    // the other callbacks require.
                    MainPageWebViewFragment ui = (MainPageWebViewFragment) subscription;
                    if (MultiWindowManager.isCurrentPage(ui)) {
                        app.browser.BrowserUiBroadcast.setTitle(fragment.pageTitle);
                    }
                }
                return;
            default:
                super.onReceivedTitle(view, titleText);
                BrowserFragment browser = (BrowserFragment) target;
                browser.displayUrl = titleText;
                // The title is both kept in displayUrl and shown in addressView.
                browser.addressView.setText(titleText);
                return;
        }
    }

    /**
     * Enters fullscreen for a custom view, such as HTML5 video, through a FullscreenHelper built
     * lazily from the host's activity and WebView, reusing one already present.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                if (fragment.fullscreenHelper == null) {
                    fragment.fullscreenHelper = new FullscreenHelper(fragment.getActivity(), fragment.webView);
                }
                if (fragment.fullscreenHelper != null) {
                    // While in fullscreen, sliding is switched off when
                    // a000OOo000OOo_2.isSlideEnabled() reports true; onHideCustomView switches it
                    // back on under the same check.
                    if (a000OOo000OOo_2.isSlideEnabled()) {
                        fragment.setSidebarEnabled(false);
                    }
                    fragment.fullscreenHelper.enterFullscreen(view, callback);
                }
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                if (browser.fullscreenHelper == null) {
                    browser.fullscreenHelper = new FullscreenHelper(browser.activity, browser.webView);
                }
                if (browser.fullscreenHelper != null) {
                    if (a000OOo000OOo_2.isSlideEnabled()) {
                        SlideManager slideManager = browser.slideManager;
                        // A null slideManager skips only the slide step; fullscreen still starts.
                        if (slideManager != null) {
                            slideManager.setEnable(false);
                        }
                    }
                    browser.fullscreenHelper.enterFullscreen(view, callback);
                }
                return;
        }
    }

    /**
     * Does nothing when no helper exists, so a hide without an earlier show is ignored.
     */
    @Override
    public void onHideCustomView() {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                if (fragment.fullscreenHelper != null) {
                    if (a000OOo000OOo_2.isSlideEnabled()) {
                        fragment.setSidebarEnabled(true);
                    }
                    fragment.fullscreenHelper.exitFullscreen();
                    // Clearing the helper after exiting makes the next onShowCustomView build a
                    // fresh FullscreenHelper.
                    fragment.fullscreenHelper = null;
                }
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                if (browser.fullscreenHelper != null) {
                    if (a000OOo000OOo_2.isSlideEnabled()) {
                        SlideManager slideManager = browser.slideManager;
                        if (slideManager != null) {
                            slideManager.setEnable(true);
                        }
                    }
                    browser.fullscreenHelper.exitFullscreen();
                    browser.fullscreenHelper = null;
                }
                return;
        }
    }

    /**
     * Returning false refuses windows not opened by a user gesture, telling WebView no window was
     * created; requests made with a gesture are left to the base WebChromeClient.
     */
    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        switch (kind) {
            case 0:
                if (!isUserGesture) {
                    return false;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            default:
                if (!isUserGesture) {
                    return false;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * Returns true in both branches, so this code takes on answering filePathCallback.
     */
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                // WebView expects each chooser callback to be answered once; a callback still held
                // from an earlier chooser is answered with null, cancelling it, before the new one
                // replaces it.
                if (fragment.fileChooserCallback != null) {
                    fragment.fileChooserCallback.onReceiveValue(null);
                }
                fragment.fileChooserCallback = filePathCallback;
                // Mode 1 is FileChooserParams.MODE_OPEN_MULTIPLE, so multiple selection is asked
                // for only in that mode; accept types and the capture flag pass through unchanged.
                FilePickerFragment picker = FilePickerFragment.newInstance(
                        fileChooserParams.getAcceptTypes(),
                        fileChooserParams.getMode() == 1,
                        fileChooserParams.isCaptureEnabled());
                // The same callback is both stored on the host and handed to the picker's
                // MultiActionTask listener.
                picker.listener = new MultiActionTask(5, fragment, filePathCallback);
                picker.show(fragment.getActivity());
                return true;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                if (browser.uploadCallback != null) {
                    browser.uploadCallback.onReceiveValue(null);
                }
                browser.uploadCallback = filePathCallback;
                FilePickerFragment bPicker = FilePickerFragment.newInstance(
                        fileChooserParams.getAcceptTypes(),
                        fileChooserParams.getMode() == 1,
                        fileChooserParams.isCaptureEnabled());
                bPicker.listener = new MultiActionTask(10, browser, filePathCallback);
                bPicker.show(browser.activity);
                return true;
        }
    }

    /**
     * Builds a request for the single label location, adding the fine-location Permission only
     * when the app does not hold it yet; the host's permission flow then answers the page through
     * GeolocationPermissionCallback.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                ArrayList<String> names = new ArrayList<>();
                names.add("location");
                ArrayList<Permission> perms = new ArrayList<>();
                // checkSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held,
                // so any other value means it must still be requested.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    // The Permission is looked up in PermissionCache first and created and stored
                    // under its permission name only on a miss, so later requests reuse the same
                    // instance.
                    Permission p = PermissionCache.findPermission("android.permission.ACCESS_FINE_LOCATION");
                    if (p == null) {
                        p = new CameraPermission("android.permission.ACCESS_FINE_LOCATION", "location_group", 23);
                        PermissionCache.permissionCache.put(p.getPermissionName(), p);
                    }
                    perms.add(p);
                }
                // The raw origin is reduced by getOriginUrl, and the reduced value is what both
                // the host flow and GeolocationPermissionCallback receive.
                String resolvedOrigin = fragment.getOriginUrl(origin);
                fragment.handlePermissionRequest(resolvedOrigin, names, WebPageFragment.joinPermissionNames(names), perms,
                        null, new GeolocationPermissionCallback(callback, resolvedOrigin, 0));
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                ArrayList<String> bNames = new ArrayList<>();
                bNames.add("location");
                ArrayList<Permission> bPerms = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(browser.activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    Permission p = PermissionCache.findPermission("android.permission.ACCESS_FINE_LOCATION");
                    if (p == null) {
                        p = new CameraPermission("android.permission.ACCESS_FINE_LOCATION", "location_group", 23);
                        PermissionCache.permissionCache.put(p.getPermissionName(), p);
                    }
                    bPerms.add(p);
                }
                // extractOrigin plays the same role for BrowserFragment.
                String bResolved = browser.extractOrigin(origin);
                browser.handlePermissionRequest(bResolved, bNames, BrowserFragment.toPermissionLabels(bNames), bPerms,
                        null, new GeolocationPermissionCallback(callback, bResolved, 1));
                return;
        }
    }

    /**
     * Only camera and microphone resources are recognised: each match adds its WebView resource, a
     * label and, when the app lacks the system permission, a Permission to three parallel lists;
     * any other resource is dropped.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                ArrayList<String> webviewPerms = new ArrayList<>();
                ArrayList<String> permNames = new ArrayList<>();
                ArrayList<Permission> perms = new ArrayList<>();
                // A null request or a null resource array leads to no action: the request is
                // neither granted nor denied here.
                if (request != null && request.getResources() != null) {
                    // Example: for resources VIDEO_CAPTURE and AUDIO_CAPTURE with the camera
                    // already granted, webviewPerms gets both resources, permNames gets camera and
                    // microphone, and perms gets only the microphone Permission.
                    for (String resource : request.getResources()) {
                        if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                            webviewPerms.add(resource);
                            permNames.add("camera");
                            if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.CAMERA") != 0) {
                                // The camera Permission comes from
                                // PermissionCache.cameraPermission(), while the microphone one
                                // takes the find-or-create path below.
                                perms.add(PermissionCache.cameraPermission());
                            }
                        } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                            webviewPerms.add(resource);
                            permNames.add("microphone");
                            if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                                Permission mic = PermissionCache.findPermission("android.permission.RECORD_AUDIO");
                                if (mic == null) {
                                    mic = new CameraPermission("android.permission.RECORD_AUDIO", null, 23);
                                    PermissionCache.permissionCache.put(mic.getPermissionName(), mic);
                                }
                                perms.add(mic);
                            }
                        }
                    }
                    // When no recognised resource was asked for, the request is denied at once
                    // rather than shown to the user.
                    if (webviewPerms.isEmpty()) {
                        request.deny();
                    } else {
                        // A request with no origin falls back to the page's url field before the
                        // origin is reduced.
                        String origin = request.getOrigin() != null ? request.getOrigin().toString() : fragment.url;
                        String resolvedOrigin = fragment.getOriginUrl(origin);
                        fragment.handlePermissionRequest(resolvedOrigin, permNames, WebPageFragment.joinPermissionNames(permNames), perms,
                                request, new BrowserTask(fragment, request, resolvedOrigin, webviewPerms));
                    }
                }
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                ArrayList<String> bPerms = new ArrayList<>();
                ArrayList<String> bNames = new ArrayList<>();
                ArrayList<Permission> bPermsList = new ArrayList<>();
                if (request != null && request.getResources() != null) {
                    for (String resource : request.getResources()) {
                        if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                            bPerms.add(resource);
                            bNames.add("camera");
                            if (ContextCompat.checkSelfPermission(browser.activity, "android.permission.CAMERA") != 0) {
                                bPermsList.add(PermissionCache.cameraPermission());
                            }
                        } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                            bPerms.add(resource);
                            bNames.add("microphone");
                            if (ContextCompat.checkSelfPermission(browser.activity, "android.permission.RECORD_AUDIO") != 0) {
                                Permission mic = PermissionCache.findPermission("android.permission.RECORD_AUDIO");
                                if (mic == null) {
                                    mic = new CameraPermission("android.permission.RECORD_AUDIO", null, 23);
                                    PermissionCache.permissionCache.put(mic.getPermissionName(), mic);
                                }
                                bPermsList.add(mic);
                            }
                        }
                    }
                    if (bPerms.isEmpty()) {
                        request.deny();
                    } else {
                        // Here the fallback is browser.getUrl().
                        String bOrigin = request.getOrigin() != null ? request.getOrigin().toString() : browser.getUrl();
                        String resolvedOrigin = browser.extractOrigin(bOrigin);
                        // DispatchTask receives the request and the list of recognised WebView
                        // resources, not the request's full resource array.
                        browser.handlePermissionRequest(resolvedOrigin, bNames, BrowserFragment.toPermissionLabels(bNames), bPermsList,
                                request, new DispatchTask(16, browser, request, bPerms, false));
                    }
                }
                return;
        }
    }

    /**
     * A cancel that is the same object as pendingPermissionRequest, compared by reference, sets
     * the host flag; any other cancel only raises cancelCount.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                if (request == fragment.pendingPermissionRequest) {
                    fragment.permissionPending = true;
                } else {
                    fragment.cancelCount = fragment.cancelCount + 1;
                }
                return;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                if (request == browser.pendingPermissionRequest) {
                    browser.pendingMediaGrant = true;
                } else {
                    browser.cancelCount++;
                }
                return;
        }
    }

    /**
     * The alert is confirmed at once, so the page's script goes on without waiting, and the
     * message appears as a toast; returning true keeps WebView from showing its own dialog.
     */
    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
        switch (kind) {
            case 0:
                result.confirm();
                ((WebPageFragment) target).getActivity();
                AppUtils.showToast(message);
                return true;
            default:
                result.confirm();
                AppUtils.showToast(message);
                return true;
        }
    }

    /**
     * Shows a two-button MessageDialog with the page's message and button labels from string
     * resources kd and k_, and returns true so the page waits on result until a listener answers
     * it.
     */
    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
        switch (kind) {
            case 0:
                // A one-element array lets the dismiss callback and both button listeners share
                // one mutable flag; each dialog gets its own array.
                boolean[] wasHandled = new boolean[]{false};
                MessageDialog dialog = MessageDialog.build();
                dialog.setMessage(message);
                dialog.refreshUI();
                dialog.setOkButton(((WebPageFragment) target).getActivity().getResources().getString(R.string.kd));
                dialog.refreshUI();
                dialog.setCancelButton(((WebPageFragment) target).getActivity().getResources().getString(R.string.k_));
                dialog.refreshUI();
                dialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsCancelOnDismissA(wasHandled, result, 0)));
                // The OK and cancel listeners differ only by the code given to
                // JsConfirmDialogAction: 3 and 2 for kind 0, 7 and 6 in the other branch.
                dialog.setOkButtonClickListener(new JsConfirmDialogAction(wasHandled, result, 3));
                dialog.setCancelButtonClickListener(new JsConfirmDialogAction(wasHandled, result, 2));
                dialog.show(((WebPageFragment) target).getActivity());
                return true;
            default:
                boolean[] wasHandled2 = new boolean[]{false};
                MessageDialog dialog2 = MessageDialog.build();
                dialog2.setMessage(message);
                dialog2.refreshUI();
                dialog2.setOkButton(((BrowserFragment) target).activity.getResources().getString(R.string.kd));
                dialog2.refreshUI();
                dialog2.setCancelButton(((BrowserFragment) target).activity.getResources().getString(R.string.k_));
                dialog2.refreshUI();
                // The other branch passes code 1 to JsCancelOnDismissA where kind 0 passes 0.
                dialog2.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsCancelOnDismissA(wasHandled2, result, 1)));
                dialog2.setOkButtonClickListener(new JsConfirmDialogAction(wasHandled2, result, 7));
                dialog2.setCancelButtonClickListener(new JsConfirmDialogAction(wasHandled2, result, 6));
                dialog2.show(((BrowserFragment) target).activity);
                return true;
        }
    }

    /**
     * A message starting with native: is answered at once with a fixed reply string and no dialog;
     * any other prompt opens an InputDialog prefilled with defaultValue.
     */
    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        switch (kind) {
            case 0:
                WebPageFragment fragment = (WebPageFragment) target;
                if (message.startsWith("native:")) {
                    message.substring("native:".length());
                    // confirm with a string makes that string the return value of the page's
                    // prompt call.
                    result.confirm("不支持");
                } else {
                    boolean[] wasHandled = new boolean[]{false};
                    InputDialog inputDialog = InputDialog.build();
                    inputDialog.setMessage(message);
                    inputDialog.refreshUI();
                    inputDialog.setOkButton(fragment.getActivity().getResources().getString(R.string.kd));
                    inputDialog.refreshUI();
                    inputDialog.setCancelButton(fragment.getActivity().getResources().getString(R.string.k_));
                    inputDialog.refreshUI();
                    inputDialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsPromptDismissListener(wasHandled, result, 0)));
                    // defaultValue is set before show, so the field opens with the page's
                    // suggested text.
                    inputDialog.setInputText(defaultValue);
                    inputDialog.refreshUI();
                    // OK and cancel use JsPromptDialogListener codes 1 and 0 for kind 0, and 3 and
                    // 2 in the other branch, all sharing wasHandled with the dismiss listener.
                    inputDialog.setOkButtonClickListener(new JsPromptDialogListener(wasHandled, result, 1));
                    inputDialog.setCancelButtonClickListener(new JsPromptDialogListener(wasHandled, result, 0));
                    inputDialog.show(fragment.getActivity());
                }
                // Both paths return true, so WebView never shows its own prompt dialog.
                return true;
            default:
                BrowserFragment browser = (BrowserFragment) target;
                if (message.startsWith("native:")) {
                    message.substring("native:".length());
                    result.confirm("不支持");
                } else {
                    boolean[] wasHandled2 = new boolean[]{false};
                    InputDialog inputDialog2 = InputDialog.build();
                    inputDialog2.setMessage(message);
                    inputDialog2.refreshUI();
                    inputDialog2.setOkButton(browser.activity.getResources().getString(R.string.kd));
                    inputDialog2.refreshUI();
                    inputDialog2.setCancelButton(browser.activity.getResources().getString(R.string.k_));
                    inputDialog2.refreshUI();
                    inputDialog2.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsPromptDismissListener(wasHandled2, result, 1)));
                    inputDialog2.setInputText(defaultValue);
                    inputDialog2.refreshUI();
                    inputDialog2.setOkButtonClickListener(new JsPromptDialogListener(wasHandled2, result, 3));
                    inputDialog2.setCancelButtonClickListener(new JsPromptDialogListener(wasHandled2, result, 2));
                    inputDialog2.show(browser.activity);
                }
                return true;
        }
    }

    /**
     * Builds the same dialog as onJsConfirm for the page's leave confirmation, differing only in
     * the JsConfirmDialogAction codes: 1 and 0 for kind 0, 5 and 4 in the other branch.
     */
    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult result) {
        switch (kind) {
            case 0:
                boolean[] wasHandled = new boolean[]{false};
                MessageDialog dialog = MessageDialog.build();
                dialog.setMessage(message);
                dialog.refreshUI();
                dialog.setOkButton(((WebPageFragment) target).getActivity().getResources().getString(R.string.kd));
                dialog.refreshUI();
                dialog.setCancelButton(((WebPageFragment) target).getActivity().getResources().getString(R.string.k_));
                dialog.refreshUI();
                // Dismissal uses JsCancelOnDismissA here, as in onJsConfirm.
                dialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsCancelOnDismissA(wasHandled, result, 0)));
                dialog.setOkButtonClickListener(new JsConfirmDialogAction(wasHandled, result, 1));
                dialog.setCancelButtonClickListener(new JsConfirmDialogAction(wasHandled, result, 0));
                dialog.show(((WebPageFragment) target).getActivity());
                return true;
            default:
                boolean[] wasHandled2 = new boolean[]{false};
                MessageDialog dialog2 = MessageDialog.build();
                dialog2.setMessage(message);
                dialog2.refreshUI();
                dialog2.setOkButton(((BrowserFragment) target).activity.getResources().getString(R.string.kd));
                dialog2.refreshUI();
                dialog2.setCancelButton(((BrowserFragment) target).activity.getResources().getString(R.string.k_));
                dialog2.refreshUI();
                // As in onJsConfirm, the other branch passes code 1 to JsCancelOnDismissA.
                dialog2.setDialogLifecycleCallback(new DialogRunnableCallback<>(null, new JsCancelOnDismissA(wasHandled2, result, 1)));
                dialog2.setOkButtonClickListener(new JsConfirmDialogAction(wasHandled2, result, 5));
                dialog2.setCancelButtonClickListener(new JsConfirmDialogAction(wasHandled2, result, 4));
                dialog2.show(((BrowserFragment) target).activity);
                return true;
        }
    }
}
