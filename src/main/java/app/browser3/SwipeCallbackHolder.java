/*
 * Turns a finished left or right swipe on a row of the multi-window switch dialog into the same
 * code-0 click that the row's own button sends. The other swipe callbacks are left empty.
 */
package app.browser3;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.listener.OnItemSwipeListener;
import com.kongzue.dialogx.dialogs.CustomDialog;

public final class SwipeCallbackHolder implements OnItemSwipeListener {
    public final MultiWebSwitchDialog owner;
    public final CustomDialog dialog;

    public SwipeCallbackHolder(MultiWebSwitchDialog owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void onItemSwipeEnd(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * A window swiped out of the list is closed the same way as by its close button (code 0).
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The swiped position indexes the host's switchAdapter, which is the adapter the dialog
        // put in its list. A new listener is built for each swipe from the stored owner and
        // dialog.
        new WebSettingsItemClickListener(owner, dialog, 0).onItemClick(owner.host.switchAdapter, viewHolder.itemView, position);
    }

    @Override
    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
    }

}
