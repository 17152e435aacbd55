/*
 * Part of the stand-ins for the two online services that the app reads (Quizlet and StudyStack),
 * which can't be had here. This is their common HTTP plumbing on the JDK's own server: each
 * answer is computed by the service's stand-in from the request and its JSON data file.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public abstract class StubServer {
	private HttpServer mServer;

	/** Answers a GET of the path with the query's parameters: JSON text, or null for a 404. */
	protected abstract String answer(String path, Map<String, String> params) throws Exception;

	/** Reads the data file and serves it on 127.0.0.1 at a free port. */
	public String start(String dataFile) throws IOException {
		load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> handle(exchange));
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	protected abstract void load(String json) throws IOException;

	private void handle(HttpExchange exchange) throws IOException {
		String body;
		try {
			body = answer(exchange.getRequestURI().getPath(), params(exchange.getRequestURI().getRawQuery()));
		} catch (Exception e) {
			body = null;
		}
		byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> params(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}
