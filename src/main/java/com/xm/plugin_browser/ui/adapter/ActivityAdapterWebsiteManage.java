/*
 * Lists websites by domain, one row each, and each row has a clickable state image.
 */
package com.xm.plugin_browser.ui.adapter;

import model.WebsiteItem;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class ActivityAdapterWebsiteManage extends BaseQuickAdapter<WebsiteItem, QuickViewHolder> {
    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, WebsiteItem item) {
        QuickViewHolder viewHolder = holder;
        WebsiteItem data = item;

        TextView mTvName = viewHolder.itemView.findViewById(R.id.ul);
        // Only the domain is shown. No other field of the item is read.
        mTvName.setText(data.domain);

        ImageView imgState = (ImageView) viewHolder.itemView.findViewById(R.id.h_);
        // The state image is made clickable, but its picture is not set here, so it shows whatever
        // layout ce gives it.
        imgState.setClickable(true);
    }

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.ce, parent);
    }
}
