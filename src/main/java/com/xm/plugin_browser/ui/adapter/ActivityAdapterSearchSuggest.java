package com.xm.plugin_browser.ui.adapter;

import models.PlaceholderItem;

import app.recycler.listener.QuickHolderBinder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.mingzhisoft.browser.R;

/**
 * Multi-type suggestion list. Types 1 and 3 bind the same way, type 2 only enables one click
 * target, and type 4 fills title and summary.
 */
public class ActivityAdapterSearchSuggest extends BaseMultiItemAdapter<PlaceholderItem> {
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, PlaceholderItem item) {
        PlaceholderItem obj = item;
        // The binder found for this holder runs first. The type checks below then write over it
        // wherever both touch the same view.
        QuickHolderBinder binder = BaseMultiItemAdapter.a000o000o(holder);
        if (binder != null) {
            binder.onBindItem(holder, obj);
        }

        // Items with a type other than 1 to 4 get only the binder's work.
        if (obj.itemType == 1) {
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            tvTitle.setText(obj.text);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);
        }

        if (obj.itemType == 3) {
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            tvTitle.setText(obj.text);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);
        }

        if (obj.itemType == 2) {
            View rlRoot = holder.itemView.findViewById(R.id.s2);
            rlRoot.setClickable(true);
        }

        if (obj.itemType == 4) {
            View thumbView = holder.itemView.findViewById(R.id.mm);
            thumbView.setClickable(true);

            View mRrInfo = holder.itemView.findViewById(R.id.mu);
            mRrInfo.setClickable(true);

            View rlRoot = holder.itemView.findViewById(R.id.nd);
            rlRoot.setClickable(true);

            TextView mTvTitle = (TextView) holder.itemView.findViewById(R.id.ul);
            // Type 4 shows title, while types 1 and 3 show text.
            mTvTitle.setText(obj.title);

            TextView mTvVisit = (TextView) holder.itemView.findViewById(R.id.uq);
            mTvVisit.setText(obj.summary);
        }
    }
}
