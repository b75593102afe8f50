/*
 * Performs the chosen row action of the tab context menu that TabMenuConfigurer builds: open the
 * URL in a new window with or without refresh, copy the title or URL, or share the URL. Every
 * branch dismisses the dialog once its action has been issued.
 */
package app.dialog2;

import app.util2.AppUtils;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

final public class TabMenuClickListener implements View.OnClickListener {
    public final XMCustomDialog dialog;
    public final TabMenuConfigurer configurer;
    public final int action;

    public TabMenuClickListener(TabMenuConfigurer configurer, XMCustomDialog dialog, int action) {
        this.action = action;
        this.configurer = configurer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 3 have their own cases; 4, given to the share row, and any other value fall
        // to the default and share the URL.
        switch (this.action){
            case 0:
                MultiWindowManager.addUrlWindowAndRefresh(configurer.url);
                dialog.dismiss();
                break;
            case 1:
                MultiWindowManager.addUrlWindow(configurer.url);
                dialog.dismiss();
                break;
            case 2:
                // 复制标题
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.title, configurer.title);
                configurer.host.getActivity();
                // A toast with string ml confirms the title copy; the URL copy below shows the
                // same confirmation.
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
            case 3:
                //复制链接
                AppUtils.copyToClipboard(configurer.host.getActivity(), configurer.url, configurer.url);
                configurer.host.getActivity();
                AppUtils.showToast(configurer.host.getActivity().getResources().getString(R.string.ml));
                // 关闭对话框
                dialog.dismiss();
                break;
            default:
                // 分享链接
                AppUtils.shareText(configurer.host.getActivity(), configurer.url, configurer.url);
                dialog.dismiss();
                break;
        }
    }
}
