/*
 * Lists playback speed labels. A checkbox marks the one row whose position equals selectedIndex,
 * which is fixed when the adapter is built.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public class DialogAdapterPlayVideoSpeedItem extends BaseQuickAdapter<String, QuickViewHolder> {
    public final int selectedIndex;
    public final int layoutId;

    public DialogAdapterPlayVideoSpeedItem(int selectedIndex) {
        // Uses layout d3 when no layout is given.
        this(selectedIndex, R.layout.d3);
    }

    public DialogAdapterPlayVideoSpeedItem(int selectedIndex, int layoutId) {
        this.selectedIndex = selectedIndex;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(layoutId, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, String item) {
        QuickViewHolder viewHolder = holder;
        String speed = item;

        TextView mTvName = (TextView) viewHolder.getView(R.id.ul);
        mTvName.setText(speed);
        CheckBox mCbPlus = (CheckBox) viewHolder.getView(R.id.cc);
        // The check compares the adapter position, not the label. With selectedIndex 2 only the
        // third row is checked, and an index outside the list, such as -1, checks none. The
        // explicit false clears a recycled row.
        if(this.selectedIndex == position){
            mCbPlus.setChecked(true);
        }else{
            mCbPlus.setChecked(false);
        }

        View mLvRoot = viewHolder.getView(R.id.mh);
        mLvRoot.setClickable(true);
    }

}
