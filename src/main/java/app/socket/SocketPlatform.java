/*
 * Per-socket TLS operations: matchesSocket tests a socket, configureTls sets it up from a string
 * and a list, and selectProtocol reads a string back from it.
 */
package app.socket;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketPlatform {
  boolean matchesSocket(SSLSocket sSLSocket);

  void configureTls(SSLSocket sSLSocket, String str, List list) throws IOException, NoSuchMethodException;

  boolean isSupported();

  String selectProtocol(SSLSocket sSLSocket) throws NoSuchMethodException;
}
