package httpcore;

/** HTTP protocol version of a status line. */
public enum Response {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1");

    public final String protocol;

    Response(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}
