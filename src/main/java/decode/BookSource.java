package decode;

/**
 * A buffered stream's state: buffer holds the bytes read so far and position the next one to
 * hand out.
 */
public final class BookSource {
    public byte[] buffer;
    public int position;

    public BookSource(byte[] buffer) {
        this.buffer = buffer;
    }
}
