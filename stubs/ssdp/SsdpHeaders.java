/*
 * Stand-in for the header reader of a UPnP/SSDP library (not served): reads one header value
 * from a raw SSDP/HTTP message, as app.net.SsdpMessage and the device-expiry task call it.
 */
package ssdp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SsdpHeaders {

    private SsdpHeaders() {
    }

    /**
     * Value of the first header line "name: value" (name compared without case), trimmed; "" when
     * the message has no such header.
     */
    public static String getHeader(byte[] data, String name) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }
}
