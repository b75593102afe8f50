/*
 * Wires the two text views of an entry's XMCustomDialog layout to DialogButtonClickListener
 * instances once the dialog hands over its view. It keeps the edit fragment and the entry the
 * dialog was opened for, which the listeners read back when tapped.
 */
package app.homepage;

import model.EventEntry;

import android.view.View;
import android.widget.TextView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

public final class DialogViewConfigurator implements XMCustomDialog.OnViewConfigListener {

    public final PageEditFragment controller;

    public final EventEntry item;

    public DialogViewConfigurator(PageEditFragment pageEditFragment, EventEntry eventEntry) {
        this.controller = pageEditFragment;
        this.item = eventEntry;
    }

    @Override // com.pelratia.common_lib.Widget.XMCustomDialog.OnViewConfigListener
    public final void onViewConfig(XMCustomDialog xMCustomDialog, View view) {
        TextView textView = (TextView) view.findViewById(R.id.sk);
        TextView textView2 = (TextView) view.findViewById(R.id.tx);
        // The first view gets index 0 and the second index 1; that index picks the listener's
        // branch.
        textView.setOnClickListener(new DialogButtonClickListener(this, xMCustomDialog, 0));
        textView2.setOnClickListener(new DialogButtonClickListener(this, xMCustomDialog, 1));
    }
}
