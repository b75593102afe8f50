package app.permission;

import app.executor.BookmarkDragCallback;
import app.executor.PlayerUiTask;

import app.event.PostingRunnable;

import app.dlan.DLanStateListener;

import app.result.ResultHandler;

import app.bookmark.IndexedSqlAction;

import app.ui.click.TorchHelper;
import app.ui.click.GestureCallback;

import app.download.DownloadUtils;

import app.host.PermissionHost;
import app.host.PermissionFragment;

import adblock.database.NotificationViewHelper;

import android.app.Activity;
import android.webkit.WebView;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.room.RoomTrackingLiveData;
import androidx.room.RoomTrackingLiveData$observer$1;
import androidx.webkit.WebViewCompat;

import com.lorradex.og.Recyclable;
import com.lorradex.vmi.Disposable;
import com.lorradex.vmi.Disposer;
import com.king.logx.LogX;
import com.pelratia.common_lib.Widget.EdgeAttachContainer;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.browser.util.JsonUtils;

import java.util.ArrayList;

/**
 * Picks its action by code, and payload must be the type that case casts to or run() throws
 * ClassCastException. Any code outside 0 to 25 treats payload as a WebView.
 */
public final class DispatchRunnable implements Runnable
{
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
                // IndexedSqlAction.handleActivity.
                if (((PermissionFragment) fragment).isAdded() && !((PermissionFragment) fragment).isRemoving() && !DownloadUtils.isActivityGone(((PermissionFragment) fragment).getActivity())) {
                    final DLanStateListener dLanStateListener = r0.pendingRequest;
                    // Cleared before the callbacks run so a later cancelRequest does not call
                    // onRequestFinished a second time.
                    r0.pendingRequest = null;
                    if (dLanStateListener != null) {
                        ((ResultHandler) dLanStateListener.target).onRequestFinished();
                        ((PermissionCallback) dLanStateListener.callback).run();
                    }
                    // Once set, cancelRequest skips IndexedSqlAction.handleActivity.
                    r0.finished = true;
                    ((PermissionHost) fragment).finishRequest();
                }
                return;
            }
            case 1: {
                CountingPermissionRequester r0 = (CountingPermissionRequester) payload;
                // Posted by CountingPermissionRequester.requestPermissions2; each run makes
                // onPermissionDenied ignore one more denial.
                r0.retryCount++;
                return;
            }
            case 2: {
                IndexedSqlAction.handleActivity((Activity) payload);
                return;
            }
            case 3: {
                final NotificationViewHelper helper = (NotificationViewHelper) payload;
                helper.partitionItems();
                return;
            }
            case 4: {
                final TorchHelper torchHelper = (TorchHelper) payload;
                try {
                    final CameraSelector selector = (new CameraSelector.Builder()).build();
                    final Preview preview = torchHelper.factory.buildPreview(new Preview.Builder());
                    preview.setSurfaceProvider(torchHelper.previewView.getSurfaceProvider());
                    final ImageAnalysis analysis = torchHelper.factory.buildImageAnalysis((new ImageAnalysis.Builder()).setOutputImageFormat(1).setBackpressureStrategy(0));
                    analysis.setAnalyzer(torchHelper.analysisExecutor, new GestureCallback(torchHelper));
                    // Earlier use cases are unbound before rebinding, so a repeat run does not
                    // bind a second preview and analysis to the same lifecycle.
                    if (torchHelper.camera != null) {
                        ((ProcessCameraProvider) torchHelper.cameraProviderFuture.get()).unbindAll();
                    }
                    // get() blocks until the provider future completes; its failures land in the
                    // catch below.
                    torchHelper.camera = ((ProcessCameraProvider) torchHelper.cameraProviderFuture.get()).bindToLifecycle(torchHelper.lifecycleOwner, selector, preview, analysis);
                    // Resolution info may be null, so it is logged only when present.
                    ResolutionInfo resolutionInfo = preview.getResolutionInfo();
                    if (resolutionInfo != null) {
                        LogX.d("Preview resolution: " + resolutionInfo.getResolution());
                    }
                    resolutionInfo = analysis.getResolutionInfo();
                    if (resolutionInfo != null) {
                        LogX.d("ImageAnalysis resolution: " + resolutionInfo.getResolution());
                    }
                } catch (Exception e) {
                    LogX.e(e);
                }
                return;
            }
            case 5: {
                // Cases 5 to 23 only hand the payload to one call each. Codes must stay in step
                // with every place that builds these runnables.
                Recyclable.recycle((Recyclable) payload);
                return;
            }
            case 6: {
                final Disposable itemChanges = (Disposable) payload;
                Disposer.dispose(itemChanges);
                return;
            }
            case 7: {
                Camera2CameraControl.a0000o0000o((Camera2CameraControl) payload);
                return;
            }
            case 8: {
                final CameraStateRegistry.OnOpenAvailableListener onOpenAvailableListener = (CameraStateRegistry.OnOpenAvailableListener) payload;
                onOpenAvailableListener.onOpenAvailable();
                return;
            }
            case 9: {
                final CameraStateRegistry.OnConfigureAvailableListener onConfigureAvailableListener = (CameraStateRegistry.OnConfigureAvailableListener) payload;
                onConfigureAvailableListener.onConfigureAvailable();
                return;
            }
            case 10: {
                final BookmarkDragCallback bookmarkDragCallback = (BookmarkDragCallback) payload;
                DeferrableSurfaces.a0000Oo0000Oo(bookmarkDragCallback);
                return;
            }
            case 11: {
                final CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                Futures.a000O0o000O0o(completer);
                return;
            }
            case 12: {
                final DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) payload;
                DualSurfaceProcessor.a0000o0000o(dualSurfaceProcessor);
                return;
            }
            case 13: {
                final DualSurfaceProcessorNode dualSurfaceProcessorNode = (DualSurfaceProcessorNode) payload;
                DualSurfaceProcessorNode.a00000o00000o(dualSurfaceProcessorNode);
                return;
            }
            case 14: {
                ProcessCameraProvider.a0000Oo0000Oo((ProcessCameraProvider) payload);
                return;
            }
            case 15: {
                final AudioStream.AudioStreamCallback audioStreamCallback = (AudioStream.AudioStreamCallback) payload;
                SilentAudioStream.a00000o00000o(audioStreamCallback);
                return;
            }
            case 16: {
                DefaultSpecialEffectsController.a000O0o000O0o((ArrayList) payload);
                return;
            }
            case 17: {
                Fragment.a0OO0o0OO0o((Fragment) payload);
                return;
            }
            case 18: {
                ProcessLifecycleOwner.a00000o00000o((ProcessLifecycleOwner) payload);
                return;
            }
            case 19: {
                final DefaultAnalyticsCollector analyticsCollector = (DefaultAnalyticsCollector) payload;
                DefaultAnalyticsCollector.a0Oo000Oo00(analyticsCollector);
                return;
            }
            case 20: {
                final AdsMediaSource adsMediaSource = (AdsMediaSource) payload;
                AdsMediaSource.a0000o0000o(adsMediaSource);
                return;
            }
            case 21: {
                final RoomTrackingLiveData liveData = (RoomTrackingLiveData) payload;
                RoomTrackingLiveData$observer$1.a00000o00000o(liveData);
                return;
            }
            case 22: {
                final WebViewCompat.WebViewStartUpCallback webViewStartUpCallback = (WebViewCompat.WebViewStartUpCallback) payload;
                WebViewCompat.a00000o00000o(webViewStartUpCallback);
                return;
            }
            case 23: {
                final EdgeAttachContainer container = (EdgeAttachContainer) payload;
                EdgeAttachContainer.a0000Oo0000Oo(container);
                return;
            }
            case 24: {
                final XMCustomDialog xmCustomDialog = (XMCustomDialog) payload;
                xmCustomDialog.dismiss();
                return;
            }
            case 25: {
                // The same string goes into the PostingRunnable and the PlayerUiTask, and that
                // task is sent to the main thread.
                final String secretKey = (String) payload;
                final PostingRunnable postingRunnable = new PostingRunnable(secretKey, 4);
                JsonUtils.runOnMainThread(new PlayerUiTask(25, secretKey, postingRunnable));
                return;
            }
            default: {
                final WebView ssWebView = (WebView) payload;
                ssWebView.loadUrl("about:blank");
                // true also removes the cache files on disk, not only the in-memory cache.
                ssWebView.clearCache(true);
                ssWebView.clearHistory();
            }
        }
    }


}
