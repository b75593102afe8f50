/*
 * Holds one shared SystemTrustManager and one SystemHostnameVerifier, and builds trust managers
 * that trust only certificates read from given streams. Each stream is closed whether loading
 * succeeds or fails.
 */
package app.trust;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class TrustManagers {
  public static final SystemTrustManager trustManager = new SystemTrustManager();
  public static final SystemHostnameVerifier hostnameVerifier = new SystemHostnameVerifier();

  /**
   * Returns null when no streams are given or when anything fails. Certificates go into an empty
   * keystore under aliases "0", "1" and so on in argument order, so two streams give "0" and "1",
   * and the factory trusts only those.
   */
  public static TrustManager[] createTrustManagers(InputStream... array) {
    if (array.length <= 0) {
      return null;
    }

    try {
      CertificateFactory instance = CertificateFactory.getInstance("X.509");
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      keyStore.load(null);
      int index = 0;
      for (InputStream certificateStream : array) {
        keyStore.setCertificateEntry(Integer.toString(index++), instance.generateCertificate(certificateStream));
        if (certificateStream != null) {
          try {
            certificateStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      TrustManagerFactory instance2 = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      instance2.init(keyStore);
      return instance2.getTrustManagers();
    } catch (Exception e2) {
      e2.printStackTrace();
      for (InputStream certificateStream : array) {
        if (certificateStream != null) {
          try {
            certificateStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      return null;
    }
  }
}
