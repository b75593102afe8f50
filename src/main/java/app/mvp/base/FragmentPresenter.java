/*
 * Base for fragment presenters and request objects. subscribeTo wraps the stream returned by
 * createObservable in a ChainedSubscription made of three handlers that share the stream and
 * listener. It then subscribes and optionally registers the subscription with a
 * CompositeDisposable. The static toObservable builds a separate pipeline: a BufferQueue source
 * subscribed on the default scheduler, concat-mapped through a CallbackDispatcher, and delivered
 * through the main-thread scheduler to a ResultSubscriber, which it returns.
 */
package app.mvp.base;

import com.xm.xmvpbase.basemvp.BaseMvpActivity;
import com.xm.xmvpbase.basemvp.BaseMvpFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import app.reactive.Publisher;
import app.task.TaskBuilder;


import app.operators.BufferQueue;
import app.operators.ConcatMapOperator;
import app.operators.ConcatMapSubscriber;
import app.operators.SubscribeOnOperator;

import app.schedulers.PageTurnMode;
import app.schedulers.QueueFuseable;

import app.dispatch.Dispatchers;

import app.download.DownloadUtils;

import app.thread.ThreadProvider;

import app.subscription.ChainedSubscription;

import disposables.CompositeDisposable;

import app.checks.Preconditions;

import app.results.ResultSubscriber;

import app.browser.history.TaggedHolder;
import app.browser.history.TaskDispatcher;

import app.browser2.BrowserEventHandler;

import app.browser3.SettingsActions;

import app.callback.CallbackDispatcher;

import app.browser.main3.ActionHandler;
import app.browser.main3.ResultSink;

public abstract class FragmentPresenter implements FragmentLifecycle {
    public Object subscription;
    public Object disposable;
    /**
     * Held as Object and cast to BaseMvpFragment when read. A value of any other type makes
     * getActivity throw ClassCastException.
     */
    public Object fragment;

    public BaseMvpActivity getActivity(){
        // Returns null when no fragment is set. Otherwise it returns the fragment's current host
        // activity cast to BaseMvpActivity.
        return (BaseMvpFragment)fragment==null?null:(BaseMvpActivity) ((BaseMvpFragment)fragment).getActivity();
    }

    public void subscribeTo(ResultSink listener, CompositeDisposable disposable) {//订阅观察者
        // Subclasses must override createObservable. The base version returns null, so subscribeTo
        // then throws NullPointerException at the subscribe call.
        TaskBuilder observable = createObservable();
        TaggedHolder onSuccess = new TaggedHolder(11, observable, listener);
        TaskDispatcher onError = new TaskDispatcher(11, observable, listener);
        SettingsActions onComplete = new SettingsActions(observable, listener);
        ChainedSubscription subscription = new ChainedSubscription(onSuccess, onError, onComplete);
        // Subscribing happens before the container is given the subscription. If the container is
        // null, the subscription is kept nowhere here, and the caller has no handle to dispose it.
        observable.subscribe(subscription);//订阅该对象
        if (disposable!=null){
            disposable.dispatch(subscription);
        }
    }

    /**
     * Request objects (OperationProvider, RequestTask) build their stream here; view presenters
     * build none.
     */
    public TaskBuilder createObservable() {
        return null;
    }

    /**
     * View presenters inflate their view here; request objects have none.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return null;
    }

    @Override
    public void onPageReady() {
    }

    /**
     * Wires the whole chain and returns the observer at once, without waiting for any item.
     * onActionRemove is shared by the mapping step and the final success handler.
     */
    public static ResultSubscriber toObservable(ActionHandler onActionRemove) {
        BufferQueue observable = new BufferQueue(1);
        PageTurnMode scheduler = Dispatchers.defaultScheduler;
        // Fails fast when Dispatchers.defaultScheduler has not been assigned.
        Objects.requireNonNull(scheduler, "scheduler is null");
        SubscribeOnOperator subscribedSource = new SubscribeOnOperator(observable, scheduler);

        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(15, onActionRemove);

        int bufferSize = TaskBuilder.DEFAULT_BUFFER_SIZE;
        Preconditions.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
        Preconditions.verifyPositive(bufferSize, "bufferSize");

        // Each item from the scheduled source passes through callbackDispatcher, built around the
        // same onActionRemove as browserEventHandler, with the shared buffer size.
        Publisher mappedSource = new ConcatMapOperator(subscribedSource, callbackDispatcher, bufferSize);

        PageTurnMode currentThreadScheduler = ThreadProvider.mainThread();
        Preconditions.verifyPositive(bufferSize, "bufferSize");

        BrowserEventHandler browserEventHandler = new BrowserEventHandler(16, onActionRemove);
        SettingsActions browser = new SettingsActions(22);

        ResultSubscriber observer = new ResultSubscriber(browserEventHandler, browser);

        try {
            // Example: if mainThread() returns a QueueFuseable scheduler, the observer is
            // subscribed directly with no hand-off. Otherwise a ConcatMapSubscriber wraps the
            // observer with a fresh worker from that scheduler and the same buffer size.
            if (currentThreadScheduler instanceof QueueFuseable) {
                mappedSource.subscribe(observer);
            } else {
                mappedSource.subscribe(new ConcatMapSubscriber(observer, currentThreadScheduler.create(), bufferSize));
            }
            return observer;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            com.bumptech.glide.a0000o00000o0.a00ooO00ooO(th);
            DownloadUtils.reportUndeliverable(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

}
