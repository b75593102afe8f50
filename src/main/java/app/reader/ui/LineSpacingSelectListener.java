/*
 * Applies a line spacing chosen in a segmented selector to the reader's page controller, re-lays
 * out the pages, and saves both the chosen index and the dp value in the MMKV store.
 */
package app.reader.ui;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.SegmentedSelector;

import app.util2.AppUtils;

import app.browser.main2.ActionDelegate;

import app.reader.text.ReaderPageController;

public final class LineSpacingSelectListener implements SegmentedSelector.OnItemSelectedListener {
    public final ReaderActivity reader;

    public LineSpacingSelectListener(ReaderActivity readerModePanel) {
        this.reader = readerModePanel;
    }

    @Override
    public final void onItemSelected(int i, Object obj) {
        ReaderActivity readerModePanel = this.reader;
        // The selector item carries the spacing in dp as an Integer.
        int intValue = ((Integer) obj).intValue();
        ReaderPageController readerPageController = readerModePanel.pageLoader;
        Context context = readerPageController.context;
        int dpToPx = AppUtils.dpToPx(context, intValue);
        AppUtils.dpToPx(context, intValue + 4);
        // Line spacing is half the converted value and paragraph spacing is the full value: if
        // dpToPx returns 20, lines get 10 px and paragraphs 20 px.
        readerPageController.lineSpacing = dpToPx / 2;
        readerPageController.paragraphSpacing = dpToPx;
        // Pages must be recomputed because the spacing changes how many lines fit on each page.
        readerPageController.relayoutPages();
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_line_spacing_index", i);
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_line_spacing_value", intValue);
    }
}
