/*
 * Dispatches a DialogX bottom-menu pick by kind. Kinds 0 and 1 close the menu and register a
 * SettingsEntry built from the picked index with the host activity, and kind 1 also shows the
 * picked text in the privacy fragment. Any other kind closes the menu and reports a clamped index
 * to an IndexCallback.
 */
package app.browser3;

import dispatch.SettingsEntry;

import app.mvp.base.FragmentPresenter;

import app.settings.privacy.PrivacyHost;
import app.settings.privacy.PrivacySettingsFragment;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_setting_privacy.MainSettingPrivacyActivity;

import app.browser4.IndexCallback;

/**
 * 底部菜单选择回调，按 {@link #kind} 分派。
 */
public final class MenuCallback implements OnMenuItemClickListener<BottomMenu> {

    /**
     * Set once in the constructor, and it also decides which type target is cast to in onClick, so
     * a mismatched kind and target pair fails with ClassCastException at click time.
     */
    public final int kind;
    public final Object target;

    /**
     * @param kind 0 = {@link BrowserTopBarFragment}，1 = {@link PrivacySettingsFragment}，其他 = {@link IndexCallback}
     * @param target 与 {@link #kind} 对应的回调对象
     */
    public MenuCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onClick(BottomMenu menu, CharSequence s, int which) {
        switch (kind) {
            case 0: {
                // 关闭菜单并发出所选项对应的设置事件
                BottomMenu bm = (BottomMenu) menu;
                // A zero exit duration makes the menu close without an exit animation before the
                // event is sent.
                bm.setExitAnimDuration(0);
                bm.dismiss();
                ((MainMultiWebActivity) (BrowserCallback) ((BrowserTopBarFragment) target).view).addDisposable(FragmentPresenter.toObservable(new SettingsEntry(which, 2)));
                break;
            }
            case 1: {
                BottomMenu bm = (BottomMenu) menu;
                bm.dismiss();
                PrivacySettingsFragment psf = (PrivacySettingsFragment) target;
                String text = s.toString();
                psf.sslTipText.setText(text);
                ((MainSettingPrivacyActivity) (PrivacyHost) psf.view).addDisposable(FragmentPresenter.toObservable(new SettingsEntry(which, 3)));
                break;
            }
            default: {
                BottomMenu bm = (BottomMenu) menu;
                IndexCallback callback = (IndexCallback) target;
                bm.dismiss();
                int index;
                // Indices above 1 and negative ones both fall to 2, so which 5 gives 2 and which
                // -1 gives 2.
                if (which == 0) {
                    index = 0;
                } else if (which == 1) {
                    index = 1;
                } else {
                    index = 2;
                }
                callback.onIndexChanged(index);
                break;
            }
        }
        return false;
    }
}
