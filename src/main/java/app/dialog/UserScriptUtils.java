package app.dialog;

import app.browser.host.ActionDispatcher;
import app.browser3.SettingsActions;
import app.callback.CallbackWrapper;
import app.check.ArgChecks;
import app.dialog.ui.DialogHost;
import app.dispatch.Dispatchers;
import app.errors.ErrorHooks;
import app.inject.ActivityRunnable;
import app.scheduler.ImmediateScheduler;
import app.scheduler.PageTurnMode;
import app.stream.StreamDefaults;
import app.stream.StreamSource;
import app.stream.TaskScheduler;
import app.stream.TaskWorker;
import app.stream.ops.EmitterSource;
import app.stream.ops.SubscribeOnSource;
import app.stream.ops.WorkerSubscriber;
import app.subscriber.ConsumerSubscriber;
import app.thread.ThreadProvider;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;

// 油猴脚本工具类
public abstract class UserScriptUtils {
  public static final HashMap scriptCache = new HashMap<>();

  /**
   * Returns false for empty URLs or ones not ending in ".js" in any letter case; otherwise shows a
   * confirmation tip and returns true before anything is installed.
   */
  public static boolean installScript(Context context, String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    String lowerCase = url.toLowerCase();
    if (lowerCase == null || (!lowerCase.endsWith(".user.js") && !lowerCase.endsWith(".js"))) {
      return false;
    }
    String scriptName = url;
    try {
      URL resource = new URL(url);
      String path = resource.getPath();
      String str = new File(path).getName();
      try {
        scriptName = URLDecoder.decode(str, "UTF-8");
      } catch (UnsupportedEncodingException UnsupportedEncode) {
        UnsupportedEncode.printStackTrace();
        scriptName = str;
      }
    } catch (MalformedURLException e3) {
      // 非法链接时直接使用原始地址作为名称
    }
    PopTip popTip = PopTip.a0Oo0O0Oo0O(context.getResources().getString(R.string.qr, scriptName), context.getResources().getString(R.string.qq));
    // The tip's action installs from the original URL, not from the decoded name.
    popTip.a0O0oo0O0oo = new DialogAction(0, context, url);
    popTip.a0OoO00OoO0();
    return true;
  }

  /**
   * True only when url starts with host and ends in one of "})();", ")()", "())" or "());".
   */
  public static boolean isWrappedScript(String url, String host) {
    if (!url.startsWith(host)) {
      return false;
    }
    if (url.endsWith("})();")) {
      return true;
    }
    if (url.endsWith(")()")) {
      return true;
    }
    if (url.endsWith("())")) {
      return true;
    }
    return url.endsWith("());");
  }

  // 订阅脚本
  public static ConsumerSubscriber subscribeScript(DialogHost dialogHost, WebView webView, String scriptBuffer, String url, boolean initImmediately) {
    // The same runnable drives both the emitter and the onNext handler.
    ActivityRunnable runnable = new ActivityRunnable(dialogHost, webView, scriptBuffer, url, initImmediately);
    CallbackWrapper callback = new CallbackWrapper(20, runnable);
    EmitterSource emitterSource = new EmitterSource(callback);
    // Emission is subscribed on the background dispatcher, and results are delivered on
    // ThreadProvider's scheduler.
    PageTurnMode scheduler = Dispatchers.background;
    Objects.requireNonNull(scheduler, "scheduler is null");
    StreamSource upstream = new SubscribeOnSource(emitterSource, scheduler);
    TaskScheduler observeScheduler = ThreadProvider.scheduler();
    int bufferSize = StreamDefaults.bufferSize;
    ArgChecks.verify(bufferSize, "bufferSize");
    ActionDispatcher onNext = new ActionDispatcher(14, runnable);
    SettingsActions onError = new SettingsActions(23);
    ConsumerSubscriber subscriber = new ConsumerSubscriber(onNext, onError);
    try {
      // An ImmediateScheduler delivers directly, without a worker or a bufferSize queue.
      if (observeScheduler instanceof ImmediateScheduler) {
        upstream.subscribeActual(subscriber);
      } else {
        TaskWorker worker = observeScheduler.createWorker();
        upstream.subscribeActual(new WorkerSubscriber(subscriber, worker, bufferSize));
      }
      return subscriber;
    } catch (NullPointerException e) {
      throw e;
    } catch (Throwable e) {
      com.bumptech.glide.a0000o00000o0.a00ooO00ooO(e);
      ErrorHooks.report(e);
      NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
      npe.initCause(e);
      throw npe;
    }
  }
}
