/*
 * Stand-in for a UPnP library's control point (searches the LAN for DLNA renderers and keeps the
 * found devices); the library is not served. open() starts it, poll() sends a new search, stop()
 * ends it. This stand-in has no network stack and finds no device.
 */
package dlna;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import upnp.DeviceList;

public class TaskController {
    /** Listeners told about device changes. */
    public final List<Object> handles = new CopyOnWriteArrayList<>();
    /** How often expired devices are looked for, in seconds. */
    public long intervalSeconds = 60;
    private final DeviceList devices = new DeviceList();

    public boolean open() {
        return true;
    }

    public void poll() {
    }

    public void stop() {
    }

    public DeviceList getDevices() {
        synchronized (devices) {
            DeviceList copy = new DeviceList();
            copy.addAll(devices);
            return copy;
        }
    }

    public void removeDevice(DlanDevice device) {
        synchronized (devices) {
            devices.remove(device);
        }
    }
}
