/*
 * Asks for permissions through the host fragment's own requestPermissions and keeps a shared
 * record of names that have been asked for. requestPermissions2 turns the Permission list into
 * name strings, issues the request and appends each new name to RuleWriter.pendingPermissions.
 * onPermissionGranted reacts only to the fragment's own request code. It removes that code from
 * BookMarkEditView.requestCodes and then schedules completion through scheduleRequest.
 */
package app.permission;

import app.bookmark.BookMarkEditView;
import app.bookmark.RuleWriter;

import app.model.Permission;

import app.download.DownloadUtils;

import app.host.PermissionHost;
import app.host.PermissionFragment;

import android.app.Activity;
import android.os.BaseBundle;

import java.util.ArrayList;

public final class FragmentPermissionRequester extends PermissionRequester
{
    public FragmentPermissionRequester(PermissionHost permissionHost)
    {
        super(permissionHost);
    }

    @Override
    public final void onPermissionGranted(int requestCode)
    {
        final BaseBundle arguments = ((PermissionFragment) this.fragment).getArguments();
        // A missing arguments bundle counts as code 0, and a result for any other code is ignored.
        if(requestCode != ((arguments == null) ? 0 : arguments.getInt("request_code")))
        {
            return;
        }
        synchronized (BookMarkEditView.class) {
            BookMarkEditView.requestCodes.remove(Integer.valueOf(requestCode));
        }
        this.scheduleRequest();
    }

    @Override
    public final void requestPermissions2(final Activity activity, final ArrayList<Permission> list, final int n)
    {
        String[] array;
        // An empty list still produces a request, made with a zero-length array.
        if(list.isEmpty())
        {
            array = new String[0];
        }
        else
        {
            array = new String[list.size()];
            for(int i = 0; i < list.size(); ++i)
            {
                array[i] = list.get(i).getPermissionName();
            }
        }
        // Any exception is printed and swallowed, so the names below are still recorded even when
        // the request call failed.
        try {
            ((PermissionFragment) this.fragment).requestPermissions(array, n);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final ArrayList pendingPermissions = RuleWriter.pendingPermissions;
        if(!list.isEmpty())
        {
            for(final Permission permission : list)
            {
                final String name = permission.getPermissionName();
                // Names that DownloadUtils.matchesAnyString reports as already present are
                // skipped, so asking for the same permission twice adds it once.
                if(!DownloadUtils.matchesAnyString(name, pendingPermissions))
                {
                    pendingPermissions.add(name);
                }
            }
        }
    }
}
