/*
 * Dispatches clicks on the ad-block settings screen using the index given at construction. Index 0
 * finishes the screen. Indexes 1 and 2 flip the enable or tip checkbox and store the new value in
 * the default MMKV instance. Indexes 3 and 4 start the subscription and filter activities, and any
 * other index starts the whitelist activity. Each branch casts fragment.view to
 * MainAdBlockSettingActivity, so the listener works only with that host.
 */
package app.adblock.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_setting.MainAdBlockSettingActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public final class AdBlockSettingClickListener implements View.OnClickListener {
    public final int position;
    public final AdBlockSettingFragment fragment;
    
    public AdBlockSettingClickListener(AdBlockSettingFragment fragment, int position) {
        this.position=position;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        switch (position){
            case 0:
                ((MainAdBlockSettingActivity)fragment.view).finish();
                break;
            case 1: {
                // Toggle ad blocking and persist the new state
                boolean enabled = !fragment.enableCheckBox.isChecked();
                // The new state is read from this fragment's checkbox but set on the checkbox of
                // the fragment held as the activity's mvpView. The cast throws if mvpView is not
                // an AdBlockSettingFragment.
                BaseMvpActivity activity = (MainAdBlockSettingActivity)fragment.view;
                ((AdBlockSettingFragment)activity.mvpView).enableCheckBox.setChecked(enabled);
                // The value is written after the checkbox changes, so the UI and the key end up
                // equal. For example, an unchecked box becomes checked and true is stored.
                MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", enabled);
                break;
            }
            case 2: {
                // Toggle the blocking tip and persist the new state
                boolean enabled = !fragment.tipCheckBox.isChecked();
                BaseMvpActivity activity = (MainAdBlockSettingActivity)fragment.view;
                ((AdBlockSettingFragment)activity.mvpView).tipCheckBox.setChecked(enabled);
                // Same flow as case 1, stored under its own key, so the two settings persist
                // separately.
                MMKV.defaultMMKV().encode("ADBLOCK_TIP", enabled);
                break;
            }
            case 3: {
                Context context = (MainAdBlockSettingActivity)fragment.view;
                context.startActivity(new Intent(context, MainAdBlockSubscriptionActivity.class));
                break;
            }
            case 4: {
                Context context = (MainAdBlockSettingActivity)fragment.view;
                context.startActivity(new Intent(context, MainAdBlockFilterActivity.class));
                break;
            }
            // Covers index 5 and any other value not matched above.
            default: {
                Context context = (MainAdBlockSettingActivity)fragment.view;
                context.startActivity(new Intent(context, MainAdBlockWhitelistActivity.class));
                break;
            }
        }
    }
}
