/*
 * Supplies BaseNodeAdapter with a two-level tree of BrowserItemGroup rows and BrowserItem leaves.
 * getItemViewType picks a row type from the data's class. onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills its title. a00oO000oO0 hands back each group's children for
 * expansion. Clicks go through ClickDispatcher with code 2 for group rows and code 3 for leaf
 * rows.
 */
package com.xm.plugin_browser.ui.adapter;

import app.ui.click.ClickDispatcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseNodeAdapter;
import com.mingzhisoft.browser.R;

import java.util.ArrayList;
import java.util.List;

import app.model2.BrowserItemGroup;
import app.model2.BrowserItem;

import app.browser2.BrowserEventHandler;

/**
 * Two-level list: BrowserItemGroup nodes are the expandable rows (view type 1), BrowserItem
 * nodes are the leaf rows (view type 2), and any other data maps to 0.
 */
public class DialogAdapterWebSettings extends BaseNodeAdapter {
    /**
     * Copied into each Level2Holder when it is created, so it must be assigned before leaf rows
     * are built; holders made earlier keep their old value.
     */
    public BrowserEventHandler listener;

    //根据数据类型，返回相应的viewType，以便正确加载视图
    @Override
    public final int getItemViewType(int position, List list) {
        Object data = list.get(position);
        if (data instanceof BrowserItemGroup) {
            // Level1 是一级展开节点
            return 1;
        } else if (data instanceof BrowserItem) {
            // Level2 是一个较为基础的节点类型
            return 2;
        }
        // Data of neither class gets type 0, which onCreateViewHolder still builds as a group row.
        return 0;
    }

    //依据 ViewType，创建 ViewHolder 到 RecyclerView
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // Only type 2 gets a leaf row; types 1 and 0 both fall through to Level1Holder.
        if (viewType == 2) {
            Level2Holder holder = new Level2Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dq, parent, false));
            // Looked up here, not in Level2Holder, because that holder only receives an already
            // inflated View.
            holder.titleView = holder.itemView.findViewById(R.id.ul);
            holder.itemView.setOnClickListener(new ClickDispatcher(3, holder));
            holder.listener = listener;
            return holder;
        }
        return new Level1Holder(parent);
    }

    /**
     * Inflates layout dr itself and finds its title and arrow views once, so binding only sets
     * text and background.
     */
    public static class Level1Holder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final ImageView indicatorView;

        public Level1Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dr, parent, false));
            titleView = itemView.findViewById(R.id.ul);
            indicatorView = itemView.findViewById(R.id.gx);
            itemView.setOnClickListener(new ClickDispatcher(2, this));
        }
    }

    public static class Level2Holder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;

        public TextView titleView;

        public BrowserEventHandler listener;

        public Level2Holder(View view) {
            super(view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Both the holder and the item must match the expected pair; any other pairing leaves the
        // row as it was.
        if (holder instanceof Level1Holder && item instanceof BrowserItemGroup) {
            Level1Holder level1Holder = (Level1Holder) holder;
            View indicatorView = level1Holder.indicatorView;
            BrowserItemGroup entity = (BrowserItemGroup) item;

            //加载title和箭头
            level1Holder.titleView.setText(entity.name);
            if (entity.items == null || entity.items.isEmpty()) {
                // Resource 0 clears the background, so groups with a null or empty child list show
                // no arrow.
                indicatorView.setBackgroundResource(0);

            } else {
                // When a000oO000oO(item) returns true the arrow uses drawable eu, otherwise ev.
                indicatorView.setBackgroundResource(a000oO000oO(item)
                        ? R.drawable.eu
                        : R.drawable.ev);
            }

        } else if (holder instanceof Level2Holder && item instanceof BrowserItem) {
            Level2Holder level2Holder = (Level2Holder) holder;
            BrowserItem entity = (BrowserItem) item;

            level2Holder.titleView.setText(entity.title);
        }
    }

    @Override
    public final ArrayList a00oO000oO0(Object node) {
        // Only BrowserItemGroup nodes return a children list. Leaves and any other node return
        // null.
        if (node instanceof BrowserItemGroup) {
            BrowserItemGroup entity = (BrowserItemGroup) node;
            // Returns the group's own list object, so the adapter sees the same list the group
            // holds.
            return entity.items;
        }
        return null;
    }
}
