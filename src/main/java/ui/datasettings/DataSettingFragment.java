/*
 * Binds the data settings layout and wires its rows. The back, data-type menu and exit-toggle rows
 * go to DataSettingClickListener with indexes 0, 1 and 2. The detail and clear-data rows get
 * FindNavigationClickListener with 3 and 4. exitCheckBox is kept as a field because
 * DataSettingClickListener reads and writes it when the exit row is clicked.
 */
package ui.datasettings;

import app.mvp.base.ActivityPresenter;

import app.setting.about.FindNavigationClickListener;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

public final class DataSettingFragment extends ActivityPresenter {
    public RelativeLayout exitOnCloseRow;
    public RelativeLayout clearDataRow;
    public RelativeLayout backButton;
    public RelativeLayout dataMenuRow;
    /**
     * Has no listener of its own here; its state is changed by the exit row's listener.
     */
    public CheckBox exitCheckBox;
    public RelativeLayout detailRow;

    @Override
    public final int getLayoutId() {
        return R.layout.br;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = (RelativeLayout) activity.findViewById(R.id.md);
        dataMenuRow = (RelativeLayout) activity.findViewById(R.id.nx);
        exitOnCloseRow = (RelativeLayout) activity.findViewById(R.id.ny);
        clearDataRow = (RelativeLayout) activity.findViewById(R.id.nw);
        detailRow = (RelativeLayout) activity.findViewById(R.id.nz);
        exitCheckBox = (CheckBox) activity.findViewById(R.id.qc);
        TextView txtDetail = (TextView) activity.findViewById(R.id.s2);
        TextView txtCheck = (TextView) activity.findViewById(R.id.rt);
        TextView txtClearData = (TextView) activity.findViewById(R.id.ty);
        backButton.setOnClickListener(new DataSettingClickListener(this, 0));
        dataMenuRow.setOnClickListener(new DataSettingClickListener(this, 1));
        // Index 2 has no case of its own in DataSettingClickListener and is handled by its default
        // branch, the exit toggle.
        exitOnCloseRow.setOnClickListener(new DataSettingClickListener(this, 2));
        detailRow.setOnClickListener(new FindNavigationClickListener(3));
        clearDataRow.setOnClickListener(new FindNavigationClickListener(4));
    }
}
