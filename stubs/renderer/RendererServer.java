/*
 * Stand-in for a TV on the LAN (a DLNA media renderer; a device, not rebuilt): on 127.0.0.1 it
 * answers SSDP M-SEARCH datagrams for media renderers (UDP), serves its device description and
 * takes the AVTransport control actions SetAVTransportURI and Play (HTTP, SOAP). It shows nothing:
 * it records the URI it was told to play and its transport state.
 * Runs and tests start it and point the app's search at it with the system property "dlna.search"
 * (host:port of its UDP socket; unset, the search goes to the SSDP multicast group).
 */
package renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import ssdp.SsdpHeaders;

public final class RendererServer {
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    public final String name;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final DatagramSocket ssdp;
    private final HttpServer http;
    /** The URI that SetAVTransportURI gave, "" before. */
    public volatile String currentUri = "";
    /** NO_MEDIA_PRESENT, then STOPPED once a URI is set, PLAYING after Play. */
    public volatile String transportState = "NO_MEDIA_PRESENT";

    private RendererServer(String name) throws IOException {
        this.name = name;
        ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    /** Starts the renderer on free ports of 127.0.0.1 and points the app's search at it. */
    public static RendererServer start(String name) throws IOException {
        RendererServer renderer = new RendererServer(name);
        renderer.http.createContext("/description.xml", renderer::describe);
        renderer.http.createContext("/AVTransport/control", renderer::control);
        renderer.http.start();
        Thread answers = new Thread(renderer::answerSearches, "renderer-ssdp");
        answers.setDaemon(true);
        answers.start();
        System.setProperty("dlna.search", "127.0.0.1:" + renderer.ssdp.getLocalPort());
        return renderer;
    }

    /** The TV is turned off: it answers nothing more. */
    public void stop() {
        System.clearProperty("dlna.search");
        ssdp.close();
        http.stop(0);
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String target = SsdpHeaders.getHeader(text.getBytes(StandardCharsets.UTF_8), "ST");
                if (!text.startsWith("M-SEARCH") || !(target.equals(RENDERER) || target.equals("ssdp:all")
                        || target.equals("upnp:rootdevice"))) {
                    continue;
                }
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://127.0.0.1:"
                        + http.getAddress().getPort() + "/description.xml\r\nSERVER: stand-in/1.0 UPnP/1.0\r\nST: " + target
                        + "\r\nUSN: " + udn + "::" + target + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(answer, answer.length, packet.getAddress(), packet.getPort()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void describe(HttpExchange exchange) throws IOException {
        String service = "<service><serviceType>%s</serviceType><serviceId>urn:upnp-org:serviceId:%s</serviceId>"
                + "<SCPDURL>/%s/scpd.xml</SCPDURL><controlURL>/%s/control</controlURL><eventSubURL>/%s/event</eventSubURL></service>";
        String xml = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + RENDERER + "</deviceType>"
                + "<friendlyName>" + name + "</friendlyName><manufacturer>stand-in</manufacturer><modelName>Renderer</modelName>"
                + "<UDN>" + udn + "</UDN><serviceList>"
                + String.format(service, "urn:schemas-upnp-org:service:RenderingControl:1", "RenderingControl",
                        "RenderingControl", "RenderingControl", "RenderingControl")
                + String.format(service, AV_TRANSPORT, "AVTransport", "AVTransport", "AVTransport", "AVTransport")
                + "</serviceList></device></root>";
        reply(exchange, 200, xml);
    }

    private void control(HttpExchange exchange) throws IOException {
        String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        String action = soapAction.substring(soapAction.indexOf('#') + 1);
        NodeList uri;
        try (InputStream in = exchange.getRequestBody()) {
            uri = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("CurrentURI");
        } catch (Exception e) {
            reply(exchange, 500, fault(402, "Invalid Args"));
            return;
        }
        if (soapAction.startsWith(AV_TRANSPORT + "#") && action.equals("SetAVTransportURI") && uri.getLength() > 0) {
            currentUri = uri.item(0).getTextContent();
            transportState = "STOPPED";
            reply(exchange, 200, envelope("<u:SetAVTransportURIResponse xmlns:u=\"" + AV_TRANSPORT + "\"/>"));
        } else if (soapAction.startsWith(AV_TRANSPORT + "#") && action.equals("Play")) {
            if (currentUri.isEmpty()) {
                reply(exchange, 500, fault(701, "Transition not available"));
                return;
            }
            transportState = "PLAYING";
            reply(exchange, 200, envelope("<u:PlayResponse xmlns:u=\"" + AV_TRANSPORT + "\"/>"));
        } else {
            reply(exchange, 500, fault(401, "Invalid Action"));
        }
    }

    private static String fault(int code, String description) {
        return envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
