/*
 * Delivers home-page operation results by type. Type 0 casts the result to Boolean and triggers
 * the fragment's dispatchTask. Any other type casts it to a List and submits that to the edit
 * fragment's adapter.
 */
package app.homepage;

import app.browser.main3.ResultSink;

import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

import java.util.List;

@SuppressWarnings("unchecked")
public final class HomeResultCallback implements ResultSink {

    public final int type;

    public final MainPageDefaultHomeFragment fragment;

    public HomeResultCallback(MainPageDefaultHomeFragment mainPageDefaultHomeFragment, int i) {
        this.type = i;
        this.fragment = mainPageDefaultHomeFragment;
    }

    @Override
    public final void deliver(Object result) {
        switch (this.type) {
            case 0:
                Boolean success = (Boolean) result;
                this.fragment.dispatchTask();
                return;
            default:
                List list = (List) result;
                ((PageEditFragment) this.fragment.mvpView).adapter.submitList(list);
                return;
        }
    }

    @Override
    public final void finish2() {
    }

    private void clearState() {
    }

    private void resetState() {
    }
}
