package com.xm.plugin_browser.ui.fragment.page_reader_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.activity.ComponentActivity;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Service.WebViewExecutorService;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.parse_mode.reader_mode.v2.PageView;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.browser.main2.ActionDelegate;
import app.dialog2.WebPageFragment;
import app.reader.text.PageData;

import app.reader.text.PageMode;
import app.browser.dialog.TtsManager;
import app.browser.dialog.VoiceSettingsPanel;
import app.reader.ui.ReaderActivity;
import app.site.SiteSettingsStore;
import app.zenlavel.ExecutorBinder;
import app.zenlavel.ScriptSaver;
import app.zenlavel.WebLoader;

/**
 * J14, reader mode: a chapter page served on 127.0.0.1 is detected as an article, its reader
 * button opens the reader page in the window. Robolectric's WebView runs no script: the test
 * answers the app's detect script with the result that script gives for the served chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScriptWebViewShadow.class)
public class MainPageReaderModeFragmentTest {
    private final AppHost host = new AppHost();
    private ProxySelector systemProxies;
    private HttpServer server;
    private String base;
    private Activity main;
    private WebPageFragment page;

    @Before
    public void serveChapters() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("<html><head><title>" + exchange.getRequestURI().getPath()
                    + "</title></head><body><p>text</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() == server.getAddress().getPort()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        ScriptWebViewShadow.evaluated.clear();
        AppHost.startAsANewProcess();
        // The WebView executor service, which Android creates for a bind.
        ScriptSaver.instance = null;
        TtsManager.instance = null;
        WebViewExecutorService service = Robolectric.buildService(WebViewExecutorService.class).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), WebViewExecutorService.class), service.onBind(null));
        // The reader's settings store is held in a static field: each test starts with none.
        ((MMKV) ActionDelegate.getInstance().target).clearAll();
    }

    @After
    public void stopServing() {
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }

    @Test
    public void aDetectedChapterOpensInTheReaderWithItsTextLaidOutInPages() {
        ReaderActivity reader = openReader();

        assertEquals("第一章 开始", reader.shareText.getText().toString());
        assertEquals(base + "/1.html", reader.prevChapterText.getText().toString());
        PageData page = reader.pageLoader.currentPage;
        assertNotNull("first page shown", page);
        assertEquals(0, page.pageIndex);
        assertTrue("several pages", reader.pageLoader.pages.size() > 1);
        assertTrue(page.lines.get(0).contains("第１段"));
        assertNotNull(reader.pageView.pageBitmap);

        // Back leaves the reader for the page it came from and gives the screen its brightness back.
        ((ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        host.run(Duration.ofMillis(500));
        assertTrue(MultiWindowManager.getCurrentWindow().getCurrentPage() instanceof MainPageWebViewFragment);
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void pagesTurnByTapAndSwipeInEachPageModeAndAMiddleTapShowsTheMenus() {
        ReaderActivity reader = openReader();
        PageView view = reader.pageView;
        int w = view.getWidth();
        int h = view.getHeight();

        touch(view, w * 0.9f, h / 2f, w * 0.9f, h / 2f);
        assertEquals(1, reader.pageLoader.currentPage.pageIndex);
        touch(view, w * 0.1f, h / 2f, w * 0.1f, h / 2f);
        assertEquals(0, reader.pageLoader.currentPage.pageIndex);
        touch(view, w * 0.8f, h / 2f, w * 0.2f, h / 2f);
        assertEquals(1, reader.pageLoader.currentPage.pageIndex);
        touch(view, w * 0.2f, h / 2f, w * 0.8f, h / 2f);
        assertEquals(0, reader.pageLoader.currentPage.pageIndex);
        touch(view, w * 0.1f, h / 2f, w * 0.1f, h / 2f);
        host.run(Duration.ofMillis(200));
        assertEquals("没有上一章了", ShadowToast.getTextOfLatestToast());

        touch(view, w / 2f, h / 2f, w / 2f, h / 2f);
        assertEquals(View.VISIBLE, reader.contentLayout.getVisibility());
        touch(view, w / 2f, h / 2f, w / 2f, h / 2f);
        assertEquals(View.GONE, reader.contentLayout.getVisibility());

        reader.playText.performClick();
        assertEquals(PageMode.SCROLL, view.pageMode);
        touch(view, w / 2f, h * 0.8f, w / 2f, h * 0.2f);
        assertEquals(1, reader.pageLoader.currentPage.pageIndex);
        touch(view, w / 2f, h * 0.2f, w / 2f, h * 0.8f);
        assertEquals(0, reader.pageLoader.currentPage.pageIndex);

        reader.titleText.performClick();
        assertEquals(PageMode.SIMULATION, view.pageMode);
        touch(view, w * 0.8f, h / 2f, w * 0.2f, h / 2f);
        assertEquals(1, reader.pageLoader.currentPage.pageIndex);
    }

    @Test
    public void settingsChangeThePageAreStoredAndReadBackWhenTheReaderOpensAgain() {
        ReaderActivity reader = openReader();
        int pages = reader.pageLoader.pages.size();
        reader.fontSizeSeekBar.setProgress(26);
        assertTrue("bigger text, more pages", reader.pageLoader.pages.size() > pages);
        reader.brightnessSeekBar.setProgress(30);
        assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        reader.marginSelector.setSelectedIndex(4);
        reader.lineSpacingSelector.setSelectedIndex(0);
        reader.bottomFrameThree.performClick();
        reader.playText.performClick();
        int textSize = reader.pageLoader.contentTextSize;
        int margin = reader.pageLoader.textLeft;
        int lineSpacing = reader.pageLoader.lineSpacing;
        int paragraphSpacing = reader.pageLoader.paragraphSpacing;
        int background = reader.pageLoader.bgColor;
        assertEquals(64, margin);

        // Closing the reader page releases what it holds and gives the screen its brightness back.
        reader.leftNavRow.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(MultiWindowManager.getCurrentWindow().getCurrentPage() instanceof MainPageWebViewFragment);
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(null, reader.pageLoader.pages);
        assertEquals(null, reader.speechManager);

        ReaderActivity again = openReaderOnPage();
        assertTrue(again != reader);
        assertEquals(26, again.fontSizeSeekBar.getProgress());
        assertEquals(30, again.brightnessSeekBar.getProgress());
        assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(4, again.marginSelector.getSelectedIndex());
        assertEquals(0, again.lineSpacingSelector.getSelectedIndex());
        assertEquals(textSize, again.pageLoader.contentTextSize);
        assertEquals(margin, again.pageLoader.textLeft);
        assertEquals(lineSpacing, again.pageLoader.lineSpacing);
        assertEquals(paragraphSpacing, again.pageLoader.paragraphSpacing);
        assertEquals(background, again.pageLoader.bgColor);
        assertEquals(PageMode.SCROLL, again.pageView.pageMode);
        assertEquals(View.VISIBLE, again.themeMarkFour.getVisibility());
    }

    @Test
    public void theTextSizeControlResizesTheTitleAndLaysOutAChapterWithoutText() {
        ReaderActivity reader = openReader();
        reader.fontSizeSeekBar.setProgress(26);
        assertEquals(reader.pageLoader.titleTextSize, reader.pageLoader.titlePaint.getTextSize(), 0.01f);

        // The next chapter comes back without text: it lays out as no pages, at any size.
        reader.bookmarkText.performClick();
        host.run(Duration.ofMillis(500));
        WebLoader loader = ((ExecutorBinder) ScriptSaver.getInstance().service).service.tasks.values().iterator().next();
        shadowOf(loader.webView).getWebViewClient().onPageFinished(loader.webView, base + "/2.html");
        String full = detectResult(2, "第二章 空白", base + "/1.html", "");
        ScriptWebViewShadow.lastDetect().onReceiveValue(
                full.substring(0, full.indexOf("第1段")) + full.substring(full.lastIndexOf("\\\\n") + 3));
        host.run(Duration.ofSeconds(1));
        reader.bookmarkText.performClick();
        reader.fontSizeSeekBar.setProgress(20);
        assertEquals(0, reader.pageLoader.pages.size());
        assertEquals(null, reader.pageLoader.currentPage);
    }

    @Test
    public void chaptersGoBackAndForthAndTheNextOneLoadsFromItsUrlThroughTheExecutorService() {
        ReaderActivity reader = openReader();
        reader.menuText.performClick();
        assertEquals("没有上一章了", ShadowToast.getTextOfLatestToast());

        reader.bookmarkText.performClick();
        assertEquals("正在加载", ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofMillis(500));
        answerChapterLoad(2, "第二章 继续", base + "/1.html", "");
        host.run(Duration.ofSeconds(1));

        reader.bookmarkText.performClick();
        assertEquals("第二章 继续", reader.shareText.getText().toString());
        assertEquals(0, reader.pageLoader.currentPage.pageIndex);
        assertTrue(reader.pageLoader.currentPage.lines.get(0).contains("第２章"));
        reader.bookmarkText.performClick();
        assertEquals("没有下一章了", ShadowToast.getTextOfLatestToast());

        reader.menuText.performClick();
        assertEquals("第一章 开始", reader.shareText.getText().toString());
        assertTrue(reader.pageLoader.currentPage.lines.get(0).contains("第１章"));
    }

    @Test
    public void thePopupBookmarksCopiesAndSharesTheChapterAndTheBarOpensItsAddress() {
        ReaderActivity reader = openReader();
        String url = base + "/1.html";

        popup(reader).findViewById(R.id.rk).performClick();
        assertEquals(main.getString(R.string.ll), ShadowToast.getTextOfLatestToast());
        try (Cursor row = SiteSettingsStore.browserDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM book_mark_site WHERE url = ?", new Object[] {url})) {
            assertTrue("bookmark of " + url, row.moveToFirst());
            assertEquals("第一章 开始", row.getString(0));
        }

        popup(reader).findViewById(R.id.s_).performClick();
        assertEquals(main.getString(R.string.fo), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        popup(reader).findViewById(R.id.u6).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

        reader.ttsText.performClick();
        host.run(Duration.ofSeconds(1));
        Object current = MultiWindowManager.getCurrentWindow().getCurrentPage();
        assertTrue("web page: " + current, current instanceof MainPageWebViewFragment);
        WebView shown = ((WebPageFragment) ((MainPageWebViewFragment) current).mvpView).webView;
        assertEquals(url, shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void readAloudSpeaksTheParagraphsInOrderTurningPagesAndThenTheNextChapter() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        ReaderActivity reader = openReader();
        reader.rightTabLayout.performClick();
        // The engine reports that it is ready.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        host.run(Duration.ofSeconds(1));
        assertTrue("reading on", reader.autoReadActive);
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertEquals(reader.pageLoader.pages.get(0).paragraphs.get(0), spoken.get(0));
        assertTrue("pages turned: " + reader.pageLoader.currentPage.pageIndex,
                reader.pageLoader.currentPage.pageIndex == reader.pageLoader.pages.size() - 1);
        int next = 1;
        for (String text : spoken) {
            if (text.contains("第" + fullWidth(next) + "段")) {
                next++;
            }
        }
        assertEquals("paragraphs 1..40 of chapter 1 in order: " + spoken, 41, next);

        // At the chapter's end the next one is asked for, read from 127.0.0.1 and read on.
        answerChapterLoad(2, "第二章 继续", base + "/1.html", "");
        host.run(Duration.ofSeconds(7));
        assertEquals("第二章 继续", reader.shareText.getText().toString());
        spoken = shadowOf(tts).getSpokenTextList();
        assertTrue(spoken.get(spoken.size() - 1), spoken.get(spoken.size() - 1).contains("第４０段，第２章"));
        // The last chapter read to its end: reading stops.
        assertTrue(!reader.autoReadActive);
    }

    @Test
    public void readAloudGoesOnToTheNextChapterWhenThePreviousOneIsAlsoAtHand() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        ReaderActivity reader = openReader();
        reader.bookmarkText.performClick();
        host.run(Duration.ofMillis(500));
        answerChapterLoad(2, "第二章 继续", base + "/1.html", base + "/3.html");
        host.run(Duration.ofMillis(500));
        // Chapter 2 opens and asks for chapter 3; chapter 1 stays at hand for the previous button.
        reader.bookmarkText.performClick();
        host.run(Duration.ofMillis(500));
        answerChapterLoad(3, "第三章 结束", base + "/2.html", "");
        host.run(Duration.ofMillis(500));

        reader.rightTabLayout.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        host.run(Duration.ofSeconds(2));
        assertEquals("第三章 结束", reader.shareText.getText().toString());
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertTrue(spoken.get(0), spoken.get(0).contains("第１段，第２章"));
        assertTrue(spoken.get(spoken.size() - 1), spoken.get(spoken.size() - 1).contains("第４０段，第３章"));
        assertTrue(spoken.stream().noneMatch(t -> t.contains("第１章")));
    }

    @Test
    public void theVoicePanelSetsTheEnginesSpeedPitchAndVoice() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        Voice voice = new Voice("zh-cn-reader", Locale.CHINA, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(voice);
        ReaderActivity reader = openReader();
        reader.rightTabLayout.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        host.run(Duration.ofSeconds(1));

        reader.autoReadIndicator.performClick();
        host.run(Duration.ofMillis(500));
        VoiceSettingsPanel panel = reader.menuDialog;
        assertTrue("voice panel showing", panel.dialog.isShow());
        panel.speedSelector.setSelectedIndex(3);
        panel.pitchSelector.setSelectedIndex(0);
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt("rate"));
        assertEquals(50, params.getInt("pitch"));
        Spinner voices = panel.voiceSpinner;
        int position = panel.localVoices.indexOf(voice);
        assertEquals(VoiceSettingsPanel.voiceLabel(voice), voices.getAdapter().getItem(position));
        voices.getOnItemSelectedListener().onItemSelected(voices, null, position, position);
        assertEquals(voice, shadowOf(tts).getCurrentVoice());
    }

    /** The executor service's WebView loaded the chapter asked for: it finishes and the detect script answers. */
    private void answerChapterLoad(int chapter, String title, String prevUrl, String nextUrl) {
        WebLoader loader = ((ExecutorBinder) ScriptSaver.getInstance().service).service.tasks.values().iterator().next();
        assertEquals(base + "/" + chapter + ".html", shadowOf(loader.webView).getLastLoadedUrl());
        shadowOf(loader.webView).getWebViewClient().onPageFinished(loader.webView, base + "/" + chapter + ".html");
        ScriptWebViewShadow.lastDetect().onReceiveValue(detectResult(chapter, title, prevUrl, nextUrl));
    }

    private static String fullWidth(int number) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(number).toCharArray()) {
            out.append((char) (c + 65248));
        }
        return out.toString();
    }

    /** Opens the reader's popup (the middle of its top bar) and gives its view. */
    private View popup(ReaderActivity reader) {
        reader.centerNavRow.performClick();
        host.run(Duration.ofMillis(500));
        CustomDialog found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                found = (CustomDialog) dialog;
            }
        }
        assertNotNull("popup showing", found);
        return found.getCustomView();
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Opens chapter 1 in the main window, answers the detect script and taps the reader button. */
    private ReaderActivity openReader() {
        String url = base + "/1.html";
        main = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        page = (WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView;
        WebView webView = page.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        host.run(Duration.ofMillis(500));
        ValueCallback<String> detect = ScriptWebViewShadow.lastDetect();
        assertNotNull("detect script run on the finished page", detect);
        detect.onReceiveValue(detectResult(1, "第一章 开始", "", base + "/2.html"));
        host.run(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, page.rightButton.getVisibility());

        return openReaderOnPage();
    }

    /** Taps the reader button of the page. */
    private ReaderActivity openReaderOnPage() {
        page.rightButton.performClick();
        host.run(Duration.ofSeconds(1));
        Object current = MultiWindowManager.getCurrentWindow().getCurrentPage();
        assertTrue("reader page in the window: " + current, current instanceof MainPageReaderModeFragment);
        return (ReaderActivity) ((MainPageReaderModeFragment) current).mvpView;
    }

    /** What the detect script returns for a chapter page: its JSON text, as a JS string value. */
    String detectResult(int chapter, String title, String prevUrl, String nextUrl) {
        StringBuilder content = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            content.append("第").append(i).append("段，第").append(chapter).append("章的正文，一行又一行的文字。\\n");
        }
        String json = "{\"type\":2,\"textModel\":{\"currentTitle\":\"" + title + "\",\"currentUrl\":\""
                + base + "/" + chapter + ".html\",\"prevUrl\":\"" + prevUrl + "\",\"nextUrl\":\"" + nextUrl
                + "\",\"detailUrl\":\"" + base + "/book.html\",\"content\":\"" + content + "\"}}";
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
