/*
 * Binds a bookmark row that uses the fixed drawable b6 for every entry and inflates layout c2.
 * onBindItem does the full bind, and onBindViewHolder sends binds with no payloads there.
 * Otherwise it updates the checkbox and edit container from Bundle payloads keyed IS_CHECKED and
 * IS_EDIT. Edit-mode visibility follows the static ActivityAdapterBookMark.editMode flag, which
 * the adapter must set before rebinding.
 */
package app.browser.adapter;

import app.browser.model.BookMarkItem;

import app.recycler.listener.QuickHolderBinder;

import android.os.Bundle;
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

public final class BookMarkItemBinder implements QuickHolderBinder {
    public final ActivityAdapterBookMark adapter;

    public BookMarkItemBinder(ActivityAdapterBookMark adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        BookMarkItem item = (BookMarkItem) data;

        TextView title = holder.itemView.findViewById(R.id.ul);
        ImageView icon = holder.itemView.findViewById(R.id.hn);
        CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
        RelativeLayout ll_edit = holder.itemView.findViewById(R.id.mr);

        title.setText(item.title);

        // Every item gets the same drawable; the item's iconPath is never read here.
        AppUtils.loadDrawableResource(adapter.context, R.drawable.b6, icon);

        holder.itemView.findViewById(R.id.k8).setClickable(true);
        holder.itemView.findViewById(R.id.k8).setLongClickable(true);

        // In edit mode the checkbox and edit container both show and the box mirrors
        // item.selected; otherwise both are GONE and the check state is left as it was.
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

        // No payloads means a full rebind through onBindItem; payloads that are not Bundles are
        // ignored.
        if (payloads.isEmpty()) {
            onBindItem(holder, data);
        } else {
            CheckBox cb_select = holder.itemView.findViewById(R.id.ce);
            RelativeLayout ll_edit = holder.itemView.findViewById(R.id.mr);

            for (Object payload : payloads) {
                if (payload instanceof Bundle) {
                    Bundle bundle = (Bundle) payload;
                    if (bundle.containsKey("IS_CHECKED")) {
                        boolean checked = bundle.getBoolean("IS_CHECKED");
                        cb_select.setChecked(checked);
                    }
                    // When a Bundle carries both keys, this block runs after IS_CHECKED and
                    // overrides it: IS_EDIT=true with item.selected=false unchecks the box even if
                    // IS_CHECKED was true.
                    if (bundle.containsKey("IS_EDIT")) {
                        boolean isEdit = bundle.getBoolean("IS_EDIT");
                        cb_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        ll_edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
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
        return new QuickViewHolder(R.layout.c2, parent);
    }
}
