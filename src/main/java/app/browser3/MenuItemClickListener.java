/*
 * One click listener class serves every row of the tools menu, and the type given at construction
 * picks the branch in onClick. Each branch first dismisses the dialog, then acts on the fragment
 * held by the owning ToolsMenuDialog or on the current page of MultiWindowManager's current
 * window. Types 0 and 1 post a SettingsActions through the main activity, 2 reloads, 3 goes back,
 * 4 opens the in-page search bar, 5 flips the stored full-screen flag, and any other value calls
 * onPageReady. Types 2, 3, 4 and the default branch show a toast instead when the page has no URL.
 */
package app.browser3;

import app.mvp.base.ActivityPresenter;
import app.mvp.base.FragmentPresenter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import app.util2.AppUtils;

public final class MenuItemClickListener implements View.OnClickListener {

    /**
     * ToolsMenuDialog passes 0 to 6; 6 and any other unlisted value go to the default branch.
     */
    public final int type;

    public final CustomDialog dialog;

    public final ToolsMenuDialog toolsMenuDialog;

    public MenuItemClickListener(ToolsMenuDialog toolsMenuDialog, CustomDialog customDialog, int i) {
        this.type = i;
        this.toolsMenuDialog = toolsMenuDialog;
        this.dialog = customDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        CustomDialog customDialog = this.dialog;
        ToolsMenuDialog toolsMenuDialog = this.toolsMenuDialog;
        // The fragment is reached through the dialog object rather than stored here, so every
        // listener built by one ToolsMenuDialog acts on the same fragment.
        BrowserTopBarFragment browserTopBarFragment = toolsMenuDialog.topBarFragment;
        switch (i) {
            case 0:
                customDialog.dismiss();
                // The fragment's view must be a MainMultiWebActivity, otherwise this cast throws
                // ClassCastException.
                BaseMainActivity baseMainActivity = (MainMultiWebActivity) browserTopBarFragment.view;
                // SettingsActions(0) is turned into an observable and its subscription is handed
                // to the activity through addDisposable.
                baseMainActivity.addDisposable(FragmentPresenter.toObservable(new SettingsActions(0)));
                break;
            case 1:
                customDialog.dismiss();
                BaseMainActivity baseMainActivity2 = (MainMultiWebActivity) browserTopBarFragment.view;
                baseMainActivity2.addDisposable(FragmentPresenter.toObservable(new SettingsActions(1)));
                break;
            case 2:
                ActivityPresenter activityPresenter = toolsMenuDialog.topBarFragment;
                customDialog.dismiss();
                // Two checks apply: the page needs a URL, and it must be a
                // MainPageWebViewFragment. A page with a URL that is some other type gets neither
                // the reload nor the toast.
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    if (MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
                        MultiWindowManager.getCurrentWindow().getCurrentPage().getParentHost().reloadPage();
                    }
                } else {
                    AppUtils.showToast(activityPresenter.activity.getString(R.string.jx));
                }
                break;
            case 3:
                ActivityPresenter activityPresenter2 = toolsMenuDialog.topBarFragment;
                customDialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    if (MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
                        MultiWindowManager.getCurrentWindow().getCurrentPage().getParentHost().goBack();
                    }
                } else {
                    AppUtils.showToast(activityPresenter2.activity.getString(R.string.jx));
                }
                break;
            case 4:
                customDialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    if (MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
                        // Enters search mode: the flag is set, the search bar becomes VISIBLE (0)
                        // and the toolbar GONE (8) before focus moves to the edit text.
                        browserTopBarFragment.searchActive = true;
                        browserTopBarFragment.searchBarLayout.setVisibility(0);
                        browserTopBarFragment.toolbarLayout.setVisibility(8);
                        browserTopBarFragment.searchEditText.requestFocus();
                        View editText = browserTopBarFragment.searchEditText;
                        if (editText != null) {
                            // "input_method" is the system service name for InputMethodManager.
                            // Focus is requested again just before showSoftInput, because the
                            // keyboard opens only for a focused view.
                            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                            if (inputMethodManager != null) {
                                editText.requestFocus();
                                inputMethodManager.showSoftInput(editText, 0);
                            }
                        }
                    }
                } else {
                    AppUtils.showToast(browserTopBarFragment.activity.getString(R.string.jx));
                }
                break;
            case 5:
                customDialog.dismiss();
                BaseMvpActivity baseMvpActivity = (MainMultiWebActivity) browserTopBarFragment.view;
                // Inverts the stored value, so false becomes true and true becomes false, then
                // writes it back. applyFullScreen is passed true each time, so the stored flag
                // carries the new state, and the fragment is reached through the activity's
                // mvpView.
                boolean z = !MMKV.defaultMMKV().decodeBool("TOOLS_FULL_SCREEN", false);
                MMKV.defaultMMKV().encode("TOOLS_FULL_SCREEN", z);
                ((BrowserTopBarFragment) baseMvpActivity.mvpView).applyFullScreen(true);
                break;
            default:
                // Unlike the other page branches, this one needs only a URL and not a
                // MainPageWebViewFragment.
                customDialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    MultiWindowManager.getCurrentWindow().getCurrentPage().onPageReady();
                } else {
                    AppUtils.showToast(browserTopBarFragment.activity.getString(R.string.jx));
                }
                break;
        }
    }
}
