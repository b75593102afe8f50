/*
 * Inflates the same layout ca as EmptyItemBinderCa, for PlaceholderItem rows. It binds no item
 * data to the views.
 */
package app.browser.adapter;

import app.browser.model.PlaceholderItem;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public final class EmptyItemBinderCaAlt implements QuickHolderBinder {
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        // Only the type is checked: a non-PlaceholderItem throws ClassCastException, and the
        // result is unused.
        PlaceholderItem placeholder = (PlaceholderItem) data;
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.ca, parent);
    }
}
