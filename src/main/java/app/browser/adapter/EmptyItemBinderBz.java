/*
 * Supplies a row for an EmptyItem. It only inflates layout bz and binds no data to it.
 */
package app.browser.adapter;

import model.EmptyItem;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public final class EmptyItemBinderBz implements QuickHolderBinder {
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        // The cast throws ClassCastException if any other item type is routed here; nothing else
        // is read.
        EmptyItem item = (EmptyItem) data;
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.bz, parent);
    }
}
