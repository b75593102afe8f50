/*
 * Wraps one discovery message, either given as text or received into a byte buffer, and tests
 * whether its headers mark a root device. Received bytes are decoded on first access and cached in
 * payload.
 */
package app.net;

import ssdp.SsdpHeaders;

import java.io.Serializable;
import java.net.DatagramPacket;

public final class SsdpMessage {
    public final int kind;
    public long lastSeen;
    public Object packet;
    public Serializable payload;

    public SsdpMessage(String str) {
        this.kind = 0;
        this.payload = str;
    }

    /**
     * bArr must hold at least 1024 bytes, because DatagramPacket rejects a length longer than its
     * buffer.
     */
    public SsdpMessage(byte[] bArr) {
        this.kind = 1;
        this.packet = null;
        this.payload = null;
        this.packet = new DatagramPacket(bArr, 1024);
    }

    public byte[] getBytes2() {
        if (this.payload != null) {
            return (byte[]) this.payload;
        }
        DatagramPacket datagramPacket = (DatagramPacket) this.packet;
        byte[] bytes = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).getBytes();
        this.payload = bytes;
        return bytes;
    }

    /**
     * True when NT starts with upnp:rootdevice, ST equals it bare or quoted, or USN ends with it,
     * checked in that order.
     */
    public boolean isRootDevice() {
        String header = SsdpHeaders.getHeader(getBytes2(), "NT");
        if (header != null && header.startsWith("upnp:rootdevice")) {
            return true;
        }
        header = SsdpHeaders.getHeader(getBytes2(), "ST");
        if (header == null || (!header.equals("upnp:rootdevice") && !header.equals("\"upnp:rootdevice\""))) {
            header = SsdpHeaders.getHeader(getBytes2(), "USN");
            if (header == null) {
                return false;
            }
            return header.endsWith("upnp:rootdevice");
        }
        return true;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return new String(getBytes2());
            default:
                return super.toString();
        }
    }
}
