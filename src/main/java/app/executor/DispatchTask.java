/*
 * run selects one branch by kind and casts target and payload to the types that branch expects.
 * Kind 0 reports a finished Future's outcome to a RequestTag, and kind 4 runs a Runnable and logs
 * anything it throws. Kind 6 shows a link prompt, kind 7 forwards a parse result to a page
 * fragment, and kinds 12 to 14 evaluate JavaScript in a WebView. Kind 15 is a long-lived loop that
 * prunes expired DLNA devices, and any other kind updates a search match count in the top bar.
 * toString adds a custom description only for kind 0.
 */
package app.executor;










import app.dialog2.SwitchingWebViewClient;

import app.dialog2.WebPageFragment;

import app.dialog.DialogAction;

import BookMarkModels.MediaSource2;

import app.util.AppUtils;

import app.net.SsdpMessage;

import task.TrackedTask;

import future.FailedFuture;

import ssdp.SsdpHeaders;



import upnp.DeviceList;

import upnp.DlanLog;

import dlna.DlanDevice;

import dlna.TaskController;

import adblock.database.NotificationViewHelper;


import url.UrlResolver;

import app.webbridge.XhrRequest;

import userscript.bridge.ScriptBridge;

import app.browser.history.MultiActionTask;

import app.browser.history.MultiTaskHolder;

import strings.SourceRequestTask;

import app.browser3.BrowserTopBarFragment;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One Runnable type for many small jobs, chosen by kind; what target and payload must hold depends
 * on kind. A kind with no case falls through to the top-bar update after the switch.
 */
public final class DispatchTask implements Runnable {
    /**
     * Fixed at construction; picks the branch in both run and toString.
     */
    public final int kind;
    public Object payload;
    public Object target;

    /**
     * Argument order is kind, payload, target; the four-argument constructor takes them in a
     * different order.
     */
    public DispatchTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RequestTag requestTag = (RequestTag) this.target;
                Future future = (Future) this.payload;
                // Fast path: a FailedFuture with a non-null cause is reported without calling get;
                // a null cause falls through to normal retrieval.
                if (future instanceof FailedFuture) {
                    Throwable cause = ((FailedFuture) future).getCause();
                    if (cause != null) {
                        requestTag.onFailure(cause);
                        return;
                    }
                }
                Object result;
                try {
                    // The future must already be complete, so get never blocks here; the
                    // IllegalStateException is caught below and passed to onFailure.
                    if (!future.isDone()) {
                        throw new IllegalStateException(com.bumptech.glide.a000O0o000O0o.a0O00o0O00o("Future was expected to be done: %s", future));
                    }
                    boolean wasInterrupted = false;
                    // get is retried after each interrupt, and the interrupt flag is restored once
                    // the loop exits on either path, so the caller still sees the interrupt.
                    for (; ; ) {
                        try {
                            result = future.get();
                        } catch (InterruptedException e) {
                            wasInterrupted = true;
                            continue;
                        } catch (Throwable t) {
                            if (wasInterrupted) {
                                Thread.currentThread().interrupt();
                            }

                            throw t;
                        }
                        if (wasInterrupted) {
                            Thread.currentThread().interrupt();
                        }

                        break;
                    }
                } catch (ExecutionException e) {
                    requestTag.onFailure(e.getCause());
                    return;
                } catch (Throwable t) {
                    requestTag.onFailure(t);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess propagates out of
                // run instead of being reported through onFailure.
                requestTag.onSuccess(result);
                return;
            }
            case 4: {
                TrackedTask trackedTask = (TrackedTask) this.target;
                // Installs a thread policy that kills the process on any network access from this
                // thread; it replaces the current policy and is not reset afterwards.
                if (trackedTask.strictMode) {
                    StrictMode.ThreadPolicy currentPolicy;

                    currentPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build();

                    StrictMode.setThreadPolicy(currentPolicy);
                }
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable t) {
                    trackedTask.owner.getClass();
                    // 6 is Log.ERROR; the throwable is logged only when that level is enabled for
                    // the tag, and is swallowed either way.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                return;
            }
            case 6: {
                Context context = (Context) this.target;
                try {
                    String text = (String) this.payload;
                    // An empty fetched value or an empty resolved URL ends the task without
                    // showing anything.
                    String value = AppUtils.fetchString(text);
                    if (!TextUtils.isEmpty(value)) {
                        String url = UrlResolver.resolve(value);
                        if (!TextUtils.isEmpty(url)) {
                            if (!TextUtils.isEmpty(url)) {
                                PopTip popTip = PopTip.show(context.getResources().getString(R.string.qr, url), context.getResources().getString(R.string.qq));
                                // The button action receives the fetched value, not the resolved
                                // URL.
                                popTip.setButton(new DialogAction(1, this, value));
                                popTip.showLong();
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any exception here is printed and swallowed, so a bad payload never escapes
                    // run.
                    e.printStackTrace();
                    return;
                }
            }
            case 7: {
                SwitchingWebViewClient webViewClient = (SwitchingWebViewClient) this.target;
                // The parse count is updated before the result is handled; the payload is a
                // MultiTaskHolder whose own payload is the MediaSource2.
                WebPageFragment.updateParseCount((WebPageFragment) webViewClient.owner);
                WebPageFragment.handleParseResult((WebPageFragment) webViewClient.owner, (MediaSource2) ((MultiTaskHolder) this.payload).payload);
                return;
            }
            case 12: {
                ((WebView) ((NotificationViewHelper) this.target).host).evaluateJavascript((String) this.payload, null);
                // Unlike kinds 13 and 14, there is no null check on the WebView here.
                return;
            }
            case 13: {
                String js = (String) this.payload;
                android.webkit.WebView webView = ((XhrRequest) this.target).webView;
                // A null WebView means the script is silently dropped.
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
                return;
            }
            case 14: {
                String js = (String) this.payload;
                android.webkit.WebView webView = ((ScriptBridge) this.target).webView;
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
                return;
            }
            case 15: {
                TaskController ctl = (TaskController) this.target;
                // Converts seconds to a sleep in milliseconds, e.g. 30 becomes 30000.
                long interval = ctl.intervalSeconds * 1000L;
                // The loop runs only while payload is the thread executing it; assigning anything
                // else stops it after the current pass, since interrupts alone are swallowed.
                while (Thread.currentThread() == this.payload) {
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {}

                    DeviceList deviceList = ctl.getDevices();
                    int deviceCount = deviceList.size();
                    // Copies the list so devices removed inside the loop do not shift the indices
                    // being walked.
                    DlanDevice[] devices = new DlanDevice[deviceCount];

                    for (int i = 0; i < deviceCount; i++) {
                        devices[i] = (DlanDevice) deviceList.get(i);
                    }

                    // Drop devices whose max-age (plus 60 s) has passed since their last message.
                    for (int i = 0; i < devices.length; i++) {
                        DlanDevice dlanDevice = devices[i];
                        dlanDevice.getClass();
                        long lastSeen = System.currentTimeMillis();
                        SsdpMessage message = dlanDevice.getMessage();
                        // Seconds since the device's last message, e.g. now 1,000,000 ms and
                        // lastSeen 400,000 ms gives 600; with no message, lastSeen counts as 0, so
                        // elapsed is very large.
                        long elapsed = (lastSeen - (message != null ? message.lastSeen : 0L)) / 1000L;

                        int maxAge = 1800;
                        message = dlanDevice.getMessage();
                        if (message != null) {
                            // With a message present, a missing or unparsable max-age leaves 0, so
                            // the device is dropped once more than 60 s have passed.
                            maxAge = 0;

                            byte[] datagram = message.getBytes2();
                            String value = SsdpHeaders.getHeader(datagram, "Cache-Control");

                            final String key1 = "max-age";
                            // For "max-age=1800, public" the value runs from after '=' to the
                            // comma and parses to 1800; with no comma it runs to the end of the
                            // header.
                            int idx = value.indexOf(key1);
                            if (idx >= 0) {
                                int term = value.indexOf(',', idx);
                                if (term < 0) {
                                    term = value.length();
                                }

                                try {
                                    idx = value.indexOf("=", idx) + 1;
                                    String v = value.substring(idx, term).trim();
                                    maxAge = Integer.parseInt(v);
                                } catch (Exception e) {
                                    DlanLog.logError(e);
                                }
                            }
                        } else {
                            dlanDevice.markStale();
                        }

                        // Strictly greater: with max-age 1800, an elapsed time of 1861 removes the
                        // device, but 1860 keeps it.
                        if (maxAge + 60 < elapsed) {
                            devices[i].info.getProperty("friendlyName");
                            DlanLog log = DlanLog.instance;
                            ctl.removeDevice(devices[i]);
                        }
                    }
                }
                return;
            }
        }
        // Reached by every kind without a case above; payload is a List whose size is shown as the
        // match count.
        BrowserTopBarFragment browserTopBarFragment = (BrowserTopBarFragment) this.target;
        // Both views are shown only when the close layout is not already visible; the number is
        // updated every time.
        if (browserTopBarFragment.closeSearchButtonLayout.getVisibility() != View.VISIBLE) {
            browserTopBarFragment.matchCountView.setVisibility(View.VISIBLE);
            browserTopBarFragment.closeSearchButtonLayout.setVisibility(View.VISIBLE);
        }
        browserTopBarFragment.matchCountView.setNumber(((List) this.payload).size());
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                // Builds the description from a SourceRequestTask named after this class, with a
                // MultiActionTask of kind 6 holding the RequestTag; other kinds use
                // Object.toString.
                SourceRequestTask sourceRequestTask = new SourceRequestTask(DispatchTask.class.getSimpleName());
                RequestTag requestTag = (RequestTag) this.target;
                MultiActionTask aVar = new MultiActionTask(6);
                ((MultiActionTask) sourceRequestTask.target).target = aVar;
                sourceRequestTask.target = aVar;
                aVar.payload = requestTag;
                return sourceRequestTask.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Takes target first and kind third, the reverse of the three-argument constructor.
     */
    public DispatchTask(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Creates a kind 15 task; before run, target must be set to a TaskController, because run
     * reads it before the loop starts, and payload must be set to the running thread, or the loop
     * ends at once.
     */
    public DispatchTask() {
        this.kind = 15;
        this.payload = null;
    }
}
