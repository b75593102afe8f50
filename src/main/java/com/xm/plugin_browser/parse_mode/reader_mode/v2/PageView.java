package com.xm.plugin_browser.parse_mode.reader_mode.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.reader.text.JsPageParser;
import app.reader.text.PageMode;
import app.reader.text.ReaderCallback;
import app.reader.text.ReaderPageController;

/**
 * The reader page (layout du, id ln): draws the page background bitmap (title and colour, drawn by
 * the page loader) and over it the page bitmap (the lines of the current page). The page loader
 * (JsPageParser) lays the chapter out to this view's size. Touches go to the touch listener: a
 * tap in the middle third, a tap on the left or right third (the top or bottom half in scroll
 * mode) or a swipe (sideways, or up and down in scroll mode) turns to the previous or next page.
 */
public class PageView extends View {
    public ReaderPageController pageLoader;
    public ReaderCallback touchListener;
    public PageMode pageMode = PageMode.COVER;
    public Bitmap bgBitmap;
    public Bitmap pageBitmap;
    public float downX;
    public float downY;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderPageController getPageLoader() {
        if (pageLoader == null) {
            pageLoader = new JsPageParser(this);
        }
        return pageLoader;
    }

    public void setTouchListener(ReaderCallback listener) {
        this.touchListener = listener;
    }

    public void setPageMode(PageMode mode) {
        this.pageMode = mode;
    }

    /** The bitmap the loader paints the background and title on; never null once sized. */
    public Bitmap getBgBitmap() {
        if (bgBitmap == null) {
            bgBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return bgBitmap;
    }

    /** Repaints the current page (again: only the bottom status strip). */
    public void drawCurPage(boolean again) {
        if (pageLoader == null || pageLoader.currentPage == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (pageBitmap == null) {
            pageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (!again) {
            pageBitmap.eraseColor(0);
        }
        pageLoader.drawPage(pageBitmap, again);
    }

    /** Draws the page that became current after a turn. */
    public void drawNextPage() {
        drawCurPage(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgBitmap = null;
        pageBitmap = null;
        if (pageLoader instanceof JsPageParser) {
            ((JsPageParser) pageLoader).applySize(w, h);
            if (pageLoader.currentChapter != null && pageLoader.currentPage != null) {
                pageLoader.relayoutPages();
            } else if (pageLoader.currentChapter != null) {
                pageLoader.setTextModel(pageLoader.currentChapter);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, 0, 0, null);
        }
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || touchListener == null) {
            return true;
        }
        boolean scroll = pageMode == PageMode.SCROLL;
        float moved = scroll ? event.getY() - downY : event.getX() - downX;
        boolean forward;
        if (Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            forward = moved < 0;
        } else if (event.getX() > getWidth() / 3f && event.getX() < getWidth() * 2 / 3f) {
            touchListener.center();
            return true;
        } else {
            forward = scroll ? event.getY() > getHeight() / 2f : event.getX() >= getWidth() * 2 / 3f;
        }
        if (forward) {
            touchListener.nextPage();
        } else {
            touchListener.prePage();
        }
        return true;
    }
}
