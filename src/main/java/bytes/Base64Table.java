package bytes;

/** The standard Base64 alphabet (RFC 4648), as bytes indexed by the 6-bit value. */
public final class Base64Table {
    private Base64Table() {
    }

    public static final byte[] TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
}
