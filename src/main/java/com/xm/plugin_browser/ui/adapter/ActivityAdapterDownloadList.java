/*
 * Binds download tasks to list rows and keeps a live updater attached to each row whose task is
 * not in state 4. On each bind, onBindViewHolder first detaches the updater the row got last time,
 * then paints the views through updateTaskViews. Outside state 4 it then creates a
 * DownloadItemHolder over the same views, stores it as the task's callback and in updaters, and
 * tags the row with the task and holder so the next bind can undo all three. updateTaskViews is
 * static and can be called with any matching set of views.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.a000O0o000O0o;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.HorizontalProgressBarWithNumber;

import java.util.ArrayList;

import app.download.serial.DownloadInfo2;

import app.browser.adapter.DownloadItemHolder;

public class ActivityAdapterDownloadList extends BaseQuickAdapter<DownloadInfo2, QuickViewHolder> {
	/**
	 * Must be assigned before the first bind because it is used without a null check. Each bind of
	 * a task outside state 4 appends one holder, and the holder a row last received is removed when
	 * that row is bound again.
	 */
	public ArrayList updaters;
	
    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, DownloadInfo2 item) {
        QuickViewHolder vh = holder;
        DownloadInfo2 task = item;
        // Views are looked up on every bind rather than cached in the holder. The file name view's
        // id also serves as the tag key for the detach record.
        TextView tvFileName = (TextView) vh.itemView.findViewById(R.id.t_);
        ImageView ivIcon = (ImageView) vh.itemView.findViewById(R.id.c1);
        HorizontalProgressBarWithNumber progressBar = (HorizontalProgressBarWithNumber) vh.itemView.findViewById(R.id.lh);
        TextView textSize = (TextView) vh.itemView.findViewById(R.id.u7);
        TextView textSpeed = (TextView) vh.itemView.findViewById(R.id.ub);
        RelativeLayout rootLayout = (RelativeLayout) vh.itemView.findViewById(R.id.nd);
        RelativeLayout operateLayout = (RelativeLayout) vh.itemView.findViewById(R.id.n2);
        // Each bind enables clicks and long clicks on the root and clicks on the operate area.
        rootLayout.setClickable(true);
        rootLayout.setLongClickable(true);
        operateLayout.setClickable(true);

        // Detach the holder this row received on its previous bind, so it no longer drives these views.
        Object[] prev = (Object[]) vh.itemView.getTag(R.id.t_);
        if (prev != null) {
            DownloadInfo2 prevTask = (DownloadInfo2) prev[0];
            // The task's callback is cleared only if it still points at this row's old holder, so
            // a newer holder that a later bind gave the same task is left in place.
            if (prevTask.callback == prev[1]) prevTask.callback = null;
            updaters.remove(prev[1]);
            vh.itemView.setTag(R.id.t_, null);
        }

        // Painting happens before any holder is attached, so a task in state 4 still has its
        // values shown even though it gets no holder.
        updateTaskViews(tvFileName, progressBar, ivIcon, textSize, textSpeed, task);

        // In state 4 no holder is made and no tag is set, so the next bind of this row finds
        // nothing to detach.
        if (task.retryCount != 4) {
            DownloadItemHolder holder1 = new DownloadItemHolder(this, task, tvFileName, progressBar, ivIcon, textSize, textSpeed);
            task.callback = holder1;
            updaters.add(holder1);
            vh.itemView.setTag(R.id.t_, new Object[]{task, holder1});
        } else task.callback = null;
    }

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Each row inflates layout c7, which holds the ids looked up in onBindViewHolder.
        return new QuickViewHolder(R.layout.c7, parent);
    }

    /**
     * Chooses by retryCount. States 1 and 2 show icon fh, states 3 and 5 show icon fi, and state 4
     * hides the icon, progress bar and speed text. Any other value sets nothing, so the views keep
     * what they last showed.
     */
    public static void updateTaskViews(TextView fileName, HorizontalProgressBarWithNumber progressBar, ImageView ivIcon, TextView textSize, TextView textSpeed, DownloadInfo2 task) {
        switch (task.retryCount) {
            case 1:
            case 2:
                // Each visible state sets all three views visible again, which undoes the hiding
                // done when a recycled row last showed state 4.
                ivIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textSpeed.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.fh);
                progressBar.setProgress((int) task.progress);
                fileName.setText(task.folder);
                // A resumable task shows only downloadedBytes. Otherwise the size text is
                // totalBytes, then a slash, then downloadedBytes, each passed through a000oO000oO.
                if (task.resumable == true) {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                } else {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.totalBytes) + "/" + a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                }
                // The speed text is startTime passed through a000oO000oO, with "/s" appended.
                textSpeed.setText(a000O0o000O0o.a000oO000oO(task.startTime) + "/s");
                break;
            case 3:
                ivIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textSpeed.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.fi);
                progressBar.setProgress((int) task.progress);
                fileName.setText(task.folder);
                if (task.resumable == true) {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                } else {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.totalBytes) + "/" + a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                }
                textSpeed.setText(a000O0o000O0o.a000oO000oO(task.startTime) + "/s");
                break;
            case 4:
                ivIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                textSpeed.setVisibility(View.GONE);
                ivIcon.setImageResource(R.drawable.fi);
                progressBar.setProgress((int) task.progress);
                fileName.setText(task.folder);
                // State 4 shows downloadedBytes alone whether or not the task is resumable, and it
                // leaves the hidden speed text unchanged.
                if (task.resumable == true) {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                } else {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                }
                break;
            case 5:
                ivIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textSpeed.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.fi);
                progressBar.setProgress((int) task.progress);
                fileName.setText(task.folder);
                if (task.resumable == true) {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                } else {
                    textSize.setText(a000O0o000O0o.a000oO000oO(task.totalBytes) + "/" + a000O0o000O0o.a000oO000oO(task.downloadedBytes));
                }
                textSpeed.setText(a000O0o000O0o.a000oO000oO(task.startTime) + "/s");
                break;
        }
    }
}
