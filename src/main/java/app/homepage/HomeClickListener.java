/*
 * Routes clicks from the edit fragment's controls by an action code given at construction. Codes 0
 * and 1 go through the fragment's back-press handling, and 2 calls a0000o0000o_2.a0OO000OO00 with
 * the home fragment's context. Any other code starts MainQrCodeActivity.
 */
package app.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.a0000o0000o_2;
import com.xm.plugin_browser.ui.activity.main_qr_code.MainQrCodeActivity;

public final class HomeClickListener implements View.OnClickListener {

    public final int action;

    public final PageEditFragment controller;

    public HomeClickListener(PageEditFragment pageEditFragment, int i) {
        this.action = i;
        this.controller = pageEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PageEditFragment pageEditFragment = this.controller;
        // Each branch looks up the home fragment through the controller at click time, so it
        // reflects the fragment's current state.
        switch (this.action) {
            case 0:
                pageEditFragment.handleBackPress();
                return;
            case 1:
                if (!pageEditFragment.handleBackPress()) {
                    pageEditFragment.getHomeFragment().getClass();
                    return;
                }
                return;
            case 2:
                a0000o0000o_2.a0OO000OO00(pageEditFragment.getHomeFragment().getContext(), 0, null, null);
                return;
            default:
                Context context = pageEditFragment.getHomeFragment().getContext();
                int i = MainQrCodeActivity.initialRequestCode;
                // If getContext returned null, this call throws, so the home fragment must be
                // attached when the click arrives.
                context.startActivity(new Intent(context, MainQrCodeActivity.class));
                return;
        }
    }
}
