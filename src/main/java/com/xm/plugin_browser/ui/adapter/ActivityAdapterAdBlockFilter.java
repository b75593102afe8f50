/*
 * Shows each FilterRule as one row of layout R.layout.by, with the rule's name in the text view.
 * The row's image view is made clickable on every bind, so recycled rows keep it clickable too.
 */
package com.xm.plugin_browser.ui.adapter;

import model.FilterRule;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class ActivityAdapterAdBlockFilter extends BaseQuickAdapter<FilterRule, QuickViewHolder> {
    @Override
    public final QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.by, parent);
    }

    @Override
    public final void onBindViewHolder(QuickViewHolder holder, int position, FilterRule item) {
        TextView tvRule = holder.itemView.findViewById(R.id.ul);
        tvRule.setText(item.name);
        ((ImageView) holder.itemView.findViewById(R.id.h_)).setClickable(true);
    }
}
