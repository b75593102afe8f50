/*
 * Broadcasts browser UI changes to each registered activity. Each static method walks
 * activityHolders (or pageHolders in the last two), skips null wrappers and activities whose
 * mvpView is null, then casts that mvpView to BrowserTopBarFragment and updates it. The lists are
 * shared static state that the methods iterate directly, so they must not change while a broadcast
 * runs. updateAdBlockTip is the only method that posts its work through runOnUiThread; the others
 * act on the caller's thread.
 */
package app.browser;

import app.executor.DispatchTask;

import app.mvp.base.ActivityLifecycle;

import app.util2.AppUtils;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import window.BrowserWindow;

import systembar.ConfigHelper;

import app.browser3.ActivityWrapper;
import app.browser3.BrowserTopBarFragment;
import app.browser3.ViewUpdateRunnable;
import app.browser3.WebViewPage;

public abstract class BrowserUiBroadcast {

    /**
     * Wrappers read by every method except refreshPages and refreshAdBlockList. An ArrayList
     * iterator throws ConcurrentModificationException if the list is structurally changed during a
     * loop, so add and remove entries outside these calls.
     */
    public static final ArrayList activityHolders = new ArrayList();
    /**
     * Wrappers read only by refreshPages and refreshAdBlockList; entries are cast to
     * ActivityWrapper just as in activityHolders.
     */
    public static final ArrayList pageHolders = new ArrayList();

    /**
     * 更新应用的设置
     */
    public static void applySettings(BrowserWindow window) {
        Iterator iterator = activityHolders.iterator();

        // The inner do-while takes the next wrapper, skipping nulls, and returns once the iterator
        // is exhausted; updateAdBlockTip and setPageLoaded use the same shape.
        while (true) {
            ActivityWrapper wrapper;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                wrapper = (ActivityWrapper) iterator.next();
            } while (wrapper == null);

            // window and its current page are dereferenced without checks, so whenever any
            // activity has an mvpView the caller must pass a window that has a current page.
            MainMultiWebActivity activity = wrapper.activity;
            if (activity.mvpView != null) {
                activity.updateTabFragments(window);
                window.getCurrentPage();
                activity.adjustSoftInputMode();
                // Each cast throws ClassCastException unless the activity's mvpView is a
                // BrowserTopBarFragment. The current page's private flag becomes the slide-enabled
                // switch.
                BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) activity.mvpView;
                boolean slideEnabled = window.getCurrentPage().isPrivate();
                fragment.setSlideEnabled(slideEnabled);
                BrowserTopBarFragment fragment2 = (BrowserTopBarFragment) (WebViewPage) activity.mvpView;
                // The fullscreen state is stored into showTabsFlag, and updateContentPadding is
                // called only after that assignment; keep this order when changing either step.
                boolean showTabs = window.getCurrentPage().isFullscreen();
                fragment2.showTabsFlag = showTabs;
                fragment2.updateContentPadding();
                BrowserTopBarFragment fragment3 = (BrowserTopBarFragment) (WebViewPage) activity.mvpView;
                // Night mode, the ability to go forward and the secure state are read separately
                // and passed in that order as the three applySlideSettings arguments.
                boolean slideAnimated = window.getCurrentPage().isNightMode();
                boolean slideFullScreen = window.getCurrentPage().canForward();
                boolean slideTransparent = window.getCurrentPage().isSecure();
                fragment3.applySlideSettings(slideAnimated, slideFullScreen, slideTransparent);
                // Each getCurrentPage call asks the window afresh. This last step hands the page's
                // scroll offset and zoom level to the static updateCurrentPage for this activity.
                MainMultiWebActivity.updateCurrentPage(activity, window.getCurrentPage().getScrollY(), window.getCurrentPage().getZoomLevel());
            }
        }
    }

    /**
     * 更新广告拦截开关和广告拦截数量
     */
    public static void updateAdBlockTip(List urls) {
        Iterator iterator = activityHolders.iterator();

        while (true) {
            ActivityWrapper wrapper;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                wrapper = (ActivityWrapper) iterator.next();
            } while (wrapper == null);

            ActivityLifecycle mvpView = wrapper.activity.mvpView;
            if (mvpView != null) {
                BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) mvpView;
                // The ADBLOCK_TIP preference is read from the default MMKV store once per
                // activity, and an absent key counts as enabled.
                boolean adBlockTip = MMKV.defaultMMKV().decodeBool("ADBLOCK_TIP", true);
                if (adBlockTip) {
                    // With the tip on, a non-empty url list posts a DispatchTask (mode 16), and
                    // continue skips the fallback. A null or empty list falls through to
                    // ViewUpdateRunnable mode 2. For example, two urls take the first branch and
                    // zero urls take the second.
                    if (urls != null) {
                        int size = urls.size();
                        if (size > 0) {
                            DispatchTask dispatchTask = new DispatchTask(fragment, urls, 16, false);
                            fragment.activity.runOnUiThread(dispatchTask);
                            continue;
                        }
                    }

                    Runnable runnable = new ViewUpdateRunnable(fragment, 2);
                    fragment.activity.runOnUiThread(runnable);
                } else {
                    // With the tip off, mode 1 is posted only when closeSearchButtonLayout is
                    // currently visible (0 is Android's View.VISIBLE); otherwise nothing is posted
                    // for this activity.
                    if (fragment.closeSearchButtonLayout.getVisibility() == 0) {
                        Runnable runnable = new ViewUpdateRunnable(fragment, 1);
                        fragment.activity.runOnUiThread(runnable);
                    }
                }
            }
        }
    }

    /**
     * 加载图标：base64Icon 为空时使用当前页面的图标资源
     */
    public static void setPageIcon(String base64Icon) {
        // The views are changed directly rather than through runOnUiThread, so this method must be
        // called on the UI thread. The same holds for applySettings, setPageLoaded and setTitle.
        Iterator iterator = activityHolders.iterator();
        while (iterator.hasNext()) {
            ActivityWrapper wrapper = (ActivityWrapper) iterator.next();
            if (wrapper != null) {
                BaseMvpActivity activity = wrapper.activity;
                if (activity.mvpView != null) {
                    // A null base64Icon falls back to the current window's currentPageIcon
                    // resource. Any non-null string is handed to loadBase64Image for the same
                    // searchUpIcon view.
                    int iconRes = MultiWindowManager.getCurrentWindow().getState().currentPageIcon;
                    BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) activity.mvpView;
                    if (base64Icon == null) {
                        AppUtils.loadDrawableResource(fragment.activity, iconRes, fragment.searchUpIcon);
                    } else {
                        AppUtils.loadBase64Image(fragment.activity, base64Icon, fragment.searchUpIcon);
                    }
                }
            }
        }

    }

    /**
     * 切换刷新按钮的图标：页面已加载完时显示刷新，加载中显示停止
     */
    public static void setPageLoaded(boolean loaded) {
        Iterator iterator = activityHolders.iterator();

        while (true) {
            ActivityWrapper wrapper;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                wrapper = (ActivityWrapper) iterator.next();
            } while (wrapper == null);

            ActivityLifecycle mvpView = wrapper.activity.mvpView;
            if (mvpView != null) {
                BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) mvpView;
                // loaded selects drawable c0 for refreshIcon, otherwise c2. The same view is
                // overwritten each call, so the latest call decides the icon.
                if (loaded) {
                    AppUtils.loadDrawableResource(fragment.activity, R.drawable.c0, fragment.refreshIcon);
                } else {
                    AppUtils.loadDrawableResource(fragment.activity, R.drawable.c2, fragment.refreshIcon);
                }
            }
        }
    }

    /**
     * 设置字体大小
     */
    public static void setFontSize(int percentage) {
        Iterator iterator = activityHolders.iterator();

        while (iterator.hasNext()) {
            ActivityWrapper wrapper = (ActivityWrapper) iterator.next();
            if (wrapper != null) {
                MainMultiWebActivity activity = wrapper.activity;
                if (activity.mvpView != null) {
                    Pattern pattern = MainMultiWebActivity.URL_PATTERN;
                    // A percentage of 0 refreshes the theme without storing anything. Any other
                    // value (a reader text colour) becomes the status bar colour, then the bars are applied.
                    if (percentage == 0) {
                        activity.refreshTheme();
                    } else {
                        // The value is written into this activity's configHelper state, and apply
                        // is called only after the field is set.
                        ConfigHelper configs = activity.configHelper;
                        configs.state.statusBarColor = percentage;
                        configs.apply();
                    }
                }
            }
        }
    }

    /**
     * 设置网页缩放模式
     */
    public static void setZoomLevel(int index) {
        Iterator iterator = activityHolders.iterator();

        while (iterator.hasNext()) {
            ActivityWrapper wrapper = (ActivityWrapper) iterator.next();
            if (wrapper != null) {
                MainMultiWebActivity activity = wrapper.activity;
                if (activity.mvpView != null) {
                    Pattern pattern = MainMultiWebActivity.URL_PATTERN;
                    // An index of 0 refreshes the theme. Any other value is stored as
                    // the navigation bar colour before the bars are applied.
                    if (index == 0) {
                        activity.refreshTheme();
                    } else {
                        // Unlike setFontSize, which stores statusBarColor, this stores
                        // navBarColor; both call apply after storing.
                        ConfigHelper configs = activity.configHelper;
                        configs.state.navBarColor = index;
                        configs.apply();
                    }
                }
            }
        }
    }

    /**
     * Writes the same title into the searchCloseText view of every registered top bar whose
     * activity has an mvpView.
     */
    public static void setTitle(String title) {
        Iterator iterator = activityHolders.iterator();

        while (iterator.hasNext()) {
            ActivityWrapper wrapper = (ActivityWrapper) iterator.next();
            if (wrapper != null) {
                ActivityLifecycle mvpView = wrapper.activity.mvpView;
                if (mvpView != null) {
                    ((BrowserTopBarFragment) (WebViewPage) mvpView).searchCloseText.setText(title);
                }
            }
        }

    }

    public static void refreshPages() {
        Iterator iterator = pageHolders.iterator();

        while (iterator.hasNext()) {
            ActivityWrapper holder = (ActivityWrapper) iterator.next();
        }
    }

    public static void refreshAdBlockList() {
        Iterator iterator = pageHolders.iterator();

        while (iterator.hasNext()) {
            ActivityWrapper holder = (ActivityWrapper) iterator.next();
            if (holder != null) {
                ActivityLifecycle mvpView = holder.activity.mvpView;
                if (mvpView != null) {
                    // The shared window list is copied for each fragment, so that fragment's
                    // pageList and adapter hold their own list, unaffected by later changes to
                    // MultiWindowManager.windows.
                    ArrayList allWindows = MultiWindowManager.windows;

                    BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) mvpView;
                    // Fragments whose pageList or switchAdapter is still null are skipped and
                    // receive no window list.
                    if (fragment.pageList != null && fragment.switchAdapter != null) {
                        ArrayList windows = new ArrayList<>(allWindows);
                        fragment.pageList = windows;
                        fragment.switchAdapter.submitList(windows);
                    }
                }
            }
        }
    }

}
