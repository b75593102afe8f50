/*
 * Applies a chosen side margin to the page controller, recomputes the text width, and re-paginates
 * the current chapter so the reader stays as near as possible to the page it was on. The cached
 * page lists are cleared because they were laid out for the old width. The page is redrawn and the
 * margin's index and dp value are saved in the MMKV store.
 */
package app.reader.ui;

import app.permissions.model.ScanResult;

import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.SegmentedSelector;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.browser.main2.ActionDelegate;

import app.reader.text.PageData;
import app.reader.text.ReaderPageController;

public final class MarginSelectListener implements SegmentedSelector.OnItemSelectedListener {
    public final ReaderActivity reader;

    public MarginSelectListener(ReaderActivity readerModePanel) {
        this.reader = readerModePanel;
    }

    @Override
    public final void onItemSelected(int i, Object obj) {
        ReaderActivity readerModePanel = this.reader;
        int intValue = ((Integer) obj).intValue();
        ReaderPageController readerPageController = readerModePanel.pageLoader;
        readerPageController.textLeft = AppUtils.dpToPx(readerPageController.context, intValue);
        // The margin is taken from both sides: a page width of 1080 px and a textLeft of 48 px
        // give a content width of 984 px.
        readerPageController.contentWidth = readerPageController.pageWidth - (readerPageController.textLeft * 2);
        readerPageController.pageView.setPageMode(readerPageController.pageMode);
        // Both page caches are dropped so no page laid out for the old width is reused.
        readerPageController.nextPagesCache = null;
        readerPageController.cachedPrevPages = null;
        ParseResultReaderModel.ReaderTextModel chapter = readerPageController.currentChapter;
        if (chapter != null) {
            PageData pageData = readerPageController.currentPage;
            if (pageData != null) {
                // Remembers the page index before pagination replaces the page list.
                int i2 = pageData.pageIndex;
                // Re-paginate the current chapter with the new margin and keep the reader on the same page if possible
                ScanResult result = readerPageController.paginate(chapter);
                ArrayList list = readerPageController.pages = result.names;
                readerPageController.lines = result.values;
                // If pagination yields no pages, currentPage keeps its old object.
                if (!list.isEmpty()) {
                    // The chapter may now have fewer pages: being on index 12 when only 10 pages
                    // remain moves the reader to index 9.
                    if (i2 >= readerPageController.pages.size()) {
                        i2 = readerPageController.pages.size() - 1;
                    }
                    readerPageController.currentPage = (PageData) readerPageController.pages.get(i2);
                }
            }
        }
        // The current page is redrawn even when no chapter or page was loaded, so the new width
        // still shows.
        readerPageController.pageView.drawCurPage(false);
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_margin_index", i);
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_margin_value", intValue);
    }
}
