package http;

/**
 * Settings shared by every call of an Exchange: the connect and read timeout in milliseconds.
 */
public final class ExchangeConfig {
    public long timeout = 10000L;
}
