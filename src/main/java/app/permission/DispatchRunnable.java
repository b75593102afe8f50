/*
 * Bundles several unrelated actions into one Runnable, chosen by the integer code given at
 * construction. Within this package, PermissionRequester.scheduleRequest posts code 0 to complete
 * a pending permission request. CountingPermissionRequester passes code 1 to add a retry. The
 * other codes release an orientation lock, position a container, dismiss a dialog, post a
 * string-based task to the main thread, or reset a WebView.
 */
package app.permission;

import app.executor.PlayerUiTask;

import app.event.PostingRunnable;

import app.dlan.DLanStateListener;

import app.result.ResultHandler;

import orientation.OrientationLock;

import app.ui.click.GestureCallback;

import app.download.DownloadUtils;

import app.host.PermissionHost;
import app.host.PermissionFragment;

import adblock.database.NotificationViewHelper;

import android.app.Activity;

import permissions.PermissionCallback;
import android.webkit.WebView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.room.RoomTrackingLiveData;
import androidx.webkit.WebViewCompat;

import com.king.logx.LogX;
import com.pelratia.common_lib.Widget.EdgeAttachContainer;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.browser.util.JsonUtils;

import java.util.ArrayList;

/**
 * Picks its action by code, and payload must be the type that case casts to or run() throws
 * ClassCastException. Any code without a case treats payload as a WebView.
 */
public final class DispatchRunnable implements Runnable
{
    /**
     * Chooses the switch case; it is fixed per instance, so one object always performs the same
     * action.
     */
    public final int code;
    public final Object payload;

    public DispatchRunnable(int code, Object payload)
    {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (code) {
            case 0: {
                // Completes the pending request only while the fragment is still attached
                PermissionRequester r0 = (PermissionRequester) payload;
                final Object fragment = r0.fragment;
                // If the fragment is detached, being removed or its activity is gone, nothing
                // happens and finished stays false, so cancelRequest still calls
                // OrientationLock.unlock.
                if (((PermissionFragment) fragment).isAdded() && !((PermissionFragment) fragment).isRemoving() && !DownloadUtils.isActivityGone(((PermissionFragment) fragment).getActivity())) {
                    // The field is cleared before the callbacks run, so a later cancelRequest
                    // finds null and does not call onRequestFinished a second time.
                    final DLanStateListener dLanStateListener = r0.pendingRequest;
                    r0.pendingRequest = null;
                    // With no pending request, no callbacks run, but the requester is still marked
                    // finished and the host is still told to finish.
                    if (dLanStateListener != null) {
                        ((ResultHandler) dLanStateListener.target).onRequestFinished();
                        ((PermissionCallback) dLanStateListener.callback).onFinished();
                    }
                    // Once set, cancelRequest skips OrientationLock.unlock.
                    r0.finished = true;
                    ((PermissionHost) fragment).finishRequest();
                }
                return;
            }
            case 1: {
                CountingPermissionRequester r0 = (CountingPermissionRequester) payload;
                // Each run lets onPermissionDenied swallow one more matching denial before it
                // completes the request.
                r0.retryCount++;
                return;
            }
            case 2: {
                // This does the same unlock that cancelRequest performs directly, but can be
                // posted to run later.
                OrientationLock.unlock((Activity) payload);
                return;
            }
            case 23: {
                final EdgeAttachContainer container = (EdgeAttachContainer) payload;
                // The container is passed to a static helper rather than called as an instance
                // method.
                EdgeAttachContainer.runEnsureInitialPosition(container);
                return;
            }
            case 24: {
                final XMCustomDialog xmCustomDialog = (XMCustomDialog) payload;
                xmCustomDialog.dismiss();
                return;
            }
            case 25: {
                // The string payload is wrapped twice, in a PostingRunnable with 4 and a
                // PlayerUiTask with 25, and the result is run through JsonUtils.runOnMainThread.
                final String secretKey = (String) payload;
                final PostingRunnable postingRunnable = new PostingRunnable(secretKey, 4);
                JsonUtils.runOnMainThread(new PlayerUiTask(25, secretKey, postingRunnable));
                return;
            }
            default: {
                // Loads about:blank first to replace the current page, then clears the cache
                // including disk files (true) and the back/forward history.
                final WebView ssWebView = (WebView) payload;
                ssWebView.loadUrl("about:blank");
                ssWebView.clearCache(true);
                ssWebView.clearHistory();
            }
        }
    }


}
