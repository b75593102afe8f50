package httpclient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import listener.ResultListener;
import response.HttpResult;

/**
 * One HTTP call: POST when it has a body, else GET; the result goes to the listener.
 */
public class HttpCaller {
    public ResultListener listener;
    public HttpResult result;
    public boolean finished;

    public static HttpCaller execute(HttpCaller caller, String url, Map<String, String> headers, String body) {
        HttpCaller target = caller != null ? caller : new HttpCaller();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                }
            }
            connection.disconnect();
            target.result = new HttpResult(code, bytes.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            target.result = null;
        }
        return target;
    }

    public static void finish(HttpCaller caller) {
        if (caller != null) {
            caller.finished = true;
        }
    }

    public static void deliverResult(HttpCaller caller, HttpResult result) {
        if (caller != null && caller.listener != null) {
            caller.listener.onResult(result);
        }
    }
}
