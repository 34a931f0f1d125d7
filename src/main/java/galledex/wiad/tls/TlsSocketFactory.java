/*
 * Adapts an SSLContext to Apache HttpClient's SSLSocketFactory, so both fresh sockets and sockets
 * layered over an existing connection come from that context's socket factory.
 */
package galledex.wiad.tls;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	  SSLContext sslContext = SSLContext.getInstance("TLS");

	  public TlsSocketFactory(SSLContext context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
	    super((KeyStore) null);
	    sslContext = context;
	  }

	  @Override
	  public Socket createSocket() throws IOException {
	    return sslContext.getSocketFactory().createSocket();
	  }

	  @Override
	  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	  }
	}
