/*
 * Binds a bookmark row that shows the entry's own icon, using a built-in drawable when the entry
 * has none. onBindItem does the full bind: title, icon, clickability and the edit-mode controls.
 * onBindViewHolder calls it when there are no payloads; otherwise it updates only the checkbox and
 * edit container from Bundle payloads keyed IS_CHECKED and IS_EDIT. Visibility depends on the
 * static ActivityAdapterBookMark.editMode flag, so the adapter must set that flag before it
 * rebinds rows.
 */
package app.browser.adapter;

import app.browser.model.BookMarkItem;

import app.recycler.listener.QuickHolderBinder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMark;

import java.util.List;

import app.util2.AppUtils;

public final class BookMarkIconItemBinder implements QuickHolderBinder {
    public final ActivityAdapterBookMark adapter;

    public BookMarkIconItemBinder(ActivityAdapterBookMark adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        BookMarkItem item = (BookMarkItem) data;
        // The adapter's context is read on each bind, so it must be set before any row is bound.
        Context context = this.adapter.context;

        TextView title = holder.itemView.findViewById(R.id.ul);
        ImageView icon = holder.itemView.findViewById(R.id.hn);
        CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
        RelativeLayout ll_edit = holder.itemView.findViewById(R.id.mr);

        title.setText(item.title);

        String strIcon = item.iconPath;
        // A null or empty iconPath uses drawable c1; any other value goes to
        // AppUtils.loadBase64Image unchanged.
        if (TextUtils.isEmpty(strIcon)) {
            AppUtils.loadDrawableResource(context, R.drawable.c1, icon);
        } else {
            AppUtils.loadBase64Image(context, strIcon, icon);
        }

        holder.itemView.findViewById(R.id.k8).setClickable(true);
        holder.itemView.findViewById(R.id.k8).setLongClickable(true);

        // Checked state is written only in edit mode; outside it the checkbox is hidden but keeps
        // whatever state the recycled view last had.
        if (ActivityAdapterBookMark.editMode) {
            cb_select.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.VISIBLE);
            cb_select.setChecked(item.selected);
        } else {
            cb_select.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data, List payloads) {
        BookMarkItem item = (BookMarkItem) data;

        // An empty payload list means a full rebind; anything else is a partial update in which
        // non-Bundle payloads are skipped.
        if (payloads.isEmpty()) {
            onBindItem(holder, data);
        } else {
            CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
            RelativeLayout ll_edit = holder.itemView.findViewById(R.id.mr);

            for (Object payload : payloads) {
                if (payload instanceof Bundle) {
                    Bundle bundle = (Bundle) payload;
                    // IS_CHECKED is applied before IS_EDIT, so a Bundle holding both keys ends
                    // with the IS_EDIT result: IS_CHECKED=true with IS_EDIT=false leaves the box
                    // unchecked.
                    if (bundle.containsKey("IS_CHECKED")) {
                        boolean checked = bundle.getBoolean("IS_CHECKED");
                        cb_select.setChecked(checked);
                    }
                    if (bundle.containsKey("IS_EDIT")) {
                        boolean isEdit = bundle.getBoolean("IS_EDIT");
                        cb_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        ll_edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        // Entering edit mode restores item.selected; leaving it clears the check.
                        if (isEdit && item != null) {
                            cb_select.setChecked(item.selected);
                        } else {
                            cb_select.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.c4, parent);
    }
}
