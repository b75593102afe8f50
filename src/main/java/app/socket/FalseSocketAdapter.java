/*
 * Declines every socket whatever UnavailableSocketPlatform.supported holds, yet buildPlatform
 * still returns a new UnavailableSocketPlatform.
 */
package app.socket;

import javax.net.ssl.SSLSocket;

public final class FalseSocketAdapter implements SocketAdapter {

  // 始终返回 false
  @Override
  public final boolean acceptsSocket(SSLSocket sSLSocket) {
    return UnavailableSocketPlatform.supported ? false : false;
  }

  @Override
  public final SocketPlatform buildPlatform(SSLSocket sSLSocket) {
    return new UnavailableSocketPlatform();
  }
}
