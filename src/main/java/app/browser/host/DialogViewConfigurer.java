/*
 * Fills the custom dialog's inflated layout. It hides one TextView and attaches a
 * DialogButtonClickListener, numbered 0 to 3, to each of four others, so each listener can read
 * the presenter, url and title.
 */
package app.browser.host;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

public final class DialogViewConfigurer implements XMCustomDialog.OnViewConfigListener {
    public final String url;
    public final String title;
    public final BrowserFragment presenter;

    public DialogViewConfigurer(BrowserFragment presenter, String url, String title) {
        this.presenter = presenter;
        this.title = title;
        this.url = url;
    }

    /**
     * Each id must resolve to a TextView inside the given view; a missing id makes findViewById
     * return null and the call throws.
     */
    public void onViewConfig(XMCustomDialog dialog, View view) {
        ((TextView) view.findViewById(R.id.ti)).setOnClickListener(new DialogButtonClickListener(this, dialog, 0));
        ((TextView) view.findViewById(R.id.tj)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.s9)).setOnClickListener(new DialogButtonClickListener(this, dialog, 1));
        ((TextView) view.findViewById(R.id.s8)).setOnClickListener(new DialogButtonClickListener(this, dialog, 2));
        ((TextView) view.findViewById(R.id.u5)).setOnClickListener(new DialogButtonClickListener(this, dialog, 3));
    }
}
