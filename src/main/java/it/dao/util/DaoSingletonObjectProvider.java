package it.dao.util;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.JDesktopPane;

/**
 * Punto di accesso unico agli oggetti condivisi del programma: la finestra principale, la
 * connessione, la ditta corrente, lo schema applicativo, i setup di sistema, le risorse di
 * lingua e il motore di script.
 */
public class DaoSingletonObjectProvider
{
	/** Numero massimo di aziende gestibili dalla versione Lite. */
	private static final int N_AZ_LITE = 3;

	private static DaoJMainFrame p_mainFrame = null;
	private static boolean p_developMode = false;
	private static boolean p_licOk = false;
	private static boolean p_animazioni = true;
	private static Map<String, Object> p_customProperties = new HashMap<>();

	/** Contenitore dello schema applicativo, costruito alla prima richiesta. */
	private static DaoApplicationSchemaContainer p_schemaContainer = null;

	/** Un motore di script per thread: i bindings di un thread non toccano quelli di un altro. */
	private static final ThreadLocal<ScriptEngine> p_scriptEngine = new ThreadLocal<>();
	/** Chi costruisce il motore di script del programma; null: il motore JavaScript semplice. */
	private static Supplier<ScriptEngine> p_scriptEngineFactory = null;

	private static final LangUtil p_langUtil = new LangUtil();

	public static DaoJMainFrame getJMainFrame()
	{
		return p_mainFrame;
	}

	public static void setJMainFrame(DaoJMainFrame mainFrame)
	{
		p_mainFrame = mainFrame;
		// Applies the drag mode set with setAnimazioni before the frame existed.
		applicaAnimazioni();
	}

	/**
	 * La connessione principale del programma, quella della finestra principale.
	 */
	public static Connection getConnection()
	{
		return p_mainFrame != null ? p_mainFrame.getConnection() : null;
	}

	/**
	 * Il codice della ditta corrente.
	 */
	public static String getSetupFilter()
	{
		return p_mainFrame != null ? p_mainFrame.getSetupFilter() : null;
	}

	/**
	 * Lo schema applicativo (tabelle del framework e dei moduli installati). Viene costruito alla
	 * prima richiesta e riusato fino a resetApplicationSchemaContainer().
	 */
	public static synchronized DaoApplicationSchemaContainer getApplicationSchemaContainer(Connection conn)
	{
		// Synchronized so that concurrent first calls build a single container. The connection is
		// used only to build it; later calls ignore theirs.
		if (p_schemaContainer == null)
		{
			p_schemaContainer = new DaoApplicationSchemaContainer(conn);
		}
		return p_schemaContainer;
	}

	/**
	 * Scarta lo schema applicativo: la prossima richiesta lo ricostruisce (ad esempio dopo
	 * l'installazione di un modulo).
	 */
	public static synchronized void resetApplicationSchemaContainer()
	{
		p_schemaContainer = null;
	}

	/**
	 * Setup di sistema (decimali, formati) della ditta indicata, letto da SYS_SETUP.
	 */
	public static DaoSysSetupProvider getSysSetupProvider(Connection conn, String setupFilter)
	{
		// A new provider on every call, so each reads the setup of the given company again.
		return new DaoSysSetupProvider(conn, setupFilter);
	}

	public static LangUtil getLangUtil()
	{
		return p_langUtil;
	}

	/**
	 * Il motore di script (JavaScript) del thread corrente. Lo stesso thread riceve sempre lo
	 * stesso motore, fino a runThreadCleanup().
	 */
	public static ScriptEngine getScriptEngine()
	{
		ScriptEngine engine = p_scriptEngine.get();
		// The engine is built once per thread. If the factory returns null, the JavaScript engine
		// lookup below is used.
		if (engine == null && p_scriptEngineFactory != null)
		{
			engine = p_scriptEngineFactory.get();
			p_scriptEngine.set(engine);
		}
		if (engine == null)
		{
			ScriptEngineManager mgr = new ScriptEngineManager();
			// Nashorn is preferred, then any engine registered as "JavaScript". If neither exists,
			// null is returned and stored, so the lookup is retried on the next call.
			engine = mgr.getEngineByName("nashorn");
			if (engine == null)
			{
				engine = mgr.getEngineByName("JavaScript");
			}
			p_scriptEngine.set(engine);
		}
		return engine;
	}

	/**
	 * Il motore di script che il programma usa (ad esempio quello che lega per nome le sue classi).
	 */
	public static void setScriptEngineFactory(Supplier<ScriptEngine> factory)
	{
		// Threads that already have an engine keep it until runThreadCleanup().
		p_scriptEngineFactory = factory;
	}

	/**
	 * Libera gli oggetti legati al thread corrente (il motore di script), per i thread di un pool
	 * che vengono riusati.
	 */
	public static void runThreadCleanup()
	{
		// Without this, a reused pool thread keeps the engine and bindings of its previous task.
		p_scriptEngine.remove();
	}

	public static boolean getDevelopMode()
	{
		return p_developMode;
	}

	public static void setDevelopMode(boolean developMode)
	{
		p_developMode = developMode;
	}

	/**
	 * Una proprieta' della sessione (preferenze di sessione dell'utente), indicata col percorso
	 * puntato, ad esempio "cau_doc.pos". Null se non impostata.
	 */
	public static Object getCustomProperty(String path)
	{
		// The path is split on dots as in DaoNestedMapHelper. Object.class returns the value
		// unconverted.
		return DaoNestedMapHelper.get(p_customProperties, path, Object.class);
	}

	/**
	 * Imposta le proprieta' della sessione (la mappa delle preferenze di sessione scelte).
	 */
	public static void setCustomProperties(Map<String, Object> properties)
	{
		// The map is kept as given, so later changes by the caller are seen here. Null means an
		// empty map.
		p_customProperties = properties != null ? properties : new HashMap<>();
	}

	/**
	 * La cartella di lavoro del programma.
	 */
	public static String getWorkDir()
	{
		return System.getProperty("user.dir");
	}

	/**
	 * Numero massimo di aziende della versione Lite.
	 */
	public static int getNAzLite()
	{
		return N_AZ_LITE;
	}

	/**
	 * Animazioni dell'interfaccia: con le animazioni le finestre interne si spostano e si
	 * ridimensionano mostrando il contenuto, senza solo il contorno.
	 */
	public static void setAnimazioni(boolean animazioni)
	{
		p_animazioni = animazioni;
		applicaAnimazioni();
	}

	private static void applicaAnimazioni()
	{
		if (p_mainFrame != null && p_mainFrame.getDesktopPane() != null)
		{
			// Live drag redraws the contents while moving and resizing; outline drag draws only
			// the border.
			p_mainFrame.getDesktopPane().setDragMode(p_animazioni ? JDesktopPane.LIVE_DRAG_MODE : JDesktopPane.OUTLINE_DRAG_MODE);
		}
	}

	/**
	 * Esito del controllo licenza: false finche' la logica di licenza del programma non lo imposta.
	 */
	public static boolean isLicOk()
	{
		return p_licOk;
	}

	public static void setLicOk(boolean licOk)
	{
		p_licOk = licOk;
	}

	/**
	 * Testi dell'interfaccia. Il programma e' in italiano: il testo resta quello dato, con gli
	 * argomenti inseriti al posto di {0}, {1}, ...
	 */
	public static class LangUtil
	{
		public String getRes(String text, Object... args)
		{
			// A null text gives "".
			if (text == null)
			{
				return "";
			}
			String res = text;
			if (args != null)
			{
				for (int i = 0; i < args.length; i++)
				{
					// Placeholders are replaced in index order, so getRes("{0} di {1}", 3, 5)
					// gives "3 di 5". An argument containing "{1}" would itself be replaced by a
					// later one. Null arguments become "null", and placeholders without an
					// argument stay.
					res = res.replace("{" + i + "}", String.valueOf(args[i]));
				}
			}
			return res;
		}
	}
}
