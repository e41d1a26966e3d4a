package com.renletra.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's back-end servers, which cannot be had: one port on 127.0.0.1 that is
 * the app's HTTP and HTTPS proxy. Plain requests arrive in absolute form and go on to the
 * back end as they are; a CONNECT tunnel is answered with TLS under a certificate made for the
 * asked host and signed by the stand-in CA (src/test/resources/standin/ca.p12), and what it
 * carries goes on to the back end too. The back end (a MockWebServer) routes on the path alone
 * to {@link Api}, which answers from the {@link Store}. No request leaves the machine.
 * <p>
 * Tests: {@code int port = StandIn.start("stubs/server/data.json")} sets the proxy properties,
 * {@code StandIn.store()} reaches the data, {@code StandIn.stop()} ends it.
 * Standalone: see {@link #main}.
 */
public final class StandIn {
	private static final String[] PROXY_KEYS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
	private static StandIn running;
	/** MockWebServer logs each request; the stand-in's console is kept for the SMS codes. */
	private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

	private final MockWebServer backend = new MockWebServer();
	private final ServerSocket front;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, SSLSocketFactory> perHost = new ConcurrentHashMap<>();
	private final HeldCertificate ca;
	final Store store;

	private StandIn(Store store, int port) throws Exception {
		this.store = store;
		QUIET.setLevel(java.util.logging.Level.WARNING);
		ca = loadCa(System.getProperty("standin.ca", "src/test/resources/standin/ca.p12"));
		Api api = new Api(store);
		backend.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return api.dispatch(request);
			}
		});
		backend.start(InetAddress.getByName("127.0.0.1"), 0);
		front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(this::acceptLoop);
	}

	/**
	 * Starts the stand-in on a free port with the given data file, points this JVM's proxy
	 * properties at it (and its trust store at the stand-in CA, when none is set), and returns the port.
	 */
	public static synchronized int start(String dataFile) throws Exception {
		stop();
		running = new StandIn(Store.load(new File(dataFile)), 0);
		String port = String.valueOf(running.front.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			// For a JVM not started with the argLine's trust store; it holds only if no TLS was used before.
			System.setProperty("javax.net.ssl.trustStore", new File("src/test/resources/standin/trust.p12").getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		return running.front.getLocalPort();
	}

	/** The running stand-in's data, for tests that add their own records. */
	public static Store store() {
		return running.store;
	}

	/** Stops the stand-in and clears the proxy properties. */
	public static synchronized void stop() throws IOException {
		if (running == null) {
			return;
		}
		for (String key : PROXY_KEYS) {
			System.clearProperty(key);
		}
		running.front.close();
		running.backend.shutdown();
		running.pool.shutdownNow();
		running = null;
	}

	/**
	 * Standalone: {@code java -cp <test class path> com.renletra.standin.StandIn [data.json [port]]}
	 * (a free port when none is given) prints the port; another JVM then names it in its proxy properties and trusts trust.p12.
	 */
	public static void main(String[] args) throws Exception {
		StandIn s = new StandIn(Store.load(new File(args.length > 0 ? args[0] : "stubs/server/data.json")),
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("stand-in server on 127.0.0.1:" + s.front.getLocalPort());
		Thread.currentThread().join();
	}

	private static HeldCertificate loadCa(String path) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, "changeit".toCharArray());
		}
		X509Certificate cert = (X509Certificate) ks.getCertificate("ca");
		PrivateKey key = (PrivateKey) ks.getKey("ca", "changeit".toCharArray());
		return new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
	}

	private void acceptLoop() {
		while (!front.isClosed()) {
			try {
				Socket client = front.accept();
				pool.execute(() -> serve(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String first = readLine(in);
			if (first.startsWith("CONNECT ")) {
				String authority = first.split(" ")[1];
				while (!readLine(in).isEmpty()) {
					// the CONNECT headers
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				String host = authority.substring(0, authority.lastIndexOf(':'));
				SSLSocketFactory f = perHost.computeIfAbsent(host, h -> new HandshakeCertificates.Builder()
						.heldCertificate(new HeldCertificate.Builder().commonName(h).addSubjectAlternativeName(h)
								.signedBy(ca).build(), ca.certificate())
						.build().sslSocketFactory());
				SSLSocket tls = (SSLSocket) f.createSocket(client, "127.0.0.1", client.getPort(), true);
				tls.setUseClientMode(false);
				tls.startHandshake();
				pipe(tls, tls.getInputStream(), null);
			} else {
				pipe(client, in, first + "\r\n");
			}
		} catch (Exception e) {
			close(client);
		}
	}

	/** Copies both ways between the client and a new connection to the back end. */
	private void pipe(Socket client, InputStream in, String head) throws IOException {
		Socket back = new Socket("127.0.0.1", backend.getPort());
		OutputStream toBack = back.getOutputStream();
		if (head != null) {
			toBack.write(head.getBytes(StandardCharsets.ISO_8859_1));
		}
		pool.execute(() -> copy(back, client));
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				toBack.write(buf, 0, n);
			}
		} catch (IOException ignored) {
			// the other side closed
		}
		close(back);
		close(client);
	}

	private static void copy(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	/** Reads one CRLF line byte by byte, so that nothing after the head is swallowed. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
			// already closed
		}
	}
}
