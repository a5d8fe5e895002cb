package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.BaDaPrimanotaChild;
import it.dao.atlantis.base.data.BaDaPrimanotaChildMono;
import it.dao.atlantis.base.data.entity.BaEnCauMono;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.dialog.BaMkChiudiPartite;
import it.dao.atlantis.base.dialog.BaMkCreaPartite;
import it.dao.atlantis.base.dialog.BaMkCreaTributo;
import it.dao.atlantis.base.dialog.BaMkGeneraAutofattura;
import it.dao.atlantis.base.dialog.BaMkSelFattElettrPassive;
import it.dao.atlantis.base.proc.BaPrAutoPn;
import it.dao.atlantis.base.proc.BaPrCheckGestPartite;
import it.dao.atlantis.base.proc.BaPrPartite;
import it.dao.atlantis.base.proc.BaPrPrimanotaPartite;
import it.dao.atlantis.base.proc.BaPrPrimanotaReverseCharge;
import it.dao.atlantis.base.util.ChiusuraPartite;
import it.dao.atlantis.base.util.PrimanotaInfo;
import it.dao.atlantis.util.App;
import it.dao.atlantis.cesp.dialog.CsMkCreaCespitePN;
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
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DatiGeneraliDocumentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioLineeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaBodyType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Prima nota: una registrazione contabile (testata PRI_NOTA_T) con le sue righe (PRI_NOTA_C) in
 * dare e avere. La chiave e' esercizio, numero (contatore PRIMA_NOTA dell'esercizio) e data di
 * registrazione. Si salva solo una registrazione quadrata (totale dare uguale al totale avere);
 * i controlli su registri IVA, giornale e licenza sono quelli di {@link BaDaPrimanota}.
 * <p>Scelta la causale su una registrazione nuova, le righe automatiche della causale
 * (CAU_CONT_AUTO) sono proposte e "Calcola" ne calcola gli importi con i loro automatismi
 * ({@link BaPrAutoPn}). Una fattura elettronica (emessa o ricevuta) si registra proponendo
 * testata e righe dai suoi dati.</p>
 * <p>Le righe monofase (PRI_NOTA_M), se la causale ha causali monofase, hanno tipo merce, codice
 * IVA e imponibile; la causale monofase e' quella del tipo merce e codice IVA.</p>
 */
public class BaAnPrimanota extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	/** Automatismi delle righe proposte dalla causale (nell'ordine delle righe), null se nessuna. */
	private List<char[]> p_automatismi = null;
	/** La riga di cui "Calcola" sta calcolando l'importo (la quadratura la esclude), -1 nessuna. */
	private int p_rigaInCalcolo = -1;
	/** Fattura elettronica ricevuta da collegare alla registrazione quando viene salvata. */
	private String p_idFatturaPassiva = null;
	/**
	 * The window that asked to register the received invoice. After save it is told to mark the
	 * invoice as accounted, then it is cleared.
	 */
	private BaMkSelFattElettrPassive p_callerPassiva = null;

	public BaAnPrimanota() {
		this(null);
	}

	/**
	 * @param startvalue chiave della registrazione da aprire (PNT_ESERCIZIO, PNT_NUMREG,
	 *                   PNT_DATREG), puo' essere null
	 */
	public BaAnPrimanota(Hashtable<String, Object> startvalue) {
		// Components must exist before the data objects and grid columns are bound to them.
		initComponents();
		daoAnagrafica1.setDaoData(new BaDaPrimanota());
		BaDaPrimanotaChild ddc = new BaDaPrimanotaChild();
		daoChild1.setDataChild(ddc);
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtConto, "Conto", 110, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSogg, "Soggetto", 80, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDare, "Dare", 110, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtAvere, "Avere", 110, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Cod.IVA", 60, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpon, "Imponibile", 110, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta, "Imposta", 110, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNotaRiga, "Nota", 220, "TEXT", 0));
		daoChildMono.setDataChild(new BaDaPrimanotaChildMono());
		daoChildMono.addGridColumnDef(new DaoChildGridColumnDefinition(txtMonoTipMerce, "Tipo merce", 80, "TEXT", 0));
		daoChildMono.addGridColumnDef(new DaoChildGridColumnDefinition(txtMonoCodIva, "Cod.IVA", 60, "TEXT", 0));
		daoChildMono.addGridColumnDef(new DaoChildGridColumnDefinition(txtMonoImpon, "Imponibile", 110, "AMOUNT", 0));
		daoChildMono.addGridColumnDef(new DaoChildGridColumnDefinition(txtMonoCausale, "Causale monofase", 110, "TEXT", 0));
		// The start key is set last, once data and columns are bound.
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica() {
			private static final long serialVersionUID = 1L;

			/**
			 * In modifica la chiave non cambia, ma i controlli del salvataggio della prima nota
			 * (date dei registri IVA e del giornale) leggono esercizio e data di registrazione:
			 * si salvano con il loro valore attuale.
			 */
			@Override
			protected boolean addExtraSaveFields(List<String> fields, List<Object> values, int modo) {
				// aggiungiCampo adds a column only if it is not already in the list, compared
				// ignoring case, so no column is written twice.
				aggiungiCampo(fields, values, "PNT_ESERCIZIO", txtEsercizio.getString().trim());
				aggiungiCampo(fields, values, "PNT_NUMREG", txtNumReg.getLong());
				aggiungiCampo(fields, values, "PNT_DATREG", txtDtReg.getDate());
				return super.addExtraSaveFields(fields, values, modo);
			}
		};
		pnlTesta = new JPanel();
		daoChild1 = new DaoChild();
		daoChildMono = new DaoChild();
		tabCorpo = new DaoTabbedPane();
		pnlTotali = new JPanel();

		txtEsercizio = new DaoEdit();
		lblEsercizio = new DaoLabel();
		txtNumReg = new DaoEdit();
		txtDtReg = new DaoEdit();
		txtCausale = new DaoEdit();
		lblCausale = new DaoLabel();
		cmbTipoReg = new DaoCombobox();
		txtNumDoc = new DaoEdit();
		txtSerieDoc = new DaoEdit();
		txtDtDoc = new DaoEdit();
		txtTotDoc = new DaoEdit();
		txtNProt = new DaoEdit();
		txtSerieProt = new DaoEdit();
		txtDtCompIva = new DaoEdit();
		txtDtCompCnt = new DaoEdit();
		txtValuta = new DaoEdit();
		lblValuta = new DaoLabel();
		txtCambio = new DaoEdit();
		txtTipMerce = new DaoEdit();
		txtNote = new DaoEdit();
		txtNoteInterne = new DaoEdit();

		txtConto = new DaoEdit();
		lblConto = new DaoLabel();
		txtSogg = new DaoEdit();
		lblSogg = new DaoLabel();
		txtDare = new DaoEdit();
		txtAvere = new DaoEdit();
		txtCodIva = new DaoEdit();
		lblCodIva = new DaoLabel();
		txtImpon = new DaoEdit();
		txtImposta = new DaoEdit();
		txtNotaRiga = new DaoEdit();
		txtUidRiga = new DaoEdit();
		txtFlgTipRiga = new DaoEdit();
		cmdConfRiga = new DaoButton();
		txtMonoTipMerce = new DaoEdit();
		txtMonoCodIva = new DaoEdit();
		txtMonoImpon = new DaoEdit();
		txtMonoCausale = new DaoEdit();
		lblMonoCausale = new DaoLabel();
		cmdConfRigaMono = new DaoButton();

		lblTotDare = new DaoLabel();
		lblTotAvere = new DaoLabel();
		lblSbilancio = new DaoLabel();
		cmdAuto = new DaoButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Prima nota");
		// The number comes from the PRIMA_NOTA counter, with the year as its hidden series. For
		// that reason setCounter runs only after the year is set.
		daoAnagrafica1.setCounterId("PRIMA_NOTA");
		daoAnagrafica1.setCounterComponent(txtNumReg);
		daoAnagrafica1.setCounterHiddenSerieComponent(txtEsercizio);
		daoAnagrafica1.setFocusFirstInterroga(txtNumReg);
		daoAnagrafica1.setFocusFirstVaria(txtCausale);
		daoAnagrafica1.setIdSearch("PRI_NOTA");
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				// Drops the automatisms of the previous causale, so Calcola cannot apply them to
				// other rows.
				p_automatismi = null;
				aggiornaTotali();
				abilitaMonofase();
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				p_automatismi = null;
				aggiornaTotali();
				abilitaMonofase();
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
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		// ----------------------------------------------------------------- testata
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("PNT_ESERCIZIO");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new JComponent[] { lblEsercizio });
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

		txtNumReg.setDataType("NUMERIC");
		txtNumReg.setDbFieldName("PNT_NUMREG");
		txtNumReg.setKeyMaskType("NUMERIC_INT");
		txtNumReg.setObligatory(true);
		txtNumReg.setObligatoryMessage("Impostare il numero di registrazione");

		txtDtReg.setDataType("DATE");
		txtDtReg.setDbFieldName("PNT_DATREG");
		txtDtReg.setKeyMaskType("DATE");
		txtDtReg.setObligatory(true);
		txtDtReg.setObligatoryMessage("Impostare la data di registrazione");

		txtCausale.setDataType("TEXT");
		txtCausale.setDbFieldName("PNT_CAUSALE");
		txtCausale.setIdSearch("CAU_CONT");
		txtCausale.setLinkComponent(new JComponent[] { lblCausale });
		txtCausale.setLinkQueryId("CAU_CONT_DEC");
		txtCausale.setObligatory(true);
		txtCausale.setObligatoryMessage("Impostare la causale contabile");
		txtCausale.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCausaleFocusLost(evt);
			}
		});

		cmbTipoReg.setDbFieldName("PNT_TIPREG");
		cmbTipoReg.setListDataValueQueryId("TIPI_REG_CMB");

		txtNumDoc.setDataType("TEXT");
		txtNumDoc.setDbFieldName("PNT_NUMDOC");
		txtSerieDoc.setDataType("TEXT");
		txtSerieDoc.setDbFieldName("PNT_SERIEDOC");
		txtDtDoc.setDataType("DATE");
		txtDtDoc.setDbFieldName("PNT_DATDOC");
		txtDtDoc.setKeyMaskType("DATE");
		txtTotDoc.setDataType("AMOUNT");
		txtTotDoc.setDbFieldName("PNT_TOTDOC");
		txtTotDoc.setKeyMaskType("NUMERIC_REAL");
		txtNProt.setDataType("NUMERIC");
		txtNProt.setDbFieldName("PNT_NPROT");
		txtNProt.setKeyMaskType("NUMERIC_INT");
		txtSerieProt.setDataType("TEXT");
		txtSerieProt.setDbFieldName("PNT_SERIEPROT");
		txtDtCompIva.setDataType("DATE");
		txtDtCompIva.setDbFieldName("PNT_DATCOMP");
		txtDtCompIva.setKeyMaskType("DATE");
		txtDtCompCnt.setDataType("DATE");
		txtDtCompCnt.setDbFieldName("PNT_DATCOMP_CNT");
		txtDtCompCnt.setKeyMaskType("DATE");

		txtValuta.setDataType("NUMERIC");
		txtValuta.setDbFieldName("PNT_VALUTA");
		txtValuta.setKeyMaskType("NUMERIC_INT");
		txtValuta.setIdSearch("VALUTE");
		txtValuta.setLinkComponent(new JComponent[] { lblValuta });
		txtValuta.setLinkQueryId("VALUTE_DEC");
		txtCambio.setDataType("NUMERIC");
		txtCambio.setDbFieldName("PNT_CAMBIO");
		txtCambio.setKeyMaskType("NUMERIC_REAL");
		// The exchange rate keeps 6 decimals; amounts use the system setting.
		txtCambio.setNumDecimal(6);
		txtTipMerce.setDataType("TEXT");
		txtTipMerce.setDbFieldName("PNT_TIPMERCE");
		txtTipMerce.setIdSearch("TIPI_MERCE");

		txtNote.setAllCaps(false);
		txtNote.setDataType("TEXT");
		txtNote.setDbFieldName("PNT_NOTE");
		txtNoteInterne.setAllCaps(false);
		txtNoteInterne.setDataType("TEXT");
		txtNoteInterne.setDbFieldName("PNT_NOTEINTERNE");

		griglia(pnlTesta, new JComponent[][] {
			{ etichetta("Esercizio"), dim(txtEsercizio, 60), lblEsercizio, etichetta("N. reg."), dim(txtNumReg, 90), etichetta("Data reg."), dim(txtDtReg, 100) },
			{ etichetta("Causale"), dim(txtCausale, 70), lblCausale, etichetta("Tipo reg."), dim(cmbTipoReg, 160) },
			{ etichetta("N. doc."), dim(txtNumDoc, 110), etichetta("/"), dim(txtSerieDoc, 50), etichetta("Data doc."), dim(txtDtDoc, 100), etichetta("Tot. doc."), dim(txtTotDoc, 120) },
			{ etichetta("N. prot."), dim(txtNProt, 110), etichetta("/"), dim(txtSerieProt, 50), etichetta("Comp. IVA"), dim(txtDtCompIva, 100), etichetta("Comp. contabile"), dim(txtDtCompCnt, 100) },
			{ etichetta("Valuta"), dim(txtValuta, 50), lblValuta, etichetta("Cambio"), dim(txtCambio, 110), etichetta("Tipo merce"), dim(txtTipMerce, 60) },
			{ etichetta("Note"), txtNote },
			{ etichetta("Note interne"), txtNoteInterne } });

		// ----------------------------------------------------------------- righe
		txtConto.setDataType("TEXT");
		txtConto.setDbFieldName("PNC_CONTO");
		txtConto.setIdSearch("PDC_SOTCONT");
		txtConto.setLinkComponent(new JComponent[] { lblConto });
		txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
		txtConto.setObligatory(true);
		txtConto.setObligatoryMessage("Impostare il conto");

		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("PNC_SOGGETTO");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new JComponent[] { lblSogg });
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		txtSogg.setMaxLength(7);
		txtSogg.setMaxLengthFromDb(false);
		txtSogg.setZeroFill(true);

		txtDare.setDataType("AMOUNT");
		txtDare.setDbFieldName("PNC_IMPDAR");
		txtDare.setKeyMaskType("NUMERIC_REAL");
		txtAvere.setDataType("AMOUNT");
		txtAvere.setDbFieldName("PNC_IMPAVE");
		txtAvere.setKeyMaskType("NUMERIC_REAL");

		txtCodIva.setDataType("TEXT");
		txtCodIva.setDbFieldName("PNC_CODIVA");
		txtCodIva.setIdSearch("COD_IVA");
		txtCodIva.setLinkComponent(new JComponent[] { lblCodIva });
		txtCodIva.setLinkQueryId("COD_IVA_DEC");
		txtImpon.setDataType("AMOUNT");
		txtImpon.setDbFieldName("PNC_IMPON");
		txtImpon.setKeyMaskType("NUMERIC_REAL");
		txtImposta.setDataType("AMOUNT");
		txtImposta.setDbFieldName("PNC_IMPOSTA");
		txtImposta.setKeyMaskType("NUMERIC_REAL");

		txtNotaRiga.setAllCaps(false);
		txtNotaRiga.setDataType("TEXT");
		txtNotaRiga.setDbFieldName("PNC_NOTE");

		// The hidden row UID and type flag are saved with the row; before saving a row they are
		// filled in when empty.
		txtUidRiga.setDataType("TEXT");
		txtUidRiga.setDbFieldName("PNC_UID_RIGA");
		txtUidRiga.setVisible(false);
		txtFlgTipRiga.setDataType("TEXT");
		txtFlgTipRiga.setDbFieldName("PNC_FLGTIPRIGA");
		txtFlgTipRiga.setVisible(false);

		cmdConfRiga.setText("Conferma riga");
		cmdConfRiga.setFocusable(false);
		cmdConfRiga.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				daoChild1.saveCurrentRow();
			}
		});

		daoChild1.setDividerLocation(180);
		daoChild1.setFirstComponentRow(txtConto);
		daoChild1.addDaoListener(new DaoChildEventListener() {
			public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
				aggiornaTotali();
			}

			public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
			}

			public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
				aggiornaTotali();
			}

			public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
			}

			public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
			}

			public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
				daoChild1DaoBeforeRowSave(evt);
			}

			public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
			}
		});
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ etichetta("Conto"), dim(txtConto, 120), lblConto, etichetta("Soggetto"), dim(txtSogg, 80), lblSogg },
			{ etichetta("Dare"), dim(txtDare, 120), etichetta("Avere"), dim(txtAvere, 120), etichetta("Cod. IVA"), dim(txtCodIva, 50), lblCodIva },
			{ etichetta("Imponibile"), dim(txtImpon, 120), etichetta("Imposta"), dim(txtImposta, 120), etichetta("Nota"), txtNotaRiga, dim(cmdConfRiga, 130), dim(txtUidRiga, 10), dim(txtFlgTipRiga, 10) } });

		// ----------------------------------------------------------------- righe monofase
		txtMonoTipMerce.setDataType("TEXT");
		txtMonoTipMerce.setDbFieldName("PNM_TIPMERCE");
		txtMonoTipMerce.setIdSearch("TIPI_MERCE");
		txtMonoCodIva.setDataType("TEXT");
		txtMonoCodIva.setDbFieldName("PNM_CODIVA");
		txtMonoCodIva.setIdSearch("COD_IVA");
		txtMonoImpon.setDataType("AMOUNT");
		txtMonoImpon.setDbFieldName("PNM_IMPON");
		txtMonoImpon.setKeyMaskType("NUMERIC_REAL");
		txtMonoCausale.setDataType("TEXT");
		txtMonoCausale.setDbFieldName("PNM_CAUMONO");
		txtMonoCausale.setIdSearch("CAU_MONO");
		txtMonoCausale.setLinkComponent(new JComponent[] { lblMonoCausale });
		txtMonoCausale.setLinkQueryId("CAU_MONO_DEC");

		cmdConfRigaMono.setText("Conferma riga");
		cmdConfRigaMono.setFocusable(false);
		cmdConfRigaMono.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				daoChildMono.saveCurrentRow();
			}
		});

		daoChildMono.setDividerLocation(180);
		daoChildMono.setFirstComponentRow(txtMonoTipMerce);
		daoChildMono.addDaoListener(new DaoChildEventListener() {
			public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
			}

			public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
			}

			public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
			}

			public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
			}

			public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
			}

			public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
				daoChildMonoDaoBeforeRowSave(evt);
			}

			public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
				proponiResiduoMonofase();
			}
		});
		griglia(daoChildMono.getContentPane(), new JComponent[][] {
			{ etichetta("Tipo merce"), dim(txtMonoTipMerce, 60), etichetta("Cod. IVA"), dim(txtMonoCodIva, 50), etichetta("Imponibile"), dim(txtMonoImpon, 120) },
			{ etichetta("Causale monofase"), dim(txtMonoCausale, 70), lblMonoCausale, dim(cmdConfRigaMono, 130) } });

		tabCorpo.addTab("Righe", daoChild1);
		tabCorpo.addTab("Monofase", daoChildMono);
		tabCorpo.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Proposes the residual when the Monofase tab is opened on a new row, as
				// daoNewRowEdit does.
				if (tabCorpo.getSelectedComponent() == daoChildMono && daoChildMono.isNewRow()) {
					proponiResiduoMonofase();
				}
			}
		});

		// ----------------------------------------------------------------- totali
		Font grassetto = lblTotDare.getFont().deriveFont(Font.BOLD);
		for (DaoLabel l : new DaoLabel[] { lblTotDare, lblTotAvere, lblSbilancio }) {
			l.setDataType("AMOUNT");
			l.setHorizontalAlignment(SwingConstants.RIGHT);
			l.setFont(grassetto);
		}
		cmdAuto.setText("Calcola");
		cmdAuto.setToolTipText("Calcola gli importi delle righe automatiche della causale dal totale documento");
		cmdAuto.setFocusable(false);
		cmdAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				calcolaAutomatismi();
			}
		});
		griglia(pnlTotali, new JComponent[][] {
			{ etichetta("Totale dare"), dim(lblTotDare, 120), etichetta("Totale avere"), dim(lblTotAvere, 120), etichetta("Sbilancio"), dim(lblSbilancio, 120), dim(cmdAuto, 100) } });

		JPanel contenuto = daoAnagrafica1.getContentPane();
		contenuto.setLayout(new BorderLayout());
		contenuto.add(pnlTesta, BorderLayout.NORTH);
		contenuto.add(tabCorpo, BorderLayout.CENTER);
		contenuto.add(pnlTotali, BorderLayout.SOUTH);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 980, 680);
	}

	/**
	 * Appends the field and its value in step, unless the field is already listed.
	 */
	private static void aggiungiCampo(List<String> fields, List<Object> values, String campo, Object valore) {
		for (String f : fields) {
			if (f.equalsIgnoreCase(campo)) {
				return;
			}
		}
		fields.add(campo);
		values.add(valore);
	}

	private static JLabel etichetta(String testo) {
		return new JLabel(testo);
	}

	// ===================================================================== eventi

	/** Nuova registrazione: esercizio, data e valuta correnti, registrazione effettiva. */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		p_automatismi = null;
		// Year, date and currency come only from a Main frame; otherwise they stay empty, while
		// the register type is still set.
		if (daoAnagrafica1.getMainFrame() instanceof Main) {
			Main mn = (Main) daoAnagrafica1.getMainFrame();
			txtEsercizio.setValue(mn.getEsercizio(), true);
			txtEsercizio.executeLink(true);
			txtDtReg.setValue(mn.getData(), true);
			txtValuta.setValue(mn.getValuta(), true);
			txtValuta.executeLink(true);
		}
		cmbTipoReg.setValue("E");
		// il numero proposto dipende dall'esercizio, impostato solo ora
		daoAnagrafica1.setCounter();
		aggiornaTotali();
	}

	/**
	 * Scelta la causale su una registrazione nuova senza righe: se ne propongono tipo
	 * registrazione, serie e note predefinite e le righe automatiche (conto, codice IVA, segno).
	 */
	private void txtCausaleFocusLost(FocusEvent evt) {
		abilitaMonofase();
		// Defaults are proposed only on a new registration and only when the causale actually
		// changed, so leaving the field again does nothing.
		if (daoAnagrafica1.getModo() != 3 || !txtCausale.isChanged()) {
			return;
		}
		String causale = txtCausale.getString().trim();
		if (causale.length() == 0) {
			return;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
				"SELECT CC_TIPOREG, CC_SERIEDOC, CC_SERIEPROT, CC_NOTEPREDEF FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, causale);
		Object[] cau = dq.getRow();
		if (cau == null) {
			return;
		}
		// The register type is overwritten when the causale has one; series and notes are only
		// filled in when empty.
		if (DaoString.getNotNullString(cau[0]).trim().length() > 0) {
			cmbTipoReg.setValue(DaoString.getNotNullString(cau[0]).trim());
		}
		if (txtSerieDoc.getString().trim().length() == 0) {
			txtSerieDoc.setValue(DaoString.getNotNullString(cau[1]).trim(), true);
		}
		if (txtSerieProt.getString().trim().length() == 0) {
			txtSerieProt.setValue(DaoString.getNotNullString(cau[2]).trim(), true);
		}
		if (txtNote.getString().trim().length() == 0) {
			txtNote.setValue(DaoString.getNotNullString(cau[3]).trim(), true);
		}
		// Automatic rows are proposed only when there are no rows, so rows already entered are
		// never duplicated.
		if (daoChild1.getRowCount() == 0) {
			caricaRigheAutomatiche(causale);
		}
	}

	/**
	 * La linguetta Monofase e' attiva se la causale ha causali monofase (CAU_CONT_MONO) o se la
	 * registrazione ha gia' righe monofase.
	 */
	private void abilitaMonofase() {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(*) FROM CAU_CONT_MONO WHERE CM_FILTER = ? AND CM_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, txtCausale.getString().trim());
		Object[] row = dq.getRow();
		boolean mono = (row != null && DaoNumeric.toInteger(row[0]) > 0) || daoChildMono.getRowCount() > 0;
		// Tab 1 is Monofase. When it is disabled, selection goes back to Righe so a disabled tab
		// is not left showing.
		tabCorpo.setEnabledAt(1, mono);
		if (!mono) {
			tabCorpo.setSelectedIndex(0);
		}
	}

	/**
	 * Una nuova riga monofase senza imponibile propone il residuo del documento: il totale meno
	 * gli imponibili delle righe monofase.
	 */
	private void proponiResiduoMonofase() {
		// Not in query mode, and an imponibile the user already typed is kept.
		if (daoAnagrafica1.getModo() == DaoAnagrafica.MODO_INTERROGA || DaoNumeric.toDouble(txtMonoImpon.getValue()) != 0d) {
			return;
		}
		double residuo = DaoMath.round(new CalcResiduoDocumento(daoChildMono, DaoNumeric.toDouble(txtTotDoc.getValue()), daoChildMono.getCurRow()).getValore(),
				daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());
		// A zero or negative residual is not proposed.
		if (residuo > 0d) {
			txtMonoImpon.setValue(Double.valueOf(residuo));
		}
	}

	/** Con tipo merce e codice IVA la riga monofase prende la causale monofase che vi corrisponde. */
	private void daoChildMonoDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
		String tipMerce = txtMonoTipMerce.getString().trim();
		String codIva = txtMonoCodIva.getString().trim();
		// Without both type and VAT code, the causale already on the row is kept.
		if (tipMerce.length() == 0 || codIva.length() == 0) {
			return;
		}
		ArrayList<BaEnCauMono> cau = BaEnCauMono.getByTipoMerceCodIva(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), tipMerce, codIva);
		// With several matching causali the first returned is used.
		if (!cau.isEmpty()) {
			txtMonoCausale.setValue(cau.get(0).GetFieldString("MO_CODICE").trim());
			txtMonoCausale.executeLink(true);
		}
	}

	/** Le righe automatiche della causale, senza importi, con i loro automatismi. */
	private void caricaRigheAutomatiche(String causale) {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
				"SELECT CA_CONTO, CA_CODIVA, CA_SEGNO, CA_AUTO1, CA_AUTO2, CA_AUTO3, CA_AUTO4, CA_AUTO5 FROM CAU_CONT_AUTO "
				+ "WHERE CA_FILTER = ? AND CA_CODICE = ? ORDER BY CA_NRIGA");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, causale);
		DaoList dl = dq.getDaoList();
		if (dl.isEmpty()) {
			p_automatismi = null;
			return;
		}
		// One entry per proposed row, in CA_NRIGA order, matching the row index in daoChild1.
		// Index 0 is the sign; 1-5 are the first characters of CA_AUTO1-5, or a space when empty.
		p_automatismi = new ArrayList<char[]>();
		for (int z = 0; z < dl.size(); z++) {
			Hashtable<String, Object> riga = new Hashtable<String, Object>();
			riga.put("PNC_CONTO", DaoString.getNotNullString(dl.getValue(z, 0)).trim());
			riga.put("PNC_CODIVA", DaoString.getNotNullString(dl.getValue(z, 1)).trim());
			riga.put("PNC_IMPDAR", Double.valueOf(0));
			riga.put("PNC_IMPAVE", Double.valueOf(0));
			// Each row gets its own 18-character UID; partite closings are keyed by it.
			riga.put("PNC_UID_RIGA", DaoString.getAlfaNumUid(18));
			riga.put("PNC_FLGTIPRIGA", "");
			daoChild1.rowAdd(riga);
			// Anything other than "A", including empty, is treated as dare.
			char segno = DaoString.getNotNullString(dl.getValue(z, 2)).trim().equals("A") ? 'A' : 'D';
			char[] flag = new char[6];
			flag[0] = segno;
			for (int f = 1; f <= 5; f++) {
				String s = DaoString.getNotNullString(dl.getValue(z, 2 + f));
				flag[f] = s.length() > 0 ? s.charAt(0) : ' ';
			}
			p_automatismi.add(flag);
		}
		// Rows are added to the data first and the grid is refreshed once at the end.
		daoChild1.fillDataModel();
		aggiornaTotali();
	}

	/**
	 * Calcola gli importi delle righe proposte dalla causale: ogni riga, nell'ordine, applica i
	 * suoi automatismi (somma, sottrae, totale documento, scorporo, quadratura, ...) e l'importo
	 * ottenuto va in dare o in avere secondo il segno della riga; la riga IVA prende codice IVA,
	 * imponibile e imposta come i registri IVA li leggono.
	 */
	public void calcolaAutomatismi() {
		// Also covers registrations that were loaded, cleared or built from an invoice, where the
		// automatisms are reset.
		if (p_automatismi == null || p_automatismi.isEmpty()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("La causale non ha righe automatiche", 1, false, true);
			return;
		}
		int nDec = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
		BaPrAutoPn auto = new BaPrAutoPn(this, nDec);
		// Automatisms and grid rows are paired by position. Extra entries on either side are
		// ignored.
		int n = Math.min(p_automatismi.size(), daoChild1.getRowCount());
		// la riga che scorpora l'IVA (S) la passa alla riga di quadratura che la segue (Q), la riga
		// IVA: a questa vanno codice IVA, imponibile e imposta (gia' sua se calcolata di nuovo)
		int scorporo = rigaAutomatismo('S', 0, n);
		// The VAT row is only looked for after the scorporo row. If there is no S row, there is no
		// VAT row and the VAT split below is skipped.
		int rigaIva = scorporo < 0 ? -1 : rigaAutomatismo('Q', scorporo + 1, n);
		// The VAT code comes from the scorporo row first, then from the VAT row. It feeds the rate
		// of the scorporo row and the final split.
		String codIva = scorporo < 0 ? "" : DaoString.getNotNullString(daoChild1.getRow(scorporo).get("PNC_CODIVA")).trim();
		if (rigaIva >= 0 && codIva.length() == 0) {
			codIva = DaoString.getNotNullString(daoChild1.getRow(rigaIva).get("PNC_CODIVA")).trim();
		}
		for (int r = 0; r < n; r++) {
			char[] f = p_automatismi.get(r);
			auto.addRow(r + 1, f[0], f[1], f[2], f[3], f[4], f[5]);
			// The scorporo row takes the rate of the shared VAT code even when its own code is
			// empty. Other rows use their own code, or 0 if none.
			auto.setAliquota(r + 1, aliquota(r == scorporo ? codIva : DaoString.getNotNullString(daoChild1.getRow(r).get("PNC_CODIVA"))));
			// l'importo proprio di una riga e' solo quello scritto dall'utente nelle righe "Legge"
			if (automatismo(f, 'L')) {
				auto.setImporto(r + 1, importo(r));
			}
		}
		// Set after all rows are added, before any row is processed.
		auto.setTotaleDocumento(DaoNumeric.toDouble(txtTotDoc.getValue()));
		try {
			for (int r = 0; r < n; r++) {
				if (automatismo(p_automatismi.get(r), 'L')) {
					continue;
				}
				// Lets getImportoQuadratura leave out the row being computed, since the grid
				// cursor is not on it during Calcola.
				p_rigaInCalcolo = r;
				auto.processRow(r + 1);
				double importo = DaoMath.round(auto.getImportoAuto(), nDec);
				// The engine may override the row's sign. '\0' means it did not, so the sign from
				// the causale row is used.
				char segno = auto.getSegno() == '\0' ? p_automatismi.get(r)[0] : auto.getSegno();
				Hashtable<String, Object> valori = new Hashtable<String, Object>();
				valori.put("PNC_IMPDAR", Double.valueOf(segno == 'D' ? importo : 0d));
				valori.put("PNC_IMPAVE", Double.valueOf(segno == 'A' ? importo : 0d));
				daoChild1.setRow(r, valori);
			}
		} finally {
			// Reset even if processRow throws, so later balance checks use the cursor row again.
			p_rigaInCalcolo = -1;
		}
		// Example: taxable 1000, tax 220, 40% non-deductible. That is 88, so the VAT row gets 132
		// and the taxable row gets 1088. The sum stays at 1220, so the registration remains
		// balanced.
		if (rigaIva >= 0 && codIva.length() > 0) {
			double impon = importo(scorporo);
			double imposta = importo(rigaIva);
			// la parte indetraibile dell'imposta va con l'imponibile: sul conto IVA resta la sola
			// imposta detraibile, come i registri IVA la leggono
			double indetraibile = DaoMath.round(imposta * percentuale(codIva, "CI_PERCINDETR") / 100, nDec);
			Hashtable<String, Object> iva = new Hashtable<String, Object>();
			iva.put("PNC_CODIVA", codIva);
			iva.put("PNC_IMPON", Double.valueOf(impon));
			iva.put("PNC_IMPOSTA", Double.valueOf(imposta));
			// Written into whichever amount column the row already uses, keeping its side.
			iva.put(campoImporto(rigaIva), Double.valueOf(imposta - indetraibile));
			daoChild1.setRow(rigaIva, iva);
			Hashtable<String, Object> imponibile = new Hashtable<String, Object>();
			imponibile.put("PNC_CODIVA", "");
			imponibile.put("PNC_IMPON", Double.valueOf(0));
			imponibile.put("PNC_IMPOSTA", Double.valueOf(0));
			// The taxable row loses its VAT data; only the VAT row carries code, taxable amount
			// and tax.
			imponibile.put(campoImporto(scorporo), Double.valueOf(impon + indetraibile));
			daoChild1.setRow(scorporo, imponibile);
		}
		daoChild1.fillDataModel();
		aggiornaTotali();
	}

	/** La prima riga, da quella indicata, con l'automatismo indicato (-1 se nessuna). */
	private int rigaAutomatismo(char automatismo, int da, int n) {
		for (int r = da; r < n; r++) {
			if (automatismo(p_automatismi.get(r), automatismo)) {
				return r;
			}
		}
		return -1;
	}

	/** L'importo della riga, in dare o in avere. */
	private double importo(int r) {
		Hashtable<String, Object> riga = daoChild1.getRow(r);
		return DaoNumeric.toDouble(riga.get("PNC_IMPDAR")) + DaoNumeric.toDouble(riga.get("PNC_IMPAVE"));
	}

	/** La colonna dell'importo della riga: dare, o avere se il dare e' vuoto. */
	private String campoImporto(int r) {
		// Dare if non-zero, otherwise avere, including when both are zero.
		return DaoNumeric.toDouble(daoChild1.getRow(r).get("PNC_IMPDAR")) != 0 ? "PNC_IMPDAR" : "PNC_IMPAVE";
	}

	/** La riga ha l'automatismo indicato (con "Legge" il suo importo lo scrive l'utente). */
	private static boolean automatismo(char[] automatismi, char automatismo) {
		// Index 0 holds the sign, so only the five automatism slots are searched.
		for (int f = 1; f < automatismi.length; f++) {
			if (automatismi[f] == automatismo) {
				return true;
			}
		}
		return false;
	}

	/** Percentuale del codice IVA (0 se vuoto o sconosciuto). */
	private double aliquota(String codIva) {
		return percentuale(codIva, "CI_PERC");
	}

	/** La percentuale indicata (aliquota o indetraibilita') del codice IVA (0 se vuoto o sconosciuto). */
	private double percentuale(String codIva, String campo) {
		if (codIva.trim().length() == 0) {
			return 0d;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT " + campo + " FROM COD_IVA WHERE CI_FILTER = ? AND CI_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, codIva.trim());
		Object[] row = dq.getRow();
		return row == null ? 0d : DaoNumeric.toDouble(row[0]);
	}

	/**
	 * Differenza tra il totale dare e il totale avere delle righe (positiva se prevale il dare),
	 * arrotondata ai decimali degli importi.
	 * @param escludiRigaCorrente senza la riga in modifica, o in calcolo (per calcolarne l'importo di quadratura)
	 */
	public double getImportoQuadratura(boolean escludiRigaCorrente) {
		// During Calcola the row being computed takes precedence over the grid cursor.
		int corrente = p_rigaInCalcolo >= 0 ? p_rigaInCalcolo : daoChild1.getCurRow();
		double[] t = totali(escludiRigaCorrente ? corrente : -1);
		return DaoMath.round(t[0] - t[1], daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());
	}

	/** Totale dare e avere delle righe, esclusa la riga indicata (-1 nessuna). */
	private double[] totali(int escludi) {
		double dare = 0d;
		double avere = 0d;
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			if (r == escludi) {
				continue;
			}
			Hashtable<String, Object> riga = daoChild1.getRow(r);
			dare += DaoNumeric.toDouble(riga.get("PNC_IMPDAR"));
			avere += DaoNumeric.toDouble(riga.get("PNC_IMPAVE"));
		}
		return new double[] { dare, avere };
	}

	private void aggiornaTotali() {
		int nDec = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
		double[] t = totali(-1);
		double sbilancio = DaoMath.round(t[0] - t[1], nDec);
		lblTotDare.setValue(Double.valueOf(DaoMath.round(t[0], nDec)));
		lblTotAvere.setValue(Double.valueOf(DaoMath.round(t[1], nDec)));
		lblSbilancio.setValue(Double.valueOf(sbilancio));
		// Green when balanced, red otherwise.
		lblSbilancio.setForeground(sbilancio == 0d ? new Color(0, 128, 0) : Color.RED);
	}

	/**
	 * Controllo della riga: un importo solo in dare o in avere, il soggetto per i conti clienti
	 * e fornitori; ogni riga ha un proprio identificativo.
	 */
	private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
		double dare = DaoNumeric.toDouble(txtDare.getValue());
		double avere = DaoNumeric.toDouble(txtAvere.getValue());
		// A row may carry one side only; both zero is accepted.
		if (dare != 0d && avere != 0d) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Indicare l'importo in dare oppure in avere, non in entrambi", 1, false, true);
			evt.setCancelEvent(true);
			return;
		}
		String tipoConto = tipoConto(txtConto.getString().trim());
		// Clients (C) and suppliers (F) need a soggetto; partite and self-invoices read it from
		// the row.
		if ((tipoConto.equals("C") || tipoConto.equals("F")) && txtSogg.getString().trim().length() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare il soggetto per il conto " + txtConto.getString().trim(), 1, false, true);
			evt.setCancelEvent(true);
			return;
		}
		// The UID is generated only once, so a row keeps it across saves; partite closings are
		// linked to it.
		if (txtUidRiga.getString().trim().length() == 0) {
			txtUidRiga.setValue(DaoString.getAlfaNumUid(18));
		}
		// Avoids a null flag on rows entered by hand.
		if (txtFlgTipRiga.getValue() == null) {
			txtFlgTipRiga.setValue("");
		}
	}

	/** Il tipo del conto (C clienti, F fornitori, ...), "" se generico o sconosciuto. */
	private String tipoConto(String conto) {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PC_TIPO FROM PDC WHERE PC_FILTER = ? AND PC_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, conto);
		Object[] row = dq.getRow();
		return row == null ? "" : DaoString.getNotNullString(row[0]).trim();
	}

	/**
	 * Prima del salvataggio: almeno una riga, registrazione quadrata, data di registrazione
	 * nell'esercizio, dati documento obbligatori secondo la causale.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		String messaggio = controllaRegistrazione();
		if (messaggio != null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(messaggio, 1, false, true);
			evt.setCancelEvent(true);
			return;
		}
		numeraProtocollo();
	}

	/**
	 * Una registrazione di un registro IVA senza protocollo prende il numero successivo all'ultimo
	 * dello stesso registro (tipo e numero della causale) e serie nell'esercizio.
	 */
	private void numeraProtocollo() {
		// An existing protocol number is never replaced.
		if (DaoNumeric.toLong(txtNProt.getValue()) != 0) {
			return;
		}
		DaoQuery dqCau = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CC_REG_AV, CC_NREGIVA FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dqCau.addParameter(1, daoAnagrafica1.getSetupFilter());
		dqCau.addParameter(2, txtCausale.getString().trim());
		Object[] cau = dqCau.getRow();
		// Only causali with a VAT register (CC_REG_AV set and CC_NREGIVA non-zero) are numbered.
		if (cau == null || DaoString.getNotNullString(cau[0]).trim().length() == 0 || DaoNumeric.toInteger(cau[1]) == 0) {
			return;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT MAX(P.PNT_NPROT) FROM PRI_NOTA_T P INNER JOIN CAU_CONT C"
				+ " ON P.PNT_FILTER = C.CC_FILTER AND P.PNT_CAUSALE = C.CC_CODICE WHERE P.PNT_FILTER = ? AND P.PNT_ESERCIZIO = ?"
				+ " AND C.CC_REG_AV = ? AND C.CC_NREGIVA = ? AND TRIM(COALESCE(P.PNT_SERIEPROT, '')) = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, txtEsercizio.getString().trim());
		dq.addParameter(3, DaoString.getNotNullString(cau[0]).trim());
		dq.addParameter(4, DaoNumeric.toInteger(cau[1]), Types.INTEGER);
		dq.addParameter(5, txtSerieProt.getString().trim());
		Object[] row = dq.getRow();
		// Example: if the highest number for the same register, series and year is 57, this
		// proposes 58. With none found it proposes 1.
		txtNProt.setValue(Long.valueOf((row == null ? 0L : DaoNumeric.toLong(row[0])) + 1L), true);
	}

	/**
	 * Una registrazione si elimina solo se la prima nota lo permette (partite gia' saldate, in
	 * distinta, tributi versati, registri stampati, ...): altrimenti se ne mostra il motivo.
	 */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		// canDelete throws with the reason the registration cannot be deleted; its message is
		// shown and the deletion is cancelled.
		try {
			((BaDaPrimanota) daoAnagrafica1.getDaoData()).canDelete(null, txtEsercizio.getString().trim(), txtNumReg.getLong(), txtDtReg.getDate());
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** Il motivo per cui la registrazione non si puo' salvare, null se si puo'. */
	private String controllaRegistrazione() {
		if (daoChild1.getRowCount() == 0) {
			return "Registrazione senza righe";
		}
		int nDec = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
		double[] t = totali(-1);
		double dare = DaoMath.round(t[0], nDec);
		double avere = DaoMath.round(t[1], nDec);
		// The totals are compared after rounding to the amount decimals. Example with 2 decimals:
		// 100.004 and 100.001 both become 100.00 and count as balanced.
		if (dare != avere) {
			return "Registrazione non quadrata: totale dare " + DaoMath.round(dare, nDec) + ", totale avere "
					+ DaoMath.round(avere, nDec) + ", differenza " + DaoMath.round(dare - avere, nDec);
		}
		// Balanced at zero is still refused.
		if (dare == 0d) {
			return "Registrazione senza importi";
		}
		Date dtReg = txtDtReg.getDate();
		DaoQuery dqEse = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT ES_DTINI, ES_DTFIN FROM ESERCIZI WHERE ES_FILTER = ? AND ES_CODICE = ?");
		dqEse.addParameter(1, daoAnagrafica1.getSetupFilter());
		dqEse.addParameter(2, txtEsercizio.getString().trim());
		Object[] ese = dqEse.getRow();
		if (ese == null) {
			return "Esercizio " + txtEsercizio.getString().trim() + " inesistente";
		}
		// The range check is skipped when the registration date is empty or either year bound is
		// not a date.
		if (dtReg != null && ese[0] instanceof Date && ese[1] instanceof Date
				&& (dtReg.before((Date) ese[0]) || dtReg.after((Date) ese[1]))) {
			return "La data di registrazione non e' compresa nell'esercizio " + txtEsercizio.getString().trim();
		}
		DaoQuery dqCau = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CC_OBNDOC, CC_OBDTDOC, CC_OBTOTDOC FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dqCau.addParameter(1, daoAnagrafica1.getSetupFilter());
		dqCau.addParameter(2, txtCausale.getString().trim());
		Object[] cau = dqCau.getRow();
		// An unknown causale skips the document checks.
		if (cau != null) {
			if ("S".equals(DaoString.getNotNullString(cau[0]).trim()) && txtNumDoc.getString().trim().length() == 0) {
				return "La causale richiede il numero documento";
			}
			if ("S".equals(DaoString.getNotNullString(cau[1]).trim()) && txtDtDoc.getDate() == null) {
				return "La causale richiede la data documento";
			}
			if ("S".equals(DaoString.getNotNullString(cau[2]).trim()) && DaoNumeric.toDouble(txtTotDoc.getValue()) == 0d) {
				return "La causale richiede il totale documento";
			}
		}
		return null;
	}

	/**
	 * Salvata la registrazione se ne aggiornano partite e tributo; quella di una fattura ricevuta
	 * da' i suoi riferimenti alla fattura.
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
		// Order after save: partite first, then, for new registrations only, reverse charge and
		// asset. Then the tributo, and last the link to the received invoice.
		aggiornaPartite();
		// Mode 3 is still the insert mode here, so editing an existing registration never
		// registers the reverse charge or asset again.
		if (daoAnagrafica1.getModo() == 3) {
			registraReverseCharge();
			creaCespite();
		}
		creaTributo();
		// Set only by registraFatturaElettronicaPassiva.
		if (p_idFatturaPassiva == null) {
			return;
		}
		BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), p_idFatturaPassiva);
		// If the invoice record no longer exists, nothing is written, but the link is still
		// dropped below.
		if (enFatt.Exists()) {
			enFatt.SetField("DCFR_ESERCIZIO", txtEsercizio.getString().trim());
			enFatt.SetField("DCFR_NUMREG", txtNumReg.getLong());
			enFatt.SetField("DCFR_DATREG", txtDtReg.getDate());
			enFatt.Save();
			if (p_callerPassiva != null) {
				p_callerPassiva.aggiornaFlagContabilizzato(p_idFatturaPassiva);
			}
		}
		// Cleared after every save so a later save of another registration does not reuse the
		// link.
		p_idFatturaPassiva = null;
		p_callerPassiva = null;
	}

	/**
	 * Salvata una nuova registrazione con una causale che ha la causale di registrazione vendita
	 * collegata (acquisti RSM / intra / reverse charge): se ne registra l'autofattura sul registro
	 * vendite e, se la causale ha anche la causale di storno fornitore, il giroconto dell'IVA tra
	 * fornitore e cliente (il cliente della causale, o il fornitore stesso se e' anche cliente).
	 */
	private void registraReverseCharge() {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CC_CAU_REGVEN, CC_CAU_STORNO, CC_CODSOGGVEN FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, txtCausale.getString().trim());
		Object[] cau = dq.getRow();
		// With no causale, or no sales causale, nothing happens, so cau is non-null in the lines
		// that follow.
		String cauVen = cau == null ? "" : DaoString.getNotNullString(cau[0]).trim();
		if (cauVen.length() == 0) {
			return;
		}
		String cauStorno = DaoString.getNotNullString(cau[1]).trim();
		String esercizio = txtEsercizio.getString().trim();
		BaPrPrimanotaReverseCharge rc = new BaPrPrimanotaReverseCharge(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		try {
			Long nRegVen = rc.registraRegistroVendite(cauVen, esercizio, txtNumReg.getLong(), txtDtReg.getDate());
			if (cauStorno.length() > 0) {
				rc.registraStornoIva(cauStorno, cauVen, DaoString.getNotNullString(cau[2]).trim(), esercizio, txtNumReg.getLong(), txtDtReg.getDate());
			}
			generaAutofattura(esercizio, nRegVen);
		} catch (Exception ex) {
			// Errors are only shown: the purchase registration stays saved even if the sales side
			// fails.
			DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
		}
	}

	/**
	 * Propone l'autofattura per SDI (documento FATT_OUT) con numero, serie e data della
	 * registrazione appena fatta sul registro vendite (il numero e' gia' preso dal contatore
	 * FATT_OUT della serie), il fornitore e il documento della fattura di acquisto, l'imponibile
	 * delle sue righe IVA e il codice IVA della prima.
	 */
	private void generaAutofattura(String esercizio, Long nRegVen) {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC FROM PRI_NOTA_T"
				+ " WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_NUMREG = ? AND PNT_DATREG = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, esercizio);
		dq.addParameter(3, nRegVen);
		dq.addParameter(4, txtDtReg.getDate());
		Object[] ven = dq.getRow();
		// Without the sales registration just made, no self-invoice is proposed.
		if (ven == null) {
			return;
		}
		String codSogg = "";
		String codIva = "";
		double imponibile = 0d;
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			Hashtable<String, Object> riga = daoChild1.getRow(r);
			String sogg = DaoString.getNotNullString(riga.get("PNC_SOGGETTO")).trim();
			String iva = DaoString.getNotNullString(riga.get("PNC_CODIVA")).trim();
			// The soggetto is the first non-empty one. The VAT code is the first among rows with a
			// code, and only those rows count towards the taxable amount.
			if (codSogg.length() == 0) {
				codSogg = sogg;
			}
			if (iva.length() > 0) {
				codIva = codIva.length() == 0 ? iva : codIva;
				imponibile += DaoNumeric.toDouble(riga.get("PNC_IMPON"));
			}
		}
		BaMkGeneraAutofattura mk = new BaMkGeneraAutofattura(esercizio, DaoString.getNotNullString(ven[0]).trim(), DaoString.getNotNullString(ven[1]).trim(),
				(Date) ven[2], codSogg, txtNumDoc.getString().trim(), txtSerieDoc.getString().trim(), txtDtDoc.getDate(),
				Double.valueOf(DaoMath.round(imponibile, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())), codIva);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
	}

	/**
	 * Salvata una nuova registrazione con una causale di acquisto cespite (CC_ACQ_CESPITE) e il
	 * modulo cespiti installato, propone la creazione del cespite e del suo movimento di carico con
	 * il fornitore, il documento e l'imponibile della registrazione.
	 */
	private void creaCespite() {
		if (!daoAnagrafica1.getMainFrame().isModuleInstalled("CESP")) {
			return;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CC_ACQ_CESPITE FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, txtCausale.getString().trim());
		Object[] cau = dq.getRow();
		if (cau == null || !"S".equals(DaoString.getNotNullString(cau[0]).trim())) {
			return;
		}
		String codSogg = "";
		double imponibile = 0d;
		// The value sums PNC_IMPON over all rows; the soggetto is the first non-empty one.
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			String sogg = DaoString.getNotNullString(daoChild1.getRow(r).get("PNC_SOGGETTO")).trim();
			codSogg = codSogg.length() == 0 ? sogg : codSogg;
			imponibile += DaoNumeric.toDouble(daoChild1.getRow(r).get("PNC_IMPON"));
		}
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("ESERCIZIO", txtEsercizio.getString().trim());
		ht.put("NREG", txtNumReg.getLong());
		ht.put("DTREG", txtDtReg.getDate());
		if (txtDtDoc.getDate() != null) {
			ht.put("DTDOC", txtDtDoc.getDate());
		}
		ht.put("SOGGETTO", codSogg);
		ht.put("DESCRIZIONE", txtNote.getString().trim());
		ht.put("NDOC", txtNumDoc.getString().trim());
		ht.put("SERIEDOC", txtSerieDoc.getString().trim());
		ht.put("VALORE", Double.valueOf(DaoMath.round(imponibile, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
		CsMkCreaCespitePN mk = new CsMkCreaCespitePN(ht);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
	}

	// ===================================================================== partite

	/**
	 * Salvata la registrazione, con la gestione partite attiva (FS_PARTITE) e una causale che apre
	 * (A) o chiude (C) partite: per le righe dei clienti e fornitori che le gestiscono si crea la
	 * partita della registrazione con le sue scadenze, oppure si scelgono le partite aperte che la
	 * riga salda.
	 */
	private void aggiornaPartite() {
		java.sql.Connection conn = daoAnagrafica1.getConnection();
		String ditta = daoAnagrafica1.getSetupFilter();
		if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "N").equals("S")) {
			return;
		}
		DaoQuery dq = new DaoQuery(conn, "SELECT CC_PARTITE FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
		dq.addParameter(1, ditta);
		dq.addParameter(2, txtCausale.getString().trim());
		Object[] cau = dq.getRow();
		String tipo = cau == null ? "" : DaoString.getNotNullString(cau[0]).trim();
		if (!tipo.equals("A") && !tipo.equals("C")) {
			return;
		}
		String esercizio = txtEsercizio.getString().trim();
		Long numReg = txtNumReg.getLong();
		Date dtReg = txtDtReg.getDate();
		Integer valuta = DaoNumeric.toInteger(txtValuta.getValue());
		// Closings already recorded for this registration, keyed by row UID; only loaded for
		// causali that close partite.
		Hashtable<Object, ChiusuraPartite> chiusure = tipo.equals("C")
				? BaPrPrimanotaPartite.trovaSaldoPartita(conn, ditta, esercizio, dtReg, numReg, valuta) : null;
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			Hashtable<String, Object> riga = daoChild1.getRow(r);
			String sogg = DaoString.getNotNullString(riga.get("PNC_SOGGETTO")).trim();
			if (sogg.length() == 0) {
				continue;
			}
			BaPrCheckGestPartite chk = new BaPrCheckGestPartite(conn, ditta);
			chk.setCodSoggetto(sogg, DaoString.getNotNullString(riga.get("PNC_CONTO")).trim());
			// Contacts, and subjects without partite management, are skipped.
			if (chk.getTipo() == BaPrCheckGestPartite.CONTATTO || !chk.getGestionePartite()) {
				continue;
			}
			double dare = DaoNumeric.toDouble(riga.get("PNC_IMPDAR"));
			// The row amount is whichever side is non-zero; dare wins if, somehow, both are set.
			double importo = dare != 0d ? dare : DaoNumeric.toDouble(riga.get("PNC_IMPAVE"));
			String segno = dare != 0d ? "D" : "A";
			if (tipo.equals("A")) {
				// una partita per registrazione; in modifica, se l'importo e' cambiato e la partita
				// non ha ancora pagamenti ne' scadenze in distinta, la si elimina e la si ricrea
				DaoList partita = BaPrPartite.trovaPartita(conn, ditta, esercizio, dtReg, numReg);
				boolean ricrea = false;
				if (!partita.isEmpty()) {
					Long codice = DaoNumeric.toLong(partita.getValue(0, "CODICE"));
					double totDare = DaoNumeric.toDouble(partita.sumColumn("DARE", 2));
					double totAvere = DaoNumeric.toDouble(partita.sumColumn("AVERE", 2));
					double totale = DaoMath.round(segno.equals("D") ? totDare : totAvere, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());
					BaDaPartite daPartite = new BaDaPartite();
					daPartite.setConnection(conn);
					daPartite.setSetupFilter(ditta);
					try {
						daPartite.canDelete(null, codice);
					} catch (Exception ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
						// Ends the whole update; no further row is looked at.
						return;
					}
					// Example: the partita totals 1000 in dare and the row is still 1000, so
					// nothing changes. A partita with both dare and avere already has movements
					// against it, so it is kept. In these cases, and when deletion fails, the
					// method ends without proposing anything.
					if (totale == importo || (totDare != 0d && totAvere != 0d) || !BaPrPartite.cancellaPartita(conn, ditta, codice)) {
						return;
					}
					ricrea = true;
				}
				apriPartita(chk, sogg, segno, importo, esercizio, numReg, dtReg, valuta, ricrea);
				// Only the first row with a managed soggetto opens the partita; later rows are not
				// looked at.
				return;
			}
			String uid = DaoString.getNotNullString(riga.get("PNC_UID_RIGA"));
			ChiusuraPartite prec = chiusure.get(uid);
			// A row closed before reopens its previous choice. Otherwise it offers the soggetto's
			// open partite in the registration's currency.
			DaoList data = prec != null ? prec.data : BaPrPrimanotaPartite.caricaPartiteAperte(conn, ditta, sogg, valuta);
			if (data == null || data.isEmpty()) {
				continue;
			}
			BaMkChiudiPartite mk = new BaMkChiudiPartite();
			mk.setData(data);
			mk.setImporto(importo);
			mk.setSegno(segno);
			mk.setValuta(valuta);
			mk.setCambio(DaoNumeric.toDouble(txtCambio.getValue()));
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
			mk.setVisible(true);
			// Closings are written only if the dialog was confirmed.
			if (!mk.isCancelled()) {
				BaPrPrimanotaPartite part = new BaPrPrimanotaPartite(conn, ditta);
				// Any earlier closing of this row is removed before the new one is written, so
				// saving again replaces it and does not add to it.
				part.stornaChiusura(esercizio, numReg, dtReg, uid);
				part.scriviChiusura(esercizio, numReg, dtReg, uid, sogg, segno, mk.getData());
			}
		}
	}

	/**
	 * Propone la partita della registrazione (documento, totale, scadenze del pagamento del
	 * soggetto); ricrea: la partita precedente della registrazione e' appena stata eliminata.
	 */
	private void apriPartita(BaPrCheckGestPartite chk, String sogg, String segno, double importo, String esercizio, Long numReg, Date dtReg, Integer valuta, boolean ricrea) {
		double imponibile = 0d;
		double imposta = 0d;
		// Taxable amount and tax are summed over all rows of the registration, not only the
		// soggetto's row.
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			imponibile += DaoNumeric.toDouble(daoChild1.getRow(r).get("PNC_IMPON"));
			imposta += DaoNumeric.toDouble(daoChild1.getRow(r).get("PNC_IMPOSTA"));
		}
		double cambio = DaoNumeric.toDouble(txtCambio.getValue());
		Date dtDoc = txtDtDoc.getDate();
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("ESERCIZIO", esercizio);
		ht.put("NREG", numReg);
		ht.put("DTREG", dtReg);
		ht.put("TIPO", chk.getTipoAlfa());
		ht.put("TIPO_SOGG", chk.getTipoAlfa());
		// Customers give "O", everything else "I".
		ht.put("IN_OUT", chk.getTipo() == BaPrCheckGestPartite.CLIENTE ? "O" : "I");
		ht.put("SOGGETTO", sogg);
		ht.put("PAGAMENTO", chk.getCodPagamento());
		ht.put("NDOC", txtNumDoc.getString().trim());
		ht.put("SERIEDOC", txtSerieDoc.getString().trim());
		if (dtDoc != null) {
			ht.put("DTDOC", dtDoc);
		}
		// Due dates start from the document date, or from the registration date when there is
		// none.
		ht.put("DTINI", dtDoc != null ? dtDoc : dtReg);
		ht.put("VALUTA", valuta);
		ht.put("CAMBIO", Double.valueOf(cambio));
		ht.put("TOTDOC", Double.valueOf(importo));
		// Example: 1000 at exchange rate 1.1 gives 1100.00.
		ht.put("TOTDOCV", Double.valueOf(DaoMath.round(importo * cambio, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
		ht.put("IMPONIBILE", Double.valueOf(imponibile));
		ht.put("IMPOSTA", Double.valueOf(imposta));
		ht.put("DESCRIZIONE", DaoString.cutTo(txtNote.getString().trim(), 255));
		ht.put("DAREAVERE", segno);
		BaMkCreaPartite mk = new BaMkCreaPartite();
		mk.setData(ht);
		mk.setArrivoDaPartitaCancellata(ricrea);
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
	}

	// ===================================================================== tributi

	/**
	 * Salvata una registrazione le cui righe IVA sono su conti con tipo tributo (imposta speciale
	 * di bollo) e che non ha ancora il suo tributo, si propone il tributo (BaMkCreaTributo): il
	 * documento del soggetto e per ogni riga tipo tributo del conto, imponibile, codice IVA e
	 * imposta.
	 */
	private void creaTributo() {
		java.sql.Connection conn = daoAnagrafica1.getConnection();
		String ditta = daoAnagrafica1.getSetupFilter();
		String esercizio = txtEsercizio.getString().trim();
		Long numReg = txtNumReg.getLong();
		Date dtReg = txtDtReg.getDate();
		// Skipped when the registration has no tax subject to a tributo or already has its
		// tributo, so saving again does not propose it twice.
		if (!PrimanotaInfo.isImpostaTributo(conn, ditta, esercizio, numReg, dtReg) || App.Tributo(conn, esercizio, dtReg, numReg).Exists()) {
			return;
		}
		// Reads the rows as saved in PRI_NOTA_C, not from the grid, so it relies on the save
		// having completed.
		DaoQuery dq = new DaoQuery(conn, "SELECT PC_CODTRIBUTO, PNC_IMPON, PNC_CODIVA, PNC_IMPOSTA FROM PRI_NOTA_C INNER JOIN PDC"
				+ " ON PNC_FILTER = PC_FILTER AND PNC_CONTO = PC_CODICE WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ?"
				+ " AND PNC_DATREG = ? AND PNC_CODIVA <> '' AND PC_CODTRIBUTO <> '' ORDER BY PNC_RIGA");
		dq.addParameter(1, ditta);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, numReg);
		dq.addParameter(4, dtReg);
		String sogg = "";
		// The soggetto is the first non-empty one among the rows.
		for (int r = 0; r < daoChild1.getRowCount() && sogg.length() == 0; r++) {
			sogg = DaoString.getNotNullString(daoChild1.getRow(r).get("PNC_SOGGETTO")).trim();
		}
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("ESERCIZIO", esercizio);
		ht.put("NREG", numReg);
		ht.put("DTREG", dtReg);
		ht.put("SOGGETTO", sogg);
		ht.put("NDOC", txtNumDoc.getString().trim());
		ht.put("SERIEDOC", txtSerieDoc.getString().trim());
		if (txtDtDoc.getDate() != null) {
			ht.put("DTDOC", txtDtDoc.getDate());
		}
		ht.put("ROWS", dq.getDaoList());
		BaMkCreaTributo mk = new BaMkCreaTributo(DaoSingletonObjectProvider.getJMainFrame(), true);
		mk.setData(ht);
		mk.setVisible(true);
	}

	// ===================================================================== fatture elettroniche

	/**
	 * Propone la registrazione di una fattura elettronica emessa: documento, totale e righe (il
	 * conto del cliente in dare per il totale; per ogni aliquota l'imponibile in avere sul conto
	 * ricavi automatico del cliente e l'imposta in avere sul conto IVA della causale). La
	 * registrazione resta da completare e salvare.
	 */
	public void registraFatturaElettronicaAttiva(FatturaElettronicaType fatt, BaEnSoggetto sogg) {
		String codSogg = DaoString.getNotNullString(sogg.GetField("SO_CODICE", "")).trim();
		BaEnCliente enCli = new BaEnCliente(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codSogg);
		String contoSogg = DaoString.getNotNullString(enCli.GetField("CL_PDC", "")).trim();
		String contoRicavi = DaoString.getNotNullString(enCli.GetField("CL_CODPDCAUTO", "")).trim();
		registraFattura(fatt, codSogg, contoSogg, contoRicavi, true);
	}

	/**
	 * Propone la registrazione di una fattura elettronica ricevuta (fornitore in avere, costi e
	 * IVA in dare); salvata la registrazione, la fattura ne prende i riferimenti e la finestra
	 * che l'ha chiesta, se indicata, la segna come contabilizzata.
	 */
	public void registraFatturaElettronicaPassiva(String idFattura, FatturaElettronicaType fatt, BaEnSoggetto sogg, BaMkSelFattElettrPassive caller) {
		String codSogg = DaoString.getNotNullString(sogg.GetField("SO_CODICE", "")).trim();
		BaEnFornitore enFor = new BaEnFornitore(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codSogg);
		String contoSogg = DaoString.getNotNullString(enFor.GetField("FR_PDC", "")).trim();
		registraFattura(fatt, codSogg, contoSogg, "", false);
		p_idFatturaPassiva = idFattura;
		p_callerPassiva = caller;
	}

	/**
	 * Shared by issued and received invoices. It works only in mode 3, the mode azione_carica
	 * enters, which the code treats as a new registration. If that mode cannot be reached, or the
	 * invoice has no body, nothing is proposed. Only the first FatturaElettronicaBody is read.
	 */
	private void registraFattura(FatturaElettronicaType fatt, String codSogg, String contoSogg, String contoContropartita, boolean attiva) {
		// Moves to insert mode so the proposed rows go into a new registration.
		if (daoAnagrafica1.getModo() != 3) {
			daoAnagrafica1.azione_carica();
		}
		if (daoAnagrafica1.getModo() != 3 || fatt.getFatturaElettronicaBody().isEmpty()) {
			return;
		}
		int nDec = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
		FatturaElettronicaBodyType body = fatt.getFatturaElettronicaBody().get(0);
		DatiGeneraliDocumentoType dgd = body.getDatiGenerali().getDatiGeneraliDocumento();
		// The document number is cut to 20 characters.
		txtNumDoc.setValue(DaoString.cutTo(DaoString.getNotNullString(dgd.getNumero()).trim(), 20), true);
		if (dgd.getData() != null) {
			txtDtDoc.setValue(dgd.getData().toGregorianCalendar().getTime(), true);
		}
		// A missing total counts as 0 and is computed below.
		double totale = dgd.getImportoTotaleDocumento() == null ? 0d : dgd.getImportoTotaleDocumento().doubleValue();

		// imponibile per aliquota, dalle linee della fattura
		TreeMap<BigDecimal, Double> imponibili = new TreeMap<BigDecimal, Double>();
		if (body.getDatiBeniServizi() != null) {
			for (DettaglioLineeType linea : body.getDatiBeniServizi().getDettaglioLinee()) {
				BigDecimal aliq = linea.getAliquotaIVA() == null ? BigDecimal.ZERO : linea.getAliquotaIVA().stripTrailingZeros();
				double imp = linea.getPrezzoTotale() == null ? 0d : linea.getPrezzoTotale().doubleValue();
				// BigDecimal keys compare by value in a TreeMap, so lines at 22 and 22.00 add up
				// in the same entry. Example: lines of 100 and 50 at 22, plus 200 at 0, give
				// {0=200, 22=150}.
				imponibili.merge(aliq, imp, Double::sum);
			}
		}
		double totImposta = 0d;
		double totImponibile = 0d;
		for (BigDecimal aliq : imponibili.keySet()) {
			double imp = DaoMath.round(imponibili.get(aliq), nDec);
			totImponibile += imp;
			// The tax is worked out per rate on the rounded taxable amount, not per line. Example:
			// 150 at 22 gives 33.00.
			totImposta += DaoMath.round(imp * aliq.doubleValue() / 100d, nDec);
		}
		// The document total is used when the invoice gives one. Otherwise it is the computed sum,
		// for example 150+33+200 = 383. If the given total differs from that sum, the rows below
		// do not balance, and Sbilancio shows the difference.
		if (totale == 0d) {
			totale = DaoMath.round(totImponibile + totImposta, nDec);
		}
		txtTotDoc.setValue(Double.valueOf(totale), true);

		// The causale is set only if exactly one invoice causale exists for the register; its VAT
		// account and register type are then used.
		String causale = causaleFattura(attiva);
		String contoIva = "";
		if (causale.length() > 0) {
			txtCausale.setValue(causale, true);
			txtCausale.executeLink(true);
			DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CC_CONTOIVA, CC_TIPOREG FROM CAU_CONT WHERE CC_FILTER = ? AND CC_CODICE = ?");
			dq.addParameter(1, daoAnagrafica1.getSetupFilter());
			dq.addParameter(2, causale);
			Object[] row = dq.getRow();
			if (row != null) {
				contoIva = DaoString.getNotNullString(row[0]).trim();
				if (DaoString.getNotNullString(row[1]).trim().length() > 0) {
					cmbTipoReg.setValue(DaoString.getNotNullString(row[1]).trim());
				}
			}
		}

		// Replaces any rows already entered. It clears the automatisms, because these rows do not
		// come from the causale, so Calcola must not apply to them.
		daoChild1.rowDeleteAll();
		p_automatismi = null;
		// Issued invoice: the customer is in dare, and revenue and VAT are in avere. Received
		// invoice: the other way round. For received invoices the counter-account is left empty,
		// for the user to fill in.
		char segnoSogg = attiva ? 'D' : 'A';
		char segnoContro = attiva ? 'A' : 'D';
		aggiungiRiga(contoSogg, codSogg, segnoSogg, totale, "", 0d, 0d);
		for (BigDecimal aliq : imponibili.keySet()) {
			double imp = DaoMath.round(imponibili.get(aliq), nDec);
			double imposta = DaoMath.round(imp * aliq.doubleValue() / 100d, nDec);
			String codIva = codiceIva(aliq.doubleValue());
			aggiungiRiga(contoContropartita, "", segnoContro, imp, "", 0d, 0d);
			// A zero-rate group still gets its VAT row, with zero tax, so the register sees its
			// code and taxable amount. A non-zero rate whose tax rounds to 0 gets no VAT row.
			if (imposta != 0d || aliq.signum() == 0) {
				aggiungiRiga(contoIva, "", segnoContro, imposta, codIva, imp, imposta);
			}
		}
		daoChild1.fillDataModel();
		aggiornaTotali();
	}

	private void aggiungiRiga(String conto, String soggetto, char segno, double importo, String codIva, double imponibile, double imposta) {
		Hashtable<String, Object> riga = new Hashtable<String, Object>();
		riga.put("PNC_CONTO", conto);
		riga.put("PNC_SOGGETTO", soggetto);
		riga.put("PNC_IMPDAR", Double.valueOf(segno == 'D' ? importo : 0d));
		riga.put("PNC_IMPAVE", Double.valueOf(segno == 'A' ? importo : 0d));
		riga.put("PNC_CODIVA", codIva);
		riga.put("PNC_IMPON", Double.valueOf(imponibile));
		riga.put("PNC_IMPOSTA", Double.valueOf(imposta));
		riga.put("PNC_UID_RIGA", DaoString.getAlfaNumUid(18));
		riga.put("PNC_FLGTIPRIGA", "");
		daoChild1.rowAdd(riga);
	}

	/** La causale delle fatture del registro IVA vendite (attiva) o acquisti, se ce n'e' una sola. */
	private String causaleFattura(boolean attiva) {
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
				"SELECT CC_CODICE FROM CAU_CONT WHERE CC_FILTER = ? AND CC_REG_AV = ? AND CC_TIPDOC = 'F' ORDER BY CC_CODICE");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, attiva ? "V" : "A");
		DaoList dl = dq.getDaoList();
		// With no matching causale, or more than one, "" is returned and the causale field is left
		// as it was.
		return dl.size() == 1 ? DaoString.getNotNullString(dl.getValue(0, 0)).trim() : "";
	}

	/** Il codice IVA con la percentuale indicata (il primo per codice), "" se nessuno. */
	private String codiceIva(double perc) {
		// Several codes may share a percentage, for instance at 0; the lowest code wins.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CI_CODICE FROM COD_IVA WHERE CI_FILTER = ? AND CI_PERC = ? ORDER BY CI_CODICE");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, Double.valueOf(perc), Types.DOUBLE);
		Object[] row = dq.getRow();
		return row == null ? "" : DaoString.getNotNullString(row[0]).trim();
	}

	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private DaoChild daoChildMono;
	private DaoTabbedPane tabCorpo;
	private JPanel pnlTesta;
	private JPanel pnlTotali;
	private DaoEdit txtEsercizio;
	private DaoLabel lblEsercizio;
	private DaoEdit txtNumReg;
	private DaoEdit txtDtReg;
	private DaoEdit txtCausale;
	private DaoLabel lblCausale;
	private DaoCombobox cmbTipoReg;
	private DaoEdit txtNumDoc;
	private DaoEdit txtSerieDoc;
	private DaoEdit txtDtDoc;
	private DaoEdit txtTotDoc;
	private DaoEdit txtNProt;
	private DaoEdit txtSerieProt;
	private DaoEdit txtDtCompIva;
	private DaoEdit txtDtCompCnt;
	private DaoEdit txtValuta;
	private DaoLabel lblValuta;
	private DaoEdit txtCambio;
	private DaoEdit txtTipMerce;
	private DaoEdit txtNote;
	private DaoEdit txtNoteInterne;
	private DaoEdit txtConto;
	private DaoLabel lblConto;
	private DaoEdit txtSogg;
	private DaoLabel lblSogg;
	private DaoEdit txtDare;
	private DaoEdit txtAvere;
	private DaoEdit txtCodIva;
	private DaoLabel lblCodIva;
	private DaoEdit txtImpon;
	private DaoEdit txtImposta;
	private DaoEdit txtNotaRiga;
	private DaoEdit txtUidRiga;
	private DaoEdit txtFlgTipRiga;
	private DaoButton cmdConfRiga;
	private DaoEdit txtMonoTipMerce;
	private DaoEdit txtMonoCodIva;
	private DaoEdit txtMonoImpon;
	private DaoEdit txtMonoCausale;
	private DaoLabel lblMonoCausale;
	private DaoButton cmdConfRigaMono;
	private DaoLabel lblTotDare;
	private DaoLabel lblTotAvere;
	private DaoLabel lblSbilancio;
	private DaoButton cmdAuto;
}
