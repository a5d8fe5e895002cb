package it.dao.atlantis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoLaunchClass;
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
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
	/**
	 * 30 minutes, because the first start runs every update utility before the first dialog.
	 */
	private static final long ATTESA_MS = 30L * 60L * 1000L;
	/** Titolo delle finestre di messaggio del programma. */
	private static final String TITOLO_ERRORE = "Atlantis Evo";

	/** Titoli delle finestre di elaborazione comparse. */
	private final List<String> finestre = new ArrayList<>();

	@Test
	public void avvioSuDatabaseNuovoPoiAggiornato() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (xvfb-run)");
		FileUtils.deleteDirectory(new File(DB));

		// Main.main blocks on its dialogs, so it runs on its own thread; as a daemon it cannot
		// keep the JVM alive.
		Thread avvio = new Thread(() -> Main.main(new String[] { "11", "localhost", DB, "atlantis", "atlantis" }), "avvio");
		avvio.setDaemon(true);
		avvio.start();

		List<String> altriMessaggi = new ArrayList<>();
		// 1. accesso: a fine aggiornamento il programma chiede l'utente (primo accesso: lo crea)
		JOptionPane accesso = attendiDialogo("Accesso", altriMessaggi);
		// Any message box closed while waiting (for example an error from a utility) fails the
		// test here.
		assertTrue(altriMessaggi.isEmpty(), "messaggi durante l'aggiornamento: " + altriMessaggi);

		int nUtility = contaUtility();
		try (Connection conn = apri()) {
			// The highest progressive equals the number of BaUtNNNN classes only if the last
			// utility ran.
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

		// null: the first main frame that shows its menu is accepted.
		Main mn = attendiMenu(null);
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

		try (Connection conn = apri()) {
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM SYS_USER WHERE US_ID = 'admin' AND US_PWD = 'segreta'"));
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM ESERCIZI WHERE ES_FILTER = '0001' AND ES_CODICE = '" + anno + "'"));
			// l'esercizio e' in euro; i codici IVA e la nazione che le anagrafiche propongono ci sono
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM ESERCIZI JOIN VALUTE ON ES_FILTER = VA_FILTER AND ES_VALUTA = VA_CODICE "
					+ "WHERE ES_FILTER = '0001' AND VA_CODISO = 'EUR'"));
			assertEquals(22, intero(conn, "SELECT CAST(CI_PERC AS INTEGER) FROM COD_IVA WHERE CI_FILTER = '0001' AND CI_CODICE = '22'"));
			assertEquals(1, intero(conn, "SELECT COUNT(*) FROM NAZIONI WHERE NA_FILTER = '0001' AND NA_CODICE = 'ITA' AND NA_ISO = 'IT'"));
			// la prima azienda ha il suo setup di sistema, che le aziende create dopo copiano
			assertEquals(2, intero(conn, "SELECT CAST(SU_VALUE AS INTEGER) FROM SYS_SETUP WHERE SU_FILTER = '0001' AND SU_ID = 2"));
			assertTrue(intero(conn, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS = 'it.dao.atlantis.base.dialog.BaMkCambioEsercizio'") == 1);
			// le schede dove parte il lavoro sono nel menu; un aiuto interno (_MaMkUtilCosti) no
			for (String voce : new String[] { "vend.archivi.VeAnFattOut", "vend.archivi.VeAnDdtOut", "ord.archivi.OrAnImpCli", "ord.archivi.OrAnOrdFor",
					"pos.archivi.PoAnPosOut", "acq.archivi.AqAnDdtIn", "maga.archivi.MaAnArt", "maga.archivi.MaAnDocMag", "base.dialog.BaMkStpLiqIvaAnn" }) {
				assertEquals(1, intero(conn, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS = 'it.dao.atlantis." + voce + "'"), voce);
			}
			assertEquals(0, intero(conn, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_CLASS LIKE '%._MaMkUtilCosti' OR ME_CLASS LIKE '%.BaMkLiqIvaAnn'"));
		}
		// Filled by attendiDialogo with the titles of the processing windows it saw.
		assertTrue(finestre.contains("Allineamento tabelle database"), "finestre: " + finestre);

		// ogni voce del menu apre la sua finestra senza eccezioni, con i moduli in licenza (righe
		// SYS_LICENCE_C della licenza 1 scritte dalla prova nel suo database, non dal programma)
		try (Connection conn = apri(); PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_LICENCE_C (LC_ID, LC_MODULE) VALUES (1, ?)")) {
			// The licence rows are written directly; loadInstalledModule then rereads them, so the
			// items of these modules open their windows.
			for (String modulo : new String[] { "CONT", "MAGA", "MAGAV", "VEND", "ACQ", "ORD", "POS", "AGE", "CESP", "DBASE", "AUMZ", "DOC", "STATV" }) {
				ps.setString(1, modulo);
				ps.executeUpdate();
			}
		}
		mn.loadInstalledModule();
		List<String> guasti = apriOgniVoce(mn);
		assertTrue(guasti.isEmpty(), guasti.size() + " voci del menu non si aprono:\n" + String.join("\n", guasti));
		SwingUtilities.invokeAndWait(mn::dispose);

		// 2. nuovo avvio sullo stesso database, gia' aggiornato: nessuna utility (BaUt0038, ripetibile,
		// aprirebbe l'allineamento tabelle); una password errata e' rifiutata; ditta ed esercizio unici
		// sono scelti senza domande
		finestre.clear();
		Thread riavvio = new Thread(() -> Main.main(new String[] { "11", "localhost", DB, "atlantis", "atlantis" }), "riavvio");
		riavvio.setDaemon(true);
		riavvio.start();
		accesso = attendiDialogo("Accesso", altriMessaggi);
		compila(accesso, "admin", "sbagliata");
		conferma(accesso);
		// Other messages are put in a throwaway list here, so only the wrong password is checked.
		JOptionPane rifiuto = attendiDialogo(TITOLO_ERRORE, new ArrayList<>());
		assertEquals("Utente o password non validi.", testo(rifiuto.getMessage()));
		conferma(rifiuto);
		accesso = attendiDialogo("Accesso", altriMessaggi);
		// Uppercase user name: the login still finds admin, as the assertion below checks.
		compila(accesso, "ADMIN", "segreta");
		conferma(accesso);
		// The disposed frame may still be the registered one, so only a different frame is waited
		// for.
		Main mn2 = attendiMenu(mn);
		assertEquals("admin", mn2.getUsername());
		assertEquals(String.valueOf(anno), mn2.getEsercizio());
		assertFalse(finestre.contains("Allineamento tabelle database"), "finestre: " + finestre);
		assertTrue(altriMessaggi.isEmpty(), "messaggi al secondo avvio: " + altriMessaggi);
		try (Connection conn = apri()) {
			// Unchanged progressive: no utility ran on the second start.
			assertEquals(nUtility, intero(conn, "SELECT MAX(UD_NPROGR) FROM UPDATE_DATA"));
		}
		SwingUtilities.invokeAndWait(mn2::dispose);
	}

	/**
	 * Il primo avvio su PostgreSQL (tipo 14, utente e database atlantis su questa macchina, come dice
	 * il README; .ci/run lo installa e lo avvia): le utility girano tutte senza transazioni
	 * interrotte, TIPI_DOC ha le righe delle utility, ogni schema e' registrato una volta e una scheda
	 * salva e ritrova il suo record nello schema APP.
	 */
	@Test
	public void primoAvvioSuPostgreSQL() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (xvfb-run)");
		Connection pg;
		try {
			pg = DriverManager.getConnection("jdbc:postgresql://127.0.0.1/atlantis", "atlantis", "atlantis");
		} catch (SQLException e) {
			// abort marks the test as skipped; the return only satisfies the definite assignment
			// of pg.
			Assumptions.abort("PostgreSQL non disponibile: " + e.getMessage());
			return;
		}
		try (Statement st = pg.createStatement()) {
			// Dropping APP makes this a first start on an empty database.
			st.execute("DROP SCHEMA IF EXISTS APP CASCADE");
		}
		List<String> errori = Collections.synchronizedList(new ArrayList<>());
		AppenderSkeleton registro = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent ev) {
				String m = ev.getRenderedMessage();
				// Only these two kinds of logged SQL error are collected; they are logged without
				// showing a message.
				if (m.contains("transaction is aborted") || m.contains("duplicate key")) {
					errori.add(m);
				}
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getRootLogger().addAppender(registro);
		// The frame of an earlier test in the same JVM, which attendiMenu must not return.
		Main precedente = (Main) DaoSingletonObjectProvider.getJMainFrame();
		try {
			Thread avvio = new Thread(() -> Main.main(new String[] { "14", "127.0.0.1", "atlantis", "atlantis", "atlantis" }), "avvio-pg");
			avvio.setDaemon(true);
			avvio.start();
			List<String> altriMessaggi = new ArrayList<>();
			JOptionPane accesso = attendiDialogo("Accesso", altriMessaggi);
			assertTrue(errori.isEmpty(), "aggiornamento: " + errori);
			// Unquoted APP is folded to lowercase by PostgreSQL, so the schema is named app.
			pg.setSchema("app");
			assertEquals(contaUtility(), intero(pg, "SELECT MAX(UD_NPROGR) FROM UPDATE_DATA"));
			assertEquals(1, intero(pg, "SELECT COUNT(*) FROM TIPI_DOC WHERE TD_CODICE = 'POS'"));
			assertEquals(2, intero(pg, "SELECT COUNT(*) FROM SYS_SCHEMA WHERE SC_ID IN ('POS', 'ORD')"));
			compila(accesso, "admin", "segreta");
			conferma(accesso);
			JOptionPane azienda = attendiDialogo("Creazione azienda", altriMessaggi);
			compila(azienda, "0001", "DITTA PG");
			conferma(azienda);
			conferma(attendiDialogo("Esercizio", altriMessaggi));
			Main mn = attendiMenu(precedente);
			DaoAnagrafica[] anag = new DaoAnagrafica[1];
			SwingUtilities.invokeAndWait(() -> {
				Object w = DaoLaunchClass.launchGenericWindowClass(mn, mn.getDesktopPane(), "it.dao.atlantis.base.archivi.BaAnNazioni");
				anag[0] = (DaoAnagrafica) DaoBeansUtil.getAllComponents((Container) w, DaoAnagrafica.class).get(0);
			});
			SwingUtilities.invokeAndWait(() -> {
				anag[0].azione_carica();
				// Both value and changed flag are set for each field.
				for (String[] campo : new String[][] { { "NA_CODICE", "FRA" }, { "NA_NOME", "FRANCIA" }, { "NA_ISO", "FR" } }) {
					((DaoDbComponent) anag[0].getDaoComponent(campo[0])).setValue(campo[1]);
					((DaoDbComponent) anag[0].getDaoComponent(campo[0])).setChanged(true);
				}
				// An assertion failing on the EDT comes back from invokeAndWait as an
				// InvocationTargetException, so the test still fails.
				assertTrue(anag[0].azione_salva());
			});
			assertEquals(1, intero(pg, "SELECT COUNT(*) FROM NAZIONI WHERE NA_FILTER = '0001' AND NA_CODICE = 'FRA' AND NA_ISO = 'FR'"));
			assertTrue(errori.isEmpty(), "dopo l'accesso: " + errori);
			SwingUtilities.invokeAndWait(mn::dispose);
		} finally {
			// Removed even on failure, so the appender does not survive into other tests.
			Logger.getRootLogger().removeAppender(registro);
			pg.close();
		}
	}

	/**
	 * Apre una alla volta le voci del menu (tranne Esci), come un clic dell'utente, e chiude quello
	 * che si e' aperto. Torna le voci che hanno dato un'eccezione o un errore di apertura o di SQL
	 * (log4j ERROR di DaoLaunchClass o di it.dao.data). Una voce che non apre niente (finestra di un
	 * modulo non in licenza, che si chiude da sola) non e' un guasto.
	 */
	private static List<String> apriOgniVoce(Main mn) throws Exception {
		List<Object[]> voci = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < mn.getJMenuBar().getMenuCount(); i++) {
				JMenu m = mn.getJMenuBar().getMenu(i);
				if (m != null && m.isVisible()) {
					raccogliVoci(m, m.getText(), voci);
				}
			}
		});
		// Guards against an empty collection, which would yield no faults and pass.
		assertTrue(voci.size() > 100, "voci: " + voci.size());
		List<String> errori = Collections.synchronizedList(new ArrayList<>());
		Thread.UncaughtExceptionHandler gestore = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on the EDT by an item end here; the first it.dao. frame tells where.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errori.add(e + " at " + Arrays.stream(e.getStackTrace())
				.filter(f -> f.getClassName().startsWith("it.dao.")).findFirst().map(String::valueOf).orElse("?")));
		AppenderSkeleton registro = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent ev) {
				String nome = ev.getLoggerName();
				if (ev.getLevel().isGreaterOrEqual(Level.ERROR) && (nome.equals(DaoLaunchClass.class.getName()) || nome.startsWith("it.dao.data."))) {
					errori.add(ev.getRenderedMessage() + (ev.getThrowableInformation() != null ? ": " + ev.getThrowableInformation().getThrowable() : ""));
				}
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getRootLogger().addAppender(registro);
		List<String> guasti = new ArrayList<>();
		try {
			for (Object[] voce : voci) {
				// Esci would close the program under test.
				if (((String) voce[0]).equals("File/Esci")) {
					continue;
				}
				errori.clear();
				// Snapshot of the windows before the click, so only the new ones are closed.
				List<Window> finestrePrima = Arrays.asList(Window.getWindows());
				List<JInternalFrame> internePrima = new ArrayList<>();
				SwingUtilities.invokeAndWait(() -> internePrima.addAll(Arrays.asList(mn.getDesktopPane().getAllFrames())));
				JMenuItem mi = (JMenuItem) voce[1];
				// invokeLater: a modal dialog opened by the click would block invokeAndWait until
				// closed.
				SwingUtilities.invokeLater(() -> mi.doClick(0));
				// le finestre caricano i dati negli eventi accodati all'apertura
				for (int z = 0; z < 3; z++) {
					Thread.sleep(150);
					SwingUtilities.invokeAndWait(() -> {
					});
				}
				// chiude messaggi, finestre e finestre interne aperte dalla voce
				for (Window w : Window.getWindows()) {
					if (!finestrePrima.contains(w) && w.isShowing()) {
						JOptionPane op = w instanceof JDialog ? trova((JDialog) w, JOptionPane.class) : null;
						// An option pane is closed through setValue, so its show call returns;
						// other windows are disposed.
						SwingUtilities.invokeLater(op != null ? () -> op.setValue(JOptionPane.CLOSED_OPTION) : w::dispose);
					}
				}
				SwingUtilities.invokeAndWait(() -> {
					for (JInternalFrame f : mn.getDesktopPane().getAllFrames()) {
						if (!internePrima.contains(f)) {
							f.dispose();
						}
					}
				});
				// Waits for the closing events, whose errors belong to this item.
				SwingUtilities.invokeAndWait(() -> {
				});
				if (!errori.isEmpty()) {
					// Copy, because the synchronized list may still receive entries from other
					// threads.
					guasti.add(voce[0] + ": " + String.join(" | ", new ArrayList<>(errori)));
				}
			}
		} finally {
			Logger.getRootLogger().removeAppender(registro);
			// Restores the previous handler even when an item throws.
			Thread.setDefaultUncaughtExceptionHandler(gestore);
		}
		return guasti;
	}

	private static void raccogliVoci(JMenu m, String percorso, List<Object[]> voci) {
		for (int i = 0; i < m.getItemCount(); i++) {
			JMenuItem mi = m.getItem(i);
			if (mi instanceof JMenu) {
				raccogliVoci((JMenu) mi, percorso + "/" + mi.getText(), voci);
			} else if (mi != null) {
				voci.add(new Object[] { percorso + "/" + mi.getText(), mi });
			}
		}
	}

	/** Le utility del programma, come le conta Main: BaUt0001, BaUt0002, ... */
	private static int contaUtility() {
		int n = 0;
		while (true) {
			try {
				// Counting stops at the first missing number: BaUt0001, BaUt0002, ... A gap hides
				// the later ones.
				Class.forName(String.format("it.dao.atlantis.utility.BaUt%04d", n + 1));
				n++;
			} catch (ClassNotFoundException e) {
				return n;
			}
		}
	}

	/**
	 * Attende la finestra di messaggio con il titolo indicato (o che termina con "- titolo"); chiude
	 * e annota le altre.
	 */
	private JOptionPane attendiDialogo(String titolo, List<String> altri) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (System.currentTimeMillis() < fine) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = trova((JDialog) w, JOptionPane.class);
					if (op == null) {
						// una finestra di elaborazione (es. allineamento tabelle): si chiude al termine
						if (!finestre.contains(((JDialog) w).getTitle())) {
							finestre.add(((JDialog) w).getTitle());
						}
						chiudiAlTermine((JDialog) w);
						continue;
					}
					String t = ((JDialog) w).getTitle();
					// Also matches titles with a prefix, such as "X - Accesso".
					if (t.equals(titolo) || t.endsWith("- " + titolo)) {
						return op;
					}
					altri.add(((JDialog) w).getTitle() + ": " + testo(op.getMessage()));
					// Unexpected messages are confirmed so the start goes on, and recorded for the
					// caller's assertions.
					conferma(op);
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("finestra " + titolo + " non mostrata; altri messaggi: " + altri);
	}

	/** Preme "Chiudi" quando la finestra lo abilita (fine elaborazione). */
	private static void chiudiAlTermine(JDialog dlg) throws Exception {
		List<JButton> pulsanti = new ArrayList<>();
		raccogli(dlg, JButton.class, pulsanti);
		for (JButton b : pulsanti) {
			// Disabled until the processing ends; the caller's loop retries every 500 ms.
			if ("Chiudi".equals(b.getText()) && b.isEnabled()) {
				SwingUtilities.invokeAndWait(b::doClick);
			}
		}
	}

	/** Attende il menu di una finestra principale diversa da quella indicata. */
	private static Main attendiMenu(Main precedente) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (System.currentTimeMillis() < fine) {
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			// The frame counts as ready only once it has a menu bar and its title shows Esercizio.
			if (mn != null && mn != precedente && mn.getJMenuBar() != null && mn.getTitle().contains("Esercizio")) {
				return mn;
			}
			Thread.sleep(500);
		}
		throw new AssertionError("menu non mostrato");
	}

	private static String testo(Object msg) {
		// A message may be an array of parts; their texts are joined with spaces.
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
			raccogli(op, JTextField.class, campi);
			// Fields are filled in component order; fewer fields than values fails.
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

	private static <T> void raccogli(Container c, Class<T> tipo, List<T> trovati) {
		for (Component comp : c.getComponents()) {
			if (tipo.isInstance(comp)) {
				trovati.add(tipo.cast(comp));
			} else if (comp instanceof Container) {
				raccogli((Container) comp, tipo, trovati);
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
			// The query must return a row; only the first column of the first row is read.
			assertTrue(rs.next());
			return rs.getInt(1);
		}
	}

	private static boolean esisteTabella(Connection conn, String tabella) throws SQLException {
		// Derby keeps unquoted names in uppercase, so the names are passed uppercase.
		try (ResultSet rs = conn.getMetaData().getTables(null, null, tabella, new String[] { "TABLE" })) {
			return rs.next();
		}
	}

	/** a connection on the program's database, in the schema the program writes (APP) */
	private static Connection apri() throws SQLException {
		// No create=true: the database must already exist, created by the program.
		Connection conn = DriverManager.getConnection("jdbc:derby:" + DB, "atlantis", "atlantis");
		conn.setSchema("APP");
		return conn;
	}
}
