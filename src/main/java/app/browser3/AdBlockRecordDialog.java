/*
 * Builds the content of a dialog that lists ad-block records for the current page. The title is
 * formatted with the current domain, and the tab list of the current window's current page fills a
 * vertical RecyclerView. The confirm view passes that same domain and the dialog to a shared
 * action listener, and the other view only dismisses. The fragment given at construction supplies
 * the activity used for string lookup and for the layout manager's context.
 */
package app.browser3;

import app.dialog2.DismissClickListener;
import app.dialog2.DialogActionListener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.adapter.DialogAdapterAdBlockRecordList;

import app.browser5.DomainUtils;

public final class AdBlockRecordDialog extends OnBindView<CustomDialog> {

    public final BrowserTopBarFragment topBarFragment;

    public AdBlockRecordDialog(BrowserTopBarFragment browserTopBarFragment) {
        super(R.layout.dj);
        this.topBarFragment = browserTopBarFragment;
    }

    @Override
    public final void onBind(CustomDialog baseDialog, View view) {
        CustomDialog customDialog = (CustomDialog) baseDialog;
        TextView textView = (TextView) view.findViewById(R.id.ul);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.oo);
        TextView textView2 = (TextView) view.findViewById(R.id.sc);
        TextView textView3 = (TextView) view.findViewById(R.id.s3);
        BrowserTopBarFragment browserTopBarFragment = this.topBarFragment;
        // Read once and reused for the title and the action listener, so both use the same domain
        // even if the page changes while the dialog is open.
        String currentDomain = DomainUtils.getCurrentDomain();
        textView.setText(browserTopBarFragment.activity.getString(R.string.h8, new Object[]{currentDomain}));
        DialogAdapterAdBlockRecordList dialogAdapterAdBlockRecordList = new DialogAdapterAdBlockRecordList();
        recyclerView.setLayoutManager(new LinearLayoutManager(browserTopBarFragment.activity));
        // A null item animator turns off RecyclerView's add, remove and change animations for this
        // list.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(dialogAdapterAdBlockRecordList);
        // The list is a snapshot taken at bind time; nothing here resubmits it later.
        dialogAdapterAdBlockRecordList.submitList(MultiWindowManager.getCurrentWindow().getCurrentPage().getTabList());
        textView2.setOnClickListener(new DialogActionListener(this, currentDomain, customDialog, 8));
        textView3.setOnClickListener(new DismissClickListener(customDialog, 19));
    }
}
