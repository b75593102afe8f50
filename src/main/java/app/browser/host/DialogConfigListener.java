/*
 * Wires up the link dialog's view once it is built. Each of five text views gets its own
 * DialogClickListener, sharing this fragment, the URL and the dialog, with indices 0 to 4 choosing
 * the action.
 */
package app.browser.host;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

public final class DialogConfigListener implements XMCustomDialog.OnViewConfigListener {
    public final BrowserFragment host;
    public final String url;

    public DialogConfigListener(BrowserFragment browserFragment, String str) {
        this.host = browserFragment;
        this.url = str;
    }

    @Override // com.pelratia.common_lib.Widget.XMCustomDialog.OnViewConfigListener
    public final void onViewConfig(XMCustomDialog xMCustomDialog, View view) {
        ((TextView) view.findViewById(R.id.sz)).setOnClickListener(new DialogClickListener(this, xMCustomDialog, 0));
        ((TextView) view.findViewById(R.id.u0)).setOnClickListener(new DialogClickListener(this, xMCustomDialog, 1));
        ((TextView) view.findViewById(R.id.s7)).setOnClickListener(new DialogClickListener(this, xMCustomDialog, 2));
        ((TextView) view.findViewById(R.id.u4)).setOnClickListener(new DialogClickListener(this, xMCustomDialog, 3));
        ((TextView) view.findViewById(R.id.u1)).setOnClickListener(new DialogClickListener(this, xMCustomDialog, 4));
    }
}
