/*
 * Backs a history list with drag reordering and swipe removal through ItemMoveListener. Selection
 * is a static set of uids and edit mode a static flag, so all instances share them. DiffCallback
 * matches rows first by parentUid, then by name or uid, and reports IS_CHECKED and IS_EDIT
 * payloads. It reads the static editMode as the mode on screen, so that flag has to change only
 * after a diff is dispatched.
 */
package com.xm.plugin_browser.ui.adapter;

import model.HistoryItem;

import app.callback.position.ItemMoveListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ActivityAdapterBrowserHistory extends BaseMultiItemAdapter<HistoryItem> implements ItemMoveListener {
    public Context context;
    /**
     * The uids of the selected rows, in selection order.
     */
    public static final LinkedHashSet<Integer> selectedItems = new LinkedHashSet<>();
    public static boolean editMode = false;

    public static class DiffCallback extends DiffUtil.Callback {
        public final ArrayList<HistoryItem> oldList, newList;
        public final boolean newEditMode;

        public DiffCallback(ArrayList<HistoryItem> oldList, ArrayList<HistoryItem> newList, boolean newEditMode) {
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
            HistoryItem oldItem = oldList.get(oldItemPosition);
            HistoryItem newItem = newList.get(newItemPosition);

            // Rows with different parentUid never count as the same item, whatever their uid or
            // name.
            if (oldItem.parentUid != newItem.parentUid) return false;

            // entries of type 2 are matched by title
            if (oldItem.parentUid == 2) {
                // Two rows under parentUid 2 with equal names match even when their uids differ.
                return TextUtils.equals(oldItem.name, newItem.name);
            } else {
                return oldItem.uid == newItem.uid;
            }
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            HistoryItem oldItem = oldList.get(oldItemPosition);
            HistoryItem newItem = newList.get(newItemPosition);
            // A change in any of these fields, or a flip of edit mode, marks the row changed.
            return oldItem.parentUid == newItem.parentUid
                    && oldItem.uid == newItem.uid
                    && TextUtils.equals(oldItem.name, newItem.name)
                    && TextUtils.equals(oldItem.url, newItem.url)
                    && oldItem.rank == newItem.rank
                    && oldItem.enabled == newItem.enabled
                    && ActivityAdapterBrowserHistory.editMode == newEditMode;
        }

        @Override
        public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
            Bundle bundle = new Bundle();
            HistoryItem oldItem = oldList.get(oldItemPosition);
            HistoryItem newItem = newList.get(newItemPosition);

            // The checked payload follows enabled, not membership in selectedItems.
            if (oldItem.enabled != newItem.enabled) {
                bundle.putBoolean("IS_CHECKED", newItem.enabled);
            }

            if (ActivityAdapterBrowserHistory.editMode != newEditMode) {
                bundle.putBoolean("IS_EDIT", newEditMode);
            }

            // An empty bundle becomes null, so changes outside enabled and edit mode, such as a
            // new url, cause a full rebind.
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
