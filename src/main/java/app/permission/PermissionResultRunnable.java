/*
 * Defers a dispatch: on each run it wraps the listener, activity, items and callback in a new
 * DLanStateListener. It passes that wrapper, together with the items, to the dispatcher.
 */
package app.permission;

import app.dlan.DLanStateListener;

import app.bookmark.export.ArgumentCheckException;

import app.result.ResultHandler;

import android.app.Activity;

import permissions.PermissionCallback;

import java.util.List;

public final class PermissionResultRunnable implements Runnable
{
    public final ResultHandler listener;
    public final Activity activity;
    public final ArgumentCheckException dispatcher;
    public final List items;
    public final PermissionCallback callback;

    public PermissionResultRunnable(ArgumentCheckException dispatcher, PermissionCallback callback, ResultHandler listener, Activity activity, List items)
    {
        this.dispatcher = dispatcher;
        this.items = items;
        this.listener = listener;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // A fresh wrapper is built on every run, so running the object twice dispatches twice with
        // separate listener objects.
        this.dispatcher.dispatch(this.items, new DLanStateListener(this.listener, this.activity, this.items, this.callback));
    }


}
