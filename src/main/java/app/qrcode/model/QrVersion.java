package app.qrcode.model;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

import app.qrcode.block.EcBlock;

/**
 * A QR version (1 to 40) with its codeword counts and error-correction blocks per level; the
 * tables come from ZXing's Version.
 */
public final class QrVersion {

    /**
     * The error-correction blocks of one level.
     */
    public static final class EcBlocks {
        private final int ecCodewordsPerBlock;
        private final EcBlock[] blocks;

        EcBlocks(int ecCodewordsPerBlock, EcBlock[] blocks) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = blocks;
        }

        public int getEcCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }

        public EcBlock[] getBlocks() {
            return blocks;
        }
    }

    private static final QrVersion[] VERSIONS = new QrVersion[40];

    private final Version version;
    private final EcBlocks[] ecBlocks;

    private QrVersion(Version version) {
        this.version = version;
        ErrorCorrectionLevel[] levels = ErrorCorrectionLevel.values();
        this.ecBlocks = new EcBlocks[levels.length];
        for (ErrorCorrectionLevel level : levels) {
            Version.ECBlocks source = version.getECBlocksForLevel(level);
            Version.ECB[] sourceBlocks = source.getECBlocks();
            EcBlock[] blocks = new EcBlock[sourceBlocks.length];
            for (int i = 0; i < sourceBlocks.length; i++) {
                blocks[i] = new EcBlock(sourceBlocks[i].getCount(), sourceBlocks[i].getDataCodewords());
            }
            ecBlocks[level.ordinal()] = new EcBlocks(source.getECCodewordsPerBlock(), blocks);
        }
    }

    public static synchronized QrVersion forNumber(int number) {
        if (number < 1 || number > 40) {
            throw new IllegalArgumentException("Invalid version number " + number);
        }
        if (VERSIONS[number - 1] == null) {
            VERSIONS[number - 1] = new QrVersion(Version.getVersionForNumber(number));
        }
        return VERSIONS[number - 1];
    }

    public int getNumber() {
        return version.getVersionNumber();
    }

    public int getTotalCodewords() {
        return version.getTotalCodewords();
    }

    /**
     * Indexed by ErrorCorrectionLevel.ordinal().
     */
    public EcBlocks[] getEcBlocks() {
        return ecBlocks;
    }

    public int[] getAlignmentPatternCenters() {
        return version.getAlignmentPatternCenters();
    }

    public int getDimension() {
        return 17 + 4 * getNumber();
    }
}
