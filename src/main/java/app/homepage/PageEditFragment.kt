/*
 * Hosts an editable grid of home-page entries inside the home fragment, with drag-to-reorder, a
 * bottom bar and light or dark theming. createView inflates the layout, wires click, touch and
 * long-click handlers, registers a HomeControllerHolder in ItemRegistry, builds the adapter and
 * attaches a QuickDragAndSwipe helper. Edit mode is held in the adapter's animationEnabled flag:
 * setEditMode toggles it, and handleBackPress uses it to leave edit mode. Pending drag state
 * (view, holder, entry, flags) lives in fields that clearPending resets. onPageReady undoes the
 * registration and drops references, so it must run after createView.
 */
package app.homepage

import resource.ResourceKeyResolver
import model.EventEntry
import app.bookmark.folder.ItemClickHandler
import app.browser.adapter.MainPageListItemBinder
import app.browser.adapter.MainPageListSecondaryBinder
import app.browser.adapter.PlaceholderItemBinder
import app.browser2.BrowserEventHandler
import app.common.ItemRegistry
import app.handlers.ItemLongClickHandler
import app.mvp.base.FragmentPresenter
import app.touch.MultiTouchListener
import app.util2.AppUtils

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.a000OOo000OOo_2
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe
import com.mingzhisoft.browser.R
import com.pelratia.common_lib.Widget.XMCustomDialog
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment

class PageEditFragment : FragmentPresenter() ,
    HomeFragmentHost {
    lateinit var topContainer: LinearLayout
    lateinit var bottomContainer: LinearLayout
    lateinit var bottomBar: RelativeLayout
    lateinit var titleText: TextView
    lateinit var actionIcon: ImageView
    lateinit var pageRecycler: RecyclerView
    lateinit var backView: View
    @JvmField
    var spanCount = 0
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var pendingView: View? = null
    @JvmField
    var pendingHolder: RecyclerView.ViewHolder? = null
    @JvmField
    var pendingTask: EventEntry? = null
    @JvmField
    var adapter: FragmentAdapterMainPageList? = null
    @JvmField
    var dialog: XMCustomDialog? = null

    lateinit var headerView: View
    lateinit var footerView: View
    lateinit var dragSwipe: QuickDragAndSwipe
    lateinit var dragCallback: HomePageChangeListener
    /**
     * Cancelled through mainHandler.removeCallbacks in clearPending, so a pending run is dropped
     * whenever edit or drag state is cleared.
     */
    @JvmField
    val longPressRunnable = HomeDragStarter(this)
    @JvmField
    var pendingPosition = 0
    /**
     * Set in createView from the system's scaled touch slop, in pixels.
     */
    @JvmField
    var touchSlop = 0
    @JvmField
    var isEditing: Boolean = false
    @JvmField
    var startX: Float = 0f
    @JvmField
    var startY: Float = 0f
    @JvmField
    var lastX: Float = 0f
    @JvmField
    var lastY: Float = 0f
    @JvmField
    var isDragging: Boolean = false
    var pageListener: HomeControllerHolder? = null

    /**
     * The home page this view belongs to (the fragment hosting this presenter).
     */
    val homeFragment: MainPageDefaultHomeFragment
        get() = subscription as MainPageDefaultHomeFragment

    /**
     * Teardown: passes false so isEditing survives, and removes the same HomeControllerHolder that
     * createView added to ItemRegistry before the references are nulled.
     */
    override fun onPageReady() {
        clearPending(false)
        dismissDialog()
        ItemRegistry.items.remove(pageListener)
        disposable = null
        subscription = null
        fragment = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dt, container, false)
        disposable = view
        // Read before the views are looked up; it depends only on the activity.
        touchSlop = ViewConfiguration.get(activity).scaledTouchSlop

        topContainer = view.findViewById<LinearLayout>(R.id.k8)!!
        bottomContainer = view.findViewById<LinearLayout>(R.id.k9)!!
        bottomBar = view.findViewById<RelativeLayout>(R.id.ne)!!
        val tools = view.findViewById<ImageView>(R.id.ii)
        titleText = view.findViewById<TextView>(R.id.sv)!!
        actionIcon = view.findViewById<ImageView>(R.id.ib)!!
        pageRecycler = view.findViewById<RecyclerView>(R.id.op)!!
        backView = view.findViewById<View>(R.id.pn)!!
        // Each view gets its own HomeClickListener instance, told apart by the integer passed with
        // this fragment.
        backView.setOnClickListener(HomeClickListener(this, 0))
        bottomBar.setOnClickListener(HomeClickListener(this, 1))
        titleText.setOnClickListener(HomeClickListener(this, 2))
        actionIcon.setOnClickListener(HomeClickListener(this, 3))

        val listener = HomeControllerHolder(this)
        pageListener = listener
        ItemRegistry.items.add(listener)
        dragCallback = HomePageChangeListener(this)

        // The parent is passed only so layout params are resolved; with attachToRoot false,
        // neither view is added to the hierarchy here.
        headerView = activity!!.layoutInflater.inflate(R.layout.ab, pageRecycler.parent as ViewGroup, false)
        footerView = activity!!.layoutInflater.inflate(R.layout.aa, pageRecycler.parent as ViewGroup, false)

        // Must run before the next lines, which dereference adapter with !!.
        setupAdapter()
        adapter!!.addOnItemChildClickListener(R.id.nd, ItemClickHandler(this, 7) as BaseQuickAdapter.OnItemChildClickListener<EventEntry>)
        adapter!!.onItemLongClickListener = ItemLongClickHandler(13, this) as BaseQuickAdapter.OnItemLongClickListener<EventEntry>
        pageRecycler.setOnTouchListener(MultiTouchListener(7, this))

        dragSwipe = QuickDragAndSwipe()
        dragSwipe.attachToRecyclerView(pageRecycler)
        dragSwipe.setDataCallback(adapter!!)
        // The helper's own long-press detection is off, so it does not start drags from long
        // presses on its own.
        dragSwipe.setLongPressDragEnabled(false)
        // 15 is the sum of ItemTouchHelper UP, DOWN, LEFT and RIGHT (1, 2, 4, 8), so items can
        // move in all four directions, as a grid needs.
        dragSwipe.setDragMoveFlags(15)
        dragSwipe.setItemDragListener(dragCallback)
        // Landscape hides both the back view and the bottom bar; any other orientation shows them.
        if(activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setBottomBarHidden(true)
        }else{
            setBottomBarHidden(false)
        }
        return view
    }

    /**
     * The adapter is created and themed only on the first call; later calls reuse it, but the grid
     * layout manager is rebuilt every time from the current screen width.
     */
    fun setupAdapter() {
        if (adapter == null) {
            adapter = FragmentAdapterMainPageList().apply {
                activity = this@PageEditFragment.activity
                addItemType(1, MainPageListItemBinder(this) as BaseMultiItemAdapter.OnMultiItemAdapterListener<EventEntry, RecyclerView.ViewHolder>)
                // the binder registered last for type 2 replaces the one before it
                addItemType(2, MainPageListSecondaryBinder(this) as BaseMultiItemAdapter.OnMultiItemAdapterListener<EventEntry, RecyclerView.ViewHolder>)
                addItemType(2, PlaceholderItemBinder() as BaseMultiItemAdapter.OnMultiItemAdapterListener<EventEntry, RecyclerView.ViewHolder>)
                // an entry's view type is its kind (1 site link, 2 built-in page)
                onItemViewType { position, list -> list[position].kind }
                listener = BrowserEventHandler(10, this@PageEditFragment)
            }
            // Runs after the adapter is assigned, because the theme methods write
            // adapter!!.textColor.
            applyThemeMode()
        }
        adapter?.let {
            pageRecycler.adapter = it
        }

        val displayWidth = AppUtils.getScreenWidth(activity)
        val density = activity!!.resources.displayMetrics.density
        // Columns are screen width in dp divided by 68 and truncated, e.g. 1080 px at density 2.75
        // gives 392.7 dp, 5.77, so 5 columns.
        val columns = (displayWidth / density / 68f).toInt()
        val layoutManager = GridLayoutManager(activity, columns)
        layoutManager.spanSizeLookup = HomeSpanSizeLookup(this, columns)
        pageRecycler.layoutManager = layoutManager
    }

    /**
     * Mode 0 follows the system dark setting through AppUtils.isDarkMode, 1 forces dark, 2 forces
     * light; any other value leaves the colors unchanged.
     */
    fun applyThemeMode() {
        if (a000OOo000OOo_2.getToolsDarkMode() == 0) {
            if (AppUtils.isDarkMode(activity)) {
                applyDarkTheme()
            } else {
                applyLightTheme()
            }
            return
        }
        if (a000OOo000OOo_2.getToolsDarkMode() == 1) {
            applyDarkTheme()
            return
        }
        if (a000OOo000OOo_2.getToolsDarkMode() == 2) {
            applyLightTheme()
        }
    }

    /**
     * Dark and light differ only in the boolean passed to ResourceKeyResolver.resolveColor; both
     * need the views from createView and a non-null adapter.
     */
    fun applyDarkTheme() {
        topContainer.setBackgroundColor(ResourceKeyResolver.resolveColor(activity, R.color.bu, true))
        bottomContainer.backgroundTintList = ColorStateList.valueOf(ResourceKeyResolver.resolveColor(activity, R.color.bq, true))
        titleText.setTextColor(ResourceKeyResolver.resolveColor(activity, R.color.bq, true))
        titleText.setHintTextColor(ResourceKeyResolver.resolveColor(activity, R.color.bq, true))
        actionIcon.setColorFilter(ResourceKeyResolver.resolveColor(activity, R.color.bq, true))
        adapter!!.textColor = ResourceKeyResolver.resolveColor(adapter!!.activity, R.color.bq, true)
        // Rebinds every item so the new text color reaches rows already on screen.
        adapter!!.notifyDataSetChanged()
    }

    fun applyLightTheme() {
        topContainer.setBackgroundColor(ResourceKeyResolver.resolveColor(activity, R.color.bu, false))
        bottomContainer.backgroundTintList = ColorStateList.valueOf(ResourceKeyResolver.resolveColor(activity, R.color.bq, false))
        titleText.setTextColor(ResourceKeyResolver.resolveColor(activity, R.color.bq, false))
        titleText.setHintTextColor(ResourceKeyResolver.resolveColor(activity, R.color.bq, false))
        actionIcon.setColorFilter(ResourceKeyResolver.resolveColor(activity, R.color.bq, false))
        adapter!!.textColor = ResourceKeyResolver.resolveColor(adapter!!.activity, R.color.bq, false)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Returns true to consume the back press only when the adapter is in edit mode, which it then
     * leaves; otherwise the caller handles back.
     */
    fun handleBackPress(): Boolean {
        if (adapter!!.animationEnabled) {
            setEditMode(false)
            return true
        }
        return false
    }

    /**
     * Does nothing when the adapter is not built yet; the home fragment's header is hidden while
     * editing and shown again afterwards.
     */
    fun setEditMode(editing: Boolean) {
        val pageAdapter = adapter ?: return
        pageAdapter.animationEnabled = editing
        (subscription as MainPageDefaultHomeFragment).applyHeaderVisible(!editing)
        if (!editing) {
            dismissDialog()
            // Leaving edit mode also resets isEditing, unlike the teardown path in onPageReady.
            clearPending(true)
        }
        // Forces all items to rebind so they switch between edit and normal appearance.
        pageAdapter.notifyDataSetChanged()
    }

    /**
     * Cancels the queued longPressRunnable and forgets the tracked view, holder and entry so a
     * stale drag cannot start later.
     */
    fun clearPending(resetEditing: Boolean) {
        mainHandler.removeCallbacks(longPressRunnable)
        pendingView = null
        pendingHolder = null
        pendingTask = null
        isDragging = false
        if (resetEditing) {
            isEditing = false
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed; a dialog that exists but is not
     * showing keeps its reference.
     */
    fun dismissDialog(): Boolean {
        val currentDialog = dialog
        if (currentDialog == null || !currentDialog.isShowing) {
            return false
        }
        currentDialog.dismiss()
        dialog = null
        return true
    }

    fun setBottomBarHidden(hidden: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar and back view take up no layout space.
        backView.visibility = if (hidden) View.GONE else View.VISIBLE
        bottomBar.visibility = if (hidden) View.GONE else View.VISIBLE
    }

}
