/*
 * Swing internal frame for entering and viewing cespite (asset) movements. It has a header record
 * bound to CMT_ columns: number, date, fiscal year, state, document data, subject, currency and
 * posting plan. It also has a grid of rows bound to CMC_ columns, each naming an asset, a reason
 * code, a movement type, a percentage and an amount. The constructor builds the widgets, hands
 * CsDaMovim and CsDaMovimChild to the DaoAnagrafica and DaoChild containers, and reads two
 * settings into fields. After that the framework drives the form through listener callbacks, which
 * fill new-record defaults, cancel bad saves and lock posted movements. Buttons post a movement
 * inside a transaction, open its plan or open asset totals, and the print event runs the CESP_MOV
 * report.
 */
package it.dao.atlantis.cesp.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.data.CsDaMovim;
import it.dao.atlantis.cesp.data.CsDaMovimChild;
import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.atlantis.cesp.dialog.CsMkSelCespiti;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrContabilizzaMovim;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoZoomNavigationInterface;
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
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/** Gestisce le tabelle dei movimenti cespiti.
 *
 * Contiene alcuni metodi custom per la gestione di alcuni campi.
 *
 */
public class CsAnMovim extends JInternalFrame implements DaoZoomNavigationInterface, DaoAnagraficaInterface
{

	// --------------------------------------------------- LISTA DELLE VARIABILI DI ISTANZA
	private String p_defTipoAmm;        // tipo ammortamento di default
	/**
	 * Scale passed to BigDecimal.divide in calcoloQuota, so every computed row amount is rounded
	 * HALF_UP to this many decimals; it is read once, in the constructor, from the system setup.
	 */
	private int p_nDecAmount;               // numero di decimali utilizzato per gli importi

	// --------------------------------------------------- LISTA DEI COSTRUTTORI

	public CsAnMovim()
	{  
		// Delegates with a null start table, so the form opens with no preset key and the
		// setStartKeyValue step of the other constructor is skipped.
		this(null);
	}

	/**
	 * Costruisce il form.
	 * @param startvalue Hashtable dei valori iniziali.
	 */
	public CsAnMovim(Hashtable startvalue)
	{  
		/** Inizializza in modo standard. */
		initComponents();

		/** Metto tutti gli altri indirizzamenti. */
		daoAnagrafica1.setDaoData(new CsDaMovim());
		// initComponents must already have run, because it creates daoAnagrafica1 and daoChild1.
		// The header container gets a new CsDaMovim as its data object and the row editor gets a
		// new CsDaMovimChild.
		daoChild1.setDataChild(new CsDaMovimChild());

		/** Impostiamo le colonne per la griglia della child. */
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodCesp, "Cod. Cesp.", 120, "FREE", 0));
		// Grid columns are registered in this order after the asset code. Each definition pairs an
		// editing component with a header text, a width and a format tag. The asset description
		// label, reason, type, percent, amount and notes therefore all appear in the row list,
		// while txtFlagCau gets no column.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescCesp, "Descr. Cesp.", 300, "FREE", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodCausale, "Cod. Caus.", 80, "FREE", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoMov, "Tipo", 40, "FREE", 0));
		// The percent and amount columns use the PERCENT and AMOUNT tags, the same words set as
		// data types on txtPerc and txtImporto; every other column uses FREE.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPerc, "%", 60, "PERCENT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImporto, "Importo", 100, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNoteCorpo, "Note", 300, "FREE", 0));

		/** Nasconde il campo del flag causale. */
		txtFlagCau.setVisible(false);


		/** Lettura dei parametri. */
		CsEnParametri enPar = new CsEnParametri();
		// p_defTipoAmm comes from the CP_DEF_TIPO parameter, with "C" as the second argument of
		// GetField. It seeds the type of each new row in valoriDefaultRiga and replaces the
		// combined type X when calcoloQuota works out an amount.
		p_defTipoAmm = (String) enPar.GetField("CP_DEF_TIPO", "C");
		// The decimal count comes from the setup provider built on the main frame's connection and
		// setup filter, so a main frame with an open connection must exist before this form is
		// constructed.
		p_nDecAmount = DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getSetupFilter()).getNumDecimalAmount();		

		/** Se sono passati dei valori iniziali. */
		if(startvalue != null) {
			// Only a non-null table is handed over; its entries become the header container's
			// starting key values.
			daoAnagrafica1.setStartKeyValue(startvalue);
		}

	}

	// --------------------------------------------------- LISTA DEI METODI

	/**
	 * Inizializza solamente il form senza altri automatismi di DAO.
	 * E' un metodo standard.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Every widget is created before any is configured, because later setters cross-reference
		// them: setLinkComponent points an edit at its description label, and the counter setup
		// names txtNReg and txtEsercizio.
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel2 = new JLabel();
		txtNReg = new DaoEdit();
		txtDtReg = new DaoEdit();
		jLabel1 = new JLabel();
		txtEsercizio = new DaoEdit();
		lblDtReg = new JLabel();
		lblDescEserc = new DaoLabel();
		jLabel5 = new JLabel();
		cmbStato = new DaoCombobox();
		jLabel6 = new JLabel();
		txtAlfaDoc = new DaoEdit();
		jLabel7 = new JLabel();
		txtNDoc = new DaoEdit();
		jLabel8 = new JLabel();
		txtDtDoc = new DaoEdit();
		jLabel12 = new JLabel();
		txtNoteTesta = new DaoEdit();
		jLabel15 = new JLabel();
		txtSogg = new DaoEdit();
		daoLabel3 = new DaoLabel();
		daoTabbedPane1 = new DaoTabbedPane();
		daoChild1 = new DaoChild();
		jLabel3 = new JLabel();
		txtCodCesp = new DaoEdit();
		lblDescCesp = new DaoLabel();
		cmdSalvaFisc = new DaoButton();
		jLabel14 = new JLabel();
		txtCodCausale = new DaoEdit();
		lblCauMovOrd = new DaoLabel();
		txtFlagCau = new DaoEdit();
		jLabel4 = new JLabel();
		txtPerc = new DaoEdit();
		jLabel9 = new JLabel();
		txtImporto = new DaoEdit();
		jLabel11 = new JLabel();
		txtNoteCorpo = new DaoEdit();
		jLabel13 = new JLabel();
		cmbTipoMov = new DaoCombobox();
		jPanel1 = new JPanel();
		cmvSaldi = new DaoButton();
		jPanel2 = new JPanel();
		jLabel10 = new JLabel();
		txtValuta = new DaoEdit();
		daoLabel11 = new DaoLabel();
		jLabel16 = new JLabel();
		txtCodPiano = new DaoEdit();
		lblDescPiano = new DaoLabel();
		cmdContab = new DaoButton();
		cmdApriPiano = new DaoButton();
		
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// txtNReg is the counter field for counter CESP_MOV and txtEsercizio its hidden series
		// component, which is why impostaValoriNuovoRecord fills the fiscal year before calling
		// setCounter. Focus starts on the number in query and on the date in change.
		daoAnagrafica1.setContainerTitle("Movimenti cespiti");
		daoAnagrafica1.setCounterComponent(txtNReg);
		daoAnagrafica1.setCounterHiddenSerieComponent(txtEsercizio);
		daoAnagrafica1.setCounterId("CESP_MOV");
		daoAnagrafica1.setFocusFirstInterroga(txtNReg);
		daoAnagrafica1.setFocusFirstVaria(txtDtReg);
		daoAnagrafica1.setHeplId(4818);
		daoAnagrafica1.setIdSearch("CESP_MOV");
		// The zoom class is given by name as a string, so renaming or moving it is not caught at
		// compile time. Its result rows must match the indexes read in setupKeyFields.
		daoAnagrafica1.setZoomClass("it.dao.atlantis.cesp.zoom.CsZoMovim");
		// Of all the header callbacks only five forward to this class: before and after record
		// add, after record change, before record save and before print; the others have empty
		// bodies.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind e) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd e) {
				daoAnagrafica1DaoEventAfterRecAdd(e);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange e) {
				daoAnagrafica1DaoEventAfterRecChange(e);
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear e) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind e) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom e) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad e) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave e) {
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy e) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind e) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd e) {
				daoAnagrafica1DaoEventBeforeNewRecAdd(e);
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint e) {
				daoAnagrafica1DaoEventBeforePrint(e);
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete e) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind e) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave e) {
				daoAnagrafica1DaoEventBeforeRecSave(e);
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy e) {
			}
			public void daoEventLoad(DaoAnagEventLoad e) {
			}
			public void daoEventUnload(DaoAnagEventUnload e) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete e) {
			}
		});
		// Header fields map one to one onto CMT_ columns through setDbFieldName; those marked
		// obligatory carry the message shown when they are left empty.
		jLabel2.setText("Numero");
		txtNReg.setDataType("NUMERIC");
		txtNReg.setDbFieldName("CMT_PROGR");
		txtNReg.setKeyMaskType("NUMERIC_INT");
		txtNReg.setMaxLengthFromDb(false);
		txtNReg.setObligatory(true);
		txtNReg.setObligatoryMessage("Impostare il numero registrazione");
		txtDtReg.setDataType("DATE");
		txtDtReg.setDbFieldName("CMT_DTMOV");
		txtDtReg.setKeyMaskType("DATE");
		txtDtReg.setMaxLengthFromDb(false);
		txtDtReg.setObligatory(true);
		txtDtReg.setObligatoryMessage("Impostare la data registrazione / data competenza");
		jLabel1.setText("Esercizio");
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("CMT_ESERCIZIO");
		// The fiscal year can be neither typed nor focused. It is filled only by
		// impostaValoriNuovoRecord or by loading a record, and its ESERCIZI_DEC link shows the
		// description in lblDescEserc.
		txtEsercizio.setEditable(false);
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new DaoLabel[] {lblDescEserc});
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
		txtEsercizio.setFocusable(false);
		lblDtReg.setText("Data");
		jLabel5.setText("Stato");
		cmbStato.setDbFieldName("CMT_STATO");
		// Shown labels and stored codes are parallel arrays: Effettivo stores E and Provvisorio
		// stores P in CMT_STATO, so both arrays must keep the same length and order.
		cmbStato.setListData(new String[] {"Effettivo", "Provvisorio"});
		cmbStato.setListValue(new String[] {"E", "P"});
		jLabel6.setText("Serie");
		txtAlfaDoc.setDataType("TEXT");
		txtAlfaDoc.setDbFieldName("CMT_SERIEDOC");
		txtAlfaDoc.setMaxLength(10);
		txtAlfaDoc.setMaxLengthFromDb(false);
		jLabel7.setText("N\u00b0 doc.");
		txtNDoc.setDataType("TEXT");
		txtNDoc.setDbFieldName("CMT_NUMDOC");
		jLabel8.setText("Data doc.");
		txtDtDoc.setDataType("DATE");
		txtDtDoc.setDbFieldName("CMT_DATDOC");
		txtDtDoc.setKeyMaskType("DATE");
		txtDtDoc.setMaxLengthFromDb(false);
		jLabel12.setText("Note");
		txtNoteTesta.setAllCaps(false);
		txtNoteTesta.setDbFieldName("CMT_NOTE");
		jLabel15.setText("Soggetto");
		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("CMT_CODSOGG");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new JComponent[] {daoLabel3});
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		txtSogg.setZeroFill(true);
		// Row editor setup: txtCodCesp is named as the first component of a row. Only the
		// before-row-save and new-row-edit callbacks below do any work.
		daoChild1.setDividerLocation(150);
		daoChild1.setFirstComponentRow(txtCodCesp);
		daoChild1.addDaoListener(new DaoChildEventListener() {
			public void daoAfterRowDelete(DaoChildEventAfterRowDelete e) {
			}
			public void daoAfterRowLoad(DaoChildEventAfterRowLoad e) {
			}
			public void daoAfterRowSave(DaoChildEventAfterRowSave e) {
			}
			public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete e) {
			}
			public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad e) {
			}
			public void daoBeforeRowSave(DaoChildEventBeforeRowSave e) {
				daoChild1DaoBeforeRowSave(e);
			}
			public void daoNewRowEdit(DaoChildEventNewRowEdit e) {
				daoChild1DaoNewRowEdit(e);
			}
		});
		jLabel3.setText("Cespite");
		txtCodCesp.setDbFieldName("CMC_CODCESP");
		txtCodCesp.setIdSearch("CESP_ANAG");
		txtCodCesp.setLinkComponent(new DaoLabel[] {lblDescCesp});
		txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");
		txtCodCesp.setObligatory(true);
		txtCodCesp.setObligatoryMessage("Cespite non selezionato");
		// Conferma riga only asks the row editor to save the current row. The save still passes
		// through daoChild1DaoBeforeRowSave like any other row save.
		cmdSalvaFisc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalvaFisc.setText("Conferma riga");
		cmdSalvaFisc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdSalvaFiscActionPerformed(e);
			}
		});
		jLabel14.setText("Causale");
		txtCodCausale.setDbFieldName("CMC_CODCAU");
		txtCodCausale.setIdSearch("CESP_CAUMOV");
		txtCodCausale.setLinkComponent(new DaoLabel[] {lblCauMovOrd});
		txtCodCausale.setLinkQueryId("CESP_CAUMOV_DEC");
		txtCodCausale.setObligatory(true);
		txtCodCausale.setObligatoryMessage("Causale movimento non selezionata");
		// txtFlagCau is bound to CMC_CAU_FLAG and laid out beside the confirm button, but the
		// constructor hides it, it has no grid column and no code in this class writes it.
		txtFlagCau.setDbFieldName("CMC_CAU_FLAG");
		jLabel4.setText("Percentuale");
		txtPerc.setDataType("PERCENT");
		txtPerc.setDbFieldName("CMC_PERC");
		txtPerc.setKeyMaskType("NUMERIC_REAL");
		// This focus pair drives the row amount. Gaining focus may propose a rate from the
		// depreciation plan, and losing focus recalculates txtImporto from whatever rate the field
		// then holds.
		txtPerc.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtPercFocusLost(evt);
			}
			public void focusGained(FocusEvent evt) {
				txtPercFocusGained(evt);
			}
		});
		jLabel9.setText("Importo");
		txtImporto.setDataType("AMOUNT");
		txtImporto.setDbFieldName("CMC_IMPORTO");
		txtImporto.setKeyMaskType("NUMERIC_REAL");
		jLabel11.setText("Note");
		txtNoteCorpo.setAllCaps(false);
		txtNoteCorpo.setDbFieldName("CMC_NOTE");
		jLabel13.setText("Tipo movim.");
		cmbTipoMov.setDbFieldName("CMC_TIPOAMM");
		cmbTipoMov.setListData(new String[] {"- Non selezionato -", "Fiscale", "Civile", "Fiscale e civile"});
		// Type codes parallel to the labels: empty for not selected, F fiscal, C civil, X both.
		// The empty first entry is what the obligatory flag and daoChild1DaoBeforeRowSave reject.
		// X is special-cased in calcoloQuota and impostaPercentuale.
		cmbTipoMov.setListValue(new String[] {"", "F", "C", "X"});
		cmbTipoMov.setObligatory(true);
		cmbTipoMov.setObligatoryMessage("Selezionare un tipo movimento");
		// The totals button has auto lock/unlock turned off and cannot take focus, so tabbing
		// through a row's fields skips it.
		cmvSaldi.setAutoLockUnlock(false);
		cmvSaldi.setFocusable(false);
		cmvSaldi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")));
		cmvSaldi.setText("Progressivi");
		cmvSaldi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmvSaldiActionPerformed(e);
			}
		});
		
		// jPanel1 holds only the totals button, stretched to the panel width and placed to the
		// right of the row fields.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
		    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
		        .addContainerGap()
		        .addComponent(cmvSaldi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
		    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel1Layout.createSequentialGroup()
		        .addComponent(cmvSaldi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		        .addGap(0, 0, Short.MAX_VALUE))
		);
		
		// Row editor layout: labels in one column, then asset code with description, reason code
		// with description, and one line with type, percent and amount, with jPanel1 beside them.
		// Notes span the full width and the confirm button sits at the bottom right.
		GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(
		    daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(daoChild1Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(jLabel3)
		            .addComponent(jLabel14)
		            .addComponent(jLabel11)
		            .addComponent(jLabel13))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addGroup(daoChild1Layout.createSequentialGroup()
		                .addGap(0, 0, Short.MAX_VALUE)
		                .addComponent(txtFlagCau, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addComponent(cmdSalvaFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGroup(daoChild1Layout.createSequentialGroup()
		                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                    .addGroup(daoChild1Layout.createSequentialGroup()
		                        .addComponent(txtCodCesp, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(lblDescCesp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                    .addGroup(daoChild1Layout.createSequentialGroup()
		                        .addComponent(cmbTipoMov, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(jLabel4)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(txtPerc, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(jLabel9)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                    .addGroup(daoChild1Layout.createSequentialGroup()
		                        .addComponent(txtCodCausale, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(lblCauMovOrd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addComponent(txtNoteCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		        .addContainerGap())
		);
		daoChild1Layout.setVerticalGroup(
		    daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(daoChild1Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		            .addGroup(daoChild1Layout.createSequentialGroup()
		                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                    .addComponent(jLabel3)
		                    .addComponent(txtCodCesp, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addComponent(lblDescCesp, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                    .addComponent(jLabel14)
		                    .addComponent(txtCodCausale, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addComponent(lblCauMovOrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                    .addComponent(jLabel4)
		                    .addComponent(txtPerc, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addComponent(jLabel9)
		                    .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                    .addComponent(jLabel13)
		                    .addComponent(cmbTipoMov, GroupLayout.PREFERRED_SIZE, 
		                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(jLabel11)
		            .addComponent(txtNoteCorpo, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addGap(11, 11, 11)
		        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(cmdSalvaFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .addComponent(txtFlagCau, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addContainerGap())
		);
		// The row editor becomes the first tab, Principale; the accounting panel built below
		// becomes the second, Contabile.
		daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1);
		jLabel10.setText("Valuta");
		txtValuta.setDataType("NUMERIC");
		txtValuta.setDbFieldName("CMT_VALUTA");
		// Currency is neither editable, enabled nor focusable. impostaValoriNuovoRecord fills it
		// from the main frame and runs its VALUTE_DEC link to show the description.
		txtValuta.setEditable(false);
		txtValuta.setEnabled(false);
		txtValuta.setIdSearch("VALUTE");
		txtValuta.setKeyMaskType("NUMERIC_INT");
		txtValuta.setLinkComponent(new JComponent[] {daoLabel11});
		txtValuta.setLinkQueryId("VALUTE_DEC");
		txtValuta.setMaxLengthFromDb(false);
		txtValuta.setObligatory(true);
		txtValuta.setObligatoryMessage("Impostare la valuta");
		txtValuta.setFocusable(false);
		jLabel16.setText("Cod. piano");
		txtCodPiano.setDataType("NUMERIC");
		txtCodPiano.setDbFieldName("CMT_NUMPIANO");
		// The plan number cannot be typed. Code in this class treats zero as not posted, and only
		// the cmdContab path gives it a value, writing CMT_NUMPIANO through CsEnMovim and then
		// reloading the record.
		txtCodPiano.setEditable(false);
		txtCodPiano.setIdSearch("CNT_PRI_NOTA_T");
		txtCodPiano.setKeyMaskType("NUMERIC_INT");
		txtCodPiano.setLinkComponent(new JComponent[] {lblDescPiano});
		txtCodPiano.setLinkQueryId("CNT_PRI_NOTA_T_DEC");
		// Both accounting buttons have auto lock/unlock turned off. cmdContab checks the loaded
		// record and the mode itself, while cmdApriPiano checks only the plan number.
		cmdContab.setAutoLockUnlock(false);
		cmdContab.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
		cmdContab.setText("Contabilizza");
		cmdContab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdContabActionPerformed(e);
			}
		});
		cmdApriPiano.setAutoLockUnlock(false);
		cmdApriPiano.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder.png")));
		cmdApriPiano.setText("Apri piano registraz.");
		cmdApriPiano.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdApriPianoActionPerformed(e);
			}
		});
		
		// jPanel2 stacks currency and plan number with their descriptions, and puts the open-plan
		// and post buttons, 193 pixels wide each, under them.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
		    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel2Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(jLabel10)
		            .addComponent(jLabel16))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		            .addComponent(txtValuta, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
		            .addComponent(txtCodPiano, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(daoLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		            .addComponent(lblDescPiano, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		            .addGroup(jPanel2Layout.createSequentialGroup()
		                .addComponent(cmdApriPiano, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addComponent(cmdContab, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
		                .addGap(0, 214, Short.MAX_VALUE)))
		        .addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
		    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel2Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(jLabel10)
		            .addComponent(txtValuta, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .addComponent(daoLabel11, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(jLabel16)
		            .addComponent(txtCodPiano, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .addComponent(lblDescPiano, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(cmdContab, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
		            .addComponent(cmdApriPiano, GroupLayout.PREFERRED_SIZE, 
		            39, GroupLayout.PREFERRED_SIZE))
		        .addContainerGap())
		);
		daoTabbedPane1.addTab("Contabile", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png")), jPanel2);/*
		* Layout for container daoAnagrafica1 (DaoAnagrafica)
		*/
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		// Main layout: a row with number, date and fiscal year; then subject; then document
		// number, series, document date and state; then notes; and finally the tab pane, which
		// takes the remaining height.
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
		    daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                    .addComponent(jLabel2)
		                    .addComponent(jLabel7)
		                    .addComponent(jLabel12)
		                    .addComponent(jLabel15))
		                .addGap(26, 26, 26)
		                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                    .addComponent(txtNoteTesta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		                            .addComponent(txtSogg, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
		                            .addComponent(txtNReg, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
		                            .addComponent(txtNDoc, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
		                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                    .addComponent(lblDtReg)
		                                    .addComponent(jLabel6))
		                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                                    .addComponent(txtDtReg, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
		                                    .addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
		                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                    .addComponent(jLabel1)
		                                    .addComponent(jLabel8))
		                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
		                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                                        .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                                        .addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                                        .addComponent(jLabel5)
		                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                                        .addComponent(cmbStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
		                            .addComponent(daoLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
		        .addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
		    daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		        .addContainerGap()
		        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(lblDtReg)
		                .addComponent(jLabel1)
		                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel2)))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(jLabel15)
		            .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(jLabel7)
		                .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel6)
		                .addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 
		                21, GroupLayout.PREFERRED_SIZE))
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel5)
		                .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(jLabel12)
		            .addComponent(txtNoteTesta, GroupLayout.PREFERRED_SIZE, 
		            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
		        .addContainerGap())
		);
		// The header container fills the frame's center, and pack then sizes the frame to the
		// layouts' preferred sizes.
		getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);
		
		pack();
	}//GEN-END:initComponents

	/**
	 * Handler for Conferma riga: it delegates to saveCurrentRow of the row editor.
	 */
	private void cmdSalvaFiscActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSalvaFiscActionPerformed
	{
		//GEN-HEADEREND:event_cmdSalvaFiscActionPerformed
		daoChild1.saveCurrentRow();
	}//GEN-LAST:event_cmdSalvaFiscActionPerformed

	/**
	 * impostaValoriNuovoRecord runs on both the before-add and the after-add events. A new
	 * record's date, fiscal year, number and currency are therefore written by both calls.
	 */
	private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
	{
		impostaValoriNuovoRecord();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
	{
		impostaValoriNuovoRecord();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

	private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
	{
		// Entering change mode always disables the state combo; no code in this class enables it
		// again.
		cmbStato.setEditable(false);
		cmbStato.setEnabled(false);
		// A non-zero plan number means the movement was already posted, so the user is warned and
		// the form leaves change mode. azione_esci is queued with invokeLater so it runs after
		// this listener and the event that fired it have returned, not in the middle of the
		// framework's change handling.
		if(txtCodPiano.getInteger().intValue() != 0) {
			DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Movimento cespite gi\u00e0 contabilizzato. Impossibile variare.", "Attenzione", JOptionPane.WARNING_MESSAGE);
			SwingUtilities.invokeLater(() -> daoAnagrafica1.azione_esci(false));
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

	/**
	 * Header saves pass through controlloSalvataggio, which may cancel them through the event.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
	{
		controlloSalvataggio(evt);
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

	/**
	 * Every new row starts with the default type p_defTipoAmm read in the constructor.
	 */
	private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt)//GEN-FIRST:event_daoChild1DaoNewRowEdit
	{
		valoriDefaultRiga();
	}//GEN-LAST:event_daoChild1DaoNewRowEdit

	/**
	 * Entering the percentage may propose a rate; impostaPercentuale decides whether it applies.
	 */
	private void txtPercFocusGained(FocusEvent evt)//GEN-FIRST:event_txtPercFocusGained
	{
		impostaPercentuale();
	}//GEN-LAST:event_txtPercFocusGained

	private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt)//GEN-FIRST:event_daoChild1DaoBeforeRowSave
	{
		// A row is refused only when its type is empty and the row was changed, so an untouched
		// row with no type passes. For example, a new row whose combo was reset to not selected
		// and that has an amount typed in is blocked with the combo's own obligatory message, and
		// setCancelEvent stops the save.
		if(DaoString.getNotNullString(cmbTipoMov.getValue()).equals("") && daoChild1.isRowChanged()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(cmbTipoMov.getObligatoryMessage(), 2, false, true);
			evt.setCancelEvent(true); // evita che si salvi la riga.
		}
	}//GEN-LAST:event_daoChild1DaoBeforeRowSave

	/**
	 * Leaving the percentage always recalculates the amount, overwriting any amount typed earlier
	 * in that row.
	 */
	private void txtPercFocusLost(FocusEvent evt)//GEN-FIRST:event_txtPercFocusLost
	{
		calcoloQuota();
	}//GEN-LAST:event_txtPercFocusLost

	/**
	 * Runs only when an asset code is present and isLinkOk() is true. The window gets the code as
	 * text and the fiscal year held by Main, not the txtEsercizio value of the loaded movement. It
	 * is added to the shared desktop pane and shown.
	 */
	private void cmvSaldiActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmvSaldiActionPerformed
	{
		//GEN-HEADEREND:event_cmvSaldiActionPerformed
		if( ! txtCodCesp.getString().equals("") && txtCodCesp.isLinkOk()) {
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			CsMkSelCespiti selCes = new CsMkSelCespiti(txtCodCesp.getString(), mn.getEsercizio() );
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selCes);
			selCes.setVisible(true);
		}
	}//GEN-LAST:event_cmvSaldiActionPerformed

	// --------------------------------------------------- METODI DI AZIONI

	/**
	 * Apre un piano cliccando sul relativo bottone.
	 * @param evt Il riferimento al tasto.
	 */
	private void cmdApriPianoActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdApriPianoActionPerformed
	{
		//GEN-HEADEREND:event_cmdApriPianoActionPerformed
		if(txtCodPiano.getInteger().intValue() != 0) {
			// With a plan number the plan form is opened. With zero, only a message is shown.
			apriPiano();
		}
		else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun piano registrazioni.", 3, false, true);
		}
	}//GEN-LAST:event_cmdApriPianoActionPerformed

	/**
	 * Contabilizza il movimento corrente e apre il piano registrazioni generato.
	 *
	 * @param evt Il riferimento al tasto cliccato.
	 */
	private void cmdContabActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdContabActionPerformed
	{
		//GEN-HEADEREND:event_cmdContabActionPerformed
		if(daoAnagrafica1.isRecordLoaded() && daoAnagrafica1.getModo() == 1) {
			// Posting needs a loaded record whose getModo() is 1, and a plan number of zero. In
			// any other case one of the two messages below is shown and nothing is written. For
			// example, clicking a second time after a successful posting only reports that the
			// movement is already posted.
			if(txtCodPiano.getInteger().intValue() == 0) {

				/** Lo lancio dentro a una transazione. */
				DaoSafeTransaction tr = new DaoSafeTransaction();
				// If beginTransaction returns false nothing else happens and no message is shown.
				// The posting runs on the transaction's connection, so its writes are committed or
				// rolled back together.
				if(tr.beginTransaction()) {
					Connection conn = tr.getConnection();

					try {
						/** Contabilizza la singola registrazione. */
						CsPrContabilizzaMovim cont = new CsPrContabilizzaMovim(conn, daoAnagrafica1.getSetupFilter()); 
						// contabilizza receives the movement's two key values, number and fiscal
						// year. It returns the plan number that is later stored in CMT_NUMPIANO.
						Integer nPiano = cont.contabilizza(txtNReg.getInteger(), txtEsercizio.getString());

						// A failed commit is rolled back with no message to the user, and the
						// header keeps a zero plan number.
						if( ! tr.commit()) {
							tr.rollback();
						}
						else {
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);

							/*
							 * Salva il numero del piano nella testata del movimento.
							 */
							CsEnMovim enMov = new CsEnMovim(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), txtNReg.getInteger(), txtEsercizio.getString());
							// The plan number is saved only after the commit, through a CsEnMovim
							// opened on the form's own connection rather than the transaction's,
							// so it is a write separate from the posting itself.
							enMov.SetField("CMT_NUMPIANO", nPiano);
							enMov.Save();
							// recLoad must come before apriPiano. It rereads the header so
							// txtCodPiano holds the new number, and apriPiano takes the plan
							// number from that field; without it, apriPiano would see zero.
							daoAnagrafica1.recLoad();
							apriPiano();
						}

					}
					catch(Exception ex) {
						// Any exception from the posting, the commit or the plan-number update
						// lands here; rollback is called and the exception text is shown.
						tr.rollback();
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
					}
				}

			}
			else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Movimento gi\u00e0 contabilizzato.", 1, false, true);
			}
		}
		else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalit\u00e0 'Interroga'.", 1, false, true);
		}
	}//GEN-LAST:event_cmdContabActionPerformed

	/**
	 * Print requests are served by stampaMovimenti; the event is not cancelled here.
	 */
	private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
	{
		stampaMovimenti();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

	// --------------------------------------------------- METODI DI UTILITY

	/**
	 * Imposta i valori standard per un nuovo record, come la data e l'esercizio.
	 */
	private void impostaValoriNuovoRecord()
	{
		// Defaults come from the main frame: working date, fiscal year and currency. Each linked
		// field runs executeLink after setValue so its description label matches the new code. The
		// fiscal year must be set before setCounter, because txtEsercizio is the counter's hidden
		// series component.
		Main mn = UtSingletonObjectProvider.getMainframe();
		txtDtReg.setValue(mn.getData());
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();
		daoAnagrafica1.setCounter();

		txtValuta.setValue(mn.getValuta());
		txtValuta.executeLink();
	}

	/**
	 * Controlla la logica del salvataggio del record in testata.
	 * @param evt Il riferimento all'evento di salvataggio.
	 */
	private void controlloSalvataggio(final DaoAnagEventBeforeRecSave evt)
	{  
		// The fiscal year record is looked up by the code in txtEsercizio, and its ES_DTINI and
		// ES_DTFIN bound the allowed registration date. A date after ES_DTFIN, for instance,
		// cancels the save, shows the message and moves focus back to the date field.
		BaEnEsercizio enEse = new BaEnEsercizio(txtEsercizio.getString());

		/** Controllo sulla data. */
		if( ! DaoDate.between(txtDtReg.getDate(), (Date) enEse.GetField("ES_DTINI"), (Date) enEse.GetField("ES_DTFIN"), true) ) {
			// Cancelling through the event keeps the framework from writing the header; the form
			// stays in edit mode with the values as typed.
			evt.setCancelEvent(true);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Data non compresa nell'esercizio.", 1, false, true);
			DaoClassInfo.requestFocus(txtDtReg);
		}

	}

	/**
	 * Imposta alcuni valori di default della riga.
	 */
	private void valoriDefaultRiga()
	{
		// Sets only the movement type; the other row fields start as the row editor leaves them.
		cmbTipoMov.setValue(p_defTipoAmm);
	}

	/**
	 * Effettua il calcolo della quota in base al tipo selezionato.
	 */
	private void calcoloQuota()
	{
		// Turns the row's percentage into an amount, using the asset's total depreciation for the
		// movement's fiscal year, of the kind chosen by the type combo.
		String tipo;
		CsPrCalcoli.TipoAmmortamento tipoAmmoCalcoli = null;       

		// A null combo value becomes an empty string, so the comparisons and switch below get no
		// null from the combo.
		tipo = DaoString.getNotNullString(cmbTipoMov.getValue());

		/** Conversione automatica al tipo di default per il calcolo.  */
		if(tipo.equals("X")) { 
			// X is replaced by p_defTipoAmm for this calculation only; the combo keeps X. The
			// message names civil when the default is C and fiscal for any other default.
			tipo = p_defTipoAmm;
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Calcolo quota in base a tipologia " + ((p_defTipoAmm.equals("C"))? "civile" : "fiscale" ), 3, false, true);
		}

		/** Esegue il calcolo dei progressivi in base al tipo di ammortamento. */
		switch(tipo) {
			// Only C and F choose a depreciation kind. An empty type, or a default that is
			// neither, leaves tipoAmmoCalcoli null, and it is passed as null to
			// getProgressiviTotali.
			case "C":
				tipoAmmoCalcoli = CsPrCalcoli.TipoAmmortamento.CIVILE;
				break;
			case "F":
				tipoAmmoCalcoli = CsPrCalcoli.TipoAmmortamento.FISCALE;
				break;
		}

		/** Calcola l'importo applicando la % al totale ammortamento del cespite nell'esercizio. */
		try {
			CsPrCalcoli calc = new CsPrCalcoli();
			HashMap<String, BigDecimal> progr = calc.getProgressiviTotali(txtCodCesp.getString(), tipoAmmoCalcoli, txtEsercizio.getString() );      
			BigDecimal perc = txtPerc.getDecimal();
			// TOT_AMMORT is multiplied by the percentage, then divided by 100 at p_nDecAmount
			// decimals, HALF_UP. For example, a total of 1234.57 at 15 percent gives 18518.55, and
			// 18518.55 / 100 = 185.1855, stored as 185.19 with two decimals.
			BigDecimal quota = DaoNumeric.toBigDecimal(progr.get("TOT_AMMORT")).multiply(perc).divide(new BigDecimal(100), p_nDecAmount, RoundingMode.HALF_UP);
			txtImporto.setValue(quota);
		}
		catch(Exception ex) {
			// Any failure in the lookup or the arithmetic is reported as a message and leaves
			// txtImporto unchanged, since setValue is reached only on success.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}       
	}

	/**
	 * Imposta la percentuale (solo al focusgained).
	 */
	private void impostaPercentuale()
	{
		// A rate is proposed only on a new row whose type is not X, so existing rows keep their
		// saved percentage. Any type other than F, including the empty not-selected value, asks
		// for the civil rate.
		if(daoChild1.isNewRow() && ! DaoString.getNotNullString(cmbTipoMov.getValue()).equals("X")) {

			CsPrCalcoli calc = new CsPrCalcoli();
			try {
				BigDecimal perc = calc.getPercentualeAmmortamento(txtCodCesp.getString(), txtEsercizio.getString(), cmbTipoMov.getValue().equals("F")? CsPrCalcoli.TipoAmmortamento.FISCALE : CsPrCalcoli.TipoAmmortamento.CIVILE);
				// The proposed rate replaces the field's content each time focus arrives on a new
				// row; losing focus then turns it into an amount through calcoloQuota.
				txtPerc.setValue(perc);
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostata % da piano ammortamento", 3, false, true);
			}
			catch(Exception ex) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}
		}

	}

	/**
	 * Apre il form del piano leggendo il codice dal form del movimento.
	 */
	private void apriPiano()
	{      
		// Opens the plan form with a start table holding CP_NUM, the plan number from txtCodPiano,
		// much as this form takes a start table in its Hashtable constructor. The new frame is
		// added to the desktop pane and shown.
		BaAnCntPrimanota piano;
		Hashtable ht = new Hashtable();

		/* Imposto il codice del piano da aprire */
		ht.put("CP_NUM", txtCodPiano.getInteger());

		/* Creo il form */
		piano = new BaAnCntPrimanota(ht);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(piano);
		piano.setVisible(true);
	}

	// --------------------------------------------------- METODI DI INTERFACCIA: DaoAnagraficaInterface

	/**
	 * Mette nei keyfields i valori chiave per un nuovo record.
	 * @param rowValue L'array contenente i valori delle colonne della chiave estratte dallo zoom.
	 */
	public void setupKeyFields(Object[] rowValue)
	{
		// The zoom row must carry the progressive number at index 0 and the fiscal year at index
		// 2; index 1 is not read. A null year becomes an empty string through getNotNullString.
		DaoClassInfo.setDbFieldValue(txtNReg, DaoNumeric.toInteger(rowValue[0]));
		DaoClassInfo.setDbFieldValue(txtEsercizio, DaoString.getNotNullString(rowValue[2]));
	}

	// --------------------------------------------------- METODI DI INTERFACCIA: DaoZoomNavigationInterface

	/**
	 * Restituisce il riferimento all'oggetto DaoAnagrafica componente.
	 * @return Il riferimento a DaoAnagrafica.
	 */
	public DaoAnagrafica getDaoAnagrafica()
	{
		// Gives zoom navigation the header container that owns this form's data and state.
		return daoAnagrafica1;
	}

	// --------------------------------------------------- METODI PER LE STAMPE

	/**
	 * Evento di richiesta di stampa del movimento selezionato.
	 */
	private void stampaMovimenti()
	{
		// Prints only when a record is loaded; otherwise the user is asked to select a movement
		// first.
		if(daoAnagrafica1.isRecordLoaded()) {
			Main mn = (Main) daoAnagrafica1.getMainFrame();
			// Report CESP_MOV gets three parameters: the setup filter, the movement number and the
			// trimmed fiscal year. Each is bound with its java.sql.Types code, and the last two
			// are the movement's key.
			UtReport rep = new UtReport(daoAnagrafica1, "CESP_MOV", mn.getSetupFilter(), mn.getUsername());
			rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
			rep.addQueryParameter(new DaoFilterParam("CMT_PROGR", txtNReg.getInteger(), Types.INTEGER));
			rep.addQueryParameter(new DaoFilterParam("CMT_ESERCIZIO", txtEsercizio.getString().trim(), Types.VARCHAR));
			rep.showPrintDialog();
		}
		else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su un movimento prima di richiedere la stampa", 1, false, true);
		}
	}

	// --------------------------------------------------- DICHIARAZIONI VARIABILI

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel2;
	private DaoEdit txtNReg;
	private DaoEdit txtDtReg;
	private JLabel jLabel1;
	private DaoEdit txtEsercizio;
	private JLabel lblDtReg;
	private DaoLabel lblDescEserc;
	private JLabel jLabel5;
	private DaoCombobox cmbStato;
	private JLabel jLabel6;
	private DaoEdit txtAlfaDoc;
	private JLabel jLabel7;
	private DaoEdit txtNDoc;
	private JLabel jLabel8;
	private DaoEdit txtDtDoc;
	private JLabel jLabel12;
	private DaoEdit txtNoteTesta;
	private JLabel jLabel15;
	/**
	 * txtSogg is the only widget field declared public; every other widget field is private.
	 */
	public DaoEdit txtSogg;
	private DaoLabel daoLabel3;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * The row editor shown on the Principale tab; the row fields from txtCodCesp to txtNoteCorpo
	 * edit its current row.
	 */
	private DaoChild daoChild1;
	private JLabel jLabel3;
	private DaoEdit txtCodCesp;
	private DaoLabel lblDescCesp;
	private DaoButton cmdSalvaFisc;
	private JLabel jLabel14;
	private DaoEdit txtCodCausale;
	private DaoLabel lblCauMovOrd;
	private DaoEdit txtFlagCau;
	private JLabel jLabel4;
	private DaoEdit txtPerc;
	private JLabel jLabel9;
	private DaoEdit txtImporto;
	private JLabel jLabel11;
	private DaoEdit txtNoteCorpo;
	private JLabel jLabel13;
	private DaoCombobox cmbTipoMov;
	private JPanel jPanel1;
	private DaoButton cmvSaldi;
	private JPanel jPanel2;
	private JLabel jLabel10;
	private DaoEdit txtValuta;
	private DaoLabel daoLabel11;
	private JLabel jLabel16;
	/**
	 * Serves as the posted flag as well as the plan key. Every check here reads zero as not yet
	 * posted, and cmdApriPiano and apriPiano take the plan number from it.
	 */
	private DaoEdit txtCodPiano;
	private DaoLabel lblDescPiano;
	private DaoButton cmdContab;
	private DaoButton cmdApriPiano;
	// End of variables declaration//GEN-END:variables

}
