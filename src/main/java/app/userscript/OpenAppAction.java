package app.userscript;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/**
 * Button of the "open in app?" tip: starts the intent that leads to the other app. Kinds 3 and 5
 * (the two places SwitchingWebViewClient offers it) do the same.
 */
public final class OpenAppAction implements OnDialogButtonClickListener {
    public final int kind;
    public final Activity activity;
    public final Intent intent;

    public OpenAppAction(int kind, Activity activity, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View view) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
