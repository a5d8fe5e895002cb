// Stand-in for an OpenWA-style WhatsApp gateway (the REST API that
// it.dao.atlantis.base.util.whatsapp.OpenWaClient calls under <url>/api, header X-API-Key).
// Sessions by name; a started session shows its link code as a PNG (a plain image with the code
// written on it, no QR symbol); once that image has been read, the "phone" counts as linked and
// the session is ready. Texts and documents sent to a ready session are kept in order (documents
// saved in the folder) and printed. A wrong key gets 401, a session not ready 409.
// Start: java -cp target/classes:target/lib/* standin.OpenWaServer PORT API_KEY FOLDER
// then type http://127.0.0.1:PORT as the gateway address in Base / WhatsApp (BaMkWhatsAppCollega).
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OpenWaServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String apiKey;
	private final File folder;
	private final Map<String, ObjectNode> sessions = new LinkedHashMap<String, ObjectNode>();
	/** The messages received, in order: chatId, text or filename and caption. */
	public final List<JsonNode> received = new ArrayList<JsonNode>();

	public OpenWaServer(String apiKey, File folder) {
		this.apiKey = apiKey;
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		HttpServer s = new OpenWaServer(args[1], new File(args[2])).start(Integer.parseInt(args[0]));
		System.out.println("WhatsApp gateway stand-in on http://127.0.0.1:" + s.getAddress().getPort());
	}

	/** Listens on 127.0.0.1 (port 0: any free port). */
	public HttpServer start(int port) throws IOException {
		HttpServer s = StandInServer.bind(String.valueOf(port));
		s.createContext("/api/", this::handle);
		s.start();
		return s;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		int code = 200;
		JsonNode r;
		try {
			if (!apiKey.equals(ex.getRequestHeaders().getFirst("X-API-Key"))) {
				throw new GatewayError(401, "Invalid API key");
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			r = route(ex.getRequestMethod(), ex.getRequestURI().getRawPath().substring(5), ex.getRequestURI().getRawQuery(),
					body.isEmpty() ? MAPPER.createObjectNode() : MAPPER.readTree(body));
		} catch (GatewayError e) {
			code = e.status;
			r = MAPPER.createObjectNode().put("statusCode", e.status).put("message", e.getMessage());
		}
		StandInServer.reply(ex, code, "application/json", r.toString());
	}

	private JsonNode route(String method, String path, String query, JsonNode q) throws IOException, GatewayError {
		String[] p = path.split("/");
		if (p.length == 1 && method.equals("GET")) {
			String name = query == null ? "" : URLDecoder.decode(query.replaceFirst("^name=", ""), "UTF-8");
			ArrayNode a = MAPPER.createArrayNode();
			sessions.values().stream().filter(s -> name.isEmpty() || name.equals(s.path("name").asText())).forEach(a::add);
			return a;
		}
		if (p.length == 1) {
			ObjectNode s = MAPPER.createObjectNode().put("id", "s" + (sessions.size() + 1)).put("name", q.path("name").asText());
			s.put("status", "created").put("engineLoaded", false);
			sessions.put(s.path("id").asText(), s);
			return s;
		}
		ObjectNode s = sessions.get(URLDecoder.decode(p[1], "UTF-8"));
		if (s == null) {
			throw new GatewayError(404, "Session not found");
		}
		String action = path.substring(path.indexOf(p[1]) + p[1].length());
		switch (action) {
		case "":
			return s;
		case "/start":
			return s.put("engineLoaded", true).put("status", "qr_ready");
		case "/logout":
			return s.put("engineLoaded", false).put("status", "disconnected").put("phone", "");
		case "/qr":
			if (!s.path("status").asText().equals("qr_ready")) {
				throw new GatewayError(409, "No QR code: session is " + s.path("status").asText());
			}
			String png = "data:image/png;base64," + Base64.getEncoder().encodeToString(image(s.path("id").asText() + "-" + s.path("name").asText()));
			// The linked phone is always 390000000000, with the session's name as its name, unlike
			// a real link, which reports the number and name of the phone that scanned the code.
			s.put("status", "ready").put("phone", "390000000000").put("pushName", s.path("name").asText());
			return MAPPER.createObjectNode().put("qrCode", png);
		case "/pairing-code":
			s.put("status", "authenticating").put("phone", q.path("phoneNumber").asText());
			// A session given a pairing code stays "authenticating" and never becomes ready here;
			// only reading the QR image links it. The code has at most six characters (below
			// 100000000 in base 36), where WhatsApp's pairing codes have eight.
			return MAPPER.createObjectNode().put("pairingCode", Integer.toString(Math.abs(s.hashCode()) % 100000000, 36).toUpperCase());
		default:
			break;
		}
		if (!s.path("status").asText().equals("ready")) {
			throw new GatewayError(409, "Session not ready: " + s.path("status").asText());
		}
		if (action.startsWith("/contacts/check/")) {
			String n = action.substring(16);
			// Any number of 8 to 15 digits is reported as on WhatsApp, while a real gateway asks
			// WhatsApp whether the number is registered.
			return MAPPER.createObjectNode().put("exists", n.matches("\\d{8,15}")).put("whatsappId", n + "@c.us");
		}
		if (!action.startsWith("/messages/send-") || !q.path("chatId").asText().contains("@")) {
			throw new GatewayError(400, "Bad request: " + action);
		}
		if (action.equals("/messages/send-document")) {
			File f = new File(folder, received.size() + 1 + "_" + new File(q.path("filename").asText()).getName());
			folder.mkdirs();
			Files.write(f.toPath(), Base64.getDecoder().decode(q.path("base64").asText()));
			((ObjectNode) q).remove("base64");
		}
		received.add(q);
		System.out.println("WhatsApp " + action.substring(15) + ": " + q);
		return MAPPER.createObjectNode().put("messageId", "m" + received.size());
	}

	/** A plain PNG with the link code written on it. */
	private static byte[] image(String text) throws IOException {
		BufferedImage img = new BufferedImage(240, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 240, 60);
		g.setColor(Color.BLACK);
		g.drawString(text, 10, 35);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static class GatewayError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;

		GatewayError(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
