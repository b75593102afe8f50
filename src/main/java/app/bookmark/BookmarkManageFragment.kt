/*
 * Runs a bookmark management screen with a normal mode and an edit mode in which bookmarks can be
 * selected. onCreate looks up views from the host activity, builds an ActivityAdapterBookMark with
 * two item binders, wires the row listeners, drag helper and search watcher, then enters normal
 * mode. The full list lives in allItems and search results in filteredItems. Selection is kept in
 * ActivityAdapterBookMark's static selectedBookmarks and selectedIds, and mirrored onto the
 * selected flag of items in the adapter and in both lists. refreshList shows one of the two lists
 * based on searchKeyword, then redraws the header and bottom buttons from the adapter's items.
 */
package app.bookmark

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bookmark.folder.ItemClickHandler
import app.browser.model.BookMarkItem
import app.browser.adapter.BookMarkIconItemBinder
import app.browser.adapter.BookMarkItemBinder
import app.mvp.base.ActivityPresenter
import app.touch.MultiTouchListener
import app.viewtype.ItemViewTypeProvider

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.mingzhisoft.browser.R
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMark
import com.xm.plugin_browser.ui.adapter.MutilTypeDragAndSwip

class BookmarkManageFragment : ActivityPresenter(), BookMarkHost {

    //region UI Components
    lateinit var titleText: TextView
    lateinit var cancelText: TextView
    lateinit var selectAllText: TextView
    lateinit var selectionHintText: TextView
    lateinit var cancelButtonText: TextView
    lateinit var deleteButtonText: TextView
    lateinit var copyButtonText: TextView
    @JvmField
    var adapter: ActivityAdapterBookMark? = null
    lateinit var recyclerView: RecyclerView
    lateinit var searchEditText: EditText
    lateinit var clearSearchIcon: ImageView

    // Layouts
    lateinit var layoutEditEntry: RelativeLayout
    lateinit var layoutHeader: RelativeLayout
    lateinit var layoutEditBar: RelativeLayout
    lateinit var layoutDelete: RelativeLayout
    lateinit var layoutSelectAll: RelativeLayout
    lateinit var layoutMove: RelativeLayout
    lateinit var layoutCopy: RelativeLayout
    lateinit var layoutSearchBar: RelativeLayout
    //endregion

    //region State Fields
    @JvmField var mode = MODE_NORMAL
    /**
     * Shown by refreshList whenever searchKeyword is null or empty.
     */
    lateinit var allItems: ArrayList<BookMarkItem>
    /**
     * Search results. setBookmarks refills this list in place, and refreshList shows it while
     * searchKeyword is non-empty.
     */
    lateinit var filteredItems: ArrayList<BookMarkItem>
    lateinit var dragSwipeHelper: MutilTypeDragAndSwip
    lateinit var dragCallback: PageChangeListener
    @JvmField
    var needsFullRefresh = false
    @JvmField
    var searchKeyword: String? = null
    //endregion

    override fun getLayoutId(): Int {
        return R.layout.bf
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()

        // An adapter that already exists is kept, so its binders and item types are not registered
        // twice.
        if (adapter == null) {
            adapter = ActivityAdapterBookMark().apply {
                context = this@BookmarkManageFragment.activity

                // View types 1 and 2 get separate binders. The casts let both register under the
                // adapter's generic listener type.
                addItemType(1, BookMarkIconItemBinder(this) as BaseMultiItemAdapter.OnMultiItemAdapterListener<BookMarkItem, RecyclerView.ViewHolder>)
                addItemType(2, BookMarkItemBinder(this) as BaseMultiItemAdapter.OnMultiItemAdapterListener<BookMarkItem, RecyclerView.ViewHolder>)
                onItemViewType(ItemViewTypeProvider(7))
            }
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // With no item animator, selection toggles and list swaps redraw in place without change
        // animations.
        recyclerView.itemAnimator = null

        // All eight rows share one listener class. The integer code tells the handler which
        // control was pressed, and the clear-search icon below uses code 0.
        layoutEditEntry.setOnClickListener(OnRowClickListener(this, 1))
        layoutEditBar.setOnClickListener(OnRowClickListener(this, 2))
        layoutDelete.setOnClickListener(OnRowClickListener(this, 3))
        layoutSelectAll.setOnClickListener(OnRowClickListener(this, 4))
        layoutMove.setOnClickListener(OnRowClickListener(this, 5))
        layoutCopy.setOnClickListener(OnRowClickListener(this, 6))
        layoutSearchBar.setOnClickListener(OnRowClickListener(this, 7))
        layoutHeader.setOnClickListener(OnRowClickListener(this, 8))

        adapter!!.apply {
            // Taps on child view k8 go to ItemClickHandler. Long presses on k8 and mr share
            // BookMarkItemListener and are told apart by codes 0 and 1.
            addOnItemChildClickListener(R.id.k8, ItemClickHandler(this@BookmarkManageFragment, 4) as BaseQuickAdapter.OnItemChildClickListener<BookMarkItem>)
            addOnItemChildLongClickListener(R.id.k8, BookMarkItemListener(this@BookmarkManageFragment, 0))
            addOnItemChildLongClickListener(R.id.mr, BookMarkItemListener(this@BookmarkManageFragment, 1))
        }

        clearSearchIcon.setOnClickListener(OnRowClickListener(this, 0))
        recyclerView.setOnTouchListener(MultiTouchListener(4, this))

        searchEditText.addTextChangedListener(SearchTextWatcher(this, 0))

        // dragCallback must be assigned before it is handed to the helper. The adapter is set as
        // the data callback, so drags act on the adapter's items.
        dragCallback = PageChangeListener(this)
        dragSwipeHelper.attachToRecyclerView(recyclerView)
        dragSwipeHelper.setItemDragListener(dragCallback)
        dragSwipeHelper.setDataCallback(adapter!!)

        // Called last because setMode needs the adapter and every looked-up view.
        setMode(MODE_NORMAL)
    }

    //region BookMarkHost
    override fun setBookmarks(bookmarks: List<BookMarkItem>) {
        // The list is refilled in place, so any reference to filteredItems stays valid. In edit
        // mode each flag is rebuilt from selectedIds; otherwise every flag is cleared.
        filteredItems.clear()
        filteredItems.addAll(bookmarks)
        syncItemSelection(filteredItems, mode == MODE_EDIT)
        // A forced refresh happens only while a search is active. With an empty keyword, allItems
        // stays on screen.
        if (!TextUtils.isEmpty(searchKeyword)) {
            refreshList(true)
        }
    }
    //endregion

    //region Helpers
    private fun initViews() {
        // Views are found on the activity, not on a fragment root. Each !! throws if an id is
        // absent from the current layout.
        layoutEditEntry = activity.findViewById<RelativeLayout>(R.id.md)!!
        layoutEditBar = activity.findViewById<RelativeLayout>(R.id.my)!!
        layoutDelete = activity.findViewById<RelativeLayout>(R.id.mb)!!
        layoutSelectAll = activity.findViewById<RelativeLayout>(R.id.mz)!!
        layoutMove = activity.findViewById<RelativeLayout>(R.id.mn)!!
        layoutCopy = activity.findViewById<RelativeLayout>(R.id.mo)!!
        layoutSearchBar = activity.findViewById<RelativeLayout>(R.id.n1)!!
        selectionHintText = activity.findViewById<TextView>(R.id.sc)!!
        cancelButtonText = activity.findViewById<TextView>(R.id.t8)!!
        deleteButtonText = activity.findViewById<TextView>(R.id.sd)!!
        copyButtonText = activity.findViewById<TextView>(R.id.tg)!!
        layoutHeader = activity.findViewById<RelativeLayout>(R.id.ms)!!
        selectAllText = activity.findViewById<TextView>(R.id.rp)!!
        titleText = activity.findViewById<TextView>(R.id.sj)!!
        recyclerView = activity.findViewById<RecyclerView>(R.id.op)!!
        cancelText = activity.findViewById<TextView>(R.id.ul)!!
        searchEditText = activity.findViewById<EditText>(R.id.dr)!!
        clearSearchIcon = activity.findViewById<ImageView>(R.id.ih)!!
    }

    fun setMode(mode: Int) {
        // The adapter items are copied before the mode changes. The copies, allItems and
        // filteredItems then get the same selection rule, so all three agree when updateList
        // receives the copies.
        val currentItems = copyItems(adapter!!.items)
        this.mode = mode

        when (mode) {
            MODE_NORMAL -> {
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.nk, titleText)
                layoutDelete.visibility = View.GONE
                layoutSelectAll.visibility = View.GONE
                layoutMove.visibility = View.GONE
                layoutCopy.visibility = View.GONE
                layoutSearchBar.visibility = View.GONE
                layoutEditBar.visibility = View.VISIBLE
                // Leaving edit mode empties the shared static selection before every flag is
                // cleared.
                ActivityAdapterBookMark.clearSelection()
                syncItemSelection(currentItems, false)
                syncItemSelection(allItems, false)
                syncItemSelection(filteredItems, false)
                adapter!!.updateList(currentItems, false)
            }

            MODE_EDIT -> {
                // Search focus and the keyboard are dropped before the edit layouts appear.
                clearSearchFocus()
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.nl, titleText)
                layoutDelete.visibility = View.VISIBLE
                layoutSelectAll.visibility = View.VISIBLE
                layoutMove.visibility = View.VISIBLE
                layoutCopy.visibility = View.VISIBLE
                layoutSearchBar.visibility = View.VISIBLE
                layoutEditBar.visibility = View.GONE
                // Flags come from selectedIds, so earlier picks survive re-entering edit mode. For
                // example, selectedIds {3} and items 3 and 5 leave only item 3 selected.
                syncItemSelection(currentItems, true)
                syncItemSelection(allItems, true)
                syncItemSelection(filteredItems, true)
                adapter!!.updateList(currentItems, true)
            }
        }
        // Runs after either branch, so the header labels match the new mode.
        updateHeader()
    }

    fun clearSearchFocus() {
        if (searchEditText.hasFocus()) {
            searchEditText.clearFocus()
        }
        hideKeyboard()
    }

    /**
     * With hideInput false, focus stays in the field and the keyboard stays open.
     */
    fun clearSearch(hideInput: Boolean) {
        // Clearing a non-empty field lets the text watcher refresh the list
        if (!TextUtils.isEmpty(searchEditText.text)) {
            searchEditText.setText("")
        } else {
            // When the field is already empty, the keyword is reset and the list is rebuilt from
            // allItems right here, with no forced diff.
            searchKeyword = ""
            refreshList(false)
        }
        if (hideInput) {
            searchEditText.clearFocus()
            hideKeyboard()
        }
    }

    /**
     * Fills the select-all label, the selection hint and the bottom buttons from the current mode
     * and selection.
     */
    fun updateHeader() {
        when {
            mode != MODE_EDIT -> {
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.ne, selectAllText)
                selectionHintText.text = activity.resources.getString(R.string.nh)
                updateBottomButtons(false)
            }
            else -> {
                val selectedBookmarks = ActivityAdapterBookMark.selectedBookmarks
                val totalCount = adapter!!.items.size

                // The nf label appears only when the list is non-empty and the selection count
                // equals the item count. For example, 4 items with 4 selected picks nf, 4 with 3
                // picks ne, and 0 items always picks ne.
                if (totalCount <= 0 || totalCount != selectedBookmarks.size) {
                    androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.ne, selectAllText)
                } else {
                    androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.nf, selectAllText)
                }

                if (selectedBookmarks.isEmpty()) {
                    androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity, R.string.nh, selectionHintText)
                } else {
                    // The count is passed to string ni as text, so 3 selected items format with
                    // "3".
                    selectionHintText.text = activity.resources.getString(R.string.ni, selectedBookmarks.size.toString())
                }

                updateBottomButtons(selectedBookmarks.isNotEmpty())
            }
        }
    }

    /**
     * Applies one enabled state to four container and text pairs. The state is true only in edit
     * mode with at least one selected bookmark.
     */
    fun updateBottomButtons(enabled: Boolean) {
        setButtonEnabled(layoutSelectAll, cancelButtonText, enabled)
        setButtonEnabled(layoutMove, selectionHintText, enabled)
        setButtonEnabled(layoutCopy, deleteButtonText, enabled)
        setButtonEnabled(layoutSearchBar, copyButtonText, enabled)
    }

    fun setButtonEnabled(container: View?, textView: TextView?, enabled: Boolean) {
        // If either view is null, the call returns without changing anything.
        if (container == null || textView == null) return
        container.isEnabled = enabled
        container.isClickable = enabled
        textView.isEnabled = enabled
        // Text uses color b3 when enabled and b5 otherwise. A disabled container also stops taking
        // clicks.
        textView.setTextColor(ContextCompat.getColor(activity, if (enabled) R.color.b3 else R.color.b5))
    }

    fun updateClearIcon() {
        // The clear icon is shown only while the search field holds text.
        clearSearchIcon.visibility = if (TextUtils.isEmpty(searchEditText.text)) View.GONE else View.VISIBLE
    }

    fun refreshList(forceUpdate: Boolean) {
        val newItems = if (TextUtils.isEmpty(searchKeyword)) {
            // Both branches copy into a new ArrayList, so the adapter never shares a list object
            // with allItems or filteredItems.
            ArrayList(allItems)
        } else {
            ArrayList(filteredItems)
        }

        // A forced call or the pending flag takes the diff path; otherwise submitList lets the
        // adapter compare the lists itself.
        if (forceUpdate || needsFullRefresh) {
            // Replace the adapter items directly and dispatch a computed diff
            val isEditMode = mode == MODE_EDIT
            needsFullRefresh = false

            // This snapshot is taken before the adapter list is cleared below. A diff computed
            // afterwards would compare the new list with itself and report no changes.
            val oldItems = ArrayList(adapter!!.items)
            val callback = ActivityAdapterBookMark.DiffCallback(oldItems, newItems, isEditMode)
            val result = DiffUtil.calculateDiff(callback)

            (adapter!!.items as MutableList<BookMarkItem>).clear()
            (adapter!!.items as MutableList<BookMarkItem>).addAll(newItems)
            // editMode is set before dispatch, so rows rebound by the diff see the current mode.
            ActivityAdapterBookMark.editMode = isEditMode
            result.dispatchUpdatesTo(adapter!!)
        } else {
            adapter!!.submitList(newItems)
        }

        // Both paths end here because the header reads the adapter's item count.
        updateClearIcon()
        updateHeader()
    }

    fun hideKeyboard() {
        // The service lookup may return null. Hiding uses the search field's window token.
        val imm = activity.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }
    //endregion

    companion object {

        private const val MODE_NORMAL = 0
        private const val MODE_EDIT = 1

        /**
         * Updates every item with a matching id, including duplicates. A null list does nothing.
         */
        fun setSelectedById(id: Int, items: List<BookMarkItem>?, selected: Boolean) {
            items?.forEach { item ->
                if (item.id == id) {
                    item.selected = selected
                }
            }
        }

        @JvmStatic
        fun getSelectedItems(fragment: BookmarkManageFragment): ArrayList<BookMarkItem> {
            val result = ArrayList<BookMarkItem>()
            for (item in fragment.adapter!!.items) {
                if (item.selected && item.kind == 1) {
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun toggleItemSelection(fragment: BookmarkManageFragment, item: BookMarkItem) {
            // The snapshot is taken before the item's flag is flipped.
            val currentItems = copyItems(fragment.adapter!!.items)
            val newSelected = !item.selected
            item.selected = newSelected

            // The id is cleared from the static selection first and added back to both collections
            // only when it is now selected.
            ActivityAdapterBookMark.removeBookmarkById(item.id)
            if (newSelected) {
                ActivityAdapterBookMark.selectedBookmarks.add(item)
                ActivityAdapterBookMark.selectedIds.add(item.id)
            }

            // Mirrors the new flag into both lists so later refreshes and mode changes keep it,
            // then refreshes the count and rebinds the snapshot.
            setSelectedById(item.id, fragment.allItems, newSelected)
            setSelectedById(item.id, fragment.filteredItems, newSelected)
            fragment.updateHeader()
            fragment.adapter!!.updateList(currentItems, fragment.mode == MODE_EDIT)
        }

        @JvmStatic
        fun copyItems(items: List<BookMarkItem>): ArrayList<BookMarkItem> {
            return ArrayList(items.map { item ->
                BookMarkItem().apply {
                    id = item.id
                    title = item.title
                    url = item.url
                    iconPath = item.iconPath
                    timestamp = item.timestamp
                    parentId = item.parentId
                    position = item.position
                    kind = item.kind
                    selected = item.selected
                }
            })
        }

        @JvmStatic
        fun syncItemSelection(items: List<BookMarkItem>?, mode: Boolean) {
            if (!mode) {
                items?.forEach { it.selected = false }
            } else if (!items.isNullOrEmpty()) {
                val selectedIds = ActivityAdapterBookMark.selectedIds
                items.forEach { it.selected = selectedIds.contains(it.id) }
            }
        }
    }
}
