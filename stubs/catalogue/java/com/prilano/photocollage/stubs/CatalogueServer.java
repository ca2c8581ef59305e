// Stand-in for the frames (https://www.frames-host.example) and stickers (http://stickers.example) catalogue servers.
package com.prilano.photocollage.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves stubs/catalogue/files/&lt;host&gt;/&lt;path&gt; over http on port 80 and https on port 443 of
 * 127.0.0.1. The host names map there through stubs/catalogue/hosts (-Djdk.net.hosts.file); the
 * https key pair is target/catalogue.p12, made by keytool during the build. Paths are relative to
 * the working directory, the project folder.
 */
public class CatalogueServer {

	/** The folder served; a test may point it at catalogues of its own. */
	public static File FILES = new File("stubs/catalogue/files");
	static final String KEY_STORE = "target/catalogue.p12";
	static final char[] PASSWORD = "catalogue".toCharArray();

	static HttpServer httpServer;
	static HttpsServer httpsServer;

	public static void main(String[] args) throws Exception {
		start();
	}

	/**
	 * Starts both servers once; later calls do nothing. Returns when both are listening.
	 */
	public static synchronized void start() throws Exception {
		if (httpServer != null) {
			return;
		}
		HttpHandler handler = new FileHandler();
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		httpsServer.createContext("/", handler);
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		httpServer.createContext("/", handler);
		httpsServer.start();
		httpServer.start();
	}

	public static synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpsServer.stop(0);
			httpServer = null;
			httpsServer = null;
		}
	}

	/**
	 * Pinned to SunJSSE, as Robolectric puts Conscrypt first. SunJSSE still takes its EC parameters
	 * from the first provider; stubs/catalogue/security.properties (-Djava.security.properties)
	 * gives it SunEC's.
	 */
	static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(KEY_STORE);
		try {
			keyStore.load(in, PASSWORD);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return context;
	}

	static class FileHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			File root = FILES.getCanonicalFile();
			File file = new File(new File(root, host), exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String name = file.getName();
			if (name.endsWith(".png")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
			} else if (name.endsWith(".json")) {
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			} else if (name.endsWith(".txt")) {
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			}
			exchange.sendResponseHeaders(200, file.length());
			OutputStream out = exchange.getResponseBody();
			Files.copy(file.toPath(), out);
			out.close();
		}
	}
}
