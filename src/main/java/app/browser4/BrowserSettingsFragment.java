/*
 * Sets up a browser settings screen from layout bv. In onCreate it looks up every view by id, then
 * gives thirteen row layouts a WebsiteEditCheckListener, each with a distinct code from 0 to 12.
 * The other methods are called later to push state into the bound views. The setters tick
 * checkboxes and fill option labels, and setQhChecked also shows or hides the Ol row. The static
 * showOptionMenu opens a three-choice bottom menu whose indices 0, 1 and 2 map to strings qm, ql
 * and qn, the same mapping setOptionText uses.
 */
package app.browser4;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;

import java.util.Arrays;
import java.util.List;

import app.browser3.MenuCallback;

/**
 * Presenter for browser settings. It binds views from R.layout.bv and gives each row a
 * WebsiteEditCheckListener with a fixed code from 0 to 12.
 */
public final class BrowserSettingsFragment extends ActivityPresenter {

    /**
     * Every view field stays null until onCreate has run, so the setters below throw a
     * NullPointerException if called before it.
     */
    public RelativeLayout layoutMd;
    public RelativeLayout layoutOd;
    public RelativeLayout layoutOm;
    public RelativeLayout layoutOl;
    public RelativeLayout layoutOc;
    public RelativeLayout layoutOe;
    public RelativeLayout layoutOj;
    public RelativeLayout layoutOi;
    public RelativeLayout layoutOh;
    public RelativeLayout layoutOg;
    public CheckBox checkQh;
    public CheckBox checkQ7;
    public CheckBox checkQ9;
    public CheckBox checkQa;
    public RelativeLayout layoutOk;
    public RelativeLayout layoutOb;
    public RelativeLayout layoutOf;
    public CheckBox checkQb;
    public CheckBox checkQ5;
    public CheckBox checkQ_;
    public CheckBox checkQ8;
    public TextView textUm;
    public TextView textRx;
    public NestedScrollView scrollView;
    public TextView textT1;
    public TextView textSy;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // scrollView and textUm are only bound here and get no listener.
        scrollView = activity.findViewById(R.id.l0);
        textUm = activity.findViewById(R.id.um);

        layoutMd = activity.findViewById(R.id.md);
        layoutOd = activity.findViewById(R.id.od);
        checkQb = activity.findViewById(R.id.qb);

        layoutOm = activity.findViewById(R.id.om);
        checkQh = activity.findViewById(R.id.qh);
        layoutOl = activity.findViewById(R.id.ol);
        layoutOc = activity.findViewById(R.id.oc);
        checkQ5 = activity.findViewById(R.id.q5);
        layoutOe = activity.findViewById(R.id.oe);
        checkQ7 = activity.findViewById(R.id.q7);
        layoutOj = activity.findViewById(R.id.oj);
        checkQ_ = activity.findViewById(R.id.q_);
        layoutOi = activity.findViewById(R.id.oi);
        checkQ9 = activity.findViewById(R.id.q9);
        layoutOh = activity.findViewById(R.id.oh);
        checkQ8 = activity.findViewById(R.id.q8);
        layoutOk = activity.findViewById(R.id.ok);
        checkQa = activity.findViewById(R.id.qa);
        layoutOb = activity.findViewById(R.id.ob);
        layoutOg = activity.findViewById(R.id.og);
        layoutOf = activity.findViewById(R.id.of);
        textRx = activity.findViewById(R.id.rx);
        textT1 = activity.findViewById(R.id.t1);
        textSy = activity.findViewById(R.id.sy);

        // The codes do not follow row order: Ok, Ob, Og and Of hold 0 to 3, and Md through Oh hold
        // 4 to 12, so each code 0 to 12 is used exactly once.
        layoutMd.setOnClickListener(new WebsiteEditCheckListener(this, 4));
        layoutOd.setOnClickListener(new WebsiteEditCheckListener(this, 5));
        layoutOm.setOnClickListener(new WebsiteEditCheckListener(this, 6));
        layoutOl.setOnClickListener(new WebsiteEditCheckListener(this, 7));
        layoutOc.setOnClickListener(new WebsiteEditCheckListener(this, 8));
        layoutOe.setOnClickListener(new WebsiteEditCheckListener(this, 9));
        layoutOj.setOnClickListener(new WebsiteEditCheckListener(this, 10));
        layoutOi.setOnClickListener(new WebsiteEditCheckListener(this, 11));
        layoutOh.setOnClickListener(new WebsiteEditCheckListener(this, 12));
        layoutOk.setOnClickListener(new WebsiteEditCheckListener(this, 0));
        layoutOb.setOnClickListener(new WebsiteEditCheckListener(this, 1));
        layoutOg.setOnClickListener(new WebsiteEditCheckListener(this, 2));
        layoutOf.setOnClickListener(new WebsiteEditCheckListener(this, 3));
    }

    @Override
    public final int getLayoutId() {
        // Layout bv must contain every id looked up in onCreate, because a missing id makes
        // findViewById return null and the setOnClickListener calls then throw.
        return R.layout.bv;
    }

    public final void setQbChecked(final boolean enabled) {
        checkQb.setChecked(enabled);
    }

    /**
     * Mode 1 shows ql, mode 2 shows qn and anything else, for example 0 or 5, shows qm; this
     * matches the index order of showOptionMenu's list, where 0 is qm, 1 is ql and 2 is qn.
     */
    public final void setOptionText(final TextView textView, final int mode) {
        // The raw mode is stored as the view's tag before it is mapped to a label, so an
        // out-of-range value such as 5 is kept in the tag even though the text falls back to qm.
        textView.setTag(mode);
        if (mode == 1) {
            textView.setText(activity.getString(R.string.ql));
        } else if (mode == 2) {
            textView.setText(activity.getString(R.string.qn));
        } else {
            textView.setText(activity.getString(R.string.qm));
        }
    }

    /**
     * The Ol row is visible only while Qh is checked; GONE also removes it from the layout, so the
     * rows below move up.
     */
    public final void setQhChecked(final boolean enabled) {
        checkQh.setChecked(enabled);
        if (enabled) {
            layoutOl.setVisibility(View.VISIBLE);
        } else {
            layoutOl.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment is needed only for its activity, which resolves the strings and hosts the menu;
     * title is inserted into format string hk to build the menu title.
     */
    public static void showOptionMenu(final BrowserSettingsFragment fragment, final String title,
            int currentOption, final IndexCallback callback) {
        String option1 = fragment.activity.getString(R.string.qm);
        String option2 = fragment.activity.getString(R.string.ql);
        String option3 = fragment.activity.getString(R.string.qn);
        // The list order fixes the menu indices that the callback and setSelection use: 0 is qm, 1
        // is ql and 2 is qn.
        List<CharSequence> options = Arrays.asList(option1, option2, option3);

        BottomMenu menu = BottomMenu.build();
        menu.setMenuList(options);
        menu.setMessage((CharSequence) null);
        menu.refreshUI();
        menu.setTitle(fragment.activity.getString(R.string.hk, title));
        menu.refreshUI();
        // The caller's IndexCallback is wrapped in a MenuCallback built with code 2 rather than
        // registered directly.
        menu.setOnMenuItemClickListener(new MenuCallback(2, callback));
        menu.refreshUI();

        // Only 1 and 2 are valid selections; anything else selects the first option
        if (currentOption == 1) {
            currentOption = 1;
        } else if (currentOption == 2) {
            currentOption = 2;
        } else {
            currentOption = 0;
        }

        // For example, a currentOption of 7 has become 0 by this point, so qm is the item shown as
        // selected.
        menu.setSelection(currentOption);
        menu.show(fragment.activity);
    }

}
