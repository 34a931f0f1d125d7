/*
 * Performs one GET request. It builds a TLS SSLContext and wraps it in TlsSocketFactory with
 * browser-compatible hostname checking. It registers that factory for https on port 443 in the
 * connection manager of a first DefaultHttpClient, then builds a second client from that manager
 * and its params to execute the request. Any exception, checked or not, escapes undeclared through
 * sneakyThrow.
 */
package galledex.wiad.tls;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class TlsHttpClient {

		public HttpResponse fetch(String url) {

			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// Default trust managers: server certificates are verified
				context.init(null, null, new SecureRandom());

		HttpClient factoryClient = new DefaultHttpClient();
		SSLSocketFactory factory = new TlsSocketFactory(context);
		factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		ClientConnectionManager manager = factoryClient.getConnectionManager();
		manager.getSchemeRegistry().register(new Scheme("https", factory, 443));

		// Sharing the first client's manager is what makes the https registration apply to this
		// client.
		HttpClient client = new DefaultHttpClient(manager, factoryClient.getParams());
		// A malformed url throws URISyntaxException here, which the catch rethrows as it is.
		HttpUriRequest request = new HttpGet(new URI(url));
		HttpResponse response = client.execute(request);
		return response;

			} catch (Throwable error) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
			// a return or throw.
			throw sneakyThrow(error);
			}

		}

		// Rethrows the original exception unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
}
