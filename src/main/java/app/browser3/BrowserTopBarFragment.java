/*
 * Builds the browser's bar UI: it inflates a navigation bar and a find-in-page bar, mounts them
 * into containers in the activity's layout, and routes each button to a listener object chosen by
 * an integer tag. Visibility and padding follow a few flags (tabsVisible, fullScreenFlag,
 * slideEnabled, showTabsFlag, multiWindowFlag) together with the content container's saved
 * padding. switchMode, setSlideEnabled, updateBottomBar and updateContentPadding recompute the
 * layout from those flags. Find-in-page sends the edit text to the current page's WebView, but
 * only when that page is a MainPageWebViewFragment. onCreate must run first because it assigns
 * every view field that the other methods use.
 */
package app.browser3;

import userscript.ScriptInjector;

import systembar.ConfigHelper;
import statusbar.BarParams;

import resource.ResourceKeyResolver;

import app.mvp.base.ActivityPresenter;

import app.setting.about.FindNavigationClickListener;

import app.dialog2.FindableWebHost;
import app.dialog2.WebPageFragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.a0000o00000o0;
import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.CircleNumberView;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterMultiWebSwitchItem;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.listener.LongPressListener;

import app.bookmark.SearchTextWatcher;

public final class BrowserTopBarFragment extends ActivityPresenter implements WebViewPage {
    /**
     * When true, updateContentPadding adds statusBarInset to the bottom padding on web pages and
     * hides bottomContainer there.
     */
    public boolean multiWindowFlag;
    public ArrayList pageList;
    public DialogAdapterMultiWebSwitchItem switchAdapter;
    public LinearLayout normalBarLayout;
    public LinearLayout navigationTabs;
    public TextView countText;
    public TextView backButtonText;
    public TextView forwardButtonText;
    public LinearLayout searchBarLayout;
    public TextView searchHintText;
    public View searchBarView;
    public RelativeLayout menuButtonLayout;
    public View normalBarView;
    public RelativeLayout closeSearchButtonLayout;
    public CircleNumberView matchCountView;
    public SlideManager slideManager;
    public TextView titleText;
    public EditText searchEditText;
    public ImageView refreshIcon;
    public FindResultListener findListener;
    public ImageView backIcon;
    public SearchTextWatcher searchWatcher;
    public LinearLayout toolbarLayout;
    public ImageView searchUpIcon;
    public TextView searchCancelText;
    public ImageView forwardIcon;
    public ImageView tintIcon;
    public TextView searchCloseText;
    public ImageView homeIcon;
    public ImageView clearSearchIcon;
    public LinearLayout slideContainer;
    public FrameLayout bottomContainer;
    /**
     * onCreate sets this to 3 and passes the same value to switchMode.
     */
    public int currentMode;
    /**
     * The four padding fields are read once from contentContainer in onCreate.
     * updateContentPadding always starts from them, so repeated calls never stack the inset.
     */
    public int paddingLeft;
    public ImageView searchDownIcon;
    public boolean searchActive;
    public boolean slideEnabled;
    public int paddingTop;
    public FrameLayout contentContainer;
    public boolean fullScreenFlag;
    public FrameLayout toolsContainer;
    public int paddingBottomBase;
    /**
     * This value is added to the bottom padding only in multi-window mode while a web page is
     * current.
     */
    public int statusBarInset;
    public boolean showTabsFlag;
    public boolean tabsVisible;
    /**
     * switchMode sets this on first launch to the same id that contentContainer is looked up by.
     */
    public int pendingViewId;
    public int paddingRight;
    public ImageView tabIcon;
    public boolean hasFullScreen;

    @Override
    public final int getLayoutId() {
        return R.layout.bx;
    }

    /**
     * Starts an async search for the edit text's current content. Match results go to the
     * fragment's findListener. When the current page is not a MainPageWebViewFragment, nothing
     * happens.
     */
    public static void findAllInCurrentPage(BrowserTopBarFragment fragment) {
        if (!MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
            return;
        }

        // The WebView is reached through the page fragment's mvpView, cast first to
        // FindableWebHost and then to WebPageFragment. A host of another type fails with a
        // ClassCastException.
        FindableWebHost webSettings = (FindableWebHost) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage().getPageFragment()).mvpView;
        WebView webView = ((WebPageFragment) webSettings).webView;
        webView.setFindListener(fragment.findListener);
        webView.findAllAsync(fragment.searchEditText.getText().toString());
    }

    /**
     * Forwards the flag to setDesktopMode on the current page. Any exception on that path is
     * printed and swallowed, so a caller never sees a failure.
     */
    public static void setPageFullScreen(BrowserTopBarFragment fragment, boolean fullScreen) {
        try {
            MultiWindowManager.getCurrentWindow().getCurrentPage().setDesktopMode(fullScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the highlights and detaches the find listener, so a later search on the same WebView
     * no longer reports to this bar.
     */
    public static void clearFindHighlights() {
        if (!MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
            return;
        }

        FindableWebHost webSettings = (FindableWebHost) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage().getPageFragment()).mvpView;
        WebView webView = ((WebPageFragment) webSettings).webView;
        webView.clearMatches();
        webView.setFindListener(null);
    }

    @Override
    public final void detach() {
        super.detach();
        this.searchEditText.removeTextChangedListener(this.searchWatcher);
        ViewCompat.setOnApplyWindowInsetsListener(this.slideContainer, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is inflated without a parent. switchMode adds it to bottomContainer on its
        // first-launch call.
        this.normalBarView = this.activity.getLayoutInflater().inflate(R.layout.dy, null);
        this.normalBarLayout = this.normalBarView.findViewById(R.id.j9);
        this.backIcon = this.normalBarView.findViewById(R.id.gz);
        this.menuButtonLayout = this.normalBarView.findViewById(R.id.oa);
        this.tintIcon = this.normalBarView.findViewById(R.id.hi);
        this.forwardIcon = this.normalBarView.findViewById(R.id.ij);
        this.tabIcon = this.normalBarView.findViewById(R.id.hm);
        this.titleText = this.normalBarView.findViewById(R.id.ux);
        this.homeIcon = this.normalBarView.findViewById(R.id.im);
        this.navigationTabs = this.normalBarView.findViewById(R.id.kd);
        this.countText = this.normalBarView.findViewById(R.id.or);
        this.backButtonText = this.normalBarView.findViewById(R.id.b7);
        this.forwardButtonText = this.normalBarView.findViewById(R.id.c_);

        this.showNormalBar();

        // The find bar is also inflated unattached. It ends up in toolsContainer, not
        // bottomContainer.
        this.searchBarView = this.activity.getLayoutInflater().inflate(R.layout.dz, null);
        this.toolbarLayout = this.searchBarView.findViewById(R.id.kh);
        this.searchCloseText = this.searchBarView.findViewById(R.id.sv);
        this.searchUpIcon = this.searchBarView.findViewById(R.id.iv);
        this.refreshIcon = this.searchBarView.findViewById(R.id.iw);
        this.closeSearchButtonLayout = this.searchBarView.findViewById(R.id.mi);
        this.matchCountView = this.searchBarView.findViewById(R.id.cm);
        this.searchBarLayout = this.searchBarView.findViewById(R.id.k1);
        this.searchHintText = this.searchBarView.findViewById(R.id.ry);
        this.searchEditText = this.searchBarView.findViewById(R.id.ds);
        this.searchCancelText = this.searchBarView.findViewById(R.id.te);
        this.clearSearchIcon = this.searchBarView.findViewById(R.id.is);
        this.searchDownIcon = this.searchBarView.findViewById(R.id.hd);

        // Puts the find bar in its closed state. The search watcher is not registered yet, so
        // clearing the text here reaches no watcher.
        this.showSearchBar();

        // These views come from the activity's own layout, so its content view must already be
        // set.
        this.slideContainer = this.activity.findViewById(R.id.k8);
        this.contentContainer = this.activity.findViewById(R.id.fo);
        this.toolsContainer = this.activity.findViewById(R.id.fw);
        this.bottomContainer = this.activity.findViewById(R.id.fl);

        this.paddingLeft = this.contentContainer.getPaddingLeft();
        this.paddingTop = this.contentContainer.getPaddingTop();
        this.paddingRight = this.contentContainer.getPaddingRight();
        this.paddingBottomBase = this.contentContainer.getPaddingBottom();

        // The runnable is posted, so it runs after the view has been attached and laid out.
        ViewCompat.setOnApplyWindowInsetsListener(this.slideContainer, new ScriptInjector(18, this));
        this.slideContainer.post(new ViewUpdateRunnable(this, 0));

        // Mode 3 turns on both tabsVisible and fullScreenFlag. The call has to come after the
        // containers and padding above are set, because switchMode uses both.
        this.currentMode = 3;
        this.switchMode(3, true);

        // Each MainMenuClickListener gets this presenter and an integer that picks its action.
        // Tags 0 to 12 are spread over the buttons of both bars.
        this.backIcon.setOnClickListener(new MainMenuClickListener(this, 6));
        this.menuButtonLayout.setOnClickListener(new MainMenuClickListener(this, 7));
        this.menuButtonLayout.setOnLongClickListener(new LongPressListener(1, this));
        this.tintIcon.setOnClickListener(new MainMenuClickListener(this, 8));
        this.forwardIcon.setOnClickListener(new MainMenuClickListener(this, 9));
        this.tabIcon.setOnClickListener(new MainMenuClickListener(this, 10));
        this.refreshIcon.setOnClickListener(new MainMenuClickListener(this, 11));
        this.searchUpIcon.setOnClickListener(new MainMenuClickListener(this, 12));
        this.searchCloseText.setOnClickListener(new MainMenuClickListener(this, 0));
        this.closeSearchButtonLayout.setOnClickListener(new MainMenuClickListener(this, 1));
        this.countText.setOnClickListener(new MainMenuClickListener(this, 2));
        this.backButtonText.setOnClickListener(new MainMenuClickListener(this, 3));
        this.forwardButtonText.setOnClickListener(new MainMenuClickListener(this, 4));
        this.searchHintText.setOnClickListener(new MainMenuClickListener(this, 5));

        // The watcher is kept in a field so detach can remove this same instance.
        this.searchWatcher = new SearchTextWatcher(this, 2);
        this.searchEditText.addTextChangedListener(this.searchWatcher);
        this.searchEditText.setOnEditorActionListener(new EditorActionListener(this, 0));
        this.searchDownIcon.setOnClickListener(new FindNavigationClickListener(this, 1));
        this.clearSearchIcon.setOnClickListener(new FindNavigationClickListener(this, 2));
        // Stored here, and installed on the WebView only when findAllInCurrentPage runs.
        this.findListener = new FindResultListener(this);

        // The slide manager exists only after this point, which is why applySlideSettings
        // null-checks it.
        this.slideManager = SlideManager.attach(this.activity)
                .useDefaultSlideWidth()
                .onSlide(new SettingsActions(3))
                .create();

        this.slideManager.setEnable(a000OOo000OOo_2.isSlideEnabled());
    }

    /**
     * If the stored TOOLS_FULL_SCREEN flag is true, the activity's configHelper is set up with
     * auto theme off and the flag argument is ignored. Otherwise the helper is set up with auto
     * theme on only when flag is true. With both false nothing happens, which is the usual result
     * of switchMode's call with false.
     */
    public final void applyFullScreen(boolean flag) {
        boolean useFullScreen = MMKV.defaultMMKV().decodeBool("TOOLS_FULL_SCREEN", false);
        if (useFullScreen) {
            // The presenter's view must be a MainMultiWebActivity, or this cast throws.
            ConfigHelper perm = ((MainMultiWebActivity) this.view).configHelper;
            perm.setAutoTheme(false);

            BarParams wrapper = perm.state;
            int current = wrapper.keyboardMode;
            wrapper.canBookmark = true;
            wrapper.keyboardMode = current;
            // bookmarkEnabled is set before apply(), and canBookmark is set on the same state in
            // both branches.
            perm.bookmarkEnabled = true;
            perm.apply();

            a0000o00000o0.a00oo000oo0(this.activity);
            return;
        }

        // This branch differs from the stored-setting branch only in setAutoTheme(true) and the
        // different call on a0000o00000o0 at the end.
        if (flag) {
            ConfigHelper perm = ((MainMultiWebActivity) this.view).configHelper;
            perm.setAutoTheme(true);

            BarParams wrapper = perm.state;
            int current = wrapper.keyboardMode;
            wrapper.canBookmark = true;
            wrapper.keyboardMode = current;
            perm.bookmarkEnabled = true;
            perm.apply();

            a0000o00000o0.a000oOo000oOo(this.activity);
        }
    }

    /**
     * Despite its name, this closes find mode: searchActive goes false, focus and text are
     * cleared, the toolbar returns and the search layout is hidden. On later calls, clearing the
     * text also passes through searchWatcher.
     */
    public final void showSearchBar() {
        this.searchActive = false;
        this.searchEditText.clearFocus();
        this.searchEditText.setText("");
        this.toolbarLayout.setVisibility(View.VISIBLE);
        this.searchBarLayout.setVisibility(View.GONE);
        // The keyboard is hidden last, after focus has already left the edit text.
        AppUtils.hideKeyboard(this.searchEditText);
    }

    /**
     * Shows MultiWebSwitchDialog in a CustomDialog. A lifecycle callback pairs a
     * DialogSlideListener and a SlideToggleCallback around the dialog's show and dismiss. The
     * enter and exit animations are R.anim.n and R.anim.o.
     */
    public final void showMoreMenu() {
        MultiWebSwitchDialog dialog = new MultiWebSwitchDialog(this);
        CustomDialog customDialog = CustomDialog.build(dialog);
        customDialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(new DialogSlideListener(this, 2),
                new SlideToggleCallback(this, 1)));
        customDialog.setMaskColor(this.activity.getResources().getColor(R.color.b6));
        customDialog.refreshUI();
        customDialog.setEnterAnimResId(R.anim.n);
        customDialog.setExitAnimResId(R.anim.o);
        customDialog.show(this.activity);
    }

    /**
     * The menu button's main menu (BrowserMenuDialog), with the mask and animations of the bar's
     * other dialogs.
     */
    public final void openMenu() {
        // Unlike showMoreMenu, this sets no lifecycle callback, and it uses R.anim.q and R.anim.r
        // as its animations.
        CustomDialog customDialog = CustomDialog.build(new BrowserMenuDialog(this));
        customDialog.setMaskColor(this.activity.getResources().getColor(R.color.b6));
        customDialog.refreshUI();
        customDialog.setEnterAnimResId(R.anim.q);
        customDialog.setExitAnimResId(R.anim.r);
        customDialog.show(this.activity);
    }

    public final void updateBottomBar() {
        // Uses the same rule as setSlideEnabled: the find bar's container is shown only when
        // full-screen mode and sliding are both on. Either setter therefore leaves the same
        // visibility whatever the order of calls.
        boolean shouldShowTools = this.fullScreenFlag && this.slideEnabled;
        this.toolsContainer.setVisibility(shouldShowTools ? View.VISIBLE : View.GONE);
        this.updateContentPadding();
        // contentContainer is forced visible on every call, whatever the flags.
        this.contentContainer.setVisibility(View.VISIBLE);
    }

    public final void updateContentPadding() {
        // The method returns early if the activity is missing, lacks window focus, is finishing or
        // is destroyed. Calls made before focus, such as the one from onCreate, leave padding and
        // bottom visibility unchanged until a later call.
        if (this.activity == null) {
            return;
        }
        if (!this.activity.hasWindowFocus() || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }

        // Worked example with a base of 0 and an inset of 48: in multi-window mode on a web page,
        // the bottom padding becomes 48 and bottomContainer is hidden. On any other page it stays
        // 0, and the container shows if showTabsFlag and tabsVisible are both true.
        int padding = this.paddingBottomBase;
        if (this.multiWindowFlag) {
            boolean isWebPage = this.isWebPage();
            if (isWebPage) {
                padding += this.statusBarInset;
            }
        }
        this.contentContainer.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, padding);

        boolean isWeb = false;
        if (this.multiWindowFlag) {
            isWeb = this.isWebPage();
        }
        // Outside multi-window mode isWeb stays false, so only the two tab flags decide.
        boolean shouldShowBottom = this.showTabsFlag && this.tabsVisible && !isWeb;
        this.bottomContainer.setVisibility(shouldShowBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * tintIcon takes R.color.bq when slideRight is true and R.color.bs otherwise. backIcon follows
     * the same rule with slideLeft. isDark selects the resolver's third argument: false when dark,
     * true when light. Example: (true, false, true) gives tintIcon bq with false and backIcon bs
     * with false.
     */
    public final void updateIconTint(boolean slideRight, boolean slideLeft, boolean isDark) {
        if (slideRight) {
            if (isDark) {
                int darkColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bq, false);
                this.tintIcon.setColorFilter(darkColor);
            } else {
                int lightColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bq, true);
                this.tintIcon.setColorFilter(lightColor);
            }
        } else {
            if (isDark) {
                int darkColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bs, false);
                this.tintIcon.setColorFilter(darkColor);
            } else {
                int lightColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bs, true);
                this.tintIcon.setColorFilter(lightColor);
            }
        }

        if (slideLeft) {
            if (isDark) {
                int darkColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bq, false);
                this.backIcon.setColorFilter(darkColor);
            } else {
                int lightColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bq, true);
                this.backIcon.setColorFilter(lightColor);
            }
        } else {
            if (isDark) {
                int darkColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bs, false);
                this.backIcon.setColorFilter(darkColor);
            } else {
                int lightColor = ResourceKeyResolver.resolveColor(this.activity, R.color.bs, true);
                this.backIcon.setColorFilter(lightColor);
            }
        }
    }

    public final void applySlideSettings(boolean slideEnabled, boolean useRightSlide, boolean useLeftSlide) {
        // Null before onCreate creates the manager. In that case only the icon tints are updated.
        if (this.slideManager != null) {
            this.slideManager.setEnable(slideEnabled);
            this.slideManager.setCanUseRightSlide(useRightSlide);
            this.slideManager.setCanUseLeftSlide(useLeftSlide);
        }

        // The stored tools dark mode decides isDark. Mode 0 gives the opposite of the system dark
        // setting, mode 1 gives false, and any other value, such as 2, gives true.
        boolean isDark;
        int mode = a000OOo000OOo_2.getToolsDarkMode();
        if (mode == 0) {
            isDark = !AppUtils.isDarkMode(this.activity);
        } else {
            mode = a000OOo000OOo_2.getToolsDarkMode();
            isDark = mode != 1;
            if (isDark) {
                a000OOo000OOo_2.getToolsDarkMode();
            }
        }

        this.updateIconTint(useRightSlide, useLeftSlide, isDark);
    }

    /**
     * Any exception while looking up the current page counts as "not a web page".
     */
    private boolean isWebPage() {
        try {
            return MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Modes map to (tabsVisible, fullScreenFlag) as follows: 1 is (false, false), 2 is (true,
     * false), 3 is (true, true) and 4 is (false, true). Any other value changes neither flag and
     * skips updateBottomBar.
     */
    public final void switchMode(int mode, boolean isFirstLaunch) {
        switch (mode) {
            case 1:
                this.tabsVisible = false;
                this.fullScreenFlag = false;
                this.updateBottomBar();
                break;
            case 2:
                this.tabsVisible = true;
                this.fullScreenFlag = false;
                this.updateBottomBar();
                break;
            case 3:
                this.tabsVisible = true;
                this.fullScreenFlag = true;
                this.updateBottomBar();
                break;
            case 4:
                this.tabsVisible = false;
                this.fullScreenFlag = true;
                this.updateBottomBar();
                break;
        }

        // Pass true only once. Adding the same bar views to a container a second time makes
        // Android's addView throw, because they already have a parent.
        if (isFirstLaunch) {
            this.pendingViewId = R.id.fo;
            this.toolsContainer.addView(this.searchBarView);
            this.bottomContainer.addView(this.normalBarView);
        }

        // Always passes false, so only the stored TOOLS_FULL_SCREEN setting can make this call do
        // anything.
        this.applyFullScreen(false);
    }

    /**
     * Unlike updateBottomBar, this changes only the tools container and does not recompute the
     * content padding.
     */
    public final void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
        boolean shouldShow = this.slideEnabled && this.fullScreenFlag;
        this.toolsContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the navigation bar's main layout and hides its tab strip.
     */
    public final void showNormalBar() {
        this.navigationTabs.setVisibility(View.GONE);
        this.normalBarLayout.setVisibility(View.VISIBLE);
    }
}
