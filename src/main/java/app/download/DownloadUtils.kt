/*
 * Provides static helpers for downloading. The main paths start DownloadService when needed and
 * cache a BrowserTask there, then look up or create download records for a URL with its headers
 * attached. Responses are decrypted with AES-GCM under a key derived from an HMAC-SHA256 of a
 * timestamp and nonce. QR codes are decoded from bitmaps using two luminance sources and two
 * binarizers, and buildDownloadInfo settles on a MIME type and a file name that is free in the
 * download directory. The rest are argument checks, ASCII string comparisons, resource release and
 * small numeric helpers, all reached through the companion object as JVM statics.
 */
package app.download

import com.google.zxing.common.GlobalHistogramBinarizer as a00000o00000o0z
import com.google.zxing.common.HybridBinarizer as a00000o00000o10

import app.time.TimeUnit2

import app.permission.PermissionCompat
import app.model.Permission

import com.google.zxing.InvertedLuminanceSource as a0O00o0O00o_2

import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.sqlite.SQLiteStatement

import com.king.logx.LogX
import com.xm.browser.feature.download.DownloadService

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.URLDecoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import app.util.MathUtils

import http.HttpResponseHandler

import app.download.DownloadDefaults

import app.util2.AppUtils

import app.browser.main.BrowserTask
import app.browser.main.ExecutorHolder

import app.download.serial.DownloadInfo2

import app.lazy.ErrorWrapper

import app.browser.history.BrowserDataHelper

import app.scan.DecodeHints

/**
 * Declares four reflection-oriented hooks that subclasses implement; every working helper lives in
 * the companion object and needs no instance.
 */
abstract class DownloadUtils {

    abstract fun findConstructor(clazz: Class<*>): Constructor<*>

    abstract fun findMethod(clazz: Class<*>, field: Field): Method

    abstract fun getComponentNames(clazz: Class<*>): Array<String>

    abstract fun isSupported(clazz: Class<*>): Boolean

    companion object {
        /**
         * HMAC key material for hmacSha256Hex, used as UTF-8 bytes; each key from deriveKey
         * depends on it, so changing it stops responses encrypted under the old value from
         * decrypting.
         */
        private const val signKey = "YOUR_HMAC_SIGN_KEY"

        /**
         * Throws IllegalStateException when BrowserTask.appContext is unset. It starts
         * DownloadService if it is not running. On the first call it stores
         * BrowserTask.getInstance() in DownloadService.browserTask and adds
         * DownloadService.listener to that task's executor active list. Later calls reuse the
         * stored task, so the listener is registered once per stored task.
         */
        @JvmStatic
        fun getClient(): BrowserTask {
            val application = BrowserTask.appContext ?: throw IllegalStateException("请先在全局Application中调用 OkGo.init() 初始化！")

            if (!DownloadService.isServiceRunning(application)) {
                application.startService(Intent(application, DownloadService::class.java))
            }

            if (DownloadService.browserTask == null) {
                val task = BrowserTask.getInstance()
                DownloadService.browserTask = task
                (task.owner as ExecutorHolder).getExecutor().activeList.add(DownloadService.listener)
            }

            return DownloadService.browserTask!!
        }

        /**
         * Returns the client's existing record for url as is, so headers passed here are ignored
         * for a known URL. Otherwise it builds a request with timeout 5000 and adds only the
         * non-empty values among referer403, referer and User-Agent. It then creates a
         * non-resuming record, passing DownloadDefaults.downloadDir and downloadDirectory to
         * createRecord.
         */
        @JvmStatic
        fun fetchWithHeaders(downloadDirectory: String?, url: String?, referer: String?, referer403: String?, userAgent: String?): DownloadInfo2? {
            val client: BrowserTask = getClient()
            var downloadTask: DownloadInfo2? = client.findRecord(url)
            if (downloadTask != null) {
                return downloadTask
            }
            val request = HttpResponseHandler(url)
            request.timeout = 5000L

            if (!TextUtils.isEmpty(referer403)) {
                request.addHeader("referer403", referer403)
            }
            if (!TextUtils.isEmpty(referer)) {
                request.addHeader("referer", referer)
            }
            if (!TextUtils.isEmpty(userAgent)) {
                request.addHeader("User-Agent", userAgent)
            }

            downloadTask = client.createRecord(
                false,
                DownloadDefaults.downloadDir,
                downloadDirectory,
                url,
                request
            )
            return downloadTask
        }

        /**
         * Follows the same lookup-first flow as fetchWithHeaders, but passes the caller's resume
         * flag and DownloadDefaults.defaultTag to createRecord.
         */
        @JvmStatic
        fun fetchWithParams(downloadDirectory: String?, url: String?, params: String?, resume: Boolean): DownloadInfo2? {
            val client: BrowserTask = getClient()
            val downloadTask = client.findRecord(url)
            if (downloadTask != null) {
                return downloadTask
            }

            val request = HttpResponseHandler(url)
            request.timeout = 5000L
            if (!TextUtils.isEmpty(params)) {
                // Each key of the map built from params becomes a header name and its value the
                // header value; a null or empty params adds no headers.
                val paramsMap: MutableMap<String, String> = AppUtils.jsonToMap(params!!)
                for (key in paramsMap.keys) {
                    request.addHeader(key, paramsMap[key])
                }
            }

            return client.createRecord(
                resume,
                DownloadDefaults.defaultTag,
                downloadDirectory,
                url,
                request
            )
        }

        /**
         * Computes HMAC-SHA256 of the UTF-8 value under signKey and renders the 32-byte tag as 64
         * lowercase hex characters; any JCA failure is rethrown as RuntimeException.
         */
        @JvmStatic
        fun hmacSha256Hex(value: String): String {
            try {
                val algorithm = "HmacSHA256"
                val mac = Mac.getInstance(algorithm)
                mac.init(SecretKeySpec(signKey.toByteArray(StandardCharsets.UTF_8), algorithm))
                val raw = mac.doFinal(value.toByteArray(StandardCharsets.UTF_8))

                val hexString = StringBuilder()
                for (b in raw) {
                    // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff"
                    // rather than a sign-extended "ffffffff"; a one-digit result like "a" gets a
                    // leading '0', so each byte takes exactly two characters.
                    val hex = Integer.toHexString(0xff and b.toInt())
                    if (hex.length == 1) hexString.append('0')
                    hexString.append(hex)
                }
                return hexString.toString()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        /**
         * Joins a fixed route tag, ts and nonce with '|', signs the result, and turns the hex back
         * into bytes. hmacSha256Hex always yields 64 characters, so the cap keeps all of them and
         * the key is 32 bytes, an AES-256 key. For example, the pair "9c" parses to 156 and is
         * stored as byte -100.
         */
        @JvmStatic
        fun deriveKey(ts: Long, nonce: String): ByteArray {
            val ent = "resp|v1|/api/getSplashAdConfig.json|$ts|$nonce"

            val digestHex: String = hmacSha256Hex(ent)

            val minOf = if (64 < digestHex.length) 64 else digestHex.length
            val keyByteCount = minOf / 2
            val keyBuffer = ByteArray(keyByteCount)

            for (i in 0 until keyByteCount) {
                val hex = digestHex.substring(i * 2, i * 2 + 2)
                // 核心：将十六进制字符串转为整型，再强转为 Byte
                // Integer.parseInt 会自动处理大小写，toByte 保证它是 Kotlin 的有符号字节
                keyBuffer[i] = Integer.parseInt(hex, 16).toByte()
            }

            return keyBuffer.clone()
        }

        /**
         * Decrypts dataB64 with AES/GCM/NoPadding using deriveKey(ts, nonce) and the IV decoded
         * from ivB64, expecting a 128-bit tag at the end of the ciphertext. A wrong ts or nonce,
         * or altered data, fails tag verification in doFinal. Every failure, including bad Base64,
         * is rethrown as RuntimeException with the cause kept.
         */
        @JvmStatic
        fun decryptResponse(ts: Long, nonce: String, ivB64: String, dataB64: String): String {
            try {
                val keyBytes: ByteArray = deriveKey(ts, nonce)
                val secretKey: SecretKey = SecretKeySpec(keyBytes, "AES")

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val spec = GCMParameterSpec(128, Base64.decode(ivB64, Base64.NO_WRAP))

                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

                val encryptedBytes = Base64.decode(dataB64, Base64.NO_WRAP)
                val decryptedBytes = cipher.doFinal(encryptedBytes)

                return String(decryptedBytes, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                throw RuntimeException("响应解密失败", e)
            }
        }

        /**
         * Copies all pixels into an RGBLuminanceSource and decodes with DecodeHints.hints. If the
         * normal image gives no result and nothing was thrown, it retries on the inverted source
         * so light-on-dark codes can be read. It returns the decoded text or null, and a null
         * bitmap throws NullPointerException at the !! dereference.
         */
        @JvmStatic
        fun decodeQrCode(bitmap: Bitmap?): String? {
            val hints = DecodeHints.hints
            val width = bitmap!!.getWidth()
            val height = bitmap.getHeight()

            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight())

            var result: Result? = null
            val temp = RGBLuminanceSource(width, height, pixels)

            val multiFormatReader = MultiFormatReader()
            try {
                var decodeErr: Exception? = null
                try {
                    multiFormatReader.setHints(hints)
                    result = tryDecodeQr(multiFormatReader, temp)
                } catch (e: Exception) {
                    decodeErr = e
                }
                // 首次解析没有结果且未出错时，再用另一种亮度源解析一次
                if (decodeErr == null && result == null) {
                    try {
                        result = tryDecodeQr(multiFormatReader, a0O00o0O00o_2(temp))
                    } catch (e: Exception) {
                        decodeErr = e
                    }
                }
                // tryDecodeQr swallows its own decode failures, so only errors from setHints or
                // from building the inverted source reach here; they are logged, and the method
                // still returns null.
                if (decodeErr != null) {
                    LogX.w(decodeErr)
                }
            } finally {
                multiFormatReader.reset()
            }

            if (result != null) {
                return result.text
            }

            return null
        }

        /**
         * Tries HybridBinarizer first and falls back to GlobalHistogramBinarizer only when that
         * attempt throws. decodeWithState uses the hints already set on the reader, so setHints
         * must come first. An exception from either attempt is swallowed and null is returned.
         */
        @JvmStatic
        fun tryDecodeQr(
            multiFormatReader: MultiFormatReader,
            source: LuminanceSource?
        ): Result? {
            var result: Result? = null
            try {
                result = multiFormatReader.decodeWithState(BinaryBitmap(a00000o00000o10(source)))
            } catch (e: Exception) {
                // 解析失败时改用另一种二值化方式
            }

            if (result == null) {
                try {
                    result = multiFormatReader.decodeWithState(BinaryBitmap(a00000o00000o0z(source)))
                } catch (e: Exception) {
                    // 两种方式都失败时返回 null
                }
            }

            return result
        }

        @JvmStatic
        fun buildDownloadInfo(
            url: String,
            contentDisposition: String?,
            mimeType: String?,
            fileName: String?,
            userGesture: Boolean,
            targetDir: String?
        ): BrowserDataHelper {
            // 1. 确定 MIME 类型
            var resolvedMimeType = parseMimeType(mimeType)
            if (TextUtils.isEmpty(resolvedMimeType)) run resolve@{
                if (!TextUtils.isEmpty(targetDir)) {
                    resolvedMimeType = AppUtils.getMimeTypeFromFileName(targetDir)
                    if ("*/*" != resolvedMimeType) return@resolve
                }
                val dispositionName = AppUtils.parseContentDispositionFileName(contentDisposition)
                if (!TextUtils.isEmpty(dispositionName)) {
                    resolvedMimeType = AppUtils.getMimeTypeFromFileName(dispositionName)
                    if ("*/*" != resolvedMimeType) return@resolve
                }
                val urlFileName = AppUtils.getFileNameFromUrl(url)
                if (!TextUtils.isEmpty(urlFileName)) {
                    resolvedMimeType = AppUtils.getMimeTypeFromFileName(urlFileName)
                    if ("*/*" != resolvedMimeType) return@resolve
                }
                // Holds the index of ';'. For "data:image/png;base64,..." it is 14, and
                // substring(5, 14) gives "image/png". A data URL without ';', such as
                // "data:text/plain,hi", falls back to application/octet-stream.
                val commaIndex = url.indexOf(';')
                resolvedMimeType = if (TextUtils.isEmpty(url) || !url.startsWith("data:") || commaIndex <= 5) {
                    "application/octet-stream"
                } else {
                    parseMimeType(url.substring(5, commaIndex))
                }
            }

            // 2. 生成 ext
            val ext = guessFileExtension(targetDir, resolvedMimeType)

            // 3. 确定 result 文件名
            val fixed1 = decodeUrlSafe(AppUtils.parseContentDispositionFileName(contentDisposition))
            // Each candidate is percent-decoded by decodeUrlSafe, which returns null for a missing
            // or empty source so that source is skipped in the loop below.
            val fixed2 = decodeUrlSafe(targetDir)
            val fixed3 = decodeUrlSafe(AppUtils.getFileNameFromUrl(url))
            var fixedByMime: String? = null
            if (!TextUtils.isEmpty(fileName)) {
                fixedByMime = AppUtils.sanitizeFileName(fileName)
                // A caller-supplied fileName without an extension gets ext, which comes from
                // targetDir's own extension or else the MIME type; "report" with
                // application/octet-stream and an extensionless targetDir becomes "report.bin".
                if (TextUtils.isEmpty(getFileExtension(fixedByMime))) {
                    fixedByMime += ext
                }
            }
            val fallback = "download_" + System.currentTimeMillis() + ext

            var result: String? = null
            // Array order sets priority: Content-Disposition name, targetDir, URL name, sanitized
            // fileName, then "download_<millis><ext>". The fallback is never empty, so result is
            // always set.
            val candidates = arrayOf(fixed1, fixed2, fixed3, fixedByMime, fallback)
            for (c in candidates) {
                if (!TextUtils.isEmpty(c)) {
                    result = c
                    break
                }
            }
            var finalName = AppUtils.sanitizeFileName(result)

            // 4. 处理扩展名修复
            if (!TextUtils.isEmpty(finalName)) {
                // When finalName has no extension, currentExt comes from the MIME type, so
                // ".bashrc" with octet-stream becomes ".bashrc.bin" because a leading dot does not
                // count. When finalName has an extension, currentExt is that same extension in
                // lowercase, and the branches below pass it to replaceExtension.
                val currentExt = guessFileExtension(finalName, resolvedMimeType)
                var item = getFileExtension(finalName)

                if (TextUtils.isEmpty(item)) {
                    finalName += currentExt
                } else {
                    val nameMime = AppUtils.getMimeTypeFromFileName(finalName)
                    if ("*/*" == nameMime) {
                        finalName = replaceExtension(finalName, currentExt)
                    } else if (!TextUtils.isEmpty(resolvedMimeType) && !resolvedMimeType!!.equals(nameMime, ignoreCase = true)) {
                        finalName = replaceExtension(finalName, currentExt)
                    } else if (userGesture && !item.equals(currentExt, ignoreCase = true)) {
                        finalName = replaceExtension(finalName, currentExt)
                    }
                }
            }

            // 5. 处理文件重名
            val suffix = getFileExtension(finalName)
            // Splits off the lowercase extension so the counter goes before it: "a.PDF" gives
            // suffix ".pdf" and prefix "a", and the first retry is "a (1).pdf".
            val prefix = if (TextUtils.isEmpty(suffix)) finalName else finalName.substring(0, finalName.length - suffix.length)

            var file = File(DownloadDefaults.downloadDir, finalName)
            var i = 1
            // Counts up from 1 until no file of that name exists, trying "a.pdf", "a (1).pdf", "a
            // (2).pdf" and so on; nothing is created here.
            while (file.exists()) {
                finalName = "$prefix ($i)$suffix"
                file = File(DownloadDefaults.downloadDir, finalName)
                i++
            }

            getFileExtension(finalName)

            // 6. 构建结果
            return BrowserDataHelper(finalName, resolvedMimeType)
        }

        /**
         * Decodes only strings that contain '%'. Each '+' first becomes %2B, so URLDecoder keeps
         * it instead of turning it into a space: "a+b%20c" gives "a+b c". Null or empty input
         * gives null, and a malformed escape leaves the string unchanged.
         */
        @JvmStatic
        fun decodeUrlSafe(component: String?): String? {
            if (TextUtils.isEmpty(component)) return null
            var result = component
            // 仅在包含编码字符时才尝试解码
            if (result!!.contains("%")) {
                try {
                    // 解码前先转义 '+'
                    result = URLDecoder.decode(result.replace("+", "%2B"), StandardCharsets.UTF_8.name())
                } catch (e: Exception) {
                    // 解码失败则使用原始字符串（例如字符串中包含孤立的 '%'）
                }
            }
            return result
        }

        /**
         * Returns the text from the last dot, dot included, lowercased with the default locale, so
         * "archive.tar.GZ" gives ".gz". A dot at index 0 (".gitignore"), a trailing dot ("name.")
         * or no dot gives "".
         */
        @JvmStatic
        fun getFileExtension(fileName: String?): String {
            if (TextUtils.isEmpty(fileName)) return ""

            val dotIndex = fileName!!.lastIndexOf('.')
            if (dotIndex <= 0 || dotIndex >= fileName.length - 1) return ""

            return fileName.substring(dotIndex).lowercase(Locale.getDefault())
        }

        /**
         * Uses the extension already in url first. Then come fixed mappings: octet-stream to .bin
         * and three playlist types to .m3u8. Then comes AppUtils' MIME lookup, and anything still
         * unresolved, including a null or empty type, ends as ".bin".
         */
        @JvmStatic
        fun guessFileExtension(url: String?, mimeType: String?): String {
            val urlExt = getFileExtension(url)
            if (!TextUtils.isEmpty(urlExt)) return urlExt

            if (!TextUtils.isEmpty(mimeType)) {
                if ("application/octet-stream" == mimeType) return ".bin"
                if ("application/vnd.apple.mpegurl" == mimeType || "audio/x-mpegurl" == mimeType || "video/m3u8" == mimeType) return ".m3u8"

                val mimeExt = AppUtils.getExtensionFromMimeType(mimeType!!)
                if (!TextUtils.isEmpty(mimeExt)) return mimeExt
            }

            return ".bin"
        }

        @JvmStatic
        fun parseMimeType(mimeType: String?): String? {
            if (TextUtils.isEmpty(mimeType)) return null
            var `val` = mimeType
            val semi = `val`!!.indexOf(';')
            if (semi > 0) {
                `val` = `val`.substring(0, semi)
            }
            `val` = `val`.trim().lowercase(Locale.getDefault())
            if (TextUtils.isEmpty(`val`) || "*/*" == `val`) return null
            return `val`
        }

        /**
         * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It
         * returns null for a null context, a context that is neither Activity nor ContextWrapper,
         * or a null baseContext.
         */
        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            var ctx = context
            while (ctx !is Activity) {
                if (ctx !is ContextWrapper) return null
                ctx = ctx.baseContext ?: return null
            }
            return ctx as Activity
        }

        /**
         * Reads the raw resource in 4096-byte chunks into memory and decodes it all as UTF-8, so
         * the content must fit in memory. Only the input stream needs closing in finally. An
         * unknown id makes openRawResource throw Resources.NotFoundException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readRawResource(context: Context, rawResId: Int): String {
            val description  = StandardCharsets.UTF_8.name()
            val inputStream = context.resources.openRawResource(rawResId)
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var length: Int
            try {
                while (inputStream.read(buffer, 0, buffer.size).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
                val byteArray = outputStream.toByteArray()
                return String(byteArray, Charset.forName(description)) // 读取文件内容
            } finally {
                inputStream.close()
            }
        }

        /**
         * True when at least one activity matches. On TIRAMISU and later the flags come from
         * PermissionCompat.defaultResolveFlags(); earlier releases use MATCH_DEFAULT_ONLY, which
         * limits matches to activities accepting CATEGORY_DEFAULT. A null intent or PackageManager
         * gives false.
         */
        @JvmStatic
        fun isIntentResolvable(context: Context, intent: Intent?): Boolean {
            if (intent == null) return false
            val pm = context.packageManager ?: return false
            val activities: List<ResolveInfo?> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.queryIntentActivities(intent, PermissionCompat.defaultResolveFlags())
            } else {
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            }
            return !activities.isEmpty()
        }

        /**
         * The message comes first and the condition second; a false condition throws
         * ArgumentCheckException carrying that message.
         */
        @JvmStatic
        fun checkArgument(message: String?, condition: Boolean) {
            if (!condition) {
                throw ArgumentCheckException(message)
            }
        }

        /**
         * Replaces everything from the last dot with newExtension, which must bring its own dot:
         * ("a.txt", ".pdf") gives "a.pdf". With no dot, or only a leading one, the extension is
         * appended, so ".env" becomes ".env.pdf".
         */
        @JvmStatic
        fun replaceExtension(originalName: String, newExtension: String): String {
            val dotIndex = originalName.lastIndexOf('.')
            if (dotIndex <= 0) {
                return "$originalName$newExtension"
            }
            val baseName = originalName.substring(0, dotIndex)
            return baseName + newExtension
        }

        /**
         * Null and "" fail; a blank string such as " " passes.
         */
        @JvmStatic
        fun checkNotEmptyWithMessage(stringToCheck: String?, errorMessage: String?) {
            if (stringToCheck == null || stringToCheck.isEmpty()) {
                throw ArgumentCheckException(errorMessage)
            }
        }

        @JvmStatic
        fun checkTrue(expression: Boolean) {
            if (!expression) {
                throw ArgumentCheckException("Must be true")
            }
        }

        /**
         * Ignores case only for ASCII letters; any other differing pair, such as 'é' and 'É',
         * gives false. Length is checked before any character, so strings of different lengths
         * fail at once.
         */
        @JvmStatic
        fun equalsIgnoreCaseAscii(a: String, b: String): Boolean {
            val length = a.length
            if (a === b) return true
            if (length != b.length) return false

            for (i in 0 until length) {
                val x = a[i]
                val y = b[i]
                if (x == y) continue
                // [核心黑魔法]
                // 大写字母 'A'..'Z' 范围是 0x41..0x5A (65..90)
                // 小写字母 'a'..'z' 范围是 0x61..0x7A (97..122)
                // 差值正好是 32 (0x20)。
                // 计算: (c | 0x20) - 'a'（按 16 位无符号处理）。如果结果不在 0..25 之间，说明它不是字母。
                val aNorm = ((x.code or 0x20) - 'a'.code) and 0xFFFF
                // For 'Q' (0x51) and 'q' (0x71), both OR to 0x71 and give 16, so they match. For
                // '[' (0x5B) and '{' (0x7B), both give 26 and are rejected as non-letters. For '@'
                // and '`' the 16-bit mask makes -1 into 65535, also rejected.
                if (aNorm >= 26 || aNorm != (((y.code or 0x20) - 'a'.code) and 0xFFFF)) return false
            }
            return true
        }

        /**
         * Returns false if either side is null, even when both are. Matching hash codes still need
         * the character loop, because different strings can share a hash; String caches its hash
         * after the first computation.
         */
        @JvmStatic
        fun equalsFast(a: String?, b: String?): Boolean {
            if (a != null && b != null) {
                // 哈希码不同即视为不相等
                if (a.hashCode() != b.hashCode()) return false

                val len = a.length
                if (len != b.length) return false

                for (i in 0 until len) {
                    if (a[i] != b[i]) return false
                }

                return true
            }
            return false
        }

        @JvmStatic
        fun checkNotNull(obj: Any?) {
            if (obj == null) {
                throw ArgumentCheckException("Object must not be null")
            }
        }

        @JvmStatic
        fun checkNotEmpty(stringToCheck: String?) {
            if (stringToCheck == null || stringToCheck.isEmpty()) {
                throw ArgumentCheckException("String must not be empty")
            }
        }

        @JvmStatic
        fun wrapError(exception: Throwable): ErrorWrapper {
            return ErrorWrapper(exception)
        }

        /**
         * Works with wrapError: a value built by wrapError has its stored exception rethrown,
         * while any other value, null included, passes silently.
         */
        @JvmStatic
        fun throwIfError(value: Any?) {
            if (value is ErrorWrapper) {
                throw value.exception
            }
        }

        /**
         * Sends an error that has no consumer to the current thread's uncaught exception handler
         * after printing its stack trace. A null error is replaced by an exception built from a
         * fixed message. IllegalStateException, NullPointerException, IllegalArgumentException and
         * the four listed O0o0O0o0 types pass as is; any other error is wrapped with an
         * explanatory message and kept as the cause.
         */
        @JvmStatic
        fun reportUndeliverable(error: Throwable?) {
            var effectiveError = error
            if (effectiveError == null) {
                effectiveError = OOOOOOOO.a0000o0000o_2.a00000o00000o("onError called with a null Throwable.")
            } else {
                // 除下列异常类型外，其余异常都包装后再交给未捕获异常处理器
                if (effectiveError !is O0o0O0o0.a000O0o000O0o &&
                    effectiveError !is O0o0O0o0.a0000o0000o_2 &&
                    effectiveError !is O0o0O0o0.a000Oo0000Oo0_2 &&

                    !(effectiveError is IllegalStateException) &&
                    !(effectiveError is NullPointerException) &&
                    !(effectiveError is IllegalArgumentException) &&
                    !(effectiveError is O0o0O0o0.a0000o00000o0
                    )
                ) {
                    effectiveError = O0o0O0o0.a000OOo000OOo_2("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | $effectiveError", effectiveError)
                }
            }

            // 记录异常栈
            effectiveError.printStackTrace()

            // 交给当前线程的未捕获异常处理器
            val currentThread = Thread.currentThread()
            // When a thread has no handler of its own, getUncaughtExceptionHandler returns its
            // ThreadGroup, which hands off to the default handler, so there is always a target.
            val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
            uncaughtExceptionHandler.uncaughtException(currentThread, effectiveError)
        }

        // 返回从 offset 出发、以 step 为步长且不越过 value 的最后一个元素
        @JvmStatic
        fun floorStep(offset: Int, value: Int, step: Int): Int {
            // Example for step 3 and offset 1: with value 10, the two remainders are both 1, diff
            // is 0 and the result is 10. With value 9, diff is 0-1 = -1, raised to 2, giving 7,
            // the last of 1, 4, 7 not past 9. For step -3, offset 10 and value 2, diff is 1-2 =
            // -1, raised to 2, giving 4. An empty range returns value unchanged.
            if (step > 0) {
                if (offset < value) {
                    val valueRem = value % step
                    val valueMod = if (valueRem < 0) valueRem + step else valueRem
                    val offsetRem = offset % step
                    val diff = (valueMod - (if (offsetRem < 0) offsetRem + step else offsetRem)) % step
                    return value - (if (diff < 0) diff + step else diff)
                }
            } else {
                // Positive steps took the first branch, so this test is true only for zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (offset > value) {
                    val absStep = -step
                    val offsetRem = offset % absStep
                    val offsetMod = if (offsetRem < 0) offsetRem + absStep else offsetRem
                    val valueRem = value % absStep
                    val diff = (offsetMod - (if (valueRem < 0) valueRem + absStep else valueRem)) % absStep
                    return (if (diff < 0) diff + absStep else diff) + value
                }
            }
            return value
        }

        /**
         * Case-sensitive exact match against each entry through equalsSameLength; an empty list
         * gives false.
         */
        @JvmStatic
        fun matchesAnyString(s: String, pattern: List<String>): Boolean {
            if (pattern.isEmpty()) return false
            for (rule in pattern) {
                if (equalsSameLength(s, rule)) return true
            }
            return false
        }

        /**
         * Compares s with each Permission's permissionName; a null name on either side matches
         * nothing, because equalsSameLength returns false for null.
         */
        @JvmStatic
        fun matchesAnyRule(s: String, patterns: ArrayList<Permission>): Boolean {
            if (patterns.isEmpty()) return false
            for (rule in patterns) {
                if (equalsSameLength(rule.permissionName, s)) return true
            }
            return false
        }

        /**
         * Compares p1's permissionName with each entry's name; an empty list or a null name gives
         * false.
         */
        @JvmStatic
        fun matchesAnyRuleFor(patterns: ArrayList<Permission>, p1: Permission): Boolean {
            if (patterns.isNotEmpty()) {
                for (rule in patterns) {
                    if (equalsSameLength(p1.permissionName, rule.permissionName)) return true
                }
            }
            return false
        }

        /**
         * Case-sensitive equality that treats null as unequal to everything, null included. Hash
         * codes are compared first, and the backward character scan gives the same answer as a
         * forward one.
         */
        @JvmStatic
        fun equalsSameLength(s1: String?, s2: String?): Boolean {
            if (s1 != null && s2 != null) {
                // 哈希码不同即视为不相等
                if (s1.hashCode() != s2.hashCode()) return false

                val length = s1.length
                if (length != s2.length) return false

                // 从尾部开始逐字符比较
                for (i in length - 1 downTo 0) {
                    if (s1[i] != s2[i]) return false
                }

                return true
            }
            return false
        }

        /**
         * Returns the same instance when there is no 'A'..'Z'. Otherwise it copies once at the
         * first capital and flips bit 0x20 only on ASCII capitals from there, leaving letters like
         * 'Ä' alone. For example, "abC1D" copies at index 2 and yields "abc1d".
         */
        @JvmStatic
        fun toLowerAscii(string: String): String {
            val len: Int = string.length

            for (i in 0..<len) {
                val chr = string[i]
                if (chr in 'A'..'Z') {
                    val chars = string.toCharArray()

                    for (j in i..<len) {
                        val c = chars[j]
                        if (c in 'A'..'Z') {
                            // 'C' (0x43) xor 0x20 is 0x63, 'c'; the range test above keeps
                            // non-letters such as '@' from being flipped into '`'.
                            chars[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(chars)
                }
            }

            return string
        }

        /**
         * Mirrors toLowerAscii for 'a'..'z', returning the input instance when nothing changes.
         */
        @JvmStatic
        fun toUpperAscii(string: String): String {
            val len: Int = string.length

            for (i in 0..<len) {
                if (string.get(i) in 'a'..'z') {
                    val chars = string.toCharArray()

                    // 原地修改即可
                    for (j in i..<len) {
                        val c = chars[j]
                        if (c in 'a'..'z') {
                            chars[j] = (c.code xor 0x20).toChar()
                        }
                    }
                    return String(chars)
                }
            }

            return string
        }

        @JvmStatic
        fun isUpperAscii(c: Char): Boolean {
            return c in 'A'..'Z'
        }

        /**
         * With originalThrowable set, it closes through MathUtils.closeStatement and attaches any
         * failure to originalThrowable as suppressed, so the first error stays primary. Without
         * it, close() is called directly and its failure propagates. The later branches run only
         * for targets that are not AutoCloseable, and an unmatched type throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun closeQuietly(closeable: SQLiteStatement?, originalThrowable: Throwable?) {
            if (closeable == null) return

            if (originalThrowable != null) {
                try {
                    MathUtils.closeStatement(closeable)
                } catch (suppressed: Throwable) {
                    originalThrowable.addSuppressed(suppressed)
                }

                return
            }

            val target: Any = closeable
            if (target is AutoCloseable) {
                target.close()
            } else {
                if (target is ExecutorService) {
                    val pool: ExecutorService = target
                    // The common ForkJoinPool is never shut down. For other pools, shutdown is
                    // followed by waiting in one-day slices until termination. The first interrupt
                    // escalates to shutdownNow, and the thread's interrupt flag is restored once
                    // waiting ends.
                    if (pool !== ForkJoinPool.commonPool()) {
                        var isShutdown: Boolean = pool.isTerminated
                        if (!isShutdown) {
                            pool.shutdown()

                            var interrupted = false
                            while (!isShutdown) {
                                try {
                                    isShutdown = pool.awaitTermination(1, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!interrupted) {
                                        pool.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }

                            if (interrupted) Thread.currentThread().interrupt()
                        }
                    }
                } else if (target is TypedArray) {
                    target.recycle()
                } else if (target is MediaMetadataRetriever) {
                    target.release()
                } else {
                    if (target !is MediaDrm) {
                        throw IllegalArgumentException()
                    }

                    target.release()
                }
            }
        }

        /**
         * The receiver is the target unit and the argument is the source, matching
         * TimeUnit.convert's order; swapping them inverts the conversion.
         */
        @JvmStatic
        fun convertDuration(duration: Long, sourceUnit: TimeUnit2, targetUnit: TimeUnit2): Long {
            return targetUnit.unit.convert(duration, sourceUnit.unit)
        }

        /**
         * Copies the varargs into a new mutable ArrayList sized to fit, keeping order and nulls.
         * Inside this companion, unqualified calls to listOf resolve to this method before the
         * standard library one.
         */
        @JvmStatic
        fun listOf(vararg values: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>(values.size)
            if (values.isNotEmpty()) {
                for (value in values) {
                    list.add(value)
                }
            }
            return list
        }

        /**
         * True for null, destroyed or finishing activities, letting callers skip UI work on an
         * activity that is going away.
         */
        @JvmStatic
        fun isActivityGone(activity: Activity?) = activity == null || activity.isDestroyed || activity.isFinishing
    }
}
