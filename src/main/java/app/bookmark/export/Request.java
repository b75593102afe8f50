/*
 * Base of requests: holds one integer code, fixed at construction.
 */
package app.bookmark.export;

public abstract class Request {
    public final int code;

    public Request(int code) {
        this.code = code;
    }
}
