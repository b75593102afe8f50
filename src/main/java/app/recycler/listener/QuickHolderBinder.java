/*
 * Lets a BRVAH multi-item type be written as two methods: a holder factory and a binder taking the
 * holder and its model. All create and bind hooks go to these two.
 */
package app.recycler.listener;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;

import java.util.List;

public interface QuickHolderBinder extends BaseMultiItemAdapter.OnMultiItemAdapterListener {
    QuickViewHolder onCreateViewHolder(ViewGroup viewGroup);

    void onBindItem(RecyclerView.ViewHolder holder, Object model);

    /**
     * position and diffs are ignored, so each call binds the whole item again.
     */
    default void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object model, List diffs) {
        onBindItem(holder, model);
    }

    /**
     * BRVAH item-type hooks: creation and binding go to the two methods above.
     */
    @Override
    default RecyclerView.ViewHolder onCreate(Context context, ViewGroup parent, int viewType) {
        // context and viewType are ignored, so one implementer always creates the same kind of
        // holder.
        return onCreateViewHolder(parent);
    }

    @Override
    default void onBind(RecyclerView.ViewHolder holder, int position, Object item) {
        onBindItem(holder, item);
    }
}
