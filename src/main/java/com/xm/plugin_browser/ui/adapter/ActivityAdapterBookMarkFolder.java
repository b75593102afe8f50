/*
 * Shows bookmark folders as rows of layout R.layout.c3, each with the folder title and a
 * clickable, long-clickable k8 view. The checkbox appears only for a selected folder, and four
 * Space views indent the row by its level.
 */
package com.xm.plugin_browser.ui.adapter;

import app.browser.model.BookMarkItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class ActivityAdapterBookMarkFolder extends BaseQuickAdapter<BookMarkItem, QuickViewHolder> {
    public static BookMarkItem selectedFolder;

    @Override
    public final QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.c3, parent);
    }

    @Override
    public final void onBindViewHolder(QuickViewHolder holder, int position, BookMarkItem item) {
        TextView tvTitle = holder.itemView.findViewById(R.id.ul);
        tvTitle.setText(item.title);
        holder.itemView.findViewById(R.id.k8).setClickable(true);
        holder.itemView.findViewById(R.id.k8).setLongClickable(true);

        CheckBox cbSelect = holder.itemView.findViewById(R.id.ce);
        // Both branches set the check state and the visibility, because a recycled holder may
        // still carry the previous item's state. A visible box is therefore always checked.
        if (item.selected) {
            cbSelect.setVisibility(View.VISIBLE);
            cbSelect.setChecked(item.selected);
        } else {
            cbSelect.setChecked(item.selected);
            cbSelect.setVisibility(View.GONE);
        }

        // one indent space is shown per nesting level
        Space space1 = holder.itemView.findViewById(R.id.pj);
        Space space2 = holder.itemView.findViewById(R.id.pk);
        Space space3 = holder.itemView.findViewById(R.id.pl);
        Space space4 = holder.itemView.findViewById(R.id.pm);
        // Level n shows the first n spaces and hides the rest; for level 2, pj and pk are visible
        // and pl and pm are gone. A level outside 0 to 4 touches no Space, so each one keeps the
        // visibility the holder had before.
        int level = item.level;
        if (level == 0) {
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
            space4.setVisibility(View.GONE);
        } else if (level == 1) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
            space4.setVisibility(View.GONE);
        } else if (level == 2) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            space3.setVisibility(View.GONE);
            space4.setVisibility(View.GONE);
        } else if (level == 3) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            space3.setVisibility(View.VISIBLE);
            space4.setVisibility(View.GONE);
        } else if (level == 4) {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            space3.setVisibility(View.VISIBLE);
            space4.setVisibility(View.VISIBLE);
        }
    }
}
