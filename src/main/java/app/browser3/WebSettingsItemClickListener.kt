/*
 * Handles taps on rows of the window-switch list, and code picks the action. Code 0 closes the
 * tapped window's tab. It removes the row unless it is the last one, and then it dismisses the
 * dialog instead. Any other code brings the tapped window to the front and dismisses the dialog.
 */
package app.browser3

import android.view.View
import app.recycler.listener.ItemClickListener
import window.BrowserWindow
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity

class WebSettingsItemClickListener(
        @JvmField val host: MultiWebSwitchDialog,
        @JvmField val dialog: CustomDialog,
    @JvmField val code: Int
) : ItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(code){
            0 ->{
                // The window is read before the row is removed, so the same object can still be
                // passed to removeTab.
                val item = host.host.switchAdapter.items[position] as BrowserWindow
                // With only one row left, the list is not emptied. The dialog closes, but the tab
                // is still removed below.
                if (host.host.switchAdapter.items.size <= 1) {
                    dialog.dismiss()
                } else {
                    host.host.switchAdapter.remove(item)
                }
                (host.host.view as MainMultiWebActivity).removeTab(item)
            }
            1 ->{
                val item = host.host.switchAdapter.items[position] as BrowserWindow
                MultiWindowManager.showWindow(item)
                dialog.dismiss()
            }
            else -> {
                val item = host.host.switchAdapter.items[position] as BrowserWindow
                MultiWindowManager.showWindow(item)
                dialog.dismiss()
            }
        }
    }
}
