package O0o0O0o0;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries several errors that happened together.
 */
public final class a0000o00000o0 extends RuntimeException {
    public final List<Throwable> exceptions;

    public a0000o00000o0(List<Throwable> errors) {
        super(errors.size() + " exceptions occurred.");
        this.exceptions = new ArrayList<>(errors);
        for (Throwable error : errors) {
            addSuppressed(error);
        }
    }
}
