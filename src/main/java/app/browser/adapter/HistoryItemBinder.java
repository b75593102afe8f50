/*
 * Binds a browsing-history row with the entry's name, the host part of its URL, an icon fetched
 * from the database, and an edit-mode checkbox. onBindItem does the full bind, and
 * onBindViewHolder calls it only when no payloads arrive. Otherwise it updates the checkbox from
 * Bundle payloads or from the string payloads PAYLOAD_CHECK_STATE and PAYLOAD_EDIT_STATE. Checkbox
 * visibility follows the static ActivityAdapterBrowserHistory.editMode flag, and the checked state
 * comes from item.enabled.
 */
package app.browser.adapter;

import model.HistoryItem;

import app.recycler.listener.QuickHolderBinder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.support.DatabaseOperation;
import androidx.room.util.DBUtil;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBrowserHistory;

import java.util.List;

import app.util2.AppUtils;

import app.database.DatabaseManager;

import app.browser.history.MultiTaskHolder;

public final class HistoryItemBinder implements QuickHolderBinder {
    public final ActivityAdapterBrowserHistory adapter;

    public HistoryItemBinder(ActivityAdapterBrowserHistory adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        HistoryItem item = (HistoryItem) data;

        Context context = this.adapter.context;

        TextView title = holder.itemView.findViewById(R.id.ul);
        TextView url = holder.itemView.findViewById(R.id.uq);
        ImageView icon = holder.itemView.findViewById(R.id.hn);
        CheckBox cb_select = holder.itemView.findViewById(R.id.ce);

        title.setText(item.name);

        // Only the host returned by AppUtils.getHostFromUrl is shown, not the full URL.
        url.setText(AppUtils.getHostFromUrl(item.url));

        // Look up the stored icon for this history entry
        MultiTaskHolder historyDao = DatabaseManager.instance.getDatabase().getBrowserHistoryDao();
        int id = item.uid;
        // Room's DBUtil.performBlocking runs the operation read-only and outside a transaction,
        // and waits for the result on the calling thread, so every full bind costs one database
        // query. The result is cast to String, so the operation must return a String or null.
        String strIcon = (String) DBUtil.performBlocking((RoomDatabase) historyDao.value, true, false,
                new DatabaseOperation(id, 16));
        // A missing icon string falls back to drawable c1, the same fallback that
        // BookMarkIconItemBinder uses.
        if(TextUtils.isEmpty(strIcon)) {
            AppUtils.loadDrawableResource(context,R.drawable.c1,icon);
        } else {
            AppUtils.loadBase64Image(context,strIcon,icon);
        }

        holder.itemView.findViewById(R.id.k8).setClickable(true);
        holder.itemView.findViewById(R.id.k8).setLongClickable(true);

        // Outside edit mode the checkbox is only hidden; its checked state is not reset.
        if (ActivityAdapterBrowserHistory.editMode) {
            cb_select.setVisibility(View.VISIBLE);
            cb_select.setChecked(item.enabled);
        } else {
            cb_select.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data, List payloads) {
        HistoryItem item = (HistoryItem) data;

        // 局部刷新
        if (payloads.isEmpty()) {
            onBindItem(holder, data);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Bundle) {
                    Bundle bundle = (Bundle) payload;
                    if (bundle.containsKey("IS_CHECKED")) {
                        boolean checked = bundle.getBoolean("IS_CHECKED");
                        CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
                        cb_select.setChecked(checked);
                    }
                    // Unlike in the bookmark binders, IS_EDIT here changes only visibility and
                    // keeps the current checked state.
                    if (bundle.containsKey("IS_EDIT")) {
                        boolean isEdit = bundle.getBoolean("IS_EDIT");
                        CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
                        if (isEdit) {
                            cb_select.setVisibility(View.VISIBLE);
                        } else {
                            cb_select.setVisibility(View.GONE);
                        }
                    }
                } else if ("PAYLOAD_CHECK_STATE".equals(payload) || "PAYLOAD_EDIT_STATE".equals(payload)) {
                    CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
                    cb_select.setChecked(item.enabled);
                    cb_select.setVisibility(ActivityAdapterBrowserHistory.editMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.c6, parent);
    }
}
