/*
 * Accepts a socket only when ConscryptSocketPlatform.supported is set and Conscrypt identifies the
 * socket as its own. buildPlatform ignores the socket and returns a new ConscryptSocketPlatform.
 */
package app.socket;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapter implements SocketAdapter {

  @Override
  public final boolean acceptsSocket(SSLSocket sSLSocket) {
    return ConscryptSocketPlatform.supported && Conscrypt.isConscrypt(sSLSocket);
  }

  @Override
  public final SocketPlatform buildPlatform(SSLSocket sSLSocket) {
    return new ConscryptSocketPlatform();
  }
}
