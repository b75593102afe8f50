/*
 * Handles touches on a main page list row so that a long press can start dragging in the page edit
 * screen. It acts only when the adapter has a listener and the row's entry has kind 1. All
 * pending-press state is stored on the PageEditFragment reached through the listener: the pressed
 * view, its holder, the entry and the raw touch coordinates, along with the drag and editing
 * flags. The fragment's long-press runnable and drag logic read that shared state. Only an up
 * event during a drag returns true.
 */
package app.browser.adapter;

import model.EventEntry;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;

import app.browser2.BrowserEventHandler;

import app.homepage.PageEditFragment;

/**
 * One instance is bound to a single row, so the fields below fix which view, holder and entry a
 * touch refers to.
 */
public final class ItemLongPressDragListener implements View.OnTouchListener {
    public final FragmentAdapterMainPageList adapter;
    public final RecyclerView.ViewHolder viewHolder;
    public final View itemView;
    public final EventEntry item;

    public ItemLongPressDragListener(FragmentAdapterMainPageList adapter, RecyclerView.ViewHolder viewHolder, View itemView, EventEntry item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Without an adapter listener there is no fragment to update, so the touch is ignored and
        // not consumed.
        BrowserEventHandler listener = adapter.listener;
        if (listener != null) {
            RecyclerView.ViewHolder viewHolder = this.viewHolder;
            View itemView = viewHolder.itemView;
            viewHolder.getBindingAdapterPosition();
            // The cast requires the listener's target to be a PageEditFragment, or it throws
            // ClassCastException.
            PageEditFragment pageEdit = (PageEditFragment) listener.target;
            EventEntry entry = this.item;
            // Down schedules the long-press; up, cancel or moving past the slop clears it.
            if (entry != null && entry.kind == 1) {
                int actionMasked = event.getActionMasked();
                // The masked action codes are the MotionEvent constants: 0 is down, 1 is up, 2 is
                // move and 3 is cancel.
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        // When a drag is under way, releasing turns on edit mode and consumes the
                        // event so the row's own click handling does not also run.
                        if (pageEdit.isDragging) {
                            pageEdit.isEditing = true;
                            pageEdit.clearPending(false);
                            return true;
                        }
                        pageEdit.clearPending(false);
                        return false;
                    }
                    if (actionMasked != 2) {
                        if (actionMasked == 3) {
                            pageEdit.clearPending(false);
                            return false;
                        }
                    } else if (pageEdit.pendingTask != null && (Math.abs(event.getRawX() - pageEdit.lastX) > pageEdit.touchSlop || Math.abs(event.getRawY() - pageEdit.startX) > pageEdit.touchSlop) && !pageEdit.isDragging) {
                        pageEdit.clearPending(false);
                        return false;
                    }
                } else {
                    // Any earlier pending press is cleared before the new one is recorded, so only
                    // one can be pending.
                    pageEdit.isEditing = false;
                    pageEdit.clearPending(false);
                    pageEdit.pendingView = itemView;
                    pageEdit.pendingHolder = pageEdit.pageRecycler.findContainingViewHolder(itemView);
                    pageEdit.pendingTask = entry;
                    pageEdit.lastX = event.getRawX();
                    pageEdit.startX = event.getRawY();
                    // The delay is the platform long-press timeout, so the runnable fires only if
                    // the finger stays down that long.
                    pageEdit.mainHandler.postDelayed(pageEdit.longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
            }
        }
        // Down and small moves return false, so the event keeps reaching other handlers such as
        // the RecyclerView.
        return false;
    }
}
