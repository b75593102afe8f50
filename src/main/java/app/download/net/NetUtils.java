package app.download.net;

import http.HttpResponse;

import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.view.menu.a00000o00000o_2;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public abstract class NetUtils {
    /**
     * Shared, mutable map from lowercase dot-prefixed extension to MIME type, filled once by the
     * static block below. Anything that writes to this public map changes what findExtension and
     * getMimeType return for every caller.
     */
    public static final HashMap<String, String> mimeTypes = new HashMap<>();

    static {
        // Each row is {extension, type}. Keys must stay lowercase with a leading dot, because both
        // lookups lowercase the extracted suffix and keep its dot. Rows such as ".tar.gz" are
        // reached only through findExtension's MIME search, since both lookups cut the suffix at
        // the last dot, so "x.tar.gz" yields ".gz".
        String[][] mimeTypesMap = {
                // ===================== 视频格式 Video =====================
                {".3gp", "video/3gpp"},
                {".3g2", "video/3gpp2"},
                {".asf", "video/x-ms-asf"},
                {".avi", "video/x-msvideo"},
                {".divx", "video/divx"},
                {".flv", "video/x-flv"},
                {".m4v", "video/x-m4v"},
                {".mkv", "video/x-matroska"},
                {".mov", "video/quicktime"},
                {".mp2", "audio/x-mpeg"},
                {".mp4", "video/mp4"},
                {".mpe", "video/mpeg"},
                {".mpeg", "video/mpeg"},
                {".mpg", "video/mpeg"},
                {".mpg4", "video/mp4"},
                {".m3u8", "video/m3u8"},
                {".qt", "video/quicktime"},
                {".rm", "video/vnd.rn-realvideo"},
                {".rmvb", "audio/x-pn-realaudio"},
                {".ts", "video/mp2t"},
                {".vob", "video/x-ms-vob"},
                {".webm", "video/webm"},
                {".wmv", "video/x-ms-wmv"},

                // ===================== 音频格式 Audio =====================
                {".aac", "audio/aac"},
                {".ac3", "audio/ac3"},
                {".aiff", "audio/aiff"},
                {".amr", "audio/amr"},
                {".au", "audio/basic"},
                {".flac", "audio/flac"},
                {".m3u", "audio/x-mpegurl"},
                {".m4a", "audio/mp4a-latm"},
                {".m4b", "audio/mp4a-latm"},
                {".m4p", "audio/mp4a-latm"},
                {".mid", "audio/midi"},
                {".midi", "audio/midi"},
                {".mp3", "audio/mpeg"},
                {".mpga", "audio/mpeg"},
                {".ogg", "audio/ogg"},
                {".opus", "audio/opus"},
                {".ra", "audio/x-realaudio"},
                {".wav", "audio/x-wav"},
                {".wma", "audio/x-ms-wma"},
                {".wax", "audio/x-ms-wax"},

                // ===================== 图片格式 Image =====================
                {".bmp", "image/bmp"},
                {".cgm", "image/cgm"},
                {".gif", "image/gif"},
                {".ief", "image/ief"},
                {".jpeg", "image/jpeg"},
                {".jpg", "image/jpeg"},
                {".jpe", "image/jpeg"},
                {".png", "image/png"},
                {".svg", "image/svg+xml"},
                {".svgz", "image/svg+xml"},
                {".tiff", "image/tiff"},
                {".tif", "image/tiff"},
                {".webp", "image/webp"},
                {".ico", "image/x-icon"},
                {".dib", "image/bmp"},
                {".heic", "image/heic"},
                {".heif", "image/heif"},
                {".psd", "image/vnd.adobe.photoshop"},

                // ===================== 文档/办公 Documents =====================
                // Microsoft Office
                {".doc", "application/msword"},
                {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {".xls", "application/vnd.ms-excel"},
                {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {".ppt", "application/vnd.ms-powerpoint"},
                {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                // PDF/RTF/OpenDocument
                {".pdf", "application/pdf"},
                {".rtf", "application/rtf"},
                {".odt", "application/vnd.oasis.opendocument.text"},
                {".ods", "application/vnd.oasis.opendocument.spreadsheet"},
                {".odp", "application/vnd.oasis.opendocument.presentation"},
                {".odg", "application/vnd.oasis.opendocument.graphics"},
                {".odf", "application/vnd.oasis.opendocument.formula"},
                {".fodt", "application/vnd.oasis.opendocument.text-flat-xml"},
                {".fods", "application/vnd.oasis.opendocument.spreadsheet-flat-xml"},
                {".fodp", "application/vnd.oasis.opendocument.presentation-flat-xml"},
                // Text/Data
                {".csv", "text/csv"},
                {".tsv", "text/tab-separated-values"},
                {".pages", "application/vnd.apple.pages"},
                {".numbers", "application/vnd.apple.numbers"},
                {".key", "application/vnd.apple.keynote"},
                {".epub", "application/epub+zip"},
                {".mobi", "application/x-mobipocket-ebook"},
                {".tex", "application/x-tex"},
                {".wps", "application/vnd.ms-works"},
                {".wri", "application/mswrite"},

                // ===================== 压缩包/归档文件 Archives =====================
                {".7z", "application/x-7z-compressed"},
                {".gz", "application/gzip"},
                {".bz2", "application/x-bzip2"},
                {".xz", "application/x-xz"},
                {".lzma", "application/x-lzma"},
                {".tar", "application/x-tar"},
                {".tar.gz", "application/x-tar-gz"},
                {".tgz", "application/x-compressed"},
                {".tar.bz2", "application/x-tar-bz2"},
                {".tbz2", "application/x-bzip-compressed-tar"},
                {".tar.xz", "application/x-tar-xz"},
                {".txz", "application/x-xz-compressed-tar"},
                {".tar.lzma", "application/x-tar-lzma"},
                {".tlz", "application/x-lzma-compressed-tar"},
                {".zip", "application/zip"},
                {".rar", "application/vnd.rar"},
                {".arj", "application/x-arj"},
                {".cab", "application/vnd.ms-cab-compressed"},
                // ISO/虚拟磁盘镜像
                {".iso", "application/x-iso9660-image"},
                {".img", "application/octet-stream"},
                {".dmg", "application/x-apple-diskimage"},
                {".vhd", "application/x-vhd"},
                {".vmdk", "application/x-vmdk"},
                {".qcow2", "application/x-qcow2"},

                // ===================== 应用程序/安装包 Applications =====================
                {".deb", "application/vnd.debian.binary-package"},
                {".rpm", "application/x-rpm"},
                {".apk", "application/vnd.android.package-archive"},
                {".ipa", "application/octet-stream"},
                {".jar", "application/java-archive"},
                {".war", "application/java-archive"},
                {".ear", "application/java-archive"},
                {".cpio", "application/x-cpio"},
                {".shar", "application/x-shar"},
                {".iso", "application/x-iso9660-image"},
                // 磁盘镜像格式（扩展）
                {".bin", "application/octet-stream"},
                {".cue", "application/octet-stream"}, // CUE索引文件
                {".img", "application/octet-stream"},
                {".mdf", "application/octet-stream"}, // CD镜像
                {".mds", "application/octet-stream"}, // MDF的描述文件
                {".nrg", "application/octet-stream"}, // Nero的镜像
                {".ccd", "application/octet-stream"}, // CloneCD镜像
                {".sub", "application/octet-stream"}, // 字幕/镜像索引
                {".bwt", "application/octet-stream"}, // BlindWrite镜像
                {".b5t", "application/octet-stream"}, // BlindWrite定义
                {".b6t", "application/octet-stream"}, // BlindWrite定义
                {".pqi", "application/octet-stream"}, // PowerISO镜像
                {".dmg", "application/x-apple-diskimage"}, // macOS
                {".sparsebundle", "application/x-apple-sparsebundle"}, // macOS 磁盘包
                {".sparseimage", "application/x-apple-sparseimage"}, // macOS 磁盘镜像
                {".toast", "application/octet-stream"},
                {".dmgpart", "application/octet-stream"}, // macOS/虚拟机磁盘
                {".vhd", "application/x-vhd"},
                {".vhdx", "application/x-vhdx"}, // 虚拟机/网络镜像
                {".vmdk", "application/x-vmdk"},
                {".vdi", "application/x-virtualbox-vdi"},
                {".qcow", "application/x-qcow"},
                {".qcow2", "application/x-qcow2"}, // 虚拟机/网络镜像
                {".vdi", "application/x-virtualbox-vdi"},
                {".vbox", "application/x-virtualbox-vbox"}, // VirtualBox虚拟机

                // ===================== 开发相关/脚本/代码 Development =====================
                {".js", "application/javascript"},
                {".json", "application/json"},
                {".jsonld", "application/ld+json"},
                {".php", "application/x-httpd-php"},
                {".php3", "application/x-httpd-php"},
                {".php4", "application/x-httpd-php"},
                {".php5", "application/x-httpd-php"},
                {".phtml", "application/x-httpd-php"},
                {".py", "text/x-python"},
                {".pyc", "application/x-python-code"},
                {".pyo", "application/x-python-bytecode"},
                {".rb", "application/x-ruby"},
                {".pl", "application/x-perl"},
                {".pm", "application/x-perl"},
                {".sh", "application/x-sh"},
                {".bash", "application/x-sh"},
                {".csh", "application/x-csh"},
                {".tcsh", "application/x-csh"},
                {".zsh", "application/x-zsh"},
                {".fish", "application/x-fish"},
                {".lua", "text/x-lua"},
                {".tcl", "application/x-tcl"},
                {".sql", "application/x-sql"},
                {".ps1", "application/x-powershell"},
                {".psm1", "application/x-powershell"},
                {".psd1", "application/x-powershell"},
                {".bat", "application/x-msdownload"},
                {".cmd", "application/x-msdos-program"},
                {".vbs", "text/vbscript"},
                {".wsf", "text/ws"},
                {".wsc", "text/ws"},
                {".wsh", "text/ws"},
                {".jsp", "text/x-jsp"},
                {".asp", "text/x-asp"},
                {".aspx", "text/x-aspx"},
                {".cfm", "text/x-coldfusion"},
                {".cgi", "application/x-httpd-cgi"},
                {".fcgi", "application/x-httpd-fcgi"},
                {".c", "text/x-c"},
                {".cpp", "text/x-c++"},
                {".cc", "text/x-c++"},
                {".cxx", "text/x-c++"},
                {".h", "text/x-c"},
                {".hpp", "text/x-c++"},
                {".hxx", "text/x-c++"},
                {".java", "text/x-java-source"},
                {".swift", "text/x-swift"},
                {".kt", "text/x-kotlin"},
                {".kts", "text/x-kotlin"},
                {".go", "text/x-go"},
                {".rs", "text/x-rust"},
                {".dart", "text/x-dart"},
                {".scala", "text/x-scala"},
                {".groovy", "text/x-groovy"},
                {".cs", "text/x-csharp"},
                {".fs", "text/x-fsharp"},
                {".vb", "text/x-vbnet"},
                {".m", "text/x-objc"},
                {".mm", "text/x-objc++"},
                {".class", "application/x-java-applet"},
                {".jar", "application/java-archive"},
                {".war", "application/java-archive"},
                {".ear", "application/java-archive"},

                // ===================== 网页相关 Web =====================
                {".htm", "text/html"},
                {".html", "text/html"},
                {".mht", "mht/html"},
                {".shtml", "text/html"},
                {".xhtml", "application/xhtml+xml"},
                {".css", "text/css"},
                {".scss", "text/x-scss"},
                {".sass", "text/x-sass"},
                {".less", "text/x-less"},
                {".xml", "text/xml"},
                {".xsl", "text/xsl"},
                {".xslt", "text/xslt"},
                {".xsd", "text/xml"},
                {".xsl", "text/xsl"},
                {".svg", "image/svg+xml"},
                {".svgz", "image/svg+xml"},
                {".swf", "application/x-shockwave-flash"},
                {".fla", "application/x-fla"},

                // ===================== 配置/数据 Config/Data =====================
                {".conf", "text/plain"},
                {".config", "text/plain"},
                {".ini", "text/plain"},
                {".cfg", "text/plain"},
                {".json", "application/json"},
                {".yaml", "text/yaml"},
                {".yml", "text/yaml"},
                {".toml", "text/toml"},
                {".properties", "text/x-java-properties"},
                {".xml", "text/xml"},
                {".plist", "text/xml"},
                {".htaccess", "text/plain"},
                {".htpasswd", "text/plain"},
                {".gitignore", "text/plain"},
                {".gitattributes", "text/plain"},
                {".editorconfig", "text/plain"},
                {".env", "text/plain"},

                // ===================== 系统文件/二进制数据 System =====================
                {".bin", "application/octet-stream"},
                {".exe", "application/x-msdownload"},
                {".dll", "application/x-msdownload"},
                {".so", "application/x-sharedlib"},
                {".dylib", "application/x-mach-binary"},
                {".lib", "application/x-library"},
                {".a", "application/x-archive"},
                {".o", "application/x-object"},
                {".obj", "application/x-object"},

                // ===================== 文本 Text =====================
                {".log", "text/plain"},
                {".txt", "text/plain"},
                {".rtf", "application/rtf"},
                {".md", "text/markdown"},
                {".markdown", "text/markdown"},
                {".eml", "message/rfc822"},
                {".msg", "application/vnd.ms-outlook"},

                // ===================== 临时文件 Temp =====================
                {".part", "application/x-download"}, // 下载中分块
                {".temp", "application/octet-stream"},
                {".tmp", "application/octet-stream"},
                {".bak", "application/octet-stream"},
                {".old", "application/octet-stream"},
                {".swp", "application/octet-stream"},

                // ===================== 其他格式 Others =====================
                {".torrent", "application/x-bittorrent"},
                {".magnet", "application/x-magnet"},
                {".json", "application/json"},
                {".msg", "application/vnd.ms-outlook"},
                {".z", "application/x-compress"},
                {"", "*/*"},
        };

        // HashMap.put replaces the value on a repeated key, so the last row for an extension wins.
        // Every extension listed twice here carries the same type each time, so the map ends up as
        // if it were listed once.
        for (String[] mimeType : mimeTypesMap) {
            mimeTypes.put(mimeType[0], mimeType[1]);
        }
    }

    /**
     * Joins two path pieces around one "/". A path1 ending in "/" is passed through
     * a00000o00000o_2.a0000oO0000oO, and only one leading "/" is dropped from path2, so "//b"
     * still contributes "/b". A null argument throws NullPointerException at endsWith or
     * startsWith.
     */
    public static String joinPath(final String path1, final String path2) {
        String path1_;
        if (path1.endsWith("/")) {
            path1_ = a00000o00000o_2.a0000oO0000oO(1, 0, path1);
        } else {
            path1_ = path1;
        }

        String path2_;
        if (path2.startsWith("/")) {
            path2_ = path2.substring(1, path2.length());
        } else {
            path2_ = path2;
        }
        return a00000o00000o_2.a0O0Oo0O0Oo(path1_, "/", path2_);
    }

    /**
     * Returns a key of mimeTypes, trying the file name first and the MIME type second, or
     * ".unknown" when both fail; it never returns null.
     */
    public static String findExtension(String fileName, String mime) {
        HashMap<String, String> map = mimeTypes;
        String ext = "";

        if (fileName != null && !fileName.isEmpty()) {
            fileName = fileName.toLowerCase();
            // The suffix is kept only when the last dot is neither the first nor the last
            // character: "Report.PDF" gives ".pdf", while ".env" (dot at index 0) and "name." give
            // none.
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
                ext = fileName.substring(dotIndex);
                // Only a dot followed by lowercase letters and digits passes, so "a.tar-gz" is
                // discarded here, while "a.tar.gz" passes as ".gz".
                if (!ext.matches("\\.[a-z0-9]+")) {
                    ext = "";
                }
            }
        }

        // A known suffix wins over the mime argument even when the two disagree.
        if (!ext.isEmpty() && map.containsKey(ext)) {
            return ext;
        }

        // mime is matched as given, without lowercasing, against lowercased candidates, so
        // "IMAGE/PNG" matches nothing in either pass and gives ".unknown".
        if (mime != null && !mime.isEmpty()) {
            // This pass tests whether a key contains the mime text, so it matches only when mime
            // looks like an extension; for example, "pdf" returns ".pdf".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getKey();
                if (value.toLowerCase().contains(mime)) {
                    return entry.getKey();
                }
            }

            // This pass matches against type values, so "image/png" returns ".png". HashMap
            // iteration order is unspecified, so when several extensions share a matching type,
            // the one returned is not fixed: "audio/mpeg" may give ".mp3" or ".mpga".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String type = entry.getValue();
                if (type.toLowerCase().contains(mime)) {
                    return entry.getKey();
                }
            }
        }

        return ".unknown";
    }

    public static String getMimeType(String url) {
        HashMap<String, String> map = mimeTypes;
        if (url == null || url.isEmpty()) {
            return map.get("");
        }
        String path = url.substring(url.lastIndexOf('/') + 1);
        path = path.substring(path.lastIndexOf('\\') + 1);
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex < 0) {
            return map.get("");
        }
        String ext = path.substring(dotIndex).toLowerCase();
        String mimeType = map.get(ext);
        if (mimeType == null) {
            mimeType = map.get(ext.substring(1));
        }
        if (mimeType != null) {
            return mimeType;
        }
        return map.get("");
    }

    /**
     * Takes the name from the filename= parameter, else the last URL path segment, else
     * "nofilename". It then URL-decodes the name and keeps only the part after the last '/' or
     * '\\'. The result is never null, empty, "." or "..".
     */
    public static String getFileName(HttpResponse response, String url) {
        String fileName = null;
        String contentDisposition = HttpResponse.header(response, "Content-Disposition");
        if (contentDisposition != null) {
            // index + 9 skips "filename=" and the value up to the next ';' is kept with quotes removed.
            // filename="a.pdf" gives a.pdf.
            // "filename*=" does not match this search.
            int index = contentDisposition.indexOf("filename=");
            if (index != -1) {
                fileName = contentDisposition.substring(index + 9, contentDisposition.length());
                int end = fileName.indexOf(';');
                if (end != -1) {
                    fileName = fileName.substring(0, end);
                }
                // Every double quote is removed, not just the outer pair, and the result is
                // trimmed. An empty or all-space value therefore ends up empty and falls through
                // to the URL.
                fileName = fileName.replaceAll("\"", "").trim();
            }
        }
        if (TextUtils.isEmpty(fileName) && url != null && url.isEmpty() == false) {
            String path = url.split("\\?")[0];
            path = path.split("#")[0];
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash >= 0 && lastSlash < path.length() - 1) {
                path = path.substring(lastSlash + 1);
            }
            fileName = path;
        }
        // Reached when neither the header nor a non-empty URL gave a name; decoding and cutting
        // leave this placeholder unchanged.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "nofilename";
        }
        // Decoding comes before the slash cuts so that separators written as %2F or %5C are cut
        // too. The one-argument decode uses the platform default charset and turns '+' into a
        // space. A malformed % escape leaves the name undecoded.
        String decoded;
        try {
            decoded = URLDecoder.decode(fileName);
        } catch (IllegalArgumentException e) {
            decoded = fileName;
        }
        decoded = decoded.substring(decoded.lastIndexOf('/') + 1);
        decoded = decoded.substring(decoded.lastIndexOf('\\') + 1);
        // Cutting can leave nothing, and "." or ".." would refer to the current or parent
        // directory in a path, so these also become "nofilename".
        if (decoded.isEmpty() || decoded.equals(".") || decoded.equals("..")) {
            return "nofilename";
        }
        return decoded;
    }

    public static boolean isHttpUrl(String url) {
        url = url.toLowerCase();
        return (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Hashes the string's default-charset bytes and returns 32 lowercase hex digits, two per
     * digest byte. If the digest fails, it returns the input unchanged.
     */
    public static String md5(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            byte[] digestBytes = digest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                int digestByte = digestBytes[i];
                // Java bytes are signed, so adding 256 maps -1 to 255 and toHexString gives "ff"
                // instead of "ffffffff".
                if (digestByte < 0) digestByte += 256;
                // Pads values below 16 so each byte takes exactly two digits: 10 becomes "0a", not
                // "a".
                if (digestByte < 16) stringBuffer.append("0");
                stringBuffer.append(Integer.toHexString(digestByte));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Keeps everything up to and including the last '/': "a/b/c.txt" gives "a/b/". A path without
     * '/' gives "" because lastIndexOf returns -1.
     */
    public static String getParentPath(String path) {
        return path.substring(0, path.lastIndexOf("/") + 1);
    }

    public static String getBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        return url.substring(0, url.indexOf("://") + 3) + uri.getHost()
                + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    }

}
