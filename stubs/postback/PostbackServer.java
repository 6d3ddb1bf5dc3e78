// Stand-in for the install postback server (postback.example:48301, pointed at this machine by stubs/hosts).
// POST /index.php/install takes one JSON object, records it, and answers 1 when it holds a clickid
// and a package_name, else 0. It speaks HTTPS with the key named by javax.net.ssl.keyStore (see README).
package postback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PostbackServer {

	public static final int PORT = 48301;
	public static final List<JSONObject> installs = new CopyOnWriteArrayList<JSONObject>();

	public static HttpServer start() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/index.php/install", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = "0";
				if ("POST".equals(exchange.getRequestMethod())) {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					try {
						JSONObject install = new JSONObject(body);
						installs.add(install);
						System.out.println("install: " + install);
						if (install.optString("clickid").length() > 0 && install.optString("package_name").length() > 0) {
							answer = "1";
						}
					} catch (JSONException e) {
						System.out.println("not a JSON object: " + body);
					}
				}
				byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("postback server on port " + PORT);
	}
}
