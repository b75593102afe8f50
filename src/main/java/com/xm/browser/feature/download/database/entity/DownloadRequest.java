/*
 * Holds the url, method name, cache settings, params and headers of an HTTP request so it can
 * later be turned back into one. createDownloadRequest copies fields from an HttpRequest and names
 * the method by its subclass through getMethod. The three createBaseRequest variants go the other
 * way: each builds a fresh request of the matching subclass via onNewRequest and copies cache,
 * params and headers into it. They differ only in referer handling, which leaves it, strips it, or
 * swaps in a stored referer403 value, and the stripping edits this object's own headers.
 */
package com.xm.browser.feature.download.database.entity;

import android.text.TextUtils;

import java.util.AbstractMap;

import cache.model.CacheMode;

import headers.HeaderMap;
import headers.RequestParams;

import request.HttpRequest;
import request.DeleteRequest;
import request.HeadRequest;
import request.OptionsRequest;
import request.PostRequest;
import request.PutRequest;
import http.HttpResponseHandler;

public class DownloadRequest {
    public String cacheKey;
    public CacheMode cacheMode;
    /**
     * The createBaseRequest methods turn any value at or below -1 into -1.
     */
    public long cacheTime;
    public HeaderMap headers;
    /**
     * This is the lowercase name written by getMethod, and onNewRequest matches it exactly, so any
     * other value yields no request.
     */
    public String method;
    public RequestParams params;
    public String url;

    public DownloadRequest() {
    }

    public static DownloadRequest createDownloadRequest(HttpRequest httpRequest) {
        DownloadRequest downloadRequest = new DownloadRequest();
        // A null request yields an object whose fields are all null or zero.
        if (httpRequest != null) {
            downloadRequest.cacheMode = httpRequest.cacheMode;
            downloadRequest.cacheTime = httpRequest.cacheTime;
            downloadRequest.cacheKey = httpRequest.cacheKey;
            // Params and headers are assigned by reference, so this object and the source request
            // share the same objects.
            downloadRequest.params = httpRequest.params;
            downloadRequest.headers = httpRequest.headers;
            downloadRequest.url = httpRequest.url;
            downloadRequest.method = getMethod(httpRequest);
        }
        return downloadRequest;
    }

    public static String getMethod(HttpRequest httpRequest) {
        // The first matching instanceof decides, and a type that matches none gives an empty
        // string, which onNewRequest turns into null.
        if (httpRequest instanceof HttpResponseHandler) {
            return "get";
        }
        if (httpRequest instanceof PostRequest) {
            return "post";
        }
        if (httpRequest instanceof PutRequest) {
            return "put";
        }
        if (httpRequest instanceof DeleteRequest) {
            return "delete";
        }
        if (httpRequest instanceof OptionsRequest) {
            return "options";
        }
        return httpRequest instanceof HeadRequest ? "head" : "";
    }

    private HttpRequest onNewRequest() {
        // Method must be non-null here, or equals throws a NullPointerException.
        if (this.method.equals("get")) {
            return new HttpResponseHandler(this.url);
        }
        if (this.method.equals("post")) {
            return new PostRequest(this.url);
        }
        if (this.method.equals("put")) {
            return new PutRequest(this.url);
        }
        if (this.method.equals("delete")) {
            return new DeleteRequest(this.url);
        }
        if (this.method.equals("options")) {
            return new OptionsRequest(this.url);
        }
        if (this.method.equals("head")) {
            return new HeadRequest(this.url);
        }
        return null;
    }

    public HttpRequest createBaseRequest() {
        HttpRequest onNewRequest = onNewRequest();
        if (onNewRequest != null) {
            onNewRequest.cacheMode = this.cacheMode;
            long cacheTime = this.cacheTime;
            // Clamps at -1: a stored -5 becomes -1, while 0 or 3600 pass through unchanged.
            if (cacheTime <= -1) {
                cacheTime = -1;
            }
            onNewRequest.cacheTime = cacheTime;
            onNewRequest.cacheKey = this.cacheKey;
            // Throws NullPointerException if the new request has no params object, before anything
            // is copied.
            onNewRequest.params.getClass();
            RequestParams requestParams = this.params;
            RequestParams targetParams = onNewRequest.params;
            if (requestParams != null) {
                AbstractMap paramMap = requestParams.paramMap;
                // putAll merges into the new request's own maps, so its existing entries stay
                // unless the same key is copied over them; null or empty source maps are skipped.
                if (paramMap != null && !paramMap.isEmpty()) {
                    targetParams.paramMap.putAll(requestParams.paramMap);
                }
                AbstractMap bodyMap = requestParams.bodyMap;
                if (bodyMap != null && !bodyMap.isEmpty()) {
                    targetParams.bodyMap.putAll(requestParams.bodyMap);
                }
            }
            onNewRequest.setHeaders(this.headers);
        }
        return onNewRequest;
    }

    public HttpRequest createBaseRequestNoRefer() {
        HttpRequest onNewRequest = onNewRequest();
        if (onNewRequest != null) {
            onNewRequest.cacheMode = this.cacheMode;
            long cacheTime = this.cacheTime;
            if (cacheTime <= -1) {
                cacheTime = -1;
            }
            onNewRequest.cacheTime = cacheTime;
            onNewRequest.cacheKey = this.cacheKey;
            onNewRequest.params.getClass();
            RequestParams requestParams = this.params;
            RequestParams targetParams = onNewRequest.params;
            if (requestParams != null) {
                AbstractMap paramMap = requestParams.paramMap;
                if (paramMap != null && !paramMap.isEmpty()) {
                    targetParams.paramMap.putAll(requestParams.paramMap);
                }
                AbstractMap bodyMap = requestParams.bodyMap;
                if (bodyMap != null && !bodyMap.isEmpty()) {
                    targetParams.bodyMap.putAll(requestParams.bodyMap);
                }
            }
            HeaderMap headerMap = this.headers;
            if (headerMap != null) {
                // Both key spellings are removed from the stored headers themselves, so later
                // getHeaders or createBaseRequest calls also see no referer.
                headerMap.remove("referer");
                this.headers.remove("Referer");
            }
            onNewRequest.setHeaders(this.headers);
        }
        return onNewRequest;
    }

    public HttpRequest createBaseRequestRefer403() {
        HttpRequest onNewRequest = onNewRequest();
        if (onNewRequest != null) {
            onNewRequest.cacheMode = this.cacheMode;
            long cacheTime = this.cacheTime;
            if (cacheTime <= -1) {
                cacheTime = -1;
            }
            onNewRequest.cacheTime = cacheTime;
            onNewRequest.cacheKey = this.cacheKey;
            onNewRequest.params.getClass();
            RequestParams requestParams = this.params;
            RequestParams targetParams = onNewRequest.params;
            if (requestParams != null) {
                AbstractMap paramMap = requestParams.paramMap;
                if (paramMap != null && !paramMap.isEmpty()) {
                    targetParams.paramMap.putAll(requestParams.paramMap);
                }
                AbstractMap bodyMap = requestParams.bodyMap;
                if (bodyMap != null && !bodyMap.isEmpty()) {
                    targetParams.bodyMap.putAll(requestParams.bodyMap);
                }
            }
            HeaderMap headerMap = this.headers;
            if (headerMap != null) {
                headerMap.remove("referer");
                this.headers.remove("Referer");
            }
            // Use the stored "referer403" value as the referer when one is present
            HeaderMap currentHeaders = this.headers;
            // If referer403 is null or empty, the request keeps no referer after the removals
            // above, and the referer403 entry itself stays in the map either way.
            if (currentHeaders != null && !TextUtils.isEmpty((String) currentHeaders.headersMap.get("referer403"))) {
                this.headers.put("referer", (String) this.headers.headersMap.get("referer403"));
            }
            onNewRequest.setHeaders(this.headers);
        }
        return onNewRequest;
    }

    public HeaderMap getHeaders() {
        return this.headers;
    }

    /**
     * Strips the referer in place as createBaseRequestNoRefer does, then returns the edited stored
     * map, or null when there are no headers.
     */
    public HeaderMap getHeadersNoRefer() {
        HeaderMap headerMap = this.headers;
        if (headerMap != null) {
            headerMap.remove("referer");
            this.headers.remove("Referer");
        }
        return this.headers;
    }
}
