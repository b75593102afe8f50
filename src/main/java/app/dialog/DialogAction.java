/*
 * Button handler for DialogX PopTip prompts, where kind picks the action and sets what context and
 * payload hold. Kinds 0 and 1 show a toast and pass this object to a ScriptInstallThread of the
 * same kind, which reads context and payload back from it. Kind 2 opens the overlay permission
 * screen. Kind 3 and the default launch an Intent. Kind 4 stores a playback setting and shows a
 * parse tip. Every branch casts the dialog to PopTip and returns true.
 */
package app.dialog;

import app.dialog2.SerializableDialogListener;
import app.dialog2.WebPageFragment;
import app.executor.DispatchTask;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;

import BookMarkModels.MediaSource2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

// 弹窗事件
public final class DialogAction implements OnDialogButtonClickListener {
  /**
   * Its type depends on kind: a Context for 0 and the default, a DispatchTask for 1, a
   * SerializableDialogListener for 2, a BaseMvpActivity for 3 and a MediaSource2 for 4.
   */
  public final Object context;
  public final int kind;
  /**
   * A String for kinds 0 and 1 (for kind 0, the script URL from installScript), a WebPageFragment
   * for 2 and 4, and an Intent for 3 and the default.
   */
  public final Object payload;

  public DialogAction(int kind, Object context, Object payload) {
    this.kind = kind;
    this.context = context;
    this.payload = payload;
  }

  public DialogAction(WebPageFragment webPageFragment, Object context, int kind) {
    this.kind = kind;
    this.context = context;
    this.payload = webPageFragment;
  }

  @Override
  public final boolean onClick(BaseDialog baseDialog, android.view.View view) {
    switch (kind) {
      case 0:
        PopTip popTip = (PopTip) baseDialog;
        AppUtils.showToast(((Context) context).getResources().getString(R.string.qt));
        new ScriptInstallThread(this, 0).start();
        return true;
      case 1:
        PopTip rVar = (PopTip) baseDialog;
        AppUtils.showToast(((Context) ((DispatchTask) context).target).getResources().getString(R.string.qt));
        new ScriptInstallThread(this, 1).start();
        return true;
      case 2:
        PopTip rVar2 = (PopTip) baseDialog;
        FragmentPresenter fragment = (WebPageFragment) payload;
        if (fragment.getActivity() != null) {
          BaseMvpActivity activity = fragment.getActivity();
          a000OOo000OOo_2.cache = (SerializableDialogListener) context;
          a000OOo000OOo_2.enabled = true;
          activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())));
        }
        // The tip is dismissed whether or not the fragment still had an activity.
        rVar2.dismiss();
        return true;
      case 3:
        PopTip rVar3 = (PopTip) baseDialog;
        BaseMvpActivity baseMvpActivity = (BaseMvpActivity) context;
        try {
          baseMvpActivity.startActivity((Intent) payload);
        } catch (Exception e3) {
          AppUtils.showToast(baseMvpActivity.getString(R.string.ak));
        } finally {
          // The finally block dismisses the tip after both a successful launch and a failed one.
          rVar3.dismiss();
        }
        return true;
      case 4:
        PopTip rVar4 = (PopTip) baseDialog;
        MMKV.defaultMMKV().encode("SETTINGS_AUTO_FLOATING_PLAY_MODE", 1);
        ((WebPageFragment) payload).showParseTip((MediaSource2) context);
        rVar4.dismiss();
        return true;
      default:
        PopTip rVar5 = (PopTip) baseDialog;
        Context context2 = (Context) context;
        try {
          // Unlike kind 3, dismiss is called here only when starting fails.
          context2.startActivity((Intent) payload);
        } catch (Exception e2) {
          e2.printStackTrace();
          rVar5.dismiss();
          AppUtils.showToast(context2.getString(R.string.ak));
        }
        return true;
    }
  }
}
