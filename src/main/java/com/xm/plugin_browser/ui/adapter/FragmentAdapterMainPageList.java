/*
 * Binds EventEntry rows for the main page list, where each row has a title, a drag handle and an
 * avatar. The avatar shows an icon or a coloured text block and can shake. bindItem runs per row
 * and reads the adapter's textColor and animationEnabled at bind time, so a change shows only
 * after rows are bound again. The running shake animator is kept as a tag on the avatar view, so
 * rebinding a recycled view reuses it instead of starting another. Drag-and-drop and swipe
 * callbacks reorder or delete rows through the base adapter.
 */
package com.xm.plugin_browser.ui.adapter;

import model.EventEntry;

import app.callback.position.ItemMoveListener;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.AvatarImageView;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import app.browser2.BrowserEventHandler;

import app.browser.adapter.ItemLongPressDragListener;

public class FragmentAdapterMainPageList extends BaseMultiItemAdapter<EventEntry> implements ItemMoveListener {

    public BaseMvpActivity activity;
    /**
     * Applied to every title in bindItem.
     */
    public int textColor;
    /**
     * true starts the shake on each bound avatar; false stops it and resets the avatar's pose.
     */
    public boolean animationEnabled;
    public BrowserEventHandler listener;

    //绑定标题、拖拽与头像
    public static void bindItem(final FragmentAdapterMainPageList fragmentAdapterMainPageList, RecyclerView.ViewHolder helper, final EventEntry item) {

        TextView titleView = helper.itemView.findViewById(R.id.ul);
        titleView.setText(item.fileName);
        titleView.setTextColor(fragmentAdapterMainPageList.textColor);

        //绑定拖拽事件
        View moveDrawer = helper.itemView.findViewById(R.id.nd);
        View avatar = helper.itemView.findViewById(R.id.ho);
        // The handle's listener gets the adapter, holder, avatar and entry; the avatar is the same
        // ho view rendered below.
        moveDrawer.setOnTouchListener(new ItemLongPressDragListener(fragmentAdapterMainPageList, helper, avatar, item));
        //渲染颜色块
        AvatarImageView logoImg = helper.itemView.findViewById(R.id.ho);
        String imageUrl = item.icon;
        // sortOrder is used as the block colour; zero or negative means a colour is derived from
        // the filter text via getColorBySeed.
        int color = item.sortOrder;
        String text = item.filter;

        // A null or empty icon gives the text block; any other value is decoded as Base64 image
        // bytes.
        if (TextUtils.isEmpty(imageUrl)) {

            if (color <= 0) color = logoImg.getColorBySeed(text);

            logoImg.setTextAndColor(text, color);

        } else {//显示图片
            byte[] buffer = Base64.decode(imageUrl, Base64.DEFAULT);
            logoImg.setBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
        }


        //抖动动画
        if (fragmentAdapterMainPageList.animationEnabled) {
            // The tag keyed by R.id.ho holds the running animator, so a second bind while shaking
            // starts nothing new.
            Animator animator = (Animator) logoImg.getTag(R.id.ho);

            if (animator == null) {
                // Each 280 ms cycle moves the avatar from -4.5 to 4.5 and back to -4.5 on X and
                // rotates it from -2.6 to 2.6 degrees and back; repeat count -1 is
                // ValueAnimator.INFINITE.
                ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(logoImg,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -4.5f, 4.5f, -4.5f),
                        PropertyValuesHolder.ofFloat(View.ROTATION, -2.6f, 2.6f, -2.6f));

                shake.setDuration(280);
                shake.setRepeatCount(-1);
                shake.setInterpolator(new LinearInterpolator());
                shake.start();
                logoImg.setTag(R.id.ho, shake);
            }

        } else {
            //取消抖动动画
            Animator animator = (Animator) logoImg.getTag(R.id.ho);

            if (animator != null) {
                animator.cancel();
                logoImg.setTag(R.id.ho, null);
            }

            // Cancelling leaves the view at its last animated values, so translation and rotation
            // are zeroed explicitly.
            logoImg.setTranslationX(0f);
            logoImg.setRotation(0f);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Keeps the adapter's data order in step with the drag.
        move(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int index) {
        removeAt(index);
    }
}
