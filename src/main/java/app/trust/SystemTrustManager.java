/*
 * Trust manager that hands client and server certificate checks to the platform's default
 * X509TrustManager. That manager is looked up again on every check, and this class reports no
 * accepted issuers.
 */
package app.trust;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// 使用系统默认的证书校验
public final class SystemTrustManager implements X509TrustManager {
  /**
   * Initialising the default factory with a null KeyStore makes it use the system trust store. The
   * first X509TrustManager found is returned. Factory errors are wrapped in a
   * CertificateException, and finding no X509TrustManager also throws one.
   */
  private static X509TrustManager platformTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager");
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
    platformTrustManager().checkClientTrusted(x509CertificateArr, str);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
    platformTrustManager().checkServerTrusted(x509CertificateArr, str);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }
}
