/*
 * Stand-in for the content platform's servers (OIS, EPGS, EPX, SMPL, files, logs, multiscreen ...)
 * that the app talks to. One HTTP port and one HTTPS port serve every path; each answer is worked
 * out from catalogue.json and from what earlier requests stored (Store). Run alone:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.server.PlatformServer
 * which listens on 8080 (http) and 8443 (https) unless other ports are given as arguments.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {
	public static final String KEYSTORE = "target/standin-keystore.jks";
	public static final String KEYSTORE_PASSWORD = "standin";

	public final Store store;
	private final HttpServer http;
	private final HttpsServer https;

	/** Port 0 picks a free port. The key store is made with keytool when it is missing. */
	public PlatformServer(int httpPort, int httpsPort) throws Exception {
		store = new Store(new File("stubs/server/catalogue.json"), new File("stubs/server/config_me.xml"));
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 64);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 64);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());
		store.httpAddress = "127.0.0.1:" + http.getAddress().getPort();
		store.httpsAddress = "127.0.0.1:" + https.getAddress().getPort();
	}

	public PlatformServer start() {
		http.start();
		https.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** host:port of the plain HTTP side. */
	public String httpAddress() {
		return store.httpAddress;
	}

	/** host:port of the HTTPS side (OIS, SMPAPI_HTTPS). */
	public String httpsAddress() {
		return store.httpsAddress;
	}

	public static void main(String[] args) throws Exception {
		PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? Integer.parseInt(args[1]) : 8443).start();
		System.out.println("platform stand-in: http " + server.httpAddress() + ", https " + server.httpsAddress());
	}

	private static SSLContext sslContext() throws Exception {
		File file = new File(KEYSTORE);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore",
					KEYSTORE, "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD, "-storetype", "JKS").inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void serve(HttpExchange exchange) {
		try {
			Request req = new Request(exchange);
			Response res = Routes.route(store, req);
			byte[] body = res.body == null ? new byte[0] : res.body;
			for (Map.Entry<String, String> h : res.headers.entrySet()) {
				exchange.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			exchange.getResponseHeaders().set("Content-Type", res.contentType);
			exchange.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/** One request: path, query and body. */
	public static class Request {
		public final String method;
		public final String path;
		public final String host;
		public final Map<String, String> query = new LinkedHashMap<>();
		public final byte[] body;
		public final Map<String, List<String>> headers;

		Request(HttpExchange exchange) throws Exception {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getRawPath();
			headers = exchange.getRequestHeaders();
			String h = exchange.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + exchange.getLocalAddress().getPort();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
					} else if (!pair.isEmpty()) {
						query.put(decode(pair), "");
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(out);
			}
			body = out.toByteArray();
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		public String q(String key) {
			return query.get(key);
		}

		public int qi(String key, int dflt) {
			try {
				return Integer.parseInt(query.get(key));
			} catch (Exception e) {
				return dflt;
			}
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** "http://host" of the side the request came in on, for absolute links. */
		public String base() {
			return "http://" + host;
		}
	}

	/** One answer. */
	public static class Response {
		int status = 200;
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		final Map<String, String> headers = new LinkedHashMap<>();

		public static Response text(int status, String text) {
			Response r = new Response();
			r.status = status;
			r.body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Response bytes(String contentType, byte[] body) {
			Response r = new Response();
			r.contentType = contentType;
			r.body = body;
			return r;
		}

		public Response header(String name, String value) {
			if (value != null && !value.isEmpty()) {
				headers.put(name, value);
			}
			return this;
		}
	}
}
