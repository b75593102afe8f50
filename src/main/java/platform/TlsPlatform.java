package platform;

import javax.net.ssl.X509TrustManager;

/**
 * The TLS platform of the running system (current); makes the certificate chain cleaner for a
 * trust manager.
 */
public class TlsPlatform {
    public static final TlsPlatform current = new TlsPlatform();

    public ChainCleaner createChainCleaner(X509TrustManager trustManager) {
        return new ChainCleaner(trustManager);
    }

    /**
     * Chain cleaner bound to the trust manager whose accepted issuers end a server chain.
     */
    public static final class ChainCleaner {
        public final X509TrustManager trustManager;

        public ChainCleaner(X509TrustManager trustManager) {
            this.trustManager = trustManager;
        }
    }
}
