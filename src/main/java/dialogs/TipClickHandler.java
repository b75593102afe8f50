package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;

import app.decode.DispatchTask;
import userscript.bridge.ScriptBridge;

/**
 * Button of a tip; kind 3: after a file was saved (DispatchTask kind 13), opens the download list.
 */
public final class TipClickHandler implements OnDialogButtonClickListener<PopTip> {
    public final int kind;
    public final Object owner;

    public TipClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onClick(PopTip dialog, View view) {
        if (kind == 3) {
            Activity activity = ((ScriptBridge) ((DispatchTask) owner).target).activity;
            activity.startActivity(new Intent(activity, MainDownloadListActivity.class));
        }
        return false;
    }
}
