/*
 * Bundles four unrelated callbacks behind one class whose constructor stores an integer selector
 * and a target object, and each interface method casts the target to the type it needs. The
 * longest path is injectUserScripts. It reads a page URL from an ActivityRunnable and filters
 * cached match rules against it. It then loads each surviving script and its required code from
 * the database with blocking queries, wraps them in a Greasemonkey-style API shim, and posts the
 * result to the WebView for evaluation. It checks the TaskHandle for cancellation between steps
 * and, on every normal return, calls complete on it. The other methods serve Gson object
 * construction, Media3 listener events, data-source bytes, and IME inset handling for a top bar
 * fragment.
 */
package userscript;

import resource.ResourceKeyResolver;

import app.device.VivoIdentifierHelper;


import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.graphics.Insets;
import androidx.core.os.CancellationSignal;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.room.util.DBUtil;

import com.xm.plugin_browser.utils.FilePickerFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.decode.ScriptDbAction;

import entity.ScriptEntity;
import entity.ScriptHasRequireEntity;

import app.monkey.database.ScriptQuerySql;
import app.monkey.database.ScriptDaoHolder;
import app.monkey.database.MonkeyDatabaseHolder;

import app.browser3.BrowserTopBarFragment;

import app.browser5.ListCallback;

import app.holder.ItemListHolder;

import app.model2.KeyValue;
import app.model2.ScriptMatchRules;
import app.model2.UserScript;

import app.dialog.ui.DialogHost;

import app.dialog.JsEvaluator;

import app.socket.CommonUtils;

import app.browser.util.BrowserUtils;

import app.browser.main3.MultiTaskDispatcher;




import task.TaskHandle;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;


import task.ActivityRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only construct reads kind; invoke, onApplyWindowInsets and resolve use target alone, so an
 * instance is usable only through the interface that matches what target holds.
 */
public final class ScriptInjector
		implements
		ObjectConstructor,
		ListenerSet.IterationFinishedEvent,
		ByteArrayDataSource.UriResolver,
		OnApplyWindowInsetsListener {
	// selects which wrapped callback this instance forwards to
	public final int kind;

	/**
	 * Each method casts this differently: a Constructor or Class in construct, a SimpleBasePlayer
	 * in invoke, a BrowserTopBarFragment for insets, a byte array in resolve, and an
	 * ActivityRunnable in injectUserScripts; a mismatched type fails with ClassCastException at
	 * the cast.
	 */
	public final Object target;

	/**
	 * Both values are final, so one instance keeps a single role for its whole life.
	 */
	public ScriptInjector(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}

	/**
	 * Runs the whole injection for one page load and reports through the handle; if the handle is
	 * already cancelled no work is done, yet complete("") is still reached.
	 */
	public void injectUserScripts(TaskHandle javetRuntime) {
		ActivityRunnable activityRunnable = (ActivityRunnable) this.target;
		if (!javetRuntime.isCancelled()) {
			VivoIdentifierHelper.getInstance();
			// getInstance is called only for its side effect; the rules then come from the static
			// entryCache field.
			String pageUrl = (String) activityRunnable.pageUrl;
			ItemListHolder holder = VivoIdentifierHelper.entryCache;
			ArrayList<ScriptMatchRules> jsSites = new ArrayList<>();
			Iterator<ScriptMatchRules> itJS = holder.items.iterator();
			// Labelled so an exclude hit inside the inner loop can skip straight to the next rule
			// set. Example: with includes [A] and matches [B], a URL fitting only B is kept, one
			// fitting neither is dropped, and one fitting an exclude is dropped even if it also
			// fits A.
			sites:
			while (itJS.hasNext()) {
				ScriptMatchRules rules = itJS.next();
				List<String> matchList = rules.matches;
				List<String> includeList = rules.includes;
				List<String> excludeList = rules.excludes;
				// an exclude pattern that fits the page drops the script
				if (excludeList != null) {
					for (String url : excludeList) {
						if (ResourceKeyResolver.urlMatches(url, pageUrl)) {
							continue sites;
						}
					}
				}
				// without include or match patterns the script runs on every page
				if ((includeList != null && includeList.size() != 0) || (matchList != null && matchList.size() != 0)) {
					boolean included = false;
					if (includeList != null) {
						for (String pagePattern : includeList) {
							if (ResourceKeyResolver.urlMatches(pagePattern, pageUrl)) {
								included = true;
								break;
							}
						}
					}
					// Match patterns are consulted only when no include pattern fits; a null match
					// list here means the include list was non-empty but missed, so the rule set
					// is skipped.
					if (!included) {
						if (matchList == null) {
							continue;
						}
						boolean matched = false;
						for (String matchPattern : matchList) {
							if (ResourceKeyResolver.urlMatches(matchPattern, pageUrl)) {
								matched = true;
								break;
							}
						}
						if (!matched) {
							continue;
						}
					}
				}
				jsSites.add(rules);
			}
			// Second pass turns each kept rule set into a UserScript looked up by name and
			// namespace; rule sets with no stored script row are dropped.
			ArrayList<UserScript> userscripts = new ArrayList<UserScript>();
			for (Object site : jsSites) {
				ScriptMatchRules data = (ScriptMatchRules) site;
				String jsName = data.name;
				String jsNamespace = data.namespace;
				// Both queries below block the calling thread until Room returns, once per kept
				// rule set.
				ScriptDaoHolder dao = MonkeyDatabaseHolder.instance.getDatabase().scriptDao();
				ScriptEntity entity = (ScriptEntity) DBUtil.performBlocking(dao.database, true, false,
						new ScriptQuerySql(jsName, jsNamespace, true));
				UserScript userscript;
				if (entity == null) {
					userscript = null;
				} else {
					// Each required row becomes a KeyValue of its download URL and its content;
					// only the content side is concatenated into the script later.
					List requireRows = (List) DBUtil.performBlocking(dao.database, true, false,
							new ScriptDbAction(jsName, jsNamespace, 13));
					ArrayList requireList = new ArrayList<>();
					for (ScriptHasRequireEntity row : (List<ScriptHasRequireEntity>) requireRows) {
						requireList.add(new KeyValue(row.downloadUrl, row.content));
					}
					// The same download URL fills two constructor slots, and the update flag
					// passed last is true only when the stored update URL is non-empty.
					String downloadUrl = entity.downloadUrl;
					userscript = new UserScript(entity.name, entity.namespace, null, null, null,
							entity.description, downloadUrl, downloadUrl,
							null, entity.version, entity.runAt,
							null, entity.content, requireList, null, entity.enabled,
							!TextUtils.isEmpty(entity.updateUrl));
				}
				if (userscript != null) {
					userscripts.add(userscript);
				}
			}

			// Scripts are injected in the order their rule sets appeared in the cache; a
			// cancellation between scripts stops before the next one is built.
			if (!javetRuntime.isCancelled() && !javetRuntime.isCancelled()) {
				for (UserScript script : userscripts) {
					if (javetRuntime.isCancelled()) {
						break;
					}

					// The shared DialogHost instance is created lazily here, before its static
					// sSslProviderSource is appended to the shim.
					if (DialogHost.sInstance == null) {
						DialogHost.sInstance = new DialogHost(18);
					}
					boolean isPageStarted = activityRunnable.pageStarted;
					String url2 = (String) activityRunnable.scopeKey;
					String injectTime = script.runAt;
					String scriptName = script.name;
					boolean isDocumentStart = "document-start".equals(injectTime);
					// A null run-at value counts as document-end.
					boolean isDocumentEnd = "document-end".equals(injectTime) || injectTime == null;
					// Once the page has started, the start flag takes the end flag's value, so
					// only document-start scripts inject before start and only document-end or
					// unspecified ones after; other values never inject. Example: runAt
					// "document-start" with pageStarted true gives isDocumentEnd false, so
					// isDocumentStart becomes false and injectCode stays empty.
					if (isPageStarted) {
						isDocumentStart = isDocumentEnd;
					}
					// Stays empty unless every stage below finishes uncancelled, and an empty
					// value is what suppresses the WebView post further down.
					String injectCode = "";
					if (!javetRuntime.isCancelled()) {
						if (isDocumentStart && !javetRuntime.isCancelled()) {
							// The shim opens a function that binds local unsafeWindow, self and
							// globalThis to window, so the requires and script body share one
							// function scope and their top-level vars stay local to it.
							StringBuilder sb = new StringBuilder("(function(){\n var unsafeWindow, self, globalThis;\n unsafeWindow = self = globalThis = window;");
							if (!javetRuntime.isCancelled()) {

								// Name and namespace get their double quotes backslash-escaped and
								// are passed with the scope key to a helper; the result is spliced
								// in as the first argument of every mbrowser bridge call below.
								String uniqueID = androidx.appcompat.view.menu.a00000o00000o_2.a000o000o(
										new StringBuilder("\"").append(scriptName.replace("\"", "\\\"")).append("\", \"")
												.append(script.namespace.replace("\"", "\\\"")).append("\", \""),
										url2,
										"\"");
								sb.append("unsafeWindow.wrappedJSObject = unsafeWindow.wrappedJSObject || {};\n");
								sb.append(DialogHost.sSslProviderSource);
								// gettmpdata deletes an entry after returning it, so each id
								// delivered through inputData.onmessage can be read once; setup
								// errors, such as inputData being undefined, are caught and
								// logged.
								sb.append("if (typeof unsafeWindow.wrappedJSObject.tmpdata === 'undefined') {\n");
								sb.append(
										"    unsafeWindow.wrappedJSObject.__tmpdata = {};\n}\nvar tmpdata = unsafeWindow.wrappedJSObject.__tmpdata;\ntry { \ninputData.onmessage = function(event) {\n    var obj = JSON.parse(event.data);\n    tmpdata[obj.id] = obj.data;\n}\ninputData.postMessage(\"Setup!\");\nunsafeWindow.wrappedJSObject.gettmpdata = function(id) {\n    var rst = tmpdata[id];\n    delete tmpdata[id];\n    return rst;\n}\n} catch (error) {\n");
								sb.append("  console.log('发生了一个错误：', error.message);\n}\n");
								// Callbacks crossing the bridge are stored in __callbackMap and
								// replaced by their index; receive(id, ...args) calls the stored
								// function with the remaining arguments. Example: the first
								// callback pushed gets id 0, and a later receive(0, response)
								// calls it with response.
								sb.append("if (typeof unsafeWindow.wrappedJSObject.__callbackMap === 'undefined') {\n");
								sb.append(
										"    unsafeWindow.wrappedJSObject.__callbackMap = [];\n}\nvar callbackMap2 = unsafeWindow.wrappedJSObject.__callbackMap;\nunsafeWindow.wrappedJSObject.receive = function(callbackId) {\n    console.log('Received callback:', callbackId, arguments);\n");
								sb.append(
										"    if (callbackMap2[callbackId]) {\n        var args = Array.prototype.slice.call(arguments, 1);\n        callbackMap2[callbackId].apply(null, args);\n    } else {\n        console.warn('Callback not found:', callbackId);\n    }\n};\nunsafeWindow.wrappedJSObject.receiveMsg = unsafeWindow.wrappedJSObject.receive;");
								// str2ab stores each char code into one byte, modulo 256, in a
								// buffer twice the string length, so the upper half stays zero;
								// the other helpers wrap the string as a Blob, a one-chunk
								// ReadableStream or a parsed XML document.
								sb.append(
										"\nunsafeWindow.wrappedJSObject.str2ab=function(str) {\n    var buf = new ArrayBuffer(str.length * 2);\n    var bufView = new Uint8Array(buf);\n    for (var i = 0, strLen = str.length;i <strLen;i++){\n        bufView[i] = str.charCodeAt(i);\n    }\n    return buf;\n}\nunsafeWindow.wrappedJSObject.str2blob=function(str) {\n    var blob = new Blob([str],{\n        type: 'text/plain'\n    });\n    return blob;\n}\nunsafeWindow.wrappedJSObject.str2stream=function(str) {\n    var stream = new ReadableStream({\n        start(controller) {\n            controller.enqueue(str);\n            controller.close();\n        }\n    });\n    return stream;\n}\nunsafeWindow.wrappedJSObject.str2xml=function(str) {\n    var parser = new DOMParser();\n    var xmlObject = parser.parseFromString(str, \"text/xml\");\n    return xmlObject;\n}\n");
								// GM_info is a JSON literal built in Java; on JSONException the
								// shim falls back to an empty object so the script still loads.
								sb.append("var GM_info = ");
								String gmInfo;
								try {
									JSONObject info = new JSONObject();
									JSONObject platform = new JSONObject();
									JSONObject scriptInfo = new JSONObject();
									// uuid is the decimal string of the UserScript's hashCode.
									info.put("uuid", String.valueOf(script.hashCode()));
									info.put("scriptMetaStr", script.metaStr);
									// scriptWillUpdate needs both the autoUpdate flag and a
									// non-empty update URL.
									info.put("scriptWillUpdate",
											script.autoUpdate && !TextUtils.isEmpty(script.updateUrl));
									info.put("scriptHandler", CommonUtils.packageName);
									info.put("version", CommonUtils.versionName);
									platform.put("arch", Build.CPU_ABI);
									platform.put("browserName", "WebView");
									platform.put("browserVersion", CommonUtils.userAgent);
									platform.put("os", "android");
									info.put("platform", platform);
									scriptInfo.put("description", script.description);
									scriptInfo.put("excludes", CommonUtils.toJsonArray(script.excludes));
									scriptInfo.put("includes", CommonUtils.toJsonArray(script.includes));
									scriptInfo.put("matches", CommonUtils.toJsonArray(script.matches));
									scriptInfo.put("name", scriptName);
									scriptInfo.put("namespace", script.namespace);
									scriptInfo.put("resources", CommonUtils.toNamedUrlJsonArray(script.resources));
									scriptInfo.put("runAt", script.runAt);
									scriptInfo.put("version", script.version);
									info.put("script", scriptInfo);
									gmInfo = info.toString();
								} catch (JSONException e) {
									gmInfo = "{}";
								}
								sb.append(gmInfo);
								// Each API is defined as GM_x, copied to GM.x, then redeclared
								// from GM.x, so both naming styles reach the same function.
								// GM_listValues splits the bridge result on commas, so a name
								// containing a comma comes back in pieces.
								sb.append(";\nGM.info = GM_info;\nvar GM_info = GM.info;\nvar GM_listValues = function() { return mbrowser.listValues(");
								sb.append(uniqueID);
								sb.append(").split(\",\"); };\nGM.listValues = GM_listValues;\nvar GM_listValues = GM.listValues;\n");
								// Values are stored as JSON: setValue stringifies, getValue
								// parses, and a stored value that fails to parse yields
								// defaultValue.
								sb.append("var GM_getValue = function(name, defaultValue) {\n" +
										"    var s = mbrowser.getValue(" + uniqueID + ", name,defaultValue);\n" +
										"    try {\n        return JSON.parse(s);\n    } catch (e) {\n" +
										"        return defaultValue;\n    }\n}");
								sb.append(
										"\nGM.getValue = GM_getValue;\nvar GM_getValue = GM.getValue;\nvar GM_setValue = function(name, value) { value = JSON.stringify(value); mbrowser.setValue(");
								// The remaining APIs are assembled in sb2 through helper calls
								// that each take uniqueID twice with script text around it, and
								// sb2 is appended to sb in one piece.
								StringBuilder sb2 = new StringBuilder();
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										", name, value); };\nGM.setValue = GM_setValue;\nvar GM_setValue = GM.setValue;\nvar GM_deleteValue = function(name) { mbrowser.deleteValue(",
										uniqueID,
										", name); };\nGM.deleteValue = GM_deleteValue;\nvar GM_deleteValue = GM.deleteValue;\nvar GM_log = function(message) { mbrowser.log(");
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										", message); };\nGM.log  = GM_log;\nvar GM_log = GM.log;\nvar GM_getResourceURL = function(resourceName) { return mbrowser.getResourceURL(",
										uniqueID,
										", resourceName); };\nGM.getResourceUrl  = GM_getResourceURL;\n" +
												"var GM_getResourceURL = GM.getResourceUrl;\nvar GM_getResourceText = function(resourceName) { " +
												"return mbrowser.getResourceText(");
								// xmlhttpRequest, notification, download, setClipboard,
								// registerMenuCommand, addValueChangeListener and cookie swap each
								// supplied callback for its callbackMap2 index before the call,
								// because JSON.stringify drops functions.
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										", resourceName); };\nGM.getResourceText  = GM_getResourceText;\n" +
												"var GM_getResourceText = GM.getResourceText;\nvar GM_xmlhttpRequest = function(details) { \n" +
												"debugger;if (details.onabort) { callbackMap2.push(details.onabort);var callbackId = callbackMap2.length - 1;details.onabort =callbackId;}" +
												"if (details.onerror) { callbackMap2.push(details.onerror);var callbackId = callbackMap2.length - 1;details.onerror =callbackId;}" +
												"if (details.onload) { callbackMap2.push(details.onload);var callbackId = callbackMap2.length - 1;details.onload =callbackId;}" +
												"if (details.onreadystatechange) { callbackMap2.push(details.onreadystatechange);var callbackId = callbackMap2.length - 1;details.onreadystatechange =callbackId;}" +
												"if (details.onloadstart) { callbackMap2.push(details.onloadstart);var callbackId = callbackMap2.length - 1;details.onloadstart =callbackId;}" +
												"if (details.onprogress) { callbackMap2.push(details.onprogress);var callbackId = callbackMap2.length - 1;details.onprogress =callbackId;}" +
												"if (details.ontimeout) { callbackMap2.push(details.ontimeout);var callbackId = callbackMap2.length - 1;details.ontimeout =callbackId;}" +
												"mbrowser.xmlHttpRequest(",
										uniqueID,
										", JSON.stringify(details)); };\nGM.xmlHttpRequest  = GM_xmlhttpRequest;\nvar GM_xmlhttpRequest = GM.xmlHttpRequest;\nvar GM_notification = function(details) { \n" +
												"if (details.onclick) { callbackMap2.push(details.onclick);var callbackId = callbackMap2.length - 1;details.onclick =callbackId;}" +
												"if (details.ondone) { callbackMap2.push(details.ondone);var callbackId = callbackMap2.length - 1;details.ondone =callbackId;}" +
												"mbrowser.notification(");
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										", JSON.stringify(details)); };\nGM.notification  = GM_notification;\n" +
												"var GM_notification = GM.notification;\nvar GM_download = function(details) { \nif (details.onerror) { callbackMap2.push(details.onerror);" +
												"var callbackId = callbackMap2.length - 1;details.onerror =callbackId;}if (details.onload) { callbackMap2.push(details.onload);" +
												"var callbackId = callbackMap2.length - 1;details.onload =callbackId;}if (details.onprogress) { callbackMap2.push(details.onprogress);" +
												"var callbackId = callbackMap2.length - 1;details.onprogress =callbackId;}mbrowser.download(",
										uniqueID,
										", JSON.stringify(details)); };\nGM.download  = GM_download;\n" +
												"var GM_download = GM.download;\nvar GM_setClipboard = function(data, type,cb) { \nif (cb) { callbackMap2.push(cb);" +
												"var callbackId = callbackMap2.length - 1;cb =callbackId;}mbrowser.setClipboard(");
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										", JSON.stringify({'data':data, 'type':type,'cb':cb})); };\n" +
												"GM.setClipboard  = GM_setClipboard;\nvar GM_setClipboard = GM.setClipboard;\nvar GM_registerMenuCommand = " +
												"function(title,onclick) { \ncallbackMap2.push(onclick);var callbackId = callbackMap2.length - 1;onclick =callbackId;" +
												"return mbrowser.registerMenuCommand(",
										uniqueID,
										",title,onclick); };\nGM.registerMenuCommand  = GM_registerMenuCommand;\n" +
												"var GM_registerMenuCommand = GM.registerMenuCommand;\nvar GM_unregisterMenuCommand = function(id) { \n" +
												"mbrowser.unregisterMenuCommand(");
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										",id); };\nGM.unregisterMenuCommand  = GM_unregisterMenuCommand;\n" +
												"var GM_unregisterMenuCommand = GM.unregisterMenuCommand;\nvar GM_addValueChangeListener = " +
												"function(name,callback) { \n" +
												"callbackMap2.push(callback);var callbackId = callbackMap2.length - 1;return mbrowser.addValueChangeListener(",
										uniqueID,
										",name,callbackId); };\nGM.addValueChangeListener  = GM_addValueChangeListener;\n" +
												"var GM_addValueChangeListener = GM.addValueChangeListener;\nvar GM_removeValueChangeListener = " +
												"function(listener_id) { \n" +
												"return mbrowser.removeValueChangeListener(");
								androidx.media3.common.a00000o00000o_2.a000o0000o0(
										sb2,
										uniqueID,
										",listener_id); };\nGM.removeValueChangeListener  = GM_removeValueChangeListener;\n" +
												"var GM_removeValueChangeListener = GM.removeValueChangeListener;\nvar GM_openInTab = function(url,details) { \n" +
												"mbrowser.openInTab(",
										uniqueID,
										", url, JSON.stringify(details)); };\nGM.openInTab  = GM_openInTab;\n" +
												"var GM_openInTab = GM.openInTab;\nvar GM_cookie = function(action,details,callback) { \n" +
												"if (callback) { callbackMap2.push(callback);var callbackId = callbackMap2.length - 1;callback =callbackId;}" +
												"mbrowser.cookie(");
								// GM.cookie.list, set and delete only pass their action name as
								// the first argument to GM_cookie.
								sb.append(
										sb2.append(uniqueID)
												.append(", action, JSON.stringify(details),callback); };\nGM.cookie  = GM_cookie;" +
														"\nvar GM_cookie = GM.cookie;\nGM.cookie.list = function(details, callback) {\n    return GM_cookie('list', details, callback);" +
														"\n};\nGM.cookie.set = function(details, callback) {\n    return GM_cookie('set', details, callback);" +
														"\n};\nGM.cookie.delete = function(details, callback) {\n    return GM_cookie('delete', details, callback);\n};\n")
												.toString());

								if (!javetRuntime.isCancelled()) {
									String requireCode = "";
									if (!javetRuntime.isCancelled()) {
										StringBuilder sb3 = new StringBuilder();
										// Requires are emitted before the script body in stored
										// order, each followed by a newline. A value ending in
										// .cache is read as a file path; any other value is taken
										// as code. A cancellation mid-loop leaves requireCode
										// empty, and the later checks then keep injectCode empty
										// too.
										List<KeyValue> requires = script.requires;
										String scriptCode = script.code;
										for (KeyValue item : requires) {
											if (javetRuntime.isCancelled()) {
												break;
											}
											String requirePath = item.value;
											if (TextUtils.isEmpty(requirePath) || !requirePath.endsWith(".cache")) {
												sb3.append(requirePath);
											} else {
												sb3.append(BrowserUtils.readFileToString(requirePath));
											}
											sb3.append("\n");
										}
										if (!javetRuntime.isCancelled()) {
											// The main code follows the same rule: a .cache suffix
											// means a cached file to read, otherwise the stored
											// string is the source.
											if (!TextUtils.isEmpty(scriptCode) && scriptCode.endsWith(".cache")) {
												sb3.append(BrowserUtils.readFileToString(scriptCode));
											} else {
												sb3.append(scriptCode);
											}
											if (!javetRuntime.isCancelled()) {
												requireCode = sb3.toString();
											}
										}
									}
									sb.append(requireCode);
									if (!javetRuntime.isCancelled()) {
										sb.append("})();");
										if (!javetRuntime.isCancelled()) {
											// The shim and script become the text of a new script
											// element appended to the document's html element; if
											// that element is missing, nothing is appended and the
											// detached element is returned.
											injectCode = androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
													"(function() {\n" +
															"    var head = document.getElementsByTagName('html').item(0);\n" +
															"    var script = document.createElement(\"script\");\n" +
															"    script.type = \"text/javascript\";\n" +
															"    script.text= ",
													sb.toString(),
													";\n" +
															"    if (head) head.appendChild(script);\n" +
															"    return script;\n" +
															"})();");
										}
									}
								}
							}
						}
					}
					// Non-empty only for a script whose timing matched and whose build was not
					// cancelled; all others skip the post.
					if (!TextUtils.isEmpty(injectCode)) {

						if (javetRuntime.isCancelled()) {
							break;
						}

						WebView webView = (WebView) activityRunnable.webView;
						// A null WebView or one without a Context skips this script, but the loop
						// goes on to the next.
						if (webView != null && !TextUtils.isEmpty(injectCode) && webView.getContext() != null) {
							try {
								// Evaluation is posted to the WebView's thread through
								// JsEvaluator; an exception from post is ignored so the remaining
								// scripts still run.
								webView.post(new JsEvaluator(webView, injectCode, 0));

							} catch (Exception e) {
							}
						}
					}
				}
				javetRuntime.isCancelled();
			}
		}
		// Reached after immediate cancellation as well as after a full run, so anything waiting on
		// the handle gets an empty result.
		javetRuntime.complete("");
	}


	/**
	 * Gson ObjectConstructor role: kind 0 treats target as a no-argument Constructor; any other
	 * kind treats it as a Class and allocates it without running a constructor.
	 */
	@Override
	public Object construct() {
		int i = this.kind;
		Object obj = this.target;
		switch (i) {
			case 0: {
				Constructor constructor = (Constructor) obj;
				try {
					// A null varargs array is accepted by reflection as no arguments for a
					// zero-parameter constructor.
					return constructor.newInstance(null);
				} catch (InstantiationException e) {
					// Each reflective failure is rethrown unchecked; for InvocationTargetException
					// the constructor's own exception becomes the cause instead of the wrapper.
					throw new RuntimeException("Failed to invoke constructor '" +
							ReflectionHelper.constructorToString(constructor) +
							"' with no args", e);
				} catch (InvocationTargetException e2) {
					throw new RuntimeException("Failed to invoke constructor '" +
							ReflectionHelper.constructorToString(constructor) +
							"' with no args", e2.getCause());
				} catch (IllegalAccessException e3) {
					throw new RuntimeException(
							"Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain " +
									"ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using " +
									"ReflectionAccessFilter, report this to the Gson maintainers.",
							e3);
				}
			}
			// UnsafeAllocator bypasses constructors, so fields keep JVM defaults until Gson fills
			// them; any allocation failure becomes a RuntimeException that names the class and
			// lists remedies.
			default: {
				Class cls = (Class) obj;
				try {
					return UnsafeAllocator.INSTANCE.newInstance(cls);
				} catch (Exception e) {
					throw new RuntimeException("Unable to create instance of " + cls +
							". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
							e);
				}
			}
		}
	}

	/**
	 * Media3 listener-set callback: wraps the collected flags in Player.Events and passes them,
	 * with target cast to SimpleBasePlayer, to the listener's onEvents.
	 */
	@Override
	public void invoke(Object obj, FlagSet flags) {
		((Player.Listener) obj).onEvents(
				(SimpleBasePlayer) this.target,
				new Player.Events(flags));
	}

	/**
	 * Tracks the soft keyboard for the top bar by copying IME state onto the fragment and
	 * recomputing its padding.
	 */
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
		BrowserTopBarFragment topBar = (BrowserTopBarFragment) this.target;
		boolean visible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime());
		Insets insetsCompat = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime());
		// Both fields are written before updateContentPadding runs, so the padding is computed
		// from the current IME bottom inset and visibility.
		topBar.statusBarInset = insetsCompat.bottom;
		topBar.multiWindowFlag = visible;
		topBar.updateContentPadding();
		// Returned unconsumed, so child views still receive the same insets.
		return windowInsetsCompat;
	}

	/**
	 * Ignores the Uri and returns the same target array for every request; a null target gives
	 * null.
	 */
	@Override
	public byte[] resolve(Uri uri) {
		return (byte[]) this.target;
	}
}
