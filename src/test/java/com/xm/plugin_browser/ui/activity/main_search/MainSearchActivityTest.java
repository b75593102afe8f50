package com.xm.plugin_browser.ui.activity.main_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.browser.model.PlaceholderItem;
import app.dialog2.WebPageFragment;
import app.homepage.PageEditFragment;
import suggestion.SuggestionServer;
import ui.search.SearchFragment;

/**
 * J8: the search screen from the home page and from a page's address bar, with suggestions from
 * the suggestion stand-in on 127.0.0.1, search history and the engine choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSearchActivityTest {
    private static final String PAGE = "http://127.0.0.1:9/page.html";

    private final AppHost host = new AppHost();
    private SuggestionServer suggestions;

    @Before
    public void start() throws IOException {
        suggestions = SuggestionServer.start(SuggestionServer.WORDS);
        AppHost.startAsANewProcess();
    }

    /** Ends the activities this test started, so their pages stop listening to the app-wide event bus. */
    @After
    public void stop() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
        suggestions.stop();
    }

    @Test
    public void typingShowsTheServersSuggestionsAndAPickedOneLoadsInTheWindow() {
        MainSearchActivity search = searchFromHome();

        type(search, "web");
        assertEquals(Arrays.asList("web browser", "web design", "webcam", "website builder"), texts(search, 3));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("webcam"));

        clickRow(search, 2, R.id.nd);
        assertEquals(MainMultiWebActivity.class, host.top().getClass());
        assertEquals("https://www.sogou.com/web?query=webcam", loadedUrl());
    }

    @Test
    public void aPageOpensTheSearchScreenWithItsAddressToCopyOrFill() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = currentWebView();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Local page");
        click(host.top(), R.id.sv);
        MainSearchActivity search = (MainSearchActivity) host.top();

        assertEquals("", input(search).getText().toString());
        PlaceholderItem row = adapterItems(search).get(0);
        assertEquals(4, row.type);
        assertEquals(Arrays.asList("Local page", PAGE), Arrays.asList(row.title, row.query));

        clickRow(search, 0, R.id.mm);
        ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clickRow(search, 0, R.id.mu);
        assertEquals(PAGE, input(search).getText().toString());
        assertEquals("进入", ((TextView) search.findViewById(R.id.uv)).getText().toString());
    }

    @Test
    public void aResultPageOfTheChosenEngineOpensTheSearchScreenWithItsKeyword() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sogou.com/web?query=cats&ie=utf8"),
                AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        click(host.top(), R.id.sv);
        MainSearchActivity search = (MainSearchActivity) host.top();

        assertEquals("cats", input(search).getText().toString());
        assertTrue(texts(search, 4).isEmpty());
    }

    @Test
    public void searchesAreRecordedListedAndClearedButNotInPrivateMode() {
        submit(searchFromHome(), "news");
        MMKV.defaultMMKV().encode("SETTINGS_GHOST_MODE", true);
        submit(searchFromHome(), "music");
        assertEquals("https://www.sogou.com/web?query=music", loadedUrl());

        MainSearchActivity search = searchFromHome();
        // Newest first (the database is the process's own, so earlier tests' searches follow).
        List<String> history = texts(search, 1);
        assertEquals("news", history.get(0));
        assertTrue(history.toString(), !history.contains("music"));
        assertEquals(2, adapterItems(search).get(0).type);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("news"));

        clickRow(search, 0, R.id.s2);
        assertEquals(0, adapterItems(search).size());
    }

    @Test
    public void theChosenEngineMakesTheNextSearchUrl() {
        MainSearchActivity search = searchFromHome();
        click(search, R.id.iv);
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        View engines = ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.k2);
        ((android.view.ViewGroup) engines).getChildAt(1).performClick();
        host.run(Duration.ofMillis(300));

        submit(search, "hello");
        assertEquals("https://cn.bing.com/search?q=hello", loadedUrl());
    }

    @Test
    public void anEmptyQueryOnlyAsksForTextAndCancelClosesTheScreen() {
        MainSearchActivity search = searchFromHome();
        input(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(Duration.ofMillis(300));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(search, host.top());

        click(search, R.id.uv); // labelled 取消 while the box is empty
        assertEquals(MainMultiWebActivity.class, host.top().getClass());
        assertTrue(currentPage() instanceof MainPageDefaultHomeFragment);
    }

    /** The app's start, then a tap on the home page's search box. */
    private MainSearchActivity searchFromHome() {
        if (host.top() == null) {
            host.launch();
            host.run(Duration.ofSeconds(2));
        }
        if (!(currentPage() instanceof MainPageDefaultHomeFragment)) {
            MultiWindowManager.addHomeWindow();
            host.run(Duration.ofMillis(500));
        }
        ((PageEditFragment) ((MainPageDefaultHomeFragment) currentPage()).mvpView).titleText.performClick();
        host.run(Duration.ofMillis(500));
        return (MainSearchActivity) host.top();
    }

    private void type(MainSearchActivity search, String text) {
        input(search).setText(text);
        host.run(Duration.ofMillis(800));
    }

    private void submit(MainSearchActivity search, String text) {
        type(search, text);
        input(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(Duration.ofMillis(500));
    }

    private static EditText input(Activity search) {
        return search.findViewById(R.id.dn);
    }

    private static List<PlaceholderItem> adapterItems(MainSearchActivity search) {
        return ((SearchFragment) search.mvpView).suggestAdapter.getItems();
    }

    private static List<String> texts(MainSearchActivity search, int type) {
        List<String> texts = new ArrayList<>();
        for (PlaceholderItem item : adapterItems(search)) {
            if (item.type == type) {
                texts.add(item.text);
            }
        }
        return texts;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        host.run(Duration.ofMillis(500));
    }

    private void clickRow(MainSearchActivity search, int position, int id) {
        RecyclerView list = search.findViewById(R.id.op);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        host.run(Duration.ofMillis(500));
    }

    private static Object currentPage() {
        return MultiWindowManager.getCurrentWindow().getCurrentPage();
    }

    private static WebView currentWebView() {
        return ((WebPageFragment) ((MainPageWebViewFragment) currentPage()).mvpView).webView;
    }

    private static String loadedUrl() {
        return shadowOf(currentWebView()).getLastLoadedUrl();
    }
}
