/*
 * Base for permission requesters tied to one host fragment, whose arguments supply request_code
 * and request_permissions. resumeRequest issues the request at most once per instance and
 * delegates the actual asking to a subclass's requestPermissions2. It then tells the pending
 * listener that the request started. Subclass result callbacks call scheduleRequest, which posts a
 * DispatchRunnable with code 0 to the shared handler, tagged with lock. cancelRequest removes any
 * such post, reports the pending request as finished and releases the orientation lock unless
 * completion already ran.
 */
package app.permission;

import app.model.Permission;

import app.dlan.DLanStateListener;

import app.result.ResultHandler;

import orientation.OrientationLock;

import handler.HandlerHolder;

import app.download.DownloadUtils;

import app.host.PermissionHost;
import app.host.PermissionFragment;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionRequester
{
    /**
     * Serves only as the handler token that links scheduleRequest's posts to cancelRequest's
     * removal; nothing synchronizes on it.
     */
    public final Object lock = new Object();
    public final Object fragment;
    /**
     * When false, resumeRequest ends the host at once instead of requesting.
     */
    public boolean attached;
    public boolean finished;
    /**
     * Guards resumeRequest so that the request is issued at most once per instance.
     */
    public boolean requested;
    /**
     * Cleared by whichever of DispatchRunnable code 0 or cancelRequest runs first, so
     * onRequestFinished fires once.
     */
    public DLanStateListener pendingRequest;

    public PermissionRequester(PermissionHost fragment)
    {
        this.fragment = fragment;
    }

    public final void scheduleRequest()
    {
        // If the activity is already gone, nothing is posted, and completion then happens only
        // through cancelRequest.
        if(DownloadUtils.isActivityGone(((PermissionFragment) fragment).getActivity()))
        {
            return;
        }
        final DispatchRunnable runnable = new DispatchRunnable(0, this);
        // Posted with the lock as token so cancelRequest can remove it
        HandlerHolder.instance.handler.postAtTime(runnable, this.lock, SystemClock.uptimeMillis());
    }

    public void onPermissionDenied(int requestCode)
    {
    }

    public final void cancelRequest()
    {
        // Removing the tagged posts first stops a queued completion from running after
        // cancellation.
        HandlerHolder.instance.handler.removeCallbacksAndMessages(this.lock);
        final DLanStateListener pendingRequest = this.pendingRequest;
        if(pendingRequest != null)
        {
            ((ResultHandler) pendingRequest.target).onRequestFinished();
            this.pendingRequest = null;
        }
        // The flag is true only after code 0 ran its completion, in which case the unlock is
        // skipped.
        if(this.finished)
        {
            return;
        }
        final Activity activity = ((PermissionFragment) this.fragment).getActivity();
        if(!DownloadUtils.isActivityGone(activity))
        {
            OrientationLock.unlock(activity);
        }
    }

    public void onPermissionGranted(int requestCode)
    {
    }

    public final void resumeRequest()
    {
        final Object fragment = this.fragment;
        if(!this.attached)
        {
            ((PermissionHost) fragment).finishRequest();
            return;
        }
        if(!this.requested)
        {
            // Set before the checks, so a gone activity, a non-positive code or an empty list
            // still uses up the single attempt.
            this.requested = true;
            final Activity activity = ((PermissionFragment) fragment).getActivity();
            if(!DownloadUtils.isActivityGone(activity))
            {
                final BaseBundle arguments = ((PermissionFragment) fragment).getArguments();
                final int n = (arguments == null) ? 0 : arguments.getInt("request_code");
                // An absent request_code reads as 0, and then nothing is requested.
                if(n > 0)
                {
                    final Bundle permissionArguments = ((PermissionFragment) fragment).getArguments();
                    final ArrayList<Permission> requestPermissions;
                    if(permissionArguments == null)
                    {
                        requestPermissions = null;
                    }
                    else if(Build.VERSION.SDK_INT >= 33)
                    {
                        requestPermissions = PermissionCompat.getPermissionRequestList(permissionArguments);
                    }
                    else
                    {
                        requestPermissions = permissionArguments.getParcelableArrayList("request_permissions");
                    }
                    if(requestPermissions != null && !requestPermissions.isEmpty())
                    {
                        this.requestPermissions2(activity, requestPermissions, n);
                        // The listener learns that the request started only after the subclass has
                        // issued it.
                        final DLanStateListener pendingRequest = this.pendingRequest;
                        if(pendingRequest != null)
                        {
                            ((ResultHandler) pendingRequest.target).onRequestStarted((Activity) pendingRequest.activity, (List) pendingRequest.permissions);
                        }
                    }
                }
            }
        }
    }

    public abstract void requestPermissions2(final Activity activity, final ArrayList<Permission> permissions, final int n);
}
