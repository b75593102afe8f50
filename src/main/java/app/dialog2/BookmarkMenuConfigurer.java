/*
 * Wires the bookmark context menu's rows to click listeners when the dialog builds its view. Each
 * row gets a BookmarkMenuClickListener with its own action code, while the system-browser row goes
 * to DialogClickListener2. All listeners share this configurer, so they read the same host
 * fragment, URL, title and label.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

final public class BookmarkMenuConfigurer implements XMCustomDialog.OnViewConfigListener {
    public final WebPageFragment host;
    public final String url;
    public final String title;
    public final String label;

    public BookmarkMenuConfigurer(WebPageFragment host, String url, String title, String label) {
        this.host = host;
        this.url = url;
        this.title = title;
        this.label = label;
    }

    @Override
    public final void onViewConfig(XMCustomDialog customDialog, View v) {
        boolean isBase64 = false;
        if (url.startsWith("data:")) {
            isBase64 = true;
        }
        TextView u3 = v.findViewById(R.id.ti);
        u3.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 1));
        TextView u2 = v.findViewById(R.id.tj);
        u2.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 2));
        TextView systemBrowser = v.findViewById(R.id.sz);
        // This menu passes code 2 to DialogClickListener2, where the page menu passes 1 with its
        // own configurer. Keep the two codes distinct.
        systemBrowser.setOnClickListener(new DialogClickListener2(this, isBase64, customDialog, 2));
        TextView openUrl = v.findViewById(R.id.u0);
        openUrl.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 3));
        // 复制链接
        TextView copyUrl3 = v.findViewById(R.id.s7);
        copyUrl3.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 4));
        // 分享链接
        TextView share = v.findViewById(R.id.u4);
        // A data URL hides only the share-link row; its listener is still attached, but a GONE
        // view receives no clicks.
        if(isBase64){
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 5));
        TextView cb = v.findViewById(R.id.u1);
        cb.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 6));

        TextView u4 = v.findViewById(R.id.s9);
        u4.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 7));
        TextView send1 = v.findViewById(R.id.s8);
        // Code 8 has no case of its own in the click listener, so this row falls to the default
        // branch and copies the title.
        send1.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 8));
        TextView share1 = v.findViewById(R.id.u5);
        share1.setOnClickListener(new BookmarkMenuClickListener(this, customDialog, 0));
    }
}
