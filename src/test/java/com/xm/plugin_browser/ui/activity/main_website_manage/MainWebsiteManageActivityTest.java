package com.xm.plugin_browser.ui.activity.main_website_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import org.junit.Before;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import android.net.Uri;
import android.webkit.WebView;
import app.browser4.BrowserSettingsFragment;
import app.dialog2.WebPageFragment;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import resolver.ResourceKeyResolver;

import app.bookmark.model.WebsitePermissions;
import app.site.SiteSettingsStore;

/**
 * J19, site permissions: the list of sites with stored rules and the per-site editor. The settings
 * hub's row is not part of this test: it starts the list with its own intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainWebsiteManageActivityTest {
    private final AppHost host = new AppHost();

    @Before
    public void startWithOneStoredSite() {
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        SiteSettingsStore.browserDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM website_manage", new Object[0]);
        SiteSettingsStore.browserDatabase().getWebsiteManageDao().saveEntries(
                WebsitePermissions.create(true, "127.0.0.1", false, null, false, false, false, false, false, false));
    }

    @Test
    public void anEditorChangeIsStoredAndServesThePageOnItsNextLoad() throws IOException {
        host.launch(new Intent(AppHost.app(), MainWebsiteEditActivity.class).putExtra("PARAM_DOMAIN", "127.0.0.1"));
        host.run(Duration.ofSeconds(1));
        MainWebsiteEditActivity editor = (MainWebsiteEditActivity) host.top();
        BrowserSettingsFragment form = (BrowserSettingsFragment) editor.mvpView;
        assertTrue(!form.checkQ7.isChecked());

        // The JavaScript row (oe) and the images row (oi): each click stores its switch at once.
        editor.findViewById(R.id.oe).performClick();
        editor.findViewById(R.id.oi).performClick();
        // The location row (of) offers ask / allow / deny: deny.
        editor.findViewById(R.id.of).performClick();
        host.run(Duration.ofMillis(500));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu choice = (BottomMenu) dialogs.get(dialogs.size() - 1);
        choice.getOnMenuItemClickListener().onClick(choice, "", 2);
        host.run(Duration.ofSeconds(1));
        assertTrue(form.checkQ7.isChecked());
        assertTrue(form.checkQ9.isChecked());
        assertEquals("拒绝", form.textSy.getText().toString());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html><body><img src=\"/pic.png\"><script>1</script></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url), AppHost.app(), MainMultiWebActivity.class));
            host.run(Duration.ofSeconds(1));
            WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertTrue(!webView.getSettings().getJavaScriptEnabled());
            assertTrue(!webView.getSettings().getLoadsImagesAutomatically());

            // The page asks for the location: the stored deny answers it, with no dialog.
            ResourceKeyResolver.persistKey("127.0.0.1");
            int shownBefore = BaseDialog.getRunningDialogList().size();
            Boolean[] answer = new Boolean[1];
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", (origin, allow, retain) -> answer[0] = allow);
            host.run(Duration.ofSeconds(1));
            assertEquals(Boolean.FALSE, answer[0]);
            assertEquals(shownBefore, BaseDialog.getRunningDialogList().size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theEditorsOwnUserAgentServesThePageOnItsNextLoad() {
        host.launch(new Intent(AppHost.app(), MainWebsiteEditActivity.class).putExtra("PARAM_DOMAIN", "127.0.0.1"));
        host.run(Duration.ofSeconds(1));
        MainWebsiteEditActivity editor = (MainWebsiteEditActivity) host.top();

        // The site's own user agent: its switch (oh), then its text (ol, shown while the site's
        // settings are on).
        editor.findViewById(R.id.oh).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ol).getVisibility());
        editor.findViewById(R.id.ol).performClick();
        host.run(Duration.ofMillis(500));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        View form = ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView();
        ((EditText) form.findViewById(R.id.dp)).setText("LocalAgent/2.0");
        form.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(1));

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        assertEquals("LocalAgent/2.0", webView.getSettings().getUserAgentString());
    }

    @Test
    public void theEditorsDesktopRowServesTheDesktopSiteOnItsNextLoad() {
        host.launch(new Intent(AppHost.app(), MainWebsiteEditActivity.class).putExtra("PARAM_DOMAIN", "127.0.0.1"));
        host.run(Duration.ofSeconds(1));
        host.top().findViewById(R.id.ok).performClick();
        host.run(Duration.ofSeconds(1));

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        // the desktop agent of the browser settings (Windows unless chosen otherwise)
        assertTrue(webView.getSettings().getUserAgentString(), webView.getSettings().getUserAgentString().contains("Windows NT"));
    }

    @Test
    public void theListShowsASiteWithStoredRulesAndOpensItsEditor() {
        host.launch(new Intent(AppHost.app(), MainWebsiteManageActivity.class));
        host.run(Duration.ofSeconds(1));

        RecyclerView rows = host.top().findViewById(R.id.op);
        layOut(rows);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.ul)).getText().toString());
        row.performClick();
        host.run(Duration.ofSeconds(1));

        assertEquals(MainWebsiteEditActivity.class, host.top().getClass());
        assertEquals("127.0.0.1", host.top().getIntent().getStringExtra("PARAM_DOMAIN"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("网站设置：127.0.0.1"));
        // each row says what it sets
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("禁用JavaScript", "相机", "位置信息")));
    }

    @Test
    public void deletingASiteDropsItsRules() {
        host.launch(new Intent(AppHost.app(), MainWebsiteManageActivity.class));
        host.run(Duration.ofSeconds(1));
        RecyclerView rows = host.top().findViewById(R.id.op);
        layOut(rows);

        View delete = rows.getChildAt(0).findViewById(R.id.h_);
        assertTrue("the delete button shows", delete.getWidth() > 0);
        delete.performClick();
        host.run(Duration.ofSeconds(1));

        assertEquals(0, SiteSettingsStore.browserDatabase().getWebsiteManageDao().countByName("127.0.0.1"));
        layOut(rows);
        assertEquals(0, rows.getChildCount());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }
}
