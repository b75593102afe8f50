/*
 * Binds each ad-block subscription row after the base multi-item binding has run. It fills in the
 * name, the enabled checkbox, the run count, the install time and the source URL, then makes the
 * k8 view clickable and long-clickable.
 */
package com.xm.plugin_browser.ui.adapter;

import model.EmptyItem;

import app.recycler.listener.QuickHolderBinder;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.mingzhisoft.browser.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityAdapterAdBlockSubscription extends BaseMultiItemAdapter<EmptyItem> {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, EmptyItem item) {
        super.onBindViewHolder(holder, position, item);

        TextView tvName = holder.itemView.findViewById(R.id.ul);
        tvName.setText(item.fileName);

        CheckBox cbEnable = holder.itemView.findViewById(R.id.q2);
        cbEnable.setChecked(item.enabled);

        TextView tvRuleCount = holder.itemView.findViewById(R.id.te);
        // Concatenating with an empty string passes text to setText; an int argument would make
        // setText look it up as a string resource id.
        tvRuleCount.setText(item.runCount + "");

        TextView tvLastUpdate = holder.itemView.findViewById(R.id.uk);
        long timestamp = item.installTime;
        String formattedDate = "";
        try {
            // installTime is read as epoch milliseconds and shown to the minute in the device's
            // default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            formattedDate = sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            // If formatting throws, a fixed error label is shown in place of a date.
            formattedDate = "时间格式错误";
        }
        tvLastUpdate.setText(formattedDate);

        TextView tvUpdateStatus = holder.itemView.findViewById(R.id.uq);
        tvUpdateStatus.setText(item.sourceUrl);

        holder.itemView.findViewById(R.id.k8).setClickable(true);
        holder.itemView.findViewById(R.id.k8).setLongClickable(true);
    }

}
