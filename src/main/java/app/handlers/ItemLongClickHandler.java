package app.handlers;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Long press on a list row, by kind. Kind 13 is the home grid: the press is taken (true) because
 * the row's touch listener (ItemLongPressDragListener with HomeDragStarter) already turns a long
 * press into edit mode or a drag.
 */
public final class ItemLongClickHandler implements BaseQuickAdapter.OnItemLongClickListener {
    public final int kind;
    public final Object owner;

    public ItemLongClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            default:
                return true;
        }
    }
}
