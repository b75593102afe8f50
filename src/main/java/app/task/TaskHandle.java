package app.task;

import app.dlan.DLanStateListener;

import dlna.DeviceListener;
import dlna.DlanDevice;

/**
 * Holds no state; TaskSession uses each instance as an identity token.
 * As the control point's listener it keeps the hub's device list (TaskHub.hub.items) and shows it
 * in the cast dialog, on the hub's thread.
 */
public final class TaskHandle implements DeviceListener {

    @Override
    public void deviceAdded(DlanDevice device) {
        DLanStateListener hub = TaskHub.hub;
        hub.handler.post(() -> {
            if (!hub.items.contains(device)) {
                hub.items.add(device);
            }
        });
        hub.handler.post(new TaskRunnable(hub, 0));
    }

    @Override
    public void deviceRemoved(DlanDevice device) {
        DLanStateListener hub = TaskHub.hub;
        hub.handler.post(() -> hub.items.remove(device));
        hub.handler.post(new TaskRunnable(hub, 1));
    }
}
