/*
 * Lists ad-block records as key and value pairs, one pair per row in layout c1.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

import app.storage.KeyValuePair;

public class DialogAdapterAdBlockRecordList extends BaseQuickAdapter<KeyValuePair, QuickViewHolder> {
    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.c1, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, KeyValuePair item) {

        TextView mTvNum = (TextView) holder.itemView.findViewById(R.id.ul);
        // The key goes into view ul and the value into view uq. Both are overwritten on each bind,
        // so a recycled row shows only the current pair.
        mTvNum.setText(item.key);

        TextView mTvUrl = (TextView) holder.itemView.findViewById(R.id.uq);
        mTvUrl.setText(item.value);
    }
}
