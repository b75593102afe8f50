/*
 * A multi-role worker whose constructor-chosen kind decides what the shared target and value
 * fields mean. For bitmap transcoding, target holds a compression format and value a quality, and
 * transform turns a bitmap into compressed bytes. As a result sink it hands a bookmark list to the
 * fragment only while value still matches the activity's search counter. As an action handler,
 * stop computes a count into value and start2 then shows it, so stop has to run before start2. It
 * also keeps a 1-based binary min-heap in target with its size in value.
 */
package app.browser.task

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.room.util.performBlocking
import app.bookmark.BookmarkManageFragment
import app.browser.main.BrowserTask
import app.bookmark.folder.BookMarkFolderFragment
import resource.ByteArrayResource
import com.mingzhisoft.browser.R
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity
import app.monkey.database.MonkeyDatabaseHolder
import app.util.AppUtils as ScriptFetcher
import app.bookmark.OnRowClickListener
import options.TranscodeOptions
import parser.CacheEntry
import database.DbQueryRunner
import resource.BitmapResource
import entity.ScriptEntity
import app.device.VivoIdentifierHelper
import app.browser.main3.ActionHandler
import app.browser.main3.ResultSink
import transcode.ResultListener
import app.util2.AppUtils
import app.browser.model.BookMarkItem
import java.io.ByteArrayOutputStream

/**
 * target and value change meaning per role: a compression format and quality, an activity and a
 * counter, a heap array and its size, or listener arrays.
 */
class BrowserTaskWorker(val kind: Int, var target: Any?) : ResultListener, ActionHandler, ResultSink {
    var value: Int = 0

    override fun deliver(result: Any?) {
        val list = result as List<*>
        // value is the load generation captured when this sink was made; for example, one made
        // with 3 drops its list once the activity's counter has moved on to 4.
        val updateList = value
        val activity = target as MainBookMarkActivity
        // Ignore results from an outdated load
        if (updateList != activity.searchCounter) {
            return
        }
        (activity.mvpView as BookmarkManageFragment).setBookmarks(list as List<BookMarkItem>)
    }

    // Min-heap over target (1-based array), ordered by ModelBase.value; value holds the element count
    fun siftUp(i0: Int, v: ModelBase) {
        val data = target as Array<ModelBase?>
        var j: Int = i0
        // The loop climbs while v is smaller than its parent at j/2, and j/2 == 0 means j is
        // already the root at slot 1. For example, placing 2 at slot 6 under a parent 5 at slot 3
        // and a root 1 moves 5 down into slot 6, then stops at slot 3 because 1 < 2.
        while (j / 2 != 0 && v.value - data[j / 2]!!.value < 0L) {
            data[j] = data[j / 2]
            // Each moved element's index is kept equal to its slot, so removeNode can find a node
            // directly without searching.
            data[j]!!.index = j
            j /= 2
        }
        data[j] = v
        v.index = j
    }

    fun removeNode(node: ModelBase) {
        val data = target as Array<ModelBase?>
        // A node whose index is -1 is not in the heap, so removing the same node twice fails here.
        require(node.index != -1)
        val i = node.index
        val count = value
        // The last element fills the hole that node leaves. count is read before value is
        // decremented, so data[count] is the last live slot.
        val v = data[count]!!
        node.index = -1
        data[count] = null
        value = count - 1
        // When the removed node was itself the last element, no hole remains and nothing needs
        // reordering.
        if (node === v) return

        var s = 0L
        s = v.value - node.value
        var cmp = 0
        // cmp is -1 when the replacement is larger than the removed node, so it sifts down. It is
        // 1 when the replacement is smaller, so it sifts up, and 0 when equal, so it drops
        // straight in.
        if (0L < s) {
            cmp = -1
        } else if (s != 0L) {
            cmp = 1
        } else {
            cmp = 0
        }

        if (cmp == 0) {
            data[i] = v
            v.index = i
        } else if (cmp < 0) {
            var index = i
            // Sift-down checks against the reduced count, so the slot just cleared is never read.
            while (index * 2 <= value) {
                var child = index * 2
                if (child + 1 <= value) {
                    val c1 = data[child]!!
                    val c2 = data[child + 1]!!
                    val diff = c2.value - c1.value
                    // The smaller child is chosen, and the right child wins a tie.
                    if (diff <= 0L) child += 1
                }
                val currentChild = data[child]!!
                val diff = currentChild.value - v.value
                // A child smaller than v moves up into the hole, and its old slot becomes the new
                // hole. The loop stops once v is no larger than the smaller child.
                if (diff < 0L) {
                    val childIndex = currentChild.index
                    currentChild.index = index
                    data[index] = currentChild
                    index = childIndex
                } else {
                    break
                }
            }
            data[index] = v
            v.index = index
        } else {
            siftUp(i, v)
        }
    }

    constructor(target: Any?, value: Int, kind: Int) : this(kind, target) {
        this.value = value
    }

    constructor(kind: Int) : this(kind, null) {
        // Only kind 3 sets defaults here, JPEG at quality 100, which transform later uses.
        when (kind) {
            3 -> {
                target = Bitmap.CompressFormat.JPEG
                value = 100
            }
        }
    }

    constructor(value: Int, listener: OnRowClickListener) : this(5, arrayOf(listener) as Any?) {
        this.value = value
    }

    constructor(first: OnRowClickListener, second: OnRowClickListener) : this(5, arrayOf(first, second) as Any?) {
        value = 62
    }

    constructor(activity: MainScriptListActivity) : this(8, activity) {
        value = 0
    }

    constructor(value: Int, listeners: Array<OnRowClickListener>) : this(1, listeners as Any?) {
        this.value = value
    }

    override fun transform(resource: BitmapResource, options: TranscodeOptions): BitmapResource {
        val buf = ByteArrayOutputStream()
        val bmp = resource.get() as Bitmap
        // target must be a Bitmap.CompressFormat and value a quality from 0 to 100.
        bmp.compress(target as Bitmap.CompressFormat, value, buf)
        // The source resource is recycled after compression, and the result holds only the copied
        // bytes.
        resource.recycle()
        return ByteArrayResource(buf.toByteArray())
    }

    override fun finish2() {
    }

    override fun stop() {
        when (kind) {
            6 -> {
                val activity = target as MainBookMarkEditActivity
                // Stores how many home-page sites share this URL, and start2 ticks the checkbox
                // ("also on the home page") when that count is above zero.
                value = (activity.getLazyHelper().target as BrowserTask)
                    .getDatabase()
                    .getMainPageSiteDao()
                    .findIdByName(activity.bookMarkUrl)
            }

            else -> {
                val resultHelper = VivoIdentifierHelper.getInstance()
                val tasks = performBlocking(
                    MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database,
                    true,
                    false,
                    DbQueryRunner(8)
                ) as List<ScriptEntity>

                var successCount = 0
                // The text at each script's downloadUrl is saved only when its normalized form is
                // non-empty and differs from the stored version, ignoring case. Scripts with an
                // empty URL or an empty download are skipped.
                for (task in tasks) {
                    val url = task.downloadUrl
                    val domain = task.version

                    if (TextUtils.isEmpty(url)) {
                        continue
                    }

                    val urlText = ScriptFetcher.fetchString(url)
                    if (TextUtils.isEmpty(urlText)) {
                        continue
                    }

                    val pid = CacheEntry.normalize(urlText)

                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(domain) && !domain.equals(pid, ignoreCase = true)) {
                        val saveResult = resultHelper.saveAppData(CacheEntry.create(urlText, url), false)
                        if (saveResult) {
                            successCount++
                        }
                    }
                }
                // value becomes the number of successful saves, and start2 reports it.
                value = successCount
            }
        }
    }

    override fun start2() {
        when (kind) {
            6 -> {
                var hasMsg = value > 0
                val binding = (target as MainBookMarkEditActivity)
                    .mvpView as BookMarkFolderFragment
                binding.defaultCheckBox.setChecked(hasMsg)
            }

            else -> {
                val resultActivity = target as MainScriptListActivity
                // A positive count shows a message that includes the count and reloads the list. A
                // count of zero shows a different message and leaves the list as it is.
                if (value > 0) {
                    AppUtils.showToast(resultActivity.getString(R.string.qi, "$value"))
                    resultActivity.refreshList()
                } else {
                    AppUtils.showToast(resultActivity.getString(R.string.qk))
                }
            }
        }
    }
}
