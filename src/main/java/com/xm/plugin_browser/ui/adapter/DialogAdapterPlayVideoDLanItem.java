/*
 * Lists devices, one clickable row each, showing the friendlyName property of each device's info.
 */
package com.xm.plugin_browser.ui.adapter;

import dlna.DlanDevice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class DialogAdapterPlayVideoDLanItem extends BaseQuickAdapter<DlanDevice, QuickViewHolder> {
    public final int layoutId;

    public DialogAdapterPlayVideoDLanItem() {
        // The layout is fixed to cy at construction and reused by onCreateViewHolder.
        this.layoutId = R.layout.cy;
    }

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(layoutId, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, DlanDevice item) {
        QuickViewHolder viewHolder = holder;
        DlanDevice device = item;

        TextView mTvName = (TextView) viewHolder.getView(R.id.ul);
        // The name is read from device.info on every bind.
        mTvName.setText(device.info.getProperty("friendlyName"));

        View mFlItem = viewHolder.getView(R.id.nd);
        // Only the item root nd is made clickable.
        mFlItem.setClickable(true);

    }

}
