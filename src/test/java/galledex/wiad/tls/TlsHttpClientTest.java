/*
 * Tests TlsHttpClient.fetch against local JDK servers. A plain HTTP server must see exactly one
 * GET, and its response must come back whole. An HTTPS server showing a freshly made self-signed
 * certificate must make fetch throw SSLException before any request reaches the handler. Both
 * tests use serve, which records each request line in requests and answers "hello".
 */
package galledex.wiad.tls;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlsHttpClientTest {
    /**
     * The server's handler thread fills this list; a test reads it only after fetch has returned
     * or thrown.
     */
    private final List<String> requests = new ArrayList<>();

    private void serve(HttpServer server) {
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "hello".getBytes();
            // The exact body length is sent in the headers, so the client reads the body to its
            // end.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Test
    public void fetchMakesOneGetAndReturnsTheResponse() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(server);
        try {
            HttpResponse response = new TlsHttpClient().fetch("http://localhost:" + server.getAddress().getPort() + "/x?a=1");
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertEquals("hello", EntityUtils.toString(response.getEntity()));
            assertEquals(List.of("GET /x?a=1"), requests);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void selfSignedServerCertificateIsRejected() throws Exception {
        // keytool from the running JDK writes a new RSA key pair and a self-signed certificate for
        // localhost into a temporary PKCS12 file.
        File dir = Files.createTempDirectory("tls").toFile();
        dir.deleteOnExit();
        File store = new File(dir, "server.p12");
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1")
                .redirectErrorStream(true).start();
        // Reading keytool's merged output before waitFor keeps a full output pipe from stalling
        // the process.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret1".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "secret1".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; a server needs only the
        // key managers.
        context.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        serve(server);
        try {
            // No authority the client trusts signed the certificate, so the handshake fails. An
            // empty requests list shows that no request was sent.
            assertThrows(SSLException.class, () -> new TlsHttpClient().fetch("https://localhost:" + server.getAddress().getPort() + "/"));
            assertTrue(requests.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
