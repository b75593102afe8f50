/*
 * Shows a single header row of setting shortcuts. Each TextView is wired to a
 * WebSettingHeaderClickListener built with this adapter and an index from 0 to 3. The fourth entry
 * is shown and wired only when showExtraItem is true.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

import java.util.List;

import app.browser.history.MultiTaskHolder;

import app.browser.adapter.WebSettingHeaderClickListener;

public class DialogAdapterWebSettingHeader extends BaseQuickAdapter<Object, QuickViewHolder> {
	public MultiTaskHolder listener;
    public boolean showExtraItem;
	
    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches row views
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dp, parent, false);
        return new QuickViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, Object item) {
        QuickViewHolder vh = holder;

        TextView desktopItem = (TextView) vh.getView(R.id.uw);
        // New listeners are created on every bind, and the item passed in is never read.
        desktopItem.setOnClickListener(new WebSettingHeaderClickListener(this , 0));

        TextView extensionItem = (TextView) vh.getView(R.id.tv);
        extensionItem.setOnClickListener(new WebSettingHeaderClickListener(this , 1));

        TextView pluginItem = (TextView) vh.getView(R.id.s5);
        pluginItem.setOnClickListener(new WebSettingHeaderClickListener(this , 2));

        TextView settingItem = (TextView) vh.getView(R.id.tw);
        if (showExtraItem) {
            settingItem.setVisibility(View.VISIBLE);
            settingItem.setOnClickListener(new WebSettingHeaderClickListener(this , 3));
        } else {
            // When the entry is hidden, no listener is set on this bind, so a listener set by an
            // earlier bind stays on the view while it is gone.
            settingItem.setVisibility(View.GONE);
        }
    }

    // The header always shows exactly one row.
    @Override
    public final int getItemCount(@NonNull List<? extends Object> list) {
        // The list is ignored, so the row exists even when the data list is empty.
        return 1;
    }
}
