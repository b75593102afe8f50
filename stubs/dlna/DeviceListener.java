/*
 * Stand-in for a UPnP library's registry listener (the library is not served): the control point
 * (TaskController) tells each listener in its handles about a device it found or dropped.
 */
package dlna;

public interface DeviceListener {
    void deviceAdded(DlanDevice device);

    void deviceRemoved(DlanDevice device);
}
