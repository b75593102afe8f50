package app.zenlavel;

import app.config.BrowserManager;

import app.dialog.UserScriptUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Service.WebViewExecutorService;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.model2.UserScript;

import app.browser.main3.ActionHandler;

import app.device.VivoIdentifierHelper;

/**
 * One class used in two ways. The no-arg constructor backs the getInstance singleton that binds
 * the executor service. The six-argument constructor makes a one-off save task whose Object fields
 * hold the activity and script strings, cast back in stop() and start2().
 */
public final class ScriptSaver implements ActionHandler {

    public static volatile ScriptSaver instance;
    // Each field serves both the service-binding singleton and the script-saving task.
    public boolean success;
    public final Object executor;
    public final Serializable counter;
    public final Object tasks;
    public Object context;
    public Object service;
    public Object connection;

    public ScriptSaver() {
        success = false;
        executor = Executors.newFixedThreadPool(4);
        counter = new AtomicInteger(0);
        tasks = new HashMap<>();
    }

    /**
     * As a save task: tasks is the activity, context the name, service the version, connection the
     * namespace, executor the body and counter the match value.
     */
    public ScriptSaver(MainScriptListActivity mainScriptListActivity, String str, String version, String namespace, String scriptBody, String match) {
        this.tasks = mainScriptListActivity;
        this.context = str;
        this.service = version;
        this.connection = namespace;
        this.executor = scriptBody;
        this.counter = match;
    }

    public static ScriptSaver getInstance() {
        if (instance == null) {
            synchronized (ScriptSaver.class) {
                if (instance == null) {
                    instance = new ScriptSaver();
                }
            }
        }
        return instance;
    }

    /**
     * Binds only once. It returns early if a save already succeeded or a service is set. context
     * must already hold a Context before this is called.
     */
    public void bindService2() {
        if (success || service != null) {
            return;
        }

        connection = new BrowserManager(1, this);
        Intent intent = new Intent((Context) context, WebViewExecutorService.class);
        ((Context) context).bindService(intent, (BrowserManager) connection, Context.BIND_AUTO_CREATE); }

    /**
     * Reports the outcome held in success, which stop() sets.
     */
    @Override
    public void start2() {
        MainScriptListActivity mainScriptListActivity = (MainScriptListActivity) tasks;
        boolean z = success;
        if (z) {
            int i = MainScriptListActivity.DEFAULT_SORT_MODE;
            mainScriptListActivity.refreshList();
            MainScriptListActivity.showMessage(mainScriptListActivity, R.string.m7);
            return;
        }
        MainScriptListActivity.showMessage(mainScriptListActivity, R.string.m0);
    }

    @Override
    public void stop() { String str = (String) connection;
        String str2 = (String) service;
        MainScriptListActivity mainScriptListActivity = (MainScriptListActivity) tasks;
        String str3 = (String) context;
        // Empty inputs fall back to defaults: a derived script name, version "1.0", and a
        // generated namespace.
        String scriptName = TextUtils.isEmpty(str3) ? MainScriptListActivity.toScriptName(mainScriptListActivity, null) : str3;
        String namespace = TextUtils.isEmpty(str2) ? "1.0" : str2;
        String generateNamespace = TextUtils.isEmpty(str) ? MainScriptListActivity.generateNamespace(mainScriptListActivity) : str;
        String body = (String) executor;
        HashMap map = UserScriptUtils.scriptCache;
        boolean z = true;

        // Produces a header such as "// @name A", "// @namespace N", "// @version 1.0" between the
        // UserScript markers, then a blank line and the body. Note that the local namespace holds
        // the version.
        StringBuilder sb = new StringBuilder(400);

        sb.append("// ==UserScript==\n");
        sb.append("// @name ").append(scriptName).append('\n');
        sb.append("// @namespace ").append(generateNamespace).append('\n');
        sb.append("// @version ").append(namespace).append('\n');
        sb.append("// ==/UserScript==").append('\n').append('\n');
        sb.append(body);

        String scriptContent = sb.toString();
        String match = (String) counter;
        // scriptContent always contains the header, so only an empty match value skips parsing.
        UserScript script = TextUtils.isEmpty(scriptContent) ? null : TextUtils.isEmpty(match) ?
                null : UserScript.parse(scriptContent, match);

        // success is false when parsing yields null. Otherwise it holds the result of the save.
        success = script != null;
        if (success) {
            success = VivoIdentifierHelper.getInstance().saveAppData(script, z);
        }
    }
}
