/*
 * Handles every row click in the bookmark context menu. BookmarkMenuConfigurer creates one
 * instance per row, passing itself, the dialog and a fixed method code, and that code picks the
 * action in onClick. Actions read the URL, title or label held by the shared configurer and reach
 * the page through its host fragment. Every branch ends by dismissing the dialog, so one click
 * both acts and closes the menu.
 */
package app.dialog2;

import app.browser.main.BrowserTask;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;
import task.ActivityRunnable;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

final public class BookmarkMenuClickListener implements View.OnClickListener {
    public final XMCustomDialog dialog;
    public final BookmarkMenuConfigurer configurer;
    /**
     * Action code set once by the configurer. Values 0 to 7 pick a case below; any other value,
     * such as the 8 given to the s8 row, copies the title.
     */
    public final int method;

    public BookmarkMenuClickListener(BookmarkMenuConfigurer configurer, XMCustomDialog dialog, int method) {
        this.method = method;
        this.configurer = configurer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 to 2 act on configurer.title, cases 3 to 6 on configurer.url, case 7 on
        // configurer.label, and the default on the title again.
        switch (method) {
            case 0:
                AppUtils.shareText(configurer.host.getActivity(), configurer.title, configurer.title);
                dialog.dismiss();
                break;
            case 1:
                MultiWindowManager.addUrlWindowAndRefresh(configurer.title);
                dialog.dismiss();
                break;
            case 2:
                MultiWindowManager.addUrlWindow(configurer.title);
                dialog.dismiss();
                break;
            case 3:
                // The cast requires the host's subscription to be a MainPageWebViewFragment; any
                // other type throws ClassCastException before the dialog is dismissed.
                MainPageWebViewFragment fragment = (MainPageWebViewFragment) configurer.host.subscription;
                String url = configurer.url;
                FragmentPresenter.toObservable(new ActivityRunnable(fragment, url, 5));
                dialog.dismiss();
                break;
            case 4:
                // 复制链接
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.url, configurer.url);
                configurer.host.getActivity();
                // A toast using string resource ml confirms the copy; the same toast follows every
                // clipboard copy in these menus.
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
            case 5:
                //分享链接
                AppUtils.shareText(configurer.host.getActivity(), configurer.url, configurer.url);
                dialog.dismiss();
                break;
            case 6:
                MainPageWebViewFragment fragment1 = (MainPageWebViewFragment) configurer.host.subscription;
                String url1 = configurer.url;
                FragmentPresenter.toObservable(new BrowserTask(11, fragment1, url1));
                dialog.dismiss();
                break;
            case 7:
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.label, configurer.label);
                configurer.host.getActivity();
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
            default:
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.title, configurer.title);
                configurer.host.getActivity();
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
        }
    }
}
