/*
 * Stand-in for a UPnP library's remote device (a DLNA renderer found on the LAN); the library is
 * not served. Holds the device description and the SSDP message that announced it. There is no
 * UPnP stack here, so control actions are not sent and report failure.
 */
package dlna;

import app.net.SsdpMessage;

import java.util.Map;
import java.util.Properties;

public class DlanDevice {
    /** Device description values by element name (friendlyName, manufacturer, modelName...). */
    public final Properties info = new Properties();
    private SsdpMessage message;

    public DlanDevice(String friendlyName, SsdpMessage message) {
        info.setProperty("friendlyName", friendlyName);
        this.message = message;
    }

    /** The last SSDP message seen from this device, or null. */
    public SsdpMessage getMessage() {
        return message;
    }

    /** Forgets the announcing message, so the device counts as expired. */
    public void markStale() {
        message = null;
    }

    /**
     * Invokes a control action of one of the device's services (e.g. AVTransport SetAVTransportURI)
     * with the given arguments; true when the device answered with success.
     */
    public boolean postControlAction(String serviceType, String action, Map<String, String> arguments) {
        return false;
    }
}
