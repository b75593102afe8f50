package userscript.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sun.net.httpserver.HttpServer;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import app.device.VivoIdentifierHelper;
import app.dialog2.WebPageFragment;
import app.download.DownloadDefaults;
import app.model2.BrowserItem;
import app.model2.BrowserItemGroup;
import app.model2.UserScript;
import userscript.ScriptInjectorTest;
import userscript.ScriptWebViewShadow;

/**
 * J13, the GM bridge ("mbrowser") as an injected script calls it: arguments as the GM_* shim passes
 * them (script name, namespace, the page's token, then the call's own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScriptWebViewShadow.class)
public class ScriptBridgeTest {
    private final AppHost host = new AppHost();
    private HttpServer server;
    private String base;
    private String posted;
    private WebPageFragment page;
    private ScriptBridge bridge;

    @Before
    public void openAPage() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posted = exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] body = ("served-text " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHost.startAsANewProcess();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        page = ScriptInjectorTest.page();
        bridge = (ScriptBridge) shadowOf(page.webView).getJavascriptInterface("mbrowser");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void valuesSetByAScriptAreReadListedWatchedAndDeletedFromOneStore() {
        String token = page.secret;
        bridge.setValue("Counter", "test.local", token, "count", "5");
        bridge.setValue("Counter", "test.local", token, "seen", "true");
        host.run(Duration.ofSeconds(1));
        bridge.addValueChangeListener("Counter", "test.local", token, "count", "21");
        bridge.setValue("Counter", "test.local", token, "count", "6");
        host.run(Duration.ofSeconds(1));
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        assertTrue(String.join("\n", shadow.evaluated).contains("receiveMsg(21, 'count', 5, 6, false)"));

        assertEquals("6", bridge.getValue("Counter", "test.local", token, "count", "0"));
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("count", "seen")),
                new java.util.TreeSet<>(java.util.Arrays.asList(bridge.listValues("Counter", "test.local", token).split(","))));
        // another script and a wrong token see nothing of it
        assertEquals("0", bridge.getValue("Other", "test.local", token, "count", "0"));
        assertEquals("", bridge.getValue("Counter", "test.local", "not-the-token", "count", "0"));

        bridge.deleteValue("Counter", "test.local", token, "count");
        assertEquals("1", bridge.getValue("Counter", "test.local", token, "count", "1"));
        assertEquals("seen", bridge.listValues("Counter", "test.local", token));
    }

    @Test
    public void resourcesFetchedAtInstallAreReadAsTextAndAsDataUrl() {
        String script = "// ==UserScript==\n// @name Res\n// @namespace test.local\n"
                + "// @resource notes " + base + "/notes.txt\n// ==/UserScript==\n";
        assertTrue(VivoIdentifierHelper.getInstance().saveAppData(UserScript.parse(script, base + "/res.user.js"), true));
        String token = page.secret;
        assertEquals("served-text /notes.txt", bridge.getResourceText("Res", "test.local", token, "notes"));
        assertEquals("data:text/plain;base64," + Base64.getEncoder().encodeToString(
                "served-text /notes.txt".getBytes(StandardCharsets.UTF_8)), bridge.getResourceURL("Res", "test.local", token, "notes"));
        assertEquals("", bridge.getResourceText("Res", "test.local", token, "missing"));
    }

    @Test
    public void pageCallsSetCookiesAndTheClipboardOpenATabAndAddAMenuCommand() {
        String token = page.secret;
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        bridge.cookie("Counter", "test.local", token, "set", "{\"name\":\"flavour\",\"value\":\"mint\"}", "7");
        host.run(Duration.ofMillis(500));
        bridge.cookie("Counter", "test.local", token, "list", "{}", "8");
        host.run(Duration.ofMillis(500));
        String evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(7,1)") && evaluated.contains("receiveMsg(8,[{\"flavour\":\"mint\"}])"));

        bridge.setClipboard("Counter", "test.local", token, "{\"data\":\"copied by script\",\"cb\":\"10\"}");
        host.run(Duration.ofMillis(500));
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied by script", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(String.join("\n", shadow.evaluated).contains("receiveMsg(10,1)"));

        int windows = MultiWindowManager.windows.size();
        bridge.openInTab("Counter", "test.local", token, base + "/tab.html", "{\"active\":true}");
        host.run(Duration.ofSeconds(1));
        assertEquals(windows + 1, MultiWindowManager.windows.size());

        bridge.registerMenuCommand("Counter", "Say hi", token, "h", "11");
        host.run(Duration.ofMillis(500));
        BrowserItemGroup group = (BrowserItemGroup) page.urlGroups.get(0);
        assertTrue(String.valueOf(group.items), group.items.stream()
                .anyMatch(item -> item instanceof BrowserItem && "Say hi".equals(((BrowserItem) item).label)));
    }

    @Test
    public void downloadSavesTheFileAndANotificationCallsTheScriptBackWhenClicked() throws IOException {
        String token = page.secret;
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        bridge.download("Counter", "test.local", token, "{\"url\":\"" + base + "/report.txt\",\"name\":\"report.txt\",\"onload\":12}");
        host.run(Duration.ofSeconds(2));
        File[] saved = new File(DownloadDefaults.downloadDir).listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(1, saved.length);
        assertEquals("served-text /report.txt", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(String.join("\n", shadow.evaluated).contains("receiveMsg(12"));

        bridge.notification("Counter", "test.local", token, "{\"title\":\"From script\",\"text\":\"Hello\",\"onclick\":13}");
        host.run(Duration.ofMillis(500));
        MessageDialog shown = (MessageDialog) BaseDialog.getRunningDialogList().get(BaseDialog.getRunningDialogList().size() - 1);
        assertEquals("Hello", shown.getMessage().toString());
        shown.getDialogImpl().btnSelectPositive.performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(String.join("\n", shadow.evaluated).contains("receiveMsg(13"));
    }

    @Test
    public void xmlHttpRequestGetsAndPostsToTheServerAndCallsTheScriptBack() {
        String token = page.secret;
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        bridge.xmlHttpRequest("Counter", "test.local", token,
                "{\"url\":\"" + base + "/data.txt\",\"method\":\"GET\",\"onload\":3}");
        host.run(Duration.ofSeconds(2));
        assertEquals("GET ", posted);
        String evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(3,") && evaluated.contains("served-text"));

        shadow.evaluated.clear();
        bridge.xmlHttpRequest("Counter", "test.local", token,
                "{\"url\":\"" + base + "/post\",\"method\":\"POST\",\"data\":\"{\\\"a\\\":1}\",\"onload\":4}");
        host.run(Duration.ofSeconds(2));
        assertEquals("POST {\"a\":1}", posted);
        evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(4,") && evaluated.contains("served-text"));

        // A method that the bridge does not send calls the script's error handler.
        shadow.evaluated.clear();
        bridge.xmlHttpRequest("Counter", "test.local", token,
                "{\"url\":\"" + base + "/post\",\"method\":\"PUT\",\"onerror\":9}");
        host.run(Duration.ofSeconds(2));
        evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(9,{}"));
    }

    @Test
    public void twoListenersAddedForOneKeyInTheSameMillisecondAreBothCalledBack() {
        String token = page.secret;
        bridge.setValue("Counter", "test.local", token, "count", "5");
        host.run(Duration.ofSeconds(1));
        bridge.addValueChangeListener("Counter", "test.local", token, "seen", "20");
        bridge.addValueChangeListener("Counter", "test.local", token, "count", "21");
        bridge.addValueChangeListener("Counter", "test.local", token, "count", "22");
        bridge.setValue("Counter", "test.local", token, "count", "6");
        host.run(Duration.ofSeconds(1));
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        String evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(21, 'count', 5, 6, false)")
                && evaluated.contains("receiveMsg(22, 'count', 5, 6, false)"));
    }

    @Test
    public void aReadyStateCallbackGetsAParsableStringAndTheResponseTypeIsNoContentType() {
        String[] contentType = new String[1];
        server.createContext("/typed", exchange -> {
            contentType[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ScriptWebViewShadow shadow = Shadow.extract(page.webView);
        bridge.xmlHttpRequest("Counter", "test.local", page.secret, "{\"url\":\"" + base + "/typed\",\"method\":\"GET\","
                + "\"responseType\":\"json\",\"headers\":{\"X-Test\":\"1\"},\"onreadystatechange\":5}");
        host.run(Duration.ofSeconds(2));
        String evaluated = String.join("\n", shadow.evaluated);
        assertTrue(evaluated, evaluated.contains("receiveMsg(5,JSON.parse(\"{"));
        assertFalse(evaluated, evaluated.contains("receiveMsg(5,JSON.parse({"));
        assertNotEquals("json", contentType[0]);
    }

    @Test
    public void aNotificationGivenAPlainStringDoesNotCrash() {
        bridge.notification("Counter", "test.local", page.secret, "\"Hello\"");
        host.run(Duration.ofMillis(500));
    }
}
