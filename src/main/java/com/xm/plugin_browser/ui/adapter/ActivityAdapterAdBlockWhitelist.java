/*
 * Shows each whitelist GroupEntry as one row of layout R.layout.c0, putting its fileName in the
 * text view. The row's image view is set clickable on every bind, so it stays clickable in
 * recycled rows.
 */
package com.xm.plugin_browser.ui.adapter;

import model.GroupEntry;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class ActivityAdapterAdBlockWhitelist extends BaseQuickAdapter<GroupEntry, QuickViewHolder> {
    @Override
    public final QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.c0, parent);
    }

    @Override
    public final void onBindViewHolder(QuickViewHolder holder, int position, GroupEntry item) {
        TextView tvRule = holder.itemView.findViewById(R.id.ul);
        tvRule.setText(item.fileName);
        ((ImageView) holder.itemView.findViewById(R.id.h_)).setClickable(true);
    }
}
