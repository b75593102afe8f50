/*
 * Collects static helpers used across the app: copying bookmark nodes, bookmark rows and
 * site-permission records into list items, reading settings from the default MMKV store,
 * downloading and writing files, sizing and deleting directories, and clearing browser data by
 * integer type codes. The codes returned by getDataClearTypes are the ones clearBrowserData and
 * clearWebStorage scan, and the two act on different subsets, so one list is meant for both.
 * getPublicKeyPin, toHexString, escapeXml and rangeEquals turn input values into strings or
 * booleans, and callSuspend starts a suspend block and settles its result through a scope. The
 * companion also holds two mutable static fields that every caller shares.
 */
package com.bumptech.glide

import android.content.Context
import android.os.Environment
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.WebStorage
import android.webkit.WebView
import app.core.AppContextHolder
import arrays.ArrayHelper
import app.bookmark.model.BookmarkNode
import app.bookmark.model.BookmarkRow
import app.bookmark.model.WebsitePermissions
import bytes.Base64Table
import bytestring.ByteSequence
import collection.ElementSource
import collection.TypedElementIterator
import com.tencent.mmkv.MMKV
import com.xm.browser.util.JsonUtils
import common.ClearTask
import app.lazy.ErrorWrapper
import continuation.ContinuationBase
import coroutine.DispatchDebug
import coroutine.FailedResult
import app.dialog2.SerializableDialogListener
import app.filter.AllowedCodes
import function.SuspendBlock
import hex.HexDigits
import http.HttpResponse
import intrinsics.CoroutineStarter
import app.browser.model.BookMarkItem
import model.HistoryItem
import model.WebsiteItem
import request.HttpRequest as BaseRequest
import request.HttpRequest
import scope.CoroutineScopeJob
import supplier.CachingSupplier
import supplier.LocalCachingSupplier
import supplier.ValueSupplier
import suspension.CoroutineMarker
import text.TextCharsets
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Spliterator
import java.util.Spliterators
import java.util.stream.Stream
import java.util.stream.StreamSupport

/**
 * Subclasses supply the single abstract mapping from an ErrorWrapper to an Int, while every helper
 * lives in the companion and needs no instance.
 */
abstract class a000OOo000OOo_2 {

    abstract fun a000OOo000OOo(wrapper: ErrorWrapper): Int

    companion object {
        /**
         * Process-wide flag that starts false; none of the helpers below read it.
         */
        @JvmField
        var enabled: Boolean = false
        /**
         * Process-wide nullable slot that starts null; none of the helpers below read it.
         */
        @JvmField
        var cache: SerializableDialogListener? = null

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values keeps any sign bit, so one test catches either being negative,
            // and size - offset < byteCount avoids the overflow that offset + byteCount > size
            // could hit. Example: size=10, offset=4, byteCount=7 throws because 10 - 4 = 6 < 7.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount
                )
            }
        }

        /**
         * Builds one BookMarkItem per node in input order, mapping rank to timestamp, type to kind
         * and iconBase64 to iconPath; a null element throws from the !! below.
         */
        @JvmStatic
        fun toCookies(bookmarkNodes: MutableList<BookmarkNode?>): ArrayList<BookMarkItem?> {
            val siteItems = ArrayList<BookMarkItem?>()
            for (bookmarkNode in bookmarkNodes) {
                val siteItem = BookMarkItem()
                siteItem.id = bookmarkNode!!.uid
                siteItem.url = bookmarkNode.url
                siteItem.iconPath = bookmarkNode.iconBase64
                siteItem.title = bookmarkNode.name
                siteItem.parentId = bookmarkNode.parentUid
                siteItem.level = bookmarkNode.level
                siteItem.timestamp = bookmarkNode.rank
                siteItem.kind = bookmarkNode.type
                siteItems.add(siteItem)
            }
            return siteItems
        }

        /**
         * Builds one HistoryItem per row in input order, copying uid, parentUid, url, name and
         * rank, with enabled forced to false on every item; a null row throws.
         */
        @JvmStatic
        fun toCacheCookies(bookmarkRows: MutableList<BookmarkRow?>): ArrayList<HistoryItem?> {
            val cacheSites: ArrayList<HistoryItem?> = ArrayList<HistoryItem?>()
            for (row in bookmarkRows) {
                val cacheSite = HistoryItem()
                cacheSite.uid = row!!.uid
                cacheSite.parentUid = row.parentUid
                cacheSite.url = row.url
                cacheSite.name = row.name
                cacheSite.rank = row.rank
                cacheSite.enabled = false
                cacheSites.add(cacheSite)
            }
            return cacheSites
        }

        // Combinatorial value of the given element widths
        @JvmStatic
        fun countCombinations(array: IntArray, w: Int, gap: Boolean): Int {
            // sum starts as the total of all widths and is reduced after each position, so inside
            // the loops it is the width still to be placed from position i on.
            var sum = 0
            for (i in array) {
                sum += i
            }

            val l = array.size
            var count = 0
            var mask = 0
            var i = 0
            // The last position is never visited because its width is fixed by whatever remains
            // once the earlier ones are chosen.
            while (i < l - 1) {
                val bit = 1 shl i
                mask = mask or bit
                var j = 1
                while (j < array[i]) {
                    // n is the width left for the later positions if this one takes j, r counts
                    // the positions from i to the end, and k = r - 2.
                    val n = sum - j
                    val r = l - i
                    val k = r - 2

                    // binomial(n - 1, k) is the number of ways to split n into r - 1 positive
                    // parts; for n=5 and r=3 that is binomial(4, 1) = 4.
                    var c = binomial(n - 1, k)

                    // The current bit is set before the inner loop and cleared at the end of every
                    // pass, so for this position the gap subtraction never runs on the j = 1 pass.
                    if (gap && mask == 0) {
                        if (n - (r - 1) >= r - 1) {
                            c -= binomial(n - r, k)
                        }
                    }

                    // With two or more later parts, the loop counts splits where one given part
                    // equals m, for every m from n - k (the largest a part can be) down to w + 1,
                    // and multiplying by l - 1 - i covers each part that could be that oversized
                    // one.
                    if (r - 1 > 1) {
                        var u = 0
                        var m = n - k
                        while (m > w) {
                            u += binomial(n - m - 1, r - 3)
                            m--
                        }

                        c -= (l - 1 - i) * u
                    } else {
                        // With one later part it must equal n, so that single split is dropped
                        // when n exceeds w.
                        if (n > w) {
                            c -= 1
                        }
                    }

                    count += c
                    j++
                    mask = mask and bit.inv()
                }

                // After the inner loop j equals array[i], or 1 when array[i] is below 2, and that
                // amount is removed from the remaining width.
                sum -= j
                i++
            }

            return count
        }

        // n choose m, dividing along the way to keep the product small
        @JvmStatic
        fun binomial(n: Int, m: Int): Int {
            // s becomes the smaller of m and n - m and m the larger, so the product runs only over
            // n down to m + 1 and divides by at most s!.
            var n = n
            var m = m
            var s = n - m
            if (s > m) {
                val t = s
                s = m
                m = t
            }

            var r = 1
            var d = 1

            // Dividing after each multiplication keeps r exact, because a product of t consecutive
            // integers is divisible by t!. Example binomial(5, 2): s=2, m=3, then r = 5/1 = 5,
            // then 5*4/2 = 10, and the loop stops at n=3.
            while (n > m) {
                r *= n
                if (d <= s) {
                    r /= d
                    d++
                }
                n--
            }

            // Runs any divisions still owed when s exceeds the number of factors multiplied.
            while (d <= s) {
                r /= d
                d++
            }

            return r
        }

        /**
         * Creates missing parent directories and returns false if that fails, then replaces the
         * file's contents with data. On IOException the partly written file is deleted and false
         * is returned; a null outputPath throws from File() instead, which is not caught.
         */
        @JvmStatic
        fun writeBytesToFile(data: ByteArray, outputPath: String?): Boolean {
            try {
                val file = File(outputPath)
                val parentDir = file.getParentFile()
                if (parentDir != null && !parentDir.exists()) {
                    if (!parentDir.mkdirs()) {
                        Log.e("DownloadUtils", "Failed to create parent directories")
                        return false
                    }
                }

                FileOutputStream(file).use { fos -> // 覆盖模式
                    fos.write(data)
                    fos.flush()
                }
                return true
            } catch (e: IOException) {
                Log.e("DownloadUtils", "File operation failed: " + e.message)
                File(outputPath).delete()
                return false
            }
        }

        /**
         * The boolean from writeBytesToFile is dropped and an IOException is only printed, so a
         * caller gets no sign of failure or of a non-2xx status.
         */
        @JvmStatic
        fun downloadFile(url: String?, outputPath: String?) {
            try {
                val request: BaseRequest = HttpRequest(url)
                request.timeout = 5000L

                val response: HttpResponse = request.execute()
                val statusCode: Int = response.code
                // The body is written only for success (2xx) statuses.
                if (statusCode in 200..299) {
                    writeBytesToFile(response.body.bytes(), outputPath)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the stored search choice, falling back to 2 when the key was never written.
         */
        @JvmStatic
        fun getSearchChoice(): Int {
            return MMKV.defaultMMKV().decodeInt("SETTINGS_SEARCH_CHOICE", 2)
        }

        /**
         * Returns the stored clear codes as integers, defaulting to AllowedCodes.allowedCodes. The
         * order follows the set's iteration order, and any entry that is not a decimal integer
         * throws NumberFormatException.
         */
        @JvmStatic
        fun getDataClearTypes(): ArrayList<Int?> {
            val ss: MutableSet<String?> = MMKV.defaultMMKV().decodeStringSet(
                "SETTINGS_DATA_CLEAR",
                AllowedCodes.allowedCodes as MutableSet<String>
            )!!

            // change ss to ArrayList<Integer>
            val tmp: Array<String?> = ss.toTypedArray<String?>()
            val list: ArrayList<Int?> = ArrayList<Int?>()

            for (i in tmp.indices) {
                val s: String = tmp[i]!!
                list.add(s.toInt())
            }

            return list
        }

        /**
         * Default 0 when unset; the same pattern follows for the user-agent modes, where the
         * desktop mode defaults to 3 and the plain mode to 0.
         */
        @JvmStatic
        fun getAutoFloatingPlayMode(): Int {
            return MMKV.defaultMMKV().decodeInt("SETTINGS_AUTO_FLOATING_PLAY_MODE", 0)
        }

        @JvmStatic
        fun getDesktopUserAgentMode(): Int {
            return MMKV.defaultMMKV().decodeInt("SETTINGS_DESKTOP_UA", 3)
        }

        @JvmStatic
        fun getUserAgentMode(): Int {
            return MMKV.defaultMMKV().decodeInt("SETTINGS_UA", 0)
        }

        /**
         * Returns -1 for null, the length of a plain file, and otherwise the recursive sum over
         * the directory's children.
         */
        @JvmStatic
        fun calculateSize(file: File?): Long {
            if (file == null) {
                return -1
            }

            if (!file.isDirectory()) {
                return file.length()
            } else {
                var size: Long = 0
                val subfiles: Array<File>?

                try {
                    // listFiles returns null for an unreadable directory, and the !! then throws
                    // into the catch, which returns the sum gathered so far (0 in that case, or a
                    // partial total if a later step fails).
                    subfiles = file.listFiles()!!
                    for (subfile in subfiles) {
                        size += calculateSize(subfile)
                    }
                    return size
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return size
            }
        }

        /**
         * Returns true only when every entry under path and then the directory itself were
         * removed. It stops at the first failed deletion, leaving the remaining entries in place,
         * and returns false at once when path is not an existing directory; a null path throws
         * from !!.
         */
        @JvmStatic
        fun deleteDirectory(path: String?): Boolean {
            // 路径末尾不是文件分隔符时补上分隔符
            val finalPath: String?
            val separator: String = File.separator
            if (path!!.endsWith(separator)) {
                finalPath = path
            } else {
                finalPath = path + separator
            }
            val directory = File(finalPath)

            // 检查目录是否存在，并且是一个目录
            if (!directory.exists() || !directory.isDirectory()) {
                return false
            }

            // 递归删除目录
            var flag = true
            // A null listing throws from the !! in the loop header rather than returning false.
            val files = directory.listFiles()

            for (i in files!!.indices) {
                if (files[i].isFile()) {
                    // 删除文件
                    val fullPath: String = files[i].getAbsolutePath()
                    val file = File(fullPath)
                    // The entry is looked up again by absolute path and checked once more, so one
                    // that vanished after listing counts as a failure.
                    if (file.isFile() && file.exists()) {
                        flag = file.delete()
                    } else {
                        flag = false
                    }
                    // 删除失败则跳出循环
                    if (!flag) {
                        break
                    }
                } else {
                    // 递归调用删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath())
                    if (!flag) {
                        break
                    }
                }
            }

            // 如果删除文件或目录失败，则返回false
            if (!flag) {
                return false
            }

            // 删除当前目录
            return directory.delete()
        }

        /**
         * Returns "sha256/" followed by the padded Base64 text of the SHA-256 digest of the
         * certificate's encoded public key.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getPublicKeyPin(cert: X509Certificate): String {
            val builder = StringBuilder("sha256/")
            val empty = ByteSequence.EMPTY
            val publicKeyEncodedBytes = cert.getPublicKey().getEncoded()
            val length = publicKeyEncodedBytes.size
            checkOffsetAndCount(publicKeyEncodedBytes.size.toLong(), 0L, length.toLong())
            // The whole encoded key is copied, and the digest below hashes every byte of that
            // copy.
            val keyBytes = ArrayHelper.copyRange(publicKeyEncodedBytes, 0, length)
            val keySequence = ByteSequence(keyBytes)
            val msgDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            msgDigest.update(keyBytes, 0, keySequence.size())
            val digestBytes = msgDigest.digest()
            ByteSequence(digestBytes)

            // Base64 of the SHA-256 digest, padded with '='
            val map = Base64Table.TABLE
            // Every 3 input bytes become 4 output characters, rounded up, so a 32-byte SHA-256
            // digest gives (32 + 2) / 3 * 4 = 44 bytes.
            val pinBytes = ByteArray((digestBytes.size + 2) / 3 * 4)
            // end is the largest multiple of 3 within the digest: 30 for 32 bytes, which leaves a
            // 2-byte tail for the block after the loop.
            val end = digestBytes.size - digestBytes.size % 3
            var i = 0
            var o = 0
            while (i < end) {
                val b0 = digestBytes[i].toInt()
                val b1 = digestBytes[i + 1].toInt()
                val b2 = digestBytes[i + 2].toInt()
                i += 3
                // The 24 bits of the group are split into four 6-bit table indices, and masking
                // with 0xff undoes the sign extension of negative bytes.
                pinBytes[o] = map[(b0 and 0xff) shr 2]
                pinBytes[o + 1] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
                pinBytes[o + 2] = map[(b1 and 0x0f) shl 2 or ((b2 and 0xff) shr 6)]
                pinBytes[o + 3] = map[b2 and 0x3f]
                o += 4
            }
            // A 1-byte tail gives two characters and two '=', and a 2-byte tail gives three
            // characters and one '='; a 32-byte digest always takes the 2-byte branch.
            when (digestBytes.size - end) {
                1 -> {
                    val b0 = digestBytes[i].toInt()
                    pinBytes[o] = map[(b0 and 0xff) shr 2]
                    pinBytes[o + 1] = map[(b0 and 0x03) shl 4]
                    pinBytes[o + 2] = '='.code.toByte()
                    pinBytes[o + 3] = '='.code.toByte()
                }

                2 -> {
                    val b0 = digestBytes[i].toInt()
                    val b1 = digestBytes[i + 1].toInt()
                    pinBytes[o] = map[(b0 and 0xff) shr 2]
                    pinBytes[o + 1] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
                    pinBytes[o + 2] = map[(b1 and 0x0f) shl 2]
                    pinBytes[o + 3] = '='.code.toByte()
                }
            }
            return builder.append(String(pinBytes, TextCharsets.CHARSET)).toString()
        }

        /**
         * Acts on each code in list order. Code 0 clears history and 1 clears the cache through
         * AppContextHolder.service, while 2, 4, 6 and 7 delete fixed directory sets. Codes 3 and 5
         * do nothing here and are acted on by clearWebStorage, and any other code is ignored. A
         * repeated code runs twice, and context must be non-null for the file-deleting codes.
         */
        @JvmStatic
        fun clearBrowserData(context: Context?, dataClearTypes: MutableList<Int>) {
            var i = 0
            while (i < dataClearTypes.size) {
                if (dataClearTypes.get(i) == 1) {
                    AppContextHolder.service.clearCache()
                } else if (dataClearTypes.get(i) == 2) {
                    val dirs: Array<String?> = arrayOfNulls<String>(
                        5
                    )
                    // The parent of the cache directory is the app's private data directory, so
                    // every path below is resolved under it.
                    val parentPath = context!!.getCacheDir().getParent()
                    dirs[0] = parentPath + "/cache/WebView"
                    dirs[1] = parentPath + "/app_webview/Default/blob_storage"
                    dirs[2] = parentPath + "/app_webview/Default/VideoDecodeStats"
                    dirs[3] = parentPath + "/cache/temp_files"
                    dirs[4] = parentPath + "/cache/image_manager_disk_cache"

                    for (path in dirs) {
                        deleteRecursively(File(path!!))
                    }

                    // Also empties the app's external downloads directory; getExternalFilesDir can
                    // return null when storage is unavailable, and deleteRecursively then returns
                    // without doing anything.
                    deleteRecursively(
                        context.getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS
                        )
                    )
                } else if (dataClearTypes.get(i) == 3) {
                } else if (dataClearTypes.get(i) == 4) {
                    // Removes the stored certificate directory under the app's web view data.
                    val path = context!!.getCacheDir().getParent() + "/app_webview/Default/Certificates"
                    val d = File(path)
                    deleteRecursively(d)
                } else if (dataClearTypes.get(i) == 5) {
                } else if (dataClearTypes.get(i) == 0) {
                    AppContextHolder.service.clearHistory()
                } else if (dataClearTypes.get(i) == 6) {
                    val dirs: Array<String?> = arrayOfNulls<String>(
                        8
                    )
                    // Deletes a fixed list of eight directories under the data directory, whether
                    // or not each exists.
                    val parentPath = context!!.getCacheDir().getParent()
                    dirs[0] = parentPath + "/pangle_com.byted.pangle"
                    dirs[1] = parentPath + "/pangle_com.byted.live.lite"
                    dirs[2] = parentPath + "/files/pangle_p"
                    dirs[3] = parentPath + "/files/pangle_com.byted.pangle"
                    dirs[4] = parentPath + "/files/pangle_com.byted.live.lite"
                    dirs[5] = parentPath + "/app_tt_pangle_bykv_file"
                    dirs[6] = parentPath + "/app_webview/pangle_com.byted.live.lite"
                    dirs[7] = parentPath + "/app_webview/pangle_com.byted.pangle"

                    for (path in dirs) {
                        deleteRecursively(File(path!!))
                    }
                } else if (dataClearTypes.get(i) == 7) {
                    val dirs: Array<String?> = arrayOfNulls<String>(
                        3
                    )
                    // Deletes three fixed web view directories under the data directory.
                    val parentPath = context!!.getCacheDir().getParent()
                    dirs[0] = parentPath + "/cache/webview_webview"
                    dirs[1] = parentPath + "/files/webview__webview"
                    dirs[2] = parentPath + "/app_webview_webview"

                    for (path in dirs) {
                        deleteRecursively(File(path!!))
                    }
                }

                i++
            }
        }

        /**
         * Children go first because File.delete removes only empty directories. Every delete
         * result is ignored, so partial failure is silent, and a directory whose listing returns
         * null throws from the !!.
         */
        @JvmStatic
        fun deleteRecursively(fileOrDirectory: File?) {
            if (fileOrDirectory == null || !fileOrDirectory.exists()) return

            if (fileOrDirectory.isDirectory()) {
                for (child in fileOrDirectory.listFiles()!!) deleteRecursively(child)
            }
            fileOrDirectory.delete()
        }

        /**
         * Handles the web-side codes: 3 wipes all WebStorage data and geolocation grants, 4 clears
         * saved form data, and 5 posts ClearTask(3) to the main thread. Code 2 and any other code
         * do nothing here.
         */
        @JvmStatic
        fun clearWebStorage(context: Context?, dataClearTypes: MutableList<Int>) {
            var i = 0
            while (i < dataClearTypes.size) {
                if (dataClearTypes.get(i) == 2) {
                } else if (dataClearTypes.get(i) == 3) {
                    WebStorage.getInstance().deleteAllData()
                    GeolocationPermissions
                        .getInstance().clearAll()
                } else if (dataClearTypes.get(i) == 4) {
                    // A WebView is built only so clearFormData can be called, then destroyed right
                    // away.
                    val webView: WebView? = WebView(context!!)
                    webView!!.clearFormData()
                    webView.destroy()
                } else if (dataClearTypes.get(i) == 5) {
                    JsonUtils.runOnMainThread(ClearTask(3))
                }

                i++
            }
        }

        /**
         * Zero returns "0" up front because trimming every leading zero would leave an empty
         * string.
         */
        @JvmStatic
        fun toHexString(i: Int): String {
            if (i == 0) {
                return "0"
            }
            val digits: CharArray = HexDigits.digits
            val result = CharArray(8)
            // All 8 nibbles are written most significant first, and ushr shifts in zeros, so
            // negative inputs get all eight digits with no sign.
            result[0] = digits[i ushr 28 and 0xf]
            result[1] = digits[i ushr 24 and 0xf]
            result[2] = digits[i ushr 20 and 0xf]
            result[3] = digits[i ushr 16 and 0xf]
            result[4] = digits[i ushr 12 and 0xf]
            result[5] = digits[i ushr 8 and 0xf]
            result[6] = digits[i ushr 4 and 0xf]
            result[7] = digits[i and 0xf]

            // skip leading zeros
            var p = 0
            // p ends at the first character that is not '0', and at most 7 because the input is
            // non-zero.
            while (p < result.size) {
                if (result[p] == '0') {
                    p++
                } else {
                    break
                }
            }

            if (p < 0) {
                throw IndexOutOfBoundsException("startIndex: " + p + ", endIndex: 8, size: 8")
            }
            if (p > 8) {
                throw IllegalArgumentException("startIndex: " + p + " > endIndex: 8")
            }

            // return the digits after the leading zeros
            return String(result, p, result.size - p)
        }

        @JvmStatic
        fun getToolsDarkMode(): Int {
            return MMKV.defaultMMKV().decodeInt("TOOLS_DARK_MODE", 0)
        }

        @JvmStatic
        fun isSlideEnabled(): Boolean {
            return MMKV.defaultMMKV().decodeBool("SETTINGS_SLIDE", true)
        }

        /**
         * Compares length bytes pairwise from offset1 in buffer and offset2 in sampleBuffer,
         * returning false at the first mismatch; length 0 returns true, and a range past either
         * array's end throws ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun rangeEquals(buffer: ByteArray, offset1: Int, offset2: Int, sampleBuffer: ByteArray, length: Int): Boolean {
            var i = 0
            while (i < length) {
                if (buffer[offset1 + i] != sampleBuffer[offset2 + i]) return false
                i++
            }
            return true
        }

        /**
         * An action already wrapped in either caching type is returned as is, so wrappers never
         * nest. Otherwise Serializable actions get CachingSupplier and the rest get
         * LocalCachingSupplier.
         */
        @JvmStatic
        fun makeSerializable(action: ValueSupplier): ValueSupplier {
            if (action is LocalCachingSupplier) return action
            if (action is CachingSupplier) return action
            return if (action is Serializable) CachingSupplier(action) else LocalCachingSupplier(action)
        }

        /**
         * Copies each permission record into a WebsiteItem in input order, including the
         * microphone, camera and location decisions; a null element throws.
         */
        @JvmStatic
        fun toRequestConfigs(perms: MutableList<WebsitePermissions?>): ArrayList<WebsiteItem?> {
            val requestConfigs = ArrayList<WebsiteItem?>()
            for (perm in perms) {
                val requestConfig = WebsiteItem()
                requestConfig.domain = perm!!.domain
                requestConfig.id = perm.id
                requestConfig.notifications = perm.notifications
                requestConfig.clipboard = perm.clipboard
                requestConfig.sensors = perm.sensors
                requestConfig.storage = perm.storage
                requestConfig.javascript = perm.javascript
                requestConfig.popups = perm.popups
                requestConfig.autoplay = perm.autoplay
                requestConfig.downloads = perm.downloads
                requestConfig.microphoneDecision = perm.microphoneDecision
                requestConfig.cameraDecision = perm.cameraDecision
                requestConfig.locationDecision = perm.locationDecision
                requestConfigs.add(requestConfig)
            }
            return requestConfigs
        }

        /**
         * Escapes the five XML special characters. start marks the first character not yet copied,
         * and the buffer is created at the first match. Example: "a<b" appends "a" and "&lt;" at
         * i=1 and sets start=2, then the tail adds "b" to give "a&lt;b".
         */
        @JvmStatic
        fun escapeXml(str: String?): String? {
            if (str == null) return null
            var sb: StringBuffer? = null
            var replacement: String? = null

            val len = str.length
            val s = CharArray(len)
            str.toCharArray(s, 0, 0, len)

            var start = 0

            for (i in 0..<len) {
                val c = s[i]
                when (c) {
                    '<' -> {
                        replacement = "&lt;"
                    }

                    '>' -> {
                        replacement = "&gt;"
                    }

                    '&' -> {
                        replacement = "&amp;"
                    }

                    '"' -> {
                        replacement = "&quot;"
                    }

                    '\'' -> {
                        replacement = "&apos;"
                    }
                }

                // replacement is reset after each use, because a later ordinary character matches
                // no branch and would otherwise reuse the old value.
                if (replacement != null) {
                    if (sb == null) sb = StringBuffer()
                    sb.append(s, start, i - start)
                    sb.append(replacement)
                    start = i + 1
                    replacement = null
                }
            }

            // start stays 0 only when nothing matched, so the input is returned without a copy; a
            // match at index 0 moves start to 1.
            if (start == 0) return str
            sb!!.append(s, start, len - start)

            return sb.toString()
        }

        /**
         * Wraps a TypedElementIterator in a sequential stream of unknown size, and the flags
         * promise ordered, distinct, non-null elements that stream operations may depend on.
         */
        @JvmStatic
        fun streamOf(source: ElementSource, type: Class<*>): Stream<*> {
            return StreamSupport.stream(
                Spliterators.spliteratorUnknownSize(
                    TypedElementIterator(source, type),
                    Spliterator.ORDERED or Spliterator.DISTINCT or Spliterator.NONNULL
                ),
                false
            )
        }

        // Runs block undispatched; returns the suspension marker or the completed state
        @JvmStatic
        fun callSuspend(scope: CoroutineScopeJob, receiver: CoroutineScopeJob, block: SuspendBlock): Any? {
            var result: Any?
            try {
                // Blocks that are not a ContinuationBase go through CoroutineStarter.startWrapped,
                // while ContinuationBase blocks are invoked directly with receiver and scope.
                result = if (block !is ContinuationBase) {
                    CoroutineStarter.startWrapped(block, receiver, scope)
                } else {
                    block.invoke(receiver, scope)
                }
            } catch (e: Throwable) {
                // A throw during start becomes a FailedResult, so it passes through the scope's
                // completion below instead of escaping at once.
                result = FailedResult(e, false)
            }
            var outcome: Any? = CoroutineMarker.COROUTINE_SUSPENDED
            // Only a value returned without suspending completes the scope here; when the block
            // suspended, the marker is returned as is.
            if (result !== outcome) {
                val state = scope.completeOnce(result)
                // WAITING_CHILDREN leaves the suspension marker as the outcome, a FailedResult
                // state rethrows its cause, and any other state is unboxed into the returned
                // value.
                if (state !== DispatchDebug.WAITING_CHILDREN) {
                    if (state is FailedResult) {
                        throw state.cause
                    }
                    outcome = DispatchDebug.unbox(state)
                }
            }
            return outcome
        }

        /**
         * Logs at verbose level under a fixed tag; a null message throws from !! instead of being
         * logged.
         */
        @JvmStatic
        fun logVerbose(message: String?) {
            Log.v("OkGo", message!!)
        }
    }
}
