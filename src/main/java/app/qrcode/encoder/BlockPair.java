package app.qrcode.encoder;

/**
 * The data bytes of one error-correction block and their error-correction bytes.
 */
public final class BlockPair {
    private final byte[] dataBytes;
    private final byte[] ecBytes;

    public BlockPair(byte[] dataBytes, byte[] ecBytes) {
        this.dataBytes = dataBytes;
        this.ecBytes = ecBytes;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    public byte[] getEcBytes() {
        return ecBytes;
    }
}
