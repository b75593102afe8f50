package bytes;

import bytestring.ByteSequence;

/**
 * Shared byte sequences.
 */
public final class ByteSequences {
    /**
     * The empty sequence.
     */
    public static final ByteSequence DEFAULT = new ByteSequence(new byte[0]);

    private ByteSequences() {
    }
}
