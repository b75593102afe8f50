package requests;

import java.io.IOException;

/**
 * Thrown when an image header stream ends before the bytes a reader asked for.
 */
public final class ExcludeRule extends IOException {
    public ExcludeRule() {
        super("Unexpected EOF");
    }
}
