package cookies;

/**
 * One cookie of a host: name, value and the attributes it was set with.
 */
public final class CookieRecord {
    public final String name;
    public final String value;
    public final String domain;
    public final String path;
    public final long expiresAt;

    public CookieRecord(String name, String value, String domain, String path, long expiresAt) {
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
        this.expiresAt = expiresAt;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
