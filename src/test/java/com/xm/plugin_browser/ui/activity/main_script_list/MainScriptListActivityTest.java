package com.xm.plugin_browser.ui.activity.main_script_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterScriptList;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.VivoIdentifierHelper;
import app.model2.ScriptMatchRules;
import app.monkey.database.MonkeyDatabaseHolder;
import model.GroupItem;
import userscript.ScriptInjectorTest;

/** J13, the script list (reached from the settings hub): import from a link or a page, toggle, update one or all, copy, share, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScriptListActivityTest {
    private final AppHost host = new AppHost();
    private HttpServer server;
    private String base;
    private volatile String version = "1.0";

    @Before
    public void serveAScript() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("// ==UserScript==\n// @name Served script\n// @namespace test.local\n"
                    + "// @version " + version + "\n// @match *://127.0.0.1/*\n// ==/UserScript==\n"
                    + "console.log('v" + version + "');\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHost.startAsANewProcess();
        // the database outlives a test in this JVM: no scripts of an earlier test
        MonkeyDatabaseHolder.instance.getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM script");
    }

    @After
    public void stop() {
        server.stop(0);
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    @Test
    public void aScriptImportedFromALinkIsListedToggledUpdatedAndDeleted() {
        openList();
        click(R.id.m_);
        shownCustomView().findViewById(R.id.rm).performClick();
        host.run(Duration.ofMillis(500));
        View linkDialog = shownCustomView();
        ((EditText) linkDialog.findViewById(R.id.dp)).setText(base + "/served.user.js");
        linkDialog.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(2));

        assertEquals(1, rows().getChildCount());
        assertEquals("Served script", ((TextView) row().findViewById(R.id.ul)).getText().toString());
        assertTrue(((CheckBox) row().findViewById(R.id.q2)).isChecked());
        assertEquals(1, enabledScripts().size());

        row().findViewById(R.id.k8).performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(((CheckBox) row().findViewById(R.id.q2)).isChecked());
        assertEquals(0, enabledScripts().size());
        row().findViewById(R.id.k8).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(((CheckBox) row().findViewById(R.id.q2)).isChecked());
        assertEquals(1, enabledScripts().size());

        // the long-press menu: update (reinstall) fetches the script's address again, delete removes it
        version = "2.0";
        menuRow(2);
        assertEquals("2.0", ((ActivityAdapterScriptList) rows().getAdapter()).getItems().get(0).version);
        // update all: each script whose served version differs
        version = "3.0";
        menuRow(0);
        assertEquals("3.0", ((ActivityAdapterScriptList) rows().getAdapter()).getItems().get(0).version);
        menuRow(1);
        ClipboardManager clipboard = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Served script", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        BottomMenu menu = openMenu();
        menu.getOnMenuItemClickListener().onClick(menu, "", 3);
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Served script", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menuRow(4);
        assertEquals(0, rows().getChildCount());
        assertEquals(0, enabledScripts().size());
    }

    @Test
    public void aPageServingAUserScriptOffersToInstallIt() {
        String url = base + "/served.user.js";
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        WebView webView = ScriptInjectorTest.page().webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        host.run(Duration.ofSeconds(2));
        installFromTip("Served script");

        // a link to a script that the page hands to its download listener offers the same
        MonkeyDatabaseHolder.instance.getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM script");
        shadowOf(webView).getDownloadListener().onDownloadStart(base + "/other.user.js", "", "", "text/javascript", 0);
        host.run(Duration.ofSeconds(1));
        installFromTip("other.user.js");
    }

    private void installFromTip(String named) {
        PopTip tip = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof PopTip && dialog.isShow()) {
                tip = (PopTip) dialog;
            }
        }
        assertTrue(tip.getMessage().toString().contains(named));
        tip.getDialogImpl().txtDialogxButton.performClick();
        host.run(Duration.ofSeconds(2));

        assertEquals(1, enabledScripts().size());
        assertEquals("Served script", enabledScripts().get(0).name);
    }

    @Test
    public void filesPickedFromTheDocumentPickerAreImportedABareScriptWithAHeader() throws IOException {
        openList();
        pickFile("// ==UserScript==\n// @name File script\n// @namespace test.local\n// ==/UserScript==\nalert(1);\n");

        pickFile("(function() { alert('bare'); })();\n");
        View saveDialog = shownCustomView();
        ((EditText) saveDialog.findViewById(R.id.dm)).setText("Bare script");
        ((EditText) saveDialog.findViewById(R.id.dq)).setText("1.5");
        saveDialog.findViewById(R.id.tf).performClick();
        host.run(Duration.ofSeconds(2));
        List<String> listed = new ArrayList<>();
        for (GroupItem item : ((ActivityAdapterScriptList) rows().getAdapter()).getItems()) {
            listed.add(item.name + " " + item.version);
        }
        assertTrue(listed.toString(), listed.contains("File script null") && listed.contains("Bare script 1.5"));
    }

    /** The import button's file row asks for a document; the picker hands back a file. */
    private void pickFile(String text) throws IOException {
        click(R.id.m_);
        shownCustomView().findViewById(R.id.rl).performClick();
        host.run(Duration.ofMillis(500));
        Intent asked = shadowOf(host.top()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        File file = File.createTempFile("picked", ".js");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        shadowOf(host.top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.run(Duration.ofSeconds(2));
    }

    private BottomMenu openMenu() {
        row().findViewById(R.id.k8).performLongClick();
        host.run(Duration.ofMillis(500));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (BottomMenu) dialogs.get(dialogs.size() - 1);
    }

    private void menuRow(int index) {
        BottomMenu menu = openMenu();
        menu.getOnMenuItemClickListener().onClick(menu, "", index);
        host.run(Duration.ofSeconds(2));
    }

    private void openList() {
        host.launch();
        host.run(Duration.ofSeconds(2));
        click(R.id.oa);
        shownCustomView().findViewById(R.id.kb).performClick();
        host.run(Duration.ofMillis(500));
        click(R.id.m4);
        assertEquals(MainScriptListActivity.class, host.top().getClass());
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.run(Duration.ofMillis(500));
    }

    private RecyclerView rows() {
        return host.top().findViewById(R.id.op);
    }

    private View row() {
        return rows().getChildAt(0);
    }

    private static List<ScriptMatchRules> enabledScripts() {
        return new ArrayList<ScriptMatchRules>(VivoIdentifierHelper.loadAllEntries());
    }

    private static View shownCustomView() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView();
    }
}
