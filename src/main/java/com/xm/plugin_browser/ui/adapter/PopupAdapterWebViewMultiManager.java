/*
 * Fills each row of a multi-window list with a title, a title colour and an icon taken from the
 * item. The bind method reads these values, and the create method inflates one row layout. The
 * constructor stores a Context, which binding uses for colour lookups and for the icon helper
 * calls.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.xm.plugin_browser.R;

import ooOoOu204ooOoOu37fu204.O0oO0u171O0oO0u199u171_2;

public class PopupAdapterWebViewMultiManager extends BaseQuickAdapter<OOOOu23fOOOOu564u23f.oOooOu119oOooOu1051u119_2, QuickViewHolder> {

    /**
     * Binding dereferences this field without a check, so it must be non-null before any row is
     * bound.
     */
    public Context context;


    public PopupAdapterWebViewMultiManager(Context context) {
        this.context=context;
    }
    /**
     * Binds one row; every shown value comes from the object returned by the item's first getter,
     * which is called again for each value rather than kept in a local.
     */
    @Override
    public void o000ơo000ࠦơ(@NonNull QuickViewHolder viewHolder, int position, @Nullable OOOOu23fOOOOu564u23f.oOooOu119oOooOu1051u119_2 data) {

        TextView tvTitle = viewHolder.oOoooĚoOoooюĚ(R.id.tv_title);
        tvTitle.setText(data.O0OooūO0Oooېū().oOoOŞoOoO๓Ş());
        // the active window's title is highlighted with the accent colour
        if (data.O0OooūO0Oooېū().O00ooťO00ooӂť()) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.common_resource_theme_color_accent));
        }else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.common_resource_theme_text_primary_color));
        }
        ImageView iv_icon = viewHolder.oOoooĚoOoooюĚ(R.id.iv_icon);
        // When this getter returns null, the icon is loaded from a different value through the
        // other helper, so exactly one helper call fills iv_icon per bind.
        if (data.O0OooūO0Oooېū().oOoooĚoOoooюĚ() == null) {
            O0oO0u171O0oO0u199u171_2.O0Oo0ũO0Oo0ಒũ(context, data.O0OooūO0Oooېū().oOooOęoOooOၑę(), iv_icon);
        } else {
            O0oO0u171O0oO0u199u171_2.O0OOoŨO0OOoચŨ(context, data.O0OooūO0Oooېū().oOoooĚoOoooюĚ(), iv_icon);
        }
        // Makes the remove button, title and icon clickable again on every bind.
        viewHolder.oOoooĚoOoooюĚ(R.id.iv_remove).setClickable(true);
        viewHolder.oOoooĚoOoooюĚ(R.id.tv_title).setClickable(true);
        viewHolder.oOoooĚoOoooюĚ(R.id.iv_icon).setClickable(true);
    }

    @NonNull
    @Override
    public QuickViewHolder o000oƣo000o০ƣ(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.xm_browser_item_multi_window, parent);
    }
}
