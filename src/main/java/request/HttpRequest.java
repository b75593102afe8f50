package request;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.a0000o0000o_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cache.model.CacheMode;
import headers.HeaderMap;
import headers.RequestParams;
import http.HttpResponse;
import http.HttpUrl;
import http.ResponseBody;

/**
 * An HTTP request over HttpURLConnection: URL, method, headers, query/form parameters and a
 * timeout. execute() runs it on the calling thread; execute(callback) runs it on a worker thread
 * and reports to the callback (see a0000o0000o_2).
 */
public class HttpRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public String url;
    public String method;
    /**
     * Connect and read timeout in milliseconds.
     */
    public long timeout = 10000L;
    /**
     * Separate connect and read timeouts in milliseconds; 0 uses timeout.
     */
    public long connectTimeout;
    public long readTimeout;
    public HeaderMap headers = new HeaderMap();
    public RequestParams params = new RequestParams();
    public CacheMode cacheMode = CacheMode.NO_CACHE;
    public long cacheTime = -1;
    public String cacheKey;
    /**
     * Raw body text of a request that has a body; when null the form fields are sent.
     */
    public String body;
    /**
     * Content-Type of the raw body.
     */
    public String contentType;
    public a0000o0000o_2 callback;

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public HttpRequest(String url) {
        this(url, "GET");
    }

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest setHeaders(HeaderMap headerMap) {
        headers.put(headerMap);
        return this;
    }

    public HttpRequest addParam(String key, String value) {
        params.paramMap.put(key, value);
        return this;
    }

    protected boolean hasBody() {
        return false;
    }

    /**
     * The address a request goes to. With the setting vendor.server (a system property such as
     * http://127.0.0.1:8320, set in runs and tests), a request for one of the vendor's hosts (names
     * under the reserved .example domain, such as updates.example) goes to that server instead.
     */
    static String target(String url) throws IOException {
        String server = System.getProperty("vendor.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URL parsed = new URL(url);
        if (!parsed.getHost().endsWith(".example")) {
            return url;
        }
        return server + parsed.getFile();
    }

    private String fullUrl() throws IOException {
        String url = target(this.url);
        if (params.paramMap.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        sb.append(encode(params.paramMap));
        return sb.toString();
    }

    private static String encode(Map<String, String> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Sends the request on the calling thread. The caller closes the response.
     */
    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl()).openConnection();
        connection.setConnectTimeout((int) (connectTimeout > 0 ? connectTimeout : timeout));
        connection.setReadTimeout((int) (readTimeout > 0 ? readTimeout : timeout));
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (hasBody()) {
            byte[] bytes;
            String type;
            if (body != null) {
                bytes = body.getBytes(StandardCharsets.UTF_8);
                type = contentType == null ? "text/plain;charset=utf-8" : contentType;
            } else {
                bytes = encode(params.bodyMap).getBytes(StandardCharsets.UTF_8);
                type = "application/x-www-form-urlencoded";
            }
            if (headers.get("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", type);
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
        }
        int code = connection.getResponseCode();
        InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ResponseBody responseBody = new ResponseBody(stream, connection.getContentLengthLong(),
                connection.getContentType());
        HttpResponse.Request request = new HttpResponse.Request(
                new HttpUrl(connection.getURL().toString()), method);
        return new HttpResponse(code, connection.getResponseMessage(), connection.getHeaderFields(),
                responseBody, request, connection);
    }

    /**
     * Sends the request on a worker thread and reports to the callback.
     */
    public void execute(final a0000o0000o_2 callback) {
        this.callback = callback;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart();
        executor.execute(() -> {
            HttpResponse response = null;
            try {
                response = execute();
                if (!response.isSuccessful()) {
                    final HttpResponse failed = response;
                    mainHandler.post(() -> {
                        callback.onFailure(failed);
                        try {
                            failed.close();
                        } catch (Exception ignored) {
                        }
                    });
                    return;
                }
                final Object result = callback.parseResponse(response);
                final HttpResponse done = response;
                mainHandler.post(() -> callback.onSuccess(result, done));
            } catch (Exception e) {
                e.printStackTrace();
                final HttpResponse failed = response;
                mainHandler.post(() -> callback.onFailure(failed));
            }
        });
    }

    /**
     * Sets the callback and sends the request (see execute(callback)).
     */
    public void setCallback(a0000o0000o_2 callback) {
        execute(callback);
    }
}
