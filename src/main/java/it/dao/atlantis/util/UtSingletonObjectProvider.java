package it.dao.atlantis.util;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.AltDashboard;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnUpdata;
import it.dao.atlantis.base.dialog.BaMkRestoreDashboard;
import it.dao.atlantis.util.web.TomcatServer;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Oggetti condivisi dell'applicazione: la finestra principale, i codici fissi della ditta
 * (COD_FISSI / COD_FISSI_2 e registro azienda), i formati di date e numeri della ditta, le
 * proprieta' in memoria, la dashboard e il server web.
 * <p>
 * Connessione, ditta e codici fissi sono tenuti per thread: un processo in background o una
 * richiesta del server web imposta la propria connessione e ditta (setConnection, setDitta,
 * setEnFissi) senza toccare quelle della finestra principale, e rilascia i codici fissi letti con
 * removeEnFissi. Un thread che non ha impostato nulla usa la connessione e la ditta della finestra
 * principale.
 */
public class UtSingletonObjectProvider {

	/** Gruppi delle proprieta' tenute in memoria. */
	public enum PropertyName {
		/** Valori del registro opzioni (gruppo "REGISTRO", letti dalla tabella REGISTRO) e oggetti registrati dal programma. */
		REGISTRO,
		/** Dati dei depositi messi in memoria dai calcoli di magazzino. */
		DEPOSITI,
		/** Stato della versione Lite (gruppo "LITE", chiave "REGISTERED"). */
		LITE
	}

	private static final Logger p_log = new DaoLogger().getLogger(UtSingletonObjectProvider.class);

	/** Valore messo in memoria per una chiave cercata e non trovata. */
	private static final Object NON_TROVATO = new Object();

	/** Codici fissi letti dal thread, con la ditta per cui sono stati letti. */
	private static final class Fissi {
		private final String ditta;      // null: impostati dal thread con setEnFissi, validi fino a removeEnFissi
		private final BaEnFissi enFissi;

		private Fissi(String ditta, BaEnFissi enFissi) {
			this.ditta = ditta;
			this.enFissi = enFissi;
		}
	}

	private static final ThreadLocal<Connection> p_connection = new ThreadLocal<>();
	private static final ThreadLocal<String> p_ditta = new ThreadLocal<>();
	private static final ThreadLocal<Fissi> p_fissi = new ThreadLocal<>();

	/** Impostazioni del registro azienda (REGISTRO_AZ) per ditta. */
	private static final Map<String, Map<String, Object>> p_impostazioni = new ConcurrentHashMap<>();

	/** Cifre e formati del setup di sistema per ditta. */
	private static final Map<String, Formati> p_formati = new ConcurrentHashMap<>();

	private static final Map<PropertyName, Map<String, Object>> p_properties = new ConcurrentHashMap<>();

	private static AltDashboard p_dashboard = null;
	private static JMenu p_menuDashboard = null;
	private static TomcatServer p_tomcatServer = null;

	private UtSingletonObjectProvider() {
	}

	// ------------------------------------------------------------------------------------------
	// Finestra principale, connessione e ditta
	// ------------------------------------------------------------------------------------------

	/**
	 * La finestra principale del programma.
	 */
	public static Main getMainframe() {
		return (Main) DaoSingletonObjectProvider.getJMainFrame();
	}

	/**
	 * Imposta la connessione usata dal thread corrente per i codici fissi e le impostazioni.
	 * Null torna alla connessione della finestra principale.
	 */
	public static void setConnection(Connection conn) {
		if (conn == null) {
			p_connection.remove();
		} else {
			p_connection.set(conn);
		}
	}

	/**
	 * Imposta la ditta su cui lavora il thread corrente. Null torna alla ditta della finestra
	 * principale.
	 */
	public static void setDitta(String ditta) {
		if (ditta == null) {
			p_ditta.remove();
		} else {
			p_ditta.set(ditta);
		}
	}

	private static Connection getConnection() {
		Connection conn = p_connection.get();
		if (conn == null) {
			DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
			conn = mf != null ? mf.getConnection() : null;
		}
		return conn;
	}

	private static String getDitta() {
		String ditta = p_ditta.get();
		if (ditta == null) {
			DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
			ditta = mf != null ? mf.getSetupFilter() : null;
		}
		return ditta;
	}

	// ------------------------------------------------------------------------------------------
	// Codici fissi della ditta
	// ------------------------------------------------------------------------------------------

	/**
	 * I codici fissi (COD_FISSI con COD_FISSI_2) della ditta corrente. Sono letti alla prima
	 * richiesta del thread e riusati finche' la ditta non cambia o finche' removeEnFissi non li
	 * scarta.
	 */
	public static BaEnFissi getEnFissi() {
		Fissi fissi = p_fissi.get();
		if (fissi != null && fissi.ditta == null) {
			return fissi.enFissi;
		}
		String ditta = getDitta();
		if (fissi != null && fissi.ditta.equals(DaoString.getNotNullString(ditta))) {
			return fissi.enFissi;
		}
		BaEnFissi en = new BaEnFissi(getConnection(), ditta);
		p_fissi.set(new Fissi(DaoString.getNotNullString(ditta), en));
		return en;
	}

	/**
	 * Imposta i codici fissi del thread corrente (per esempio quelli della ditta di una sessione
	 * web); restano validi fino a removeEnFissi.
	 */
	public static void setEnFissi(BaEnFissi enFissi) {
		if (enFissi == null) {
			p_fissi.remove();
		} else {
			p_fissi.set(new Fissi(null, enFissi));
		}
	}

	/**
	 * Scarta i codici fissi letti dal thread corrente: la prossima richiesta li rilegge.
	 */
	public static void removeEnFissi() {
		p_fissi.remove();
	}

	/**
	 * Un campo dei codici fissi della ditta corrente, o defValue se non impostato.
	 */
	public static Object fissoGet(String fldName, Object defValue) {
		return getEnFissi().GetField(fldName, defValue);
	}

	/**
	 * True se la ditta corrente e' sammarinese (FS_NAZIONE = SM).
	 */
	public static boolean isRSM() {
		return DaoString.getNotNullString(getEnFissi().GetField("FS_NAZIONE", "")).trim().equals("SM");
	}

	/**
	 * Le impostazioni del registro azienda (REGISTRO_AZ) della ditta corrente: codice (in
	 * maiuscolo) e valore. Sono lette alla prima richiesta e tenute fino a
	 * invalidaImpostazioniDatiFissi. Null se la ditta o la connessione non ci sono ancora.
	 */
	public static Map<String, Object> impostazioniAziendali() {
		String ditta = getDitta();
		if (ditta == null) {
			return null;
		}
		Map<String, Object> impostazioni = p_impostazioni.get(ditta);
		if (impostazioni == null) {
			Connection conn = getConnection();
			if (conn == null) {
				return null;
			}
			HashMap<String, Object> valori = new HashMap<>();
			DaoQuery dq = new DaoQuery(conn, "SELECT RZ_CODICE, RZ_VALORE FROM REGISTRO_AZ WHERE RZ_FILTER = ?");
			dq.addParameter(1, ditta);
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				String codice = DaoString.getNotNullString(dl.getValue(z, "RZ_CODICE")).trim().toUpperCase();
				valori.put(codice, dl.getValue(z, "RZ_VALORE"));
			}
			dq.close();
			impostazioni = Collections.unmodifiableMap(valori);
			p_impostazioni.put(ditta, impostazioni);
		}
		return impostazioni;
	}

	/**
	 * Scarta le impostazioni del registro azienda in memoria (dopo una modifica di REGISTRO_AZ):
	 * la prossima richiesta le rilegge.
	 */
	public static void invalidaImpostazioniDatiFissi() {
		p_impostazioni.clear();
	}

	// ------------------------------------------------------------------------------------------
	// Formati
	// ------------------------------------------------------------------------------------------

	/**
	 * Formato delle date della ditta corrente (setup di sistema, es. dd/MM/yyyy). Ogni chiamata da'
	 * un formato nuovo, usabile dal thread che lo chiede.
	 */
	public static SimpleDateFormat getDateFormatter() {
		return new SimpleDateFormat(getFormati().formatoData);
	}

	/** Formato delle ore della ditta corrente (setup di sistema, es. HH:mm:ss). */
	public static SimpleDateFormat getTimeFormatter() {
		return new SimpleDateFormat(getFormati().formatoOra);
	}

	/** Formato di data e ora della ditta corrente. */
	public static SimpleDateFormat getDateTimeFormatter() {
		Formati f = getFormati();
		return new SimpleDateFormat(f.formatoData + " " + f.formatoOra);
	}

	/** Formato degli importi con cifre intere e decimali della ditta corrente. */
	public static DaoNumberFormatter getAmountNumberFormatter() {
		Formati f = getFormati();
		return new DaoNumberFormatter(f.decImporti, f.intImporti, true);
	}

	/** Formato dei prezzi con cifre intere e decimali della ditta corrente. */
	public static DaoNumberFormatter getPriceNumberFormatter() {
		Formati f = getFormati();
		return new DaoNumberFormatter(f.decPrezzi, f.intPrezzi, true);
	}

	/** Formato delle quantita' con i decimali della ditta corrente (cifre intere come gli importi). */
	public static DaoNumberFormatter getQtaNumberFormatter() {
		Formati f = getFormati();
		return new DaoNumberFormatter(f.decQta, f.intImporti, true);
	}

	/** Formato delle percentuali con i decimali della ditta corrente (al massimo 100: tre cifre intere). */
	public static DaoNumberFormatter getPercentNumberFormatter() {
		Formati f = getFormati();
		return new DaoNumberFormatter(f.decPercentuali, 3, true);
	}

	/** Cifre e formati del setup di sistema di una ditta. */
	private static final class Formati {
		private final int intImporti;
		private final int decImporti;
		private final int intPrezzi;
		private final int decPrezzi;
		private final int decQta;
		private final int decPercentuali;
		private final String formatoData;
		private final String formatoOra;

		private Formati(DaoSysSetupProvider sp) {
			intImporti = sp.getNumIntegerAmount();
			decImporti = sp.getNumDecimalAmount();
			intPrezzi = sp.getNumIntegerPrice();
			decPrezzi = sp.getNumDecimalPrice();
			decQta = sp.getNumDecimalQta();
			decPercentuali = sp.getNumDecimalPercent();
			formatoData = sp.getDispDataFormat();
			formatoOra = sp.getDispTimeFormat();
		}
	}

	/**
	 * Il setup di sistema della ditta corrente, letto una volta per ditta.
	 */
	private static Formati getFormati() {
		String ditta = DaoString.getNotNullString(getDitta());
		Formati f = p_formati.get(ditta);
		if (f == null) {
			Connection conn = getConnection();
			f = new Formati(DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta));
			// senza connessione valgono i formati predefiniti, che non si tengono
			if (conn != null) {
				p_formati.put(ditta, f);
			}
		}
		return f;
	}

	// ------------------------------------------------------------------------------------------
	// Proprieta' in memoria
	// ------------------------------------------------------------------------------------------

	private static Map<String, Object> getProperties(PropertyName name) {
		return p_properties.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
	}

	private static String propertyKey(String group, String key) {
		return DaoString.getNotNullString(group) + "\u0000" + DaoString.getNotNullString(key);
	}

	/**
	 * Una proprieta' in memoria, o null se non c'e'. Il gruppo "REGISTRO" di REGISTRO legge la
	 * chiave dalla tabella REGISTRO alla prima richiesta; LITE / "LITE" / "REGISTERED" dice se
	 * l'installazione e' registrata (email di registrazione salvata in UPDATE_DATA).
	 */
	public static Object propertyGet(PropertyName name, String group, String key) {
		return propertyGet(name, group, key, null);
	}

	/**
	 * Come propertyGet(name, group, key), con defValue quando la proprieta' non c'e'.
	 */
	public static Object propertyGet(PropertyName name, String group, String key, Object defValue) {
		Map<String, Object> props = getProperties(name);
		String k = propertyKey(group, key);
		Object value = props.get(k);
		if (value == null) {
			value = carica(name, group, key);
			if (value != null) {
				props.put(k, value);
			}
		}
		if (value == null || value == NON_TROVATO) {
			return defValue;
		}
		return value;
	}

	/**
	 * Mette in memoria una proprieta'; null la toglie.
	 */
	public static void propertySet(PropertyName name, String group, String key, Object value) {
		Map<String, Object> props = getProperties(name);
		String k = propertyKey(group, key);
		if (value == null) {
			props.remove(k);
		} else {
			props.put(k, value);
		}
	}

	/**
	 * Toglie dalla memoria tutte le proprieta' del gruppo.
	 */
	public static void propertyResetAll(PropertyName name) {
		getProperties(name).clear();
	}

	/**
	 * Legge dal database le proprieta' che hanno una sorgente: null se non ne hanno, NON_TROVATO
	 * se la sorgente non le contiene.
	 */
	private static Object carica(PropertyName name, String group, String key) {
		Connection conn = getConnection();
		if (conn == null) {
			return null;
		}
		if (name == PropertyName.REGISTRO && "REGISTRO".equals(group)) {
			BaEnRegistro enReg = new BaEnRegistro(conn, key);
			return enReg.Exists() ? enReg.GetValue() : NON_TROVATO;
		}
		if (name == PropertyName.LITE && "LITE".equals(group) && "REGISTERED".equals(key)) {
			BaEnUpdata enUp = new BaEnUpdata(conn);
			String email = DaoString.getNotNullString(enUp.GetField("UD_LITEEMAIL", "")).trim();
			return Boolean.valueOf(!email.equals(""));
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Dashboard e server web
	// ------------------------------------------------------------------------------------------

	public static AltDashboard getDashboard() {
		return p_dashboard;
	}

	public static void setDashboard(AltDashboard dashboard) {
		p_dashboard = dashboard;
	}

	/**
	 * Il menu "Dashboard" della finestra principale, visibile quando la dashboard e' attiva:
	 * mostra la dashboard, ne salva la disposizione, la ripristina da una copia.
	 */
	public static synchronized JMenu getMenuDashboard() {
		if (p_menuDashboard == null) {
			JMenu menu = new JMenu("Dashboard");
			menu.add(new JMenuItem(new AbstractAction("Mostra dashboard") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (p_dashboard != null) {
						p_dashboard.setVisible(true);
						p_dashboard.getFrameContainer().toBack();
					}
				}
			}));
			menu.add(new JMenuItem(new AbstractAction("Salva dashboard") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (p_dashboard != null) {
						try {
							p_dashboard.save(true);
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Dashboard salvata.", 3, false, true);
						} catch (Exception ex) {
							p_log.error(ex.getMessage(), ex);
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
									JOptionPane.WARNING_MESSAGE, false, true);
						}
					}
				}
			}));
			menu.add(new JMenuItem(new AbstractAction("Ripristino dashboard") {
				@Override
				public void actionPerformed(ActionEvent e) {
					BaMkRestoreDashboard f = new BaMkRestoreDashboard();
					DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(f);
					f.setVisible(true);
				}
			}));
			menu.setVisible(false);
			p_menuDashboard = menu;
		}
		return p_menuDashboard;
	}

	public static TomcatServer getTomcatServer() {
		return p_tomcatServer;
	}

	public static void setTomcatServer(TomcatServer server) {
		p_tomcatServer = server;
	}
}
