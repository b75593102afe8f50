/*
 * Long-press callback that gets the adapter and item position and returns a boolean.
 */
package app.recycler.listener;

import com.chad.library.adapter4.BaseQuickAdapter;

public interface ItemLongClickListener {
    //长点击
    boolean onItemLongClick(BaseQuickAdapter adapter, int position);
}
