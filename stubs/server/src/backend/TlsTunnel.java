// Stand-in for the app's own backend (not available): its HTTPS side. A few scripts and pages are named with
// https://. The JVM's https proxy setting (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT) sends those as a
// CONNECT to this end, which answers TLS with a certificate of its own (made once with the JDK's keytool, for the
// https hosts the app names) and passes the plain request on to the HTTP side. A client trusts that certificate
// through sslSocketFactory() (tests) or -Djavax.net.ssl.trustStore=keystore() (a standalone start).
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class TlsTunnel {

    /** The hosts the app names with https://. */
    private static final String[] HOSTS = {"www.rental.example", "www.rentalapp.example", "img.rentalapp.example",
            "www.rentapp.example", "www.appserver.example", "www.homelet.example", "www.rental-app.example",
            "www.housing.example"};
    static final String PASSWORD = "stand-in";
    private static File keystore;

    private final ServerSocket server;
    private final int httpPort;
    private final ExecutorService pool;

    TlsTunnel(int httpPort, ExecutorService pool) throws IOException {
        this.httpPort = httpPort;
        this.pool = pool;
        server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        pool.execute(this::acceptLoop);
    }

    int port() {
        return server.getLocalPort();
    }

    void close() throws IOException {
        server.close();
    }

    /** The PKCS12 key store of the certificate, made on first use. */
    static synchronized File keystore() throws IOException {
        if (keystore == null) {
            File file = File.createTempFile("backend-stand-in", ".p12");
            file.delete();
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            file.deleteOnExit();
            keystore = file;
        }
        return keystore;
    }

    private static KeyStore load() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    /** A client socket factory that trusts this end's certificate. */
    static SSLSocketFactory sslSocketFactory() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private void acceptLoop() {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(load(), PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            while (!server.isClosed()) {
                Socket client = server.accept();
                pool.execute(() -> tunnel(client, context.getSocketFactory()));
            }
        } catch (Exception e) {
            if (!server.isClosed()) e.printStackTrace(System.out);
        }
    }

    /** Answers the CONNECT, speaks TLS with the client and relays the plain bytes to and from the HTTP side. */
    private void tunnel(Socket client, SSLSocketFactory factory) {
        try (Socket c = client; Socket http = new Socket("127.0.0.1", httpPort)) {
            InputStream in = c.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) return;
                last4 = (last4 << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) factory.createSocket(c, null, c.getPort(), false);
            tls.setUseClientMode(false);
            pool.execute(() -> relay(http, tls));
            relay(tls, http);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }
}
