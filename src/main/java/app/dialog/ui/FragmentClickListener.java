package app.dialog.ui;

import android.view.View;

import app.mvp.base.ActivityPresenter;

/**
 * Click on a screen's view part, by kind. Kind 5 is the back row of the site list (layout bw): it
 * closes the screen.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public FragmentClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default:
                ((ActivityPresenter) owner).activity.finish();
                break;
        }
    }
}
