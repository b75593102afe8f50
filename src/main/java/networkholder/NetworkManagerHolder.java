package networkholder;

import network.NetworkManager;

/**
 * The process-wide NetworkManager whose client settings MyApp fills with the TLS setup.
 */
public final class NetworkManagerHolder {
    public static final NetworkManager instance = new NetworkManager(null, null);
}
