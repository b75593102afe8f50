/*
 * Runs the action for one row of the page context menu that PageMenuConfigurer builds, chosen by
 * the action code fixed at construction. Each branch works from the configurer's URL and host
 * fragment, then dismisses the dialog.
 */
package app.dialog2;

import app.browser.main.BrowserTask;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;
import task.ActivityRunnable;

import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

import android.view.View;

final public class PageMenuClickListener implements View.OnClickListener {
    public final XMCustomDialog dialog;
    public final PageMenuConfigurer configurer;
    public final int action;

    public PageMenuClickListener(PageMenuConfigurer configurer, XMCustomDialog dialog, int action) {
        this.action = action;
        this.configurer = configurer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 queues an ActivityRunnable, 1 copies the URL and 2 shares it. Every other code,
        // including the 3 the configurer gives the u1 row, queues a BrowserTask.
        switch (this.action) {
            case 0:
                // Both task branches require the host's subscription to be a
                // MainPageWebViewFragment, or the cast throws before the dialog is dismissed.
                MainPageWebViewFragment fragment1 = (MainPageWebViewFragment) configurer.host.subscription;
                String url1 = configurer.url;
                FragmentPresenter.toObservable(new ActivityRunnable(fragment1, url1, 5));
                dialog.dismiss();
                break;
            case 1:
                // 复制链接
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.url, configurer.url);
                configurer.host.getActivity();
                // The toast comes after the clipboard call, so it appears only once the copy call
                // has returned.
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
            case 2:
                //分享链接
                AppUtils.shareText(configurer.host.getActivity(), configurer.url, configurer.url);
                dialog.dismiss();
                break;
            default:
                MainPageWebViewFragment fragment = (MainPageWebViewFragment) configurer.host.subscription;
                String url = configurer.url;
                FragmentPresenter.toObservable(new BrowserTask(11, fragment, url));
                dialog.dismiss();
                break;
        }
    }
}
