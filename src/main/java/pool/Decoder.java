package pool;

/**
 * A pool of byte arrays reused while images are decoded.
 */
public interface Decoder {
    byte[] get(int size);

    void put(byte[] array);
}
