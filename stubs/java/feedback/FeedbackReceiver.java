// Stand-in for the game's feedback server, which can't be had: a small HTTP receiver on this
// machine that prints every feedback text posted to it (the feedback_url setting points here).
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public class FeedbackReceiver implements HttpHandler {

	/** Listens on the port given as the first argument (default 8089) until the process ends. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new FeedbackReceiver());
		server.start();
		System.out.println("feedback receiver listening on port " + port);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": "
				+ body.toString("UTF-8"));
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}
}
