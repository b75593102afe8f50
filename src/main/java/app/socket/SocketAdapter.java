/*
 * Callers test a socket with acceptsSocket, then get its SocketPlatform from buildPlatform.
 */
package app.socket;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
  boolean acceptsSocket(SSLSocket sSLSocket);

  SocketPlatform buildPlatform(SSLSocket sSLSocket) throws NoSuchMethodException;
}
