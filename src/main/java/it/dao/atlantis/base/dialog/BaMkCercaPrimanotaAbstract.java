/*
 * Builds a modal search dialog that collects filters for accounting registrations: date and
 * registration-number ranges, causale, document date and number, register and goods type, IVA
 * code, protocol numbers, an amount range, export state, IVA competence and a note text. The
 * constructor lays out the controls through initComponents, makes the frame modal and may then
 * disable the competence-date checkbox. A listener on daoMask1 forwards the mask's Load, AfterOk
 * and Cancel events to the public eventLoad, eventOk and eventCancel methods. eventLoad fills
 * default values from the period read from ESERCIZI for the current esercizio, while eventOk and
 * eventCancel both dispose the frame. Many controls are public fields, so subclasses and callers
 * can read the chosen filter values.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;

import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * Declared abstract, so it is used only through a subclass, which can override the public eventOk,
 * eventLoad or eventCancel methods to act on the entered filters.
 */
public abstract class BaMkCercaPrimanotaAbstract extends DaoModalInternalFrame {

	/**
	 * Checkbox bound to DTCOMP that yields S when ticked and N otherwise; the constructor disables
	 * it when the COMPETENZA_CONTABILE setting is not S.
	 */
	private DaoCheckbox chkCompCont;

	/**
	 * Export-state filter whose visible labels map by position onto the values "", N, S and V.
	 */
	public DaoCombobox cmbStatoExport;
	/**
	 * Despite its name, this combo is bound to CHECK_COMP_IVA and holds the IVA competence filter,
	 * with the values "" and D.
	 */
	public DaoCombobox cmbStatoExport1;
	/**
	 * Register-type combo whose list comes from the query id TIPI_REG_CMB; eventLoad preselects
	 * the value E.
	 */
	public DaoCombobox cmbTipReg;
	/**
	 * Description label linked to txtCausale; daoLabel3 and daoLabel6 play the same role for
	 * txtTipMerce and txtCodIva.
	 */
	private DaoLabel daoLabel1;
	
	private DaoLabel daoLabel3;
	private DaoLabel daoLabel6;
	/**
	 * Mask that hosts the controls and raises the events this frame reacts to; eventLoad also
	 * takes the main frame and the database connection from it.
	 */
	public DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel41;
	private JLabel jLabel42;

	private JLabel jLabel43;
	private JLabel jLabel44;
	private JLabel jLabel45;
	private JLabel jLabel46;
	private JLabel jLabel47;

	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	/**
	 * Causale lookup field capped at 5 characters by a fixed limit rather than one read from the
	 * database.
	 */
	public DaoEdit txtCausale;
	
	private DaoEdit txtCodIva;
	public DaoEdit txtDtDoc;
	public DaoEdit txtDtFin;
	public DaoEdit txtDtIni;
	/**
	 * Upper amount bound, overwritten whenever txtImportoDa loses focus after being edited.
	 */
	private DaoEdit txtImportoA;
	private DaoEdit txtImportoDa;
	public DaoEdit txtNDoc;
	public DaoEdit txtNRegFin;
	public DaoEdit txtNRegIni;

	private DaoEdit txtNota;
	private DaoEdit txtNProt;

	private DaoEdit txtNProtSdi;
	public DaoEdit txtTipMerce;
	
	/**
	 * initComponents must run before the settings check, because chkCompCont is null until
	 * initComponents creates it.
	 */
	public BaMkCercaPrimanotaAbstract() {
		
		initComponents();
		this.setModal(true);

		// The accounting competence dates filter is available only when enabled in the settings
		if (!UtSingletonObjectProvider.getEnFissi()
				 .GetField("COMPETENZA_CONTABILE", "")
				 .equals("S"))
			chkCompCont.setEnabled(false);
	}

	
	/**
	 * Creates every control before configuring any of them, because setFirstComponentFocus and the
	 * link-component arrays refer to controls that must already exist; it then configures each
	 * field and builds the GroupLayout.
	 */
	private void initComponents() { //GEN-BEGIN:initComponents

		this.daoMask1 = new DaoMask();
		this.jLabel1 = new JLabel();
		this.txtDtIni = new DaoEdit();
		this.jLabel2 = new JLabel();
		this.txtDtFin = new DaoEdit();
		this.jLabel3 = new JLabel();
		this.jLabel4 = new JLabel();
		this.txtNRegIni = new DaoEdit();
		this.txtNRegFin = new DaoEdit();
		this.jLabel5 = new JLabel();
		this.txtCausale = new DaoEdit();
		this.daoLabel1 = new DaoLabel();
		this.jLabel6 = new JLabel();
		this.txtDtDoc = new DaoEdit();
		this.jLabel7 = new JLabel();
		this.txtNDoc = new DaoEdit();
		this.jLabel8 = new JLabel();
		this.cmbTipReg = new DaoCombobox();
		this.jLabel9 = new JLabel();
		this.txtTipMerce = new DaoEdit();
		this.daoLabel3 = new DaoLabel();
		this.jLabel44 = new JLabel();
		this.cmbStatoExport = new DaoCombobox();
		this.jLabel14 = new JLabel();
		this.txtCodIva = new DaoEdit();
		this.daoLabel6 = new DaoLabel();
		this.jLabel41 = new JLabel();
		this.txtNProt = new DaoEdit();
		this.jLabel42 = new JLabel();
		this.txtImportoDa = new DaoEdit();
		this.chkCompCont = new DaoCheckbox();
		this.jLabel43 = new JLabel();
		this.txtImportoA = new DaoEdit();
		this.jLabel45 = new JLabel();
		this.txtNProtSdi = new DaoEdit();
		this.jLabel46 = new JLabel();
		this.txtNota = new DaoEdit();
		this.jLabel47 = new JLabel();
		this.cmbStatoExport1 = new DaoCombobox();

		// 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the window's close control does not dispose
		// the frame by itself; disposal happens in eventOk and eventCancel.
		this.setDefaultCloseOperation (0);
		this.daoMask1.setContainerTitle("Ricerca registrazioni contabili");
		// Focus starts on the initial date, the first obligatory field.
		this.daoMask1.setFirstComponentFocus(txtDtIni);
		// Only Cancel, Load and AfterOk are forwarded; the search, BeforeOk and Ready callbacks
		// have empty bodies, so nothing happens on those events.
		this.daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
			}
		});
		
		this.jLabel1.setText("Da Data");

		this.txtDtIni.setDataType("DATE");
		this.txtDtIni.setDbFieldName("DT_INI");
		this.txtDtIni.setKeyMaskType("DATE");
		// Both dates and both registration numbers are marked obligatory, each with its own
		// message for when it is left empty; the other filters are optional.
		this.txtDtIni.setObligatory(true);
		this.txtDtIni.setObligatoryMessage("Impostare la data iniziale");
		
		this.jLabel2.setText("A Data");

		this.txtDtFin.setDataType("DATE");
		this.txtDtFin.setDbFieldName("DT_FIN");
		this.txtDtFin.setKeyMaskType("DATE");
		this.txtDtFin.setObligatory(true);
		this.txtDtFin.setObligatoryMessage("Impostare la data finale");
		
		this.jLabel3.setText("Da Num. Reg.");

		this.jLabel4.setText("A Num. Reg.");

		this.txtNRegIni.setDataType("NUMERIC");
		this.txtNRegIni.setDbFieldName("NUM_INI");
		// Data type NUMERIC paired with the NUMERIC_INT key mask, so this field takes whole
		// numbers only; txtNProt and txtNProtSdi use the same pairing.
		this.txtNRegIni.setKeyMaskType("NUMERIC_INT");
		this.txtNRegIni.setObligatory(true);
		this.txtNRegIni.setObligatoryMessage("Impostare il numero iniziale registrazione");
		
		this.txtNRegFin.setDataType("NUMERIC");
		this.txtNRegFin.setDbFieldName("NUM_FIN");
		this.txtNRegFin.setKeyMaskType("NUMERIC_INT");
		this.txtNRegFin.setObligatory(true);
		this.txtNRegFin.setObligatoryMessage("Impostare il numero finale registrazione");
		
		this.jLabel5.setText("Causale");

		this.txtCausale.setDataType("TEXT");
		this.txtCausale.setDbFieldName("CAUSALE");
		// setIdSearch names the search used to choose a causale, and setLinkQueryId names the
		// query whose result is tied to daoLabel1; txtTipMerce and txtCodIva repeat this same trio
		// of settings.
		this.txtCausale.setIdSearch("CAU_CONT");
		this.txtCausale.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel1});
		this.txtCausale.setLinkQueryId("CAU_CONT_DEC");
		this.txtCausale.setMaxLength(5);
		// The fixed limit of 5 replaces any length taken from the database; txtNDoc uses 10 and
		// txtTipMerce uses 3 in the same way.
		this.txtCausale.setMaxLengthFromDb(false);
		
		this.jLabel6.setText("Data Doc.");

		this.txtDtDoc.setDataType("DATE");
		this.txtDtDoc.setDbFieldName("DT_DOC");
		this.txtDtDoc.setKeyMaskType("DATE");
		
		this.jLabel7.setText("Num. Documento");

		this.txtNDoc.setDataType("TEXT");
		this.txtNDoc.setDbFieldName("NUM_DOC");
		this.txtNDoc.setMaxLength(10);
		this.txtNDoc.setMaxLengthFromDb(false);
		
		this.jLabel8.setText("Tipo Reg.");

		this.cmbTipReg.setDataType("TEXT");
		this.cmbTipReg.setDbFieldName("TIPOREG");
		// The entries of this combo come from a query rather than from fixed arrays like those of
		// the export combos.
		this.cmbTipReg.setListDataValueQueryId("TIPI_REG_CMB");
		
		this.jLabel9.setText("Tipo Merce");

		this.txtTipMerce.setDataType("TEXT");
		this.txtTipMerce.setDbFieldName("TIPMERCE");
		this.txtTipMerce.setIdSearch("TIPI_MERCE");
		this.txtTipMerce.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel3});
		this.txtTipMerce.setLinkQueryId("TIPI_MERCE_DEC");
		this.txtTipMerce.setMaxLength(3);
		this.txtTipMerce.setMaxLengthFromDb(false);
		
		this.jLabel44.setText("Stato esportazione");

		this.cmbStatoExport.setDbFieldName("STATO_EXPORT");
		// The label and value arrays are matched by index: Tutte pairs with the empty value, Non
		// esportata with N, Esportata with S and Variata/da riesportare with V, so both arrays
		// must keep the same length and order.
		this.cmbStatoExport.setListData(new String[] {"Tutte","Non esportata","Esportata","Variata/da riesportare"});
		this.cmbStatoExport.setListValue(new String[] {"","N","S","V"});
		
		this.jLabel14.setText("Cod.IVA");

		this.txtCodIva.setDataType("TEXT");
		this.txtCodIva.setDbFieldName("CODIVA");
		this.txtCodIva.setIdSearch("COD_IVA");
		this.txtCodIva.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel6});
		this.txtCodIva.setLinkQueryId("COD_IVA_DEC");
		
		this.jLabel41.setText("N. protocollo");

		this.txtNProt.setDataType("NUMERIC");
		this.txtNProt.setDbFieldName("NPROT");
		this.txtNProt.setKeyMaskType("NUMERIC_INT");
		
		this.jLabel42.setText("Importo da (dare/avere)");

		this.txtImportoDa.setDataType("AMOUNT");
		this.txtImportoDa.setDbFieldName("IMPORTO_DA");
		// Amounts use the AMOUNT data type with a NUMERIC_REAL mask, so decimals are accepted,
		// unlike the integer fields.
		this.txtImportoDa.setKeyMaskType("NUMERIC_REAL");
		// The focus-lost hook is what keeps the upper amount in step with the lower one; see
		// txtImportoDaFocusLost.
		this.txtImportoDa.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtImportoDaFocusLost(evt);
			}
		});
		
		this.chkCompCont.setDbFieldName("DTCOMP");
		this.chkCompCont.setText("Date di competenza contabile");
		// The selected and unselected values are the strings S and N rather than a boolean.
		this.chkCompCont.setValueSelected("S");
		this.chkCompCont.setValueUnselected("N");
		
		this.jLabel43.setText("Importo a (dare/avere)");

		this.txtImportoA.setDataType("AMOUNT");
		this.txtImportoA.setDbFieldName("IMPORTO_A");
		this.txtImportoA.setKeyMaskType("NUMERIC_REAL");
		
		this.jLabel45.setText("N. protocollo SDI");

		this.txtNProtSdi.setDataType("NUMERIC");
		this.txtNProtSdi.setDbFieldName("NPROT_SDI");
		this.txtNProtSdi.setKeyMaskType("NUMERIC_INT");
		
		this.jLabel46.setText("Nota contiene");

		this.txtNota.setDbFieldName("NOTA");
		// The placeholder text states that the note is searched in both the header and the lines
		// of a registration.
		this.txtNota.setPlaceHolder("Nota contenuta nella testa o nelle righe della registrazione");
		
		this.jLabel47.setText("Competenza IVA");

		this.cmbStatoExport1.setDbFieldName("CHECK_COMP_IVA");
		// Two index-matched entries: Tutte pairs with the empty value and the different-competence
		// option pairs with D.
		this.cmbStatoExport1.setListData(new String[] {"Tutte","Competenza iva diversa da data registrazione/da documento "});
		this.cmbStatoExport1.setListValue(new String[] {"","D"});
		
		// Horizontal layout places all captions in a trailing-aligned first column and the inputs
		// to their right; the 105-pixel gap before daoLabel3 sets it past the start of the input
		// column, and daoLabel3 shares its row with txtTipMerce in the vertical group.
		org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
					.add(jLabel47, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(jLabel46, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel42, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel41, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel44, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel14, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(cmbTipReg, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(daoMask1Layout.createSequentialGroup()
						.add(105, 105, 105)
						.add(daoLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.add(cmbStatoExport, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(daoMask1Layout.createSequentialGroup()
						.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
							.add(txtTipMerce, 0, 1, Short.MAX_VALUE)
							.add(txtDtDoc, 0, 1, Short.MAX_VALUE)
							.add(txtCausale, 0, 1, Short.MAX_VALUE)
							.add(txtNRegIni, 0, 1, Short.MAX_VALUE)
							.add(txtDtIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(daoMask1Layout.createSequentialGroup()
								.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(txtNDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(txtNRegFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(daoMask1Layout.createSequentialGroup()
										.add(txtDtFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(chkCompCont, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 201, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
								.add(1, 1, 1))
							.add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.add(daoMask1Layout.createSequentialGroup()
						.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
							.add(org.jdesktop.layout.GroupLayout.LEADING, txtNProt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
							.add(org.jdesktop.layout.GroupLayout.LEADING, txtCodIva, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
							.add(org.jdesktop.layout.GroupLayout.LEADING, txtImportoDa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(daoLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.add(daoMask1Layout.createSequentialGroup()
								.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(jLabel43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(jLabel45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
									.add(txtImportoA, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
									.add(txtNProtSdi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
								.add(1, 1, 1))))
					.add(txtNota, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(cmbStatoExport1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
			);
		// Forces the two date fields, the document number and the final registration number to the
		// same width, so the paired columns line up.
		daoMask1Layout.linkSize(new java.awt.Component[] {txtDtFin, txtDtIni, txtNDoc, txtNRegFin}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
		// Vertical layout stacks one baseline-aligned row per group: dates with the checkbox,
		// registration numbers, causale, document, register type, goods type, IVA code, protocols,
		// amounts, export state, IVA competence and note.
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(daoMask1Layout.createSequentialGroup()
				.add(11, 11, 11)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtDtIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabel2)
					.add(txtDtFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(chkCompCont, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtNRegIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabel4)
					.add(txtNRegFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel5)
					.add(txtCausale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel6)
					.add(txtDtDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabel7)
					.add(txtNDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel8)
					.add(cmbTipReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel9)
					.add(txtTipMerce, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel14)
					.add(txtCodIva, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(daoLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(txtNProt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabel41)
					.add(jLabel45)
					.add(txtNProtSdi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel42)
					.add(txtImportoDa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabel43)
					.add(txtImportoA, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel44)
					.add(cmbStatoExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel47)
					.add(cmbStatoExport1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel46)
					.add(txtNota, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
			);
		// The mask fills the centre of the frame's content pane; the frame starts at the origin
		// with a size of 775 by 435 pixels.
		this.getContentPane().add(this.daoMask1, "Center");
		this.setBounds(0, 0, 775, 435);
	} //GEN-END:initComponents

	/**
	 * The three private handlers only delegate, so any override of the public methods takes effect
	 * for the mask's events.
	 */
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) { //GEN-FIRST:event_daoMask1DaoEventAfterOk
		eventOk();
	} //GEN-LAST:event_daoMask1DaoEventAfterOk
	
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) { //GEN-FIRST:event_daoMask1DaoEventLoad
		eventLoad();
	} //GEN-LAST:event_daoMask1DaoEventLoad
	
	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) { //GEN-FIRST:event_daoMask1DaoEventCancel
		eventCancel();
	} //GEN-LAST:event_daoMask1DaoEventCancel
	
	// Copies the "from" amount into the "to" amount when it has been changed
	private void txtImportoDaFocusLost(java.awt.event.FocusEvent evt) { //GEN-FIRST:event_txtImportoDaFocusLost
		// The copy runs only when the field was edited, so simply tabbing through it keeps an
		// upper bound the user already typed; for example, entering 150 here and leaving the field
		// sets txtImportoA to 150.0.
		if (txtImportoDa.isChanged()) {
			txtImportoA.setValue(DaoNumeric.toDouble(txtImportoDa.getValue()));
		}
	} //GEN-LAST:event_txtImportoDaFocusLost
	
	/**
	 * Closes the frame after the mask accepts the input; a subclass overrides this to use the
	 * filters.
	 */
	public void eventOk() {
		dispose();
	}
	
	/**
	 * Sets every filter to its starting value; it runs on the mask's Load event.
	 */
	public void eventLoad() {
		// The mask's main frame is cast to Main to read the current esercizio and the setup
		// filter, so the mask must be hosted by a Main instance.
		Main mn = (Main)daoMask1.getMainFrame();
		String eserc = mn.getEsercizio();
		// The esercizio code fills the first parameter (ES_CODICE) and the setup filter fills the
		// second (ES_FILTER), giving the start and end dates of that period.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),"SELECT ES_DTINI,ES_DTFIN FROM ESERCIZI WHERE ES_CODICE=? AND ES_FILTER = ? ");
		dq.addParameter(1,eserc);
		dq.addParameter(2,mn.getSetupFilter());
		// The row is copied into a Hashtable keyed by column name, so the query can be closed
		// before the dates are used.
		Hashtable ht = dq.getRowHasHashtable();
		dq.close();
		
		// The initial date range defaults to the whole period, ES_DTINI through ES_DTFIN.
		txtDtIni.setValue(ht.get("ES_DTINI"));
		txtDtFin.setValue(ht.get("ES_DTFIN"));
		// Registration numbers default to the range 1 through 999999, which spans every number of
		// up to six digits.
		txtNRegIni.setValue(new Long(1));
		txtNRegFin.setValue(new Long(999999));
		// Text filters start empty, the same empty value that means Tutte in the export combos.
		txtCausale.setValue("");
		txtNDoc.setValue("");
		txtTipMerce.setValue("");
		txtCodIva.setValue("");
		// Protocol numbers and both amounts start at zero, as Integer and Double objects that
		// match each field's data type.
		txtNProt.setValue(new Integer(0));
		txtNProtSdi.setValue(new Integer(0));
		txtImportoDa.setValue(new Double(0));
		txtImportoA.setValue(new Double(0));
		txtNota.setValue("");
		// The register-type combo starts on the value E.
		cmbTipReg.setValue("E");
	}
	
	/**
	 * Closes the frame when the mask is cancelled, the same action as eventOk unless a subclass
	 * overrides one of them.
	 */
	public void eventCancel() {
		dispose();
	}
	
}
