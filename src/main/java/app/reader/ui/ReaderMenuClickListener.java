/*
 * Dispatches taps from the reader's menu buttons to one behavior, chosen by the integer action
 * given at construction, so one class serves many buttons. Every branch works on the
 * ReaderActivity passed in. Branches toggle its settings panels and flags, move between chapters
 * through its ReaderPageController, or route URLs and tab removal to the current browser window
 * through MultiWindowManager. The browser-window branches do nothing while the activity has no
 * host. Both chapter branches first call stopAutoReadIfIdle, then either swap in a cached chapter
 * or start loading one.
 */
package app.reader.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;

import com.bytedance.gromore.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

import java.util.ArrayList;

import app.browser.BrowserUiBroadcast;

import app.browser.main2.ActionDelegate;

import window.BrowserWindow;

import app.browser.dialog.DialogContentBinder;

import app.reader.text.PageData;
import app.reader.text.ReaderPageController;

import app.util2.AppUtils;

/**
 * 阅读菜单按钮点击监听器
 * 处理各种阅读器菜单按钮点击事件，根据action类型执行不同操作
 *
 * 处理的动作包括(按顺序):
 * 0: 切换亮度调节界面
 * 1: 自动阅读进行中时显示阅读菜单
 * 2: 移除当前窗口的当前标签
 * 3: 在当前窗口打开上一章URL
 * 4: 弹出底部菜单对话框
 * 5: 跳转到上一章
 * 6: 跳转到下一章
 * 7: 在当前窗口打开当前章节详情页URL
 * 其他: 启动语音朗读
 */
public final class ReaderMenuClickListener implements View.OnClickListener {
    /**
     * Set at construction and selects the onClick branch; any value outside 0 to 7 starts
     * text-to-speech.
     */
    public final int action;
    public final ReaderActivity reader;

    public ReaderMenuClickListener(ReaderActivity reader, int action) {
        this.action = action;
        this.reader = reader;
    }


    @Override
    public final void onClick(View v) {
        ReaderActivity m = reader;
        switch (action) {
            case 0: { // 切换亮度调节界面
                // brightnessShown alone decides the toggle direction: the font and brightness
                // panels swap visibility, and the margin panel is hidden either way.
                if (!m.brightnessShown) {
                    // 隐藏字体设置
                    m.fontSizeLayout.setVisibility(View.GONE);
                    // 显示亮度调节
                    m.brightnessLayout.setVisibility(View.VISIBLE);
                    // 隐藏页边距设置
                    m.marginLayout.setVisibility(View.GONE);
                    // 设置夜间模式图标高亮(品牌色)
                    m.nightIcon.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(R.color.colorAccent)));
                    // 标记已显示亮度调节
                    m.brightnessShown = true;
                } else {
                    // 显示字体设置
                    m.fontSizeLayout.setVisibility(View.VISIBLE);
                    // 隐藏亮度调节
                    m.brightnessLayout.setVisibility(View.GONE);
                    // 隐藏页边距设置
                    m.marginLayout.setVisibility(View.GONE);
                    // 根据当前阅读背景设置夜间模式图标颜色
                    int readBackground = ActionDelegate.getInstance().getReadBackground();
                    // Backgrounds 1 to 4 tint the icon with d7, and anything else, such as 0, 5 or
                    // 6, gets d8; this is the same split ReaderThemeClickListener uses for its
                    // text colors.
                    if (readBackground == 1 || readBackground == 2
                            || readBackground == 3 || readBackground == 4) {
                        m.nightIcon.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(com.mingzhisoft.browser.R.color.d7)));
                    } else {
                        m.nightIcon.setBackgroundTintList(ColorStateList.valueOf(m.getActivity().getResources().getColor(com.mingzhisoft.browser.R.color.d8)));
                    }
                    // 标记已隐藏亮度调节
                    m.brightnessShown = false;
                }
                break;
            }
            case 1: { // 自动阅读进行中时显示阅读菜单
                // Outside auto-read this branch does nothing.
                if (m.autoReadActive) {
                    m.showReaderMenu();
                }
                break;
            }
            case 2: { // 移除当前窗口的当前标签
                // The branches that act on browser windows (2, 3 and 7) are skipped while the
                // activity has no host.
                if (m.host != null) {
                    BrowserWindow currentWindow = MultiWindowManager.getCurrentWindow();
                    currentWindow.detach();
                    // The page is detached only when one exists. Afterwards currentPageIndex
                    // becomes the last slot of pages, for example 2 for three remaining pages or
                    // -1 for an empty list, and then applySettings refreshes the window UI.
                    if (currentWindow.getCurrentPage() != null) {
                        // 释放标签资源
                        currentWindow.detachPage(currentWindow.getCurrentPage());
                    }
                    // 重置当前索引到最后一个标签
                    currentWindow.currentPageIndex = currentWindow.pages.size() - 1;
                    // 更新UI
                    BrowserUiBroadcast.applySettings(currentWindow);
                }
                break;
            }
            case 3: { // 在当前窗口打开上一章URL
                if (m.host != null) {
                    // The text currently shown in prevChapterText is what gets opened as the URL.
                    MultiWindowManager.openUrlInCurrentWindow(m.prevChapterText.getText().toString());
                }
                break;
            }
            case 4: { // 弹出底部菜单对话框
                // The content comes from a DialogContentBinder bound to this activity. refreshUI
                // runs once after the mask color is set and again after the alignment and margin
                // change, just before show.
                CustomDialog customDialog = CustomDialog.build(new DialogContentBinder(m));
                customDialog.setMaskColor(androidx.media3.common.a00000o00000o_2.a0000o00000o0(m,
                        com.mingzhisoft.browser.R.color.b6));
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(com.mingzhisoft.browser.R.anim.q);
                customDialog.setExitAnimResId(com.mingzhisoft.browser.R.anim.r);
                // The dialog is anchored at the bottom-left of centerNavRow, and slot 2 of the
                // base-view margin array receives the negated result of dpToPx for 24.
                customDialog.setAlignBaseViewGravity(m.centerNavRow, Gravity.BOTTOM | Gravity.LEFT);
                int dpToPx = -AppUtils.dpToPx(m.getActivity(), 24.0f);
                customDialog.getBaseViewMargin()[2] = dpToPx;
                customDialog.refreshUI();
                customDialog.show(m.getActivity());
                break;
            }
            case 5: { // 跳转到上一章
                // Both chapter branches stop auto-read through stopAutoReadIfIdle before doing
                // anything else.
                m.stopAutoReadIfIdle();
                ReaderPageController pageLoader = m.pageLoader;
                Context context = pageLoader.context;
                // There are three outcomes. With no previous chapter, a toast is shown. With a
                // non-null nextPagesCache, that cache is shifted in and shown. Otherwise
                // loadPrevChapter is started with a loading toast, and this tap does not change
                // the page.
                if (!pageLoader.hasPrevChapter()) {
                    AppUtils.showToast("没有上一章了");
                } else if (pageLoader.nextPagesCache != null) {
                    // 执行章节切换
                    pageLoader.shiftToNextCache();
                    ArrayList<PageData> arrayList = pageLoader.pages;
                    // If the shift leaves pages null or empty, nothing is drawn and no further
                    // load starts. Otherwise the first page becomes current, drawNextPage renders
                    // it, and loadPrevChapter is called again.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        ArrayList<PageData> currentPages = pageLoader.pages;
                        pageLoader.currentPage = currentPages != null && !currentPages.isEmpty()
                                ? (PageData) pageLoader.pages.get(0) : null;
                        pageLoader.pageView.drawNextPage();
                        pageLoader.loadPrevChapter();
                    }
                } else {
                    // 上一章尚未加载完成，触发加载
                    pageLoader.loadPrevChapter();
                    AppUtils.showToast("正在加载");
                }
                break;
            }
            case 6: { // 跳转到下一章
                m.stopAutoReadIfIdle();
                ReaderPageController pageLoader = m.pageLoader;
                Context context = pageLoader.context;
                // Mirrors the previous-chapter branch, but checks hasNextChapter, uses
                // cachedPrevPages with shiftToPrevCache, and calls loadNextChapter.
                if (!pageLoader.hasNextChapter()) {
                    AppUtils.showToast("没有下一章了");
                } else if (pageLoader.cachedPrevPages != null) {
                    // 执行章节切换
                    pageLoader.shiftToPrevCache();
                    ArrayList<PageData> arrayList = pageLoader.pages;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        // pages.get(0) is taken directly because the enclosing check already rules
                        // out null and empty lists.
                        pageLoader.currentPage = (PageData) pageLoader.pages.get(0);
                        pageLoader.pageView.drawNextPage();
                        // 预加载后续章节
                        pageLoader.loadNextChapter();
                    }
                } else {
                    // 下一章尚未加载完成，触发加载
                    pageLoader.loadNextChapter();
                    AppUtils.showToast("正在加载");
                }
                break;
            }
            case 7: { // 在当前窗口打开当前章节详情页URL
                if (m.host != null) {
                    // Both host and readerText must be non-null; otherwise the click is ignored.
                    ParseResultReaderModel.ReaderTextModel readerText = m.readerText;
                    if (readerText != null) {
                        MultiWindowManager.openUrlInCurrentWindow(readerText.detailUrl);
                    }
                }
                break;
            }
            default: { // 默认动作: 启动语音朗读
                // Every action outside 0 to 7, for example 8 or -1, lands here.
                m.startTtsSpeaking();
                break;
            }
        }
    }
}
