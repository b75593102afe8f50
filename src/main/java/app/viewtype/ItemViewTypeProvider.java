package app.viewtype;

import app.browser.model.BookMarkItem;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.List;

/**
 * Picks a list row's view type; kind 7: a bookmark row's type is its kind.
 */
public final class ItemViewTypeProvider<T> implements BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    public final int kind;

    public ItemViewTypeProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final int onItemViewType(int position, List<? extends T> list) {
        switch (kind) {
            default:
                return ((BookMarkItem) list.get(position)).kind;
        }
    }
}
