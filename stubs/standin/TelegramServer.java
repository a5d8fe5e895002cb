// Stand-in for the Telegram Bot API as it.dao.atlantis.util.UtTelegram calls it:
// POST https://api.telegram.org/bot<token>/sendPhoto?chat_id=..., multipart with the file "photo".
// It keeps each photo received in its folder (<n>_<chat>.png) and answers with the message it made;
// an unknown token gets 401, a request without chat or photo 400, another method 404.
// The code fixes the host: start it on 443 with the stand-ins' key store, map api.telegram.org to
// 127.0.0.1 with -Djdk.net.hosts.file and trust the certificate (README, "Remote services").
// Start: java -Djavax.net.ssl.keyStore=... -cp target/classes:target/lib/* standin.TelegramServer [127.0.0.N:]443 TOKEN FOLDER
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;


import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TelegramServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final List<String> tokens;
	private final File folder;
	private int lastMessage = 0;

	public TelegramServer(List<String> tokens, File folder) {
		this.tokens = tokens;
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		HttpServer s = StandInServer.bind(args[0]);
		s.createContext("/", new TelegramServer(Arrays.asList(args[1].split(",")), new File(args[2]))::handle);
		s.start();
		System.out.println("Telegram Bot API stand-in on port " + s.getAddress().getPort());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		ObjectNode r = MAPPER.createObjectNode();
		int code = 200;
		String chat = "";
		for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			if (kv.startsWith("chat_id=")) {
				chat = URLDecoder.decode(kv.substring(8), "UTF-8");
			}
		}
		byte[] photo = photo(ex);
		if (path.length != 3 || !path[1].startsWith("bot") || !tokens.contains(path[1].substring(3))) {
			code = 401;
			r.put("description", "Unauthorized");
		} else if (!path[2].equals("sendPhoto")) {
			code = 404;
			r.put("description", "Not Found: method " + path[2]);
		} else if (chat.isEmpty() || photo == null) {
			code = 400;
			r.put("description", chat.isEmpty() ? "Bad Request: chat_id is empty" : "Bad Request: there is no photo in the request");
		} else {
			lastMessage++;
			folder.mkdirs();
			Files.write(new File(folder, lastMessage + "_" + chat.replaceAll("[^0-9A-Za-z@_-]", "_") + ".png").toPath(), photo);
			ObjectNode m = r.putObject("result").put("message_id", lastMessage).put("date", System.currentTimeMillis() / 1000);
			m.putObject("chat").put("id", chat);
			m.putArray("photo").addObject().put("file_id", "photo" + lastMessage).put("file_size", photo.length);
			System.out.println("Telegram photo " + lastMessage + " to " + chat + ", " + photo.length + " bytes");
		}
		r.put("ok", code == 200);
		if (code != 200) {
			r.put("error_code", code);
		}
		StandInServer.reply(ex, code, "application/json", r.toString());
	}

	/** The bytes of the multipart part named "photo", or null. */
	private static byte[] photo(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			// Only an uploaded part counts. Telegram also accepts a file_id or URL string as the
			// photo.
			if (head > 0 && part.substring(0, head).contains("name=\"photo\"")) {
				return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}
}
