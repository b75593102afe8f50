package com.xm.plugin_browser.ui.adapter;

import BookMarkModels.HistoryItem;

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
     * The set keeps selection order. Whether two items count as one depends on HistoryItem's
     * equals and hashCode.
     */
    public static final LinkedHashSet<HistoryItem> selectedItems = new LinkedHashSet<>();
    public static boolean editMode = false;

    /**
     * Diffs history lists and compares against the static editMode. That flag must still hold the
     * previous mode while this callback runs.
     */
    public class DiffCallback extends DiffUtil.Callback {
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

            // A type change is never treated as the same item, so it shows as a removal plus an
            // insertion.
            if (oldItem.itemType != newItem.itemType) return false;

            // entries of type 2 are matched by title
            if (oldItem.itemType == 2) {
                return TextUtils.equals(oldItem.title, newItem.title);
            } else {
                // Every other type is matched by id.
                return oldItem.id == newItem.id;
            }
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            HistoryItem oldItem = oldList.get(oldItemPosition);
            HistoryItem newItem = newList.get(newItemPosition);
            // id is part of the comparison, so a type-2 entry matched by title but carrying a new
            // id still gets rebound.
            return oldItem.itemType == newItem.itemType
                    && oldItem.id == newItem.id
                    && TextUtils.equals(oldItem.title, newItem.title)
                    && TextUtils.equals(oldItem.url, newItem.url)
                    && oldItem.visitTime == newItem.visitTime
                    && oldItem.checked == newItem.checked
                    && ActivityAdapterBrowserHistory.editMode == newEditMode;
        }

        @Override
        public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
            Bundle bundle = new Bundle();
            HistoryItem oldItem = oldList.get(oldItemPosition);
            HistoryItem newItem = newList.get(newItemPosition);

            if (oldItem.checked != newItem.checked) {
                bundle.putBoolean("IS_CHECKED", newItem.checked);
            }

            if (ActivityAdapterBrowserHistory.editMode != newEditMode) {
                bundle.putBoolean("IS_EDIT", newEditMode);
            }

            // Null requests a full rebind when only fields without payload keys changed.
            return bundle.isEmpty() ? null : bundle;
        }
    }

}
