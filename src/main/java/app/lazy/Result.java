package app.lazy;

import java.io.Serializable;

public abstract class Result implements Serializable {

    // Returns the exception held by a failure value, or null for any other value.
    public static final Throwable exceptionOrNull(Object $this$exceptionOrNull) {
        if (($this$exceptionOrNull instanceof ErrorWrapper)) {
            return ((ErrorWrapper) $this$exceptionOrNull).exception;
        } else {
            return null;
        }
    }

}
