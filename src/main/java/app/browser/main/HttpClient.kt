/*
 * Holds many unrelated jobs in one class, chosen by the integer kind: download records (the kind 0
 * singleton), QR segment layout and version choice (2), image header reads over one rewindable
 * stream (3), socket cleanup (1), a buffered source and sink pair (7), Data Matrix bit extraction
 * (8), bookmark folders (9), WebView permission answers (10) and background-then-UI actions (11,
 * 15, 16 and the rest). Each constructor stores objects in the untyped fields items, owner and
 * payload, and later methods cast them back, so a method only works on an instance built by the
 * constructor matching its kind. The action kinds split their work: stop() does the slow part and
 * may write payload, then start2() reads payload and updates the screen. Download methods share
 * the singleton's items list, and each one looks records up there by url.
 */
package app.browser.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.PermissionRequest
import androidx.appcompat.view.menu.a00000o00000o_2
import androidx.core.content.ContextCompat
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.util2.AppUtils
import com.google.zxing.FormatException as BarcodeFormatException
import bitmapdecode.BitmapDecoder
import bitmapdecode.MarkableStream
import bitmapdecode.StreamDecoder
import app.matrix.BitMatrix
import app.bookmark.folder.BookMarkFolderFragment
import app.browser.host.BrowserFragment
import app.cachehelper.CacheDispatcher
import java.util.Objects as Checks
import java.io.InputStream as RawInputStream
import com.bumptech.glide.a000OOo000OOo_2
import com.bumptech.glide.a000Oo000Oo_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.a000Oo0000Oo0_2
import com.kongzue.dialogx.dialogs.CustomDialog
import com.mingzhisoft.browser.R
import com.xm.browser.feature.download.database.entity.DownloadRequest
import com.xm.browser.util.UrlUtils
import com.xm.plugin_browser.database.XMBrowserDatabase
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity
import com.xm.plugin_browser.ui.activity.main_qr_code.MainQrCodeActivity
import com.xm.plugin_browser.ui.activity.main_website_manage.MainWebsiteManageActivity
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment
import connection.DLanStateListener
import connection.RawSink
import connection.ResourceKey
import app.module.ContextModule as ContextHolder
import app.dialog.ui.DialogHost as ContextSource
import app.database.DatabaseManager
import datamatrix.SymbolVersion
import app.browser.main2.ActionDelegate
import app.browser.main3.ActionHandler
import app.browser.main3.MultiTaskDispatcher
import app.browser.main3.ResultSink
import app.decode.DownloadDatabaseProvider as DatabaseProvider
import app.decode.DispatchTask
import app.decode.DbOperation as DownloadDbCall
import app.download.serial.DownloadInfo2 as DownloadInfo
import app.download.net.NetUtils
import request.HttpRequest as FullRequest
import guards.Guards
import headers.ImageHeaderReader
import headers.RequestHandle
import headers.RequestParams
import headerutils.ImageHeaderUtils
import app.mvp.base.FragmentPresenter as BaseHost
import http.HttpResponseHandler as HttpGetRequest
import imagetype.ImageTypeParser
import model.ModelBase
import inject.ModelCache
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.ArrayList
import java.util.Locale
import app.download.DownloadUtils as MediaHelper
import app.browser5.MediaSniffer
import app.browser.model.BookMarkItem
import model.WebsiteItem
import pool.Decoder
import com.google.zxing.qrcode.decoder.Mode as EncodingMode
import com.google.zxing.qrcode.decoder.Version as QrVersion
import qrencoder.SegmentEncoder
import requestspec.RequestSpec
import requestspec.SpecOptions
import app.bridge.StorePair as ResourcePool
import userscript.bridge.ScriptBridge
import segments.EncodedSegment
import segments.EncoderUtils
import segments.RawSegment
import app.browser.history2.ApiConfig
import app.browser.history2.SettingsStore
import app.browser.task.RealBufferedSink
import app.browser.task.RealBufferedSource
import app.browser.task.Sink
import app.browser.task.Source
import stream.StreamHolder
import app.browser.history.MultiActionTask
import tasks.PairedProvider
import tracking.TrackingEntry
import app.dialog2.ActionCallback
import permissions.PermissionCallback
import app.dialog2.UrlDialogBinder
import app.dialog2.WebPageFragment
import app.website.WebsiteManageFragment

/**
 * The casts in the methods below read items, owner and payload in the shape their kind's
 * constructor left them, so a mismatch surfaces as a ClassCastException at the first cast.
 */
@Suppress("UNCHECKED_CAST")
class BrowserTask(
    @JvmField val kind: Int
) : BitmapDecoder, StreamHolder, ActionHandler, ActionCallback, ImageTypeParser, ResultSink, PermissionCallback {

    /**
     * Holds, by kind: the DownloadInfo list (0), the EncodedSegment list (2), the header parser
     * list (3), a buffered sink (7), the matched SymbolVersion (8), the folder list being built
     * (9), the requested resources (10), or the screen an action reports to.
     */
    @JvmField
    var items: Any? = null

    /**
     * Holds, by kind: a byte pool (3), a buffered source (7), a matrix that records which modules
     * were read (8), a cached model (14), or the input an action's stop() reads.
     */
    @JvmField
    var owner: Any? = null

    /**
     * For the action kinds, stop() writes its result here and start2() reads it; for 3 it is the
     * rewindable stream wrapper, for 8 the extracted data bits.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves payload null, which suits actions whose stop() fills payload in before start2() reads
     * it.
     */
    constructor(kind: Int, items: Any?, owner: Any?) : this(kind) {
        this.items = items
        this.owner = owner
    }

    constructor(items: Any?, payload: Any?, owner: Any?, kind: Int) : this(kind) {
        this.items = items
        this.payload = payload
        this.owner = owner
    }

    constructor(payload: RequestHandle, owner: Any?, items: RequestParams) : this(5) {
        this.payload = payload
        this.owner = owner
        this.items = items
    }

    /**
     * Wraps the listener's items as the source and its owner as the sink; getSource() and sink()
     * hand back these two wrappers.
     */
    constructor(listener: DLanStateListener) : this(7) {
        this.payload = listener
        this.owner = RealBufferedSource(listener.items as ResourceKey)
        val sink = listener.owner as RawSink
        this.items = RealBufferedSink(sink)
    }

    /**
     * Accepts only even heights from 8 to 144 and even widths, looks up a version with exactly
     * these rows and columns, then copies the data regions, leaving out the pattern rows and
     * columns around each one; any other size throws a format error.
     */
    @Throws(BarcodeFormatException::class)
    constructor(bitMatrix: BitMatrix) : this(8) {
        val dimension = bitMatrix.height
        if (dimension >= 8 && dimension <= 144) {
            val oddBit = dimension and 1
            if (oddBit == 0) {
                val matrixWidth = bitMatrix.width
                if (oddBit != 0 || (matrixWidth and 1) != 0) {
                    throw BarcodeFormatException.getFormatInstance()
                }
                val versions = SymbolVersion.VERSIONS
                // Scans the first 48 entries of the version table; the first entry matching both
                // rows and columns is used.
                for (index in 0 until 48) {
                    val version = versions[index]
                    val symbolRows = version.symbolRows
                    if (symbolRows == dimension) {
                        val symbolColumns = version.symbolColumns
                        if (symbolColumns == matrixWidth) {
                            this.items = version
                            if (bitMatrix.height != symbolRows) {
                                throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
                            }
                            val moduleCount = version.dataRegion
                            val moduleNumber = version.dataWidth
                            // Counts the data regions down and across. For a version with 14
                            // symbol rows and a data region of 12, 14 / 12 gives one region, so
                            // contentBits is 12 high.
                            val moduleCountPlusRepeatedAlignmentPatterns = symbolRows / moduleCount
                            val moduleNumberPlusRepeatedAlignmentPatterns = symbolColumns / moduleNumber
                            // Width is regions across times data width and height is regions down
                            // times data region, so the result holds only data modules.
                            val contentBits = BitMatrix(
                                moduleNumberPlusRepeatedAlignmentPatterns * moduleNumber,
                                moduleCountPlusRepeatedAlignmentPatterns * moduleCount
                            )
                            // Copies each data region while skipping the alignment patterns around it.
                            for (i in 0 until moduleCountPlusRepeatedAlignmentPatterns) {
                                val p1 = i * moduleCount
                                for (j in 0 until moduleNumberPlusRepeatedAlignmentPatterns) {
                                    val p3 = j * moduleNumber
                                    for (k in 0 until moduleCount) {
                                        // Source row is (region + 2) * i + 1 + k. With a region
                                        // height of 12, i = 1 and k = 0 read symbol row 15 and
                                        // write data row 12; the +2 skips the two pattern lines
                                        // per region and the +1 skips the leading one.
                                        val p5 = (moduleCount + 2) * i + 1 + k
                                        val p6 = p1 + k
                                        for (l in 0 until moduleNumber) {
                                            if (bitMatrix.get((moduleNumber + 2) * j + 1 + l, p5)) {
                                                contentBits.set(p3 + l, p6)
                                            }
                                        }
                                    }
                                }
                            }
                            // The empty matrix in owner has the same size as the data bits, and
                            // isDark() sets a bit in it for every module it reads.
                            this.payload = contentBits
                            this.owner = BitMatrix(contentBits.width, contentBits.height)
                            return
                        }
                    }
                }
                throw BarcodeFormatException.getFormatInstance()
            }
        }
        throw BarcodeFormatException.getFormatInstance()
    }

    /**
     * Chains a dispatcher and a delegate into cached models: owner is the cached dispatcher that
     * getScheduler() reads, and items pairs owner with the cached API config that getPool() reads;
     * payload keeps the holder for getDatabase().
     */
    constructor(source: ContextSource, holder: ContextHolder) : this(14) {
        this.payload = holder
        val dispatcher = MultiTaskDispatcher(21, holder)
        val delegate = ActionDelegate(source, dispatcher)
        this.owner = ModelCache.wrap(CacheDispatcher(19, delegate))
        val config = ModelCache.wrap(ApiConfig.client)
        this.items = ModelCache.wrap(PairedProvider(this.owner as ModelBase, config))
    }

    /**
     * Sets up header reading: payload wraps the stream and pool so every reader can rewind the
     * same bytes, items lists the parsers tried in order, and owner is the pool passed to each.
     */
    constructor(inputStream: RawInputStream, listDecoders: ArrayList<*>, byteArrayPool: Decoder) : this(3) {
        Checks.requireNonNull(byteArrayPool, "Argument must not be null")
        this.owner = byteArrayPool
        Checks.requireNonNull(listDecoders, "Argument must not be null")
        this.items = listDecoders
        this.payload = a000Oo0000Oo0_2(inputStream, byteArrayPool)
    }

    /**
     * The empty list in items is filled in stop() and shown in start2(); payload keeps the folders
     * that were passed in.
     */
    constructor(activity: MainBookMarkEditActivity, list: List<BookMarkItem>) : this(9) {
        this.owner = activity
        this.payload = list
        this.items = ArrayList<BookMarkItem>()
    }

    constructor(items: RequestSpec, owner: FullRequest, payload: SpecOptions) : this(6) {
        this.items = items
        this.owner = owner
        this.payload = payload
    }

    /**
     * Walks the edge chain from its last edge back to the first and inserts each finished segment
     * at index 0, so the list ends up in reading order; then, for GS1, adds FNC1, and finally
     * picks the smallest fitting version within the given version's size class.
     */
    constructor(encoder: SegmentEncoder, version: QrVersion, edge: RawSegment?) : this(2) {
        this.owner = encoder
        val segments = ArrayList<EncodedSegment>()
        this.items = segments
        var current = edge
        var length = 0
        var containsEci = false
        val eci = EncodingMode.ECI
        // Walks the edge chain backwards and builds the segment list front to back.
        while (current != null) {
            val charsetIndex = current.charsetIndex
            // Lengths add up over edges until a segment is cut, so runs of one mode and charset
            // become a single segment.
            length += current.length
            val previous = current.previous
            val mode = current.mode
            // An ECI segment is needed when byte mode starts the chain with a charset other than
            // index 0, or whenever the charset changes from the previous edge.
            val needEci = mode == EncodingMode.BYTE && previous == null && charsetIndex != 0 ||
                    previous != null && charsetIndex != previous.charsetIndex
            if (needEci) {
                containsEci = true
            }
            // Cuts a segment at the chain start, on a mode change or at a charset change. Example,
            // same charset, edges B,B,N walked backwards: N (previous B) closes N of length 1; the
            // middle B keeps length 1; the first B (no previous) closes B of length 2.
            if (previous == null || previous.mode != mode || needEci) {
                segments.add(0, EncodedSegment(this, mode, current.fromPosition, charsetIndex, length))
                length = 0
            }
            if (needEci) {
                // Inserted after its data segment, at index 0, so the ECI lands in front of the
                // segment it applies to.
                segments.add(0, EncodedSegment(this, eci, current.fromPosition, current.charsetIndex, 0))
            }
            current = previous
        }
        val errorLevel = encoder.errorLevel
        // For GS1, a leading ECI is added if any ECI is used and the list does not already start
        // with one, and FNC1 goes right after that ECI or at the very front.
        if (encoder.gs1) {
            val first: EncodedSegment? = segments[0]
            if (first != null && first.mode != eci && containsEci) {
                segments.add(0, EncodedSegment(this, eci, 0, 0, 0))
            }
            val head = segments[0]
            segments.add(
                if (head.mode == eci) 1 else 0,
                EncodedSegment(this, EncodingMode.FNC1_FIRST_POSITION, 0, 0, 0)
            )
        }
        // The size class is taken from the given version number: 1 to 9, 10 to 26, or 27 to 40,
        // and the bounds below fix the search to that class.
        var versionNumber = version.versionNumber
        var lower = 1
        var upper = 26
        val range = a000Oo000Oo_2.a00000o00000o(
            if (versionNumber <= 9) 1 else if (versionNumber <= 26) 2 else 3
        )
        if (range != 0) {
            if (range != 1) {
                lower = 27
                upper = 40
            } else {
                lower = 10
            }
        } else {
            upper = 9
        }
        // Bits are counted with the given version, because character count field widths depend on
        // the size class.
        val bits = computeSize(version)
        // First grows the version until the bits fit or the class top is reached; then shrinks
        // while the next lower version still fits. Given 5 where 3 fits but 2 does not: the first
        // loop keeps 5, and the second steps to 4 and then 3.
        while (versionNumber < upper &&
            !EncoderUtils.fitsVersion(bits, QrVersion.getVersionForNumber(versionNumber), errorLevel)
        ) {
            versionNumber++
        }
        while (versionNumber > lower &&
            EncoderUtils.fitsVersion(bits, QrVersion.getVersionForNumber(versionNumber - 1), errorLevel)
        ) {
            versionNumber--
        }
        // If no version up to the class top fits, the top version is what ends up here.
        this.payload = QrVersion.getVersionForNumber(versionNumber)
    }

    /**
     * Used by kind 10: owner is the page, payload the WebView request, and items the resource
     * strings onSuccess() checks.
     */
    constructor(
        view: WebPageFragment,
        request: PermissionRequest,
        label: String?,
        resources: ArrayList<*>
    ) : this(10) {
        this.owner = view
        this.payload = request
        this.items = resources
    }

    /**
     * Removes the website in owner from the list, resubmits the same list to the adapter of the
     * manage screen, then queues a TrackingEntry built from this task.
     */
    override fun deliver(r: Any?) {
        val success = r as Boolean
        val list = this.payload as MutableList<WebsiteItem>
        list.remove(this.owner as WebsiteItem)
        ((this.items as MainWebsiteManageActivity).mvpView as WebsiteManageFragment).adapter.submitList(list)
        BaseHost.toObservable(TrackingEntry(9, this))
    }

    /**
     * Grants only those requested resources whose Android permission is held: VIDEO_CAPTURE needs
     * CAMERA and AUDIO_CAPTURE needs RECORD_AUDIO; a result of 0 is PERMISSION_GRANTED. Other
     * resource types are never granted. An empty request list leaves the request unanswered.
     */
    override fun onSuccess() {
        val view = this.owner as WebPageFragment
        val request = this.payload as PermissionRequest
        val resources = this.items as ArrayList<String>
        if (!resources.isEmpty()) {
            val granted = ArrayList<String>()
            for (resource in resources) {
                if ("android.webkit.resource.VIDEO_CAPTURE" == resource &&
                    ContextCompat.checkSelfPermission(view.activity, "android.permission.CAMERA") == 0
                ) {
                    granted.add(resource)
                    continue
                }
                if ("android.webkit.resource.AUDIO_CAPTURE" == resource &&
                    ContextCompat.checkSelfPermission(view.activity, "android.permission.RECORD_AUDIO") == 0
                ) {
                    granted.add(resource)
                }
            }
            // Nothing held, so the request is denied; exceptions from deny() are ignored.
            if (granted.isEmpty()) {
                try {
                    request.deny()
                    return
                } catch (e: Exception) {
                    e.toString()
                    return
                }
            }
            // If grant() fails for any other reason, the request is denied instead.
            try {
                granted.toString()
                request.grant(granted.toTypedArray())
                return
            } catch (e: Exception) {
                e.toString()
                if (!TextUtils.isEmpty(e.message)) {
                    val message = e.message!!.lowercase(Locale.getDefault())
                    // A request that was already answered must not be denied again.
                    if (message.contains("already called") || message.contains("already been called")) {
                        return
                    }
                }
                try {
                    request.deny()
                    return
                } catch (e1: Exception) {
                    e1.toString()
                    return
                }
            }
        }
    }

    /**
     * Denies the whole request without checking any resource.
     */
    override fun onFailure() {
        (this.payload as PermissionRequest).deny()
    }

    /**
     * Rewinds the shared stream first, because header reads before this leave it at some other
     * position.
     */
    override fun decodeBitmap(bitmapFactoryOptions: BitmapFactory.Options): Bitmap? {
        val markableStream = (this.payload as a000Oo0000Oo0_2).a0000oo0000oo as MarkableStream
        markableStream.reset()
        return StreamDecoder.decode(markableStream, bitmapFactoryOptions, this)
    }

    @Throws(IOException::class)
    override fun hasAlpha(): Boolean {
        val parsers = this.items as List<*>
        val markableStream = (this.payload as a000Oo0000Oo0_2).a0000oo0000oo as MarkableStream
        markableStream.reset()
        val pool = this.owner as Decoder
        // The mark allows up to 5242880 bytes (5 MiB) to be read and still reset, so each parser
        // can look at the header and rewind.
        markableStream.mark(5242880)
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i] as ImageHeaderReader
            // The reset in finally gives the next parser the same start even if this one throws;
            // the first parser that reports alpha ends the scan, and false means none did.
            val result = try {
                parser.hasAlpha(markableStream, pool)
            } finally {
                markableStream.reset()
            }
            if (result) {
                return true
            }
        }
        return false
    }

    override fun finish2() {
        // Nothing to do.
    }

    /**
     * Locks on the stream so the length is not set while other code also locks on it.
     */
    override fun updateLength() {
        val markableStream = (this.payload as a000Oo0000Oo0_2).a0000oo0000oo as MarkableStream
        synchronized(markableStream) {
            markableStream.length = markableStream.buffer.size
        }
    }

    /**
     * Only a non-empty first list queues a DispatchTask with the bridge in items, the key in
     * payload and the value in owner; otherList is not read.
     */
    override fun onResult(list: ArrayList<*>, otherList: ArrayList<*>) {
        if (list.size > 0) {
            val bridge = this.items as ScriptBridge
            val stringKey = this.payload as String
            val value = this.owner as String
            BaseHost.toObservable(DispatchTask(13, bridge, stringKey, value, false))
        }
    }

    /**
     * The main thread step; it reads what stop() left in payload.
     */
    override fun start2() {
        when (kind) {
            9 -> {
                val binding = (this.owner as MainBookMarkEditActivity).mvpView as BookMarkFolderFragment
                val folders = this.items as ArrayList<BookMarkItem>
                binding.folderAdapter.submitList(folders)
            }
            11 -> {
                val fragment = this.items as MainPageWebViewFragment
                // An empty or null payload means stop() found no QR text, so only a toast is
                // shown.
                if (TextUtils.isEmpty(this.payload as String?)) {
                    AppUtils.toast(fragment.context!!.getString(R.string.l3))
                } else {
                    val view = fragment.mvpView as WebPageFragment
                    val url = this.payload as String
                    // Same dialog setup as kind 16, but built on the web page fragment and with 0
                    // as its last argument where kind 16 passes 1.
                    val dialog = CustomDialog.build(UrlDialogBinder(view, url, url, 0))
                    dialog.setMaskColor(view.activity.resources.getColor(R.color.b6))
                    dialog.setEnterAnimResId(R.anim.q)
                    dialog.setExitAnimResId(R.anim.r)
                    dialog.show(view.activity)
                }
            }
            15 -> {
                val activity = this.items as MainDownloadListActivity
                // The returned disposable is registered with the activity, tying the queued task
                // to that activity.
                activity.addDisposable(BaseHost.toObservable(MultiActionTask(activity)))
            }
            16 -> {
                val activity = this.items as MainCustomTabActivity
                if (TextUtils.isEmpty(this.payload as String?)) {
                    AppUtils.toast(activity.getString(R.string.l3))
                } else {
                    val delegate = activity.mvpView as BrowserFragment
                    val url = this.payload as String
                    val dialog = CustomDialog.build(UrlDialogBinder(delegate, url, url, 1))
                    dialog.setMaskColor(delegate.activity.resources.getColor(R.color.b6))
                    dialog.setEnterAnimResId(R.anim.q)
                    dialog.setExitAnimResId(R.anim.r)
                    dialog.show(delegate.activity)
                }
            }
            else -> {
                // Reached by kinds not listed above: a web URL opens in a new window and closes
                // the scanner screen, and any other text only shows a toast.
                val activity = this.items as MainQrCodeActivity
                val text = this.payload as String?
                if (UrlUtils.isWebUrl(text)) {
                    MultiWindowManager.addUrlWindow(text)
                    activity.finish()
                } else {
                    AppUtils.toast(activity.getString(R.string.l8))
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun readOrientation(): Int {
        // Rewinds before handing the stream and pool to the shared orientation lookup over the
        // parser list.
        val list = this.items as List<*>
        val markableStream = (this.payload as a000Oo0000Oo0_2).a0000oo0000oo as MarkableStream
        markableStream.reset()
        return ImageHeaderUtils.getOrientation(list, markableStream, this.owner as Decoder)
    }

    override fun sink(): Sink {
        return this.items as RealBufferedSink
    }

    /**
     * Returns the record for url, creating, storing and listing it when absent. retryCount works
     * as a status: new records get 1, and existing ones with 3 or 5 get a fresh DownloadTask,
     * while other statuses come back unchanged.
     */
    fun createRecord(
        isM3u8: Boolean,
        mimeType: String?,
        bookmarkIndex: String?,
        url: String?,
        request: HttpGetRequest
    ): DownloadInfo {
        val existingRecord = findRecord(url)
        if (existingRecord == null) {
            val createMainDownloadInfo = DownloadInfo()
            createMainDownloadInfo.sourceUrl = request.url
            createMainDownloadInfo.url = url
            createMainDownloadInfo.fileName = bookmarkIndex
            createMainDownloadInfo.request = DownloadRequest.createDownloadRequest(request)
            createMainDownloadInfo.retryCount = 1
            createMainDownloadInfo.mimeType = mimeType
            createMainDownloadInfo.etag = null
            createMainDownloadInfo.isM3u8 = isM3u8
            createMainDownloadInfo.callback = null
            // The list shows and renames the title (folder); the file goes to the given folder
            // (the download folder when none is given as a path).
            createMainDownloadInfo.folder = bookmarkIndex
            // A mimeType that starts with the path separator is taken as the target directory;
            // otherwise the default download directory is used.
            val dir = if (mimeType != null && mimeType.startsWith(File.separator)) mimeType else app.download.DownloadDefaults.downloadDir
            // A null file name falls back to the MD5 of url, so the path stays the same for the
            // same url.
            createMainDownloadInfo.filePath = File(dir, bookmarkIndex ?: NetUtils.md5(url)).path
            val dao = DatabaseProvider.INSTANCE.getDatabase().getDownloadDao()
            // Inserts synchronously through Room; the returned row id is kept in priority, and
            // deleteRecordFiles() later deletes the row by that id.
            createMainDownloadInfo.priority = (performBlocking(
                dao.arg as RoomDatabase, false, true, DownloadDbCall(dao, createMainDownloadInfo, 1)
            ) as Long).toInt()
            (this.items as ArrayList<DownloadInfo>).add(createMainDownloadInfo)
            createMainDownloadInfo.state = DownloadTask(createMainDownloadInfo, false)
            return createMainDownloadInfo
        }
        val status = existingRecord.retryCount
        if (status != 3 && status != 5) {
            return existingRecord
        }
        existingRecord.state = DownloadTask(existingRecord, false)
        return existingRecord
    }

    /**
     * Sums each segment's bits: 4 for the mode plus the count field plus data. By Mode ordinal,
     * numeric packs 10 bits per 3 digits, then 7 for 2 left over or 4 for 1 (7 digits: 20 + 4 =
     * 24); alphanumeric packs 11 per pair plus 6 for an odd one; kanji uses 13 per character.
     */
    fun computeSize(version: QrVersion): Int {
        val entries = this.items as ArrayList<EncodedSegment>
        var retryCount = 0
        for (entry in entries) {
            val count = entry.count
            val mode = entry.mode
            val modeBits = mode.getCharacterCountBits(version)
            var bits = modeBits + 4

            when (mode.ordinal) {
                1 -> {
                    bits += count / 3 * 10
                    val remainder = count % 3
                    if (remainder != 1) {
                        if (remainder == 2) {
                            bits += 7
                        }
                    } else {
                        bits += 4
                    }
                }
                2 -> {
                    bits += count / 2 * 11
                    if (count % 2 == 1) {
                        bits += 6
                    }
                }
                4 -> {
                    // Byte segments add entry.bitsPerChar() times 8.
                    bits += entry.bitsPerChar() * 8
                }
                5 -> {
                    // ECI replaces the running total with modeBits + 12, so its count is not used.
                    bits = modeBits + 12
                }
                6 -> {
                    bits += count * 13
                }
            }
            retryCount += bits
        }
        return retryCount
    }

    /**
     * A record with status 2 is cancelled and a DownloadCancel is queued on the executor to finish
     * the removal; any other record, or none, is cancelled and deleted right away.
     */
    fun removeDownload(url: String, deleteFiles: Boolean) {
        val record = findRecord(url)
        if (record != null && record.retryCount == 2) {
            cancelTask(url)
            val queue = (this.owner as ExecutorHolder).getExecutor()
            val downloadCancel = DownloadCancel(this, record, url, deleteFiles)
            queue.activeList.add(downloadCancel)
            return
        }
        cancelTask(url)
        deleteRecordFiles(url, deleteFiles, record)
    }

    /**
     * Hands the context from the holder in payload to the shared DatabaseManager on every call, so
     * the database always comes from the latest context; the Guards calls check both the context
     * and the result.
     */
    fun getDatabase(): XMBrowserDatabase {
        val context = (this.payload as ContextHolder).context.get() as Context?
        Guards.checkContext(context)
        val manager = DatabaseManager.instance
        manager.context = context
        val database = manager.getDatabase()
        Guards.checkDatabase(database)
        return database
    }

    /**
     * Rewinds and runs the parser list to get the image type, like readOrientation().
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val list = this.items as List<*>
        val markableStream = (this.payload as a000Oo0000Oo0_2).a0000oo0000oo as MarkableStream
        markableStream.reset()
        return ImageHeaderUtils.getType(list, markableStream, this.owner as Decoder)
    }

    /**
     * A linear scan returning the first record with an equal url; since Kotlin == handles null, a
     * null key matches a record whose url is null.
     */
    fun findRecord(key: String?): DownloadInfo? {
        val records = this.items as ArrayList<DownloadInfo>
        for (item in records) {
            if (key == item.url) {
                return item
            }
        }
        return null
    }

    /**
     * The background step for the action kinds; its result goes into payload or the lists that
     * start2() reads.
     */
    override fun stop() {
        when (kind) {
            9 -> {
                // Builds the list with a root folder (id 0) in front, then marks as selected the
                // one folder whose id equals the activity's parentUid, which also becomes the
                // adapter's shared selected folder and sets the header text.
                val rootBookMark = this.items as ArrayList<BookMarkItem>
                val activity = this.owner as MainBookMarkEditActivity
                val rootTitle: String = activity.resources.getString(R.string.fq)
                val rootItem = BookMarkItem()
                rootItem.title = rootTitle
                rootItem.id = 0
                rootItem.uid = 11111111L
                rootItem.parentId = 0
                rootItem.position = 0
                rootItem.kind = 2
                rootBookMark.add(rootItem)
                rootBookMark.addAll(this.payload as List<BookMarkItem>)
                for (bookmark in rootBookMark) {
                    if (bookmark.id == activity.parentUid) {
                        bookmark.selected = true
                        val selectedFolder = ActivityAdapterBookMarkFolder.selectedFolder
                        if (selectedFolder != null) {
                            selectedFolder.selected = false
                        }
                        bookmark.selected = true
                        ActivityAdapterBookMarkFolder.selectedFolder = bookmark
                        (activity.mvpView as BookMarkFolderFragment).headerText.text = bookmark.title
                        continue
                    }
                    bookmark.selected = false
                }
            }
            11 -> {
                // Decodes a QR code from the bitmap at the path in owner; when no bitmap loads,
                // payload is left as it was and start2() sees no text.
                val bitmap2 = AppUtils.bitmap(this.owner as String?)
                if (bitmap2 != null) {
                    this.payload = MediaHelper.decodeQrCode(bitmap2)
                }
            }
            15 -> {
                val stringKey = this.owner as String
                val resolver = this.payload as String
                // The m3u8 flag passed on comes from the resolved MIME type; with nothing
                // resolved, the headers variant is used instead.
                val resolvedKey = MediaSniffer.resolveMediaSource(null, resolver, null)
                if (resolvedKey != null) {
                    if (resolvedKey.mimeType.contains("m3u8")) {
                        MediaHelper.fetchWithParams(stringKey, resolver, "", true)
                    } else {
                        MediaHelper.fetchWithParams(stringKey, resolver, "", false)
                    }
                } else {
                    MediaHelper.fetchWithHeaders(stringKey, resolver, "", "", "")
                }
            }
            16 -> {
                val bitmap2 = AppUtils.bitmap(this.owner as String?)
                if (bitmap2 != null) {
                    this.payload = MediaHelper.decodeQrCode(bitmap2)
                }
            }
            else -> {
                // Loads the picked image from the intent's URI; an IOException gives a null
                // bitmap, which is still passed to the decoder.
                var bitmap: Bitmap?
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(
                        (this.items as MainQrCodeActivity).contentResolver,
                        (this.owner as Intent).data
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                    bitmap = null
                }
                this.payload = MediaHelper.decodeQrCode(bitmap)
            }
        }
    }

    fun getPool(): ResourcePool {
        return (this.items as ModelBase).get() as ResourcePool
    }

    /**
     * Acts only on records with status 1 or 2 that have a task. If the task's own record still has
     * status 1, its bytes are reset, it moves to 3 and progress is posted; otherwise the task is
     * marked cancelled. In both cases the flag is set and the future is cancelled without
     * interrupting.
     */
    fun cancelTask(url: String) {
        val record = findRecord(url) ?: return
        if (record.retryCount == 2 || record.retryCount == 1) {
            val state = record.state
            if (state != null) {
                val downloadInfo = state.taskInfo
                if (downloadInfo.retryCount == 1) {
                    downloadInfo.downloadedBytes = 0L
                    downloadInfo.retryCount = 3
                    state.postProgress(null, null)
                } else {
                    state.cancelled = true
                }
                state.cancelFlag.set(true)
                state.task.cancel(false)
            }
        }
    }

    fun getScheduler(): SettingsStore {
        return (this.owner as ModelBase).get() as SettingsStore
    }

    // Reads one module, wrapping coordinates that fall outside the symbol.
    fun isDark(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean {
        var wrappedRow = row
        var wrappedColumn = column
        // A negative row wraps to the bottom and moves the column by 4 - ((numRows + 4) and 7);
        // with 10 rows, (14 and 7) is 6, so the column moves by -2. Negative columns wrap in the
        // same way.
        if (wrappedRow < 0) {
            wrappedRow += numRows
            wrappedColumn += 4 - ((numRows + 4) and 7)
        }
        if (wrappedColumn < 0) {
            wrappedColumn += numColumns
            wrappedRow += 4 - ((numColumns + 4) and 7)
        }
        if (wrappedRow >= numRows) {
            wrappedRow -= numRows
        }
        (this.owner as BitMatrix).set(wrappedColumn, wrappedRow)
        return (this.payload as BitMatrix).get(wrappedColumn, wrappedRow)
    }

    /**
     * Replaces the task for any listed record not in status 2; autoStart is passed on to the new
     * DownloadTask.
     */
    fun replaceRecordSource(url: String, autoStart: Boolean) {
        val record = findRecord(url)
        if (record != null && record.retryCount != 2) {
            record.state = DownloadTask(record, autoStart)
        }
    }

    /**
     * Kind 1 closes the input, the output and the socket in that order, and any exception is
     * ignored.
     */
    @Throws(Throwable::class)
    fun finalize() {
        when (kind) {
            1 -> {
                try {
                    (this.owner as InputStream?)?.close()
                    (this.items as OutputStream?)?.close()
                    (this.payload as Socket).close()
                } catch (_: Exception) {
                }
            }
            else -> {
                // Object.finalize() releases nothing.
            }
        }
    }

    override fun getSource(): Source {
        return this.owner as RealBufferedSource
    }

    // Packs the eight modules of one codeword into a byte, most significant bit first.
    fun packBits(row: Int, column: Int, numRows: Int, numColumns: Int): Int {
        // Reads the two modules two rows up, the three one row up and the three on this row, left
        // to right. If only (row, column) is dark the result is 1; if only (row - 2, column - 2)
        // is dark it is 128.
        var result = ((if (isDark(row - 2, column - 2, numRows, numColumns)) 1 else 0) shl 1) or
                (if (isDark(row - 2, column - 1, numRows, numColumns)) 1 else 0)
        result = (result shl 1) or (if (isDark(row - 1, column - 2, numRows, numColumns)) 1 else 0)
        result = (result shl 1) or (if (isDark(row - 1, column - 1, numRows, numColumns)) 1 else 0)
        result = (result shl 1) or (if (isDark(row - 1, column, numRows, numColumns)) 1 else 0)
        result = (result shl 1) or (if (isDark(row, column - 2, numRows, numColumns)) 1 else 0)
        result = (result shl 1) or (if (isDark(row, column - 1, numRows, numColumns)) 1 else 0)
        return (result shl 1) or (if (isDark(row, column, numRows, numColumns)) 1 else 0)
    }

    /**
     * Does nothing for a null record. Otherwise it unlists the first record with this url and
     * clears its callback, deletes files when asked, and then deletes the database row whose id is
     * kept in priority.
     */
    fun deleteRecordFiles(url: String, deleteFiles: Boolean, record: DownloadInfo?) {
        if (record == null) {
            return
        }
        val iterator = (this.items as ArrayList<DownloadInfo>).listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (url == item.url) {
                item.callback = null
                iterator.remove()
                break
            }
        }
        if (record.isM3u8) {
            if (deleteFiles) {
                // The deletes run while the log message is being built, since Kotlin evaluates the
                // argument before the call, so the folder and then the file are removed whenever
                // deleteFiles is true.
                a000OOo000OOo_2.logVerbose(
                    "delelte m3u8===" + deletePath(record.folder) + deletePath(record.filePath)
                )
            }
        } else {
            val fileName2 = record.filePath
            if (fileName2 != null && deleteFiles) {
                deletePath(fileName2)
            }
        }
        val priority = record.priority
        performBlocking(
            DatabaseProvider.INSTANCE.getDatabase().getDownloadDao().arg as RoomDatabase,
            false,
            true,
            androidx.room.support.DatabaseOperation(priority, 7)
        )
    }

    /**
     * Kind 2 prints its segments joined by commas; all other kinds use the default toString().
     */
    override fun toString(): String {
        if (kind == 2) {
            val builder = StringBuilder()
            val entries = this.items as ArrayList<EncodedSegment>
            var previous: EncodedSegment? = null
            for (item in entries) {
                if (previous != null) {
                    builder.append(",")
                }
                builder.append(item.toString())
                previous = item
            }
            return builder.toString()
        }
        return super.toString()
    }

    companion object {
        @JvmField
        @Volatile
        var sInstance: BrowserTask? = null

        @JvmField
        var appContext: Application? = null

        /**
         * Double-checked locking on the volatile field makes exactly one kind 0 instance, whose
         * items starts as an empty DownloadInfo list.
         */
        @JvmStatic
        fun getInstance(): BrowserTask {
            if (sInstance == null) {
                synchronized(BrowserTask::class.java) {
                    if (sInstance == null) {
                        val httpClient = BrowserTask(0)
                        httpClient.items = ArrayList<DownloadInfo>()
                        sInstance = httpClient
                    }
                }
            }
            return sInstance!!
        }

        @JvmStatic
        fun addDownloadRecord(sourceUrl: String?, fileName: String?, path: String) {
            val item = DownloadInfo()
            item.retryCount = 4
            item.fileName = fileName
            // The list shows the title (folder).
            item.folder = fileName
            item.filePath = path
            item.sourceUrl = sourceUrl
            item.url = path
            item.isM3u8 = false
            item.totalBytes = File(path).length()
            val dao = DatabaseProvider.INSTANCE.getDatabase().getDownloadDao()
            item.priority = (performBlocking(
                dao.arg as RoomDatabase, false, true, DownloadDbCall(dao, item, 1)
            ) as Long).toInt()
            (getInstance().items as ArrayList<DownloadInfo>).add(item)
        }

        // Runs the task's stop() in the background and then its start2() on the main thread.
        @JvmStatic
        fun execute(task: ActionHandler) {
            BaseHost.toObservable(task)
        }

        @JvmStatic
        fun deletePath(path: String?): Boolean {
            if (TextUtils.isEmpty(path)) {
                return true
            }
            val file = File(path!!)
            if (!file.exists()) {
                return true
            }
            a000OOo000OOo_2.logVerbose("delete path===$path")
            if (file.isFile) {
                val statusFile = File(a00000o00000o_2.a0O0OO0O0OO(path, ".status"))
                if (statusFile.exists()) {
                    statusFile.delete()
                }
                return file.delete()
            }
            return a000OOo000OOo_2.deleteDirectory(path)
        }
    }
}
