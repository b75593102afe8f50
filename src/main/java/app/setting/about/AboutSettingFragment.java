/*
 * Builds the about screen. onCreate looks up its rows and text views from the host activity and
 * gives each row a click listener. All rows but the feedback row get an AboutClickListener; the
 * feedback row gets FindNavigationClickListener 0. The type passed to AboutClickListener sets what
 * each row does, and the public fields are the state that listener reads, such as
 * autoUpdateCheckBox.
 */
package app.setting.about;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

/**
 * Must be created from a MainSettingAboutActivity, because AboutClickListener casts view to that
 * class.
 */
public final class AboutSettingFragment extends ActivityPresenter {

    public TextView appNameText;

    public TextView versionText;

    public TextView authorText;

    public TextView qqText;

    public TextView updateTipText;

    /**
     * AboutClickListener type 0 flips this box and writes the new state to MMKV.
     */
    public CheckBox autoUpdateCheckBox;

    // 控件
    public RelativeLayout backLayout;

    public RelativeLayout feedbackLayout;

    public RelativeLayout emailLayout;

    public RelativeLayout agreementLayout;

    public RelativeLayout privacyLayout;

    public RelativeLayout shareLayout;

    public RelativeLayout updateLayout;

    public RelativeLayout policyLayout;

    public RelativeLayout recordLayout;

    public RelativeLayout autoUpdateLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.bp;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        backLayout = activity.findViewById(R.id.md);
        feedbackLayout = activity.findViewById(R.id.nj);
        emailLayout = activity.findViewById(R.id.nk);
        agreementLayout = activity.findViewById(R.id.nm);
        privacyLayout = activity.findViewById(R.id.nf);
        shareLayout = activity.findViewById(R.id.nl);
        updateLayout = activity.findViewById(R.id.ni);
        policyLayout = activity.findViewById(R.id.nh);
        recordLayout = activity.findViewById(R.id.ng);
        autoUpdateLayout = activity.findViewById(R.id.mc);

        TextView titleText = activity.findViewById(R.id.so);
        appNameText = activity.findViewById(R.id.t0);
        versionText = activity.findViewById(R.id.tu);
        TextView webSiteText = activity.findViewById(R.id.ro);
        TextView qqGroupText = activity.findViewById(R.id.tr);
        updateTipText = activity.findViewById(R.id.s1);
        qqText = activity.findViewById(R.id.rw);
        authorText = activity.findViewById(R.id.rq);
        autoUpdateCheckBox = activity.findViewById(R.id.ca);
        // Back row, type 1, finishes the activity.
        backLayout.setOnClickListener(new AboutClickListener(this, 1));
        feedbackLayout.setOnClickListener(new FindNavigationClickListener(0));
        // Email row, type 2, opens a mailto intent when an app can handle it.
        emailLayout.setOnClickListener(new AboutClickListener(this, 2));

        // The agreement row opens ContactLinkAction 0; the privacy row opens UserAgreementAction
        // 0; the share row opens MultiTaskDispatcher 16.
        agreementLayout.setOnClickListener(new AboutClickListener(this, 3));
        privacyLayout.setOnClickListener(new AboutClickListener(this, 4));
        shareLayout.setOnClickListener(new AboutClickListener(this, 5));
        // The update row sends the update request; the policy row opens ContactLinkAction 1.
        updateLayout.setOnClickListener(new AboutClickListener(this, 6));
        policyLayout.setOnClickListener(new AboutClickListener(this, 7));
        // Type 8 has no branch of its own, so it reaches the default branch and opens
        // UserAgreementAction mode 1.
        recordLayout.setOnClickListener(new AboutClickListener(this, 8));
        // The auto-update row, not the checkbox, carries the toggle, so a tap anywhere in the row
        // flips the setting.
        autoUpdateLayout.setOnClickListener(new AboutClickListener(this, 0));

    }

}
