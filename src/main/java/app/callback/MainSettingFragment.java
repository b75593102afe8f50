/*
 * Binds the main settings layout's rows and wires each clickable row to a MainSettingClickListener
 * that carries the index of its action. onCreate calls the parent first, then looks up each view
 * through activity and attaches the listeners. Later, the listener reads this presenter's view
 * field to reach MainSettingActivity. The index given to each row here must match the switch in
 * MainSettingClickListener: 0 is the reward video, 1 is website management, 2 is system default
 * apps, 3 is back, and 4 to 9 are the sub-screens.
 */
package app.callback;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mingzhisoft.browser.R;

public final class MainSettingFragment extends ActivityPresenter {
    public RelativeLayout browserRow;
    public RelativeLayout rewardVideoRow;
    public RelativeLayout adBlockRow;
    public RelativeLayout privacyRow;
    public RelativeLayout dataRow;
    public RelativeLayout websiteManageRow;
    public RelativeLayout downloadRow;
    public RelativeLayout backButton;
    /**
     * Looked up here but given no listener in this class.
     */
    public CheckBox adSwitch;
    public RelativeLayout aboutRow;
    public RelativeLayout defaultAppsRow;
    public RelativeLayout scriptRow;

    @Override
    public final int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lookup casts straight to the widget type. An id missing from the layout yields
        // null, and the matching setOnClickListener call below then throws NullPointerException.
        backButton = (RelativeLayout) activity.findViewById(R.id.md);
        defaultAppsRow = (RelativeLayout) activity.findViewById(R.id.m1);
        adSwitch = (CheckBox) activity.findViewById(R.id.q2);
        browserRow = (RelativeLayout) activity.findViewById(R.id.ly);
        adBlockRow = (RelativeLayout)  activity.findViewById(R.id.lx);
        downloadRow = (RelativeLayout) activity.findViewById(R.id.m2);
        dataRow = (RelativeLayout) activity.findViewById(R.id.m0);
        scriptRow = (RelativeLayout) activity.findViewById(R.id.m4);
        aboutRow = (RelativeLayout) activity.findViewById(R.id.lw);
        privacyRow = (RelativeLayout) activity.findViewById(R.id.m3);
        rewardVideoRow = (RelativeLayout) activity.findViewById(R.id.m5);
        websiteManageRow = (RelativeLayout) activity.findViewById(R.id.m6);

        defaultAppsRow.setOnClickListener(new MainSettingClickListener(this, 2));
        backButton.setOnClickListener(new MainSettingClickListener(this, 3));
        adBlockRow.setOnClickListener(new MainSettingClickListener(this, 4));
        scriptRow.setOnClickListener(new MainSettingClickListener(this, 5));
        browserRow.setOnClickListener(new MainSettingClickListener(this, 6));
        aboutRow.setOnClickListener(new MainSettingClickListener(this, 7));
        dataRow.setOnClickListener(new MainSettingClickListener(this, 8));
        downloadRow.setOnClickListener(new MainSettingClickListener(this, 9));
        // Index 10 has no case of its own in MainSettingClickListener, so it reaches the privacy
        // screen through that switch's default branch.
        privacyRow.setOnClickListener(new MainSettingClickListener(this, 10));
        rewardVideoRow.setOnClickListener(new MainSettingClickListener(this, 0));
        websiteManageRow.setOnClickListener(new MainSettingClickListener(this, 1));
    }
}
