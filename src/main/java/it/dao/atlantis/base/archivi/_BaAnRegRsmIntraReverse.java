/*
 * Holds a Swing internal frame that edits rows of the ACQ_PNAUTO table, keyed by AQ_CODICE,
 * through a DaoAnagrafica record component that handles loading, saving, searching and numbering.
 * Each DaoEdit or DaoCombobox is tied to a column by its db field name, so the record component
 * moves values between table and controls. Handlers wired in initComponents check input as it
 * changes: the registration date against the chosen fiscal year, and the three causale codes
 * against the CC_REG_AV field of their causale record. Three Primanota buttons open stored
 * registration numbers, and a fourth button calls generaRegistrazioni.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoDate;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * The frame's content pane holds only daoAnagrafica1, placed by initComponents; every other
 * control sits inside that component's own content pane, so it is laid out there and not on the
 * frame.
 */
public class _BaAnRegRsmIntraReverse extends javax.swing.JInternalFrame {

	/**
	 * Button on the header row; its click handler only delegates to generaRegistrazioni, so any
	 * change to what it does belongs in that method.
	 */
	private DaoButton cmdGenera;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel23;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JLabel jLabel25;
	private javax.swing.JLabel jLabel28;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * Record component that drives the whole form; it is created in initComponents and gets its
	 * table definition in the constructor, so it must not be used before the constructor has
	 * finished.
	 */
	private DaoAnagrafica daoAnagrafica1;
	/**
	 * Operation type selector bound to AQ_TIPO; the record-clear handler puts it back to its first
	 * stored value each time the form is cleared.
	 */
	private DaoCombobox cmbTipo;
	private DaoLabel daoLabel1;
	private DaoLabel daoLabel6;
	private DaoLabel daoLabel7;
	private DaoLabel daoLabel8;
	private DaoLabel lblCosto1;
	private DaoLabel lblCosto2;
	private DaoLabel lblCosto3;
	private DaoLabel lblDescCauFatt;
	private DaoLabel lblDescCauRegVen;
	private DaoLabel lblDescCauStorno;
	private DaoLabel lblDescSogg;
	private DaoEdit txtAlfaDoc;
	private DaoEdit txtCauRegVen;
	private DaoEdit txtCausStorno;
	private DaoEdit txtCausaleFatt;
	private DaoEdit txtCodIva1;
	private DaoEdit txtCodIva2;
	private DaoEdit txtCodIva3;
	private DaoEdit txtCodice;
	private DaoEdit txtCosto1;
	private DaoEdit txtCosto2;
	private DaoEdit txtCosto3;
	private DaoEdit txtCosto4;
	/**
	 * Document date bound to AQ_DATDOC; its focus-lost handler has an empty body, so this date is
	 * not checked against the fiscal year the way txtDtReg is.
	 */
	private DaoEdit txtDtDoc;
	/**
	 * Registration date bound to AQ_DATREG; it is the only date checked against the fiscal year,
	 * and all three Primanota buttons pass its value along with the stored number.
	 */
	private DaoEdit txtDtReg;
	/**
	 * Fiscal year code bound to AQ_ESERCIZIO; txtDtRegFocusLost reads it to load the year's start
	 * and end dates, and clears it when no matching year record exists.
	 */
	private DaoEdit txtEsercizio;
	private DaoEdit txtImp1;
	private DaoEdit txtImp2;
	private DaoEdit txtImp3;
	private DaoEdit txtNDoc;
	private DaoEdit txtNote;
	/**
	 * Unlike the other controls this one is protected, so a subclass in the same hierarchy can
	 * reach the supplier code field directly.
	 */
	protected DaoEdit txtSogg;
	private DaoEdit txtTotDoc;
	/**
	 * Registration number fields bound to AQ_NUMREG_ACQ, AQ_NUMREG_VEN and AQ_NUMREG_STOR; each
	 * pairs with one Primanota button, and a value of zero keeps that button from opening
	 * anything.
	 */
	private DaoEdit txtRegFatt;
	private DaoEdit txtRegVend;
	/**
	 * Each of these three buttons reads only its own number field but shares the fiscal year and
	 * registration date fields when opening the entry.
	 */
	private javax.swing.JButton butPntRegAcq;
	private javax.swing.JButton butPntRegVen;
	private javax.swing.JButton butPntRegStorno;
	private DaoEdit txtRegStorno;
	
	/** Creates new form _BaAnRegRsmIntraReverse */
	public _BaAnRegRsmIntraReverse() {
		// initComponents has to run first because it is where daoAnagrafica1 is created; setting
		// the DaoData before that would use a null field and throw.
		this.initComponents();
		//setting
		DaoData dd=new DaoData();
		// The table name here matches the counter id and search id given to the record component
		// in initComponents, so all three refer to the same ACQ_PNAUTO set of rows.
		dd.setTable("ACQ_PNAUTO");
		// The primary key is the single column AQ_CODICE, the same column txtCodice is bound to
		// and the one set as the counter component, so new rows get their code through that field.
		dd.setPrimaryKeyFld(new String[]{"AQ_CODICE"});
		// Names AQ_FILTER as the column the record component uses for its setup filter; the column
		// itself is not bound to any control on this form.
		dd.setSetupFilterField("AQ_FILTER");
		// Hands the finished data definition to the record component; from here on reads and
		// writes of ACQ_PNAUTO go through daoAnagrafica1.
		this.daoAnagrafica1.setDaoData(dd);
	}

	/**
	 * Builds every control, binds each one to its column, wires the listeners and lays out two
	 * tabs plus the header and footer rows. Controls are created before any is configured because
	 * the link arrays and layouts refer to controls declared further down the list.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new javax.swing.JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new javax.swing.JLabel();
		cmbTipo = new DaoCombobox();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		txtCauRegVen = new DaoEdit();
		lblDescCauRegVen = new DaoLabel();
		jLabel7 = new javax.swing.JLabel();
		txtCausStorno = new DaoEdit();
		lblDescCauStorno = new DaoLabel();
		jLabel8 = new javax.swing.JLabel();
		txtNote = new DaoEdit();
		jLabel9 = new javax.swing.JLabel();
		txtAlfaDoc = new DaoEdit();
		jLabel10 = new javax.swing.JLabel();
		lblDescSogg = new DaoLabel();
		txtNDoc = new DaoEdit();
		jLabel12 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		txtSogg = new DaoEdit();
		txtDtDoc = new DaoEdit();
		jLabel4 = new javax.swing.JLabel();
		jLabel28 = new javax.swing.JLabel();
		txtEsercizio = new DaoEdit();
		txtTotDoc = new DaoEdit();
		daoLabel1 = new DaoLabel();
		jLabel3 = new javax.swing.JLabel();
		txtDtReg = new DaoEdit();
		jLabel5 = new javax.swing.JLabel();
		txtCausaleFatt = new DaoEdit();
		lblDescCauFatt = new DaoLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel13 = new javax.swing.JLabel();
		txtCosto1 = new DaoEdit();
		lblCosto1 = new DaoLabel();
		jLabel14 = new javax.swing.JLabel();
		txtCosto2 = new DaoEdit();
		lblCosto2 = new DaoLabel();
		jLabel15 = new javax.swing.JLabel();
		txtCosto3 = new DaoEdit();
		lblCosto3 = new DaoLabel();
		jLabel16 = new javax.swing.JLabel();
		txtImp1 = new DaoEdit();
		jLabel17 = new javax.swing.JLabel();
		txtCodIva1 = new DaoEdit();
		daoLabel6 = new DaoLabel();
		jLabel18 = new javax.swing.JLabel();
		txtImp2 = new DaoEdit();
		jLabel19 = new javax.swing.JLabel();
		txtCodIva2 = new DaoEdit();
		daoLabel7 = new DaoLabel();
		jLabel20 = new javax.swing.JLabel();
		txtImp3 = new DaoEdit();
		jLabel21 = new javax.swing.JLabel();
		txtCodIva3 = new DaoEdit();
		daoLabel8 = new DaoLabel();
		jLabel22 = new javax.swing.JLabel();
		txtCosto4 = new DaoEdit();
		cmdGenera = new DaoButton();
		jLabel23 = new javax.swing.JLabel();
		txtRegFatt = new DaoEdit();
		jLabel24 = new javax.swing.JLabel();
		txtRegVend = new DaoEdit();
		jLabel25 = new javax.swing.JLabel();
		txtRegStorno = new DaoEdit();
		butPntRegAcq = new javax.swing.JButton();
		butPntRegVen = new javax.swing.JButton();
		butPntRegStorno = new javax.swing.JButton();
		// The record component is told which control receives new codes and which control gets
		// focus first in query mode and in edit mode: the code field for searching, the type
		// selector for editing.
		daoAnagrafica1.setContainerTitle("Registrazione Acq. RSM / Intra / Reverse Charge");
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("ACQ_PNAUTO");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(cmbTipo);
		daoAnagrafica1.setIdSearch("ACQ_PNAUTO");
		// Of all the record events only the after-clear event does any work here; every other
		// callback has an empty body and is needed only because the listener interface requires
		// it.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				// Runs after the record component clears the form, so the type selector gets its
				// starting value again for the next new record.
				daoAnagrafica1DaoEventAfterRecClear(evt);
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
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
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}
			public void daoEventLoad(DaoAnagEventLoad evt) {
			}
			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
		});
		jLabel1.setText("Codice");
		// The code is an integer both as a data type and as a key mask, so only whole numbers can
		// be typed into the key field.
		txtCodice.setDataType("NUMERIC_INTEGER");
		txtCodice.setDbFieldName("AQ_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		jLabel2.setText("Tipo");
		cmbTipo.setDbFieldName("AQ_TIPO");
		// Display texts and stored values are two arrays of three entries matched by position, so
		// the first label is stored as RSM; they must stay the same length and order when either
		// one is edited.
		cmbTipo.setListData(new String[]{"Acquisti RSM","Acquisti Intra","Reverse Charge"});
		cmbTipo.setListValue(new String[]{"RSM","INT","RVS"});
		jLabel6.setText("Causale Reg. Vend.");
		txtCauRegVen.setDataType("TEXT");
		txtCauRegVen.setDbFieldName("AQ_CAU_REGVEN");
		// Search list id, link query id and link component work together: the code typed here is
		// looked up with the link query and its description appears in the linked label, which
		// also fires the after-link event handled below.
		txtCauRegVen.setIdSearch("CAU_CONT");
		txtCauRegVen.setLinkComponent(new JComponent[]{lblDescCauRegVen});
		txtCauRegVen.setLinkQueryId("CAU_CONT_DEC");
		// Causale codes are capped at five characters by this setting, with the length not read
		// from the database column because setMaxLengthFromDb is turned off.
		txtCauRegVen.setMaxLength(5);
		txtCauRegVen.setMaxLengthFromDb(false);
		// Marked obligatory with its own message, so the record component can stop a save while
		// this field is empty.
		txtCauRegVen.setObligatory(true);
		txtCauRegVen.setObligatoryMessage("Impostare la causale");
		// The after-link event calls txtCauRegVenDaoEventAfterExecutelink, which checks that the
		// causale belongs to the sales register; the before-link event does nothing.
		txtCauRegVen.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtCauRegVenDaoEventAfterExecutelink(evt);
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
		});
		jLabel7.setText("Causale Storno Forn.");
		txtCausStorno.setDataType("TEXT");
		// Same setup as the sales causale, bound to AQ_CAU_STORNO; its after-link handler applies
		// the opposite rule and accepts only a causale with no register value.
		txtCausStorno.setDbFieldName("AQ_CAU_STORNO");
		txtCausStorno.setIdSearch("CAU_CONT");
		txtCausStorno.setLinkComponent(new JComponent[]{lblDescCauStorno});
		txtCausStorno.setLinkQueryId("CAU_CONT_DEC");
		txtCausStorno.setMaxLength(5);
		txtCausStorno.setMaxLengthFromDb(false);
		txtCausStorno.setObligatory(true);
		txtCausStorno.setObligatoryMessage("Impostare la causale");
		// Wires the after-link event to txtCausStornoDaoEventAfterExecutelink so the register
		// check runs each time a code is decoded here.
		txtCausStorno.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtCausStornoDaoEventAfterExecutelink(evt);
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
		});
		jLabel8.setText("Note");
		txtNote.setDataType("TEXT");
		txtNote.setDbFieldName("AQ_NOTE");
		jLabel9.setText("/");
		txtAlfaDoc.setDataType("TEXT");
		txtAlfaDoc.setDbFieldName("AQ_SERIEDOC");
		txtAlfaDoc.setMaxLength(10);
		txtAlfaDoc.setMaxLengthFromDb(false);
		// The focus listeners on the series, number and document date fields call handlers whose
		// bodies are empty, so losing focus there triggers no check.
		txtAlfaDoc.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtAlfaDocFocusLost(evt);
			}
		});
		jLabel10.setText("N\u00b0 Documento");
		// The document number is stored as text while its key mask accepts only integer input, so
		// values are saved as strings made of digits.
		txtNDoc.setDataType("TEXT");
		txtNDoc.setDbFieldName("AQ_NUMDOC");
		txtNDoc.setKeyMaskType("NUMERIC_INT");
		txtNDoc.setObligatory(true);
		txtNDoc.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtNDocFocusLost(evt);
			}
		});
		jLabel12.setText("Soggetto");
		jLabel11.setText("Del");
		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("AQ_CODFORN");
		// Supplier code, linked to lblDescSogg through the supplier decode query, at most seven
		// characters long and zero-filled by the edit control.
		txtSogg.setIdSearch("SOGGETTI_FOR");
		txtSogg.setLinkComponent(new JComponent[]{lblDescSogg});
		txtSogg.setLinkQueryId("SOGGETTI_FOR_DEC");
		txtSogg.setMaxLength(7);
		txtSogg.setObligatory(true);
		txtSogg.setZeroFill(true);
		// Date type with a date key mask; being obligatory, a blank document date can stop a save.
		txtDtDoc.setDataType("DATE");
		txtDtDoc.setDbFieldName("AQ_DATDOC");
		txtDtDoc.setKeyMaskType("DATE");
		txtDtDoc.setMaxLengthFromDb(false);
		txtDtDoc.setObligatory(true);
		txtDtDoc.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtDtDocFocusLost(evt);
			}
		});
		jLabel4.setText("Esercizio");
		jLabel28.setText("Tot. Doc.");
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("AQ_ESERCIZIO");
		// The year is chosen from the ESERCIZI search and decoded into daoLabel1;
		// txtDtRegFocusLost relies on this value naming an existing fiscal year record.
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new DaoLabel[]{daoLabel1});
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
		// Document total uses the AMOUNT type with a real-number key mask so decimals can be
		// entered; it is obligatory like the other document fields.
		txtTotDoc.setDataType("AMOUNT");
		txtTotDoc.setDbFieldName("AQ_TOTDOC");
		txtTotDoc.setKeyMaskType("NUMERIC_REAL");
		txtTotDoc.setObligatory(true);
		jLabel3.setText("Data");
		txtDtReg.setDataType("DATE");
		txtDtReg.setDbFieldName("AQ_DATREG");
		txtDtReg.setKeyMaskType("DATE");
		txtDtReg.setMaxLengthFromDb(false);
		txtDtReg.setObligatory(true);
		txtDtReg.setObligatoryMessage("Impostare la data registrazione");
		// Losing focus on the registration date runs the fiscal year range check in
		// txtDtRegFocusLost.
		txtDtReg.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtDtRegFocusLost(evt);
			}
		});
		jLabel5.setText("Causale Acq.");
		txtCausaleFatt.setDataType("TEXT");
		txtCausaleFatt.setDbFieldName("AQ_CAU_FATT");
		txtCausaleFatt.setIdSearch("CAU_CONT");
		// Linked to lblDescCauFatt; once the code is decoded,
		// txtCausaleFattDaoEventAfterExecutelink accepts only a causale whose register value is A.
		txtCausaleFatt.setLinkComponent(new JComponent[]{lblDescCauFatt});
		txtCausaleFatt.setLinkQueryId("CAU_CONT_DEC");
		txtCausaleFatt.setMaxLength(5);
		txtCausaleFatt.setMaxLengthFromDb(false);
		txtCausaleFatt.setObligatory(true);
		txtCausaleFatt.setObligatoryMessage("Impostare la causale");
		txtCausaleFatt.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtCausaleFattDaoEventAfterExecutelink(evt);
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
		});
		// First tab layout: a label column on the left and the fields on the right, with
		// description labels stretched to Short.MAX_VALUE so they take up spare width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontal grouping puts the fiscal year, its description and the registration date on
		// one row, and the document number, series, date and total on another, with the supplier
		// code sitting under the document number.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel5)
								.addComponent(jLabel6)
								.addComponent(jLabel7)
								.addComponent(jLabel8))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addComponent(txtCausStorno, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(lblDescCauStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addComponent(txtCauRegVen, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(lblDescCauRegVen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addComponent(txtCausaleFatt, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(lblDescCauFatt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
									.addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGap(18, 18, 18)
									.addComponent(jLabel3)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel10)
								.addComponent(jLabel12))
							.addGap(49, 49, 49)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
								.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(jLabel11)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(jLabel28)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtTotDoc, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
								.addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.addContainerGap()));
		// Vertical grouping aligns each row on the baseline of its texts, in this order: year and
		// date, the three causali, note, document data, supplier.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel4)
						.addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel3)
						.addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel5)
						.addComponent(txtCausaleFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescCauFatt, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel6)
						.addComponent(txtCauRegVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescCauRegVen, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel7)
						.addComponent(txtCausStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescCauStorno, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel8)
						.addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel10)
						.addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel9)
						.addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel28)
						.addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(jLabel12))
					.addContainerGap()));
		// The general data panel becomes the first tab; the amounts and accounts panel is added
		// second.
		daoTabbedPane1.addTab("Generale", jPanel1);
		jLabel13.setText("Sottoconto costo 1");
		txtCosto1.setDataType("TEXT");
		txtCosto1.setDbFieldName("AQ_COSTO1");
		// Cost account 1 is looked up in PDC_SOTCONT and is the only one of the three cost
		// accounts marked obligatory here; accounts 2 and 3 get a message text but no
		// setObligatory call.
		txtCosto1.setIdSearch("PDC_SOTCONT");
		txtCosto1.setLinkComponent(new DaoLabel[]{lblCosto1});
		txtCosto1.setLinkQueryId("PDC_SOTCONT_DEC");
		txtCosto1.setMaxLength(30);
		txtCosto1.setObligatory(true);
		// Obligatory message shown when cost account 1 is left empty at save time.
		txtCosto1.setObligatoryMessage("Impostare il codice conto");
		jLabel14.setText("Sottoconto costo 2");
		txtCosto2.setDataType("TEXT");
		txtCosto2.setDbFieldName("AQ_COSTO2");
		txtCosto2.setIdSearch("PDC_SOTCONT");
		txtCosto2.setLinkComponent(new DaoLabel[]{lblCosto2});
		txtCosto2.setLinkQueryId("PDC_SOTCONT_DEC");
		txtCosto2.setMaxLength(30);
		txtCosto2.setObligatoryMessage("Impostare il codice conto");
		jLabel15.setText("Sottoconto costo 3");
		txtCosto3.setDataType("TEXT");
		txtCosto3.setDbFieldName("AQ_COSTO3");
		txtCosto3.setIdSearch("PDC_SOTCONT");
		txtCosto3.setLinkComponent(new DaoLabel[]{lblCosto3});
		txtCosto3.setLinkQueryId("PDC_SOTCONT_DEC");
		txtCosto3.setMaxLength(30);
		txtCosto3.setObligatoryMessage("Impostare il codice conto");
		// Taxable amount 1 and VAT code 1 are both obligatory, while amounts and codes 2 and 3
		// have no obligatory flag, so a record can carry a single VAT rate.
		jLabel16.setText("Imponibile aliq. 1");
		txtImp1.setDataType("AMOUNT");
		txtImp1.setDbFieldName("AQ_IMPON1");
		txtImp1.setKeyMaskType("NUMERIC_REAL");
		txtImp1.setObligatory(true);
		txtImp1.setObligatoryMessage("Impostare imponibile");
		jLabel17.setText("Cod.IVA 1");
		txtCodIva1.setDataType("TEXT");
		txtCodIva1.setDbFieldName("AQ_CODIVA1");
		// Each VAT code is looked up in COD_IVA and decoded into its own label through
		// COD_IVA_DEC; the same pattern repeats for codes 2 and 3.
		txtCodIva1.setIdSearch("COD_IVA");
		txtCodIva1.setLinkComponent(new DaoLabel[]{daoLabel6});
		txtCodIva1.setLinkQueryId("COD_IVA_DEC");
		txtCodIva1.setObligatory(true);
		txtCodIva1.setObligatoryMessage("Impostare codice iva");
		jLabel18.setText("Imponibile aliq. 2");
		txtImp2.setDataType("AMOUNT");
		txtImp2.setDbFieldName("AQ_IMPON2");
		txtImp2.setKeyMaskType("NUMERIC_REAL");
		jLabel19.setText("Cod.IVA 2");
		txtCodIva2.setDataType("TEXT");
		txtCodIva2.setDbFieldName("AQ_CODIVA2");
		txtCodIva2.setIdSearch("COD_IVA");
		txtCodIva2.setLinkComponent(new DaoLabel[]{daoLabel7});
		txtCodIva2.setLinkQueryId("COD_IVA_DEC");
		jLabel20.setText("Imponibile aliq. 3");
		txtImp3.setDataType("AMOUNT");
		txtImp3.setDbFieldName("AQ_IMPON3");
		txtImp3.setKeyMaskType("NUMERIC_REAL");
		jLabel21.setText("Cod.IVA 3");
		txtCodIva3.setDataType("TEXT");
		txtCodIva3.setDbFieldName("AQ_CODIVA3");
		txtCodIva3.setIdSearch("COD_IVA");
		txtCodIva3.setLinkComponent(new DaoLabel[]{daoLabel8});
		txtCodIva3.setLinkQueryId("COD_IVA_DEC");
		jLabel22.setText("Sottoconto giro iva");
		// Bound to AQ_CONTOGIRO and looked up in PDC_SOTCONT like the cost accounts, with its own
		// obligatory message.
		txtCosto4.setDataType("TEXT");
		txtCosto4.setDbFieldName("AQ_CONTOGIRO");
		txtCosto4.setIdSearch("PDC_SOTCONT");
		txtCosto4.setLinkComponent(new DaoLabel[]{lblCosto1});
		txtCosto4.setLinkQueryId("PDC_SOTCONT_DEC");
		txtCosto4.setMaxLength(30);
		txtCosto4.setObligatory(true);
		txtCosto4.setObligatoryMessage("Impostare il codice conto per storno iva");
		// Second tab layout: cost accounts above, amounts paired with VAT codes below, and the VAT
		// transfer account last.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// The three VAT code fields share one parallel group with resizing enabled, and codes 2
		// and 3 have a minimum of 1, so all three follow the width of VAT code 1.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(txtCosto1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(lblCosto1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
									.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(txtImp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel2Layout.createSequentialGroup()
										.addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtCosto2, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
									.addGroup(jPanel2Layout.createSequentialGroup()
										.addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtCosto3, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)))
								.addGroup(jPanel2Layout.createSequentialGroup()
									.addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(txtImp2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
									.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(txtImp3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtCosto4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblCosto3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblCosto2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(jPanel2Layout.createSequentialGroup()
									.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel17)
										.addComponent(jLabel19)
										.addComponent(jLabel21))
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(txtCodIva1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
										.addComponent(txtCodIva2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
										.addComponent(txtCodIva3, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
										.addComponent(daoLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
					.addContainerGap()));
		// Rows are stacked in the order cost 1, 2, 3, amounts 1 to 3 with their VAT codes, then
		// the VAT transfer account.
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel13)
						.addComponent(txtCosto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblCosto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblCosto2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtCosto2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel14))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblCosto3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtCosto3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel15))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel16)
						.addComponent(txtImp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel17)
						.addComponent(txtCodIva1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(txtImp2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel18)
						.addComponent(jLabel19)
						.addComponent(txtCodIva2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel20)
						.addComponent(txtImp3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel21)
						.addComponent(txtCodIva3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel22)
						.addComponent(txtCosto4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap()));
		// Adds the amounts and accounts panel as the second tab, after the general data tab.
		daoTabbedPane1.addTab("Importi / sottoconti", jPanel2);
		// The icon is loaded from the classpath; getResource returns null if the image is not
		// there, and ImageIcon then throws at construction, so the resource path must exist.
		cmdGenera.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); 
		cmdGenera.setText("Genera Registrazioni");
		// Clicking the button calls cmdGeneraActionPerformed, which only passes control on to
		// generaRegistrazioni.
		cmdGenera.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdGeneraActionPerformed(evt);
			}
		});
		jLabel23.setText("N. Reg. Fattura acquisto");
		// The three registration number fields are NUMERIC with an integer key mask and bound to
		// their own columns, so their stored values come back in when a record loads.
		txtRegFatt.setDataType("NUMERIC");
		txtRegFatt.setDbFieldName("AQ_NUMREG_ACQ");
		txtRegFatt.setKeyMaskType("NUMERIC_INT");
		jLabel24.setText("N. Reg. Fattura registro vendite");
		txtRegVend.setDataType("NUMERIC");
		txtRegVend.setDbFieldName("AQ_NUMREG_VEN");
		txtRegVend.setKeyMaskType("NUMERIC_INT");
		jLabel25.setText("N. Reg. Fattura registro vendite");
		txtRegStorno.setDataType("NUMERIC");
		txtRegStorno.setDbFieldName("AQ_NUMREG_STOR");
		txtRegStorno.setKeyMaskType("NUMERIC_INT");
		// Each Primanota button uses the same icon and text and has its own handler that reads its
		// own number field.
		butPntRegAcq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png")));
		butPntRegAcq.setText("Primanota");
		butPntRegAcq.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPntRegAcqActionPerformed(evt);
			}
		});
		butPntRegVen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); 
		butPntRegVen.setText("Primanota");
		butPntRegVen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPntRegVenActionPerformed(evt);
			}
		});
		butPntRegStorno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
		butPntRegStorno.setText("Primanota");
		butPntRegStorno.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPntRegStornoActionPerformed(evt);
			}
		});
		// Header row holds code, type and the generate button; below it comes the tab pane, then
		// three rows, each with a registration number and its Primanota button.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		// A gap from DEFAULT_SIZE up to Short.MAX_VALUE pushes the generate button to the right
		// edge, and the final zero-to-maximum gap keeps the registration rows packed on the left.
		daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap()
					.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(daoAnagrafica1Layout.createSequentialGroup()
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel2))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cmdGenera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(daoAnagrafica1Layout.createSequentialGroup()
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel24)
								.addComponent(jLabel23)
								.addComponent(jLabel25))
							.addGap(29, 29, 29)
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(daoAnagrafica1Layout.createSequentialGroup()
									.addComponent(txtRegStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(butPntRegStorno, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
								.addGroup(daoAnagrafica1Layout.createSequentialGroup()
									.addComponent(txtRegVend, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(butPntRegVen, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
								.addGroup(daoAnagrafica1Layout.createSequentialGroup()
									.addComponent(txtRegFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(butPntRegAcq, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)))
							.addGap(0, 0, Short.MAX_VALUE)))
					.addContainerGap()));
		// The generate button is in a non-resizable parallel group with the code and type rows and
		// stretches to their combined height.
		daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap()
					.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(daoAnagrafica1Layout.createSequentialGroup()
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2)
								.addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addComponent(cmdGenera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel23)
						.addComponent(txtRegFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(butPntRegAcq))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel24)
						.addComponent(txtRegVend, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(butPntRegVen))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel25)
						.addComponent(txtRegStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(butPntRegStorno))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The record component fills the centre of the frame's content pane, and pack then sizes
		// the frame to the preferred layout sizes.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Runs after every form clear, so a new record always starts as the first type in the list and
	 * not as whatever type was shown before.
	 */
	private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
		// inizializzo tipologia operazione
		cmbTipo.setValue("RSM");
	}

	/**
	 * Checks the registration date against the fiscal year each time the field loses focus. The
	 * year record is loaded first; if it is missing, the year is cleared and the date is left as
	 * it is. If the year exists and the date is outside its range, the date is cleared instead. An
	 * empty date skips the range check but still loads the year.
	 */
	private void txtDtRegFocusLost(java.awt.event.FocusEvent evt) {
		//controllo della data
		try {
			// The year record is loaded from whatever text is in the year field, so an empty or
			// wrong year takes the else branch below.
			BaEnEsercizio enEser = new BaEnEsercizio(txtEsercizio.getString());
			if (enEser.Exists()) {
				//controllo sulla datareg
				Date dtIni = (Date) enEser.GetField("ES_DTINI");
				Date dtFin = (Date) enEser.GetField("ES_DTFIN");
				Date curval =(Date) txtDtReg.getValue();
				if (curval != null) {
					// The fourth argument is passed as true; if the date is outside the range, a
					// warning is shown and the date is cleared, so a value outside the year cannot
					// stay in the field.
					if (!DaoDate.between(curval, dtIni, dtFin, true)) {
						JOptionPane.showMessageDialog(null, "Data non compresa nell'esercizio.", "Attenzione", JOptionPane.WARNING_MESSAGE);
						txtDtReg.setValue(null);
					}
				}
			} else {
				// With no matching year record the date cannot be checked, so the year is cleared
				// and the user has to enter a valid year before the next check can pass.
				JOptionPane.showMessageDialog(null, "Data non valida, esercizio non corretto.", "Attenzione", JOptionPane.WARNING_MESSAGE);
				txtEsercizio.setValue("");
			}
		} catch (Exception ex) {
			DaoErrorInfo err = new DaoErrorInfo(ex.getMessage(), ex.getStackTrace());
			err.showErrorDialog();
		}
	}

	private void txtAlfaDocFocusLost(java.awt.event.FocusEvent evt) {
	}

	private void txtNDocFocusLost(java.awt.event.FocusEvent evt) {
	}

	private void txtDtDocFocusLost(java.awt.event.FocusEvent evt) {
	}

	/**
	 * Accepts only a purchase causale: after the code is decoded, a causale record whose CC_REG_AV
	 * is not A is rejected with a message and the field is cleared. A code with no record gets no
	 * message here.
	 */
	private void txtCausaleFattDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		
		BaEnCauCont enCau = new BaEnCauCont(this.txtCausaleFatt.getString());
		if (enCau.Exists()) {
			// GetField is called with an empty string as its second argument, and equals is called
			// on the result, so a causale whose register value is V or empty fails this check.
			if (!enCau.GetField("CC_REG_AV", "").equals("A")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale non valida. La causale deve movimentare il registro acquisti.",1,false,true);
				this.txtCausaleFatt.setValue("");
			}
		}
	}

	/**
	 * Same check as the purchase causale, but the required register value is V; a code with no
	 * causale record passes here without any message.
	 */
	private void txtCauRegVenDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		BaEnCauCont enCau = new BaEnCauCont(this.txtCauRegVen.getString());
		if (enCau.Exists()) {
			if (!enCau.GetField("CC_REG_AV", "").equals("V")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale non valida. La causale deve movimentare il registro vendite.",1,false,true);
				this.txtCauRegVen.setValue("");
			}
		}
	}

	/**
	 * The reversal causale must have no register value: any causale whose CC_REG_AV is not empty,
	 * A or V alike, is rejected and the field is cleared.
	 */
	private void txtCausStornoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		BaEnCauCont enCau = new BaEnCauCont(this.txtCausStorno.getString());
		if (enCau.Exists()) {
			if (!enCau.GetField("CC_REG_AV", "").equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale non valida. La causale non deve movimentare registri.",1,false,true);
				this.txtCausStorno.setValue("");
			}
		}
	}
	

	/**
	 * Button handler that only calls generaRegistrazioni, with no check of the form state before
	 * it.
	 */
	private void cmdGeneraActionPerformed(java.awt.event.ActionEvent evt) {
		
		//genero le registrazioni contabili
		generaRegistrazioni();
	}

	/**
	 * Opens the purchase registration stored in txtRegFatt, using the current fiscal year and
	 * registration date. A stored number of zero means no registration, and then nothing is
	 * opened.
	 */
	private void butPntRegAcqActionPerformed(java.awt.event.ActionEvent evt) {
		
		// The field value is turned into a Long so it can be compared with zero and passed to
		// openPN; for example a stored 125 opens registration 125 in the current year.
		Long nReg = DaoNumeric.toLong(this.txtRegFatt.getValue());
		if (!nReg.equals(new Long(0))) {
			UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),txtEsercizio.getString(),nReg,(Date) txtDtReg.getValue());
		}
	}

	/**
	 * Works like the purchase button but reads the sales register number from txtRegVend; a zero
	 * there means nothing is opened.
	 */
	private void butPntRegVenActionPerformed(java.awt.event.ActionEvent evt) {
		Long nReg = DaoNumeric.toLong(this.txtRegVend.getValue());
		if (!nReg.equals(new Long(0))) {
			UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),txtEsercizio.getString(),nReg,(Date) txtDtReg.getValue());
		}
	}

	/**
	 * Works like the other two buttons but reads the reversal number from txtRegStorno, with the
	 * same year and registration date passed to openPN.
	 */
	private void butPntRegStornoActionPerformed(java.awt.event.ActionEvent evt) {
		Long nReg = DaoNumeric.toLong(this.txtRegStorno.getValue());
		if (!nReg.equals(new Long(0))) {
			UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),txtEsercizio.getString(),nReg,(Date) txtDtReg.getValue());
		}
	}
	
	/**
	 * Called only from the generate button; its body shows a message through the main frame and
	 * uses no form field.
	 */
	private void generaRegistrazioni() {
		DaoSingletonObjectProvider.getJMainFrame().showMessage("...",3,false,true);
	}
}
