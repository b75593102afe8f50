package app.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mingzhisoft.browser.R;

import app.mvp.base.ActivityPresenter;

/**
 * View part of the splash screen. container is the screen's frame; MainSplashActivity adds the
 * consent view (agreementView) or the splash view (splashView) to it, and SplashLoader swaps the
 * splash view for the ad frame (titleView).
 */
public final class SplashPage extends ActivityPresenter {
    public Context context;
    public FrameLayout container;
    public View agreementView;
    public View splashView;
    public View titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_splash;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        context = activity;
        container = (FrameLayout) activity.findViewById(R.id.splash_container);
    }
}
