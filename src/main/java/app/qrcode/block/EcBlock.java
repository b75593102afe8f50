package app.qrcode.block;

/**
 * A group of error-correction blocks of one QR version and level: count blocks with dataCodewords
 * data codewords each.
 */
public final class EcBlock {
    private final int count;
    private final int dataCodewords;

    public EcBlock(int count, int dataCodewords) {
        this.count = count;
        this.dataCodewords = dataCodewords;
    }

    public int getCount() {
        return count;
    }

    public int getDataCodewords() {
        return dataCodewords;
    }
}
