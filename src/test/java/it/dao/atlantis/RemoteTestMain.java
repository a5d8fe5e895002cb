package it.dao.atlantis;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.data.DaoSearchSeed;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The program's main window for the tests of the jobs that talk to a remote service: an embedded
 * Derby database in target/ with the framework's tables and those the job needs, company 01, and
 * the messages kept instead of shown. Needs a display (xvfb-run).
 */
public class RemoteTestMain extends Main {
	private static final long serialVersionUID = 1L;
	public final List<String> messaggi = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void showMessage(String text, int kind, boolean beep, boolean popup) {
		messaggi.add(text);
	}

	/** tables: the names of the tables to create, and the schema classes of the modules that hold them. */
	public static RemoteTestMain open(String db, String... tables) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		RemoteTestMain[] m = new RemoteTestMain[1];
		SwingUtilities.invokeAndWait(() -> {
			m[0] = new RemoteTestMain();
			m[0].setVisible(true);
		});
		m[0].connect(new String[] { "11", "", "target/" + db, "", "" });
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(m[0].getConnection()).getSchemaContainer();
		List<String> all = new ArrayList<String>(List.of("SYS_SCHEMA", "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_REPORT", "SYS_REPORT_USER",
				"COD_FISSI", "COD_FISSI_2", "COD_FISSI_ESE", "REGISTRO"));
		for (String t : tables) {
			if (t.contains(".")) {
				((DaoSchemaInterface) Class.forName(t).getDeclaredConstructor().newInstance()).getSchemaTableContainer(c);
			} else {
				all.add(t);
			}
		}
		for (String t : all) {
			if (!DaoSchemaGenerateTable.generate(m[0].getConnection(), m[0].getCatalog(), m[0].getSchema(), c, t, false)) {
				throw new SQLException("table " + t + " not created");
			}
		}
		DaoSearchSeed.load(m[0].getConnection());
		m[0].setSetupFilter("01");
		m[0].setValuta(1);
		m[0].setEsercizio("2024");
		return m[0];
	}

	/** Opens the window of the class as its menu item does. */
	public Object apri(String className) throws Exception {
		Object[] w = new Object[1];
		SwingUtilities.invokeAndWait(() -> w[0] = launchClass(getDesktopPane(), className));
		// the mask loads its data in later events
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> {
		}));
		SwingUtilities.invokeAndWait(() -> {
		});
		return w[0];
	}

	/** A private field of a window, such as its mask or an edit. */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The dialog with this title once it shows (within 30 seconds), or null. */
	public static JDialog attendiDialogo(String titolo) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && titolo.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The button with this text inside the container, searched depth first, or null. */
	public static AbstractButton bottone(Container c, String testo) {
		for (Component comp : c.getComponents()) {
			AbstractButton b = comp instanceof AbstractButton && testo.equals(((AbstractButton) comp).getText()) ? (AbstractButton) comp
					: comp instanceof Container ? bottone((Container) comp, testo) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** A started FTP server (Apache FtpServer) on 127.0.0.1, a free port, user sito / segreta writing in home. */
	public static FtpServer serverFtp(File home) throws Exception {
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(0);
		sf.addListener("default", lf.createListener());
		BaseUser u = new BaseUser();
		u.setName("sito");
		u.setPassword("segreta");
		u.setHomeDirectory(home.getPath());
		u.setAuthorities(List.of(new WritePermission()));
		sf.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		sf.getUserManager().save(u);
		FtpServer server = sf.createServer();
		server.start();
		return server;
	}
}
