/*
 * A single callback object that serves many interfaces at once. The int kind chosen at
 * construction selects the behaviour, and target holds the object acted on, cast to whatever that
 * behaviour expects. deliver, stop and accept switch on kind, while the other methods assume one
 * fixed target type: a BrowserFragment for the popup menus, a ReaderActivity for page turns, a
 * MainSplashActivity for the splash delay. A mismatched kind and target is only caught by the
 * ClassCastException at the cast. accept forwards to another ResultSink or ActionHandler, so
 * handlers can be chained.
 */
package app.browser2;

import app.util.AppUtils;

import app.mvp.base.ActivityLifecycle;
import app.mvp.base.FragmentPresenter;

import model.ModelBase;

import app.function.ValueConsumer;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.base.base.BaseMainFragment;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import toast.ToastUtils;

import app.browser.main.BrowserTask;

import app.task.TaskPools;

import app.download.serial.DownloadInfo2;

import webview.DialogPresenter;

import app.model3.NameHolder;
import app.model3.StatusFlag;
import app.model3.TextFlag;

import app.bookmark.PopTipDismissListener;

import app.browser.host.NavigationLink;
import app.browser.host.DialogViewConfigurer;
import app.browser.host.BrowserFragment;
import app.browser.host.DialogViewConfigurator;
import app.browser.host.DialogConfigListener;
import app.browser.host.DeferredAction;

import app.callback.CallbackDispatcher;

import app.browser4.BrowserSettingsFragment;
import app.browser4.WebsiteEditCheckListener;
import app.browser4.IndexCallback;
import app.browser4.ActivityHost;
import app.browser4.SettingResultCallback;

import app.browser5.ResultCallback;

import app.browser.main3.ResultSink;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

import app.cachehelper.CacheDispatcher;

import android.view.View;
import app.reader.text.ReaderCallback;
import app.reader.ui.ReaderActivity;
import app.reader.ui.ReaderMenuClickListener;

import task.ActivityRunnable;

import model.WebsiteItem;
import bookmark.BookMarkController;

public final class BrowserEventHandler implements PageTurnMode, ResultSink, ResultCallback, DialogPresenter, DialogXRunnable<BaseDialog>, ActionHandler, IndexCallback, ReaderCallback, ModelBase, ValueConsumer {
    /**
     * Selects the branch in deliver, stop and accept; any value no case matches falls to that
     * switch's default branch, and the other methods ignore it.
     */
    public final int kind;
    /**
     * Its required runtime type depends on kind and on the method called, and is checked only by
     * the casts.
     */
    public final Object target;

    public BrowserEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void clearTabState() {
    }

    private final void resetSearchState() {
    }

    private final void releaseDialogs() {
    }

    private final void hideLoading() {
    }

    private final void clearCache() {
    }

    private final void refreshList() {
    }

    /**
     * Kind 1 reapplies the slide setting to the custom tab's fragment, kind 6 reports a
     * script-list result, and any other kind reloads search history; only kind 6 reads result.
     */
    @Override
    public void deliver(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 1: {
                // When mvpView is null nothing is changed.
                ActivityLifecycle presenter = ((MainCustomTabActivity)target).mvpView;
                if(presenter != null) {
                    NavigationLink link = (NavigationLink)presenter;
                    boolean enable = com.bumptech.glide.a000OOo000OOo_2.isSlideEnabled();
                    // The slide manager is only updated if the fragment has one.
                    SlideManager slideManager = ((BrowserFragment)link).slideManager;
                    if(slideManager != null) {
                        slideManager.setEnable(enable);
                    }
                }

                return;
            }
            case 6: {
                // Unboxing needs a non-null Boolean; a null result throws NullPointerException
                // here.
                Boolean success = (Boolean)result;
                MainScriptListActivity activity = (MainScriptListActivity)target;
                if(success) {
                    activity.refreshList();
                }
                else {
                    // On failure the list is left as it is and the R.string.mc text is shown as a
                    // toast.
                    ToastUtils.showToast(activity.getResources().getString(R.string.mc));
                }

                return;
            }
            default: {
                MainSearchActivity activity = (MainSearchActivity)target;
                // The parameters are stored on the history presenter before subscribing, and
                // results come back through CacheDispatcher kind 29, with the subscription held in
                // the activity's compositeDisposable.
                BookMarkController params = new BookMarkController(true, false);
                FragmentPresenter searchPresenter = activity.historyLoader;
                searchPresenter.fragment = params;
                searchPresenter.subscribeTo(new CacheDispatcher(29, activity), activity.compositeDisposable);
                return;
            }
        }
    }

    /**
     * Opens a popup from layout cv placed around the touch point, with x and y truncated to int
     * and edge margins of 16 and 60 kept from the screen; DialogViewConfigurer fills the view from
     * the fragment and both strings.
     */
    @Override
    public void showTabMenu(String first, String second, float x, float y) {
        BrowserFragment fragment = (BrowserFragment)this.target;
        XMCustomDialog.create(fragment.activity, R.layout.cv)
                .setOnViewConfigListener(new DialogViewConfigurer(fragment, first, second)).setEdgeMargin(16, 60, 16, 60)
                .setAutoAdjustPosition(true).setTouchPosition((int)x, (int)y)
                .setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }

    /**
     * Same placement as showTabMenu with layout cu; the configurator takes second before first,
     * then third.
     */
    @Override
    public void showBookmarkMenu(String first, String second, String third, float x, float y) {
        BrowserFragment fragment = (BrowserFragment)this.target;
        XMCustomDialog.create(fragment.activity, R.layout.cu)
                .setOnViewConfigListener(new DialogViewConfigurator(fragment, second, first, third)).setEdgeMargin(16, 60, 16, 60)
                .setAutoAdjustPosition(true).setTouchPosition((int)x, (int)y)
                .setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }

    /**
     * Single-text variant of the same popup, using layout ct and DialogConfigListener.
     */
    @Override
    public void showPageMenu(String text, float x, float y) {
        BrowserFragment fragment = (BrowserFragment)this.target;
        XMCustomDialog.create(fragment.activity, R.layout.ct)
                .setOnViewConfigListener(new DialogConfigListener(fragment, text)).setEdgeMargin(16, 60, 16, 60)
                .setAutoAdjustPosition(true).setTouchPosition((int)x, (int)y)
                .setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }

    /**
     * Target must be a WebsiteEditCheckListener: the new index sets the owner's textRx option
     * label and is then passed, with "camera", to editWebsite on the owner's
     * MainWebsiteEditActivity.
     */
    @Override  // app.browser4.IndexCallback
    public void onIndexChanged(int newIndex) {
        BrowserSettingsFragment owner = ((WebsiteEditCheckListener)this.target).owner;
        owner.setOptionText(owner.textRx, newIndex);
        ((MainWebsiteEditActivity)((ActivityHost)owner.activity)).editWebsite(newIndex, "camera");
    }

    /**
     * Has no effect for any kind.
     */
    @Override
    public void finish2() {
        int kind = this.kind;
    }

    /**
     * Null info shows nothing. Otherwise the target is an ActivityRunnable wrapping a
     * MainCustomTabActivity, and a PopTip with strings hs and hr gets a PopTipDismissListener in
     * mode 3, followed by refreshUI so the tip is redrawn after the listener is set.
     */
    @Override
    public void onResult(DownloadInfo2 info) {
        if(info != null) {
            AppCompatActivity activity = (MainCustomTabActivity)((ActivityRunnable)this.target).target;
            PopTip tip = PopTip.show(activity.getResources().getString(R.string.hs), activity.getResources().getString(R.string.hr));
            tip.setOnButtonClickListener(new PopTipDismissListener(activity, 3));
            tip.refreshUI();
        }
    }

    /**
     * Example: if the splash started 300 ms ago, 700 ms remain, so DeferredAction kind 7 is posted
     * to the main looper about 700 ms later; at 1200 ms elapsed the remainder clamps to 0 and
     * jumpToWebsite runs at once.
     */
    public void startAfterSplash() {
        long now = System.currentTimeMillis();
        MainSplashActivity activity = (MainSplashActivity)this.target;
        // Keep the splash screen visible for at least one second
        if(Math.max(1000L - (now - activity.splashStartTime), 0L) > 0L) {
            // The delay comes from a fresh clock reading, so it can be a little shorter than the
            // value just tested; the clamp keeps it from going negative.
            new Handler(activity.getMainLooper()).postDelayed(new DeferredAction(7, this), Math.max(1000L - (System.currentTimeMillis() - activity.splashStartTime), 0L));
            return;
        }

        activity.jumpToWebsite();
    }

    /**
     * Has no effect for any kind.
     */
    @Override
    public void start2() {
        int kind = this.kind;
    }

    /**
     * Target is a PlayerActivity. A pendingAction that is null or empty leads to cancelAll on the
     * shared TaskPools pool; otherwise DeferredAction kind 4 runs on a new background thread.
     */
    @Override
    public void run(BaseDialog dialog) {
        if(!TextUtils.isEmpty(((PlayerActivity)this.target).pendingAction)) {
            new Thread(new DeferredAction(4, this)).start();
            return;
        }

        TaskPools.pool.cancelAll();
    }

    /**
     * Each branch posts a different event to the MultiTaskDispatcher singleton: kind 9 posts a
     * NameHolder with the website item's domain, kind 10 a StatusFlag, and other kinds a TextFlag,
     * the last two built from the settings activity's domain with false.
     */
    @Override
    public void stop() {
        switch(this.kind) {
            case 9: {
                MultiTaskDispatcher.getInstance().handleEvent(new NameHolder(((WebsiteItem)((BrowserTask)this.target).owner).domain));
                return;
            }
            case 10: {
                MultiTaskDispatcher.getInstance().handleEvent(new StatusFlag(((SettingResultCallback)this.target).activity.getDomain(), false));
                return;
            }
            default: {
                MultiTaskDispatcher.getInstance().handleEvent(new TextFlag(((SettingResultCallback)this.target).activity.getDomain(), false));
                return;
            }
        }
    }

    /**
     * Kind 16 calls start2 on an ActionHandler target and ignores value; other kinds pass value to
     * a ResultSink target's deliver. A null target makes the call do nothing.
     */
    @Override
    public void accept(Object value) {
        switch(this.kind) {
            case 16: {
                ActionHandler handler = (ActionHandler)this.target;
                if(handler != null) {
                    handler.start2();
                }

                return;
            }
            default: {
                ResultSink sink = (ResultSink)this.target;
                if(sink != null) {
                    sink.deliver(value);
                }

                return;
            }
        }
    }

    /**
     * Returns the arguments Bundle of the fragment wrapped by the CallbackDispatcher target, after
     * AppUtils.checkArguments has been given it.
     */
    @Override
    public Object get() {
        Bundle arguments = ((BaseMainFragment)((CallbackDispatcher)this.target).target).getArguments();
        AppUtils.checkArguments(arguments);
        return arguments;
    }

    /** kind 14, the reader page's touches: a tap in the middle shows or hides the menus. */
    @Override
    public void center() {
        ReaderActivity reader = (ReaderActivity)this.target;
        // With the menus open the tap closes them through hideAutoReadViews; otherwise both flags
        // are set before the content and theme layouts are shown, so the next tap takes the hide
        // path.
        if(reader.menuVisible) {
            reader.hideAutoReadViews();
            return;
        }

        reader.menuVisible = true;
        reader.settingsVisible = true;
        reader.contentLayout.setVisibility(View.VISIBLE);
        reader.themeLayout.setVisibility(View.VISIBLE);
    }

    /** A turn past the chapter's first or last page goes to the chapter before or after, as the menu's chapter buttons do. */
    @Override
    public void prePage() {
        ReaderActivity reader = (ReaderActivity)this.target;
        // turnPage returns false when it cannot move back; only then is menu action 5 clicked,
        // with pageView as the source view.
        if(!reader.pageLoader.turnPage(false)) {
            new ReaderMenuClickListener(reader, 5).onClick(reader.pageView);
        }
    }

    @Override
    public void nextPage() {
        ReaderActivity reader = (ReaderActivity)this.target;
        // Mirror of prePage: a forward turn, falling back to menu action 6.
        if(!reader.pageLoader.turnPage(true)) {
            new ReaderMenuClickListener(reader, 6).onClick(reader.pageView);
        }
    }
}
