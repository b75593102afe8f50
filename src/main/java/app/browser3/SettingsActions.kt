/*
 * SettingsActions is one class that serves as many different callbacks, and the integer code given
 * at construction decides what each override does. stop() flips a boolean setting stored in MMKV
 * and posts an event to the dispatcher. The slide callbacks move the current window back or
 * forward. get() hands out cache objects, and onItemViewType reports row types for multi-type
 * lists. The companion object turns a protocol list into length-prefixed bytes and leaves out
 * HTTP_1_0. run, accept, deliver, finish2 and start2 do nothing for any code.
 */
package app.browser3

import app.browser.main3.ActionHandler
import app.browser.main3.ResultSink as BitmapTransformer
import app.browser.main3.MultiTaskDispatcher
import app.browser.task.Buffer2
import app.task.TaskBuilder
import app.cache.ImageCacheHelper
import app.cache.ImageCacheManager
import app.function.ValueConsumer
import app.function.ValueSupplier
import model.ModelBase
import app.model3.LabelFlag
import app.model3.RootMarker
import app.model3.TextFlag
import app.protocol.Protocol
import com.tencent.mmkv.MMKV
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.pelratia.common_lib.Widget.slide.OnSlideListener
import java.io.EOFException
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.browser.model.PlaceholderItem
import model.HistoryItem

/**
 * The code field is the only state, and every override branches on it, so one instance plays a
 * single role that was fixed when it was built.
 */
class SettingsActions(@JvmField val code: Int) : ActionHandler, OnSlideListener, BitmapTransformer, ModelBase, ValueConsumer,
    ValueSupplier, BaseMultiItemAdapter.OnItemViewTypeListener<Nothing> {
    /**
     * This constructor ignores both of its arguments and always uses code 24, which falls into the
     * else branch of every when below.
     */
    constructor(builder: TaskBuilder, transformer: BitmapTransformer) : this(24)
    /**
     * The second argument is dropped, and only code is kept.
     */
    constructor(code: Int, o: Any?) : this(code)

    private fun noOp() {}
    private fun doNothing() {}
    private fun ignore() {}
    private fun skip() {}
    private fun idle() {}
    private fun rest() {}
    private fun hold() {}
    private fun stay() {}
    private fun nothingToDo() {}


    /**
     * Codes 0, 1 and 2 each flip one stored flag, reading it with a default of false, so the first
     * call on an empty store writes true. Codes 0 and 1 then post an event so listeners can react.
     * Code 2 posts nothing, and any other code only posts a RootMarker.
     */
    override fun stop() {
        when(code) {
            0 ->{
                MMKV.defaultMMKV().encode("TOOLS_DESKTOP",!MMKV.defaultMMKV().decodeBool("TOOLS_DESKTOP",false))
                MultiTaskDispatcher.getInstance().handleEvent(LabelFlag(null, true))
            }
            1 ->{
                MMKV.defaultMMKV().encode("TOOLS_NO_PIC",!MMKV.defaultMMKV().decodeBool("TOOLS_NO_PIC",false))
                MultiTaskDispatcher.getInstance().handleEvent(TextFlag(null, true))
            }
            2 -> {
                MMKV.defaultMMKV().encode("SETTINGS_GHOST_MODE",!MMKV.defaultMMKV().decodeBool("SETTINGS_GHOST_MODE",false))
            }
            else ->{ MultiTaskDispatcher.getInstance().handleEvent(RootMarker()) }
        }
    }

    /**
     * Both slide directions act on whichever window MultiWindowManager reports as current when the
     * gesture arrives.
     */
    override fun onSlideBack() {
        MultiWindowManager.getCurrentWindow().goBack()
    }

    override fun onSlideForward() {
        MultiWindowManager.getCurrentWindow().goForward()
    }

    override fun run() {
        when(code) {
            else -> null
        }
    }

    override fun accept(t: Any?) {
        when(code) {
            22 -> {}
            else -> {}
        }
    }

    override fun deliver(o: Any?) {
        when(code) {
            4 -> {}
            12 -> {}
            else -> {}
        }
    }

    /**
     * Codes 16 to 19 each pick a different object. Any other code, including the 24 set by the
     * builder constructor, gets ImageCacheManager(3). Code 16 returns a new SettingsActions with
     * code 21, and that instance would itself fall into the else branch here.
     */
    override fun get(): Any? {
        return when(code) {
            16 -> SettingsActions(21)
            17 ->  ImageCacheManager()
            18 ->  ImageCacheHelper()
            19 ->  ImageCacheManager(6)
            else -> ImageCacheManager(3)
        }
    }

    /**
     * Item view type of a multi-type list row (the Java adapters take this as a raw listener):
     * 6 = ad-block subscription list (one type), 8 = history list (2 = day header, parentUid 2;
     * 1 = entry), 9 = search suggestions (the row's own type).
     */
    override fun onItemViewType(position: Int, list: List<Nothing>): Int {
        // The list is typed as Nothing to suit the listener interface, so it is cast back to read
        // the row. An item of the wrong class under code 8 or 9 throws ClassCastException.
        val item = (list as List<Any?>)[position]
        return when(code) {
            // For example, a HistoryItem with parentUid 2 gives type 2, and one with any other
            // parentUid gives type 1.
            8 -> if ((item as HistoryItem).parentUid == 2) 2 else 1
            9 -> (item as PlaceholderItem).type
            else -> 1
        }
    }

    override fun finish2() {
        when(code) {
            else -> null
        }
    }

    override fun start2() {
        when(code) {
            else -> null
        }
    }

    companion object {

        @JvmStatic
        fun protocolNames(list: List<Protocol>): ArrayList<String> {
            val arrayList = ArrayList<Protocol>()
            for (protocol in list) {
                if (protocol != Protocol.HTTP_1_0) {
                    arrayList.add(protocol)
                }
            }
            return arrayList.mapTo(ArrayList<String>(arrayList.size)) { it.protocolName }
        }

        // Each protocol name is written as a length byte followed by its UTF-8 text.
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(list: List<Protocol>): ByteArray {
            var buffer2 = Buffer2()
            val protocolNames = protocolNames(list)
            for (element in protocolNames) {
                val bytes = element
                // For example, a protocol named h2 is written as the byte 2 followed by the
                // characters h and 2.
                buffer2.writeByte(bytes.length)
                buffer2.writeUtf8(bytes)
            }
            // Reading size bytes drains everything written, so the entries come back to back in
            // list order. An empty list gives an empty array.
            return buffer2.readByteArray(buffer2.size)
        }
    }
}
