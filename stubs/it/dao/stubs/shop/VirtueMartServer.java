// Stand-in for the VirtueMart 2 HTTP sync script (POST "command", or "enc_comand" encrypted with the key: "{COMMAND}S|U|D|I{TYPE}sql" on the shop's MySQL tables), on the JDK's HTTP server and an in-memory H2 database in MySQL mode.
package it.dao.stubs.shop;

import it.dao.util.DaoSimpleCrypt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * Il database del negozio VirtueMart: le tabelle PREFISSO_virtuemart_products (id, sku, giacenza)
 * e PREFISSO_virtuemart_products_it_it (descrizioni) in un database H2 in memoria in modo MySQL.
 * Ogni comando ricevuto si esegue sul database; la risposta e' {"success", "data": {"1": righe
 * della SELECT o numero di righe cambiate, "2": ...}} nell'ordine dei comandi.
 * Avvio: java -cp target/classes:target/lib/* it.dao.stubs.shop.VirtueMartServer PORTA PREFISSO [CHIAVE]
 */
public class VirtueMartServer extends ShopServer {

	public final Connection db;
	private final String chiave;
	private final ObjectMapper json = new ObjectMapper();

	public VirtueMartServer(int porta, String prefisso, String chiave) throws IOException, SQLException {
		super(porta);
		this.chiave = chiave;
		db = DriverManager.getConnection("jdbc:h2:mem:vm" + System.identityHashCode(this) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
		try (Statement st = db.createStatement()) {
			st.execute("CREATE TABLE " + prefisso + "_virtuemart_products (virtuemart_product_id INT AUTO_INCREMENT PRIMARY KEY,"
					+ " product_sku VARCHAR(64), product_in_stock INT DEFAULT 0)");
			st.execute("CREATE TABLE " + prefisso + "_virtuemart_products_it_it (virtuemart_product_id INT PRIMARY KEY,"
					+ " product_s_desc VARCHAR(2000), product_name VARCHAR(180))");
		}
		server.createContext("/", this::servi);
	}

	@Override
	public void stop() throws Exception {
		super.stop();
		db.close();
	}

	public static void main(String[] args) throws Exception {
		VirtueMartServer s = new VirtueMartServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "jos", args.length > 2 ? args[2] : "");
		s.start();
		System.out.println("VirtueMart stand-in su http://127.0.0.1:" + s.getPort() + "/");
	}

	private synchronized void servi(HttpExchange ex) throws IOException {
		Map<String, String> post = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		ObjectNode r = json.createObjectNode().put("success", true);
		String comandi = chiave.isEmpty() ? post.get("command") : DaoSimpleCrypt.decryptString(post.get("enc_comand"), chiave);
		if (comandi == null) {
			r.put("success", false).put("msg", chiave.isEmpty() ? "Comando mancante" : "Comando non decifrabile");
		} else {
			ObjectNode data = r.putObject("data");
			String[] parti = comandi.split("\\{COMMAND\\}");
			int n = 0;
			try (Statement st = db.createStatement()) {
				for (String c : parti) {
					if (c.isEmpty())
						continue;
					String sql = c.substring(c.indexOf("{TYPE}") + 6);
					if (c.startsWith("S")) {
						ArrayNode righe = data.putArray(String.valueOf(++n));
						try (ResultSet rs = st.executeQuery(sql)) {
							while (rs.next()) {
								ObjectNode riga = righe.addObject();
								for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
									riga.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getString(i));
							}
						}
					} else {
						data.put(String.valueOf(++n), st.executeUpdate(sql));
					}
				}
			} catch (SQLException e) {
				r.put("success", false).put("msg", e.getMessage());
			}
		}
		rispondi(ex, 200, "application/json", json.writeValueAsString(r));
	}
}
