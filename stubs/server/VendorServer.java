package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor's server (the update and config API that the code calls at updates.example,
 * api.example and vendor.example), which cannot be had: a small HTTP server on 127.0.0.1 that serves
 * the files of its data folder under /api/ (/api/checkUpdate.json is data/checkUpdate.json).
 * As the app's client expects: the version-code and splash-ad requests are signed (X-Timestamp,
 * X-Nonce, X-Sign = HMAC-SHA256 hex of path + timestamp + nonce under the key in data/sign_key.txt)
 * and refused with 401 when the signature does not match; the splash-ad config is sent encrypted
 * (AES-256-GCM under a key derived from the request's timestamp and nonce) inside {code, data}.
 * The app is pointed at it by the setting vendor.server (request.HttpRequest).
 */
public final class VendorServer {
    private static final String SPLASH = "/api/getSplashAdConfig.json";

    private final HttpServer server;
    private final File data;

    /** Serves data on 127.0.0.1 at port (0: any free port). */
    public VendorServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::answer);
        server.start();
    }

    /** The value for the setting vendor.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(data, path.substring("/api/".length()));
        try {
            if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
                return;
            }
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            boolean signed = path.equals("/api/getVersionCode.json") || path.equals(SPLASH);
            if (!signed) {
                send(exchange, 200, body);
                return;
            }
            String ts = exchange.getRequestHeaders().getFirst("X-Timestamp");
            String nonce = exchange.getRequestHeaders().getFirst("X-Nonce");
            String sign = exchange.getRequestHeaders().getFirst("X-Sign");
            if (ts == null || nonce == null || sign == null
                    || !MessageDigest.isEqual(hmacHex(path + ts + nonce).getBytes(StandardCharsets.UTF_8),
                            sign.getBytes(StandardCharsets.UTF_8))) {
                send(exchange, 401, "{\"code\":401,\"msg\":\"bad sign\"}");
                return;
            }
            if (path.equals(SPLASH)) {
                body = encrypted(body, ts, nonce);
            }
            send(exchange, 200, body);
        } catch (GeneralSecurityException e) {
            send(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    private String hmacHex(String text) throws IOException, GeneralSecurityException {
        String key = new String(Files.readAllBytes(new File(data, "sign_key.txt").toPath()), StandardCharsets.UTF_8).trim();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The payload encrypted for this request: key = the first 32 bytes of the HMAC of "resp|v1|path|ts|nonce". */
    private String encrypted(String payload, String ts, String nonce) throws IOException, GeneralSecurityException {
        String hex = hmacHex("resp|v1|" + SPLASH + "|" + ts + "|" + nonce);
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        Base64.Encoder base64 = Base64.getEncoder();
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"encrypted\":true,\"alg\":\"A256GCM\",\"encNonce\":\""
                + base64.encodeToString(iv) + "\",\"data\":\"" + base64.encodeToString(sealed) + "\"}}";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server: VendorServer [data folder] [port]. */
    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("vendor.server=" + server.address());
    }
}
