/*
 * One class serves as many callback types. The kind and target fixed at construction decide which
 * behaviour runs and what target is cast to. deliver, stop and get branch on kind, while the other
 * callbacks ignore kind and cast target to one fixed type. A kind paired with the wrong target
 * type fails with ClassCastException only when the callback fires, not at construction. Kind 1 of
 * stop seeds default websites and adblock entries from two bundled assets. Other stop kinds post
 * an event carrying the current domain to the MultiTaskDispatcher singleton.
 */
package app.callback;

import model.ModelBase;

import app.function.ValueConsumer;
import reactive.ValueMapper;

import app.operators.BufferQueue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;
import com.xm.plugin_browser.MyApp;
import com.xm.plugin_browser.base.base.BaseMainFragment;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import request.HttpRequest;
import http.HttpResponseHandler;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;
import app.core.AppContextHolder;

import app.bookmark.model.BookmarkNode;

import app.model3.FooterMarker;
import app.model3.NameHolder;
import app.model3.OctetMarker;
import app.model3.StatusFlag;
import app.model3.TextHolder;
import app.model3.TitleHolder;

import app.browser.history2.SettingsStore;

import app.browser.host.ActionDispatcher;

import app.browser4.ActivityHost;
import app.browser4.BrowserSettingsFragment;
import app.browser4.IndexCallback;
import app.browser4.SaveResultCallback;
import app.browser4.WebsiteEditCheckListener;

import app.reader.ui.ReaderActivity;

import app.browser5.NamedValue;
import app.browser5.TripleString;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;

import app.homepage.PageEditFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each interface method is meaningful only for instances whose target has the type that method
 * casts to, so one instance normally answers just one of these callbacks.
 */
public final class CallbackDispatcher
        implements ResultSink, ActionHandler,
        IndexCallback, DialogXRunnable<BaseDialog>,
        ModelBase,
        ValueConsumer,
        ValueMapper {
    /**
     * Fixes kind to 10 so get() unwraps an Intent from source; the dispatcher argument is not
     * stored.
     */
    public CallbackDispatcher(ActionDispatcher dispatcher, ModelBase source) {
        this.kind = 10;
        this.target = source;
    }

    private final void releaseResources() {
    }

    private final void resetState() {
    }

    private final void clearListeners() {
    }

    private final void unbindViews() {
    }

    private final void detachCallbacks() {
    }

    private final void stopLoading() {
    }

    private final void cancelRequests() {
    }

    /**
     * Selects the branch in deliver, stop and get; it cannot change after construction.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call; its required type depends on the method called and, for
     * the switching methods, on kind.
     */
    public final Object target;

    /**
     * Nothing checks that kind matches the type of pageHost; a mismatch surfaces only when a
     * callback casts target.
     */
    public CallbackDispatcher(int kind, Object pageHost) {
        this.kind = kind;
        this.target = pageHost;
    }

    /**
     * Kind 0 expects a MainSettingActivity target and a FooterMarker; every other kind expects an
     * OctetMarker and a MainPageDefaultHomeFragment target.
     */
    @Override
    public void deliver(Object value) {
        // The cast of value serves only as a type check: an event of the wrong class throws before
        // the target is touched.
        switch (kind) {
            case 0:
                FooterMarker settingsCloseEvent = (FooterMarker) value;
                ((MainSettingActivity) target).finish();
                return;
            default:
                OctetMarker homeUpdateEvent = (OctetMarker) value;
                ((MainPageDefaultHomeFragment) target).dispatchTask();
                return;
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The owner fragment updates textT1 with the index before the website edit runs. That edit
        // passes the same index and "microphone" to the owning activity, which must be a
        // MainWebsiteEditActivity.
        WebsiteEditCheckListener listener = (WebsiteEditCheckListener) target;
        BrowserSettingsFragment browserSettingsFragment = listener.owner;
        browserSettingsFragment.setOptionText(browserSettingsFragment.textT1, index);
        ((MainWebsiteEditActivity) ((ActivityHost) browserSettingsFragment.activity)).editWebsite(index, "microphone");
    }

    public void applyPendingEdits() {
        ReaderActivity readerModePanel = (ReaderActivity) target;
        // Acts only while speech is running and a manager exists; otherwise the call does nothing.
        // The state is reset and the current utterance cancelled before both flags are cleared,
        // and only then is the current paragraph spoken again.
        if (readerModePanel.speechRunning && readerModePanel.speechManager != null) {
            readerModePanel.resetSpeechState();
            readerModePanel.speechManager.cancelUtterance(readerModePanel.utteranceOwner);
            readerModePanel.chapterLoading = false;
            readerModePanel.speechPending = false;
            readerModePanel.speakCurrentParagraph();
        }
    }

    @Override
    public void finish2() {
        int kind = this.kind;
    }

    @Override
    public void start2() {
        int kind = this.kind;
    }

    @Override
    public Object apply(Object value) {
        // The value is not used; the result is always BufferQueue(1).
        Object str = value;
        ((ActionHandler) target).stop();
        // When target is another CallbackDispatcher, its stop() branches on that instance's own
        // kind, so the real work is chosen there.
        return new BufferQueue(1);
    }

    @Override
    public void stop() {
        // Kind 1 seeds data from assets. Kinds 2, 3 and 4 and the default each post one event
        // built from the domain of the SaveResultCallback's activity.
        switch (kind) {
            case 1: {
                // Seeds the default websites and adblock rules from the bundled assets.
                MainSplashActivity mainSplashActivity = (MainSplashActivity) target;
                ArrayList<TripleString> websites = new ArrayList<>();
                // Any exception is printed and swallowed, for example a missing asset, malformed
                // JSON or an entry without a key. Websites parsed before the failure stay in the
                // list.
                try {
                    InputStream stream = mainSplashActivity.getAssets().open("first_url");
                    InputStreamReader reader = new InputStreamReader(stream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines starting with ### are comments.
                        if (line.startsWith("###")) {
                            continue;
                        }
                        // Lines are joined without a separator, so a JSON token split across two
                        // lines would be glued together, for example "na" + "me" becomes "name".
                        builder.append(line);
                    }
                    JSONArray array = new JSONArray(builder.toString());
                    // Every entry needs url, name and icon; a missing key makes getString throw,
                    // which ends parsing at that entry.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String url = jsonObject.getString("url");
                        String name = jsonObject.getString("name");
                        String iconUrl = jsonObject.getString("icon");
                        TripleString website = new TripleString();
                        website.first = url;
                        website.second = name;
                        website.third = iconUrl;
                        websites.add(website);
                    }
                    bufferedReader.close();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < websites.size(); i++) {
                    String url = websites.get(i).first;
                    String name = websites.get(i).second;
                    String iconUrl = websites.get(i).third;
                    String icon = "";
                    // The labelled block lets a failed download jump straight to saving the
                    // website with an empty icon instead of aborting the loop.
                    iconLoad:
                    {
                        if (iconUrl != null && !iconUrl.trim().isEmpty()) {
                            byte[] bytes;
                            // Downloads run one after another inside this loop, and an exception
                            // from the request or the body read skips only this website's icon.
                            try {
                                HttpRequest request = new HttpResponseHandler(iconUrl);
                                request.timeout = 5000L;
                                bytes = request.execute().body.bytes();
                            } catch (Exception e) {
                                break iconLoad;
                            }
                            // An empty body, or bytes that BitmapFactory cannot decode (it returns
                            // null), also leave the icon empty. Otherwise the bitmap is converted
                            // to a string by AppUtils.
                            if (bytes.length != 0) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                if (bitmap != null) {
                                    icon = AppUtils.bitmapToString(bitmap);
                                }
                            }
                        }
                    }
                    BookmarkNode bookmarkNode = BookmarkNode.create(0, 1, url, icon, name);
                    // name must be non-empty here: substring(0, 1) on an empty name throws, and
                    // this loop is outside any try.
                    String firstChar = name.substring(0, 1);
                    // The same url, icon and name go both to matchAll, along with the first
                    // character, and into the BookmarkNode passed to getStatusCode.
                    SettingsStore settingsStore = AppContextHolder.service.getScheduler();
                    settingsStore.matchAll(url, icon, firstChar, name);
                    SettingsStore settingsStore1 = AppContextHolder.service.getScheduler();
                    settingsStore1.getStatusCode(bookmarkNode);
                }
                // The second asset uses the same format and comment rule but only url and name.
                // Each pair is stored as putValue(url, name) after parsing finishes.
                ArrayList<NamedValue> adblockRules = new ArrayList<>();
                try {
                    InputStream stream = mainSplashActivity.getAssets().open("first_adblock");
                    InputStreamReader reader = new InputStreamReader(stream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("###")) {
                            continue;
                        }
                        builder.append(line);
                    }
                    JSONArray array = new JSONArray(builder.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String url = jsonObject.getString("url");
                        String name = jsonObject.getString("name");
                        NamedValue adblockRule = new NamedValue();
                        adblockRule.value = url;
                        adblockRule.name = name;
                        adblockRules.add(adblockRule);
                    }
                    bufferedReader.close();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < adblockRules.size(); i++) {
                    SettingsStore settingsStore = AppContextHolder.service.getScheduler();
                    settingsStore.putValue(adblockRules.get(i).value, adblockRules.get(i).name);
                }
                return;
            }
            case 2: {
                // The cases from here on differ only in the event type posted. Kind 2 posts
                // StatusFlag(domain, false), kind 3 TextHolder, kind 4 TitleHolder with node set,
                // and the rest NameHolder.
                MultiTaskDispatcher multiTaskDispatcher = MultiTaskDispatcher.getInstance();
                String text = ((SaveResultCallback) target).activity.getDomain();
                multiTaskDispatcher.handleEvent(new StatusFlag(text, false));
                return;
            }
            case 3: {
                MultiTaskDispatcher multiTaskDispatcher = MultiTaskDispatcher.getInstance();
                String text = ((SaveResultCallback) target).activity.getDomain();
                multiTaskDispatcher.handleEvent(new TextHolder(text));
                return;
            }
            case 4: {
                MultiTaskDispatcher multiTaskDispatcher = MultiTaskDispatcher.getInstance();
                String text = ((SaveResultCallback) target).activity.getDomain();
                TitleHolder mutableTextEvent = new TitleHolder();
                mutableTextEvent.node = text;
                multiTaskDispatcher.handleEvent(mutableTextEvent);
                return;
            }
            // Reached for kind 0 and any kind above 4.
            default: {
                MultiTaskDispatcher multiTaskDispatcher = MultiTaskDispatcher.getInstance();
                String text = ((SaveResultCallback) target).activity.getDomain();
                multiTaskDispatcher.handleEvent(new NameHolder(text));
                return;
            }
        }
    }

    @Override
    public void run(BaseDialog baseDialog) {
        // The dialog cast only checks the type. The header is shown when the adapter is null or
        // its animation is disabled; an adapter with animationEnabled true passes false.
        CustomDialog customDialog = (CustomDialog) baseDialog;
        PageEditFragment pageEditFragment = (PageEditFragment) target;
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = pageEditFragment.getHomeFragment();
        FragmentAdapterMainPageList fragmentAdapterMainPageList = pageEditFragment.adapter;
        mainPageDefaultHomeFragment.applyHeaderVisible(fragmentAdapterMainPageList == null || !fragmentAdapterMainPageList.animationEnabled);
    }

    @Override
    public void accept(Object value) {
        // The cast only checks that a Throwable arrived; the target's finish2 runs whatever the
        // error was.
        Throwable throwable = (Throwable) value;
        ((ResultSink) target).finish2();
    }

    @Override
    public Object get() {
        // Kind 10 returns the extras of the Intent the wrapped ModelBase supplies. Other kinds
        // expect target to be another CallbackDispatcher and read its target.
        switch (kind) {
            case 10:
                return ((Intent) ((ModelBase) target).get()).getExtras();
            case 12:
                // requireNonNull turns a missing MyApp into a NullPointerException here rather
                // than a null result.
                MyApp myApp = (MyApp) ((CallbackDispatcher) target).target;
                Objects.requireNonNull(myApp);
                return myApp;
            default:
                BaseMainFragment baseMainFragment = (BaseMainFragment) ((CallbackDispatcher) target).target;
                // getContext returns null while the fragment is detached, so calling get() then
                // throws NullPointerException.
                Context context = baseMainFragment.getContext();
                Objects.requireNonNull(context);
                return context;
        }
    }
}
