/*
 * Groups stateless helpers for a browser app: a favicon fetch, a signed splash-ad config request
 * whose encrypted payload goes to a callback, media-type parsing, hashed cache directories under
 * filesDir, chunked saving of a Base64 data URL into the download directory, a bit-packed duration
 * encoding, settings intents, a JavaScript blob-download script, and batched import of ad-block
 * filter lists into Room. The methods share no mutable state. getMonkeyCacheDir hashes its key
 * with md5Hex, and both clearImageCache and writeStringCache go through it. saveBase64ToFile
 * relies on extractMimeType for its extension, and buildBlobDownloadScript passes every value
 * through escapeJsString.
 */
package app.browser.util

import adblock.AdBlockRule
import adblock.createElementRule
import app.util.AppUtils
import content.TextContentBinder
import json.DownloadRequestConverter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineContextElement
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import adblock.database.DatabaseWriteTask as DaoTask
import adblock.database.NotificationViewHelper as RuleDao
import app.browser.main.BrowserTask as DownloadManager
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import filename.FileNameUtils
import http.HttpResponse
import http.MediaType
import mime.MimeUtils
import app.model.Permission as PermissionItem
import http.HttpResponseHandler as GetRequest
import request.HttpRequest
import rom.RomInfo
import app.download.DownloadUtils as SignUtils
import app.download.DownloadDefaults as DownloadPaths
import ui.CallbackGroup
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.bumptech.glide.a000OOo000OOo_2
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.mingzhisoft.browser.R
import com.xm.plugin_browser.config.model.SplashAdConfigModel
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.min
import org.json.JSONObject

/**
 * These aliases let the coroutine helpers below take untyped continuations and functions, which
 * they cast to suspend lambdas before use.
 */
private typealias Continuation = kotlin.coroutines.Continuation<Any?>
private typealias CoroutineContextKey = CoroutineContext.Key<*>
private typealias BiFunction = Function2<Any?, Any?, Any?>
private typealias Supplier = () -> Any?

object BrowserUtils {
    /**
     * Downloads an image (a site's favicon.ico) and decodes it; null when it cannot be had.
     */
    fun loadBitmap(url: String): android.graphics.Bitmap? {
        // Any failure gives null: a malformed URL, a non-HTTP scheme (the cast throws), a timeout
        // or an I/O error; BitmapFactory also yields null for bytes it cannot decode.
        return try {
            val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
            // Connecting and reading are each bounded to five seconds, so a dead host costs at
            // most about ten seconds.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // The inner finally disconnects even when decoding throws, before the outer catch
            // turns the error into null.
            try {
                connection.inputStream.use { android.graphics.BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }

    // Sends a signed GET and, only for an encrypted A256GCM envelope, decrypts the payload and
    // hands it to the callback group; every error and non-success path ends silently with no
    // callback and no return value.
    @JvmStatic
    fun fetchSplashAdConfig() {
        val handler = CallbackGroup(22)
        // Seconds since the epoch; this one value is signed, sent as a header and passed to
        // decryptResponse, so all three must come from the same variable.
        val timestamp = System.currentTimeMillis() / 1000L
        // Removing the four dashes leaves a 32-character hex nonce.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        // The signed text is the request path, the decimal timestamp and the nonce joined with no
        // separators, so the server must rebuild exactly this string.
        val sign = SignUtils.hmacSha256Hex("/api/getSplashAdConfig.json" + timestamp + nonce)
        try {
            val request: HttpRequest = GetRequest("http://api.example/api/getSplashAdConfig.json")
            val timestampText = timestamp.toString()
            request.headers.put("X-Timestamp", timestampText)
            request.headers.put("X-Nonce", nonce)
            request.headers.put("X-Sign", sign)
            val response: HttpResponse = request.execute()
            val code = response.code
            // Only HTTP 200 continues; any other status skips the body entirely.
            if (code != 401 && code != 429 && code == 200) {
                val body = response.body.string()
                val json = JSONObject(body)
                // The JSON envelope has its own code field; a value other than 200 stops here
                // without touching the callback.
                if (json.optInt("code") != 200) {
                    json.optString("msg")
                    return
                }
                val data = json.getJSONObject("data")
                // Payloads that are not marked encrypted, or that name another algorithm, are
                // dropped.
                if (data.optBoolean("encrypted") && "A256GCM" == data.optString("alg")) {
                    handler.onResult(
                        SignUtils.decryptResponse(timestamp, nonce, data.getString("encNonce"), data.getString("data"))
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    // Closes the way Kotlin's use does: with no earlier failure a close exception propagates, but
    // with a pending cause the close error is attached to it as suppressed, so the caller's
    // original exception stays primary and must still be rethrown by the caller.
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            AppUtils.addSuppressed(cause, closeException)
        }
    }

    // Only IOException is swallowed; runtime exceptions from close still propagate.
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (ignore: IOException) {
            // ignore
        }
    }

    // Skips the merge for an empty context; otherwise CoroutineContext.plus lets an element of
    // context with the same key replace element.
    fun plusContext(element: CoroutineContextElement, context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext) {
            return element
        }
        return element + context
    }

    // Builds a coroutine from a two-argument function by treating it as a suspend lambda with a
    // receiver; createCoroutineUnintercepted neither starts it nor applies a dispatcher, so the
    // caller must resume it, usually after intercepted.
    fun createCoroutine(
        receiver: Continuation,
        completion: Continuation,
        block: BiFunction
    ): Continuation {
        @Suppress("UNCHECKED_CAST")
        return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion) as Continuation
    }

    // Turns only IllegalArgumentException from parseMediaType into null; other exceptions escape.
    fun parseMediaTypeOrNull(str: String): MediaType? {
        return try {
            parseMediaType(str)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    // The type/subtype pattern must match at index 0, and then PARAMETER matches are chained, each
    // anchored just past the previous one; reaching the end of the string returns the result, and
    // the first gap that fails to match throws.
    fun parseMediaType(str: String): MediaType {
        val typeSubtype: MatchResult = MediaType.TYPE_SUBTYPE.matchAt(str, 0)
            ?: throw IllegalArgumentException("No subtype found for: \"" + str + "\"")
        val groupValues = typeSubtype.groupValues
        // Locale.ROOT keeps lowercasing independent of the device language, for example the
        // Turkish dotless i.
        val type = (groupValues.get(1) as String).lowercase(Locale.ROOT)
        val subtype = (groupValues.get(2) as String).lowercase(Locale.ROOT)
        // Names and values are stored flat, alternating name then value, in the order they appear.
        val parameterNamesAndValues = ArrayList<String?>()
        var lastIndex = typeSubtype.range.last
        var parameterStart: Int
        while (true) {
            parameterStart = lastIndex + 1
            if (parameterStart >= str.length) {
                return MediaType(parameterNamesAndValues.toTypedArray(), str, type, subtype)
            }
            val parameter: MatchResult = MediaType.PARAMETER.matchAt(str, parameterStart) ?: break
            val groups = parameter.groups
            val nameGroup: MatchGroup? = groups.get(1)
            val name: String? = nameGroup?.value
            // A match with no name group consumes only separators, so it advances the position and
            // adds nothing.
            if (name == null) {
                lastIndex = parameter.range.last
                continue
            }
            val valueGroup: MatchGroup? = groups.get(2)
            var value: String? = valueGroup?.value
            if (value == null) {
                // 未加引号的取值
                value = groups.get(3)!!.value
            } else if (value.length > 0 && value[0].equals('\'', false)
                && value.endsWith('\'') && value.length > 2
            ) {
                value = value.substring(1, value.length - 1)
            }
            parameterNamesAndValues.add(name)
            parameterNamesAndValues.add(value)
            lastIndex = parameter.range.last
        }
        // The message quotes the unparsed tail starting where the failed parameter match began.
        val unparsed = str.substring(parameterStart)
        throw IllegalArgumentException("Parameter is not formatted correctly: \"" + unparsed + "\" for: \"" + str + "\"")
    }

    // Acts on a context holding one element: removing its own key leaves the empty context, and
    // any other key leaves it unchanged.
    fun minusKey(element: CoroutineContextElement, key: CoroutineContextKey): CoroutineContext {
        return if (element.key == key) {
            EmptyCoroutineContext
        } else {
            element
        }
    }

    // Folding over a single-element context means one application of operation to the initial
    // value and that element.
    fun invokeWithElement(
        element: CoroutineContextElement,
        initial: Any?,
        operation: BiFunction
    ): Any? {
        return operation.invoke(initial, element)
    }

    // Returns the element only when its key matches exactly, otherwise null.
    fun getElementByKey(element: CoroutineContextElement, key: CoroutineContextKey): CoroutineContextElement? {
        return if (element.key == key) element else null
    }

    // Runs the block at once on the calling thread; the result is either the value or the
    // suspension marker when the block suspended.
    fun invokeSuspendWithReceiver(
        block: BiFunction,
        receiver: Any?,
        completion: Continuation
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
    }

    // Does nothing for a null or empty str; name and str are concatenated (a null name becomes
    // "null"), so passing writeStringCache's prefix and suffix here targets the same hashed
    // directory.
    fun clearImageCache(context: Context, name: String?, str: String?) {
        if (!str.isNullOrEmpty()) a000OOo000OOo_2.deleteDirectory(getMonkeyCacheDir(context, name + str)!!.absolutePath)
    }

    // The directory is filesDir/monkey_cache/ followed by the 32-character MD5 of str; it is
    // created on demand, and null means it was missing and could not be created.
    fun getMonkeyCacheDir(context: Context, str: String): File? {
        var file: File? = File(context.filesDir, "monkey_cache/" + md5Hex(str))
        if (!file!!.exists()) if (!file.mkdirs()) file = null
        return file
    }

    fun md5Hex(originalString: String): String {
        try {
            val m: MessageDigest = MessageDigest.getInstance("MD5")
            // Hashes the default-charset bytes, so the same text gives the same name only under
            // the same default charset (UTF-8 on Android).
            val bytes: ByteArray = m.digest(originalString.toByteArray(Charset.defaultCharset()))

            // 转换为十六进制字符串
            val sb: StringBuilder = StringBuilder()
            for (b: Byte in bytes) {
                // Masking with 0xff gives each byte a range of 0 to 255: byte -1 formats as "ff"
                // rather than "ffffffff", so 16 bytes always give 32 lowercase hex characters.
                val hex: String = String.format("%02x", b.toInt() and 0xff)
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // The fallback is the decimal String.hashCode, which can carry a leading minus sign.
            return originalString.hashCode().toString()
        }
    }

    fun writeStringCache(
        context: Context?,
        data: String?,
        key: String?,
        prefix: String?,
        suffix: String?
    ): String {
        // An empty string is the failure signal for every path, including null inputs and an empty
        // key.
        if (context == null || data == null || key == null || key.isEmpty()) return ""
        var file = getMonkeyCacheDir(context, prefix + suffix) ?: return ""
        // The file is the MD5 of the key plus ".cache"; FileOutputStream truncates, so writing the
        // same key again replaces the earlier data.
        file = File(file, md5Hex(key) + ".cache")
        try {
            val fos = FileOutputStream(file)
            fos.use { stream ->
                stream.write(data.toByteArray(Charset.defaultCharset()))
                // Returning inside use still closes the stream before the path is handed back.
                return file.absolutePath
            }
        } catch (ignored: IOException) {
            return ""
        }
    }

    // Expects a data URL such as "data:image/png;base64,<payload>": the text before the first
    // comma is the header, the rest is Base64. The name is reduced to its last path segment, given
    // an extension, made unique in the download directory, decoded into that file, then recorded.
    fun saveBase64ToFile(filename: String?, value: String) {
        var filename = baseFileName(filename)
        if (TextUtils.isEmpty(filename)) {
            // The fallback name is "download_" plus the current milliseconds plus the extension
            // derived from the MIME subtype.
            filename = "download_" + System.currentTimeMillis() + extractMimeType(value)
        }

        val ext = FileNameUtils.getExtension(
            filename!!, extractMimeType(
                value
            )
        )
        if (!filename.endsWith(ext)) {
            filename += ext
        }
        // suf is the name without ext; numbered copies are built from it.
        val suf = filename.substring(0, filename.length - ext.length)
        var index = 1
        var file = File(
            DownloadPaths.downloadDir + "/" + FileNameUtils.getNameWithoutExtension(
                filename
            ) + ext
        )
        // Counts upward until a free name appears; with suf "photo" and ext ".png" it tries "photo
        // (1).png", then "photo (2).png".
        while (file.exists()) {
            filename = suf + " (" + (index++) + ")" + ext
            file = File(
                DownloadPaths.downloadDir + "/" + FileNameUtils.getNameWithoutExtension(
                    filename
                ) + ext
            )
        }
        val newPath = DownloadPaths.downloadDir + "/" + FileNameUtils.getNameWithoutExtension(filename) + FileNameUtils.getExtension(
            filename, extractMimeType(value)
        )
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(newPath)
            val length = value.length
            // The threshold counts characters of the whole data URL, header included: 3 * 1024 *
            // 1024 = 3,145,728.
            if (length < 3 * 1024 * 1024) {
                val splitIndex = value.indexOf(',')
                val base64 = value.substring(splitIndex + 1)
                val aByte = Base64.decode(base64, Base64.DEFAULT)
                stream.write(aByte)
                stream.flush()
            } else {
                // 大文件分块解码，首块对齐到 Base64 的 4 字节边界
                var start = 0
                // Chunks of 3,145,728 characters are a multiple of 12 (and so of 4), and every 4
                // Base64 characters decode to 3 bytes, so chunks starting on such a boundary
                // decode independently.
                var end = 3 * 1024 * 1024
                var flag = true
                var index2 = 0
                while (end < length) {
                    var str = value.substring(start, end)
                    var str2: String? = null
                    if (flag) {
                        val base64 = str.substring(str.indexOf(',') + 1)
                        // Worked case: with the 22-character header "data:image/png;base64," the
                        // first slice holds 3,145,706 payload characters; 3,145,706 % 12 = 2, so
                        // str2 spans 22 to 3,145,726 (3,145,704 characters) and the next chunk
                        // starts at 3,145,726.
                        if (base64.length % 12 != 0) {
                            // This piece is cut short so its Base64 length is a multiple of 12.
                            str2 = value.substring(str.indexOf(',') + 1, end - base64.length % 12)
                            index2 = 1
                        } else {
                            // When the payload already aligns, the header is dropped and the
                            // remainder of the first slice is decoded whole; start then moves a
                            // full chunk on.
                            str = base64
                        }
                        flag = false
                    }
                    if (index2 != 0) {
                        val aByte = Base64.decode(str2, Base64.DEFAULT)
                        stream.write(aByte)
                        stream.flush()
                        index2 = 0
                        // The next chunk begins exactly where str2 stopped.
                        start = str.indexOf(',') + 1 + str2!!.length
                        end = start + 3 * 1024 * 1024
                    } else {
                        val aByte = Base64.decode(str, Base64.DEFAULT)
                        stream.write(aByte)
                        stream.flush()
                        start += 3 * 1024 * 1024
                        end += 3 * 1024 * 1024
                    }
                }
                // The final piece, at most one chunk long, holds any "=" padding and is decoded
                // last.
                val aByte = Base64.decode(value.substring(start, length), Base64.DEFAULT)
                stream.write(aByte)
                stream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the partly written file is removed and no download record is added.
            File(newPath).delete()
            return
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Runs after the finally block only when decoding and writing succeeded.
        DownloadManager.getInstance()
        DownloadManager.addDownloadRecord(newPath, filename, newPath)
    }

    // Keeps only the text after the last '/' or '\\', so "a/b\\c.txt" becomes "c.txt"; "." and
    // ".." become "", which sends the caller to the fallback name, and null stays null.
    private fun baseFileName(name: String?): String? {
        val base = name?.substringAfterLast('/')?.substringAfterLast('\\')
        return if (base == "." || base == "..") "" else base
    }

    // Takes the text between the first '/' and the first ';', so "data:image/png;base64,..." gives
    // "png", then maps that subtype to an extension.
    fun extractMimeType(str: String): String {
        var subString: String
        if (str.length < 3 * 1024 * 1024) {
            subString =
                str.substring(str.indexOf('/') + 1, str.indexOf(';'))
        } else {
            // For large strings only the first 100 characters are searched, so both delimiters
            // must fall inside them.
            val substring = str.substring(0, 100)
            subString =
                substring.substring(substring.indexOf('/') + 1, substring.indexOf(';'))
        }
        return MimeUtils.getExtensionFromSubtype(subString)
    }

    @JvmStatic
    fun readFileToString(path: String?): String {
        // Every failure, from a missing path or file to a directory or an I/O error, yields an
        // empty string rather than an exception.
        if (path == null || path.isEmpty()) {
            return ""
        }
        val file = File(path)
        if (!file.exists() || !file.isFile()) {
            return ""
        }
        val maxSize = 10 * 1024 * 1024 // 10MB

        try {
            FileInputStream(file).use { fis ->
                InputStreamReader(fis, StandardCharsets.UTF_8).use { isr ->
                    BufferedReader(isr).use { br ->
                        val capacity = min(file.length(), maxSize.toLong()).toInt()
                        val sb = StringBuilder(capacity)
                        var c: Int
                        val cbuf = CharArray(8192)

                        // Reads 8192 characters at a time; InputStreamReader replaces malformed
                        // UTF-8 rather than throwing.
                        while ((br.read(cbuf).also { c = it }) != -1) {
                            sb.append(cbuf, 0, c)
                        }
                        return sb.toString()
                    }
                }
            }
        } catch (e: IOException) {
            return ""
        }
    }

    // 时长编码：纳秒值左移一位；毫秒值左移一位后最低位置 1
    fun durationOfMillis(millis: Long): Long {
        // For example 5 ms becomes (5 << 1) + 1 = 11, and -5 ms becomes -10 + 1 = -9.
        return (millis shl 1) + 1L
    }

    fun durationOfLong(value: Long, unit: DurationUnit): Long {
        val nanoseconds = DurationUnit.NANOSECONDS
        // maxInUnit is the largest nanosecond count that still fits after a left shift (just below
        // 2^62), expressed in the target unit; TimeUnit.convert truncates toward zero.
        val maxInUnit = unit.toTimeUnit().convert(4611686018426999999L, nanoseconds.toTimeUnit())
        if (-maxInUnit <= value && value <= maxInUnit) {
            // In range, the value is stored as nanoseconds with low bit 0: 1 day is
            // 86,400,000,000,000 ns, stored as 172,800,000,000,000.
            return nanoseconds.toTimeUnit().convert(value, unit.toTimeUnit()) shl 1
        }
        val milliseconds = DurationUnit.MILLISECONDS
        // Out of range, it is converted to milliseconds, clamped to ±(2^62 − 1) so the shift
        // cannot overflow, and tagged with low bit 1: 10,000,000,000 seconds becomes
        // 20,000,000,000,001.
        return durationOfMillis(milliseconds.toTimeUnit().convert(value, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L))
    }

    fun durationOfInt(value: Int, unit: DurationUnit): Long {
        // For units up to SECONDS, every Int fits in nanoseconds (about 2.1e9 s is about 2.1e18
        // ns, below 2^62), so the range check is skipped.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            return DurationUnit.NANOSECONDS.toTimeUnit().convert(value.toLong(), unit.toTimeUnit()) shl 1
        }
        return durationOfLong(value.toLong(), unit)
    }

    fun escapeJsString(str: String?): String {
        if (str == null) {
            return ""
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled; "it's" becomes "it\'s". This suits the single-quoted literals in
        // buildBlobDownloadScript.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    fun getAppDetailsSettingsIntent(context: Context, vararg permissions: PermissionItem): Intent {
        // Opens this app's own details page through the "package:" URI.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + context.packageName)
        // Permission extras are added only when permissions are given and the ROM name equals one
        // particular value; the names go in under "permissionList" together with the
        // "isGetPermission" flag.
        if (permissions.isNotEmpty() && TextUtils.equals(RomInfo.romName, "ColorOS")) {
            val bundle = Bundle()
            val list = ArrayList<String>()
            for (permission in permissions) {
                list.add(permission.permissionName)
            }
            bundle.putStringArrayList("permissionList", list)
            intent.putExtras(bundle)
            intent.putExtra("isGetPermission", true)
        }
        return intent
    }

    fun intercepted(continuation: Continuation): Continuation {
        // Wraps the continuation with the interceptor of its own context, or returns it as is when
        // there is none.
        return continuation.intercepted()
    }

    fun synchronizedLazy(initializer: Supplier): Lazy<Any?> {
        // SYNCHRONIZED locks so that the initializer runs once even with concurrent first access;
        // unsafeLazy below skips the lock and suits single-thread use only.
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
    }

    // Returns a javascript: URL that fetches a blob URL inside the page, reads it as a data URL
    // and passes the file name and that data URL to window.mbrowser.downloadblob; it logs each
    // step and stops quietly on any failure.
    @JvmStatic
    fun buildBlobDownloadScript(fileName: String?, blobUrl: String?, mimeType: String?): String {
        val builder = StringBuilder("javascript:(function(){function log(msg){console.log('[BlobDownload] '+msg);}log('========== \u5f00\u59cb\u4e0b\u8f7d ==========');var blobUrl='")
        val escapedFileName = escapeJsString(fileName)
        val escapedBlobUrl = escapeJsString(blobUrl)
        // A null MIME type is replaced by a fixed placeholder text; a null name or URL becomes an
        // empty literal through escapeJsString.
        val escapedMimeType = escapeJsString(mimeType ?: "\u81ea\u52a8\u68c0\u6d4b")
        // In the script, a page-level metadata map supplies the name when it is empty or starts
        // with "download_", the same prefix as saveBase64ToFile's fallback. A cached Blob from
        // another page map is used first, then fetch, then XHR when fetch is missing or fails.
        // Empty blobs are dropped, and XHR accepts status 0 as well as 200 and times out after 30
        // seconds.
        return builder.append(escapedBlobUrl).append("';var fileName='").append(escapedFileName).append("';var mimeType='").append(escapedMimeType)
            .append("';var blobMetaMap=window.__xmBlobMetaMap||{};if((!fileName||fileName.indexOf('download_')===0)&&blobMetaMap[blobUrl]&&blobMetaMap[blobUrl].fileName){  fileName=blobMetaMap[blobUrl].fileName;}log('Blob URL: '+blobUrl);log('\u6587\u4ef6\u540d: '+fileName);log('MIME\u7c7b\u578b: '+mimeType);if(!window.mbrowser||!window.mbrowser.downloadblob){  log('\u9519\u8bef: mbrowser.downloadblob \u63a5\u53e3\u672a\u5b9a\u4e49');  return;}function sendBlob(blobFile){  var reader=new FileReader();  reader.onloadend=function(){    var base64data=reader.result;    if(!base64data){      log('\u9519\u8bef: Base64 \u6570\u636e\u4e3a\u7a7a');      return;    }    log('Base64 \u957f\u5ea6: '+base64data.length);    try{      window.mbrowser.downloadblob(fileName,base64data);      log('\u6570\u636e\u5df2\u53d1\u9001\u5230 Android');    }catch(ex){      log('\u53d1\u9001\u5230 Android \u5931\u8d25: '+ex.message);    }  };  reader.onerror=function(err){    log('FileReader \u9519\u8bef: '+(err&&err.message?err.message:'unknown'));  };  reader.readAsDataURL(blobFile);}var blobCache=window.__xmBlobUrlMap||{};if(blobCache[blobUrl]){  log('\u547d\u4e2d Blob \u7f13\u5b58');  sendBlob(blobCache[blobUrl]);  return;}if(window.fetch){  log('\u4f7f\u7528 Fetch API');  fetch(blobUrl)    .then(function(response){      log('Fetch \u54cd\u5e94\u72b6\u6001: '+response.status);      if(!response.ok){        throw new Error('HTTP '+response.status);      }      return response.blob();    })    .then(function(blobFile){      log('\u83b7\u53d6 Blob \u6210\u529f, \u5927\u5c0f: '+blobFile.size+' bytes');      if(!blobFile||blobFile.size===0){        log('\u9519\u8bef: Blob \u4e3a\u7a7a');        return;      }      sendBlob(blobFile);    })    .catch(function(error){      log('Fetch \u9519\u8bef: '+error.message);      log('\u5c1d\u8bd5\u4f7f\u7528 XHR \u5907\u9009\u65b9\u6848...');      tryXHR();    });}else{  log('Fetch \u4e0d\u53ef\u7528, \u4f7f\u7528 XHR');  tryXHR();}function tryXHR(){  var xhr=new XMLHttpRequest();  var urlWithTimestamp=blobUrl;  log('XHR URL: '+urlWithTimestamp);  try{    xhr.open('GET', urlWithTimestamp, true);  }catch(e){    log('XHR open \u5931\u8d25: '+e.message);    return;}  xhr.setRequestHeader('Accept','*/*');  xhr.responseType='blob';  xhr.timeout=30000;  xhr.onload=function(e){    log('XHR onload, status: '+this.status);    if(this.status==200 || this.status==0){      var blobFile=this.response;      log('\u83b7\u53d6 Blob \u6210\u529f, \u5927\u5c0f: '+(blobFile?blobFile.size:0)+' bytes');      if(!blobFile || blobFile.size===0){        log('\u9519\u8bef: Blob \u4e3a\u7a7a');        return;      }      sendBlob(blobFile);    }else{      log('\u8bf7\u6c42\u5931\u8d25, status: '+this.status);      log('\u72b6\u6001\u6587\u672c: '+this.statusText);    }  };  xhr.onerror=function(e){    log('XHR \u7f51\u7edc\u9519\u8bef');    log('readyState: '+xhr.readyState);    try{      log('status: '+xhr.status);      log('statusText: '+xhr.statusText);    }catch(ex){}  };  xhr.ontimeout=function(){    log('XHR \u8bf7\u6c42\u8d85\u65f6(30\u79d2)');  };  xhr.onabort=function(){    log('XHR \u8bf7\u6c42\u88ab\u4e2d\u6b62');  };  xhr.onprogress=function(e){    if(e.lengthComputable){      var percent=Math.round((e.loaded/e.total)*100);      if(percent%10===0){log('\u4e0b\u8f7d\u8fdb\u5ea6: '+percent+'%');}    }else{      log('\u5df2\u4e0b\u8f7d: '+e.loaded+' bytes');    }  };  log('\u53d1\u9001 XHR \u8bf7\u6c42...');  try{    xhr.send();  }catch(e){    log('xhr.send() \u5f02\u5e38: '+e.message);  }}})();")
            .toString()
    }

    fun getSettingsIntents(context: Context): ArrayList<Intent> {
        // The intents run from this app's details page (no permission extras, since none are
        // passed) through the application lists down to the top-level Settings screen.
        val list = ArrayList<Intent>(4)
        list.add(getAppDetailsSettingsIntent(context))
        list.add(Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"))
        list.add(Intent("android.settings.APPLICATION_SETTINGS"))
        list.add(Intent("android.settings.SETTINGS"))
        return list
    }

    fun stripUuidPrefix(str: String?): String {
        if (str == null) {
            return ""
        }
        if (!str.startsWith("uuid:")) {
            return str
        }
        // Only an exact, case-sensitive "uuid:" prefix is removed: "uuid:abc" becomes "abc", other
        // text is returned unchanged and null becomes "".
        return str.substring(5, str.length)
    }

    fun unsafeLazy(initializer: Supplier): Lazy<Any?> {
        return lazy(LazyThreadSafetyMode.NONE, initializer)
    }

    @JvmStatic
    fun loadSplashAdConfig(): SplashAdConfigModel {
        // Reads filesDir/version_code_cache/getSplashAdConfig.json; a directory that is missing
        // and cannot be created skips the read.
        var cacheDir: File? = File(AppUtils.requireAppContext().filesDir, "version_code_cache")
        var content: String? = null
        if (!cacheDir!!.exists() && !cacheDir.mkdirs()) {
            cacheDir = null
        }
        if (cacheDir != null) {
            val cacheFile = File(cacheDir, "getSplashAdConfig.json")
            if (cacheFile.exists()) {
                try {
                    val text = FileInputStream(cacheFile).use { stream ->
                        val bytes = ByteArray(stream.available())
                        stream.read(bytes)
                        // Decoded with the platform default charset; any read error leaves content
                        // null.
                        String(bytes, Charset.defaultCharset())
                    }
                    content = text
                } catch (e: Exception) {
                }
            }
        }
        // Missing, unreadable or empty cache data, like a conversion failure below, yields a
        // default SplashAdConfigModel rather than an error.
        if (TextUtils.isEmpty(content)) {
            return SplashAdConfigModel()
        }
        return try {
            DownloadRequestConverter().fromJson(SplashAdConfigModel::class.java, content) as SplashAdConfigModel
        } catch (e: Exception) {
            SplashAdConfigModel()
        }
    }

    // 解析过滤规则列表，网络规则每满 1000 条批量写入数据库
    @Throws(IOException::class)
    @JvmStatic
    fun importFilterRules(subscriptionId: Long, dao: RuleDao, reader: BufferedReader) {
        // The DAO's host is cast to RoomDatabase so batches can be written through
        // performBlocking; only I/O errors from the reader leave this method.
        val database = dao.host as RoomDatabase
        // The capacity of 1500 leaves room above the 1000-rule flush point, because one line can
        // add several rules before the size is checked.
        val pendingRules = ArrayList<AdBlockRule>(1500)
        while (true) {
            var line = reader.readLine() ?: break
            if (line.isEmpty()) {
                continue
            }
            var hasContent = false
            var i = 0
            while (i < line.length) {
                // Whitespace is tested by code point so that supplementary characters are stepped
                // over whole.
                val codePoint = line.codePointAt(i)
                if (!Character.isWhitespace(codePoint)) {
                    hasContent = true
                    break
                }
                i += Character.charCount(codePoint)
            }
            if (!hasContent) {
                continue
            }
            // Lines starting with "!", "." or "[" and single-"#" lines are skipped; "##" lines
            // stay for element hiding.
            if (line.startsWith("!") || line.startsWith(".") || line.startsWith("[")
                || (line.startsWith("#") && !line.startsWith("##"))
            ) {
                continue
            }
            var domain: String? = ""
            // Lines without "##" that do not start with "$" are network rules; everything else
            // falls through to the element-rule branch.
            if (!line.contains("##") && !line.startsWith("\$")) {
                var rules: List<AdBlockRule>? = null
                try {
                    val hasAllowPrefix = line.startsWith("@@")
                    var isAllowRule = hasAllowPrefix
                    if (isAllowRule) {
                        // The "@@" is removed from line itself, so the stored rule text lacks it.
                        line = line.substring(2)
                    }
                    val domains = ArrayList<String>()
                    var pattern: String? = "*"
                    val isWildcard: Boolean
                    val thirdParty: Boolean
                    if (line.contains("\$")) {
                        val parts = line.split("\$", limit = 2)
                        val rulePart = parts[0]
                        // "third-party" or "3p" sets thirdParty; "domain=a|~b" adds "a" and "b"
                        // (tilde removed); any other option is ignored.
                        val options = parts[1].split(",")
                        var isThirdParty = false
                        for (option in options) {
                            if ("third-party" != option && "3p" != option) {
                                if (option.startsWith("domain=")) {
                                    for (domainName in option.substring(7).split("|")) {
                                        if (domainName.trim { it <= ' ' }.isNotEmpty()) {
                                            // The last domain entry decides isAllowRule: "~" sets
                                            // it to false, overriding the "@@" flag, and a plain
                                            // entry keeps the "@@" flag.
                                            if (domainName.trim { it <= ' ' }.startsWith("~")) {
                                                domains.add(domainName.trim { it <= ' ' }.replace("~", ""))
                                                isAllowRule = false
                                            } else {
                                                domains.add(domainName.trim { it <= ' ' })
                                                isAllowRule = hasAllowPrefix
                                            }
                                        }
                                    }
                                }
                            } else {
                                isThirdParty = true
                            }
                        }
                        thirdParty = isThirdParty
                        // "||ads^$3p" gives pattern "ads" with wildcard on and domain "".
                        if (rulePart.startsWith("||") && rulePart.endsWith("^")) {
                            pattern = rulePart.substring(2, rulePart.length - 1)
                            isWildcard = true
                        } else if (!rulePart.startsWith("||")) {
                            if (rulePart.startsWith("|")) {
                                pattern = rulePart.substring(1)
                                isWildcard = rulePart.contains("*")
                            } else {
                                isWildcard = rulePart.contains("*")
                                pattern = rulePart
                            }
                        } else {
                            pattern = rulePart.substring(2)
                            isWildcard = true
                        }
                        domain = ""
                    } else if (line.startsWith("||") && line.endsWith("^")) {
                        domain = line.substring(2, line.length - 1)
                        pattern = "*"
                        thirdParty = false
                        isWildcard = true
                    } else {
                        // A caret before the end splits domain from pattern: "||host^/x" gives
                        // domain "host" and pattern "/x".
                        if (line.startsWith("||") && line.contains("^") && line.indexOf("^") < line.length - 1) {
                            val rest = line.substring(2)
                            val caretIndex = rest.indexOf('^')
                            if (caretIndex <= 0) {
                                domain = rest.replace("^", "")
                                isWildcard = line.contains("*")
                            } else {
                                domain = rest.substring(0, caretIndex)
                                pattern = rest.substring(caretIndex + 1)
                                isWildcard = line.contains("*")
                            }
                        } else if (!line.startsWith("||") || !line.contains("/")) {
                            if (line.startsWith("/")) {
                                isWildcard = line.contains("*")
                                pattern = line
                            } else if (!line.contains("://")) {
                                // Without a scheme, "host/ad.js" splits at the first slash into
                                // domain "host" and pattern "/ad.js"; with no slash, or one at
                                // index 0, the whole line is the pattern.
                                val slashIndex = line.indexOf('/')
                                if (slashIndex > 0) {
                                    domain = line.substring(0, slashIndex)
                                    pattern = line.substring(slashIndex)
                                } else {
                                    pattern = line
                                }
                                isWildcard = line.contains("*")
                            } else {
                                try {
                                    // A full URL supplies the domain from its host and the pattern
                                    // from its path; if parsing fails, the whole line becomes the
                                    // pattern.
                                    val uri = URI.create(line)
                                    domain = uri.host
                                    pattern = uri.path ?: ""
                                } catch (e: Exception) {
                                    pattern = line
                                }
                                isWildcard = line.contains("*")
                            }
                        } else {
                            // Reached for "||" lines that contain "/" but no caret: "||host/p"
                            // gives domain "host" and pattern "/p".
                            val rest = line.substring(2)
                            val slashIndex = rest.indexOf('/')
                            if (slashIndex <= 0) {
                                isWildcard = line.contains("*")
                                domain = rest
                            } else {
                                domain = rest.substring(0, slashIndex)
                                pattern = rest.substring(slashIndex)
                                isWildcard = line.contains("*")
                            }
                        }
                        thirdParty = false
                    }
                    val created = ArrayList<AdBlockRule>()
                    // A rule with listed domains expands into one row per domain; otherwise one
                    // row is made with an empty domain field.
                    if (domains.isEmpty()) {
                        created.add(AdBlockRule(subscriptionId, line, domain, pattern, isAllowRule, thirdParty, "", isWildcard))
                    } else {
                        for (domainName in domains) {
                            created.add(AdBlockRule(subscriptionId, line, domain, pattern, isAllowRule, thirdParty, domainName, isWildcard))
                        }
                    }
                    rules = created
                } catch (e: Exception) {
                }
                if (!rules!!.isEmpty()) {
                    pendingRules.addAll(rules)
                    if (pendingRules.size >= 1000) {
                        // The same list is passed to DaoTask and then cleared, so the write must
                        // be finished with it before this call returns.
                        performBlocking(database, false, true, DaoTask(3, dao, pendingRules))
                        pendingRules.clear()
                    }
                }
                continue
            }
            // 元素隐藏规则
            var elementRules: ArrayList<AdBlockRule>
            try {
                // "site##div[class=\"ad\"][id]" gives selector "div" and two rules: (class, ad)
                // and (id, null); a line starting with "$" and no "##" uses the whole line as
                // selector with an empty domain.
                elementRules = ArrayList()
                val selectorPart: String
                val domainPart: String
                if (line.contains("##")) {
                    val parts = line.split("##", limit = 2)
                    domainPart = parts[0]
                    selectorPart = parts[1]
                } else {
                    selectorPart = line
                    domainPart = ""
                }
                // Every bracket group is stripped from the selector; the attribute name stops at
                // '=' or ']'.
                val selector = selectorPart.replace(Regex("\\[[^\\]]*\\]"), "")
                val matcher = Pattern.compile("\\[([^=\\]]+)(?:=([^\\]]+))?\\]").matcher(selectorPart)
                if (!matcher.find()) {
                    elementRules.add(createElementRule(subscriptionId, line, selector, domainPart, null, null))
                } else {
                    // reset is needed because the find above already consumed the first attribute
                    // match.
                    matcher.reset()
                    while (matcher.find()) {
                        elementRules.add(
                            createElementRule(
                                subscriptionId, line, selector, domainPart, matcher.group(1).trim { it <= ' ' },
                                if (matcher.group(2) != null) matcher.group(2).replace("\"", "").trim { it <= ' ' } else null
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                elementRules = ArrayList()
            }
            // Element rules never trigger a flush here; they are written with the next network
            // batch or by the final write.
            if (!elementRules.isEmpty()) {
                pendingRules.addAll(elementRules)
            }
        }
        // Writes whatever remains below the threshold after the last line.
        if (!pendingRules.isEmpty()) {
            performBlocking(database, false, true, DaoTask(3, dao, pendingRules))
        }
    }

    fun showFullScreenText(text: String) {
        // The text is wrapped in a binder and shown with DialogX's FullScreenDialog.
        val binder = TextContentBinder(text)
        FullScreenDialog.build(binder).show()
    }

    fun roundToInt(value: Float): Int {
        if (value.isNaN()) {
            // NaN is rejected because Math.round would silently return 0.
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Halves round up: 2.5 becomes 3 and -2.5 becomes -2; values beyond the Int range clamp to
        // Int.MAX_VALUE or Int.MIN_VALUE.
        return Math.round(value)
    }
}
