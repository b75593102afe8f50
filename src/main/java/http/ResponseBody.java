package http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The body of a response, read once: as a stream, as bytes or as text.
 */
public class ResponseBody implements Closeable {
    private final InputStream stream;
    public final long contentLength;
    public final String contentType;

    public ResponseBody(InputStream stream, long contentLength, String contentType) {
        this.stream = stream;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public InputStream openStream() {
        return stream;
    }

    public InputStream byteStream() {
        return stream;
    }

    public long contentLength() {
        return contentLength;
    }

    /**
     * A read failure is thrown as UncheckedIOException.
     */
    public byte[] bytes() {
        if (stream == null) {
            return new byte[0];
        }
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The body as text in the charset of the Content-Type, else UTF-8.
     */
    public String string() {
        return new String(bytes(), charset());
    }

    private Charset charset() {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String item = part.trim();
                if (item.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(item.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * The same as string().
     */
    public String readText() {
        return string();
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
