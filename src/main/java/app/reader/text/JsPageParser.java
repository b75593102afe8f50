package app.reader.text;

import android.graphics.Paint;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextPaint;
import android.util.TypedValue;

import app.browser.main2.ActionDelegate;
import app.zenlavel.CallbackStub;
import app.zenlavel.ScriptSaver;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.parse_mode.reader_mode.v2.PageView;

import java.util.HashMap;

import webview.executor.WebViewExecutorProxy;

/**
 * The reader page's page loader (PageView.getPageLoader): paints, sizes, theme and page mode come
 * from the "read_setting" store (shared_read_*). Chapters parsed from pages are kept in cache by
 * their URL (the parse callback, app.zenlavel.CallbackStub, puts them there through a
 * ChapterRequest); loadChapter answers from that cache, else it has the WebView executor service
 * (bound when the reader opens) load the chapter URL and run the page-type script on it.
 */
public final class JsPageParser extends ReaderPageController {
    public final HashMap<String, ParseResultReaderModel.ReaderTextModel> cache = new HashMap<>();

    public JsPageParser(PageView view) {
        this.pageView = view;
        this.context = view.getContext();
        this.settingsStore = ActionDelegate.getInstance();
        MMKV kv = (MMKV) settingsStore.target;
        float density = context.getResources().getDisplayMetrics().density;
        this.contentTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                kv.decodeInt("shared_read_text_size", 18), context.getResources().getDisplayMetrics());
        this.titleTextSize = contentTextSize + (int) (4 * density);
        // As LineSpacingSelectListener sets them: half the stored value between lines, all of it
        // between paragraphs.
        this.paragraphSpacing = (int) (kv.decodeInt("shared_read_line_spacing_value", 16) * density);
        this.lineSpacing = paragraphSpacing / 2;
        this.textLeft = (int) (kv.decodeInt("shared_read_margin_value", 16) * density);
        this.pageTopPadding = (int) (28 * density);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(contentTextSize);
        this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setTextSize(titleTextSize);
        this.titlePaint.setFakeBoldText(true);
        this.tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.tipPaint.setTextSize(12 * density);
        this.bgPaint = new Paint();
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PageMode[] modes = PageMode.values();
        int mode = kv.decodeInt("shared_read_mode", PageMode.COVER.ordinal());
        this.pageMode = modes[Math.max(0, Math.min(modes.length - 1, mode))];
        view.pageMode = this.pageMode;
        int theme = settingsStore.getReadBackground();
        applyTheme(theme >= 1 && theme <= 6 ? theme : 1);
        applySize(view.getWidth(), view.getHeight());
        ScriptSaver executor = ScriptSaver.getInstance();
        if (executor.context == null) {
            executor.context = context.getApplicationContext();
        }
        executor.bindService2();
    }

    public void applySize(int w, int h) {
        this.pageWidth = w;
        this.pageHeight = h;
        this.contentWidth = Math.max(0, w - 2 * textLeft);
        this.pageMaxHeight = Math.max(0, h - 2 * pageTopPadding);
        this.baselineY = pageTopPadding;
    }

    @Override
    public void loadChapter(String chapterUrl, ContentCallback listener) {
        ParseResultReaderModel.ReaderTextModel cached = chapterUrl == null ? null : cache.get(chapterUrl);
        if (cached != null) {
            listener.onContentLoaded(cached);
            return;
        }
        ScriptSaver executor = ScriptSaver.getInstance();
        // Until the service is bound nothing is asked; the callers ask again (a tap, the
        // auto-read retry).
        if (executor.service == null || chapterUrl == null) {
            executor.bindService2();
            return;
        }
        WebViewExecutorProxy proxy = new WebViewExecutorProxy();
        proxy.binder = (IBinder) executor.service;
        try {
            proxy.execute(chapterUrl, "", "", "", new CallbackStub(executor, new ChapterRequest(this, listener, chapterUrl)));
        } catch (RemoteException e) {
            e.getMessage();
        }
    }
}
