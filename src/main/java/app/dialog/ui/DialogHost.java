/*
 * Acts as a multi-purpose callback object whose int kind picks what stop and deliver do. In stop,
 * kind 19 wires app-wide dialog settings, singletons and contexts; kind 21 runs a signed version
 * check that may refresh cached splash-ad and update data; kind 27 hands the current domain to the
 * task dispatcher; and every other kind saves or clears the open-window snapshot in MMKV. deliver
 * turns Boolean results into dispatcher events, or posts a new kind-27 instance to the event bus.
 * Apart from kind, the class can find a dot-joined label sequence in a sorted, newline-separated
 * byte list, pick the OpenSSL socket class for a socket platform, and validate and cache splash-ad
 * JSON on disk. Static fields hold a lazily created instance and resource text that the kind-19
 * branch loads once.
 */
package app.dialog.ui;

import model.ModelBase;

import http.HttpResponse;

import util.Util2;

import app.util.AppUtils;

import app.browser.util.BrowserUtils;

import app.download.DownloadUtils;

import app.socket.CommonUtils;
import app.socket.SocketClassPlatform;
import app.socket.SocketAdapter;
import app.socket.SocketPlatform;

import app.dialog.UserScriptUtils;

import app.holder.ItemListHolder;

import app.device.ProgressHandler;
import app.device.VivoIdentifierHelper;

import executor.BackgroundTask;

import app.browser.main.BrowserTask;
import app.browser.main.ExecutorHolder;

import app.browser.main3.ResultSink;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

import app.browser.util.EventBus;

import app.core.AppContextHolder;

import app.monkey.database.MonkeyDatabaseHolder;

import app.browser.DateConfig;

import json.DownloadRequestConverter;

import app.browser.page.PageHost;

import app.browser5.BufferPoolFactory;
import app.browser5.UrlWhitelist;
import app.browser5.DomainUtils;

import app.model3.EmptyMarker;
import app.model3.TextHolder;
import app.model3.LabelFlag;

import app.decode.DownloadDatabaseProvider;

import adblock.database.AdblockDatabaseHolder;

import app.browser.history2.EmptyStore;

import window.BrowserWindow;

import headers.HeaderMap;

import request.HttpRequest;
import http.HttpResponseHandler;

import app.browser.history.BrowserDataHelper;

import bytes.ByteSequences;

import bytestring.ByteSequence;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import callback.TaskCallback;

import dialogconfig.DialogSettings;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.config.model.AppUpdateModel;
import com.xm.plugin_browser.config.model.SplashAdConfigModel;
import com.xm.plugin_browser.config.model.VersionCodeModel;
import com.xm.plugin_browser.multiple.manage.AllWindowPageDataModel;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLSocket;

public class DialogHost implements TaskCallback, SocketAdapter, ResultSink,
        com.bumptech.glide.manager.a000Oo0000Oo0_2, com.bumptech.glide.manager.a000OOo000OOo_2, ActionHandler, ModelBase {

    /**
     * Selects the branch taken in stop, deliver and isDisabled; it is fixed at construction, and
     * each place that builds an instance, such as createCopy or deliver, chooses its own value.
     */
    public final int kind;

    /**
     * Text of a raw resource, read during a kind-19 stop only while this field is empty; read
     * errors are dropped, so a failed read leaves it empty and it is tried again on the next such
     * call.
     */
    public static String sSslProviderSource = "";
    /**
     * Follows the same load-while-empty rule as sSslProviderSource, using a second raw resource.
     */
    public static String sSslSourceCopy = "";
    /**
     * Created with kind 18 on the first kind-19 stop and reused on every later one.
     */
    public static DialogHost sInstance;

    private final void noOpOne() {
    }

    private final void noOpTwo() {
    }

    private final void noOpThree() {
    }

    private final void noOpFour() {
    }

    private final void noOpFive() {
    }

    private final void noOpSix() {
    }

    private final void noOpSeven() {
    }

    private final void noOpEight() {
    }

    private final void noOpNine() {
    }

    public DialogHost(int kind) {
        this.kind = kind;
    }

    // Binary search over the sorted, newline-separated entries in bytes for the dot-joined labels from labelIndex on.
    public static final String binarySearch(ByteSequence bytes, ByteSequence[] labels, int labelIndex) {
        // Entries must be sorted bytewise, and each one, including the last, must end in a newline
        // byte (10), because the forward scan below keeps reading until it finds one; low and high
        // are byte offsets, not entry indexes.
        ByteSequence defaultSequence = ByteSequences.DEFAULT;
        int high = bytes.size();
        int low = 0;
        while (low < high) {
            int mid;
            // Moves mid back to the previous newline, or to -1 for the first entry, so that
            // lineStart always lands on the start of a whole entry.
            for (mid = (low + high) / 2; mid > -1 && bytes.getByte(mid) != 10; mid--) {}
            int lineStart = mid + 1;
            int offset = 1;
            int lineEnd;
            // The scan begins one byte past lineStart, so every entry is taken to hold at least
            // one byte before its newline.
            while (true) {
                lineEnd = lineStart + offset;
                if (bytes.getByte(lineEnd) == 10) {
                    break;
                }
                offset++;
            }
            int lineLength = lineEnd - lineStart;
            int currentLabel = labelIndex;
            int expectDot = 0;
            int labelByteIndex = 0;
            int lineByteIndex = 0;
            int compareResult;
            // Compares the key, built on the fly as labels[labelIndex..] joined by '.', with the
            // entry byte by byte as unsigned values. After a label ends, expectDot makes the next
            // key byte 46, and labelByteIndex is set to -1 so that the increment after the dot
            // brings it back to 0 for the next label. For labels {"b","com"}, the key bytes are b
            // . c o m.
            while (true) {
                int labelByte;
                if (expectDot != 0) {
                    labelByte = 46;
                    expectDot = 0;
                } else {
                    byte rawLabelByte = labels[currentLabel].getByte(labelByteIndex);
                    byte[] byteTable = Util2.byteTable;
                    labelByte = rawLabelByte & 0xff;
                }
                byte rawLineByte = bytes.getByte(lineStart + lineByteIndex);
                byte[] byteTable = Util2.byteTable;
                compareResult = labelByte - (rawLineByte & 0xff);
                if (compareResult != 0) {
                    break;
                }
                lineByteIndex++;
                labelByteIndex++;
                if (lineByteIndex == lineLength) {
                    break;
                }
                if (labels[currentLabel].size() != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                labelByteIndex = -1;
                expectDot = 1;
            }
            // A positive result means the key sorts after this entry, so the search moves past its
            // newline. A negative result falls through to high = mid.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    low = lineEnd + 1;
                    continue;
                }
                // When all bytes compared so far are equal, the shorter side sorts first. The
                // entry bytes still left are set against the key bytes not yet compared, summed
                // over the current label and all later labels without counting separators.
                int lineBytesLeft = lineLength - lineByteIndex;
                int labelBytesLeft = labels[currentLabel].size() - labelByteIndex;
                currentLabel++;
                int length = labels.length;
                for (; currentLabel < length; currentLabel++) {
                    labelBytesLeft += labels[currentLabel].size();
                }
                // If the key is longer than the entry, it sorts after it, so low moves past the
                // entry. If the key is shorter, the code falls through to high = mid. Equal
                // lengths mean a full match.
                if (labelBytesLeft >= lineBytesLeft) {
                    if (labelBytesLeft <= lineBytesLeft) {
                        // Example: with bytes "a.com\nb.com\nc.com\n" (18 bytes) and labels
                        // {"b","com"}, mid 9 backs up to the newline at 5, and the entry runs from
                        // offset 6 to 11. All five bytes match, with nothing left on either side,
                        // so "b.com" is returned as UTF-8 text.
                        return bytes.substring(lineStart, lineLength + lineStart).decode(Charsets.UTF_8);
                    }
                    low = lineEnd + 1;
                    continue;
                }
            }
            high = mid;
        }
        // Reached when low meets high without a full match.
        return null;
    }

    @Override
    public void a0000o0000o(FragmentActivity activity) {
    }

    @Override
    public void a0000oO0000oO(com.bumptech.glide.manager.a000Oo000Oo_2 listener) {
    }

    @Override
    public void finish2() {
        int i = this.kind;
    }

    @Override
    public void a000O0o000O0o(com.bumptech.glide.manager.a000Oo000Oo_2 listener) {
        // Calls onStart on the given listener at once instead of storing it.
        listener.onStart();
    }

    @Override
    public SocketPlatform buildPlatform(SSLSocket socket) throws NoSuchMethodException {
        // Walks up from the socket's runtime class until it finds one whose simple name is
        // OpenSSLSocketImpl, then wraps that class. If the superclass chain runs out first, the
        // method throws AssertionError instead of returning null.
        Class clazz = socket.getClass();
        Class curr = clazz;
        while (!curr.getSimpleName().equals("OpenSSLSocketImpl")) {
            Class superclass = curr.getSuperclass();
            curr = superclass;
            if (superclass == null) {
                throw new AssertionError(
                        "No OpenSSLSocketImpl superclass of socket of type " + clazz);
            }
        }
        return new SocketClassPlatform(curr);
    }

    @Override
    public void start2() {
        int i = this.kind;
    }

    @Override
    public void stop() {
        // Every case returns, except the default branch, which ends after writing the
        // window-snapshot key.
        switch (this.kind) {
            case 19:
                Context context = AppContextHolder.appContext;
                DialogHost dialogX = DialogSettings.dialogHost;
                // With no app context, this only logs an error and skips the dialog library init;
                // the rest of the branch still runs with that same context value.
                if (context == null) {
                    Log.e(">>>",
                            "DialogX.init: 初始化异常，context 为 null 或未初始化，详情请查看 https://github.com/kongzue/DialogX/wiki");
                } else {
                    BaseDialog.init(context);
                }
                // Replaces the shared dialog host with a kind-17 BufferPoolFactory, then sets
                // style mode 3, turns dialogs on, and sets the enter and exit durations to 120.
                DialogSettings.dialogHost = new BufferPoolFactory(17);
                DialogSettings.styleMode = 3;
                DialogSettings.enabled = true;
                DialogSettings.enterDuration = 120L;
                DialogSettings.exitDuration = 120L;
                Context applicationContext = AppContextHolder.appContext;
                HashMap scriptCache = UserScriptUtils.scriptCache;
                MonkeyDatabaseHolder.instance.context = applicationContext;
                // The identifier helper singleton is created if missing and is given the context
                // on every call. Its entry cache and the BackgroundTask thread are set up only on
                // the first call, because the thread start sits behind the null check.
                VivoIdentifierHelper.getInstance();
                if (VivoIdentifierHelper.instance == null) {
                    VivoIdentifierHelper.instance = new VivoIdentifierHelper();
                }
                VivoIdentifierHelper.instance.context = applicationContext;
                if (VivoIdentifierHelper.entryCache == null) {
                    ItemListHolder holder = new ItemListHolder();
                    holder.items = new ArrayList<>();
                    VivoIdentifierHelper.entryCache = holder;
                    new Thread(new BackgroundTask(2)).start();
                }
                if (sInstance == null) {
                    sInstance = new DialogHost(18);
                }
                sInstance.getClass();
                if (TextUtils.isEmpty(sSslProviderSource)) {
                    try {
                        sSslProviderSource = DownloadUtils
                                .readRawResource(applicationContext, R.raw.b);
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.isEmpty(sSslSourceCopy)) {
                    try {
                        sSslSourceCopy = DownloadUtils.readRawResource(applicationContext, R.raw.c);
                    } catch (Exception e) {
                    }
                }
                // All three values are read in one try block. If reading the version or user agent
                // throws after packageName is set, those fields stay unset until a later call,
                // which tries again while userAgent is still empty.
                if (TextUtils.isEmpty(CommonUtils.packageName) || TextUtils.isEmpty(CommonUtils.userAgent)) {
                    try {
                        CommonUtils.packageName = applicationContext.getPackageName();
                        CommonUtils.versionName = applicationContext.getPackageManager()
                                .getPackageInfo(CommonUtils.packageName, 0).versionName;
                        CommonUtils.userAgent = WebSettings.getDefaultUserAgent(applicationContext);
                    } catch (Exception e) {
                    }
                }
                Context applicationContext3 = AppContextHolder.appContext;
                // Points the adblock and download database holders and BrowserTask at the app
                // context. The cast to Application throws ClassCastException if that context is
                // some other type.
                AdblockDatabaseHolder.INSTANCE.context = applicationContext3;
                DownloadDatabaseProvider.INSTANCE.context = AppContextHolder.appContext;
                BrowserTask.appContext = (Application) AppContextHolder.appContext;
                // Gives the BrowserTask singleton a main-looper ProgressHandler and a new
                // ExecutorHolder before posting a kind-20 dispatcher that carries it, so the
                // posted dispatcher wraps an instance that already has both set.
                BrowserTask instance = BrowserTask.getInstance();
                instance.getClass();
                instance.payload = new ProgressHandler(Looper.getMainLooper(), 1);
                instance.owner = new ExecutorHolder();
                EventBus.post(new MultiTaskDispatcher(20, instance));
                Context applicationContext2 = AppContextHolder.appContext;
                // A new identifier helper built from the context is posted only while the
                // whitelist domain set is empty.
                if (UrlWhitelist.domains.isEmpty()) {
                    EventBus.post(new VivoIdentifierHelper(applicationContext2));
                }
                return;
            case 21:
                // Builds the request signature from three parts: a timestamp in whole seconds, a
                // 32-character hex nonce made by removing the four dashes from a random UUID, and
                // an HMAC-SHA256 hex digest of path + timestamp + nonce.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                String replace = UUID.randomUUID().toString().replace("-", "");
                String hmacSha256Hex = DownloadUtils
                        .hmacSha256Hex("/api/getVersionCode.json" + currentTimeMillis + replace);
                try {
                    try {
                        HttpRequest httpRequest = new HttpResponseHandler(
                                "https://updates.example/api/getVersionCode.json");
                        // The same timestamp and nonce values used in the digest are sent as
                        // X-Timestamp and X-Nonce, with the digest itself sent as X-Sign.
                        HeaderMap headers = httpRequest.headers;
                        headers.put("X-Timestamp", String.valueOf(currentTimeMillis));
                        headers.put("X-Nonce", replace);
                        headers.put("X-Sign", hmacSha256Hex);
                        HttpResponse execute = httpRequest.execute();
                        int i = execute.code;
                        // Only a 200 response is parsed. Any other status, a null model, an
                        // IOException or any other exception ends the branch without a trace.
                        if (i != 401 && i != 429 && i == 200) {
                            String string = execute.body.string();
                            DownloadRequestConverter converter = new DownloadRequestConverter();
                            VersionCodeModel versionCodeModel = (VersionCodeModel) converter
                                    .fromJson(VersionCodeModel.class, string);
                            if (versionCodeModel != null) {
                                // Refreshes the splash-ad config when no positive version is
                                // cached or the server's version is newer. For example, with 3
                                // cached, a server value of 4 triggers a refetch and a server
                                // value of 3 does not.
                                int i2 = BrowserUtils.loadSplashAdConfig().splashAd;
                                if (i2 <= 0 || versionCodeModel.splashAd > i2) {
                                    BrowserUtils.fetchSplashAdConfig();
                                }
                                // Likewise rechecks and caches the app update when none is cached
                                // or the server's appUpdate number is higher than the cached one.
                                AppUpdateModel cachedUpdate = AppUtils.readCachedUpdate();
                                if (cachedUpdate == null ||
                                        versionCodeModel.appUpdate > cachedUpdate.appUpdate) {
                                    AppUtils.checkAndCacheUpdate();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (IOException e2) {
                        return;
                    }
                } catch (Exception e3) {
                    return;
                }
            case 27:
                // Wraps the current domain with a false flag and hands it straight to the
                // dispatcher.
                MultiTaskDispatcher.getInstance().handleEvent(new LabelFlag(DomainUtils.getCurrentDomain(), false));
                return;
            default:
                // Every kind other than 19, 21 and 27 lands here. With the restore setting on (the
                // default is true), it serializes every window and its pages into
                // WINDOW_PAGE_DATA; otherwise it writes an empty string under that key, so no
                // snapshot is kept.
                MMKV mmkv = MMKV.defaultMMKV();
                if (mmkv.decodeBool("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true)) {
                    ArrayList arrayList = MultiWindowManager.windows;
                    ArrayList<AllWindowPageDataModel.WindowList> windowListArr = new ArrayList<>();
                    ArrayList arrayList2 = MultiWindowManager.windows;
                    int size = arrayList2.size();
                    int index = 0;
                    while (index < size) {
                        Object item = arrayList2.get(index);
                        index++;
                        BrowserWindow browserWindow = (BrowserWindow) item;
                        ArrayList<AllWindowPageDataModel.WindowList.Page> arrayList3 = new ArrayList<>();
                        browserWindow.getClass();
                        // The pages are first copied into a separate list, and the Page models are
                        // built from that copy; each model keeps the page's user agent, id and
                        // cookie.
                        ArrayList pageCopy = new ArrayList<>();
                        ArrayList windowPages = browserWindow.pages;
                        int pageCount = windowPages.size();
                        int pageIndex = 0;
                        while (pageIndex < pageCount) {
                            Object page = windowPages.get(pageIndex);
                            pageIndex++;
                            pageCopy.add((PageHost) page);
                        }
                        int copyCount = pageCopy.size();
                        int copyIndex = 0;
                        while (copyIndex < copyCount) {
                            Object page = pageCopy.get(copyIndex);
                            copyIndex++;
                            PageHost pageHost = (PageHost) page;
                            arrayList3.add(new AllWindowPageDataModel.WindowList.Page(
                                    pageHost.getUserAgent(), pageHost.getPageId(), pageHost.getCookie()));
                        }
                        // Each window records its current page index and tag next to its pages,
                        // and the whole list is saved together with the manager's current window
                        // index.
                        windowListArr.add(new AllWindowPageDataModel.WindowList(
                                browserWindow.currentPageIndex, browserWindow.tag, arrayList3));
                    }
                    String json = DateConfig.dateConfig.toJson(
                            new AllWindowPageDataModel(MultiWindowManager.currentWindowIndex, windowListArr));
                    MMKV mmkv2 = MMKV.defaultMMKV();
                    mmkv2.encode("WINDOW_PAGE_DATA", json);
                    return;
                }
                DownloadRequestConverter converter2 = DateConfig.dateConfig;
                MMKV mmkv3 = MMKV.defaultMMKV();
                String str = "";
                mmkv3.encode("WINDOW_PAGE_DATA", str);
        }
    }

    @Override
    public Object get() {
        // Returns a fresh EmptyStore on each call.
        return new EmptyStore();
    }

    @Override
    public void deliver(Object obj) {
        // Every branch casts obj to Boolean, so a non-Boolean argument throws ClassCastException;
        // the Boolean's value does not change which event is sent.
        switch (this.kind) {
            // Kind 3 sends an EmptyMarker and kind 26 sends a TextHolder with the current domain
            // to the dispatcher; kinds 24 and 25 send nothing.
            case 3:
                Boolean inPageSearch = (Boolean) obj;
                EmptyMarker marker = new EmptyMarker();
                MultiTaskDispatcher.getInstance().handleEvent(marker);
                return;
            case 24:
            case 25:
                Boolean hideMask = (Boolean) obj;
                return;
            case 26:
                Boolean domainNotify2 = (Boolean) obj;
                MultiTaskDispatcher.getInstance().handleEvent(
                        new TextHolder(DomainUtils.getCurrentDomain()));
                return;
            default:
                Boolean domainNotify = (Boolean) obj;
                // Any other kind posts a new kind-27 instance, which is the kind whose stop branch
                // sends the current domain with a false flag.
                EventBus.post(new DialogHost(27));
        }
    }

    public DialogHost createCopy() {
        // Always returns a new kind-16 instance, whatever the kind of this instance.
        return new DialogHost(16);
    }

    @Override
    public boolean acceptsSocket(SSLSocket socket) {
        // Accepts a socket only when its runtime class name starts with the given Conscrypt
        // package prefix; the final false makes the match case-sensitive.
        return StringsKt.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.",
                false);
    }

    public void cacheSplashAdConfig(String resultJson) {
        // Does nothing for null or empty input. Otherwise it parses the JSON only to check that it
        // forms a SplashAdConfigModel and, if it does, writes the raw text unchanged.
        if (!TextUtils.isEmpty(resultJson)) {
            File file;
            try {
                SplashAdConfigModel model = (SplashAdConfigModel) new DownloadRequestConverter()
                        .fromJson(SplashAdConfigModel.class, resultJson);
                if (model != null && !TextUtils.isEmpty(resultJson)
                        && !TextUtils.isEmpty("getSplashAdConfig.json")) {
                    // The target is version_code_cache/getSplashAdConfig.json under the app's
                    // files directory; if that folder is missing and cannot be created, nothing is
                    // written.
                    File file2 = new File(AppUtils.getAppContext().getFilesDir(),
                            "version_code_cache");
                    if (!file2.exists() && !file2.mkdirs()) {
                        file2 = null;
                    }
                    if (file2 != null) {
                        file = new File(file2, "getSplashAdConfig.json");
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                // Parse or file-setup failures are printed and end the call without writing
                // anything.
                e.printStackTrace();
                return;
            }
            // Overwrites any earlier file with the string's bytes in the platform default charset.
            // Write errors are dropped, and try-with-resources closes the stream either way.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(resultJson.getBytes());
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public boolean isDisabled() {
        // Returns false for every kind.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    public DialogHost(BrowserDataHelper helper, FragmentManager manager) {
        // Stores neither argument and only sets kind to 13.
        this.kind = 13;
    }
}
