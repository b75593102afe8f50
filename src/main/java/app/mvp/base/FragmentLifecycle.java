/*
 * Fragment view contract: createView builds the view from an inflater, container and arguments;
 * onPageReady takes nothing.
 */
package app.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle extends MvpView {

    View createView(LayoutInflater inflater, ViewGroup container, Bundle arguments);

    void onPageReady();

}
