/*
 * Click listener that branches on kind. Kind 2 toggles a Level1Holder's node in its
 * BaseNodeAdapter between collapsed and expanded. Any other kind applies a Level2Holder's
 * BrowserItem to the current window's web settings and dismisses the dialog. Toggling edits the
 * adapter's own list with range notifications when the differ field is null. Otherwise it submits
 * an edited copy of the differ's current list.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseNodeAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.xm.plugin_browser.multiple.manage.MultiWindowManager
import com.xm.plugin_browser.ui.adapter.DialogAdapterWebSettings
import app.model2.BrowserItem

class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val holder = target as DialogAdapterWebSettings.Level1Holder
                val type = DialogAdapterWebSettings.Level1Holder.VIEW_TYPE
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return
                val adapter = holder.bindingAdapter as BaseNodeAdapter? ?: return
                val differ = adapter.a0000o0000o
                val node = adapter.a000OOo000OOo().getOrNull(position) ?: return
                // When a000oO000oO(node) is true the collapse branch runs and returns; otherwise
                // the expand branch below runs.
                if (adapter.a000oO000oO(node)) {
                    // 折叠
                    if (position < 0) return
                    val item = adapter.a000OOo000OOo().getOrNull(position) ?: return
                    val children = adapter.a00oO000oO0(item)
                    if (children == null || children.isEmpty()) return
                    adapter.a00oOO00oOO(item)
                    // The end of the removed range is found by identity. If the last child
                    // satisfies a000oO000oO, the index of a000o000o(lastChild) is used; otherwise
                    // the last child's own index is used.
                    val lastChild = children.last()
                    val first = if (adapter.a000oO000oO(lastChild)) {
                        val lastNode = adapter.a000o000o(lastChild)
                        adapter.a000OOo000OOo().indexOfFirst { it === lastNode }
                    } else {
                        adapter.a000OOo000OOo().indexOfFirst { it === lastChild }
                    }
                    // Rows are removed only when that end lies after the clicked row. For example,
                    // position 3 with end index 7 removes rows 4 through 7.
                    if (first > -1 && first > position) {
                        adapter.a000oOo000oOo(children)
                        adapter.notifyItemChanged(position, null)
                        val realPositionStart = position + 1
                        val range = IntRange(realPositionStart, first)
                        if (!range.isEmpty()) {
                            val size = adapter.a000OOo000OOo().size
                            var realPositionEnd = range.last
                            // A start past the list throws, while an end past the list is clamped
                            // to the last index.
                            if (realPositionStart >= size) {
                                throw IndexOutOfBoundsException(
                                    "Range first position: $realPositionStart - last position: $realPositionEnd. size:${adapter.a000OOo000OOo().size}"
                                )
                            }
                            if (realPositionEnd >= adapter.a000OOo000OOo().size) {
                                realPositionEnd = adapter.a000OOo000OOo().size - 1
                            }
                            if (differ == null) {
                                // Removing from the highest index down keeps each lower index
                                // pointing at the same row. For example, 7, 6, 5 and 4 are removed
                                // in that order.
                                for (i in realPositionEnd downTo realPositionStart) {
                                    adapter.a000Oo0000Oo0().removeAt(i)
                                }
                                // The count is end minus start plus one, so 7 - 4 + 1 gives 4
                                // rows.
                                adapter.notifyItemRangeRemoved(
                                    realPositionStart,
                                    realPositionEnd - realPositionStart + 1,
                                )
                                adapter.displayEmptyView()
                            } else {
                                // The differ path edits a mutable copy of currentList and leaves
                                // change notifications to the differ.
                                val list = differ.currentList.toMutableList()
                                for (i in realPositionEnd downTo realPositionStart) {
                                    list.removeAt(i)
                                }
                                differ.submitList(list, null)
                            }
                        }
                    }
                    return
                }

                // 展开子数据
                val items = adapter.a0000oO0000oO
                if (position < 0) return
                val item = adapter.a000OOo000OOo().getOrNull(position) ?: return
                val children = adapter.a00oO000oO0(item) ?: return
                // 已展开则不处理
                if (items.firstOrNull { it === item } != null) return
                // The item is recorded in items and its row refreshed before the children are
                // inserted, so a later click finds it there.
                items.add(item)
                adapter.notifyItemChanged(position, null)
                val startPosition = position + 1

                // startPosition may equal the size, which inserts at the end, but must not exceed
                // it.
                if (startPosition > adapter.a000OOo000OOo().size || startPosition < 0) {
                    throw IndexOutOfBoundsException("position: $startPosition. size:${adapter.a000OOo000OOo().size}")
                }

                if (children.isEmpty()) {
                    // 展开也没数据
                    return
                }

                if (differ == null) {
                    adapter.displayEmptyView()
                    // Children go directly after the clicked row, and the insertion is notified
                    // only when addAll reports a change. For example, position 3 with two children
                    // fills rows 4 and 5.
                    if (adapter.a000Oo0000Oo0().addAll(startPosition, children)) {
                        adapter.notifyItemRangeInserted(startPosition, children.size)
                    }
                    return
                }

                val list = differ.currentList.toMutableList()
                list.addAll(startPosition, children)
                differ.submitList(list, null)
            }
            else -> {
                val holder = target as DialogAdapterWebSettings.Level2Holder
                val type = DialogAdapterWebSettings.Level2Holder.VIEW_TYPE
                // A holder that is no longer bound is ignored, and only BrowserItem data is
                // applied.
                holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also {
                    val adapter = holder.bindingAdapter as BaseNodeAdapter?
                    val data = adapter?.getItem(it)
                    if (data is BrowserItem) {
                        MultiWindowManager.getCurrentWindow().getWebSettings().applySetting(data)
                        val listener = holder.listener
                        // When the holder has a listener, its target is cast to CustomDialog and
                        // dismissed after the setting is applied.
                        if (listener != null) {
                            (listener.target as CustomDialog).dismiss()
                        }
                    }
                }
            }
        }
    }
}
