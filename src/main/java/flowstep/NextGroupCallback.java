package flowstep;

import android.app.Activity;

import java.util.Iterator;
import java.util.List;

import callback.PermissionDescription;
import flow.RequestFlow;
import host.RequestHost;
import orientation.OrientationLock;

/**
 * Runs after one group was answered: asks the next non-empty group, or ends the request.
 */
public final class NextGroupCallback implements Runnable {
    public final RequestFlow flow;
    public final Iterator iterator;
    public final Activity activity;
    public final RequestHost host;
    public final PermissionDescription description;

    public NextGroupCallback(RequestFlow flow, Iterator iterator, Activity activity, RequestHost host, PermissionDescription description) {
        this.flow = flow;
        this.iterator = iterator;
        this.activity = activity;
        this.host = host;
        this.description = description;
    }

    @Override
    public void run() {
        while (iterator.hasNext()) {
            List group = (List) iterator.next();
            if (group != null && !group.isEmpty()) {
                RequestFlow.requestGroup(host, this, description, activity, group);
                return;
            }
        }
        OrientationLock.unlock(activity);
        flow.dispatchResult();
    }
}
