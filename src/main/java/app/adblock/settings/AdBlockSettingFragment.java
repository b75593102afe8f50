/*
 * Presenter for the ad-block settings screen. onCreate looks up a back row, five setting rows and
 * two checkboxes, then gives each row an AdBlockSettingClickListener with indexes 0 to 5. That
 * listener switches on the index to decide the action, and reads the public checkbox fields to
 * flip them.
 */
package app.adblock.settings;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mingzhisoft.browser.R;

public final class AdBlockSettingFragment extends ActivityPresenter {
    public RelativeLayout backLayout,enableLayout,tipLayout,subscriptionLayout,filterLayout,whitelistLayout;
    /**
     * Assigned only in onCreate and read by AdBlockSettingClickListener cases 1 and 2.
     */
    public CheckBox enableCheckBox,tipCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout=activity.findViewById(R.id.md);
        enableLayout=activity.findViewById(R.id.lu);
        enableCheckBox=activity.findViewById(R.id.q2);
        tipLayout=activity.findViewById(R.id.m8);
        tipCheckBox=activity.findViewById(R.id.q3);
        subscriptionLayout=activity.findViewById(R.id.m7);
        filterLayout=activity.findViewById(R.id.lv);
        whitelistLayout=activity.findViewById(R.id.m9);

        // These indexes must stay in step with the listener's switch: renumbering here without
        // changing it sends a row to the wrong action.
        backLayout.setOnClickListener(new AdBlockSettingClickListener(this,0));
        enableLayout.setOnClickListener(new AdBlockSettingClickListener(this,1));
        tipLayout.setOnClickListener(new AdBlockSettingClickListener(this,2));
        subscriptionLayout.setOnClickListener(new AdBlockSettingClickListener(this,3));
        filterLayout.setOnClickListener(new AdBlockSettingClickListener(this,4));
        whitelistLayout.setOnClickListener(new AdBlockSettingClickListener(this,5));
    }

    @Override
    public final int getLayoutId() {
        // Layout resource whose views onCreate finds by id.
        return R.layout.bc;
    }

}
