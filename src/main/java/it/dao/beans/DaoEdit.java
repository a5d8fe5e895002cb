package it.dao.beans;

import it.dao.beans.action.ActionF12;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Campo di testo tipizzato legato ad una colonna del database.
 * <p>
 * Il tipo dati (setDataType) decide il valore restituito da getValue():
 * TEXT = String (vuoto ""), DATE = java.util.Date, TIME = java.sql.Time,
 * NUMERIC_INTEGER = Integer, NUMERIC_LONG = Long, NUMERIC = Long (Double se ha decimali),
 * AMOUNT / PRICE / QTA / PERCENT / NUMERIC_DOUBLE = Double, NUMERIC_DECIMAL = BigDecimal;
 * un campo numerico o data vuoto vale null. Le date si scrivono all'italiana (gg/mm/aaaa,
 * anche abbreviate), i decimali con la virgola.
 * <p>
 * Con setLinkQueryId il campo si collega ad un'altra tabella: la query di decodifica
 * (SYS_SEARCH.SQLSEARCH della riga IDRICERCA = id) riceve il valore del campo in [PAR:SYS_SELF]
 * e la ditta in [PAR:SYS_FILTER], e le colonne della prima riga trovata riempiono in ordine i
 * componenti collegati (setLinkComponent). Con setIdSearch, F3 apre la ricerca.
 */
public class DaoEdit extends JFormattedTextField implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	/** valore dell'ultimo collegamento eseguito: nessuno */
	private static final Object NOT_LINKED = new Object();

	static final Locale LOCALE = Locale.ITALY;
	static final String DATE_FORMAT = "dd/MM/yyyy";
	static final String TIME_FORMAT = "HH:mm";

	private String p_dbFieldName;
	private String p_dataType = "TEXT";
	private String p_keyMaskType;
	private int p_numDecimal = -1;
	private int p_dbFieldType = Types.NULL;
	private boolean p_zeroFill = false;
	private boolean p_allCaps = true;
	private int p_maxLength = 0;
	private boolean p_maxLengthFromDb = true;
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	private String p_placeHolder;
	private boolean p_locked = false;
	private boolean p_editable = true;
	private boolean p_autoSelect = true;
	private boolean p_passwordField = false;
	private boolean p_encryptedField = false;
	private boolean p_multiLevelField = false;
	private boolean p_tooltipAsText = false;
	private BigDecimal p_minValue;
	private BigDecimal p_maxValue;
	private String p_maxValueAlertMessage;

	private String p_idSearch;
	private String p_linkQueryId;
	private String p_linkQuery;
	private String p_linkSql;
	private Component[] p_linkComponent;
	private boolean p_disableLinkCheck = false;
	private boolean p_linkOk = true;
	private Object p_lastLinkValue = NOT_LINKED;

	private boolean p_executeLinkOnChildGridSetup = true;
	private DaoCallbackInterface p_callBackClass;
	private final HashMap<String, Object> p_props = new HashMap<String, Object>();

	private boolean p_changed = false;
	private boolean p_forceValueChanged = false;
	private Object p_oldValue;

	private Connection p_connection;
	private DaoSysSetupProvider p_setupProvider;
	private DaoSysSetupProvider p_resolvedSetupProvider;

	/** true mentre il testo e' impostato dal programma (non dall'utente) */
	private boolean p_internal = false;
	/** true mentre JFormattedTextField reinstalla il formato: getValue() = valore confermato */
	private boolean p_committedMode = false;

	private final DaoEditFormatter p_formatter = new DaoEditFormatter();

	public DaoEdit() {
		super();
		setFormatterFactory(new DefaultFormatterFactory(p_formatter));
		setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		super.setValue("");
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				userEdit();
			}

			public void removeUpdate(DocumentEvent e) {
				userEdit();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "daoFieldFind");
		getActionMap().put("daoFieldFind", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isEnabled() {
				// dentro un DaoPane F3 e' del contenitore (ricerca del campo o del record)
				return hasIdSearch() && isEnabledForUser() && DaoPane.getDaoPane(DaoEdit.this) == null;
			}

			public void actionPerformed(ActionEvent e) {
				cerca();
			}
		});
		// F12: azione personalizzata della finestra (ActionF12.setCustomAction), spenta finche' non c'e'
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "actionF12");
		getActionMap().put("actionF12", new ActionF12());
	}

	// ------------------------------------------------------------------ proprieta'

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	/**
	 * TEXT, DATE, TIME, NUMERIC, NUMERIC_INTEGER, NUMERIC_LONG, NUMERIC_DOUBLE, NUMERIC_DECIMAL,
	 * AMOUNT, PRICE, QTA, PERCENT
	 */
	public void setDataType(String dataType) {
		p_dataType = dataType == null ? "TEXT" : dataType.trim().toUpperCase();
		if (isNumberType(p_dataType)) {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		reformat();
	}

	/** senza dimensione ne' colonne impostate, una data o un'ora vuota e' larga quanto il suo valore */
	@Override
	public java.awt.Dimension getPreferredSize() {
		java.awt.Dimension d = super.getPreferredSize();
		if (!isPreferredSizeSet() && getColumns() == 0 && ("DATE".equals(p_dataType) || "TIME".equals(p_dataType))) {
			Insets in = getInsets();
			int w = getFontMetrics(getFont()).stringWidth("DATE".equals(p_dataType) ? "00/00/00000" : "00:000") + in.left + in.right;
			d.width = Math.max(d.width, w);
		}
		return d;
	}

	/** tasti accettati: NUMERIC_INT (cifre), NUMERIC_REAL (cifre e separatori decimali), DATE */
	public void setKeyMaskType(String keyMaskType) {
		p_keyMaskType = keyMaskType == null ? null : keyMaskType.trim().toUpperCase();
	}

	/** numero di decimali (altrimenti quelli del setup per AMOUNT/PRICE/QTA/PERCENT) */
	public void setNumDecimal(int numDecimal) {
		p_numDecimal = numDecimal;
		reformat();
	}

	/** tipo SQL della colonna (java.sql.Types): DECIMAL fa restituire BigDecimal a getValue() */
	public void setDbFieldType(int dbFieldType) {
		p_dbFieldType = dbFieldType;
	}

	/** un codice numerico digitato viene completato con zeri a sinistra fino a getMaxLength() */
	public void setZeroFill(boolean zeroFill) {
		p_zeroFill = zeroFill;
	}

	public void setAllCaps(boolean allCaps) {
		p_allCaps = allCaps;
	}

	public boolean getAllCaps() {
		return p_allCaps;
	}

	/** lunghezza massima del testo (0 = nessun limite) */
	public void setMaxLength(int maxLength) {
		p_maxLength = maxLength;
	}

	public int getMaxLength() {
		return p_maxLength;
	}

	/** true (predefinito): il contenitore imposta la lunghezza massima dalla colonna del db */
	public void setMaxLengthFromDb(boolean maxLengthFromDb) {
		p_maxLengthFromDb = maxLengthFromDb;
	}

	public boolean isMaxLengthFromDb() {
		return p_maxLengthFromDb;
	}

	/**
	 * I DaoEdit del contenitore con isMaxLengthFromDb e nessuna lunghezza propria prendono la
	 * larghezza della loro colonna di testo della tabella (null = nessuna tabella).
	 */
	static void applyMaxLengthFromDb(Vector<JComponent> components, DaoSchemaTable table) {
		for (JComponent c : components) {
			DaoSchemaField f = table == null || !(c instanceof DaoEdit) ? null : table.getField(((DaoEdit) c).p_dbFieldName);
			if (f != null && ((DaoEdit) c).p_maxLengthFromDb && ((DaoEdit) c).p_maxLength == 0
					&& (f.getFieldType() == Types.VARCHAR || f.getFieldType() == Types.CHAR)) {
				((DaoEdit) c).p_maxLength = f.getFieldSize();
			}
		}
	}

	public void setObligatory(boolean obligatory) {
		p_obligatory = obligatory;
	}

	public boolean isObligatory() {
		return p_obligatory;
	}

	public void setObligatoryMessage(String obligatoryMessage) {
		p_obligatoryMessage = obligatoryMessage;
	}

	public String getObligatoryMessage() {
		return p_obligatoryMessage;
	}

	/** testo di suggerimento mostrato in grigio quando il campo e' vuoto */
	public void setPlaceHolder(String placeHolder) {
		p_placeHolder = placeHolder;
		repaint();
	}

	/** campo bloccato: l'utente non lo modifica, il programma si' */
	public void setLocked(boolean locked) {
		p_locked = locked;
		super.setEditable(p_editable && !p_locked);
	}

	public boolean isLocked() {
		return p_locked;
	}

	@Override
	public void setEditable(boolean b) {
		p_editable = b;
		super.setEditable(b && !p_locked);
	}

	/** seleziona tutto il testo quando il campo riceve il fuoco (predefinito true) */
	public void setAutoSelect(boolean autoSelect) {
		p_autoSelect = autoSelect;
	}

	/** il testo viene mostrato mascherato */
	public void setPasswordField(boolean passwordField) {
		p_passwordField = passwordField;
		updateUI();
	}

	/** il valore della colonna e' memorizzato cifrato (lo gestisce il contenitore) */
	public void setEncryptedField(boolean encryptedField) {
		p_encryptedField = encryptedField;
	}

	public boolean isEncryptedField() {
		return p_encryptedField;
	}

	/** parte di un codice a piu' livelli (lo decodifica il DaoAnagraficaML) */
	public void setMultiLevelField(boolean multiLevelField) {
		p_multiLevelField = multiLevelField;
	}

	public boolean isMultiLevelField() {
		return p_multiLevelField;
	}

	/** il suggerimento (tooltip) mostra il testo del campo */
	public void setTooltipAsText(boolean tooltipAsText) {
		p_tooltipAsText = tooltipAsText;
		if (tooltipAsText) {
			setToolTipText(getText());
		}
	}

	@Override
	public String getToolTipText(java.awt.event.MouseEvent event) {
		if (p_tooltipAsText) {
			String t = getText();
			return t == null || t.trim().length() == 0 ? null : t;
		}
		return super.getToolTipText(event);
	}

	/** valore minimo accettato in digitazione (campi numerici) */
	public void setMinValue(BigDecimal minValue) {
		p_minValue = minValue;
	}

	/** valore massimo accettato in digitazione (campi numerici) */
	public void setMaxValue(BigDecimal maxValue) {
		p_maxValue = maxValue;
	}

	public void setMaxValueAlertMessage(String maxValueAlertMessage) {
		p_maxValueAlertMessage = maxValueAlertMessage;
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	public void setSysSetupProvider(DaoSysSetupProvider sysSetupProvider) {
		p_setupProvider = sysSetupProvider;
	}

	/** riprende decimali e formati dal setup e riscrive il valore con il formato */
	public void formatSetup() {
		p_resolvedSetupProvider = null;
		reformat();
	}

	/** il contenitore dao piu' vicino che contiene il campo: DaoChild, DaoLinkPCEmb o DaoPane (null se nessuno) */
	public JComponent getDaoContainer() {
		for (Container p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof DaoChild || p instanceof DaoLinkPCEmb || p instanceof DaoPane) {
				return (JComponent) p;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ collegamento

	/** id della ricerca (SYS_SEARCH) aperta con F3 */
	public void setIdSearch(String idSearch) {
		p_idSearch = idSearch;
	}

	public String getIdSearch() {
		return p_idSearch;
	}

	/** id della query di decodifica (SYS_SEARCH) */
	public void setLinkQueryId(String linkQueryId) {
		p_linkQueryId = linkQueryId;
		p_linkSql = null;
		p_lastLinkValue = NOT_LINKED;
	}

	public String getLinkQueryId() {
		return p_linkQueryId;
	}

	/** testo sql della query di decodifica (se impostato vale al posto di setLinkQueryId) */
	public void setLinkQuery(String linkQuery) {
		p_linkQuery = linkQuery;
		p_lastLinkValue = NOT_LINKED;
	}

	/** componenti riempiti, in ordine, dalle colonne della query di decodifica */
	public void setLinkComponent(Component[] linkComponent) {
		p_linkComponent = linkComponent;
	}

	public Component[] getLinkComponent() {
		return p_linkComponent;
	}

	/** true: un codice non trovato dalla decodifica e' accettato */
	public void setDisableLinkCheck(boolean disableLinkCheck) {
		p_disableLinkCheck = disableLinkCheck;
	}

	public boolean isDisableLinkCheck() {
		return p_disableLinkCheck;
	}

	/** esito dell'ultima decodifica: true se trovato o se il campo e' vuoto */
	public boolean isLinkOk() {
		return p_linkOk;
	}

	public boolean getLinkOk() {
		return p_linkOk;
	}

	public void setLinkOk(boolean linkOk) {
		p_linkOk = linkOk;
	}

	public boolean hasLink() {
		return notEmpty(p_linkQuery) || notEmpty(p_linkQueryId);
	}

	/** false: la griglia (DaoChild) non esegue la decodifica quando carica una riga nei campi */
	public void setExecuteLinkOnChildGridSetup(boolean executeLinkOnChildGridSetup) {
		p_executeLinkOnChildGridSetup = executeLinkOnChildGridSetup;
	}

	public boolean isExecuteLinkOnChildGridSetup() {
		return p_executeLinkOnChildGridSetup;
	}

	/**
	 * Classe avvisata ad ogni decodifica riuscita, prima di riempire i componenti collegati:
	 * callBack(mappa, "executeLink") con "component" (questo campo), "values" (la riga letta,
	 * modificabile o sostituibile nella mappa) e "updateEditableField".
	 */
	public void setCallBackClass(DaoCallbackInterface callBackClass) {
		p_callBackClass = callBackClass;
	}

	/** proprieta' libere del campo, a uso del programma */
	public void setProp(String name, Object value) {
		p_props.put(name, value);
	}

	public Object getProp(String name) {
		return p_props.get(name);
	}

	public void resetProp(String name) {
		p_props.remove(name);
	}

	public void addDaoListener(DaoEditEventListener l) {
		listenerList.add(DaoEditEventListener.class, l);
	}

	/**
	 * Esegue la decodifica se il valore e' cambiato dall'ultima eseguita.
	 *
	 * @return isLinkOk()
	 */
	public boolean executeLink() {
		return executeLink(false);
	}

	/**
	 * Esegue la decodifica del valore: con force anche se il valore non e' cambiato.
	 * Un valore vuoto svuota i componenti collegati; un valore non trovato li svuota e
	 * rende isLinkOk() false.
	 *
	 * @return isLinkOk()
	 */
	public boolean executeLink(boolean force) {
		return executeLink(force, true);
	}

	/**
	 * Come executeLink(force); con updateEditableField false i componenti collegati modificabili
	 * dall'utente (campi di testo modificabili, combo, caselle) non vengono riscritti: e' il caso
	 * della griglia che carica una riga, i cui valori sono gia' nei campi.
	 *
	 * @return isLinkOk()
	 */
	public boolean executeLink(boolean force, boolean updateEditableField) {
		if (!hasLink()) {
			p_linkOk = true;
			return p_linkOk;
		}
		Object value = getValue();
		if (!force && !p_forceValueChanged && p_lastLinkValue != NOT_LINKED && Objects.equals(value, p_lastLinkValue)) {
			return p_linkOk;
		}
		p_forceValueChanged = false;
		p_lastLinkValue = value;
		if (isEmptyValue(value)) {
			p_linkOk = true;
			fillLinkComponents(null, updateEditableField);
			return p_linkOk;
		}
		String sql = getLinkSql();
		if (sql == null) {
			new DaoLogger().getLogger(DaoEdit.class).error("Query di decodifica non trovata: " + p_linkQueryId);
			p_linkOk = false;
			fillLinkComponents(null, updateEditableField);
			return p_linkOk;
		}
		DaoQuery dq = new DaoQuery(getDaoConnection(), sql);
		dq.addParameter("SYS_SELF", value, getSqlType());
		dq.addParameter("SYS_FILTER", getDaoSetupFilter(), Types.VARCHAR);
		DaoEditEventBeforeExecutelink before = new DaoEditEventBeforeExecutelink(this, dq);
		for (DaoEditEventListener l : listenerList.getListeners(DaoEditEventListener.class)) {
			l.daoEventBeforeExecutelink(before);
		}
		if (before.getCancelEvent()) {
			return p_linkOk;
		}
		Object[] row = null;
		try {
			row = dq.getRow();
		} catch (Exception e) {
			new DaoLogger().getLogger(DaoEdit.class).error("Decodifica " + p_linkQueryId + ": " + e.getMessage());
			row = null;
		} finally {
			try {
				dq.close();
			} catch (Exception e) {
				// chiusura della query: niente da fare
			}
		}
		p_linkOk = row != null;
		if (row != null && p_callBackClass != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("component", this);
			map.put("values", row);
			map.put("updateEditableField", Boolean.valueOf(updateEditableField));
			p_callBackClass.callBack(map, "executeLink");
			row = (Object[]) map.get("values");
		}
		fillLinkComponents(row, updateEditableField);
		DaoEditEventAfterExecutelink after = new DaoEditEventAfterExecutelink(this);
		for (DaoEditEventListener l : listenerList.getListeners(DaoEditEventListener.class)) {
			l.daoEventAfterExecutelink(after);
		}
		return p_linkOk;
	}

	/** sql di decodifica: setLinkQuery, altrimenti la riga SYS_SEARCH dell'id */
	private String getLinkSql() {
		if (notEmpty(p_linkQuery)) {
			return p_linkQuery;
		}
		if (p_linkSql == null) {
			p_linkSql = readSysSearchSql(getDaoConnection(), p_linkQueryId);
		}
		return p_linkSql;
	}

	/** testo SQLSEARCH della ricerca indicata (la prima per NUMRICERCA), null se non c'e' */
	static String readSysSearchSql(Connection conn, String idRicerca) {
		if (conn == null || idRicerca == null) {
			return null;
		}
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT SQLSEARCH FROM SYS_SEARCH WHERE IDRICERCA = ? ORDER BY NUMRICERCA")) {
			ps.setString(1, idRicerca);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					String s = rs.getString(1);
					return s == null || s.trim().length() == 0 ? null : s;
				}
			}
		} catch (Exception e) {
			new DaoLogger().getLogger(DaoEdit.class).error("Lettura SYS_SEARCH " + idRicerca + ": " + e.getMessage());
		}
		return null;
	}

	/** mette le colonne della riga nei componenti collegati (riga null: li svuota) */
	private void fillLinkComponents(Object[] row, boolean updateEditableField) {
		if (p_linkComponent == null) {
			return;
		}
		for (int i = 0; i < p_linkComponent.length; i++) {
			Component c = p_linkComponent[i];
			if (!updateEditableField && isUserEditable(c)) {
				continue;
			}
			Object v = row != null && i < row.length ? row[i] : null;
			setComponentValue(c, v);
		}
	}

	private static boolean isUserEditable(Component c) {
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c).isEditable();
		}
		return c instanceof DaoCombobox || c instanceof DaoCheckbox || c instanceof DaoJList;
	}

	static void setComponentValue(Component c, Object v) {
		if (c == null) {
			return;
		}
		if (c instanceof DaoLabel) {
			((DaoLabel) c).setValue(v);
		} else if (c instanceof DaoDbComponent) {
			((DaoDbComponent) c).setValue(v);
		} else if (c instanceof JLabel) {
			((JLabel) c).setText(v == null ? "" : v.toString());
		} else if (c instanceof JTextComponent) {
			((JTextComponent) c).setText(v == null ? "" : v.toString());
		}
	}

	/** F3 fuori da un DaoPane: apre la ricerca del campo e ne decodifica la scelta */
	private void cerca() {
		Connection conn = getDaoConnection();
		String filter = getDaoSetupFilter();
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		DaoSearch search = new DaoSearch(mf, true, conn, filter);
		Vector<DaoFilterParam> v = new Vector<DaoFilterParam>();
		v.add(new DaoFilterParam("SYS_FILTER", filter, Types.VARCHAR));
		search.setSearchFilter(v);
		search.setSearchProvider(new DaoSearchProvider(conn, "SYS_SEARCH", p_idSearch));
		search.setSysSetupProvider(getSetupProvider());
		Vector<?> ret = search.start();
		if (ret != null && ret.size() > 0 && ret.get(0) != null) {
			setValue(ret.get(0));
			setChanged(true);
			executeLink();
		}
	}

	private boolean hasIdSearch() {
		return notEmpty(p_idSearch);
	}

	private boolean isEnabledForUser() {
		return isEnabled() && isEditable();
	}

	// ------------------------------------------------------------------ ambiente

	private Connection getDaoConnection() {
		if (p_connection != null) {
			return p_connection;
		}
		DaoPane pane = DaoPane.getDaoPane(this);
		if (pane != null) {
			return pane.getConnection();
		}
		return DaoSingletonObjectProvider.getConnection();
	}

	private String getDaoSetupFilter() {
		DaoPane pane = DaoPane.getDaoPane(this);
		if (pane != null) {
			return pane.getSetupFilter();
		}
		return DaoSingletonObjectProvider.getSetupFilter();
	}

	/** setup (decimali): quello impostato, del contenitore, del programma o i predefiniti */
	DaoSysSetupProvider getSetupProvider() {
		if (p_setupProvider != null) {
			return p_setupProvider;
		}
		if (p_resolvedSetupProvider == null) {
			DaoPane pane = DaoPane.getDaoPane(this);
			if (pane != null) {
				p_resolvedSetupProvider = pane.getSysSetupProvider();
			} else if (DaoSingletonObjectProvider.getConnection() != null) {
				p_resolvedSetupProvider = DaoSingletonObjectProvider.getSysSetupProvider(
						DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
			} else {
				// senza contenitore ne' programma avviato: i valori predefiniti, non memorizzati
				return new DaoSysSetupProvider(null, null);
			}
		}
		return p_resolvedSetupProvider;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (p_setupProvider == null && isSetupDecimalsType(p_dataType) && p_numDecimal < 0) {
			p_resolvedSetupProvider = null;
			reformat();
		}
	}

	// ------------------------------------------------------------------ valore

	/**
	 * Il valore del campo, del tipo del campo (vedi la classe). Se il testo e' stato
	 * modificato e non ancora confermato, il valore del testo digitato.
	 */
	@Override
	public Object getValue() {
		Object committed = super.getValue();
		if (p_committedMode || p_formatter == null) {
			return committed;
		}
		String text = getText();
		if (text.equals(p_formatter.format(committed))) {
			return committed;
		}
		try {
			return p_formatter.parse(text);
		} catch (ParseException e) {
			return committed;
		}
	}

	/** mostra il valore (convertito nel tipo del campo); null svuota */
	@Override
	public void setValue(Object value) {
		Object v;
		try {
			v = toFieldType(value);
		} catch (ParseException e) {
			v = toFieldType0(null);
		}
		boolean old = p_internal;
		p_internal = true;
		p_committedMode = true;
		try {
			super.setValue(v);
		} finally {
			p_committedMode = false;
			p_internal = old;
		}
	}

	/** mostra il valore e, con changed, lo segna come modificato */
	public void setValue(Object value, boolean changed) {
		setValue(value);
		if (changed) {
			setChanged(true);
		}
	}

	@Override
	public void setFormatter(AbstractFormatter format) {
		boolean old = p_internal;
		boolean oldMode = p_committedMode;
		p_internal = true;
		p_committedMode = true;
		try {
			super.setFormatter(format);
		} finally {
			p_committedMode = oldMode;
			p_internal = old;
		}
	}

	/** conferma il testo digitato come valore; ParseException se non valido */
	@Override
	public void commitEdit() throws ParseException {
		Object v = p_formatter.parse(getText());
		setValue(v);
	}

	/** valore del campo al momento in cui ha ricevuto il fuoco */
	public Object getOldValue() {
		return p_oldValue;
	}

	public String getString() {
		String t = getText();
		return t == null ? "" : t;
	}

	public Integer getInteger() {
		Object v = getValue();
		if (v instanceof Number) {
			return Integer.valueOf(((Number) v).intValue());
		}
		BigDecimal d = toDecimalOrNull(v);
		return d == null ? Integer.valueOf(0) : Integer.valueOf(d.intValue());
	}

	public Long getLong() {
		Object v = getValue();
		if (v instanceof Number) {
			return Long.valueOf(((Number) v).longValue());
		}
		BigDecimal d = toDecimalOrNull(v);
		return d == null ? Long.valueOf(0) : Long.valueOf(d.longValue());
	}

	public Double getDouble() {
		Object v = getValue();
		if (v instanceof Number) {
			return Double.valueOf(((Number) v).doubleValue());
		}
		BigDecimal d = toDecimalOrNull(v);
		return d == null ? Double.valueOf(0) : Double.valueOf(d.doubleValue());
	}

	/** il valore come BigDecimal nella forma piu' corta (0 se vuoto) */
	public BigDecimal getDecimal() {
		BigDecimal d = toDecimalOrNull(getValue());
		if (d == null || d.signum() == 0) {
			return BigDecimal.ZERO;
		}
		d = d.stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0) : d;
	}

	public Date getDate() {
		Object v = getValue();
		if (v instanceof Date) {
			return (Date) v;
		}
		String s = v == null ? "" : v.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		try {
			return parseDate(s);
		} catch (ParseException e) {
			return null;
		}
	}

	private BigDecimal toDecimalOrNull(Object v) {
		if (v == null) {
			return null;
		}
		if (v instanceof BigDecimal) {
			return (BigDecimal) v;
		}
		if (v instanceof Number) {
			return new BigDecimal(v.toString());
		}
		String s = v.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		try {
			return parseNumber(s, -1, false);
		} catch (ParseException e) {
			return null;
		}
	}

	public boolean isChanged() {
		return p_changed;
	}

	public boolean getChanged() {
		return p_changed;
	}

	public void setChanged(boolean changed) {
		p_changed = changed;
	}

	/** considera il valore cambiato: il campo risulta modificato e la prossima decodifica viene eseguita */
	public void setForceValueChanged(boolean forceValueChanged) {
		p_forceValueChanged = forceValueChanged;
		if (forceValueChanged) {
			p_changed = true;
		}
	}

	public boolean isEmpty() {
		return getText().trim().length() == 0;
	}

	/** svuota il campo e i componenti collegati */
	public void clear() {
		setValue(null);
		p_changed = false;
		p_forceValueChanged = false;
		p_oldValue = null;
		p_linkOk = true;
		p_lastLinkValue = NOT_LINKED;
		fillLinkComponents(null, true);
	}

	private void userEdit() {
		if (!p_internal && isFocusOwner()) {
			p_changed = true;
		}
	}

	/** riscrive il testo del valore confermato con il formato attuale */
	private void reformat() {
		Object v = super.getValue();
		setValue(v instanceof String && !"TEXT".equals(p_dataType) && ((String) v).length() == 0 ? null : v);
	}

	// ------------------------------------------------------------------ fuoco

	@Override
	protected void processFocusEvent(FocusEvent e) {
		if (!e.isTemporary()) {
			if (e.getID() == FocusEvent.FOCUS_GAINED) {
				focusGained();
			} else if (e.getID() == FocusEvent.FOCUS_LOST) {
				focusLost();
			}
		}
		super.processFocusEvent(e);
		if (!e.isTemporary() && e.getID() == FocusEvent.FOCUS_GAINED && p_autoSelect) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (isFocusOwner()) {
						selectAll();
					}
				}
			});
		}
	}

	private void focusGained() {
		p_oldValue = getValue();
	}

	/**
	 * Uscita dal campo: completa con zeri, conferma il testo (se non valido ripristina il
	 * valore precedente), controlla minimo e massimo ed esegue la decodifica.
	 */
	private void focusLost() {
		if (!isEditable()) {
			return;
		}
		String text = getText();
		if (!zeroFilled(text).equals(text)) {
			setText(zeroFilled(text));
		}
		try {
			commitEdit();
		} catch (ParseException ex) {
			Toolkit.getDefaultToolkit().beep();
			setValue(super.getValue());
		}
		checkMinMax();
		if (hasLink()) {
			executeLink();
		}
	}

	/** il codice completato con zeri a sinistra come alla digitazione (setZeroFill) */
	String zeroFilled(String text) {
		return p_zeroFill && p_maxLength > 0 && text.length() > 0 && text.length() < p_maxLength && isDigits(text) ? padZero(text, p_maxLength) : text;
	}

	private void checkMinMax() {
		if (!isNumberType(p_dataType) || (p_minValue == null && p_maxValue == null)) {
			return;
		}
		BigDecimal v = toDecimalOrNull(getValue());
		if (v == null) {
			return;
		}
		if (p_maxValue != null && v.compareTo(p_maxValue) > 0) {
			alert(p_maxValueAlertMessage != null ? p_maxValueAlertMessage
					: "Valore massimo consentito: " + p_formatter.format(toFieldType0(p_maxValue)));
			setValue(p_maxValue);
		} else if (p_minValue != null && v.compareTo(p_minValue) < 0) {
			alert("Valore minimo consentito: " + p_formatter.format(toFieldType0(p_minValue)));
			setValue(p_minValue);
		}
	}

	private void alert(String msg) {
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null) {
			mf.showMessage(msg, 1, false, true);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	// ------------------------------------------------------------------ disegno

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (p_placeHolder != null && p_placeHolder.length() > 0 && getText().length() == 0) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setColor(Color.GRAY);
				g2.setFont(getFont().deriveFont(java.awt.Font.ITALIC));
				Insets in = getInsets();
				FontMetrics fm = g2.getFontMetrics();
				int y = in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent();
				int x = in.left;
				if (getHorizontalAlignment() == SwingConstants.RIGHT || getHorizontalAlignment() == SwingConstants.TRAILING) {
					x = getWidth() - in.right - fm.stringWidth(p_placeHolder);
				}
				g2.drawString(p_placeHolder, x, y);
			} finally {
				g2.dispose();
			}
		}
	}

	@Override
	public void updateUI() {
		if (p_passwordField) {
			setUI(new BasicFormattedTextFieldUI() {
				@Override
				public View create(Element elem) {
					return new DaoPasswordView(elem);
				}
			});
		} else {
			super.updateUI();
		}
	}

	/** vista che mostra un asterisco per ogni carattere */
	private static class DaoPasswordView extends FieldView {
		private static final char ECHO = '*';

		DaoPasswordView(Element elem) {
			super(elem);
		}

		@Override
		protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
			JTextComponent c = (JTextComponent) getContainer();
			g.setColor(c.isEnabled() ? c.getForeground() : c.getDisabledTextColor());
			return drawEcho(g, x, y, p1 - p0);
		}

		@Override
		protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
			JTextComponent c = (JTextComponent) getContainer();
			g.setColor(c.getSelectedTextColor());
			return drawEcho(g, x, y, p1 - p0);
		}

		private float drawEcho(Graphics2D g, float x, float y, int n) {
			int w = g.getFontMetrics().charWidth(ECHO);
			for (int i = 0; i < n; i++) {
				g.drawString(String.valueOf(ECHO), x, y);
				x += w;
			}
			return x;
		}

		@Override
		public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
			Container c = getContainer();
			if (c == null || a == null) {
				return null;
			}
			Rectangle alloc = adjustAllocation(a).getBounds();
			alloc.x += (pos - getStartOffset()) * getFontMetrics().charWidth(ECHO);
			alloc.width = 1;
			return alloc;
		}

		@Override
		public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
			bias[0] = Position.Bias.Forward;
			Rectangle alloc = adjustAllocation(a).getBounds();
			int w = Math.max(1, getFontMetrics().charWidth(ECHO));
			int n = ((int) fx - alloc.x + w / 2) / w;
			int len = getEndOffset() - getStartOffset();
			return getStartOffset() + Math.max(0, Math.min(n, len));
		}

		@Override
		public float getPreferredSpan(int axis) {
			if (axis == View.X_AXIS) {
				return (getEndOffset() - getStartOffset()) * getFontMetrics().charWidth(ECHO);
			}
			return super.getPreferredSpan(axis);
		}
	}

	// ------------------------------------------------------------------ formato

	/** il formato del campo: testo <-> valore secondo il tipo dati */
	private class DaoEditFormatter extends AbstractFormatter {
		private static final long serialVersionUID = 1L;

		private final DocumentFilter p_filter = new DaoEditFilter();

		@Override
		public Object stringToValue(String text) throws ParseException {
			return parse(text);
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			return format(value);
		}

		@Override
		protected DocumentFilter getDocumentFilter() {
			return p_filter;
		}

		Object parse(String text) throws ParseException {
			return parseText(text);
		}

		String format(Object value) {
			return formatValue(p_dataType, getDecimals(), value);
		}
	}

	/** filtro della digitazione: maschera dei tasti, maiuscole, lunghezza massima */
	private class DaoEditFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			if (p_internal || text == null) {
				fb.replace(offset, length, text, attrs);
				return;
			}
			String s = filterInput(text);
			if (p_maxLength > 0) {
				int room = p_maxLength - (fb.getDocument().getLength() - length);
				if (room < s.length()) {
					s = s.substring(0, Math.max(0, room));
				}
			}
			if (s.length() < text.length()) {
				Toolkit.getDefaultToolkit().beep();
			}
			fb.replace(offset, length, s, attrs);
		}
	}

	/** i caratteri digitati che la maschera accetta, in maiuscolo se richiesto */
	String filterInput(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char ch : text.toCharArray()) {
			if (acceptChar(ch)) {
				sb.append(p_allCaps && "TEXT".equals(p_dataType) ? Character.toUpperCase(ch) : ch);
			}
		}
		return sb.toString();
	}

	private boolean acceptChar(char ch) {
		String mask = p_keyMaskType;
		if (mask == null) {
			return true;
		}
		if (mask.equals("NUMERIC_INT")) {
			return Character.isDigit(ch) || ch == '-';
		}
		if (mask.equals("NUMERIC_REAL")) {
			return Character.isDigit(ch) || ch == '-' || ch == ',' || ch == '.';
		}
		if (mask.equals("DATE")) {
			return Character.isDigit(ch) || ch == '/' || ch == '-' || ch == '.' || ch == ':';
		}
		return true;
	}

	/** decimali del campo: impostati, altrimenti dal setup per i tipi che li prevedono */
	private int getDecimals() {
		if (p_numDecimal >= 0) {
			return p_numDecimal;
		}
		String t = p_dataType;
		if (isSetupDecimalsType(t)) {
			DaoSysSetupProvider sp = getSetupProvider();
			if (t.equals("AMOUNT")) {
				return sp.getNumDecimalAmount();
			}
			if (t.equals("PRICE")) {
				return sp.getNumDecimalPrice();
			}
			if (t.equals("QTA")) {
				return sp.getNumDecimalQta();
			}
			return sp.getNumDecimalPercent();
		}
		if (t.equals("NUMERIC_DOUBLE") || t.equals("NUMERIC_DECIMAL")) {
			return 2;
		}
		return 0;
	}

	/** tipo SQL del valore, per il parametro SYS_SELF */
	private int getSqlType() {
		if (p_dbFieldType != Types.NULL) {
			return p_dbFieldType;
		}
		String t = p_dataType;
		if (t.equals("DATE")) {
			return Types.DATE;
		}
		if (t.equals("TIME")) {
			return Types.TIME;
		}
		if (t.equals("NUMERIC_INTEGER")) {
			return Types.INTEGER;
		}
		if (t.equals("NUMERIC_LONG") || (t.equals("NUMERIC") && getDecimals() == 0)) {
			return Types.BIGINT;
		}
		if (t.equals("NUMERIC_DECIMAL")) {
			return Types.DECIMAL;
		}
		if (isNumberType(t)) {
			return Types.DOUBLE;
		}
		return Types.VARCHAR;
	}

	/** il testo digitato come valore del tipo del campo */
	Object parseText(String text) throws ParseException {
		String s = text == null ? "" : text.trim();
		String t = p_dataType;
		if (t.equals("TEXT")) {
			return text == null ? "" : text;
		}
		if (s.length() == 0) {
			return null;
		}
		if (t.equals("DATE")) {
			return parseDate(s);
		}
		if (t.equals("TIME")) {
			return parseTime(s);
		}
		BigDecimal d = parseNumber(s, getDecimals(), isIntegerType());
		return numberToFieldType(d);
	}

	private boolean isIntegerType() {
		String t = p_dataType;
		return t.equals("NUMERIC_INTEGER") || t.equals("NUMERIC_LONG") || (t.equals("NUMERIC") && getDecimals() == 0);
	}

	/** un valore qualsiasi (da db o dal programma) nel tipo del campo */
	private Object toFieldType(Object value) throws ParseException {
		if (value instanceof String && !"TEXT".equals(p_dataType)) {
			String s = ((String) value).trim();
			if (s.length() == 0) {
				return toFieldType0(null);
			}
			if (p_dataType.equals("DATE") || p_dataType.equals("TIME")) {
				if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
					// formato del database (aaaa-mm-gg [hh:mm:ss])
					return toFieldType0(java.sql.Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s));
				}
				return p_dataType.equals("DATE") ? parseDate(s) : parseTime(s);
			}
			return numberToFieldType(parseNumber(s, -1, false));
		}
		return toFieldType0(value);
	}

	private Object toFieldType0(Object value) {
		String t = p_dataType;
		if (t.equals("TEXT")) {
			if (value == null) {
				return "";
			}
			if (value instanceof Date) {
				return new SimpleDateFormat(DATE_FORMAT, LOCALE).format((Date) value);
			}
			return value.toString();
		}
		if (value == null) {
			return null;
		}
		if (t.equals("DATE") || t.equals("TIME")) {
			Date d = toDate(value);
			if (d == null) {
				return null;
			}
			if (t.equals("TIME")) {
				return new java.sql.Time(d.getTime());
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTime();
		}
		if (value instanceof Number) {
			BigDecimal d = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
			return numberToFieldType(d);
		}
		if (value instanceof Boolean) {
			return numberToFieldType(((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO);
		}
		try {
			return numberToFieldType(parseNumber(value.toString(), -1, false));
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date toDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof LocalDate) {
			return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
		}
		if (value instanceof LocalDateTime) {
			return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
		}
		if (value instanceof LocalTime) {
			return java.sql.Time.valueOf((LocalTime) value);
		}
		if (value instanceof Calendar) {
			return ((Calendar) value).getTime();
		}
		return null;
	}

	/** un numero nel tipo Java del campo */
	private Object numberToFieldType(BigDecimal d) {
		if (d == null) {
			return null;
		}
		int ft = p_dbFieldType;
		if (ft == Types.DECIMAL || ft == Types.NUMERIC) {
			return d;
		}
		if (ft == Types.INTEGER || ft == Types.SMALLINT || ft == Types.TINYINT) {
			return Integer.valueOf(d.intValue());
		}
		if (ft == Types.BIGINT) {
			return Long.valueOf(d.longValue());
		}
		if (ft == Types.DOUBLE || ft == Types.FLOAT || ft == Types.REAL) {
			return Double.valueOf(d.doubleValue());
		}
		String t = p_dataType;
		if (t.equals("NUMERIC_INTEGER")) {
			return Integer.valueOf(d.intValue());
		}
		if (t.equals("NUMERIC_LONG") || (t.equals("NUMERIC") && getDecimals() == 0)) {
			return Long.valueOf(d.longValue());
		}
		if (t.equals("NUMERIC_DECIMAL")) {
			return d.scale() < getDecimals() ? d.setScale(getDecimals()) : d;
		}
		return Double.valueOf(d.doubleValue());
	}

	// ------------------------------------------------------------------ conversioni (anche per DaoLabel)

	static boolean isNumberType(String t) {
		return t != null && (t.startsWith("NUMERIC") || t.equals("AMOUNT") || t.equals("PRICE") || t.equals("QTA") || t.equals("PERCENT"));
	}

	static boolean isSetupDecimalsType(String t) {
		return t != null && (t.equals("AMOUNT") || t.equals("PRICE") || t.equals("QTA") || t.equals("PERCENT"));
	}

	/** decimali mostrati per il tipo con il setup indicato */
	static int getTypeDecimals(String t, DaoSysSetupProvider sp) {
		if (t == null) {
			return 0;
		}
		if (t.equals("AMOUNT")) {
			return sp.getNumDecimalAmount();
		}
		if (t.equals("PRICE")) {
			return sp.getNumDecimalPrice();
		}
		if (t.equals("QTA")) {
			return sp.getNumDecimalQta();
		}
		if (t.equals("PERCENT")) {
			return sp.getNumDecimalPercent();
		}
		if (t.equals("NUMERIC_DOUBLE") || t.equals("NUMERIC_DECIMAL")) {
			return 2;
		}
		return 0;
	}

	/**
	 * Il testo di un valore per il tipo: date gg/mm/aaaa, ore hh:mm, numeri all'italiana con
	 * nDec decimali (migliaia col punto solo se ci sono decimali), testo cosi' com'e'.
	 */
	static String formatValue(String type, int nDec, Object value) {
		if (value == null) {
			return "";
		}
		if (type == null || type.equals("TEXT")) {
			if (value instanceof Date) {
				return new SimpleDateFormat(DATE_FORMAT, LOCALE).format((Date) value);
			}
			return value.toString();
		}
		if (type.equals("DATE") || type.equals("TIME")) {
			Date d = toDate(value);
			if (d == null) {
				return value.toString();
			}
			return new SimpleDateFormat(type.equals("DATE") ? DATE_FORMAT : TIME_FORMAT, LOCALE).format(d);
		}
		BigDecimal n;
		if (value instanceof BigDecimal) {
			n = (BigDecimal) value;
		} else if (value instanceof Number) {
			n = new BigDecimal(value.toString());
		} else {
			String s = value.toString().trim();
			if (s.length() == 0) {
				return "";
			}
			try {
				n = parseNumber(s, -1, false);
			} catch (ParseException e) {
				return s;
			}
		}
		return numberFormat(nDec).format(n);
	}

	static DecimalFormat numberFormat(int nDec) {
		StringBuilder p = new StringBuilder(nDec > 0 ? "#,##0." : "0");
		for (int i = 0; i < nDec; i++) {
			p.append('0');
		}
		DecimalFormat df = new DecimalFormat(p.toString(), DecimalFormatSymbols.getInstance(LOCALE));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df;
	}

	/**
	 * Numero scritto all'italiana: "1.234,56", "1234,56", anche "1234.56" (un solo punto e nessuna
	 * virgola: punto decimale, se il campo ha decimali). Con nDec >= 0 arrotonda a nDec decimali.
	 */
	static BigDecimal parseNumber(String text, int nDec, boolean integer) throws ParseException {
		String s = text.trim().replace(" ", "").replace("%", "");
		if (s.length() == 0) {
			throw new ParseException("Numero vuoto", 0);
		}
		int commas = count(s, ',');
		int dots = count(s, '.');
		if (commas > 1) {
			throw new ParseException("Numero non valido: " + text, s.lastIndexOf(','));
		}
		if (commas == 1) {
			s = s.replace(".", "").replace(',', '.');
		} else if (dots > 1 || (dots == 1 && (integer || nDec == 0))) {
			s = s.replace(".", "");
		}
		if (!s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
			throw new ParseException("Numero non valido: " + text, 0);
		}
		BigDecimal d = new BigDecimal(s.startsWith("+") ? s.substring(1) : s);
		if (integer) {
			d = d.setScale(0, RoundingMode.HALF_UP);
		} else if (nDec >= 0) {
			d = d.setScale(nDec, RoundingMode.HALF_UP);
		}
		return d;
	}

	/**
	 * Data scritta all'italiana: gg/mm/aaaa, gg/mm/aa, gg/mm (anno corrente), gg (mese e anno
	 * correnti), ggmm, ggmmaa, ggmmaaaa; separatori / - . ammessi. Le date impossibili
	 * (31/02) non sono valide.
	 */
	static Date parseDate(String text) throws ParseException {
		String s = text.trim();
		Calendar now = Calendar.getInstance();
		int d, m, y;
		String[] parts = s.split("[/\\-.]");
		try {
			if (parts.length == 1) {
				String p = parts[0];
				if (!isDigits(p)) {
					throw new ParseException("Data non valida: " + text, 0);
				}
				switch (p.length()) {
				case 1:
				case 2:
					d = Integer.parseInt(p);
					m = now.get(Calendar.MONTH) + 1;
					y = now.get(Calendar.YEAR);
					break;
				case 4:
					d = Integer.parseInt(p.substring(0, 2));
					m = Integer.parseInt(p.substring(2, 4));
					y = now.get(Calendar.YEAR);
					break;
				case 6:
					d = Integer.parseInt(p.substring(0, 2));
					m = Integer.parseInt(p.substring(2, 4));
					y = fullYear(Integer.parseInt(p.substring(4, 6)), now);
					break;
				case 8:
					d = Integer.parseInt(p.substring(0, 2));
					m = Integer.parseInt(p.substring(2, 4));
					y = Integer.parseInt(p.substring(4, 8));
					break;
				default:
					throw new ParseException("Data non valida: " + text, 0);
				}
			} else if (parts.length == 2 || parts.length == 3) {
				for (String p : parts) {
					if (p.length() == 0 || p.length() > 4 || !isDigits(p)) {
						throw new ParseException("Data non valida: " + text, 0);
					}
				}
				d = Integer.parseInt(parts[0]);
				m = Integer.parseInt(parts[1]);
				if (parts.length == 2) {
					y = now.get(Calendar.YEAR);
				} else {
					y = Integer.parseInt(parts[2]);
					if (parts[2].length() <= 2) {
						y = fullYear(y, now);
					}
				}
			} else {
				throw new ParseException("Data non valida: " + text, 0);
			}
		} catch (NumberFormatException e) {
			throw new ParseException("Data non valida: " + text, 0);
		}
		if (m < 1 || m > 12 || d < 1 || y < 1 || y > 9999) {
			throw new ParseException("Data non valida: " + text, 0);
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setLenient(false);
		c.set(y, m - 1, d, 0, 0, 0);
		try {
			return c.getTime();
		} catch (IllegalArgumentException e) {
			throw new ParseException("Data non valida: " + text, 0);
		}
	}

	/** anno a due cifre: nel secolo che lo porta entro 20 anni da oggi in avanti */
	private static int fullYear(int yy, Calendar now) {
		int cur = now.get(Calendar.YEAR);
		int y = (cur / 100) * 100 + yy;
		if (y > cur + 20) {
			y -= 100;
		}
		return y;
	}

	/** ora: hh:mm, hh:mm:ss, hhmm, hh (separatori : . ,) */
	static java.sql.Time parseTime(String text) throws ParseException {
		String s = text.trim();
		String[] parts = s.split("[:.,]");
		int h, mi = 0, se = 0;
		try {
			if (parts.length == 1 && isDigits(parts[0]) && parts[0].length() >= 3) {
				String p = parts[0];
				h = Integer.parseInt(p.substring(0, p.length() - 2));
				mi = Integer.parseInt(p.substring(p.length() - 2));
			} else {
				for (String p : parts) {
					if (p.length() == 0 || p.length() > 2 || !isDigits(p)) {
						throw new ParseException("Ora non valida: " + text, 0);
					}
				}
				if (parts.length > 3) {
					throw new ParseException("Ora non valida: " + text, 0);
				}
				h = Integer.parseInt(parts[0]);
				if (parts.length > 1) {
					mi = Integer.parseInt(parts[1]);
				}
				if (parts.length > 2) {
					se = Integer.parseInt(parts[2]);
				}
			}
		} catch (NumberFormatException e) {
			throw new ParseException("Ora non valida: " + text, 0);
		}
		if (h > 23 || mi > 59 || se > 59) {
			throw new ParseException("Ora non valida: " + text, 0);
		}
		return java.sql.Time.valueOf(LocalTime.of(h, mi, se));
	}

	static boolean isDigits(String s) {
		if (s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	static String padZero(String s, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	private static int count(String s, char ch) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ch) {
				n++;
			}
		}
		return n;
	}

	private static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** Senza valore da decodificare: nullo, testo vuoto o codice numerico 0 (i documenti scrivono 0 per "nessuna commessa"). */
	private static boolean isEmptyValue(Object v) {
		return v == null || (v instanceof String && ((String) v).trim().length() == 0) || (v instanceof Number && ((Number) v).doubleValue() == 0);
	}
}
