package it.dao.atlantis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Il primo avvio del programma su un database Derby embedded nuovo, come il comando del README
 * (Main 11 HOST DATABASE UTENTE PASSWORD): crea le tabelle, esegue tutte le utility di
 * aggiornamento, fa entrare il primo utente, crea la prima azienda e l'esercizio dell'anno e
 * mostra il menu. Serve un display (Xvfb).
 */
public class MainTest {

	private static final String DB = "target/test-main";
	private static final long ATTESA_MS = 30L * 60L * 1000L;

	@Test
	public void primoAvvioSuDatabaseNuovo() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (xvfb-run)");
		FileUtils.deleteDirectory(new File(DB));

		Thread avvio = new Thread(() -> Main.main(new String[] { "11", "localhost", DB, "atlantis", "atlantis" }), "avvio");
		avvio.setDaemon(true);
		avvio.start();

		List<String> altriMessaggi = new ArrayList<>();
		// 1. accesso: a fine aggiornamento il programma chiede l'utente (primo accesso: lo crea)
		JOptionPane accesso = attendiDialogo("Accesso", altriMessaggi);
		assertTrue(altriMessaggi.isEmpty(), "messaggi durante l'aggiornamento: " + altriMessaggi);

		int nUtility = contaUtility();
		try (Connection conn = DriverManager.getConnection("jdbc:derby:" + DB)) {
			assertEquals(nUtility, intero(conn, "SELECT MAX(UD_NPROGR) FROM UPDATE_DATA"), "ultima utility eseguita");
			for (String modulo : new String[] { "MAGA", "ORD", "VEND", "WEB", "ACQ", "POS" }) {
				assertEquals(1, intero(conn, "SELECT COUNT(*) FROM SYS_SCHEMA WHERE SC_ID = '" + modulo + "'"), "schema " + modulo);
			}
			for (String tabella : new String[] { "AZIENDE", "ESERCIZI", "COD_FISSI", "REGISTRO", "SYS_USER", "SYS_MENU", "ART_ANAG", "FATT_OUT" }) {
				assertTrue(esisteTabella(conn, tabella), "tabella " + tabella);
			}
		}

		compila(accesso, "admin", "segreta");
		conferma(accesso);
		JOptionPane azienda = attendiDialogo("Creazione azienda", altriMessaggi);
		compila(azienda, "0001", "DITTA PROVA");
		conferma(azienda);
		JOptionPane esercizio = attendiDialogo("Esercizio", altriMessaggi);
		conferma(esercizio);

		Main mn = attendiMenu();
		int anno = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("0001", mn.getCodiceAzienda());
		assertEquals("DITTA PROVA", mn.getRagSocAzienda());
		assertEquals(String.valueOf(anno), mn.getEsercizio());
		assertNotNull(mn.getDtIniEsercizio());
		assertNotNull(mn.getValuta());
		assertEquals("admin", mn.getUsername());
		assertTrue(altriMessaggi.isEmpty(), "messaggi durante l'accesso: " + altriMessaggi);

		ArrayList<String> menu = new ArrayList<>();
		JMenuBar bar = mn.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m != null) {
				menu.add(m.getText());
			}
		}
		assertTrue(menu.contains("Base") && menu.contains("Vendite") && menu.contains("Magazzino"), "menu: " + menu);

		try (Connection conn = DriverManager.getConnection("jdbc:derby:" + DB)) {
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'segreta'"));
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM ESERCIZI WHERE ES_FILTER = '0001' AND ES_CODICE = '" + anno + "'"));
			assertTrue(intero(conn, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS = 'it.dao.atlantis.base.dialog.BaMkCambioEsercizio'") == 1);
		}
		SwingUtilities.invokeAndWait(mn::dispose);
	}

	/** Le utility del programma, come le conta Main: BaUt0001, BaUt0002, ... */
	private static int contaUtility() {
		int n = 0;
		while (true) {
			try {
				Class.forName(String.format("it.dao.atlantis.utility.BaUt%04d", n + 1));
				n++;
			} catch (ClassNotFoundException e) {
				return n;
			}
		}
	}

	/**
	 * Attende la finestra di dialogo il cui titolo contiene il testo; chiude e annota le altre
	 * (messaggi di errore).
	 */
	private static JOptionPane attendiDialogo(String titolo, List<String> altri) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (System.currentTimeMillis() < fine) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = trova((JDialog) w, JOptionPane.class);
					if (op == null) {
						continue;
					}
					if (((JDialog) w).getTitle().contains(titolo)) {
						return op;
					}
					altri.add(((JDialog) w).getTitle() + ": " + testo(op.getMessage()));
					conferma(op);
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("finestra " + titolo + " non mostrata; altri messaggi: " + altri);
	}

	private static Main attendiMenu() throws Exception {
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (System.currentTimeMillis() < fine) {
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			if (mn != null && mn.getJMenuBar() != null && mn.getTitle().contains("Esercizio")) {
				return mn;
			}
			Thread.sleep(500);
		}
		throw new AssertionError("menu non mostrato");
	}

	private static String testo(Object msg) {
		if (msg instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) msg) {
				sb.append(testo(o)).append(' ');
			}
			return sb.toString().trim();
		}
		return msg instanceof String ? (String) msg : String.valueOf(msg);
	}

	/** Scrive i valori nei campi di testo della finestra, nell'ordine. */
	private static void compila(JOptionPane op, String... valori) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> campi = new ArrayList<>();
			raccogli(op, campi);
			assertTrue(campi.size() >= valori.length, "campi: " + campi.size());
			for (int i = 0; i < valori.length; i++) {
				campi.get(i).setText(valori[i]);
			}
		});
	}

	/** Preme OK / Si'. */
	private static void conferma(JOptionPane op) throws Exception {
		SwingUtilities.invokeAndWait(() -> op.setValue(JOptionPane.OK_OPTION));
	}

	private static void raccogli(Container c, List<JTextField> campi) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof JTextField) {
				campi.add((JTextField) comp);
			} else if (comp instanceof Container) {
				raccogli((Container) comp, campi);
			}
		}
	}

	private static <T> T trova(Container c, Class<T> tipo) {
		for (Component comp : c.getComponents()) {
			if (tipo.isInstance(comp)) {
				return tipo.cast(comp);
			}
			if (comp instanceof Container) {
				T t = trova((Container) comp, tipo);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static int intero(Connection conn, String sql) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			assertTrue(rs.next());
			return rs.getInt(1);
		}
	}

	private static boolean esisteTabella(Connection conn, String tabella) throws SQLException {
		try (ResultSet rs = conn.getMetaData().getTables(null, null, tabella, new String[] { "TABLE" })) {
			return rs.next();
		}
	}
}
