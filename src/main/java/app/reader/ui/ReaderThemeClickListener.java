/*
 * Applies one reader appearance setting per click, chosen by the integer mode set at construction,
 * so one class backs the page-turn buttons, the six background swatches and two panel tabs.
 * Page-turn branches set the mode on the activity's ReaderPageController and store a code in MMKV.
 * Background branches update the controller, the stored read background and the activity's views
 * together. The panel branches only switch which of the three settings layouts is visible. Nothing
 * toggles, so a repeat click leaves the same state.
 */
package app.reader.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;

import app.browser.main2.ActionDelegate;

import app.reader.text.PageMode;

/**
 * 阅读主题点击监听器
 * 处理阅读界面翻页模式、背景主题及设置面板切换的点击事件
 *
 * 模式 0: 滚动翻页
 * 模式 1: 覆盖翻页
 * 模式 2: 仿真翻页
 * 模式 3-8: 背景主题 1-6
 * 模式 9: 显示页边距设置
 * 模式 10 及其他: 显示亮度调节
 */
public final class ReaderThemeClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 3 to 8 pick background theme mode minus 2, for example 5
     * gives theme 3, and values below 0 or above 10 fall to the brightness branch.
     */
    public final int mode;
    /**
     * The activity whose pageLoader, layouts and theme mark views each branch edits.
     */
    public final ReaderActivity reader;

    public ReaderThemeClickListener(ReaderActivity reader, int mode) {
        this.mode = mode;
        this.reader = reader;
    }


    @Override
    public final void onClick(View v) {
        ReaderActivity m = reader;
        switch (mode) {
            // The code stored under shared_read_mode does not follow the mode number: scroll
            // stores 4, cover stores 1 and simulation stores 0, so anything reading that key must
            // use this mapping. applyPageTurnIcons runs after setPageMode in all three page-turn
            // branches.
            case 0: { // 滚动翻页模式
                m.pageLoader.setPageMode(PageMode.SCROLL);
                ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_mode", 4);
                m.applyPageTurnIcons();
                break;
            }
            case 1: { // 覆盖翻页模式
                m.pageLoader.setPageMode(PageMode.COVER);
                ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_mode", 1);
                m.applyPageTurnIcons();
                break;
            }
            case 2: { // 仿真翻页模式
                m.pageLoader.setPageMode(PageMode.SIMULATION);
                ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_mode", 0);
                m.applyPageTurnIcons();
                break;
            }
            // Each background branch passes the same number n (here 1) to applyTheme and
            // setReadBackground. It shows only the matching one of the six check marks, and paints
            // contentLayout and the themeLayout tint with one color resource per theme.
            case 3: { // 背景主题 1
                m.pageLoader.applyTheme(1);
                ActionDelegate.getInstance().setReadBackground(1);

                m.themeMarkOne.setVisibility(View.VISIBLE);
                m.themeMarkTwo.setVisibility(View.GONE);
                m.themeMarkThree.setVisibility(View.GONE);
                m.themeMarkFour.setVisibility(View.GONE);
                m.themeMarkFive.setVisibility(View.GONE);
                m.themeMarkSix.setVisibility(View.GONE);

                m.contentLayout.setBackgroundResource(R.color.b7);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.b7)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.e_));
                m.applyPageTurnIcons();
                // Themes 1 to 4 set text color d7, while themes 5 and 6 set d8.
                // ReaderMenuClickListener uses the same split when it tints its night icon from
                // getReadBackground.
                m.setTextColorForAll(R.color.d7);

                break;
            }
            case 4: { // 背景主题 2
                m.pageLoader.applyTheme(2);
                ActionDelegate.getInstance().setReadBackground(2);

                m.themeMarkOne.setVisibility(View.GONE);
                m.themeMarkTwo.setVisibility(View.VISIBLE);
                m.themeMarkThree.setVisibility(View.GONE);
                m.themeMarkFour.setVisibility(View.GONE);
                m.themeMarkFive.setVisibility(View.GONE);
                m.themeMarkSix.setVisibility(View.GONE);

                m.contentLayout.setBackgroundResource(R.color.b8);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.b8)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.ea));
                m.applyPageTurnIcons();
                m.setTextColorForAll(R.color.d7);

                break;
            }
            case 5: { // 背景主题 3
                m.pageLoader.applyTheme(3);
                ActionDelegate.getInstance().setReadBackground(3);

                m.themeMarkOne.setVisibility(View.GONE);
                m.themeMarkTwo.setVisibility(View.GONE);
                m.themeMarkThree.setVisibility(View.VISIBLE);
                m.themeMarkFour.setVisibility(View.GONE);
                m.themeMarkFive.setVisibility(View.GONE);
                m.themeMarkSix.setVisibility(View.GONE);

                m.contentLayout.setBackgroundResource(R.color.b9);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.b9)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.eb));
                m.applyPageTurnIcons();
                m.setTextColorForAll(R.color.d7);

                break;
            }
            case 6: { // 背景主题 4
                m.pageLoader.applyTheme(4);
                ActionDelegate.getInstance().setReadBackground(4);

                m.themeMarkOne.setVisibility(View.GONE);
                m.themeMarkTwo.setVisibility(View.GONE);
                m.themeMarkThree.setVisibility(View.GONE);
                m.themeMarkFour.setVisibility(View.VISIBLE);
                m.themeMarkFive.setVisibility(View.GONE);
                m.themeMarkSix.setVisibility(View.GONE);

                m.contentLayout.setBackgroundResource(R.color.b_);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.b_)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.ec));
                m.applyPageTurnIcons();
                m.setTextColorForAll(R.color.d7);

                break;
            }
            case 7: { // 背景主题 5
                m.pageLoader.applyTheme(5);
                ActionDelegate.getInstance().setReadBackground(5);

                m.themeMarkOne.setVisibility(View.GONE);
                m.themeMarkTwo.setVisibility(View.GONE);
                m.themeMarkThree.setVisibility(View.GONE);
                m.themeMarkFour.setVisibility(View.GONE);
                m.themeMarkFive.setVisibility(View.VISIBLE);
                m.themeMarkSix.setVisibility(View.GONE);

                m.contentLayout.setBackgroundResource(R.color.ba);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.ba)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.ee));
                m.applyPageTurnIcons();
                // From theme 5 on, the text color is d8. A change to this split also affects the
                // night-icon check in ReaderMenuClickListener, which treats backgrounds 1 to 4
                // differently from the rest.
                m.setTextColorForAll(R.color.d8);

                break;
            }
            case 8: { // 背景主题 6
                m.pageLoader.applyTheme(6);
                ActionDelegate.getInstance().setReadBackground(6);

                m.themeMarkOne.setVisibility(View.GONE);
                m.themeMarkTwo.setVisibility(View.GONE);
                m.themeMarkThree.setVisibility(View.GONE);
                m.themeMarkFour.setVisibility(View.GONE);
                m.themeMarkFive.setVisibility(View.GONE);
                m.themeMarkSix.setVisibility(View.VISIBLE);

                m.contentLayout.setBackgroundResource(R.color.bb);
                m.themeLayout.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.bb)));
                m.applyStatusBarColors();
                m.backgroundLayout.setBackground(m.getActivity().getResources().getDrawable(R.drawable.ed));
                m.applyPageTurnIcons();
                m.setTextColorForAll(R.color.d8);

                break;
            }
            // This branch and the brightness branches only change panel visibility.
            // brightnessShown and the night icon tint, which ReaderMenuClickListener toggles, are
            // left as they were.
            case 9: { // 页边距调整
                m.fontSizeLayout.setVisibility(View.GONE);
                m.brightnessLayout.setVisibility(View.GONE);
                m.marginLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 10: { // 亮度调整
                m.fontSizeLayout.setVisibility(View.GONE);
                m.brightnessLayout.setVisibility(View.VISIBLE);
                m.marginLayout.setVisibility(View.GONE);
                break;
            }
            // Any mode outside 0 to 10, for example 11 or -1, behaves exactly like 10 and shows
            // the brightness panel.
            default: { // 亮度调整
                m.fontSizeLayout.setVisibility(View.GONE);
                m.brightnessLayout.setVisibility(View.VISIBLE);
                m.marginLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
