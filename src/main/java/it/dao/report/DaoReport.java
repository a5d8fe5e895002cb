package it.dao.report;

import it.dao.beans.DaoPane;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoReportDialog;
import it.dao.frame.DaoSendMail;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.apache.log4j.Logger;

/**
 * Una stampa, indicata dal suo codice (es. "NAZIONI"). Un codice ha uno o piu' layout (modelli
 * JasperReports): le righe di SYS_REPORT (RP_CODICE, RP_ID, RP_DESCR, RP_FILE) o, senza righe, i
 * file &lt;codice&gt;.jrxml (layout 1) e &lt;codice&gt;_&lt;n&gt;.jrxml (layout n). Un modello si cerca in
 * SYS_REPORT_FILE (RPF_FILE, RPF_DATA: il testo jrxml), poi nella cartella ./report, poi fra le
 * risorse /report/ del programma.
 * <p>
 * I dati vengono dalla query del modello, eseguita sulla connessione: nel testo della query
 * $P!{NOME} si sostituisce con il testo dato da addPreQueryParameter(NOME, testo) (vuoto se non
 * dato), $P{NOME} e [PAR:NOME] sono parametri della query (addQueryParameter, o i parametri del
 * report). Oppure i dati si danno con setData. Un DaoReportDataWorker puo' rielaborare le righe
 * prima della stampa.
 */
public class DaoReport
{
	/** Destinazioni della stampa. */
	public static final int ACTION_PRINTER = 0;
	public static final int ACTION_PREVIEW = 1;
	public static final int ACTION_PDF = 2;
	public static final int ACTION_EMAIL = 3;
	public static final int ACTION_XLSX = 4;
	public static final int ACTION_DOCX = 5;
	public static final int ACTION_HTML = 6;
	public static final int ACTION_ARCHIVE = 7;

	public static final String[] ACTION_NAMES = { "Stampante", "Anteprima a video", "File PDF", "E-mail (PDF)", "File Excel (XLSX)",
			"File Word (DOCX)", "File HTML", "Archivia come documento" };

	/** Cartella dei modelli di stampa, relativa alla cartella di lavoro. */
	public static final String REPORT_DIR = "report";

	static
	{
		// La cache degli schemi XML di JasperReports usa classi interne del parser del JDK, non
		// accessibili da Java 9 in poi: i modelli si leggono senza cache.
		DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.compiler.xml.parser.cache.schemas", "false");
	}

	/** Cartella in cui si salvano i file, fra una stampa e l'altra. */
	private static File s_lastDir = null;

	private final Logger p_log = new DaoLogger().getLogger(DaoReport.class);

	private final Connection p_connection;
	private final Container p_container;
	private final DaoPane p_daoPane;
	private final String p_reportName;
	private final String p_setupFilter;
	private final String p_user;

	private final HashMap<String, Object> p_parameters = new HashMap<>();
	private final HashMap<String, String> p_preQueryParameters = new HashMap<>();
	private final Vector<DaoFilterParam> p_queryParameters = new Vector<>();

	private DaoList p_data = null;
	private DaoReportDataWorker p_dataWorker = null;
	private ReportSelectorListener p_selectorListener = null;
	private JRHyperlinkListener p_linkListener = null;

	/**
	 * -1 means no destination yet: showPrintDialog will ask for one.
	 */
	private int p_selectedAction = -1;
	/**
	 * A selection is either by id (non-zero) or by description (non-null); each setter clears the
	 * other.
	 */
	private int p_selectedReportId = 0;
	private String p_selectedReportName = null;
	private String p_selectedPrinter = null;
	private int p_copie = 1;
	private boolean p_printed = false;

	private String p_pdfFile = null;
	private String p_email = "";
	private String p_emailOggetto = "";
	private String p_emailAttachmentName = null;
	private Runnable p_onSendMail = null;

	/**
	 * Chi sceglie una stampa nella finestra di stampa ne riceve la scelta.
	 */
	public interface ReportSelectorListener
	{
		void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie);
	}

	/**
	 * Un layout di una stampa.
	 */
	public static class ReportLayout
	{
		private final int p_id;
		private final String p_descr;
		private final String p_file;

		public ReportLayout(int id, String descr, String file)
		{
			p_id = id;
			p_descr = descr;
			p_file = file;
		}

		public int getId()
		{
			return p_id;
		}

		public String getDescr()
		{
			return p_descr;
		}

		public String getFile()
		{
			return p_file;
		}

		@Override
		public String toString()
		{
			return p_descr;
		}
	}

	/**
	 * @param connection  la connessione da cui leggere i dati (null: quella del programma)
	 * @param container   la finestra che stampa: se e' un ReportSelectorListener riceve la scelta,
	 *                    se e' un DaoReportDataWorker rielabora i dati
	 * @param daopane     la maschera che stampa (puo' essere null)
	 * @param reportname  il codice della stampa
	 * @param setupfilter la ditta
	 * @param user        l'utente
	 */
	public DaoReport(Connection connection, Container container, DaoPane daopane, String reportname, String setupfilter, String user)
	{
		p_connection = connection;
		p_container = container;
		p_daoPane = daopane;
		p_reportName = DaoString.getNotNullString(reportname).trim();
		p_setupFilter = setupfilter;
		p_user = user;
	}

	/**
	 * Stampa con la connessione della maschera (o del programma).
	 */
	public DaoReport(DaoPane daopane, String reportname, String setupfilter, String user)
	{
		// Without a pane, the program's connection is used.
		this(daopane != null ? daopane.getConnection() : DaoSingletonObjectProvider.getConnection(), null, daopane, reportname, setupfilter, user);
	}

	// ------------------------------------------------------------------ impostazioni

	public String getReportName()
	{
		return p_reportName;
	}

	/**
	 * Un parametro del modello ($P{nome}).
	 */
	public void addParameter(String name, Object value)
	{
		p_parameters.put(name, value);
	}

	/**
	 * Un testo da inserire nella query del modello al posto di $P!{name}; il testo puo' contenere
	 * parametri [PAR:NOME] dati con addQueryParameter.
	 */
	public void addPreQueryParameter(String name, String text)
	{
		p_preQueryParameters.put(name, text);
	}

	/**
	 * Un parametro [PAR:NOME] della query.
	 */
	public void addQueryParameter(DaoFilterParam param)
	{
		p_queryParameters.add(param);
	}

	/**
	 * I dati da stampare, al posto di quelli della query: le colonne si legano ai campi del
	 * modello per nome.
	 */
	public void setData(DaoList data)
	{
		p_data = data;
	}

	/**
	 * I dati da stampare, al posto di quelli della query: righe (Object[] o Vector) i cui valori si
	 * legano ai campi del modello per posizione.
	 */
	public void setData(Vector<?> data)
	{
		// A DaoList is used as is and keeps its column names. Any other vector is copied row by
		// row: ["A","B"] becomes two one-value rows, and a List row becomes an array.
		if (data instanceof DaoList)
		{
			p_data = (DaoList) data;
			return;
		}
		DaoList dl = new DaoList();
		if (data != null)
		{
			for (Object row : data)
			{
				if (row instanceof Object[])
				{
					dl.add((Object[]) row);
				}
				else if (row instanceof List)
				{
					dl.add(((List<?>) row).toArray());
				}
				else
				{
					dl.add(new Object[] { row });
				}
			}
		}
		p_data = dl;
	}

	public void setDataWorker(DaoReportDataWorker dataWorker)
	{
		p_dataWorker = dataWorker;
	}

	/**
	 * Chi riceve la scelta fatta nella finestra di stampa.
	 */
	public void setReportSelectionListener(ReportSelectorListener listener)
	{
		p_selectorListener = listener;
	}

	/**
	 * Chi riceve i clic sui collegamenti dell'anteprima.
	 */
	public void setLinkListener(JRHyperlinkListener linkListener)
	{
		p_linkListener = linkListener;
	}

	/**
	 * I parametri di un collegamento dell'anteprima, per nome.
	 */
	public HashMap<String, Object> getLinkParameter(JRPrintHyperlink link)
	{
		HashMap<String, Object> result = new HashMap<>();
		if (link != null && link.getHyperlinkParameters() != null)
		{
			for (JRPrintHyperlinkParameter p : link.getHyperlinkParameters().getParameters())
			{
				result.put(p.getName(), p.getValue());
			}
		}
		return result;
	}

	/**
	 * Il layout da usare, per numero.
	 */
	public void setSelectedReport(int reportId)
	{
		p_selectedReportId = reportId;
		p_selectedReportName = null;
	}

	/**
	 * Il layout da usare, per descrizione.
	 */
	public void setSelectedReport(String reportDescr)
	{
		p_selectedReportName = reportDescr;
		p_selectedReportId = 0;
	}

	/**
	 * La destinazione (ACTION_*): impostata prima di showPrintDialog(), la stampa si esegue senza
	 * finestra. Dopo showPrintDialog(), -1 se la stampa e' stata annullata.
	 */
	public void setSelectedAction(int action)
	{
		p_selectedAction = action;
	}

	public int getSelectedAction()
	{
		return p_selectedAction;
	}

	public void setSelectedPrinter(String printer)
	{
		p_selectedPrinter = printer;
	}

	public String getSelectedPrinter()
	{
		return p_selectedPrinter;
	}

	public void setNumeroCopie(int copie)
	{
		// Values below 1 are raised to 1.
		p_copie = Math.max(1, copie);
	}

	public int getNumeroCopie()
	{
		return p_copie;
	}

	/**
	 * Il nome proposto per il file PDF.
	 */
	public void setPdfFile(String pdfFile)
	{
		p_pdfFile = pdfFile;
	}

	public void setEmail(String email)
	{
		p_email = DaoString.getNotNullString(email);
	}

	public void setEmailOggetto(String oggetto)
	{
		p_emailOggetto = DaoString.getNotNullString(oggetto);
	}

	public void setEmailAttachmentName(String name)
	{
		p_emailAttachmentName = name;
	}

	/**
	 * Eseguito dopo l'invio della stampa per e-mail.
	 */
	public void setOnSendMail(Runnable onSendMail)
	{
		p_onSendMail = onSendMail;
	}

	/**
	 * true se la stampa e' stata prodotta (stampante, file, e-mail, archivio), non solo vista.
	 */
	public boolean isReportPrinted()
	{
		return p_printed;
	}

	// ------------------------------------------------------------------ layout

	/**
	 * I layout della stampa.
	 */
	public ArrayList<ReportLayout> getReportLayouts()
	{
		ArrayList<ReportLayout> result = new ArrayList<>();
		Connection conn = getConnection();
		if (conn != null)
		{
			// Ordered by RP_ID, so the fallback first layout is the one with the lowest id.
			try (PreparedStatement ps = conn.prepareStatement("SELECT RP_ID, RP_DESCR, RP_FILE FROM SYS_REPORT WHERE RP_CODICE = ? ORDER BY RP_ID"))
			{
				ps.setString(1, p_reportName);
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
					{
						result.add(new ReportLayout(rs.getInt(1), DaoString.getNotNullString(rs.getString(2)).trim(),
								DaoString.getNotNullString(rs.getString(3)).trim()));
					}
				}
			}
			catch (SQLException e)
			{
				p_log.debug("SYS_REPORT non disponibile: " + e.getMessage());
			}
		}
		// Files are probed only when SYS_REPORT has no rows for this code. For NAZIONI the probes
		// are NAZIONI for layout 1 and NAZIONI_2 to NAZIONI_20 for layouts 2 to 20. Gaps are
		// allowed, so NAZIONI_3 is found with id 3 even without NAZIONI_2.
		if (result.isEmpty())
		{
			for (int n = 1; n <= 20; n++)
			{
				String base = n == 1 ? p_reportName : p_reportName + "_" + n;
				// For the same number .jrxml is preferred: the break stops at the first extension
				// found.
				for (String ext : new String[] { ".jrxml", ".jasper" })
				{
					if (templateExists(base + ext))
					{
						String descr = base;
						try
						{
							// The template is compiled just to read its name for the description.
							// If that fails the layout is still listed, under its file base name.
							descr = loadReport(base + ext).getName();
						}
						catch (Exception e)
						{
							p_log.error("Modello " + base + ext + ": " + e.getMessage());
						}
						result.add(new ReportLayout(n, descr, base + ext));
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Il layout scelto (per numero o descrizione), o il primo.
	 */
	public ReportLayout getSelectedLayout() throws JRException
	{
		ArrayList<ReportLayout> layouts = getReportLayouts();
		if (layouts.isEmpty())
		{
			throw new JRException("Stampa " + p_reportName + " non definita: nessun modello di stampa");
		}
		for (ReportLayout l : layouts)
		{
			// A description, compared trimmed and ignoring case, takes precedence over the id. An
			// id of 0 means no choice.
			if ((p_selectedReportName != null && l.getDescr().equalsIgnoreCase(p_selectedReportName.trim()))
					|| (p_selectedReportName == null && p_selectedReportId != 0 && l.getId() == p_selectedReportId))
			{
				return l;
			}
		}
		// A layout chosen explicitly but missing is an error, never a silent fallback to the
		// first.
		if (p_selectedReportName != null || p_selectedReportId != 0)
		{
			throw new JRException("Layout " + (p_selectedReportName != null ? p_selectedReportName : String.valueOf(p_selectedReportId))
					+ " della stampa " + p_reportName + " non trovato");
		}
		return layouts.get(0);
	}

	private boolean templateExists(String file)
	{
		// Probes the same three places, in the same order, as openTemplate; each call queries the
		// database.
		return readTemplateFromDb(file) != null || new File(getReportDir(), file).isFile()
				|| DaoReport.class.getResource("/" + REPORT_DIR + "/" + file) != null;
	}

	private static File getReportDir()
	{
		return new File(DaoSingletonObjectProvider.getWorkDir(), REPORT_DIR);
	}

	/**
	 * Il testo del modello salvato nel database (SYS_REPORT_FILE), o null.
	 */
	private byte[] readTemplateFromDb(String file)
	{
		Connection conn = getConnection();
		if (conn == null)
		{
			return null;
		}
		try (PreparedStatement ps = conn.prepareStatement("SELECT RPF_DATA FROM SYS_REPORT_FILE WHERE RPF_FILE = ?"))
		{
			ps.setString(1, file);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					Object o = rs.getObject(1);
					if (o instanceof Clob)
					{
						Clob c = (Clob) o;
						// A Clob is read whole from position 1, as JDBC positions are 1-based, and
						// stored as UTF-8 bytes.
						return c.getSubString(1, (int) c.length()).getBytes(StandardCharsets.UTF_8);
					}
					if (o instanceof byte[])
					{
						return (byte[]) o;
					}
					if (o != null)
					{
						// Any other column type is taken through its text form.
						return o.toString().getBytes(StandardCharsets.UTF_8);
					}
				}
			}
		}
		catch (SQLException e)
		{
			p_log.debug("SYS_REPORT_FILE non disponibile: " + e.getMessage());
		}
		return null;
	}

	private InputStream openTemplate(String file) throws Exception
	{
		byte[] db = readTemplateFromDb(file);
		if (db != null)
		{
			return new ByteArrayInputStream(db);
		}
		File f = new File(getReportDir(), file);
		if (f.isFile())
		{
			return new FileInputStream(f);
		}
		InputStream in = DaoReport.class.getResourceAsStream("/" + REPORT_DIR + "/" + file);
		if (in == null)
		{
			throw new JRException("Modello di stampa " + file + " non trovato");
		}
		return in;
	}

	/**
	 * Il modello compilato.
	 */
	private JasperReport loadReport(String file) throws Exception
	{
		try (InputStream in = openTemplate(file))
		{
			// A .jasper file, in any case, is an already compiled template. Any other file is read
			// as jrxml and compiled on every load.
			if (file.toLowerCase().endsWith(".jasper"))
			{
				return (JasperReport) JRLoader.loadObject(in);
			}
			JasperDesign design = JRXmlLoader.load(in);
			return JasperCompileManager.compileReport(design);
		}
	}

	// ------------------------------------------------------------------ dati e compilazione

	private Connection getConnection()
	{
		return p_connection != null ? p_connection : DaoSingletonObjectProvider.getConnection();
	}

	/**
	 * Riempie il layout scelto con i parametri e i dati.
	 */
	public JasperPrint fill(ReportLayout layout) throws Exception
	{
		JasperReport report = loadReport(layout.getFile());

		// Data from setData takes precedence; the template query runs only when no data was given.
		DaoList data = p_data;
		if (data == null)
		{
			data = executeQuery(report);
		}
		if (data != null && p_dataWorker != null)
		{
			// The worker receives the template file name, so one worker can treat each layout
			// differently.
			data = p_dataWorker.processData(layout.getFile(), data);
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put(JRParameter.REPORT_LOCALE, Locale.ITALY);
		if (getConnection() != null)
		{
			params.put(JRParameter.REPORT_CONNECTION, getConnection());
		}
		// The trailing separator lets templates build subreport paths as $P{SUBREPORT_DIR} +
		// "file.jasper".
		params.put("SUBREPORT_DIR", getReportDir().getAbsolutePath() + File.separator);
		// Only parameters declared in the template are passed, converted to their declared class.
		// System parameters are skipped so REPORT_LOCALE and REPORT_CONNECTION stay as set above.
		for (JRParameter p : report.getParameters())
		{
			if (!p.isSystemDefined())
			{
				if (p_parameters.containsKey(p.getName()))
				{
					// An addParameter value wins over an addPreQueryParameter text with the same
					// name.
					params.put(p.getName(), convert(p_parameters.get(p.getName()), p.getValueClass()));
				}
				else if (p_preQueryParameters.containsKey(p.getName()))
				{
					params.put(p.getName(), convert(p_preQueryParameters.get(p.getName()), p.getValueClass()));
				}
			}
		}

		// Without data (no setData and no query), a single empty record lets the report print once
		// with parameters only. With a DaoList that has no columns, fields bind by position.
		JRDataSource ds = data != null ? new DaoListDataSource(data, report.getFields(), data.getColumnCount() == 0)
				: new JREmptyDataSource(1);
		return JasperFillManager.fillReport(report, params, ds);
	}

	/**
	 * Esegue la query del modello: null se il modello non ne ha.
	 */
	private DaoList executeQuery(JasperReport report) throws JRException
	{
		JRQuery query = report.getQuery();
		if (query == null || query.getChunks() == null || query.getChunks().length == 0)
		{
			return null;
		}
		StringBuilder sql = new StringBuilder();
		HashMap<String, Object> queryParams = new LinkedHashMap<>();
		for (JRQueryChunk chunk : query.getChunks())
		{
			switch (chunk.getType())
			{
				case JRQueryChunk.TYPE_TEXT:
					sql.append(chunk.getText());
					break;
				case JRQueryChunk.TYPE_PARAMETER_CLAUSE:
					// $P!{X} text is pasted into the SQL as is. The addPreQueryParameter text wins
					// over an addParameter value with the same name, and it is empty when neither
					// exists.
					if (p_preQueryParameters.containsKey(chunk.getText()))
					{
						sql.append(DaoString.getNotNullString(p_preQueryParameters.get(chunk.getText())));
					}
					else
					{
						sql.append(DaoString.getNotNullString(p_parameters.get(chunk.getText())));
					}
					break;
				case JRQueryChunk.TYPE_PARAMETER:
					// $P{X} becomes the [PAR:X] placeholder for DaoQuery, bound to the
					// addParameter value, or null if none was given. The LinkedHashMap keeps the
					// order of first appearance, and a parameter used twice is bound once.
					sql.append("[PAR:").append(chunk.getText()).append("]");
					queryParams.put(chunk.getText(), p_parameters.get(chunk.getText()));
					break;
				// $X{...} clauses are not translated, so such a template fails here.
				default:
					throw new JRException("Query della stampa " + p_reportName + ": $X{...} non gestito");
			}
		}
		Connection conn = getConnection();
		if (conn == null)
		{
			throw new JRException("Stampa " + p_reportName + ": connessione non disponibile");
		}
		DaoQuery dq = new DaoQuery(conn, sql.toString());
		for (DaoFilterParam fp : p_queryParameters)
		{
			dq.addParameter(fp.getName(), fp.getValue(), fp.getType());
		}
		for (Map.Entry<String, Object> e : queryParams.entrySet())
		{
			dq.addParameter(e.getKey(), e.getValue(), getSqlType(e.getValue()));
		}
		DaoList dl = dq.getDaoList();
		// The query is closed before its result is checked; getLastError is still read after
		// close.
		dq.close();
		if (dl == null || dq.getLastError() != null)
		{
			throw new JRException("Errore nella query della stampa " + p_reportName
					+ (dq.getLastError() != null ? ": " + dq.getLastError().getMessage() : ""));
		}
		return dl;
	}

	private static int getSqlType(Object v)
	{
		if (v instanceof Integer || v instanceof Short)
		{
			return Types.INTEGER;
		}
		if (v instanceof Long)
		{
			return Types.BIGINT;
		}
		if (v instanceof BigDecimal)
		{
			return Types.DECIMAL;
		}
		if (v instanceof Number)
		{
			return Types.DOUBLE;
		}
		// Timestamp is tested before Date because it is a subclass of java.util.Date.
		// java.sql.Date values fall into DATE.
		if (v instanceof java.sql.Timestamp)
		{
			return Types.TIMESTAMP;
		}
		if (v instanceof Date)
		{
			return Types.DATE;
		}
		// Null and any unlisted type are bound as VARCHAR.
		return Types.VARCHAR;
	}

	/**
	 * Porta un valore alla classe attesa dal modello, per i tipi semplici.
	 */
	static Object convert(Object v, Class<?> cls)
	{
		if (v == null || cls == null || cls.isInstance(v))
		{
			return v;
		}
		if (cls == String.class)
		{
			return v.toString();
		}
		if (v instanceof Number)
		{
			Number n = (Number) v;
			if (cls == Integer.class)
			{
				// Narrowing truncates, so 3.7 becomes Integer 3.
				return n.intValue();
			}
			if (cls == Long.class)
			{
				return n.longValue();
			}
			if (cls == Double.class)
			{
				return n.doubleValue();
			}
			if (cls == Float.class)
			{
				return n.floatValue();
			}
			if (cls == Short.class)
			{
				return n.shortValue();
			}
			if (cls == BigDecimal.class)
			{
				// Goes through the text form so the decimal digits stay as printed: Double 0.1
				// gives BigDecimal 0.1, not the binary expansion.
				return new BigDecimal(n.toString());
			}
		}
		if (v instanceof String && Number.class.isAssignableFrom(cls))
		{
			String s = ((String) v).trim();
			// A blank string becomes null rather than zero.
			if (s.equals(""))
			{
				return null;
			}
			try
			{
				// A decimal comma is accepted: "12,5" gives 12.5. "1.234,5" becomes "1.234.5",
				// fails to parse and is returned unchanged as a String.
				return convert(new BigDecimal(s.replace(',', '.')), cls);
			}
			catch (NumberFormatException e)
			{
				return v;
			}
		}
		if (v instanceof Date && cls == java.sql.Timestamp.class)
		{
			return new java.sql.Timestamp(((Date) v).getTime());
		}
		if (v instanceof Date && cls == java.sql.Date.class)
		{
			return new java.sql.Date(((Date) v).getTime());
		}
		if (cls == Boolean.class && v instanceof String)
		{
			String s = ((String) v).trim();
			// Only "S" or "true", in any case, give true; any other text gives false.
			return s.equalsIgnoreCase("S") || s.equalsIgnoreCase("true");
		}
		// Values with no rule above are returned unchanged, even if they do not match cls.
		return v;
	}

	/**
	 * Le righe di una DaoList come sorgente dati: i campi del modello si legano alle colonne per
	 * nome (senza nomi di colonna, per posizione).
	 */
	private static class DaoListDataSource implements JRRewindableDataSource
	{
		private final DaoList p_list;
		private final HashMap<String, Integer> p_index = new HashMap<>();
		/**
		 * Starts before the first row, because the engine calls next() before reading any field;
		 * moveFirst restores this.
		 */
		private int p_row = -1;

		DaoListDataSource(DaoList list, JRField[] fields, boolean byPosition)
		{
			p_list = list;
			if (fields != null)
			{
				for (int i = 0; i < fields.length; i++)
				{
					int idx = -1;
					// Field names match column names after trimming and ignoring case; the first
					// matching column wins. An unmatched field keeps -1 and fails only when it is
					// first read.
					if (!byPosition)
					{
						String[] cols = list.getColumnName();
						for (int c = 0; cols != null && c < cols.length; c++)
						{
							if (cols[c] != null && cols[c].trim().equalsIgnoreCase(fields[i].getName()))
							{
								idx = c;
								break;
							}
						}
					}
					else
					{
						// By position: the i-th field of the template reads the i-th value of each
						// row.
						idx = i;
					}
					p_index.put(fields[i].getName(), idx);
				}
			}
		}

		@Override
		public boolean next()
		{
			p_row++;
			return p_row < p_list.size();
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException
		{
			Integer idx = p_index.get(field.getName());
			if (idx == null || idx < 0)
			{
				throw new JRException("Campo " + field.getName() + " non presente nei dati della stampa");
			}
			Object[] row = p_list.get(p_row);
			// A row shorter than the field's index yields null instead of an error.
			return idx < row.length ? convert(row[idx], field.getValueClass()) : null;
		}

		@Override
		public void moveFirst()
		{
			p_row = -1;
		}
	}

	// ------------------------------------------------------------------ esecuzione

	public void showPrintDialog()
	{
		showPrintDialog(null);
	}

	/**
	 * Mostra la finestra di stampa (layout, destinazione, stampante, copie) ed esegue la stampa
	 * scelta. Se la destinazione e' gia' impostata (setSelectedAction) stampa senza finestra.
	 * parent, se e' un DaoReportDataWorker o un ReportSelectorListener, rielabora i dati o riceve
	 * la scelta (se non gia' indicati).
	 */
	public void showPrintDialog(Component parent)
	{
		// Callbacks already set with the setters are kept. Otherwise the first match among parent,
		// container and the pane's container is used.
		resolveCallbacks(parent);
		// Reset on every run, so isReportPrinted reflects only this run.
		p_printed = false;
		// With a destination already set, no dialog is shown and the chosen layout, printer and
		// copies are used as they are.
		if (p_selectedAction < 0)
		{
			ArrayList<ReportLayout> layouts = getReportLayouts();
			if (layouts.isEmpty())
			{
				showError("Stampa " + p_reportName + " non definita: nessun modello di stampa.");
				return;
			}
			DaoReportDialog dlg = new DaoReportDialog(this, layouts);
			// With no layout chosen, the dialog preselects the one this user used last for this
			// code.
			dlg.setSelectedLayout(p_selectedReportName == null && p_selectedReportId == 0 ? getUserLayoutId() : p_selectedReportId, p_selectedReportName);
			dlg.setVisible(true);
			if (!dlg.isConfirmed())
			{
				// Cancelling leaves -1, which callers read through getSelectedAction.
				p_selectedAction = -1;
				return;
			}
			p_selectedAction = dlg.getSelectedAction();
			// From here the layout is chosen by id, which clears any chosen description.
			setSelectedReport(dlg.getSelectedLayout().getId());
			saveUserLayoutId(dlg.getSelectedLayout().getId());
			p_selectedPrinter = dlg.getSelectedPrinter();
			p_copie = dlg.getCopie();
		}
		try
		{
			ReportLayout layout = getSelectedLayout();
			if (p_selectorListener != null)
			{
				// The listener is notified before the data is filled, and also when the run
				// started without a dialog.
				p_selectorListener.notifySelection(p_selectedAction, layout.getDescr(), layout.getId(), p_copie);
			}
			JasperPrint print = fill(layout);
			executePrint(print, layout.getFile(), p_selectedAction, p_copie);
		}
		catch (Exception e)
		{
			p_log.error("Stampa " + p_reportName, e);
			// Any failure, including a missing layout, resets the destination to -1 and is shown
			// to the user instead of thrown.
			p_selectedAction = -1;
			showError("Errore durante la stampa " + p_reportName + ": " + e.getMessage());
		}
	}

	/**
	 * Il layout che l'utente ha usato l'ultima volta per questa stampa (SYS_REPORT_USER), 0 se
	 * nessuno.
	 */
	private int getUserLayoutId()
	{
		Connection conn = getConnection();
		if (conn == null || DaoString.getNotNullString(p_user).equals(""))
		{
			return 0;
		}
		try (PreparedStatement ps = conn.prepareStatement("SELECT RU_ID FROM SYS_REPORT_USER WHERE RU_IDUSER = ? AND RU_CODICE = ?"))
		{
			ps.setString(1, p_user);
			ps.setString(2, p_reportName);
			try (ResultSet rs = ps.executeQuery())
			{
				// 0 means no preference: no user, no connection, no row or an unreadable table.
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
		catch (SQLException e)
		{
			p_log.debug("SYS_REPORT_USER non disponibile: " + e.getMessage());
			return 0;
		}
	}

	/**
	 * Ricorda il layout scelto dall'utente per questa stampa.
	 */
	private void saveUserLayoutId(int layoutId)
	{
		Connection conn = getConnection();
		if (conn == null || DaoString.getNotNullString(p_user).equals(""))
		{
			return;
		}
		try
		{
			int n;
			try (PreparedStatement ps = conn.prepareStatement("UPDATE SYS_REPORT_USER SET RU_ID = ? WHERE RU_IDUSER = ? AND RU_CODICE = ?"))
			{
				ps.setInt(1, layoutId);
				ps.setString(2, p_user);
				ps.setString(3, p_reportName);
				// Update first and insert only when no row was changed, which gives one row per
				// user and code without a database-specific merge. Errors are only logged.
				n = ps.executeUpdate();
			}
			if (n == 0)
			{
				try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_REPORT_USER (RU_IDUSER, RU_CODICE, RU_ID) VALUES (?, ?, ?)"))
				{
					ps.setString(1, p_user);
					ps.setString(2, p_reportName);
					ps.setInt(3, layoutId);
					ps.executeUpdate();
				}
			}
		}
		catch (SQLException e)
		{
			p_log.debug("SYS_REPORT_USER non aggiornata: " + e.getMessage());
		}
	}

	private void resolveCallbacks(Component parent)
	{
		Object[] candidates = { parent, p_container, p_daoPane != null ? p_daoPane.getContainer() : null };
		for (Object c : candidates)
		{
			if (p_dataWorker == null && c instanceof DaoReportDataWorker)
			{
				p_dataWorker = (DaoReportDataWorker) c;
			}
			if (p_selectorListener == null && c instanceof ReportSelectorListener)
			{
				p_selectorListener = (ReportSelectorListener) c;
			}
		}
	}

	/**
	 * Scrive il PDF del layout scelto (o del primo) nel file indicato.
	 */
	public boolean generatePdf(String fileName)
	{
		try
		{
			JasperExportManager.exportReportToPdfFile(fill(getSelectedLayout()), fileName);
			// Unlike showPrintDialog, failures here are only logged and reported as false.
			p_printed = true;
			return true;
		}
		catch (Exception e)
		{
			p_log.error("PDF della stampa " + p_reportName + ": " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Scrive il PDF del layout indicato per descrizione nel file indicato.
	 */
	public boolean generatePdf(String reportDescr, String fileName)
	{
		// The description stays selected for later calls on this object.
		setSelectedReport(reportDescr);
		return generatePdf(fileName);
	}

	/**
	 * Scrive la prima pagina del layout scelto come immagine PNG, con lo zoom indicato.
	 */
	public boolean generateImagePng(String fileName, float zoom)
	{
		try
		{
			JasperPrint print = fill(getSelectedLayout());
			if (print.getPages().isEmpty())
			{
				return false;
			}
			// Only the first page (index 0) is drawn; zoom 1 is the page's natural size.
			BufferedImage img = (BufferedImage) JasperPrintManager.printPageToImage(print, 0, zoom);
			return ImageIO.write(img, "png", new File(fileName));
		}
		catch (Exception e)
		{
			p_log.error("Immagine della stampa " + p_reportName + ": " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Manda la stampa riempita alla destinazione.
	 *
	 * @param print       la stampa riempita
	 * @param jasperFile  il modello usato
	 * @param destination ACTION_*
	 * @param copie       copie per la stampante
	 */
	public void executePrint(JasperPrint print, String jasperFile, int destination, int copie)
	{
		try
		{
			switch (destination)
			{
				case ACTION_PRINTER:
					printToPrinter(print, copie);
					break;
				case ACTION_PREVIEW:
					showPreview(print);
					break;
				case ACTION_PDF:
					exportToFile(print, ACTION_PDF);
					break;
				case ACTION_EMAIL:
					sendByMail(print);
					break;
				case ACTION_XLSX:
				case ACTION_DOCX:
				case ACTION_HTML:
					exportToFile(print, destination);
					break;
				case ACTION_ARCHIVE:
					archive(print);
					break;
				default:
					// An unknown destination ends in the catch below, so it is shown to the user
					// rather than thrown.
					throw new JRException("Destinazione di stampa non valida: " + destination);
			}
		}
		catch (Exception e)
		{
			p_log.error("Stampa " + p_reportName, e);
			showError("Errore durante la stampa " + p_reportName + ": " + e.getMessage());
		}
	}

	private void printToPrinter(JasperPrint print, int copie) throws JRException
	{
		JRPrintServiceExporter exp = new JRPrintServiceExporter();
		exp.setExporterInput(new SimpleExporterInput(print));
		SimplePrintServiceExporterConfiguration conf = new SimplePrintServiceExporterConfiguration();
		HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
		attr.add(new Copies(Math.max(1, copie)));
		conf.setPrintRequestAttributeSet(attr);
		PrintService service = findPrinter(p_selectedPrinter);
		if (service != null)
		{
			conf.setPrintService(service);
			conf.setDisplayPrintDialog(false);
		}
		else
		{
			// With no named printer, or a name that matches none, the system print dialog is
			// shown, except without a display, where no dialog can open.
			conf.setDisplayPrintDialog(!java.awt.GraphicsEnvironment.isHeadless());
		}
		conf.setDisplayPageDialog(false);
		exp.setConfiguration(conf);
		exp.exportReport();
		// Set once export returns, whatever the user did in the system print dialog.
		p_printed = true;
	}

	/**
	 * La stampante indicata per nome (null: quella di sistema).
	 */
	private static PrintService findPrinter(String name)
	{
		if (name == null || name.trim().equals(""))
		{
			return null;
		}
		for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
		{
			// Printer names match trimmed and ignoring case; the first match wins.
			if (ps.getName().equalsIgnoreCase(name.trim()))
			{
				return ps;
			}
		}
		return null;
	}

	private void showPreview(JasperPrint print)
	{
		final JRViewer viewer = new JRViewer(print, Locale.ITALY);
		if (p_linkListener != null)
		{
			// Every JRViewerPanel inside the viewer gets the listener, so link clicks reach it.
			for (Component c : DaoBeansUtil.getAllComponents(viewer, JRViewerPanel.class))
			{
				((JRViewerPanel) c).addHyperlinkListener(p_linkListener);
			}
		}
		String title = print.getName() != null ? print.getName() : p_reportName;
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			JInternalFrame frm = new JInternalFrame(title, true, true, true, true);
			frm.getContentPane().add(viewer, BorderLayout.CENTER);
			// Fills the desktop less a 20-pixel border on each side, but never below 600x400.
			frm.setSize(Math.max(600, mf.getDesktopPane().getWidth() - 40), Math.max(400, mf.getDesktopPane().getHeight() - 40));
			frm.setLocation(20, 20);
			mf.getDesktopPane().add(frm);
			frm.setVisible(true);
			try
			{
				frm.setSelected(true);
			}
			catch (java.beans.PropertyVetoException e)
			{
				// l'anteprima resta aperta anche se non selezionata
			}
		}
		else
		{
			// Without a main frame, an ownerless 900x700 dialog is used. A preview never sets
			// p_printed.
			JDialog dlg = new JDialog((Window) null, title);
			dlg.getContentPane().add(viewer, BorderLayout.CENTER);
			dlg.setSize(900, 700);
			dlg.setLocationRelativeTo(null);
			dlg.setVisible(true);
		}
	}

	private static String getExtension(int destination)
	{
		switch (destination)
		{
			case ACTION_XLSX:
				return "xlsx";
			case ACTION_DOCX:
				return "docx";
			case ACTION_HTML:
				return "html";
			default:
				// ACTION_PDF and any other value give "pdf".
				return "pdf";
		}
	}

	private void exportToFile(JasperPrint print, int destination) throws Exception
	{
		String ext = getExtension(destination);
		File file = chooseFile(ext);
		if (file == null)
		{
			// Closing the file dialog counts as a cancelled print: -1, and nothing marked as
			// printed.
			p_selectedAction = -1;
			return;
		}
		export(print, destination, file);
		p_printed = true;
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.showMessage("File generato: " + file.getAbsolutePath(), 3);
			mf.openFile(file, p_log);
		}
	}

	/**
	 * Scrive la stampa in un file del formato della destinazione.
	 */
	private static void export(JasperPrint print, int destination, File file) throws JRException
	{
		switch (destination)
		{
			case ACTION_XLSX:
			{
				JRXlsxExporter exp = new JRXlsxExporter();
				exp.setExporterInput(new SimpleExporterInput(print));
				exp.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
				SimpleXlsxReportConfiguration conf = new SimpleXlsxReportConfiguration();
				// Cell types are detected so numbers and dates become real spreadsheet values
				// instead of text.
				conf.setDetectCellType(true);
				conf.setRemoveEmptySpaceBetweenRows(true);
				exp.setConfiguration(conf);
				exp.exportReport();
				break;
			}
			case ACTION_DOCX:
			{
				JRDocxExporter exp = new JRDocxExporter();
				exp.setExporterInput(new SimpleExporterInput(print));
				exp.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
				exp.exportReport();
				break;
			}
			case ACTION_HTML:
			{
				HtmlExporter exp = new HtmlExporter();
				exp.setExporterInput(new SimpleExporterInput(print));
				exp.setExporterOutput(new SimpleHtmlExporterOutput(file));
				exp.exportReport();
				break;
			}
			default:
				JasperExportManager.exportReportToPdfFile(print, file.getAbsolutePath());
		}
	}

	private File chooseFile(String ext)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		boolean reset = getConnection() != null && p_setupFilter != null
				&& new DaoSysSetupProvider(getConnection(), p_setupFilter).getValue(DaoSysSetupProvider.ID_RESET_WORKING_PATH, "N").equals("S");
		// Starts in the work folder the first time, or when the company setup
		// ID_RESET_WORKING_PATH is "S". Otherwise it starts in the last folder used by any report,
		// since s_lastDir is static.
		JFileChooser fc = new JFileChooser(reset || s_lastDir == null ? new File(DaoSingletonObjectProvider.getWorkDir()) : s_lastDir);
		fc.setDialogTitle("Salva stampa");
		fc.setFileFilter(new FileNameExtensionFilter(ext.toUpperCase(), ext));
		// The proposed PDF name is used only for PDF files; other formats use the code in lower
		// case plus the extension.
		String name = p_pdfFile != null && ext.equals("pdf") ? p_pdfFile : p_reportName.toLowerCase() + "." + ext;
		fc.setSelectedFile(new File(fc.getCurrentDirectory(), name));
		if (fc.showSaveDialog(mf) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		File f = fc.getSelectedFile();
		// The extension is added when missing, compared ignoring case: "Report.PDF" stays,
		// "report" becomes "report.pdf".
		if (!f.getName().toLowerCase().endsWith("." + ext))
		{
			f = new File(f.getParentFile(), f.getName() + "." + ext);
		}
		s_lastDir = f.getParentFile();
		return f;
	}

	private void sendByMail(JasperPrint print) throws Exception
	{
		// Each e-mail gets its own temporary folder, so two sends with the same attachment name
		// cannot overwrite each other's PDF.
		File dir = new File(System.getProperty("java.io.tmpdir"), "atlantis_mail_" + System.nanoTime());
		dir.mkdirs();
		dir.deleteOnExit();
		// Attachment name: the explicit name if not blank, otherwise the proposed PDF name,
		// otherwise the code in lower case plus ".pdf" (NAZIONI gives nazioni.pdf).
		String name = p_emailAttachmentName != null && !p_emailAttachmentName.trim().equals("") ? p_emailAttachmentName.trim()
				: (p_pdfFile != null ? p_pdfFile : p_reportName.toLowerCase() + ".pdf");
		File pdf = new File(dir, name);
		// Files registered with deleteOnExit are removed in reverse order of registration, so the
		// PDF is deleted before its folder. The folder is only removed once it is empty.
		pdf.deleteOnExit();
		JasperExportManager.exportReportToPdfFile(print, pdf.getAbsolutePath());
		DaoSendMail sm = new DaoSendMail();
		sm.setTo(p_email);
		sm.setSubject(p_emailOggetto);
		sm.setAttachment1(pdf.getAbsolutePath());
		// The report counts as printed only when the mail is actually sent, not when the mail
		// window opens. The caller's callback then runs after that.
		sm.setOnSend(new Runnable()
		{
			@Override
			public void run()
			{
				p_printed = true;
				if (p_onSendMail != null)
				{
					p_onSendMail.run();
				}
			}
		});
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.getDesktopPane().add(sm);
		}
		sm.setVisible(true);
	}

	/**
	 * Archivia la stampa come documento della scheda che stampa (modulo documenti): il PDF va
	 * nel file indicato dalla funzione di archiviazione.
	 */
	private void archive(JasperPrint print) throws Exception
	{
		Class<?> c;
		try
		{
			// The documents module is looked up by name, so reports also work when it is not on
			// the classpath.
			c = Class.forName("it.dao.atlantis.docu.util.DoStaticFunction");
		}
		catch (ClassNotFoundException e)
		{
			throw new JRException("Archiviazione documenti non disponibile");
		}
		// The empty dialog only carries back the file name chosen by showArcDoc. A null name means
		// nothing was archived and p_printed stays false.
		DaoReportDialog holder = new DaoReportDialog(this, new ArrayList<>());
		Method m = c.getMethod("showArcDoc", DaoReportDialog.class, DaoPane.class);
		m.invoke(null, holder, p_daoPane);
		String fileName = holder.getGeneratePdfFilename();
		holder.dispose();
		if (fileName != null)
		{
			JasperExportManager.exportReportToPdfFile(print, fileName);
			p_printed = true;
		}
	}

	private void showError(final String msg)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.showMessage(msg, 2, false, true);
		}
		else
		{
			// Without a main frame the message is only written to the log.
			p_log.error(msg);
		}
	}

}
