/*
 * Presenter for the privacy settings layout. After the base onCreate runs, it looks up four rows,
 * two checkboxes and a text view in the host activity. It then attaches a PrivacyItemClickListener
 * with codes 0 to 3 to the rows. The fields are public so the listener can read and flip the
 * checkboxes.
 */
package app.settings.privacy;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

public final class PrivacySettingsFragment extends ActivityPresenter {

    public RelativeLayout backLayout;
    public RelativeLayout dntLayout;
    public RelativeLayout sslTipLayout;
    public RelativeLayout overloadLayout;
    public CheckBox dntCheckBox;
    public CheckBox overloadCheckBox;
    public TextView sslTipText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout = activity.findViewById(R.id.md);
        dntLayout = activity.findViewById(R.id.o5);
        sslTipLayout = activity.findViewById(R.id.o6);
        overloadLayout = activity.findViewById(R.id.o4);
        dntCheckBox = activity.findViewById(R.id.q6);
        overloadCheckBox = activity.findViewById(R.id.q4);
        sslTipText = activity.findViewById(R.id.ud);
        // The codes match PrivacyItemClickListener's switch: 0 closes, 1 toggles SETTINGS_DNT, 2
        // opens the SETTINGS_SSL_TIP menu and 3 toggles the overload box.
        backLayout.setOnClickListener(new PrivacyItemClickListener(this, 0));
        dntLayout.setOnClickListener(new PrivacyItemClickListener(this, 1));
        sslTipLayout.setOnClickListener(new PrivacyItemClickListener(this, 2));
        overloadLayout.setOnClickListener(new PrivacyItemClickListener(this, 3));
    }

    @Override
    public final int getLayoutId() {
        // The layout must contain every ID looked up in onCreate.
        return R.layout.bt;
    }
}
