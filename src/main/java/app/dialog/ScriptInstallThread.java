/*
 * Background thread that installs a user script for a DialogAction. It parses the script into a
 * UserScript, saves it through VivoIdentifierHelper.saveAppData, and shows R.string.qu on success
 * or R.string.qs otherwise. Kind 0 expects the action built by installScript, whose payload is a
 * URL. Other kinds expect a DispatchTask context whose target is a Context.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.device.VivoIdentifierHelper;
import app.executor.DispatchTask;
import app.model2.UserScript;
import app.util2.AppUtils;

import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mingzhisoft.browser.R;

import java.util.HashMap;

// 脚本安装线程
public final class ScriptInstallThread extends Thread {
  public final int kind;
  public final OnDialogButtonClickListener data;

  public ScriptInstallThread(OnDialogButtonClickListener dVar, int i) {
    super();
    this.kind = i;
    this.data = dVar;
  }

  @Override
  public final void run() {
    int i = this.kind;
    OnDialogButtonClickListener dVar = this.data;
    switch (i) {
      case 0:
        DialogAction eVar = (DialogAction) dVar;
        Context context2 = (Context) eVar.context;
        String str2 = (String) eVar.payload;
        HashMap hashMap = UserScriptUtils.scriptCache;
        String fetchString = app.util.AppUtils.fetchString(str2);
        // If either the fetched text or the URL is empty, no model is built, and that counts as a
        // failure below without calling saveAppData.
        UserScript model = (TextUtils.isEmpty(fetchString) || TextUtils.isEmpty(str2)) ? null : UserScript.parse(fetchString, str2);
        if ((model == null ? false : VivoIdentifierHelper.getInstance().saveAppData(model, true))) {
          AppUtils.showToast(context2.getResources().getString(R.string.qu));
        } else {
          AppUtils.showToast(context2.getResources().getString(R.string.qs));
        }
        break;
      default:
        VivoIdentifierHelper helper = VivoIdentifierHelper.getInstance();
        DialogAction action = (DialogAction) dVar;
        String script = (String) action.payload;
        DispatchTask task = (DispatchTask) action.context;
        // The script text comes from the action's payload and the second parse argument from the
        // task's payload, with no emptiness check.
        if (helper.saveAppData(UserScript.parse(script, (String) task.payload), true)) {
          AppUtils.showToast(((Context) task.target).getResources().getString(R.string.qu));
        } else {
          AppUtils.showToast(((Context) task.target).getResources().getString(R.string.qs));
        }
        break;
    }
  }
}
