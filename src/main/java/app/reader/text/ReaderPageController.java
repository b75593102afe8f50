/*
 * Lays out chapter text into fixed-height pages and draws the current page onto the page view's
 * bitmaps. paginate turns a chapter's content into a list of PageData plus the list of nonblank
 * source lines; setTextModel and relayoutPages store these as pages and lines, pick currentPage
 * and ask the page view to redraw. Three chapter slots (previous, current, next), each with its
 * own page and line lists, rotate through shiftToNextCache and shiftToPrevCache, while
 * loadNextChapter and loadPrevChapter request neighbours through the subclass's loadChapter. Paint
 * sizes and the size fields must be set before paginate runs, because it measures every line with
 * textPaint.
 */
package app.reader.text;

import app.permissions.model.ScanResult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.view.menu.a00000o00000o_2;
import androidx.core.content.ContextCompat;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.parse_mode.reader_mode.v2.PageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;

import app.browser.main2.ActionDelegate;

import app.util.numeral.ChineseNumerals;

import app.reader.ui.ReaderHolder;
import app.reader.ui.ReaderActivity;

public abstract class ReaderPageController {

    /**
     * Three chapter slots; the shift methods rotate them together with the matching page and line
     * lists below.
     */
    public ParseResultReaderModel.ReaderTextModel currentChapter;
    public ParseResultReaderModel.ReaderTextModel nextChapter;
    public ParseResultReaderModel.ReaderTextModel prevChapter;

    public Context context;
    public PageView pageView;
    public TextPaint textPaint;
    public Paint bgPaint;
    public TextPaint tipPaint;
    public Paint titlePaint;
    public Paint highlightPaint;
    public ReaderHolder chapterSource;

    public int textLeft;
    public int textColor;
    public int bgColor;
    public int contentTextSize;
    public int titleTextSize;
    public int lineSpacing;
    public int paragraphSpacing;
    public int pageWidth;
    public int pageHeight;
    public int pageTopPadding;
    public int contentWidth;
    /**
     * Height budget each page starts with in paginate; every display line subtracts the text size
     * plus lineSpacing from it.
     */
    public int pageMaxHeight;
    /**
     * Top offset of the first line in every mode except SCROLL, where drawPage starts at 0.
     */
    public int baselineY;

    /**
     * Set by setSelectedPosition. selectedLineIndex is compared with a line's paragraph entry
     * index, not a line number, so it selects a whole paragraph on one page.
     */
    public int selectedPageIndex;
    public int selectedLineIndex;

    /**
     * pages and lines are paginate's result for currentChapter; the next and prev pairs hold
     * neighbouring chapters' results and move with the shift methods.
     */
    public ArrayList<PageData> pages;
    public ArrayList<String> lines;
    public ArrayList<PageData> nextPagesCache;
    public ArrayList<String> nextLinesCache;
    public ArrayList<PageData> cachedPrevPages;
    public ArrayList<String> cachedPrevLines;

    public PageData currentPage;

    public ActionDelegate settingsStore;
    public PageMode pageMode;

    public abstract void loadChapter(String chapterUrl, ContentCallback listener);

    /**
     * Stores copies of the working lists, so paginate can clear and reuse them for the next page;
     * pageIndex is the page's position in out, e.g. 0 for the first page added.
     */
    public static void addPage(ArrayList<PageData> out, String title, ArrayList<String> pageLines, ArrayList<Integer> pageLineParagraphIds, ArrayList<String> paragraphs, ArrayList<Integer> paragraphStarts) {
        PageData pd = new PageData();
        pd.pageIndex = out.size();
        pd.title = title;
        pd.lines = new ArrayList<>(pageLines);
        pd.lineParagraphIds = new ArrayList<>(pageLineParagraphIds);
        pd.paragraphs = new ArrayList<>(paragraphs);
        pd.paragraphStarts = new ArrayList<>(paragraphStarts);
        out.add(pd);
    }

    /**
     * The notice page has only its message line and empty paragraph lists, so none of its lines
     * has a paragraph id and drawPage never highlights it.
     */
    public static void addOverflowPage(String title, ArrayList<PageData> out) {
        PageData pd = new PageData();
        pd.pageIndex = out.size();
        pd.title = title;
        ArrayList<String> ln = new ArrayList<>();
        ln.add("【内容过长，仅显示前 1200 页】");
        pd.lines = ln;
        out.add(pd);
    }

    public static void clearIfNotNull(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Lays out the current chapter again after a size change and keeps the same page number when
     * it still exists. Example: on page 7 with 5 pages after relayout the index clamps to 4; with
     * 0 pages it becomes -1, currentPage is cleared and nothing is redrawn.
     */
    public final void relayoutPages() {
        // Sizes go on the paints first because paginate measures with textPaint.
        textPaint.setTextSize(this.contentTextSize);
        titlePaint.setTextSize(this.titleTextSize);
        // Neighbour layouts were made at the old size and are dropped; restorePrevChapterCache
        // then returns false until a prev layout is stored again.
        this.nextPagesCache = null;
        this.cachedPrevPages = null;
        ScanResult sr = paginate(this.currentChapter);
        ArrayList<PageData> arrayList = sr.names;
        this.pages = arrayList;
        this.lines = sr.values;
        int index = (this.currentPage == null) ? 0 : this.currentPage.pageIndex;
        if (index >= arrayList.size()) {
            index = arrayList.size() - 1;
        }
        if (index < 0) {
            this.currentPage = null;
            return;
        }
        this.currentPage = (PageData) arrayList.get(index);
        pageView.drawCurPage(false);
    }

    /**
     * Splits chapter text into pages, changing no controller field; it returns the pages in names
     * and the nonblank source lines in values. Each source line becomes one paragraph: whitespace
     * removed, two leading spaces and a trailing newline added, widened to full-width, then broken
     * into display lines at contentWidth. A null chapter or null content gives an empty page list.
     */
    public final ScanResult paginate(ParseResultReaderModel.ReaderTextModel chapter) {
        String text = (chapter != null) ? chapter.content : "";
        if (text == null) text = "";
        // Longer content keeps its first 400000 characters and gets a truncation notice as a final
        // paragraph.
        if (text.length() > 400000) {
            text = text.substring(0, 400000) + "\n\n【内容过长，已截断】";
        }
        ArrayList<String> chapterLines = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            StringReader sr = new StringReader(text);
            BufferedReader br = new BufferedReader(sr);
            try {
                while (true) {
                    String line = br.readLine();
                    if (line == null) break;
                    // Every whitespace character is removed, inner ones too, so "第 一 章" becomes
                    // "第一章"; lines left empty are dropped and get no paragraph number.
                    String trimmed = line.replaceAll("\\s", "");
                    if (!TextUtils.isEmpty(trimmed)) {
                        chapterLines.add(trimmed);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        String title = (chapter != null) ? chapter.currentTitle : "";
        ArrayList<PageData> resultPages = new ArrayList<>();
        ArrayList<String> pageLines = new ArrayList<>();
        ArrayList<Integer> pageLineParagraphIds = new ArrayList<>();
        ArrayList<String> paragraphs = new ArrayList<>();
        ArrayList<Integer> paragraphStarts = new ArrayList<>();
        int remainingHeight = this.pageMaxHeight;
        boolean capped = false;
        // li is both the index into chapterLines and the paragraph number stored in
        // paragraphStarts.
        for (int li = 0; li < chapterLines.size(); li++) {
            // At most 1200 pages are laid out
            if (capped || resultPages.size() >= 1200) {
                // capped means the inner loop already added the notice page, so it is not added a
                // second time.
                if (!capped) {
                    addOverflowPage(title, resultPages);
                }
                break;
            }
            String raw = a00000o00000o_2.a000o000o(new StringBuilder("  "), chapterLines.get(li), "\n");
            int zero = ChineseNumerals.ZERO;
            // Convert spaces and printable ASCII to their full-width forms
            char[] buf = raw.toCharArray();
            for (int k = 0; k < buf.length; k++) {
                if (buf[k] == ' ') {
                    // Example: 'A' (65) becomes 65313, the full-width A; the two leading spaces
                    // become ideographic spaces and form the indent, and the trailing newline
                    // (below 33) is left unchanged.
                    buf[k] = 12288;
                } else if (buf[k] > ' ' && buf[k] < 127) {
                    buf[k] = (char) (buf[k] + 65248);
                }
            }
            String line = new String(buf);
            // Each pass either closes the page or emits one display line from the front of line,
            // until line is empty.
            while (line.length() > 0) {
                // Text size is charged before the line is placed; if that exhausts the budget, the
                // same text moves to a fresh page. Example: pageMaxHeight 100, size 30,
                // lineSpacing 10: budgets go 70 then 60, 30 then 20, then -10, so two lines fit
                // per page.
                remainingHeight = (int) (((float) remainingHeight) - this.textPaint.getTextSize());
                if (remainingHeight <= 0) {
                    addPage(resultPages, title, pageLines, pageLineParagraphIds, paragraphs, paragraphStarts);
                    if (resultPages.size() >= 1200) {
                        addOverflowPage(title, resultPages);
                        capped = true;
                        break;
                    }
                    pageLines.clear();
                    pageLineParagraphIds.clear();
                    // No paragraph entry on the finished page means nothing carries over.
                    if (paragraphStarts.isEmpty()) {
                        paragraphs.clear();
                        paragraphStarts.clear();
                    } else {
                        // Carry the unfinished paragraph over to the next page
                        Integer num = (Integer) a00000o00000o_2.a0000o0000o(paragraphStarts, 1);
                        String lastPara = paragraphs.get(paragraphs.size() - 1);
                        paragraphs.clear();
                        paragraphStarts.clear();
                        // The carried paragraph becomes the new page's first entry with empty
                        // text, so its next display line matches it in the check below instead of
                        // opening a new entry.
                        if (!TextUtils.isEmpty(lastPara) && !line.isEmpty()) {
                            paragraphStarts.add(num);
                            paragraphs.add("");
                        }
                    }
                    // Budget is reset only after the page is stored; the pending text is placed on
                    // the next pass.
                    remainingHeight = this.pageMaxHeight;
                } else {
                    // Counts how many leading characters fit in contentWidth, measured forwards.
                    int count = this.textPaint.breakText(line, true, this.contentWidth, null);
                    String lineDisplay = line.substring(0, count);
                    // A lone newline left after the text is consumed without adding a display
                    // line.
                    if (lineDisplay.equals("\n")) {
                        line = line.substring(count);
                    } else {
                        // A new entry is opened only when the page's last entry belongs to another
                        // source line, so all display lines of one paragraph on a page share one
                        // entry and their text is joined in it.
                        int paraEntryIndex = paragraphStarts.size() - 1;
                        if (paraEntryIndex < 0 || ((Integer) paragraphStarts.get(paraEntryIndex)).intValue() != li) {
                            paragraphStarts.add(Integer.valueOf(li));
                            paragraphs.add("");
                            paraEntryIndex = paragraphs.size() - 1;
                        }
                        pageLines.add(lineDisplay);
                        // This entry index is what drawPage compares with selectedLineIndex and
                        // what indexOfLine returns.
                        pageLineParagraphIds.add(Integer.valueOf(paraEntryIndex));
                        paragraphs.set(paraEntryIndex, ((String) paragraphs.get(paraEntryIndex)) + lineDisplay);
                        remainingHeight -= this.lineSpacing;
                        line = line.substring(count);
                    }
                }
            }
            if (!pageLines.isEmpty()) {
                // After a paragraph the gap becomes paragraphSpacing instead of lineSpacing, since
                // the last line already paid lineSpacing. Example: lineSpacing 10 and
                // paragraphSpacing 25 cost 15 more. A page with no lines gets no top gap.
                remainingHeight = (remainingHeight - this.paragraphSpacing) + this.lineSpacing;
            }
        }
        // The last partial page is added unless the cap already closed the list with the notice.
        if (!capped && !pageLines.isEmpty()) {
            addPage(resultPages, title, pageLines, pageLineParagraphIds, paragraphs, paragraphStarts);
        }
        ScanResult sr2 = new ScanResult();
        sr2.names = resultPages;
        sr2.values = chapterLines;
        return sr2;
    }

    /**
     * Draws the background and title onto the page view's background bitmap and, unless again, the
     * current page's lines onto bitmap. currentPage must be non-null, since its pageIndex is read
     * in both cases.
     */
    public final void drawPage(Bitmap bitmap, boolean again) {
        Bitmap bgBitmap = pageView.getBgBitmap();
        Canvas c = new Canvas(bgBitmap);
        int titleMarginTop = AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 3.0f);
        if (!again) {
            c.drawColor(this.bgColor);
            // getFontMetrics().top is negative, so this puts the title's top 3dp below the
            // bitmap's edge.
            float titleY = titleMarginTop - titlePaint.getFontMetrics().top;
            if (this.currentPage != null && !TextUtils.isEmpty(this.currentPage.title)) {
                c.drawText(this.currentPage.title, this.textLeft, titleY, titlePaint);
            }
        } else {
            // With again only a 2dp strip along the bottom, from mid-width to the right edge, is
            // repainted with the background colour.
            bgPaint.setColor(this.bgColor);
            int width = this.pageWidth;
            int top = this.pageHeight - AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 2.0f);
            int right = this.pageWidth;
            int bottom = this.pageHeight;
            c.drawRect(width / 2, top, right, bottom, bgPaint);
        }
        int startPageIndex = this.currentPage.pageIndex;
        if (!again) {
            if (this.pageMode == PageMode.SCROLL) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(this.bgColor);
            }
            // Hands the current chapter to the activity and shows its URL and title in the
            // activity's two text views.
            if (this.chapterSource != null) {
                ParseResultReaderModel.ReaderTextModel item = this.currentChapter;
                ReaderActivity panel = this.chapterSource.reader;
                panel.readerText = item;
                panel.prevChapterText.setText(item.currentUrl);
                panel.shareText.setText(item.currentTitle);
            }
            Canvas bh = new Canvas(bitmap);
            if (this.pageMode == PageMode.SCROLL) {
                bh.drawColor(this.bgColor);
            }
            // First baseline puts the font's top at 0 in SCROLL mode and at baselineY otherwise.
            float tipY = (this.pageMode == PageMode.SCROLL) ? -textPaint.getFontMetrics().top : this.baselineY - textPaint.getFontMetrics().top;
            // Advances match what paginate charged: text size plus lineSpacing per line, or plus
            // paragraphSpacing after a line ending in a newline, so the lines fill the height they
            // were laid out for.
            int lineH = this.lineSpacing + ((int) this.textPaint.getTextSize());
            int paraH = this.paragraphSpacing + ((int) this.textPaint.getTextSize());
            this.tipPaint.getTextSize();
            this.textPaint.getTextSize();
            for (int li = 0; li < this.currentPage.lines.size(); li++) {
                String contentY = (String) this.currentPage.lines.get(li);
                // Highlight lines of the selected paragraph
                if (this.currentPage != null
                        && this.currentPage.pageIndex == this.selectedPageIndex
                        && this.selectedLineIndex >= 0
                        && this.currentPage.lineParagraphIds != null
                        && li < this.currentPage.lineParagraphIds.size()
                        && ((Integer) this.currentPage.lineParagraphIds.get(li)).intValue() == this.selectedLineIndex) {
                    Paint.FontMetrics contentY2 = this.textPaint.getFontMetrics();
                    // The rounded rectangle spans the font's top to bottom around this baseline,
                    // padded 2dp up, 3dp down and 4dp past each text margin, with 6dp corners; a
                    // negative selectedLineIndex draws none.
                    float highlightTop = tipY + contentY2.top - AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 2.0f);
                    float highlightBottom = tipY + contentY2.bottom + AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 3.0f);
                    int highlightLeft = this.textLeft;
                    float highlightLeft2 = highlightLeft - AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 4.0f);
                    int highlightRight = this.pageWidth - this.textLeft;
                    bh.drawRoundRect(highlightLeft2, highlightTop, highlightRight + AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 4.0f), highlightBottom, AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 6.0f), AppUtils.dpToPx(app.util.AppUtils.getAppContext(), 6.0f), this.highlightPaint);
                }
                bh.drawText(contentY, this.textLeft, tipY, this.textPaint);
                tipY += contentY.endsWith("\n") ? paraH : lineH;
            }
            int chapterIndex = this.currentPage.pageIndex;
        }
        // Invalidates in both modes so the view redraws from the updated bitmaps.
        pageView.invalidate();
    }

    /**
     * Finds which paragraph entry on the current page starts at chapter line lineId; the position
     * returned is the value lineParagraphIds and selectedLineIndex use. Returns -1 with no page or
     * no match.
     */
    public final int indexOfLine(int lineId) {
        if (this.currentPage == null || this.currentPage.paragraphStarts == null) {
            return -1;
        }
        for (int j = 0; j < this.currentPage.paragraphStarts.size(); j++) {
            if (((Integer) this.currentPage.paragraphStarts.get(j)).intValue() == lineId) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Returns a fresh list, so a caller's changes never reach the page.
     */
    public final ArrayList<Integer> getLinesCopy() {
        if (this.currentPage == null || this.currentPage.paragraphStarts == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(this.currentPage.paragraphStarts);
    }

    public final int getCurrentPageIndex() {
        return this.currentPage != null ? this.currentPage.pageIndex : -1;
    }

    public final boolean hasNextChapter() {
        return this.currentChapter != null && !TextUtils.isEmpty(this.currentChapter.nextUrl);
    }

    /**
     * Requests the chapter at nextUrl through the subclass's loadChapter, with a UrlTextFilter
     * tied to this controller and that URL; does nothing without a next URL.
     */
    public final void loadNextChapter() {
        if (!hasNextChapter()) {
            return;
        }
        String url = (this.currentChapter != null) ? this.currentChapter.nextUrl : null;
        loadChapter(url, new UrlTextFilter(this, url));
    }

    /**
     * Text and background colours come from theme numbers 1 to 6; the highlight is the text colour
     * at alpha 48 of 255. Any other number makes resolveThemeColor throw a NullPointerException
     * through throw null.
     */
    public final void applyTheme(int theme) {
        this.textColor = resolveThemeColor(this.context, theme, 0);
        this.bgColor = resolveThemeColor(this.context, theme, 1);
        this.titlePaint.setColor(this.textColor);
        this.tipPaint.setColor(this.textColor);
        this.textPaint.setColor(this.textColor);
        this.bgPaint.setColor(this.bgColor);
        this.highlightPaint.setColor(Color.argb(48, Color.red(this.textColor), Color.green(this.textColor), Color.blue(this.textColor)));
        pageView.drawCurPage(false);
    }

    /**
     * kind 0 picks the theme's text colour resource, any other kind its background colour.
     */
    private static int resolveThemeColor(Context context, int theme, int kind) {
        int res;
        switch (theme) {
            case 1: res = kind == 0 ? R.color.d1 : R.color.cw; break;
            case 2: res = kind == 0 ? R.color.d2 : R.color.cx; break;
            case 3: res = kind == 0 ? R.color.d3 : R.color.cy; break;
            case 4: res = kind == 0 ? R.color.d4 : R.color.cz; break;
            case 5: res = kind == 0 ? R.color.d5 : R.color.d0; break;
            case 6: res = kind == 0 ? R.color.d6 : R.color.cv; break;
            default: throw null;
        }
        return ContextCompat.getColor(context, res);
    }

    /**
     * Rotates one step back: the current layout and chapter become the next slot, the prev slot
     * becomes current and is emptied, and the old next layout is dropped. currentPage is left for
     * the caller to set.
     */
    public final void shiftToPrevCache() {
        this.nextPagesCache = this.pages;
        this.nextLinesCache = this.lines;
        this.nextChapter = this.currentChapter;
        this.pages = this.cachedPrevPages;
        this.lines = this.cachedPrevLines;
        this.cachedPrevPages = null;
        this.cachedPrevLines = null;
        this.currentChapter = this.prevChapter;
        this.prevChapter = null;
    }

    public final boolean hasPrevChapter() {
        return this.currentChapter != null && !TextUtils.isEmpty(this.currentChapter.prevUrl);
    }

    /**
     * Returns false and changes nothing when no prev layout is stored. Otherwise the slots rotate
     * first; if the layout then is empty, false comes back with the rotation already done. On
     * success page 0 is shown and the chapter after the new current one is requested.
     */
    public final boolean restorePrevChapterCache() {
        if (this.cachedPrevPages == null) return false;
        shiftToPrevCache();
        if (this.pages == null || this.pages.isEmpty()) return false;
        this.currentPage = (PageData) this.pages.get(0);
        pageView.drawCurPage(false);
        loadNextChapter();
        return true;
    }

    /**
     * Opens the first chapter (the parsed page handed over by MainPageReaderModeFragment): lays it
     * out and shows its first page. Before the page view has a size only the chapter is kept;
     * PageView lays it out once it is sized.
     */
    public final void setTextModel(ParseResultReaderModel.ReaderTextModel model) {
        this.currentChapter = model;
        if (this.pageWidth <= 0 || this.pageHeight <= 0) {
            return;
        }
        ScanResult sr = paginate(model);
        this.pages = sr.names;
        this.lines = sr.values;
        // An empty layout leaves currentPage null and skips the redraw.
        this.currentPage = (this.pages == null || this.pages.isEmpty()) ? null : (PageData) this.pages.get(0);
        if (this.currentPage != null) {
            pageView.drawCurPage(false);
        }
    }

    /**
     * Opens the next chapter once it is laid out. A loaded next chapter lands in the cachedPrev
     * slot (ReaderTextBinder; the menu's next button and ReaderTask read it there too), so this
     * is restorePrevChapterCache: it makes that chapter current at its first page and requests
     * the chapter after it.
     */
    public final boolean openNextChapter() {
        return restorePrevChapterCache();
    }

    /**
     * Requests the chapter at prevUrl through loadChapter with a UrlTextRelay for that URL; does
     * nothing without a previous URL.
     */
    public final void loadPrevChapter() {
        if (!hasPrevChapter()) {
            return;
        }
        String url = (this.currentChapter != null) ? this.currentChapter.prevUrl : null;
        loadChapter(url, new UrlTextRelay(this, url));
    }

    /**
     * Stores the mode's ordinal under "shared_read_mode" in the MMKV held by settingsStore, so the
     * enum's order is part of the saved format.
     */
    public final void setPageMode(PageMode mode) {
        this.pageMode = mode;
        pageView.setPageMode(mode);
        MMKV kv = (MMKV) this.settingsStore.target;
        int mode2 = this.pageMode.ordinal();
        kv.encode("shared_read_mode", mode2);
        pageView.drawCurPage(false);
    }

    /**
     * lineId is a paragraph entry index such as indexOfLine returns; a negative value clears the
     * highlight.
     */
    public final void setSelectedPosition(int pageId, int lineId) {
        this.selectedPageIndex = pageId;
        this.selectedLineIndex = lineId;
        pageView.drawCurPage(false);
    }

    /**
     * Rotates one step forward: the current layout and chapter become the prev slot, the next slot
     * becomes current and is emptied, and the old prev layout is dropped.
     */
    public final void shiftToNextCache() {
        this.cachedPrevPages = this.pages;
        this.cachedPrevLines = this.lines;
        this.prevChapter = this.currentChapter;
        this.pages = this.nextPagesCache;
        this.lines = this.nextLinesCache;
        this.nextPagesCache = null;
        this.nextLinesCache = null;
        this.currentChapter = this.nextChapter;
        this.nextChapter = null;
    }

    /** Shows the page after (or before) the current one of this chapter; false at the chapter's end. */
    public final boolean turnPage(boolean forward) {
        if (this.pages == null || this.currentPage == null) {
            return false;
        }
        // Example: on page 0 going back gives -1, so it returns false and the page stays; it never
        // moves into a neighbouring chapter.
        int index = this.currentPage.pageIndex + (forward ? 1 : -1);
        if (index < 0 || index >= this.pages.size()) {
            return false;
        }
        this.currentPage = (PageData) this.pages.get(index);
        pageView.drawNextPage();
        return true;
    }
}
