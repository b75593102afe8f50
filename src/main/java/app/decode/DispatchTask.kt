/*
 * Acts as one callback object for several browser features, choosing the work in each interface
 * method by the integer kind set at construction and taking its inputs from the untyped target,
 * arg and data fields. The permission callbacks check a WebView media request against the Android
 * permissions the app already holds, and deliver toggles a script group and redraws its list.
 * start2 mostly does UI work such as injecting CSS, showing tips or starting a download-list task.
 * stop does database and network work such as saving bookmarks, fetching favicons and renaming
 * downloads. For kind 12 the two are linked: stop builds CSS from adblock rules into arg and
 * start2 injects it, so stop must run first.
 */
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
import app.browser.host.NavigationCallback
import app.browser.main3.ActionHandler
import app.browser.main3.ResultSink
import androidx.room.util.performBlocking
import com.kongzue.dialogx.dialogs.PopTip
import com.mingzhisoft.browser.R
import com.xm.browser.feature.download.database.DownloadDatabase
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity
import com.xm.plugin_browser.ui.fragment.page_reader_mode.MainPageReaderModeFragment
import app.util2.AppUtils
import app.browser.util.BrowserUtils
import dialogs.TipClickHandler
import app.browser.main.BrowserTask
import app.database.DatabaseManager
import adblock.database.DatabaseWriteTask
import app.browser.host.BrowserFragment
import app.mvp.base.FragmentPresenter
import app.browser.history.MultiActionTask
import app.database.statements.BrowserDatabaseQuery
import app.bookmark.model.BookmarkNode
import app.bookmark.model.BookmarkRow
import adblock.database.MultiEntityInsertAdapter
import permissions.PermissionCallback
import adblock.database.RecordUpdateAdapter
import adblock.database.AdblockDatabaseHolder
import model.GroupItem
import app.browser.history.BrowserDataHelper
import storage.TextStore
import app.download.serial.DownloadInfo2
import userscript.bridge.ScriptBridge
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
open class DispatchTask : ActionHandler, NavigationCallback, ResultSink {
    /**
     * Selects the branch taken in start2 and stop; it is fixed once set, while the three fields
     * below stay writable so a branch can pass results between calls.
     */
    @JvmField
    val kind: Int

    /**
     * Meaning depends on kind, for example a WebView, a fragment, an activity or a plain string;
     * every use is an unchecked cast, so a mismatched kind fails with a ClassCastException.
     */
    @JvmField
    var target: Any? = null

    @JvmField
    var arg: Any? = null

    @JvmField
    var data: Any? = null

    /**
     * Kind 5 matches no case in start2 and falls into the reader-mode bookmark branch of stop, so
     * the caller must fill target, arg and data before stop runs.
     */
    constructor() {
        kind = 5
    }

    /**
     * Assigns fields in the order kind, target, arg, data; the trailing boolean is not read.
     */
    constructor(kind: Int, target: Any?, arg: Any?, data: Any?, reserved: Boolean) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.data = data
    }

    /**
     * Same fields as the constructor above but takes them as arg, data, target, kind, so callers
     * must use the matching order.
     */
    constructor(arg: Any?, data: Any?, target: Any?, kind: Int) {
        this.kind = kind
        this.arg = arg
        this.data = data
        this.target = target
    }

    /**
     * Kind 0 also reaches the else branch of stop; the database and the two adapters are just
     * stored here.
     */
    constructor(database: DownloadDatabase) {
        kind = 0
        arg = database
        data = MultiEntityInsertAdapter(5)
        target = RecordUpdateAdapter(1)
    }

    /**
     * The page URL goes into data rather than arg, because arg is later overwritten with the CSS
     * that stop computes for that URL.
     */
    constructor(webView: WebView, url: String?) {
        kind = 12
        data = url
        target = webView
    }

    /**
     * The delivered value is ignored; the flag is flipped in place before the refresh so the
     * redrawn list shows the new state.
     */
    override fun deliver(value: Any?) {
        val flag = arg as GroupItem
        flag.enabled = !flag.enabled
        (target as MainScriptListActivity).refreshList()
    }

    /**
     * Grants only the media resources whose matching Android permission the app already holds.
     * Example: a request for video and audio capture with only CAMERA granted is granted for video
     * capture alone. An empty request list does nothing, neither granting nor denying.
     */
    override fun onSuccess() {
        val dx = target as BrowserFragment
        val pRequest = arg as PermissionRequest
        val pAllowList = data as ArrayList<*>
        if (!pAllowList.isEmpty()) {
            val pAllowGrantList = ArrayList<String>()
            // Any resource other than video or audio capture is silently left out of the grant.
            for (s in pAllowList) {
                val pAllow = s as String
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE == pAllow) { //请求相机权限
                    if (ContextCompat.checkSelfPermission(
                            dx.activity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        pAllowGrantList.add(pAllow)
                    }
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE == pAllow) { //申请录音权限
                    if (ContextCompat.checkSelfPermission(
                            dx.activity,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        pAllowGrantList.add(pAllow)
                    }
                }
            }
            // When no requested resource is backed by a permission, the request is denied rather
            // than left pending.
            if (pAllowGrantList.isEmpty()) { //待授权的权限为空，拒绝授权
                try {
                    pRequest.deny()
                } catch (e: Exception) {
                    e.toString()
                }
                return
            }
            // If grant throws, the request is denied as a fallback, unless the message shows the
            // request was already answered, in which case a second answer is skipped.
            try {
                pAllowGrantList.toString()
                pRequest.grant(pAllowGrantList.toTypedArray<String>())
            } catch (e: Exception) {
                e.toString()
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

    /**
     * Denies the whole request without looking at which resources were asked for.
     */
    override fun onFailure() {
        val pRequest: PermissionRequest = arg as PermissionRequest
        pRequest.deny()
    }

    override fun start2() {
        when (kind) {
            // Kind 9 needs no UI step; its bookmark write happens in stop.
            9 -> {}
            12 -> {
                // arg stays null when stop returned early (host already listed, or lookup failed),
                // so nothing is injected in that case.
                if ((arg as String?).isNullOrEmpty()) {
                    return
                }
                // Escaped so the CSS stays inside the JavaScript template literal.
                val script =
                    "(function() {var style = document.createElement('style');style.type = 'text/css';style.innerHTML = `" +
                        (arg as String).replace("\\", "\\\\").replace("`", "\\`").replace("\${", "\\\${") +
                        "`;document.head.appendChild(style);})();"
                // The backslash is escaped first so the backslashes added for backticks and ${ are
                // not doubled again; the script is posted so evaluateJavascript runs on the
                // WebView's UI thread.
                val webView = target as WebView
                webView.post { webView.evaluateJavascript(script, null) }
            }
            13 -> {
                val context = (target as ScriptBridge).activity
                // An empty string in data shows a plain toast; otherwise a tip with a button
                // handled by a TipClickHandler that keeps a reference to this object.
                if (TextUtils.isEmpty(data as String?)) {
                    AppUtils.showToast(context.getString(R.string.qz))
                } else {
                    val tip = PopTip.show(
                        context.resources.getString(R.string.r0),
                        context.resources.getString(R.string.qw)
                    )
                    tip.setButton(TipClickHandler(3, this))
                    tip.showLong()
                }
                return
            }
            // Shows a toast, then ties the MultiActionTask observable to the activity's
            // disposables so it is disposed along with the activity.
            15 -> {
                val activity = target as MainDownloadListActivity
                AppUtils.showToast(activity.resources.getString(R.string.nu))
                activity.addDisposable(FragmentPresenter.toObservable(MultiActionTask(activity)))
            }
            else -> return
        }
    }

    override fun stop() {
        when (kind) {
            // Saves the page as a bookmark row with url, icon and title read from arg, data and
            // target.
            9 -> {
                val url = arg as String?
                val icon = data as String?
                val title = target as String?
                val record = BookmarkRow()
                record.url = url
                record.iconBase64 = icon
                record.name = title
                // Parent 1 and a millisecond-timestamp rank put the row under the same parent as
                // the reader-mode branch, with later saves getting larger ranks.
                record.parentUid = 1
                record.rank = System.currentTimeMillis()
                val database = DatabaseManager.instance.getDatabase()
                performBlocking(database, false, true, DatabaseWriteTask(14, database.getSearchHistoryItemDao(), record))
                return
            }
            // Looks up adblock CSS rules for the page host and leaves the joined text in arg for
            // start2.
            12 -> {
                val url = data as String?
                val dao = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao()
                var host: String?
                try {
                    // A count above zero for the host skips CSS entirely; a failed lookup also
                    // returns, leaving arg unchanged.
                    if (dao.queryIntValue(AppUtils.getHostFromUrl(url)) > 0) {
                        return
                    }
                    host = null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // A URL that fails to parse leaves host null, so css stays empty and no query is
                // made.
                try {
                    host = URL(url).host
                } catch (e: Exception) {
                }
                var css = ""
                if (host != null) {
                    val list = performBlocking(
                        AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao().host as RoomDatabase,
                        true,
                        false,
                        BrowserDatabaseQuery(host, 10)
                    ) as List<*>?
                    if (list != null && !list.isEmpty()) {
                        // Rules are joined one per line with a final newline; for two rules "a"
                        // and "b" the result is "a\nb\n".
                        css = list.joinToString("\n") + "\n"
                    }
                }
                arg = css
                return
            }
            13 -> {
                TextStore.write(arg as String?, data as String?)
                return
            }
            // Fetches a favicon only when there is no existing node or it has no stored icon.
            14 -> {
                val site = data as BookmarkNode
                val existing = arg as BookmarkNode?
                if (existing == null || existing.iconBase64 == null) {
                    val url = site.url
                    val empty = TextUtils.isEmpty(url)
                    var icon: String? = null
                    if (!empty) {
                        val host = AppUtils.getHostFromUrl(url)
                        if (!TextUtils.isEmpty(host)) {
                            if (url.lowercase(Locale.getDefault()).startsWith("https://")) {
                                val bitmap = BrowserUtils.loadBitmap("https://$host/favicon.ico")
                                if (bitmap != null) {
                                    icon = AppUtils.bitmapToString(bitmap)
                                }
                            } else {
                                val bitmap = BrowserUtils.loadBitmap("http://$host/favicon.ico")
                                if (bitmap != null) {
                                    icon = AppUtils.bitmapToString(bitmap)
                                }
                            }
                        }
                    }
                    // Nothing is written when no bitmap could be loaded, so a later call will try
                    // the fetch again.
                    if (icon != null) {
                        val dao = target as BrowserDataHelper
                        val siteUrl = site.url
                        performBlocking(
                            dao.first as XMBrowserDatabase_Impl,
                            false,
                            true,
                            ScriptDbAction(icon, siteUrl, 17)
                        )
                    }
                }
                return
            }
            15 -> {
                val key = arg as String?
                val title = data as String?
                val database = DownloadDatabaseProvider.INSTANCE.getDatabase().getDownloadDao().arg as RoomDatabase
                // Writes the new title for the key first, then mirrors it in the in-memory
                // download list.
                performBlocking(database, false, true, ScriptDbAction(title, key, 0))
                val items = BrowserTask.getInstance().items as ArrayList<*>
                // Only the first download whose url equals the key is updated; both fileName and
                // folder take the title.
                for (item in items) {
                    val download = item as DownloadInfo2
                    if (key == download.url) {
                        download.fileName = title
                        download.folder = title
                        break
                    }
                }
                return
            }
            else -> {
                // Reached by every kind not listed above, including 0 and 5; saves the page as a
                // bookmark with an icon drawn from a bundled drawable.
                val url = arg as String?
                val context = (target as MainPageReaderModeFragment).context
                var icon = ""
                if (context != null) {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.fb)
                    if (drawable != null) {
                        // A BitmapDrawable's bitmap is used directly; other drawables are rendered
                        // onto a new bitmap.
                        var bitmap: Bitmap? = if (drawable is BitmapDrawable) drawable.bitmap else null
                        if (bitmap == null) {
                            // Intrinsic sizes are -1 for drawables without a fixed size, and
                            // createBitmap rejects sizes below 1, so each side is clamped to at
                            // least 1 pixel.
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
                            icon = AppUtils.bitmapToString(bitmap)
                        }
                    }
                }
                // When the fragment has no context the row is still saved, only without a rendered
                // icon.
                val title = data as String?
                val record = BookmarkRow()
                record.url = url
                record.iconBase64 = icon
                record.name = title
                record.parentUid = 1
                record.rank = System.currentTimeMillis()
                val database = DatabaseManager.instance.getDatabase()
                performBlocking(database, false, true, DatabaseWriteTask(14, database.getSearchHistoryItemDao(), record))
                return
            }
        }
    }
}
