package app.decode

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import barcode.ParsingState
import bits.BitRow
import buffers.BufferHelper
import buffers.BufferInputStream
import buffers.Checks
import bytes.BitmapBytesConverter
import callbacks.BackgroundWork
import callbacks.WorkListener
import checks.Validation
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.kongzue.dialogx.dialogs.PopTip
import com.mingzhisoft.browser.R
import com.xm.browser.feature.download.database.DownloadDatabase
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity
import com.xm.plugin_browser.ui.fragment.page_reader_mode.MainPageReaderModeFragment
import app.browser.util.BrowserUtils
import dialogs.TipClickHandler
import downloads.DownloadRegistry
import engine.LoadedResource
import errors.FormatError
import errors.NotFoundError
import fields.BlockResult
import fields.DecodedCharacter
import fields.DecodedNumber
import fields.DecodedText
import fields.GeneralFieldParser
import headers.HeaderTypes
import history.HistoryStore
import hosting.ContextHolder
import hosting.Tasks
import imaging.BitmapDecoding
import imaging.ImageDataReader
import imaging.PooledBitmapResource
import imaging.PooledInputStream
import lambdas.HostQuery
import lambdas.MatchGroups
import loading.HeaderParser
import loading.LoadOptions
import markup.MarkupContentNode
import markup.MarkupElement
import markup.MarkupEscaper
import markup.MarkupNode
import markup.MarkupText
import markup.PrintSettings
import permissions.PermissionCallback
import permissions.PermissionHelper
import pools.BitmapStore
import pools.ByteArrayStore
import records.SiteEntry
import records.VisitRecord
import render.GifBytesConverter
import render.TreeVisitor
import rules.RecordInsertAdapter
import adblock.database.RecordUpdateAdapter
import rules.RuleDatabaseAccess
import runnables.ScriptRunnable
import scripts.ScriptListBinding
import scripts.ScriptListBindingImpl
import selection.SelectionFlag
import sites.LinkedValue
import sites.SiteIconDao
import storage.TextStore
import text.Padding
import text.TextSink
import transcoding.ResourceConverter
import transfers.DownloadItem
import ui.ContextOwner
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.regex.Matcher

/**
 * Multi-purpose handler; the behaviour of each callback is selected by [kind].
 */
open class DispatchTask : ImageDataReader, ResourceConverter, TreeVisitor, BackgroundWork, PermissionCallback,
    WorkListener {
    /**
     * The role of each field depends on kind. Kind 2 holds the ByteBuffer in arg, header parsers
     * in data and the ByteArrayStore in target. The descriptor constructor (kind 3) holds the pool
     * in arg, parsers in data and a ParcelFileDescriptorRewinder in target.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var arg: Any? = null

    @JvmField
    var data: Any? = null

    constructor() {
        kind = 5
    }

    constructor(kind: Int, target: Any?, arg: Any?, data: Any?, reserved: Boolean) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.data = data
    }

    constructor(arg: Any?, data: Any?, target: Any?, kind: Int) {
        this.kind = kind
        this.arg = arg
        this.data = data
        this.target = target
    }

    constructor(database: DownloadDatabase) {
        kind = 0
        arg = database
        data = RecordInsertAdapter(5)
        target = RecordUpdateAdapter(1)
    }

    constructor(webView: WebView, url: String?) {
        kind = 12
        data = url
        target = webView
    }

    /**
     * Decoding starts at bit 0 in encoding 1, which decodeSegment handles in its numeric branch.
     */
    constructor(row: BitRow) {
        kind = 1
        val state = ParsingState()
        state.position = 0
        state.encoding = 1
        data = state
        target = StringBuilder()
        arg = row
    }

    /**
     * data is the head node whose successors toString prints. target starts at the same node.
     */
    constructor(name: String?) {
        kind = 11
        data = LinkedValue(6)
        target = data
        arg = name
    }

    /**
     * Pool and parsers must be non-null. The descriptor is wrapped so that every read can rewind
     * it to the start.
     */
    constructor(descriptor: ParcelFileDescriptor?, parsers: ArrayList<*>?, pool: ByteArrayStore?) {
        kind = 3
        Checks.notNull(pool, "Argument must not be null")
        arg = pool
        Checks.notNull(parsers, "Argument must not be null")
        data = parsers
        target = ParcelFileDescriptorRewinder(descriptor)
    }

    constructor(matcher: Matcher, input: CharSequence) {
        kind = 8
        arg = matcher
        data = MatchGroups(this)
    }

    override fun deliver(value: Any?) {
        // Flips the selection flag in arg, then resubmits the list in data to the activity's
        // adapter.
        val flag = arg as SelectionFlag
        flag.selected = !flag.selected
        val binding = (target as MainScriptListActivity).binding as ScriptListBinding
        @Suppress("UNCHECKED_CAST")
        (binding as ScriptListBindingImpl).adapter.submitList(data as List<Nothing>?, null)
    }

    /**
     * Only WebView resources whose runtime permission the app already holds are granted: video
     * capture needs CAMERA, audio capture needs RECORD_AUDIO. Any other resource is dropped. An
     * empty request list returns without granting or denying.
     */
    override fun onSuccess() {
        val dx: ContextHolder = target as PermissionHelper
        val pRequest = arg as PermissionRequest
        val pAllowList = data as ArrayList<*>
        if (!pAllowList.isEmpty()) {
            val pAllowGrantList = ArrayList<String>()
            for (s in pAllowList) {
                val pAllow = s as String
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE == pAllow) { //请求相机权限
                    if (ContextCompat.checkSelfPermission(
                            dx.context,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        pAllowGrantList.add(pAllow)
                    }
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE == pAllow) { //申请录音权限
                    if (ContextCompat.checkSelfPermission(
                            dx.context,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        pAllowGrantList.add(pAllow)
                    }
                }
            }
            if (pAllowGrantList.isEmpty()) { //待授权的权限为空，拒绝授权
                try {
                    pRequest.deny()
                } catch (e: Exception) {
                    e.toString()
                }
                return
            }
            try {
                pAllowGrantList.toString()
                pRequest.grant(pAllowGrantList.toTypedArray<String>())
            } catch (e: Exception) {
                e.toString()
                // A message saying grant or deny was already called means the request is already
                // answered, so this returns without a second answer. Any other failure falls back
                // to deny.
                if (!TextUtils.isEmpty(e.message)) {
                    val lowercase = e.message!!.lowercase(Locale.getDefault())
                    if (lowercase.contains("already called") || lowercase.contains("already been called")) {
                        return
                    }
                }
                try {
                    pRequest.deny()
                } catch (e1: Exception) {
                    e1.toString()
                }
            }
        }
    }

    override fun onFailure() {
        // A failed permission check denies the whole request.
        val pRequest: PermissionRequest = arg as PermissionRequest
        pRequest.deny()
    }

    override fun decodeBitmap(input: BitmapFactory.Options): Bitmap? {
        return when (kind) {
            2 -> {
                // Kind 2 decodes the ByteBuffer in arg after BufferHelper.rewind. Other kinds
                // decode from the descriptor held in target.
                val buffer = BufferHelper.rewind(arg as ByteBuffer)
                BitmapDecoding.decodeStream(BufferInputStream(buffer), input, this)
            }
            else -> {
                val fd = (target as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor
                // On API 34, a hardware decode that the helper flags for software is done in
                // ARGB_8888 and then converted.
                if (Build.VERSION.SDK_INT == 34 && input.inPreferredConfig == Bitmap.Config.HARDWARE
                    && BitmapDecoding.hardwareWorkaround.get() as Boolean && BitmapDecoding.needsSoftwareDecode(this)
                ) {
                    Checks.argument("", input.inPreferredConfig == Bitmap.Config.HARDWARE)
                    // Decode in software first, then convert the result.
                    input.inPreferredConfig = Bitmap.Config.ARGB_8888
                    var candidate: Bitmap? = null
                    try {
                        val bitmap = BitmapFactory.decodeFileDescriptor(fd, null, input)
                        if (bitmap != null) {
                            // Recycled by the catch block if the conversion fails.
                            candidate = bitmap
                            candidate = BitmapDecoding.toHardware(bitmap)
                            // After conversion the software bitmap is recycled; candidate holds
                            // the converted result.
                            bitmap.recycle()
                        }
                    } catch (ex: Throwable) {
                        candidate?.recycle()
                        input.inPreferredConfig = Bitmap.Config.HARDWARE
                        throw ex
                    }
                    // The requested config is restored here and in the catch block, so the
                    // caller's options come back with HARDWARE either way.
                    input.inPreferredConfig = Bitmap.Config.HARDWARE
                    candidate
                } else {
                    BitmapFactory.decodeFileDescriptor(fd, null, input)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun hasAlpha(): Boolean {
        when (kind) {
            2 -> {
                val parsers = data as List<*>
                val buffer = BufferHelper.rewind(arg as ByteBuffer)
                val pool = target as ByteArrayStore
                // Each parser sees the buffer from position 0, because the finally block resets it
                // even when a parser throws. The first parser that answers true wins, and a null
                // buffer gives false.
                if (buffer != null) {
                    val size = parsers.size
                    for (i in 0 until size) {
                        val parser = parsers[i] as HeaderParser
                        val found = try {
                            parser.hasMrfInBuffer(buffer, pool)
                        } finally {
                            (buffer as Buffer).position(0)
                        }
                        if (found) {
                            return true
                        }
                    }
                }
                return false
            }
            else -> {
                val parsers = data as List<*>
                val rewinder = target as ParcelFileDescriptorRewinder
                val pool = arg as ByteArrayStore
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: PooledInputStream? = null
                    // Each parser gets a fresh stream over the rewound descriptor. On both paths
                    // the stream is released and the descriptor rewound, leaving it at the start
                    // for the next parser or caller.
                    val found = try {
                        stream = PooledInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.hasMrfInStream(stream, pool)
                    } catch (e: Throwable) {
                        stream?.release()
                        rewinder.rewindAndGet()
                        throw e
                    }
                    stream?.release()
                    rewinder.rewindAndGet()
                    if (found) {
                        return true
                    }
                }
                return false
            }
        }
    }

    override fun stopGrowing() {}

    override fun prepare() {}

    /**
     * Bitmap drawables are wrapped in a pooled resource from the BitmapStore in arg and converted
     * by data. GIF drawables go to target. Any other drawable returns null.
     */
    override fun transformResource(resource: LoadedResource, options: LoadOptions): LoadedResource? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val converter = data as BitmapBytesConverter
            val bitmap = drawable.bitmap
            return converter.transformResource(PooledBitmapResource.obtain(arg as BitmapStore, bitmap), options)
        }
        if (drawable is GifDrawable) {
            return (target as GifBytesConverter).transformResource(resource, options)
        }
        return null
    }

    override fun onFinished() {
        when (kind) {
            9 -> {}
            12 -> {
                // arg holds the CSS built by runInBackground for kind 12. An empty string means no
                // rules matched this host.
                if ((arg as String).isEmpty()) {
                    return
                }
                // Escaped so the CSS stays inside the JavaScript template literal.
                val script =
                    "(function() {var style = document.createElement('style');style.type = 'text/css';style.innerHTML = `" +
                        (arg as String).replace("\\", "\\\\").replace("`", "\\`").replace("\${", "\\\${") +
                        "`;document.head.appendChild(style);})();"
                val webView = target as WebView
                // Posted so the script runs on the WebView's UI thread.
                webView.post(ScriptRunnable(webView, script, 1))
            }
            13 -> {
                val context = (target as ContextOwner).context
                if (TextUtils.isEmpty(data as String?)) {
                    BrowserUtils.showToast(context.getString(R.string.qz))
                } else {
                    val tip = PopTip.a0Oo0O0Oo0O(
                        context.resources.getString(R.string.r0),
                        context.resources.getString(R.string.qw)
                    )
                    tip.a0O0oo0O0oo = TipClickHandler(3, this)
                    tip.a0OoO00OoO0()
                }
                return
            }
            15 -> {
                val activity = target as MainDownloadListActivity
                BrowserUtils.showToast(activity.resources.getString(R.string.nu))
                activity.register(Tasks.wrap(LinkedValue(activity)))
            }
            else -> return
        }
    }

    @Throws(IOException::class)
    override fun indexOfMatch(): Int {
        when (kind) {
            2 -> {
                val parsers = data as List<*>
                val buffer = BufferHelper.rewind(arg as ByteBuffer)
                val pool = target as ByteArrayStore
                if (buffer != null) {
                    val size = parsers.size
                    for (i in 0 until size) {
                        val parser = parsers[i] as HeaderParser
                        val orientation = try {
                            parser.orientationOfBuffer(buffer, pool)
                        } finally {
                            (buffer as Buffer).position(0)
                        }
                        // -1 means this parser found no orientation, so the next parser is tried.
                        // The result is -1 when none find one or the buffer is null.
                        if (orientation != -1) {
                            return orientation
                        }
                    }
                }
                return -1
            }
            else -> {
                val parsers = data as List<*>
                val rewinder = target as ParcelFileDescriptorRewinder
                val pool = arg as ByteArrayStore
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: PooledInputStream? = null
                    val orientation = try {
                        stream = PooledInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.orientationOfStream(stream, pool)
                    } catch (e: Throwable) {
                        stream?.release()
                        rewinder.rewindAndGet()
                        throw e
                    }
                    stream?.release()
                    rewinder.rewindAndGet()
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
        }
    }

    fun setupDrawingProcessing(element: MarkupElement, depth: Int) {
        element.writeHead(data as TextSink, target as PrintSettings)
    }

    override fun finishNode(node: MarkupNode, depth: Int) {
        // Only elements write a closing part; other nodes write nothing on exit.
        if (node is MarkupElement) {
            closeElement(node, depth)
        }
    }

    fun closeElement(element: MarkupElement, depth: Int) {
        element.writeTail(data as TextSink, target as PrintSettings)
    }

    fun setupClipProcessing(textNode: MarkupText, options: Int, depth: Int) {
        // options always has bit 1 set here, whatever the caller passes.
        MarkupEscaper.escape(data as TextSink, textNode.rawText(), target as PrintSettings, options or 1)
    }

    /**
     * Decodes from [position] until a block is finished or no more bits are consumed.
     */
    @Throws(FormatError::class)
    fun decodeSegment(position: Int, remaining: String?): DecodedText {
        // The row, parsing state and builder come from the BitRow constructor. The builder is
        // shared state and is cleared on every call.
        val row = arg as BitRow
        val state = data as ParsingState
        val builder = target as StringBuilder
        builder.setLength(0)
        // remaining is the digit carried over from the previous segment, and it starts this
        // segment's text.
        if (remaining != null) {
            builder.append(remaining)
        }
        state.position = position
        var startPosition = 0
        lateinit var blockResult: BlockResult
        var finished = false
        var endPosition = 0
        do {
            startPosition = state.position
            val encoding = state.encoding
            if (encoding == 2) {
                while (true) {
                    val current = state.position
                    var alphaAhead = false
                    // Alphanumeric data lies ahead when the next 5 bits read 5..15 or the next 6
                    // bits read 16..62. Shorter tails fall through to the latch checks.
                    if (current + 5 <= row.size) {
                        val fiveBits = readBits(current, 5, row)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            alphaAhead = true
                        } else if (current + 6 <= row.size) {
                            val sixBits = readBits(current, 6, row)
                            alphaAhead = sixBits >= 16 && sixBits < 63
                        }
                    }
                    if (alphaAhead) {
                        var next = state.position
                        var fiveBits = readBits(next, 5, row)
                        val decoded: DecodedCharacter
                        // 15 is the only value in either table that yields '$'. It marks the end
                        // of the block rather than a character, so '$' is never appended.
                        if (fiveBits == 15) {
                            next += 5
                            decoded = DecodedCharacter('$', next)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            next += 5
                            // 5..14 plus 43 gives codes 48..57.
                            fiveBits += 43
                            decoded = DecodedCharacter(fiveBits.toChar(), next)
                        } else {
                            var sixBits = readBits(next, 6, row)
                            if (sixBits >= 32 && sixBits < 58) {
                                next += 6
                                // 32..57 plus 33 gives codes 65..90.
                                sixBits += 33
                                decoded = DecodedCharacter(sixBits.toChar(), next)
                            } else {
                                // The remaining 6-bit values 58..62 map one by one through this
                                // table. Anything else is rejected.
                                val code = when (sixBits) {
                                    58 -> 42
                                    59 -> 44
                                    60 -> 45
                                    61 -> 46
                                    62 -> 47
                                    else -> {
                                        val message = androidx.appcompat.view.menu.a00000o00000o_2.a000O0o000O0o(
                                            sixBits,
                                            "Decoding invalid alphanumeric value: "
                                        )
                                        throw IllegalStateException(message)
                                    }
                                }
                                next += 6
                                decoded = DecodedCharacter(code.toChar(), next)
                            }
                        }
                        state.position = decoded.newPosition
                        val newPosition = state.position
                        val value = decoded.value
                        if (value == '$') {
                            val text = DecodedText(newPosition, builder.toString())
                            blockResult = BlockResult(0, text, true)
                            break
                        }
                        builder.append(value)
                        continue
                    }
                    // No alphanumeric data ahead: check for a latch to another encoding.
                    var scan = state.position
                    val end = scan + 3
                    var toNumeric = false
                    // Three clear bits latch to encoding 1 and skip those bits. This needs at
                    // least three bits left in the row.
                    if (end <= row.size) {
                        while (true) {
                            if (scan >= end) {
                                toNumeric = true
                                break
                            }
                            if (row.get(scan)) {
                                break
                            }
                            scan++
                        }
                    }
                    if (toNumeric) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isLatchPattern(state.position)) {
                        var latchPosition = state.position
                        val size = row.size
                        if (latchPosition + 5 < size) {
                            latchPosition += 5
                            state.position = latchPosition
                        } else {
                            state.position = size
                        }
                        state.encoding = 3
                    }
                    blockResult = BlockResult(0)
                    break
                }
                finished = blockResult.finished
            } else if (encoding == 3) {
                while (true) {
                    val current = state.position
                    var isoAhead = false
                    // ISO/IEC 646 data lies ahead when the next 5 bits read 5..15, the next 7 read
                    // 64..115, or the next 8 read 232..252.
                    if (current + 5 <= row.size) {
                        val fiveBits = readBits(current, 5, row)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            isoAhead = true
                        } else if (current + 7 <= row.size) {
                            val sevenBits = readBits(current, 7, row)
                            if (sevenBits >= 64 && sevenBits < 116) {
                                isoAhead = true
                            } else if (current + 8 <= row.size) {
                                val eightBits = readBits(current, 8, row)
                                isoAhead = eightBits >= 232 && eightBits < 253
                            }
                        }
                    }
                    if (isoAhead) {
                        var next = state.position
                        var fiveBits = readBits(next, 5, row)
                        val decoded: DecodedCharacter
                        if (fiveBits == 15) {
                            next += 5
                            decoded = DecodedCharacter('$', next)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            next += 5
                            fiveBits += 43
                            decoded = DecodedCharacter(fiveBits.toChar(), next)
                        } else {
                            var sevenBits = readBits(next, 7, row)
                            // 64..89 plus 1 gives codes 65..90.
                            if (sevenBits >= 64 && sevenBits < 90) {
                                next += 7
                                sevenBits++
                                decoded = DecodedCharacter(sevenBits.toChar(), next)
                            } else if (sevenBits >= 90 && sevenBits < 116) {
                                // 90..115 plus 7 gives codes 97..122.
                                next += 7
                                sevenBits += 7
                                decoded = DecodedCharacter(sevenBits.toChar(), next)
                            } else {
                                // 8-bit values 232..252 map through this table; any other value
                                // raises FormatError.
                                val code = when (readBits(next, 8, row)) {
                                    232 -> 33
                                    233 -> 34
                                    234 -> 37
                                    235 -> 38
                                    236 -> 39
                                    237 -> 40
                                    238 -> 41
                                    239 -> 42
                                    240 -> 43
                                    241 -> 44
                                    242 -> 45
                                    243 -> 46
                                    244 -> 47
                                    245 -> 58
                                    246 -> 59
                                    247 -> 60
                                    248 -> 61
                                    249 -> 62
                                    250 -> 63
                                    251 -> 95
                                    252 -> 32
                                    else -> throw FormatError.instance()
                                }
                                next += 8
                                decoded = DecodedCharacter(code.toChar(), next)
                            }
                        }
                        state.position = decoded.newPosition
                        val newPosition = state.position
                        val value = decoded.value
                        if (value == '$') {
                            val text = DecodedText(newPosition, builder.toString())
                            blockResult = BlockResult(0, text, true)
                            break
                        }
                        builder.append(value)
                        continue
                    }
                    // No ISO/IEC 646 data ahead: check for a latch to another encoding.
                    var scan = state.position
                    val end = scan + 3
                    var toNumeric = false
                    if (end <= row.size) {
                        while (true) {
                            if (scan >= end) {
                                toNumeric = true
                                break
                            }
                            if (row.get(scan)) {
                                break
                            }
                            scan++
                        }
                    }
                    if (toNumeric) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isLatchPattern(state.position)) {
                        var latchPosition = state.position
                        val size = row.size
                        if (latchPosition + 5 < size) {
                            latchPosition += 5
                            state.position = latchPosition
                        } else {
                            state.position = size
                        }
                        state.encoding = 2
                    }
                    blockResult = BlockResult(0)
                    break
                }
                finished = blockResult.finished
            } else {
                while (true) {
                    val current = state.position
                    val size = row.size
                    var numericAhead = false
                    // With 7 or more bits left, a group is numeric when any of its first three
                    // bits is set, or else when the fourth bit is set. With 4 to 6 bits left, any
                    // group counts as numeric.
                    if (current + 7 <= size) {
                        var scan = current
                        while (true) {
                            val end = current + 3
                            if (scan >= end) {
                                numericAhead = row.get(end)
                                break
                            }
                            if (row.get(scan)) {
                                numericAhead = true
                                break
                            }
                            scan++
                        }
                    } else {
                        numericAhead = current + 4 <= size
                    }
                    if (numericAhead) {
                        val start = state.position
                        val end = start + 7
                        val number: DecodedNumber
                        // With fewer than 7 bits left, a 4-bit group carries one digit plus 1, or
                        // 0 for the terminator. For example, 0011 gives digit 2. The position then
                        // jumps to the row end.
                        if (end > row.size) {
                            var fourBits = readBits(start, 4, row)
                            if (fourBits == 0) {
                                number = DecodedNumber(row.size, 10, 10)
                            } else {
                                fourBits--
                                number = DecodedNumber(row.size, fourBits, 10)
                            }
                        } else {
                            // A 7-bit group packs two digits as 8 + 11 * first + second, each in
                            // 0..10. For example, bits 1100100 read 100, minus 8 gives 92, so
                            // first is 8 and second is 4. The value 10 stands for the block
                            // terminator, not a digit.
                            val value = readBits(start, 7, row) - 8
                            number = DecodedNumber(end, value / 11, value % 11)
                        }
                        val newPosition = number.newPosition
                        state.position = newPosition
                        val firstDigit = number.firstDigit
                        val firstIsFnc = firstDigit == 10
                        val secondDigit = number.secondDigit
                        // A terminator in first place ends the block. A real second digit is not
                        // appended; it travels out as the remaining value for the next segment.
                        if (firstIsFnc) {
                            val text = if (secondDigit == 10) {
                                DecodedText(newPosition, builder.toString())
                            } else {
                                DecodedText(newPosition, secondDigit, builder.toString())
                            }
                            blockResult = BlockResult(0, text, true)
                        } else {
                            builder.append(firstDigit)
                            // A terminator in second place ends the block after the first digit is
                            // appended.
                            if (secondDigit != 10) {
                                builder.append(secondDigit)
                                continue
                            }
                            val text = DecodedText(state.position, builder.toString())
                            blockResult = BlockResult(0, text, true)
                        }
                    } else {
                        val start = state.position
                        var toAlpha = false
                        // Up to four clear bits (fewer at the row end) latch to encoding 2 and
                        // skip four bits. A set bit among them leaves the state unchanged, so the
                        // outer loop stops.
                        if (start + 1 <= row.size) {
                            toAlpha = true
                            var offset = 0
                            while (offset < 4) {
                                val index = offset + start
                                if (index >= row.size) {
                                    break
                                }
                                if (row.get(index)) {
                                    toAlpha = false
                                    break
                                }
                                offset++
                            }
                        }
                        if (toAlpha) {
                            state.encoding = 2
                            state.position += 4
                        }
                        blockResult = BlockResult(0)
                    }
                    finished = blockResult.finished
                    break
                }
            }
            // endPosition feeds the loop test below, which reduces to: repeat while this pass
            // moved the position and no block has finished. A pass that neither consumes bits nor
            // finishes a block ends the segment, for example when no encoding matches the bits
            // ahead.
            endPosition = state.position
        } while ((startPosition != endPosition || finished) && !finished)
        // A digit left pending after a terminator-first pair is passed out as remainingValue.
        val decoded = blockResult.decoded as DecodedText?
        if (decoded != null && decoded.hasRemaining) {
            return DecodedText(endPosition, decoded.remainingValue, builder.toString())
        }
        return DecodedText(endPosition, builder.toString())
    }

    fun indent(depth: Int) {
        // The newline is written before the padding, so each indent starts a fresh line.
        val sink = (data as TextSink).appendChar('\n')
        val settings = target as PrintSettings
        // width is depth times indentAmount, capped by maxPaddingWidth unless that is -1. For
        // example, depth 3 with indent 4 gives 12, or 10 under a cap of 10.
        var width = depth * settings.indentAmount
        val maxPaddingWidth = settings.maxPaddingWidth
        var i = 0
        Validation.isTrueWithMessage("width must be >= 0", width >= 0)
        Validation.isTrue(maxPaddingWidth >= -1)
        if (maxPaddingWidth != -1) {
            width = Math.min(width, maxPaddingWidth)
        }
        val padding: String
        // Widths 0..20 come from Padding.cache, so it must hold at least 21 entries. Wider padding
        // is built on each call.
        if (width < 21) {
            padding = Padding.cache[width]
        } else {
            val chars = CharArray(width)
            while (i < width) {
                chars[i] = ' '
                i++
            }
            padding = String(chars)
        }
        sink.appendText(padding)
    }

    override fun applyTo(node: MarkupNode, depth: Int) {
        // This is an exact class match, so subclasses of MarkupText fall through to the element
        // and content-node branches.
        if (node.javaClass == MarkupText::class.java) {
            setupClipProcessing(node as MarkupText, 0, depth)
            return
        }
        if (node is MarkupElement) {
            setupDrawingProcessing(node, depth)
            return
        }
        // Any node that is neither text nor element must be a MarkupContentNode, or the cast
        // fails.
        setupLayoutAndStyleProcessing(node as MarkupContentNode, depth)
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        when (kind) {
            2 -> return HeaderTypes.typeOf(data as List<*>, BufferHelper.rewind(arg as ByteBuffer))
            else -> {
                val parsers = data as List<*>
                val rewinder = target as ParcelFileDescriptorRewinder
                val pool = arg as ByteArrayStore
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: PooledInputStream? = null
                    val type = try {
                        stream = PooledInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.typeOfStream(stream)
                    } catch (e: Throwable) {
                        stream?.release()
                        rewinder.rewindAndGet()
                        throw e
                    }
                    stream?.release()
                    rewinder.rewindAndGet()
                    // UNKNOWN lets the next parser try, and the first known type wins.
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageType.UNKNOWN
            }
        }
    }

    fun setupLayoutAndStyleProcessing(node: MarkupContentNode, depth: Int) {
        node.writeHead(data as TextSink, target as PrintSettings)
    }

    override fun runInBackground() {
        when (kind) {
            9 -> {
                val url = arg as String?
                val icon = data as String?
                val title = target as String?
                val record = VisitRecord()
                record.url = url
                record.icon = icon
                record.title = title
                record.type = 1
                record.time = System.currentTimeMillis()
                HistoryStore.instance.historyDao().insert(record)
                return
            }
            12 -> {
                val url = data as String?
                val dao = RuleDatabaseAccess.shared.open().ruleDao()
                var host: String?
                try {
                    // A host with any matching row here gets no injected CSS, and a failed lookup
                    // also skips injection.
                    if (dao.countByHost(BrowserUtils.hostOf(url)) > 0) {
                        return
                    }
                    host = null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                try {
                    // A URL that does not parse leaves host null and the CSS empty.
                    host = URL(url).host
                } catch (e: Exception) {
                }
                var css = ""
                if (host != null) {
                    val list = performBlocking(
                        RuleDatabaseAccess.shared.open().ruleDao().database as RoomDatabase,
                        true,
                        false,
                        HostQuery(host, 10)
                    ) as List<*>?
                    if (list != null && !list.isEmpty()) {
                        // Rules are joined one per line, with a trailing newline. For example,
                        // rules a and b give "a\nb\n".
                        css = list.joinToString("\n") + "\n"
                    }
                }
                // The CSS is stored in arg for onFinished, which injects it.
                arg = css
                return
            }
            13 -> {
                TextStore.write(arg as String?, data as String?)
                return
            }
            14 -> {
                val site = data as SiteEntry
                val existing = arg as SiteEntry?
                if (existing == null || existing.icon == null) {
                    val url = site.url
                    val empty = TextUtils.isEmpty(url)
                    var icon: String? = null
                    if (!empty) {
                        val host = BrowserUtils.hostOf(url)
                        if (!TextUtils.isEmpty(host)) {
                            if (url.lowercase(Locale.getDefault()).startsWith("https://")) {
                                val bitmap = BrowserUtils.loadBitmap("https://$host/favicon.ico")
                                if (bitmap != null) {
                                    icon = BrowserUtils.encodeIcon(bitmap)
                                }
                            } else {
                                val bitmap = BrowserUtils.loadBitmap("http://$host/favicon.ico")
                                if (bitmap != null) {
                                    icon = BrowserUtils.encodeIcon(bitmap)
                                }
                            }
                        }
                    }
                    // Nothing is written when the URL or host is empty or the fetch gives no
                    // bitmap.
                    if (icon != null) {
                        val dao = target as SiteIconDao
                        val siteUrl = site.url
                        performBlocking(
                            dao.database as XMBrowserDatabase_Impl,
                            false,
                            true,
                            BlockingWork(icon, siteUrl, 17)
                        )
                    }
                }
                return
            }
            15 -> {
                val key = arg as String?
                val title = data as String?
                val database = DownloadDatabaseAccess.holder.get().downloadDao().arg as RoomDatabase
                // The stored title is updated first. Then the first in-memory item with the same
                // key is updated to match.
                performBlocking(database, false, true, BlockingWork(title, key, 0))
                val items = DownloadRegistry.instance().items as ArrayList<*>
                for (item in items) {
                    val download = item as DownloadItem
                    if (key == download.key) {
                        download.title = title
                        break
                    }
                }
                return
            }
            else -> {
                val url = arg as String?
                val context = (target as MainPageReaderModeFragment).context
                // Without a context the record keeps an empty icon.
                var icon = ""
                if (context != null) {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.fb)
                    if (drawable != null) {
                        var bitmap: Bitmap? = if (drawable is BitmapDrawable) drawable.bitmap else null
                        // Drawables that are not bitmaps are drawn onto a new bitmap. Sizes are
                        // raised to at least 1 because intrinsic sizes can be -1 and createBitmap
                        // rejects sizes below 1.
                        if (bitmap == null) {
                            bitmap = Bitmap.createBitmap(
                                Math.max(drawable.intrinsicWidth, 1),
                                Math.max(drawable.intrinsicHeight, 1),
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(bitmap)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                        }
                        if (bitmap != null) {
                            icon = BrowserUtils.encodeBitmap(bitmap)
                        }
                    }
                }
                val title = data as String?
                val record = VisitRecord()
                record.url = url
                record.icon = icon
                record.title = title
                record.type = 1
                record.time = System.currentTimeMillis()
                HistoryStore.instance.historyDao().insert(record)
                return
            }
        }
    }

    @Throws(NotFoundError::class, FormatError::class)
    fun decodeToString(decodeTag: StringBuilder, errorBehavior: Int): String {
        // errorBehavior is used as the starting bit position. Segments are decoded until one ends
        // where it began, and each pending digit is fed into the next segment.
        var position = errorBehavior
        var remaining: String? = null
        while (true) {
            val info = decodeSegment(position, remaining)
            // A null parse adds nothing to decodeTag.
            val parsed = GeneralFieldParser.parse(info.text)
            if (parsed != null) {
                decodeTag.append(parsed)
            }
            remaining = if (info.hasRemaining) info.remainingValue.toString() else null
            val newPosition = info.newPosition
            if (position == newPosition) {
                return decodeTag.toString()
            }
            position = newPosition
        }
    }

    /**
     * True when the next five bits read 00100. Bits past the row end are not checked, so a tail of
     * one or two clear bits also counts. An empty tail does not.
     */
    fun isLatchPattern(position: Int): Boolean {
        val row = arg as BitRow
        if (position + 1 > row.size) {
            return false
        }
        for (i in 0 until 5) {
            val index = i + position
            if (index >= row.size) {
                break
            }
            if (i == 2) {
                if (!row.get(position + 2)) {
                    return false
                }
            } else if (row.get(index)) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return when (kind) {
            11 -> {
                // Prints arg followed by the values after the head node, for example name{1, [2,
                // 3]}.
                val builder = StringBuilder(32)
                builder.append(arg as String?)
                builder.append('{')
                var node = (data as LinkedValue).next as LinkedValue?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    // Arrays are wrapped in a one-element array for deepToString and the outer
                    // brackets are cut off, so nested arrays print in full. For example, an int
                    // array holding 2 and 3 gives [2, 3].
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as LinkedValue?
                    separator = ", "
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun readBits(position: Int, bitCount: Int, row: BitRow): Int {
            var value = 0
            for (i in 0 until bitCount) {
                if (row.get(position + i)) {
                    value = value or (1 shl (bitCount - i - 1))
                }
            }
            return value
        }
    }
}
