package it.dao.atlantis.base.schema;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Primo avvio su un database Derby nuovo: tutte le tabelle dello schema applicativo (framework,
 * modulo base e moduli registrati come fa il programma), poi le utility di aggiornamento
 * BaUt0001, BaUt0002, ... in ordine e infine le viste. Si ferma alla prima utility che non
 * riesce: una tabella o una colonna che manca nello schema fa fallire la sua utility. Le finestre
 * che le utility aprono (messaggi, allineamento di tutte le tabelle) sono chiuse come farebbe
 * l'utente, alla fine del loro lavoro.
 */
public class SchemaTest {

	private static final String DB = "target/test-schema";

	/** I moduli che il programma registra in SYS_SCHEMA alla creazione del database. */
	private static final String[][] SCHEMI_BASE = {
			{ "MAGA", "it.dao.atlantis.maga.schema.Schema" },
			{ "ORD", "it.dao.atlantis.ord.schema.Schema" },
			{ "VEND", "it.dao.atlantis.vend.schema.Schema" },
			{ "WEB", "it.dao.atlantis.web.schema.Schema" } };

	private static DaoJMainFrame frame;

	/** I messaggi delle finestre chiuse dal test. */
	private static final List<String> messaggi = new ArrayList<String>();

	@AfterAll
	static void close() throws Exception {
		if (frame != null) {
			frame.getConnection().close();
			frame.dispose();
		}
	}

	@Test
	void nuovoDatabaseTabelleUtilityViste() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
		cancellaDatabase(new File(DB));

		Thread chiusura = new Thread(SchemaTest::chiudiFinestre, "chiusura finestre");
		chiusura.setDaemon(true);
		chiusura.start();

		frame = new DaoJMainFrame();
		frame.connect(new String[] { "11", "localhost", DB, "", "" });
		DaoSingletonObjectProvider.setJMainFrame(frame);
		Connection conn = frame.getConnection();

		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		generaTutte(conn);
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SCHEMA (SC_ID, SC_CLASS) VALUES (?, ?)")) {
			for (String[] s : SCHEMI_BASE) {
				ps.setString(1, s[0]);
				ps.setString(2, s[1]);
				ps.executeUpdate();
			}
		}
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		generaTutte(conn);

		for (int i = 1;; i++) {
			Class<?> cls;
			try {
				cls = Class.forName("it.dao.atlantis.utility.BaUt" + String.format("%04d", i));
			} catch (ClassNotFoundException e) {
				assertTrue(i > 400, "utility trovate: " + (i - 1));
				break;
			}
			DaoUtility ut = (DaoUtility) cls.getDeclaredConstructor().newInstance();
			ut.setConnection(conn);
			boolean ok;
			try {
				ok = ut.start();
			} catch (Exception e) {
				throw new AssertionError(cls.getSimpleName() + " (" + ut.getName() + "): " + e, e);
			}
			if (!ok) {
				fail(cls.getSimpleName() + " non riuscita: " + ut.getName() + " " + messaggi);
			}
			if (!conn.getAutoCommit()) {
				conn.commit();
				conn.setAutoCommit(true);
			}
		}

		BaUtCreaView viste = new BaUtCreaView();
		viste.setConnection(conn);
		assertTrue(viste.start(), "creazione viste");
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT PNT_FILTER, PNT_CAUSALE, PNC_CONTO, PNC_IMPDAR FROM V_PRI_NOTA")) {
			assertTrue(!rs.next(), "V_PRI_NOTA vuota su un database nuovo");
		}
	}

	/**
	 * Chiude le finestre modali aperte dalle utility: un messaggio (JOptionPane) col suo primo
	 * pulsante, annotandone il testo; l'allineamento di tutte le tabelle col pulsante "Chiudi",
	 * che si abilita a lavoro finito.
	 */
	private static void chiudiFinestre() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = cerca(w, JOptionPane.class);
					AbstractButton b = op != null ? cerca(op, AbstractButton.class) : chiudi(w);
					if (b != null && b.isEnabled()) {
						if (op != null) {
							synchronized (messaggi) {
								messaggi.add(String.valueOf(op.getMessage()));
							}
						}
						SwingUtilities.invokeLater(b::doClick);
					}
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static AbstractButton chiudi(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && "Chiudi".equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = chiudi((Container) k);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static <T> T cerca(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k)) {
				return cls.cast(k);
			}
			if (k instanceof Container) {
				T t = cerca((Container) k, cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Genera ogni tabella dello schema applicativo corrente. */
	private static void generaTutte(Connection conn) throws SQLException {
		DaoSchemaTableContainer c = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String t : c.getTableNameArray()) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, frame.getCatalog(), frame.getSchema(), c, t, false), "tabella " + t);
		}
	}

	private static void cancellaDatabase(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				cancellaDatabase(f);
			}
		}
		dir.delete();
	}
}
