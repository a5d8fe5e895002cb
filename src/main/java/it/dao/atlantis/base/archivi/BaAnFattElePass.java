/*
 * Manages received electronic invoices. The header record is read from FATT_IN_FE, with two child
 * tabs: a read-only message log (FATT_IN_FE_LOG) and RSM rows (FATT_IN_FE_RSM) whose goods type
 * and VAT code can be edited. The constructor builds the form with initComponents and then binds
 * the three tables, all linked by the invoice identifier. Load and clear events keep the supplier
 * label up to date, and the delete event stops the removal of invoices that are already posted.
 * Each action button goes through idCorrente, so it acts only on a loaded invoice. The buttons
 * reread the invoice through BaEnFattEletrPassiva by its identifier instead of using the form
 * fields.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.dialog.BaMkFattPassRSMDocCollegati;
import it.dao.atlantis.fersm.dialog.FsMkDividiRiga;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtilAnag;
import it.dao.util.zip.DaoZipUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Archivio delle fatture elettroniche ricevute (FATT_IN_FE): i dati della fattura come
 * ricevuta (in sola lettura), lo stato, i riferimenti della registrazione contabile e il
 * registro dei messaggi (FATT_IN_FE_LOG). Le fatture entrano in archivio solo dalla ricezione
 * o dall'importazione dei file, non si creano a mano. Dalla fattura si visualizza il documento,
 * se ne aprono gli allegati, la si registra in prima nota e si crea il fornitore. Per una fattura
 * di San Marino se ne correggono i dati di integrazione RSM (FATT_IN_FE_RSM, una riga si divide
 * in due per darne parte ad altro tipo merce o codice IVA) e i documenti collegati.
 */
public class BaAnFattElePass extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	public BaAnFattElePass() {
		this(null);
	}

	/**
	 * @param startvalue chiave della fattura da aprire (DCFR_ID_FATTURA), puo' essere null
	 */
	public BaAnFattElePass(Hashtable<String, Object> startvalue) {
		initComponents();
		// The header has one key, DCFR_ID_FATTURA, and rows are restricted to the current setup
		// filter through DCFR_FILTER.
		DaoData dd = new DaoData();
		dd.setTable("FATT_IN_FE");
		dd.setPrimaryKeyFld(new String[] { "DCFR_ID_FATTURA" });
		dd.setSetupFilterField("DCFR_FILTER");
		daoAnagrafica1.setDaoData(dd);

		// Log rows are linked to the header by copying DCFR_ID_FATTURA into DCFRL_ID_FATTURA, and
		// they are numbered and ordered by DCFRL_RIGA.
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("FATT_IN_FE_LOG");
		ddc.setPrimaryKeyFld(new String[] { "DCFRL_ID_FATTURA", "DCFRL_RIGA" });
		ddc.setOrderField(new String[] { "DCFRL_RIGA" });
		ddc.setNumeratorField("DCFRL_RIGA");
		ddc.addLinkField("DCFR_ID_FATTURA", "DCFRL_ID_FATTURA");
		ddc.setSetupFilterField("DCFRL_FILTER");
		daoChild1.setDataChild(ddc);
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtLogData, "Data/ora", 150, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtLogTipo, "Tipo", 150, "TEXT", 0));
		daoChild1.setReadOnly(true);

		DaoDataChild ddcRsm = new DaoDataChild();
		ddcRsm.setTable("FATT_IN_FE_RSM");
		ddcRsm.setPrimaryKeyFld(new String[] { "DCFRS_ID_FATTURA", "DCFRS_RIGA" });
		// Sorting by line number first keeps the row created by dividiRiga, which copies
		// DCFRS_NR_LINEA, next to the row it was split from.
		ddcRsm.setOrderField(new String[] { "DCFRS_NR_LINEA", "DCFRS_RIGA" });
		ddcRsm.setNumeratorField("DCFRS_RIGA");
		ddcRsm.addLinkField("DCFR_ID_FATTURA", "DCFRS_ID_FATTURA");
		ddcRsm.setSetupFilterField("DCFRS_FILTER");
		cldRsm.setDataChild(ddcRsm);
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmLinea, "Linea", 50, "NUMERIC", 0));
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmCodArt, "Articolo", 120, "TEXT", 0));
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmDescr, "Descrizione", 300, "TEXT", 0));
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmImpon, "Imponibile", 110, "AMOUNT", 0));
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmTipMerce, "Tipo merce", 80, "TEXT", 0));
		cldRsm.addGridColumnDef(new DaoChildGridColumnDefinition(txtRsmCodIva, "Cod. IVA", 70, "TEXT", 0));

		// New records are disabled, so invoices enter only through the receiving or import paths.
		daoAnagrafica1.setActionAddEnabled(false);
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	/** Apre l'archivio sulla fattura indicata. */
	public static void apriFattura(String idFattura) {
		if (DaoString.getNotNullString(idFattura).trim().length() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura elettronica non indicata.", 1, false, true);
			return;
		}
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("DCFR_ID_FATTURA", idFattura.trim());
		DaoUtilAnag.openAnag(BaAnFattElePass.class, ht);
	}

	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		pnlDati = new JPanel();
		daoChild1 = new DaoChild();
		cldRsm = new DaoChild();
		txtRsmLinea = new DaoEdit();
		txtRsmCodArt = new DaoEdit();
		txtRsmDescr = new DaoEdit();
		txtRsmImpon = new DaoEdit();
		txtRsmTipMerce = new DaoEdit();
		txtRsmCodIva = new DaoEdit();
		cmdDividiRiga = new DaoButton();
		cmdDocCollegati = new DaoButton();
		txtIdFattura = new DaoEdit();
		txtIdSdi = new DaoEdit();
		cmbStato = new DaoCombobox();
		txtTipoDoc = new DaoEdit();
		txtFormato = new DaoEdit();
		txtNDoc = new DaoEdit();
		txtDtDoc = new DaoEdit();
		txtTotDoc = new DaoEdit();
		txtRagSoc = new DaoEdit();
		txtIdFiscale = new DaoEdit();
		txtNazione = new DaoEdit();
		txtIndir = new DaoEdit();
		txtCap = new DaoEdit();
		txtCitta = new DaoEdit();
		txtProv = new DaoEdit();
		txtDataRic = new DaoEdit();
		txtOraRic = new DaoEdit();
		txtFileName = new DaoEdit();
		txtEsercizio = new DaoEdit();
		txtNumReg = new DaoEdit();
		txtDatReg = new DaoEdit();
		lblFornitore = new DaoLabel();
		txtLogData = new DaoEdit();
		txtLogTipo = new DaoEdit();
		txtLogTesto = new DaoEditArea();
		cmdVisualizza = new DaoButton();
		cmdAllegati = new DaoButton();
		cmdRegistra = new DaoButton();
		cmdApriPn = new DaoButton();
		cmdCreaFornitore = new DaoButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Fatture elettroniche ricevute");
		daoAnagrafica1.setFocusFirstInterroga(txtIdFattura);
		daoAnagrafica1.setFocusFirstVaria(cmbStato);
		daoAnagrafica1.setIdSearch("FATT_IN_FE");
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				lblFornitore.setText("");
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				daoAnagrafica1DaoEventAfterRecLoad(evt);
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
				daoAnagrafica1DaoEventBeforeRecDelete(evt);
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
		});

		txtIdFattura.setAllCaps(false);
		txtIdFattura.setDbFieldName("DCFR_ID_FATTURA");
		txtIdFattura.setObligatory(true);
		txtIdFattura.setObligatoryMessage("Impostare l'identificativo della fattura");

		cmbStato.setDbFieldName("DCFR_STATO");
		// The lists are copied into new ArrayLists before "Nessuno" and the empty value are put at
		// index 0, so the lists returned by VePrXmlFattElettronica12 stay unchanged. Descriptions
		// and values stay aligned by position, and an empty status shows as "Nessuno".
		ArrayList<String> statiDescr = new ArrayList<String>(VePrXmlFattElettronica12.getStatiFatturaPassivaDescr());
		ArrayList<String> statiValue = new ArrayList<String>(VePrXmlFattElettronica12.getStatiFatturaPassivaValue());
		statiDescr.add(0, "Nessuno");
		statiValue.add(0, "");
		cmbStato.setListData(statiDescr.toArray(new String[0]));
		cmbStato.setListValue(statiValue.toArray(new String[0]));

		// dati della fattura ricevuta: si leggono soltanto
		bindSolaLettura(txtIdSdi, "DCFR_ID_FATTURA_SDI", "TEXT");
		bindSolaLettura(txtTipoDoc, "DCFR_TIPODOC", "TEXT");
		bindSolaLettura(txtFormato, "DCFR_FORMATO", "TEXT");
		bindSolaLettura(txtNDoc, "DCFR_NDOC", "TEXT");
		bindSolaLettura(txtDtDoc, "DCFR_DTDOC", "DATE");
		bindSolaLettura(txtTotDoc, "DCFR_TOTDOC", "AMOUNT");
		bindSolaLettura(txtRagSoc, "DCFR_RAGSOC", "TEXT");
		bindSolaLettura(txtIdFiscale, "DCFR_ID_FISCALE", "TEXT");
		bindSolaLettura(txtNazione, "DCFR_NAZIONE", "TEXT");
		bindSolaLettura(txtIndir, "DCFR_INDIR", "TEXT");
		bindSolaLettura(txtCap, "DCFR_CAP", "TEXT");
		bindSolaLettura(txtCitta, "DCFR_CITTA", "TEXT");
		bindSolaLettura(txtProv, "DCFR_PROV", "TEXT");
		bindSolaLettura(txtDataRic, "DCFR_DATA_RIC", "DATE");
		bindSolaLettura(txtOraRic, "DCFR_ORA_RIC", "TIME");
		bindSolaLettura(txtFileName, "DCFR_FILENAME", "TEXT");

		// riferimenti della registrazione contabile (correggibili a mano)
		txtEsercizio.setDbFieldName("DCFR_ESERCIZIO");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtNumReg.setDataType("NUMERIC");
		txtNumReg.setDbFieldName("DCFR_NUMREG");
		txtNumReg.setKeyMaskType("NUMERIC_INT");
		txtDatReg.setDataType("DATE");
		txtDatReg.setDbFieldName("DCFR_DATREG");
		txtDatReg.setKeyMaskType("DATE");

		// Log entries are written elsewhere, so all three log fields are locked here.
		txtLogData.setDbFieldName("DCFRL_DATA_ORA");
		txtLogData.setLocked(true);
		txtLogTipo.setDbFieldName("DCFRL_TIPO");
		txtLogTipo.setLocked(true);
		txtLogTesto.setDbFieldName("DCFRL_TESTO");
		txtLogTesto.setEditable(false);
		// The message text can be long, so its area is wrapped in a scroll pane and given its own
		// row under the date and type.
		JScrollPane scrollLog = new JScrollPane(txtLogTesto);
		daoChild1.setDividerLocation(140);
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ new JLabel("Data/ora"), dim(txtLogData, 150), new JLabel("Tipo"), dim(txtLogTipo, 200) },
			{ scrollLog } });

		// Each button is set up through azione, which runs the handler on click.
		azione(cmdVisualizza, "Visualizza", "Visualizza la fattura", e -> visualizza());
		azione(cmdAllegati, "Allegati", "Apre gli allegati della fattura", e -> allegati());
		azione(cmdRegistra, "Registra", "Registra la fattura in prima nota", e -> registra());
		azione(cmdApriPn, "Registrazione", "Apre la registrazione contabile della fattura", e -> apriRegistrazione());
		azione(cmdCreaFornitore, "Crea fornitore", "Crea il fornitore dai dati della fattura", e -> creaFornitore());
		azione(cmdDocCollegati, "Documenti collegati", "Documenti collegati alla fattura (integrazione RSM)", e -> documentiCollegati());

		// righe dell'integrazione RSM: si correggono tipo merce e codice IVA
		bindSolaLettura(txtRsmLinea, "DCFRS_NR_LINEA", "NUMERIC");
		bindSolaLettura(txtRsmCodArt, "DCFRS_CODART", "TEXT");
		bindSolaLettura(txtRsmDescr, "DCFRS_DESCR", "TEXT");
		bindSolaLettura(txtRsmImpon, "DCFRS_IMPON", "AMOUNT");
		// Only these two RSM fields stay editable. Their search ids let the user pick a purchase
		// goods type and a VAT code.
		txtRsmTipMerce.setDbFieldName("DCFRS_TIPMERCE");
		txtRsmTipMerce.setIdSearch("TIPI_MERCE_ACQ");
		txtRsmCodIva.setDbFieldName("DCFRS_CODIVA");
		txtRsmCodIva.setIdSearch("COD_IVA");
		cmdDividiRiga.setText("Dividi riga");
		cmdDividiRiga.addActionListener(e -> dividiRiga());
		cldRsm.setDividerLocation(200);
		cldRsm.setFirstComponentRow(txtRsmTipMerce);
		griglia(cldRsm.getContentPane(), new JComponent[][] {
			{ new JLabel("Linea"), dim(txtRsmLinea, 50), new JLabel("Articolo"), dim(txtRsmCodArt, 150), new JLabel("Imponibile"), dim(txtRsmImpon, 120) },
			{ new JLabel("Descrizione"), txtRsmDescr },
			{ new JLabel("Tipo merce"), dim(txtRsmTipMerce, 60), new JLabel("Cod. IVA"), dim(txtRsmCodIva, 60), dim(cmdDividiRiga, 110) } });

		// The bottom row holds the action buttons, under the header fields and the posting
		// references.
		griglia(pnlDati, new JComponent[][] {
			{ new JLabel("ID fattura"), dim(txtIdFattura, 220), new JLabel("ID SdI"), dim(txtIdSdi, 150), new JLabel("Stato"), dim(cmbStato, 220) },
			{ new JLabel("Tipo doc."), dim(txtTipoDoc, 60), new JLabel("Formato"), dim(txtFormato, 70), new JLabel("N. doc."), dim(txtNDoc, 150), new JLabel("Data doc."), dim(txtDtDoc, 100), new JLabel("Totale"), dim(txtTotDoc, 120) },
			{ new JLabel("Cedente"), txtRagSoc, new JLabel("Id fiscale"), dim(txtIdFiscale, 150), new JLabel("Nazione"), dim(txtNazione, 40) },
			{ new JLabel("Indirizzo"), txtIndir, new JLabel("CAP"), dim(txtCap, 70), new JLabel("Citta'"), dim(txtCitta, 180), new JLabel("Prov."), dim(txtProv, 40) },
			{ new JLabel("Ricevuta il"), dim(txtDataRic, 100), new JLabel("alle"), dim(txtOraRic, 80), new JLabel("File"), txtFileName },
			{ new JLabel("Registrazione: esercizio"), dim(txtEsercizio, 60), new JLabel("n."), dim(txtNumReg, 90), new JLabel("del"), dim(txtDatReg, 100), new JLabel("Fornitore"), lblFornitore },
			{ dim(cmdVisualizza, 110), dim(cmdAllegati, 110), dim(cmdRegistra, 110), dim(cmdApriPn, 130), dim(cmdCreaFornitore, 130), dim(cmdDocCollegati, 180) } });

		JPanel contenuto = daoAnagrafica1.getContentPane();
		contenuto.setLayout(new BorderLayout());
		contenuto.add(pnlDati, BorderLayout.NORTH);
		// The log and the RSM rows share the centre area as two tabs, below the header panel.
		DaoTabbedPane schede = new DaoTabbedPane();
		schede.addTab("Messaggi", daoChild1);
		schede.addTab("Dati RSM", cldRsm);
		contenuto.add(schede, BorderLayout.CENTER);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 1000, 640);
	}

	/**
	 * Sets the data type and the database field, then locks the editor, so the value is loaded and
	 * shown but cannot be typed over.
	 */
	private static void bindSolaLettura(DaoEdit e, String campo, String tipo) {
		e.setDataType(tipo);
		e.setDbFieldName(campo);
		e.setLocked(true);
	}

	/**
	 * The buttons are not focusable, so clicking one leaves keyboard focus on the field being
	 * edited.
	 */
	private static void azione(DaoButton b, String testo, String suggerimento, ActionListener a) {
		b.setText(testo);
		b.setToolTipText(suggerimento);
		b.setFocusable(false);
		// le azioni lavorano sulla fattura caricata, in qualunque modo sia la scheda
		b.setAutoLockUnlock(false);
		b.addActionListener(a);
	}

	/** Il fornitore con la partita IVA (o il codice fiscale) del cedente, se in anagrafica. */
	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
		lblFornitore.setText("");
		String idFiscale = txtIdFiscale.getString().trim();
		if (idFiscale.length() == 0) {
			return;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
				"SELECT SO_CODICE, SO_RAGSOC FROM SOGGETTI INNER JOIN FORNITORI ON FR_FILTER = SO_FILTER AND FR_CODICE = SO_CODICE "
				+ "WHERE SO_FILTER = ? AND (SO_PIVACOE = ? OR SO_CODFISC = ?) ORDER BY SO_CODICE");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, idFiscale);
		dq.addParameter(3, idFiscale);
		Object[] row = dq.getRow();
		lblFornitore.setText(row == null ? "(fornitore non in anagrafica)"
				: DaoString.getNotNullString(row[0]).trim() + " - " + DaoString.getNotNullString(row[1]).trim());
	}

	/** Una fattura gia' registrata in prima nota non si elimina dall'archivio. */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		Long nReg = txtNumReg.getLong();
		if (nReg != null && nReg.longValue() != 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura registrata in prima nota: impossibile eliminarla dall'archivio", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/**
	 * Shared guard for the actions. It shows a message and returns null when no invoice is loaded,
	 * and otherwise returns the trimmed identifier. Callers must stop on null.
	 */
	private String idCorrente() {
		if (!daoAnagrafica1.isRecordLoaded()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Caricare una fattura", 1, false, true);
			return null;
		}
		return txtIdFattura.getString().trim();
	}

	/** Visualizza la fattura con il foglio di stile del suo formato. */
	private void visualizza() {
		String id = idCorrente();
		if (id == null) {
			return;
		}
		BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), id);
		String xml = DaoString.getNotNullString(enFatt.GetField("DCFR_ORIG_DATA", ""));
		try {
			// This return is inside the try, so an empty content only shows a message and no
			// error.
			if (xml.trim().length() == 0) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Contenuto XML non presente.", 1, false, true);
				return;
			}
			// Content that neither contains an XML declaration nor starts with "<" is treated as
			// compressed text and unzipped as UTF-8 before parsing.
			if (!xml.contains("<?xml") && !xml.trim().startsWith("<")) {
				xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
			}
			xml = VePrXmlFattElettronica12.cleanXml(xml);
			HashMap<String, Object> data = VePrXmlFattElettronica12.getDataFromXML(xml);
			// The format read from the XML chooses the stylesheet: "FPA12" passes true to
			// getXslFattura, and any other value, including a missing one, passes false.
			String formato = DaoString.getNotNullString(data.get("formato"));
			String xsl = VePrXmlFattElettronica12.getXslFattura(formato.equals("FPA12"));
			VePrXmlFattElettronica12.displayFe(VePrXmlFattElettronica12.getHtml(xml, new File(xsl)));
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Opens the stored invoice's attachments through the entity. Errors are reported the same way
	 * as in visualizza.
	 */
	private void allegati() {
		String id = idCorrente();
		if (id == null) {
			return;
		}
		try {
			new BaEnFattEletrPassiva(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), id).visualizzaAllegati();
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	private void registra() {
		String id = idCorrente();
		if (id == null) {
			return;
		}
		try {
			// Posts the invoice to the general ledger through BaEnFattEletrPassiva.registraPn,
			// with null as the last argument. Any exception is shown as an error message.
			BaEnFattEletrPassiva.registraPn(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), id, null);
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	/**
	 * Opens the ledger entry only when both a registration number other than zero and a
	 * registration date are set. The year is passed trimmed, together with the number and the
	 * date.
	 */
	private void apriRegistrazione() {
		if (idCorrente() == null) {
			return;
		}
		Long nReg = txtNumReg.getLong();
		Date dtReg = txtDatReg.getDate();
		if (nReg == null || nReg.longValue() == 0 || dtReg == null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non ancora registrata in prima nota.", 1, false, true);
			return;
		}
		UtUtilDoc.openPN(daoAnagrafica1.getMainFrame().getDesktopPane(), txtEsercizio.getString().trim(), nReg, dtReg);
	}

	private void creaFornitore() {
		String id = idCorrente();
		if (id == null) {
			return;
		}
		// After the supplier is created, the lookup runs again with a null event, so the label
		// shows the new supplier without reloading the invoice.
		BaEnFornitore.creaFornitoreDaFatturaElettronica(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), id);
		daoAnagrafica1DaoEventAfterRecLoad(null);
	}

	/**
	 * I documenti collegati alla fattura (DCFR_DOC_COLLEG), scelti tra le fatture ricevute dallo
	 * stesso fornitore, si salvano sulla fattura caricata.
	 */
	private void documentiCollegati() {
		// The current linked documents come from the stored invoice. Together with the sender's
		// tax id, they open the dialog, which offers the invoices received from that same
		// supplier.
		String id = idCorrente();
		if (id == null) {
			return;
		}
		BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), id);
		BaMkFattPassRSMDocCollegati mk = new BaMkFattPassRSMDocCollegati(DaoString.getNotNullString(enFatt.GetField("DCFR_DOC_COLLEG", "")), txtIdFiscale.getString().trim());
		daoAnagrafica1.getMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
		// Only a confirmed dialog writes its JSON into DCFR_DOC_COLLEG. The entity saves it
		// directly, not through the form's save.
		if (mk.getDaoMask().isConfirmed()) {
			enFatt.SetField("DCFR_DOC_COLLEG", mk.getJson());
			enFatt.Save();
		}
	}

	/**
	 * La riga RSM selezionata si divide in due: l'importo indicato passa ad una nuova riga della
	 * stessa linea (a cui dare altro tipo merce o codice IVA), la riga tiene il resto.
	 */
	private void dividiRiga() {
		// A negative current row means no row is selected, so only a message is shown.
		int r = cldRsm.getCurRow();
		if (r < 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga", 1, false, true);
			return;
		}
		Hashtable<String, Object> riga = cldRsm.getRow(r);
		BigDecimal impon = DaoNumeric.toBigDecimal(riga.get("DCFRS_IMPON"));
		FsMkDividiRiga mk = new FsMkDividiRiga(DaoString.getNotNullString(riga.get("DCFRS_CODART")), DaoString.getNotNullString(riga.get("DCFRS_DESCR")), impon);
		daoAnagrafica1.getMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
		// Cancelling the dialog leaves both rows as they were.
		if (!mk.getDaoMask().isConfirmed()) {
			return;
		}
		BigDecimal nuovo = mk.getImportoNuovaRiga();
		// The selected row gets only a new taxable amount, equal to the old amount minus the
		// amount moved. For example, 100.00 with 30.00 moved leaves 70.00 on the selected row and
		// adds a new row of 30.00.
		Hashtable<String, Object> resto = new Hashtable<String, Object>();
		resto.put("DCFRS_IMPON", impon.subtract(nuovo));
		cldRsm.setRow(r, resto);
		// The new row copies every column of the selected row except DCFRS_RIGA, the numbered key
		// set in the constructor, and the amount, which is replaced by the amount moved. Its goods
		// type and VAT code can then be changed on their own.
		riga.remove("DCFRS_RIGA");
		riga.put("DCFRS_IMPON", nuovo);
		cldRsm.rowAdd(riga);
		// The grid is refilled so that it shows both the reduced row and the added row.
		cldRsm.fillDataModel();
	}

	private DaoAnagrafica daoAnagrafica1;
	/**
	 * The read-only message log tab.
	 */
	private DaoChild daoChild1;
	/**
	 * The RSM rows tab, whose rows dividiRiga splits.
	 */
	private DaoChild cldRsm;
	private DaoEdit txtRsmLinea;
	private DaoEdit txtRsmCodArt;
	private DaoEdit txtRsmDescr;
	private DaoEdit txtRsmImpon;
	private DaoEdit txtRsmTipMerce;
	private DaoEdit txtRsmCodIva;
	private DaoButton cmdDividiRiga;
	private DaoButton cmdDocCollegati;
	private JPanel pnlDati;
	private DaoEdit txtIdFattura;
	private DaoEdit txtIdSdi;
	private DaoCombobox cmbStato;
	private DaoEdit txtTipoDoc;
	private DaoEdit txtFormato;
	private DaoEdit txtNDoc;
	private DaoEdit txtDtDoc;
	private DaoEdit txtTotDoc;
	private DaoEdit txtRagSoc;
	private DaoEdit txtIdFiscale;
	private DaoEdit txtNazione;
	private DaoEdit txtIndir;
	private DaoEdit txtCap;
	private DaoEdit txtCitta;
	private DaoEdit txtProv;
	private DaoEdit txtDataRic;
	private DaoEdit txtOraRic;
	private DaoEdit txtFileName;
	private DaoEdit txtEsercizio;
	/**
	 * Read by the delete guard and by apriRegistrazione to tell whether the invoice is already
	 * posted.
	 */
	private DaoEdit txtNumReg;
	private DaoEdit txtDatReg;
	/**
	 * Filled by daoAnagrafica1DaoEventAfterRecLoad and emptied when the record is cleared.
	 */
	private DaoLabel lblFornitore;
	private DaoEdit txtLogData;
	private DaoEdit txtLogTipo;
	private DaoEditArea txtLogTesto;
	private DaoButton cmdVisualizza;
	private DaoButton cmdAllegati;
	private DaoButton cmdRegistra;
	private DaoButton cmdApriPn;
	private DaoButton cmdCreaFornitore;
}
