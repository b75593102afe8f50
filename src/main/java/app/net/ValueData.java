/*
 * Carries a value, an integer code and an expiry time; toString labels the expiry as expired.
 */
package app.net;

public final class ValueData {

    /**
     * 内容
     */
    public String value;

    public int code;

    /**
     * 过期时间
     */
    public long expiryTime;

    @Override
    public final String toString() {
        return "ValueData{" + "value='" + this.value + '\'' + ", code=" + this.code + ", expired=" + this.expiryTime + '}';
    }
}
