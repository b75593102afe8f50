package httpclient;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Settings of the shared HTTP client: the TLS socket factory and trust manager with the chain
 * cleaner made from it, the route cache (dropped when the TLS setup changes) and the event
 * listener factory.
 */
public final class HttpClientBuilder {
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public Object chainCleaner;
    public Object routeCache;
    public Object listenerFactory;
}
