/*
 * Seeds an article, a lot of it with an expiry date, a warehouse document line for that lot, a
 * public price list priced for the article, and a custom label layout stored in the report tables.
 * The test opens the company's label window, picks the document as the source and prints twice,
 * first without and then with a public price list. stampa drives OK, the print dialog and the
 * preview. It then takes the filled report out of the viewer and returns every text line, which is
 * compared with the expected label.
 */
package it.dao.atlantis.personal.mada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoReportDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Labels printed from a warehouse document whose line carries a lot with an expiry date, through a
 * label layout of the company that prints the lot's expiry and the public price: the expiry
 * reaches the label with and without a public price list, and the public price has its own place.
 */
class MaMkStpEtichArtTest {

	/** a layout reading the label rows by position: expiry (17) and public price (18) */
	private static final String LAYOUT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"Etichette lotto\" pageWidth=\"595\" pageHeight=\"842\""
			+ " columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">" + campi()
			+ "<detail><band height=\"14\"><textField><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"12\"/>"
			+ "<textFieldExpression><![CDATA[$F{F0} + \" SCAD=\" + $F{F17} + \" PUBBL=\" + $F{F18}]]></textFieldExpression></textField></band></detail>"
			+ "</jasperReport>";

	/**
	 * Declares fields F0 through F18, 19 in all, each typed Object so the layout accepts whatever
	 * the label rows hold at those positions.
	 */
	private static String campi() {
		StringBuilder sb = new StringBuilder();
		// The bound includes 18 because the layout's expression reads F18 for the public price.
		for (int i = 0; i <= 18; i++) {
			sb.append("<field name=\"F").append(i).append("\" class=\"java.lang.Object\"/>");
		}
		return sb.toString();
	}

	@Test
	void scadenzaLottoEPrezzoPubblicoSulleEtichette() throws Exception {
		// Removes the embedded database folder so each run starts from an empty store.
		FileUtils.deleteDirectory(new File("target/test-mada-etichette"));
		RemoteTestMain main = RemoteTestMain.open("test-mada-etichette", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.vend.schema.Schema",
				"it.dao.atlantis.magav.schema.Schema", "SYS_REPORT_FILE", "ART_ANAG", "ART_BCODE", "TIPI_BCODE", "MARCHE", "ART_COSTI", "ANAG_LOTTO",
				"DOC_MAG_CORPO", "LISTINI", "LISTINI_ART", "ART_PRZ", "LISTINI_RIC", "COD_IVA");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_ARTDESCR) VALUES ('01', 'LATTE', 'Latte fresco', 'PZ', 'N')");
				st.executeUpdate("INSERT INTO ANAG_LOTTO (AL_FILTER, AL_CODART, AL_CODLOTTO, AL_DTSCAD) VALUES ('01', 'LATTE', 'L1', DATE('2026-09-30'))");
				st.executeUpdate("INSERT INTO DOC_MAG_CORPO (DCCO_FILTER, DCCO_NUMDOC, DCCO_SERIEDOC, DCCO_ESERCIZIO, DCCO_RIGA, DCCO_CODART, DCCO_CODLOTTO,"
						+ " DCCO_QTA_UMB, DCCO_DATDOC) VALUES ('01', '0000001', 'A', '2024', 1, 'LATTE', 'L1', 1, DATE('2024-05-10'))");
				st.executeUpdate("INSERT INTO LISTINI (LS_FILTER, LS_LIV1, LS_LIV2, LS_LIV3, LS_CODICE, LS_DESCR, LS_VALUTA, LS_DATINI, LS_DATFIN, LS_LORDOIVA)"
						+ " VALUES ('01', 'PUB', '', '', 'PUB', 'Listino pubblico', 1, DATE('2000-01-01'), DATE('2099-12-31'), 'S')");
				st.executeUpdate("INSERT INTO LISTINI_ART (LA_FILTER, LA_CODICE, LA_RIGA, LA_CODART, LA_UM, LA_QTAMIN, LA_QTAMAX, LA_PREZZO)"
						+ " VALUES ('01', 'PUB', 1, 'LATTE', 'PZ', 0, 999999, 12.5)");
				// Report code ETICHETTE_ART points to a layout file name, whose content is
				// inserted next into SYS_REPORT_FILE.
				st.executeUpdate("INSERT INTO SYS_REPORT (RP_CODICE, RP_ID, RP_DESCR, RP_FILE) VALUES ('ETICHETTE_ART', 1, 'Etichette lotto', 'ETICH_LOTTO.jrxml')");
			}
			// A PreparedStatement carries the layout XML, whose many quotes would otherwise have
			// to be escaped inside a SQL literal.
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_REPORT_FILE (RPF_FILE, RPF_DATA) VALUES ('ETICH_LOTTO.jrxml', ?)")) {
				ps.setString(1, LAYOUT);
				ps.executeUpdate();
			}
			Object w = main.apri("it.dao.atlantis.personal.mada.MaMkStpEtichArt");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoCombobox tipo = RemoteTestMain.campo(w, "cmbTipoSorg");
			DaoEdit nDoc = RemoteTestMain.campo(w, "txtNDoc");
			DaoEdit serie = RemoteTestMain.campo(w, "txtSerieDoc");
			DaoEdit anno = RemoteTestMain.campo(w, "txtEserDoc");
			DaoEdit pubblico = RemoteTestMain.campo(w, "txtListinoPubbl");
			// document 1/A of 2024, no public price list
			SwingUtilities.invokeAndWait(() -> {
				// The source is the warehouse document, keyed by number, series and year exactly
				// as inserted into DOC_MAG_CORPO.
				tipo.setValue("DOC_MAG");
				nDoc.setValue("0000001");
				serie.setValue("A");
				anno.setValue("2024");
			});
			// With no public list set, F18 is null, and string concatenation in the layout
			// expression renders it as "null".
			assertEquals("[LATTE SCAD=2026-09-30 PUBBL=null]", stampa(main, mask).toString(), String.valueOf(main.messaggi));
			// the same labels with the public price list PUB
			SwingUtilities.invokeAndWait(() -> pubblico.setValue("PUB"));
			// With PUB set, the label must show 12.5, the LA_PREZZO of the PUB row for the
			// article.
			assertEquals("[LATTE SCAD=2026-09-30 PUBBL=12.5]", stampa(main, mask).toString(), String.valueOf(main.messaggi));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/** OK in the window, "Stampa" with the proposed preview; the lines of the preview */
	private static List<String> stampa(RemoteTestMain main, DaoMask mask) throws Exception {
		// The save is launched with invokeLater so a modal print dialog cannot block the test
		// thread.
		SwingUtilities.invokeLater(mask::azione_salva);
		DaoReportDialog dlg = null;
		// Up to 300 polls of 100 ms each, about 30 seconds.
		for (int i = 0; i < 300 && dlg == null; i++) {
			for (Window d : Window.getWindows()) {
				if (d instanceof DaoReportDialog && d.isShowing()) {
					dlg = (DaoReportDialog) d;
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(dlg, "print dialog, messages " + main.messaggi);
		// Stampa is found by its text. If it is missing, bottone returns null and the doClick
		// below fails with a NullPointerException.
		JButton ok = bottone(dlg, "Stampa");
		SwingUtilities.invokeLater(ok::doClick);
		JRViewer viewer = null;
		for (int i = 0; i < 300 && viewer == null; i++) {
			// The preview is an internal frame whose content pane's first child is a JRViewer. The
			// frame is disposed as soon as it is found, and the viewer object is kept to read the
			// report afterwards.
			for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
				if (f.getContentPane().getComponentCount() > 0 && f.getContentPane().getComponent(0) instanceof JRViewer) {
					viewer = (JRViewer) f.getContentPane().getComponent(0);
					JInternalFrame anteprima = f;
					SwingUtilities.invokeAndWait(anteprima::dispose);
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(viewer, "preview, messages " + main.messaggi);
		// Reads the private field viewerContext by reflection, then invokes getJasperPrint by name
		// on the object it holds, so that object's class need not be known here.
		Field ctx = JRViewer.class.getDeclaredField("viewerContext");
		ctx.setAccessible(true);
		JasperPrint print = (JasperPrint) ctx.get(viewer).getClass().getMethod("getJasperPrint").invoke(ctx.get(viewer));
		List<String> righe = new ArrayList<>();
		// Walks every page and keeps only text elements, in element order. The detail band has one
		// text field, so each label row yields one string.
		for (JRPrintPage p : print.getPages()) {
			for (JRPrintElement e : p.getElements()) {
				if (e instanceof JRPrintText) {
					righe.add(((JRPrintText) e).getFullText());
				}
			}
		}
		return righe;
	}

	/**
	 * Depth-first search through nested containers for the first JButton whose text equals testo.
	 * Returns null when nothing matches.
	 */
	private static JButton bottone(Container c, String testo) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && testo.equals(((JButton) k).getText())) {
				return (JButton) k;
			}
			if (k instanceof Container) {
				JButton b = bottone((Container) k, testo);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
