package loader;

import java.io.IOException;

/**
 * A stream load that keeps the IOException it hit instead of throwing it at once.
 */
public final class LoadTask {
    public IOException error;
}
