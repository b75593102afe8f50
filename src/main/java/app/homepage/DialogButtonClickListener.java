package app.homepage;

import app.bookmark.BookMarkModels.EventEntry;
import app.browser.host.ActionDispatcher;
import app.callback.CallbackDispatcher;
import app.dialog2.DialogBindView;
import app.mvp.base.UseCase;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

public final class DialogButtonClickListener implements View.OnClickListener {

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
        // runs homeTaskB with the entry's entries.
        switch (this.index) {
            case 0:
                this.dialog.dismiss();
                DialogViewConfigurator dialogViewConfigurator = this.parent;
                PageEditFragment pageEditFragment = dialogViewConfigurator.controller;
                EventEntry eventEntry = dialogViewConfigurator.item;
                // Controller-side dismissal runs before the new CustomDialog is built.
                pageEditFragment.dismissDialog();
                CustomDialog customDialog = CustomDialog.a0OOoo0OOoo(new DialogBindView(pageEditFragment, eventEntry));
                customDialog.a0OoO00OoO0(new ActionDispatcher(10, pageEditFragment));
                customDialog.a000OoO000OoO = new CallbackDispatcher(8, pageEditFragment);
                // Color and show both go through getActivity, so the fragment must still be
                // attached when this click fires.
                customDialog.a0OO000OO00 = pageEditFragment.getActivity().getResources().getColor(R.color.b6);
                customDialog.a00OoO00OoO();
                customDialog.a00O0o00O0o = R.anim.q;
                customDialog.a0O0oO0O0oO = R.anim.r;
                customDialog.a0Oooo0Oooo(pageEditFragment.getActivity());
                return;
            default:
                this.dialog.dismiss();
                DialogViewConfigurator dialogViewConfigurator2 = this.parent;
                MainPageDefaultHomeFragment mainPageDefaultHomeFragment = dialogViewConfigurator2.controller.homeFragment;
                EventEntry eventEntry2 = dialogViewConfigurator2.item;
                UseCase homeTaskB = mainPageDefaultHomeFragment.homeTaskB;
                // The entry's entries become homeTaskB's params before execute.
                homeTaskB.params = eventEntry2.entries;
                // Result type 0 makes HomeResultCallback read a Boolean and call dispatchTask.
                homeTaskB.execute(new HomeResultCallback(mainPageDefaultHomeFragment, 0), mainPageDefaultHomeFragment.model);
                return;
        }
    }
}
