/*
 * Fills in the page context menu when its dialog builds the view. Four rows get
 * PageMenuClickListener instances and the system-browser row gets DialogClickListener2, all
 * sharing this configurer's host and URL.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

/**
 * The codes given to each listener here must match the cases in PageMenuClickListener and
 * DialogClickListener2.
 */
final public class PageMenuConfigurer implements XMCustomDialog.OnViewConfigListener {
    public final WebPageFragment host;
    public final String url;

    public PageMenuConfigurer(WebPageFragment host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void onViewConfig(XMCustomDialog customDialog, View view) {
        boolean isBase64 = false;
        // Only a URL starting with "data:" sets the flag, which both hides the share row and is
        // passed to DialogClickListener2.
        if (url.startsWith("data:")) {
            isBase64 = true;
        }
        TextView openSystemBrowser = view.findViewById(R.id.sz);
        openSystemBrowser.setOnClickListener(new DialogClickListener2(this, isBase64, customDialog, 1));
        TextView openCurrentUrl = view.findViewById(R.id.u0);
        openCurrentUrl.setOnClickListener(new PageMenuClickListener(this, customDialog, 0));
        // 复制链接
        TextView copyLink = view.findViewById(R.id.s7);
        copyLink.setOnClickListener(new PageMenuClickListener(this, customDialog, 1));
        // 分享链接
        TextView share = view.findViewById(R.id.u4);
        if(isBase64){
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new PageMenuClickListener(this, customDialog, 2));
        TextView setUrlParams = view.findViewById(R.id.u1);
        // Action code 3 matches no case in PageMenuClickListener, so it runs that listener's
        // default branch, the BrowserTask.
        setUrlParams.setOnClickListener(new PageMenuClickListener(this, customDialog, 3));
    }
}
