/*
 * A Runnable that posts one deferred UI step, chosen by kind, with target cast to whatever object
 * that branch needs. The steps are: hiding a page's progress bar, passing a stored permission
 * request back to its host, installing a blob-tracking script in the page, cancelling a player's
 * pending request, showing a screen-cast result, raising the soft keyboard for search, calling the
 * splash screen's jumpToWebsite, and restoring the home page after editing. Each branch reads its
 * state from the target only when run executes, so changes made between posting and running are
 * seen. A target of the wrong type for its kind fails only at the cast inside run.
 */
package app.browser.host;

import app.permission.request.RequestHelper;

import dlna.DlanDevice;

import app.dialog2.BrowserChromeClient;
import app.task.TaskPools;
import app.playback.DeviceItemClickListener;
import app.playback.ScreenCastTask;
import app.homepage.PageEditFragment;
import app.browser2.BrowserEventHandler;
import ui.search.SearchFragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

public final class DeferredAction implements Runnable {
    /**
     * Branch selector for run; values 0 to 8 have their own cases, and any other value falls to
     * the default home-page branch.
     */
    public final int kind;
    public final Object target;

    public DeferredAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BrowserChromeClient browserChromeClient = (BrowserChromeClient) this.target;
                // 8 is View.GONE; the bar is hidden only if it is not already gone, so a repeated
                // run changes nothing.
                if (((BrowserFragment) browserChromeClient.target).progressBar.getVisibility() != 8) {
                    ((BrowserFragment) browserChromeClient.target).progressBar.setVisibility(8);
                    return;
                }
                return;
            case 1:
                PermissionDialogListener permissionDialogListener = (PermissionDialogListener) this.target;
                // Cases 1 and 2 forward the same stored request fields to
                // requestAndroidPermissions and differ only in the fourth argument, true here and
                // false in case 2.
                permissionDialogListener.host.requestAndroidPermissions(permissionDialogListener.permission, permissionDialogListener.permissions, permissionDialogListener.deniedPermissions, true, permissionDialogListener.request, permissionDialogListener.state);
                return;
            case 2:
                PermissionDialogListener permissionDialogListener2 = (PermissionDialogListener) this.target;
                permissionDialogListener2.host.requestAndroidPermissions(permissionDialogListener2.permission, permissionDialogListener2.permissions, permissionDialogListener2.deniedPermissions, false, permissionDialogListener2.request, permissionDialogListener2.state);
                return;
            case 3:
                WebView webView = ((BrowserFragment) this.target).webView;
                // Nothing happens when the fragment has no WebView.
                if (webView != null) {
                    try {
                        // Hooks blob URL creation so blob downloads can still be read after the page revokes them.
                        webView.evaluateJavascript("javascript:(function(){if(window.__xmBlobHijackInstalled){console.log('[BlobHijack] already installed');return;}window.__xmBlobHijackInstalled=true;window.__xmBlobUrlMap=window.__xmBlobUrlMap||{};window.__xmBlobMetaMap=window.__xmBlobMetaMap||{};console.log('[BlobHijack] install');var urlApi=window.URL||window.webkitURL;if(!urlApi||!urlApi.createObjectURL){console.log('[BlobHijack] URL.createObjectURL not found');return;}var originalCreate=urlApi.createObjectURL;urlApi.createObjectURL=function(blob){  var url=originalCreate.call(urlApi,blob);  try{    window.__xmBlobUrlMap[url]=blob;    console.log('[BlobHijack] cache: '+url+', size: '+(blob&&blob.size?blob.size:0));  }catch(e){    console.log('[BlobHijack] cache error: '+e.message);  }  return url;};var originalRevoke=urlApi.revokeObjectURL;if(originalRevoke){  urlApi.revokeObjectURL=function(url){    try{      if(window.__xmBlobUrlMap[url]){        console.log('[BlobHijack] revoke keep cache: '+url);      }    }catch(e){}    return originalRevoke.call(urlApi,url);  };}var originalClick=HTMLAnchorElement&&HTMLAnchorElement.prototype&&HTMLAnchorElement.prototype.click;if(originalClick){  HTMLAnchorElement.prototype.click=function(){    try{      if(this.href&&this.href.indexOf('blob:')===0){        window.__xmBlobMetaMap[this.href]={fileName:this.download||'',type:this.type||''};        console.log('[BlobHijack] capture anchor meta: '+this.href+', fileName: '+(this.download||''));      }    }catch(e){console.log('[BlobHijack] anchor meta error: '+e.message);}    return originalClick.apply(this,arguments);  };}})();", null);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 4:
                RequestHelper requestHelper = TaskPools.pool;
                BrowserEventHandler browserEventHandler = (BrowserEventHandler) this.target;
                PlayerActivity playerActivity = (PlayerActivity) browserEventHandler.target;
                // The player's pendingAction is cancelled by itself before the field is cleared,
                // and then every other request in the pool is cancelled as well.
                requestHelper.cancel(playerActivity.pendingAction);
                playerActivity.pendingAction = null;
                requestHelper.cancelAll();
                return;
            case 5:
                ScreenCastTask screenCastTask = (ScreenCastTask) this.target;
                DeviceItemClickListener itemClickListener = screenCastTask.host;
                // The loading layout and device list become INVISIBLE (4), keeping their space, and the result
                // container becomes VISIBLE (0).
                itemClickListener.layout.setVisibility(4);
                itemClickListener.activity.recyclerView.setVisibility(4);
                // The adapter must still hold the device at the stored position when this runs,
                // since the label reads that device's friendlyName entry.
                itemClickListener.label.setText("投屏成功:" + ((DlanDevice) screenCastTask.adapter.getItem(screenCastTask.position)).info.get("friendlyName"));
                itemClickListener.container.setVisibility(0);
                return;
            case 6:
                View view = ((SearchFragment) this.target).searchInput;
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // Focus comes first because showSoftInput acts on the focused view;
                        // without the input view or the input method service, no keyboard is
                        // requested.
                        view.requestFocus();
                        inputMethodManager.showSoftInput(view, 0);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                BrowserEventHandler browserEventHandler2 = (BrowserEventHandler) this.target;
                MainSplashActivity mainSplashActivity = (MainSplashActivity) browserEventHandler2.target;
                int i = MainSplashActivity.DEFAULT_ZERO;
                // Cases 7 and 8 both call jumpToWebsite; case 7 reaches the splash activity
                // through a BrowserEventHandler, while case 8 has it as its target directly.
                mainSplashActivity.jumpToWebsite();
                return;
            case 8:
                MainSplashActivity mainSplashActivity2 = (MainSplashActivity) this.target;
                int i2 = MainSplashActivity.DEFAULT_ZERO;
                mainSplashActivity2.jumpToWebsite();
                return;
            default:
                MainPageDefaultHomeFragment mainPageDefaultHomeFragment = (MainPageDefaultHomeFragment) this.target;
                ((PageEditFragment) mainPageDefaultHomeFragment.mvpView).handleBackPress();
                mainPageDefaultHomeFragment.showHeaderViews();
                return;
        }
    }
}
