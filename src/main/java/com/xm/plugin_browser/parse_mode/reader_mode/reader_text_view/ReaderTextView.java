/*
 * Displays a chapter of plain text as screen-sized pages and moves between chapters on demand.
 * paginate measures newline-separated paragraphs with StaticLayout and groups them into the pages
 * list; currentPage indexes it, and both direct drawing and the PageAnimation read from it.
 * Touches go to the animation, whose direction callback calls nextPage or prevPage; stepping past
 * either end asks the ChapterLoadListener for the neighbouring chapter, and preload results land
 * in a URL-keyed cache so later crossings can switch without waiting. Loader callbacks are
 * reposted to the main thread before they touch this state. A TTS mode splits the current page
 * into paragraphs, measures a highlight rectangle for each, and hands them out one at a time
 * through TtsController.
 */
package com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim.LeftRightPageAnimation;
import com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim.NonePageAnimation;
import com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim.PageAnimation;
import com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim.QuickPageAnimation;
import com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim.ScrollPageAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.LogUtil;

public class ReaderTextView extends View {

    private static final String TAG = "ReaderTextView";

    // 字体相关
    private TextPaint textPaint;
    private String text = "";
    /**
     * Page texts built by paginate; each is a run of whole paragraphs, each followed by a newline.
     * currentPage must stay within 0..size-1 whenever the list is non-empty; paginate clears the
     * list and resets currentPage to 0.
     */
    private final java.util.List<String> pages = new ArrayList<>();
    private int currentPage = 0;

    // 动画相关
    private PageAnimation pageAnimation;
    /**
     * Only recorded here; the animation object itself is built in setPageTurnType, so
     * pageAnimation stays null, and onDraw uses drawPage, until that method or applyConfig runs.
     */
    private ReaderConfig.PageTurnType pageTurnType = ReaderConfig.PageTurnType.LEFT_RIGHT;

    // 排版相关
    private final Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float lineSpacingMultiplier = 1.2f;
    private float lineSpacingExtra = 0f;

    // 样式相关
    private int fontSize = 16;
    private int textColor = 0xFF333333;

    /**
     * Used as raw pixels on every side, unlike fontSize, which is scaled by density; with a width
     * of 1080 and padding 16 the text column is 1048 px wide.
     */
    private int contentPadding = 16;

    // 章节相关
    private String prevChapterUrl = "";
    /**
     * An empty or null URL means there is no chapter in that direction: nextPage, prevPage and
     * both preload checks test for this before loading anything.
     */
    private String nextChapterUrl = "";
    /**
     * Neighbour chapters' full texts, passed to the animation through setNextContent and
     * setCurrentContent; setText empties both.
     */
    private String nextChapterFullText = ""; // 下一章完整文本
    private String prevChapterFullText = ""; // 上一章完整文本
    private ChapterLoadListener chapterLoadListener;

    /**
     * isLoading* drives the loading banner in onDraw; isWaiting* blocks further page turns in that
     * direction and tells the load callbacks that a result is still wanted. loadNextChapter and
     * loadPrevChapter set each pair together, and setText clears all four.
     */
    private boolean isLoadingNextChapter = false;
    private boolean isLoadingPrevChapter = false;
    /**
     * Set when a preload request is sent, so each chapter issues at most one per direction;
     * paginate clears both, so any repagination (new text, font, spacing or padding) allows
     * another request.
     */
    private boolean nextChapterPreloaded = false; // 下一章是否已预加载
    private boolean prevChapterPreloaded = false; // 上一章是否已预加载

    private boolean isWaitingForNextChapter = false; // 是否正在等待下一章加载完成
    private boolean isWaitingForPrevChapter = false; // 是否正在等待上一章加载完成

    /**
     * Fraction of the chapter read before the next chapter is preloaded: with 10 pages, page index
     * 2 gives 3/10 = 0.3 and waits, while index 3 gives 0.4 and triggers.
     */
    private static final float PRELOAD_THRESHOLD = 0.33f; // 预加载阈值

    // 章节数据缓存
    public static class ChapterData {
        /**
         * The text plus the neighbour URLs that setText needs to make this chapter the current
         * one.
         */
        public String text;
        public String prevUrl;
        public String nextUrl;

        public ChapterData(String text, String prevUrl, String nextUrl) {
            this.text = text;
            this.prevUrl = prevUrl;
            this.nextUrl = nextUrl;
        }
    }
    /**
     * Loaded chapters keyed by the URL they were requested under; filled by onNextChapterLoaded,
     * onPrevChapterLoaded and onPreloadSuccess, read by loadNextChapter and loadPrevChapter, and
     * emptied only by clearChapterCache.
     */
    private final java.util.Map<String, ChapterData> chapterCache = new HashMap<>(); // 章节缓存

    /**
     * Loader callbacks may arrive on any thread; they post through this handler so that pages,
     * flags and the cache change only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 监听器
    private PageChangeListener pageChangeListener;

    // 加载状态画笔和区域
    private Paint loadingPaint;
    private Rect loadingRect;

    // TTS模式相关
    private TtsModeListener ttsModeListener;

    private boolean isTTSMode = false;

    /**
     * Trimmed, non-empty paragraphs of the current page while TTS mode is on;
     * currentParagraphIndex points into it, and -1 means nothing is highlighted.
     */
    private List<String> currentParagraphs = new ArrayList<>();

    private int currentParagraphIndex = -1;

    /**
     * Created by startTTSMode and handed to the listener; exitTTSMode drops this reference.
     */
    private TtsController ttsController; // TTS控制器实例

    // 高亮相关
    private Rect[] paragraphRects;  // 每个段落对应的矩形区域

    private Paint highlightPaint;   // 高亮画笔

    private Rect highlightRect;     // 用于绘制高亮的矩形

    public ReaderTextView(Context context) {
        this(context, null);
    }

    public ReaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the paints once per view. Text size is scaled by density, so fontSize 16 on a
     * density-3.0 screen becomes 48 px. The highlight colour's alpha byte of 0x80 makes the fill
     * about half transparent, so the text beneath shows through.
     */
    private void init() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(fontSize * getResources().getDisplayMetrics().density);
        textPaint.setColor(textColor);

        loadingPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        loadingPaint.setColor(0xFF999999);
        loadingPaint.setTextAlign(Paint.Align.CENTER);
        loadingPaint.setTypeface(Typeface.DEFAULT_BOLD);

        loadingRect = new Rect();

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0x80FFD700); // 半透明黄色
        highlightPaint.setStyle(Paint.Style.FILL);

        highlightRect = new Rect();
    }

    /**
     * No neighbour URLs are given, so page turns stop at this chapter's ends.
     */
    public void setText(String text) {
        setText(text, "", "");
    }

    /**
     * Replaces the chapter and resets the page position, all load and wait flags and the stored
     * neighbour texts, so an outstanding load in either direction is no longer awaited. Pagination
     * is deferred with post because it needs the view's width and height; paginate yields no pages
     * while the content area is zero or negative, and onSizeChanged repaginates later.
     */
    public void setText(String text, String prevUrl, String nextUrl) {
        this.text = text;
        this.prevChapterUrl = prevUrl;
        this.nextChapterUrl = nextUrl;
        this.currentPage = 0;
        this.isLoadingNextChapter = false;
        this.isLoadingPrevChapter = false;
        this.isWaitingForNextChapter = false;
        this.isWaitingForPrevChapter = false;
        this.nextChapterFullText = "";
        this.prevChapterFullText = "";


        // 如果在TTS模式下设置新文本，退出TTS模式
        if (isTTSMode) {
            exitTTSMode();
        }

        // The previous-chapter preload is tried here because a new chapter starts on page 0, the
        // only page where checkAndTriggerPreloadPrev acts.
        post(() -> {
            paginate();
            invalidate();
            updateAnimationContent();

            // 如果有上一章URL，尝试预加载
            if (prevUrl != null && !prevUrl.isEmpty()) {
                checkAndTriggerPreloadPrev();
            }
        });
    }

    public String getText() {
        return text;
    }

    /**
     * Builds the animation for the chosen style with the current view size, which is 0 by 0 before
     * layout; onSizeChanged later passes the real size through setViewSize. The direction listener
     * is how swipes reach nextPage and prevPage.
     */
    public void setPageTurnType(ReaderConfig.PageTurnType type) {
        this.pageTurnType = type;

        switch (type) {
            case LEFT_RIGHT:
                pageAnimation = new LeftRightPageAnimation(getWidth(), getHeight());
                break;
            case QUICK:
                pageAnimation = new QuickPageAnimation(getWidth(), getHeight());
                break;
            case SCROLL:
                pageAnimation = new ScrollPageAnimation(getWidth(), getHeight());
                break;
            case NONE:
                pageAnimation = new NonePageAnimation(getWidth(), getHeight());
                break;
        }

        if (pageAnimation != null) {
            pageAnimation.setDirectionListener(direction -> {
                handleDirectionChanged(direction);
            });
            pageAnimation.setViewSize(getWidth(), getHeight());
        }

        invalidate();
    }

    /**
     * Runs after the animation settles on a direction, so the page index moves first and the
     * animation then receives the texts around the new page.
     */
    private void handleDirectionChanged(PageAnimation.Direction direction) {
        if (direction == PageAnimation.Direction.NEXT) {
            nextPage();
        } else if (direction == PageAnimation.Direction.PREV) {
            prevPage();
        }
        updateAnimationContent();
    }

    /**
     * Called on each frame while an animation runs; only the three listed types have resetState,
     * so NonePageAnimation is left alone.
     */
    private void updateAnimation() {
        if (pageAnimation instanceof LeftRightPageAnimation) {
            ((LeftRightPageAnimation) pageAnimation).resetState();
        } else if (pageAnimation instanceof QuickPageAnimation) {
            ((QuickPageAnimation) pageAnimation).resetState();
        } else if (pageAnimation instanceof ScrollPageAnimation) {
            ((ScrollPageAnimation) pageAnimation).resetState();
        }
    }

    /**
     * 检查并触发预加载下一章
     */
    private void checkAndTriggerPreloadNext() {
        // Skips when a preload has already been sent for this chapter, when there is no next
        // chapter, or when no listener can load it.
        if (nextChapterPreloaded || nextChapterUrl == null || nextChapterUrl.isEmpty() || chapterLoadListener == null) {
            return;
        }

        // 计算当前阅读进度
        float progress = (float) (currentPage + 1) / pages.size();

        // 达到阈值，触发预加载
        if (progress >= PRELOAD_THRESHOLD) {
            LogUtil.d(TAG, "Triggering preload next chapter at progress: " + progress);
            nextChapterPreloaded = true;
            chapterLoadListener.preloadNextChapter(nextChapterUrl);
        }
    }

    /**
     * 检查并触发预加载上一章（位于第一页时）
     */
    private void checkAndTriggerPreloadPrev() {
        // Acts only on the chapter's first page, so reading back toward the start fetches the
        // previous chapter before the crossing.
        if (prevChapterPreloaded || prevChapterUrl == null || prevChapterUrl.isEmpty() || chapterLoadListener == null
                || currentPage != 0) {
            return;
        }

        LogUtil.d(TAG, "Triggering preload previous chapter");
        prevChapterPreloaded = true;
        chapterLoadListener.preloadPrevChapter(prevChapterUrl);
    }

    /**
     * 更新动画内容
     */
    private void updateAnimationContent() {
        // Gives the animation the text of the current, following and preceding pages, with an
        // empty string at either end of the chapter, plus the stored neighbour-chapter texts. The
        // listener is replaced on each call, so only one pair of callbacks is active.
        if (pageAnimation == null) return;

        String currentContent = pages.isEmpty() ? "" : pages.get(currentPage);
        pageAnimation.setBackgroundContent(currentContent);

        // Example: with 5 pages and currentPage 4, 4 < 4 fails and the next-page text is empty.
        String nextPageContent = (currentPage < pages.size() - 1) ? pages.get(currentPage + 1) : "";
        pageAnimation.setNextPageContent(nextPageContent);

        // 设置上一页内容
        pageAnimation.setChapterName(currentPage > 0 ? pages.get(currentPage - 1) : "");

        // 设置上一章和下一章的完整文本
        pageAnimation.setNextContent(nextChapterFullText);
        pageAnimation.setCurrentContent(prevChapterFullText);

        // 设置动画监听器
        pageAnimation.setAnimationListener(new PageAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // Each animation start may preload the next chapter; only nextPage and prevPage
                // switch chapters, at the chapter's edges. The preload's own threshold and flag
                // keep this from issuing duplicate requests.
                if(getNextUrl(ReaderTextView.this) != null && !getNextUrl(ReaderTextView.this).isEmpty()) {
                    checkAndTriggerPreloadNext();
                }
            }
            @Override
            public void onAnimationEnd() {
                // The previous-chapter check runs when an animation ends and only acts if the turn
                // left the view on page 0.
                if(getPrevUrl(ReaderTextView.this) != null && !getPrevUrl(ReaderTextView.this).isEmpty()) {
                    checkAndTriggerPreloadPrev();
                }
            }
        });
    }

    /**
     * Used only when no animation is set. Lays out the current page at the same width paginate
     * measured with and shifts it by contentPadding on both axes; calculateParagraphRects adds the
     * same offset, so highlights land over the text.
     */
    private void drawPage(Canvas canvas) {
        if (pages.isEmpty() || currentPage < 0 || currentPage >= pages.size()) return;

        String pageContent = pages.get(currentPage);

        int textWidth = getWidth() - contentPadding * 2;
        Layout layout = new StaticLayout(
                pageContent,
                textPaint,
                textWidth,
                alignment,
                lineSpacingMultiplier,
                lineSpacingExtra,
                true
        );

        canvas.save();
        canvas.translate(contentPadding, contentPadding);
        layout.draw(canvas);

        canvas.restore();

        // 绘制高亮（TTS模式下）
        if (isTTSMode && currentParagraphIndex >= 0) {
            // The fill is drawn after the text so it tints it; the bounds check matters because
            // TtsController can move the index to the end of the list before turning the page.
            if (paragraphRects != null && currentParagraphIndex < paragraphRects.length) {
                Rect highlightRect = paragraphRects[currentParagraphIndex];
                if (highlightRect != null) {
                    canvas.drawRect(highlightRect, highlightPaint);
                }
            }
        }
    }

    /**
     * Shows one banner: the next-chapter message 80 px above the bottom edge when that load is
     * pending, otherwise the previous-chapter message 80 px below the top; the paint's CENTER
     * alignment centres it horizontally.
     */
    private void drawLoading(Canvas canvas) {
        String loadingText = "";
        int y = 0;

        if (isLoadingNextChapter) {
            loadingText = "正在加载下一章...";
            y = getHeight() - 80;
        } else {
            loadingText = "正在加载上一章...";
            y = 80;
        }

        int centerX = getWidth() / 2;
        loadingPaint.getTextBounds(loadingText, 0, loadingText.length(), loadingRect);
        canvas.drawText(loadingText, centerX, y, loadingPaint);
    }

    /**
     * 根据下一章数据切换到下一章
     */
    private void switchToNextChapterFromCache(ChapterData data) {
        // setText resets the page to 0 and clears the wait flags, which is how a cache switch ends
        // a pending next-chapter wait.
        LogUtil.d(TAG, "Switching to next chapter from cache");
        setText(data.text, data.prevUrl, data.nextUrl);
        currentPage = 0;
        invalidate();
    }

    /**
     * 根据上一章数据切换到上一章
     */
    private void switchToPrevChapterFromCache(ChapterData data) {
        // A previous chapter opens on its last page, so reading continues backwards without a
        // jump.
        LogUtil.d(TAG, "Switching to previous chapter from cache");
        setText(data.text, data.prevUrl, data.nextUrl);
        // setText paginates in a posted task, so the last page is chosen after it.
        post(() -> {
            if (!pages.isEmpty()) {
                currentPage = pages.size() - 1;
            }
            invalidate();
            updateAnimationContent();
        });
    }


    /**
     * Packs whole paragraphs into pages greedily: each paragraph is tried appended to the current
     * page, and if the laid-out height would exceed the content area, the page is closed and the
     * paragraph starts the next one. A paragraph taller than a page is never split; it becomes a
     * page of its own and overflows the bottom. Empty pieces from split still get their newline,
     * so blank lines survive.
     */
    private void paginate() {
        pages.clear();
        currentPage = 0;

        // Empty text leaves no pages; drawPage and updateAnimationContent then draw nothing or
        // pass empty strings.
        if (text == null || text.length() == 0) return;

        int contentWidth = getWidth() - contentPadding * 2;
        int contentHeight = getHeight() - contentPadding * 2;

        // Before the first layout the size is 0, so this returns with no pages; onSizeChanged
        // calls paginate again once the size is known.
        if (contentWidth <= 0 || contentHeight <= 0) return;

        String[] paragraphs = text.split("\n");

        StringBuilder currentPageContent = new StringBuilder();

        for (String paragraph : paragraphs) {
            String testContent = currentPageContent + paragraph + "\n";
            Layout layout = new StaticLayout(
                    testContent,
                    textPaint,
                    contentWidth,
                    alignment,
                    lineSpacingMultiplier,
                    lineSpacingExtra,
                    true
            );

            // The length check keeps the first paragraph of a page even when it alone is too tall,
            // so the loop always advances. Example: content height 1000 px, page at 900 px, next
            // paragraph adds 200 px; 1100 exceeds 1000, so the 900 px page is stored and the
            // paragraph starts a new one.
            if (layout.getHeight() > contentHeight && currentPageContent.length() > 0) {
                pages.add(currentPageContent.toString());
                currentPageContent = new StringBuilder(paragraph + "\n");
            } else {
                currentPageContent.append(paragraph).append("\n");
            }
        }

        // Flushes the last, partly filled page.
        if (currentPageContent.length() > 0) {
            pages.add(currentPageContent.toString());
        }

        if (pageAnimation != null) {
            updateAnimationContent();
        }

        LogUtil.d(TAG, "Paginated into " + pages.size() + " pages");
        // New pages mean new progress values, so both preload flags are cleared here.
        this.nextChapterPreloaded = false;
        this.prevChapterPreloaded = false;

    }

    /**
     * Advances within the chapter, or on the last page hands off to loadNextChapter. While a
     * next-chapter request is outstanding it does nothing, so repeated swipes at the end do not
     * stack requests.
     */
    public void nextPage() {
        if (isWaitingForNextChapter) {
            return;
        }

        if (currentPage < pages.size() - 1) {
            currentPage++;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, pages.size());
            }
            // 检查是否需要触发预加载
            checkAndTriggerPreloadNext();
        } else if (nextChapterUrl != null && !nextChapterUrl.isEmpty()) {
            loadNextChapter();
        }
    }

    /**
     * Mirror of nextPage: steps back one page or, on page 0, hands off to loadPrevChapter; blocked
     * while a previous-chapter request is outstanding.
     */
    public void prevPage() {
        if (isWaitingForPrevChapter) {
            return;
        }

        if (currentPage > 0) {
            currentPage--;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, pages.size());
            }
            checkAndTriggerPreloadPrev();
        } else if (prevChapterUrl != null && !prevChapterUrl.isEmpty()) {
            loadPrevChapter();
        }
    }

    /**
     * A cached chapter switches at once, with no request and no loading banner. Otherwise both
     * flags are set before the request, invalidate shows the banner, and the switch happens later
     * in onNextChapterLoaded or onPreloadSuccess.
     */
    private void loadNextChapter() {
        // Either flag means a request for this direction is already outstanding.
        if (isLoadingNextChapter || isWaitingForNextChapter) {
            return;
        }

        // 检查是否有缓存
        ChapterData cachedChapter = chapterCache.get(nextChapterUrl);
        if (cachedChapter != null) {
            // 有缓存，直接使用
            LogUtil.d(TAG, "Using cached data for next chapter: " + nextChapterUrl);
            switchToNextChapterFromCache(cachedChapter);
            return;
        }

        isLoadingNextChapter = true;
        isWaitingForNextChapter = true;
        invalidate();

        LogUtil.d(TAG, "Loading next chapter: " + nextChapterUrl);
        if (chapterLoadListener != null) {
            chapterLoadListener.requestNextChapter(nextChapterUrl);
        }
    }

    /**
     * Same flow as loadNextChapter, keyed by prevChapterUrl and finished by onPrevChapterLoaded or
     * onPreloadSuccess.
     */
    private void loadPrevChapter() {
        if (isLoadingPrevChapter || isWaitingForPrevChapter) {
            return;
        }

        // 检查是否有缓存
        ChapterData cachedChapter = chapterCache.get(prevChapterUrl);
        if (cachedChapter != null) {
            // 有缓存，直接使用
            LogUtil.d(TAG, "Using cached data for previous chapter: " + prevChapterUrl);
            switchToPrevChapterFromCache(cachedChapter);
            return;
        }

        isLoadingPrevChapter = true;
        isWaitingForPrevChapter = true;
        invalidate();

        LogUtil.d(TAG, "Loading previous chapter: " + prevChapterUrl);
        if (chapterLoadListener != null) {
            chapterLoadListener.requestPrevChapter(prevChapterUrl);
        }
    }

    /**
     * 清空章节缓存
     */
    public void clearChapterCache() {
        chapterCache.clear();
        LogUtil.d(TAG, "Chapter cache cleared");
    }

    /**
     * 获取缓存的章节数量
     */
    public int getCacheSize() {
        return chapterCache.size();
    }

    // ---------- 回调接口 ----------

    /**
     * 下一章加载成功（异步后调用）
     */
    public void onNextChapterLoaded(String newText, String newPrevUrl, String newNextUrl) {
        // The result is cached under the current nextChapterUrl, the URL it was requested for, so
        // a later crossing to the same chapter can use the cache.
        mainHandler.post(() -> {
            // Nothing waits when a preload already switched to this chapter: the result is stale.
            if (!isWaitingForNextChapter) return;
            LogUtil.d(TAG, "Next chapter loaded, switching to chapter");
            isLoadingNextChapter = false;
            isWaitingForNextChapter = false;

            // 保存到缓存
            if (!nextChapterUrl.isEmpty()) {
                ChapterData cache = new ChapterData(newText, newPrevUrl, newNextUrl);
                chapterCache.put(nextChapterUrl, cache);
            }

            // 保存当前章节的完整文本（作为上一章）
            String tempPrevText = text;
            String tempPrevUrl = prevChapterUrl;

            prevChapterFullText = tempPrevText;
            prevChapterUrl = tempPrevUrl;

            // 加载新的下一章
            setText(newText, newPrevUrl, newNextUrl);
            currentPage = 0;
            invalidate();
            updateAnimationContent();

            LogUtil.d(TAG, "Switched to next chapter");
        });
    }

    /**
     * 上一章加载成功（异步后调用）
     */
    public void onPrevChapterLoaded(String newText, String newPrevUrl, String newNextUrl) {
        // Same flow as onNextChapterLoaded in the other direction: results nobody waits for are
        // ignored, and the chapter is cached under the current prevChapterUrl before setText
        // replaces it.
        mainHandler.post(() -> {
            if (!isWaitingForPrevChapter) return;
            LogUtil.d(TAG, "Previous chapter loaded, switching to chapter");
            isLoadingPrevChapter = false;
            isWaitingForPrevChapter = false;

            // 保存到缓存
            if (!prevChapterUrl.isEmpty()) {
                ChapterData cache = new ChapterData(newText, newPrevUrl, newNextUrl);
                chapterCache.put(prevChapterUrl, cache);
            }

            // 保存当前章节的完整文本（作为下一章）
            String tempNextText = text;
            String tempNextUrl = nextChapterUrl;

            nextChapterFullText = tempNextText;
            nextChapterUrl = tempNextUrl;

            // 加载新的上一章
            setText(newText, newPrevUrl, newNextUrl);
            // Queued on the main thread after setText's posted pagination, so pages already hold
            // the new chapter when the last page is selected.
            post(() -> {
                if (!pages.isEmpty()) {
                    currentPage = pages.size() - 1;
                }
                invalidate();
                updateAnimationContent();
            });

            LogUtil.d(TAG, "Switched to previous chapter");
        });
    }

    /**
     * 预加载成功后的回调（缓存数据；若正在等待该章节则切换过去）
     */
    public void onPreloadSuccess(String chapterUrl, String chapterText, String newPrevUrl, String newNextUrl) {
        // Caches the chapter under the URL it was fetched for in every case. If the reader has
        // already reached the edge and is waiting on that exact URL, the cached data is used to
        // switch at once, and the wait flags that setText clears make any later direct-load result
        // for it a no-op.
        mainHandler.post(() -> {
            ChapterData cache = new ChapterData(chapterText, newPrevUrl, newNextUrl);
            chapterCache.put(chapterUrl, cache);
            LogUtil.d(TAG, "Chapter cached: " + chapterUrl + ", cache size: " + chapterCache.size());

            // 如果正在等待这个章节加载，立即切换
            if (isWaitingForNextChapter && chapterUrl.equals(nextChapterUrl)) {
                switchToNextChapterFromCache(cache);
            } else if (isWaitingForPrevChapter && chapterUrl.equals(prevChapterUrl)) {
                switchToPrevChapterFromCache(cache);
            }
        });
    }

    /**
     * With an animation set, all page drawing is left to it, including between animations;
     * drawPage, and with it the TTS highlight, is used only when no animation exists. While an
     * animation runs, each frame resets its state and invalidates again, so frames keep coming
     * until isRunning turns false. The loading banner is drawn last, on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (pageAnimation != null) {
            if (pageAnimation.isRunning()) {
                pageAnimation.drawStatic(canvas);
                updateAnimation();
                invalidate();
            } else {
                pageAnimation.drawStatic(canvas);
            }
        } else {
            drawPage(canvas);
        }

        if (isLoadingNextChapter || isLoadingPrevChapter) {
            drawLoading(canvas);
        }
    }

    /**
     * The first real size arrives here, so pages from a setText that ran before layout are
     * computed now; the animation gets the new size first.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageAnimation != null) {
            pageAnimation.setViewSize(w, h);
        }
        if (text != null && text.length() > 0) {
            paginate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the animation when one exists; page changes then come back through the
        // direction listener set in setPageTurnType.
        if (pageAnimation != null) {
            return pageAnimation.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---------- 配置方法 ----------

    public void setFontSize(int size) {
        // The text size changes at once; repagination is posted, so getTotalPages may report the
        // old count until it runs, after which currentPage is 0.
        this.fontSize = size;
        textPaint.setTextSize(size * getResources().getDisplayMetrics().density);
        post(() -> {
            paginate();
            invalidate();
        });
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setLineSpacing(float extra, float multiplier) {
        // Takes the additive spacing first and the multiplier second; both feed every
        // StaticLayout, and the posted repagination resets currentPage to 0.
        this.lineSpacingExtra = extra;
        this.lineSpacingMultiplier = multiplier;
        post(() -> {
            paginate();
            invalidate();
        });
    }

    public void setContentPadding(int padding) {
        this.contentPadding = padding;
        post(() -> {
            paginate();
            invalidate();
        });
    }

    /**
     * The config's line spacing becomes extra spacing with multiplier 1.0, replacing the 1.2
     * default. Font size, spacing and padding each post their own repagination, so three passes
     * are queued, and the animation is rebuilt for the configured turn type.
     */
    public void applyConfig(ReaderConfig config) {
        if (config == null) return;
        setFontSize(config.getFontSize());
        setLineSpacing(config.getLineSpacing(), 1.0f);
        setContentPadding(config.getContentPadding());
        setPageTurnType(config.getPageTurnType());
        updateBackgroundColor(config.getBackgroundType());
    }

    private void updateBackgroundColor(ReaderConfig.BackgroundType backgroundType) {
        int bgColor;
        int loadingTextColor;

        // Light backgrounds take the default dark text; BLACK and DARK_BLUE set light text.
        setTextColor(0xFF333333);
        switch (backgroundType) {
            case WHITE:
                bgColor = 0xFFFFFFFF;
                loadingTextColor = 0xFF999999;
                break;
            case BLACK:
                bgColor = 0xFF333333;
                loadingTextColor = 0xFF666666;
                setTextColor(0xFFCCCCCC);
                break;
            case EYE:
                bgColor = 0xFFC7EDCC;
                loadingTextColor = 0xFF666666;
                break;
            case YELLOW:
                bgColor = 0xFFFAF9DE;
                loadingTextColor = 0xFF888888;
                break;
            case DARK_BLUE:
                bgColor = 0xFF3B4F73;
                loadingTextColor = 0xFF999999;
                setTextColor(0xFFE0E0E0);
                break;
            // Any other value gets the EYE background with a lighter loading-text grey.
            default:
                bgColor = 0xFFC7EDCC;
                loadingTextColor = 0xFF999999;
        }
        setBackgroundColor(bgColor);
        loadingPaint.setColor(loadingTextColor);
    }

    public boolean hasNextPage() {
        // With no pages, 0 < -1 is false, so both this and hasPrevPage report no page.
        return currentPage < pages.size() - 1;
    }

    public boolean hasPrevPage() {
        return currentPage > 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return pages.size();
    }

    public void jumpToPage(int page) {
        // Out-of-range values are ignored; only the index, the redraw and the listener are
        // updated, with no preload check.
        if (page >= 0 && page < pages.size()) {
            currentPage = page;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, pages.size());
            }
        }
    }

    public int getContentPadding() {
        return contentPadding;
    }

    // ---------- 监听器 ----------

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnChapterLoadListener(ChapterLoadListener listener) {
        this.chapterLoadListener = listener;
    }

    public void setOnTTSModeListener(TtsModeListener listener) {
        this.ttsModeListener = listener;
    }

    // ---------- 接口定义 ----------

    public interface PageChangeListener {
        void onPageChanged(int currentPage, int totalPages);
    }

    /**
     * 章节加载监听器接口
     */
    public interface ChapterLoadListener {
        /**
         * 请求加载下一章（当前页已经是最后一页且需要显示下一章）
         * 实现者应该异步获取下一章内容，并在获取后调用 onNextChapterLoaded() 方法
         */
        void requestNextChapter(String nextChapterUrl);

        /**
         * 请求加载上一章（当前页已经是第一页且需要显示上一章）
         * 实现者应该异步获取上一章内容，并在获取后调用 onPrevChapterLoaded() 方法
         */
        void requestPrevChapter(String prevChapterUrl);

        /**
         * 预加载下一章（达到阈值时，自动调用）
         * 实现者应该异步获取下一章内容，并调用 onPreloadSuccess() 方法缓存数据
         */
        void preloadNextChapter(String nextChapterUrl);

        /**
         * 预加载上一章（位于第一页时，自动调用）
         * 实现者应该异步获取上一章内容，并调用 onPreloadSuccess() 方法缓存数据
         */
        void preloadPrevChapter(String prevChapterUrl);
    }

    /**
     * TTS模式监听器接口
     */
    public interface TtsModeListener {
        /**
         * 当段落高亮完成，准备朗读时调用
         * @param paragraph 当前要朗读的段落
         * @param controller TTS控制器，用于控制播放流程
         */
        void onParagraphReady(String paragraph, TtsController controller);
    }

    /**
     * TTS控制器，由宿主应用持有，用于控制播放流程
     */
    public class TtsController {
        /**
         * 朗读完当前段落后，调用此方法继续（高亮下一段并回调）
         * @return 下一段的文本，null表示结束
         */
        public String nextParagraph() {
            // Advances the highlight by one paragraph and reports it to the listener; the host
            // calls this after finishing each paragraph. Example: on a page of 3 paragraphs at
            // index 2, nextIndex becomes 3, which equals the size, so the view turns the page,
            // re-splits it and highlights paragraph 0. Reading ends at the chapter's last page,
            // since hasNextPage looks only within the current chapter.
            if (!isTtsMode(ReaderTextView.this)) {
                LogUtil.w(TAG, "TTS模式未开启");
                return null;
            }

            // 1. 取消当前段落的高亮
            int nextIndex = getParagraphIndex(ReaderTextView.this) + 1;
            // Clearing first means the redraw between paragraphs shows no highlight.
            if (getParagraphIndex(ReaderTextView.this) >= 0) {
                setParagraphIndex(ReaderTextView.this, -1); // 先清除高亮
                invalidate(); // 重绘（取消高亮）
            }

            // 2. 移动到下一段
            setParagraphIndex(ReaderTextView.this, nextIndex);

            // 3. 检查是否到达最后一段
            if (getParagraphIndex(ReaderTextView.this) >= getParagraphs(ReaderTextView.this).size()) {
                // 检查是否有下一页
                if (hasNextPage()) {
                    // 翻到下一页
                    nextPage();
                    // 分段新页
                    callSplitCurrentPage(ReaderTextView.this);
                    // When the new page splits into no paragraphs, control reaches the final
                    // return null while TTS mode stays on.
                    if (getParagraphs(ReaderTextView.this).size() > 0) {
                        // 高亮新页第一段
                        setParagraphIndex(ReaderTextView.this, 0);
                        String firstParagraph = (String) getParagraphs(ReaderTextView.this).get(0);
                        invalidate();
                        // 回调宿主朗读
                        if (getTtsModeListener(ReaderTextView.this) != null) {
                            getTtsModeListener(ReaderTextView.this).onParagraphReady(firstParagraph, this);
                        }
                        LogUtil.d(TAG, "TTS: 翻页后高亮第一个段落");
                        return firstParagraph;
                    }
                } else {
                    // 没有下一页，退出TTS模式
                    callExitTtsMode(ReaderTextView.this);
                    LogUtil.d(TAG, "TTS: 到达最后一页，结束TTS模式");
                    return null;
                }
            } else {
                // 在当前页内，高亮下一段
                String nextParagraph = (String) getParagraphs(ReaderTextView.this).get(getParagraphIndex(ReaderTextView.this));
                invalidate();
                // 回调宿主朗读
                if (getTtsModeListener(ReaderTextView.this) != null) {
                    getTtsModeListener(ReaderTextView.this).onParagraphReady(nextParagraph, this);
                }
                LogUtil.d(TAG, "TTS: 高亮段落 " + getParagraphIndex(ReaderTextView.this) + "/" + getParagraphs(ReaderTextView.this).size());
                return nextParagraph;
            }
            return null;
        }

        /**
         * 退出TTS模式
         */
        public void exit() {
            // Clears the highlight index and all TTS state; a controller kept after this only logs
            // and returns, because both methods check the mode flag first.
            if (!isTtsMode(ReaderTextView.this)) {
                LogUtil.w(TAG, "TTS模式未开启");
                return;
            }
            LogUtil.d(TAG, "TTS: 退出TTS模式");
            setParagraphIndex(ReaderTextView.this, -1);
            callExitTtsMode(ReaderTextView.this);
            invalidate();
        }
    }

    /**
     * 将当前页文本按段落分割
     */
    private void splitCurrentPageToParagraphs() {
        // Splits on newlines, trims each piece and drops blank ones, so an index into
        // currentParagraphs counts only visible paragraphs; rectangles are then measured from the
        // untrimmed page text so their positions match what drawPage lays out.
        if (pages.isEmpty() || currentPage < 0 || currentPage >= pages.size()) {
            currentParagraphs.clear();
            return;
        }

        String pageContent = pages.get(currentPage);
        String[] paragraphsArray = pageContent.split("\\n");

        currentParagraphs.clear();
        for (String paragraph : paragraphsArray) {
            String trimmed = paragraph.trim();

            // 去掉空段落
            if (trimmed.length() > 0) {
                currentParagraphs.add(trimmed);
            }
        }
        calculateParagraphRects(pageContent);
        LogUtil.d(TAG, "TTS: 当前页分段完成，共 " + currentParagraphs.size() + " 个段落");

    }

    /**
     * Walks the page's StaticLayout line by line. A line ending in a newline, or the layout's last
     * line, closes a paragraph that began at startLine; spans of only whitespace are skipped
     * without taking an index, which keeps rectangle i aligned with paragraph i. Each rectangle
     * runs from the top of its first line to the bottom of its last and across the widest line
     * extent, then is shifted by contentPadding.
     */
    private void calculateParagraphRects(String pageContent) {
        if (currentParagraphs.isEmpty()) {
            paragraphRects = null;
            return;
        }

        // 使用与 drawPage 相同的宽度计算
        int textWidth = getWidth() - contentPadding * 2;
        paragraphRects = new Rect[currentParagraphs.size()];

        // 创建 StaticLayout
        StaticLayout layout = new StaticLayout(
                pageContent,
                textPaint,
                textWidth,
                alignment,
                lineSpacingMultiplier,
                lineSpacingExtra,
                true
        );

        int paragraphIndex = 0;
        int lineCount = layout.getLineCount();
        int startLine = 0;

        // The loop also stops once every paragraph has a rectangle, so no more lines are read
        // after that.
        for (int line = 0; line < lineCount && paragraphIndex < currentParagraphs.size(); line++) {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            String lineText = pageContent.substring(lineStart, lineEnd);

            // 检测段落结束（行尾换行）；空行不算段落，和 splitCurrentPageToParagraphs 一致
            boolean paragraphEnd = lineText.endsWith("\n") || line == lineCount - 1;
            // Example: paginate ends each page with a newline, so StaticLayout adds an empty final
            // line; its span trims to empty and is skipped here.
            if (paragraphEnd && pageContent.substring(layout.getLineStart(startLine), lineEnd).trim().isEmpty()) {
                startLine = line + 1;
                continue;
            }
            if (paragraphEnd) {
                Rect rect = new Rect();

                if (startLine == line) {
                    // 单行段落
                    rect.top = layout.getLineTop(startLine);
                    rect.bottom = layout.getLineBottom(line);
                    rect.left = (int) layout.getLineLeft(line);
                    rect.right = (int) layout.getLineRight(line);
                } else {
                    // 多行段落
                    rect.top = layout.getLineTop(startLine);
                    rect.bottom = layout.getLineBottom(line);

                    // 计算左右边界
                    int left = Integer.MAX_VALUE;
                    int right = Integer.MIN_VALUE;

                    for (int l = startLine; l <= line; l++) {
                        left = Math.min(left, (int) layout.getLineLeft(l));
                        right = Math.max(right, (int) layout.getLineRight(l));
                    }

                    // 段落矩形的左右边界对齐到段落文字边界
                    rect.left = left;
                    rect.right = right;
                }

                // 加上布局偏移（与 drawPage 一致）
                rect.left += contentPadding;
                rect.right += contentPadding;
                rect.top += contentPadding;
                rect.bottom += contentPadding;

                paragraphRects[paragraphIndex] = rect;
                paragraphIndex++;
                startLine = line + 1;
            }
        }
    }

    /**
     * Turns TTS on for the current page: it splits the page, highlights paragraph 0 and hands the
     * first paragraph and a new controller to the listener. If the page has no paragraphs, the
     * flag is still set but no controller is created, and a second call returns early.
     */
    public void startTTSMode() {
        if (isTTSMode) {
            LogUtil.w(TAG, "TTS模式已经开启");
            return;
        }
        LogUtil.d(TAG, "TTS: 开始TTS模式");
        isTTSMode = true;

        splitCurrentPageToParagraphs();

        if (currentParagraphs.size() > 0) {
            currentParagraphIndex = 0;
            String firstParagraph = currentParagraphs.get(0);
            invalidate();
            ttsController = new TtsController();
            if (ttsModeListener != null) {
                ttsModeListener.onParagraphReady(firstParagraph, ttsController);
            }
            LogUtil.d(TAG, "TTS: 高亮第一段，共 " + currentParagraphs.size() + " 个段落");
        } else {
            LogUtil.w(TAG, "TTS: 当前页没有段落");
            return;
        }
    }

    /**
     * 退出TTS模式
     */
    private void exitTTSMode() {
        // Resets all TTS state without redrawing, so callers that need the highlight gone
        // invalidate themselves, as exit does.
        isTTSMode = false;
        currentParagraphIndex = -1;
        currentParagraphs.clear();
        paragraphRects = null;
        ttsController = null;
        LogUtil.d(TAG, "TTS: 退出TTS模式");
    }

    // 获取当前段落索引
    public static int getParagraphIndex(ReaderTextView view) {
        // These static helpers read and write the view's private TTS, URL and listener state and
        // call its private methods; TtsController and the animation listener in
        // updateAnimationContent go through them.
        return view.currentParagraphIndex;
    }

    // 获取段落列表
    public static List getParagraphs(ReaderTextView view) {
        // Returns the live list itself as a raw List, so callers cast each element to String.
        return view.currentParagraphs;
    }

    public static boolean isTtsMode(ReaderTextView view) {
        return view.isTTSMode;
    }

    public static String getNextUrl(ReaderTextView view) {
        return view.nextChapterUrl;
    }

    public static String getPrevUrl(ReaderTextView view) {
        return view.prevChapterUrl;
    }

    public static TtsModeListener getTtsModeListener(ReaderTextView view) {
        return view.ttsModeListener;
    }

    // 修改当前段落索引
    public static void setParagraphIndex(ReaderTextView view, int index) {
        // No range check: the index may be -1, inside the list or past its end, and drawPage's
        // bounds check keeps a past-end value from being drawn.
        view.currentParagraphIndex = index;
    }

    // 调用私有方法 exitTTSMode
    public static void callExitTtsMode(ReaderTextView view) {
        view.exitTTSMode();
    }

    public static void callLoadNextChapter(ReaderTextView view) {
        // Goes straight to loadNextChapter, skipping nextPage's last-page check, so the load
        // starts from whatever page is showing.
        view.loadNextChapter();
    }

    public static void callSplitCurrentPage(ReaderTextView view) {
        view.splitCurrentPageToParagraphs();
    }

    public static void callLoadPrevChapter(ReaderTextView view) {
        view.loadPrevChapter();
    }
}
