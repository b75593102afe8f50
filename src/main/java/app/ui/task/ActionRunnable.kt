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
import anim.MoveAnimator
import com.bumptech.glide.a0000o00000o0
import com.bumptech.glide.a000Oo000Oo_2
import com.bumptech.glide.oOooOoOooO_2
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
import deviceid.IdStats
import dialogimpl.SharedDialogImpl
import dialogsupport.CustomDialogDismissTask
import dialogsupport.DialogAnimCallback
import dialogsupport.DialogFilter
import dialogsupport.FullScreenDialogViewHolder
import dialogsupport.InputFocusTask
import dialogsupport.MessageDialogViewHolder
import dialogsupport.NotificationMoveListener
import dialogsupport.TipMoveTask
import downloadcore.DownloadRuntime
import downloadcore.TaskProvider
import downloads.DownloadItemHolder
import image.ImageTarget
import immersion.ActivityRegistry
import immersion.ActivityWrapper
import immersion.BarDefaults
import immersion.BarManager
import immersion.BarManagerHolder
import immersion.ImmersionController
import menuimpl.PopMenuImpl
import notify.PopNotificationImpl
import page.PageLoadEvent
import page.PageLoadTask
import page.PageViews
import refresh.ListRefresher
import refs.TrackedReference
import tasklog.TaskLog
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level

/**
 * A single Runnable that dispatches on mode. The type expected in target depends on the mode, and
 * a mismatch throws ClassCastException.
 */
class ActionRunnable(@JvmField val mode: Int, @JvmField var target: Any?) : Runnable {

    /**
     * target is null at this point, so a non-null activity always gets a fresh controller with
     * zero insets and inactive flags. A null activity leaves target null, and every controller
     * method becomes a no-op.
     */
    constructor(activity: Activity?) : this(1, null) {
        if (activity != null && (target as ImmersionController?) == null) {
            val controller = ImmersionController()
            controller.isSuppressed = false
            controller.isEmbedded = false
            controller.hasParent = false
            controller.insetLeft = 0
            controller.insetTop = 0
            controller.keyboardListener = null
            HashMap<Any, Any>()
            controller.insetRight = 0
            controller.isActive = false
            controller.savedState = false
            controller.insetBottom = 0
            controller.statusHeight = 0
            controller.navHeight = 0
            controller.activity = activity
            controller.attachWindow(activity.window)
            target = controller
        }
    }

    constructor(imageTarget: ImageTarget, start: Long, end: Long, total: Long) : this(24, imageTarget)

    fun cancelPending() {
    }

    fun showOrDismiss() {
        val controller = target as ImmersionController?
        if (controller != null) {
            // The controller is shown only when the check passes and it is active, not suppressed
            // and set to auto-apply; otherwise defaults are applied.
            if (!a0000o00000o0.a000Oo000Oo()) {
                controller.applyDefaults()
            } else if (controller.isActive && !controller.isSuppressed && controller.params.autoApply) {
                controller.showNow()
            } else {
                controller.applyDefaults()
            }
            cancelPending()
        }
    }

    fun detachAndReset() {
        val controller = target as ImmersionController?
        if (controller != null) {
            // The keyboard listener is taken off the view tree only if it was registered, but the
            // reference is dropped either way.
            if (controller.activity != null) {
                val listener = controller.keyboardListener
                if (listener != null) {
                    if (listener.registered) {
                        listener.rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                        listener.registered = false
                    }
                    controller.keyboardListener = null
                }
                val defaultFlags = BarDefaults.flags
                val controllers = ActivityRegistry.instance.controllers
                if (controllers != null) {
                    controllers.remove(controller)
                }
                val barCount = BarManager.count
                val manager = BarManagerHolder.instance
            }
            // A child controller hands the parent back the state it saved.
            if (controller.hasParent) {
                val parent = controller.parent
                if (parent != null) {
                    parent.params.state = parent.savedState
                }
            }
            controller.isActive = false
            // Clearing target makes later calls on this instance do nothing.
            target = null
        }
    }

    fun showIfReady() {
        val controller = target as ImmersionController?
        if (controller != null && !controller.isSuppressed && controller.isActive && controller.params != null) {
            if (a0000o00000o0.a000Oo000Oo() && controller.params.applyOnResume) {
                controller.showNow()
            }
        }
    }

    override fun run() {
        when (mode) {
            0 -> {
                // Runs queued tasks on this thread until the scheduler has none left.
                val scheduler = target as TaskScheduler
                // runCount is raised under the scheduler's lock before the first task is taken; if
                // none is ready, run returns before the thread name is touched.
                var task: QueuedTask = synchronized(scheduler) {
                    scheduler.runCount++
                    scheduler.awaitNext()
                } ?: return
                val thread = Thread.currentThread()
                // The worker renames the thread to each task's name; the original name is restored
                // in the finally block on every exit path.
                val oldName = thread.name
                try {
                    while (true) {
                        val current = task
                        try {
                            thread.name = current.name
                            val logger = scheduler.logger
                            val queue = current.queue!!
                            // Loggability is read once per task, so a run with a "starting" line
                            // also gets a "finished" or "failed" line. startNs stays -1 only when
                            // nothing is logged and it is never read.
                            val loggable = logger.isLoggable(Level.FINE)
                            val startNs: Long
                            if (loggable) {
                                startNs = System.nanoTime()
                                TaskLog.log(logger, current, queue, "starting")
                            } else {
                                startNs = -1L
                            }
                            val delayNs = try {
                                current.runOnce()
                            } catch (e: Throwable) {
                                if (loggable) {
                                    TaskLog.log(logger, current, queue,
                                            "failed a run in " + TaskLog.formatDuration(System.nanoTime() - startNs))
                                }
                                // Rethrown so the outer catch can record the failed run under the
                                // lock.
                                throw e
                            }
                            if (loggable) {
                                TaskLog.log(logger, current, queue,
                                        "finished run in " + TaskLog.formatDuration(System.nanoTime() - startNs))
                            }
                            // afterRun and awaitNext share one lock hold, so no other thread can
                            // observe the finished task before the next one is claimed; a null
                            // next task ends the loop through the finally block.
                            task = synchronized(scheduler) {
                                TaskScheduler.afterRun(scheduler, current, delayNs, true)
                                scheduler.awaitNext()
                            } ?: return
                        } catch (e: Throwable) {
                            // Any failure, including one rethrown from runOnce, is recorded with
                            // delay -1 and false. An interrupt restores the thread's interrupt
                            // flag and stops this worker; every other Throwable propagates out of
                            // run.
                            synchronized(scheduler) {
                                TaskScheduler.afterRun(scheduler, current, -1L, false)
                            }
                            if (e !is InterruptedException) {
                                throw e
                            }
                            Thread.currentThread().interrupt()
                            return
                        }
                    }
                } finally {
                    thread.name = oldName
                }
            }
            1 -> {
                val controller = target as ImmersionController?
                if (controller != null) {
                    val activity = controller.activity
                    if (activity != null) {
                        ActivityWrapper(activity)
                        throw NullPointerException()
                    }
                }
            }
            2 -> {
                // Flushes the collected identifier statistics to the vivo id provider.
                val oaidSum = IdStats.oaidCalls + IdStats.oaidHits + IdStats.oaidMisses
                val vaidErrors = IdStats.vaidErrors
                // The insert is skipped when every counter group sums to zero.
                if (oaidSum + vaidErrors + (IdStats.vaidCalls + IdStats.vaidHits + IdStats.vaidMisses + vaidErrors) +
                        (IdStats.aaidCalls + IdStats.aaidHits + IdStats.aaidMisses + IdStats.aaidErrors) > 0) {
                    val values = ContentValues()
                    val valuesArray = arrayOf(values)
                    values.put("oaid", IdStats.format(target as IdStats,
                            IdStats.oaidCalls, IdStats.oaidHits, IdStats.oaidMisses, IdStats.oaidErrors))
                    values.put("vaid", IdStats.format(target as IdStats,
                            IdStats.vaidCalls, IdStats.vaidHits, IdStats.vaidMisses, IdStats.vaidErrors))
                    values.put("aaid", IdStats.format(target as IdStats,
                            IdStats.aaidCalls, IdStats.aaidHits, IdStats.aaidMisses, IdStats.aaidErrors))
                    val client = IdStats.client
                    val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                    if (uri != null) {
                        try {
                            Log.d("VMS_SDK_DB", "insert:" + client.context.contentResolver.bulkInsert(uri, valuesArray))
                        } catch (e: Exception) {
                            Log.e("VMS_SDK_DB", "return insert is error")
                        }
                    }
                    // Counters are zeroed whether or not the insert succeeded, so a failed batch
                    // is not retried.
                    IdStats.aaidHits = 0
                    IdStats.aaidCalls = 0
                    IdStats.vaidHits = 0
                    IdStats.vaidCalls = 0
                    IdStats.oaidHits = 0
                    IdStats.oaidCalls = 0
                    IdStats.aaidErrors = 0
                    IdStats.aaidMisses = 0
                    IdStats.vaidErrors = 0
                    IdStats.vaidMisses = 0
                    IdStats.oaidErrors = 0
                    IdStats.oaidMisses = 0
                }
            }
            3 -> {
                // 10 is THREAD_PRIORITY_BACKGROUND, applied to this thread before the wrapped
                // runnable runs.
                android.os.Process.setThreadPriority(10)
                (target as Runnable).run()
            }
            4 -> {
                val impl = target as SharedDialogImpl
                // This loop has no exit. The thread blocks in remove() until a tracked reference
                // is enqueued, then passes it to release.
                while (true) {
                    try {
                        while (true) {
                            impl.release((impl.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            5 -> (target as BottomMenu).a0Oo0O0Oo0O()
            6 -> {
                val holder = (target as CustomDialogDismissTask).holder
                val boxRoot = holder.boxRoot
                // The root is hidden before the dialog view is handed to BaseDialog.
                if (boxRoot != null) {
                    boxRoot.visibility = View.GONE
                }
                val dialog = holder.dialog
                // The layout listener is removed from the observer saved with it, or else from
                // boxCustom's current observer. Both fields are then cleared so it is never
                // removed twice.
                val layoutWatcher = dialog.a0Oo0O0Oo0O
                if (layoutWatcher != null) {
                    val observer = dialog.a00Oo000Oo0
                    if (observer != null) {
                        CustomDialog.a00OoOO00OoOO(observer, layoutWatcher)
                    } else {
                        val boxCustom = holder.boxCustom
                        if (boxCustom != null) {
                            CustomDialog.a00OoOO00OoOO(boxCustom.viewTreeObserver, holder.dialog.a0Oo0O0Oo0O)
                        }
                    }
                    val customDialog = holder.dialog
                    customDialog.a0Oo0O0Oo0O = null
                    customDialog.a00Oo000Oo0 = null
                }
                BaseDialog.a000O0o000O0o(holder.dialog.a00o0000o00())
            }
            7 -> {
                val holder = (target as FullScreenDialog).a0OO000OO00
                if (holder != null) {
                    holder.dismiss(null)
                }
            }
            8 -> {
                val holder = target as FullScreenDialogViewHolder
                val boxRoot = holder.boxRoot
                if (boxRoot != null) {
                    boxRoot.visibility = View.GONE
                }
                BaseDialog.a000O0o000O0o(holder.dialog.a00o0000o00())
            }
            9 -> {
                val task = target as InputFocusTask
                val inputView = task.viewHolder.inputView
                if (inputView != null) {
                    inputView.requestFocus()
                    task.viewHolder.inputView.isFocusableInTouchMode = true
                    val holder = task.viewHolder
                    holder.dialog.a00oo000oo0(holder.inputView, true)
                    val editText = task.viewHolder.inputView
                    // Places the caret after the existing text.
                    editText.setSelection(editText.text.length)
                }
            }
            10 -> {
                val holder = target as MessageDialogViewHolder
                val boxRoot = holder.boxRoot
                if (boxRoot != null) {
                    boxRoot.visibility = View.GONE
                }
                BaseDialog.a000O0o000O0o(holder.dialog.a00o0000o00())
            }
            11 -> {
                val impl = (target as ActionRunnable).target as PopMenuImpl
                val menu = impl.dialog as PopMenu
                // Same removal order as mode 6: the saved observer first, then the current one,
                // then both references are cleared.
                val layoutListener = menu.a0Oo000Oo00
                if (layoutListener != null) {
                    val observer = menu.a0OOoo0OOoo
                    if (observer != null) {
                        PopMenu.a0Oo0O0Oo0O(observer, layoutListener)
                    } else if (menu.a0OOoo0OOoo() != null) {
                        PopMenu.a0Oo0O0Oo0O((impl.dialog as PopMenu).a0OOoo0OOoo().viewTreeObserver,
                                (impl.dialog as PopMenu).a0Oo000Oo00)
                    }
                    val popMenu = impl.dialog as PopMenu
                    popMenu.a0Oo000Oo00 = null
                    popMenu.a0OOoo0OOoo = null
                }
                BaseDialog.a000O0o000O0o((impl.dialog as PopMenu).a00o0000o00())
            }
            12 -> {
                val impl = target as PopMenuImpl
                val menu = impl.dialog as PopMenu
                if (menu.a00OO00OO == null) {
                    menu.a00OO00OO = DialogAnimCallback(4, impl)
                }
                menu.a00OO00OO.a00oo000oo0(menu.a0O0Oo0O0Oo)
                // Schedules mode 11 after the exit animation's duration; mode 11 receives this
                // runnable and reads the PopMenuImpl from its target.
                BaseDialog.a0O0oo0O0oo(ActionRunnable(11, this), impl.getExitDuration(null))
            }
            13 -> {
                val impl = (target as PopNotification).a0oOoOo0oOoOo
                if (impl != null) {
                    impl.dismiss(null)
                }
            }
            14 -> {
                val dialog: BaseDialog = ((target as ActionRunnable).target as PopNotificationImpl).dialog as PopNotification
                val notifications = PopNotification.a0OOoo0OOoo
                if (notifications != null && !notifications.isEmpty()) {
                    if (dialog.a00o0000o00() != null) {
                        dialog.a00o0000o00().visibility = View.GONE
                    }
                    CopyOnWriteArrayList(PopNotification.a0OOoo0OOoo).removeIf(DialogFilter(0))
                    BaseDialog.a000O0o000O0o(dialog.a00o0000o00())
                }
            }
            15 -> {
                val impl = target as PopNotificationImpl
                val popNotification = impl.dialog as PopNotification
                if (popNotification.a0O0oo0O0oo == null) {
                    popNotification.a0O0oo0O0oo = DialogAnimCallback(5, impl)
                }
                popNotification.a0O0oo0O0oo.a00oo000oo0(popNotification.a0O0Oo0O0Oo)
                // Mode 14 runs after the exit duration and unwraps this runnable's target to reach
                // the PopNotificationImpl.
                BaseDialog.a0O0oo0O0oo(ActionRunnable(14, this), impl.getExitDuration(null))
                val notifications = PopNotification.a0OOoo0OOoo
                if (notifications != null) {
                    val indexOf = notifications.indexOf(popNotification.a0O0Oo0O0Oo)
                    // Moves every notification shown before this one out of its way.
                    for (index in 0 until indexOf) {
                        val notification = PopNotification.a0OOoo0OOoo[index] as PopNotification
                        // Each earlier notification is shifted by 1.1 times the height of the one
                        // leaving; for a 200 px body that is a 220 px move.
                        val height = (impl.boxBody as ViewGroup).height
                        val itemImpl = notification.a0oOoOo0oOoOo
                        if (itemImpl != null) {
                            val body: View? = itemImpl.boxBody as ViewGroup?
                            if (body != null) {
                                notification.a0OOoO0OOoO = 2
                                var y = body.y
                                // A move still in progress is ended, and its target is used as the
                                // base, so repeated dismissals stack from final positions rather
                                // than mid-flight ones.
                                if (body.tag is MoveAnimator) {
                                    (body.tag as MoveAnimator).end()
                                    y = (body.tag as MoveAnimator).targetY
                                }
                                val position = a000Oo000Oo_2.a00000o00000o(notification.a0OOoO0OOoO)
                                val targetY = when (position) {
                                    0 -> height * 1.1f + y
                                    1 -> y - height * 1.1f
                                    2 -> height * 1.1f + y
                                    3 -> body.paddingTop + (y - height)
                                    4 -> height * 1.1f + y
                                    else -> 0.0f
                                }
                                val startY = body.y
                                val animator = MoveAnimator()
                                animator.setFloatValues(startY, targetY)
                                body.tag = animator
                                animator.addUpdateListener(NotificationMoveListener(targetY, startY, 2, notification))
                                var duration = notification.a000oO000oO
                                // -1 means no duration was set; 300 ms is used instead.
                                if (duration == -1L) {
                                    duration = 300L
                                }
                                animator.setDuration(duration).setInterpolator(DecelerateInterpolator(2.0f))
                                animator.start()
                            }
                        }
                    }
                }
            }
            16 -> {
                val impl = (target as PopTip).a0oOoOo0oOoOo
                if (impl != null) {
                    impl.dismiss(null)
                }
            }
            17 -> {
                val dialog: BaseDialog = ((target as ActionRunnable).target as SharedDialogImpl).dialog as PopTip
                val tips = PopTip.a0OOoo0OOoo
                if (tips != null && !tips.isEmpty()) {
                    if (dialog.a00o0000o00() != null) {
                        dialog.a00o0000o00().visibility = View.GONE
                    }
                    CopyOnWriteArrayList(PopTip.a0OOoo0OOoo).removeIf(DialogFilter(1))
                    BaseDialog.a000O0o000O0o(dialog.a00o0000o00())
                }
            }
            18 -> {
                val impl = target as SharedDialogImpl
                val popTip = impl.dialog as PopTip
                if (popTip.a0OO0o0OO0o == null) {
                    popTip.a0OO0o0OO0o = DialogAnimCallback(6, impl)
                }
                popTip.a0OO0o0OO0o.a00oo000oo0(popTip.a0O0Oo0O0Oo)
                // Mode 17 runs after the exit duration and unwraps this runnable's target to reach
                // the SharedDialogImpl.
                BaseDialog.a0O0oo0O0oo(ActionRunnable(17, this), impl.getExitDuration(null))
                val tips = PopTip.a0OOoo0OOoo
                if (tips != null) {
                    val indexOf = tips.indexOf(popTip.a0O0Oo0O0Oo)
                    // indexOf returns -1 when the tip is absent, which runs no iterations; only
                    // tips listed before this one are moved.
                    for (index in 0 until indexOf) {
                        val tip = PopTip.a0OOoo0OOoo[index] as PopTip
                        val tipImpl = tip.a0oOoOo0oOoOo
                        if (tipImpl != null) {
                            val body: View? = tipImpl.boxBody as LinearLayout?
                            if (body != null) {
                                body.post(TipMoveTask(tip, body, 1))
                            }
                        }
                    }
                }
            }
            19 -> {
                val task = target as PageLoadTask
                // Visibility is only written when it actually changes.
                if ((task.views as PageViews).loadingView.visibility != View.GONE) {
                    (task.views as PageViews).loadingView.visibility = View.GONE
                }
            }
            20 -> {
                val event = target as PageLoadEvent
                event.handler.handle(event.source, event.url, event.message, true, event.extra, event.callback)
            }
            21 -> {
                val event = target as PageLoadEvent
                event.handler.handle(event.source, event.url, event.message, false, event.extra, event.callback)
            }
            22 -> {
                val holder = target as oOooOoOooO_2
                holder.a000O0o000O0o.a000O0o000O0o(holder)
            }
            23 -> {
                val cookieManager = CookieManager.getInstance()
                // Third-party cookie acceptance is set per WebView, so it must be applied to each
                // one that needs it.
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(target as WebView, true)
            }
            24 -> {
            }
            25 -> {
                val item = target as DownloadItemHolder
                Downloader.getInstance(item.context).resume(item.task.getId())
            }
            26 -> {
                val application = DownloadRuntime.application
                        ?: throw IllegalStateException("\u8bf7\u5148\u5728\u5168\u5c40Application\u4e2d\u8c03\u7528 OkGo.init() \u521d\u59cb\u5316\uff01")
                if (DownloadService.isRunning(application)) {
                    val dispatcher = (DownloadService.runtime.taskProvider as TaskProvider).getDispatcher()
                    val listener = DownloadService.listener
                    // The listener is detached while DownloadService.runtime is still set, because
                    // the dispatcher is reached through it. The runtime is cleared before the
                    // service is stopped.
                    dispatcher.listeners.remove(listener)
                    DownloadService.runtime = null
                    application.stopService(Intent(application, DownloadService::class.java))
                }
            }
            27 -> (target as WebViewFastScroller).hideScrollbar()
            28 -> (target as BrowserHistoryFastScroller).hideScrollbar()
            else -> (target as ListRefresher).refresh()
        }
    }
}
