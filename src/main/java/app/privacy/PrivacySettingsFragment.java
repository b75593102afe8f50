/*
 * Sets up a privacy settings screen from layout bq. onCreate binds all views by id, then gives
 * eleven row layouts a SettingsItemClickListener, each with a distinct code from 0 to 10. The
 * checkboxes and text views are only bound here, with no listener or setter. Because the fields
 * are public, other code can read or change them once onCreate has run.
 */
package app.privacy;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

/**
 * Holds only view references, each of which is null until onCreate assigns it.
 */
public final class PrivacySettingsFragment extends ActivityPresenter {

    public RelativeLayout layoutMd;
    public RelativeLayout layoutNt;
    public RelativeLayout layoutNq;
    public RelativeLayout layoutNv;
    public RelativeLayout layoutLz;
    public RelativeLayout layoutNn;
    public RelativeLayout layoutNu;
    public RelativeLayout layoutNs;
    public RelativeLayout layoutNr;
    public CheckBox checkQg;
    public CheckBox checkQd;
    public TextView textSr;
    public TextView textUt;
    public TextView textSf;
    public RelativeLayout layoutNo;
    public RelativeLayout layoutNp;
    public CheckBox checkQf;
    public CheckBox checkQe;
    public TextView textU2;
    public TextView textUo;
    public TextView textRr;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutMd = activity.findViewById(R.id.md);
        checkQg = activity.findViewById(R.id.qg);
        layoutNt = activity.findViewById(R.id.nt);
        layoutNq = activity.findViewById(R.id.nq);
        layoutNv = activity.findViewById(R.id.nv);
        layoutLz = activity.findViewById(R.id.lz);
        layoutNn = activity.findViewById(R.id.nn);
        layoutNu = activity.findViewById(R.id.nu);
        layoutNs = activity.findViewById(R.id.ns);
        // If the view at one of these ids is not of the cast type, a ClassCastException is thrown
        // here during onCreate.
        layoutNr = (RelativeLayout) activity.findViewById(R.id.nr);
        layoutNo = (RelativeLayout) activity.findViewById(R.id.no);
        layoutNp = (RelativeLayout) activity.findViewById(R.id.np);

        textU2 = (TextView) activity.findViewById(R.id.u2);
        textSr = (TextView) activity.findViewById(R.id.sr);
        textUo = (TextView) activity.findViewById(R.id.uo);
        textUt = (TextView) activity.findViewById(R.id.ut);
        textRr = (TextView) activity.findViewById(R.id.rr);

        checkQf = (CheckBox) activity.findViewById(R.id.qf);
        checkQe = (CheckBox) activity.findViewById(R.id.qe);

        textSf = (TextView) activity.findViewById(R.id.sf);
        checkQd = (CheckBox) activity.findViewById(R.id.qd);

        // The codes do not follow row order: Nr is 0, Np is 1, and Md through Nn take 2 to 10, so
        // no two rows share a code.
        layoutMd.setOnClickListener(new SettingsItemClickListener(this, 2));
        layoutNt.setOnClickListener(new SettingsItemClickListener(this, 3));
        layoutNq.setOnClickListener(new SettingsItemClickListener(this, 4));
        layoutNv.setOnClickListener(new SettingsItemClickListener(this, 5));
        layoutNo.setOnClickListener(new SettingsItemClickListener(this, 6));
        layoutLz.setOnClickListener(new SettingsItemClickListener(this, 7));
        layoutNu.setOnClickListener(new SettingsItemClickListener(this, 8));
        layoutNs.setOnClickListener(new SettingsItemClickListener(this, 9));
        layoutNn.setOnClickListener(new SettingsItemClickListener(this, 10));
        layoutNr.setOnClickListener(new SettingsItemClickListener(this, 0));
        layoutNp.setOnClickListener(new SettingsItemClickListener(this, 1));
    }

    @Override
    public final int getLayoutId() {
        // Layout bq must contain every id used in onCreate, because a missing row id makes
        // findViewById return null and the setOnClickListener calls throw.
        return R.layout.bq;
    }

}
