/*
 * Draws a pinned date header over a RecyclerView whose adapter is ActivityAdapterBrowserHistory.
 * Each frame it walks back from the first visible row to the nearest header item (parentUid == 2),
 * measures a detached header view holding that item's name, and draws it at the top. When the row
 * crossing the header's bottom edge is itself a header item, the pinned header is shifted up so
 * the incoming one appears to push it away.
 */
package com.xm.plugin_browser.ui.activity.main_browser_history;

import model.HistoryItem;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBrowserHistory;

import java.util.List;

//显示浏览器历史，分类的头部时间
public class BrowserHistoryStickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public final View headerView;
    public final TextView headerTextView;

    public BrowserHistoryStickyHeaderDecoration(Context context) {
        // Inflated once with no parent and reused for every frame; it is measured and laid out by
        // hand in onDrawOver because it never joins the view tree.
        headerView = LayoutInflater.from(context).inflate(R.layout.c5, null, false);
        headerTextView = headerView.findViewById(R.id.ul);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        //如果不是ActivityAdapterBrowserHistory，就不会显示悬浮的header
        if (!(parent.getAdapter() instanceof ActivityAdapterBrowserHistory) || parent.getChildCount() <= 0) return;

        final List<HistoryItem> items = ((ActivityAdapterBrowserHistory) parent.getAdapter()).getItems();
        if (items.isEmpty()) return;

        // If the first child has no adapter position (NO_POSITION, -1), the backward loop does not
        // run, and the method returns without drawing.
        final int firstVisibleItemPosition = parent.getChildAdapterPosition(parent.getChildAt(0));

        HistoryItem item = null;
        // Walks upward from the first visible row; if no header item precedes it, nothing is
        // drawn.
        for (int i = firstVisibleItemPosition; i >= 0; i--) {
            final HistoryItem historyItem = items.get(i);
            if (historyItem.parentUid == 2) {
                item = historyItem;
                break;
            }
        }
        final HistoryItem currentStickItem = item;

        if (currentStickItem == null) {
            return;
        }

        //更新headerview的布局，使其有足够的空间完整的展示所需的布局
        final String text = currentStickItem.name;
        headerTextView.setText(text);
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured every frame at the list's exact width with unbounded height, because the header
        // text can change between frames.
        headerView.measure(childWidthSpec, childHeightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        //循环的目的，是寻找headerview下的第一个item
        View lowestHeader = null;
        //headerView在画布上的底部位置
        int headerBottom = headerView.getBottom();

        //遍历当前屏幕上，所有显示的组件
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            //如果child跨越了header的底部
            if (child.getTop() <= headerBottom && child.getBottom() >= headerBottom) {
                //找到了悬浮的headerView下的第一个item
                lowestHeader = child;
                break;
            }
        }

        if (lowestHeader != null) {
            final int childPosition = parent.getChildAdapterPosition(lowestHeader);
            // The header is pushed only when the row under its bottom edge is a header item with a
            // valid position; otherwise it stays at the top.
            if (childPosition != RecyclerView.NO_POSITION && items.get(childPosition).parentUid == 2) {

                // A negative offset lifts the header: with a 60 px header and the next header's
                // top at 40, t is -20, so it is drawn 20 px above the top edge.
                int t = lowestHeader.getTop() - headerView.getHeight();

                //显示headerview时，在画布上合理的位置
                c.save();
                c.translate(0, t);

                headerView.draw(c);
                c.restore();
                return;
            }
        }

        //显示headerview时，在画布上合理的位置
        c.save();
        // With no incoming header the pinned header is drawn at the top of the list.
        c.translate(0, 0);

        headerView.draw(c);
        c.restore();
    }


}
