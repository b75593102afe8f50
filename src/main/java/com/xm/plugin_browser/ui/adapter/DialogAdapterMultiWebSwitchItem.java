/*
 * Lists open browser windows for switching. Each row shows the window's page title and icon, and
 * its colors and background mark the selected window. Binding reads every value from the window's
 * state object and takes resources from the context field.
 */
package com.xm.plugin_browser.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

import window.BrowserWindow;

public class DialogAdapterMultiWebSwitchItem extends BaseQuickAdapter<BrowserWindow, QuickViewHolder> {
    /**
     * Must be set before the first bind. Resources are read from this field and not from the
     * context passed to onCreateViewHolder, whose parameter shadows it there.
     */
    public Context context;

    @NonNull
    @Override
    public final QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.d4, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull QuickViewHolder holder, int position, BrowserWindow item) {
        QuickViewHolder viewHolder = holder;
        BrowserWindow webInfo = item;
        Context context = this.context;
        TextView mTvTitle = (TextView) viewHolder.getView(R.id.ul);
        ImageView imgIcon = (ImageView) viewHolder.getView(R.id.hn);
        ImageView imgDel = (ImageView) viewHolder.getView(R.id.id);
        LinearLayout flRoot = (LinearLayout)viewHolder.getView(R.id.k8);

        // Both selection branches below set the title color, the delete icon tint and the
        // background together, so a recycled row never keeps the look of the window it showed
        // before.
        mTvTitle.setText(webInfo.getState().currentPageTitle);

        //如果是当前选中的网页
        if (webInfo.getState().isSelect) {
            mTvTitle.setTextColor(context.getResources().getColor(R.color.bn));
            imgDel.setColorFilter(context.getResources().getColor(R.color.bn));
            flRoot.setBackground(context.getResources().getDrawable(R.drawable.f0));
        }else{
            mTvTitle.setTextColor(context.getResources().getColor(R.color.bq));
            imgDel.setColorFilter(context.getResources().getColor(R.color.bq));
            flRoot.setBackground(context.getResources().getDrawable(R.drawable.ez));
        }


        // A non-null base64 icon always wins. The icon resource is used only when it is null.
        if(webInfo.getState().currentPageIconBase64 == null){
            AppUtils.loadDrawableResource(context , webInfo.getState().currentPageIcon , imgIcon);
        }else{
            AppUtils.loadBase64Image(context , webInfo.getState().currentPageIconBase64 , imgIcon);
        }


        // The item area, title and icon are made clickable. The delete icon is only tinted here.
        View mRrItem = viewHolder.getView(R.id.nc);
        mRrItem.setClickable(true);

        mTvTitle.setClickable(true);

        imgIcon.setClickable(true);

    }


}
