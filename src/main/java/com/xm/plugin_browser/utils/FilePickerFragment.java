/*
 * Runs a headless fragment that opens the system document picker, optionally with camera, video or
 * sound-recorder entries, and hands the chosen URIs to a ListCallback. Callers build it with
 * newInstance and attach it with show; onCreate then reads the arguments and turns the requested
 * extensions or MIME types into a MIME list with parseMimeTypes. It builds the launch intent with
 * createPickerIntent and starts it through pickerLauncher. The result goes to handleResult, which
 * takes persistable grants, picks between picked documents and capture files, deletes capture
 * files it does not return, and reports to the listener, after which the fragment removes itself.
 * createPickerIntent fills capturedUris and captureAction, and handleResult reads them, so both
 * must run on the same instance.
 */
package com.xm.plugin_browser.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.browser5.ListCallback;

/**
 * 支持多种后缀名、避免多次启动activity 的文件管理器
 * 使用FragmentManager保存状态
 */
public class FilePickerFragment extends Fragment {
    // MIME类型映射表
    public static final HashMap<String, String> mimeTypes = new HashMap<>();

    static {
        // 图片类型
        mimeTypes.put("jpeg", "image/jpeg");
        // Maps lower-case extensions without a dot, plus group words such as image or video, to
        // MIME types. parseMimeTypes uses it to translate caller input, and a key put twice keeps
        // the value from its later put.
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("bmp", "image/bmp");
        mimeTypes.put("webp", "image/webp");
        mimeTypes.put("heic", "image/heic");
        mimeTypes.put("heif", "image/heif");
        mimeTypes.put("tiff", "image/tiff");
        mimeTypes.put("tif", "image/tiff");
        mimeTypes.put("svg", "image/svg+xml");
        mimeTypes.put("ico", "image/x-icon");
        mimeTypes.put("image", "image/*");

        // 视频类型
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("mkv", "video/x-matroska");
        mimeTypes.put("mov", "video/quicktime");
        mimeTypes.put("wmv", "video/x-ms-wmv");
        mimeTypes.put("flv", "video/x-flv");
        mimeTypes.put("webm", "video/webm");
        mimeTypes.put("m4v", "video/mp4");
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("3g2", "video/3gpp2");
        mimeTypes.put("ts", "video/mp2t");
        mimeTypes.put("rmvb", "video/x-pn-realaudio");
        mimeTypes.put("rm", "video/x-pn-realaudio");
        mimeTypes.put("video", "video/*");

        // 音频类型
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("wav", "audio/wav");
        mimeTypes.put("ogg", "audio/ogg");
        mimeTypes.put("aac", "audio/aac");
        mimeTypes.put("flac", "audio/flac");
        mimeTypes.put("m4a", "audio/mp4");
        mimeTypes.put("wma", "audio/x-ms-wma");
        mimeTypes.put("mid", "audio/midi");
        mimeTypes.put("midi", "audio/midi");
        mimeTypes.put("amr", "audio/amr");
        mimeTypes.put("audio", "audio/*");

        // 压缩包
        mimeTypes.put("zip", "application/zip");
        mimeTypes.put("rar", "application/x-rar-compressed");
        mimeTypes.put("7z", "application/x-7z-compressed");
        mimeTypes.put("tar", "application/x-tar");
        mimeTypes.put("gz", "application/gzip");
        mimeTypes.put("bz2", "application/x-bzip2");
        mimeTypes.put("xz", "application/x-xz");
        mimeTypes.put("cab", "application/vnd.ms-cab-compressed");
        mimeTypes.put("jar", "application/java-archive");
        mimeTypes.put("archive", "application/*");

        // 镜像文件
        mimeTypes.put("iso", "application/x-iso9660-image");
        mimeTypes.put("img", "application/octet-stream");
        mimeTypes.put("bin", "application/octet-stream");
        mimeTypes.put("cue", "application/octet-stream");
        mimeTypes.put("mds", "application/octet-stream");
        mimeTypes.put("mdf", "application/octet-stream");
        mimeTypes.put("nrg", "application/octet-stream");
        mimeTypes.put("dmg", "application/x-apple-diskimage");
        mimeTypes.put("vhd", "application/x-vhd");
        if (!mimeTypes.containsKey("image")) mimeTypes.put("image", "application/octet-stream");

        // 脚本类型
        mimeTypes.put("js", "application/javascript");
        mimeTypes.put("json", "application/json");
        mimeTypes.put("py", "text/x-python");
        mimeTypes.put("sh", "application/x-sh");
        mimeTypes.put("bat", "application/x-msdownload");
        mimeTypes.put("cmd", "application/x-msdownload");
        mimeTypes.put("php", "application/x-httpd-php");
        mimeTypes.put("html", "text/html");
        mimeTypes.put("htm", "text/html");
        mimeTypes.put("css", "text/css");
        mimeTypes.put("xml", "text/xml");
        mimeTypes.put("sql", "application/sql");
        mimeTypes.put("pl", "text/x-perl");
        mimeTypes.put("rb", "text/x-ruby");
        mimeTypes.put("go", "text/x-go");
        mimeTypes.put("ts", "text/x-typescript");
        mimeTypes.put("vbs", "text/vbscript");
        mimeTypes.put("ps1", "text/x-powershell");
        mimeTypes.put("script", "text/*");

        // 文档类型
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("wps", "application/wps");
        mimeTypes.put("dps", "application/dps");
        mimeTypes.put("et", "application/et");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("rtf", "application/rtf");
        mimeTypes.put("odt", "application/vnd.oasis.opendocument.text");
        mimeTypes.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
        mimeTypes.put("odp", "application/vnd.oasis.opendocument.presentation");
        mimeTypes.put("csv", "text/csv");
        mimeTypes.put("md", "text/markdown");
        mimeTypes.put("log", "text/plain");
        mimeTypes.put("document", "application/*");
        mimeTypes.put("text", "text/*");

        // 源代码
        mimeTypes.put("java", "text/x-java-source");
        mimeTypes.put("kt", "text/x-kotlin");
        mimeTypes.put("cpp", "text/x-c++src");
        mimeTypes.put("c", "text/x-csrc");
        mimeTypes.put("h", "text/x-csrc");
        mimeTypes.put("hpp", "text/x-c++hdr");
        mimeTypes.put("cs", "text/x-csharp");
        mimeTypes.put("swift", "text/x-swift");
        mimeTypes.put("m", "text/x-objectivec");
        mimeTypes.put("mm", "text/x-objectivec++");
        mimeTypes.put("rs", "text/x-rust");
        mimeTypes.put("dart", "text/x-dart");
        mimeTypes.put("lua", "text/x-lua");
        mimeTypes.put("code", "text/*");

        // 可执行文件
        mimeTypes.put("apk", "application/vnd.android.package-archive");
        mimeTypes.put("exe", "application/x-msdownload");
        mimeTypes.put("msi", "application/x-msi");
        mimeTypes.put("dll", "application/x-msdownload");
        mimeTypes.put("so", "application/octet-stream");
        mimeTypes.put("dylib", "application/octet-stream");

        // 字体
        mimeTypes.put("font", "font/*");
        mimeTypes.put("ttf", "font/ttf");
        mimeTypes.put("otf", "font/otf");
        mimeTypes.put("woff", "font/woff");
        mimeTypes.put("woff2", "font/woff2");
        mimeTypes.put("eot", "application/vnd.ms-fontobject");
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, before it reaches CREATED as the Activity Result API requires. On every result,
     * including a cancelled one with null data, the result is processed and the fragment then
     * detaches itself.
     */
    public final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                handleResult(result.getData());
                removeSelf();
            }
    );

    /**
     * Receives onResults with the chosen URIs on success and onFinish on every failure path; when
     * it is null, outcomes are silently dropped.
     */
    public ListCallback listener;
    /**
     * Output URIs of the capture intents offered in the current launch; handleResult falls back to
     * these when the picker returns no URI, and deleteCaptures removes the ones not returned.
     */
    public final ArrayList<Uri> capturedUris = new ArrayList<>();
    public String captureAction;

    /**
     * Packs the arguments under the keys that onCreate reads back, so the fragment can be rebuilt
     * from its arguments. The listener is not part of the bundle and must be set on the instance
     * before show.
     */
    public static FilePickerFragment newInstance(
            String[] mimeTypes,
            boolean allowMultiple,
            boolean captureEnabled) {
        FilePickerFragment pickerFragment = new FilePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("mime_types", mimeTypes);
        bundle.putBoolean("allow_multiple", allowMultiple);
        bundle.putBoolean("capture_enabled", captureEnabled);
        pickerFragment.setArguments(bundle);
        return pickerFragment;
    }

    public static boolean hasMimeType(String prefix, ArrayList<String> mimeTypes) {
        if (!mimeTypes.isEmpty()) {
            for (String type : mimeTypes) {
                if ("*/*".equals(type) || type.startsWith(prefix + "/")) return true;
            }
        }
        return false;
    }

    /**
     * 合并所有MIME类型为精简数组
     */
    public static ArrayList<String> parseMimeTypes(String[] rawTypes) {
        // A set removes duplicates, so ".jpg" and "jpeg" both collapse to one image/jpeg entry;
        // the returned list has no fixed order.
        HashSet<String> uniqueTypes = new HashSet<>();
        // With no input at all, the picker accepts any file.
        if (rawTypes == null || rawTypes.length == 0) {
            uniqueTypes.add("*/*");
        } else {
            for (String rawType : rawTypes) {
                if (TextUtils.isEmpty(rawType)) continue;
                // One entry may carry several comma-separated items, as in an HTML accept value;
                // each piece is handled on its own.
                String[] split = rawType.split(",");
                for (String s : split) {
                    String trimmed = s.toLowerCase().trim();
                    if (trimmed.contains("/")) {
                        uniqueTypes.add(trimmed);
                        continue;
                    }
                    // Keeps only the text after the last dot, so ".JPG" becomes "jpg" and
                    // ".tar.gz" becomes "gz", which maps to application/gzip.
                    if (trimmed.startsWith(".")) {
                        trimmed = trimmed.substring(trimmed.lastIndexOf(".") + 1);
                    }
                    String mime = mimeTypes.get(trimmed);
                    if (mime == null) mime = "*/*";
                    if (TextUtils.isEmpty(mime)) continue;
                    uniqueTypes.add(mime);
                }
            }
            if (uniqueTypes.isEmpty()) {
                uniqueTypes.add("*/*");
            }
        }
        return new ArrayList<>(uniqueTypes);
    }

    /**
     * Answers false while the fragment has no activity, so capture options are never offered when
     * it is detached.
     */
    public final boolean isIntentResolvable(Intent intent) {
        Context context = getActivity();
        if (context == null) return false;
        PackageManager pm = context.getPackageManager();
        return pm != null && intent.resolveActivity(pm) != null;
    }

    public final Intent createPickerIntent(ArrayList<String> mimeTypesArray, boolean allowMultiple, boolean captureEnabled) {
        // Resets the capture state from any earlier launch so handleResult only considers files
        // created for this one.
        capturedUris.clear();
        captureAction = null;

        // OPEN_DOCUMENT with CATEGORY_OPENABLE limits results to streams the app can open, and the
        // requested grant flags let handleResult later take persistable access.
        Intent baseIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        baseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        baseIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        baseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 设置MIME类型
        if (mimeTypesArray.isEmpty()) {
            baseIntent.setType("*/*");
        } else if (mimeTypesArray.size() == 1) {
            baseIntent.setType(mimeTypesArray.get(0));
        } else {
            // 计算通用类型
            String commonType = "*/*";
            String firstType = mimeTypesArray.get(0);
            int slashIndex = firstType.indexOf('/');
            if (slashIndex > 0) {
                String prefix = firstType.substring(0, slashIndex);
                boolean allSame = true;
                for (String type : mimeTypesArray) {
                    int index = type.indexOf('/');
                    if (index <= 0 || !prefix.equals(type.substring(0, index))) {
                        allSame = false;
                        break;
                    }
                }
                if (allSame) commonType = prefix + "/*";
            }
            baseIntent.setType(commonType);
            baseIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypesArray.toArray(new String[0]));
        }

        baseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);

        ArrayList<Intent> captureIntents = new ArrayList<>();
        // Capture entries are offered only for single selection, since each camera intent writes
        // to exactly one prepared output URI.
        if (captureEnabled && !allowMultiple) {
            if (hasMimeType("image", mimeTypesArray)) {
                Intent i = null;
                try {
                    // The camera writes into this pre-created empty file; its URI is recorded only
                    // when some app can handle the intent.
                    Uri uri = createCaptureUri("upload_image_", ".jpg", Environment.DIRECTORY_PICTURES);
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (isIntentResolvable(i)) {
                        capturedUris.add(uri);
                        // captureAction ends up naming the last capture kind that was added, since
                        // each successful branch overwrites it.
                        captureAction = MediaStore.ACTION_IMAGE_CAPTURE;
                    } else {
                        i = null;
                    }
                } catch (IOException ignored) {
                }
                if (i != null) captureIntents.add(i);
            }
            if (hasMimeType("video", mimeTypesArray)) {
                Intent i = null;
                try {
                    Uri uri = createCaptureUri("upload_video_", ".mp4", Environment.DIRECTORY_MOVIES);
                    i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (isIntentResolvable(i)) {
                        capturedUris.add(uri);
                        captureAction = MediaStore.ACTION_VIDEO_CAPTURE;
                    } else {
                        i = null;
                    }
                } catch (IOException ignored) {
                }
                if (i != null) captureIntents.add(i);
            }
            if (hasMimeType("audio", mimeTypesArray)) {
                // Sound recording has no output URI, so nothing is added to capturedUris and the
                // recording can only come back as result data.
                Intent audioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                if (isIntentResolvable(audioIntent)) {
                    captureAction = MediaStore.Audio.Media.RECORD_SOUND_ACTION;
                } else {
                    audioIntent = null;
                }
                if (audioIntent != null) captureIntents.add(audioIntent);
            }
        }

        // 单捕获直接返回
        if (captureEnabled && !allowMultiple && captureIntents.size() == 1 && mimeTypesArray.size() == 1) {
            String m = mimeTypesArray.get(0);
            if (m.startsWith("image/") || m.startsWith("video/") || m.startsWith("audio/")) {
                return captureIntents.get(0);
            }
        }

        Intent chooser = Intent.createChooser(baseIntent, allowMultiple ? "选择文件 (可多选)" : "选择文件");
        if (!captureIntents.isEmpty()) {
            // Capture intents appear as extra entries beside the document picker inside the
            // chooser.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toArray(new Intent[0]));
        }
        return chooser;
    }


    /**
     * Collects picked URIs from either the single data URI or, for multi-select, the clip data,
     * and takes a persistable grant for each before reporting.
     */
    public final void handleResult(Intent data) {
        final ArrayList<Uri> result = new ArrayList<>();
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                persistUriPermission(uri, data);
                result.add(uri);
            } else if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    uri = data.getClipData().getItemAt(i).getUri();
                    if (uri != null) {
                        persistUriPermission(uri, data);
                        result.add(uri);
                    }
                }
            }
        }

        if (!result.isEmpty()) {
            // Removes every prepared capture file except the first returned URI, so a returned
            // capture file survives and the unused ones are cleaned up.
            deleteCaptures(result.get(0));
            if (listener != null) listener.onResults(result);
        } else if (!capturedUris.isEmpty()) {
            // A camera writing to EXTRA_OUTPUT may return no data URI, so the prepared files are
            // checked instead.
            Context context = getActivity();
            Uri u = null;
            if (context != null) {
                // 仅使用已写入内容的拍摄文件
                for (Uri uu : capturedUris) {
                    // Only a file the camera actually wrote to, with a non-zero length, counts;
                    // the first such file wins, and files that cannot be opened are skipped.
                    try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uu, "r")) {
                        if (afd != null && afd.getLength() != 0) {
                            u = uu;
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else u = capturedUris.get(0);
            // With u null, every prepared file is deleted before the failure is reported.
            deleteCaptures(u);
            if (u == null) {
                showError("未获取到拍摄文件");
                return;
            }
            if (listener != null) listener.onResults(Arrays.asList(u));
        } else {
            showError(data == null && MediaStore.Audio.Media.RECORD_SOUND_ACTION.equals(captureAction)
                    ? "未选择任何文件"
                    : "未选择任何文件");
        }
    }

    /**
     * Creates an empty uniquely named file, where createTempFile inserts a random part between the
     * prefix and suffix, in the app's external directory of the given type, or in internal storage
     * when external storage is unavailable. It returns a FileProvider content URI so the camera
     * app can write to it. The authority must match a FileProvider entry declared for this
     * package, or getUriForFile throws.
     */
    public final Uri createCaptureUri(String mediaNotice, String videoExt, String directoryPictures) throws IOException {
        Context context = getActivity();
        if (context == null) throw new IOException("Activity 不可用");
        File dir = context.getExternalFilesDir(directoryPictures);
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建临时目录");
        }
        File capture = File.createTempFile(mediaNotice, videoExt, dir);
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                capture
        );
    }

    public final void showError(String message) {
        // Every failure path, including cancellation, ends here by signalling the listener through
        // onFinish.
        if (listener != null) listener.onFinish();
    }

    /**
     * Deletes through the content resolver, which removes a FileProvider-backed file; a null keep
     * matches nothing, so all prepared files are deleted, and delete failures are ignored.
     */
    private void deleteCaptures(Uri keep) {
        Context context = getActivity();
        if (context == null) return;
        for (Uri uu : capturedUris) {
            if (uu.equals(keep)) continue;
            try {
                context.getContentResolver().delete(uu, null, null);
            } catch (Exception ignored) {
            }
        }
    }

    private void removeSelf() {
        FragmentManager fm = getFragmentManager();
        // Allows state loss because the result can arrive after the host activity has saved its
        // state, when a plain commit would throw.
        if (fm != null) fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public final void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // A timestamp tag lets several pickers coexist in one manager; the plain commit throws if
        // the activity has already saved its state.
        fm.beginTransaction().add(this, System.currentTimeMillis() + "").commit();
    }

    public final void persistUriPermission(Uri uri, Intent data) {
        if (data == null) return;
        Context ctx = getActivity();
        if (ctx == null) return;
        // Asks only for the read and write grants the result intent carries, and falls back to
        // read.
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (flags == 0) flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        try {
            // Providers that do not offer persistable grants, such as capture FileProvider URIs,
            // throw SecurityException here; the URI is still returned with its temporary grant.
            ctx.getContentResolver().takePersistableUriPermission(uri, flags);
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, along with its listener and capture state, across configuration
        // changes; onCreate is not called again for a retained instance, so the picker is not
        // relaunched.
        setRetainInstance(true);
        try {
            Bundle args = getArguments();
            if (args == null) {
                showError("参数错误");
                return;
            }
            String[] mimeTypes = args.getStringArray("mime_types");
            boolean allowMultiple = args.getBoolean("allow_multiple", false);
            boolean captureEnabled = args.getBoolean("capture_enabled", false);
            // Each launch goes through the same pipeline, argument parsing, then MIME
            // normalisation, then intent building, and any exception along the way becomes an
            // onFinish call.
            ArrayList<String> mimeList = parseMimeTypes(mimeTypes);
            Intent pickerIntent = createPickerIntent(mimeList, allowMultiple, captureEnabled);

            if (pickerIntent == null) {
                showError("无法创建文件选择Intent");
                return;
            }
            pickerLauncher.launch(pickerIntent);
        } catch (Exception e) {
            showError("无法打开文件管理器: " + e.getMessage());
        }
    }
}
