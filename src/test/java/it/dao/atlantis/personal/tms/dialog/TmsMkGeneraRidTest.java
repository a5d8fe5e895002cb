/*
 * Builds three Access files with UCanAccess: an alias table in fissi.mdb, an alternative-address
 * table in Anagrafe.mdb, and one month's billing tables in 032024.mdb. In the billing file, one
 * invoice is for a phone number that has an alternative address. The test then seeds a subject
 * linked to the billing client code, stores a setup pointing at the folder in REGISTRO, opens the
 * RID window, sets year and month and clicks Estrai. The TMS_RIDMESE row for that invoice must
 * carry the alternative entry's holder, street, postcode and town rather than the client's own.
 */
package it.dao.atlantis.personal.tms.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * "Genera RID XML da fatturazione", Estrai, on a month whose telephone billing has an invoice for a
 * line that has an alternative address in BancaDiversa (Anagrafe.mdb): the RID row takes the
 * holder and address of that alternative address.
 */
class TmsMkGeneraRidTest {

	/**
	 * Opens the Access file at f with newdatabaseversion=V2003, which makes UCanAccess create it
	 * in that format when it does not exist. Each statement then runs in order, and connection and
	 * statement are closed even when one statement fails.
	 */
	private static void mdb(File f, String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + f.getAbsolutePath() + ";newdatabaseversion=V2003");
				Statement st = c.createStatement()) {
			for (String s : sql) {
				st.executeUpdate(s);
			}
		}
	}

	@Test
	void indirizzoAlternativoDelTelefono() throws Exception {
		File dir = new File("target/test-tms-rid-access");
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		// Column lists shared by the per-phone and per-client summary tables. The closing
		// parenthesis is left off so the RIPR_ variants can append the three extra columns in
		// ripr.
		String fattura = "(NumeroTelefono VARCHAR(20), CodiceRiga INTEGER, Importo INTEGER, FatturaNumero VARCHAR(10), DataFattura VARCHAR(10),"
				+ " DataScadenza VARCHAR(10)";
		String az = "(CodiceCliente VARCHAR(20), CodiceRiga INTEGER, Importo INTEGER, FatturaNumero VARCHAR(10), DataFattura VARCHAR(10),"
				+ " DataScadenza VARCHAR(10)";
		String ripr = ", Conto VARCHAR(30), Commissioni INTEGER, ContoCommissioni VARCHAR(30))";
		mdb(new File(dir, "fissi.mdb"), "CREATE TABLE ALIAS_MANDATO (CODICEUTENZA VARCHAR(20), CODICEALIAS VARCHAR(30))");
		mdb(new File(dir, "Anagrafe.mdb"), "CREATE TABLE BancaDiversa (NumeroTelefono VARCHAR(20), Intestatario VARCHAR(80), ViaNumero VARCHAR(80),"
				+ " Cap VARCHAR(10), Localita VARCHAR(50))",
				"INSERT INTO BancaDiversa VALUES ('0549900001', 'VERDI ANNA', 'Via del Serrone 12', '47890', 'San Marino')");
		// The file name has the same form as the TMS_MESE value queried at the end, month then
		// year. The Sim row ties the phone number to client code C100, which AnagrafeStampa
		// describes and SOGGETTI.TMS_LINKCLI points at.
		mdb(new File(dir, "032024.mdb"), "CREATE TABLE RiepilogoFattura " + fattura + ")", "CREATE TABLE RIPR_RiepilogoFattura " + fattura + ripr,
				"CREATE TABLE RiepilogoAz " + az + ")", "CREATE TABLE RIPR_RiepilogoAz " + az + ripr,
				"CREATE TABLE Sim (NumeroTelefono VARCHAR(20), Attivata VARCHAR(20), ABI VARCHAR(5), CAB VARCHAR(5), BancaDescriz VARCHAR(50),"
						+ " CCNum VARCHAR(20), Iban VARCHAR(34))",
				"CREATE TABLE BancheAzienda (Codice VARCHAR(20), Abi VARCHAR(5), Cab VARCHAR(5), DescrBanca VARCHAR(50), CCNum VARCHAR(20), Iban VARCHAR(34))",
				"CREATE TABLE AnagrafeStampa (Codice VARCHAR(20), CodIss VARCHAR(20), COE VARCHAR(20), Intestatario VARCHAR(80), Via VARCHAR(80),"
						+ " Numero VARCHAR(10), CPI VARCHAR(10), Localita VARCHAR(50))",
				"INSERT INTO AnagrafeStampa VALUES ('C100', '', '', 'ROSSI MARIO', 'Via Tre Settembre', '5', '47891', 'Dogana')",
				"INSERT INTO Sim VALUES ('0549900001', 'C100', '03034', '09800', 'Banca di prova', '1', 'SM86U0303409800000000000001')",
				"INSERT INTO RiepilogoFattura VALUES ('0549900001', 300, 12345, 'T1', '10/03/2024', '31/03/2024')");

		// Removes the embedded database folder so the ALTER TABLE below does not meet a column
		// added by an earlier run.
		FileUtils.deleteDirectory(new File("target/test-tms-rid"));
		RemoteTestMain main = RemoteTestMain.open("test-tms-rid", "it.dao.atlantis.personal.tms.schema.Schema", "TMS_RIDMESE", "SOGGETTI");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM TMS_RIDMESE");
				// the link to the billing client codes, a column of the TMS installation
				st.executeUpdate("ALTER TABLE SOGGETTI ADD COLUMN TMS_LINKCLI VARCHAR(100)");
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, TMS_LINKCLI) VALUES ('01', '0000001', 'ROSSI MARIO', 'C100')");
			}
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO REGISTRO (RE_CODICE, RE_VALORE) VALUES ('TMS_SETUP', ?)")) {
				// Backslashes are doubled for the JSON string, since a Windows path would
				// otherwise turn into escape sequences. Both access paths point at the one folder
				// that holds all three files.
				String d = dir.getAbsolutePath().replace("\\", "\\\\");
				ps.setString(1, "{\"setup\":{\"access_path\":\"" + d + "\",\"access_path_fissi\":\"" + d + "\"},\"cli_tms\":{},\"banche_rid\":{}}");
				ps.executeUpdate();
			}
			Object w = main.apri("it.dao.atlantis.personal.tms.dialog.TmsMkGeneraRid");
			DaoEdit anno = RemoteTestMain.campo(w, "txtAnno");
			DaoEdit mese = RemoteTestMain.campo(w, "txtMese");
			DaoButton estrai = RemoteTestMain.campo(w, "cmdEstrai");
			SwingUtilities.invokeAndWait(() -> {
				anno.setValue(Integer.valueOf(2024));
				mese.setValue(Integer.valueOf(3));
			});
			// This uses invokeLater because the extraction may show a message box. The loop then
			// waits up to 600 × 100 ms, about a minute, for the first message.
			SwingUtilities.invokeLater(estrai::doClick);
			for (int i = 0; i < 600 && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// Exactly one message, the completion notice, is expected. Any error message the
			// window reported appears in the failure text.
			assertEquals("[Operazione terminata.]", main.messaggi.toString());
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT TMS_NOMEDEB, TMS_INDIRDEB, TMS_CAPDEB, TMS_CITTADEB FROM TMS_RIDMESE"
							+ " WHERE TMS_FILTER = '01' AND TMS_MESE = '032024' AND TMS_NFATT = 'T1'")) {
				assertTrue(rs.next(), "no RID row");
				// The address column joins the street, " - ", the postcode and the town, while the
				// postcode and town also fill their own columns.
				assertEquals("VERDI ANNA|Via del Serrone 12 - 47890 San Marino|47890|San Marino",
						rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
