/*
 * Rejects a null host name first; for any non-null name, the platform's default verifier decides.
 */
package app.trust;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 使用系统默认的主机名验证
public final class SystemHostnameVerifier implements HostnameVerifier {
  @Override
  public final boolean verify(String str, SSLSession sslSession) {
    return str != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sslSession);
  }
}
