/*
 * Maintains an asset record through a DaoAnagrafica bound to CsDaCespiti, with a header (code,
 * description, category), master-field tabs and two DaoChild grids for the asset's civil and
 * fiscal plans. When txtCategoria's link fires in MODO_CARICA or MODO_VARIA, applicaCategoria
 * copies the deductibility data, the first-year rateo and both plans from the category tables.
 * p_categoriaApplicata records which category has already been applied. It is cleared on clear and
 * on a new record, and set on load and by each proposal, so the same code is not proposed twice.
 * Before saving, each plan's percentages are totalled, and a plan above 100 cancels the save.
 */
package it.dao.atlantis.cesp.archivi;

import it.dao.atlantis.cesp.data.CsDaCespiti;
import it.dao.atlantis.cesp.data.entity.CsEnCategCespiti;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Anagrafica cespiti: il record di CESP_ANAG con i suoi due piani di ammortamento, civile
 * (CESP_ANAG_CIV) e fiscale (CESP_ANAG_FIS), una riga per numero di esercizio dal primo utilizzo.
 * Scelta la categoria, i dati di deducibilita' e i piani sono proposti da quelli della categoria
 * (CESP_CATEG, CESP_CATEG_CIV, CESP_CATEG_FIS), come fa CsPrCreaCespite.
 */
public class CsAnCespite extends JInternalFrame {

	// categoria da cui sono stati proposti (o letti) i dati del record corrente
	private String p_categoriaApplicata = "";

	/**
	 * Opens the frame without a starting key.
	 */
	public CsAnCespite() {
		this(null);
	}

	/**
	 * Costruisce il form.
	 * @param startvalue Hashtable dei valori iniziali (CE_CODICE), null per aprire vuoto.
	 */
	public CsAnCespite(Hashtable startvalue) {
		// initComponents creates every field used below, so it must run before any DaoDataChild is
		// attached.
		initComponents();

		/* configurazione dati: la cancellazione del cespite toglie anche i suoi progressivi */
		daoAnagrafica1.setDaoData(new CsDaCespiti());

		// Piano civile: una percentuale per numero di esercizio, numerata dalla griglia.
		DaoDataChild ddcCiv = new DaoDataChild();
		// Rows are stored in CESP_ANAG_CIV, keyed by asset code plus year number, so each year
		// appears once per asset.
		ddcCiv.setTable("CESP_ANAG_CIV");
		ddcCiv.setPrimaryKeyFld(new String[]{"CEC_CODICE", "CEC_NUM_ESERC"});
		// Ordering by year keeps the grid in plan order, which matches the way applicaCategoria
		// numbers proposed rows from 1.
		ddcCiv.setOrderField(new String[]{"CEC_NUM_ESERC"});
		// The grid supplies CEC_NUM_ESERC for new rows, which is why txtCivNumEserc is read-only.
		ddcCiv.setNumeratorField("CEC_NUM_ESERC");
		// The master's CE_CODICE fills CEC_CODICE, so the plan rows follow the asset on screen.
		ddcCiv.addLinkField("CE_CODICE", "CEC_CODICE");
		ddcCiv.setSetupFilterField("CEC_FILTER"); // Per i dati impostati dal setup
		cldPianoCivile.setDataChild(ddcCiv);
		// totalePiano later reads CEC_PERC from these same grid rows.
		cldPianoCivile.addGridColumnDef(new DaoChildGridColumnDefinition(txtCivNumEserc, "N. esercizio", 100, "NUMERIC", 0));
		cldPianoCivile.addGridColumnDef(new DaoChildGridColumnDefinition(txtCivPerc, "% ammortamento", 120, "PERCENT", 0));

		// Piano fiscale: tipo (ordinario/ridotto), autorizzazione al minor uso e percentuale.
		DaoDataChild ddcFis = new DaoDataChild();
		// Same pattern as the civil plan with CEF_ columns; the extra columns are the quota type
		// and the minor-use flag.
		ddcFis.setTable("CESP_ANAG_FIS");
		ddcFis.setPrimaryKeyFld(new String[]{"CEF_CODICE", "CEF_NUM_ESERC"});
		ddcFis.setOrderField(new String[]{"CEF_NUM_ESERC"});
		ddcFis.setNumeratorField("CEF_NUM_ESERC");
		ddcFis.addLinkField("CE_CODICE", "CEF_CODICE");
		ddcFis.setSetupFilterField("CEF_FILTER"); // Per i dati impostati dal setup
		cldPianoFiscale.setDataChild(ddcFis);
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(txtFisNumEserc, "N. esercizio", 100, "NUMERIC", 0));
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(cmbFisTipo, "Tipo", 120, "TEXT", 0));
		// The minor-use flag is a TEXT column holding S or N.
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(chkFisMinorUso, "Minor uso", 80, "TEXT", 0));
		cldPianoFiscale.addGridColumnDef(new DaoChildGridColumnDefinition(txtFisPerc, "% ammortamento", 120, "PERCENT", 0));

		/* Se sono passati dei valori iniziali. */
		if (startvalue != null) {
			// The starting key is set only after both plans are configured.
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	/**
	 * Builds every component and wires the master and category listeners. Then lays out the header
	 * and four tabs: general data, purchase/sale, civil plan and fiscal plan.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescrizione = new DaoEdit();
		jLabel3 = new JLabel();
		txtCategoria = new DaoEdit();
		lblDescCategoria = new DaoLabel();
		daoTabbedPane1 = new DaoTabbedPane();
		pnlGenerale = new JPanel();
		jLabel4 = new JLabel();
		txtMatricola = new DaoEdit();
		jLabel5 = new JLabel();
		cmbTipoAmm = new DaoCombobox();
		jLabel6 = new JLabel();
		txtDtAttivazione = new DaoEdit();
		jLabel7 = new JLabel();
		txtDtDismissione = new DaoEdit();
		jLabel8 = new JLabel();
		txtPercDeduc = new DaoEdit();
		jLabel9 = new JLabel();
		txtMaxDeduc = new DaoEdit();
		chkRateoCivPrimo = new DaoCheckbox();
		chkUsato = new DaoCheckbox();
		jLabel10 = new JLabel();
		txtCespiteRif = new DaoEdit();
		lblDescCespiteRif = new DaoLabel();
		jLabel11 = new JLabel();
		txtDtHideLibro = new DaoEdit();
		pnlDocumenti = new JPanel();
		pnlAcquisto = new JPanel();
		jLabel12 = new JLabel();
		txtAcqNDoc = new DaoEdit();
		jLabel13 = new JLabel();
		txtAcqSerieDoc = new DaoEdit();
		jLabel14 = new JLabel();
		txtAcqDtDoc = new DaoEdit();
		jLabel15 = new JLabel();
		txtAcqSogg = new DaoEdit();
		lblDescAcqSogg = new DaoLabel();
		pnlVendita = new JPanel();
		jLabel16 = new JLabel();
		txtVenNDoc = new DaoEdit();
		jLabel17 = new JLabel();
		txtVenSerieDoc = new DaoEdit();
		jLabel18 = new JLabel();
		txtVenDtDoc = new DaoEdit();
		jLabel19 = new JLabel();
		txtVenSogg = new DaoEdit();
		lblDescVenSogg = new DaoLabel();
		cldPianoCivile = new DaoChild();
		jLabel20 = new JLabel();
		txtCivNumEserc = new DaoEdit();
		jLabel21 = new JLabel();
		txtCivPerc = new DaoEdit();
		cmdSalvaCiv = new DaoButton();
		cldPianoFiscale = new DaoChild();
		jLabel22 = new JLabel();
		txtFisNumEserc = new DaoEdit();
		jLabel23 = new JLabel();
		cmbFisTipo = new DaoCombobox();
		chkFisMinorUso = new DaoCheckbox();
		jLabel24 = new JLabel();
		txtFisPerc = new DaoEdit();
		cmdSalvaFisc = new DaoButton();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Anagrafica cespiti");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
		daoAnagrafica1.setIdSearch("CESP_ANAG");
		// Four events have bodies. AfterRecAdd, AfterRecClear and AfterRecLoad manage
		// p_categoriaApplicata and defaults, and BeforeRecSave runs the plan totals check; the
		// rest are empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				// Clearing the form forgets the applied category, so the next category that is
				// decoded is proposed again.
				p_categoriaApplicata = "";
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				// the plans loaded are the record's own: no proposal until the category changes
				p_categoriaApplicata = txtCategoria.getString().trim();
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
				daoAnagrafica1DaoEventBeforeRecSave(evt);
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

		jLabel1.setText("Codice cespite");
		// CE_CODICE is the key expected in startvalue and the master field linked into both plans.
		txtCodice.setDbFieldName("CE_CODICE");
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice cespite");

		jLabel2.setText("Descrizione");
		txtDescrizione.setAllCaps(false);
		txtDescrizione.setDbFieldName("CE_DESCR");
		txtDescrizione.setObligatory(true);
		txtDescrizione.setObligatoryMessage("Impostare la descrizione del cespite");

		jLabel3.setText("Categoria");
		// The category code is searched in CESP_CATEG and decoded into lblDescCategoria through
		// CESP_CATEG_DEC; that decode is what fires the listener registered below.
		txtCategoria.setDbFieldName("CE_CODCAT");
		txtCategoria.setIdSearch("CESP_CATEG");
		txtCategoria.setLinkComponent(new JComponent[]{lblDescCategoria});
		txtCategoria.setLinkQueryId("CESP_CATEG_DEC");
		txtCategoria.setObligatory(true);
		txtCategoria.setObligatoryMessage("Impostare la categoria del cespite");
		// A category chosen (decoded) in edit or new mode proposes its data and plans.
		txtCategoria.addDaoListener(new DaoEditEventListener() {
			// Runs after the link query, so the proposal works from the code that was just
			// decoded.
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				txtCategoriaDaoEventAfterExecutelink(evt);
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
			}
		});

		// ----------------------------------------------------------- dati generali
		jLabel4.setText("Matricola");
		txtMatricola.setDbFieldName("CE_MATRICOLA");

		jLabel5.setText("Ammortamento");
		cmbTipoAmm.setDbFieldName("CE_TIPO_AMM");
		// '' genera entrambi i piani (civile e fiscale), C solo il civile, F solo il fiscale
		cmbTipoAmm.setListData(new String[]{"Civile e fiscale", "Solo civile", "Solo fiscale"});
		// Parallel arrays: "Solo civile" is stored as C, "Solo fiscale" as F, and "Civile e
		// fiscale" as the empty string.
		cmbTipoAmm.setListValue(new String[]{"", "C", "F"});

		jLabel6.setText("Data primo utilizzo");
		// Dates pair the DATE data type with the DATE key mask; the dismissal, exclusion and
		// document dates use the same pair.
		txtDtAttivazione.setDataType("DATE");
		txtDtAttivazione.setDbFieldName("CE_DTATT");
		txtDtAttivazione.setKeyMaskType("DATE");

		jLabel7.setText("Data dismissione");
		txtDtDismissione.setDataType("DATE");
		txtDtDismissione.setDbFieldName("CE_DTDISM");
		txtDtDismissione.setKeyMaskType("DATE");

		jLabel8.setText("% deducibilit\u00e0 fiscale");
		txtPercDeduc.setDataType("PERCENT");
		txtPercDeduc.setDbFieldName("CE_PERC_DEDUC");
		txtPercDeduc.setKeyMaskType("NUMERIC_REAL");

		jLabel9.setText("Valore max deducibile");
		txtMaxDeduc.setDataType("AMOUNT");
		txtMaxDeduc.setDbFieldName("CE_MAX_DEDUC");
		txtMaxDeduc.setKeyMaskType("NUMERIC_REAL");
		txtMaxDeduc.setToolTipText("Zero: deducibile il 100% del costo storico");

		chkRateoCivPrimo.setDbFieldName("CE_RATEOCIV_PRIMO");
		chkRateoCivPrimo.setText("Rateo utilizzo primo esercizio (civile)");
		// Stores S when ticked and N otherwise; applicaCategoria overwrites it from the category.
		chkRateoCivPrimo.setValueSelected("S");
		chkRateoCivPrimo.setValueUnselected("N");

		chkUsato.setDbFieldName("CE_USATO");
		chkUsato.setText("Bene usato");
		chkUsato.setValueSelected("S");
		chkUsato.setValueUnselected("N");

		jLabel10.setText("Cespite di riferimento");
		txtCespiteRif.setDbFieldName("CE_CODCESP_RIF");
		// The reference asset is searched in the same CESP_ANAG table and decoded through
		// CESP_ANAG_DEC.
		txtCespiteRif.setIdSearch("CESP_ANAG");
		txtCespiteRif.setLinkComponent(new JComponent[]{lblDescCespiteRif});
		txtCespiteRif.setLinkQueryId("CESP_ANAG_DEC");

		jLabel11.setText("Escludi da libro cespiti dal");
		txtDtHideLibro.setDataType("DATE");
		txtDtHideLibro.setDbFieldName("CE_DTHIDE_LIBRO");
		txtDtHideLibro.setKeyMaskType("DATE");

		// Two columns: captions on the left, and on the right one line per field. The dismissal
		// date shares a line with the start date, and the deductible maximum shares a line with
		// the deductibility percentage.
		GroupLayout pnlGeneraleLayout = new GroupLayout(pnlGenerale);
		pnlGenerale.setLayout(pnlGeneraleLayout);
		pnlGeneraleLayout.setHorizontalGroup(
			pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlGeneraleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel4)
					.addComponent(jLabel5)
					.addComponent(jLabel6)
					.addComponent(jLabel8)
					.addComponent(jLabel10)
					.addComponent(jLabel11))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txtMatricola, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmbTipoAmm, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
					.addGroup(pnlGeneraleLayout.createSequentialGroup()
						.addComponent(txtDtAttivazione, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(jLabel7)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtDtDismissione, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
					.addGroup(pnlGeneraleLayout.createSequentialGroup()
						.addComponent(txtPercDeduc, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(jLabel9)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtMaxDeduc, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
					.addComponent(chkRateoCivPrimo)
					.addComponent(chkUsato)
					.addGroup(pnlGeneraleLayout.createSequentialGroup()
						.addComponent(txtCespiteRif, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescCespiteRif, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
					.addComponent(txtDtHideLibro, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		// Rows are baseline-aligned, the two checkboxes stand on their own lines, and the trailing
		// gap absorbs any extra height.
		pnlGeneraleLayout.setVerticalGroup(
			pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlGeneraleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtMatricola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(cmbTipoAmm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtDtAttivazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7)
					.addComponent(txtDtDismissione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel8)
					.addComponent(txtPercDeduc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel9)
					.addComponent(txtMaxDeduc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkRateoCivPrimo)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkUsato)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel10)
					.addComponent(txtCespiteRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescCespiteRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlGeneraleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel11)
					.addComponent(txtDtHideLibro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The general tab is added first, so it is the first tab shown.
		daoTabbedPane1.addTab("Dati generali", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlGenerale);

		// ----------------------------------------------------------- acquisto / vendita
		pnlAcquisto.setBorder(BorderFactory.createTitledBorder("Acquisto"));
		pnlVendita.setBorder(BorderFactory.createTitledBorder("Vendita"));
		jLabel12.setText("N\u00b0 doc.");
		txtAcqNDoc.setDbFieldName("CE_ACQ_NDOC");
		jLabel13.setText("Serie");
		txtAcqSerieDoc.setDbFieldName("CE_ACQ_SERIEDOC");
		jLabel14.setText("Data doc.");
		txtAcqDtDoc.setDataType("DATE");
		txtAcqDtDoc.setDbFieldName("CE_ACQ_DTDOC");
		txtAcqDtDoc.setKeyMaskType("DATE");
		jLabel15.setText("Fornitore");
		txtAcqSogg.setDbFieldName("CE_ACQ_CODSOGG");
		txtAcqSogg.setIdSearch("SOGGETTI");
		txtAcqSogg.setLinkComponent(new JComponent[]{lblDescAcqSogg});
		txtAcqSogg.setLinkQueryId("SOGGETTI_DEC");
		// The supplier code is zero-filled, searched in SOGGETTI and decoded through SOGGETTI_DEC;
		// the customer field below is set up the same way.
		txtAcqSogg.setZeroFill(true);
		jLabel16.setText("N\u00b0 doc.");
		txtVenNDoc.setDbFieldName("CE_VEN_NDOC");
		jLabel17.setText("Serie");
		txtVenSerieDoc.setDbFieldName("CE_VEN_SERIEDOC");
		jLabel18.setText("Data doc.");
		txtVenDtDoc.setDataType("DATE");
		txtVenDtDoc.setDbFieldName("CE_VEN_DTDOC");
		txtVenDtDoc.setKeyMaskType("DATE");
		jLabel19.setText("Cliente");
		txtVenSogg.setDbFieldName("CE_VEN_CODSOGG");
		txtVenSogg.setIdSearch("SOGGETTI");
		txtVenSogg.setLinkComponent(new JComponent[]{lblDescVenSogg});
		txtVenSogg.setLinkQueryId("SOGGETTI_DEC");
		txtVenSogg.setZeroFill(true);

		// The purchase and sale panels share one arrangement through layoutDocumento.
		layoutDocumento(pnlAcquisto, jLabel12, txtAcqNDoc, jLabel13, txtAcqSerieDoc, jLabel14, txtAcqDtDoc, jLabel15, txtAcqSogg, lblDescAcqSogg);
		layoutDocumento(pnlVendita, jLabel16, txtVenNDoc, jLabel17, txtVenSerieDoc, jLabel18, txtVenDtDoc, jLabel19, txtVenSogg, lblDescVenSogg);
		GroupLayout pnlDocumentiLayout = new GroupLayout(pnlDocumenti);
		pnlDocumenti.setLayout(pnlDocumentiLayout);
		pnlDocumentiLayout.setHorizontalGroup(
			pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlDocumentiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(pnlAcquisto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(pnlVendita, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		// Both panels keep their preferred height, and spare height goes to the gap below them.
		pnlDocumentiLayout.setVerticalGroup(
			pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlDocumentiLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(pnlAcquisto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pnlVendita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Acquisto/Vendita", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), pnlDocumenti);

		// ----------------------------------------------------------- piano civile
		cldPianoCivile.setDividerLocation(200);
		// The percentage is the first editor of the row because the year field is read-only.
		cldPianoCivile.setFirstComponentRow(txtCivPerc);
		jLabel20.setText("N. esercizio");
		txtCivNumEserc.setDataType("NUMERIC");
		txtCivNumEserc.setDbFieldName("CEC_NUM_ESERC");
		txtCivNumEserc.setKeyMaskType("NUMERIC_INT");
		// numbered by the grid (1 = first year of use)
		txtCivNumEserc.setEditable(false);
		jLabel21.setText("% ammortamento");
		txtCivPerc.setDataType("PERCENT");
		txtCivPerc.setDbFieldName("CEC_PERC");
		txtCivPerc.setKeyMaskType("NUMERIC_REAL");
		cmdSalvaCiv.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalvaCiv.setText("Conferma riga");
		cmdSalvaCiv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Confirms the row being edited in the civil grid.
				cldPianoCivile.saveCurrentRow();
			}
		});
		GroupLayout cldPianoCivileLayout = new GroupLayout(cldPianoCivile.getContentPane());
		cldPianoCivile.getContentPane().setLayout(cldPianoCivileLayout);
		cldPianoCivileLayout.setHorizontalGroup(
			cldPianoCivileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cldPianoCivileLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel20)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtCivNumEserc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
				.addGap(18)
				.addComponent(jLabel21)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtCivPerc, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cmdSalvaCiv)
				.addContainerGap())
		);
		cldPianoCivileLayout.setVerticalGroup(
			cldPianoCivileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cldPianoCivileLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(cldPianoCivileLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel20)
					.addComponent(txtCivNumEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel21)
					.addComponent(txtCivPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdSalvaCiv))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Piano civile", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")), cldPianoCivile);

		// ----------------------------------------------------------- piano fiscale
		cldPianoFiscale.setDividerLocation(200);
		// The type combo is the first editor of the row because the year field is read-only.
		cldPianoFiscale.setFirstComponentRow(cmbFisTipo);
		jLabel22.setText("N. esercizio");
		txtFisNumEserc.setDataType("NUMERIC");
		txtFisNumEserc.setDbFieldName("CEF_NUM_ESERC");
		txtFisNumEserc.setKeyMaskType("NUMERIC_INT");
		txtFisNumEserc.setEditable(false);
		jLabel23.setText("Tipo");
		cmbFisTipo.setDbFieldName("CEF_TIPO");
		// O = quota ordinaria, R = quota ridotta (CsPrCalcoli sceglie la causale del movimento da qui)
		cmbFisTipo.setListData(new String[]{"Ordinario", "Ridotto"});
		cmbFisTipo.setListValue(new String[]{"O", "R"});
		chkFisMinorUso.setDbFieldName("CEF_MINOR_USO");
		chkFisMinorUso.setText("Autorizzazione minor uso");
		// S marks minor use as authorised; rows proposed from a category always start with N.
		chkFisMinorUso.setValueSelected("S");
		chkFisMinorUso.setValueUnselected("N");
		jLabel24.setText("% ammortamento");
		txtFisPerc.setDataType("PERCENT");
		txtFisPerc.setDbFieldName("CEF_PERC");
		txtFisPerc.setKeyMaskType("NUMERIC_REAL");
		cmdSalvaFisc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalvaFisc.setText("Conferma riga");
		cmdSalvaFisc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Confirms the row being edited in the fiscal grid.
				cldPianoFiscale.saveCurrentRow();
			}
		});
		GroupLayout cldPianoFiscaleLayout = new GroupLayout(cldPianoFiscale.getContentPane());
		cldPianoFiscale.getContentPane().setLayout(cldPianoFiscaleLayout);
		// Two lines: year, type and the minor-use flag first, then the percentage with the confirm
		// button pushed to the right edge.
		cldPianoFiscaleLayout.setHorizontalGroup(
			cldPianoFiscaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cldPianoFiscaleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(cldPianoFiscaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(cldPianoFiscaleLayout.createSequentialGroup()
						.addComponent(jLabel22)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtFisNumEserc, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(jLabel23)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbFisTipo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(chkFisMinorUso))
					.addGroup(cldPianoFiscaleLayout.createSequentialGroup()
						.addComponent(jLabel24)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtFisPerc, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cmdSalvaFisc)))
				.addContainerGap())
		);
		cldPianoFiscaleLayout.setVerticalGroup(
			cldPianoFiscaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cldPianoFiscaleLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(cldPianoFiscaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel22)
					.addComponent(txtFisNumEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel23)
					.addComponent(cmbFisTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(chkFisMinorUso))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(cldPianoFiscaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel24)
					.addComponent(txtFisPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdSalvaFisc))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Piano fiscale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/percent.png")), cldPianoFiscale);

		// ----------------------------------------------------------- testata
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		// Header captions share one column, followed by a gap of 30. The code is fixed at 150, the
		// description stretches, and the category code is 100 wide with its decoded label taking
		// the rest. The tab pane spans the full width below.
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel2)
							.addComponent(jLabel3))
						.addGap(30)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblDescCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The master fills the centre of the frame, and pack sizes the frame from the preferred
		// sizes set above.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		pack();
	}

	/** Disposizione di un riquadro documento (acquisto o vendita): numero, serie, data e soggetto. */
	private static void layoutDocumento(JPanel pnl, JLabel lblNum, DaoEdit txtNum, JLabel lblSerie, DaoEdit txtSerie,
			JLabel lblData, DaoEdit txtData, JLabel lblSogg, DaoEdit txtSogg, DaoLabel lblDescSogg) {
		// The number and subject captions share the left column. Number, series and date form the
		// first line, and the subject code with its growing description forms the second.
		GroupLayout l = new GroupLayout(pnl);
		pnl.setLayout(l);
		l.setHorizontalGroup(
			l.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(l.createSequentialGroup()
				.addContainerGap()
				.addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblNum)
					.addComponent(lblSogg))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(l.createSequentialGroup()
						.addComponent(txtNum, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblSerie)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtSerie, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblData)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
					.addGroup(l.createSequentialGroup()
						.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
				.addContainerGap())
		);
		l.setVerticalGroup(
			l.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(l.createSequentialGroup()
				.addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblNum)
					.addComponent(txtNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblSerie)
					.addComponent(txtSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblData)
					.addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblSogg)
					.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}

	/**
	 * Nuovo cespite: piani vuoti finche' non si sceglie la categoria, ne' usato ne' con rateo.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		// Cleared so that the first category chosen on the new asset is always proposed.
		p_categoriaApplicata = "";
		chkUsato.setValue("N");
		chkRateoCivPrimo.setValue("N");
		// The empty value selects "Civile e fiscale" in the combo.
		cmbTipoAmm.setValue("");
	}

	/**
	 * Dopo la decodifica della categoria, in caricamento o variazione, propone i dati della
	 * categoria quando questa e' diversa da quella gia' applicata al record.
	 */
	private void txtCategoriaDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
		// Outside MODO_CARICA and MODO_VARIA, decoding a category changes nothing else on the
		// form.
		int modo = daoAnagrafica1.getModo();
		if (modo != DaoAnagrafica.MODO_CARICA && modo != DaoAnagrafica.MODO_VARIA) {
			return;
		}
		String codCat = txtCategoria.getString().trim();
		// An empty code, or the code already applied, does nothing. After loading an asset of
		// category A01, decoding A01 again leaves its plans alone, while switching to B02 proposes
		// B02's data.
		if (codCat.equals("") || codCat.equals(p_categoriaApplicata)) {
			return;
		}
		applicaCategoria(codCat);
	}

	/**
	 * Propone dalla categoria i dati di deducibilita', il rateo del primo esercizio e i due piani di
	 * ammortamento (numerati da 1 nell'ordine della categoria), come CsPrCreaCespite. Piani gia'
	 * presenti sono sostituiti solo dopo conferma.
	 */
	private void applicaCategoria(String codCat) {
		// Reads the category row for the current setup filter; an unknown code returns before
		// touching the form or p_categoriaApplicata.
		CsEnCategCespiti enCat = new CsEnCategCespiti(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codCat);
		if (!enCat.Exists()) {
			return;
		}
		// Set before the dialog. If the user declines to replace the plans, the deductibility
		// fields and rateo set below stay as proposed, and the same code is not proposed again.
		p_categoriaApplicata = codCat;

		// 100 and zero are passed as GetField's default arguments for the deductibility percentage
		// and the maximum. Each proposed field is also flagged changed next to its new value.
		txtPercDeduc.setValue(DaoNumeric.toBigDecimal(enCat.GetField("CC_PERC_DEDUC", new BigDecimal(100))));
		txtPercDeduc.setChanged(true);
		txtMaxDeduc.setValue(DaoNumeric.toBigDecimal(enCat.GetField("CC_MAX_DEDUC", BigDecimal.ZERO)));
		txtMaxDeduc.setChanged(true);
		// il rateo del primo esercizio vale solo per le categorie materiali
		if (DaoString.getNotNullString(enCat.GetField("CC_TIPO", "M")).equals("M")) {
			chkRateoCivPrimo.setValue(DaoString.getNotNullString(enCat.GetField("CC_RATEOCIV_PRIMO", "N")));
		} else {
			chkRateoCivPrimo.setValue("N");
		}
		chkRateoCivPrimo.setChanged(true);

		// The question is asked only when either grid already has rows, so two empty plans are
		// filled without asking. Any answer other than Yes stops here and leaves both plans
		// untouched.
		if (cldPianoCivile.getRowCount() > 0 || cldPianoFiscale.getRowCount() > 0) {
			int option = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
				"Reimpostare i piani di ammortamento con quelli della categoria " + codCat + "?",
				"Domanda",
				JOptionPane.YES_NO_OPTION);
			if (option != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// Category rows arrive in CCC_NUM_ESERC order. Only the percentage is read, because the
		// year is renumbered by position.
		DaoList dlCiv = leggiPianoCategoria(
			"SELECT CCC_PERC FROM CESP_CATEG_CIV WHERE CCC_FILTER=[PAR:SYS_FILTER] AND CCC_CODICE=[PAR:SYS_SELF] ORDER BY CCC_NUM_ESERC", codCat);
		// All current rows are removed first, so the civil plan ends up with exactly as many rows
		// as the category's.
		cldPianoCivile.rowDeleteAll();
		for (int z = 0; z < dlCiv.size(); z++) {
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			// Position z becomes year z + 1, so category years 1, 2 and 4 become 1, 2 and 3.
			riga.put("CEC_NUM_ESERC", Integer.valueOf(z + 1));
			riga.put("CEC_PERC", DaoNumeric.toBigDecimal(dlCiv.getValue(z, "CCC_PERC")));
			cldPianoCivile.rowAdd(riga);
		}
		// fillDataModel is called once, after all rowAdd calls.
		cldPianoCivile.fillDataModel();

		DaoList dlFis = leggiPianoCategoria(
			"SELECT CCF_TIPO, CCF_PERC FROM CESP_CATEG_FIS WHERE CCF_FILTER=[PAR:SYS_FILTER] AND CCF_CODICE=[PAR:SYS_SELF] ORDER BY CCF_NUM_ESERC", codCat);
		// The fiscal plan is replaced the same way; a category with no fiscal rows leaves it
		// empty.
		cldPianoFiscale.rowDeleteAll();
		for (int z = 0; z < dlFis.size(); z++) {
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			riga.put("CEF_NUM_ESERC", Integer.valueOf(z + 1));
			riga.put("CEF_TIPO", DaoString.getNotNullString(dlFis.getValue(z, "CCF_TIPO")));
			// Minor use starts as N on every proposed row, since the category plan has no such
			// column.
			riga.put("CEF_MINOR_USO", "N");
			riga.put("CEF_PERC", DaoNumeric.toBigDecimal(dlFis.getValue(z, "CCF_PERC")));
			cldPianoFiscale.rowAdd(riga);
		}
		cldPianoFiscale.fillDataModel();
	}

	/** Piano di ammortamento della categoria, letto per la ditta corrente. */
	private DaoList leggiPianoCategoria(String sql, String codCat) {
		// SYS_FILTER and SYS_SELF are bound by name to the [PAR:...] placeholders, which both plan
		// queries use.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
		dq.addParameter("SYS_FILTER", daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("SYS_SELF", codCat, Types.VARCHAR);
		// The list is fetched before the query is closed.
		DaoList dl = dq.getDaoList();
		dq.close();
		return dl;
	}

	/**
	 * Prima del salvataggio: la somma delle percentuali di ciascun piano non puo' superare il 100%
	 * (le variazioni di aliquota di CsPrCespiti tengono il piano entro il 100%).
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		// The civil plan is checked first, and a failure returns at once, so at most one message
		// is shown. Exactly 100 passes because compareTo must be above zero: 40 + 40 + 30 = 110
		// cancels, while 50 + 50 does not.
		if (totalePiano(cldPianoCivile, "CEC_PERC").compareTo(new BigDecimal(100)) > 0) {
			// Cancelling the event stops the save.
			evt.setCancelEvent(true);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Il piano di ammortamento civile supera il 100%.", 1, false, true);
			return;
		}
		if (totalePiano(cldPianoFiscale, "CEF_PERC").compareTo(new BigDecimal(100)) > 0) {
			evt.setCancelEvent(true);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Il piano di ammortamento fiscale supera il 100%.", 1, false, true);
		}
	}

	/**
	 * Sums the given percentage column over every row of the grid, starting from zero. An empty
	 * grid totals zero and passes the save check.
	 */
	private static BigDecimal totalePiano(DaoChild cld, String campoPerc) {
		BigDecimal tot = BigDecimal.ZERO;
		for (int z = 0; z < cld.getRowCount(); z++) {
			tot = tot.add(DaoNumeric.toBigDecimal(cld.getRow(z).get(campoPerc)));
		}
		return tot;
	}

	/**
	 * Edits CEF_MINOR_USO in the fiscal plan grid.
	 */
	private DaoCheckbox chkFisMinorUso;
	private DaoCheckbox chkRateoCivPrimo;
	private DaoCheckbox chkUsato;
	/**
	 * The two plan grids; applicaCategoria replaces their rows and totalePiano sums them before
	 * saving.
	 */
	private DaoChild cldPianoCivile;
	private DaoChild cldPianoFiscale;
	private DaoCombobox cmbFisTipo;
	/**
	 * Stores CE_TIPO_AMM as the empty string, C or F.
	 */
	private DaoCombobox cmbTipoAmm;
	private DaoButton cmdSalvaCiv;
	private DaoButton cmdSalvaFisc;
	/**
	 * The form's master; its mode, connection and setup filter drive the category proposal.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoTabbedPane daoTabbedPane1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel19;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private DaoLabel lblDescAcqSogg;
	private DaoLabel lblDescCategoria;
	private DaoLabel lblDescCespiteRif;
	private DaoLabel lblDescVenSogg;
	private JPanel pnlAcquisto;
	private JPanel pnlDocumenti;
	private JPanel pnlGenerale;
	private JPanel pnlVendita;
	private DaoEdit txtAcqDtDoc;
	private DaoEdit txtAcqNDoc;
	private DaoEdit txtAcqSerieDoc;
	private DaoEdit txtAcqSogg;
	/**
	 * Its trimmed value is compared with and stored in p_categoriaApplicata.
	 */
	private DaoEdit txtCategoria;
	private DaoEdit txtCespiteRif;
	private DaoEdit txtCivNumEserc;
	private DaoEdit txtCivPerc;
	private DaoEdit txtCodice;
	private DaoEdit txtDescrizione;
	private DaoEdit txtDtAttivazione;
	private DaoEdit txtDtDismissione;
	private DaoEdit txtDtHideLibro;
	private DaoEdit txtFisNumEserc;
	private DaoEdit txtFisPerc;
	private DaoEdit txtMatricola;
	private DaoEdit txtMaxDeduc;
	/**
	 * Overwritten from CC_PERC_DEDUC whenever a category is applied.
	 */
	private DaoEdit txtPercDeduc;
	private DaoEdit txtVenDtDoc;
	private DaoEdit txtVenNDoc;
	private DaoEdit txtVenSerieDoc;
	private DaoEdit txtVenSogg;
}
