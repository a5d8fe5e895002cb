/*
 * Edits subjects in SOGGETTI through a DaoAnagrafica editor, with two child grids for contacts and
 * notices, and keeps the subject's customer and supplier data in CLIENTI and FORNITORI under the
 * same code. The role fields are not part of the main record. sottoCampo and sottoCheck collect
 * them into two lists, caricaClienteFornitore fills them after each load, and salvaSottoScheda
 * writes or deletes the role row after each save, depending on the role checkbox. Before a save,
 * controllaSoggetto rejects a VAT number used by another subject and a role without a suitable
 * leaf account. apriCliente and apriFornitore let other code open the form directly on a role tab.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaClienti;
import it.dao.atlantis.base.data.BaDaFornitori;
import it.dao.atlantis.base.data.BaDaSoggetti;
import it.dao.atlantis.base.data.BaDaSoggettiContatti;
import it.dao.atlantis.base.data.BaDaSoggettiNotifiche;
import it.dao.atlantis.base.data.entity.BaEnCap;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.proc.BaPrEventSoggetti;
import it.dao.atlantis.base.dialog.BaMkDatiSoggPiva;
import it.dao.atlantis.base.util.BaCheckPivaCodFisc;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoDbComponent;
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
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Anagrafica dei soggetti (SOGGETTI): i dati anagrafici comuni, i contatti (SOGGETTI_CONTATTI)
 * e, per il soggetto che lo e', i dati di cliente (CLIENTI) e di fornitore (FORNITORI), tenuti
 * nelle rispettive tabelle con lo stesso codice. Il codice e' il progressivo SOGGETTI (7 cifre).
 * Una partita IVA gia' usata da un altro soggetto della ditta non si salva: i documenti e le
 * fatture elettroniche ritrovano il soggetto dalla sua partita IVA.
 */
public class BaAnSogg extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	/** I campi del cliente e del fornitore, per nome colonna (non sono colonne di SOGGETTI). */
	private final List<JComponent> p_campiCliente = new ArrayList<JComponent>();
	/**
	 * Filled only by sottoCampo and sottoCheck, which choose the list from the column prefix. Load
	 * and save walk these lists, so a role field created any other way is neither loaded nor saved
	 * with the role.
	 */
	private final List<JComponent> p_campiFornitore = new ArrayList<JComponent>();
	/** Il numero del soggetto eliminato torna al contatore se era l'ultimo. */
	private boolean p_recuperaNumero = false;

	public BaAnSogg() {
		// Passes a null start key, so no subject is loaded when the form opens.
		this(null);
	}

	/**
	 * @param startvalue chiave del soggetto da aprire (SO_CODICE), puo' essere null
	 */
	public BaAnSogg(Hashtable<String, Object> startvalue) {
		// initComponents must run first, because it creates the editor and the two child grids
		// configured below.
		initComponents();
		daoAnagrafica1.setDaoData(new BaDaSoggetti());
		daoChild1.setDataChild(new BaDaSoggettiContatti());
		// Each column definition ties a form field to a grid caption, a width, a data type and a
		// final value of 0; the grid shows one row per contact.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScTitolo, "Titolo", 80, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScNome, "Nominativo", 200, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScRuolo, "Ruolo", 150, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScTelefono, "Telefono", 120, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScCell, "Cellulare", 120, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtScEmail, "E-mail", 200, "TEXT", 0));
		// The notices grid is set up the same way, with the two validity dates, the closed flag
		// and the text.
		cldNotifiche.setDataChild(new BaDaSoggettiNotifiche());
		cldNotifiche.addGridColumnDef(new DaoChildGridColumnDefinition(txtSnDtDa, "Valida dal", 90, "DATE", 0));
		cldNotifiche.addGridColumnDef(new DaoChildGridColumnDefinition(txtSnDtA, "Valida al", 90, "DATE", 0));
		cldNotifiche.addGridColumnDef(new DaoChildGridColumnDefinition(chkSnChiusa, "Chiusa", 60, "TEXT", 0));
		cldNotifiche.addGridColumnDef(new DaoChildGridColumnDefinition(txtSnNote, "Testo notifica", 450, "TEXT", 0));
		if (startvalue != null) {
			// The start key is set only when one is given.
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	/** Apre il soggetto indicato nei dati di cliente, da completare: se non e' cliente lo diventa. */
	public void apriCliente(String codSogg) {
		apriSottoScheda(codSogg, true);
	}

	/** Apre il soggetto indicato nei dati di fornitore, da completare: se non e' fornitore lo diventa. */
	public void apriFornitore(String codSogg) {
		apriSottoScheda(codSogg, false);
	}

	/**
	 * Runs later on the event thread. It loads the subject if it is not already the loaded one,
	 * returns if the load fails, calls azione_varia in mode 1, selects the role tab and ticks the
	 * role box if it is unticked.
	 */
	private void apriSottoScheda(final String codSogg, final boolean cliente) {
		// dopo il caricamento iniziale della scheda, che la finestra avvia quando e' aperta
		SwingUtilities.invokeLater(() -> {
			// Reloads only when nothing is loaded or a different code is loaded; both codes are
			// trimmed, so "0000012 " matches a loaded "0000012".
			if (!daoAnagrafica1.isRecordLoaded() || !txtCodice.getString().trim().equals(codSogg.trim())) {
				txtCodice.setValue(codSogg);
				// A failed load ends here: no tab is switched and no box is ticked.
				if (!daoAnagrafica1.recLoad()) {
					return;
				}
			}
			// Mode 1 is switched through azione_varia before the box is ticked; other modes are
			// left as they are.
			if (daoAnagrafica1.getModo() == 1) {
				daoAnagrafica1.azione_varia();
			}
			tabSoggetto.setSelectedComponent(cliente ? scrollCliente : scrollFornitore);
			DaoCheckbox chk = cliente ? chkCliente : chkFornitore;
			// Only an unticked box is set. An existing customer or supplier therefore keeps its
			// values, and proponiValori runs only for a new role.
			if (!"S".equals(chk.getValue())) {
				chk.setValue("S");
				// The tick is flagged as changed because it is set from code, not by a click.
				chk.setChanged(true);
				proponiValori(cliente);
			}
		});
	}

	/**
	 * Creates all components, wires the editor events, sets each field's column and search ids,
	 * lays out the six tabs with griglia, and puts the editor into the frame. The customer and
	 * supplier fields are created further down, inside sottoCampo and sottoCheck, so they do not
	 * appear in the first block of allocations.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		tabSoggetto = new DaoTabbedPane();
		pnlAnagrafica = new JPanel();
		pnlPersona = new JPanel();
		pnlCliente = new JPanel();
		pnlFornitore = new JPanel();
		daoChild1 = new DaoChild();
		cldNotifiche = new DaoChild();
		txtSnDtDa = new DaoEdit();
		txtSnDtA = new DaoEdit();
		chkSnChiusa = new DaoCheckbox();
		txtSnNote = new DaoEdit();

		txtCodice = new DaoEdit();
		chkNoAttivo = new DaoCheckbox();
		chkBloccato = new DaoCheckbox();
		txtRagSoc = new DaoEdit();
		txtRagSoc2 = new DaoEdit();
		txtIndir = new DaoEdit();
		txtCap = new DaoEdit();
		txtCitta = new DaoEdit();
		txtProv = new DaoEdit();
		txtNazione = new DaoEdit();
		lblNazione = new DaoLabel();
		txtTelefono = new DaoEdit();
		txtFax = new DaoEdit();
		txtCell = new DaoEdit();
		txtEmail = new DaoEdit();
		txtPec = new DaoEdit();
		txtWeb = new DaoEdit();
		txtPiva = new DaoEdit();
		txtNazIva = new DaoEdit();
		txtCodFisc = new DaoEdit();
		cmdDatiPiva = new DaoButton();
		txtSdi = new DaoEdit();
		chkPa = new DaoCheckbox();
		txtRifAmm = new DaoEdit();
		txtValuta = new DaoEdit();
		lblValuta = new DaoLabel();
		txtLingua = new DaoEdit();
		lblLingua = new DaoLabel();
		txtSigla = new DaoEdit();
		txtNote = new DaoEdit();

		cmbTipo = new DaoCombobox();
		txtCognome = new DaoEdit();
		txtNome = new DaoEdit();
		cmbSesso = new DaoCombobox();
		txtDataNas = new DaoEdit();
		txtComuneNas = new DaoEdit();
		txtProvNas = new DaoEdit();
		txtNazNas = new DaoEdit();
		txtNazResid = new DaoEdit();
		chkPrivacy = new DaoCheckbox();
		txtLat = new DaoEdit();
		txtLong = new DaoEdit();

		txtScTitolo = new DaoEdit();
		txtScNome = new DaoEdit();
		txtScRuolo = new DaoEdit();
		txtScTelefono = new DaoEdit();
		txtScCell = new DaoEdit();
		txtScFax = new DaoEdit();
		txtScEmail = new DaoEdit();

		chkCliente = new DaoCheckbox();
		chkFornitore = new DaoCheckbox();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Anagrafica soggetti");
		// The code is taken from the SOGGETTI counter into txtCodice; the delete handlers read the
		// same counter id back through getCounterId.
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("SOGGETTI");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtRagSoc);
		daoAnagrafica1.setIdSearch("SOGGETTI");
		// Seven events do something: after add, after delete, after load, after save, before
		// print, before delete and before save. The rest are empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
				daoAnagrafica1DaoEventAfterRecDelete(evt);
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				// After each load the role tabs are refilled from their own tables first, then the
				// notice process runs for the loaded code.
				caricaClienteFornitore();
				mostraNotifiche();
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
				// Opens the subjects print dialog by class name on the main frame's desktop.
				it.dao.util.DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkStpSoggetti");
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

		// ----------------------------------------------------------- anagrafica
		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("SO_CODICE");
		// The length is fixed at 7 here instead of being taken from the database column, and zero
		// fill is on.
		txtCodice.setMaxLength(7);
		txtCodice.setMaxLengthFromDb(false);
		txtCodice.setZeroFill(true);
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice soggetto");
		chkNoAttivo.setDbFieldName("SO_NOATTIVO");
		chkNoAttivo.setText("Non attivo");
		chkNoAttivo.setValueSelected("S");
		chkNoAttivo.setValueUnselected("N");
		chkBloccato.setDbFieldName("SO_BLOCCATO");
		chkBloccato.setText("Bloccato");
		chkBloccato.setValueSelected("S");
		chkBloccato.setValueUnselected("N");

		// testo sets the text type, the column and upper case; upper case is off only for the
		// e-mail, PEC, web and note fields and the contact e-mail.
		testo(txtRagSoc, "SO_RAGSOC", true);
		txtRagSoc.setObligatory(true);
		txtRagSoc.setObligatoryMessage("Impostare la ragione sociale");
		testo(txtRagSoc2, "SO_RAGSOC2", true);
		testo(txtIndir, "SO_INDIR", true);
		testo(txtCap, "SO_CAP", true);
		// Leaving the CAP field may fill in city and province; see txtCapFocusLost.
		txtCap.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCapFocusLost(evt);
			}
		});
		testo(txtCitta, "SO_CITTA", true);
		testo(txtProv, "SO_PROV", true);
		txtProv.setIdSearch("PROVINCE");
		txtProv.setLinkQueryId("PROVINCE_DEC");
		txtProv.setDisableLinkCheck(true);
		testo(txtNazione, "SO_NAZIONE", true);
		txtNazione.setIdSearch("NAZIONI");
		txtNazione.setLinkComponent(new JComponent[] { lblNazione });
		txtNazione.setLinkQueryId("NAZIONI_DEC");
		testo(txtTelefono, "SO_TELEFONO", true);
		testo(txtFax, "SO_FAX", true);
		testo(txtCell, "SO_CELL", true);
		testo(txtEmail, "SO_EMAIL", false);
		testo(txtPec, "SO_EMAILPEC", false);
		testo(txtWeb, "SO_WEB", false);
		testo(txtPiva, "SO_PIVACOE", true);
		// Leaving the VAT field only shows warnings. The duplicate test is repeated in
		// controllaSoggetto before the save, and that one is what blocks.
		txtPiva.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtPivaFocusLost(evt);
			}
		});
		testo(txtNazIva, "SO_NAZIVA", true);
		txtNazIva.setIdSearch("NAZIONI");
		testo(txtCodFisc, "SO_CODFISC", true);
		// Leaving the tax code field only warns; no save check looks at the tax code.
		txtCodFisc.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodFiscFocusLost(evt);
			}
		});
		cmdDatiPiva.setText("Dati da P.IVA");
		cmdDatiPiva.setToolTipText("Ottieni i dati anagrafici dalla partita IVA");
		cmdDatiPiva.setFocusable(false);
		// datiDaPiva checks the editor mode before opening its dialog.
		cmdDatiPiva.addActionListener(e -> datiDaPiva());
		testo(txtSdi, "SO_FTEL_UFF", true);
		txtSdi.setToolTipText("<html>Codice ufficio per la pubblica amministrazione (6 caratteri)<br>oppure codice destinatario SDI (7 caratteri)</html>");
		chkPa.setDbFieldName("SO_FTEL_PA");
		chkPa.setText("Pubblica amministrazione");
		chkPa.setValueSelected("S");
		chkPa.setValueUnselected("N");
		testo(txtRifAmm, "SO_FTEL_RIFAMM", true);
		// Currency is an integer code, unlike the text codes around it.
		txtValuta.setDataType("NUMERIC");
		txtValuta.setDbFieldName("SO_VALUTA");
		txtValuta.setKeyMaskType("NUMERIC_INT");
		txtValuta.setIdSearch("VALUTE");
		txtValuta.setLinkComponent(new JComponent[] { lblValuta });
		txtValuta.setLinkQueryId("VALUTE_DEC");
		testo(txtLingua, "SO_LINGUA", true);
		txtLingua.setIdSearch("LINGUE");
		txtLingua.setLinkComponent(new JComponent[] { lblLingua });
		txtLingua.setLinkQueryId("LINGUE_DEC");
		testo(txtSigla, "SO_SIGLARIC", true);
		testo(txtNote, "SO_NOTE", false);

		griglia(pnlAnagrafica, new JComponent[][] {
			{ new JLabel("Codice"), dim(txtCodice, 90), dim(chkNoAttivo, 110), dim(chkBloccato, 110) },
			{ new JLabel("Ragione sociale"), txtRagSoc },
			{ new JLabel("(seguito)"), txtRagSoc2 },
			{ new JLabel("Indirizzo"), txtIndir },
			{ new JLabel("CAP"), dim(txtCap, 70), new JLabel("Citta'"), txtCitta, new JLabel("Prov."), dim(txtProv, 40), new JLabel("Nazione"), dim(txtNazione, 45), dim(lblNazione, 150) },
			{ new JLabel("Telefono"), txtTelefono, new JLabel("Fax"), txtFax, new JLabel("Cellulare"), txtCell },
			{ new JLabel("E-mail"), txtEmail, new JLabel("PEC"), txtPec },
			{ new JLabel("Sito web"), txtWeb },
			{ new JLabel("P.IVA / COE"), dim(txtPiva, 140), new JLabel("Naz. IVA"), dim(txtNazIva, 45), new JLabel("Cod. fiscale"), dim(txtCodFisc, 180), dim(cmdDatiPiva, 130) },
			{ new JLabel("Cod. SDI / ufficio"), dim(txtSdi, 90), dim(chkPa, 200), new JLabel("Rif. amministrazione"), dim(txtRifAmm, 160) },
			{ new JLabel("Valuta"), dim(txtValuta, 50), dim(lblValuta, 150), new JLabel("Lingua"), dim(txtLingua, 45), dim(lblLingua, 150), new JLabel("Sigla ricerca"), txtSigla },
			{ new JLabel("Note"), txtNote } });

		// ----------------------------------------------------------- persona fisica
		cmbTipo.setDbFieldName("SO_TIPO");
		cmbTipo.setListData(new String[] { "Persona giuridica", "Persona fisica" });
		// Persona giuridica stores "G" and Persona fisica "F"; a new subject starts at "G".
		cmbTipo.setListValue(new String[] { "G", "F" });
		testo(txtCognome, "SO_COGNOME", true);
		testo(txtNome, "SO_NOME", true);
		cmbSesso.setDbFieldName("SO_SESSO");
		// The first entry is empty, so sex may be left unset.
		cmbSesso.setListData(new String[] { "", "Maschio", "Femmina" });
		cmbSesso.setListValue(new String[] { "", "M", "F" });
		txtDataNas.setDataType("DATE");
		txtDataNas.setDbFieldName("SO_DATANAS");
		txtDataNas.setKeyMaskType("DATE");
		testo(txtComuneNas, "SO_COMUNENAS", true);
		testo(txtProvNas, "SO_PROVNAS", true);
		testo(txtNazNas, "SO_NAZIONENAS", true);
		txtNazNas.setIdSearch("NAZIONI");
		testo(txtNazResid, "SO_NAZRESID", true);
		txtNazResid.setIdSearch("NAZIONI");
		chkPrivacy.setDbFieldName("SO_PRIVACY");
		chkPrivacy.setText("Consenso al trattamento dei dati personali");
		chkPrivacy.setValueSelected("S");
		chkPrivacy.setValueUnselected("N");
		txtLat.setDataType("NUMERIC");
		txtLat.setDbFieldName("SO_COORD_LAT");
		txtLat.setKeyMaskType("NUMERIC_REAL");
		// Both coordinates keep seven decimals.
		txtLat.setNumDecimal(7);
		txtLong.setDataType("NUMERIC");
		txtLong.setDbFieldName("SO_COORD_LONG");
		txtLong.setKeyMaskType("NUMERIC_REAL");
		txtLong.setNumDecimal(7);
		griglia(pnlPersona, new JComponent[][] {
			{ new JLabel("Tipo soggetto"), dim(cmbTipo, 180) },
			{ new JLabel("Cognome"), txtCognome, new JLabel("Nome"), txtNome },
			{ new JLabel("Sesso"), dim(cmbSesso, 110), new JLabel("Data di nascita"), dim(txtDataNas, 100) },
			{ new JLabel("Comune di nascita"), txtComuneNas, new JLabel("Prov."), dim(txtProvNas, 40), new JLabel("Nazione"), dim(txtNazNas, 45) },
			{ new JLabel("Nazione di residenza"), dim(txtNazResid, 45) },
			{ dim(chkPrivacy, 320) },
			{ new JLabel("Coordinate: latitudine"), dim(txtLat, 120), new JLabel("longitudine"), dim(txtLong, 120) } });

		// ----------------------------------------------------------- contatti
		testo(txtScTitolo, "SC_TITOLO", true);
		testo(txtScNome, "SC_NOME", true);
		// In a contact row only the name is obligatory.
		txtScNome.setObligatory(true);
		txtScNome.setObligatoryMessage("Impostare il nominativo del contatto");
		testo(txtScRuolo, "SC_RUOLO", true);
		testo(txtScTelefono, "SC_TELEFONO", true);
		testo(txtScCell, "SC_CELL", true);
		testo(txtScFax, "SC_FAX", true);
		testo(txtScEmail, "SC_EMAIL", false);
		daoChild1.setDividerLocation(160);
		daoChild1.setFirstComponentRow(txtScTitolo);
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ new JLabel("Titolo"), dim(txtScTitolo, 80), new JLabel("Nominativo"), txtScNome, new JLabel("Ruolo"), txtScRuolo },
			{ new JLabel("Telefono"), txtScTelefono, new JLabel("Cellulare"), txtScCell, new JLabel("Fax"), txtScFax },
			{ new JLabel("E-mail"), txtScEmail } });

		// ----------------------------------------------------------- notifiche
		txtSnDtDa.setDataType("DATE");
		txtSnDtDa.setDbFieldName("SN_DTDA");
		txtSnDtDa.setKeyMaskType("DATE");
		txtSnDtA.setDataType("DATE");
		txtSnDtA.setDbFieldName("SN_DTA");
		txtSnDtA.setKeyMaskType("DATE");
		chkSnChiusa.setDbFieldName("SN_CHIUSA");
		chkSnChiusa.setText("Chiusa");
		chkSnChiusa.setValueSelected("S");
		chkSnChiusa.setValueUnselected("N");
		testo(txtSnNote, "SC_NOTE", false);
		// Notice text is obligatory for each notice row.
		txtSnNote.setObligatory(true);
		txtSnNote.setObligatoryMessage("Impostare il testo della notifica");
		cldNotifiche.setDividerLocation(160);
		cldNotifiche.setFirstComponentRow(txtSnDtDa);
		griglia(cldNotifiche.getContentPane(), new JComponent[][] {
			{ new JLabel("Valida dal"), txtSnDtDa, new JLabel("al"), txtSnDtA, chkSnChiusa },
			{ new JLabel("Testo"), txtSnNote } });

		// ----------------------------------------------------------- cliente e fornitore
		chkCliente.setText("Il soggetto e' un cliente");
		chkCliente.setValueSelected("S");
		chkCliente.setValueUnselected("N");
		// Ticking the box proposes default values. Unticking it does nothing here; the role row is
		// deleted only at the next save, in salvaSottoScheda.
		chkCliente.addActionListener(e -> { if ("S".equals(chkCliente.getValue())) proponiValori(true); });
		chkFornitore.setText("Il soggetto e' un fornitore");
		chkFornitore.setValueSelected("S");
		chkFornitore.setValueUnselected("N");
		chkFornitore.addActionListener(e -> { if ("S".equals(chkFornitore.getValue())) proponiValori(false); });
		lblClPdc = new DaoLabel();
		// Each sottoCampo call builds the field and also appends it to the customer or supplier
		// list by its CL_ or FR_ prefix, so the order of these calls is the order in which fields
		// are loaded and saved.
		txtClPdc = sottoCampo("CL_PDC", "TEXT", "PDC_CLI", "PDC_CLI_DEC", lblClPdc);
		lblClCodpag = new DaoLabel();
		txtClCodpag = sottoCampo("CL_CODPAG", "TEXT", "PAGAMENTI", "PAGAMENTI_DEC", lblClCodpag);
		// With no decode query and no label, only the search id is set.
		txtClCodlist = sottoCampo("CL_CODLIST", "TEXT", "LISTINI_VEN_ID", null, null);
		lblClCodage1 = new DaoLabel();
		txtClCodage1 = sottoCampo("CL_CODAGE1", "TEXT", "AGENTI", "AGENTI_DEC", lblClCodage1);
		lblClCodage2 = new DaoLabel();
		txtClCodage2 = sottoCampo("CL_CODAGE2", "TEXT", "AGENTI", "AGENTI_DEC", lblClCodage2);
		txtClCodzona = sottoCampo("CL_CODZONA", "TEXT", "ZONE_ID", null, null);
		txtClCodcat = sottoCampo("CL_CODCAT", "TEXT", "CAT_CLI_ID", null, null);
		lblClCodvett = new DaoLabel();
		txtClCodvett = sottoCampo("CL_CODVETT", "TEXT", "VETTORI", "VETTORI_DEC", lblClCodvett);
		lblClCodporto = new DaoLabel();
		txtClCodporto = sottoCampo("CL_CODPORTO", "TEXT", "PORTO", "PORTO_DEC", lblClCodporto);
		lblClCodtrasp = new DaoLabel();
		txtClCodtrasp = sottoCampo("CL_CODTRASP", "TEXT", "TRASPORTO", "TRASPORTO_DEC", lblClCodtrasp);
		lblClCodeseiva = new DaoLabel();
		txtClCodeseiva = sottoCampo("CL_CODESEIVA", "TEXT", "COD_IVA", "COD_IVA_DEC", lblClCodeseiva);
		txtClCodcontrop = sottoCampo("CL_CODCONTROP", "TEXT", "CONTROP_ID_AV", null, null);
		lblClCodpdcauto = new DaoLabel();
		txtClCodpdcauto = sottoCampo("CL_CODPDCAUTO", "TEXT", "PDC_SOTCONT", "PDC_SOTCONT_DEC", lblClCodpdcauto);
		lblClBancazi = new DaoLabel();
		txtClBancazi = sottoCampo("CL_BANCAZI", "TEXT", "PDC_BAN", "PDC_BAN_DEC", lblClBancazi);
		lblClCodabi = new DaoLabel();
		txtClCodabi = sottoCampo("CL_CODABI", "TEXT", "BANCHE_ABI", "BANCHE_ABI_DEC", lblClCodabi);
		lblClCodcab = new DaoLabel();
		txtClCodcab = sottoCampo("CL_CODCAB", "TEXT", "BANCHE_CAB", "BANCHE_CAB_DEC", lblClCodcab);
		txtClIban = sottoCampo("CL_IBAN", "TEXT", null, null, null);
		txtClBic = sottoCampo("CL_BIC", "TEXT", null, null, null);
		txtClNotecons = sottoCampo("CL_NOTECONS", "TEXT", null, null, null);
		// Role checkboxes store "S" or "N" and also go into the role list.
		chkClPartite = sottoCheck("CL_PARTITE", "Gestione partite");
		chkClFattddt = sottoCheck("CL_FATTDDT", "Fattura per DDT");
		chkClMassEmail = sottoCheck("CL_MASS_EMAIL", "Documenti per e-mail");
		chkClScorporoiva = sottoCheck("CL_SCORPOROIVA", "Scorporo IVA");
		chkClNospesepag = sottoCheck("CL_NOSPESEPAG", "Senza spese incasso");
		chkClPrivato = sottoCheck("CL_PRIVATO", "Privato");
		griglia(pnlCliente, new JComponent[][] {
			{ dim(chkCliente, 300) },
			{ new JLabel("Conto cliente"), dim(txtClPdc, 130), lblClPdc },
			{ new JLabel("Pagamento"), dim(txtClCodpag, 90), lblClCodpag },
			{ new JLabel("Listino"), dim(txtClCodlist, 130) },
			{ new JLabel("Agente 1"), dim(txtClCodage1, 80), lblClCodage1 },
			{ new JLabel("Agente 2"), dim(txtClCodage2, 80), lblClCodage2 },
			{ new JLabel("Zona"), dim(txtClCodzona, 130) },
			{ new JLabel("Categoria"), dim(txtClCodcat, 130) },
			{ new JLabel("Vettore"), dim(txtClCodvett, 80), lblClCodvett },
			{ new JLabel("Porto"), dim(txtClCodporto, 60), lblClCodporto },
			{ new JLabel("Trasporto"), dim(txtClCodtrasp, 60), lblClCodtrasp },
			{ new JLabel("Esenzione IVA"), dim(txtClCodeseiva, 60), lblClCodeseiva },
			{ new JLabel("Contropartite"), dim(txtClCodcontrop, 80) },
			{ new JLabel("Conto ricavi automatico"), dim(txtClCodpdcauto, 130), lblClCodpdcauto },
			{ new JLabel("Banca azienda"), dim(txtClBancazi, 130), lblClBancazi },
			{ new JLabel("ABI"), dim(txtClCodabi, 70), lblClCodabi },
			{ new JLabel("CAB"), dim(txtClCodcab, 70), lblClCodcab },
			{ new JLabel("IBAN"), dim(txtClIban, 260) },
			{ new JLabel("BIC"), dim(txtClBic, 120) },
			{ new JLabel("Note consegna"), txtClNotecons },
			{ dim(chkClPartite, 170), dim(chkClFattddt, 170), dim(chkClMassEmail, 170), dim(chkClScorporoiva, 170), dim(chkClNospesepag, 170), dim(chkClPrivato, 170) } });
		// Supplier fields mirror the customer ones without agents, zone, automatic revenue
		// account, per-DDT invoicing, e-mail documents and private flag. Lead time in days is the
		// only numeric field.
		lblFrPdc = new DaoLabel();
		txtFrPdc = sottoCampo("FR_PDC", "TEXT", "PDC_FOR", "PDC_FOR_DEC", lblFrPdc);
		lblFrCodpag = new DaoLabel();
		txtFrCodpag = sottoCampo("FR_CODPAG", "TEXT", "PAGAMENTI", "PAGAMENTI_DEC", lblFrCodpag);
		txtFrCodlist = sottoCampo("FR_CODLIST", "TEXT", "LISTINI_ACQ_ID", null, null);
		txtFrCodcat = sottoCampo("FR_CODCAT", "TEXT", "CAT_FOR_ID", null, null);
		lblFrCodvett = new DaoLabel();
		txtFrCodvett = sottoCampo("FR_CODVETT", "TEXT", "VETTORI", "VETTORI_DEC", lblFrCodvett);
		lblFrCodporto = new DaoLabel();
		txtFrCodporto = sottoCampo("FR_CODPORTO", "TEXT", "PORTO", "PORTO_DEC", lblFrCodporto);
		lblFrCodtrasp = new DaoLabel();
		txtFrCodtrasp = sottoCampo("FR_CODTRASP", "TEXT", "TRASPORTO", "TRASPORTO_DEC", lblFrCodtrasp);
		lblFrCodeseiva = new DaoLabel();
		txtFrCodeseiva = sottoCampo("FR_CODESEIVA", "TEXT", "COD_IVA", "COD_IVA_DEC", lblFrCodeseiva);
		txtFrCodcontrop = sottoCampo("FR_CODCONTROP", "TEXT", "CONTROP_AV", null, null);
		lblFrBancazi = new DaoLabel();
		txtFrBancazi = sottoCampo("FR_BANCAZI", "TEXT", "PDC_BAN", "PDC_BAN_DEC", lblFrBancazi);
		lblFrCodabi = new DaoLabel();
		txtFrCodabi = sottoCampo("FR_CODABI", "TEXT", "BANCHE_ABI", "BANCHE_ABI_DEC", lblFrCodabi);
		lblFrCodcab = new DaoLabel();
		txtFrCodcab = sottoCampo("FR_CODCAB", "TEXT", "BANCHE_CAB", "BANCHE_CAB_DEC", lblFrCodcab);
		txtFrIban = sottoCampo("FR_IBAN", "TEXT", null, null, null);
		txtFrBic = sottoCampo("FR_BIC", "TEXT", null, null, null);
		txtFrLeadtimeGg = sottoCampo("FR_LEADTIME_GG", "NUMERIC", null, null, null);
		txtFrNotecons = sottoCampo("FR_NOTECONS", "TEXT", null, null, null);
		chkFrPartite = sottoCheck("FR_PARTITE", "Gestione partite");
		chkFrScorporoiva = sottoCheck("FR_SCORPOROIVA", "Scorporo IVA");
		chkFrNospesepag = sottoCheck("FR_NOSPESEPAG", "Senza spese pagamento");
		griglia(pnlFornitore, new JComponent[][] {
			{ dim(chkFornitore, 300) },
			{ new JLabel("Conto fornitore"), dim(txtFrPdc, 130), lblFrPdc },
			{ new JLabel("Pagamento"), dim(txtFrCodpag, 90), lblFrCodpag },
			{ new JLabel("Listino"), dim(txtFrCodlist, 130) },
			{ new JLabel("Categoria"), dim(txtFrCodcat, 130) },
			{ new JLabel("Vettore"), dim(txtFrCodvett, 80), lblFrCodvett },
			{ new JLabel("Porto"), dim(txtFrCodporto, 60), lblFrCodporto },
			{ new JLabel("Trasporto"), dim(txtFrCodtrasp, 60), lblFrCodtrasp },
			{ new JLabel("Esenzione IVA"), dim(txtFrCodeseiva, 60), lblFrCodeseiva },
			{ new JLabel("Contropartite"), dim(txtFrCodcontrop, 80) },
			{ new JLabel("Banca azienda"), dim(txtFrBancazi, 130), lblFrBancazi },
			{ new JLabel("ABI"), dim(txtFrCodabi, 70), lblFrCodabi },
			{ new JLabel("CAB"), dim(txtFrCodcab, 70), lblFrCodcab },
			{ new JLabel("IBAN"), dim(txtFrIban, 260) },
			{ new JLabel("BIC"), dim(txtFrBic, 120) },
			{ new JLabel("Lead time (giorni)"), dim(txtFrLeadtimeGg, 60) },
			{ new JLabel("Note consegna"), txtFrNotecons },
			{ dim(chkFrPartite, 170), dim(chkFrScorporoiva, 170), dim(chkFrNospesepag, 170) } });

		tabSoggetto.addTab("Anagrafica", pnlAnagrafica);
		tabSoggetto.addTab("Persona fisica", pnlPersona);
		tabSoggetto.addTab("Contatti", daoChild1);
		tabSoggetto.addTab("Notifiche", cldNotifiche);
		// The role panels sit in scroll panes, and apriSottoScheda selects these scroll panes
		// rather than the panels.
		scrollCliente = new JScrollPane(pnlCliente);
		scrollFornitore = new JScrollPane(pnlFornitore);
		tabSoggetto.addTab("Cliente", scrollCliente);
		tabSoggetto.addTab("Fornitore", scrollFornitore);

		// The tabs fill the editor, and the editor fills the frame.
		daoAnagrafica1.getContentPane().setLayout(new BorderLayout());
		daoAnagrafica1.getContentPane().add(tabSoggetto, BorderLayout.CENTER);
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 960, 640);
	}

	private static void testo(DaoEdit e, String campo, boolean maiuscolo) {
		e.setDataType("TEXT");
		e.setDbFieldName(campo);
		e.setAllCaps(maiuscolo);
	}

	/** Un campo del cliente o del fornitore (colonna di CLIENTI o FORNITORI). */
	private DaoEdit sottoCampo(String campo, String tipo, String ricerca, String decodifica, DaoLabel descrizione) {
		// Numeric fields get an integer key mask, and every field except the delivery notes is
		// upper case. The decode link is set only when both the query and the label are given. The
		// field goes to the customer list for a CL_ prefix and to the supplier list for any other
		// prefix.
		DaoEdit e = new DaoEdit();
		e.setDataType(tipo);
		e.setDbFieldName(campo);
		if (tipo.equals("NUMERIC")) {
			e.setKeyMaskType("NUMERIC_INT");
		}
		// The suffix test keeps CL_NOTECONS and FR_NOTECONS in mixed case.
		e.setAllCaps(!campo.endsWith("NOTECONS"));
		if (ricerca != null) {
			e.setIdSearch(ricerca);
		}
		if (decodifica != null && descrizione != null) {
			e.setLinkComponent(new JComponent[] { descrizione });
			e.setLinkQueryId(decodifica);
		}
		(campo.startsWith("CL_") ? p_campiCliente : p_campiFornitore).add(e);
		return e;
	}

	private DaoCheckbox sottoCheck(String campo, String testo) {
		// Same list routing as sottoCampo, for a checkbox that stores "S" or "N".
		DaoCheckbox c = new DaoCheckbox();
		c.setDbFieldName(campo);
		c.setText(testo);
		c.setValueSelected("S");
		c.setValueUnselected("N");
		(campo.startsWith("CL_") ? p_campiCliente : p_campiFornitore).add(c);
		return c;
	}

	// ===================================================================== eventi

	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		// The currency default comes from Main only when the main frame is one. The country is
		// always "ITA". Both are decoded at once so their labels are filled.
		if (daoAnagrafica1.getMainFrame() instanceof Main) {
			txtValuta.setValue(((Main) daoAnagrafica1.getMainFrame()).getValuta());
			txtValuta.executeLink(true);
		}
		txtNazione.setValue("ITA");
		txtNazione.executeLink(true);
		cmbTipo.setValue("G");
		chkNoAttivo.setValue("N");
		chkBloccato.setValue("N");
		// Both role boxes start unticked, so a new subject gets no CLIENTI or FORNITORI row unless
		// one is ticked before the save.
		chkCliente.setValue("N");
		chkFornitore.setValue("N");
	}

	/** Le notifiche aperte e valide oggi del soggetto caricato, nell'angolo del desktop. */
	private void mostraNotifiche() {
		// The notice process is built on the editor's connection and setup filter, then run for
		// the trimmed code.
		BaPrEventSoggetti ev = new BaPrEventSoggetti();
		ev.build(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		ev.execute(txtCodice.getString().trim());
	}

	/** Cliente e fornitore del soggetto caricato, dalle loro tabelle. */
	private void caricaClienteFornitore() {
		// Both role tables are read with the same setup filter and code as the subject.
		String cod = txtCodice.getString().trim();
		caricaSottoScheda(new BaEnCliente(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), cod), p_campiCliente, chkCliente);
		caricaSottoScheda(new BaEnFornitore(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), cod), p_campiFornitore, chkFornitore);
	}

	private static void caricaSottoScheda(DaoEntity en, List<JComponent> campi, DaoCheckbox chk) {
		// The box shows whether the role row exists. Each listed field gets its column value, or
		// null when there is no row, so values left over from the previous subject are cleared.
		// Linked fields are decoded, and every change flag is reset, so the load does not count as
		// a change.
		boolean esiste = en.Exists();
		chk.setValue(esiste ? "S" : "N");
		chk.setChanged(false);
		for (JComponent c : campi) {
			// The cast relies on the lists holding only the DaoEdit and DaoCheckbox objects made
			// by sottoCampo and sottoCheck.
			DaoDbComponent d = (DaoDbComponent) c;
			d.setValue(esiste ? en.GetField(d.getDbFieldName()) : null);
			if (c instanceof DaoEdit && ((DaoEdit) c).hasLink()) {
				((DaoEdit) c).executeLink(true);
			}
			d.setChanged(false);
		}
	}

	/** Valori proposti per un nuovo cliente o fornitore: conto, partite, invio per e-mail. */
	private void proponiValori(boolean cliente) {
		// Proposes an account only when the field is empty. It looks up leaf accounts (PC_NODO
		// 'N') of type "C" or "F" under the setup filter and fills the field only if exactly one
		// exists; with none or several the user chooses.
		String tipo = cliente ? "C" : "F";
		DaoEdit conto = cliente ? txtClPdc : txtFrPdc;
		if (conto.getString().trim().length() == 0) {
			DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PC_CODICE FROM PDC WHERE PC_FILTER = ? AND PC_TIPO = ? AND PC_NODO = 'N' ORDER BY PC_CODICE");
			dq.addParameter(1, daoAnagrafica1.getSetupFilter());
			dq.addParameter(2, tipo);
			DaoList dl = dq.getDaoList();
			if (dl.size() == 1) {
				conto.setValue(DaoString.getNotNullString(dl.getValue(0, 0)).trim(), true);
				conto.executeLink(true);
			}
		}
		// The partite box is ticked when the fixed setting FS_PARTITE is "S", read with "N" as the
		// fallback; this method never unticks it.
		if (UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "N").equals("S")) {
			(cliente ? chkClPartite : chkFrPartite).setValue("S");
		}
		// Only customers get the e-mail documents box ticked.
		if (cliente) {
			chkClMassEmail.setValue("S");
		}
	}

	/**
	 * Prima del salvataggio: la partita IVA non deve essere di un altro soggetto della ditta; il
	 * cliente e il fornitore devono avere il loro conto (di tipo cliente / fornitore).
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		// The first failing rule, in the order of controllaSoggetto, is shown and cancels the
		// save.
		String messaggio = controllaSoggetto();
		if (messaggio != null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(messaggio, 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** Il motivo per cui il soggetto non si puo' salvare, null se si puo'. */
	private String controllaSoggetto() {
		// Returns the first failure in this order: duplicate VAT (only when a VAT is set), then
		// the customer account if that box is ticked, then the supplier account. For example, a
		// ticked customer with an empty account returns "Impostare il conto cliente".
		String piva = txtPiva.getString().trim();
		if (piva.length() > 0) {
			String doppio = soggettoConPiva(piva, txtCodice.getString().trim());
			if (doppio != null) {
				return "Partita IVA " + piva + " gia' presente nel soggetto " + doppio;
			}
		}
		if ("S".equals(chkCliente.getValue())) {
			String m = controllaConto(txtClPdc.getString().trim(), "C", "cliente");
			if (m != null) {
				return m;
			}
		}
		if ("S".equals(chkFornitore.getValue())) {
			String m = controllaConto(txtFrPdc.getString().trim(), "F", "fornitore");
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** Il codice e la ragione sociale dell'altro soggetto con la partita IVA, null se nessuno. */
	private String soggettoConPiva(String piva, String codice) {
		// Excludes the subject's own code so it cannot match itself; with several matches, ORDER
		// BY puts the lowest code first.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
				"SELECT SO_CODICE, SO_RAGSOC FROM SOGGETTI WHERE SO_FILTER = ? AND SO_PIVACOE = ? AND SO_CODICE <> ? ORDER BY SO_CODICE");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, piva);
		dq.addParameter(3, codice);
		Object[] row = dq.getRow();
		// Builds "code - company name" from the row, trimming both parts.
		return row == null ? null : DaoString.getNotNullString(row[0]).trim() + " - " + DaoString.getNotNullString(row[1]).trim();
	}

	/**
	 * Returns null only for an existing leaf account of the given type. It fails on an empty code,
	 * on a code not in PDC for this filter, or on an account whose PC_TIPO differs or whose
	 * PC_NODO is "S". For example, a customer account of type "F" gets the not-a-sub-account
	 * message.
	 */
	private String controllaConto(String conto, String tipo, String descrizione) {
		if (conto.length() == 0) {
			return "Impostare il conto " + descrizione;
		}
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PC_TIPO, PC_NODO FROM PDC WHERE PC_FILTER = ? AND PC_CODICE = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, conto);
		Object[] row = dq.getRow();
		if (row == null) {
			return "Conto " + descrizione + " " + conto + " inesistente";
		}
		if (!tipo.equals(DaoString.getNotNullString(row[0]).trim()) || "S".equals(DaoString.getNotNullString(row[1]).trim())) {
			return "Il conto " + conto + " non e' un sottoconto di tipo " + descrizione;
		}
		return null;
	}

	/**
	 * Salvato il soggetto, ne salva i dati di cliente e fornitore (o li elimina se non lo e' piu').
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
		// Runs after the subject row is saved, so the role rows use the code that was just saved.
		String cod = txtCodice.getString().trim();
		Connection conn = daoAnagrafica1.getConnection();
		String ditta = daoAnagrafica1.getSetupFilter();
		salvaSottoScheda(new BaEnCliente(conn, ditta, cod), "CL_CODICE", cod, p_campiCliente, chkCliente, "cliente");
		salvaSottoScheda(new BaEnFornitore(conn, ditta, cod), "FR_CODICE", cod, p_campiFornitore, chkFornitore, "fornitore");
	}

	private void salvaSottoScheda(DaoEntity en, String campoCodice, String cod, List<JComponent> campi, DaoCheckbox chk, String descrizione) {
		// If the box is ticked, the code and every listed field are copied into the entity and
		// saved. If it is unticked and a row exists, the row is deleted through the table's data
		// class, keyed by filter and code. If it is unticked and no row exists, nothing is
		// written.
		if ("S".equals(chk.getValue())) {
			en.SetField(campoCodice, cod);
			for (JComponent c : campi) {
				DaoDbComponent d = (DaoDbComponent) c;
				// Each field's change flag is cleared as its value is copied.
				d.setChanged(false);
				en.SetField(d.getDbFieldName(), d.getValue());
			}
			if (!en.Save()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore nel salvataggio dei dati " + descrizione, 2, false, true);
			}
		} else if (en.Exists()) {
			Vector<KeyValue> keys = new Vector<KeyValue>();
			boolean ok;
			// The table is chosen by the descrizione text: only "cliente" deletes from CLIENTI,
			// and any other text deletes from FORNITORI.
			if (descrizione.equals("cliente")) {
				BaDaClienti data = new BaDaClienti(daoAnagrafica1.getConnection());
				data.setSetupFilter(daoAnagrafica1.getSetupFilter());
				keys.add(new KeyValue("CL_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
				keys.add(new KeyValue("CL_CODICE", Types.VARCHAR, cod));
				ok = data.recDelete(keys);
			} else {
				BaDaFornitori data = new BaDaFornitori(daoAnagrafica1.getConnection());
				data.setSetupFilter(daoAnagrafica1.getSetupFilter());
				keys.add(new KeyValue("FR_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
				keys.add(new KeyValue("FR_CODICE", Types.VARCHAR, cod));
				ok = data.recDelete(keys);
			}
			// A refused delete only shows a message; the subject itself stays saved.
			if (!ok) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati " + descrizione + " utilizzati: impossibile eliminarli", 1, false, true);
			}
		}
		// Cleared in every branch, so the next load or save starts with an unchanged role box.
		chk.setChanged(false);
	}

	/** Un codice numerico puo' tornare al contatore dopo l'eliminazione. */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		String cod = txtCodice.getString().trim();
		// The decision is made before the delete. Only all-digit codes other than zero qualify:
		// "0000042" does, "A12" and "0000000" do not.
		p_recuperaNumero = cod.matches("^[0-9]+$") && Long.parseLong(cod) != 0;
	}

	private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
		if (p_recuperaNumero) {
			// Passes the number to revertCounter on the SOGGETTI counter for this setup filter.
			long n = Long.parseLong(txtCodice.getString().trim());
			DaoCounter dc = new DaoCounter(daoAnagrafica1.getConnection(), "", "", daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
			dc.revertCounter(n);
		}
		// Reset in every case, so the next delete decides afresh.
		p_recuperaNumero = false;
	}

	/** Un CAP noto propone citta' e provincia. */
	private void txtCapFocusLost(FocusEvent evt) {
		// Only a changed, non-empty CAP is looked up. An unknown CAP changes nothing; a known one
		// sets the city cut to 30 characters and the province cut to 3.
		if (txtCap.isChanged() && txtCap.getString().trim().length() > 0) {
			BaEnCap cap = App.Cap(txtCap.getString().trim());
			if (cap.Exists()) {
				txtCitta.setValue(DaoString.cutTo(DaoString.getNotNullString(cap.GetField("CP_COMU")), 30), true);
				txtProv.setValue(DaoString.cutTo(DaoString.getNotNullString(cap.GetField("CP_PROV")), 3), true);
			}
		}
	}

	/** Avvisa di una partita IVA formalmente non valida o gia' di un altro soggetto. */
	private void txtPivaFocusLost(FocusEvent evt) {
		if (!txtPiva.isChanged() || txtPiva.getString().trim().length() == 0) {
			return;
		}
		// An empty message means the VAT number passed the format check.
		String mess = BaCheckPivaCodFisc.ControllaPIVA(txtPiva.getString().trim());
		if (!mess.equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(mess, 1, false, true);
		}
		// The duplicate warning can follow the format warning; neither one cancels anything.
		String doppio = soggettoConPiva(txtPiva.getString().trim(), txtCodice.getString().trim());
		if (doppio != null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Partita IVA gia' presente nel soggetto " + doppio, 1, false, true);
		}
	}

	private void txtCodFiscFocusLost(FocusEvent evt) {
		if (!txtCodFisc.isChanged() || txtCodFisc.getString().trim().length() == 0) {
			return;
		}
		// An empty message means the tax code passed the check.
		String mess = BaCheckPivaCodFisc.ControllaCF(txtCodFisc.getString().trim());
		if (!mess.equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(mess, 1, false, true);
		}
	}

	/** Completa l'anagrafica con i dati ottenuti dalla partita IVA. */
	private void datiDaPiva() {
		// Works only in modes 2 and 3; in any other mode a message asks the user to edit or insert
		// a subject.
		if (daoAnagrafica1.getModo() != 2 && daoAnagrafica1.getModo() != 3) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Modificare o inserire un soggetto", 1, false, true);
			return;
		}
		BaMkDatiSoggPiva mk = new BaMkDatiSoggPiva();
		// The dialog gets this frame through setAnSoggetti, then is added to the main frame's
		// desktop and shown.
		mk.setAnSoggetti(this);
		daoAnagrafica1.getMainFrame().getDesktopPane().add(mk);
		mk.setVisible(true);
	}

	private DaoAnagrafica daoAnagrafica1;
	private DaoTabbedPane tabSoggetto;
	private JPanel pnlAnagrafica;
	private JPanel pnlPersona;
	private JPanel pnlCliente;
	private JPanel pnlFornitore;
	private JScrollPane scrollCliente;
	private JScrollPane scrollFornitore;
	private DaoChild daoChild1;
	private DaoChild cldNotifiche;
	private DaoEdit txtSnDtDa;
	private DaoEdit txtSnDtA;
	private DaoCheckbox chkSnChiusa;
	private DaoEdit txtSnNote;
	private DaoEdit txtCodice;
	private DaoCheckbox chkNoAttivo;
	private DaoCheckbox chkBloccato;
	private DaoEdit txtRagSoc;
	private DaoEdit txtRagSoc2;
	private DaoEdit txtIndir;
	private DaoEdit txtCap;
	private DaoEdit txtCitta;
	private DaoEdit txtProv;
	private DaoEdit txtNazione;
	private DaoLabel lblNazione;
	private DaoEdit txtTelefono;
	private DaoEdit txtFax;
	private DaoEdit txtCell;
	private DaoEdit txtEmail;
	private DaoEdit txtPec;
	private DaoEdit txtWeb;
	private DaoEdit txtPiva;
	private DaoEdit txtNazIva;
	private DaoEdit txtCodFisc;
	private DaoButton cmdDatiPiva;
	private DaoEdit txtSdi;
	private DaoCheckbox chkPa;
	private DaoEdit txtRifAmm;
	private DaoEdit txtValuta;
	private DaoLabel lblValuta;
	private DaoEdit txtLingua;
	private DaoLabel lblLingua;
	private DaoEdit txtSigla;
	private DaoEdit txtNote;
	private DaoCombobox cmbTipo;
	private DaoEdit txtCognome;
	private DaoEdit txtNome;
	private DaoCombobox cmbSesso;
	private DaoEdit txtDataNas;
	private DaoEdit txtComuneNas;
	private DaoEdit txtProvNas;
	private DaoEdit txtNazNas;
	private DaoEdit txtNazResid;
	private DaoCheckbox chkPrivacy;
	private DaoEdit txtLat;
	private DaoEdit txtLong;
	private DaoEdit txtScTitolo;
	private DaoEdit txtScNome;
	private DaoEdit txtScRuolo;
	private DaoEdit txtScTelefono;
	private DaoEdit txtScCell;
	private DaoEdit txtScFax;
	private DaoEdit txtScEmail;
	/**
	 * The two role boxes have no database column: caricaSottoScheda sets them from whether the
	 * CLIENTI or FORNITORI row exists, and salvaSottoScheda reads them to save or delete that row.
	 */
	private DaoCheckbox chkCliente;
	private DaoCheckbox chkFornitore;
	private DaoEdit txtClPdc;
	private DaoLabel lblClPdc;
	private DaoEdit txtClCodpag;
	private DaoLabel lblClCodpag;
	private DaoEdit txtClCodlist;
	private DaoEdit txtClCodage1;
	private DaoLabel lblClCodage1;
	private DaoEdit txtClCodage2;
	private DaoLabel lblClCodage2;
	private DaoEdit txtClCodzona;
	private DaoEdit txtClCodcat;
	private DaoEdit txtClCodvett;
	private DaoLabel lblClCodvett;
	private DaoEdit txtClCodporto;
	private DaoLabel lblClCodporto;
	private DaoEdit txtClCodtrasp;
	private DaoLabel lblClCodtrasp;
	private DaoEdit txtClCodeseiva;
	private DaoLabel lblClCodeseiva;
	private DaoEdit txtClCodcontrop;
	private DaoEdit txtClCodpdcauto;
	private DaoLabel lblClCodpdcauto;
	private DaoEdit txtClBancazi;
	private DaoLabel lblClBancazi;
	private DaoEdit txtClCodabi;
	private DaoLabel lblClCodabi;
	private DaoEdit txtClCodcab;
	private DaoLabel lblClCodcab;
	private DaoEdit txtClIban;
	private DaoEdit txtClBic;
	private DaoEdit txtClNotecons;
	private DaoCheckbox chkClPartite;
	private DaoCheckbox chkClFattddt;
	private DaoCheckbox chkClMassEmail;
	private DaoCheckbox chkClScorporoiva;
	private DaoCheckbox chkClNospesepag;
	private DaoCheckbox chkClPrivato;
	private DaoEdit txtFrPdc;
	private DaoLabel lblFrPdc;
	private DaoEdit txtFrCodpag;
	private DaoLabel lblFrCodpag;
	private DaoEdit txtFrCodlist;
	private DaoEdit txtFrCodcat;
	private DaoEdit txtFrCodvett;
	private DaoLabel lblFrCodvett;
	private DaoEdit txtFrCodporto;
	private DaoLabel lblFrCodporto;
	private DaoEdit txtFrCodtrasp;
	private DaoLabel lblFrCodtrasp;
	private DaoEdit txtFrCodeseiva;
	private DaoLabel lblFrCodeseiva;
	private DaoEdit txtFrCodcontrop;
	private DaoEdit txtFrBancazi;
	private DaoLabel lblFrBancazi;
	private DaoEdit txtFrCodabi;
	private DaoLabel lblFrCodabi;
	private DaoEdit txtFrCodcab;
	private DaoLabel lblFrCodcab;
	private DaoEdit txtFrIban;
	private DaoEdit txtFrBic;
	private DaoEdit txtFrLeadtimeGg;
	private DaoEdit txtFrNotecons;
	private DaoCheckbox chkFrPartite;
	private DaoCheckbox chkFrScorporoiva;
	private DaoCheckbox chkFrNospesepag;
}
