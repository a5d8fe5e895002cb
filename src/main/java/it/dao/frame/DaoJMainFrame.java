package it.dao.frame;

import it.dao.data.DatabaseManager;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;

import org.apache.log4j.Logger;

/**
 * La finestra principale del programma: il desktop su cui si aprono le finestre interne, la barra
 * di stato con i messaggi e le barre di avanzamento, la connessione al database, l'utente e la
 * ditta corrente, i moduli installati.
 * <p>
 * Tipi di messaggio di showMessage: 1 attenzione, 2 errore, 3 informazione (0 errore, altri
 * semplice testo).
 */
public class DaoJMainFrame extends javax.swing.JFrame
{
	private static final long serialVersionUID = 1L;

	private static String p_helpUrl = "";

	private final Logger p_log = new DaoLogger().getLogger(DaoJMainFrame.class);

	private final JDesktopPane p_desktopPane = new JDesktopPane();
	private final JLabel p_lblMessage = new JLabel(" ");
	private final JPanel p_pnlProgress = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
	/**
	 * Touched only on the EDT through onEdt, so a plain HashMap suffices. The ids come from the
	 * AtomicInteger, so progressBarAdd can return at once from any thread.
	 */
	private final HashMap<Integer, JProgressBar> p_progressBars = new HashMap<>();
	private final AtomicInteger p_progressId = new AtomicInteger(0);

	private Connection p_connection = null;
	private String p_catalog = null;
	private String p_schema = null;

	private String p_username = "";
	private String p_setupFilter = "";
	private String p_version = "";
	private ArrayList<String> p_installedModule = new ArrayList<>();

	/**
	 * System.err as it was at construction, which setStandardError(true) restores after silencing.
	 */
	private final PrintStream p_standardError = System.err;

	public DaoJMainFrame()
	{
		super();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_desktopPane, BorderLayout.CENTER);

		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		statusBar.add(p_lblMessage, BorderLayout.CENTER);
		statusBar.add(p_pnlProgress, BorderLayout.EAST);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public JDesktopPane getDesktopPane()
	{
		return p_desktopPane;
	}

	// ------------------------------------------------------------------ connessione

	/**
	 * Apre la connessione dagli argomenti di avvio: TIPO HOST DATABASE UTENTE PASSWORD, con TIPO
	 * 11 Derby embedded, 10 Derby network server, 14 PostgreSQL (DatabaseManager). Un database
	 * Derby che non esiste viene creato.
	 */
	public void connect(String[] args) throws SQLException
	{
		// This replaces the shared arguments even if the connection then fails, so later
		// getNewConnection calls use the new ones.
		DatabaseManager.setArguments(args);
		Connection conn = DatabaseManager.getConnection();
		if (conn == null)
		{
			// DatabaseManager only logs and returns null; here that becomes an exception. The url
			// carries no user or password.
			throw new SQLException("Connessione al database non disponibile: " + DatabaseManager.getUrl(args));
		}
		// The fields change only once a connection exists. On failure the previous connection
		// stays in place.
		p_connection = conn;
		p_catalog = conn.getCatalog();
		p_schema = conn.getSchema();
		loadInstalledModule();
	}

	/**
	 * La connessione principale del programma.
	 */
	public Connection getConnection()
	{
		return p_connection;
	}

	/**
	 * Una nuova connessione con gli stessi parametri della principale, per i processi che lavorano
	 * in un proprio thread; la chiude chi la usa. Null se non e' possibile aprirla.
	 */
	public Connection getNewConnection()
	{
		return DatabaseManager.getConnection();
	}

	public String getCatalog()
	{
		return p_catalog;
	}

	public String getSchema()
	{
		return p_schema;
	}

	/**
	 * Il tipo di database: 11 Derby embedded, 10 Derby network server, 14 PostgreSQL.
	 */
	public int getTipoFonte()
	{
		return DatabaseManager.getDatabaseType();
	}

	// ------------------------------------------------------------------ sessione

	public String getUsername()
	{
		return p_username;
	}

	public void setUsername(String username)
	{
		p_username = DaoString.getNotNullString(username);
	}

	/**
	 * Il codice della ditta corrente.
	 */
	public String getSetupFilter()
	{
		return p_setupFilter;
	}

	public void setSetupFilter(String setupFilter)
	{
		p_setupFilter = DaoString.getNotNullString(setupFilter);
	}

	/**
	 * Le ditte per cui esiste un setup di sistema (SYS_SETUP).
	 */
	public ArrayList<String> getListFilter()
	{
		ArrayList<String> result = new ArrayList<>();
		if (p_connection == null)
		{
			return result;
		}
		// On error the rows read so far (possibly none) are returned, and the error is logged.
		try (PreparedStatement ps = p_connection.prepareStatement("SELECT DISTINCT SU_FILTER FROM SYS_SETUP ORDER BY SU_FILTER");
				ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				result.add(rs.getString(1));
			}
		}
		catch (SQLException e)
		{
			p_log.error("Lettura ditte: " + e.getMessage());
		}
		return result;
	}

	public String getVersionComplete()
	{
		return p_version;
	}

	public void setVersionComplete(String version)
	{
		p_version = DaoString.getNotNullString(version);
	}

	// ------------------------------------------------------------------ moduli

	/**
	 * Rilegge i moduli della licenza (SYS_LICENCE_C.LC_MODULE della licenza 1).
	 */
	public void loadInstalledModule()
	{
		ArrayList<String> modules = new ArrayList<>();
		if (p_connection != null)
		{
			try (PreparedStatement ps = p_connection.prepareStatement("SELECT LC_MODULE FROM SYS_LICENCE_C WHERE LC_ID = ?"))
			{
				// Licence 1, the same row as FrwEnLicenza.ID_LICENZA.
				ps.setInt(1, 1);
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
					{
						String m = DaoString.getNotNullString(rs.getString(1)).trim();
						if (!m.equals(""))
						{
							modules.add(m);
						}
					}
				}
			}
			catch (SQLException e)
			{
				p_log.error("Lettura moduli licenza: " + e.getMessage());
			}
		}
		// The list is replaced as a whole. A read error leaves it empty, so no module counts as
		// installed.
		p_installedModule = modules;
	}

	public ArrayList<String> getInstalledModule()
	{
		// This is the live list. After loadInstalledModule a held reference no longer reflects the
		// installed modules.
		return p_installedModule;
	}

	public boolean isModuleInstalled(String module)
	{
		// The argument is trimmed; the comparison is case-sensitive against the stored, trimmed
		// codes.
		return module != null && p_installedModule.contains(module.trim());
	}

	// ------------------------------------------------------------------ messaggi

	/**
	 * Messaggio informativo in una finestra.
	 */
	public void showMessage(String text)
	{
		showMessage(text, 3, false, true);
	}

	/**
	 * Messaggio nella barra di stato.
	 */
	public void showMessage(String text, int kind)
	{
		showMessage(text, kind, false, false);
	}

	/**
	 * Messaggio nella barra di stato, con un segnale acustico se beep.
	 */
	public void showMessage(String text, int kind, boolean beep)
	{
		showMessage(text, kind, beep, false);
	}

	/**
	 * Messaggio nella barra di stato; con beep un segnale acustico, con popup anche in una
	 * finestra sul desktop.
	 */
	public void showMessage(final String text, final int kind, final boolean beep, final boolean popup)
	{
		final String msg = DaoString.getNotNullString(text);
		// Kinds 0 and 2 are logged at once, on the calling thread, before the label changes.
		if (kind == 2 || kind == 0)
		{
			p_log.error(msg);
		}
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				// Empty text becomes a space so the label keeps its height.
				p_lblMessage.setText(msg.equals("") ? " " : msg);
				// Plain kinds map to the key "", which gives no icon and clears the previous one.
				p_lblMessage.setIcon(UIManager.getIcon(getIconKey(kind)));
				if (beep)
				{
					getToolkit().beep();
				}
				// Headless, there is no dialog. When the frame is not showing, a standalone dialog
				// replaces the internal one.
				if (popup && !GraphicsEnvironment.isHeadless())
				{
					if (isShowing())
					{
						JOptionPane.showInternalMessageDialog(p_desktopPane, msg, getMessageTitle(kind), getOptionPaneType(kind));
					}
					else
					{
						JOptionPane.showMessageDialog(null, msg, getMessageTitle(kind), getOptionPaneType(kind));
					}
				}
			}
		};
		// Swing components may be changed only on the EDT. A call from the EDT runs directly; any
		// other call is queued and returns before the label changes.
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * The kind mapping shared by the title, the dialog type and the icon: 0 and 2 error, 1
	 * warning, 3 information, others plain.
	 */
	static int getOptionPaneType(int kind)
	{
		switch (kind)
		{
			case 0:
			case 2:
				return JOptionPane.ERROR_MESSAGE;
			case 1:
				return JOptionPane.WARNING_MESSAGE;
			case 3:
				return JOptionPane.INFORMATION_MESSAGE;
			default:
				return JOptionPane.PLAIN_MESSAGE;
		}
	}

	static String getMessageTitle(int kind)
	{
		switch (kind)
		{
			case 0:
			case 2:
				return "Errore";
			case 1:
				return "Attenzione";
			case 3:
				return "Informazione";
			default:
				return "Messaggio";
		}
	}

	private static String getIconKey(int kind)
	{
		switch (getOptionPaneType(kind))
		{
			case JOptionPane.ERROR_MESSAGE:
				return "OptionPane.errorIcon";
			case JOptionPane.WARNING_MESSAGE:
				return "OptionPane.warningIcon";
			case JOptionPane.INFORMATION_MESSAGE:
				return "OptionPane.informationIcon";
			default:
				return "";
		}
	}

	/**
	 * Un fumetto sul componente, che si chiude da solo dopo durationMs millisecondi (0: resta
	 * finche' non viene chiuso); con closeButton ha il pulsante di chiusura.
	 */
	public void showBalloonTip(final JComponent component, final String text, final int kind, final int durationMs,
			final boolean closeButton)
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				JLabel lbl = new JLabel(text, UIManager.getIcon(getIconKey(kind)), JLabel.LEFT);
				BalloonTip tip = new BalloonTip(component, lbl, new RoundedBalloonStyle(5, 5, UIManager.getColor("ToolTip.background"),
						UIManager.getColor("ToolTip.foreground")), closeButton);
				// Zero or a negative duration leaves the balloon open until it is closed.
				if (durationMs > 0)
				{
					TimingUtils.showTimedBalloon(tip, durationMs);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	// ------------------------------------------------------------------ barre di avanzamento

	/**
	 * Aggiunge una barra di avanzamento nella barra di stato e ne restituisce l'identificativo.
	 */
	public int progressBarAdd(final String text, final int min, final int max)
	{
		// invokeLater runs tasks in order, so a progressBarValue or progressBarClose queued after
		// this add always finds the bar.
		final int id = p_progressId.incrementAndGet();
		onEdt(new Runnable()
		{
			@Override
			public void run()
			{
				// A max below min is raised to min so the range stays valid: min 5, max 2 gives
				// 5..5.
				JProgressBar pb = new JProgressBar(min, Math.max(min, max));
				pb.setStringPainted(true);
				pb.setString(text);
				pb.setToolTipText(text);
				p_progressBars.put(id, pb);
				p_pnlProgress.add(pb);
				p_pnlProgress.revalidate();
				p_pnlProgress.repaint();
			}
		});
		return id;
	}

	public void progressBarValue(final int id, final int value)
	{
		onEdt(new Runnable()
		{
			@Override
			public void run()
			{
				// An unknown or already removed id is ignored.
				JProgressBar pb = p_progressBars.get(id);
				if (pb != null)
				{
					pb.setValue(value);
				}
			}
		});
	}

	/**
	 * Porta la barra al massimo e la toglie poco dopo.
	 */
	public void progressBarComplete(final int id)
	{
		onEdt(new Runnable()
		{
			@Override
			public void run()
			{
				JProgressBar pb = p_progressBars.get(id);
				if (pb != null)
				{
					pb.setValue(pb.getMaximum());
					// The Swing Timer fires on the EDT, so removeProgressBar runs there after 1.5
					// seconds with the full bar visible.
					Timer t = new Timer(1500, e -> removeProgressBar(id));
					t.setRepeats(false);
					t.start();
				}
			}
		});
	}

	/**
	 * Toglie subito la barra.
	 */
	public void progressBarClose(final int id)
	{
		onEdt(new Runnable()
		{
			@Override
			public void run()
			{
				removeProgressBar(id);
			}
		});
	}

	private void removeProgressBar(int id)
	{
		JProgressBar pb = p_progressBars.remove(id);
		if (pb != null)
		{
			p_pnlProgress.remove(pb);
			p_pnlProgress.revalidate();
			p_pnlProgress.repaint();
		}
	}

	private static void onEdt(Runnable r)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Apre la finestra della classe indicata sul desktop.
	 */
	public Object launchClass(JDesktopPane desktop, String className)
	{
		return DaoLaunchClass.launchGenericWindowClass(this, desktop, className);
	}

	// ------------------------------------------------------------------ file e sistema

	/**
	 * La cartella dei file temporanei del programma.
	 */
	public String getTempDir()
	{
		// The atlantis subfolder of java.io.tmpdir, created on each call if it is missing.
		File dir = new File(System.getProperty("java.io.tmpdir"), "atlantis");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public File getTempFile()
	{
		return getTempFile("tmp");
	}

	public File getTempFile(String ext)
	{
		return getTempFile("tmp_", ext);
	}

	/**
	 * Un nuovo file temporaneo vuoto, cancellato all'uscita dal programma.
	 */
	public File getTempFile(String prefix, String ext)
	{
		try
		{
			String pre = DaoString.getNotNullString(prefix);
			// File.createTempFile rejects prefixes shorter than three characters, so "a" becomes
			// "a__".
			while (pre.length() < 3)
			{
				pre += "_";
			}
			// ext is given without the dot: "pdf" gives ".pdf", and a null ext gives ".".
			File f = File.createTempFile(pre, "." + DaoString.getNotNullString(ext), new File(getTempDir()));
			f.deleteOnExit();
			return f;
		}
		catch (IOException e)
		{
			p_log.error("File temporaneo: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Il nome della postazione.
	 */
	public String getHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			// Falls back to COMPUTERNAME, then HOSTNAME, and finally "".
			String name = System.getenv("COMPUTERNAME");
			if (name == null)
			{
				name = System.getenv("HOSTNAME");
			}
			return DaoString.getNotNullString(name);
		}
	}

	/**
	 * Apre una pagina web: nel visualizzatore interno se internalBrowser, altrimenti nel browser
	 * di sistema.
	 */
	public void openWebpage(URI uri, boolean internalBrowser)
	{
		try
		{
			// The internal viewer is also used when the system cannot browse.
			if (!internalBrowser && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(uri);
			}
			else
			{
				DaoSimpleHtmlViewer viewer = new DaoSimpleHtmlViewer(false);
				viewer.setTitle(uri.toString());
				viewer.setPage(uri.toURL());
				viewer.setVisible(true);
			}
		}
		catch (Exception e)
		{
			showMessage("Errore. " + e.getMessage(), 2, false, true);
		}
	}

	/**
	 * Apre un file con il programma associato dal sistema. Un errore va nel log indicato (o in
	 * quello della finestra).
	 */
	public void openFile(File file, Logger log)
	{
		try
		{
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				throw new IOException("Apertura file non supportata dal sistema");
			}
			Desktop.getDesktop().open(file);
		}
		catch (Exception e)
		{
			(log != null ? log : p_log).error("Apertura file " + file + ": " + e.getMessage());
			showMessage("Errore. " + e.getMessage(), 2, false, true);
		}
	}

	/**
	 * Attiva (true) o spegne (false) l'uscita sullo standard error.
	 */
	public void setStandardError(boolean active)
	{
		if (active)
		{
			System.setErr(p_standardError);
		}
		else
		{
			// While off, everything written to System.err is discarded.
			System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		}
	}

	// ------------------------------------------------------------------ help

	/**
	 * L'indirizzo base del manuale in linea.
	 */
	public static void setHelpUrl(String helpUrl)
	{
		p_helpUrl = DaoString.getNotNullString(helpUrl);
	}

	/**
	 * Apre la pagina del manuale dell'argomento indicato.
	 */
	public static void openHelp(Integer helpId, String title)
	{
		// Static, so it works through the singleton frame; without one it does nothing.
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf == null)
		{
			return;
		}
		if (p_helpUrl.trim().equals(""))
		{
			mf.showMessage("Manuale in linea non configurato.", 1, false, true);
			return;
		}
		try
		{
			// The id is appended to the base as is: "…/manual/" with 42 gives "…/manual/42". A
			// null id opens the base, and an invalid URI ends up in an error dialog.
			mf.openWebpage(new URI(p_helpUrl.trim() + (helpId != null ? String.valueOf(helpId) : "")), false);
		}
		catch (Exception e)
		{
			mf.showMessage("Errore. " + (title != null ? title + ": " : "") + e.getMessage(), 2, false, true);
		}
	}
}
