/*
 * Sets up the custom dialog's view when it is built. It stores the host fragment, url, title and
 * text, then in onViewConfig gives each of nine views a click listener. Each listener gets this
 * configurator, the dialog and its own action code from 0 to 8. One more view is hidden.
 */
package app.browser.host;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

// Wires each option of the dialog view to its click action.
public final class DialogViewConfigurator implements XMCustomDialog.OnViewConfigListener {

    public final BrowserFragment host;
    public final String url;
    public final String title;
    /**
     * The four fields are kept for the listeners; onViewConfig reads none of them.
     */
    public final String text;

    public DialogViewConfigurator(BrowserFragment host, String url, String title, String text) {
        this.host = host;
        this.url = url;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onViewConfig(XMCustomDialog dialog, View view) {
        // Codes follow the order of these calls, so reordering the lines changes which view
        // triggers which action.
        view.findViewById(R.id.ti).setOnClickListener(new DialogOptionClickListener(this, dialog, 0));
        // This view is hidden and gets no action code.
        view.findViewById(R.id.tj).setVisibility(View.GONE);
        view.findViewById(R.id.sz).setOnClickListener(new DialogOptionClickListener(this, dialog, 1));
        view.findViewById(R.id.u0).setOnClickListener(new DialogOptionClickListener(this, dialog, 2));
        view.findViewById(R.id.s7).setOnClickListener(new DialogOptionClickListener(this, dialog, 3));
        view.findViewById(R.id.u4).setOnClickListener(new DialogOptionClickListener(this, dialog, 4));
        view.findViewById(R.id.u1).setOnClickListener(new DialogOptionClickListener(this, dialog, 5));
        view.findViewById(R.id.s9).setOnClickListener(new DialogOptionClickListener(this, dialog, 6));
        view.findViewById(R.id.s8).setOnClickListener(new DialogOptionClickListener(this, dialog, 7));
        view.findViewById(R.id.u5).setOnClickListener(new DialogOptionClickListener(this, dialog, 8));
    }
}
