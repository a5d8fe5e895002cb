// Stand-in for the Host Solution e-invoicing intermediary, speaking the JSON protocol of
// it.dao.atlantis.vend.proc.VePrHostSolutionGateway (POST {user, password, azione, ...} ->
// {esito, descrizione, dati}). It keeps in its folder what it receives: sent invoices (inviate/),
// invoices for legal storage (conservate/), and serves as received invoices the XML files put in
// ricevute/. For each invoice sent it issues the delivery receipt (RC) that the exchange system
// would send back, read once with "solo_nuovi".
// Start: java -cp target/classes:target/lib/* standin.HostSolutionServer PORT USER PASSWORD FOLDER
// then set the company register entry FE_HOSTSOLUTION to {"url":"http://127.0.0.1:PORT/","user":..,"password":..}.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HostSolutionServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String user;
	private final String password;
	private final File folder;
	private final List<ObjectNode> messages = new ArrayList<ObjectNode>();
	private final List<Boolean> read = new ArrayList<Boolean>();
	private int lastId = 0;

	public HostSolutionServer(String user, String password, File folder) {
		this.user = user;
		this.password = password;
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		HttpServer s = new HostSolutionServer(args[1], args[2], new File(args[3])).start(Integer.parseInt(args[0]));
		System.out.println("Host Solution stand-in on http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	/** Listens on 127.0.0.1 (port 0: any free port). */
	public HttpServer start(int port) throws IOException {
		HttpServer s = StandInServer.bind(String.valueOf(port));
		s.createContext("/", this::handle);
		s.start();
		return s;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		ObjectNode r = MAPPER.createObjectNode();
		try {
			JsonNode q = MAPPER.readTree(ex.getRequestBody());
			if (!user.equals(q.path("user").asText()) || !password.equals(q.path("password").asText())) {
				throw new IllegalArgumentException("Credenziali non valide");
			}
			r.set("dati", execute(q.path("azione").asText(), q));
			r.put("esito", true);
			r.put("descrizione", "OK");
		} catch (Exception e) {
			r.put("esito", false);
			r.put("descrizione", String.valueOf(e.getMessage()));
		}
		StandInServer.reply(ex, 200, "application/json; charset=UTF-8", r.toString());
	}

	private JsonNode execute(String action, JsonNode q) throws Exception {
		String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		ObjectNode d = MAPPER.createObjectNode();
		switch (action) {
		case "verifica_fattura":
			invoice(decode(q.path("xml").asText()));
			return d;
		case "invia_fattura": {
			String xml = decode(q.path("xml").asText());
			Element root = invoice(xml);
			String id = String.valueOf(++lastId);
			String name = q.path("nome_file").asText();
			save("inviate", id + "_" + name, xml);
			// The receipt holds only IdentificativoSdI, NomeFile, DataOraConsegna and a
			// Destinatario containing the bare CodiceDestinatario text, with DataOraConsegna
			// written as dd/MM/yyyy HH:mm:ss. A delivery receipt under the SdI messages schema
			// also carries Hash, DataOraRicezione and MessageId, wraps the recipient in a Codice
			// element, and writes its times as xs:dateTime. IdentificativoSdI here is just this
			// server's own counter.
			String receipt = "<RicevutaConsegna xmlns=\"http://www.fatturapa.gov.it/sdi/messaggi/v1.0\"><IdentificativoSdI>" + id
					+ "</IdentificativoSdI><NomeFile>" + name + "</NomeFile><DataOraConsegna>" + now + "</DataOraConsegna><Destinatario>"
					+ text(root, "CodiceDestinatario") + "</Destinatario></RicevutaConsegna>";
			ObjectNode m = MAPPER.createObjectNode();
			m.put("id_fattura", id).put("id_messaggio", String.valueOf(messages.size() + 1)).put("data_ora", now).put("tipo", "RC");
			m.put("nome_file", name).put("id_sdi", id).put("xml", Base64.getEncoder().encodeToString(receipt.getBytes(StandardCharsets.UTF_8)));
			messages.add(m);
			read.add(Boolean.FALSE);
			return d.put("id_fattura", id).put("id_upload", "U" + id);
		}
		case "messaggi": {
			ArrayNode a = MAPPER.createArrayNode();
			for (int i = 0; i < messages.size(); i++) {
				boolean forInvoice = !q.has("id_fattura") || messages.get(i).path("id_fattura").asText().equals(q.path("id_fattura").asText());
				if (forInvoice && !(q.path("solo_nuovi").asBoolean() && read.get(i))) {
					a.add(messages.get(i));
					read.set(i, Boolean.TRUE);
				}
			}
			return a;
		}
		case "fatture_passive": {
			ArrayNode a = MAPPER.createArrayNode();
			File[] files = new File(folder, "ricevute").listFiles((dir, n) -> n.toLowerCase().endsWith(".xml"));
			for (File f : files == null ? new File[0] : files) {
				String id = f.getName().substring(0, f.getName().length() - 4);
				String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
				boolean wanted = q.has("id_fattura") ? id.equals(q.path("id_fattura").asText())
						: (q.path("dal").asText().isEmpty() || day.compareTo(q.path("dal").asText()) >= 0)
								&& (q.path("al").asText().isEmpty() || day.compareTo(q.path("al").asText()) <= 0);
				if (wanted) {
					ObjectNode n = a.addObject();
					n.put("id_fattura", id).put("id_sdi", id).put("nome_file", f.getName());
					n.put("data_ora", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(f.lastModified())));
					n.put("xml", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()))).put("metadati", "");
				}
			}
			return a;
		}
		case "conserva": {
			String id = String.valueOf(++lastId);
			save("conservate", id + "_" + q.path("tipo").asText() + "_" + q.path("nome_file").asText(), decode(q.path("xml").asText()));
			return d.put("id", id).put("progressivo", new File(folder, "conservate").list().length);
		}
		default:
			throw new IllegalArgumentException("Azione sconosciuta: " + action);
		}
	}

	/** The invoice's root element; an XML that is no FatturaElettronica is refused. */
	private static Element invoice(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		if (!"FatturaElettronica".equals(root.getLocalName()) || root.getElementsByTagName("FatturaElettronicaBody").getLength() == 0) {
			throw new IllegalArgumentException("Il file non e' una fattura elettronica: " + root.getLocalName());
		}
		return root;
	}

	private static String text(Element root, String tag) {
		return root.getElementsByTagName(tag).getLength() == 0 ? "" : root.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static String decode(String b64) {
		return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
	}

	private void save(String sub, String name, String xml) throws IOException {
		File dir = new File(folder, sub);
		dir.mkdirs();
		Files.write(new File(dir, new File(name).getName()).toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}
}
