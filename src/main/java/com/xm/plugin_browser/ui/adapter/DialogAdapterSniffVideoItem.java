/*
 * Lists media sources by title, and each row has three separate click targets.
 */
package com.xm.plugin_browser.ui.adapter;

import BookMarkModels.MediaSource2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class DialogAdapterSniffVideoItem extends BaseQuickAdapter<MediaSource2, QuickViewHolder> {
    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Rows inflate layout cr.
        return new QuickViewHolder(R.layout.cr, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, MediaSource2 item) {
        QuickViewHolder viewHolder = holder;
        MediaSource2 media = item;

        TextView mTvTitle = (TextView) viewHolder.getView(R.id.ul);
        // Only the title is read from the source.
        mTvTitle.setText(media.title);

        // The three views n3, mq and k8 are each made clickable on every bind.
        View mRrPlay = viewHolder.getView(R.id.n3);
        mRrPlay.setClickable(true);

        View mRrBrower = viewHolder.getView(R.id.mq);
        mRrBrower.setClickable(true);

        View mRrCopy = viewHolder.getView(R.id.k8);
        mRrCopy.setClickable(true);

    }

}
