/*
 * Reacts to an XMCustomDialog closing by forgetting it in the edit fragment, then updating the
 * home header's visibility.
 */
package app.homepage;

import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

public final class HomeDismissListener implements XMCustomDialog.OnDismissListener {

    public final PageEditFragment controller;

    public HomeDismissListener(PageEditFragment pageEditFragment) {
        this.controller = pageEditFragment;
    }

    @Override // com.pelratia.common_lib.Widget.XMCustomDialog.OnDismissListener
    public final void onDismiss(XMCustomDialog xMCustomDialog) {
        PageEditFragment pageEditFragment = this.controller;
        // The identity check keeps a newer dialog that the fragment opened since then from being
        // dropped when an older one finishes closing.
        if (pageEditFragment.dialog == xMCustomDialog) {
            pageEditFragment.dialog = null;
        }
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = pageEditFragment.getHomeFragment();
        FragmentAdapterMainPageList fragmentAdapterMainPageList = pageEditFragment.adapter;
        // Shows the header when there is no adapter or its animationEnabled flag is off; hides it
        // otherwise.
        mainPageDefaultHomeFragment.applyHeaderVisible(fragmentAdapterMainPageList == null || !fragmentAdapterMainPageList.animationEnabled);
    }
}
