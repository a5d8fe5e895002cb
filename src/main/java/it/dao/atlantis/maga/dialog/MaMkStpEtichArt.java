/*
 * Collects article labels and sends them to the ETICHETTE_ART report. When the mask's OK
 * completes, the chosen price lists, cost type and logo are stored as JSON in a registry record,
 * and stampaEtichette then runs one loader picked by the "Qta. in base a" combo value: fixed
 * copies, current stock, inventory, a stored document, or an article list. Each loader runs its
 * own queries and adds one 24-slot Object[] row per label, repeating a source record as many times
 * as its quantity rounded to a whole number. stampaEtichette then adds variant descriptions, puts
 * blank rows to skip at the front, fills prices from the chosen lists and opens the print dialog.
 * On load, the cost combo is filled from the available cost classes and the saved options are read
 * back into their fields.
 */
package it.dao.atlantis.maga.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.docu.data.entity.DoEnDocumenti;
import it.dao.atlantis.maga.archivi.MaAnInvent;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCosto;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterBmp;
import it.dao.util.filefilter.DaoFileFilterJpg;
import it.dao.util.filefilter.DaoFileFilterPng;
import it.dao.util.log.DaoLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;

/**
 * Internal frame holding a single DaoMask. The loaders take no filter arguments: they read the
 * edit components directly at print time, so what they return depends on what the user has typed
 * in every tab, not only in the tab for the chosen source.
 */
public class MaMkStpEtichArt extends javax.swing.JInternalFrame {
	/**
	 * Length of every label row. The index fields below cover slots 0 to 23, so each has a place;
	 * a new column needs a new index and a larger value here, or the loaders will write past the
	 * end of the array.
	 */
	private int p_nRowElement = 24;
	/**
	 * These indexes are the column positions the report reads. The loaders, stampaEtichette and
	 * impostaPrezzo all reach row slots only through these fields, so changing one value moves
	 * that column for every source at once.
	 */
	private int p_idxCodArt = 0; //indice riga - codice Articolo
	private int p_idxCodVar1 = 1; //indice riga - codice variante 1
	private int p_idxCodVar2 = 2; //indice riga - codice variante 2
	private int p_idxCodVar3 = 3; //indice riga - codice variante 3
	private int p_idxCodVar4 = 4; //indice riga - codice variante 4
	private int p_idxCodBar = 5; //indice riga - codice BarCode
	private int p_idxUm = 6; //indice riga - UM
	private int p_idxTipo = 7; //indice riga - Tipo
	private int p_idxDescArt = 8; //indice riga - Descrizione
	private int p_idxPrezzo = 9; //indice riga - Prezzo
	private int p_idxMarca = 10; //indice riga - Marca articolo
	private int p_idxLotto = 11; //indice riga - Lotto riferito al movimento
	private int p_idxCosto = 12; //indice riga - costo scelto
	private int p_idxDataDoc = 13; //indice riga - data documento
	private int p_idxListinoCosto = 14; //indice riga - prezzo listino costo
	private int p_idxCodTaglia = 15; //indice riga - codice della taglia
	private int p_idxCodColore = 16; //indice riga - codice del colore
	private int p_idxScadLotto = 17; //indice riga - data scadenza del lotto
	private int p_idxDescVar1 = 18; //indice riga - descrizione della variante n. 1
	private int p_idxDescVar2 = 19; //indice riga - descrizione della variante n. 2
	private int p_idxDescVar3 = 20; //indice riga - descrizione della variante n. 3
	private int p_idxDescVar4 = 21; //indice riga - descrizione della variante n. 4
	private int p_idxLottoForn = 22; //indice riga - lotto fornitore
	/**
	 * Receives a Long document code from the IMAGE subquery or from DoEnDocumenti, or null when
	 * the article has no linked image.
	 */
	private int p_idxImmagine = 23; //indice riga - codice documento da utilizzare
   /**
    * Checked value "S" lets the loaders also include barcode rows whose AB_STAMPA flag is 'N';
    * unchecked, only 'S' or empty/absent flags pass.
    */
   private DaoCheckbox chkForza;
	private DaoCombobox cmbBarTipo;
	private DaoCombobox cmbCosto;
	/**
	 * Its value (FISSO, ESIST, INV, DOC_MAG, DDT_OUT, FATT_OUT, IMP_CLI, LISTA_ART) chooses the
	 * loader in stampaEtichette and is also the document type passed on when a document is opened.
	 */
	private DaoCombobox cmbTipoSorg;
	private javax.swing.JButton cmdApriDoc;
	private javax.swing.JButton cmdApriInv;
	private it.dao.beans.DaoButton cmdSelLogo;
	private DaoLabel daoLabel1;
	private DaoLabel daoLabel2;
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel26;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel40;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel86;
	private javax.swing.JLabel jLabel87;
	private javax.swing.JLabel jLabel88;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private DaoLabel lblDescArtFin;
	private DaoLabel lblDescArtIni;
	private DaoLabel lblDescDeposito;
	private DaoLabel lblDescInv;
	private DaoLabel lblDescLista;
	private DaoLabel lblDescListino;
	private DaoLabel lblDescListinoAcq;
	private javax.swing.JPanel pnlDocumenti;
	private javax.swing.JPanel pnlEsist;
	private javax.swing.JPanel pnlFisso;
	private javax.swing.JPanel pnlInventario;
	private javax.swing.JPanel pnlListaArt;
	private javax.swing.JPanel pnlSelez;
	private DaoEdit txtCodDep;
	private DaoEdit txtCodLista;
	private DaoEdit txtCodfin;
	private DaoEdit txtCodiceInv;
	private DaoEdit txtCodini;
	private DaoEdit txtGruMerc;
	private DaoEdit txtListinoAcquisto;
	private DaoEdit txtListinoVend;
	private DaoEdit txtLogo;
	private DaoEdit txtNCopie;
	/**
	 * Document number field for the DOC_MAG, DDT_OUT, FATT_OUT and IMP_CLI sources; together with
	 * the year it must be filled before documenti runs.
	 */
	public DaoEdit txtNDoc;
	private DaoEdit txtNEticVuote;
	protected DaoEdit txtEserDoc;
	protected DaoEdit txtSerieDoc;
	private DaoEdit txtUm;

	/** Creates new form MaMkStpEtichArt */
	public MaMkStpEtichArt() {
		// Builds every component and registers the mask listener. getDaoMask returns null until
		// this has run.
		initComponents();
	}
	
	/**
	 * Exposes the mask created in initComponents, which holds the connection and setup filter that
	 * every query in this class uses.
	 */
	public DaoMask getDaoMask() {
		return daoMask1;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Components are created first and configured afterwards, because several setLinkComponent
		// calls below refer to labels that must already exist.
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		pnlSelez = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		txtNEticVuote = new DaoEdit();
		cmbTipoSorg = new DaoCombobox();
		jLabel4 = new javax.swing.JLabel();
		jLabel40 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		txtGruMerc = new DaoEdit();
		daoLabel2 = new DaoLabel();
		cmbBarTipo = new DaoCombobox();
		txtUm = new DaoEdit();
		jLabel1 = new javax.swing.JLabel();
		txtCodini = new DaoEdit();
		lblDescArtIni = new DaoLabel();
		jLabel2 = new javax.swing.JLabel();
		txtCodfin = new DaoEdit();
		daoLabel1 = new DaoLabel();
		lblDescArtFin = new DaoLabel();
		jLabel8 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel86 = new javax.swing.JLabel();
		txtListinoVend = new DaoEdit();
		lblDescListino = new DaoLabel();
		jLabel87 = new javax.swing.JLabel();
		txtLogo = new DaoEdit();
		cmdSelLogo = new it.dao.beans.DaoButton();
      chkForza = new DaoCheckbox();
		jLabel9 = new javax.swing.JLabel();
		cmbCosto = new DaoCombobox();
		jLabel88 = new javax.swing.JLabel();
		txtListinoAcquisto = new DaoEdit();
		lblDescListinoAcq = new DaoLabel();
		pnlFisso = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		txtNCopie = new DaoEdit();
		pnlEsist = new javax.swing.JPanel();
		jLabel26 = new javax.swing.JLabel();
		txtCodDep = new DaoEdit();
		lblDescDeposito = new DaoLabel();
		pnlInventario = new javax.swing.JPanel();
		jLabel7 = new javax.swing.JLabel();
		txtCodiceInv = new DaoEdit();
		lblDescInv = new DaoLabel();
		cmdApriInv = new javax.swing.JButton();
		pnlDocumenti = new javax.swing.JPanel();
		jLabel14 = new javax.swing.JLabel();
		txtNDoc = new DaoEdit();
		jLabel15 = new javax.swing.JLabel();
		txtSerieDoc = new DaoEdit();
		jLabel16 = new javax.swing.JLabel();
		txtEserDoc = new DaoEdit();
		cmdApriDoc = new javax.swing.JButton();
		pnlListaArt = new javax.swing.JPanel();
		jLabel10 = new javax.swing.JLabel();
		txtCodLista = new DaoEdit();
		lblDescLista = new DaoLabel();

		// Mask settings: window title, the component that takes focus first, and the help id.
		setIconifiable(true);
		daoMask1.setContainerTitle("Stampa etichette articoli");
		daoMask1.setFirstComponentFocus(txtCodini);
		daoMask1.setHeplId(3472);
		// Only cancel, load and after-OK are forwarded to handlers. Search, before-OK and ready
		// are left empty, so printing happens only after the mask has accepted OK.
		daoMask1.addDaoListener(new DaoMaskEventListener()
			{
				public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
				{
				}

				public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
				{
				}

				public void daoEventCancel(DaoMaskEventCancel evt)
				{
					daoMask1DaoEventCancel(evt);
				}

				public void daoEventLoad(DaoMaskEventLoad evt)
				{
					daoMask1DaoEventLoad(evt);
				}

				public void daoEventAfterOk(DaoMaskEventAfterOk evt)
				{
					daoMask1DaoEventAfterOk(evt);
				}

				public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
				{
				}

				public void daoEventReady(DaoMaskEventReady evt)
				{
				}

			});

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Selezioni"));
		jLabel3.setText("Qta. in base a");

		// Number of label positions to skip on the first sheet; stampaEtichette reads it as an
		// integer, with an empty field counting as 0.
		txtNEticVuote.setDataType("NUMERIC");
		txtNEticVuote.setDbFieldName("VUOTE");
		txtNEticVuote.setKeyMaskType("NUMERIC_INT");

		cmbTipoSorg.setDbFieldName("TIPO_STP");
		// Display texts and values are parallel arrays: the entry at position i of one matches
		// position i of the other. The value strings are what stampaEtichette and documenti
		// compare against, so both arrays must keep the same order and length.
		cmbTipoSorg.setListData(new String[] {"N. fisso di copie","Esistenza attuale","Inventario","Documento di magazzino","DDT emesso","Fattura Emessa","Impegno cliente","Lista articoli"});
		cmbTipoSorg.setListValue(new String[] {"FISSO","ESIST","INV","DOC_MAG","DDT_OUT","FATT_OUT","IMP_CLI","LISTA_ART"});

		jLabel4.setText("Gruppo Merc.");
		jLabel40.setText("Tipo barcode");
		jLabel5.setText("U.M.");

		// Each lookup field follows one pattern: setIdSearch names the search used to pick a code,
		// and setLinkQueryId names the query that writes the matching description into the linked
		// label.
		txtGruMerc.setDbFieldName("CODGRP");
		txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
		txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {daoLabel2});
		txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");

		// The list comes from the TIPI_BCODE_CMB query. On load an extra "Nessuna selezione" entry
		// with value "" is added, and an empty value means no barcode-type filter.
		cmbBarTipo.setDbFieldName("AB_CODTIPO");
		cmbBarTipo.setListDataValueQueryId("TIPI_BCODE_CMB");

		// Unit of measure filter, applied to the barcode's AB_UM by copieFisse, esistenza,
		// inventario and documenti.
		txtUm.setDbFieldName("UM");
		txtUm.setIdSearch("UNITA_MIS");
		txtUm.setLinkComponent(new javax.swing.JComponent[] {daoLabel1});
		txtUm.setLinkQueryId("UNITA_MIS_DEC");

		jLabel1.setText("Da articolo");

		// Inclusive lower bound on AR_CODICE; left empty, no lower bound is added to the query.
		txtCodini.setDbFieldName("CODINI");
		txtCodini.setIdSearch("ART_ANAG");
		txtCodini.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtIni});
		txtCodini.setLinkQueryId("ART_ANAG_DEC");

		lblDescArtIni.setAutoAbbreviate(true);
		jLabel2.setText("A articolo");

		// Inclusive upper bound on AR_CODICE. With both bounds filled, for example A001 and A050,
		// only codes between them in string order are taken.
		txtCodfin.setDbFieldName("CODFIN");
		txtCodfin.setIdSearch("ART_ANAG");
		txtCodfin.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtFin});
		txtCodfin.setLinkQueryId("ART_ANAG_DEC");

		lblDescArtFin.setAutoAbbreviate(true);
		jLabel8.setText("Salta n. etichette");

		// Two columns: captions on the left, and on the right the inputs with their description
		// labels, which take up the spare width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel3)
					.addComponent(jLabel1)
					.addComponent(jLabel2)
					.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel40)
					.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
					.addComponent(cmbBarTipo, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
					.addComponent(cmbTipoSorg, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(txtGruMerc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtCodini, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtCodfin, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(lblDescArtFin, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
							.addComponent(lblDescArtIni, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
							.addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtNEticVuote, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(cmbTipoSorg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtCodfin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescArtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel40)
					.addComponent(cmbBarTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel8)
					.addComponent(txtNEticVuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Opzioni"));
		jLabel86.setText("Listino Vendita");

		// Sales price list. When it is filled, impostaPrezzo fills the price slot of every row and
		// the list's VAT-included flag is passed to the report.
		txtListinoVend.setDataType("TEXT");
		txtListinoVend.setDbFieldName("CODLIST");
		txtListinoVend.setIdSearch("LISTINI_VEN_ID");
		txtListinoVend.setLinkComponent(new javax.swing.JComponent[] {lblDescListino});
		txtListinoVend.setLinkQueryId("LISTINI_VEN_DEC");

		jLabel87.setText("Logo");

		// Holds the absolute path of the logo image. It is sent to the report as the _logo_file
		// parameter and saved with the options.
		txtLogo.setDbFieldName("LOGO");

		cmdSelLogo.setText("...");
		cmdSelLogo.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					cmdSelLogoActionPerformed(evt);
				}

			});

      // The caption goes through the language utility so it can be translated; the tooltip
      // explains the rule the "S" value applies in the queries.
      chkForza.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Forza stampa",new String[] {} ));
      chkForza.setToolTipText("<html>\nIndica di stampare l'etichetta indifferentemente<br>\ndal valore del flag \"Stampa\" presente nella scheda<br>\n\"Codici Barre\" dell'anagrafica articolo.\n</html>");
      // stampaEtichette compares the checkbox value with "S", so these two values must stay as
      // they are.
      chkForza.setValueSelected("S");
      chkForza.setValueUnselected("N");

		jLabel9.setText("Costo");
		// No list is set here. daoMask1DaoEventLoad fills it with the cost classes, and the
		// selected id becomes the cost code for getCosto and for the inventory cost query.
		cmbCosto.setDbFieldName("COSTO");
		jLabel88.setText("Listino Acquisto");

		// Purchase price list. When it is filled, impostaPrezzo writes into the p_idxListinoCosto
		// slot instead of the sale price slot.
		txtListinoAcquisto.setDataType("TEXT");
		txtListinoAcquisto.setDbFieldName("CODLIST_ACQ");
		txtListinoAcquisto.setIdSearch("LISTINI_ACQ_ID");
		txtListinoAcquisto.setLinkComponent(new javax.swing.JComponent[] {lblDescListinoAcq});
		txtListinoAcquisto.setLinkQueryId("LISTINI_ACQ_DEC");

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel86)
					.addComponent(jLabel87)
					.addComponent(jLabel9)
					.addComponent(jLabel88))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(cmbCosto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(txtLogo, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmdSelLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addComponent(chkForza, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(txtListinoAcquisto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtListinoVend, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblDescListinoAcq, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel86)
					.addComponent(txtListinoVend, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel88)
					.addComponent(txtListinoAcquisto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescListinoAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel9)
					.addComponent(cmbCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel87)
					.addComponent(txtLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdSelLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkForza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout pnlSelezLayout = new GroupLayout(pnlSelez);
		pnlSelez.setLayout(pnlSelezLayout);
		pnlSelezLayout.setHorizontalGroup(
			pnlSelezLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, pnlSelezLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlSelezLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		pnlSelezLayout.setVerticalGroup(
			pnlSelezLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlSelezLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		// The first tab holds the filters and options used by every source; the other tabs hold
		// the fields needed only by one source.
		daoTabbedPane1.addTab("Principale", pnlSelez);

		jLabel6.setText("N. fisso copie");

		// Number of copies for each article/barcode row in the FISSO source. daoMask1DaoEventLoad
		// sets it to 1, and an empty value gives zero labels.
		txtNCopie.setDataType("NUMERIC");
		txtNCopie.setDbFieldName("COPIE");
		txtNCopie.setKeyMaskType("NUMERIC_INT");

		GroupLayout pnlFissoLayout = new GroupLayout(pnlFisso);
		pnlFisso.setLayout(pnlFissoLayout);
		pnlFissoLayout.setHorizontalGroup(
			pnlFissoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlFissoLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel6)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtNCopie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(460, Short.MAX_VALUE))
		);
		pnlFissoLayout.setVerticalGroup(
			pnlFissoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlFissoLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlFissoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtNCopie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(407, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("N. fisso copie", pnlFisso);

		jLabel26.setText("Deposito");

		// Warehouse filter for the ESIST source. stampaEtichette refuses to print that source
		// while it is empty.
		txtCodDep.setDbFieldName("CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new javax.swing.JComponent[] {lblDescDeposito});
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

		GroupLayout pnlEsistLayout = new GroupLayout(pnlEsist);
		pnlEsist.setLayout(pnlEsistLayout);
		pnlEsistLayout.setHorizontalGroup(
			pnlEsistLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlEsistLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel26)
				.addGap(35, 35, 35)
				.addComponent(txtCodDep, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		pnlEsistLayout.setVerticalGroup(
			pnlEsistLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlEsistLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlEsistLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel26)
					.addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(407, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Deposito Giacenze", pnlEsist);

		jLabel7.setText("Inventario");

		// Inventory code, zero-filled to 7 characters. It is used both as the INC_CODICE filter
		// and as the key of the inventory cost lookup.
		txtCodiceInv.setDbFieldName("INVENTARIO");
		txtCodiceInv.setIdSearch("INVENTARI");
		txtCodiceInv.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescInv});
		txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
		txtCodiceInv.setMaxLength(7);
		txtCodiceInv.setZeroFill(true);

		cmdApriInv.setText("Apri");
		cmdApriInv.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					cmdApriInvActionPerformed(evt);
				}

			});

		GroupLayout pnlInventarioLayout = new GroupLayout(pnlInventario);
		pnlInventario.setLayout(pnlInventarioLayout);
		pnlInventarioLayout.setHorizontalGroup(
			pnlInventarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlInventarioLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel7)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnlInventarioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
					.addComponent(cmdApriInv, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtCodiceInv, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblDescInv, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
				.addContainerGap())
		);
		pnlInventarioLayout.setVerticalGroup(
			pnlInventarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlInventarioLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlInventarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7)
					.addComponent(txtCodiceInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cmdApriInv)
				.addContainerGap(375, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Inventario", pnlInventario);

		jLabel14.setText("N. documento");

		// Document number, zero-filled to 7 characters. It is compared as text with DCCO_NUMDOC,
		// so the zero fill has to match the stored format.
		txtNDoc.setDbFieldName("NUMDOC");
		txtNDoc.setMaxLength(7);
		txtNDoc.setZeroFill(true);

		jLabel15.setText("/");

		txtSerieDoc.setDbFieldName("SERIEDOC");

		jLabel16.setText("anno");

		// Fiscal year of the document; required together with the number before a document source
		// can run.
		txtEserDoc.setDbFieldName("ESERDOC");
		txtEserDoc.setMaxLength(4);

		cmdApriDoc.setText("Apri");
		cmdApriDoc.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					cmdApriDocActionPerformed(evt);
				}

			});

		GroupLayout pnlDocumentiLayout = new GroupLayout(pnlDocumenti);
		pnlDocumenti.setLayout(pnlDocumentiLayout);
		pnlDocumentiLayout.setHorizontalGroup(
			pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlDocumentiLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel14)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel15)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel16)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtEserDoc, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cmdApriDoc)
				.addContainerGap(180, Short.MAX_VALUE))
		);
		pnlDocumentiLayout.setVerticalGroup(
			pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlDocumentiLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlDocumentiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel14)
					.addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel15)
					.addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(txtEserDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdApriDoc))
				.addContainerGap(400, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Documento", pnlDocumenti);

		jLabel10.setText("Lista articoli");

		// Article list code for the LISTA_ART source; stampaEtichette checks its trimmed text
		// before calling listaArticoli.
		txtCodLista.setDbFieldName("CODLISTA");
		txtCodLista.setIdSearch("LISTA_ART_ID");
		txtCodLista.setLinkComponent(new javax.swing.JComponent[] {lblDescLista});
		txtCodLista.setLinkQueryId("LISTA_ART_DEC");

		GroupLayout pnlListaArtLayout = new GroupLayout(pnlListaArt);
		pnlListaArt.setLayout(pnlListaArtLayout);
		pnlListaArtLayout.setHorizontalGroup(
			pnlListaArtLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlListaArtLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel10)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtCodLista, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblDescLista, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
				.addContainerGap())
		);
		pnlListaArtLayout.setVerticalGroup(
			pnlListaArtLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlListaArtLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlListaArtLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel10)
					.addComponent(txtCodLista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescLista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(407, Short.MAX_VALUE))
		);
		daoTabbedPane1.addTab("Lista articoli", pnlListaArt);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		// The mask fills the frame's content pane; pack sizes the frame from the preferred sizes
		// set in the layouts.
		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		// Cancel closes the frame without saving options or printing.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		// Options are saved before printing and whether or not any data is found, so the price
		// lists, cost type and logo persist even when the print shows "Nessun dato elaborato".
		salvaImpostazioneOpzioni();
		stampaEtichette();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		//carico le combo box
		cmbBarTipo.addItem("Nessuna selezione", "");
		// Selecting the empty entry leaves the barcode type unfiltered when the mask first opens.
		cmbBarTipo.setValue("");
      // Default of one copy per row for the fixed-copies source.
      txtNCopie.setValue(new Integer(1));

      //per ogni classe di costo disponibile aggiungo una voce alla combo dei costi
      String[] costi = UtSingletonObjectProvider.getMainframe().getListaCosti();
      for(int z=0; z<costi.length; z++) {
          String curCosto = costi[z];
          // Each name in the main frame's cost list is instantiated by class name. Results that
          // are not MaPrCostiAbstract are skipped without a message.
          Object objCosto = DaoLaunchClass.launchClass(curCosto);
          if(objCosto instanceof MaPrCostiAbstract) {
            MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
            // Shown as "id - description", stored as the id; that id is the cost code later looked
            // up in ART costs or INVENTARI_COSTI.
            cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(),costo.getId());
          }
      }

      // Runs after the combos are filled, so a saved COSTO value can match an entry that already
      // exists in cmbCosto.
      caricaImpostazioneOpzioni();
	}//GEN-LAST:event_daoMask1DaoEventLoad

	private void cmdApriDocActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriDocActionPerformed
		apriDocumento();
	}//GEN-LAST:event_cmdApriDocActionPerformed

	private void cmdApriInvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriInvActionPerformed
		apriInventario();
	}//GEN-LAST:event_cmdApriInvActionPerformed

	private void cmdSelLogoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelLogoActionPerformed
		//Create a file chooser
      JFileChooser fileChooser = new JFileChooser();
      // The chooser starts in the user's home directory, from the standard user.home property.
      fileChooser.setCurrentDirectory( new File( System.getProperty("user.home") ));

      //imposto i filtri
      fileChooser.addChoosableFileFilter(new DaoFileFilterJpg());
      fileChooser.addChoosableFileFilter(new DaoFileFilterPng());
      fileChooser.addChoosableFileFilter(new DaoFileFilterBmp());

      //chiedo all'utente un file di input
      int result = fileChooser.showOpenDialog(this);

      //in caso di cancel non faccio nulla
      if(result == JFileChooser.APPROVE_OPTION) {
        File selectedFile = fileChooser.getSelectedFile();
        // Only an approved choice changes the field, and it stores the full absolute path.
        txtLogo.setValue(selectedFile.getAbsolutePath());
      }
	}//GEN-LAST:event_cmdSelLogoActionPerformed

	/**
	 * Checks that the chosen source has its required field, loads the rows, adds variant
	 * descriptions and skip rows, applies prices, and opens the report. Each missing-field case
	 * shows a message and returns before any query runs.
	 */
	private void stampaEtichette() {
      Main mn = (Main) daoMask1.getMainFrame();
      // Starts empty, so an unrecognised source value falls through to the "Nessun dato elaborato"
      // branch.
      Vector<Object[]> data = new Vector<Object[]>();

      String tipo = (String) cmbTipoSorg.getValue();
      // The checks are separate ifs, not else-ifs, but the source values exclude one another, so
      // at most one loader runs. FISSO has no required field.
      if(tipo.equals("FISSO") == true) data = copieFisse(chkForza.getValue().equals("S"));
      if(tipo.equals("ESIST") == true) {
          // The warehouse is required for current stock; esistenza adds AS_CODDEP only when the
          // field is filled, so this check is what keeps stock limited to one warehouse.
          if(DaoString.getNotNullString(txtCodDep.getValue()).equals("")) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un deposito.", 1,false,true);
              return;
          }
          data = esistenza(chkForza.getValue().equals("S"));
      }
      if(tipo.equals("INV") == true) {
          if(DaoString.getNotNullString(txtCodiceInv.getValue()).equals("")) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un inventario.", 1,false,true);
              return;
          }
          data = inventario(chkForza.getValue().equals("S"));
      }
      // The four document kinds share documenti, which maps each value to its own body table.
      if(tipo.equals("DOC_MAG") == true || tipo.equals("FATT_OUT") == true || tipo.equals("DDT_OUT") == true || tipo.equals("IMP_CLI") == true) {
          // Number and year are required; the series may stay empty and is still passed to the
          // query.
          if(DaoString.getNotNullString(txtNDoc.getValue()).equals("") || DaoString.getNotNullString(txtEserDoc.getValue()).equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento.", 1,false,true);
            return;
          }
          data = documenti(tipo, chkForza.getValue().equals("S"));
      }
      if(tipo.equals("LISTA_ART") == true) {
          if(txtCodLista.getString().trim().equals("") == true) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una lista articoli.", 1,false,true);
              return;
          }
          data = listaArticoli(chkForza.getValue().equals("S"));
      }

      //se non ho dati da elaborare allora non devo fare di tutto..anche perchè altrimenti senza dati
      //non posso richiamare la stampa.
      if(data.size() > 0) {
        //recupero i valori delle varianti
        for(int z=0; z < data.size(); z++) {
          // Slots 18 to 21 are never set by the loaders, so they stay null until this loop fills
          // them.
          String codArt = DaoString.getNotNullString(data.get(z)[p_idxCodArt]).trim();
          //recupero l'articolo
          MaEnArticolo enArt = new MaEnArticolo(codArt);

          //qui devo recuperare la struttura varianti
          String codStru = enArt.GetFieldString("AR_CODVAR").trim();
          // Only articles that have a variant structure get variant descriptions. For the others
          // the four description slots stay null.
          if(codStru.length() > 0) {
            String v1 = DaoString.getNotNullString(data.get(z)[p_idxCodVar1]).trim();
            String v2 = DaoString.getNotNullString(data.get(z)[p_idxCodVar2]).trim();
            String v3 = DaoString.getNotNullString(data.get(z)[p_idxCodVar3]).trim();
            String v4 = DaoString.getNotNullString(data.get(z)[p_idxCodVar4]).trim();

            //creo le variabili per le descrizioni
            String desV1 = "";
            String desV2 = "";
            String desV3 = "";
            String desV4 = "";

      //prendo le varianti per ogni variante assegno la variabile descrittiva
            if(v1.length() > 0) try {
                desV1 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 1, v1).trim();
              } catch(Exception ex) {
                DaoLogger logger = new DaoLogger();
                logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
              }
            if(v2.length() > 0) try {
                desV2 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 2, v2).trim();
              } catch(Exception ex) {
                DaoLogger logger = new DaoLogger();
                logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
              }
            if(v3.length() > 0) try {
                desV3 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 3, v3).trim();
              } catch(Exception ex) {
                DaoLogger logger = new DaoLogger();
                logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
              }
            if(v4.length() > 0) try {
                desV4 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 4, v4).trim();
              } catch(Exception ex) {
                DaoLogger logger = new DaoLogger();
                logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
              }
            //vado ad assegnare al corretto valore il valore della variabile descrittiva
            data.get(z)[p_idxDescVar1] = desV1;
            data.get(z)[p_idxDescVar2] = desV2;
            data.get(z)[p_idxDescVar3] = desV3;
            data.get(z)[p_idxDescVar4] = desV4;
          }
        }
        //inserisco in testa le etichette vuote da saltare
        int nVuote = (Integer) DaoNumeric.getNotNullNumber(txtNEticVuote.getValue(), 0);
        for(int z=0; z < nVuote; z++) {
          // Only slots 0 to 13 are filled: text slots get "", price and document date get null,
          // and cost gets 0.0. Slots 14 to 23 stay null.
          Object[] row = new Object[p_nRowElement];
          row[0] = "";
          row[1] = "";
          row[2] = "";
          row[3] = "";
          row[4] = "";
          row[5] = "";
          row[6] = "";
          row[7] = "";
          row[8] = "";
          row[9] = null;
          row[10] = "";
          row[11] = "";
          row[12] = new Double(0);
          row[13] = null;
          data.add(0,row);
        }

        String ivaInclusa = "N";
        // Prices are computed for every row, including the blank skip rows, whose article code is
        // "".
        if(txtListinoVend.getString().equals("") == false) {
          data = impostaPrezzo(txtListinoVend.getString(), data, p_idxPrezzo);

          //verifico se il listino utilizza lo IVA inclusa
          VeEnListino enList = new VeEnListino(txtListinoVend.getString());
          if(enList.Exists() == true) {
            ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
          }
        }

        if(txtListinoAcquisto.getString().equals("") == false) {
          // The purchase list writes into the list-cost slot, so it does not overwrite the sale
          // price.
          data = impostaPrezzo(txtListinoAcquisto.getString(), data, p_idxListinoCosto);

          //verifico se il listino utilizza lo IVA inclusa
          VeEnListino enList = new VeEnListino(txtListinoAcquisto.getString());
          // This runs after the sales block, so when both lists are filled the purchase list's VAT
          // flag is the one the report receives.
          if(enList.Exists() == true) {
            ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
          }
        }


        // The report is identified by ETICHETTE_ART and opened with the setup filter and the
        // logged-in user name from the main frame.
        UtReport dr = new UtReport(daoMask1,"ETICHETTE_ART",daoMask1.getSetupFilter(),mn.getUsername());
        // Rows are handed over as positional arrays; the report's columns must follow the p_idx
        // layout.
        dr.setData(data);
        dr.addParameter("_logo_file", txtLogo.getString());
        dr.addParameter("stp_dicitura_iva", ivaInclusa);
        dr.showPrintDialog();
      } else {
        // Reached when the loader returned no rows. The skip count plays no part here, because
        // blank rows are only added once real data exists.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato.", 1,false,true);
      }
	}

	/**
	 * Opens the document named by the document tab. The source combo value is passed as the
	 * document type, and null fields become empty strings.
	 */
	private void apriDocumento() {
      UtUtilDoc.openDoc(
          ((Main) daoMask1.getMainFrame()).getDesktopPane(),
          (String) cmbTipoSorg.getValue(),
          DaoString.getNotNullString(txtEserDoc.getValue()),
          DaoString.getNotNullString(txtNDoc.getValue()),
          DaoString.getNotNullString(txtSerieDoc.getValue()));
	}

	/**
	 * Opens the inventory archive window with IN_CODICE set to the typed code and adds it to the
	 * main desktop.
	 */
	private void apriInventario() {
      Main mn = (Main) daoMask1.getMainFrame();

      Hashtable<String,Object> ht = new Hashtable<String,Object>();
      ht.put("IN_CODICE",txtCodiceInv.getValue());

      MaAnInvent inv = new MaAnInvent(ht);

      mn.getDesktopPane().add(inv);
      inv.show();
      inv.repaint();

	}

  /**
   * Reads the cost record for article, four variant codes and cost code, and returns AC_COSTO, or
   * 0 if the field is empty. With no record at all it also returns 0, which appears as 0.0 on the
   * label.
   */
  private BigDecimal getCosto(String codCosto
      , String codArt
      , String codVar1
      , String codVar2
      , String codVar3
      , String codVar4) {
          MaEnArticoloCosto enCosto = new MaEnArticoloCosto(codArt, codVar1, codVar2, codVar3, codVar4, codCosto);
          if(enCosto.Exists() == true) {
            return (BigDecimal) enCosto.GetField("AC_COSTO", new BigDecimal(0));
          } else {
            return new BigDecimal(0);
          }
  }

  /**
   * Returns one row per copy for every article/barcode pair that passes the filters, with no
   * quantity from stock or documents.
   */
  private Vector<Object[]> copieFisse(boolean forza) {

    Vector<Object[]> data = new Vector<Object[]>();
    // An empty copies field gives 0, the inner loop never runs and the result is empty, which
    // leads to "Nessun dato elaborato".
    int nCopie = ((Integer) DaoNumeric.getNotNullNumber(txtNCopie.getValue(),0)).intValue();

    // Articles are left-joined to barcodes, brands and barcode types, so an article with no
    // barcode still yields a row with null barcode columns. Its AB_STAMPA becomes '' through
    // COALESCE and passes the print-flag filter. The IMAGE subquery finds the article's document
    // in the image category through DOCU_LINK, whose key is a JSON text built by concatenating
    // filter and code.
    String sql = "SELECT AR.*, BC.*, MAR.*, TP.*, " +
            "   ( " +
            "	SELECT DO_CODICE " +
            "	FROM DOCU_DOCUMENTI " +
            "	  INNER JOIN DOCU_LINK " +
            "			  ON DO_FILTER = DL_FILTER " +
            "			 AND DO_CODICE = DL_CODDOC " +
            "	WHERE DL_FILTER = AR.AR_FILTER " +
            "	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
            "	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR.AR_FILTER || '\",\"AR_CODICE\":\"' || AR.AR_CODICE || '\"}}' " +
            "	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
            "   ) IMAGE " +
            "FROM ART_ANAG AR " +
            "LEFT JOIN ART_BCODE BC ON AR_FILTER=AB_FILTER AND AR_CODICE=AB_CODART " +
            "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE " +
            "LEFT OUTER JOIN TIPI_BCODE TP ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE " +
            "WHERE 1=1 "+
            "AND AR_FILTER=[PAR:FILTER] "+
            "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza == true ? ",'N'" : "") + ")";

    // Each optional filter is appended only when its field has a value. The WHERE 1=1 prefix lets
    // every condition start with AND.
    if(DaoString.getNotNullString(txtCodini.getValue()).equals("") == false) sql += " AND AR_CODICE>=[PAR:CODINI] ";
    if(DaoString.getNotNullString(txtCodfin.getValue()).equals("") == false) sql += " AND AR_CODICE<=[PAR:CODFIN] ";
    if(DaoString.getNotNullString(txtGruMerc.getValue()).equals("") == false) sql += " AND AR_CODGRP=[PAR:CODGRP] ";
    // A condition on a left-joined barcode column also drops articles that have no barcode row,
    // since their AB_CODTIPO or AB_UM is null.
    if(DaoString.getNotNullString(cmbBarTipo.getValue()).equals("") == false) sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
    if(DaoString.getNotNullString(txtUm.getValue()).equals("") == false) sql += " AND AB_UM=[PAR:UM] ";

    // Sorting by barcode article and variants keeps the copies of each barcode together on the
    // sheet.
    sql += " ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";

    //creo la query
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
    // All parameters are bound whether or not their [PAR:...] placeholder was appended above.
    dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
    dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
    dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
    dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
    dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
    // The image category code comes from the fixed settings field FS_CODCAT_IMGPRI, with null
    // turned into an empty string.
    dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR); //dc.categorie.codcat.immagine

    ResultSet rs = dq.executeQuery();
    // When the query gives no result set, nothing is added and an empty vector is returned; the
    // query is closed in both cases.
    if(rs != null) {
      DaoList dl = new DaoListDb(rs);
      for(int z=0; z < dl.size(); z++) {
        String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));

        //recupero il codice della struttura variante
        String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();

        //indici delle singole varianti (taglia e colore)
        int idxTaglia = 0;
        int idxColore = 0;

        //se ho un codice struttura variante valorizzato posso procedere
        if(codStruVar.equals("") == false) {
          MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
          idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
          idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
        }

        // Each record is repeated nCopie times in a row. For example, 3 barcodes with 2 copies
        // each give 6 rows: A, A, B, B, C, C.
        for(int copie=0; copie < nCopie ; copie ++) {
            Object[] row = new Object[p_nRowElement];

            String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
            String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
            //prendo i dati iniziali dalla query
            String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
            String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
            String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
            String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));

            String codTaglia = "";
            String codColore = "";
            //recupero la taglia ed il colore dalle varianti
            if(idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z,"AB_CODVAR" + idxTaglia));
            if(idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z,"AB_CODVAR" + idxColore));

            row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
            row[p_idxCodVar1] = dl.getValue(z, "AB_CODVAR1");
            row[p_idxCodVar2] = dl.getValue(z, "AB_CODVAR2");
            row[p_idxCodVar3] = dl.getValue(z, "AB_CODVAR3");
            row[p_idxCodVar4] = dl.getValue(z, "AB_CODVAR4");

            String descrArt = DaoString.getNotNullString(dl.getValue(z, "AR_DESCR")).trim();
            if(!codStruVar.equals("")) {
                UtilVarianti utilVar = new UtilVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter());
                try {
                    // The article description is extended with the variant values. On SQLException
                    // the plain AR_DESCR stays and an error is shown, once per affected copy.
                    descrArt = utilVar.getDescrizioneConVariante(codArt, descrArt, codStruVar, codVar1, null, codVar2, null, codVar3, null, codVar4, null, null);
                } catch (SQLException ex) {
                    DaoLogger logger = new DaoLogger();
                    logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage());
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
            row[p_idxDescArt] = descrArt;
            row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
            // The barcode's unit of measure wins; when it is empty the article's AR_UM is used.
            row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
            row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
            row[p_idxPrezzo] = null;
            row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
            row[p_idxLotto] = "";
            // The cost code is the selected cmbCosto id; a missing cost record gives 0.0.
            row[p_idxCosto] = getCosto((String) cmbCosto.getValue(),codArt,codVar1, codVar2, codVar3, codVar4).doubleValue();
            row[p_idxDataDoc] = null;
            row[p_idxListinoCosto] = null;
            row[p_idxCodTaglia] = codTaglia;
            row[p_idxCodColore] = codColore;
            row[p_idxScadLotto] = null;
            row[p_idxLottoForn] = "";
            //vado ad assegnare il valore della categoria "CODCAT" ove è memorizzato il codice dell'immagine da utilizzare.
            row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

            data.add(row);
          }
        }
      }
    dq.close();

    return data;
  }

  /**
   * Returns one label per unit of current stock, per article and variant, in the chosen warehouse.
   */
  private Vector<Object[]> esistenza(boolean forza) {

    Vector<Object[]> data = new Vector<Object[]>();

    // Stock balances are left-joined, but the AS_ESISTATT > 0 condition removes articles without a
    // positive balance row. Barcodes are matched on all four variants with COALESCE, so a null
    // variant matches an empty one.
    String sql = "SELECT AR.*,ASA.*,AB.*, TB.*,MAR.*, "+
            "    ( "+
            "	SELECT DO_CODICE "+
            "	FROM DOCU_DOCUMENTI "+
            "	  INNER JOIN DOCU_LINK "+
            "			  ON DO_FILTER = DL_FILTER "+
            "			 AND DO_CODICE = DL_CODDOC "+
            "	WHERE DL_FILTER = AR_FILTER "+
            "	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' "+
            "	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' "+
            "	AND   DO_CODCATEG = [PAR:CATEG_IMGART] "+
            "    ) IMAGE "+
            " FROM ART_ANAG AR "+
            " LEFT JOIN ART_SALDI ASA ON AR_FILTER = AS_FILTER AND AR_CODICE = AS_CODART "+
            " LEFT JOIN ART_BCODE AB ON AS_FILTER=AB_FILTER AND AS_CODART=AB_CODART AND COALESCE(AS_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(AS_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(AS_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(AS_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "+
            " LEFT JOIN TIPI_BCODE TB ON AB_FILTER = TB_FILTER AND AB_CODTIPO = TB_CODICE "+
            " LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "+
            " WHERE 1=1 "+
            " AND   AR_FILTER = [PAR:FILTER] "+
            "			AND   COALESCE(AB_STAMPA,'') IN ('S',''" + (forza == true ? ",'N'" : "") + ") "+
            " AND   AS_ESISTATT > 0 ";
    if(DaoString.getNotNullString(txtCodini.getValue()).equals("") == false) sql += " AND AR_CODICE>=[PAR:CODINI] ";
    if(DaoString.getNotNullString(txtCodfin.getValue()).equals("") == false) sql += " AND AR_CODICE<=[PAR:CODFIN] ";
    if(DaoString.getNotNullString(txtGruMerc.getValue()).equals("") == false) sql += " AND AR_CODGRP=[PAR:CODGRP] ";
    if(DaoString.getNotNullString(cmbBarTipo.getValue()).equals("") == false) sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
    if(DaoString.getNotNullString(txtUm.getValue()).equals("") == false) sql += " AND AB_UM=[PAR:UM] ";
    // The warehouse condition is appended only when the field is filled; stampaEtichette makes
    // sure it is.
    if(DaoString.getNotNullString(txtCodDep.getValue()).equals("") == false) sql += " AND AS_CODDEP=[PAR:CODDEP] ";

    // Sorted by article code and barcode variants, so labels for the same article come out
    // together.
    sql += " ORDER BY AR_CODICE,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
    //creo la query
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
    dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
    dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
    dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
    dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
    dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
    dq.addParameter("CODDEP", txtCodDep.getValue(), Types.VARCHAR);
    dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR); //dc.categorie.codcat.immagine

    ResultSet rs = dq.executeQuery();
    if(rs != null) {
      DaoList dl = new DaoListDb(rs);
      for(int z=0; z < dl.size(); z++) {

        //recupero l'articolo
        String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));

        //recupero il codice della struttura variante
        String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();

        //voglio recuperare la struttura della variante per conoscere ogni variante a cosa corrisponde.
        int idxTaglia = 0;
        int idxColore = 0;

        if(codStruVar.equals("") == false) {
          MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
          idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
          idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
        }

        // The stock value is fetched as a BigDecimal and rounded half-up to a whole number. For
        // example, 2.5 gives 3 labels, 2.4 gives 2, and 0.4 gives none.
        BigDecimal tmpEsi = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(z, "AS_ESISTATT"),3);
        BigDecimal esist = tmpEsi.setScale(0,BigDecimal.ROUND_HALF_UP);

        // One row per rounded unit, all built from the same record.
        for(int kk=0; kk < esist.intValue() ;kk++) {
            Object[] row = new Object[p_nRowElement];

            String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
            String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));

            //prendo i dati iniziali dalla query
            String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
            String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
            String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
            String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));
            String codTaglia = "";
            String codColore = "";

            if(idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z,"AB_CODVAR" + idxTaglia));
            if(idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z,"AB_CODVAR" + idxColore));

            row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
            // Variant slots come from the balance row (AS_ columns), while cost and size/colour
            // use the barcode variant values read above.
            row[p_idxCodVar1] = dl.getValue(z, "AS_CODVAR1");
            row[p_idxCodVar2] = dl.getValue(z, "AS_CODVAR2");
            row[p_idxCodVar3] = dl.getValue(z, "AS_CODVAR3");
            row[p_idxCodVar4] = dl.getValue(z, "AS_CODVAR4");
            row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
            row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
            row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
            row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
            row[p_idxPrezzo] = null;
            row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
            row[p_idxLotto] = "";
            // The cost comes from the article cost record for the selected cost code, the same as
            // for the fixed and document sources.
            row[p_idxCosto] = getCosto((String) cmbCosto.getValue(),codArt,codVar1, codVar2, codVar3, codVar4).doubleValue();
            row[p_idxDataDoc] = null;
            row[p_idxListinoCosto] = null;
            row[p_idxCodTaglia] = codTaglia;
            row[p_idxCodColore] = codColore;
            row[p_idxScadLotto] = null;
            row[p_idxLottoForn] = "";
            //vado ad assegnare il valore della categoria "CODCAT" ove è memorizzato il codice dell'immagine da utilizzare.
            row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

            data.add(row);
        }
      }
    }

    dq.close();

    return data;
  }


  /**
   * Returns one label per counted unit in the chosen inventory, using the cost stored with that
   * inventory instead of the article cost.
   */
  private Vector<Object[]> inventario(boolean forza) {
    Vector<Object[]> data = new Vector<Object[]>();
    // INVENTARI_C is inner-joined, so only articles counted in some inventory appear. The
    // INC_CODICE filter below limits them to the chosen one, and barcodes are matched on all four
    // variants through COALESCE.
    String sql = "SELECT AR.*, IC.*, BA.*, TB.*, MAR.*, " +
            "   ( " +
            "	SELECT DO_CODICE " +
            "	FROM DOCU_DOCUMENTI " +
            "	  INNER JOIN DOCU_LINK " +
            "			  ON DO_FILTER = DL_FILTER " +
            "			 AND DO_CODICE = DL_CODDOC " +
            "	WHERE DL_FILTER = AR_FILTER " +
            "	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
            "	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' " +
            "	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
            "   ) IMAGE " +
            "FROM ART_ANAG AR " +
            "INNER JOIN INVENTARI_C IC ON AR_FILTER=INC_FILTER AND AR_CODICE=INC_CODART " +
            "LEFT JOIN ART_BCODE BA ON INC_FILTER=AB_FILTER AND INC_CODART=AB_CODART AND COALESCE(INC_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(INC_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(INC_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(INC_CODVAR4,'')=COALESCE(AB_CODVAR4,'') " +
            "LEFT JOIN TIPI_BCODE TB ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE " +
            "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE " +
            "WHERE 1=1 "+
            "AND AR_FILTER=[PAR:FILTER] "+
            "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza == true ? ",'N'" : "") + ")";
    if(DaoString.getNotNullString(txtCodini.getValue()).equals("") == false) sql += " AND AR_CODICE>=[PAR:CODINI] ";
    if(DaoString.getNotNullString(txtCodfin.getValue()).equals("") == false) sql += " AND AR_CODICE<=[PAR:CODFIN] ";
    if(DaoString.getNotNullString(txtGruMerc.getValue()).equals("") == false) sql += " AND AR_CODGRP=[PAR:CODGRP] ";
    if(DaoString.getNotNullString(cmbBarTipo.getValue()).equals("") == false) sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
    if(DaoString.getNotNullString(txtUm.getValue()).equals("") == false) sql += " AND AB_UM=[PAR:UM] ";
    // The inventory code is required by stampaEtichette, so this condition is always present when
    // the method is reached from there.
    if(DaoString.getNotNullString(txtCodiceInv.getValue()).equals("") == false) sql += " AND INC_CODICE=[PAR:CODINV] ";

    sql += " ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";

    //creo la query
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
    dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
    dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
    dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
    dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
    dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
    dq.addParameter("CODINV", txtCodiceInv.getValue(), Types.VARCHAR);
    dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR); //dc.categorie.codcat.immagine

    ResultSet rs = dq.executeQuery();
    if(rs != null) {
      DaoList dl = new DaoListDb(rs);

      for(int z=0; z < dl.size(); z++) {
        //recupero l'articolo
        String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));

        //recupero il codice della struttura variante
        String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();

        //voglio recuperare la struttura della variante per conoscere ogni variante a cosa corrisponde.
        int idxTaglia = 0;
        int idxColore = 0;

        if(codStruVar.equals("") == false) {
          MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
          idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
          idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
        }

        // The counted quantity INC_ESISTATT is rounded half-up to a whole number, the same way as
        // in esistenza.
        BigDecimal tmpEsi = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(z, "INC_ESISTATT"),3);
        BigDecimal esist = tmpEsi.setScale(0,BigDecimal.ROUND_HALF_UP);

        for(int kk=0; kk < esist.intValue() ;kk++) {
            Object[] row = new Object[p_nRowElement];

            String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
            String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));

            //prendo i dati iniziali dalla query
            String codVar1 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR1"));
            String codVar2 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR2"));
            String codVar3 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR3"));
            String codVar4 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR4"));
            String codTaglia = "";
            String codColore = "";

            // Size and colour here come from the inventory line's variant columns, not from the
            // barcode.
            if(idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z,"INC_CODVAR" + idxTaglia));
            if(idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z,"INC_CODVAR" + idxColore));

            //recupero il costo dell'articolo registrato nell'inventario
            DaoQuery dqCosto = new DaoQuery(daoMask1.getConnection(), "SELECT INS_COSTO " +
                    "FROM INVENTARI_COSTI " +
                    "WHERE 1=1 " +
                    "AND INS_FILTER = ? " +
                    "AND INS_CODICE = ? " +
                    "AND INS_CODART = ? " +
                    "AND COALESCE(INS_CODVAR1,'') = ? " +
                    "AND COALESCE(INS_CODVAR2,'') = ? " +
                    "AND COALESCE(INS_CODVAR3,'') = ? " +
                    "AND COALESCE(INS_CODVAR4,'') = ? " +
                    "AND INS_CODCOSTO = ? ");

            // Parameters here are positional and follow the order of the ? marks: filter,
            // inventory code, article, four variants, then the cost code.
            dqCosto.addParameter(1,daoMask1.getSetupFilter(), Types.VARCHAR);
            dqCosto.addParameter(2,txtCodiceInv.getString(), Types.VARCHAR);
            dqCosto.addParameter(3,codArt, Types.VARCHAR);
            dqCosto.addParameter(4,codVar1, Types.VARCHAR);
            dqCosto.addParameter(5,codVar2, Types.VARCHAR);
            dqCosto.addParameter(6,codVar3, Types.VARCHAR);
            dqCosto.addParameter(7,codVar4, Types.VARCHAR);
            dqCosto.addParameter(8,cmbCosto.getValue(), Types.VARCHAR);

            BigDecimal costo = new BigDecimal(0);

            // Only the first row is read; when there is none, the cost stays 0.
            Object[] rowCosto = dqCosto.getRow();
            if(rowCosto != null) {
                costo = DaoNumeric.toBigDecimal(rowCosto[0]);
            }

            row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
            // Variant slots come from the barcode columns, which are null when no barcode matched
            // the inventory line.
            row[p_idxCodVar1] = dl.getValue(z, "AB_CODVAR1");
            row[p_idxCodVar2] = dl.getValue(z, "AB_CODVAR2");
            row[p_idxCodVar3] = dl.getValue(z, "AB_CODVAR3");
            row[p_idxCodVar4] = dl.getValue(z, "AB_CODVAR4");
            row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
            row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
            row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
            row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
            row[p_idxPrezzo] = null;
            row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
            row[p_idxLotto] = "";
            // Stored as a double, like the cost in the other loaders.
            row[p_idxCosto] = costo.doubleValue();
            row[p_idxDataDoc] = null;
            row[p_idxListinoCosto] = null;
            row[p_idxCodTaglia] = codTaglia;
            row[p_idxCodColore] = codColore;
            row[p_idxScadLotto] = null;
            row[p_idxLottoForn] = "";
            //vado ad assegnare il valore della categoria "CODCAT" ove è memorizzato il codice dell'immagine da utilizzare.
            row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

            data.add(row);
        }
      }
    }

    dq.close();

    return data;
  }


  /**
   * Returns one label per unit of quantity on the lines of the chosen document, with lot, lot
   * expiry and document date.
   */
  private Vector<Object[]> documenti(String tipo, boolean forza) {
    Vector<Object[]> data = new Vector<Object[]>();
    String doc = "";

      // Each document kind reads its own body table. All four share the DCCO_ column names, so one
      // SQL text serves them all.
      if(tipo.equals("DOC_MAG") == true) doc = "DOC_MAG_CORPO";
      if(tipo.equals("DDT_OUT") == true) doc = "DDT_OUT_CORPO";
      if(tipo.equals("FATT_OUT") == true) doc = "FATT_OUT_CORPO";
      if(tipo.equals("IMP_CLI") == true) doc = "IMP_CLI_CORPO";

      // Document lines are inner-joined on article, so only lines whose article exists are read.
      // Lines of articles with AR_ARTDESCR = 'S' are left out.
      String sql = "" +
              "SELECT AR.*, DOC.*, BC.*, TB.*, MAR.*," +
              "   ( " +
              "	SELECT DO_CODICE " +
              "	FROM DOCU_DOCUMENTI " +
              "	  INNER JOIN DOCU_LINK " +
              "			  ON DO_FILTER = DL_FILTER " +
              "			 AND DO_CODICE = DL_CODDOC " +
              "	WHERE DL_FILTER = AR_FILTER " +
              "	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
              "	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' " +
              "	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
              "   ) IMAGE " +
              "FROM ART_ANAG AR " +
              "INNER JOIN " + doc + " DOC ON AR_FILTER=DCCO_FILTER AND AR_CODICE=DCCO_CODART " +
              "LEFT JOIN ART_BCODE BC ON DCCO_FILTER=AB_FILTER AND DCCO_CODART=AB_CODART AND COALESCE(DCCO_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(DCCO_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(DCCO_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(DCCO_CODVAR4,'')=COALESCE(AB_CODVAR4,'') " +
              "LEFT OUTER JOIN TIPI_BCODE TB ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE " +
              "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE " +
              "WHERE AR_FILTER=[PAR:FILTER] " +
              "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza == true ? ",'N'" : "") + ") " +
              "AND DCCO_NUMDOC=[PAR:NUMDOC] " +
              "AND DCCO_SERIEDOC=[PAR:SERIEDOC] " +
              "AND DCCO_ESERCIZIO=[PAR:ESERDOC] " +
              "AND AR_ARTDESCR <> 'S' ";

      if(DaoString.getNotNullString(txtCodini.getValue()).equals("") == false) {sql += " AND AR_CODICE>=[PAR:CODINI] ";}
      if(DaoString.getNotNullString(txtCodfin.getValue()).equals("") == false) {sql += " AND AR_CODICE<=[PAR:CODFIN] ";}
      if(DaoString.getNotNullString(txtGruMerc.getValue()).equals("") == false) {sql += " AND AR_CODGRP=[PAR:CODGRP] ";}
      if(DaoString.getNotNullString(cmbBarTipo.getValue()).equals("") == false) {sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";}
      if(DaoString.getNotNullString(txtUm.getValue()).equals("") == false) {sql += " AND AB_UM=[PAR:UM] ";}

      sql += " ORDER BY AR_CODICE,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";

      //creo la query
      DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
      dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
      dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
      dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
      dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
      dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
      dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
      dq.addParameter("NUMDOC", txtNDoc.getValue(), Types.VARCHAR);
      // The series is bound even when empty, and its condition is always in the WHERE clause.
      dq.addParameter("SERIEDOC", txtSerieDoc.getValue(), Types.VARCHAR);
      dq.addParameter("ESERDOC", txtEserDoc.getValue(), Types.VARCHAR);
      dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR); //dc.categorie.codcat.immagine

      ResultSet rs = dq.executeQuery();
      if(rs != null) {
        DaoList dl = new DaoListDb(rs);

        for(int z=0; z < dl.size(); z++) {
            //recupero l'articolo
            String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));

            //recupero il codice della struttura variante
            String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();

            //voglio recuperare la struttura della variante per conoscere ogni variante a cosa corrisponde.
            int idxTaglia = 0;
            int idxColore = 0;

            if(codStruVar.equals("") == false) {
              MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
              idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
              idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
            }

            // The quantity DCCO_QTA_UMB is rounded half-up to whole labels; a line of 3.6 gives 4
            // labels.
            BigDecimal tmpEsi = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA_UMB"),3);
            BigDecimal esist = tmpEsi.setScale(0,BigDecimal.ROUND_HALF_UP);

            for(int kk=0; kk < esist.intValue() ;kk++) {
                Object[] row = new Object[p_nRowElement];

                String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                //prendo i dati iniziali dalla query
                String codVar1 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR1"));
                String codVar2 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR2"));
                String codVar3 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR3"));
                String codVar4 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR4"));

                String codTaglia = "";
                String codColore = "";
                //recupero la taglia ed il colore dalle varianti
                if(idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR" + idxTaglia));
                if(idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR" + idxColore));

                row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                row[p_idxCodVar1] = dl.getValue(z, "DCCO_CODVAR1");
                row[p_idxCodVar2] = dl.getValue(z, "DCCO_CODVAR2");
                row[p_idxCodVar3] = dl.getValue(z, "DCCO_CODVAR3");
                row[p_idxCodVar4] = dl.getValue(z, "DCCO_CODVAR4");
                row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
                row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                row[p_idxPrezzo] = null;
                row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                // The line's lot code is printed as it is; an empty lot gives "".
                row[p_idxLotto] =  DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO"));
                row[p_idxCosto] = getCosto((String) cmbCosto.getValue(),codArt,codVar1, codVar2, codVar3, codVar4).doubleValue();
                // Document date from the line; it is null for every other source.
                row[p_idxDataDoc] = dl.getValue(z, "DCCO_DATDOC");
                row[p_idxListinoCosto] = null;
                row[p_idxCodTaglia] = codTaglia;
                row[p_idxCodColore] = codColore;
                //recupero il lotto del fornitore
                if(DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")).trim().length() > 0) {
                  MavEnLotti enLott = new MavEnLotti(codArt, DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")).trim());
                  if(enLott.Exists() == true) {
                    row[p_idxLottoForn] = enLott.GetFieldString("AL_LOTTO_FORN").trim();
                  } else {
                    row[p_idxLottoForn] = "";
                  }
                }

                //controllo la data di scadenza del lotto
                row[p_idxScadLotto] = null;

                // The expiry lookup always runs, even with an empty lot code, and uses the
                // connection/filter constructor of the lot entity. With no matching lot, the
                // expiry stays null.
                MavEnLotti enLott = new MavEnLotti(daoMask1.getConnection(), daoMask1.getSetupFilter(), DaoString.getNotNullString(dl.getValue(z, "AR_CODICE")).trim(), DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")));
                if(enLott.Exists() == true) {
                  row[p_idxScadLotto] = enLott.GetField("AL_DTSCAD");
                }

                //vado ad assegnare il valore della categoria "CODCAT" ove è memorizzato il codice dell'immagine da utilizzare.
                row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

                data.add(row);
            }
          }
        }
        dq.close();

        return data;
  }

  /**
   * Stores the sales list, purchase list, cost type and logo as a JSON object in the registry
   * record keyed by the setup filter in upper case plus "_STP_ETICHETTE". For example, filter
   * "abc" gives the key ABC_STP_ETICHETTE, shared by every user of that filter.
   */
  private void salvaImpostazioneOpzioni() {
    String key = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE";

    BaEnRegistro enRegistro = new BaEnRegistro(key);

    // RE_CODICE is set to the same key the record was opened with.
    enRegistro.SetField("RE_CODICE",key);

    //creo il mapper per json
    ObjectMapper mapper = new ObjectMapper();
    ObjectNode node = mapper.createObjectNode();
    //salvo le informazioni nell'oggetto
    node.put(txtListinoVend.getDbFieldName(),txtListinoVend.getString());
    node.put(txtListinoAcquisto.getDbFieldName(),txtListinoAcquisto.getString());
    // A combo with no selection is saved as "" rather than null.
    node.put(cmbCosto.getDbFieldName(),DaoString.getNotNullString(cmbCosto.getValue()));
    node.put(txtLogo.getDbFieldName(),txtLogo.getString());
    //assegno l'oggetto in formato json al campo
    enRegistro.SetField("RE_VALORE",node.toString());
    //salvo l'oggetto
    if(enRegistro.Save() == false) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Impostazioni non salvate.",1,false,true);
    }

  }

  /**
   * Reads the same registry key and writes each saved JSON field back into the mask component with
   * that db field name. Any error shows a message, and fields handled before the error keep their
   * new values.
   */
  private void caricaImpostazioneOpzioni() {
    BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE");
    if(enRegistro.Exists() == true) {
        String json = (String) enRegistro.GetField("RE_VALORE", "");
        // Nothing happens when the record is missing or its value is empty, so the fields keep the
        // defaults set during load.
        if(json.equals("") == false) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode node = mapper.readTree( json );

                Iterator<String> it1 = node.fieldNames();
                while (it1.hasNext()) {
                    String fldName = it1.next();
                    // Every value is read as text, matching how salvaImpostazioneOpzioni wrote
                    // them.
                    String value = node.get(fldName).asText();
                    Component c = daoMask1.getDaoComponent(fldName);
                    DaoClassInfo.setDbFieldValue(c, (Object) value);
                    // Running the link after setting the value refreshes the description label,
                    // such as the price list name next to its code.
                    DaoClassInfo.executeLink(c);
                }
            } catch(Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
            }
        }
    }
  }


    /**
     * Writes the price from the given list into slot idxArray of every row and returns the same
     * vector. The sales and purchase lists both use it with different target slots.
     */
    private Vector<Object[]> impostaPrezzo(String codListino, Vector<Object[]> data, int idxArray) {
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // The price calculator gets the mask's connection and filter and the number of price
        // decimals from the system setup.
        BaPrPrezzoListino calcolaPrezzoListino = new BaPrPrezzoListino(daoMask1.getConnection(), daoMask1.getSetupFilter(), daoMask1.getSysSetupProvider().getNumDecimalPrice());
        int valuta = mn.getValuta();
        for(int z=0; z < data.size(); z++) {
          Object[] row = data.get(z);

          String codArt = DaoString.getNotNullString(row[p_idxCodArt]);
          String codVar1 = DaoString.getNotNullString(row[p_idxCodVar1]);
          String codVar2 = DaoString.getNotNullString(row[p_idxCodVar2]);
          String codVar3 = DaoString.getNotNullString(row[p_idxCodVar3]);
          String codVar4 = DaoString.getNotNullString(row[p_idxCodVar4]);
          String um = DaoString.getNotNullString(row[p_idxUm]);
          // Prices are asked for at quantity 1.0, in the main frame's currency and date, for the
          // row's article, variants and unit of measure.
          Hashtable<String,Object> htPr = calcolaPrezzoListino.calcolaPrezzo(codListino, null, (Integer) DaoNumeric.getNotNullNumber(valuta, 0), mn.getData(), codArt, codVar1, codVar2, codVar3, codVar4, um, 1.0, false, false, null);
          // The PREZZO entry of the result becomes the slot value, converted to Double.
          Double prz = DaoNumeric.toDouble(htPr.get("PREZZO"));
          row[idxArray] = prz;
          data.set(z,row);
        }
        return data;
    }

    /**
     * Builds labels from a stored article list. Only the barcode type filter from the main tab is
     * applied; article range, product group and unit of measure are not used by this source.
     */
    private Vector<Object[]> listaArticoli(boolean forza) {
        Vector<Object[]> data = new Vector<Object[]>();

        // Image category from the fixed settings, read once and used for every row's document
        // lookup.
        String catImg = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI","");

        MaEnListaArticoli enLista = new MaEnListaArticoli(txtCodLista.getString());
        DaoList dl = enLista.Lista();
        int nRow = dl.size();
        for(int z=0; z < nRow; z++) {
            //recupero il valore
            BigDecimal tmpEsi = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(z, "QTA"),3);
            BigDecimal esist = tmpEsi.setScale(0,BigDecimal.ROUND_HALF_UP);

            for(int kk=0; kk < esist.intValue() ;kk++) {
                Object[] row = new Object[p_nRowElement];
                //vado ad impostare i dati per le singole colonne
                String codArt = DaoString.getNotNullString(dl.getValue(z, "CODICE"));
                String codVar1 = DaoString.getNotNullString(dl.getValue(z, "VAR1")).trim();
                String codVar2 = DaoString.getNotNullString(dl.getValue(z, "VAR2")).trim();
                String codVar3 = DaoString.getNotNullString(dl.getValue(z, "VAR3")).trim();
                String codVar4 = DaoString.getNotNullString(dl.getValue(z, "VAR4")).trim();
                String descrArt = DaoString.getNotNullString(dl.getValue(z, "DESCR"));
                String lotto = DaoString.getNotNullString(dl.getValue(z, "LOTTO")).trim();
                // The list's own lot expiry, which may be null and is then filled from the lot
                // record further down.
                Date dataScad = (Date) dl.getValue(z, "SCAD_LOTTO");

                //recupero l'articolo
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                // List entries whose article no longer exists produce no labels.
                if(enArt.Exists() == true) {
                    String umArt = (String) enArt.GetField("AR_UM", "");
                    String codMarca = DaoString.getNotNullString(enArt.GetField("AR_IDMARCA", ""));
                    String descMarca = "";
                    if(codMarca.trim().equals("") == false) {
                        MaEnMarca enMarca = new MaEnMarca(codMarca);
                        if(enMarca.Exists() == true) {
                            descMarca = (String) enMarca.GetField("MR_DESCR", "");
                        }
                    }

                    //recupero UM e BCode
                    String sql = "" +
                            "SELECT AB_CODBAR, AB_UM, TB_TIPO FROM ART_BCODE LEFT OUTER JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE " +
                            "WHERE 1=1 " +
                            "AND AB_FILTER = [PAR:SYS_FILTER] " +
                            "AND AB_CODART = [PAR:CODART] " +
                            "AND COALESCE(AB_CODVAR1,'') = [PAR:VAR1] " +
                            "AND COALESCE(AB_CODVAR2,'') = [PAR:VAR2] " +
                            "AND COALESCE(AB_CODVAR3,'') = [PAR:VAR3] " +
                            "AND COALESCE(AB_CODVAR4,'') = [PAR:VAR4] " +
                            "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza == true ? ",'N'" : "") + ") ";

                    // The TIPOBAR parameter is bound below whether or not this condition is
                    // appended.
                    if(DaoString.getNotNullString(cmbBarTipo.getValue()).equals("") == false) sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";

                    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                    dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
                    dq.addParameter("CODART", codArt, Types.VARCHAR);
                    dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
                    dq.addParameter("VAR1", codVar1, Types.VARCHAR);
                    dq.addParameter("VAR2", codVar2, Types.VARCHAR);
                    dq.addParameter("VAR3", codVar3, Types.VARCHAR);
                    dq.addParameter("VAR4", codVar4, Types.VARCHAR);

                    // Only the first matching barcode is used. With no match, the barcode and type
                    // stay "" and the unit of measure falls back to the article's.
                    Object[] rowBCode = dq.getRow();
                    String umBcode = "";
                    String bcode = "";
                    String tipoBCode = "";

                    if(rowBCode != null) {
                        umBcode = DaoString.getNotNullString(rowBCode[1]);
                        bcode = DaoString.getNotNullString(rowBCode[0]);
                        tipoBCode = DaoString.getNotNullString(rowBCode[2]);
                    }

                    row[p_idxCodArt] = codArt;
                    row[p_idxCodVar1] = codVar1;
                    row[p_idxCodVar2] = codVar2;
                    row[p_idxCodVar3] = codVar3;
                    row[p_idxCodVar4] = codVar4;

                    String codStruVar = enArt.GetFieldString("AR_CODVAR").trim();
                    if(!codStruVar.equals("")) {
                        UtilVarianti utilVar = new UtilVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter());
                        try {
                            // Variant values are added to the list description; on SQLException
                            // the list's description is kept and an error is shown.
                            descrArt = utilVar.getDescrizioneConVariante(codArt, descrArt, codStruVar, codVar1, null, codVar2, null, codVar3, null, codVar4, null, null);
                        } catch (SQLException ex) {
                            DaoLogger logger = new DaoLogger();
                            logger.getLogger(MaMkStpEtichArt.class).error(ex.getMessage());
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                        }
                    }

                    row[p_idxDescArt] = descrArt;
                    row[p_idxCodBar] = bcode;
                    row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
                    row[p_idxTipo] = tipoBCode;
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = descMarca;
                    row[p_idxLotto] = lotto;
                    row[p_idxCosto] = getCosto((String) cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();
                    row[p_idxListinoCosto] = null;

                    // The supplier lot is read only when the list gives a lot code; otherwise the
                    // slot stays null.
                    if(lotto.length() > 0) {
                        MavEnLotti enLott = new MavEnLotti(codArt, lotto);
                        if(enLott.Exists() == true) {
                            row[p_idxLottoForn] = enLott.GetFieldString("AL_LOTTO_FORN").trim();
                        } else {
                            row[p_idxLottoForn] = "";
                        }
                    }

                    // The list's expiry wins; the lot record is read only when the list gave none.
                    row[p_idxScadLotto] = dataScad;
                    if(row[p_idxScadLotto] == null) {
                        MavEnLotti enLott = new MavEnLotti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt, lotto);
                        if(enLott.Exists() == true) {
                            row[p_idxScadLotto] = enLott.GetField("AL_DTSCAD");
                        }
                    }

                    //recupero immagine
                    LinkedHashMap<String, Object> recordKey = new LinkedHashMap<String, Object>();
                    recordKey.put("AR_FILTER", daoMask1.getSetupFilter());
                    recordKey.put("AR_CODICE", enArt.GetFieldString("AR_CODICE"));

                    DoEnDocumenti docs = new DoEnDocumenti(daoMask1.getConnection(), daoMask1.getSetupFilter(), "it.dao.atlantis.maga.archivi.MaAnArt", "ART_ANAG", recordKey, catImg);
                    // With linked documents, the slot first gets enArt.Immagine() and is then
                    // replaced by the first document's DO_CODICE when the list is not empty.
                    // Without documents it is null.
                    if(docs.Count() > 0) {
                        row[p_idxImmagine] = enArt.Immagine();
                        DaoList dlImg = docs.GetList();
                        if(dlImg.size() > 0) row[p_idxImmagine] = DaoNumeric.toLong(dlImg.getValue(0,"DO_CODICE"));
                    } else {
                        row[p_idxImmagine] = null;
                    }

                    data.add(row);
                }
            }

        }
        return data;
    }

}
