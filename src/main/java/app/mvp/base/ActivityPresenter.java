/*
 * Base activity-side presenter. On onCreate it inflates the layout named by getLayoutId and
 * installs it as the activity's content. detach clears both the activity and the view, so any
 * later onCreate does nothing until activity is assigned again.
 */
package app.mvp.base;

import android.os.Bundle;
import android.view.View;

import app.mvp.view.ActivityView;

import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public abstract class ActivityPresenter implements ActivityLifecycle {

    public BaseMvpActivity<?, ?> activity;
    public ActivityView view;
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle arguments) {
        // The activity must be assigned before onCreate runs. Otherwise nothing is inflated and no
        // error is raised.
        if (activity != null) {
            // The layout is inflated with no parent, so layout parameters declared on its root
            // element are not applied.
            View contentView = activity.getLayoutInflater().inflate(getLayoutId(), null, false);
            activity.setContentView(contentView);
        }
    }

    @Override
    public void detach() {
        view = null;
        activity = null;
    }

}
