package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.core.AppContextHolder;
import app.download.net.NetUtils;

/**
 * Static helpers used across the app: toasts, sizes, clipboard and share, JSON header maps,
 * file names and MIME types, Base64 images and night mode.
 */
public final class AppUtils {

    private AppUtils() {
    }

    // ---------------------------------------------------------------- toast

    /**
     * Shows a short toast with the application context. Safe to call from any thread.
     */
    public static void showToast(final String message) {
        final Context context = AppContextHolder.appContext;
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void toast(String message) {
        showToast(message);
    }

    // ---------------------------------------------------------------- sizes and screen

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    // ---------------------------------------------------------------- night mode

    /**
     * True when the system configuration of the context is in night mode.
     */
    public static boolean isDarkMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * mode 0 follows the system, 1 is night, 2 is day.
     */
    public static void setNightMode(Activity activity, int mode) {
        int nightMode;
        if (mode == 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        } else if (mode == 2) {
            nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        } else {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(nightMode);
        } else {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }

    // ---------------------------------------------------------------- clipboard and share

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public static void copyText(Context context, String label, String text) {
        copyToClipboard(context, label, text);
    }

    /**
     * Opens the system share sheet for a plain-text message: the title as subject, the text as
     * body.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareLink(Context context, String title, String url) {
        shareText(context, title, url);
    }

    public static void share(Context context, String title, String url) {
        shareText(context, title, url);
    }

    // ---------------------------------------------------------------- URLs and text

    /**
     * The host of the URL, or "" when the URL is empty or has none.
     */
    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * URL-decodes the text as UTF-8; text that cannot be decoded comes back unchanged.
     */
    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Decodes Base64 text to a UTF-8 string; text that is not Base64 comes back unchanged.
     */
    public static String base64Decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Size in bytes as text: B, KB, MB or GB with two decimals.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    // ---------------------------------------------------------------- JSON header maps

    /**
     * Reads a JSON object string into a map of its entries as strings. Empty or invalid JSON
     * gives an empty map.
     */
    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, String> parseHeaders(String json) {
        return jsonToMap(json);
    }

    /**
     * Writes a map as a JSON object string; a null map gives "{}".
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    public static String headersToString(Map<String, String> headers) {
        return mapToJson(headers);
    }

    public static String toJsonString(Map<String, String> map) {
        return mapToJson(map);
    }

    // ---------------------------------------------------------------- file names and MIME types

    /**
     * MIME type from the file name's extension (the app's table in NetUtils); "*&#47;*" when
     * unknown.
     */
    public static String getMimeTypeFromFileName(String fileName) {
        return NetUtils.getMimeType(fileName);
    }

    public static String getMimeType(String fileName) {
        return getMimeTypeFromFileName(fileName);
    }

    /**
     * Extension with its leading dot for a MIME type, or "" when the table has none.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        String mime = mimeType.toLowerCase(Locale.US);
        for (Map.Entry<String, String> entry : NetUtils.mimeTypes.entrySet()) {
            if (!entry.getKey().isEmpty() && mime.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The last path segment of the URL, without query or fragment; "" when there is none.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("data:")) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int schemeEnd = path.indexOf("://");
        if (schemeEnd >= 0) {
            int slash = path.indexOf('/', schemeEnd + 3);
            if (slash < 0) {
                return "";
            }
            path = path.substring(slash);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name from a Content-Disposition header (filename*=UTF-8'' or filename=), or null.
     */
    public static String parseContentDispositionFileName(String contentDisposition) {
        if (TextUtils.isEmpty(contentDisposition)) {
            return null;
        }
        String name = null;
        for (String part : contentDisposition.split(";")) {
            String item = part.trim();
            String lower = item.toLowerCase(Locale.US);
            if (lower.startsWith("filename*=")) {
                String value = unquote(item.substring("filename*=".length()));
                int quote = value.indexOf("''");
                if (quote >= 0) {
                    value = value.substring(quote + 2);
                }
                return urlDecode(value);
            }
            if (lower.startsWith("filename=") && name == null) {
                name = unquote(item.substring("filename=".length()));
            }
        }
        return TextUtils.isEmpty(name) ? null : name;
    }

    private static String unquote(String value) {
        String text = value.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Replaces the characters a file system does not take in a name by '_'; null stays null.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").trim();
        if (name.length() > 200) {
            name = name.substring(name.length() - 200);
        }
        return name;
    }

    /**
     * The display name of a content URI, else its last path segment.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * Copies the content behind the URI into the file.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static String getPathFromUri(AppCompatActivity activity, Uri uri) {
        return app.util.AppUtils.getPathFromUri(activity, uri);
    }

    /**
     * A loadable file:// URL for a content URI whose file path is known; otherwise the URI as
     * given.
     */
    public static String getFilePath(Context context, Uri uri) {
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return uri.toString();
        }
        return Uri.fromFile(new File(path)).toString();
    }

    // ---------------------------------------------------------------- images

    /**
     * PNG of the bitmap as Base64 text on one line; null for a null bitmap.
     */
    public static String bitmapToPngBase64Flattened(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String bitmapToString(Bitmap bitmap) {
        return bitmapToPngBase64Flattened(bitmap);
    }

    /**
     * The image at an http(s) address (fetched; call it off the main thread), or decoded from Base64
     * image text (with or without a data: prefix); null when it is no image.
     */
    public static Bitmap bitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            if (base64.startsWith("http://") || base64.startsWith("https://")) {
                byte[] bytes = new http.HttpResponseHandler(base64).execute().body.bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            String data = base64;
            int comma = data.indexOf("base64,");
            if (data.startsWith("data:") && comma >= 0) {
                data = data.substring(comma + "base64,".length());
            }
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadBase64Image(Context context, String base64, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Bitmap image = bitmap(base64);
        if (image != null) {
            imageView.setImageBitmap(image);
        }
    }

    public static void loadDrawableResource(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    // ---------------------------------------------------------------- process and app

    public static String getProcessName(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }

    /**
     * The channel name from the manifest meta-data UMENG_CHANNEL, else "default".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default";
    }
}
