/*
 * One listener class serves three search-bar controls, told apart by the int passed at
 * construction, and reads every view and the activity from the SearchFragment it is given. That
 * fragment must have finished onCreate before any click arrives, since the fields used here are
 * filled there. Mode 0 empties the input, mode 1 acts on the action button according to its
 * current text, and any other value builds and shows the options popup.
 */
package ui.search;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

import app.browser.dialog.DialogContentBinder;

// Click handler for the search bar; the mode selects clearing, submitting or the options popup.
public final class SearchBoxClickListener implements View.OnClickListener {
    public final SearchFragment presenter;
    public final int mode;

    public SearchBoxClickListener(SearchFragment searchPresenter, int i) {
        this.presenter = searchPresenter;
        this.mode = i;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.presenter.searchInput.setText("");
                return;
            case 1:
                // The button text picks the action: the R.string.mf text only closes the screen,
                // while the mh and mg texts both run doSearch. Each check is a separate if, so the
                // text is compared against all three strings.
                if (this.presenter.actionButton.getText().equals(this.presenter.activity.getResources().getString(R.string.mf))) {
                    this.presenter.finishSearch();
                }
                if (this.presenter.actionButton.getText().equals(this.presenter.activity.getResources().getString(R.string.mh))) {
                    SearchFragment.doSearch(this.presenter);
                }
                if (this.presenter.actionButton.getText().equals(this.presenter.activity.getResources().getString(R.string.mg))) {
                    SearchFragment.doSearch(this.presenter);
                }
                return;
            default:
                SearchFragment fragment;
                // The binder receives the fragment, and the same fragment is then used for the
                // mask colour, the anchor view and the activity that shows the dialog.
                CustomDialog dialog = CustomDialog.build(new DialogContentBinder(fragment = this.presenter));
                dialog.setMaskColor(fragment.activity.getResources().getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.q);
                dialog.setExitAnimResId(R.anim.r);
                // 85 is Android's Gravity.BOTTOM (80) combined with Gravity.RIGHT (5), so the
                // popup is aligned to the bottom right of the options button.
                dialog.setAlignBaseViewGravity(fragment.optionsButton, 85);
                int offset = -AppUtils.dpToPx(fragment.activity, 14.0f);
                // Index 1 and then index 0 of the base view margin array are each set to minus 14
                // dp converted to pixels, with refreshUI called after each change.
                int[] iArr = dialog.getBaseViewMargin();
                iArr[1] = offset;
                dialog.refreshUI();
                iArr[0] = -AppUtils.dpToPx(fragment.activity, 14.0f);
                dialog.refreshUI();
                dialog.show(fragment.activity);
                return;
        }
    }
}
