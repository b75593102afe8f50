package com.xm.plugin_browser.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;

/**
 * Drag-and-swipe helper for multi-type lists: showMode holds the drag directions
 * (ItemTouchHelper flags), dragEnabled and swipeEnabled switch long-press drag and swipe.
 */
public class MutilTypeDragAndSwip extends QuickDragAndSwipe {
    public int showMode;
    public boolean dragEnabled = true;
    public boolean swipeEnabled = true;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(showMode, swipeEnabled ? getSwipeMoveFlags() : 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
