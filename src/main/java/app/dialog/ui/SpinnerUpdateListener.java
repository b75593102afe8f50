package app.dialog.ui;

import android.animation.ValueAnimator;

import com.xm.browser.widget.WebViewPullRefreshIndicatorView;

/**
 * Animation frames, by kind. Kind 7 turns the pull-to-refresh spinner: one full turn per animator
 * cycle.
 */
public final class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public SpinnerUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            default:
                WebViewPullRefreshIndicatorView indicator = (WebViewPullRefreshIndicatorView) target;
                indicator.rotation = 360f * animation.getAnimatedFraction();
                indicator.invalidate();
                break;
        }
    }
}
