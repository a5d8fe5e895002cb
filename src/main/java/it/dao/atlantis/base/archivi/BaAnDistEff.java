/*
 * Maintains bank distinte of effetti. The header lives in DIST_EFF through BaDaDistEff, and the
 * rows in DIST_EFF_C through a DaoDataChild, linked by exercise and distinta number. A new record
 * is filled with the session's exercise, date and currency. The "Seleziona scadenze" menu item
 * opens a modal selector and passes the chosen scadenze to aggiungiScadenze, which reads each
 * one's balance and adds a row. The header total is recomputed after rows are added and again
 * before every save. Generating the bank file and posting to the accounts both need a saved,
 * loaded distinta, because they read it back through the data layer rather than from the grid.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaCauDist;
import it.dao.atlantis.base.data.BaDaDistEff;
import it.dao.atlantis.base.dialog.BaMkDistEffDtContab;
import it.dao.atlantis.base.dialog.BaMkSelScad;
import it.dao.atlantis.base.proc.BaPrContDistEff;
import it.dao.atlantis.base.proc.BaPrDistEffFile;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

/**
 * Distinte effetti (RiBa, bonifici, RID/SDD): testata in DIST_EFF e scadenze delle partite aperte
 * in DIST_EFF_C. Dal menu Distinta si scelgono le scadenze, si genera il file per la banca secondo
 * il tipo della causale e si contabilizza la distinta in prima nota.
 */
public class BaAnDistEff extends JInternalFrame {

	/**
	 * These components are created in initComponents, which the constructor calls before using
	 * them.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private DaoEdit txtEsercizio;
	private DaoEdit txtNDist;
	private DaoEdit txtDtDist;
	private DaoEdit txtCauDist;
	private DaoEdit txtBanca;
	private DaoEdit txtDtPres;
	private DaoEdit txtValuta;
	private DaoEdit txtCambio;
	private DaoEdit txtTotale;
	private DaoEdit txtUidScad;
	private DaoEdit txtImporto;
	private DaoEdit txtMandato;
	private DaoCombobox cmbModo;
	private DaoEdit txtNote;
	private DaoEdit txtRegCont;
	private DaoLabel lblEsercizio;
	private DaoLabel lblCauDist;
	private DaoLabel lblBanca;
	private DaoLabel lblValuta;
	private DaoLabel lblMandato;

	/**
	 * Passes null to the main constructor, so no start key is set.
	 */
	public BaAnDistEff() {
		this(null);
	}

	public BaAnDistEff(Hashtable startvalue) {
		initComponents();

		daoAnagrafica1.setDaoData(new BaDaDistEff());

		// The child table's key is exercise, number and row. DEC_RIGA is both the sort order and
		// the numerator field used to number new rows. The link fields pair each header key field
		// with its row field, and DEC_FILTER holds the setup filter.
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("DIST_EFF_C");
		ddc.setPrimaryKeyFld(new String[] { "DEC_ESERCIZIO", "DEC_NUMDIST", "DEC_RIGA" });
		ddc.setOrderField(new String[] { "DEC_RIGA" });
		ddc.setNumeratorField("DEC_RIGA");
		ddc.addLinkField("DE_ESERCIZIO", "DEC_ESERCIZIO");
		ddc.addLinkField("DE_NUMDIST", "DEC_NUMDIST");
		ddc.setSetupFilterField("DEC_FILTER");
		daoChild1.setDataChild(ddc);

		// The grid columns follow the row components: scadenza uid, amount, RID mandate, sequence,
		// notes and the posted flag.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtUidScad, "Scadenza", 160, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImporto, "Importo", 100, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtMandato, "Mandato RID", 80, "NUMERIC", 0));
		DaoChildGridColumnDefinition colModo = new DaoChildGridColumnDefinition(cmbModo, "Sequenza", 90, "TEXT", 0);
		colModo.setShowComboValue(true);
		daoChild1.addGridColumnDef(colModo);
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNote, "Note", 250, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtRegCont, "Contab.", 50, "TEXT", 0));

		// The start key is applied only when one was given.
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		txtEsercizio = new DaoEdit();
		txtNDist = new DaoEdit();
		txtDtDist = new DaoEdit();
		txtCauDist = new DaoEdit();
		txtBanca = new DaoEdit();
		txtDtPres = new DaoEdit();
		txtValuta = new DaoEdit();
		txtCambio = new DaoEdit();
		txtTotale = new DaoEdit();
		txtUidScad = new DaoEdit();
		txtImporto = new DaoEdit();
		txtMandato = new DaoEdit();
		cmbModo = new DaoCombobox();
		txtNote = new DaoEdit();
		txtRegCont = new DaoEdit();
		lblEsercizio = new DaoLabel();
		lblCauDist = new DaoLabel();
		lblBanca = new DaoLabel();
		lblValuta = new DaoLabel();
		lblMandato = new DaoLabel();

		// Closing is set to do nothing, and setClosable is never called, so the frame has no close
		// action of its own.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Distinte effetti");
		// New distinta numbers come from the DISTINTE_EFFETTI counter into txtNDist, with
		// txtEsercizio registered as the counter's series component.
		daoAnagrafica1.setCounterComponent(txtNDist);
		daoAnagrafica1.setCounterHiddenSerieComponent(txtEsercizio);
		daoAnagrafica1.setCounterId("DISTINTE_EFFETTI");
		daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
		daoAnagrafica1.setFocusFirstVaria(txtDtDist);
		daoAnagrafica1.setIdSearch("DIST_EFF");
		// Only three events are forwarded: after add (session defaults), before delete (posted
		// check) and before save (total); the rest are empty.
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
				daoAnagrafica1DaoEventBeforeRecDelete(evt);
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				// Recomputing here means DE_TOTDIST always matches the rows as they are at save
				// time, including amounts edited by hand in the grid.
				aggiornaTotale();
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

		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("DE_ESERCIZIO");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new DaoLabel[] { lblEsercizio });
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		// Exercise, number, date, causale and bank are all required, each with its own message
		// when missing.
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

		txtNDist.setDataType("NUMERIC_LONG");
		txtNDist.setDbFieldName("DE_NUMDIST");
		txtNDist.setKeyMaskType("NUMERIC_INT");
		txtNDist.setObligatory(true);
		txtNDist.setObligatoryMessage("Impostare il numero distinta");

		txtDtDist.setDataType("DATE");
		txtDtDist.setDbFieldName("DE_DATDIST");
		txtDtDist.setKeyMaskType("DATE");
		txtDtDist.setObligatory(true);
		txtDtDist.setObligatoryMessage("Impostare la data distinta");

		txtCauDist.setDbFieldName("DE_CAUDIST");
		txtCauDist.setIdSearch("CAU_DIST");
		txtCauDist.setLinkComponent(new DaoLabel[] { lblCauDist });
		txtCauDist.setLinkQueryId("CAU_DIST_DEC");
		txtCauDist.setObligatory(true);
		txtCauDist.setObligatoryMessage("Impostare la causale distinta");

		txtBanca.setDbFieldName("DE_PDCBANCA");
		txtBanca.setIdSearch("PDC_BAN");
		txtBanca.setLinkComponent(new DaoLabel[] { lblBanca });
		txtBanca.setLinkQueryId("PDC_BAN_DEC");
		txtBanca.setObligatory(true);
		txtBanca.setObligatoryMessage("Impostare la banca di presentazione");

		txtDtPres.setDataType("DATE");
		txtDtPres.setDbFieldName("DE_DATAPRES");
		txtDtPres.setKeyMaskType("DATE");

		// The currency code is an integer with its description in lblValuta; aggiungiScadenze
		// compares it with the session currency.
		txtValuta.setDataType("NUMERIC_INTEGER");
		txtValuta.setDbFieldName("DE_VALUTA");
		txtValuta.setIdSearch("VALUTE");
		txtValuta.setKeyMaskType("NUMERIC_INT");
		txtValuta.setLinkComponent(new DaoLabel[] { lblValuta });
		txtValuta.setLinkQueryId("VALUTE_DEC");

		txtCambio.setDataType("NUMERIC_DOUBLE");
		txtCambio.setDbFieldName("DE_CAMBIO");
		txtCambio.setKeyMaskType("NUMERIC_REAL");

		txtTotale.setDataType("AMOUNT");
		txtTotale.setDbFieldName("DE_TOTDIST");
		txtTotale.setKeyMaskType("NUMERIC_REAL");
		// The total can't be edited; only aggiornaTotale writes it.
		txtTotale.setEditable(false);

		// le scadenze si aggiungono dal menu Distinta: nella riga si cambiano importo, mandato,
		// sequenza RID e note
		txtUidScad.setDbFieldName("DEC_UID_SCAD");
		txtUidScad.setEditable(false);

		txtImporto.setDataType("AMOUNT");
		txtImporto.setDbFieldName("DEC_IMPORTO");
		txtImporto.setKeyMaskType("NUMERIC_REAL");

		// The RID mandate can be searched in RID_MANDATI and is shown with its description in
		// lblMandato.
		txtMandato.setDataType("NUMERIC_INTEGER");
		txtMandato.setDbFieldName("DEC_RID_CODMANDATO");
		txtMandato.setIdSearch("RID_MANDATI");
		txtMandato.setKeyMaskType("NUMERIC_INT");
		txtMandato.setLinkComponent(new DaoLabel[] { lblMandato });
		txtMandato.setLinkQueryId("RID_MANDATI_DEC");

		cmbModo.setDataType("TEXT");
		cmbModo.setDbFieldName("DEC_RID_MODO");
		cmbModo.setListData(new String[] { "Ricorrente", "Primo", "Ultimo", "Singolo" });
		// List data and list values pair by position: Ricorrente is stored as R, Primo as F,
		// Ultimo as L and Singolo as O.
		cmbModo.setListValue(new String[] { "R", "F", "L", "O" });

		txtNote.setDbFieldName("DEC_NOTE");

		txtRegCont.setDbFieldName("DEC_REGCONT");
		// The posted flag is read-only here; added rows start at N.
		txtRegCont.setEditable(false);

		daoChild1.setDividerLocation(220);
		// The row's editable fields run from txtImporto to txtNote.
		daoChild1.setFirstComponentRow(txtImporto);
		daoChild1.setLastComponentRow(txtNote);

		JLabel lImporto = new JLabel("Importo"), lMandato = new JLabel("Mandato RID"), lModo = new JLabel("Sequenza RID"),
				lNote = new JLabel("Note"), lScad = new JLabel("Scadenza"), lRegCont = new JLabel("Contabilizzata");
		// The row pane has four lines: scadenza with its posted flag; amount with sequence;
		// mandate with its description; notes. The stretchable widths go to the descriptions and
		// the notes.
		GroupLayout cl = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(cl);
		cl.setAutoCreateContainerGaps(true);
		cl.setAutoCreateGaps(true);
		cl.setHorizontalGroup(cl.createSequentialGroup()
			.addGroup(cl.createParallelGroup().addComponent(lScad).addComponent(lImporto).addComponent(lMandato).addComponent(lNote))
			.addGroup(cl.createParallelGroup()
				.addGroup(cl.createSequentialGroup().addComponent(txtUidScad, 200, 200, 200).addComponent(lRegCont).addComponent(txtRegCont, 30, 30, 30))
				.addGroup(cl.createSequentialGroup().addComponent(txtImporto, 120, 120, 120).addComponent(lModo).addComponent(cmbModo, 120, 120, 120))
				.addGroup(cl.createSequentialGroup().addComponent(txtMandato, 80, 80, 80).addComponent(lblMandato, 0, 300, Short.MAX_VALUE))
				.addComponent(txtNote, 0, 400, Short.MAX_VALUE)));
		cl.setVerticalGroup(cl.createSequentialGroup()
			.addGroup(cl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lScad).addComponent(txtUidScad).addComponent(lRegCont).addComponent(txtRegCont))
			.addGroup(cl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lImporto).addComponent(txtImporto).addComponent(lModo).addComponent(cmbModo))
			.addGroup(cl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lMandato).addComponent(txtMandato).addComponent(lblMandato))
			.addGroup(cl.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lNote).addComponent(txtNote)));

		JLabel l1 = new JLabel("Esercizio"), l2 = new JLabel("Numero distinta"), l3 = new JLabel("Data distinta"),
				l4 = new JLabel("Causale distinta"), l5 = new JLabel("Banca presentaz."), l6 = new JLabel("Data presentaz."),
				l7 = new JLabel("Valuta"), l8 = new JLabel("Cambio"), l9 = new JLabel("Totale distinta");
		// The header has five lines above the child grid, which takes all the remaining height.
		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		al.setHorizontalGroup(al.createParallelGroup()
			.addGroup(al.createSequentialGroup()
				.addGroup(al.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l4).addComponent(l5).addComponent(l7))
				.addGroup(al.createParallelGroup()
					.addGroup(al.createSequentialGroup().addComponent(txtEsercizio, 60, 60, 60).addComponent(lblEsercizio, 0, 200, Short.MAX_VALUE))
					.addGroup(al.createSequentialGroup().addComponent(txtNDist, 90, 90, 90).addComponent(l3).addComponent(txtDtDist, 90, 90, 90)
						.addComponent(l6).addComponent(txtDtPres, 90, 90, 90))
					.addGroup(al.createSequentialGroup().addComponent(txtCauDist, 60, 60, 60).addComponent(lblCauDist, 0, 300, Short.MAX_VALUE))
					.addGroup(al.createSequentialGroup().addComponent(txtBanca, 120, 120, 120).addComponent(lblBanca, 0, 300, Short.MAX_VALUE))
					.addGroup(al.createSequentialGroup().addComponent(txtValuta, 50, 50, 50).addComponent(lblValuta, 0, 120, Short.MAX_VALUE)
						.addComponent(l8).addComponent(txtCambio, 80, 80, 80).addComponent(l9).addComponent(txtTotale, 120, 120, 120))))
			.addComponent(daoChild1, 0, 700, Short.MAX_VALUE));
		al.setVerticalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtEsercizio).addComponent(lblEsercizio))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtNDist).addComponent(l3)
				.addComponent(txtDtDist).addComponent(l6).addComponent(txtDtPres))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtCauDist).addComponent(lblCauDist))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l5).addComponent(txtBanca).addComponent(lblBanca))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l7).addComponent(txtValuta).addComponent(lblValuta)
				.addComponent(l8).addComponent(txtCambio).addComponent(l9).addComponent(txtTotale))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(daoChild1, 0, 380, Short.MAX_VALUE));

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		// The Distinta menu has three items: select scadenze (Ctrl+S), generate the bank file
		// (Ctrl+G) and post to the accounts (Ctrl+K).
		JMenuBar jMenuBar1 = new JMenuBar();
		JMenu jMenu1 = new JMenu("Distinta");
		JMenuItem mnuScadenze = new JMenuItem("Seleziona scadenze");
		mnuScadenze.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_DOWN_MASK));
		mnuScadenze.addActionListener(this::mnuScadenzeActionPerformed);
		jMenu1.add(mnuScadenze);
		JMenuItem mnuFile = new JMenuItem("Genera file per la banca");
		mnuFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_DOWN_MASK));
		mnuFile.addActionListener(this::mnuFileActionPerformed);
		jMenu1.add(mnuFile);
		JMenuItem mnuContab = new JMenuItem("Contabilizza");
		mnuContab.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, java.awt.event.InputEvent.CTRL_DOWN_MASK));
		mnuContab.addActionListener(this::mnuContabActionPerformed);
		jMenu1.add(mnuContab);
		jMenuBar1.add(jMenu1);
		setJMenuBar(jMenuBar1);

		setBounds(0, 0, 800, 600);
	}

	/**
	 * Fills a new distinta with the session's exercise, date and currency and an exchange rate of
	 * 1.0. executeLink refreshes the description labels, and setChanged marks each value as
	 * entered so it is saved with the record.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		// esercizio, valuta e data della sessione
		Main mn = (Main) daoAnagrafica1.getMainFrame();
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();
		txtEsercizio.setChanged(true);
		txtDtDist.setValue(mn.getData());
		txtDtDist.setChanged(true);
		txtValuta.setValue(mn.getValuta());
		txtValuta.executeLink();
		txtValuta.setChanged(true);
		txtCambio.setValue(new Double(1.0));
		txtCambio.setChanged(true);
	}

	/**
	 * The distinta number and exercise are passed as a Long and a non-null string. A false result
	 * shows the message and cancels the delete.
	 */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		BaDaDistEff dd = (BaDaDistEff) daoAnagrafica1.getDaoData();
		if (!dd.canDelete(null, DaoNumeric.toLong(txtNDist.getValue()), DaoString.getNotNullString(txtEsercizio.getValue()))) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Distinta con effetti contabilizzati: impossibile eliminarla.", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** Il totale della distinta: somma degli importi delle scadenze. */
	private void aggiornaTotale() {
		// Sums the DEC_IMPORTO of every grid row as BigDecimal, then rounds half-up to the
		// system's number of amount decimals. For example, rows of 12.5 and 7.125 with 2 decimals
		// sum to 19.625 and are stored as 19.63.
		BigDecimal tot = BigDecimal.ZERO;
		for (int z = 0; z < daoChild1.getRowCount(); z++) {
			tot = tot.add(DaoNumeric.toDecimal(daoChild1.getRow(z).get("DEC_IMPORTO")));
		}
		int nDec = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
		txtTotale.setValue(new Double(tot.setScale(nDec, RoundingMode.HALF_UP).doubleValue()));
		txtTotale.setChanged(true);
	}

	/**
	 * Allows an action only when a record is being added or changed, not while in query mode.
	 */
	private boolean inModifica() {
		if (daoAnagrafica1.getModo() == DaoAnagrafica.MODO_INTERROGA) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Caricare o variare una distinta.", 1, false, true);
			return false;
		}
		return true;
	}

	/**
	 * Requires query mode with a record loaded, which means no edits are pending and the distinta
	 * on screen matches what was read back from the database.
	 */
	private boolean distintaSalvata() {
		if (daoAnagrafica1.getModo() != DaoAnagrafica.MODO_INTERROGA || !daoAnagrafica1.isRecordLoaded()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvare e richiamare la distinta.", 1, false, true);
			return false;
		}
		return true;
	}

	/**
	 * Apre la selezione delle scadenze aperte dei tipi di pagamento della causale, escluse quelle
	 * gia' nella distinta, e aggiunge quelle scelte.
	 */
	private void mnuScadenzeActionPerformed(ActionEvent evt) {
		if (!inModifica())
			return;
		// A causale is required because it is passed to the selector as CAUDIST.
		if (DaoString.getNotNullString(txtCauDist.getValue()).equals("")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare la causale distinta.", 1, false, true);
			return;
		}
		// Collects the uids already in the grid, with null read as an empty string, so the
		// selector can leave them out.
		String[] presenti = new String[daoChild1.getRowCount()];
		for (int z = 0; z < presenti.length; z++) {
			presenti[z] = DaoString.getNotNullString(daoChild1.getRow(z).get("DEC_UID_SCAD"));
		}
		BaMkSelScad sel = new BaMkSelScad();
		sel.setEffettiInDistinta(presenti);
		Hashtable<String, Object> ht = new Hashtable<>();
		ht.put("CAUDIST", txtCauDist.getValue());
		// An empty currency is passed as 0.
		ht.put("VALUTA", DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0));
		DaoBeansUtil.getDaoMask(sel).setFieldValue(ht);
		daoAnagrafica1.getMainFrame().getDesktopPane().add(sel);
		// modale: ritorna alla chiusura
		sel.setVisible(true);
		// Runs only after the modal selector returns, adding whatever it picked.
		aggiungiScadenze(sel.getResult());
	}

	/**
	 * Aggiunge alla distinta le scadenze indicate (PAC_UID_SCAD) con il loro saldo; per i clienti
	 * con un mandato RID attivo la riga ne prende il codice.
	 */
	public void aggiungiScadenze(Vector<String> scadenze) {
		// With nothing chosen, no rows are added and neither the change flag nor the total is
		// touched.
		if (scadenze.isEmpty())
			return;
		// The causale's CD_TIPOSCAD is read once for all rows. F marks a supplier distinta; a
		// missing causale row counts as not a supplier.
		DaoQuery dqCau = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CD_TIPOSCAD FROM CAU_DIST WHERE CD_FILTER=? AND CD_CODICE=? ");
		dqCau.addParameter(1, daoAnagrafica1.getSetupFilter());
		dqCau.addParameter(2, DaoString.getNotNullString(txtCauDist.getValue()));
		Object[] rowCau = dqCau.getRow();
		dqCau.close();
		boolean fornitore = rowCau != null && "F".equals(rowCau[0]);
		// The currency is foreign when the distinta's currency differs from the session currency,
		// with an empty field read as 0. For example, a session currency of 1 and a distinta
		// currency of 2 make rows take PAC_SALDOV.
		boolean valutaEstera = !((Main) daoAnagrafica1.getMainFrame()).getValuta().equals(DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0));
		for (String uid : scadenze) {
			// Reads each scadenza's balance in both currencies and the subject of its partita. The
			// subquery picks the highest active RID mandate code for that subject, and is null
			// when there is none.
			DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PAC_SALDO, PAC_SALDOV, PA_CODSOGG, "
					+ "(SELECT MAX(RM_CODICE) FROM RID_MANDATI WHERE RM_FILTER=PA_FILTER AND RM_CODCLI=PA_CODSOGG AND RM_ATTIVO='S') RM_CODICE "
					+ "FROM PARTITE_C INNER JOIN PARTITE_T ON PA_FILTER=PAC_FILTER AND PA_CODICE=PAC_CODICE WHERE PAC_FILTER=? AND PAC_UID_SCAD=? ");
			dq.addParameter(1, daoAnagrafica1.getSetupFilter());
			dq.addParameter(2, uid);
			Hashtable<String, Object> scad = dq.getRowHasHashtable();
			dq.close();
			// A uid with no matching scadenza under this filter is skipped, and no row is added
			// for it.
			if (scad == null)
				continue;
			BigDecimal importo = DaoNumeric.toDecimal(scad.get(valutaEstera ? "PAC_SALDOV" : "PAC_SALDO"));
			Hashtable<String, Object> riga = new Hashtable<>();
			riga.put("DEC_UID_SCAD", uid);
			// Supplier amounts are negated: a balance of 150.00 on an F causale becomes a row
			// amount of -150.0.
			riga.put("DEC_IMPORTO", new Double((fornitore ? importo.negate() : importo).doubleValue()));
			// The mandate code is set only when the subquery found an active mandate.
			if (scad.get("RM_CODICE") != null)
				riga.put("DEC_RID_CODMANDATO", DaoNumeric.toInteger(scad.get("RM_CODICE")));
			// New rows start with sequence R, empty notes and a posted flag of N.
			riga.put("DEC_RID_MODO", "R");
			riga.put("DEC_NOTE", "");
			riga.put("DEC_REGCONT", "N");
			daoChild1.rowAdd(riga);
		}
		// Marks the child as changed so the added rows are written when the record is saved, then
		// refreshes the total.
		daoChild1.setChanged(true);
		aggiornaTotale();
	}

	/**
	 * Works only on a saved, loaded distinta. The success message appears only when a file was
	 * chosen and generaFile returned true.
	 */
	private void mnuFileActionPerformed(ActionEvent evt) {
		if (!distintaSalvata())
			return;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("File distinta");
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && generaFile(fc.getSelectedFile()))
			DaoSingletonObjectProvider.getJMainFrame().showMessage("File distinta generato.", 3, false);
	}

	/**
	 * Scrive il file della distinta nel formato del tipo della causale: RiBa (RB), bonifici (BB) o
	 * RID (RI); bonifici e RID nel formato XML SEPA (SCT, SDD) se la causale lo chiede.
	 */
	public boolean generaFile(File file) {
		BaDaDistEff dd = (BaDaDistEff) daoAnagrafica1.getDaoData();
		// The rows come from getDistinta for this number and exercise, not from the grid, so only
		// saved rows reach the file.
		DaoList dl = dd.getDistinta(txtNDist.getValue(), txtEsercizio.getValue());
		// A distinta with no rows shows a message and returns false, and no generator is called.
		if (dl.size() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun effetto nella distinta.", 1, false, true);
			return false;
		}
		// The distinta type and the XML flag are taken from the first row only and apply to the
		// whole file. For example, BB with CD_GENXML of S goes to generaSCT.
		String tipo = DaoString.getNotNullString(dl.getValue(0, "CD_TIPODIST")).trim();
		boolean xml = DaoString.getNotNullString(dl.getValue(0, "CD_GENXML")).equals("S");
		BaPrDistEffFile pr = new BaPrDistEffFile(daoAnagrafica1.getSetupFilter(), dl, file);
		switch (tipo) {
		case "RB":
			return pr.generaRiba();
		case "BB":
			return xml ? pr.generaSCT() : pr.generaBon();
		case "RI":
			return xml ? pr.generaSDD() : pr.generaRID();
		default:
			// An unknown or empty type shows the type it found and returns false, without writing
			// a file.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo distinta della causale non previsto: " + tipo, 1, false, true);
			return false;
		}
	}

	/**
	 * Works only on a saved, loaded distinta. The dialog asks for the posting date, and posting
	 * runs only when the dialog was confirmed.
	 */
	private void mnuContabActionPerformed(ActionEvent evt) {
		if (!distintaSalvata())
			return;
		BaMkDistEffDtContab dlg = new BaMkDistEffDtContab(true);
		daoAnagrafica1.getMainFrame().getDesktopPane().add(dlg);
		dlg.setVisible(true);
		if (dlg.getDaoMask().isConfirmed() && contabilizza(dlg.getDate()))
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Distinta contabilizzata.", 3, false);
	}

	/**
	 * Registra in prima nota gli effetti non ancora contabilizzati, se la causale lo prevede, e
	 * rilegge la distinta.
	 */
	public boolean contabilizza(Date dataContabile) {
		// The causale data object needs the connection and setup filter before isContabilizzare
		// can read the causale. A causale that doesn't allow posting returns false before anything
		// is written.
		BaDaCauDist cau = new BaDaCauDist();
		cau.setConnection(daoAnagrafica1.getConnection());
		cau.setSetupFilter(daoAnagrafica1.getSetupFilter());
		if (!cau.isContabilizzare(txtCauDist.getValue())) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("La causale della distinta non prevede la contabilizzazione.", 1, false, true);
			return false;
		}
		// Posting runs with the session currency; the exercise is passed as a non-null string and
		// the number as a Long.
		BaPrContDistEff pr = new BaPrContDistEff(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(),
				((Main) daoAnagrafica1.getMainFrame()).getValuta());
		boolean ok = pr.contabilizza(DaoString.getNotNullString(txtEsercizio.getValue()), DaoNumeric.toLong(txtNDist.getValue()), dataContabile);
		// The record is reloaded whether or not posting succeeded, so the screen, including each
		// row's posted flag, shows what is now stored.
		daoAnagrafica1.recLoad();
		return ok;
	}
}
