/*
 * Shows one script entry per row: its name, its path and a checkbox that mirrors its enabled flag.
 */
package com.xm.plugin_browser.ui.adapter;

import model.GroupItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class ActivityAdapterScriptList extends BaseQuickAdapter<GroupItem, QuickViewHolder> {
    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, GroupItem item) {
        QuickViewHolder vh = holder;
        GroupItem data = item;

        TextView mTvName = vh.itemView.findViewById(R.id.ul);
        mTvName.setText(data.name);

        TextView mTvPath = (TextView) vh.itemView.findViewById(R.id.us);
        mTvPath.setText(data.path);

        CheckBox mCbState = (CheckBox) vh.itemView.findViewById(R.id.q2);
        // The checkbox is set from enabled on every bind, so a recycled row never keeps the
        // previous item's state.
        mCbState.setChecked(data.enabled);

        View mFlRoot = vh.itemView.findViewById(R.id.k8);
        // Each bind makes the root clickable and long-clickable.
        mFlRoot.setClickable(true);
        mFlRoot.setLongClickable(true);
    }

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Rows inflate layout c8.
        return new QuickViewHolder(R.layout.c8, parent);
    }
}
