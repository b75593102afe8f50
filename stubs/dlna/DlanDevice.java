/*
 * Stand-in for a UPnP library's remote device (the library is not served): a DLNA renderer found
 * on the LAN, read from the device description at its LOCATION (its values by element name, and
 * the control URL of each service), with the SSDP message that announced it last. Control
 * actions are SOAP POSTs to the service's control URL.
 */
package dlna;

import android.text.TextUtils;

import app.net.SsdpMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import upnp.DlanLog;

public class DlanDevice {
    /** Device description values by element name (friendlyName, manufacturer, modelName, UDN...). */
    public final Properties info = new Properties();
    /** Control URL of each service, by service type. */
    final Map<String, String> controlUrls = new HashMap<>();
    final String location;
    volatile SsdpMessage message;

    DlanDevice(String location, SsdpMessage message) {
        this.location = location;
        this.message = message;
    }

    /** Fetches and reads the device description at location. */
    static DlanDevice describe(String location, SsdpMessage message) throws Exception {
        HttpURLConnection connection = open(location);
        Document document;
        try (InputStream in = connection.getInputStream()) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            connection.disconnect();
        }
        DlanDevice device = new DlanDevice(location, message);
        NodeList base = document.getElementsByTagName("URLBase");
        URL baseUrl = new URL(base.getLength() > 0 ? base.item(0).getTextContent().trim() : location);
        Node root = document.getElementsByTagName("device").item(0);
        for (Node child = root == null ? null : root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getElementsByTagName("*").getLength() == 0) {
                device.info.setProperty(child.getNodeName(), child.getTextContent().trim());
            }
        }
        NodeList services = document.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            Element service = (Element) services.item(i);
            String type = text(service, "serviceType");
            String control = text(service, "controlURL");
            if (type != null && control != null) {
                device.controlUrls.put(type, new URL(baseUrl, control).toString());
            }
        }
        return device;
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
        String control = controlUrls.get(serviceType);
        if (control == null) {
            return false;
        }
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:")
                .append(action).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            body.append('<').append(argument.getKey()).append('>').append(TextUtils.htmlEncode(argument.getValue()))
                    .append("</").append(argument.getKey()).append('>');
        }
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection connection = open(control);
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                connection.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            DlanLog.logError(e);
            return false;
        }
    }

    /** One device is one UDN (or, without one, one LOCATION), whichever search found it. */
    @Override
    public boolean equals(Object other) {
        return other instanceof DlanDevice && key().equals(((DlanDevice) other).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        return info.getProperty("UDN", location);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
