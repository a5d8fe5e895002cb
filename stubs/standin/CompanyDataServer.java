// Stand-in for the company data service that it.dao.atlantis.base.dialog.BaMkDatiSoggPiva asks from
// the subject form: POST https://api.service.example/api/v1/service/get with {key, service_code
// "PIVA_BASE", payload "{\"p_iva\":...}"} -> {success, message, data: [company]} in the shape of
// it.dao.atlantis.base.openapi.company.pivabase (companyName, taxCode, vatCode, address, ...).
// The service is keyed by the licence key: a key not given at start, or none (demo mode), is refused.
// Its register is what it receives: POST /companies with a company (JSON) adds or replaces it by
// vatCode; a JSON file with an array of companies can be loaded at start.
// The code fixes the host: start it on 443 with the stand-ins' key store, map api.service.example to
// 127.0.0.1 with -Djdk.net.hosts.file and trust the certificate (README, "Remote services").
// Start: java -Djavax.net.ssl.keyStore=... -cp target/classes:target/lib/* standin.CompanyDataServer [127.0.0.N:]443 KEY[,KEY] [COMPANIES.json]
package standin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CompanyDataServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final List<String> keys;
	private final Map<String, JsonNode> companies = new LinkedHashMap<String, JsonNode>();

	public CompanyDataServer(List<String> keys) {
		this.keys = keys;
	}

	public static void main(String[] args) throws Exception {
		CompanyDataServer cds = new CompanyDataServer(Arrays.asList(args[1].split(",")));
		if (args.length > 2) {
			for (JsonNode c : MAPPER.readTree(new File(args[2]))) {
				cds.add(c);
			}
		}
		HttpServer s = StandInServer.bind(args[0]);
		s.createContext("/", cds::handle);
		s.start();
		System.out.println("Company data stand-in on port " + s.getAddress().getPort() + " (" + cds.companies.size() + " companies)");
	}

	private void add(JsonNode company) {
		String vat = company.path("vatCode").asText("").trim();
		if (vat.isEmpty()) {
			throw new IllegalArgumentException("vatCode mancante");
		}
		companies.put(vat, company);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		ObjectNode r = MAPPER.createObjectNode();
		int code = 200;
		try {
			JsonNode q = MAPPER.readTree(ex.getRequestBody());
			if (ex.getRequestURI().getPath().equals("/companies")) {
				add(q);
				r.put("success", true).put("message", "Azienda registrata: " + q.path("vatCode").asText());
			} else if (!ex.getRequestURI().getPath().equals("/api/v1/service/get")) {
				code = 404;
				r.put("success", false).put("message", "Servizio inesistente");
			} else if (!keys.contains(q.path("key").asText(""))) {
				code = 401;
				r.put("success", false).put("message", "Chiave di licenza non valida");
			} else if (!q.path("service_code").asText().equals("PIVA_BASE")) {
				r.put("success", false).put("message", "Servizio non attivo: " + q.path("service_code").asText());
			} else {
				String vat = MAPPER.readTree(q.path("payload").asText("{}")).path("p_iva").asText("").trim().replaceFirst("^IT", "");
				JsonNode c = companies.get(vat);
				r.put("success", c != null).put("message", c != null ? "" : "Partita IVA " + vat + " non trovata");
				r.putArray("data").addAll(c != null ? List.of(c) : List.of());
			}
		} catch (IOException | IllegalArgumentException e) {
			code = 400;
			r.put("success", false).put("message", "Richiesta non valida: " + e.getMessage());
		}
		StandInServer.reply(ex, code, "application/json; charset=UTF-8", r.toString());
	}
}
