package task;

import app.browser.main3.ActionHandler;

/**
 * Work done off the main thread, then finished on it. It runs through FragmentPresenter.toObservable
 * like any ActionHandler: stop() is the background step, start2() the finishing step.
 */
public interface BackgroundTask extends ActionHandler {
    void doInBackground();

    void onFinished();

    @Override
    default void stop() {
        doInBackground();
    }

    @Override
    default void start2() {
        onFinished();
    }
}
