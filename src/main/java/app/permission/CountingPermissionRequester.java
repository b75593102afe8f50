/*
 * Requests permissions through an activity launched by AppUtils.startFirstAvailableActivity rather
 * than the fragment, and lets denials be absorbed by a retry counter. requestPermissions2 first
 * resolves the list with ResourceKeyResolver. It then hands over a DispatchRunnable with code 1,
 * which raises retryCount each time it runs. onPermissionDenied spends one unit of retryCount per
 * matching denial, and completes the request only once the counter is zero.
 */
package app.permission;

import app.bookmark.BookMarkEditView;

import app.model.Permission;

import app.ui.PermissionRequestHost;

import app.support.ResourceKeyResolver;

import app.util.AppUtils;

import app.host.PermissionHost;
import app.host.PermissionFragment;

import android.app.Activity;
import android.os.BaseBundle;

import java.util.ArrayList;

public final class CountingPermissionRequester extends PermissionRequester
{
    /**
     * Raised by DispatchRunnable code 1 and lowered by onPermissionDenied; each unit swallows one
     * denial.
     */
    public int retryCount;

    public CountingPermissionRequester(PermissionHost permissionHost)
    {
        super(permissionHost);
    }

    @Override
    public final void onPermissionDenied(int requestCode)
    {
        final BaseBundle args = ((PermissionFragment) this.fragment).getArguments();
        // A missing arguments bundle counts as code 0. For example, with request_code 7, a denial
        // for code 5 is ignored.
        if (requestCode != ((args == null) ? 0 : args.getInt("request_code")))
        {
            return;
        }
        final int retryCount = this.retryCount;
        // Example: with retryCount 2, the first two matching denials only lower the counter to 1
        // and then 0, and the third completes the request.
        if (retryCount > 0)
        {
            this.retryCount = retryCount - 1;
            return;
        }
        // Uses the same class monitor as FragmentPermissionRequester.onPermissionGranted when it
        // removes the code from the shared set.
        synchronized (BookMarkEditView.class)
        {
            BookMarkEditView.requestCodes.remove(Integer.valueOf(requestCode));
        }
        scheduleRequest();
    }

    @Override
    public final void requestPermissions2(final Activity activity, final ArrayList<Permission> list, final int n)
    {
        final ArrayList resolvedPermissions = ResourceKeyResolver.resolve(activity, list, false);
        // Code 1 with this requester as payload, so running it increments retryCount.
        final DispatchRunnable runnable = new DispatchRunnable(1, this);
        AppUtils.startFirstAvailableActivity(activity, (PermissionRequestHost) this.fragment, resolvedPermissions, n, runnable);
    }
}
