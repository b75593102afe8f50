/*
 * Turns a Serializable into bytes with standard Java serialization; sharedHelper is one
 * DownloadRequestConverter shared through a static field.
 */
package app.download.serial;

import json.DownloadRequestConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class ObjectBytes {
    public static final DownloadRequestConverter sharedHelper = new DownloadRequestConverter();

    /**
     * Returns null for null input or on IOException, such as NotSerializableException from a
     * non-serializable field. Try-with-resources closes both streams.
     */
    public static byte[] serialize(Serializable serializable) {
        if (serializable == null) {
            return null;
        }
        try (
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)
        ) {
            objectOutputStream.writeObject(serializable);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
