package com.xm.plugin_browser.ui.activity.main_setting_privacy;

import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.openHub;
import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.adblock.AdBlockPages.Resource;
import app.dialog2.WebPageFragment;

/** J18: the privacy screen stores do-not-track, the SSL-warning mode and debugging; the open page follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingPrivacyActivityTest {
    static final String PAGE = "http://127.0.0.1:9/page.html";

    private final AppHost host = new AppHost();

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    @Test
    public void doNotTrackAndSslModeReachThePage() {
        openHub(host, new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        Activity screen = tap(host, R.id.m3);
        assertEquals(MainSettingPrivacyActivity.class, screen.getClass());
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        tap(host, R.id.o5); // do not track
        assertTrue(MMKV.defaultMMKV().decodeBool("SETTINGS_DNT", false));
        Resource request = new Resource(PAGE.replace("page.html", "pic.png"));
        client.shouldInterceptRequest(webView, request);
        assertEquals("1", request.headers.get("DNT"));

        tap(host, R.id.o6); // SSL warnings: stop the visit
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        menu.getOnMenuItemClickListener().onClick(menu, menu.getMenuList().get(2), 2);
        host.run(Duration.ofMillis(300));
        assertEquals(2, MMKV.defaultMMKV().decodeInt("SETTINGS_SSL_TIP", 1));
        assertEquals(menu.getMenuList().get(2).toString(), ((TextView) screen.findViewById(R.id.ud)).getText().toString());
        Answer answer = new Answer();
        client.onReceivedSslError(webView, answer,
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "test", "", ""), PAGE));
        host.run(Duration.ofMillis(300));
        assertEquals("cancel", answer.answer);
        assertEquals("已阻止不安全的连接", ShadowToast.getTextOfLatestToast());

        tap(host, R.id.o4); // debugging tools
        assertTrue(MMKV.defaultMMKV().decodeBool("SETTINGS_DEBUG", false));

        tap(host, R.id.o5); // do not track off again
        assertFalse(MMKV.defaultMMKV().decodeBool("SETTINGS_DNT", true));
        Resource plain = new Resource(PAGE.replace("page.html", "pic.png"));
        client.shouldInterceptRequest(webView, plain);
        assertFalse(plain.headers.containsKey("DNT"));
    }

    private static final class Answer extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }
}
