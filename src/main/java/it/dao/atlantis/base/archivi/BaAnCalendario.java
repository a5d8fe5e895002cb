/*
 * Shows a Swing internal frame for editing one row of the CALENDARIO table, which holds a due date
 * or event with its times, type, state, amounts, subject, an optional linked document and
 * recurrence data. A DaoAnagrafica panel holds the bound fields, and the frame reacts to six of
 * its record events: form load, after clear, after load, before save, after save and before
 * delete. A row whose CAL_CODMADRE is null or 0 is a "mother", and BaPrCalendarioRate can generate
 * child instalment rows for it, either from the "Genera rate..." button or by regenerating after a
 * save. The p_* snapshot fields keep the recurrence data as last loaded or saved, so the
 * after-save handler can tell whether the date, periodicity or count changed. Before-save
 * validates the fields and fills defaults, and before-delete refuses to remove a mother that has
 * closed instalments.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnStatoCalendario;
import it.dao.atlantis.base.dialog.BaMkGenRateCalendario;
import it.dao.atlantis.base.proc.BaPrCalendarioRate;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Anagrafica della scadenza del Calendario.
 *
 * Permette di creare scadenze singole oppure ricorrenti.
 *
 */
public class BaAnCalendario extends JInternalFrame implements DaoAnagraficaInterface {

	/**
	 * Date proposed for a new record, set through setDataProposta. The load handler writes it into
	 * the due date field, and the after-clear handler uses it in place of today whenever it is not
	 * null.
	 */
	private Date p_dataProposta;
	/**
	 * Due date as it was when the record was last loaded or saved. After-save compares it with the
	 * current field value to decide whether to offer regenerating the instalments.
	 */
	private Date p_dtScadCaricata;
	/**
	 * Periodicity code as last loaded or saved, always trimmed and never null. It starts as "" so
	 * the string comparison in after-save works even before any record has been loaded.
	 */
	private String p_periodicitaCaricata = "";
	/**
	 * Number of instalments as last loaded or saved. It may be null; after-save maps null to -1
	 * before comparing.
	 */
	private Integer p_nRateCaricate;

	private DaoCheckbox chkRicorrente;
	private DaoCombobox cmbPeriodicita;
    private DaoCombobox cmbStato;
    private DaoCombobox cmbTipo;
    private DaoCombobox cmbTipoDoc;
    private JButton cmdApriDoc;
    private JButton cmdGeneraRate;
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescSogg;
    /**
     * Shows "rata X di N", plus the mother's code when the record is an instalment.
     * aggiornaInfoRata sets it to a single space when there is nothing to show, which keeps the
     * row's height.
     */
    private JLabel lblRata;
    /**
     * Holds the technical fields txtRata, txtCodMadre, txtDtCreaz and txtCodUser, and also
     * txtGgPreavviso with its label jLabel14. Hiding this panel in the constructor therefore hides
     * all of them.
     */
    private JPanel pnlHide;
    /**
     * Code of the mother row. A value of null or 0 marks this record as a mother (see isMadre),
     * and any other value marks it as an instalment of that mother.
     */
    private DaoEdit txtCodMadre;
    private DaoEdit txtCodSogg;
    private DaoEdit txtCodUser;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    private DaoEdit txtDocEserc;
    private DaoEdit txtDocNum;
    private DaoEdit txtDocSerie;
    private DaoEdit txtDtChiusura;
    private DaoEdit txtDtCreaz;
    private DaoEdit txtDtScad;
    private DaoEdit txtGgPreavviso;
    private DaoEdit txtImpPagato;
    private DaoEdit txtImporto;
    private DaoEdit txtNRate;
    private DaoEditArea txtNote;
    private DaoEdit txtOraFine;
    private DaoEdit txtOraInizio;
    private DaoEdit txtRata;
    private DaoEdit txtRifEsterno;

    /**
     * Opens the form without a start key, delegating to the Hashtable constructor with null.
     */
    public BaAnCalendario() {
		this(null);
	}

	/**
	 * Builds the widgets first, because initComponents is what creates daoAnagrafica1. It then
	 * binds that panel to the CALENDARIO table, keyed on CAL_CODICE and filtered through the
	 * CAL_FILTER setup field. Calling setDaoData before initComponents would fail on a null panel.
	 */
	public BaAnCalendario(Hashtable startvalue) {
        initComponents();

		DaoData dd = new DaoData();
		dd.setTable("CALENDARIO");
		dd.setPrimaryKeyFld(new String[]{"CAL_CODICE"});
		dd.setSetupFilterField("CAL_FILTER");
		daoAnagrafica1.setDaoData(dd);

		// When given, startvalue carries the key values of the record that the panel should open
		// with.
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);

		// Campi tecnici: compilati da codice.
		txtRata.setVisible(false);
		// These fields stay bound to their DB columns while hidden, so their values are still
		// loaded and saved. The code fills them in the after-clear and before-save handlers.
		txtCodMadre.setVisible(false);
		txtDtCreaz.setVisible(false);
		txtCodUser.setVisible(false);
		pnlHide.setVisible(false);
	}


	/**
	 * Must be called before the form loads or is cleared to have any effect, because the value is
	 * only read by the load and after-clear handlers. Passing null makes a cleared form fall back
	 * to today.
	 */
	public void setDataProposta(Date data) {
		p_dataProposta = data;
	}


	/**
	 * This method is called from within the constructor to initialize
	 * the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Creates every widget, configures the DaoAnagrafica panel, and binds each edit field to
		// its CAL_* column with a data type and key mask. It then registers the record-event
		// listener and lays out the hidden panel and the main panel with GroupLayout.
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDtScad = new DaoEdit();
		jLabel16 = new JLabel();
		txtOraInizio = new DaoEdit();
		jLabel17 = new JLabel();
		txtOraFine = new DaoEdit();
		lblRata = new JLabel();
		jLabel3 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel4 = new JLabel();
		cmbTipo = new DaoCombobox();
		jLabel5 = new JLabel();
		cmbStato = new DaoCombobox();
		jLabel6 = new JLabel();
		txtImporto = new DaoEdit();
		jLabel7 = new JLabel();
		txtRifEsterno = new DaoEdit();
		jLabel8 = new JLabel();
		txtCodSogg = new DaoEdit();
		lblDescSogg = new DaoLabel();
		jLabel9 = new JLabel();
		cmbTipoDoc = new DaoCombobox();
		txtDocEserc = new DaoEdit();
		txtDocNum = new DaoEdit();
		txtDocSerie = new DaoEdit();
		cmdApriDoc = new JButton();
		chkRicorrente = new DaoCheckbox();
		jLabel10 = new JLabel();
		cmbPeriodicita = new DaoCombobox();
		jLabel11 = new JLabel();
		txtNRate = new DaoEdit();
		cmdGeneraRate = new JButton();
		jLabel12 = new JLabel();
		txtDtChiusura = new DaoEdit();
		jLabel13 = new JLabel();
		txtImpPagato = new DaoEdit();
		jLabel15 = new JLabel();
		jScrollPane1 = new JScrollPane();
		txtNote = new DaoEditArea();
		pnlHide = new JPanel();
		txtRata = new DaoEdit();
		txtCodMadre = new DaoEdit();
		txtDtCreaz = new DaoEdit();
		txtCodUser = new DaoEdit();
		txtGgPreavviso = new DaoEdit();
		jLabel14 = new JLabel();
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		daoAnagrafica1.setContainerTitle("Evento Calendario");
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("CALENDARIO");
		// In query mode focus starts on the code field; in edit mode it starts on the due date,
		// the first field a user normally changes.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDtScad);
		daoAnagrafica1.setIdSearch("CALENDARIO");
		// Only six events are forwarded to handlers in this class: load, after clear, after load,
		// before save, after save and before delete. The remaining callbacks are intentionally
		// empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				daoAnagrafica1DaoEventAfterRecClear(evt);
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				daoAnagrafica1DaoEventAfterRecLoad(evt);
			}

			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
				daoAnagrafica1DaoEventAfterRecSave(evt);
			}

			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
			}

			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
			}

			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
			}

			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
			}

			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
				daoAnagrafica1DaoEventBeforeRecDelete(evt);
			}

			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}

			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				daoAnagrafica1DaoEventBeforeRecSave(evt);
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(DaoAnagEventLoad evt) {
				daoAnagrafica1DaoEventLoad(evt);
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
		});

		jLabel1.setText("Codice");

		// The code is stored as a long, and before-save and after-save read it back with
		// DaoNumeric.toLong.
		txtCodice.setDataType("NUMERIC_LONG");
		txtCodice.setDbFieldName("CAL_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");

		jLabel2.setText("Data scadenza");

		txtDtScad.setDataType("DATE");
		txtDtScad.setDbFieldName("CAL_DTSCAD");
		txtDtScad.setKeyMaskType("DATE");
		// The mandatory check and its message are applied by the framework, separately from the
		// custom checks in the before-save handler.
		txtDtScad.setObligatory(true);
		txtDtScad.setObligatoryMessage("Impostare la data di scadenza");

		jLabel16.setText("dalle");

		// Times use the TIME data type but a DATE key mask. minutiDi later reads only the hour and
		// minute from the Date these fields return.
		txtOraInizio.setDataType("TIME");
		txtOraInizio.setDbFieldName("CAL_ORAINIZIO");
		txtOraInizio.setKeyMaskType("DATE");
		txtOraInizio.setToolTipText("Ora di inizio, facoltativa: se valorizzata la scadenza compare a orario nel calendario");

		jLabel17.setText("alle");

		txtOraFine.setDataType("TIME");
		txtOraFine.setDbFieldName("CAL_ORAFINE");
		txtOraFine.setKeyMaskType("DATE");
		txtOraFine.setToolTipText("Ora di fine, facoltativa: se vuota viene proposta un'ora dopo l'inizio");

		lblRata.setText(" ");

		jLabel3.setText("Descrizione");

		txtDescr.setAllCaps(false);
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("CAL_DESCR");
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione della scadenza");

		jLabel4.setText("Tipo");

		// The type and state combos are filled from the named queries. Before-save reads their
		// values with DaoNumeric.toInteger, so an empty or non-numeric selection counts as
		// missing.
		cmbTipo.setDbFieldName("CAL_CODTIPO");
		cmbTipo.setListDataValueQueryId("CALENDARIO_TIPO_CMB");

		jLabel5.setText("Stato");

		cmbStato.setDbFieldName("CAL_CODSTATO");
		cmbStato.setListDataValueQueryId("CALENDARIO_STATO_CMB");

		jLabel6.setText("Importo");

		txtImporto.setDataType("AMOUNT");
		txtImporto.setDbFieldName("CAL_IMPORTO");
		txtImporto.setKeyMaskType("NUMERIC_REAL");

		jLabel7.setText("Riferimento");

		txtRifEsterno.setAllCaps(false);
		txtRifEsterno.setDataType("TEXT");
		txtRifEsterno.setDbFieldName("CAL_RIFESTERNO");
		txtRifEsterno.setToolTipText("Numero di polizza, contratto, codice tributo, ecc.");

		jLabel8.setText("Soggetto");

		txtCodSogg.setDataType("TEXT");
		txtCodSogg.setDbFieldName("CAL_CODSOGG");
		// The subject code is searched with the SOGGETTI search, and its description is decoded
		// into lblDescSogg by the SOGGETTI_DEC query. It is zero-filled to a fixed 7 characters
		// instead of the DB column length.
		txtCodSogg.setIdSearch("SOGGETTI");
		txtCodSogg.setLinkComponent(new JComponent[]{lblDescSogg});
		txtCodSogg.setLinkQueryId("SOGGETTI_DEC");
		txtCodSogg.setMaxLength(7);
		txtCodSogg.setMaxLengthFromDb(false);
		txtCodSogg.setZeroFill(true);

		jLabel9.setText("Documento");

		cmbTipoDoc.setDbFieldName("CAL_DOC_TIPO");
		// Display texts and stored values are parallel arrays, matched by index. The first entry
		// "---" maps to "", which before-save treats as no linked document.
		cmbTipoDoc.setListData(new String[]{"---", "Fattura vendita", "DDT vendita", "DDT acquisto", "Impegno cliente", "Ordine fornitore", "Documento magazzino", "Vendita al banco"});
		// These stored codes are what cmdApriDocActionPerformed passes to UtUtilDoc.openDoc as the
		// document type.
		cmbTipoDoc.setListValue(new String[]{"", "FATT_OUT", "DDT_OUT", "DDT_IN", "IMP_CLI", "ORD_FOR", "DOC_MAG", "POS"});

		txtDocEserc.setDataType("TEXT");
		txtDocEserc.setDbFieldName("CAL_DOC_ESERCIZIO");
		txtDocEserc.setToolTipText("Esercizio");

		txtDocNum.setDataType("TEXT");
		txtDocNum.setDbFieldName("CAL_DOC_NUMDOC");
		txtDocNum.setToolTipText("Numero documento");

		txtDocSerie.setDataType("TEXT");
		txtDocSerie.setDbFieldName("CAL_DOC_SERIEDOC");
		txtDocSerie.setToolTipText("Serie documento");

		cmdApriDoc.setText("Apri");
		cmdApriDoc.setToolTipText("Apre il documento collegato");
		cmdApriDoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdApriDocActionPerformed(evt);
			}
		});

		chkRicorrente.setDbFieldName("CAL_RICORRENTE");
		chkRicorrente.setText("Scadenza ricorrente");
		// The checkbox stores "S" or "N". Before-save tests for exactly "S", and after-clear
		// resets it to "N".
		chkRicorrente.setValueSelected(new String("S"));
		chkRicorrente.setValueUnselected(new String("N"));

		jLabel10.setText("Periodicita'");

		cmbPeriodicita.setDbFieldName("CAL_PERIODICITA");
		// As with the document type, index 0 maps to "" (no periodicity). Whether a code is
		// accepted is decided by BaPrCalendarioRate.isPeriodicitaValida, not by this list.
		cmbPeriodicita.setListData(new String[]{"---", "Settimanale", "Mensile", "Bimestrale", "Trimestrale", "Semestrale", "Annuale"});
		cmbPeriodicita.setListValue(new String[]{"", "SET", "MEN", "BIM", "TRI", "SEM", "ANN"});

		jLabel11.setText("N. rate");

		txtNRate.setDataType("NUMERIC_INTEGER");
		txtNRate.setDbFieldName("CAL_NRATE");
		txtNRate.setKeyMaskType("NUMERIC_INT");

		cmdGeneraRate.setText("Genera rate...");
		cmdGeneraRate.setToolTipText("Crea le scadenze delle rate successive alla prima");
		cmdGeneraRate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdGeneraRateActionPerformed(evt);
			}
		});

		jLabel12.setText("Data chiusura");

		txtDtChiusura.setDataType("DATE");
		txtDtChiusura.setDbFieldName("CAL_DTCHIUSURA");
		txtDtChiusura.setKeyMaskType("DATE");

		jLabel13.setText("Importo pagato");

		txtImpPagato.setDataType("AMOUNT");
		txtImpPagato.setDbFieldName("CAL_IMPPAGATO");
		txtImpPagato.setKeyMaskType("NUMERIC_REAL");

		jLabel15.setText("Note");

		txtNote.setAllCaps(false);
		txtNote.setColumns(20);
		txtNote.setDbFieldName("CAL_NOTE");
		txtNote.setRows(4);
		jScrollPane1.setViewportView(txtNote);

		// The technical fields get no key mask because they are never typed by the user.
		// after-clear and before-save set them in code.
		txtRata.setDataType("NUMERIC_INTEGER");
		txtRata.setDbFieldName("CAL_RATA");

		txtCodMadre.setDataType("NUMERIC_LONG");
		txtCodMadre.setDbFieldName("CAL_CODMADRE");

		txtDtCreaz.setDataType("DATE");
		txtDtCreaz.setDbFieldName("CAL_DTCREAZ");

		txtCodUser.setDataType("TEXT");
		txtCodUser.setDbFieldName("CAL_CODUSER");

		txtGgPreavviso.setDataType("NUMERIC_INTEGER");
		txtGgPreavviso.setDbFieldName("CAL_GGPREAVVISO");
		txtGgPreavviso.setKeyMaskType("NUMERIC_INT");
		txtGgPreavviso.setToolTipText("Se vuoto vengono usati i giorni di preavviso del tipo");

		jLabel14.setText("Preavviso (gg)");

		// Lays out the hidden technical panel as three columns: creation date above instalment
		// number, mother code above user, and the notice label above its field.
		GroupLayout pnlHideLayout = new GroupLayout(pnlHide);
		pnlHide.setLayout(pnlHideLayout);
		pnlHideLayout.setHorizontalGroup(
			pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlHideLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
					.addComponent(txtDtCreaz, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
					.addComponent(txtRata, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txtCodMadre, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCodUser, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel14)
					.addComponent(txtGgPreavviso, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		pnlHideLayout.setVerticalGroup(
			pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlHideLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txtRata, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCodMadre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtGgPreavviso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txtDtCreaz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCodUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel14))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Main layout: a left column of labels 110 pixels wide, and to its right the rows for code
		// and times, description, type and state, amount and reference, subject, document,
		// recurrence, closing, and notes.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 747, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel16)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtOraInizio, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel17)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtOraFine, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(lblRata, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(chkRicorrente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel10)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cmbPeriodicita, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel11)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtNRate, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cmdGeneraRate))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtDtChiusura, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel13)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtImpPagato, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDocEserc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDocNum, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDocSerie, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cmdApriDoc))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
											.addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(jLabel5)
											.addComponent(jLabel7))
										.addGap(26, 26, 26)
										.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addComponent(cmbStato, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
											.addComponent(txtRifEsterno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(txtCodSogg, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
										.addGap(6, 6, 6)
										.addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2)
					.addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(txtOraInizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel17)
					.addComponent(txtOraFine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblRata))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel4)
							.addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel5)
							.addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel6)
							.addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel7)
							.addComponent(txtRifEsterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel8)
							.addComponent(txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel9)
					.addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtDocEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtDocNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtDocSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdApriDoc))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(chkRicorrente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel10)
					.addComponent(cmbPeriodicita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel11)
					.addComponent(txtNRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdGeneraRate))
				.addGap(18, 18, 18)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel12)
					.addComponent(txtDtChiusura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel13)
					.addComponent(txtImpPagato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel15)
					.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
				.addContainerGap())
		);

		// Puts the framework panel in the centre of the frame, and pack then sizes the frame to
		// the layout's preferred sizes.
		getContentPane().add(daoAnagrafica1, "Center");

		pack();
	}//GEN-END:initComponents

	// ------------------------------------------------------------------------
	//  Gestione maschera
	// ------------------------------------------------------------------------

	private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {
		// When the form opens, any proposed date is written into the due date field.
		if (p_dataProposta != null)
			txtDtScad.setValue(p_dataProposta);
	}


	/**
	 * Resets the form to the defaults for a new record. The state comes from BaEnStatoCalendario
	 * for the panel's connection and setup filter. Instalment number and mother code are set to 0,
	 * so a new record is a mother, and aggiornaInfoRata then blanks the instalment label.
	 */
	private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
		// Example: with no proposed date, clearing the form sets the due date to the current date
		// and time; with a proposed date set, that date is used instead.
		txtDtScad.setValue((p_dataProposta == null) ? new Date() : p_dataProposta);
		cmbStato.setValue(BaEnStatoCalendario.getCodiceDefault(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter()));
		cmbTipoDoc.setValue("");
		cmbPeriodicita.setValue("");
		// "N" matches the checkbox's unselected value set in initComponents.
		chkRicorrente.setValue("N");
		txtImporto.setValue(new Double(0));
		txtImpPagato.setValue(new Double(0));
		txtNRate.setValue(new Integer(0));
		txtRata.setValue(new Integer(0));
		txtCodMadre.setValue(new Long(0));
		txtGgPreavviso.setValue(new Integer(0));
		txtDtCreaz.setValue(new Date());
		// The user name is taken from the main frame so that the creating user is recorded on the
		// new row.
		txtCodUser.setValue(DaoSingletonObjectProvider.getJMainFrame().getUsername());
		lblDescSogg.setText("");
		aggiornaInfoRata();
	}


	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
		// Snapshots the recurrence data as loaded. The periodicity is made non-null and trimmed in
		// the same way after-save reads it, so an unchanged record compares equal.
		p_dtScadCaricata = DaoDate.getDate(txtDtScad.getValue());
		p_periodicitaCaricata = DaoString.getNotNullString(cmbPeriodicita.getValue()).trim();
		p_nRateCaricate = DaoNumeric.toInteger(txtNRate.getValue());
		// Refreshes the instalment label from the values just loaded.
		aggiornaInfoRata();
	}


	/**
	 * Runs the checks in a fixed order, and only the first failing check produces a message. The
	 * time checks run only if the earlier checks passed. On any error it cancels the save before
	 * any automatic filling, so the fields are left exactly as the user typed them.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		String errore = null;

		// The document type, year and number are read trimmed and non-null for the all-or-nothing
		// check below. Example: type FATT_OUT with a year but no number is rejected. The series is
		// not part of the check.
		String tipoDoc = DaoString.getNotNullString(cmbTipoDoc.getValue()).trim();
		String eserc = txtDocEserc.getString().trim();
		String numDoc = txtDocNum.getString().trim();

		// Obbligatori.
		if (DaoNumeric.toInteger(cmbTipo.getValue()) == null)
			errore = "Selezionare il tipo di scadenza.";
		else if (DaoNumeric.toInteger(cmbStato.getValue()) == null)
			errore = "Selezionare lo stato della scadenza.";
		else if (!((tipoDoc.length() <= 0 && eserc.length() <= 0 && numDoc.length() <= 0) || (tipoDoc.length() != 0 && eserc.length() != 0 && numDoc.length() != 0)))
			errore = "Per collegare un documento indicare tipo, esercizio e numero.";
		else if (DaoString.getNotNullString(chkRicorrente.getValue()).equals("S")) {
			// Applies only when the checkbox is "S". A valid periodicity and at least 2
			// instalments are required, and a missing count fails the same way as 1.
			Integer nRate = DaoNumeric.toInteger(txtNRate.getValue());
			if (!BaPrCalendarioRate.isPeriodicitaValida(DaoString.getNotNullString(cmbPeriodicita.getValue())))
				errore = "Per una scadenza ricorrente indicare la periodicita'.";
			else if (nRate == null || nRate.intValue() < 2)
				errore = "Per una scadenza ricorrente il numero di rate deve essere almeno 2.";
		}

		// Orario: l'ora di fine richiede l'ora di inizio e deve seguirla.
		Date oraIni = DaoDate.getDate(txtOraInizio.getValue());
		// Only the hour and minute are compared, through minutiDi. Example: 09:30 gives 570, so an
		// end of 09:30 (570) is rejected because the end must be strictly later; 09:45 (585)
		// passes.
		Date oraFin = DaoDate.getDate(txtOraFine.getValue());
		// An end time without a start time is an error, while a start time without an end time is
		// accepted and completed below.
		if (errore == null && oraIni == null && oraFin != null)
			errore = "Indicare l'ora di inizio oppure azzerare l'ora di fine.";
		else if (errore == null && oraIni != null && oraFin != null && minutiDi(oraFin) <= minutiDi(oraIni))
			errore = "L'ora di fine deve essere successiva all'ora di inizio.";

		// Shows the first error, cancels the save event, and returns so that none of the defaults
		// below are applied to a rejected record.
		if (errore != null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(errore, 1, false, true);
			evt.setCancelEvent(true);
			return;
		}

		// Se c'e' l'ora di inizio ma non quella di fine, propongo un'ora dopo.
		if (oraIni != null && oraFin == null) {
			// The end is set 60 minutes after the start, capped at 1439 (23:59) so it stays on the
			// same day. Example: a 09:15 start (555) gives 615, which is 10:15; a 23:30 start
			// (1410) would give 1470 and is capped to 23:59.
			int fine = Math.min(1439, minutiDi(oraIni) + 60);
			// conMinuti keeps the date part of the start time and zeroes the seconds and
			// milliseconds.
			txtOraFine.setValue(conMinuti(oraIni, fine));
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostata l'ora di fine a un'ora dopo l'inizio.", 3, false, true);
		}

		// Se lo stato chiude e la data chiusura e' vuota imposto oggi.
		if (BaEnStatoCalendario.isChiude(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), DaoNumeric.toInteger(cmbStato.getValue())) && DaoDate.getDate(txtDtChiusura.getValue()) == null) {
			// This only fills an empty closing date. Nothing in this class clears the date if the
			// state is later changed to one that does not close.
			txtDtChiusura.setValue(new Date());
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostata la data di chiusura a oggi.", 3, false, true);
		}

		// Campi tecnici.
		if (DaoDate.getDate(txtDtCreaz.getValue()) == null)
			txtDtCreaz.setValue(new Date());
		// Fills the technical fields if the loaded row has them empty, so a saved row always has a
		// creation date, a user, instalment 0 and mother code 0 rather than nulls.
		if (txtCodUser.getString().trim().length() == 0)
			txtCodUser.setValue(DaoSingletonObjectProvider.getJMainFrame().getUsername());
		if (DaoNumeric.toInteger(txtRata.getValue()) == null)
			txtRata.setValue(new Integer(0));
		// Keeps CAL_CODMADRE at 0 instead of null for mothers. isMadre accepts either value, but
		// other code reading the column then sees one consistent value.
		if (DaoNumeric.toLong(txtCodMadre.getValue()) == null)
			txtCodMadre.setValue(new Long(0));
	}


	/**
	 * Dopo il salvataggio della madre: se si tratta di una scadenza ricorrente
	 * gia' generata e' cambiato almeno un dato-ricorrenza (data, periodicita'
	 * o numero di rate) chiedo se rigenerare le rate collegate.
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
		// Refreshes the label first, because the saved values may have changed the instalment
		// number or count.
		aggiornaInfoRata();

		Long codice = DaoNumeric.toLong(txtCodice.getValue());
		// Only a saved mother is considered, since instalments have no children to regenerate.
		if (codice == null || !isMadre())
			return;

		BaPrCalendarioRate proc = new BaPrCalendarioRate(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		// Zero children means instalments were never generated, so there is nothing to keep in
		// sync. The snapshot is left untouched on this path.
		if (proc.contaFiglie(codice.longValue()) == 0)
			return; // Non generata (o non ricorrente): niente da fare.

		Date dtScad = DaoDate.getDate(txtDtScad.getValue());
		String per = DaoString.getNotNullString(cmbPeriodicita.getValue()).trim();
		Integer nRate = DaoNumeric.toInteger(txtNRate.getValue());

		// Null counts are mapped to -1 on both sides, so null compared with null counts as
		// unchanged, while null compared with 0 counts as changed. Example: loaded with 12
		// instalments and saved with 6 gives 12 != 6, so the user is asked.
		boolean cambiato = !DaoDate.equals(dtScad, p_dtScadCaricata, true)
				|| !per.equals(p_periodicitaCaricata)
				|| ((nRate == null ? -1 : nRate.intValue()) != (p_nRateCaricate == null ? -1 : p_nRateCaricate.intValue()));
		if (!cambiato)
			return;

		// The confirmation is shown as an internal dialog on the main frame's desktop pane.
		int opt = JOptionPane.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "I dati della ricorrenza sono cambiati. Rigenerare le rate collegate?", "Domanda", JOptionPane.YES_NO_OPTION);
		// Regeneration uses the saved due date as the first instalment date and the current state.
		// It passes false for spreading the amount, unlike the button path, where the dialog
		// decides.
		if (opt == JOptionPane.YES_OPTION)
			eseguiGenerazione(codice, dtScad, per, nRate, false, DaoNumeric.toInteger(cmbStato.getValue()));

		// The snapshot is updated whether the answer was yes or no, so saving again with the same
		// values does not ask a second time.
		p_dtScadCaricata = dtScad;
		p_periodicitaCaricata = per;
		p_nRateCaricate = nRate;
	}


	/**
	 * Se si elimina la madre con rate collegate chiedo se eliminarle: se
	 * rifiutato (o se ci sono rate gia' chiuse), annullo la cancellazione.
	 */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		// Only a saved mother gets the extra checks; an instalment or a record without a code is
		// deleted without any prompt here.
		Long codice = DaoNumeric.toLong(txtCodice.getValue());
		if (codice == null || !isMadre())
			return;

		BaPrCalendarioRate proc = new BaPrCalendarioRate(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		// With no children the mother is deleted normally.
		int figlie = proc.contaFiglie(codice);
		if (figlie == 0)
			return;

		// Any closed instalment blocks the deletion outright, before the user is even asked about
		// removing the children.
		if (proc.contaFiglieChiuse(codice) > 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Esistono rate collegate gia' chiuse: la scadenza non puo' essere eliminata.", 1, false, true);
			evt.setCancelEvent(true);
			return;
		}

		int opt = JOptionPane.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Alla scadenza sono collegate " + figlie + " rate. Eliminare anche quelle?", "Domanda", JOptionPane.YES_NO_OPTION);
		// On yes the children are deleted here, before the mother's own deletion goes ahead. On no
		// the mother's deletion is cancelled too, so no instalment is left without its mother.
		if (opt == JOptionPane.YES_OPTION)
			proc.eliminaFiglie(codice, false);
		else
			evt.setCancelEvent(true);
	}


	/** Apre il documento collegato (fattura, DDT, ecc.). */
	private void cmdApriDocActionPerformed(ActionEvent evt) {
		// Needs at least a type and a number. The year and series are passed trimmed even when
		// empty, and UtUtilDoc.openDoc decides how to handle them.
		String tipoDoc = DaoString.getNotNullString(cmbTipoDoc.getValue()).trim();
		if (tipoDoc.length() == 0 || txtDocNum.getString().trim().length() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento collegato alla scadenza.", 3, false, true);
			return;
		}
		UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), tipoDoc, txtDocEserc.getString().trim(), txtDocNum.getString().trim(), txtDocSerie.getString().trim());
	}


	/**
	 * Genera le rate della scadenza ricorrente: apre il dialog di conferma e,
	 * se confermato, crea le rate collegandole a questa scadenza.
	 */
	private void cmdGeneraRateActionPerformed(ActionEvent evt) {
		// Generation is allowed only when the panel's mode is 1; in any other mode the user is
		// told to save first.
		if (daoAnagrafica1.getModo() != 1) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvare la scadenza prima di generare le rate.", 1, false, true);
			return;
		}
		Long codice = DaoNumeric.toLong(txtCodice.getValue());
		// A null or zero code means no stored record is loaded, so there is no mother row to link
		// the instalments to.
		if (codice == null || codice.longValue() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Caricare una scadenza prima di generare le rate.", 1, false, true);
			return;
		}
		// An instalment cannot have instalments of its own, so only mothers may generate.
		if (!isMadre()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("La scadenza e' gia' una rata di un'altra scadenza.", 1, false, true);
			return;
		}

		// The dialog is prefilled with the form's current due date, periodicity, count and state.
		// It is added to the desktop pane and then shown.
		BaMkGenRateCalendario dlg = new BaMkGenRateCalendario(daoAnagrafica1.getSetupFilter(), DaoDate.getDate(txtDtScad.getValue()), DaoString.getNotNullString(cmbPeriodicita.getValue()).trim(), DaoNumeric.toInteger(txtNRate.getValue()), DaoNumeric.toInteger(cmbStato.getValue()));
		daoAnagrafica1.getMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
		// The confirmation is read as soon as setVisible returns; if the dialog is not confirmed,
		// nothing is generated.
		if (!dlg.getDaoMask().isConfirmed())
			return;

		// Uses the dialog's values, which may differ from the form fields, including whether to
		// spread the amount across the instalments.
		eseguiGenerazione(codice, dlg.getDataPrimaRata(), dlg.getPeriodicita(), dlg.getNumeroRate(), dlg.isRipartisciImporto(), dlg.getCodStatoIniziale());
	}


	/** Chiama la procedura e ricarica la scadenza (per aggiornare rata madre). */
	private void eseguiGenerazione(Long codice, Date dtPrimaRata, String periodicita, Integer nRate, boolean ripartisci, Integer codStato) {
		// Any exception from the generation or the reload is caught and shown as an error message;
		// nothing is rethrown to the caller.
		try {
			BaPrCalendarioRate proc = new BaPrCalendarioRate(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
			// A null count is passed as 0. genera returns the number of rows it created, which is
			// reported in the message below.
			int create = proc.genera(codice, dtPrimaRata, periodicita, nRate == null ? 0 : nRate.intValue(), ripartisci, codStato);
			// Ricarica la scadenza per tenere il campo rata-madre coerente.
			daoAnagrafica1.recLoad();
			// The label is refreshed after the reload so it shows the reloaded instalment data.
			aggiornaInfoRata();
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Generate " + create + " rate.", 3, false, true);
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}


	// ------------------------------------------------------------------------
	//  Utilita' orario
	// ------------------------------------------------------------------------

	/** Minuti dall'inizio della giornata (0..1439). */
	private int minutiDi(Date ora) {
		// Reads the hour and minute in the default time zone. Example: 14:05 gives 14 * 60 + 5 =
		// 845; the date and seconds are ignored.
		Calendar c = Calendar.getInstance();
		c.setTime(ora);
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}


	/** Imposta le ore/minuti dell'orario dato (preservando la data). */
	private Date conMinuti(Date ora, int minuti) {
		// Example: conMinuti(9:15 on some day, 615) returns 10:15:00.000 on that same day. Callers
		// keep minuti within 0..1439; the default lenient Calendar would roll larger values into
		// the next day.
		Calendar c = Calendar.getInstance();
		c.setTime(ora);
		c.set(Calendar.HOUR_OF_DAY, minuti / 60);
		c.set(Calendar.MINUTE, minuti % 60);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}


	/** Vero se la scadenza non e' una rata di un'altra (e' "madre"). */
	private boolean isMadre() {
		// Example: a mother code of 57 marks the record as an instalment of row 57, while null or
		// 0 marks it as a mother.
		Long codMadre = DaoNumeric.toLong(txtCodMadre.getValue());
		return codMadre == null || codMadre.longValue() == 0;
	}


	/** Mostra il numero di rata e, se e' una rata, il riferimento alla madre. */
	private void aggiornaInfoRata() {
		Integer rata = DaoNumeric.toInteger(txtRata.getValue());
		Integer nRate = DaoNumeric.toInteger(txtNRate.getValue());
		// The label is blanked to a single space when either number is missing or 0, which is the
		// case for cleared forms and for records never generated.
		if (rata == null || rata.intValue() == 0 || nRate == null || nRate.intValue() == 0) {
			lblRata.setText(" ");
			return;
		}
		// Example: instalment 3 of 12 with mother code 57 shows "rata 3 di 12  (scadenza n. 57)";
		// a mother shows only "rata 3 di 12".
		StringBuilder sb = new StringBuilder("rata " + rata + " di " + nRate);
		if (!isMadre())
			sb.append("  (scadenza n. ").append(DaoNumeric.toLong(txtCodMadre.getValue())).append(")");
		lblRata.setText(sb.toString());
	}



	/** Getter per l'attributo daoAnagrafica */
	public DaoAnagrafica getDaoAnagrafica() {
		// Exposes the framework panel that holds the record's fields and operations.
		return daoAnagrafica1;
	}


	/** Impostazione della chiave in fase di apertura della form */
	public void setupKeyFields(Object value[]) {
		// controllo se ho ricevuto un idRow
		if (value != null && value.length > 0) {
			// Only the first element is used. It is converted to Long and written into the code
			// field as a DB value, and a null or empty array leaves the form untouched.
			DaoClassInfo.setDbFieldValue(txtCodice, DaoNumeric.toLong(value[0]));
		}
	}

}
