/*
 * Runs one of several small actions chosen by an integer mode, casting the stored target to the
 * type that mode expects. The caller must pair each mode with a matching target, or run throws a
 * ClassCastException. Actions include lowering thread priority before delegating, dismissing
 * dialogs, hiding a progress bar, repeating a media permission request, enabling WebView cookies,
 * resuming a download and refreshing fast-scroller thumbs.
 */
package app.ui.task

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.LinearLayout
import com.bumptech.glide.a0000o00000o0
import com.bumptech.glide.a000Oo000Oo_2
import com.lorradex.juy.Downloader
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.BaseDialog
import com.xm.browser.feature.download.DownloadService
import com.xm.browser.widget.WebViewFastScroller
import com.xm.plugin_browser.ui.activity.main_browser_history.BrowserHistoryFastScroller
import app.download.dialog.DeleteTaskClickListener
import app.dialog2.BrowserChromeClient
import app.dialog2.PermissionGrantDialogAction
import app.dialog2.WebPageFragment
import app.model.Permission
import app.browser2.BrowserHistoryFragment
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level

/**
 * Mode is fixed at construction and picks the branch; target can be reassigned before run is
 * called.
 */
class ActionRunnable(@JvmField val mode: Int, @JvmField var target: Any?) : Runnable {

    /**
     * Every branch except mode 24 casts target to a non-null type, so a null target throws there.
     */
    override fun run() {
        when (mode) {
            3 -> {
                // The priority change applies to the calling thread and stays after the wrapped
                // runnable returns.
                android.os.Process.setThreadPriority(10)
                (target as Runnable).run()
            }
            7 -> {
                // When getDialogImpl returns null, nothing is dismissed.
                val holder = (target as FullScreenDialog).getDialogImpl()
                if (holder != null) {
                    holder.doDismiss(null)
                }
            }
            13 -> {
                val impl = (target as PopNotification).getDialogImpl()
                if (impl != null) {
                    impl.doDismiss(null)
                }
            }
            19 -> {
                val task = target as BrowserChromeClient
                // The progress bar is written only when it is not already GONE.
                if ((task.target as WebPageFragment).progressBar.visibility != View.GONE) {
                    (task.target as WebPageFragment).progressBar.visibility = View.GONE
                }
            }
            20 -> {
                val event = target as PermissionGrantDialogAction
                // Modes 20 and 21 differ only in the fourth argument, true here and false in mode
                // 21.
                event.fragment.requestMediaPermissions(event.origin, event.permissions as ArrayList<String>, event.otherPermissions as ArrayList<Permission>, true, event.request, event.callback)
            }
            21 -> {
                val event = target as PermissionGrantDialogAction
                event.fragment.requestMediaPermissions(event.origin, event.permissions as ArrayList<String>, event.otherPermissions as ArrayList<Permission>, false, event.request, event.callback)
            }
            23 -> {
                // The cookie acceptance flag applies to the whole process, while third-party
                // acceptance is set for this WebView only.
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(target as WebView, true)
            }
            24 -> {
            }
            25 -> {
                val item = target as DeleteTaskClickListener
                // The Downloader is obtained from the listener's activity and resumes the download
                // by its id.
                Downloader.getInstance(item.activity).resume(item.downloadInfo.getId())
            }
            27 -> (target as WebViewFastScroller).updateThumbPosition()
            // Any mode without its own branch, such as 5, reaches the final branch and needs a
            // BrowserHistoryFragment target.
            28 -> (target as BrowserHistoryFastScroller).updateThumbPosition()
            else -> (target as BrowserHistoryFragment).cancelScrollerHide()
        }
    }
}
