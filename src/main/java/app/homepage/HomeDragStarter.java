/*
 * Starts a deferred drag for the edit fragment's pending item. It acts only when pendingTask and
 * pendingView are both set. It then marks the fragment as dragging and editing and, depending on
 * the adapter's animationEnabled flag, either turns on edit mode or starts a drag through
 * QuickDragAndSwipe.
 */
package app.homepage;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;

public final class HomeDragStarter implements Runnable {

    public final PageEditFragment controller;

    public HomeDragStarter(PageEditFragment pageEditFragment) {
        this.controller = pageEditFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PageEditFragment pageEditFragment = this.controller;
        if (pageEditFragment.pendingTask != null && pageEditFragment.pendingView != null) {
            pageEditFragment.isDragging = true;
            pageEditFragment.isEditing = true;
            // The adapter is read without a null check, so it must exist whenever pending state is
            // set.
            if (!pageEditFragment.adapter.animationEnabled) {
                pageEditFragment.setEditMode(true);
            } else {
                pageEditFragment.dismissDialog();
                RecyclerView.ViewHolder pendingHolder = pageEditFragment.pendingHolder;
                QuickDragAndSwipe dragSwipe = pageEditFragment.dragSwipe;
                // The drag begins only if both the holder and the helper exist; otherwise only the
                // flags and the dialog dismissal take effect.
                if (pendingHolder != null && dragSwipe != null) {
                    dragSwipe.startDrag(pendingHolder);
                }
            }
        }
    }
}
