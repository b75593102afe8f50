package com.kongzue.dialogx.interfaces;

import android.text.TextUtils;

import app.webbridge.WebCallback;
import app.webbridge.XhrRequest;
import http.HttpResponse;

/**
 * The app's own XHR completion step (kept under the name its caller uses): readyState 4 to the
 * page, then the request's onload callback with the full response.
 */
public final class a0000o00000o0 implements Runnable {
    public final WebCallback callback;
    public final String body;
    public final HttpResponse response;

    public a0000o00000o0(WebCallback callback, String body, HttpResponse response) {
        this.callback = callback;
        this.body = body;
        this.response = response;
    }

    @Override
    public void run() {
        XhrRequest request = (XhrRequest) callback.target;
        XhrRequest.dispatchReadyState(request, body, response, "4");
        String onLoad = request.onLoadScript;
        if (!TextUtils.isEmpty(onLoad)) {
            request.evaluateJs("javascript: (function() { window.wrappedJSObject.receiveMsg(" + onLoad + ","
                    + request.buildResponse(body, response, true, "4").toString() + ")})()");
        }
    }
}
