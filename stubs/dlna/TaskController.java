/*
 * Stand-in for a UPnP library's control point (the library is not served): searches the LAN for
 * DLNA media renderers and keeps the devices found. open() opens the search socket, starts reading
 * the answers and the expiry task (app.executor.DispatchTask kind 15) and sends a first search;
 * poll() sends a new search; stop() ends it. A search is an SSDP M-SEARCH datagram sent to the
 * multicast group, or to the address that the setting "dlna.search" (host:port, a system
 * property) names; each answer's LOCATION names the device description that is fetched.
 */
package dlna;

import app.executor.DispatchTask;
import app.net.SsdpMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ssdp.SsdpHeaders;
import upnp.DeviceList;
import upnp.DlanLog;

public class TaskController {
    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /** Listeners told about device changes. */
    public final List<DeviceListener> handles = new CopyOnWriteArrayList<>();
    /** How often expired devices are looked for, in seconds. */
    public long intervalSeconds = 60;
    private final DeviceList devices = new DeviceList();
    private DatagramSocket socket;
    private DispatchTask expiry;

    public boolean open() {
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            DlanLog.logError(e);
            return false;
        }
        Thread reader = new Thread(this::receive, "ssdp-receive");
        reader.setDaemon(true);
        reader.start();
        expiry = new DispatchTask(15, null, this);
        Thread expiryThread = new Thread(expiry, "upnp-expiry");
        expiry.payload = expiryThread;
        expiryThread.setDaemon(true);
        expiryThread.start();
        poll();
        return true;
    }

    public void poll() {
        String address = System.getProperty("dlna.search", "239.255.255.250:1900");
        int colon = address.lastIndexOf(':');
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                + MEDIA_RENDERER + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address.substring(0, colon)),
                    Integer.parseInt(address.substring(colon + 1))));
        } catch (IOException e) {
            DlanLog.logError(e);
        }
    }

    public void stop() {
        if (expiry != null) {
            expiry.payload = null;
        }
        if (socket != null) {
            socket.close();
        }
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
        for (DeviceListener listener : handles) {
            listener.deviceRemoved(device);
        }
    }

    /** Reads the answers to the searches: a new LOCATION is described and added, a known one is seen again. */
    private void receive() {
        while (!socket.isClosed()) {
            SsdpMessage message = new SsdpMessage(new byte[1024]);
            try {
                socket.receive((DatagramPacket) message.packet);
            } catch (IOException e) {
                return;
            }
            message.lastSeen = System.currentTimeMillis();
            String location = SsdpHeaders.getHeader(message.getBytes2(), "LOCATION");
            if (location.isEmpty()) {
                continue;
            }
            DlanDevice found = null;
            synchronized (devices) {
                for (DlanDevice device : devices) {
                    if (location.equals(device.location)) {
                        device.message = message;
                        found = device;
                    }
                }
            }
            if (found != null) {
                continue;
            }
            try {
                DlanDevice device = DlanDevice.describe(location, message);
                synchronized (devices) {
                    devices.add(device);
                }
                for (DeviceListener listener : handles) {
                    listener.deviceAdded(device);
                }
            } catch (Exception e) {
                DlanLog.logError(e);
            }
        }
    }
}
