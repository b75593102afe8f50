/*
 * Attaches a TabMenuClickListener to each of the five tab menu rows as the dialog builds its view.
 * The rows are numbered 0 to 4 so each code selects the matching case in that listener. The
 * listeners keep this instance and read its host, URL and title when clicked.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

final public class TabMenuConfigurer implements XMCustomDialog.OnViewConfigListener {
    public final WebPageFragment host;
    public final String url;
    public final String title;

    public TabMenuConfigurer(WebPageFragment host, String url, String title){
        this.host = host;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void onViewConfig(XMCustomDialog customDialog, View view) {
        // Each id must exist in the dialog's view; otherwise findViewById returns null and the
        // following setOnClickListener throws NullPointerException.
        TextView openNearTabText = view.findViewById(R.id.ti);
        openNearTabText.setOnClickListener(new TabMenuClickListener(this, customDialog, 0));
        TextView openInGroupText = view.findViewById(R.id.tj);
        openInGroupText.setOnClickListener(new TabMenuClickListener(this, customDialog, 1));
        // 复制标题
        TextView copyTitleText = view.findViewById(R.id.s9);
        copyTitleText.setOnClickListener(new TabMenuClickListener(this, customDialog, 2));
        // 复制链接
        TextView copyUrlText = view.findViewById(R.id.s8);
        copyUrlText.setOnClickListener(new TabMenuClickListener(this, customDialog, 3));
        // 分享链接
        TextView shareUrlText = view.findViewById(R.id.u5);
        shareUrlText.setOnClickListener(new TabMenuClickListener(this, customDialog, 4));
    }
}
