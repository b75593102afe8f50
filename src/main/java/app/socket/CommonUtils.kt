/*
 * Gathers unrelated static helpers: number and range conversions, request-body and JSON building,
 * image-header probing over rewindable inputs, overlay window attach and removal, local address
 * lookup, HLS playlist parsing with AES-CBC segment decryption and merging, and a full QR encoder
 * that returns a scaled bit matrix. The HLS path starts with parseM3u8, which records each segment
 * path with the key path and IV text in force at that point. mergeSegments then passes each
 * segment through decryptFile and decryptAes, writes them in order and updates the download task.
 * For windows, attachViewWhenReady leads to addViewToWindow, which wraps the view in a FrameLayout
 * added to the WindowManager, and dismissDialogView later removes that wrapper. encodeQrMatrix
 * runs alone, from hint parsing through mode and version choice, padding, Reed-Solomon blocks,
 * interleaving, mask scoring and magnification, and the companion holds three mutable strings and
 * no other state.
 */
package app.socket

import app.browser.main.BrowserTask
import app.browser.main.DownloadTask
import app.browser.main.EncodingResult
import app.browser.main.LabelInfo
import app.download.serial.DownloadInfo2
import app.model2.DataUri
import app.permissions.cache.PermissionCache
import app.browser.history.BrowserDataHelper
import app.browser.history.TaggedHolder
import app.download.DownloadUtils
import util.Util2
import app.touch.ActivityRunnable
import app.touch.MultiTouchListener
import app.browser5.ResultCallback
import http.MediaType
import app.net.RequestBody
import app.http.MediaTypes
import kotlin.text.Charsets as DefaultCharsets
import app.permission.request.ByteMatrix
import app.permission.request.RequestHelper
import app.download.DownloadDefaults
import app.permission.options.PermissionOptions
import app.pending.PendingDownloadTask
import app.log.AppLog
import com.bumptech.glide.load.ImageHeaderParser as WebUtils
import app.buffer.ByteBufferHelper
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as ByteArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as RewindingStream
import app.overlay.OverlayState
import app.compat.CutoutCompat
import app.primitives.DigitTable
import app.socket.IntRangeList
import app.collections.BackedCollection
import app.ranges.ClosedIntRange
import app.ranges.SteppedRange
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import app.qrcode.block.EcBlock
import app.qrcode.common.BitArray
import app.qrcode.common.CharacterSetECI
import app.qrcode.common.CharsetSupport
import app.qrcode.common.EncoderSet
import com.google.zxing.common.BitMatrix as QrMatrix
import app.qrcode.encoder.BlockPair
import app.qrcode.encoder.EncoderHelper
import app.qrcode.encoder.EncodingSegment
import app.qrcode.encoder.MatrixUtil
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.qrcode.model.MinimalEncoder
import app.qrcode.model.Mode
import app.qrcode.model.QrVersion
import app.errorcorrection.GenericGF as GaloisField
import app.errorcorrection.GenericGFPoly as GaloisPoly
import androidx.appcompat.view.menu.a00000o00000o_2
import com.bumptech.glide.a0000o0000o_2
import com.bumptech.glide.a000OOo000OOo_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.kongzue.dialogx.interfaces.BaseDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.nio.charset.UnsupportedCharsetException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Base64
import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.widget.FrameLayout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class CommonUtils {

    /**
     * Subclasses supply this; it takes any Serializable and hands back a CommonUtils instance.
     */
    abstract fun withData(data: Serializable): CommonUtils

    ////////////////////////////////////////////
    companion object {
        @JvmField
        var packageName: String = ""

        @JvmField
        var versionName: String = ""

        @JvmField
        var userAgent: String = ""

        /** 数组区间转字符串 */
        @JvmStatic
        fun collectionToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: BackedCollection?): String {
            // Formats the elements at offset through offset + length - 1 as "[a, b, c]", with ", "
            // only between elements. An element that is the very same object as thisCollection
            // (reference identity) prints as "(this Collection)", so a collection that contains
            // itself does not call its own toString again. The capacity of 3 * length + 2 is only
            // a starting guess, and the builder grows as needed.
            val sb = StringBuilder(3 * length + 2)
            sb.append("[")
            for (i in 0..<length) {
                if (i > 0) {
                    sb.append(", ")
                }
                val element = array[offset + i]
                if (element === thisCollection) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(element)
                }
            }
            return sb.append("]").toString()

        }

        /**
         * Empty varargs return the shared Collections.EMPTY_LIST, which rejects modification
         * despite the MutableList type. Otherwise the ints go to IntRangeList with bounds 0 and
         * ints.size, the same from and to pair that toIntArray reads back out.
         */
        @JvmStatic
        fun asList(vararg ints: Int): MutableList<*> {
            return if (ints.isEmpty()) {
                Collections.EMPTY_LIST
            } else {
                IntRangeList(0, ints.size, ints)
            }
        }

        /** 安全转int（防溢出） */
        @JvmStatic
        fun toIntChecked(value: Long): Int {
            // Narrowing keeps only the low 32 bits, so comparing the result back to value detects
            // overflow. For example, 2147483648 narrows to -2147483648 and the comparison is
            // false. That condition and the message go to a0000o0000o_2.a0000oo0000oo before the
            // narrowed value is returned.
            val result = value.toInt()
            a0000o0000o_2.a0000oo0000oo(value, "Out of range: %s", (result.toLong()) == value)
            return result
        }

        /** 值钳制 */
        @JvmStatic
        fun clampLong(value: Long): Long {
            // Saturates at plus or minus 4611686018427387903 instead of at the Long limits:
            // 5000000000000000000 returns 4611686018427387903, and -7 comes back unchanged.
            return if (value < -4611686018427387903L) -4611686018427387903L
            else if (value > 4611686018427387903L) 4611686018427387903L
            else value
        }

        /** 字符串转RequestBody（自动处理编码） */
        @JvmStatic
        fun createRequestBody(content: String, contentType: MediaType?): RequestBody {
            // The body is encoded in the charset the media type names. A type without a charset is
            // re-parsed with "; charset=utf-8" appended, so "text/plain" becomes "text/plain;
            // charset=utf-8" and the declared type matches the UTF-8 bytes. If that parse yields
            // null, the body has no type. A null contentType gives UTF-8 bytes and no type.
            var type = contentType
            var charset: Charset = DefaultCharsets.UTF_8
            if (type != null) {
                val typeCharset: Charset? = MediaType.charsetOf(type)
                if (typeCharset == null) {
                    type = MediaTypes.parseOrNull("$type; charset=utf-8")
                } else {
                    charset = typeCharset
                }
            }
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            // Offset 0 with a count equal to the array length always passes this bounds check; the
            // same length becomes the body's declared size.
            Util2.checkOffsetAndCount(bytes.size.toLong(), 0, length.toLong())
            return RequestBody(type, length, bytes)
        }

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Decrypts data with AES/CBC/PKCS5Padding, using the raw bytes of a key file as the key;
         * decryptFile calls it with a segment's key path, IV text and parent directory. Per the
         * JCE rules, the key file must hold 16, 24 or 32 bytes, or cipher.init throws
         * InvalidKeyException.
         */
        fun decryptAes(
            data: ByteArray,
            keyUri: String,
            ivHex: String?,
            baseDir: String?
        ): ByteArray {
            // 1. 获取密钥文件路径
            var keyPath = keyUri
            val keyFile: File
            if (keyPath.startsWith("file://")) {
                keyPath = keyPath.substring(7)
                keyFile = File(keyPath)
            } else if (keyPath.startsWith("/")) {
                keyFile = File(keyPath)
            } else {
                keyPath = a00000o00000o_2.a000o000o(a00000o00000o_2.a000oo000oo(baseDir), File.separator, keyPath)
                keyFile = File(keyPath)
            }

            // 2. 读取密钥
            if (!keyFile.exists()) {
                // The check runs before any read, so a missing key file fails with an IOException
                // that carries the resolved path, not the original URI.
                throw IOException(a00000o00000o_2.a000OoO000OoO("密钥文件不存在: ", keyPath))
            }
            val key = readFileBytes(keyFile)

            // 3. 解析IV
            var iv: ByteArray
            // IV text is decoded by its length after any 0x or 0X prefix is removed: exactly 32
            // characters as 16 hex bytes, exactly 24 as Base64, any other even length as hex, and
            // odd lengths as raw UTF-8 bytes. For example, "0x" followed by 32 hex digits gives 16
            // bytes.
            if (ivHex != null && ivHex.isNotEmpty()) {
                try {
                    // 去除0x前缀
                    var hex = ivHex
                    if (hex.startsWith("0x") || hex.startsWith("0X")) {
                        hex = hex.substring(2)
                    }

                    // 自动尝试多种解码方式
                    if (hex.length == 32) {
                        // 16字节十六进制字符串
                        iv = ByteArray(16)
                        for (i in 0..<16) {
                            val index = i * 2
                            iv[i] = hex.substring(index, index + 2).toInt(16).toByte()
                        }
                    } else {
                        // A 24-character value takes this branch whatever its characters are.
                        // Twenty-four Base64 characters ending in "==" decode to 16 bytes.
                        if (hex.length == 24) {
                            // 可能是Base64
                            iv = Base64.getDecoder().decode(hex)
                        } else {
                            // Any other even length gives length / 2 bytes; for example, 20 hex
                            // digits give a 10-byte IV. AES/CBC rejects that at cipher.init with
                            // InvalidAlgorithmParameterException, since its IV must be 16 bytes.
                            if (hex.length % 2 == 0) {
                                // 偶数长度，当作十六进制
                                iv = ByteArray(hex.length / 2)
                                for (i in iv.indices) {
                                    val index = i * 2
                                    iv[i] = hex.substring(index, index + 2).toInt(16).toByte()
                                }
                            } else {
                                // 直接当作文本处理
                                iv = hex.toByteArray(StandardCharsets.UTF_8)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A non-hex digit (NumberFormatException) or invalid Base64
                    // (IllegalArgumentException) lands here, so malformed IV text alone never
                    // stops the decryption.
                    iv = ByteArray(16) // 默认全0
                }
            } else {
                iv = ByteArray(16) // 默认全0
            }

            // 4. AES解密（CBC/PKCS5Padding）
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))

            // With PKCS5 padding in CBC mode, the ciphertext length must be a multiple of 16 and
            // the last block's padding must check out. Otherwise doFinal throws
            // IllegalBlockSizeException or BadPaddingException, which decryptFile wraps in an
            // IOException.
            return cipher.doFinal(data)
        }

        /**
         * 移除对话框视图所在的窗口视图
         */
        @JvmStatic
        fun dismissDialogView(dialogView: View) {
            // The dialog is read from the view's tag. A null tag, or a dialog with no owning
            // activity, makes this a no-op, and a tag of another type throws ClassCastException.
            // What gets removed is the view's parent, which after addViewToWindow is the
            // FrameLayout wrapper registered with the WindowManager; removeViewImmediate detaches
            // it synchronously.
            val dialog = dialogView.tag as BaseDialog?
            if (dialog == null || dialog.ownActivity == null) return
            (dialog.ownActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeViewImmediate(
                dialogView.getParent() as View
            )
        }

        @JvmStatic
        fun createDownloadTask(
            downloadUrl: String?,
            mimeType: String?,
            fileName: String,
            cookies: String?
        ): DownloadInfo2? {
            // mkdirs returns false both when the directory already exists and when creation fails;
            // the mkdir retry covers only the second case, and its result is ignored as well.
            val dir = File(DownloadDefaults.cacheDir)
            if (!dir.mkdirs()) dir.mkdir()
            // The m3u8 flag is a plain substring test on the file name, so "a.m3u8" and
            // "m3u8_notes.txt" both set it. Whatever fetchWithParams returns, null included, is
            // passed straight back.
            val hasm3u8 = fileName.contains("m3u8")
            val me = DownloadUtils.fetchWithParams(
                fileName, downloadUrl, cookies, hasm3u8
            )
            return me
        }

        @JvmStatic
        fun createQrCodeAsync(context: Context, url: String?, mimeType: String?, fileName: String?, extInfo: String?, mobileUa: String?, callback: ResultCallback) {
            // Checks the external-storage write permission first. When it is missing, a permission
            // request is made with a PendingDownloadTask that carries every argument and the
            // callback, and the method returns without calling callback itself.
            val perms = PermissionCache.writeExternalStoragePermission()
            if (!perms.isGranted(context)) {
                val r = RequestHelper(context)
                r.addPermission(PermissionCache.writeExternalStoragePermission())
                r.first = PermissionOptions()
                r.requestPermissions(PendingDownloadTask(context, url, mimeType, fileName, extInfo, mobileUa, callback))
                return
            }
            // With the permission granted, the save directory is ensured the same way as the cache
            // directory in createDownloadTask. fetchWithHeaders is then called directly on the
            // calling thread, and its result goes straight to callback.onResult.
            val dir = File(DownloadDefaults.saveDir)
            if (!dir.mkdirs()) dir.mkdir()
            val me = DownloadUtils.fetchWithHeaders(
                mimeType, url, fileName, extInfo, mobileUa
            )
            callback.onResult(me)
        }

        /**
         * Encodes content as a QR symbol and returns it magnified onto a BitMatrix of at least 600
         * by 600. The steps are: read hints, build the bit stream (compact multi-segment or
         * single-mode), terminate and pad it to the version's data capacity, split it into
         * Reed-Solomon blocks, interleave, place it with the lowest-penalty mask, then scale. Each
         * hint value is read through toString(), and a key present with a null value throws
         * NullPointerException at the !!.
         */
        @JvmStatic
        @Throws(WriterException::class)
        fun encodeQrMatrix(
            content: String,
            hints: HashMap<*, *>
        ): QrMatrix {
            // Empty content is rejected before any hint is read.
            if (content.isEmpty()) {
                throw IllegalArgumentException("Found empty contents")
            }

            val ecHint = EncodeHintType.ERROR_CORRECTION
            val ecLevel: ErrorCorrectionLevel = if (hints.containsKey(ecHint)) {
                // valueOf needs the exact enum name ("L", "M", "Q" or "H"); any other text throws
                // IllegalArgumentException. Without the hint, level L is used.
                ErrorCorrectionLevel.valueOf(hints[ecHint]!!.toString())
            } else {
                ErrorCorrectionLevel.L
            }
            val marginHint = EncodeHintType.MARGIN
            val margin = if (hints.containsKey(marginHint)) {
                // The margin is the number of quiet-zone modules per side, 4 by default; a
                // non-numeric value throws NumberFormatException. Later it only reduces the
                // scaling factor, because the output is centered on the symbol itself.
                Integer.parseInt(hints[marginHint]!!.toString())
            } else {
                4
            }
            val defaultCharset = EncoderHelper.DEFAULT_BYTE_CHARSET
            val gs1Hint = EncodeHintType.GS1_FORMAT
            // A boolean hint is on only when its text equals "true", ignoring case; an absent hint
            // or any other text means off.
            val gs1 = hints.containsKey(gs1Hint) && hints[gs1Hint]!!.toString().toBoolean()
            val compactHint = EncodeHintType.QR_COMPACT
            val compact = hints.containsKey(compactHint) && hints[compactHint]!!.toString().toBoolean()
            val charsetHint = EncodeHintType.CHARACTER_SET
            val hasCharsetHint = hints.containsKey(charsetHint)
            val charset: Charset = if (hasCharsetHint) {
                try {
                    // An unsupported charset name falls back to the default byte charset;
                    // hasCharsetHint stays true, which later still allows an ECI header for byte
                    // mode.
                    Charset.forName(hints[charsetHint]!!.toString())
                } catch (e: UnsupportedCharsetException) {
                    defaultCharset
                }
            } else {
                defaultCharset
            }

            val headerAndData: BitArray
            val version: QrVersion
            if (compact) {
                // 在三种版本尺寸中选出最短的编码结果
                val encodeCharset: Charset? = if (charset == defaultCharset) null else charset
                val results = arrayOfNulls<EncodingResult>(3)
                val encoder = MinimalEncoder(content, encodeCharset, gs1, ecLevel)
                val encoderLevel = encoder.ecLevel as ErrorCorrectionLevel
                // The encoder runs once for each of the three size classes from versionOfSize(1)
                // to versionOfSize(3). The winner is the smallest bit count that fits its class's
                // version at the encoder's own EC level. If none fits, "Data too big for any
                // version" is thrown.
                val versions = arrayOf(
                    MinimalEncoder.versionOfSize(1),
                    MinimalEncoder.versionOfSize(2),
                    MinimalEncoder.versionOfSize(3)
                )
                results[0] = encoder.encode(versions[0])
                results[1] = encoder.encode(versions[1])
                results[2] = encoder.encode(versions[2])
                var best = -1
                var bestSize = Int.MAX_VALUE
                for (i in 0..<3) {
                    val candidate = results[i]!!
                    val size = candidate.bitSize(candidate.version as QrVersion)
                    if (EncoderHelper.willFit(size, versions[i], encoderLevel) && size < bestSize) {
                        best = i
                        bestSize = size
                    }
                }
                if (best < 0) {
                    throw WriterException("Data too big for any version")
                }
                val result = results[best]!!
                headerAndData = BitArray()
                val segments = result.segments as ArrayList<*>
                val segmentCount = segments.size
                var index = 0
                // Each segment writes its 4-bit mode, then a character count sized for the winning
                // version when it has characters. An ECI segment then writes only the first 8-bit
                // ECI value of its charset and moves on. Other segments append their slice of the
                // text in their own charset, so fromPosition 3 with characterLength 4 encodes text
                // characters 3 through 6.
                while (index < segmentCount) {
                    val segment = segments[index] as EncodingSegment
                    index++
                    val charsetIndex = segment.charsetIndex
                    val owner = segment.result
                    val ownerEncoder = owner.encoder as MinimalEncoder
                    val mode = segment.mode
                    headerAndData.appendBits(mode.bits, 4)
                    val characterLength = segment.characterLength
                    if (characterLength > 0) {
                        headerAndData.appendBits(
                            segment.characterCount(),
                            mode.characterCountBits(owner.version as QrVersion)
                        )
                    }
                    if (mode == Mode.ECI) {
                        val eciCharset = (ownerEncoder.encoderSet as EncoderSet).encoders[charsetIndex].charset()
                        headerAndData.appendBits(
                            (CharacterSetECI.byName.get(eciCharset.name()) as CharacterSetECI).eciValues[0],
                            8
                        )
                        continue
                    }
                    if (characterLength > 0) {
                        val text = ownerEncoder.text as String
                        val fromPosition = segment.fromPosition
                        EncoderHelper.appendBytes(
                            text.substring(fromPosition, characterLength + fromPosition),
                            mode, headerAndData,
                            (ownerEncoder.encoderSet as EncoderSet).encoders[charsetIndex].charset()
                        )
                    }
                }
                // The version comes from the winning result, not from the size-class array, so
                // later capacity and block math follows the encoder's choice.
                version = result.version as QrVersion
            } else {
                val shiftJis = CharsetSupport.SHIFT_JIS
                val byteMode = Mode.BYTE
                val mode: Mode
                // Kanji mode is used only when Shift_JIS is available, is the selected charset and
                // the content is all double-byte kanji; in every other case the characters are
                // scanned.
                if (shiftJis == null || shiftJis != charset || !EncoderHelper.isOnlyDoubleByteKanji(content)) {
                    // 按内容字符选择编码模式
                    var hasNumeric = false
                    var hasAlphanumeric = false
                    var onlyAlphanumeric = true
                    var index = 0
                    // The scan stops at the first character that is neither a digit nor listed in
                    // the alphanumeric table, and byte mode wins; the table is consulted only for
                    // characters below '`'. "12345" gives NUMERIC, "hello" gives BYTE because 'h'
                    // lies above '`', and any table character among digits lifts the whole text to
                    // ALPHANUMERIC.
                    while (index < content.length) {
                        val c = content[index]
                        if (c >= '0' && c <= '9') {
                            hasNumeric = true
                        } else if ((if (c < '`') EncoderHelper.ALPHANUMERIC_TABLE[c.code] else -1) != -1) {
                            hasAlphanumeric = true
                        } else {
                            onlyAlphanumeric = false
                            break
                        }
                        index++
                    }
                    mode = if (!onlyAlphanumeric) byteMode
                    else if (hasAlphanumeric) Mode.ALPHANUMERIC
                    else if (hasNumeric) Mode.NUMERIC
                    else byteMode
                } else {
                    mode = Mode.KANJI
                }
                val header = BitArray()
                // An ECI header is added only in byte mode, only when a charset hint was given,
                // and only if that charset has an ECI entry: the 4-bit ECI mode indicator 7
                // followed by its first ECI value in 8 bits.
                if (mode == byteMode && hasCharsetHint) {
                    val eci = CharacterSetECI.byName.get(charset.name()) as CharacterSetECI?
                    if (eci != null) {
                        header.appendBits(7, 4)
                        header.appendBits(eci.eciValues[0], 8)
                    }
                }
                if (gs1) {
                    // For GS1 content, the 4-bit FNC1-first-position indicator 5 goes after any
                    // ECI and before the mode indicator.
                    header.appendBits(5, 4)
                }
                header.appendBits(mode.bits, 4)
                val dataBits = BitArray()
                // The data bits are computed once and serve both for sizing the version and for
                // the final copy.
                EncoderHelper.appendBytes(content, mode, dataBits, charset)
                val versionHint = EncodeHintType.QR_VERSION
                // Without a version hint, a first pass sizes the stream with version 1's
                // character-count width and finds the first version that fits. That width can grow
                // with the version, so the total is recomputed with the found version's width and
                // the smallest fitting version is searched again from 1. Reaching past 40 without
                // a fit throws "Data too big".
                if (!hints.containsKey(versionHint)) {
                    val firstVersion = QrVersion.forNumber(1)
                    val provisionalBits = mode.characterCountBits(firstVersion) + header.size + dataBits.size
                    var chosen: QrVersion? = null
                    var number = 1
                    while (chosen == null) {
                        if (number > 40) {
                            throw WriterException("Data too big")
                        }
                        val provisionalVersion = QrVersion.forNumber(number)
                        if (EncoderHelper.willFit(provisionalBits, provisionalVersion, ecLevel)) {
                            val bitsNeeded = mode.characterCountBits(provisionalVersion) + header.size + dataBits.size
                            for (candidate in 1..40) {
                                val candidateVersion = QrVersion.forNumber(candidate)
                                if (EncoderHelper.willFit(bitsNeeded, candidateVersion, ecLevel)) {
                                    chosen = candidateVersion
                                    break
                                }
                            }
                            if (chosen == null) {
                                throw WriterException("Data too big")
                            }
                        }
                        number++
                    }
                    version = chosen!!
                } else {
                    // A hinted version is used as given and must hold the whole stream at the
                    // chosen level; otherwise "Data too big for requested version" is thrown. A
                    // non-numeric hint throws NumberFormatException.
                    version = QrVersion.forNumber(Integer.parseInt(hints[versionHint]!!.toString()))
                    if (!EncoderHelper.willFit(
                            mode.characterCountBits(version) + header.size + dataBits.size,
                            version, ecLevel
                        )
                    ) {
                        throw WriterException("Data too big for requested version")
                    }
                }
                // The final stream order is header bits, then character count, then data bits,
                // copied bit by bit after growing capacity.
                headerAndData = BitArray()
                val headerSize = header.size
                headerAndData.ensureCapacity(headerSize)
                for (i in 0..<headerSize) {
                    headerAndData.appendBit(header.get(i))
                }
                // Byte mode counts encoded bytes, and the other modes count characters. The count
                // must fit its field: with a 9-bit field, limit is 512, and 512 letters throw "512
                // is bigger than 511".
                val numLetters = if (mode == byteMode) dataBits.sizeInBytes() else content.length
                val countBits = mode.characterCountBits(version)
                var limit = 1 shl countBits
                if (numLetters >= limit) {
                    limit--
                    throw WriterException("$numLetters is bigger than $limit")
                }
                headerAndData.appendBits(numLetters, countBits)
                val dataSize = dataBits.size
                headerAndData.ensureCapacity(headerAndData.size + dataSize)
                for (i in 0..<dataSize) {
                    headerAndData.appendBit(dataBits.get(i))
                }
            }

            // 终止符与填充字节
            val ecBlocks = version.ecBlocks[ecLevel.ordinal]
            val totalCodewords = version.totalCodewords
            val ecCodewordsPerBlock = ecBlocks.ecCodewordsPerBlock
            val blocks = ecBlocks.blocks as Array<EcBlock>
            var blockCount = 0
            for (block in blocks) {
                blockCount += block.count
            }
            val numDataBytes = totalCodewords - blockCount * ecCodewordsPerBlock
            val capacity = numDataBytes * 8
            if (headerAndData.size > capacity) {
                throw WriterException("data bits cannot fit in the QR Code" + headerAndData.size + " > " + capacity)
            }
            // Up to four zero terminator bits are added, fewer if capacity is reached first, then
            // zeros up to a byte boundary. A 93-bit stream becomes 97 bits, then 104.
            var terminator = 0
            while (terminator < 4 && headerAndData.size < capacity) {
                headerAndData.appendBit(false)
                terminator++
            }
            var partialBits = headerAndData.size and 7
            if (partialBits > 0) {
                while (partialBits < 8) {
                    headerAndData.appendBit(false)
                    partialBits++
                }
            }
            // The remaining bytes alternate 236 and 17, starting with 236, until numDataBytes is
            // reached. The two checks that follow confirm that the stream fills the capacity
            // exactly.
            val padBytes = numDataBytes - headerAndData.sizeInBytes()
            for (i in 0..<padBytes) {
                headerAndData.appendBits(if ((i and 1) == 0) 236 else 17, 8)
            }
            if (headerAndData.size != capacity) {
                throw WriterException("Bits size does not equal capacity")
            }
            // This repeats the block sum computed above, now used as the number of Reed-Solomon
            // blocks.
            var numRSBlocks = 0
            for (block in blocks) {
                numRSBlocks += block.count
            }
            if (headerAndData.sizeInBytes() != numDataBytes) {
                throw WriterException("Number of bits and data bytes does not match")
            }

            // 分块并计算Reed-Solomon纠错码
            val blockPairs = ArrayList<BlockPair>(numRSBlocks)
            var blockId = 0
            var dataBytesOffset = 0
            var maxDataBytes = 0
            var maxEcBytes = 0
            while (blockId < numRSBlocks) {
                val numDataBytesInBlock = IntArray(1)
                val numEcBytesInBlock = IntArray(1)
                if (blockId >= numRSBlocks) {
                    throw WriterException("Block ID too large")
                }
                // Block sizes are recomputed from the totals on each pass. The first numRSBlocks -
                // (totalCodewords % numRSBlocks) blocks form group 1, and the rest form group 2,
                // with one more data byte and the same EC length. With 134 codewords, 4 blocks and
                // 62 data bytes: group 1 has 2 blocks of 15 data bytes, group 2 has 2 blocks of
                // 16, EC is 18 in all of them, and 2*33 + 2*34 = 134 passes the checks.
                val numRsBlocksInGroup2 = totalCodewords % numRSBlocks
                val numRsBlocksInGroup1 = numRSBlocks - numRsBlocksInGroup2
                val numTotalBytesInGroup1 = totalCodewords / numRSBlocks
                val numDataBytesInGroup1 = numDataBytes / numRSBlocks
                val numDataBytesInGroup2 = numDataBytesInGroup1 + 1
                val numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1
                val numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2
                if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                    throw WriterException("EC bytes mismatch")
                }
                if (numRSBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                    throw WriterException("RS blocks mismatch")
                }
                if (totalCodewords != (numDataBytesInGroup2 + numEcBytesInGroup2) * numRsBlocksInGroup2 +
                    (numDataBytesInGroup1 + numEcBytesInGroup1) * numRsBlocksInGroup1
                ) {
                    throw WriterException("Total bytes mismatch")
                }
                if (blockId < numRsBlocksInGroup1) {
                    numDataBytesInBlock[0] = numDataBytesInGroup1
                    numEcBytesInBlock[0] = numEcBytesInGroup1
                } else {
                    numDataBytesInBlock[0] = numDataBytesInGroup2
                    numEcBytesInBlock[0] = numEcBytesInGroup2
                }
                val size = numDataBytesInBlock[0]
                val dataBytes = ByteArray(size)
                // This block's data bytes are read most significant bit first from the padded
                // stream, starting at dataBytesOffset, which moves forward by the block's data
                // length after each block.
                var bitOffset = dataBytesOffset * 8
                for (i in 0..<size) {
                    var value = 0
                    for (j in 0..<8) {
                        if (headerAndData.get(bitOffset)) {
                            value = value or (1 shl (7 - j))
                        }
                        bitOffset++
                    }
                    dataBytes[i] = value.toByte()
                }
                val numEcBytes = numEcBytesInBlock[0]
                val totalBytes = size + numEcBytes
                val toEncode = IntArray(totalBytes)
                for (i in 0..<size) {
                    toEncode[i] = dataBytes[i].toInt() and 0xff
                }
                // Reed-Solomon over GF(256): the generator for numEcBytes EC bytes is the product
                // of (x + expTable[d - 1 + generatorBase]) for d from 1 to numEcBytes, starting
                // from the constant 1. The list is rebuilt for each block, so
                // generators[numEcBytes] is always the newest entry.
                val galoisField = GaloisField.QR_CODE_FIELD_256
                val generators = ArrayList<GaloisPoly>()
                generators.add(GaloisPoly(galoisField, intArrayOf(1)))
                if (numEcBytes == 0) {
                    throw IllegalArgumentException("No error correction bytes")
                }
                val dataCount = totalBytes - numEcBytes
                if (dataCount <= 0) {
                    throw IllegalArgumentException("No data bytes provided")
                }
                if (numEcBytes >= generators.size) {
                    var lastGenerator = a00000o00000o_2.a0000o0000o(generators, 1) as GaloisPoly
                    for (degree in generators.size..numEcBytes) {
                        val coefficients = IntArray(2)
                        coefficients[0] = 1
                        val expIndex = degree - 1 + galoisField.generatorBase
                        coefficients[1] = galoisField.expTable[expIndex]
                        lastGenerator = lastGenerator.multiply(GaloisPoly(galoisField, coefficients))
                        generators.add(lastGenerator)
                    }
                }
                val generator = generators[numEcBytes]
                // The data polynomial drops its leading zero coefficients, and a single 0 is kept
                // when all of them are zero, so the leading coefficient is nonzero unless the
                // polynomial is zero.
                var infoCoefficients = IntArray(dataCount)
                System.arraycopy(toEncode, 0, infoCoefficients, 0, dataCount)
                if (dataCount == 0) {
                    throw IllegalArgumentException()
                }
                if (dataCount > 1 && infoCoefficients[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < dataCount && infoCoefficients[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == dataCount) {
                        infoCoefficients = intArrayOf(0)
                    } else {
                        val trimmedLength = dataCount - firstNonZero
                        val trimmed = IntArray(trimmedLength)
                        System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedLength)
                        infoCoefficients = trimmed
                    }
                }
                if (numEcBytes < 0) {
                    throw IllegalArgumentException()
                }
                val infoLength = infoCoefficients.size
                // Multiplying by x to the power numEcBytes shifts the data left. product holds the
                // data coefficients followed by numEcBytes zero slots, and multiplying by 1 leaves
                // each coefficient unchanged.
                val product = IntArray(infoLength + numEcBytes)
                for (i in 0..<infoLength) {
                    product[i] = galoisField.multiply(infoCoefficients[i], 1)
                }
                var remainder = GaloisPoly(galoisField, product)
                if (galoisField != generator.field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                if (generator.isZero()) {
                    throw IllegalArgumentException("Divide by 0")
                }
                // Polynomial long division: each step cancels the remainder's leading term with
                // the generator, scaled by that term times the inverse of the generator's lead
                // coefficient. The loop stops once the remainder's degree falls below numEcBytes,
                // so at most numEcBytes coefficients remain.
                var quotient = galoisField.zero
                val inverseLead = galoisField.inverse(generator.getCoefficient(generator.degree()))
                while (remainder.degree() >= generator.degree() && !remainder.isZero()) {
                    val degreeDifference = remainder.degree() - generator.degree()
                    val scale = galoisField.multiply(remainder.getCoefficient(remainder.degree()), inverseLead)
                    val term = generator.multiplyByMonomial(degreeDifference, scale)
                    quotient = quotient.addOrSubtract(galoisField.buildMonomial(degreeDifference, scale))
                    remainder = remainder.addOrSubtract(term)
                }
                // Only the remainder becomes EC bytes. A remainder shorter than numEcBytes is
                // left-padded with zeros, so 16 coefficients for 18 EC bytes get two leading
                // zeros.
                val ecCoefficients = arrayOf(quotient, remainder)[1].coefficients
                val numZeroCoefficients = numEcBytes - ecCoefficients.size
                for (i in 0..<numZeroCoefficients) {
                    toEncode[dataCount + i] = 0
                }
                System.arraycopy(ecCoefficients, 0, toEncode, dataCount + numZeroCoefficients, ecCoefficients.size)
                val ecBytes = ByteArray(numEcBytes)
                for (i in 0..<numEcBytes) {
                    // The EC bytes are read from index size, which equals dataCount, so they are
                    // exactly the padded remainder.
                    ecBytes[i] = toEncode[size + i].toByte()
                }
                blockPairs.add(BlockPair(dataBytes, ecBytes))
                maxDataBytes = Math.max(maxDataBytes, size)
                maxEcBytes = Math.max(maxEcBytes, numEcBytes)
                dataBytesOffset += numDataBytesInBlock[0]
                blockId++
            }
            if (numDataBytes != dataBytesOffset) {
                throw WriterException("Data bytes does not match offset")
            }

            // 交错写入数据字节与纠错字节
            val finalBits = BitArray()
            // Interleaving takes byte i from every block in order before byte i + 1, skipping
            // blocks that are already exhausted. Blocks of 15, 15, 16 and 16 data bytes give 4
            // bytes in each of the first 15 rounds and 2 in the last. EC bytes follow in the same
            // pattern, and the total must equal totalCodewords.
            for (i in 0..<maxDataBytes) {
                for (blockPair in blockPairs) {
                    val dataBytes = blockPair.dataBytes
                    if (i < dataBytes.size) {
                        finalBits.appendBits(dataBytes[i].toInt(), 8)
                    }
                }
            }
            for (i in 0..<maxEcBytes) {
                for (blockPair in blockPairs) {
                    val ecBytes = blockPair.ecBytes
                    if (i < ecBytes.size) {
                        finalBits.appendBits(ecBytes[i].toInt(), 8)
                    }
                }
            }
            if (totalCodewords != finalBits.sizeInBytes()) {
                val message = a00000o00000o_2.a000oO000oO(totalCodewords, "Interleaving error: ", " and ")
                    .append(finalBits.sizeInBytes()).append(" differ.").toString()
                throw WriterException(message)
            }

            // The side grows by 4 modules per version: version 1 is 21 by 21, and version 40 is
            // 177 by 177.
            val dimension = version.number * 4 + 17
            val matrix = ByteMatrix(dimension, dimension, 1)
            val maskHint = EncodeHintType.QR_MASK_PATTERN
            var maskPattern: Int
            // A hinted mask outside 0 to 7, or no hint at all, leaves -1, which triggers automatic
            // selection; a non-numeric value throws NumberFormatException.
            if (hints.containsKey(maskHint)) {
                maskPattern = Integer.parseInt(hints[maskHint]!!.toString())
                if (!(maskPattern >= 0 && maskPattern < 8)) {
                    maskPattern = -1
                }
            } else {
                maskPattern = -1
            }
            val height = matrix.height
            val width = matrix.width
            var bestMask = -1
            // Each of the eight masks is placed into the same matrix and scored, and only a
            // strictly lower score replaces the best, so ties keep the lower mask number. The
            // score adds both maskPenaltyRule1 results, 3 points per 2x2 single-color square
            // (overlapping squares each count), 40 per finder-like run, and a dark-balance term.
            if (maskPattern == -1) {
                // 选出惩罚分最低的掩码
                var minPenalty = Int.MAX_VALUE
                for (candidate in 0..<8) {
                    MatrixUtil.buildMatrix(finalBits, ecLevel, version, candidate, matrix)
                    val rule1Horizontal = MatrixUtil.maskPenaltyRule1(matrix, true)
                    var penalty = MatrixUtil.maskPenaltyRule1(matrix, false) + rule1Horizontal
                    val cells = matrix.cells as Array<ByteArray>

                    // 2x2同色块
                    var sameBlocks = 0
                    for (y in 0..<height - 1) {
                        val row = cells[y]
                        for (x in 0..<width - 1) {
                            val value = row[x]
                            if (value == row[x + 1]) {
                                val nextRow = cells[y + 1]
                                if (value == nextRow[x] && value == nextRow[x + 1]) {
                                    sameBlocks++
                                }
                            }
                        }
                    }
                    penalty += sameBlocks * 3

                    // 类定位图形 1:1:3:1:1
                    var finderPatterns = 0
                    // A finder-like run is the sequence 1,0,1,1,1,0,1 in a row or column, starting
                    // at x or y. It counts when the four cells before it or the four after it are
                    // all light. A side without four cells in range is treated as not light.
                    for (y in 0..<height) {
                        for (x in 0..<width) {
                            val row = cells[y]
                            val rowEnd = x + 6
                            if (rowEnd < width && row[x].toInt() == 1 && row[x + 1].toInt() == 0 &&
                                row[x + 2].toInt() == 1 && row[x + 3].toInt() == 1 && row[x + 4].toInt() == 1 &&
                                row[x + 5].toInt() == 0 && row[rowEnd].toInt() == 1
                            ) {
                                var before = x - 4
                                var whiteBefore = false
                                if (before >= 0 && row.size >= x) {
                                    whiteBefore = true
                                    while (before < x) {
                                        if (row[before].toInt() == 1) {
                                            whiteBefore = false
                                            break
                                        }
                                        before++
                                    }
                                }
                                if (!whiteBefore) {
                                    var after = x + 7
                                    val afterEnd = x + 11
                                    var whiteAfter = false
                                    if (after >= 0 && row.size >= afterEnd) {
                                        whiteAfter = true
                                        while (after < afterEnd) {
                                            if (row[after].toInt() == 1) {
                                                whiteAfter = false
                                                break
                                            }
                                            after++
                                        }
                                    }
                                    if (whiteAfter) {
                                        finderPatterns++
                                    }
                                } else {
                                    finderPatterns++
                                }
                            }
                            val columnEnd = y + 6
                            if (columnEnd < height && cells[y][x].toInt() == 1 && cells[y + 1][x].toInt() == 0 &&
                                cells[y + 2][x].toInt() == 1 && cells[y + 3][x].toInt() == 1 &&
                                cells[y + 4][x].toInt() == 1 && cells[y + 5][x].toInt() == 0 &&
                                cells[columnEnd][x].toInt() == 1
                            ) {
                                var above = y - 4
                                var whiteAbove = false
                                if (above >= 0 && cells.size >= y) {
                                    whiteAbove = true
                                    while (above < y) {
                                        if (cells[above][x].toInt() == 1) {
                                            whiteAbove = false
                                            break
                                        }
                                        above++
                                    }
                                }
                                if (!whiteAbove) {
                                    var below = y + 7
                                    val belowEnd = y + 11
                                    var whiteBelow = false
                                    if (below >= 0 && cells.size >= belowEnd) {
                                        whiteBelow = true
                                        while (below < belowEnd) {
                                            if (cells[below][x].toInt() == 1) {
                                                whiteBelow = false
                                                break
                                            }
                                            below++
                                        }
                                    }
                                    if (!whiteBelow) {
                                        continue
                                    }
                                }
                                finderPatterns++
                            }
                        }
                    }
                    penalty += finderPatterns * 40

                    // 深色模块比例
                    var darkCells = 0
                    for (y in 0..<height) {
                        val row = cells[y]
                        for (x in 0..<width) {
                            if (row[x].toInt() == 1) {
                                darkCells++
                            }
                        }
                    }
                    val totalCells = height * width
                    // Each whole 5-percent step that the dark share deviates from one half costs
                    // 10 points, because integer division drops fractions. On 21 by 21 cells with
                    // 250 dark, |500 - 441| * 10 / 441 = 1 step, so 10 points.
                    penalty += Math.abs(darkCells * 2 - totalCells) * 10 / totalCells * 10
                    if (penalty < minPenalty) {
                        minPenalty = penalty
                        bestMask = candidate
                    }
                }
                maskPattern = bestMask
            }
            // The chosen mask, hinted or winning, is placed again, since after scoring the matrix
            // holds the last candidate tried.
            MatrixUtil.buildMatrix(finalBits, ecLevel, version, maskPattern, matrix)

            // 按边距放大到输出矩阵
            val quietZone = margin * 2
            val inputWidth = width + quietZone
            val inputHeight = quietZone + height
            val outputWidth = Math.max(600, inputWidth)
            val outputHeight = Math.max(600, inputHeight)
            val multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
            val leftPadding = (outputWidth - width * multiple) / 2
            var outputY = (outputHeight - height * multiple) / 2
            val output = QrMatrix(outputWidth, outputHeight)
            var inputY = 0
            while (inputY < height) {
                var outputX = leftPadding
                var inputX = 0
                while (inputX < width) {
                    // Only dark modules set pixels; light ones stay clear in the new matrix.
                    if (matrix.get(inputX, inputY).toInt() == 1) {
                        output.setRegion(outputX, outputY, multiple, multiple)
                    }
                    inputX++
                    outputX += multiple
                }
                inputY++
                outputY += multiple
            }
            return output
        }

        /**
         * Returns the host address of the index-th non-loopback address, counting from 0 across
         * all interfaces in enumeration order, IPv6 and link-local addresses included; index 2
         * skips two addresses. A negative index returns the first address, and running out of
         * addresses or any exception returns an empty string.
         */
        @JvmStatic
        fun getLocalIpAddress(index: Int): String {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                var addressIndex = 0
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.getInetAddresses()

                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            if (addressIndex >= index) {
                                return inetAddress.hostAddress
                            }
                            addressIndex++
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return ""
        }

        @JvmStatic
        fun countLocalIpAddresses(): Int {
            // Counts with the same filter and order as getLocalIpAddress, so indexes 0 through
            // count - 1 are valid there while the interfaces stay unchanged. On an exception, the
            // error is logged and the partial count is returned.
            var count = 0
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.getInetAddresses()

                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            count++
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.logError(e)
            }
            return count
        }

        @JvmStatic
        fun doubleMantissaBits(value: Double): Long {
            // Returns the 53-bit significand as an integer: the 52 stored fraction bits plus the
            // implicit leading 1 for normal values. For example, 1.0 gives 0x0010000000000000 and
            // 1.5 gives 0x0018000000000000. The precondition goes to a0000o0000o_2.a000Oo0000Oo0
            // with the isFiniteNormal result.
            a0000o0000o_2.a000Oo0000Oo0(isFiniteNormal(value), "not a normal value")
            val e = Math.getExponent(value)
            val bits: Long = java.lang.Double.doubleToRawLongBits(value)
            val m = bits and 0x000fffffffffffffL
            // Math.getExponent reports -1023 for zero and subnormals, whose fraction is shifted
            // left once instead. That way, value = result * 2^(exponent - 52) holds for them as
            // well as for normal values.
            return if (e == -1023) m shl 1 else m or 0x0010000000000000L
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseImageType(
            parsers: MutableList<WebUtils>,
            byteBuffer: ByteBuffer?
        ): ImageType {
            // A null buffer returns UNKNOWN without calling any parser; otherwise the first type
            // other than UNKNOWN wins, and an empty parser list gives UNKNOWN.
            if (byteBuffer == null) {
                return ImageType.UNKNOWN
            }

            val parsersSize = parsers.size
            for (i in 0..<parsersSize) {
                val parser = parsers[i]
                try {
                    val type = parser.getType(byteBuffer)
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // This finally block runs after every attempt, whether it returns, finds
                    // nothing or throws. The buffer position goes back to 0, so the next parser
                    // and the caller read from the start.
                    val bufferRef = ByteBufferHelper.BUFFER_REF
                    (byteBuffer as Buffer).position(0)
                }
            }

            return ImageType.UNKNOWN
        }

        @JvmStatic
        fun isFiniteNormal(d: Double): Boolean {
            // True whenever the exponent is at most Double.MAX_EXPONENT (1023). That includes zero
            // and subnormals, reported as -1023, and excludes only infinities and NaN, reported as
            // 1024.
            return java.lang.Math.getExponent(d) <= java.lang.Double.MAX_EXPONENT
        }

        @JvmStatic
        fun withStep(range: ClosedIntRange, step: Int): SteppedRange {
            // Keeps both endpoints and replaces the step size while keeping the range's direction:
            // a range with a negative step given step 3 gets -3. A zero or negative step throws
            // IllegalArgumentException.
            require(step > 0) { "Step must be positive, was: $step." }
            val start = range.first
            val endInclusive = range.last
            return SteppedRange(start, endInclusive, if (range.step > 0) step else -step)
        }

        @JvmStatic
        fun firstNonNull(a: Any?, b: Any?): Any {
            // Returns a when it is non-null, otherwise b; only when both are null does it throw
            // NullPointerException.
            if (a != null) {
                return a
            }
            if (b == null) {
                throw NullPointerException("Both parameters are null")
            }
            return b
        }

        /** 4字节转int（大端序） */
        @JvmStatic
        fun bytesToInt(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
            // Big-endian assembly: (0x12, 0x34, 0x56, -1) gives 0x123456FF. The lower three bytes
            // are masked with 0xFF so their sign extension cannot set higher bits, while b0 needs
            // no mask, because shl 24 pushes its extension bits out.
            return ((b0.toInt() shl 24) or ((b1.toInt() and 0xFF) shl 16) or
                    ((b2.toInt() and 0xFF) shl 8) or (b3.toInt() and 0xFF))
        }

        @JvmStatic
        fun toNamedUrlJsonArray(historyItems: MutableList<DataUri>?): JSONArray {
            // Each entry becomes {"name": item.url, "url": item.mimeType}. A null or empty list
            // gives an empty array, and an item whose put fails is left out.
            val array = JSONArray()
            if (historyItems != null && historyItems.size > 0) {
                for (item in historyItems) {
                    try {
                        val obj = JSONObject()
                        obj.put("name", item.url)
                        obj.put("url", item.mimeType)
                        array.put(obj)
                    } catch (e: JSONException) {
                        // 忽略单个项目的序列化错误
                    }
                }
            }
            return array
        }

        @JvmStatic
        fun toJsonArray(list: MutableList<*>?): JSONArray {
            // Null or empty input is routed through a thrown JSONException to the same catch that
            // returns an empty array; otherwise the list goes through JSONArray's collection
            // constructor.
            try {
                if (list == null || list.size == 0) {
                    throw JSONException("")
                }
                return JSONArray(list)
            } catch (e: JSONException) {
                return JSONArray()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getOrientation(
            parsers: MutableList<WebUtils>,
            `is`: InputStream?,
            byteArrayPool: ByteArrayPool
        ): Int {
            // Asks each parser in turn for an orientation and returns the first value other than
            // -1; null input or no parser that knows gives -1.
            var `is` = `is`
            if (`is` == null) {
                return -1
            }

            // A stream without mark support is wrapped in a RewindingStream backed by
            // byteArrayPool, since the loop needs mark and reset.
            if (!`is`.markSupported()) {
                `is` = RewindingStream(`is`, byteArrayPool)
            }

            // The mark allows 5242880 bytes of readahead. reset in finally rewinds after every
            // attempt, including one that throws, so each parser starts at the first byte.
            `is`.mark(5242880)
            val parsersSize = parsers.size
            for (i in 0..<parsersSize) {
                val parser = parsers[i]
                try {
                    val orientation = parser.getOrientation(`is`, byteArrayPool)
                    if (orientation != -1) {
                        return orientation
                    }
                } finally {
                    `is`.reset()
                }
            }
            return -1
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromStream(
            parsers: MutableList<WebUtils?>,
            `is`: InputStream?,
            v: ByteArrayPool
        ): ImageType {
            // Same mark, try and reset loop as getOrientation, but it returns the first ImageType
            // other than UNKNOWN. A null entry in parsers throws NullPointerException at the !!,
            // after which the stream is still reset.
            var `is` = `is`
            if (`is` == null) {
                return ImageType.UNKNOWN
            }

            if (!`is`.markSupported()) {
                `is` = RewindingStream(`is`, v)
            }

            `is`.mark(5242880)
            val parsersSize = parsers.size
            for (i in 0..<parsersSize) {
                val parser = parsers.get(i)
                try {
                    val type: ImageType = parser!!.getType(`is`)
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    `is`.reset()
                }
            }
            return ImageType.UNKNOWN
        }

        @JvmStatic
        fun indexOfInRange(array: IntArray, target: Int, from: Int, toExclusive: Int): Int {
            // Linear search of array from from up to toExclusive, returning the first matching
            // index or -1. An empty span returns -1, and bounds beyond the array throw.
            for (i in from..<toExclusive) {
                if (array[i] == target) {
                    return i
                }
            }
            return -1
        }

        @JvmStatic
        fun isIpv6Address(ip: String?): Boolean {
            return try {
                InetAddress.getByName(ip) is Inet6Address
            } catch (e: java.lang.Exception) {
                false
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun mergeSegments(
            segmentPaths: ArrayList<*>,
            outputPath: String,
            segment: TaggedHolder?,
            helper: BrowserDataHelper?
        ) {
            // Concatenates the segments listed by parseM3u8 into outputPath in list order,
            // decrypting each through decryptFile, then updates the DownloadTask held in helper.
            // FileOutputStream truncates any existing file at outputPath.
            val totalLength = segmentPaths.size

            FileOutputStream(outputPath).use { fos ->
                if (segment != null) {
                    // When the segment holder's primary value names an existing file, its bytes go
                    // first in the output. A read failure there is printed and skipped.
                    val keyPath = segment.primary as String?

                    if (keyPath != null && !keyPath.isEmpty()) {
                        val keyFile = File(keyPath)
                        if (keyFile.exists()) {
                            try {
                                fos.write(readFileBytes(keyFile))
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                for (path in segmentPaths) {
                    // Elements must be LabelInfo as parseM3u8 builds them: label is the full path,
                    // tag the key path, note the IV text. Any other type throws
                    // ClassCastException.
                    val labelInfo = path as LabelInfo
                    val segmentFile = File(labelInfo.label)

                    // A missing segment file aborts the merge. use closes the partial output, and
                    // the task update below does not run.
                    if (!segmentFile.exists()) {
                        throw IOException("分片文件不存在: " + labelInfo.label)
                    }
                    // Read or decryption errors for a single segment are printed and that segment
                    // is left out, so the merged file can be shorter than the sum of the segments.
                    try {
                        val segmentData =
                            decryptFile(segmentFile, labelInfo.tag, labelInfo.note)
                        fos.write(segmentData)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            // helper is dereferenced only after the output is closed, so a null helper throws
            // NullPointerException with the merged file already written.
            val resultTuple = helper!!.second as DownloadTask

            // 更新任务状态
            val taskInfo = resultTuple.taskInfo
            // The task's mimeType is replaced with helper.first, the file at taskInfo.etag is
            // deleted, retryCount is set to 4, and postProgress(null, null) reports the change, in
            // that order.
            taskInfo.mimeType = helper.first as String?
            BrowserTask.deletePath(taskInfo.etag)
            taskInfo.retryCount = 4
            resultTuple.postProgress(null, null)
        }

        /**
         * 解密分片文件（如果需要）
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decryptFile(segmentFile: File, key: String?, note: String?): ByteArray {
            // Reads the whole segment. With a key path, it returns decryptAes of those bytes,
            // using note as the IV text and the segment's directory as the base for a relative key
            // path. Any failure is wrapped in an IOException that keeps the cause. With a null
            // key, the raw bytes come back unchanged.
            val segmentData = readFileBytes(segmentFile)

            if (key != null) {
                try {
                    return decryptAes(segmentData, key, note, segmentFile.getParent())
                } catch (e: Exception) {
                    // 解密失败，抛出异常
                    throw IOException("解密失败: " + e.message, e)
                }
            }
            return segmentData
        }

        /** 将数组指定区间置空 */
        @JvmStatic
        fun clearRange(from: Int, to: Int, array: Array<Any?>) {
            // Nulls the array slots from from (inclusive) up to to (exclusive), releasing their
            // references. from >= to does nothing, and indexes outside the array throw.
            for (i in from..<to) {
                array[i] = null
            }
        }

        /** 长整型转整型（避免溢出） */
        @JvmStatic
        fun clampToInt(value: Long): Int {
            // Saturates instead of truncating: 3000000000 gives Int.MAX_VALUE, where value.toInt()
            // would give -1294967296.
            return if (value > Int.Companion.MAX_VALUE) Int.Companion.MAX_VALUE
            else if (value < Int.Companion.MIN_VALUE) Int.Companion.MIN_VALUE
            else value.toInt()
        }

        /** 将视图包装后作为子窗口添加到Activity */
        @JvmStatic
        fun addViewToWindow(activity: Activity, dialogView: View, focusable: Boolean) {
            val overlayState = OverlayState.current
            // Wraps dialogView in a new FrameLayout and adds that wrapper to the activity's
            // WindowManager as an attached dialog window; dismissDialogView later removes it
            // through dialogView's parent.
            val decorView = FrameLayout(activity)

            val dialogParent = dialogView.getParent()
            // A view can have only one parent, and ViewGroup.addView throws IllegalStateException
            // for a child that still has one, so any previous parent releases it first.
            if (dialogParent != null) {
                (dialogParent as ViewGroup?)!!.removeView(dialogView)
            }
            // -1 and -1 are MATCH_PARENT for width and height, so the dialog fills the wrapper.
            decorView.addView(
                dialogView,
                FrameLayout.LayoutParams(-1, -1)
            )

            val windowManager: ViewManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams()
            // The window is centered vertically, uses a transparent pixel format, has translucent
            // status and navigation bars, is fullscreen, is laid out over the whole screen, and
            // resizes for the soft keyboard.
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.format = PixelFormat.TRANSPARENT //透明
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            // A non-focusable view gets a MultiTouchListener built with 1 and the activity; a
            // focusable view keeps whatever touch listener it already had.
            if (!focusable) {
                dialogView.setOnTouchListener(MultiTouchListener(1, activity))
            }
            // The cutout layout is applied only on Android P (API 28) and later, where
            // display-cutout window attributes exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CutoutCompat.applyLayoutInDisplayCutout(layoutParams)
            }
            windowManager.addView(decorView, layoutParams)
        }

        @JvmStatic
        fun toIntArray(collection: MutableCollection<*>): IntArray {
            // An IntRangeList yields a copy of values from from up to to. Any other collection is
            // converted element by element through Number.toInt, which truncates Long and Double
            // values, and a null or non-Number element throws.
            if (collection is IntRangeList) {
                return java.util.Arrays.copyOfRange(
                    collection.values,
                    collection.from,
                    collection.to
                )
            } else {
                val array = collection.toTypedArray()
                val intArray = IntArray(array.size)
                for (i in intArray.indices) {
                    intArray[i] = (array[i] as Number).toInt()
                }
                return intArray
            }
        }

        /** 按十进制解析整数，格式不符或超出int范围时返回null */
        @JvmStatic
        fun parseIntOrNull(str: String): Int? {
            // Parses an optional '-' followed by one or more decimal digits into an Int, with no
            // '+', spaces or grouping allowed. It returns null for empty input, a lone "-", any
            // other character, or a value outside Int range. Characters below 0x80 are looked up
            // in DigitTable.DIGITS, and only entries 0 to 9 are accepted.
            var parsed: Long? = null
            if (!str.isEmpty()) {
                val negative = str[0] == '-'
                var index = if (negative) 1 else 0
                if (index != str.length) {
                    val first = str[index++]
                    val firstDigit = if (first < '\u0080') DigitTable.DIGITS[first.code].toInt() else -1
                    if (firstDigit >= 0 && firstDigit < 10) {
                        // 以负数累加，避免Long.MIN_VALUE溢出
                        var accum = -firstDigit.toLong()
                        // cap is Long.MIN_VALUE / 10; an accumulator already below it would
                        // overflow when multiplied by 10.
                        val cap = Long.MIN_VALUE / 10
                        var valid = true
                        while (index < str.length) {
                            val c = str[index++]
                            val digit = if (c < '\u0080') DigitTable.DIGITS[c.code].toInt() else -1
                            if (digit < 0 || digit >= 10 || accum < cap) {
                                valid = false
                                break
                            }
                            accum *= 10
                            // After the multiply, subtracting digit would go past Long.MIN_VALUE
                            // exactly when accum < Long.MIN_VALUE + digit. Tracing "123": -1, then
                            // -10 and -12, then -120 and -123, which is later negated to 123.
                            if (accum < digit + Long.MIN_VALUE) {
                                valid = false
                                break
                            }
                            accum -= digit
                        }
                        if (valid) {
                            // A negative input keeps the accumulated value, and a positive one is
                            // negated. Long.MIN_VALUE has no positive counterpart, so
                            // "9223372036854775808" yields null.
                            if (negative) {
                                parsed = accum
                            } else if (accum != Long.MIN_VALUE) {
                                parsed = -accum
                            }
                        }
                    }
                }
            }
            // The Long must survive a round trip through Int: "-2147483648" returns Int.MIN_VALUE,
            // while "2147483648" returns null.
            if (parsed != null && parsed == parsed.toInt().toLong()) {
                return parsed.toInt()
            }
            return null
        }

        @JvmStatic
        fun createRange(start: Int, end: Int): ClosedIntRange {
            // 处理可能的溢出情况
            return if (end <= Int.Companion.MIN_VALUE) {
                // Turns a half-open bound into the inclusive range start..end-1 with step 1, so
                // (2, 5) gives 2..4. An end of Int.MIN_VALUE returns ClosedIntRange.EMPTY, because
                // end - 1 would wrap to Int.MAX_VALUE.
                ClosedIntRange.EMPTY // 使用现有的空范围常量
            } else {
                ClosedIntRange(start, end - 1, 1)
            }
        }

        /** 检查视图是否附加到窗口 */
        @JvmStatic
        fun attachViewWhenReady(activity: Activity?, view: View, focusable: Boolean) {
            try {
                // When the decor view is already attached, the view is added at once. Otherwise an
                // ActivityRunnable with the same three arguments is posted to the decor view, and
                // View.post holds it until the view is attached, then runs it on the UI thread.
                if (activity!!.getWindow().getDecorView().isAttachedToWindow()) {
                    addViewToWindow(activity, view, focusable)
                } else {
                    activity.getWindow().getDecorView()
                        .post(ActivityRunnable(activity, view, focusable))
                }
            } catch (e: Exception) {
                // Any exception, including the NullPointerException from a null activity, falls
                // back to a direct add when the activity exists and is not destroyed; with a null
                // activity, nothing happens.
                if (activity != null && !activity.isDestroyed) addViewToWindow(activity, view, focusable)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseM3u8(m3u8FilePath: String): ArrayList<LabelInfo> {
            // Reads an HLS playlist line by line and returns one LabelInfo per segment line,
            // holding its resolved path plus the key path and IV text in force at that point. Key
            // state carries over to later segments until the next #EXT-X-KEY line replaces it. The
            // playlist path must have a parent directory, because baseDir is dereferenced for each
            // key and segment line.
            val segmentPaths = ArrayList<LabelInfo>()
            val m3u8File = File(m3u8FilePath)
            val baseDir = m3u8File.getParentFile()

            var keyUri: String? = null
            var ivValue: String? = null

            BufferedReader(FileReader(m3u8File)).use { reader ->
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    var line = line
                    // Trimming removes every character up to and including space at both ends,
                    // which covers tabs and the carriage return of CRLF files.
                    line = line!!.trim { it <= ' ' }

                    // The key line's own URI value is never read; only its IV attribute is taken
                    // from the line.
                    if (line.startsWith("#EXT-X-KEY:")) {
                        // 密钥文件固定为同目录下的encrypt.key
                        val baseDirName = baseDir.getAbsolutePath()
                        val encryptKeyPath =
                            baseDirName + File.separator + "encrypt.key"
                        val encryptKeyFile = File(encryptKeyPath)
                        if (encryptKeyFile.isAbsolute()) {
                            keyUri = encryptKeyPath
                        } else {
                            keyUri = null
                        }

                        // 提取IV
                        val ivMatcher = Pattern.compile("IV" + "=\"([^\"]+)\"").matcher(line)
                        // The IV must be quoted, as IV="...". An unquoted IV=0x... does not match
                        // and leaves ivValue null, so decryptAes later uses its default IV.
                        if (ivMatcher.find()) {
                            ivValue = ivMatcher.group(1).replace("\"", "")
                        } else {
                            ivValue = null
                        }

                        continue
                    }

                    // 分片文件路径处理
                    if (!line.startsWith("#") && !line.isEmpty()) {
                        // 这是分片文件路径
                        var fullSegmentPath: String

                        // 如果已经是绝对路径，直接使用
                        val baseDirName = baseDir.getAbsolutePath()
                        val segmentFile = File(line)
                        // Absolute segment lines are used as written, and relative ones are joined
                        // to the playlist's absolute directory.
                        if (segmentFile.isAbsolute()) {
                            fullSegmentPath = line
                        } else {
                            fullSegmentPath = baseDirName + File.separator + line
                        }
                        // After canonicalization, every segment path, absolute or relative, must
                        // lie strictly inside the playlist's directory. "../other.ts", or an
                        // absolute path elsewhere, throws IOException and ends parsing.
                        if (!isInsideDir(baseDir, File(fullSegmentPath))) {
                            throw IOException("分片路径不在播放列表目录内: " + line)
                        }

                        // 创建LabelInfo对象
                        val segmentInfo = LabelInfo()
                        // label, tag and note are the fields mergeSegments and decryptFile read as
                        // path, key path and IV text.
                        segmentInfo.label = fullSegmentPath
                        segmentInfo.tag = keyUri // 存储密钥URI
                        segmentInfo.note = ivValue // 存储IV

                        segmentPaths.add(segmentInfo)
                    }
                }
            }
            return segmentPaths
        }

        /** 判断文件规范路径是否位于指定目录之内 */
        @Throws(IOException::class)
        private fun isInsideDir(dir: File, file: File): Boolean {
            // Canonical paths resolve "..", "." and symbolic links before the comparison.
            // Path.startsWith compares whole name elements, so /a/bc is not inside /a/b, and the
            // directory itself does not count as inside.
            val base = dir.canonicalFile.toPath()
            val target = file.canonicalFile.toPath()
            return target != base && target.startsWith(base)
        }

        /** 读取文件字节 */
        @JvmStatic
        @Throws(IOException::class)
        fun readFileBytes(file: File): ByteArray {
            // Allocates one array sized to file.length() narrowed with toInt and fills it with a
            // single read call; use closes the stream, and an empty file gives an empty array.
            FileInputStream(file).use { fis ->
                val buffer = ByteArray(file.length().toInt())
                fis.read(buffer)
                return buffer
            }
        }
    }
}
