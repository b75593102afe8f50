/*
 * Lists bookmarks in a multi-item RecyclerView, with drag reordering and swipe removal through
 * ItemMoveListener. Selection and edit mode are static, so every instance shares them. updateList
 * diffs a caller-supplied old list against the current items, sends only the changes, and records
 * the new edit mode afterwards. DiffCallback reads the static editMode as the mode still on
 * screen, so this order is what lets a mode switch reach every row.
 */
package com.xm.plugin_browser.ui.adapter;

import app.browser.model.BookMarkItem;

import app.callback.position.ItemMoveListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapterBookMark extends BaseMultiItemAdapter<BookMarkItem> implements ItemMoveListener {
    /**
     * Kept in step with selectedIds; removeBookmarkById and clearSelection update both lists.
     */
    public static final ArrayList<BookMarkItem> selectedBookmarks = new ArrayList<>();
    public static final ArrayList<Integer> selectedIds = new ArrayList<>();
    public Context context;
    public static boolean editMode = false;

    /**
     * Walks both lists from the end, so removing index i does not shift entries that are not yet
     * checked. Every match is dropped, duplicates included, and each removed bookmark has its
     * selected flag reset.
     */
    public static void removeBookmarkById(int id) {
        for (int i = selectedBookmarks.size() - 1; i >= 0; i--) {
            if (selectedBookmarks.get(i).id == id) {
                selectedBookmarks.get(i).selected = false;
                selectedBookmarks.remove(i);
            }
        }
        for (int i = selectedIds.size() - 1; i >= 0; i--) {
            if (selectedIds.get(i) == id) {
                // i is an int, so this calls remove by index, not remove by Integer value.
                selectedIds.remove(i);
            }
        }
    }

    /**
     * Flags are reset before clearing, because afterwards the items can no longer be reached
     * through this list.
     */
    public static void clearSelection() {
        for (BookMarkItem item : selectedBookmarks) {
            item.selected = false;
        }
        selectedBookmarks.clear();
        selectedIds.clear();
    }

    /**
     * oldList must hold the rows as they were before getItems() changed. Example: with editMode
     * false, updateList(old, true) makes every row differ in content and carry an IS_EDIT payload
     * of true.
     */
    public final void updateList(ArrayList<BookMarkItem> oldList, boolean isEdit) {
        DiffCallback diffCallback = new DiffCallback(oldList, getItems(), isEdit);
        androidx.recyclerview.widget.DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
        editMode = isEdit;
    }

    public static class DiffCallback extends DiffUtil.Callback {
        public final ArrayList<BookMarkItem> oldList;
        public final List<BookMarkItem> newList;
        public final boolean newEditMode;

        public DiffCallback(ArrayList<BookMarkItem> oldList, List<BookMarkItem> newList, boolean newEditMode) {
            this.oldList = oldList;
            this.newList = newList;
            this.newEditMode = newEditMode;
        }

        @Override
        public final int getOldListSize() {
            return oldList.size();
        }

        @Override
        public final int getNewListSize() {
            return newList.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BookMarkItem oldItem = oldList.get(oldItemPosition);
            BookMarkItem newItem = newList.get(newItemPosition);
            // Identity needs both id and kind, so the same id under another type counts as a
            // different item.
            return oldItem.id == newItem.id && oldItem.kind == newItem.kind;
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BookMarkItem oldItem = oldList.get(oldItemPosition);
            BookMarkItem newItem = newList.get(newItemPosition);
            // Comparing the static editMode with newEditMode marks every row changed whenever the
            // mode flips.
            return oldItem.selected == newItem.selected
                    && TextUtils.equals(oldItem.title, newItem.title)
                    && TextUtils.equals(oldItem.url, newItem.url)
                    && TextUtils.equals(oldItem.iconPath, newItem.iconPath)
                    && ActivityAdapterBookMark.editMode == newEditMode;
        }

        @Override
        public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
            Bundle bundle = new Bundle();
            BookMarkItem oldItem = oldList.get(oldItemPosition);
            BookMarkItem newItem = newList.get(newItemPosition);

            if (oldItem.selected != newItem.selected) {
                bundle.putBoolean("IS_CHECKED", newItem.selected);
            }

            if (ActivityAdapterBookMark.editMode != newEditMode) {
                bundle.putBoolean("IS_EDIT", newEditMode);
            }

            // When no tracked field changed, for example only the title, the payload is null and
            // the row gets a full rebind.
            return bundle.isEmpty() ? null : bundle;
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        move(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int index) {
        removeAt(index);
    }
}
