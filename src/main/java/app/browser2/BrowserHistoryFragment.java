/*
 * Presents a browser history list with search, paged loading, edit-mode selection and a fast
 * scroller. setItems stores the full list in allItems, filterItems derives the search result from
 * it, and updateDisplayedList copies that result into displayedItems and gives the adapter only a
 * first page, which loadNextPage extends in steps of up to 100. Items with parentUid 1 are entries
 * and items with parentUid 2 are section headers. Checked state is kept twice: in each item's
 * enabled flag and in the adapter's static selectedItems set of uids, and syncCheckedState
 * rebuilds the flags from the set. onCreate must run first because every other method uses the
 * views it binds.
 */
package app.browser2;

import app.ui.task.ActionRunnable;

import app.mvp.base.ActivityPresenter;

import model.HistoryItem;

import app.bookmark.folder.ItemClickHandler;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_browser_history.BrowserHistoryFastScroller;
import com.xm.plugin_browser.ui.activity.main_browser_history.BrowserHistoryStickyHeaderDecoration;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBrowserHistory;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.touch.MultiTouchListener;

import app.bookmark.SearchTextWatcher;

import app.browser3.SettingsActions;

import app.browser.adapter.HistoryItemBinder;
import app.browser.adapter.TextItemBinder;

import app.adblock.subscription.SubscriptionItemLongClickListener;

public final class BrowserHistoryFragment extends ActivityPresenter implements BrowserDataSource {
    /**
     * Number of displayed items appended to the adapter per page, and the smallest page shown
     * after a full refresh while no query is active.
     */
    private static final int CACHE_PAGE_SIZE = 100;

    public RelativeLayout normalBar;
    public RelativeLayout editBar;
    public RelativeLayout clearAllLayout;
    public RelativeLayout deleteButtonLayout;
    public RelativeLayout editToggleLayout;

    public TextView selectionTitle;
    public TextView selectionCountText;
    public TextView titleText;

    public RecyclerView historyList;
    public BrowserHistoryFastScroller fastScroller;

    public ActivityAdapterBrowserHistory adapter;
    public BrowserHistoryStickyHeaderDecoration stickyHeaderDecoration;
    public LinearLayoutManager layoutManager;

    public EditText searchInput;
    public ImageView searchClearButton;

    /**
     * Current filtered list: headers plus matching entries. The adapter holds only its first
     * loadedCount items.
     */
    public final ArrayList displayedItems = new ArrayList<>();
    /**
     * Unfiltered list as last passed to setItems; filtering and selection sync always start from
     * here.
     */
    public final ArrayList allItems = new ArrayList<>();

    public String searchQuery = "";
    /**
     * How many leading items of displayedItems are in the adapter; the next page starts at this
     * index.
     */
    public int loadedCount;
    public boolean loadingMore;
    /**
     * 0 is normal mode and 1 is selection mode; setEditMode changes no views for any other value.
     */
    public int editMode;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ActionRunnable hideScrollerTask = new ActionRunnable(29, this);

    /**
     * Only entries toggle, and headers are ignored. A checked entry's uid is added to the shared
     * selection set and an unchecked one's is removed. The new flag is then copied to every entry
     * with the same uid in both lists, so that any separate objects for that uid agree.
     */
    public static void toggleItemSelection(BrowserHistoryFragment fragment, HistoryItem item) {
        if (item != null && item.parentUid == 1) {
            boolean checked = !item.enabled;
            item.enabled = checked;
            if (checked) {
                int id = item.uid;
                if (item.parentUid != 2) {
                    item.enabled = true;
                    ActivityAdapterBrowserHistory.selectedItems.add(id);
                }
            } else {
                int id2 = item.uid;
                ActivityAdapterBrowserHistory.selectedItems.remove(id2);
            }
            ArrayList all = fragment.allItems;
            setItemCheckedById(item.uid, all, checked);
            ArrayList displayed = fragment.displayedItems;
            setItemCheckedById(item.uid, displayed, checked);
            fragment.updateSelectionHeader();
            List items = fragment.adapter.getItems();
            // The item may not be among the loaded adapter items; then indexOf gives -1 and no
            // rebind is requested.
            int indexOf = items.indexOf(item);
            if (indexOf >= 0) {
                RecyclerView.Adapter adapter = fragment.adapter;
                BaseBundle bundle = new Bundle();
                // The payload asks for a partial rebind of the checkbox, not a full rebind of the
                // row.
                bundle.putBoolean("IS_CHECKED", checked);
                adapter.notifyItemChanged(indexOf, bundle);
            }
        }
    }

    /**
     * Sets the flag on every entry with a matching uid, not just the first, and skips headers and
     * nulls. A null or empty list does nothing.
     */
    public static void setItemCheckedById(int id, ArrayList items, boolean checked) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            HistoryItem item = (HistoryItem) items.get(i);
            if (item != null && item.parentUid == 1 && item.uid == id) {
                item.enabled = checked;
            }
        }
    }

    /**
     * For each non-header item, enabled becomes true only in edit mode and only if its uid is in
     * the selection set. With editMode false every entry is unchecked, but the set itself is left
     * untouched.
     */
    public static void syncCheckedState(List<HistoryItem> items, boolean editMode) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Iterator<HistoryItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            HistoryItem item = iterator.next();
            if (item == null) {
                continue;
            }
            if (item.parentUid != 2) {
                boolean checked = false;
                if (editMode) {
                    int id = item.uid;
                    if (ActivityAdapterBrowserHistory.selectedItems.contains(id)) {
                        checked = true;
                    }
                }
                item.enabled = checked;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        normalBar = (RelativeLayout) activity.findViewById(R.id.mj);
        editBar = (RelativeLayout) activity.findViewById(R.id.mb);
        deleteButtonLayout = (RelativeLayout) activity.findViewById(R.id.mn);
        clearAllLayout = (RelativeLayout) activity.findViewById(R.id.ms);
        editToggleLayout = (RelativeLayout) activity.findViewById(R.id.md);

        selectionTitle = (TextView) activity.findViewById(R.id.rp);
        selectionCountText = (TextView) activity.findViewById(R.id.sc);
        titleText = (TextView) activity.findViewById(R.id.sj);

        historyList = (RecyclerView) activity.findViewById(R.id.op);
        searchInput = (EditText) activity.findViewById(R.id.dr);
        searchClearButton = (ImageView) activity.findViewById(R.id.ih);
        fastScroller = (BrowserHistoryFastScroller) activity.findViewById(R.id.f_);

        // Guarded so that the adapter, with its binders for entries and headers, is built only
        // once and survives a repeated onCreate.
        if (adapter == null) {
            BaseMvpActivity context = this.activity;
            ActivityAdapterBrowserHistory history = new ActivityAdapterBrowserHistory();
            history.context = context;
            HistoryItemBinder itemBinder = new HistoryItemBinder(history);
            // Type 1 is a history entry, type 2 a section header
            history.addItemType(1, itemBinder);
            history.addItemType(2, new TextItemBinder());
            history.onItemViewType(new SettingsActions(8));
            adapter = history;
        }

        historyList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        historyList.setLayoutManager(layoutManager);

        // With no item animator, the payload rebinds and diff dispatches below change rows without
        // animation.
        historyList.setItemAnimator(null);

        // Guarded like the adapter so that a repeated onCreate does not stack a second header
        // decoration on the list.
        if (stickyHeaderDecoration == null) {
            stickyHeaderDecoration = new BrowserHistoryStickyHeaderDecoration(activity);
            historyList.addItemDecoration(stickyHeaderDecoration);
        }

        fastScroller.setOnFastScrollListener(new BrowserEventHandler(0, this));
        historyList.addOnScrollListener(new HistoryScrollListener(this));

        // Starts with the scroller hidden and no pending hide task.
        cancelScrollerHide();

        editToggleLayout.setOnClickListener(new HistoryActionListener(this, 1));
        editBar.setOnClickListener(new HistoryActionListener(this, 2));
        normalBar.setOnClickListener(new HistoryActionListener(this, 3));
        deleteButtonLayout.setOnClickListener(new HistoryActionListener(this, 4));
        clearAllLayout.setOnClickListener(new HistoryActionListener(this, 5));

        BaseQuickAdapter adapter = this.adapter;
        adapter.addOnItemChildClickListener(R.id.k8, new ItemClickHandler(this, 5));
        adapter.addOnItemChildLongClickListener(R.id.k8, new SubscriptionItemLongClickListener(this, 1));

        searchClearButton.setOnClickListener(new HistoryActionListener(this, 0));

        historyList.setOnTouchListener(new MultiTouchListener(5, this));

        SearchTextWatcher textWatcher = new SearchTextWatcher(this, 1);
        searchInput.addTextChangedListener(textWatcher);

        // Puts the screen into normal mode, which sets the default texts, clears any selection and
        // disables the delete controls.
        setEditMode(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.bh;
    }

    /**
     * Focus is cleared before the keyboard is dismissed. The window token comes from searchInput,
     * so the view must already be bound.
     */
    public final void hideKeyboard() {
        View input = this.searchInput;
        if (input != null && input.hasFocus()) {
            this.searchInput.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Clamps position into the list, then walks backward to the nearest header and returns its
     * name. If no header lies at or before that point, the first item's name is returned. Example:
     * for [Today, e1, e2, Yesterday, e3], position 2 gives "Today", and position 10 clamps to 4
     * and gives "Yesterday". An empty list gives "".
     */
    public final String getSectionTitle(int position) {
        ArrayList list = this.displayedItems;
        if (list.isEmpty()) {
            return "";
        }
        int lastIndex = list.size() - 1;
        int i = Math.max(0, Math.min(position, lastIndex));
        while (i >= 0) {
            HistoryItem item = (HistoryItem) list.get(i);
            if (item.parentUid == 2) {
                return item.name;
            }
            i--;
        }
        HistoryItem firstItem = (HistoryItem) list.get(0);
        return firstItem.name;
    }

    /**
     * Mode 0 empties the selection set and unchecks every item. Mode 1 hides the keyboard and
     * re-applies the saved selection to both lists. Either way the header text is refreshed and
     * every adapter row gets an edit-state payload rebind.
     */
    public final void setEditMode(int mode) {
        this.editMode = mode;
        ArrayList all = this.allItems;
        ArrayList displayed = this.displayedItems;
        if (mode == 0) {
            TextView title = this.titleText;
            BaseMvpActivity context = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context, R.string.nk, title);
            editBar.setVisibility(8);
            deleteButtonLayout.setVisibility(8);
            normalBar.setVisibility(0);
            TextView selTitle = this.selectionTitle;
            BaseMvpActivity context2 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context2, R.string.ne, selTitle);
            TextView cnt = this.selectionCountText;
            BaseMvpActivity context3 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context3, R.string.nh, cnt);
            // Leaving edit mode discards the selection, so re-entering it starts with nothing
            // checked.
            ActivityAdapterBrowserHistory.selectedItems.clear();
            syncCheckedState(all, false);
            syncCheckedState(displayed, false);
        } else if (mode == 1) {
            hideKeyboard();
            TextView title2 = this.titleText;
            BaseMvpActivity context4 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context4, R.string.nl, title2);
            editBar.setVisibility(0);
            deleteButtonLayout.setVisibility(0);
            normalBar.setVisibility(8);
            syncCheckedState(all, true);
            syncCheckedState(displayed, true);
        }
        updateSelectionHeader();
        // The static adapter flag is set before the range notifications, so the rebinds they
        // trigger read the new mode.
        ActivityAdapterBrowserHistory.editMode = (this.editMode == 1);
        if (!adapter.getItems().isEmpty()) {
            adapter.notifyItemRangeChanged(0, adapter.getItems().size(), "PAYLOAD_EDIT_STATE");
        }
        if (this.editMode == 0) {
            // Update checks
            if (!adapter.getItems().isEmpty()) {
                adapter.notifyItemRangeChanged(0, adapter.getItems().size(), "PAYLOAD_CHECK_STATE");
            }
            cancelScrollerHide();
        } else {
            cancelScrollerHide();
        }
    }

    /**
     * getCheckedCount counts entries, whether or not they are checked. So the scroller needs
     * normal mode, no query and at least 12 displayed entries; for example, 11 entries with 3
     * headers keep it off.
     */
    public final boolean isFastScrollEnabled() {
        return this.editMode == 0
                && TextUtils.isEmpty(this.searchQuery)
                && getCheckedCount() >= 12;
    }

    /**
     * Works only without a query, because a search shows all its matches at once. Example: with
     * 250 displayed and loadedCount 100, items 100..199 are appended at position 100 and
     * loadedCount becomes 200. The next call appends 200..249, and after that the method returns
     * early.
     */
    public final void loadNextPage() {
        if (TextUtils.isEmpty(this.searchQuery)) {
            int current = this.loadedCount;
            ArrayList list = this.displayedItems;
            if (current >= list.size()) {
                return;
            }
            this.loadingMore = true;
            int start = current;
            int end = Math.min(list.size(), this.loadedCount + CACHE_PAGE_SIZE);
            ArrayList next = new ArrayList(list.subList(start, end));
            adapter.getItems().addAll(next);
            // The insert position equals start because the adapter holds exactly the first
            // loadedCount items of displayedItems.
            adapter.notifyItemRangeInserted(start, next.size());
            this.loadedCount = end;
            this.loadingMore = false;
            updateScrollerPosition();
        }
    }

    /**
     * An empty query returns a copy of allItems. Otherwise each entry is kept if its name or url
     * contains the query, ignoring case; a null name or url counts as empty.
     */
    public final ArrayList filterItems(String query) {
        if (TextUtils.isEmpty(query)) {
            return new ArrayList(this.allItems);
        }

        String searchStr = query.toLowerCase();
        ArrayList matchedItems = new ArrayList();
        ArrayList all = this.allItems;
        Iterator iterator = all.iterator();
        String currentSection = null;
        boolean headerAdded = false;

        while (iterator.hasNext()) {
            HistoryItem item = (HistoryItem) iterator.next();
            // Original headers are never copied. Each one only records its section, and a new
            // header with that name is emitted before the section's first match. Sections with no
            // match vanish, and matches that come before any header appear without one. Example:
            // "news" over [Today, a(news.com), b, Yesterday, c] gives [Today, a].
            if (item.parentUid == 2) {
                String sectionTitle = item.name;
                currentSection = sectionTitle;
                headerAdded = false;
                continue;
            }
            String title = item.name;
            String titleLower = title == null ? "" : title.toLowerCase();
            String url = item.url;
            String urlLower = url == null ? "" : url.toLowerCase();

            if (titleLower.contains(searchStr) || urlLower.contains(searchStr)) {
                if (!headerAdded && !TextUtils.isEmpty(currentSection)) {
                    HistoryItem header = new HistoryItem();
                    header.uid = 0;
                    header.parentUid = 2;
                    header.url = null;
                    header.name = currentSection;
                    header.rank = 0L;
                    header.enabled = false;
                    matchedItems.add(header);
                    headerAdded = true;
                }
                matchedItems.add(item);
            }
        }

        return matchedItems;
    }

    /**
     * When the box holds text, only the text is cleared here. When it is already empty, the query
     * is reset and the full list is shown again directly. Passing true keeps the current loaded
     * depth.
     */
    public final void clearSearch(boolean clearFocus) {
        if (!TextUtils.isEmpty(this.searchInput.getText())) {
            this.searchInput.setText("");
        } else {
            this.searchQuery = "";
            updateDisplayedList(new ArrayList(this.allItems), true);
            updateClearButton();
            updateSelectionHeader();
        }
        if (clearFocus) {
            hideKeyboard();
        }
    }

    /**
     * Counts entries (parentUid 1) in displayedItems, including unchecked ones; headers are
     * excluded.
     */
    public final int getCheckedCount() {
        ArrayList displayed = this.displayedItems;
        int count = 0;
        for (Object obj : displayed) {
            HistoryItem item = (HistoryItem) obj;
            if (item.parentUid == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes any pending hide task and hides the scroller at once.
     */
    public final void cancelScrollerHide() {
        uiHandler.removeCallbacks(hideScrollerTask);
        BrowserHistoryFastScroller scroller = this.fastScroller;
        if (scroller != null) {
            scroller.setTemporarilyVisible(false);
        }
    }

    /**
     * With a query every item is shown. Without one, a complete refresh keeps the depth already
     * loaded: 350 items with loadedCount 230 give min(350, max(100, 230)) = 230. Otherwise the
     * page resets to 100. The page size never exceeds the list size, so the subList below stays in
     * range.
     */
    public final void updateDisplayedList(ArrayList items, boolean isSearchComplete) {
        int pageSize;
        if (!TextUtils.isEmpty(this.searchQuery)) {
            pageSize = items.size();
        } else {
            if (isSearchComplete) {
                pageSize = Math.min(items.size(), Math.max(CACHE_PAGE_SIZE, this.loadedCount));
            } else {
                pageSize = Math.min(items.size(), CACHE_PAGE_SIZE);
            }
        }
        this.displayedItems.clear();
        this.displayedItems.addAll(items);

        ArrayList displayed = this.displayedItems;
        syncCheckedState(displayed, editMode == 1);
        this.loadedCount = pageSize;

        ArrayList pageItems = new ArrayList(this.displayedItems.subList(0, this.loadedCount));

        // Snapshots of the old and new adapter lists feed DiffUtil. The adapter's list is replaced
        // before dispatch, so the reported moves and changes match the data the adapter then
        // holds.
        if (isSearchComplete) {
            ActivityAdapterBrowserHistory history = (ActivityAdapterBrowserHistory) this.adapter;
            boolean isEditMode = (this.editMode == 1);
            ArrayList oldList = new ArrayList(history.getItems());
            ArrayList newList = new ArrayList(pageItems);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new ActivityAdapterBrowserHistory.DiffCallback(oldList, newList, isEditMode));
            history.getItems().clear();
            history.getItems().addAll(newList);
            ActivityAdapterBrowserHistory.editMode = isEditMode;
            diffResult.dispatchUpdatesTo(history);
        } else {
            this.adapter.submitList(pageItems);
            ActivityAdapterBrowserHistory.editMode = (this.editMode == 1);
        }

        // Resets the paging flag, repositions the scroller for the new list and hides it until it
        // is shown again.
        this.loadingMore = false;
        updateScrollerPosition();
        cancelScrollerHide();
    }

    /**
     * Has no effect when fast scrolling is off. Otherwise it drops any pending hide task so the
     * scroller stays visible.
     */
    public final void showFastScroller() {
        if (fastScroller != null && isFastScrollEnabled()) {
            uiHandler.removeCallbacks(hideScrollerTask);
            fastScroller.setTemporarilyVisible(true);
        }
    }

    /**
     * Enables or disables the delete button and the count text together, and colours the text b3
     * when enabled and b5 when disabled.
     */
    public final void setSelectAllEnabled(boolean enabled) {
        deleteButtonLayout.setEnabled(enabled);
        deleteButtonLayout.setClickable(enabled);
        selectionCountText.setEnabled(enabled);
        int res = enabled ? R.color.b3 : R.color.b5;
        selectionCountText.setTextColor(ContextCompat.getColor(activity, res));
    }

    /**
     * Replaces the full list, re-applies the current selection, re-runs the current query and
     * redisplays the result. The clear button and header are then refreshed to match.
     */
    public final void setItems(List items, boolean isSearchComplete) {
        ArrayList all = this.allItems;
        all.clear();
        all.addAll(items);

        ArrayList allArr = this.allItems;
        syncCheckedState(allArr, editMode == 1);

        String query = this.searchQuery;
        ArrayList filtered = filterItems(query);
        updateDisplayedList(filtered, isSearchComplete);
        updateClearButton();
        updateSelectionHeader();
    }

    public final void updateClearButton() {
        boolean isEmpty = TextUtils.isEmpty(this.searchInput.getText());
        // 8 and 0 are View.GONE and View.VISIBLE, so the clear button shows only while the box
        // holds text.
        this.searchClearButton.setVisibility(isEmpty ? 8 : 0);
    }

    /**
     * Outside edit mode the default texts are shown and the delete controls are disabled.
     */
    public final void updateSelectionHeader() {
        if (this.editMode != 1) {
            TextView title = this.selectionTitle;
            BaseMvpActivity context = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context, R.string.ne, title);
            this.selectionCountText.setText(activity.getResources().getString(R.string.nh));
            setSelectAllEnabled(false);
            return;
        }

        int checked = getCheckedCount();
        LinkedHashSet selected = ActivityAdapterBrowserHistory.selectedItems;
        int selectedSize = selected.size();
        // The title switches to nf when the number of displayed entries equals the size of the
        // selection set, and falls back to ne otherwise.
        if (checked == selectedSize) {
            TextView title2 = this.selectionTitle;
            BaseMvpActivity context2 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context2, R.string.nf, title2);
        } else {
            TextView title3 = this.selectionTitle;
            BaseMvpActivity context3 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context3, R.string.ne, title3);
        }

        LinkedHashSet currentSelection = ActivityAdapterBrowserHistory.selectedItems;
        if (currentSelection.size() == 0) {
            TextView cnt = this.selectionCountText;
            BaseMvpActivity context4 = this.activity;
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(context4, R.string.nh, cnt);
        } else {
            int size2 = currentSelection.size();
            // The count is formatted into string ni as text, for example "3" when three uids are
            // selected.
            this.selectionCountText.setText(activity.getResources().getString(R.string.ni, "" + size2));
        }

        boolean hasSelected = currentSelection.size() > 0;
        setSelectAllEnabled(hasSelected);
    }

    /**
     * Hides the scroller when it is not enabled, and shows position 0 with an empty label for an
     * empty list.
     */
    public final void updateScrollerPosition() {
        if (this.fastScroller == null || this.layoutManager == null) {
            return;
        }
        if (!isFastScrollEnabled()) {
            cancelScrollerHide();
            return;
        }

        ArrayList list = this.displayedItems;
        if (list.isEmpty()) {
            this.fastScroller.setScrollPosition(0.0f, "");
            return;
        }

        int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == -1) {
            firstVisible = 0;
        }

        // The fraction is measured against the whole filtered list, not just the loaded page.
        // Example: with 201 displayed items and the first visible at 50, the fraction is 50/200 =
        // 0.25. A position of -1, meaning nothing is visible, was already mapped to 0.
        float scrollPercent = list.size() > 1
                ? (float) firstVisible / (float) (list.size() - 1)
                : 0.0f;

        String label = getSectionTitle(firstVisible);
        this.fastScroller.setScrollPosition(scrollPercent, label);
    }
}
