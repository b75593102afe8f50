package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the certificate pin text is built in (UTF-8). */
public final class TextCharsets {
    private TextCharsets() {
    }

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
