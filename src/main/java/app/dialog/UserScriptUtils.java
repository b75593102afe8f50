/*
 * Static helpers for user scripts. installScript filters script URLs and shows a PopTip whose
 * button is a kind-0 DialogAction, which then starts a ScriptInstallThread. isWrappedScript checks
 * a prefix and closing patterns. subscribeScript runs an ActivityRunnable through a reactive
 * pipeline. scriptCache is a static map that ScriptInstallThread also reads.
 */
package app.dialog;

import app.browser.host.ActionDispatcher;
import app.browser3.SettingsActions;
import app.callback.CallbackWrapper;
import app.checks.Preconditions;
import app.dialog.ui.DialogHost;
import app.dispatch.Dispatchers;
import app.download.DownloadUtils;
import task.ActivityRunnable;
import app.schedulers.QueueFuseable;
import app.schedulers.PageTurnMode;
import app.task.TaskBuilder;
import app.operators.ConcatMapSubscriber;
import app.operators.SubscribeOnOperator;
import app.results.ResultSubscriber;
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
      } catch (UnsupportedEncodingException | IllegalArgumentException UnsupportedEncode) {
        UnsupportedEncode.printStackTrace();
        scriptName = str;
      }
    } catch (MalformedURLException e3) {
      // 非法链接时直接使用原始地址作为名称
    }
    PopTip popTip = PopTip.show(context.getResources().getString(R.string.qr, scriptName), context.getResources().getString(R.string.qq));
    popTip.setButton(new DialogAction(0, context, url));
    popTip.showLong();
    return true;
  }

  /**
   * True only when url starts with host and ends with "})();", ")()", "())" or "());". With host
   * "h", "h(function(){})();" returns true, while "h(x)" returns false.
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
  public static ResultSubscriber subscribeScript(DialogHost dialogHost, WebView webView, String scriptBuffer, String url, boolean initImmediately) {
    ActivityRunnable runnable = new ActivityRunnable(dialogHost, webView, scriptBuffer, url, initImmediately);
    CallbackWrapper callback = new CallbackWrapper(20, runnable);
    TaskBuilder emitterSource = TaskBuilder.of(callback);
    PageTurnMode scheduler = Dispatchers.io;
    Objects.requireNonNull(scheduler, "scheduler is null");
    TaskBuilder upstream = new SubscribeOnOperator(emitterSource, scheduler);
    PageTurnMode observeScheduler = ThreadProvider.mainThread();
    int bufferSize = TaskBuilder.DEFAULT_BUFFER_SIZE;
    Preconditions.verifyPositive(bufferSize, "bufferSize");
    ActionDispatcher onNext = new ActionDispatcher(14, runnable);
    SettingsActions onError = new SettingsActions(23);
    ResultSubscriber subscriber = new ResultSubscriber(onNext, onError);
    try {
      // An immediate scheduler delivers directly, without a worker or a bufferSize queue.
      if (observeScheduler instanceof QueueFuseable) {
        upstream.subscribe(subscriber);
      } else {
        PageTurnMode.Worker worker = observeScheduler.create();
        upstream.subscribe(new ConcatMapSubscriber(subscriber, worker, bufferSize));
      }
      return subscriber;
    } catch (NullPointerException e) {
      throw e;
    } catch (Throwable e) {
      com.bumptech.glide.a0000o00000o0.a00ooO00ooO(e);
      DownloadUtils.reportUndeliverable(e);
      NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
      npe.initCause(e);
      throw npe;
    }
  }
}
