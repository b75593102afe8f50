/*
 * Binds search suggestion rows of several view types. The base multi-item adapter does its own
 * binding first, and then extra fields are set according to the item's type.
 */
package com.xm.plugin_browser.ui.adapter;

import app.browser.model.PlaceholderItem;

import app.recycler.listener.QuickHolderBinder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.mingzhisoft.browser.R;

/**
 * Multi-type suggestion list. Types 1 and 3 bind the same way, type 2 only enables one click
 * target, and type 4 fills title and query.
 */
public class ActivityAdapterSearchSuggest extends BaseMultiItemAdapter<PlaceholderItem> {
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, PlaceholderItem item) {
        PlaceholderItem obj = item;
        // The base adapter's binding runs before the type checks, so the values below are written
        // after it.
        super.onBindViewHolder(holder, position, item);

        // The type checks are separate ifs, but an item has only one type, so at most one block
        // runs. A type outside 1 to 4 gets only the base binding.
        if (obj.type == 1) {
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            tvTitle.setText(obj.text);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);
        }

        if (obj.type == 3) {
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            tvTitle.setText(obj.text);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);
        }

        if (obj.type == 2) {
            View rlRoot = holder.itemView.findViewById(R.id.s2);
            rlRoot.setClickable(true);
        }

        // Type 4 reads title and query instead of text, and it enables clicks on three views: mm,
        // mu and the root nd.
        if (obj.type == 4) {
            View thumbView = holder.itemView.findViewById(R.id.mm);
            thumbView.setClickable(true);

            View mRrInfo = holder.itemView.findViewById(R.id.mu);
            mRrInfo.setClickable(true);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);

            TextView mTvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            mTvTitle.setText(obj.title);

            TextView mTvVisit = (TextView) holder.itemView.findViewById(R.id.uq);
            mTvVisit.setText(obj.query);
        }
    }
}
