package it.dao.atlantis.maga.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.maga.dialog.MaMkCreaCodBarVariantiOpz;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoMask;
import it.dao.util.DaoBeansUtil;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The article form generates the barcodes of the shown article's variants with the options chosen
 * in MaMkCreaCodBarVariantiOpz: the variant-specific code (CVAR) of article and variant short
 * codes, with the print and web flags chosen, added to each variant's barcodes.
 */
class MaAnArtCodiciVariantiTest {

	@Test
	void codiciDelleVariantiConLeOpzioniScelte() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-art-cvar"));
		RemoteTestMain main = RemoteTestMain.open("test-art-cvar", "it.dao.atlantis.maga.schema.Schema", "GRUPPI_MERC", "UNITA_MIS", "COD_IVA", "MOV_MAG",
				"ART_ANAG", "ART_BCODE", "ART_UM", "ART_DATA", "ART_DETT", "ART_GRUPPI", "ART_ANAG_WLANG", "ART_PRZ", "ART_CMPADV", "ART_VAR", "TIPI_BCODE", "STRUT_VAR");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO TIPI_BCODE (TB_FILTER, TB_CODICE, TB_DESCR) VALUES ('01', 'CVAR', 'Codice variante'), ('01', 'EAN13', 'Ean 13')");
				st.executeUpdate("INSERT INTO STRUT_VAR (SV_FILTER, SV_CODICE, SV_DESCR) VALUES ('01', 'TG', 'Taglie')");
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODVAR) VALUES ('01', 'MAGLIA', 'Maglia', 'NR', 'TG')");
				st.executeUpdate("INSERT INTO ART_VAR (AV_FILTER, AV_CODART, AV_CODSTRU, AV_RIGAV1, AV_CODVARV1, AV_SIGLAV1, AV_CODVARV2, AV_CODVARV3, AV_CODVARV4)"
						+ " VALUES ('01', 'MAGLIA', 'TG', 1, 'S', '', '', '', ''), ('01', 'MAGLIA', 'TG', 2, 'M', 'MED', '', '', '')");
				// the small size has a barcode already
				st.executeUpdate("INSERT INTO ART_BCODE (AB_FILTER, AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4, AB_RIGA, AB_CODBAR, AB_CODTIPO)"
						+ " VALUES ('01', 'MAGLIA', 'S', '', '', '', 1, '8000000000017', 'EAN13')");
			}
			Hashtable<String, Object> chiave = new Hashtable<String, Object>();
			chiave.put("AR_CODICE", "MAGLIA");
			MaAnArt[] w = new MaAnArt[1];
			SwingUtilities.invokeAndWait(() -> {
				w[0] = new MaAnArt(chiave);
				main.getDesktopPane().add(w[0]);
				w[0].setVisible(true);
			});
			SwingUtilities.invokeAndWait(() -> {
			});
			DaoButton[] genera = new DaoButton[1];
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(w[0].getDaoAnagrafica().isRecordLoaded(), String.valueOf(main.messaggi));
				for (Component c : DaoBeansUtil.getAllComponents(w[0], DaoButton.class)) {
					genera[0] = "Genera codici varianti".equals(((DaoButton) c).getText()) ? (DaoButton) c : genera[0];
				}
			});
			assertNotNull(genera[0], "no button for the variants' barcodes");
			SwingUtilities.invokeLater(genera[0]::doClick);
			MaMkCreaCodBarVariantiOpz opz = null;
			for (int z = 0; z < 100 && opz == null; z++) {
				Thread.sleep(100);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					opz = f instanceof MaMkCreaCodBarVariantiOpz && f.isVisible() ? (MaMkCreaCodBarVariantiOpz) f : opz;
				}
			}
			assertNotNull(opz, "MaMkCreaCodBarVariantiOpz does not open " + main.messaggi);
			DaoMask mask = opz.getDaoMask();
			// ready: the structure handed by the form shown, the separator proposed
			for (int z = 0; z < 50 && !"_".equals(mask.getFieldValue().get("SEPARATORE")); z++) {
				Thread.sleep(100);
			}
			assertEquals("TG", RemoteTestMain.<it.dao.beans.DaoEdit>campo(opz, "txtCodVar").getString().trim());
			SwingUtilities.invokeAndWait(() -> {
				Hashtable<String, Object> valori = new Hashtable<String, Object>();
				valori.put("TIPO_BCODE", "CVAR");
				valori.put("OPZ_CVAR", "S");
				valori.put("SEPARATORE", "-");
				valori.put("STAMPA", "N");
				valori.put("WEB", "S");
				mask.setFieldValue(valori);
				assertTrue(mask.azione_salva(), String.valueOf(main.messaggi));
			});
			SwingUtilities.invokeAndWait(() -> {
			});
			SwingUtilities.invokeAndWait(() -> {
			});
			List<String> righe = new ArrayList<String>();
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT AB_CODVAR1, AB_RIGA, AB_CODBAR, AB_CODTIPO, AB_UM, AB_STAMPA, AB_WEB"
					+ " FROM ART_BCODE WHERE AB_FILTER = '01' AND AB_CODART = 'MAGLIA' ORDER BY AB_CODVAR1, AB_RIGA")) {
				while (rs.next()) {
					righe.add(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5) + " "
							+ rs.getString(6) + rs.getString(7));
				}
			}
			// the short code of the medium size, the code of the small one (after its EAN)
			assertEquals("[M 1 MAGLIA-MED CVAR NR NS, S 1 8000000000017 EAN13 null NN, S 2 MAGLIA-S CVAR NR NS]", righe.toString(),
					String.valueOf(main.messaggi));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
