/*
 * Handles long presses on rows of the bookmark management list, with the behaviour chosen by the
 * variant fixed at construction. Variant 0 works from the fragment's mode. In browsing mode it
 * opens a bottom menu for the pressed entry, and the entry's kind picks the string array and the
 * menu listener variant. In selection mode it toggles the entry's selection. Every other variant
 * starts a drag of the row, but only while no search keyword is set. Both listener interfaces end
 * in the two-argument onItemLongClick.
 */
package app.bookmark;

import app.recycler.listener.ItemLongClickListener;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;

import java.util.List;

import app.browser.model.BookMarkItem;
import app.browser5.DomainUtils;

public final class BookMarkItemListener<T> implements ItemLongClickListener, BaseQuickAdapter.OnItemChildLongClickListener<T> {
    public final BookmarkManageFragment presenter;
    public final int variant;

    public BookMarkItemListener(BookmarkManageFragment presenter, int variant) {
        this.variant = variant;
        this.presenter = presenter;
    }

    /**
     * The view argument is ignored, so a press reported through either interface takes the same
     * path.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return onItemLongClick(adapter, position);
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, int position) {
        int currentVariant = variant;
        BookmarkManageFragment bookmarkManageFragment = presenter;
        // Variant 0 means menu or selection handling; any other value means drag-to-reorder.
        switch (currentVariant) {
            case 0:
                List<BookMarkItem> items = bookmarkManageFragment.adapter.getItems();
                // The position indexes the fragment's own adapter list, not the adapter passed in,
                // so the two must show the same items.
                BookMarkItem item = (BookMarkItem) items.get(position);
                int mode = bookmarkManageFragment.mode;
                // In mode 0, kind 1 gets the folder menu and kind 2 the bookmark menu. Any other
                // kind returns false, so the press is not consumed.
                if (mode == 0) {
                    int type = item.kind;
                    if (type == 1) {
                        String[] folderActions = bookmarkManageFragment.activity.getResources().getStringArray(R.array.e);
                        BottomMenu folderMenu = BottomMenu.build();
                        folderMenu.setMenuList(folderActions);
                        // The folder title goes through DomainUtils.ellipsize with 14, while a
                        // bookmark title below is shown unchanged.
                        String folderTitle = DomainUtils.ellipsize(14, item.title);
                        folderMenu.setTitle(folderTitle);
                        folderMenu.refreshUI();
                        // The menu listener receives the item, its position and variant 0 for
                        // folders; the bookmark branch passes variant 1.
                        BookMarkMenuListener folderMenuListener = new BookMarkMenuListener(bookmarkManageFragment, item, position, 0);
                        folderMenu.setOnMenuItemClickListener(folderMenuListener);
                        folderMenu.refreshUI();
                        // The menu is shown on the fragment's activity after the title and
                        // listener are set.
                        folderMenu.show(bookmarkManageFragment.activity);
                        return true;
                    }
                    if (type == 2) {
                        String[] bookmarkActions = bookmarkManageFragment.activity.getResources().getStringArray(R.array.d);
                        BottomMenu bookmarkMenu = BottomMenu.build();
                        bookmarkMenu.setMenuList(bookmarkActions);
                        String bookmarkTitle = item.title;
                        bookmarkMenu.setTitle(bookmarkTitle);
                        bookmarkMenu.refreshUI();
                        BookMarkMenuListener bookmarkMenuListener = new BookMarkMenuListener(bookmarkManageFragment, item, position, 1);
                        bookmarkMenu.setOnMenuItemClickListener(bookmarkMenuListener);
                        bookmarkMenu.refreshUI();
                        bookmarkMenu.show(bookmarkManageFragment.activity);
                        return true;
                    }
                    return false;
                }
                // In mode 1 a long press toggles the item's selection through the fragment's
                // static helper and is consumed.
                if (mode == 1) {
                    BookmarkManageFragment.toggleItemSelection(bookmarkManageFragment, item);
                    return true;
                }
                return false;
            default:
                // Dragging is only allowed while no search filter is active.
                if (TextUtils.isEmpty(bookmarkManageFragment.searchKeyword)) {
                    QuickDragAndSwipe dragSwipeHelper = bookmarkManageFragment.dragSwipeHelper;
                    RecyclerView recyclerView = bookmarkManageFragment.recyclerView;
                    if (recyclerView != null) {
                        // This returns null when the row is not currently laid out, and then no
                        // drag starts.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            dragSwipeHelper.startDrag(holder);
                        }
                    }
                }
                // The press is consumed even when no drag began, for example while a keyword
                // filters the list.
                return true;
        }
    }
}
