/*
 * Turns a seek-bar value in sp into the page controller's body and title pixel sizes, then
 * relayouts the pages and stores the raw value in MMKV. It does this for programmatic changes too,
 * because fromUser is ignored.
 */
package app.reader.ui;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.CustomSeekBar;

import app.browser.main2.ActionDelegate;

import app.reader.text.ReaderPageController;

/**
 * 阅读器文字大小变化监听器
 * 处理阅读器文字大小调整的变化事件
 *
 * 功能:
 * 1. 监听文字大小变化
 * 2. 更新阅读器文字大小
 * 3. 重新布局页面
 * 4. 保存文字大小设置
 *
 */
public final class ReaderTextSizeListener implements CustomSeekBar.OnProgressChangeListener {

    public final ReaderActivity reader;

    public ReaderTextSizeListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public final void onProgressChanged(int progress, boolean fromUser) {
        ReaderPageController pageLoader = reader.pageLoader;
        // Example: progress 18 at scaledDensity 2.0 gives a body size of (int)(36.5) = 36 px and a
        // title size of (int)(8.5) + 36 = 44 px.
        Context context = pageLoader.context;
        // sp 转 px
        int textSize = pageLoader.contentTextSize = (int) (progress * context.getResources().getDisplayMetrics().scaledDensity
                + 0.5F);
        // 标题比正文大 4sp
        pageLoader.titleTextSize = (int) (4.0F * context.getResources().getDisplayMetrics().scaledDensity + 0.5F)
                + textSize;
        // Both size fields are assigned before relayoutPages is called, and the stored value is
        // the sp progress, not the pixel size.
        pageLoader.relayoutPages();
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_text_size", progress);
    }
}
