/*
 * Handles taps on the two buttons of an entry's action dialog. The branch is fixed when
 * DialogViewConfigurator builds each listener. Both branches read the edit fragment and the entry
 * back from that configurator at tap time, not at construction. The replacement dialog is shown
 * over the fragment's activity. The homeTaskB run is tied to the home fragment's
 * compositeDisposable.
 */
package app.homepage;

import model.EventEntry;
import app.browser.host.ActionDispatcher;
import app.callback.CallbackDispatcher;
import app.dialog2.DialogBindView;
import app.fetch.OperationProvider;
import app.browser3.DialogRunnableCallback;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

public final class DialogButtonClickListener implements View.OnClickListener {

    /**
     * DialogViewConfigurator sets this to 0 or 1; any value other than 0 takes the default branch.
     */
    public final int index;

    public final DialogViewConfigurator parent;

    public final XMCustomDialog dialog;

    public DialogButtonClickListener(DialogViewConfigurator dialogViewConfigurator, XMCustomDialog xMCustomDialog, int i) {
        this.index = i;
        this.parent = dialogViewConfigurator;
        this.dialog = xMCustomDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Index 0 replaces this dialog with a CustomDialog bound to the entry; any other index
        // runs homeTaskB with the entry's uid.
        switch (this.index) {
            case 0:
                this.dialog.dismiss();
                DialogViewConfigurator dialogViewConfigurator = this.parent;
                PageEditFragment pageEditFragment = dialogViewConfigurator.controller;
                EventEntry eventEntry = dialogViewConfigurator.item;
                // Asks the fragment to dismiss the dialog it tracks before the replacement is
                // built.
                pageEditFragment.dismissDialog();
                CustomDialog customDialog = CustomDialog.build(new DialogBindView(pageEditFragment, eventEntry));
                // Dismissal is routed to an ActionDispatcher built with 10 and the fragment; the
                // other lifecycle callback goes to a CallbackDispatcher built with 8.
                customDialog.setDialogLifecycleCallback(new DialogRunnableCallback<>(new ActionDispatcher(10, pageEditFragment)::onDismiss,
                        new CallbackDispatcher(8, pageEditFragment)));
                // getActivity() is called here and again at show, so the fragment must still be
                // attached when the button is tapped, or these calls fail on null.
                customDialog.setMaskColor(pageEditFragment.getActivity().getResources().getColor(R.color.b6));
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(pageEditFragment.getActivity());
                return;
            default:
                this.dialog.dismiss();
                DialogViewConfigurator dialogViewConfigurator2 = this.parent;
                MainPageDefaultHomeFragment mainPageDefaultHomeFragment = dialogViewConfigurator2.controller.getHomeFragment();
                EventEntry eventEntry2 = dialogViewConfigurator2.item;
                OperationProvider homeTaskB = mainPageDefaultHomeFragment.homeTaskB;
                // The entry's uid becomes homeTaskB's parameter before it runs.
                homeTaskB.fragment = eventEntry2.uid;
                // The result reaches a HomeResultCallback of type 0, which calls dispatchTask on
                // the home fragment.
                homeTaskB.subscribeTo(new HomeResultCallback(mainPageDefaultHomeFragment, 0), mainPageDefaultHomeFragment.compositeDisposable);
                return;
        }
    }
}
