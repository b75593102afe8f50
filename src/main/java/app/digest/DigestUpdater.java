package app.digest;

import java.security.MessageDigest;

/**
 * Adds a cache key part to a digest.
 */
public interface DigestUpdater {
    void updateDigest(byte[] bytes, Object value, MessageDigest digest);
}
