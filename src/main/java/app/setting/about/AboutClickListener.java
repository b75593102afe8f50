/*
 * Handles taps on the about screen's rows, each row having its own clickType. Every branch casts
 * fragment.view to MainSettingAboutActivity, so the fragment must be attached to that activity.
 * Some types act directly: closing the activity, toggling and saving the auto-update setting,
 * opening a mail app, or sending an update request. The rest wrap a ContactLinkAction,
 * UserAgreementAction or MultiTaskDispatcher with FragmentPresenter.toObservable and pass the
 * result to the activity's addDisposable.
 */
package app.setting.about;

import app.browser.main3.MultiTaskDispatcher;
import app.mvp.base.FragmentPresenter;
import http.HttpResponseHandler;
import app.webbridge.WebCallback;
import app.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity;

public final class AboutClickListener implements View.OnClickListener {

    /**
     * Chosen in AboutSettingFragment.onCreate; values 0 to 7 have their own branch.
     */
    public final int clickType;

    public final AboutSettingFragment fragment;

    public AboutClickListener(AboutSettingFragment fragment, int type) {
        clickType = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An arrow switch has no fall-through, so the default branch matches only values outside 0
        // to 7 wherever it is written. Type 8, set on recordLayout, goes there.
        switch (clickType) {
            case 1 -> ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view).finish();
            default -> {
                ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view).addDisposable
                        (FragmentPresenter
                                .toObservable(new UserAgreementAction((MainSettingAboutActivity) (AboutActivityCallback)fragment.view, 1)));
            }
            case 0 -> {
                // The new value is the inverse of the current box state; the box is updated first,
                // then that value is saved.
                boolean isAutoCheckUpdate = !fragment.autoUpdateCheckBox.isChecked();
                fragment.autoUpdateCheckBox.setChecked(isAutoCheckUpdate);
                MMKV mmkv = MMKV.defaultMMKV();
                // Saved under SETTINGS_AUTO_CHECK_UPDATE in the default MMKV instance.
                mmkv.encode("SETTINGS_AUTO_CHECK_UPDATE", isAutoCheckUpdate);
            }
            case 2 -> {
                Context context = (MainSettingAboutActivity) (AboutActivityCallback) fragment.view;
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:support@vendor.example"));
                // With no app able to handle the mailto intent, the tap does nothing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
            // Type 3 uses ContactLinkAction mode 0; type 7 below uses mode 1.
            case 3 -> {
                ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view).addDisposable
                        (FragmentPresenter
                                .toObservable(
                                        new ContactLinkAction
                                                (((MainSettingAboutActivity) (AboutActivityCallback) fragment.view), 0)));
            }
            // Type 4 uses UserAgreementAction mode 0; the default branch uses mode 1.
            case 4 -> {
                ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view).addDisposable
                        (FragmentPresenter
                                .toObservable(new UserAgreementAction((MainSettingAboutActivity) (AboutActivityCallback)fragment.view, 0)));
            }
            case 5 -> {
                BaseMainActivity activity =
                        ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view);
                activity.addDisposable
                        (FragmentPresenter.toObservable
                                (new MultiTaskDispatcher(16, activity)));
            }
            case 6 -> {
                AppCompatActivity activity =
                        ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view);
                // The toast appears before the update request is sent. WebCallback handles
                // the reply.
                ToastUtil.show(activity.getResources().getString(R.string.fd));
                // Fire-and-forget; WebCallback mode 1 handles the reply on its own.
                new HttpResponseHandler("http://vendor.example/api/checkUpdate.json")
                        .execute(new WebCallback(1, activity));
            }
            case 7 -> {
                ((MainSettingAboutActivity) (AboutActivityCallback) fragment.view).addDisposable
                        (FragmentPresenter
                                .toObservable(new ContactLinkAction
                                        (((MainSettingAboutActivity) (AboutActivityCallback) fragment.view), 1)));
            }
        }
    }

}
