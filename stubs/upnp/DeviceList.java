/*
 * Stand-in for a UPnP library's device list (not served): the devices a control point knows.
 */
package upnp;

import java.util.ArrayList;

import dlna.DlanDevice;

public class DeviceList extends ArrayList<DlanDevice> {
}
