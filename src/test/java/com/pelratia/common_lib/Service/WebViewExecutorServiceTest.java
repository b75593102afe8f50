package com.pelratia.common_lib.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.parse_mode.reader_mode.v2.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.HashMap;

import app.reader.text.ChapterRequest;
import app.reader.text.JsPageParser;
import app.zenlavel.ScriptSaver;
import app.zenlavel.WebLoader;
import userscript.ScriptWebViewShadow;

/**
 * J13, the background executor: a caller (the reader's chapter loading) has a script run in the
 * service's hidden WebView for a URL; the service is bound on first use and the result comes back
 * to the caller's chapter request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScriptWebViewShadow.class)
public class WebViewExecutorServiceTest {
    private final AppHost host = new AppHost();

    @Test
    public void aScriptRunsInAHiddenWebViewAfterTheUrlLoadsAndItsResultReachesTheCaller() {
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        host.launch();
        host.run(Duration.ofSeconds(1));
        // the system's part of binding: the service is created and its binder handed to the client
        WebViewExecutorService service = Robolectric.buildService(WebViewExecutorService.class).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AppHost.app(), WebViewExecutorService.class),
                new ComponentName(AppHost.app(), WebViewExecutorService.class), service.onBind(null));

        String url = "http://127.0.0.1:9/chapter2.html";
        JsPageParser parser = new JsPageParser(new PageView(host.top()));
        ParseResultReaderModel.ReaderTextModel[] delivered = new ParseResultReaderModel.ReaderTextModel[1];
        ScriptSaver.getInstance().execute(host.top(), url, "{\"Referer\":\"http://127.0.0.1:9/\"}",
                "readChapter()", null, new ChapterRequest(parser, model -> delivered[0] = model, url));
        host.run(Duration.ofSeconds(1));

        WebLoader loader = service.tasks.values().iterator().next();
        WebView hidden = loader.webView;
        assertEquals(url, shadowOf(hidden).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:9/", shadowOf(hidden).getLastAdditionalHttpHeaders().get("Referer"));
        loader.onPageFinished(hidden, url);
        ScriptWebViewShadow shadow = Shadow.extract(hidden);
        assertEquals("readChapter()", shadow.evaluated.get(0));
        shadow.lastCallback.onReceiveValue("{\"type\":2,\"textModel\":{\"currentTitle\":\"Chapter 2\",\"content\":\"Text\"}}");
        host.run(Duration.ofMillis(300));

        assertEquals("Chapter 2", delivered[0].currentTitle);
        assertEquals("Text", parser.cache.get(url).content);
        assertTrue(service.tasks.isEmpty());
        assertTrue(((HashMap<?, ?>) ScriptSaver.getInstance().tasks).isEmpty());
    }
}
