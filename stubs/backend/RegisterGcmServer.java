// Replacement for the app's push backend (registerGCM.php), which cannot be had here. Keeps one
// registration per email in memory; a new gcm_id for the same email replaces the old one.
// Run alone: java stubs/backend/RegisterGcmServer.java [port]   (the port Api_web.BASE_URL names: 8089)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterGcmServer {

	/** email to gcm_id. */
	public final Map<String, String> registrations = new ConcurrentHashMap<>();
	private final HttpServer server;

	public RegisterGcmServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/registerGCM.php", this::register);
		server.start();
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String email = query.getOrDefault("email", "");
		String gcmId = query.getOrDefault("gcm_id", "");
		String status = "FAILED";
		if (!email.isEmpty() && !gcmId.isEmpty()) {
			registrations.put(email, gcmId);
			status = "SUCCESS";
		}
		byte[] body = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		new RegisterGcmServer(port);
		System.out.println("registerGCM.php replacement listening on http://localhost:" + port + "/");
	}
}
