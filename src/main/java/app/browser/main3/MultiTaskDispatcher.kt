/*
 * Packs many unrelated callback implementations into one class: each instance carries an integer
 * kind and a target object. Most methods cast target to the type they need, and methods shared by
 * several roles branch on kind. Callers must build an instance whose kind and target match the
 * interface role they hand it to, and the one-argument constructor supplies a default target for
 * some kinds. Besides UI callbacks, the class holds a connection-plan retry loop, digest and
 * URL-query helpers, barcode geometry helpers on a BitMatrix, and a Reed-Solomon decoder. A lazily
 * created shared instance of kind 0 wraps an ActionSubject, and handleEvent and launchRequest
 * build on it.
 */
package app.browser.main3

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Rect
import androidx.room.RoomDatabase
import androidx.room.support.DatabaseOperation as a0000Oo0000Oo_2
import androidx.room.util.performBlocking
import com.bumptech.glide.a000O0o000O0o
import com.bumptech.glide.load.data.a0000o0000o_2
import com.bumptech.glide.load.data.a00Ooo00Ooo_2
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout.PrivateBackPressedListener as a000o000o_2
import com.xm.plugin_browser.base.base.BaseMainActivity
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import app.action.FinishAction
import app.barcode.ChecksumException
import app.barcode.NotFoundException
import app.bounds.BoundsCallback
import app.browser.util.EventBus
import app.browser.main3.ActionHandler
import app.bus.ActionSubject
import app.connection.CallbackHost
import app.connection.ConnectionFinder
import app.connection.IdleConnectionPool
import app.connection.PooledConnection
import app.cookie.CookieStore
import app.cookie.RequestUrl
import app.decode.DownloadDatabaseProvider
import app.detector.AlignmentFinder
import app.detector.AlignmentPattern
import app.detector.Point
import app.dialog.ui.OverlayView
import app.digest.DigestUpdater
import app.browser.main.BrowserTask
import app.download.serial.DownloadInfo2
import app.emitter.EventEmitter
import app.errorcorrection.GenericGF
import app.errorcorrection.GenericGFPoly
import app.errorcorrection.ReedSolomonException
import app.event.RefreshEvent
import app.failure.FailureConsumer
import app.adblock.filter.AdBlockFilterFragment
import model.FilterRule
import app.listener.ConfirmListener
import app.loader.AssetFetcherFactory as AssetFetcherBuilder
import app.loader.AssetFetcherKey
import app.loader.AssetResourceLoader
import app.loader.LoaderFactory
import app.loader.ResourceLoader
import cache.SizedCache
import app.mapper.TypedMapper
import app.mapping.ValueMapper
import app.markup.ClickableSpanHolder
import app.markup.MarkupNode
import app.markup.TagSpan
import app.matrix.BitMatrix
import disposables.CompositeDisposable
import app.module.ContextModule
import app.stream.LambdaObserver
import app.operator.OperatorStream
import app.player.overlay.PlaybackTipRunnable
import app.release.ReleaseListener
import app.stop.StopCallback
import app.stream.EventStream
import app.subscription.Subscription
import app.task.BackgroundTaskRunner
import app.text.Transform
import app.text.UrlEncoder
import database.DbQueryRunner
import app.util.AppUtils
import app.view.EventConsumer
import app.browser2.BrowserHistoryFragment

/**
 * Implements every listed interface at once, but an instance is usable only for the methods whose
 * target cast matches what it was built with; calling any other method fails with
 * ClassCastException.
 */
class MultiTaskDispatcher : ConfirmListener, BoundsCallback, AssetFetcherBuilder, LoaderFactory, ConnectionFinder,
    DigestUpdater, a000o000o_2, DataCallback, ValueMapper, ReleaseListener, TaskCallback, ResultSink, StopCallback,
    DialogLifecycleCallback<BaseDialog>, CookieStore, ActionHandler {
    // Selects which behaviour the shared callbacks run
    @JvmField
    val kind: Int
    /**
     * Object that each method casts to its own expected type; it is null for kind 26 built by the
     * one-argument constructor.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Derives a default target from the kind: 2 gets an idle connection pool on the shared
     * background runner, 3 a nested kind-1 dispatcher around the codeword field (the shape
     * decodeReedSolomon expects), 6 an empty deque, 8 an 8-byte buffer for updateDigest, 11 a
     * cache sized 500, 26 null, and every other kind a fresh ActionSubject.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            2 -> IdleConnectionPool(BackgroundTaskRunner.shared)
            3 -> MultiTaskDispatcher(1, GenericGF.CODEWORD_FIELD)
            6 -> ArrayDeque<Any?>()
            8 -> ByteBuffer.allocate(8)
            11 -> SizedCache(500L)
            26 -> null
            else -> ActionSubject()
        }
    }

    private fun resetState() {}

    private fun clearCache() {}

    private fun flushBuffers() {}

    private fun releaseViews() {}

    private fun detachHost() {}

    private fun clearPending() {}

    /**
     * Routes a delivered value by kind: 22 reapplies the mode setting and theme and ignores t, 25
     * submits t as filter rules to the filter fragment's adapter, 27 asks the whitelist screen to
     * reload, 28 loads the subscription fragment only when t is true, and any other kind passes t
     * as a list to the history fragment's setItems with false.
     */
    override fun deliver(t: Any?) {
        when (kind) {
            22 -> {
                val activity = target as BaseMainActivity<*, *>
                activity.applyModeSetting()
                activity.refreshTheme()
            }
            25 -> {
                @Suppress("UNCHECKED_CAST")
                val list = t as List<FilterRule>
                ((target as MainAdBlockFilterActivity).mvpView as AdBlockFilterFragment).adapter.submitList(
                    list
                )
            }
            27 -> (target as MainAdBlockWhitelistActivity).requestWhitelist()
            28 -> {
                // t must be a non-null Boolean; null or any other type makes the cast throw.
                if (t as Boolean) {
                    (target as MainAdBlockSubscriptionActivity).loadFragment()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = t as List<Any?>
                ((target as MainBrowserHistoryActivity).mvpView as BrowserHistoryFragment).setItems(list, false)
            }
        }
    }

    /**
     * Tries connection plans from the host until one succeeds, the call is canceled, or no attempt
     * remains. A plan that is not ready tries TCP, then TLS if TCP gave neither a follow-up plan
     * nor a failure. A failure is thrown into the catch, a follow-up plan is pushed to the front
     * of the host's deferred plans, and success returns the pooled connection.
     */
    override fun find(): PooledConnection {
        // The first failure is the one reported; later ones are attached to it as suppressed, so
        // two failed plans surface as the first exception carrying the second.
        var firstException: IOException? = null
        while (!(target as CallbackHost).call.canceled) {
            try {
                val plan = (target as CallbackHost).plan()
                // A ready plan skips both connect steps and goes straight to handleSuccess.
                if (!plan.isReady) {
                    var outcome = plan.connectTcp()
                    if (outcome.nextPlan == null && outcome.failure == null) {
                        outcome = plan.connectTls()
                    }
                    val nextPlan = outcome.nextPlan
                    val failure = outcome.failure
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        (target as CallbackHost).deferredPlans.addFirst(nextPlan)
                        // continue returns to the cancellation check before asking the host for
                        // another plan.
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                // When hasNext(null) reports no further attempt, the accumulated exception ends
                // the search; otherwise the loop retries.
                if (!(target as CallbackHost).hasNext(null)) {
                    throw firstException
                }
            }
        }
        // Reached only through cancellation, even before the first attempt; any failures collected
        // earlier are dropped in that case.
        throw IOException("Canceled")
    }

    /**
     * Kind 13 dismisses its bottom dialog only if it is showing; every other kind dismisses its
     * pop menu unconditionally. Both branches always return true.
     */
    override fun onBackPressed(): Boolean {
        when (kind) {
            13 -> {
                val dialog: BottomDialog = target as BottomDialog
                if (dialog.isShow()) {
                    dialog.dismiss()
                }
                return true
            }
            else -> {
                val popMenu = target as PopMenu
                popMenu.dismiss()
                return true
            }
        }
    }

    /**
     * Returns the list stored under the URL's host in the subscription's map, inserting a new
     * empty list on the first request for that host, so later calls share that object while the
     * entry is unchanged. The method locks this dispatcher, and the map access also locks the
     * subscription, so dispatchers sharing one subscription still serialize map updates.
     */
    @Synchronized
    override fun getOrCreateList(key: RequestUrl): List<Any?> {
        val source = target as Subscription
        val list = synchronized(source) {
            @Suppress("UNCHECKED_CAST")
            val map = source.target as HashMap<Any?, MutableList<Any?>>
            var value = map.get(key.host)
            if (value == null) {
                value = ArrayList()
                map.put(key.host, value)
            }
            value
        }
        return list
    }

    /**
     * Feeds the key bytes, then the Long as 8 big-endian bytes (the ByteBuffer default order)
     * written into the shared 8-byte buffer of kind 8. Resetting the position under the buffer's
     * lock lets it be reused; without it, a second putLong would overflow the capacity. For
     * example, 1L adds seven zero bytes and then 01.
     */
    override fun updateDigest(bs: ByteArray, o: Any?, digest: MessageDigest) {
        val l = o as Long
        digest.update(bs)
        synchronized(target as ByteBuffer) {
            (target as ByteBuffer).position(0)
            digest.update((target as ByteBuffer).putLong(l).array())
        }
    }

    // No-op for every kind
    override fun release() {}

    /**
     * Ignores the first argument and maps only the second through the target Transform.
     */
    override fun apply2(o: Any?, k: Any?): Any? {
        return (target as Transform).apply(k)
    }

    /**
     * Holds the same dispatcher lock as getOrCreateList, so a save and a lookup on one dispatcher
     * never interleave.
     */
    @Synchronized
    override fun saveList(key: RequestUrl, list: List<Any?>) {
        (target as Subscription).store(key, list)
    }

    /**
     * Only kind 16 acts: it opens the privacy page in a new URL window and then finishes the about
     * screen; other kinds ignore the confirmation.
     */
    override fun onConfirm() {
        when (kind) {
            16 -> {
                MultiWindowManager.addUrlWindow("http://browser.example/privacy.html")
                (target as MainSettingAboutActivity).finish()
            }
            else -> {
            }
        }
    }

    /**
     * The key is ignored; every request gets a loader over the target AssetManager with this
     * dispatcher passed along, which also implements buildFetcher.
     */
    override fun openAsset(a: AssetFetcherKey): AssetResourceLoader {
        return AssetResourceLoader(target as AssetManager, this)
    }

    /**
     * Copies the bounds into the overlay and lays it out; while the overlay is hidden and
     * offsetBeyond is nonzero, that offset becomes the view's y.
     */
    override fun applyBounds(rect: Rect) {
        val view = target as OverlayView
        view.rect.set(rect)
        view.layout()
        if (!view.visible && view.offsetBeyond() != 0.0f) {
            view.view.y = view.offsetBeyond()
        }
    }

    /**
     * Adds one space after a ClickableSpanHolder whose tag flags have the 4 bit set, only when the
     * next node is a TagSpan or a holder without that bit, and only when TagSpan.isEmptyEnd is
     * false for the builder. Other node types and i are ignored.
     */
    override fun appendSpace(o0: MarkupNode, i: Int) {
        val builder = target as StringBuilder
        if (o0 is ClickableSpanHolder) {
            val next = o0.next
            if ((o0.tag.flags and 4) == 0) {
                return
            }
            if (next !is TagSpan) {
                if (next !is ClickableSpanHolder) {
                    return
                }
                if ((next.tag.flags and 4) != 0) {
                    return
                }
            }
            if (!TagSpan.isEmptyEnd(builder)) {
                builder.append(' ')
            }
        }
    }

    /**
     * Uses neither kind nor target; the fetcher depends only on the manager and path passed in,
     * plus the fixed 1.
     */
    override fun buildFetcher(manager: AssetManager, s: String): a0000o0000o_2 {
        return a00Ooo00Ooo_2(manager, s, 1)
    }

    /**
     * Writes the entries as key=value pairs, both sides passed through UrlEncoder.encode, with the
     * target's separator only between pairs. An empty iterator leaves the builder unchanged, and
     * with separator '&' the entries a→1 and b→2 give a=1&b=2 if encode leaves them as they are.
     */
    @Throws(IOException::class)
    fun appendQuery(builder: StringBuilder, iterator: Iterator<Map.Entry<*, *>>) {
        val helper = target as UrlEncoder
        if (iterator.hasNext()) {
            val entry = iterator.next()
            builder.append(UrlEncoder.encode(entry.key))
            builder.append("=")
            builder.append(UrlEncoder.encode(entry.value))
            while (iterator.hasNext()) {
                builder.append(helper.separator)
                val entry2 = iterator.next()
                builder.append(UrlEncoder.encode(entry2.key))
                builder.append("=")
                builder.append(UrlEncoder.encode(entry2.value))
            }
        }
    }

    /**
     * Corrects one block inside bs starting at offset i, spanning i1 + i2 bytes. When i3 is 0,
     * every byte is used; when it is 1 or 2, only the even or odd indexes are used and both counts
     * are halved. For example, i1=10, i2=6 and i3=2 gather indexes 1, 3 … 15 into 8 entries and
     * decode them with 3 check symbols. Returns the corrected-error count.
     */
    @Throws(ChecksumException::class)
    fun decodeReedSolomon(bs: ByteArray, i: Int, i1: Int, i2: Int, i3: Int): Int {
        val i4 = i1 + i2
        val divisor = if (i3 == 0) 1 else 2
        val result = IntArray(i4 / divisor)
        for (i7 in 0..<i4) {
            if (i3 == 0 || i7 % 2 == i3 - 1) {
                result[i7 / divisor] = bs[i7 + i].toInt() and 0xff
            }
        }
        // The nested dispatcher built for kind 3 supplies the field, and a decoding failure
        // reaches callers as a ChecksumException.
        val decodeErrors = try {
            (target as MultiTaskDispatcher).decodeErrors(result, i2 / divisor)
        } catch (e: ReedSolomonException) {
            throw ChecksumException.getInstance()
        }
        // Only the first i1 positions are copied back, so the trailing i2 bytes in bs keep their
        // received values.
        for (i6 in 0..<i1) {
            if (i3 == 0 || i6 % 2 == i3 - 1) {
                bs[i6 + i] = result[i6 / divisor].toByte()
            }
        }
        return decodeErrors
    }

    /**
     * Searches a region around (i, i2) whose half-size is f2 times the module size f, clipped to
     * the matrix. A region narrower or shorter than 3f fails with NotFoundException. For example,
     * f=4, f2=5 and i=100 give x from 80 to 120 and width 40, which is above the minimum of 12.
     */
    @Throws(NotFoundException::class)
    fun detectAlignment(f: Float, f2: Float, i: Int, i2: Int): AlignmentPattern {
        val i3 = (f2 * f).toInt()
        val max = Math.max(0, i - i3)
        val matrix = target as BitMatrix
        val i4 = Math.min(matrix.width - 1, i + i3) - max
        val f3 = 3.0f * f
        if (i4 < f3) {
            throw NotFoundException.getInstance()
        }
        val max2 = Math.max(0, i2 - i3)
        val i5 = Math.min(matrix.height - 1, i2 + i3) - max2
        if (i5 < f3) {
            throw NotFoundException.getInstance()
        }
        val alignmentFinder = AlignmentFinder(target as BitMatrix, max, max2, i4, i5, f)
        val startX = alignmentFinder.startX
        val startY = alignmentFinder.startY
        val i6 = startX + alignmentFinder.width
        val size = alignmentFinder.height
        val i7 = size / 2 + startY
        val iArr = IntArray(3)
        // Rows are tried outward from the middle at offsets 0, -1, +1, -2, +2 around i7, so rows
        // near the estimate come first.
        for (i8 in 0..<size) {
            val i9 = (if ((i8 and 1) == 0) (i8 + 1) / 2 else -((i8 + 1) / 2)) + i7
            iArr[0] = 0
            iArr[1] = 0
            iArr[2] = 0
            var i10 = startX
            // Skips unset pixels so each row's run counting starts on a set pixel.
            while (i10 < i6 && !matrix.get(i10, i9)) {
                i10++
            }
            // phase selects which of the three iArr slots is growing; a set pixel arriving in
            // phase 2 closes a three-run window, which is checked and, if confirm finds a centre,
            // returned.
            var phase = 0
            while (i10 < i6) {
                if (matrix.get(i10, i9)) {
                    if (phase == 1) {
                        iArr[1]++
                    } else if (phase == 2) {
                        if (alignmentFinder.check(iArr)) {
                            val confirmed = alignmentFinder.confirm(i9, i10, iArr)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        // Slides the window: the last run becomes the first, and the current set
                        // pixel starts the middle run at 1.
                        iArr[0] = iArr[2]
                        iArr[1] = 1
                        iArr[2] = 0
                        phase = 1
                    } else {
                        phase++
                        iArr[phase]++
                    }
                } else {
                    if (phase == 1) {
                        phase++
                    }
                    iArr[phase]++
                }
                i10++
            }
            // A pattern still open at the region's right edge gets one last check, at column i6.
            if (alignmentFinder.check(iArr)) {
                val confirmed2 = alignmentFinder.confirm(i9, i6, iArr)
                if (confirmed2 != null) {
                    return confirmed2
                }
            }
        }
        // If no row confirmed a pattern, the first entry of the finder's centers is returned; an
        // empty list means NotFoundException.
        val centers = alignmentFinder.centers
        if (centers.isEmpty()) {
            throw NotFoundException.getInstance()
        }
        return centers[0] as AlignmentPattern
    }

    /**
     * Measures from (i, i1) toward (i2, i3), then from (i, i1) along the mirrored vector, and
     * returns both lengths added minus 1. f and f2 shrink the mirrored vector where it would leave
     * the matrix: from x=10 toward x=40, the mirror would reach -20, so f = 10/30 and its end is
     * clamped to x=0.
     */
    fun sizeScore(i: Int, i1: Int, i2: Int, i3: Int): Float {
        val matrix = target as BitMatrix
        val measureTransitions = measureTransitions(i, i1, i2, i3)
        var i4 = i - (i2 - i)
        var i5 = 0
        val f: Float
        if (i4 < 0) {
            f = i.toFloat() / (i - i4)
            i4 = 0
        } else {
            val width = matrix.width
            if (i4 >= width) {
                f = (width - 1 - i).toFloat() / (i4 - i)
                i4 = width - 1
            } else {
                f = 1.0f
            }
        }
        val f1 = i1.toFloat()
        val i6 = (f1 - (i3 - i1) * f).toInt()
        val f2: Float
        if (i6 < 0) {
            f2 = f1 / (i1 - i6)
        } else {
            val height = matrix.height
            if (i6 >= height) {
                f2 = (height - 1 - i1).toFloat() / (i6 - i1)
                i5 = height - 1
            } else {
                i5 = i6
                f2 = 1.0f
            }
        }
        // The x end is also scaled by f2, so when only the y side hits an edge, the mirrored end
        // moves back proportionally along the line.
        return measureTransitions(i, i1, ((i4 - i) * f2 + i).toInt(), i5) + measureTransitions - 1.0f
    }

    /**
     * A TagSpan is written out through ClickableSpanHolder.appendTo. A ClickableSpanHolder adds
     * one space when the builder is non-empty, isEmptyEnd is false, and the tag has the 4 flag bit
     * or is a br tag. Other node types and i are ignored.
     */
    override fun appendSpaceBetween(o0: MarkupNode, i: Int) {
        val builder = target as StringBuilder
        if (o0 is TagSpan) {
            ClickableSpanHolder.appendTo(builder, o0)
            return
        }
        if (o0 is ClickableSpanHolder) {
            if (builder.length > 0
                && ((o0.tag.flags and 4) != 0 || o0.hasTag("br"))
                && !TagSpan.isEmptyEnd(builder)
            ) {
                builder.append(' ')
            }
        }
    }

    /**
     * Exposes the target as the connection host, the same cast find relies on.
     */
    override fun getHost(): CallbackHost {
        return target as CallbackHost
    }

    /**
     * Dismissing the dialog finishes the OverlayPlayerActionHostActivity held by the playback
     * runnable's host.
     */
    override fun onDismiss(dialog: BaseDialog) {
        ((target as PlaybackTipRunnable).host.target as OverlayPlayerActionHostActivity).finish()
    }

    /**
     * Main-thread step after stop() when run as FragmentPresenter.toObservable's ActionHandler
     * (kind 16, the about screen's privacy row): onConfirm opens the page.
     */
    override fun start2() = onConfirm()

    /**
     * Kind 16 posts a RefreshEvent through the shared instance's bus. Every other kind treats
     * target as a BrowserTask: it appends a blocking database read to the task's items and resets
     * qualifying records, writing each reset back and replacing its record source.
     */
    override fun stop() {
        when (kind) {
            16 -> {
                companion.handleEvent(RefreshEvent())
                return
            }
            else -> {
                val presenter = target as BrowserTask
                @Suppress("UNCHECKED_CAST")
                val result = presenter.items as ArrayList<Any?>
                @Suppress("UNCHECKED_CAST")
                result.addAll(
                    performBlocking(
                        DownloadDatabaseProvider.INSTANCE.getDatabase() as RoomDatabase,
                        true,
                        false,
                        DbQueryRunner(7)
                    ) as List<Any?>
                )
                // Covers every entry in items, including those present before the addAll, not only
                // the newly read records.
                if (result.size > 0) {
                    val size = result.size
                    var i = 0
                    while (i < size) {
                        val info = result[i] as DownloadInfo2
                        // i advances before the retryCount test, so continue moves on to the next
                        // record.
                        i++
                        if (info.retryCount != 2 && info.retryCount != 1 && info.retryCount != 3) {
                            continue
                        }
                        // Records at 1, 2 or 3 all end at 3 with zero downloaded bytes; for
                        // example, a record at 2 with 5000 bytes leaves at 3 with 0.
                        info.retryCount = 3
                        info.downloadedBytes = 0L
                        val id = info.priority
                        performBlocking(
                            DownloadDatabaseProvider.INSTANCE.getDatabase() as RoomDatabase,
                            false,
                            true,
                            a0000Oo0000Oo_2(id, 8)
                        )
                        presenter.replaceRecordSource(info.url, false)
                    }
                }
                return
            }
        }
    }

    /**
     * Runs sizeScore in both directions and averages the results, dividing by 7 per measurement
     * (14 for the pair). If one direction is NaN, only the other is used; if both are NaN, the
     * result is NaN.
     */
    fun scoreRatio(a: Point, b: Point): Float {
        val i = a.x.toInt()
        val i1 = a.y.toInt()
        val i2 = b.x.toInt()
        val i3 = b.y.toInt()
        val sizeScore = sizeScore(i, i1, i2, i3)
        val sizeScore2 = sizeScore(b.x.toInt(), i3, a.x.toInt(), i1)
        return if (java.lang.Float.isNaN(sizeScore)) {
            sizeScore2 / 7.0f
        } else if (java.lang.Float.isNaN(sizeScore2)) {
            sizeScore / 7.0f
        } else {
            (sizeScore + sizeScore2) / 14.0f
        }
    }

    // Reed-Solomon correction of the codewords in place; returns the number of corrected errors
    @Throws(ReedSolomonException::class)
    fun decodeErrors(ints: IntArray, i: Int): Int {
        // received drops leading zeros for the syndrome step, while corrections go into the
        // caller's ints at positions counted from its full length.
        var received = ints
        val field = target as GenericGF
        if (ints.size == 0) {
            throw IllegalArgumentException()
        }
        val length = ints.size
        // Leading zero coefficients are dropped before the syndromes are evaluated
        if (length > 1 && ints[0] == 0) {
            var start = 1
            while (start < length && ints[start] == 0) {
                start++
            }
            if (start == length) {
                received = intArrayOf(0)
            } else {
                received = IntArray(length - start)
                System.arraycopy(ints, start, received, 0, length - start)
            }
        }
        val syndrome = IntArray(i)
        var noError = true
        for (i2 in 0..<i) {
            val a0 = field.expTable[field.generatorBase + i2]
            var eval: Int
            // Evaluates received at alpha^(generatorBase+i2) by Horner's rule, with shortcuts: 0
            // yields the constant (last) coefficient, and 1 yields the xor of all coefficients.
            if (a0 == 0) {
                eval = received[received.size - 1]
            } else if (a0 == 1) {
                eval = 0
                for (element in received) {
                    eval = eval xor element
                }
            } else {
                eval = received[0]
                var i4 = 1
                while (i4 < received.size) {
                    eval = field.multiply(a0, eval) xor received[i4]
                    i4++
                }
            }
            // Syndrome 0 lands in the last slot, so the array is ordered highest degree first, as
            // GenericGFPoly coefficients are.
            syndrome[i - 1 - i2] = eval
            if (eval != 0) {
                noError = false
            }
        }
        // All-zero syndromes mean there is nothing to correct, so ints is left unchanged and 0 is
        // returned.
        if (noError) {
            return 0
        }
        var remainder = GenericGFPoly(field, syndrome)
        // Runs the extended Euclidean algorithm on x^i and the syndrome polynomial until the
        // remainder's degree drops below i/2; t accumulates the coefficient that becomes the error
        // locator.
        var r = field.buildMonomial(i, 1)
        val zero = field.zero
        // Ensures the higher-degree polynomial is the one divided first.
        if (r.degree() >= remainder.degree()) {
            val b = r
            r = remainder
            remainder = b
        }
        var t = field.one
        var tLast = zero
        while (r.degree() * 2 >= i) {
            if (r.isZero()) {
                throw ReedSolomonException("r_{i-1} was zero")
            }
            val dltInverse = field.inverse(r.getCoefficient(r.degree()))
            var q = zero
            // Long division of remainder by r, collecting the quotient in q.
            while (remainder.degree() >= r.degree() && !remainder.isZero()) {
                val degreeDiff = remainder.degree() - r.degree()
                val scale = field.multiply(remainder.getCoefficient(remainder.degree()), dltInverse)
                q = q.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                remainder = remainder.addOrSubtract(r.multiplyByMonomial(degreeDiff, scale))
            }
            // newT = q·t + tLast; addOrSubtract covers both signs because the field has
            // characteristic two.
            val newT = q.multiply(t).addOrSubtract(tLast)
            if (remainder.degree() >= r.degree()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial? r: $remainder, rLast: $r")
            }
            val b = remainder
            remainder = r
            r = b
            tLast = t
            t = newT
        }
        // Normalizes so the locator's constant term is 1; a zero constant cannot be normalized and
        // is reported as a decoding failure.
        val sigmaTildeAtZero = t.getCoefficient(0)
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException("sigmaTilde(0) was zero")
        }
        val inverse = field.inverse(sigmaTildeAtZero)
        val sigma = arrayOf(t.multiplyScalar(inverse), r.multiplyScalar(inverse))
        val errorLocator = sigma[0]
        val errorEvaluator = sigma[1]
        val numErrors = errorLocator.degree()
        val errorLocations: IntArray
        // A degree-1 locator's location is read directly from its x coefficient; otherwise every
        // nonzero field element is tested as a root, and each root's inverse is a location. Fewer
        // roots than the degree is reported as a failure.
        if (numErrors == 1) {
            errorLocations = intArrayOf(errorLocator.getCoefficient(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var i4 = 1
            while (i4 < field.size && found < numErrors) {
                if (errorLocator.evaluateAt(i4) == 0) {
                    errorLocations[found] = field.inverse(i4)
                    found++
                }
                i4++
            }
            if (found != numErrors) {
                throw ReedSolomonException("Error locator degree does not match number of roots")
            }
        }
        val count = errorLocations.size
        val errorMagnitudes = IntArray(count)
        // Forney's formula gives each magnitude as the evaluator at the inverse location divided
        // by the product of (1 + X_j/X_i) terms. Flipping the low bit of term computes 1 + term,
        // and a nonzero generatorBase adds one more factor of xiInverse.
        for (i3 in 0..<count) {
            val xiInverse = field.inverse(errorLocations[i3])
            var denominator = 1
            for (i5 in 0..<count) {
                if (i3 != i5) {
                    val term = field.multiply(errorLocations[i5], xiInverse)
                    denominator = field.multiply(
                        denominator,
                        if ((term and 1) == 0) term or 1 else term and 1.inv()
                    )
                }
            }
            errorMagnitudes[i3] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator))
            if (field.generatorBase != 0) {
                errorMagnitudes[i3] = field.multiply(errorMagnitudes[i3], xiInverse)
            }
        }
        for (i7 in errorLocations.indices) {
            val location = errorLocations[i7]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // The log of a location is its distance from the end of the array; for example,
            // alpha^2 in a 26-codeword block is index 23. A negative position falls outside the
            // block.
            val position = ints.size - 1 - field.logTable[location]
            if (position < 0) {
                throw ReedSolomonException("Bad error location")
            }
            ints[position] = ints[position] xor errorMagnitudes[i7]
        }
        return errorLocations.size
    }

    /**
     * Emits o through a new EventEmitter on the target ActionSubject; stop calls this on the
     * shared instance, whose default target is one.
     */
    fun handleEvent(o: Any?) {
        EventEmitter(target as ActionSubject).emit(o)
    }

    /**
     * Walks a Bresenham line from (i, i1) to (i2, i3), swapping axes when it is steeper than 45
     * degrees so x is the major step. The state advances on an unset pixel in state 0 and a set
     * pixel in state 1; an unset pixel in state 2 returns the helper's value for the current and
     * start points.
     */
    fun measureTransitions(i: Int, i1: Int, i2: Int, i3: Int): Float {
        val zAbs = Math.abs(i3 - i1) > Math.abs(i2 - i)
        val fromX: Int
        var fromY = i
        val toX: Int
        var toY = i2
        if (zAbs) {
            fromX = i1
            toX = i3
        } else {
            fromX = i
            fromY = i1
            toX = i2
            toY = i3
        }
        val iAbs = Math.abs(toX - fromX)
        val iAbs2 = Math.abs(toY - fromY)
        // The error term starts at minus half the major span and gains the minor span each step,
        // stepping the minor axis when it turns positive.
        var i8 = -iAbs / 2
        var i10 = -1
        val i9 = if (fromX < toX) 1 else -1
        if (fromY < toY) {
            i10 = 1
        }
        val addFlag = toX + i9
        var y = fromY
        var currentState = 0
        var x = fromX
        while (x != addFlag) {
            val realX = if (zAbs) y else x
            val realY = if (zAbs) x else y
            // realX and realY undo the axis swap before reading the matrix, while x and y stay in
            // swapped coordinates for the helper.
            if ((currentState == 1) == (target as BitMatrix).get(realX, realY)) {
                if (currentState == 2) {
                    return a000O0o000O0o.a00o0000o00(x, y, fromX, fromY)
                }
                currentState++
            }
            i8 += iAbs2
            if (i8 > 0) {
                // Stops early once the minor axis has already reached its end.
                if (y == toY) {
                    break
                }
                y += i10
                i8 -= iAbs
            }
            x += i9
        }
        // A walk that ends in state 2 measures to one step past the end; ending in state 0 or 1
        // yields NaN, which scoreRatio handles.
        return if (currentState == 2) {
            a000O0o000O0o.a00o0000o00(addFlag, toY, fromX, fromY)
        } else Float.NaN
    }

    /**
     * Returns the context held by the ContextModule's reference, which may be null.
     */
    override fun get(): Any? {
        val context = (target as ContextModule).context.get() as Context?
        return context
    }

    companion object {
        @JvmField
        @Volatile
        var instance: MultiTaskDispatcher? = null

        /**
         * Creates the shared instance on first access, double-checked against the volatile field
         * under a class lock. It is kind 0, so its target is the ActionSubject that handleEvent
         * and launchRequest use as the bus.
         */
        @JvmStatic
        @get:Synchronized
        val companion: MultiTaskDispatcher
            get() {
                if (instance == null) {
                    synchronized(
                        MultiTaskDispatcher::class.java
                    ) {
                        if (instance == null) {
                            instance = MultiTaskDispatcher(0)
                        }
                    }
                }
                return instance!!
            }

        @JvmStatic
        fun getInstance(): MultiTaskDispatcher = companion

        /**
         * Builds a pipeline on the shared bus: an OperatorStream with a kind-2 Subscription over
         * c, then another with a TypedMapper over c, subscribed on the io scheduler. The
         * observer's three handlers each forward to callback, and the observer is passed to
         * l.dispatch only when l is non-null.
         */
        @JvmStatic
        fun launchRequest(c: Class<*>?, l: CompositeDisposable?, callback: ResultSink?) {
            val dispatcher = companion.target as ActionSubject
            val chooser = Subscription(2, c)
            val filtered = OperatorStream(dispatcher, chooser, 0)
            val mapper = TypedMapper(1, c)
            val pool: EventStream = OperatorStream(filtered, mapper, 1).subscribeOn(
                EventBus.io()
            )
            val listener = LambdaObserver(
                EventConsumer(17, callback),
                FailureConsumer(16, callback),
                FinishAction(25, callback)
            )
            pool.subscribe(listener)
            l?.dispatch(listener)
        }
    }
}
