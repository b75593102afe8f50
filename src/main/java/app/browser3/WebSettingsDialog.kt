/*
 * Fills a dialog's layout with a list of the current window's page settings, then puts a header
 * adapter in front of it through a ConcatAdapter. Each adapter gets a listener that holds the
 * dialog, so a tap can act and then close it. The header shows an extra item only when ad blocking
 * is switched on and the rule store counts at least one rule for the current page's host.
 */
package app.browser3

import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adblock.database.AdblockDatabaseHolder
import app.browser.history.MultiTaskHolder
import app.browser2.BrowserEventHandler
import app.util2.AppUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.mingzhisoft.browser.R
import com.tencent.mmkv.MMKV
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.xm.plugin_browser.ui.adapter.DialogAdapterWebSettingHeader
import com.xm.plugin_browser.ui.adapter.DialogAdapterWebSettings

/**
 * host is the top-bar fragment whose activity gives the list's layout manager its Context.
 */
class WebSettingsDialog(@JvmField val host: BrowserTopBarFragment) : OnBindView<CustomDialog>(2131558563) {

    override fun onBind(dialog: CustomDialog?, v: View) {
        val dialogD = dialog as CustomDialog
        val oq = v.findViewById<RecyclerView>(R.id.oq)!!

        val settingsAdapter = DialogAdapterWebSettings().apply {
            listener = BrowserEventHandler(4,dialogD)
            submitList(MultiWindowManager.getCurrentWindow().settingsItems, null)
        }

        oq.layoutManager = LinearLayoutManager(host.activity)
        // With no item animator, changes to the list take effect without animation.
        oq.itemAnimator = null
        // A ConcatAdapter lets the header adapter be added later without rebuilding the settings
        // list.
        val adapter = ConcatAdapter(ConcatAdapter.Config.DEFAULT, settingsAdapter)
        oq.adapter = adapter

        // This local host hides the host property, so below this line host means the page's host
        // string, not the fragment.
        val host = AppUtils.getHostFromUrl(MultiWindowManager.getCurrentWindow().getState().currentPageUrl)
        // The header's extra item is shown only when ad blocking is on and rules exist for this host
        val adblockEnabled = (
            MMKV.defaultMMKV().decodeBool("ADBLOCK_ENABLED", false) &&
            AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao().queryIntValue(host) > 0
            )

        val headerAdapter = DialogAdapterWebSettingHeader().apply {
            listener = MultiTaskHolder(7,this@WebSettingsDialog, dialogD)
            showExtraItem = adblockEnabled
        }
        // Index 0 places the header rows above the settings rows.
        adapter.addAdapter(0,headerAdapter)
    }

}
