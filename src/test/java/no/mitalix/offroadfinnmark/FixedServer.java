/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with status 200 and the
 * same UTF-8 body. It returns the server's base address for Util.setServer. The returned address
 * uses "localhost" while the server binds the loopback address, so both must resolve to the same
 * machine.
 */
package no.mitalix.offroadfinnmark;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A server of the test's own that gives one answer to every request, to feed the readers. */
class FixedServer {

	static String serve(String answer) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			server.createContext("/", exchange -> {
				// A length of -1 tells HttpServer there is no body, which the empty answer needs;
				// 0 would mean a chunked body of unknown length.
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			return "http://localhost:" + server.getAddress().getPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
