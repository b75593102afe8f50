/*
 * Handles button clicks for many different dialogs through one listener, with the stored actionId
 * choosing the branch in onClick. The constructors keep the dialog, a target object taken from the
 * dialog's binder side, and an input that is an EditText, a TextView, a String or a String array.
 * Each branch casts target and input to the types it expects, so the id and the objects given to
 * the constructor must match. Every branch dismisses the dialog and reads the input. Most branches
 * then either show a toast or hand the text to a FragmentPresenter by setting its fields and
 * calling subscribeTo with a callback and the activity's compositeDisposable.
 */
package app.dialog2;

import app.permission.DispatchRunnable;

import app.download.DownloadUtils;

import app.mvp.base.ActivityPresenter;
import app.mvp.base.FragmentPresenter;

import app.socket.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.browser.util.JsonUtils;
import com.xm.browser.util.UrlUtils;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.HashMap;

import app.download.serial.DownloadInfo2;

import app.browser.dialog.DialogContentBinder;

import app.adblock.whitelist.AdBlockWhitelistFragment;

import app.adblock.subscription.SubscriptionCallbacks;
import app.adblock.subscription.SubscriptionFragment;

import app.browser2.BrowserEventHandler;

import app.browser.host.BrowserBridge;
import app.browser.host.ActionDispatcher;

import app.browser3.SlideStateObserver;
import app.browser3.ShareDialog;

import app.script.list.ScriptListHost;
import app.script.list.ScriptActionDialog;

import app.cachehelper.CacheDispatcher;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 11 have their own cases, and any other value takes the
     * default branch.
     */
    public final int actionId;
    public final CustomDialog dialog;
    /**
     * Its concrete type depends on actionId. For id 9 it is a one-element String array whose first
     * slot is set to null after the click.
     */
    public final Object target;
    /**
     * An EditText in most branches. Cases 1 and 7 use a TextView, 8 and 9 a String, and 10 a
     * one-element String array.
     */
    public final Object input;

    public DialogActionListener(OnBindView target, CustomDialog dialog, EditText input, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.dialog = dialog;
        this.input = input;
    }

    /**
     * Same as the first constructor, but input may be any object the chosen case casts it to, such
     * as a TextView, a String or a String array.
     */
    public DialogActionListener(OnBindView target, Object input, CustomDialog dialog, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.input = input;
        this.dialog = dialog;
    }

    /**
     * Fixes actionId to 9. The array goes into target, not input, and that branch clears its first
     * slot after dismissing.
     */
    public DialogActionListener(String key, CustomDialog dialog, String[] cookieHolder) {
        this.actionId = 9;
        this.input = key;
        this.dialog = dialog;
        this.target = cookieHolder;
    }

    @Override
    public final void onClick(View view) {
        // No branch checks types before casting, so an actionId paired with the wrong objects
        // throws ClassCastException when the button is clicked.
        switch (actionId) {
            // Builds a download URL from the video's title and mime type, the presenter's
            // isSiteAllowed value, whether the video already has a file name, and the typed text.
            // Only the first element of the returned pair is used.
            case 0: {
                dialog.dismiss();
                DialogBindView adapter = (DialogBindView) target;
                VideoInfo videoInfo = (VideoInfo) adapter.payload;
                String title = videoInfo.title;
                String mimeType = videoInfo.mimeType;
                WebPageFragment presenter = (WebPageFragment) adapter.owner;

                String inputText = ((EditText) this.input).getText().toString();

                String url = (String) DownloadUtils
                        .buildDownloadInfo(title, null, mimeType, presenter.isSiteAllowed,
                                !TextUtils.isEmpty(videoInfo.fileName), inputText)
                        .first;

                // When a file name is known, the URL goes straight to sendMessage. Otherwise
                // everything is handed to createQrCodeAsync together with a WebViewEventHandler
                // built on the page fragment.
                if (!TextUtils.isEmpty(videoInfo.fileName)) {
                    presenter.sendMessage(url, videoInfo.fileName);
                } else {
                    MainPageWebViewFragment webPageFragment = (MainPageWebViewFragment) presenter.subscription;
                    String videoTitle = videoInfo.title;
                    String userAgent = videoInfo.userAgent;

                    FragmentActivity activity = webPageFragment.getActivity();
                    WebViewEventHandler handler = new WebViewEventHandler(webPageFragment, 1);
                    // The referer comes from the map parsed out of the PARAMS_HEADER_JSON fragment
                    // argument, so the fragment must have been created with that argument.
                    CommonUtils.createQrCodeAsync(activity, videoTitle, url, webPageFragment.initialUrl,
                            (String) app.util2.AppUtils.jsonToMap(webPageFragment.getArguments()
                                    .getString("PARAMS_HEADER_JSON")).get("referer"),
                            userAgent, handler);
                }
                return;
            }
            // Passes the TextView text and binder.url to copyToClipboard, then shows a toast
            // before dismissing.
            case 1: {
                UrlDialogBinder binder = (UrlDialogBinder) target;
                FragmentPresenter presenter = (WebPageFragment) binder.owner;

                app.util2.AppUtils.copyToClipboard(presenter.getActivity(),
                        ((TextView) input).getText().toString(), binder.url);

                presenter.getActivity();

                app.util2.AppUtils.showToast(presenter.getActivity().getResources().getString(R.string.ml));

                dialog.dismiss();
                return;
            }
            // An empty filter text only shows a toast. Otherwise the text is stored in
            // fragmentZero.fragment, and subscribeTo starts the presenter with a CacheDispatcher
            // tagged 20.
            case 2: {
                dialog.dismiss();

                DialogContentBinder contentBinder = (DialogContentBinder) target;

                app.adblock.filter.AdBlockFilterFragment fragment = (app.adblock.filter.AdBlockFilterFragment) contentBinder.target;

                app.adblock.filter.AdBlockFilterHost host = (app.adblock.filter.AdBlockFilterHost) fragment.view;

                String filter = String.valueOf(((EditText) input).getText());
                MainAdBlockFilterActivity activity = (MainAdBlockFilterActivity) host;

                if (TextUtils.isEmpty(filter)) {
                    app.util2.AppUtils.showToast(activity.getResources().getString(R.string.er));
                } else {
                    FragmentPresenter fragmentPresenter = activity.fragmentZero;
                    fragmentPresenter.fragment = filter;
                    fragmentPresenter.subscribeTo(new CacheDispatcher(20, activity), activity.compositeDisposable);
                }
                return;
            }
            // Follows the same pattern as case 2 with the branches reversed. A non-empty entry
            // goes to toggleRequest with an ActionDelegate tagged 27, and an empty one falls
            // through to the toast.
            case 3: {
                dialog.dismiss();
                String entry = String.valueOf(((EditText) input).getText());
                AdBlockWhitelistFragment fragment = (AdBlockWhitelistFragment) ((DialogContentBinder) target).target;
                MainAdBlockWhitelistActivity activity = (MainAdBlockWhitelistActivity) ((app.adblock.whitelist.WhitelistCallbacks) fragment.view);
                if (!TextUtils.isEmpty(entry)) {
                    FragmentPresenter fragmentPresenter = activity.toggleRequest;
                    fragmentPresenter.fragment = entry;
                    fragmentPresenter.subscribeTo(new app.browser.main2.ActionDelegate(27, activity),
                            activity.compositeDisposable);
                    return;
                }
                app.util2.AppUtils.showToast(activity.getResources().getString(R.string.f6));
                return;
            }
            // Unlike cases 2 and 3, the text must pass UrlUtils.isWebUrl rather than merely being
            // non-empty. Text that passes is stored in fragmentThree and started with a
            // MultiTaskDispatcher tagged 28, and anything else shows a toast.
            case 4: {
                dialog.dismiss();
                SubscriptionCallbacks callbacks = (SubscriptionCallbacks) ((SubscriptionFragment) ((DialogContentBinder) target).target).view;
                String urlStr = String.valueOf(((EditText) input).getText());
                MainAdBlockSubscriptionActivity activity = (MainAdBlockSubscriptionActivity) callbacks;
                if (UrlUtils.isWebUrl(urlStr)) {
                    FragmentPresenter subscriptionUrl = activity.fragmentThree;
                    subscriptionUrl.fragment = urlStr;
                    subscriptionUrl.subscribeTo(new app.browser.main3.MultiTaskDispatcher(28, activity),
                            activity.compositeDisposable);
                    return;
                }
                app.util2.AppUtils.showToast(activity.getResources().getString(R.string.ex));
                return;
            }
            // The download's url and the typed file name go into a DispatchTask with code 15 and
            // false as its last argument, which is wrapped by FragmentPresenter.toObservable. An
            // empty name is passed on unchanged.
            case 5: {
                dialog.dismiss();
                DialogBindView adapter = (DialogBindView) target;
                browser.download.actions.ActivityRef view2 = (browser.download.actions.ActivityRef) ((browser.download.actions.DownloadListFragment) adapter.owner).view;
                String url = ((DownloadInfo2) adapter.payload).url;
                String fileName = ((EditText) input).getText().toString();
                MainDownloadListActivity activity = (MainDownloadListActivity) view2;
                FragmentPresenter.toObservable(new app.decode.DispatchTask(15, activity, url, fileName, false));
                return;
            }
            // Follows the same flow as case 0 for the custom tab activity, with
            // fragment.initialUrl filling the isSiteAllowed argument of buildDownloadInfo.
            case 6: {
                dialog.dismiss();
                DialogBindView adapter = (DialogBindView) target;
                VideoInfo videoInfo = (VideoInfo) adapter.payload;
                String title = videoInfo.title;
                String mimeType = videoInfo.mimeType;
                app.browser.host.BrowserFragment fragment = (app.browser.host.BrowserFragment) adapter.owner;
                String isSiteAllowed = fragment.initialUrl;
                boolean hasFileName = !TextUtils.isEmpty(videoInfo.fileName);

                String inputText = ((EditText) input).getText().toString();

                String url = (String) DownloadUtils
                        .buildDownloadInfo(title, null, mimeType, isSiteAllowed, hasFileName, inputText)
                        .first;

                if (!TextUtils.isEmpty(videoInfo.fileName)) {
                    fragment.sendMessage(url, videoInfo.fileName);
                    return;
                }

                // Without a file name, createQrCodeAsync receives the activity intent's data
                // string as its fourth argument, an empty referer, and an ActionDispatcher tagged
                // 0.
                BrowserBridge host = (BrowserBridge) fragment.view;
                String videoTitle = videoInfo.title;
                String userAgent = videoInfo.userAgent;

                MainCustomTabActivity activity = (MainCustomTabActivity) host;
                ActionDispatcher dispatcher = new ActionDispatcher(0, activity);
                String urlString = activity.getIntent().getDataString();
                String referer = "";
                CommonUtils.createQrCodeAsync(activity, videoTitle, url, urlString, referer, userAgent, dispatcher);
                return;
            }
            // Copies to the clipboard like case 1, but reaches the activity through the
            // ActivityPresenter activity field instead of getActivity().
            case 7: {
                UrlDialogBinder binder = (UrlDialogBinder) target;
                ActivityPresenter presenter = (app.browser.host.BrowserFragment) binder.owner;
                String text = ((TextView) input).getText().toString();
                String url = binder.url;

                app.util2.AppUtils.copyToClipboard(presenter.activity, text, url);

                app.util2.AppUtils.showToast(presenter.activity.getResources().getString(R.string.ml));

                dialog.dismiss();
                return;
            }
            // Here input is a plain String, not a view. An empty address shows a toast, and
            // otherwise the address is set on reloadAction and started with a SlideStateObserver.
            // The dialog is dismissed after either path.
            case 8: {
                Object host = ((app.browser3.AdBlockRecordDialog) target).topBarFragment.activity;
                String address = (String) input;
                MainMultiWebActivity webView = (MainMultiWebActivity) host;
                if (TextUtils.isEmpty(address)) {
                    app.util2.AppUtils.showToast(webView.getResources().getString(R.string.f4));
                } else {
                    FragmentPresenter fragmentPresenter = webView.reloadAction;
                    fragmentPresenter.fragment = address;
                    fragmentPresenter.subscribeTo(new SlideStateObserver(webView, 1), webView.compositeDisposable);
                }
                dialog.dismiss();
                return;
            }
            // Only the three-argument constructor produces this id. The key is wrapped in a
            // DispatchRunnable tagged 25 and run through JsonUtils.runOnMainThread.
            case 9: {
                String key = (String) input;
                JsonUtils.runOnMainThread(new DispatchRunnable(25, key));

                dialog.dismiss();
                ((String[]) target)[0] = null;
                return;
            }
            // Here input is the one-element array. Its first slot is passed to copyToClipboard
            // along with the fixed string "cookie", and the slot is cleared after the dialog is
            // dismissed.
            case 10: {
                ActivityPresenter presenter = ((ShareDialog) target).topBarFragment;
                BaseMvpActivity activity = presenter.activity;
                String[] cookieHolder = (String[]) input;

                app.util2.AppUtils.copyToClipboard(activity, "cookie", cookieHolder[0]);

                app.util2.AppUtils.showToast(presenter.activity.getResources().getString(R.string.ml));

                dialog.dismiss();
                cookieHolder[0] = null;
                return;
            }
            // Only non-empty text whose lowercase form ends in .js is used: it shows a toast and
            // goes to scriptFilterLoader with a BrowserEventHandler tagged 6. Any other text is
            // ignored without feedback. For example, "Foo.USER.JS" lowercases to "foo.user.js" and
            // is accepted, while "foo.css" is dropped.
            case 11: {
                dialog.dismiss();

                ScriptListHost host = (ScriptListHost) ((ScriptActionDialog) target).fragment.view;

                String scriptUrl = String.valueOf(((EditText) input).getText());

                MainScriptListActivity activity = (MainScriptListActivity) host;

                HashMap scriptCache = app.dialog.UserScriptUtils.scriptCache;

                if (!TextUtils.isEmpty(scriptUrl)) {
                    String lowerUrl = scriptUrl.toLowerCase();
                    // only user scripts and plain JavaScript files are accepted
                    if (lowerUrl != null && (lowerUrl.endsWith(".user.js") || lowerUrl.endsWith(".js"))) {
                        app.util2.AppUtils.showToast(activity.getString(R.string.qh));

                        FragmentPresenter presenter = activity.scriptFilterLoader;
                        // The text as typed, not the lowercased copy, is stored, so the letter
                        // case in the URL is kept.
                        presenter.fragment = scriptUrl;
                        presenter.subscribeTo(new BrowserEventHandler(6, activity), activity.compositeDisposable);
                    }
                }
                return;
            }
            // Any other actionId lands here. A trimmed, non-empty text is saved through
            // actionSlot14, with the activity's domain in fragment and the text in subscription,
            // and started with a SaveResultCallback. For example, "  a.com " is passed as "a.com",
            // while input of only spaces is ignored.
            default: {
                dialog.dismiss();

                app.browser4.BrowserSettingsFragment settingsFragment = (app.browser4.BrowserSettingsFragment)
                        ((DialogContentBinder) target).target;
                app.browser4.ActivityHost host = (app.browser4.ActivityHost) settingsFragment.view;

                // Trimming happens before the emptiness check, so whitespace-only input counts as
                // empty.
                String output = ((EditText) input).getText().toString().trim();
                MainWebsiteEditActivity activity = (MainWebsiteEditActivity) host;

                if (!TextUtils.isEmpty(output)) {
                    FragmentPresenter presenter = activity.actionSlot14;
                    presenter.fragment = activity.getDomain();
                    presenter.subscription = output;
                    presenter.subscribeTo(new app.browser4.SaveResultCallback(activity, 0),
                            activity.compositeDisposable);
                }
                return;
            }
        }
    }
}
