// Shared by the remote-service stand-ins of this package: binds their server on a loopback address
// (HTTPS when a key store is given with -Djavax.net.ssl.keyStore) and writes their replies.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

final class StandInServer {

	private StandInServer() {
	}

	/** A server on "[address:]port" (address 127.0.0.1 when not given, port 0 any free one), not yet started. */
	static HttpServer bind(String where) throws IOException {
		String[] at = (where.contains(":") ? where : "127.0.0.1:" + where).split(":");
		InetSocketAddress addr = new InetSocketAddress(at[0], Integer.parseInt(at[1]));
		if (System.getProperty("javax.net.ssl.keyStore") == null) {
			return HttpServer.create(addr, 0);
		}
		HttpsServer https = HttpsServer.create(addr, 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		return https;
	}

	static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
