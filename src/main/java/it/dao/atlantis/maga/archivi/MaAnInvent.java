/*
 * Edits warehouse inventory records in a Swing internal frame: a header (code, description, dates,
 * deposit, merchandise group) is bound to MaDaInventari through a DaoAnagrafica, and
 * article/variant rows of INVENTARI_C are edited through a DaoChild linked on IN_CODICE =
 * INC_CODICE. The Genera button first saves the header, then a SwingWorker runs five phases.
 * MaPrGeneraInv fills the rows, and zero-balance rows are added for articles not yet present. Zero
 * cost rows are then inserted for each cost class, and each cost class computes its costs. The
 * Operazioni menu turns the rows with positive stock into one warehouse document, saved inside a
 * single database transaction together with the document counter. The Multi-deposito tab lists
 * deposits, and the codes of the selected rows are passed to the generation phase.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.maga.data.MaDaInventari;
import it.dao.atlantis.maga.dialog.MaMkGeneraDocInv;
import it.dao.atlantis.maga.proc.MaPrGeneraInv;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Anagrafica inventari di magazzino.
 *
 */
public class MaAnInvent extends javax.swing.JInternalFrame {

	/**
	 * Confirm button of the child editor; it saves only the row being edited, never the header
	 * record.
	 */
	private DaoButton cmdConfRiga;
	private DaoButton cmdGenera;
	/**
	 * Header editor that owns the database connection, the setup filter and the main frame; every
	 * query, insert and message in this class reaches them through its getters.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoButton daoButton1;
	/**
	 * Row editor for INVENTARI_C, configured in the constructor with a six-field key and linked to
	 * the header through the inventory code.
	 */
	private DaoChild daoChild1;
	private DaoLabel daoLabel2;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * Deposit list filled in daoAnagrafica1DaoEventLoad; the code in column 0 of each selected row
	 * is passed to MaPrGeneraInv during generation.
	 */
	private DaoTable daoTable1;
	private JLabel jLabel1;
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
	private JLabel jLabel2;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JMenuBar jMenuBar1;
	private JMenuItem jMenuItem1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTabbedPane jTabbedPane1;
	private DaoLabel lblDescArt;
	private DaoLabel lblDescDeposito;
	private JMenu mnuOperazioni;
	private JPanel pnlSaldi;
	private JPanel pnlVarianti;
	private DaoEdit txtCodArt;
	private DaoEdit txtCodDep;
	private DaoEdit txtCodVar1;
	private DaoEdit txtCodVar2;
	private DaoEdit txtCodVar3;
	private DaoEdit txtCodVar4;
	/**
	 * Inventory code, taken from the INVENTARI counter on new records; generation, the cost window
	 * and document creation all use it as the key of the child rows.
	 */
	private DaoEdit txtCodice;
	/**
	 * Cut-off date (IN_FINODATA) passed to MaPrGeneraInv and calcolaInventario, and proposed as
	 * the date of the generated document.
	 */
	private DaoEdit txtData;
	/**
	 * Processing date (IN_DATA), read-only; only impostaValoriPredefiniti writes it.
	 */
	private DaoEdit txtDataElab;
	private DaoEdit txtDescr;
	/**
	 * Optional merchandise group; when it is empty, the article queries drop their AR_CODGRP
	 * condition, so articles of every group are included.
	 */
	private DaoEdit txtGruMerc;
	private DaoEdit txtImpCli;
	private DaoEdit txtOrdFor;
	private DaoEdit txtQtAcq;
	private DaoEdit txtQtCar;
	/**
	 * Current stock (INC_ESISTATT); only rows where it is above zero become lines of the generated
	 * document.
	 */
	private DaoEdit txtQtEsist;
	private DaoEdit txtQtEsistIni;
	private DaoEdit txtQtScar;
	private DaoEdit txtQtVen;
	private DaoEdit txtRiserv;
	private DaoEdit txtUm;

	/**
	 * Opens the frame with no start key.
	 */
	public MaAnInvent() {
		this(null);
	}

	/**
	 * Components are built first, because the data objects are then attached to daoAnagrafica1 and
	 * daoChild1, which initComponents creates.
	 */
	public MaAnInvent(Hashtable startvalue) {
		initComponents();
		DaoData dd = new MaDaInventari();
		daoAnagrafica1.setDaoData(dd);
		DaoDataChild ddc = new DaoDataChild();
		// The key covers the inventory code, the article and all four variants, so one article can
		// have one row per variant combination.
		ddc.setTable("INVENTARI_C");
		ddc.setPrimaryKeyFld(new String[]{
					"INC_CODICE", "INC_CODART", "INC_CODVAR1", "INC_CODVAR2", "INC_CODVAR3", "INC_CODVAR4"
				});
		ddc.setOrderField(new String[]{
					"INC_CODART"
				});
		// Child rows are loaded for the header's IN_CODICE and written with it as INC_CODICE.
		ddc.addLinkField("IN_CODICE", "INC_CODICE");
		ddc.setSetupFilterField("INC_FILTER");
		daoChild1.setDataChild(ddc);

		// Grid columns of the row list: article, the description that the article lookup fills in,
		// the four variants and the current stock.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodArt,
			"Articolo", 110, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescArt,
			"Descrizione", 250, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodVar1,
			"Var.1", 60, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodVar2,
			"Var.2", 60, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodVar3,
			"Var.3", 60, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodVar4,
			"Var.4", 60, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtQtEsist,
			"Esistenza", 80, "QTA", 0));
		// A start key is passed to daoAnagrafica1 only when the caller supplies one.
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	/**
	 * Imposta i valori predefiniti per il nuovo inventario
	 */
	private void impostaValoriPredefiniti() {
		// Called by both the before-new-record and after-add handlers, so each new inventory shows
		// the moment it was started as its processing date.
		txtDataElab.setValue(new java.util.Date());
	}

	/** 
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Every component is created before any is configured, because the later setters refer to
		// each other (link labels, counter target, focus targets, first row component).
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel3 = new JLabel();
		txtDataElab = new DaoEdit();
		jLabel4 = new JLabel();
		txtData = new DaoEdit();
		jLabel5 = new JLabel();
		txtCodDep = new DaoEdit();
		lblDescDeposito = new DaoLabel();
		cmdGenera = new DaoButton();
		jLabel21 = new JLabel();
		txtGruMerc = new DaoEdit();
		daoLabel2 = new DaoLabel();
		daoTabbedPane1 = new DaoTabbedPane();
		daoChild1 = new DaoChild();
		jLabel6 = new JLabel();
		txtCodArt = new DaoEdit();
		lblDescArt = new DaoLabel();
		jTabbedPane1 = new JTabbedPane();
		pnlSaldi = new JPanel();
		jLabel7 = new JLabel();
		txtQtEsistIni = new DaoEdit();
		jLabel8 = new JLabel();
		txtQtAcq = new DaoEdit();
		jLabel9 = new JLabel();
		txtQtVen = new DaoEdit();
		jLabel10 = new JLabel();
		txtQtCar = new DaoEdit();
		jLabel15 = new JLabel();
		txtQtScar = new DaoEdit();
		jLabel16 = new JLabel();
		txtQtEsist = new DaoEdit();
		jLabel17 = new JLabel();
		txtOrdFor = new DaoEdit();
		jLabel18 = new JLabel();
		txtImpCli = new DaoEdit();
		jLabel19 = new JLabel();
		txtRiserv = new DaoEdit();
		cmdConfRiga = new DaoButton();
		daoButton1 = new DaoButton();
		pnlVarianti = new JPanel();
		jLabel11 = new JLabel();
		txtCodVar1 = new DaoEdit();
		jLabel12 = new JLabel();
		txtCodVar2 = new DaoEdit();
		jLabel13 = new JLabel();
		txtCodVar3 = new DaoEdit();
		jLabel14 = new JLabel();
		txtCodVar4 = new DaoEdit();
		jLabel20 = new JLabel();
		txtUm = new DaoEdit();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		daoTable1 = new DaoTable();
		jMenuBar1 = new JMenuBar();
		mnuOperazioni = new JMenu();
		jMenuItem1 = new JMenuItem();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Inventari");
		// New records get their code from the INVENTARI counter, written into txtCodice.
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("INVENTARI");
		// Focus goes to the code when searching and to the description when changing, so the key
		// itself is not the first field edited in change mode.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setHeplId(5336);
		daoAnagrafica1.setIdSearch("INVENTARI");
		// Only the add, before-add, change, before-print and load events have handlers; all other
		// callbacks are empty.
		daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}

			public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
				daoAnagrafica1DaoEventAfterRecChange(evt);
			}

			public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
			}

			public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
			}

			public void daoEventAfterRecFindByZoom(
				it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
			}

			public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
			}

			public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
			}

			public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
			}

			public void daoEventBeforeFieldFind(
				it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
			}

			public void daoEventBeforeNewRecAdd(
				it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
				daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
			}

			public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
				daoAnagrafica1DaoEventBeforePrint(evt);
			}

			public void daoEventBeforeRecDelete(
				it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
			}

			public void daoEventBeforeRecFind(
				it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
			}

			public void daoEventBeforeRecSave(
				it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
			}

			public void daoEventBeforeSaveCopy(
				it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
				daoAnagrafica1DaoEventLoad(evt);
			}

			public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
			}

			public void daoEventAfterRecDelete(
				it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
			}
		});

		jLabel1.setText("Codice");

		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("IN_CODICE");
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice");
		txtCodice.setZeroFill(true);

		jLabel2.setText("Descrizione");

		txtDescr.setDbFieldName("IN_DESCR");
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare una descrizione");

		jLabel3.setText("Elaborato il");

		// Neither editable nor focusable, so the user cannot alter the processing date.
		txtDataElab.setDataType("DATE");
		txtDataElab.setDbFieldName("IN_DATA");
		txtDataElab.setEditable(false);
		txtDataElab.setKeyMaskType("DATE");
		txtDataElab.setFocusable(false);

		jLabel4.setText("Inventario al");

		// Mandatory, because both generation and cost calculation need an end date for the
		// movements.
		txtData.setDataType("DATE");
		txtData.setDbFieldName("IN_FINODATA");
		txtData.setKeyMaskType("DATE");
		txtData.setObligatory(true);
		txtData.setObligatoryMessage("Impostare la data fino alla quale considerare i movimenti di magazzino");

		jLabel5.setText("Deposito");

		// Deposit lookup: DEPOSITI_ID drives the search and DEPOSITI_ID_DEC fills lblDescDeposito
		// with the decoded description.
		txtCodDep.setDbFieldName("IN_CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new javax.swing.JComponent[]{
			lblDescDeposito
		});
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
		txtCodDep.setObligatory(true);
		txtCodDep.setObligatoryMessage("Impostare il deposito da movimentare");

		// Genera calls generaInventario; daoAnagrafica1DaoEventAfterRecChange disables it in
		// change mode.
		cmdGenera.setIcon(new javax.swing.ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_cog.png")));
		cmdGenera.setText("Genera");
		cmdGenera.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdGeneraActionPerformed(evt);
			}
		});

		jLabel21.setText("Gruppo Merc.");

		// Group lookup, decoded into daoLabel2; unlike code, description, date and deposit, it is
		// not mandatory.
		txtGruMerc.setDbFieldName("IN_CODGRP");
		txtGruMerc.setIdSearch("GRUPPI_MERC_ID");
		txtGruMerc.setLinkComponent(new javax.swing.JComponent[]{
			daoLabel2
		});
		txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");

		// The article field is registered as the first component of a child row.
		daoChild1.setDividerLocation(170);
		daoChild1.setFirstComponentRow(txtCodArt);

		jLabel6.setText("Articolo");

		// The article lookup fills both the description label and txtUm, which is read-only, so
		// the unit always comes from the article.
		txtCodArt.setDbFieldName("INC_CODART");
		txtCodArt.setIdSearch("ART_ANAG");
		txtCodArt.setLinkComponent(new javax.swing.JComponent[]{
			lblDescArt, txtUm
		});
		txtCodArt.setLinkQueryId("ART_ANAG_DEC");
		txtCodArt.setObligatory(true);
		txtCodArt.setObligatoryMessage("Impostare il codice articolo");

		jLabel7.setText("Esistenza iniziale");

		// Balance fields are bound to the INC_* quantity columns; insertArticoliNonMovimentati
		// writes the same columns as zero for the rows it adds.
		txtQtEsistIni.setDataType("QTA");
		txtQtEsistIni.setDbFieldName("INC_ESISTINI");
		txtQtEsistIni.setKeyMaskType("NUMERIC_REAL");

		jLabel8.setText("Qta. acquistata");

		txtQtAcq.setDataType("QTA");
		txtQtAcq.setDbFieldName("INC_QTACQ");
		txtQtAcq.setKeyMaskType("NUMERIC_REAL");

		jLabel9.setText("Qta. venduta");

		txtQtVen.setDataType("QTA");
		txtQtVen.setDbFieldName("INC_QTVEN");
		txtQtVen.setKeyMaskType("NUMERIC_REAL");

		jLabel10.setText("Qta.  caricata");

		txtQtCar.setDataType("QTA");
		txtQtCar.setDbFieldName("INC_QTCAR");
		txtQtCar.setKeyMaskType("NUMERIC_REAL");

		jLabel15.setText("Qta.  scaricata");

		txtQtScar.setDataType("QTA");
		txtQtScar.setDbFieldName("INC_QTSCAR");
		txtQtScar.setKeyMaskType("NUMERIC_REAL");

		jLabel16.setText("Esistenza attuale");

		txtQtEsist.setDataType("QTA");
		txtQtEsist.setDbFieldName("INC_ESISTATT");
		txtQtEsist.setKeyMaskType("NUMERIC_REAL");
		// Current stock is drawn in red to set it apart from the other balances.
		txtQtEsist.setForeground(new java.awt.Color(255, 0, 51));

		jLabel17.setText("Ordinato fornitore");

		txtOrdFor.setDataType("QTA");
		txtOrdFor.setDbFieldName("INC_ORDFOR");
		txtOrdFor.setKeyMaskType("NUMERIC_REAL");

		jLabel18.setText("Impegnato cliente");

		txtImpCli.setDataType("QTA");
		txtImpCli.setDbFieldName("INC_IMPCLI");
		txtImpCli.setKeyMaskType("NUMERIC_REAL");

		jLabel19.setText("Riservato");

		txtRiserv.setDataType("QTA");
		txtRiserv.setDbFieldName("INC_RISERV");
		txtRiserv.setKeyMaskType("NUMERIC_REAL");

		// Conferma calls salvaRigaCorrente for the current child row.
		cmdConfRiga.setIcon(new javax.swing.ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdConfRiga.setText("Conferma");
		cmdConfRiga.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdConfRigaActionPerformed(evt);
			}
		});

		// Costi calls visualizzaCosti for the article and variants shown in the child editor.
		daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_coins.png")));
		daoButton1.setText("Costi");
		daoButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				daoButton1ActionPerformed(evt);
			}
		});

		// Balances tab layout: labels in a left column with their fields beside them, and the
		// Costi and Conferma buttons on the bottom row.
		GroupLayout pnlSaldiLayout = new GroupLayout(pnlSaldi);
		pnlSaldi.setLayout(pnlSaldiLayout);
		pnlSaldiLayout.setHorizontalGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlSaldiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7)
					.addComponent(jLabel17)
					.addComponent(jLabel8)
					.addComponent(jLabel10))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlSaldiLayout.createSequentialGroup()
						.addComponent(txtQtEsistIni, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel16))
					.addGroup(pnlSaldiLayout.createSequentialGroup()
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtOrdFor, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtQtCar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtQtAcq, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
						.addGap(12, 12, 12)
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel18)
							.addComponent(jLabel9)
							.addComponent(jLabel15))))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txtQtEsist, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
					.addGroup(pnlSaldiLayout.createSequentialGroup()
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addGroup(GroupLayout.Alignment.LEADING, pnlSaldiLayout.createSequentialGroup()
								.addComponent(txtImpCli, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel19))
							.addGroup(pnlSaldiLayout.createSequentialGroup()
								.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(txtQtVen, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
									.addComponent(txtQtScar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)))
						.addGap(12, 12, 12)
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(cmdConfRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtRiserv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
				.addContainerGap()));
		// Gives the five movement quantity fields the same width.
		pnlSaldiLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{
			txtQtAcq, txtQtCar, txtQtEsistIni, txtQtScar, txtQtVen
		});
		pnlSaldiLayout.setVerticalGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlSaldiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7)
					.addComponent(txtQtEsistIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(txtQtEsist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel17)
					.addComponent(txtOrdFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel18)
					.addComponent(txtImpCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel19)
					.addComponent(txtRiserv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(pnlSaldiLayout.createSequentialGroup()
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel8)
							.addComponent(txtQtAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel9)
							.addComponent(txtQtVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel10)
							.addComponent(txtQtCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel15)
							.addComponent(txtQtScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGroup(pnlSaldiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(cmdConfRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));

		// Balances and variants are tabs inside the child row editor.
		jTabbedPane1.addTab("Saldi", new ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_sum.png")), pnlSaldi);

		jLabel11.setText("Variante 1");

		// Variant fields are plain text bound to INC_CODVAR1 to INC_CODVAR4, which are part of the
		// child row key.
		txtCodVar1.setDbFieldName("INC_CODVAR1");

		jLabel12.setText("Variante 2");

		txtCodVar2.setDbFieldName("INC_CODVAR2");

		jLabel13.setText("Variante 3");

		txtCodVar3.setDbFieldName("INC_CODVAR3");

		jLabel14.setText("Variante 4");

		txtCodVar4.setDbFieldName("INC_CODVAR4");

		GroupLayout pnlVariantiLayout = new GroupLayout(pnlVarianti);
		pnlVarianti.setLayout(pnlVariantiLayout);
		pnlVariantiLayout.setHorizontalGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlVariantiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlVariantiLayout.createSequentialGroup()
						.addComponent(jLabel11)
						.addGap(50, 50, 50)
						.addComponent(txtCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLabel12)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGroup(pnlVariantiLayout.createSequentialGroup()
						.addComponent(jLabel13)
						.addGap(50, 50, 50)
						.addComponent(txtCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLabel14)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
		pnlVariantiLayout.setVerticalGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlVariantiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel11)
					.addComponent(txtCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel12)
					.addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel13)
					.addComponent(txtCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel14)
					.addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap()));

		jTabbedPane1.addTab("Varianti", new ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_color_swatch_2.png")), pnlVarianti);

		jLabel20.setText("U.M.");

		// The unit of measure is filled by the article lookup and cannot be typed.
		txtUm.setDbFieldName("INC_UM");
		txtUm.setEditable(false);

		// Child editor content: the article line on top, and below it the balances/variants tab
		// pane at a fixed height of 139.
		GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jTabbedPane1)
					.addGroup(daoChild1Layout.createSequentialGroup()
						.addComponent(jLabel6)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel20)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
		daoChild1Layout.setVerticalGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel20)
					.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
				.addContainerGap()));

		// The child editor becomes the first tab of the main tab pane.
		daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1);

		// Only the grid is set here; daoAnagrafica1DaoEventLoad sets the model.
		daoTable1.setShowGrid(true);
		jScrollPane1.setViewportView(daoTable1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
				.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
				.addContainerGap()));

		// Second tab, holding the deposit list used for multi-deposit generation.
		daoTabbedPane1.addTab("Multi-deposito", new ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/famfam/chart_organisation.png")), jPanel1);

		// Header layout: code, description, deposit and group down the left, dates and Genera on
		// the right, and the tab pane filling the remaining space.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel2)
							.addComponent(jLabel5)
							.addComponent(jLabel21))
						.addGap(17, 17, 17)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
										.addComponent(jLabel3))
									.addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel4)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(txtData, GroupLayout.Alignment.TRAILING, 0, 1, Short.MAX_VALUE)
									.addComponent(txtDataElab, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 86,
										Short.MAX_VALUE)))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(txtGruMerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtCodDep, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cmdGenera, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
									.addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))))))
				.addContainerGap()));
		daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtDataElab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4)
					.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel21)
					.addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdGenera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap()));

		// The whole editor sits in the center of the frame.
		getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

		mnuOperazioni.setText("Operazioni");

		// Operazioni > Genera documento calls generaDocumentoCarico.
		jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/i_doc_add.png")));
		jMenuItem1.setText("Genera documento");
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});

		mnuOperazioni.add(jMenuItem1);

		jMenuBar1.add(mnuOperazioni);

		setJMenuBar(jMenuBar1);

		// Sizes the frame to the preferred sizes of its layout.
		pack();
	}//GEN-END:initComponents

	/**
	 * After a record is added the processing date is stamped again, through the same method the
	 * before-add handler uses.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
		impostaValoriPredefiniti();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

	private void daoAnagrafica1DaoEventBeforeNewRecAdd(
		it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
		impostaValoriPredefiniti();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

	private void cmdConfRigaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaActionPerformed
		salvaRigaCorrente();
	}//GEN-LAST:event_cmdConfRigaActionPerformed

	/**
	 * In change mode the Genera button and the group field are disabled, so an existing inventory
	 * cannot be regenerated from that state or given another group.
	 */
	private void daoAnagrafica1DaoEventAfterRecChange(
		it.dao.beans.event.DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
		cmdGenera.setEnabled(false);
		txtGruMerc.setEnabled(false);
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

	private void cmdGeneraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdGeneraActionPerformed
		generaInventario();
	}//GEN-LAST:event_cmdGeneraActionPerformed

	private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
		visualizzaCosti();
	}//GEN-LAST:event_daoButton1ActionPerformed

	/**
	 * Printing is routed to the inventory print dialog.
	 */
	private void daoAnagrafica1DaoEventBeforePrint(
		it.dao.beans.event.DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
		printInv();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

	/**
	 * On load daoTable1 is set up for whole-row, multi-interval selection, so several deposits can
	 * be chosen for generation.
	 */
	private void daoAnagrafica1DaoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(false);
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
		// Lists only the deposits of the current setup filter with DP_NODO = 'N', ordered by code;
		// column 0 holds the code that generaInventario reads.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
			"SELECT DP_CODICE, DP_DESCR FROM DEPOSITI WHERE DP_FILTER = ? AND DP_NODO = 'N' ORDER BY 1");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		DaoList dlDep = dq.getDaoList();
		model.setData(dlDep);
		model.setColumnsName(new String[]{
					"Codice", "Descrizione"
				});
		daoTable1.setModel(model);

		// The widths apply to the two columns just named; AUTO_RESIZE_OFF keeps them fixed and
		// lets the scroll pane scroll horizontally.
		daoTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
		daoTable1.getColumnModel().getColumn(1).setPreferredWidth(420);

	}//GEN-LAST:event_daoAnagrafica1DaoEventLoad

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
		generaDocumentoCarico();
	}//GEN-LAST:event_jMenuItem1ActionPerformed

	/**
	 * Stampa l'inventario corrente.
	 */
	private void printInv() {
		// Opens the print dialog by class name in the main desktop pane, with no parent frame.
		DaoLaunchClass.launchGenericWindowClass(null,
			daoAnagrafica1.getMainFrame().getDesktopPane(),
			"it.dao.atlantis.maga.dialog.MaMkStpInventario");
	}

	/**
	 * Esegue la funzione di salvataggio del record figlio.
	 */
	private void salvaRigaCorrente() {
		// The row is written to INVENTARI_C through the DaoDataChild configured in the
		// constructor.
		daoChild1.saveCurrentRow();
	}

	/**
	 * Genera l'inventario alla data prevista.
	 */
	private void generaInventario() {
		// The header values are copied into finals before saving, so the background phases use the
		// values shown when Genera was pressed; an unset group becomes an empty string.
		final String codInv = (String) txtCodice.getValue();
		final java.util.Date dataInv = (java.util.Date) txtData.getValue();
		final String depInv = (String) txtCodDep.getValue();
		final String codGrp = DaoString.getNotNullString(txtGruMerc.getValue());
		final Main mn = (Main) daoAnagrafica1.getMainFrame();
		java.util.Date tmpDate;
		// When getEnFissi holds a Date in FS_STORMAG, that date is used; otherwise a fixed early
		// date is used. Either way, MaPrGeneraInv and calcolaInventario always receive a non-null
		// date.
		final Object valDate = UtSingletonObjectProvider.getEnFissi().GetField("FS_STORMAG");
		if (valDate instanceof java.util.Date) {
			tmpDate = (java.util.Date) valDate;
		}
		else {
			tmpDate = new GregorianCalendar(1980, Calendar.JANUARY, 1).getTime();
		}
		final java.util.Date dtStorMag = tmpDate;

		// Nothing runs unless the header saves; if azione_salva fails, no rows, costs or messages
		// are produced.
		if (daoAnagrafica1.azione_salva()) {
			// When FS2_DISABLE_SAVENEW is absent or 'N', azione_esci is called; in both cases the
			// saved code is then written back into txtCodice.
			if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_DISABLE_SAVENEW", "N").equals("N")) {
				daoAnagrafica1.azione_esci();
			}
			txtCodice.setValue(codInv);
			DaoDialog.showInternalMessageDialog(
				daoAnagrafica1.getMainFrame().getDesktopPane(),
				"La generazione dell'inventario avverrà in background.\n"
				+ " Al termine della generazione verrà visualizzato un messaggio a video.",
				"Attenzione",
				JOptionPane.WARNING_MESSAGE);
			// Runs the phases on a worker thread; done() later restores the frame on the event
			// thread and reports any exception.
			SwingWorker worker = new SwingWorker() {

				/**
				 * Main task. Executed in background thread.
				 */
				@Override
				protected Object doInBackground() throws Exception {
					try {
						// With no deposit selected, the list stays empty and genera receives an
						// empty array.
						int depositiSel[] = daoTable1.getSelectedRows();
						ArrayList<String> listaDepositi = new ArrayList<String>();

						if (depositiSel.length > 0) {
							for (int idxDep : depositiSel) {
								listaDepositi.add(DaoString.getNotNullString(daoTable1.getModel().getValueAt(idxDep, 0)));
							}
						}

						// The frame cannot be closed while the worker runs; done() switches
						// closing back on whatever the outcome.
						daoAnagrafica1.setClosable(false);
						daoAnagrafica1.setWaitProcessVisibile(true);
						daoAnagrafica1.setClosableMessage(
							"Generazione inventario in background. Impossibile chiudere.");

						// fase 1 - generazione inventario
						MaPrGeneraInv inv = new MaPrGeneraInv(daoAnagrafica1.getConnection(),
							daoAnagrafica1.getSetupFilter(), dtStorMag);
						// Phase 1: MaPrGeneraInv builds the rows for code, cut-off date, deposit,
						// group and selected deposits. A false result shows a warning and skips
						// phases 2 to 5.
						if (!inv.genera(codInv, dataInv, depInv, codGrp, listaDepositi.toArray(new String[]{}))) {
							DaoSingletonObjectProvider.getJMainFrame().
								showMessage("Generazione inventario terminata con errori!",
								JOptionPane.WARNING_MESSAGE,
								true, false);
						}
						else {
							// fasi 2 e 3 - inserimento articoli non movimentati
							insertArticoliNonMovimentati(codInv, codGrp);

							// fase 4 - azzeramento costi inventario
							String costi[] = mn.getListaCosti();

							// inserimento di (zero) righe di dettaglio dei costi
							String sql = "SELECT AR_CODICE, AV_CODVARV1,AV_CODVARV2,AV_CODVARV3,AV_CODVARV4 FROM ART_ANAG LEFT OUTER JOIN ART_VAR ON AR_FILTER=AV_FILTER AND AR_CODICE=AV_CODART "
								+ "WHERE AR_ARTDESCR<>'S' AND AR_NOGIAC<>'S' AND "
								+ (codGrp.equals("") ? "" : " AR_CODGRP=[PAR:GRUPPO] AND ")
								+ "AR_FILTER=[PAR:DITTA] ";
							// Phase 4 query: every stock-tracked, non-descriptive article of the
							// company, with one row per ART_VAR variant, or a single row with null
							// variants, which become empty codes, when the article has none.
							DaoQuery dqArt = new DaoQuery(daoAnagrafica1.getConnection(), sql);
							// GRUPPO is bound even when the group is empty, in which case its
							// placeholder is absent from the SQL.
							dqArt.addParameter("GRUPPO", codGrp, java.sql.Types.VARCHAR);
							dqArt.addParameter("DITTA", daoAnagrafica1.getSetupFilter(), java.sql.Types.VARCHAR);
							ResultSet rsCorpo = dqArt.executeQuery();
							// A null result set skips the zero cost rows, but phase 5 still runs.
							if (rsCorpo != null) {
								DaoList dlArt = new DaoListDb(rsCorpo);
								int prCosAll = mn.progressBarAdd("Inventario (fase 4 - azzeramento costi inventario)", 0, dlArt.size());
								for (int z = 0; z < dlArt.size(); z++) {
									String codArt = DaoString.getNotNullString(dlArt.getValue(z, 0));
									String codV1 = DaoString.getNotNullString(dlArt.getValue(z, 1));
									String codV2 = DaoString.getNotNullString(dlArt.getValue(z, 2));
									String codV3 = DaoString.getNotNullString(dlArt.getValue(z, 3));
									String codV4 = DaoString.getNotNullString(dlArt.getValue(z, 4));
									mn.progressBarValue(prCosAll, z);
									// For each article row and each cost class in getListaCosti
									// that loads as MaPrCostiAbstract, one INVENTARI_COSTI row is
									// inserted: 200 article rows and 3 cost classes give 600
									// inserts. Classes of another type are skipped.
									for (int kk = 0; kk < costi.length; kk++) {
										String curCosto = costi[kk];
										Object objCosto = DaoLaunchClass.launchClass(curCosto);
										if (objCosto instanceof MaPrCostiAbstract) {
											MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
											DaoQueryDML insInvCost = new DaoQueryDML(daoAnagrafica1.getConnection(), "INVENTARI_COSTI");
											insInvCost.addField(new FieldValue("INS_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
											insInvCost.addField(new FieldValue("INS_CODICE", Types.VARCHAR, codInv));
											insInvCost.addField(new FieldValue("INS_CODART", Types.VARCHAR, codArt));
											insInvCost.addField(new FieldValue("INS_CODVAR1", Types.VARCHAR, codV1));
											insInvCost.addField(new FieldValue("INS_CODVAR2", Types.VARCHAR, codV2));
											insInvCost.addField(new FieldValue("INS_CODVAR3", Types.VARCHAR, codV3));
											insInvCost.addField(new FieldValue("INS_CODVAR4", Types.VARCHAR, codV4));
											insInvCost.addField(new FieldValue("INS_CODCOSTO", Types.VARCHAR, costo.getId()));
											// Every cost starts at zero; phase 5 runs only after
											// all of these rows have been inserted.
											insInvCost.addField(new FieldValue("INS_COSTO", Types.DECIMAL, new BigDecimal(0)));
											insInvCost.executeInsert(true);
										}
									}
								}
								mn.progressBarComplete(prCosAll);
							}
							dqArt.close();

							// fase 5 - calcolo costi
							int prCos = mn.progressBarAdd("Inventario (fase 5 - calcolo costi)", 0, costi.length);
							// Phase 5: each cost class that loads as MaPrCostiAbstract gets the
							// connection and company filter, then calcolaInventario with the
							// inventory code, dtStorMag and the cut-off date. The progress bar
							// counts cost classes.
							for (int z = 0; z < costi.length; z++) {
								String curCosto = costi[z];
								mn.progressBarValue(prCos, z);

								Object objCosto = DaoLaunchClass.launchClass(curCosto);
								if (objCosto instanceof MaPrCostiAbstract) {
									MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
									costo.setConnection(daoAnagrafica1.getConnection());
									costo.setDitta(daoAnagrafica1.getSetupFilter());
									costo.calcolaInventario(codInv, dtStorMag, dataInv);
								}
							}
							mn.progressBarComplete(prCos);

							DaoSingletonObjectProvider.getJMainFrame().
								showMessage("Generazione inventario terminata correttamente!",
								3,
								false, false);
						}
					} finally {
						// UtSingletonObjectProvider.removeEnFissi() runs after the phases whether
						// they succeed, return false or throw.
						UtSingletonObjectProvider.removeEnFissi();
					}

					return null;
				}

				/**
				 * Executed on the Event Dispatch Thread.
				 */
				@Override
				protected void done() {
					// Wait indicator and closability are restored before get(), so they are reset
					// even when get() rethrows the worker's exception.
					daoAnagrafica1.setWaitProcessVisibile(false);
					daoAnagrafica1.setClosable(true);
					try {
						get();
					}
					catch (Exception ex) {
						// The message uses the cause of the wrapping exception when there is one,
						// otherwise the exception itself.
						Throwable causa = (ex.getCause() != null) ? ex.getCause() : ex;
						DaoSingletonObjectProvider.getJMainFrame().
							showMessage("Generazione inventario terminata con errori: " + causa.getMessage(),
							JOptionPane.WARNING_MESSAGE,
							true, false);
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * Inserisce in inventario, con saldi a zero, gli articoli non ancora presenti.
	 */
	private void insertArticoliNonMovimentati(String codInv, String codGrp) throws Exception {
		// Phase 2 collects the keys already in the inventory; phase 3 inserts a zero-balance row
		// for every company article/variant key missing from them.
		Main mn = (Main) daoAnagrafica1.getMainFrame();
		mn.getListaCosti();

		// acquisizione chiavi con articolo/variante presenti in inventario
		// creando una lista di stringhe nel formato CODART^V1^V2^V3^V4.
		int prQry = mn.progressBarAdd("Inventario (fase 2 - determinazione art. non movim.)", 0, 1);
		ArrayList<String> listaCorpo = new ArrayList<String>();
		// Builds each key as CODART^V1^V2^V3^V4, with nulls turned into empty strings and parts
		// trimmed: article A1 without variants gives A1^^^^. Phase 3 builds the same expression so
		// the two sides compare as strings.
		String sqlInvC = "SELECT TRIM(COALESCE(INC_CODART,'')) || '^' || TRIM(COALESCE(INC_CODVAR1,'')) || '^' || TRIM(COALESCE(INC_CODVAR2,'')) || '^' || TRIM(COALESCE(INC_CODVAR3,'')) || '^' || TRIM(COALESCE(INC_CODVAR4,'')) "
			+ "FROM INVENTARI_C "
			+ "WHERE INC_FILTER=? AND INC_CODICE=? ";
		DaoQuery dqCorpo = new DaoQuery(daoAnagrafica1.getConnection(), sqlInvC);
		dqCorpo.addParameter(1, daoAnagrafica1.getSetupFilter());
		dqCorpo.addParameter(2, codInv);
		ResultSet rsCorpo = dqCorpo.executeQuery();
		// A SQLException while reading only shows a dialog; phase 3 then runs with the keys read
		// up to that point.
		if (rsCorpo != null) {
			try {
				while (rsCorpo.next()) {
					listaCorpo.add(DaoString.getNotNullString(rsCorpo.getString(1)).trim());
				}
			}
			catch (SQLException ex) {
				javax.swing.JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
					"Errore: " + ex.getMessage(), "Errore",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}
		dqCorpo.close();
		mn.progressBarComplete(prQry);

		// acquisizione articoli non esistenti in inventario
		String sql = "SELECT AR_CODICE, AR_UM,AV_CODVARV1,AV_CODVARV2,AV_CODVARV3,AV_CODVARV4"
			+ ",TRIM(COALESCE(AR_CODICE,'')) || '^' || TRIM(COALESCE(AV_CODVARV1,'')) || '^' || TRIM(COALESCE(AV_CODVARV2,'')) || '^' || TRIM(COALESCE(AV_CODVARV3,'')) || '^' || TRIM(COALESCE(AV_CODVARV4,'')) AS COMPLETO "
			+ "FROM ART_ANAG LEFT OUTER JOIN ART_VAR ON AR_FILTER=AV_FILTER AND AR_CODICE=AV_CODART "
			+ "WHERE AR_ARTDESCR<>'S' AND AR_NOGIAC<>'S' AND "
			+ (codGrp.equals("") ? "" : " AR_CODGRP=[PAR:GRUPPO] AND ") + "AR_FILTER=[PAR:DITTA1] ";
		// Same article filter as phase 4, adding the article's unit and the composite key as
		// COMPLETO.
		DaoQuery dqZero = new DaoQuery(daoAnagrafica1.getConnection(), sql);
		dqZero.addParameter("DITTA1", daoAnagrafica1.getSetupFilter(), java.sql.Types.VARCHAR);
		dqZero.addParameter("GRUPPO", codGrp, java.sql.Types.VARCHAR);
		ResultSet rsZero = dqZero.executeQuery();
		if (rsZero != null) {
			DaoList dl = new DaoListDb(rsZero);
			int pr = mn.progressBarAdd("Inventario (fase 3 - articoli senza saldi)", 0, dl.size());
			// Columns are looked up by name, so their order in the SELECT does not matter.
			int idxArt = dl.getColumnIndex("AR_CODICE");
			int idxUm = dl.getColumnIndex("AR_UM");
			int idxV1 = dl.getColumnIndex("AV_CODVARV1");
			int idxV2 = dl.getColumnIndex("AV_CODVARV2");
			int idxV3 = dl.getColumnIndex("AV_CODVARV3");
			int idxV4 = dl.getColumnIndex("AV_CODVARV4");
			int idxComp = dl.getColumnIndex("COMPLETO");

			for (int z = 0; z < dl.size(); z++) {
				mn.progressBarValue(pr, z);

				String codCompleto = DaoString.getNotNullString(dl.getValue(z, idxComp)).trim();
				// Keys already present keep the balances from phase 1; only missing keys get a new
				// row.
				if (!listaCorpo.contains(codCompleto)) {
					String codArt = DaoString.getNotNullString(dl.getValue(z, idxArt));
					String codV1 = DaoString.getNotNullString(dl.getValue(z, idxV1));
					String codV2 = DaoString.getNotNullString(dl.getValue(z, idxV2));
					String codV3 = DaoString.getNotNullString(dl.getValue(z, idxV3));
					String codV4 = DaoString.getNotNullString(dl.getValue(z, idxV4));
					// New rows carry the article's unit and zero for stock, ordered, committed,
					// reserved and the four movement quantities; INC_ESISTINI is not written.
					DaoQueryDML insInv = new DaoQueryDML(daoAnagrafica1.getConnection(), "INVENTARI_C");
					insInv.addField(new FieldValue("INC_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
					insInv.addField(new FieldValue("INC_CODICE", Types.VARCHAR, codInv));
					insInv.addField(new FieldValue("INC_CODART", Types.VARCHAR, codArt));
					insInv.addField(new FieldValue("INC_CODVAR1", Types.VARCHAR, codV1));
					insInv.addField(new FieldValue("INC_CODVAR2", Types.VARCHAR, codV2));
					insInv.addField(new FieldValue("INC_CODVAR3", Types.VARCHAR, codV3));
					insInv.addField(new FieldValue("INC_CODVAR4", Types.VARCHAR, codV4));
					insInv.addField(new FieldValue("INC_UM", Types.VARCHAR, dl.getValue(z, idxUm)));
					insInv.addField(new FieldValue("INC_ESISTATT", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_ORDFOR", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_IMPCLI", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_RISERV", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_QTACQ", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_QTVEN", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_QTCAR", Types.DECIMAL, new BigDecimal(0)));
					insInv.addField(new FieldValue("INC_QTSCAR", Types.DECIMAL, new BigDecimal(0)));
					insInv.executeInsert();
				}
			}
			mn.progressBarComplete(pr);
		}
		dqZero.close();
	}

	/**
	 * Visualizza i costi dell'articolo/variante selezionato.
	 */
	private void visualizzaCosti() {
		// Passes the header code and the article and variants of the current child row to
		// MaMkCostiInv by key name.
		Main mn = (Main) daoAnagrafica1.getMainFrame();
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("CODICE", txtCodice.getValue());
		ht.put("CODART", txtCodArt.getValue());
		ht.put("CODVAR1", txtCodVar1.getValue());
		ht.put("CODVAR2", txtCodVar2.getValue());
		ht.put("CODVAR3", txtCodVar3.getValue());
		ht.put("CODVAR4", txtCodVar4.getValue());
		DaoLaunchClass.launchGenericWindowClass(mn,
			mn.getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkCostiInv", ht);
	}

	/**
	 * Genera il documento di carico con i saldi di inventario.
	 */
	private void generaDocumentoCarico() {
		// Runs only when getModo() is 1 and a record is loaded; otherwise the message tells the
		// user to load an inventory in 'interroga' mode.
		if ((daoAnagrafica1.getModo() != 1)
			|| (!daoAnagrafica1.isRecordLoaded())) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
				"Operazione eseguibile in modalità 'interroga' con inventario caricato.",
				3,
				false, true);
			return;
		}
		// The dialog asks for causale, cost code and document date, proposing the cut-off date as
		// the document date.
		MaMkGeneraDocInv opz = new MaMkGeneraDocInv();
		opz.setDataDocumento((java.util.Date) txtData.getValue());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(opz);
		opz.setVisible(true);
		// A cancelled dialog, an empty causale or cost code, or a missing date ends here with
		// nothing written.
		if (!opz.getDaoMask().isConfirmed()) {
			return;
		}
		String causale = opz.getCausale();
		String codCosto = opz.getCodiceCosto();
		java.util.Date dataDoc = opz.getDataDocumento();
		if (causale.equals("") || codCosto.equals("") || (dataDoc == null)) {
			return;
		}

		// generazione del documento
		final Connection conn = daoAnagrafica1.getConnection();
		// Autocommit is off, so the document and the counter update are committed or rolled back
		// together. A false result rolls back, a failed commit rolls back and shows a severe
		// error, and autocommit is switched back on in both paths.
		if (DaoTransaction.setAutocommitOff(conn)) {
			boolean res = generaDocumentoDaInventario(causale, codCosto, dataDoc);
			if (res) {
				if (!DaoTransaction.commit(conn)) {
					// rollback della transazione
					DaoTransaction.rollback(conn);
					JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(),
						DaoSingletonObjectProvider.getLangUtil().getRes(
						"Attenzione! Operazione non eseguita, grave errore su database. Uscire dall'applicazione.")
						+ ".",
						DaoSingletonObjectProvider.getLangUtil().
						getRes("Attenzione"), JOptionPane.ERROR_MESSAGE);
				}
			}
			else {
				DaoTransaction.rollback(conn);
			}
			// ripristino autocommit
			DaoTransaction.setAutocommitOn(conn);
		}
		else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
				"Errore nella creazione della transazione su DB",
				JOptionPane.WARNING_MESSAGE, false, true);
		}
	}

	/**
	 * Builds and saves one warehouse document from the inventory rows with positive stock, priced
	 * at the chosen cost. It shows its own messages and returns false on any refusal or error, so
	 * the caller rolls back.
	 */
	private boolean generaDocumentoDaInventario(String causale, String codCosto, java.util.Date dtDoc) {
		try {
			// caricamento dati - dati utente e azienda correnti
			Connection conn = daoAnagrafica1.getConnection();
			String ditta = daoAnagrafica1.getSetupFilter();
			String codInv = DaoString.getNotNullString(txtCodice.getValue()).trim();
			Main mn = (Main) daoAnagrafica1.getMainFrame();
			// The currency is chosen for the document date.
			Integer valuta = BaEnValuta.getByDate(conn, dtDoc, ditta);

			// determinazione dell'esercizio dalla data del documento
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(dtDoc);
			// The fiscal year is the calendar year of the document date as text; it keys the
			// counter and fills DC_ESERCIZIO.
			String eserc = String.valueOf(cal.get(Calendar.YEAR));

			// The causale must be configured for DOC_MAG documents of this company; its series,
			// warehouse causale and second deposit feed the header.
			DaoQuery dqCau = new DaoQuery(conn, "SELECT CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,"
				+ "CDC.CDC_CODDEP1,CDC.CDC_CODDEP2 FROM CAUSALI_DOC_C CDC "
				+ "WHERE CDC_FILTER=? AND CDC_TIPDOC='DOC_MAG' AND CDC_CODICE=? ");
			dqCau.addParameter(1, ditta);
			dqCau.addParameter(2, causale);
			Hashtable<String, Object> dataCau = dqCau.getRowHasHashtable();
			dqCau.close();
			if (dataCau == null) {
				DaoSingletonObjectProvider.getJMainFrame().
					showMessage("Causale '" + causale
					+ "' non configurata per i documenti di magazzino. Operazione non eseguibile.",
					JOptionPane.WARNING_MESSAGE,
					false, true);
				return false;
			}
			String serieDoc = DaoString.getNotNullString(dataCau.get("CDC_CODSERIE"));
			String cauMag = DaoString.getNotNullString(dataCau.get("CDC_CODCAUMAG"));
			// The first deposit is the inventory's deposit, not CDC_CODDEP1 from the causale.
			String mag1 = DaoString.getNotNullString(txtCodDep.getValue());
			String mag2 = DaoString.getNotNullString(dataCau.get("CDC_CODDEP2"));

			// creazione del documento di magazzino
			MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
			int nDecImporti = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
			BaPrCalcDoc calcDoc = new BaPrCalcDoc(conn, ditta, valuta, nDecImporti);
			Vector<Hashtable> corpo = new Vector<Hashtable>();
			Vector<Hashtable> spese = new Vector<Hashtable>();

			// recupero prossimo numero documento dal contatore
			DaoCounter dc = new DaoCounter(conn, eserc, serieDoc, "DOC_MAG", ditta);
			// The new number is the counter plus one, padded to seven digits: a counter of 41
			// gives 0000042. The counter is advanced only after docSave succeeds.
			String docId = DaoString.padl(Long.toString(dc.getCounter() + 1L), 7, '0');

			// inizializzazione testata documento
			Hashtable<String, Object> fldTesta = new Hashtable<String, Object>();
			fldTesta.put("DC_NUMDOC", docId);
			fldTesta.put("DC_SERIEDOC", serieDoc);
			fldTesta.put("DC_ESERCIZIO", eserc);
			fldTesta.put("DC_DATDOC", dtDoc);
			fldTesta.put("DC_CODCAU", causale);
			fldTesta.put("DC_TIPOANA", "C");
			fldTesta.put("DC_VALUTA", valuta);
			fldTesta.put("DC_CAMBIOFISSO", "N");
			// Exchange rate for the chosen currency at the document date.
			BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, valuta.intValue(), dtDoc);
			fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));
			// The counterpart comes from FS_CODCONTROP; each line later passes it to
			// calcolaContropartitaVendita.
			fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(
				UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));
			fldTesta.put("DC_NOSPESEPAG", "N");
			fldTesta.put("DC_SCONTOPAG", new Double(0));
			fldTesta.put("DC_ACCONTO", new Double(0));
			fldTesta.put("DC_ACCONTOV", new Double(0));
			fldTesta.put("DC_NUMCC", "");
			fldTesta.put("DC_CIN", "");
			fldTesta.put("DC_PREFIBAN", "");
			fldTesta.put("DC_BBAN", "");
			fldTesta.put("DC_IBAN", "");
			fldTesta.put("DC_IBANEST", "");
			fldTesta.put("DC_CODCAUMAG", cauMag);
			fldTesta.put("DC_CODDEP1", mag1);
			fldTesta.put("DC_CODDEP2", mag2);
			fldTesta.put("DC_NCOLLI", new Integer(0));
			fldTesta.put("DC_PESO", new Double(0));
			fldTesta.put("DC_PESONETTO", new Double(0));
			fldTesta.put("DC_VOLUME", new Double(0));
			fldTesta.put("DC_NOTETRASP", "");
			fldTesta.put("DC_NOTESTAMPA", "");
			// Internal notes record which inventory the document came from.
			fldTesta.put("DC_NOTEINTERNE", DaoSingletonObjectProvider.getLangUtil().
				getRes("Generato da inventario") + " " + codInv);
			fldTesta.put("DC_SCORPOROIVA", "N");
			fldTesta.put("DC_SCORPMONOF", "N");
			// The header is set before any line is added, because each line reads header fields
			// through getCampoTestata.
			docMag.setTesta(fldTesta);

			// caricamento lista articoli inventariati
			String sqlCorpo = "SELECT INC_CODART,INC_CODVAR1,INC_CODVAR2,INC_CODVAR3,INC_CODVAR4,INC_UM,INC_ESISTATT,AR_DESCR,AR_UM,AR_CODVAR,"
				+ "AR_CODIVA,AR_CODMONO,AR_IDCONTR,AR_CODLOTTO,INS_COSTO FROM INVENTARI_C "
				+ "INNER JOIN ART_ANAG ON AR_FILTER=INC_FILTER AND AR_CODICE=INC_CODART "
				+ "LEFT OUTER JOIN INVENTARI_COSTI ON INS_FILTER=INC_FILTER AND INS_CODICE=INC_CODICE AND INS_CODART=INC_CODART "
				+ "AND INS_CODVAR1=INC_CODVAR1 AND INS_CODVAR2=INC_CODVAR2 AND INS_CODVAR3=INC_CODVAR3 AND INS_CODVAR4=INC_CODVAR4 "
				+ "AND INS_CODCOSTO=[PAR:CODCOSTO] "
				+ "WHERE INC_FILTER=[PAR:DITTA] AND INC_CODICE=[PAR:CODICE] AND INC_ESISTATT>0 AND AR_ARTDESCR<>'S' AND AR_NOGIAC<>'S' "
				+ "ORDER BY INC_CODART,INC_CODVAR1,INC_CODVAR2,INC_CODVAR3,INC_CODVAR4 ";
			// Reads the inventory rows with INC_ESISTATT above zero for stock-tracked,
			// non-descriptive articles, each joined to its cost row for the chosen cost code, in
			// article and variant order. INS_COSTO is null when that cost row is missing.
			DaoQuery dqCorpo = new DaoQuery(conn, sqlCorpo);
			dqCorpo.addParameter("CODCOSTO", codCosto, java.sql.Types.VARCHAR);
			dqCorpo.addParameter("DITTA", ditta, java.sql.Types.VARCHAR);
			dqCorpo.addParameter("CODICE", codInv, java.sql.Types.VARCHAR);
			ResultSet rsCorpo = dqCorpo.executeQuery();
			// A null result set aborts with a message and no document.
			if (rsCorpo == null) {
				dqCorpo.close();
				DaoSingletonObjectProvider.getJMainFrame().
					showMessage("Errore nella lettura del corpo dell'inventario.",
					JOptionPane.WARNING_MESSAGE, false, true);
				return false;
			}
			DaoList dl = new DaoListDb(rsCorpo);
			dqCorpo.close();

			// creazione righe di corpo
			int idxArt = dl.getColumnIndex("INC_CODART");
			int idxV1 = dl.getColumnIndex("INC_CODVAR1");
			int idxV2 = dl.getColumnIndex("INC_CODVAR2");
			int idxV3 = dl.getColumnIndex("INC_CODVAR3");
			int idxV4 = dl.getColumnIndex("INC_CODVAR4");
			int idxUm = dl.getColumnIndex("INC_UM");
			int idxQta = dl.getColumnIndex("INC_ESISTATT");
			int idxDescr = dl.getColumnIndex("AR_DESCR");
			int idxArtUm = dl.getColumnIndex("AR_UM");
			int idxStruVar = dl.getColumnIndex("AR_CODVAR");
			int idxIva = dl.getColumnIndex("AR_CODIVA");
			int idxMono = dl.getColumnIndex("AR_CODMONO");
			int idxContr = dl.getColumnIndex("AR_IDCONTR");
			int idxLotto = dl.getColumnIndex("AR_CODLOTTO");
			int idxCosto = dl.getColumnIndex("INS_COSTO");
			// mapLotti caches the lot per article, so the variants of one article share a single
			// lookup.
			HashMap<String, String> mapLotti = new HashMap<String, String>();
			int nArtElaborati = 0;

			int pr = mn.progressBarAdd("Generazione documento di carico da inventario", 0, dl.size());
			for (int z = 0; z < dl.size(); z++) {
				mn.progressBarValue(pr, z);
				String codArt = DaoString.getNotNullString(dl.getValue(z, idxArt)).trim();
				if (!codArt.equals("")) {
					BigDecimal qtaInv = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, idxQta), 3);
					// Stock is checked again to be above zero; only rows that pass are counted in
					// nArtElaborati.
					if (qtaInv.compareTo(new BigDecimal(0)) > 0) {
						Double qta = new Double(qtaInv.doubleValue());
						Double prezzo = DaoNumeric.toDouble(dl.getValue(z, idxCosto));
						// The line amount is quantity times cost, rounded to the amount decimals:
						// 4 × 1.257 with 2 decimals gives 5.03.
						Double importo = new Double(DaoMath.round(qta * prezzo, nDecImporti));
						String um = DaoString.getNotNullString(dl.getValue(z, idxUm)).trim();
						// The unit falls back to the article's AR_UM when the inventory row has
						// none.
						if (um.equals("")) {
							um = DaoString.getNotNullString(dl.getValue(z, idxArtUm)).trim();
						}

						// determinazione del lotto (se articolo gestito in lotti)
						String tipoLotto = DaoString.getNotNullString(dl.getValue(z, idxLotto)).trim();
						String codLotto = "";
						// For articles with AR_CODLOTTO set, the oldest open lot is used. If none
						// exists, the whole document is abandoned after the progress bar is
						// closed.
						if (!tipoLotto.equals("")) {
							codLotto = mapLotti.get(codArt);
							if (codLotto == null) {
								codLotto = getPrimoLottoAperto(conn, ditta, codArt);
								mapLotti.put(codArt, codLotto);
							}
							if (codLotto.equals("")) {
								mn.progressBarComplete(pr);
								DaoSingletonObjectProvider.getJMainFrame().
									showMessage("Articolo " + codArt + " gestito a lotti senza "
									+ "nessun lotto aperto: generazione interrotta, nessun documento creato.",
									JOptionPane.WARNING_MESSAGE, false, true);
								return false;
							}
						}

						// creazione riga del documento
						nArtElaborati++;
						// Quantity and unit are repeated as base-unit values; gross, net and
						// fiscal prices all equal the cost, discounts are zero, and every amount
						// field holds the rounded amount.
						Hashtable<String, Object> rowCorpo = new Hashtable<String, Object>();
						rowCorpo.put("DCCO_CODART", codArt);
						rowCorpo.put("DCCO_DESCR", DaoString.getNotNullString(dl.getValue(z, idxDescr)));
						rowCorpo.put("DCCO_UM", um);
						rowCorpo.put("DCCO_QTA", qta);
						rowCorpo.put("DCCO_UM_UMB", um);
						rowCorpo.put("DCCO_QTA_UMB", qta);
						rowCorpo.put("DCCO_CODSTRUVAR", DaoString.getNotNullString(dl.getValue(z, idxStruVar)));
						rowCorpo.put("DCCO_CODVAR1", DaoString.getNotNullString(dl.getValue(z, idxV1)).trim());
						rowCorpo.put("DCCO_CODVAR2", DaoString.getNotNullString(dl.getValue(z, idxV2)).trim());
						rowCorpo.put("DCCO_CODVAR3", DaoString.getNotNullString(dl.getValue(z, idxV3)).trim());
						rowCorpo.put("DCCO_CODVAR4", DaoString.getNotNullString(dl.getValue(z, idxV4)).trim());
						rowCorpo.put("DCCO_PRZ_LORDO", prezzo);
						rowCorpo.put("DCCO_PRZ_LORDOV", prezzo);
						rowCorpo.put("DCCO_PRZMANUALE", "S");
						rowCorpo.put("DCCO_SC1", new Double(0));
						rowCorpo.put("DCCO_SC2", new Double(0));
						rowCorpo.put("DCCO_SC3", new Double(0));
						rowCorpo.put("DCCO_SC4", new Double(0));
						rowCorpo.put("DCCO_SC5", new Double(0));
						rowCorpo.put("DCCO_SCONTOMANUALE", "N");
						rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
						rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
						rowCorpo.put("DCCO_IMPORTO", importo);
						rowCorpo.put("DCCO_IMPORTOV", importo);
						rowCorpo.put("DCCO_IMPORTOFISC", importo);
						rowCorpo.put("DCCO_IMPORTOFISCV", importo);
						rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
						rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
						// A non-empty DC_CODESEIVA in the header replaces each article's own VAT
						// code.
						if (DaoString.getNotNullString(docMag.getCampoTestata("DC_CODESEIVA")).equals("")) {
							rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(dl.getValue(z, idxIva)));
						}
						else {
							rowCorpo.put("DCCO_CODIVA", docMag.getCampoTestata("DC_CODESEIVA"));
						}
						rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(dl.getValue(z, idxMono)));
						// The account is derived from the header counterpart and the article's
						// AR_IDCONTR.
						rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(conn, ditta,
							DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCONTROP")),
							(Integer) DaoNumeric.getNotNullNumber(dl.getValue(z, idxContr), 0)));
						rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODLIST")));
						rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODSCON")));
						rowCorpo.put("DCCO_NOTESTAMPA", "");
						rowCorpo.put("DCCO_NOTEINTERNE", "");
						rowCorpo.put("DCCO_OMAGGIO", "N");
						rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCAUMAG")));
						// Every line carries the header's deposits and warehouse causale, with
						// DCCO_MUOVIMAG set to S.
						rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP1")));
						rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP2")));
						rowCorpo.put("DCCO_MUOVIMAG", "S");
						rowCorpo.put("DCCO_RIF", "");
						// Each line gets an 18-character alphanumeric id.
						rowCorpo.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
						rowCorpo.put("DCCO_DATDOC", dtDoc);
						rowCorpo.put("DCCO_SCORPIVA", "N");
						if (!tipoLotto.equals("")) {
							rowCorpo.put("DCCO_CODLOTTO", codLotto);
							rowCorpo.put("DCCO_TIPOLOTTO", tipoLotto);
							rowCorpo.put("DCCO_LOTTOCREATO", "S");
						}
						// Each line goes both to the document and to the corpo list that the
						// calculator reads.
						docMag.rowAddCorpo(rowCorpo);
						corpo.add(rowCorpo);
					}
				}
			}
			mn.progressBarComplete(pr);
			// With no positive-stock rows, no document is saved and false makes the caller roll
			// back.
			if (nArtElaborati == 0) {
				DaoSingletonObjectProvider.getJMainFrame().
					showMessage("Nessuna giacenza da caricare: documento non generato.",
					JOptionPane.INFORMATION_MESSAGE, false, true);
				return false;
			}

			// attivazione calculator del documento
			Hashtable<String, Object> testaPiede = new Hashtable<String, Object>();
			// The calculator gets the header values it needs, the lines and an empty expenses
			// list.
			testaPiede.put("DC_CAMBIO", docMag.getCampoTestata("DC_CAMBIO"));
			testaPiede.put("DC_VALUTA", docMag.getCampoTestata("DC_VALUTA"));
			testaPiede.put("DC_SCONTOPAG", docMag.getCampoTestata("DC_SCONTOPAG"));
			testaPiede.put("DC_ACCONTO", docMag.getCampoTestata("DC_ACCONTO"));
			testaPiede.put("DC_ACCONTOV", docMag.getCampoTestata("DC_ACCONTOV"));
			testaPiede.put("DC_SCORPOROIVA", docMag.getCampoTestata("DC_SCORPOROIVA"));
			calcDoc.setTestaPiede(testaPiede);
			calcDoc.setCorpo(corpo);
			calcDoc.setSpese(spese);
			calcDoc.setUsaMonofase(docMag.getCampoTestata("DC_SCORPMONOF").equals("S"));
			// When calcola() succeeds, the totals for both flag values and one taxable/VAT row per
			// VAT code are added; when it fails, the document is still saved without them.
			if (calcDoc.calcola()) {
				Vector<FieldValue> tot = new Vector<FieldValue>();
				tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calcDoc.getTotMerce(true)));
				tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calcDoc.getTotMerce(false)));
				tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calcDoc.getTotSpese(true)));
				tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calcDoc.getTotSpese(false)));
				tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calcDoc.getTotImponibile(true)));
				tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calcDoc.getTotImponibile(false)));
				tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calcDoc.getTotIva(true)));
				tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calcDoc.getTotIva(false)));
				tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calcDoc.getTotSconto(true)));
				tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calcDoc.getTotSconto(false)));
				tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calcDoc.getTotDocumento(true)));
				tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calcDoc.getTotDocumento(false)));
				tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calcDoc.getAcconto(true)));
				tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calcDoc.getAcconto(false)));
				tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calcDoc.getTotAPagare(true)));
				tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calcDoc.getTotAPagare(false)));
				tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calcDoc.getTotOmaggi(true)));
				tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calcDoc.getTotOmaggi(false)));
				tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calcDoc.getIvaOmaggi(true)));
				tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calcDoc.getIvaOmaggi(false)));
				docMag.setTotali(tot);
				Hashtable impon = calcDoc.getImponibiliImposta();
				Hashtable imponV = calcDoc.getImponibiliImpostaV();
				Iterator it1 = impon.keySet().iterator();
				while (it1.hasNext()) {
					// Each VAT code maps to a pair, index 0 taxable and index 1 tax, both in the
					// main amounts and in the V amounts.
					String codIva = (String) it1.next();
					Double[] riga = (Double[]) impon.get(codIva);
					Double[] rigaV = (Double[]) imponV.get(codIva);
					Hashtable<String, Object> rigaImp = new Hashtable<String, Object>();
					rigaImp.put("DCIM_CODIVA", codIva);
					rigaImp.put("DCIM_IMPON", riga[0]);
					rigaImp.put("DCIM_IVA", riga[1]);
					rigaImp.put("DCIM_IMPONV", rigaV[0]);
					rigaImp.put("DCIM_IVAV", rigaV[1]);
					docMag.rowAddImponibili(rigaImp);
				}
			}

			// salvataggio documento
			if (!docMag.docSave(3)) {
				// A failed save shows an error and returns false, leaving the counter unchanged.
				JOptionPane.showMessageDialog(mn, DaoSingletonObjectProvider.getLangUtil().
					getRes("Documento di carico non salvato") + "!",
					DaoSingletonObjectProvider.getLangUtil().
					getRes("Errore"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Advances the counter to the number just used, inside the caller's transaction.
			dc.setCounter(dc.getCounter() + 1L);
			DaoSingletonObjectProvider.getJMainFrame().
				showMessage("Generato documento di carico " + serieDoc + "/" + docId + " del " + eserc +
				" con " + nArtElaborati + " righe valorizzate al costo " + codCosto + ".",
				3, false, true);
			return true;
		}
		catch (Exception ex) {
			// Any exception is shown with its message and turned into false, so the caller rolls
			// back.
			JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(),
				ex.getMessage() + " " + DaoSingletonObjectProvider.getLangUtil().
				getRes("Documento non salvato") + "!", DaoSingletonObjectProvider.getLangUtil().
				getRes("Errore"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Ottiene il codice del primo lotto aperto (il meno recente per data di creazione).
	 *
	 * @param conn connessione al database
	 * @param ditta filtro di ditta
	 * @param codArt codice articolo
	 * @return codice lotto, stringa vuota se non trovato
	 */
	private String getPrimoLottoAperto(Connection conn, String ditta, String codArt) {
		// Only lots with AL_STATO = 'A' are considered; ordering by creation date and then by code
		// gives a fixed choice when dates tie. With no row the empty string is returned, and the
		// caller treats it as a reason to stop.
		String result = "";
		DaoQuery dq = new DaoQuery(conn, "SELECT AL_CODLOTTO FROM ANAG_LOTTO "
			+ "WHERE AL_FILTER=? AND AL_CODART=? AND AL_STATO='A' "
			+ "ORDER BY AL_DTCREAZ,AL_CODLOTTO FETCH FIRST ROW ONLY");
		dq.addParameter(1, ditta, java.sql.Types.VARCHAR);
		dq.addParameter(2, codArt, java.sql.Types.VARCHAR);

		Object row[] = dq.getRow();
		dq.close();
		if (row != null) {
			result = DaoString.getNotNullString(row[0]).trim();
		}
		return result;
	}

	/**
	 * Enables or disables the Genera button, description, cut-off date, deposit and child editor
	 * together.
	 */
	private void enableControl(boolean b) {
		cmdGenera.setEnabled(b);
		txtDescr.setEnabled(b);
		txtData.setEnabled(b);
		txtCodDep.setEnabled(b);
		daoChild1.setEnabled(b);
	}
}
