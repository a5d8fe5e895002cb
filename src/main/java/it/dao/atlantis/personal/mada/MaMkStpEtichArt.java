/*
 * Builds and prints article labels from a Swing internal frame hosted by a DaoMask. The user picks
 * a quantity source (fixed copies, current stock, an inventory, a stock or sales document, or an
 * article list) plus article filters. On OK the option fields are stored as JSON in a registry
 * row, and one of the row builders produces a Vector of 19-slot Object arrays, one array per
 * label. Blank labels are then prepended and prices from up to three price lists are written into
 * the rows before they go to the ETICHETTE_ART report. On load the cost combo is filled and the
 * saved options are read back into the fields.
 */
package it.dao.atlantis.personal.mada;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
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
import it.dao.beans.DaoButton;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Everything happens through the DaoMask events wired in initComponents: Load prepares the combos
 * and restores options, OK saves options and prints, Cancel closes the frame.
 */
public class MaMkStpEtichArt extends JInternalFrame {

    /**
     * Every data row has this many slots, indices 0 to 18, matching the p_idx constants below.
     */
    private int p_nRowElement = 19;
    /**
     * Slots 0 to 4 hold the article code and its four variant codes; impostaPrezzo reads these
     * slots back to price each row, so builders must fill them before pricing runs.
     */
    private int p_idxCodArt = 0;
    private int p_idxCodVar1 = 1;
    private int p_idxCodVar2 = 2;
    private int p_idxCodVar3 = 3;
    private int p_idxCodVar4 = 4;
    /**
     * Barcode slot; the UM slot that follows holds the barcode unit of measure when set, otherwise
     * the article's own unit.
     */
    private int p_idxCodBar = 5;
    private int p_idxUm = 6;
    private int p_idxTipo = 7;
    /**
     * Description slot, followed by the sales price slot, which every builder leaves null so that
     * stampaEtichette can fill it from the sales price list.
     */
    private int p_idxDescArt = 8;
    private int p_idxPrezzo = 9;
    private int p_idxMarca = 10;
    /**
     * Lot code; only documenti and listaArticoli put a real lot here, the other builders store an
     * empty string.
     */
    private int p_idxLotto = 11;
    /**
     * Cost as a double, read from the article cost table or, for inventories, from the inventory
     * cost table, using the cost code chosen in cmbCosto.
     */
    private int p_idxCosto = 12;
    /**
     * Document date for document sources; listaArticoli stores the lot expiry date in this slot
     * instead.
     */
    private int p_idxDataDoc = 13;
    /**
     * Receives the purchase price list price when txtListinoAcquisto is filled; otherwise it stays
     * null.
     */
    private int p_idxListinoCosto = 14;
    /**
     * Size and colour codes are copied from whichever variant positions the article's variant
     * structure marks as TAGLIA and COLORE.
     */
    private int p_idxCodTaglia = 15;
    private int p_idxCodColore = 16;
    /**
     * Lot expiry date; only documenti fills it, and only when the lot record exists.
     */
    private int p_idxScadLotto = 17;
    /**
     * Public price list price; stampaEtichette either fills this slot or sets it to null on every
     * row.
     */
    private int p_idxListinoPubbl = 18;

    /**
     * Creates new form MaMkStpEtichArt
     */
    public MaMkStpEtichArt() {
        // All controls and their event wiring are created here, so the DaoMask events only start
        // arriving after this call.
        initComponents();
    }

    /**
     * Lets the caller reach the mask, which holds the connection, setup filter and main frame that
     * every query in this class uses.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created first because the layout code further down refers to all of
        // them together.
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        pnlSelez = new JPanel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        txtNEticVuote = new DaoEdit();
        cmbTipoSorg = new DaoCombobox();
        jLabel4 = new JLabel();
        jLabel40 = new JLabel();
        jLabel5 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        cmbBarTipo = new DaoCombobox();
        txtUm = new DaoEdit();
        jLabel1 = new JLabel();
        txtCodini = new DaoEdit();
        lblDescArtIni = new DaoLabel();
        jLabel2 = new JLabel();
        txtCodfin = new DaoEdit();
        daoLabel1 = new DaoLabel();
        lblDescArtFin = new DaoLabel();
        jLabel8 = new JLabel();
        jPanel2 = new JPanel();
        jLabel86 = new JLabel();
        txtListinoVend = new DaoEdit();
        lblDescListino = new DaoLabel();
        jLabel87 = new JLabel();
        txtLogo = new DaoEdit();
        cmdSelLogo = new DaoButton();
        chkForza = new DaoCheckbox();
        jLabel9 = new JLabel();
        cmbCosto = new DaoCombobox();
        jLabel88 = new JLabel();
        txtListinoAcquisto = new DaoEdit();
        lblDescListinoAcq = new DaoLabel();
        jLabel89 = new JLabel();
        txtListinoPubbl = new DaoEdit();
        lblDescListinoPubbl = new DaoLabel();
        pnlFisso = new JPanel();
        jLabel6 = new JLabel();
        txtNCopie = new DaoEdit();
        pnlEsist = new JPanel();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        pnlInventario = new JPanel();
        jLabel7 = new JLabel();
        txtCodiceInv = new DaoEdit();
        lblDescInv = new DaoLabel();
        cmdApriInv = new JButton();
        pnlDocumenti = new JPanel();
        jLabel14 = new JLabel();
        txtNDoc = new DaoEdit();
        jLabel15 = new JLabel();
        txtSerieDoc = new DaoEdit();
        jLabel16 = new JLabel();
        txtEserDoc = new DaoEdit();
        cmdApriDoc = new JButton();
        pnlListaArt = new JPanel();
        jLabel10 = new JLabel();
        txtCodLista = new DaoEdit();
        lblDescLista = new DaoLabel();

        setIconifiable(true);

        daoMask1.setContainerTitle("Stampa etichette articoli");
        daoMask1.setFirstComponentFocus(txtCodini);
        daoMask1.setHeplId(3472);
        // Only three events are forwarded: Cancel closes, Load prepares the form and AfterOk saves
        // and prints; the search, BeforeOk and Ready handlers do nothing.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Selezioni"));

        jLabel3.setText("Qta. in base a");

        // Number of blank labels to skip; stampaEtichette inserts that many empty rows before the
        // real ones.
        txtNEticVuote.setDataType("NUMERIC");
        txtNEticVuote.setDbFieldName("VUOTE");
        txtNEticVuote.setKeyMaskType("NUMERIC_INT");

        cmbTipoSorg.setDbFieldName("TIPO_STP");
        // Display texts and stored values are parallel arrays: the value at the same position is
        // what getValue returns, so changing one array without the other breaks the dispatch in
        // stampaEtichette.
        cmbTipoSorg.setListData(new String[] {"N. fisso di copie", "Esistenza attuale", "Inventario", "Documento di magazzino", "DDT emesso", "Fattura Emessa", "Impegno cliente", "Lista articoli" });
        // These codes drive stampaEtichette; DOC_MAG, DDT_OUT, FATT_OUT and IMP_CLI also select
        // the body table in documenti and are passed to UtUtilDoc.openDoc by apriDocumento.
        cmbTipoSorg.setListValue(new String[] {"FISSO", "ESIST", "INV", "DOC_MAG", "DDT_OUT", "FATT_OUT", "IMP_CLI", "LISTA_ART" });

        jLabel4.setText("Gruppo Merc.");

        jLabel40.setText("Tipo barcode");

        jLabel5.setText("U.M.");

        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
        // Entering a group code runs the link query and shows its description in daoLabel2.
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");

        cmbBarTipo.setDbFieldName("AB_CODTIPO");
        // Items come from a query; the empty "Nessuna selezione" entry is added at load time so
        // that no barcode type filter is applied by default.
        cmbBarTipo.setListDataValueQueryId("TIPI_BCODE_CMB");

        txtUm.setDbFieldName("UM");
        txtUm.setIdSearch("UNITA_MIS");
        txtUm.setLinkComponent(new JComponent[] {daoLabel1});
        txtUm.setLinkQueryId("UNITA_MIS_DEC");

        jLabel1.setText("Da articolo");

        txtCodini.setDbFieldName("CODINI");
        // The start and end codes give an inclusive AR_CODICE range; either bound can be left
        // empty to drop that side of the range.
        txtCodini.setIdSearch("ART_ANAG");
        txtCodini.setLinkComponent(new DaoLabel[] {lblDescArtIni});
        txtCodini.setLinkQueryId("ART_ANAG_DEC");

        jLabel2.setText("A articolo");

        txtCodfin.setDbFieldName("CODFIN");
        txtCodfin.setIdSearch("ART_ANAG");
        txtCodfin.setLinkComponent(new DaoLabel[] {lblDescArtFin});
        txtCodfin.setLinkQueryId("ART_ANAG_DEC");

        jLabel8.setText("Salta n. etichette");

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

        jPanel2.setBorder(BorderFactory.createTitledBorder("Opzioni"));

        jLabel86.setText("Listino Vendita");

        txtListinoVend.setDataType("TEXT");
        txtListinoVend.setDbFieldName("CODLIST");
        txtListinoVend.setIdSearch("LISTINI_VEN_ID");
        txtListinoVend.setLinkComponent(new JComponent[] {lblDescListino});
        txtListinoVend.setLinkQueryId("LISTINI_VEN_DEC");

        jLabel87.setText("Logo");

        // The db field names of the options panel fields (CODLIST, CODLIST_ACQ, CODLIST_PUBB,
        // COSTO, LOGO) are also the JSON keys used to save and restore them, so renaming one
        // orphans previously saved values.
        txtLogo.setDbFieldName("LOGO");

        cmdSelLogo.setText("...");
        cmdSelLogo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelLogoActionPerformed(evt);
            }
        });

        // Checked gives "S", which widens the AB_STAMPA filter in every builder to also accept
        // barcodes marked "N".
        chkForza.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Forza stampa"));
        chkForza.setToolTipText("<html>\nIndica di stampare l'etichetta indifferentemente<br>\ndal valore del flag \"Stampa\" presente nella scheda<br>\n\"Codici Barre\" dell'anagrafica articolo.\n</html>");
        chkForza.setValueSelected("S");
        chkForza.setValueUnselected("N");

        jLabel9.setText("Costo");

        // No list is set here; daoMask1DaoEventLoad fills the combo from the cost classes known to
        // the main frame.
        cmbCosto.setDbFieldName("COSTO");

        jLabel88.setText("Listino Acquisto");

        txtListinoAcquisto.setDataType("TEXT");
        txtListinoAcquisto.setDbFieldName("CODLIST_ACQ");
        txtListinoAcquisto.setIdSearch("LISTINI_ACQ_ID");
        txtListinoAcquisto.setLinkComponent(new JComponent[] {lblDescListinoAcq});
        txtListinoAcquisto.setLinkQueryId("LISTINI_ACQ_DEC");

        jLabel89.setText("Listino Pubblico");

        txtListinoPubbl.setDataType("TEXT");
        txtListinoPubbl.setDbFieldName("CODLIST_PUBB");
        // Uses the same search and description queries as the sales price list field, so any sales
        // price list can serve as the public one.
        txtListinoPubbl.setIdSearch("LISTINI_VEN_ID");
        txtListinoPubbl.setLinkComponent(new JComponent[] {lblDescListinoPubbl});
        txtListinoPubbl.setLinkQueryId("LISTINI_VEN_DEC");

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
                    .addComponent(jLabel88)
                    .addComponent(jLabel89, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmbCosto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtLogo, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdSelLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkForza, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtListinoPubbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtListinoAcquisto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtListinoVend, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescListinoPubbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                    .addComponent(jLabel89)
                    .addComponent(txtListinoPubbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPubbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        // Tab order: main selections first, then one tab per quantity source; the source is taken
        // from cmbTipoSorg, not from the selected tab.
        daoTabbedPane1.addTab("Principale", pnlSelez);

        jLabel6.setText("N. fisso copie");

        txtNCopie.setDataType("NUMERIC");
        txtNCopie.setDbFieldName("COPIE");
        // Integer-only entry; the value becomes the loop count in copieFisse and is set to 1 on
        // load.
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
                .addContainerGap(441, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("N. fisso copie", pnlFisso);

        jLabel26.setText("Deposito");

        // Required when the source is ESIST; stampaEtichette stops with a message if it is empty.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito});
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
                .addContainerGap(441, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Deposito Giacenze", pnlEsist);

        jLabel7.setText("Inventario");

        txtCodiceInv.setDbFieldName("INVENTARIO");
        txtCodiceInv.setIdSearch("INVENTARI");
        txtCodiceInv.setLinkComponent(new DaoLabel[] {lblDescInv});
        txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
        // Zero fill pads the typed code to the seven-character maximum before it is used as
        // INC_CODICE.
        txtCodiceInv.setMaxLength(7);
        txtCodiceInv.setZeroFill(true);

        cmdApriInv.setText("Apri");
        cmdApriInv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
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
                .addContainerGap(409, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Inventario", pnlInventario);

        jLabel14.setText("N. documento");

        txtNDoc.setDbFieldName("NUMDOC");
        // Number, series and year together identify the document for both documenti and
        // apriDocumento; number and year are required, series may stay empty.
        txtNDoc.setMaxLength(7);
        txtNDoc.setZeroFill(true);

        jLabel15.setText("/");

        txtSerieDoc.setDbFieldName("SERIEDOC");

        jLabel16.setText("anno");

        txtEserDoc.setDbFieldName("ESERDOC");
        txtEserDoc.setMaxLength(4);

        cmdApriDoc.setText("Apri");
        cmdApriDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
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
                .addContainerGap(434, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Documento", pnlDocumenti);

        jLabel10.setText("Lista articoli");

        txtCodLista.setDbFieldName("CODLISTA");
        txtCodLista.setIdSearch("LISTA_ART_ID");
        txtCodLista.setLinkComponent(new JComponent[] {lblDescLista});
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
                .addContainerGap(441, Short.MAX_VALUE))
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

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // pack sizes the frame to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancelling closes the frame without saving options.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Options are saved before printing, so they are stored even when stampaEtichette stops
        // early because a required selection is missing.
        salvaImpostazioneOpzioni();
        stampaEtichette();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The empty entry is added and selected first, so a restored or unchanged barcode type of
        // "" means no filter.
        cmbBarTipo.addItem("Nessuna selezione", "");
        cmbBarTipo.setValue("");
        // Default of one copy per barcode for the fixed-copies source.
        txtNCopie.setValue(new Integer(1));

        // Each entry is a class name, instantiated by DaoLaunchClass; only results that are
        // MaPrCostiAbstract are listed, shown as "id - description" and stored by id, and anything
        // else is silently skipped.
        String[] costi = UtSingletonObjectProvider.getMainframe().getListaCosti();
        for (int z = 0; z < costi.length; z++) {
            String curCosto = costi[z];
            Object objCosto = DaoLaunchClass.launchClass(curCosto);
            if (objCosto instanceof MaPrCostiAbstract) {
                MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
                cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
            }
        }
        // Runs after the cost combo is filled so that a saved COSTO value matches an existing
        // item.
        caricaImpostazioneOpzioni();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void cmdApriDocActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriDocActionPerformed
        apriDocumento();
    }//GEN-LAST:event_cmdApriDocActionPerformed

    private void cmdApriInvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriInvActionPerformed
        apriInventario();
    }//GEN-LAST:event_cmdApriInvActionPerformed

    private void cmdSelLogoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelLogoActionPerformed
        // The chooser opens in the user's home directory with JPG, PNG and BMP filters; only an
        // approved choice writes the absolute path into txtLogo, and cancelling leaves the field
        // unchanged.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new DaoFileFilterJpg());
        fileChooser.addChoosableFileFilter(new DaoFileFilterPng());
        fileChooser.addChoosableFileFilter(new DaoFileFilterBmp());

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            txtLogo.setValue(selectedFile.getAbsolutePath());
        }

    }//GEN-LAST:event_cmdSelLogoActionPerformed

    /**
     * Chooses the row builder from the source code, checks its required field, then prepends blank
     * rows, applies up to three price lists and passes the rows to the report.
     */
    private void stampaEtichette() {
        Main mn = (Main) daoMask1.getMainFrame();
        Vector<Object[]> data = new Vector<>();
        // If the code matches none of the branches below, data stays empty and the "no data"
        // message is shown.
        String tipo = (String) cmbTipoSorg.getValue();
        if (tipo.equals("FISSO")) {
            data = copieFisse(chkForza.getValue().equals("S"));
        }
        if (tipo.equals("ESIST")) {
            // Each validation shows a message and returns before any query runs and before the
            // report is built.
            if (DaoString.getNotNullString(txtCodDep.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un deposito.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = esistenza(chkForza.getValue().equals("S"));
        }
        if (tipo.equals("INV")) {
            if (DaoString.getNotNullString(txtCodiceInv.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un inventario.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = inventario(chkForza.getValue().equals("S"));
        }
        // The four document types share one validation and one builder; the type only decides
        // which body table documenti joins.
        if (tipo.equals("DOC_MAG") || tipo.equals("FATT_OUT") || tipo.equals("DDT_OUT") || tipo.equals("IMP_CLI")) {
            if (DaoString.getNotNullString(txtNDoc.getValue()).equals("") || DaoString.getNotNullString(txtEserDoc.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = documenti(tipo, chkForza.getValue().equals("S"));
        }
        if (tipo.equals("LISTA_ART")) {
            if (txtCodLista.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una lista articoli.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = listaArticoli(chkForza.getValue().equals("S"));
        }
        // An empty result skips blank labels and pricing and only shows a message, so nVuote alone
        // never produces a print.
        if (data.size() > 0) {
            // Empty skip field gives 0; for example nVuote = 2 with 5 article rows gives 7 rows,
            // the first two blank.
            int nVuote = (Integer) DaoNumeric.getNotNullNumber(txtNEticVuote.getValue(), 0);
            for (int z = 0; z < nVuote; z++) {
                // Slots 0 to 13 are set to empty values and slots 14 to 18 stay null; blank rows
                // still pass through impostaPrezzo with an empty article code.
                Object[] row = new Object[19];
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
                // Inserting at index 0 each time keeps every blank row ahead of the real labels.
                data.add(0, row);
            }
            // The VAT-included flag starts as "N" and is taken from LS_LORDOIVA of the sales list;
            // when a purchase list is also set and exists, its flag replaces the sales one because
            // it is read later.
            String ivaInclusa = "N";
            if (!txtListinoVend.getString().equals("")) {
                // Sales list prices go into slot 9 of every row, blank rows included.
                data = impostaPrezzo(txtListinoVend.getString(), data, p_idxPrezzo);
                VeEnListino enList = new VeEnListino(txtListinoVend.getString());
                if (enList.Exists()) {
                    ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
                }
            }
            if (!txtListinoPubbl.getString().equals("")) {
                data = impostaPrezzo(txtListinoPubbl.getString(), data, p_idxListinoPubbl);
            } else {
                // Without a public list, slot 18 is explicitly set to null on every row.
                for (int xx = 0; xx < data.size(); xx++) {
                    Object[] riga = data.get(xx);
                    riga[p_idxListinoPubbl] = null;
                    data.set(xx, riga);
                }
            }
            if (!txtListinoAcquisto.getString().equals("")) {
                // Purchase list prices go into the listino-costo slot, separate from the cost read
                // from the cost tables.
                data = impostaPrezzo(txtListinoAcquisto.getString(), data, p_idxListinoCosto);
                VeEnListino enList = new VeEnListino(txtListinoAcquisto.getString());
                if (enList.Exists()) {
                    ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
                }
            }

            // The report is built for the mask's setup filter and the logged-in user; the logo
            // path and VAT flag are passed as report parameters next to the row data.
            UtReport dr = new UtReport(daoMask1, "ETICHETTE_ART", daoMask1.getSetupFilter(), mn.getUsername());
            dr.setData(data);
            dr.addParameter("_logo_file", txtLogo.getString());
            dr.addParameter("stp_dicitura_iva", ivaInclusa);
            dr.showPrintDialog();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    private void apriDocumento() {
        // Opens the selected document using the source code from cmbTipoSorg together with year,
        // number and series, with nulls turned into empty strings.
        UtUtilDoc.openDoc(((Main) daoMask1.getMainFrame()).getDesktopPane(),
                (String) cmbTipoSorg.getValue(),
                DaoString.getNotNullString(txtEserDoc.getValue()),
                DaoString.getNotNullString(txtNDoc.getValue()),
                DaoString.getNotNullString(txtSerieDoc.getValue()));
    }

    private void apriInventario() {
        Main mn = (Main) daoMask1.getMainFrame();
        // The inventory frame receives its code through the IN_CODICE key, is added to the main
        // desktop pane and shown.
        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("IN_CODICE", txtCodiceInv.getValue());
        MaAnInvent inv = new MaAnInvent(ht);
        mn.getDesktopPane().add(inv);
        inv.show();
        inv.repaint();
    }

    private BigDecimal getCosto(String codCosto, String codArt, String codVar1, String codVar2, String codVar3, String codVar4) {
        // Looks up the cost record keyed by article, the four variant codes and the cost code; a
        // missing record or a null AC_COSTO both give zero, so an unconfigured cost prints as 0.0.
        MaEnArticoloCosto enCosto = new MaEnArticoloCosto(codArt, codVar1, codVar2, codVar3, codVar4, codCosto);
        if (enCosto.Exists()) {
            return (BigDecimal) enCosto.GetField("AC_COSTO", new BigDecimal(0));
        }
        return new BigDecimal(0);
    }

    /**
     * Ritorna i dati per una stampa di n. copie fissato.
     *
     * @return Vector dei dati
     */
    private Vector<Object[]> copieFisse(boolean forza) {
        Vector<Object[]> data = new Vector<>();
        // An empty copies field gives 0, which makes the inner loop add no rows.
        int nCopie = (Integer) DaoNumeric.getNotNullNumber(txtNCopie.getValue(), 0);

        // One result row per barcode; articles with no barcode still appear once with null barcode
        // columns, and COALESCE turns their null AB_STAMPA into '' so they pass. With forza the
        // list becomes ('S','','N').
        String sql = "SELECT * FROM ART_ANAG LEFT JOIN ART_BCODE ON AR_FILTER=AB_FILTER AND AR_CODICE=AB_CODART LEFT JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE LEFT OUTER JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE "
                + "WHERE 1=1 "
                + "AND AR_FILTER=[PAR:FILTER] "
                + "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza ? ",'N'" : "") + ")";

        // Optional filters are appended only for non-empty fields, while all six parameters are
        // registered below regardless of which placeholders are present.
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) {
            sql += " AND AR_CODICE>=[PAR:CODINI] ";
        }
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals("")) {
            sql += " AND AR_CODICE<=[PAR:CODFIN] ";
        }
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
            sql += " AND AR_CODGRP=[PAR:CODGRP] ";
        }
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) {
            sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
        }
        if (!DaoString.getNotNullString(txtUm.getValue()).equals("")) {
            // Filtering on AB_UM compares a barcode column, so articles without any barcode row
            // cannot match once a unit is given.
            sql += " AND AB_UM=[PAR:UM] ";
        }
        // Sorting follows the barcode key, so articles without a barcode sort by null barcode
        // columns.
        sql += " ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        // A null result set leaves data empty, which the caller reports as no data.
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z = 0; z < dl.size(); z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
                // A non-empty variant structure is looked up once per result row to find which
                // variant position (1 to 4) holds size and which holds colour; 0 means that type
                // is absent.
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    // Carico le impostazioni per le varianti per i calcoli.
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }
                // Each copy gets its own new array, so the in-place price updates later affect
                // only one label each.
                for (int copie = 0; copie < nCopie; copie++) {
                    Object[] row = new Object[p_nRowElement];
                    //Pulisco i valori di ar_um e ab_um
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    //recuperiamo le varianti e i colori, se presenti nella struttura (varianti) dell'articolo
                    
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));
                    
                    String codTaglia = "";
                    String codColore = "";
                    if (idxTaglia != 0) {
                        // The column name is built from the position, for example idxTaglia = 2
                        // reads AB_CODVAR2.
                        codTaglia = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR" + idxTaglia));
                    }
                    if (idxColore != 0) {
                        codColore = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR" + idxColore));
                    }
                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    row[p_idxCodVar1] = dl.getValue(z, "AB_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "AB_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "AB_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "AB_CODVAR4");
                    row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    // The barcode's unit wins when present; otherwise the article's unit is used,
                    // so pricing gets a unit even without a barcode.
                    row[p_idxUm] = (!umBcode.equals("")?umBcode:umArt);
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    row[p_idxLotto] = "";
                    // The cost query runs once per copy with the same key, so ten copies run ten
                    // identical lookups.
                    row[p_idxCosto] = getCosto((String) cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    data.add(row);
                }
            }
        }
        // The result set has already been copied into the DaoList, so closing here does not affect
        // the rows built above.
        dq.close();

        return data;
    }

    /**
     * Ritorna i dati per una stampa sulla base della esistenza
     */
    private Vector<Object[]> esistenza(boolean forza) {
        Vector<Object[]> data = new Vector<>();

        // One row per balance record; barcodes are matched on all four variants with COALESCE so
        // null and '' compare equal, and AS_ESISTATT > 0 in the WHERE drops articles with no
        // positive balance.
        String sql = "SELECT * "
                + " FROM ART_ANAG "
                + " LEFT JOIN ART_SALDI ON AR_FILTER = AS_FILTER AND AR_CODICE = AS_CODART "
                + "LEFT JOIN ART_BCODE ON AS_FILTER=AB_FILTER AND AS_CODART=AB_CODART AND COALESCE(AS_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(AS_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(AS_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(AS_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "
                + " LEFT JOIN TIPI_BCODE ON AB_FILTER = TB_FILTER AND AB_CODTIPO = TB_CODICE "
                + "LEFT JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                + " WHERE 1=1 "
                + " AND   AR_FILTER = [PAR:FILTER] "
                + " AND   COALESCE(AB_STAMPA,'') IN ('S',''" + (forza ? ",'N'" : "") + ") "
                + " AND   AS_ESISTATT > 0 ";

        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) {
            sql += " AND AR_CODICE>=[PAR:CODINI] ";
        }
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals("")) {
            sql += " AND AR_CODICE<=[PAR:CODFIN] ";
        }
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
            sql += " AND AR_CODGRP=[PAR:CODGRP] ";
        }
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) {
            sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
        }
        if (!DaoString.getNotNullString(txtUm.getValue()).equals("")) {
            sql += " AND AB_UM=[PAR:UM] ";
        }
        // The deposit condition is conditional, but stampaEtichette already refuses to run this
        // builder without a deposit.
        if (!DaoString.getNotNullString(txtCodDep.getValue()).equals("")) {
            sql += " AND AS_CODDEP=[PAR:CODDEP] ";
        }
        sql += " ORDER BY AR_CODICE,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        dq.addParameter("CODDEP", txtCodDep.getValue(), Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z = 0; z < dl.size(); z++) {
                // The article code for the cost lookup comes from the barcode table, so it is
                // empty when the balance has no matching barcode.
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    // Carico le impostazioni per le varianti per i calcoli.
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }

                // The balance is rounded half up to whole labels, for example 2.5 gives 3 and 2.4
                // gives 2; zero or a negative value adds no rows.
                BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "AS_ESISTATT"), 3);
                BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int kk = 0; kk < esist.intValue(); kk++) {
                    Object[] row = new Object[p_nRowElement];
                    //Pulisco i valori di ar_um e ab_um
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    //recuperiamo le varianti e i colori, se presenti nella struttura (varianti) dell'articolo
                    
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));

                    String codTaglia = "";
                    String codColore = "";
                    if (idxTaglia != 0) {
                        codTaglia = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR" + idxTaglia));
                    }
                    if (idxColore != 0) {
                        codColore = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR" + idxColore));
                    }

                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    // Variant slots come from the balance record, while the variants passed to
                    // getCosto come from the barcode row.
                    row[p_idxCodVar1] = dl.getValue(z, "AS_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "AS_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "AS_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "AS_CODVAR4");
                    row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    row[p_idxUm] = (!umBcode.equals("")?umBcode:umArt);
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    row[p_idxLotto] = "";
                    row[p_idxCosto] = getCosto((String) cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    data.add(row);
                }
            }
        }
        dq.close();

        return data;
    }

    /**
     * Ritorna i dati per una stampa sulla base di un inventario.
     */
    private Vector<Object[]> inventario(boolean forza) {
        Vector<Object[]> data = new Vector<>();
        // Select dei dati
        String sql = "SELECT * FROM ART_ANAG INNER JOIN INVENTARI_C ON AR_FILTER=INC_FILTER AND AR_CODICE=INC_CODART "
                + "LEFT JOIN ART_BCODE ON INC_FILTER=AB_FILTER AND INC_CODART=AB_CODART AND COALESCE(INC_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(INC_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(INC_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(INC_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "
                + "LEFT JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE "
                + "LEFT JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                + "WHERE 1=1 "
                + " AND AR_FILTER=[PAR:FILTER] "
                + " AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza ? ",'N'" : "") + ")";
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) {
            sql += " AND AR_CODICE>=[PAR:CODINI] ";
        }
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals("")) {
            sql += " AND AR_CODICE<=[PAR:CODFIN] ";
        }
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
            sql += " AND AR_CODGRP=[PAR:CODGRP] ";
        }
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) {
            sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
        }
        if (!DaoString.getNotNullString(txtUm.getValue()).equals("")) {
            sql += " AND AB_UM=[PAR:UM] ";
        }
        // The inventory field is checked as required by stampaEtichette, so this condition is
        // always appended when called from there.
        if (!DaoString.getNotNullString(txtCodiceInv.getValue()).equals("")) {
            sql += " AND INC_CODICE=[PAR:CODINV] ";
        }
        sql += " ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        dq.addParameter("CODINV", txtCodiceInv.getValue(), Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z = 0; z < dl.size(); z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    // Carico le impostazioni per le varianti per i calcoli.
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }

                // Counted quantity rounded half up gives the label count, for example 3.6 gives 4
                // labels.
                BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "INC_ESISTATT"), 3);
                BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int kk = 0; kk < esist.intValue(); kk++) {
                    Object[] row = new Object[p_nRowElement];

                    //Pulisco i valori di ar_um e ab_um
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    //recuperiamo le varianti e i colori, se presenti nella struttura (varianti) dell'articolo
                    
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR4"));

                    String codTaglia = "";
                    String codColore = "";
                    if (idxTaglia != 0) {
                        codTaglia = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR" + idxTaglia));
                    }
                    if (idxColore != 0) {
                        codColore = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR" + idxColore));
                    }

                    // Recupero il costo
                    DaoQuery dqCosto = new DaoQuery(daoMask1.getConnection(), "SELECT INS_COSTO FROM INVENTARI_COSTI WHERE 1=1 "
                            + "AND INS_FILTER = ? "
                            + "AND INS_CODICE = ? "
                            + "AND INS_CODART = ? "
                            + "AND COALESCE(INS_CODVAR1,'') = ? "
                            + "AND COALESCE(INS_CODVAR2,'') = ? "
                            + "AND COALESCE(INS_CODVAR3,'') = ? "
                            + "AND COALESCE(INS_CODVAR4,'') = ? "
                            + "AND INS_CODCOSTO = ? ");
                    dqCosto.addParameter(1, daoMask1.getSetupFilter(), Types.VARCHAR);
                    dqCosto.addParameter(2, txtCodiceInv.getString(), Types.VARCHAR);
                    dqCosto.addParameter(3, codArt, Types.VARCHAR);
                    dqCosto.addParameter(4, codVar1, Types.VARCHAR);
                    dqCosto.addParameter(5, codVar2, Types.VARCHAR);
                    dqCosto.addParameter(6, codVar3, Types.VARCHAR);
                    dqCosto.addParameter(7, codVar4, Types.VARCHAR);
                    dqCosto.addParameter(8, cmbCosto.getValue(), Types.VARCHAR);
                    BigDecimal costo = new BigDecimal(0);
                    Object[] rowCosto = dqCosto.getRow();
                    if (rowCosto != null) {
                        costo = DaoNumeric.toBigDecimal(rowCosto[0]);
                    }
                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    // Variant slots here are taken from the barcode row, so they are null for
                    // inventory lines without a matching barcode.
                    row[p_idxCodVar1] = dl.getValue(z, "AB_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "AB_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "AB_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "AB_CODVAR4");
                    row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    row[p_idxUm] = (!umBcode.equals("")?umBcode:umArt);
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    row[p_idxLotto] = "";
                    row[p_idxCosto] = costo.doubleValue();
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    data.add(row);
                }
            }
        }
        dq.close();
        return data;
    }

    /**
     * Ritorna i dati per una stampa sulla base di un documento
     */
    private Vector<Object[]> documenti(String tipo, boolean forza) {
        Vector<Object[]> data = new Vector<>();
        String doc = "";
        // The source code selects one of four body tables; all of them are read through the same
        // DCCO_ column names in the query below.
        if (tipo.equals("DOC_MAG")) {
            doc = "DOC_MAG_CORPO";
        }
        if (tipo.equals("DDT_OUT")) {
            doc = "DDT_OUT_CORPO";
        }
        if (tipo.equals("FATT_OUT")) {
            doc = "FATT_OUT_CORPO";
        }
        if (tipo.equals("IMP_CLI")) {
            doc = "IMP_CLI_CORPO";
        }

        // Number, series and year must all match the document line; lines of articles flagged
        // AR_ARTDESCR = 'S' are excluded, and barcodes are matched on all four variants.
        String sql = "SELECT * "
                + "FROM ART_ANAG "
                + "INNER JOIN " + doc + " ON AR_FILTER=DCCO_FILTER AND AR_CODICE=DCCO_CODART "
                + "LEFT JOIN ART_BCODE ON DCCO_FILTER=AB_FILTER AND DCCO_CODART=AB_CODART AND COALESCE(DCCO_CODVAR1,'')=COALESCE(AB_CODVAR1,'') AND COALESCE(DCCO_CODVAR2,'')=COALESCE(AB_CODVAR2,'')AND COALESCE(DCCO_CODVAR3,'')=COALESCE(AB_CODVAR3,'')AND COALESCE(DCCO_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "
                + "LEFT OUTER JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE "
                + "LEFT JOIN MARCHE ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                + "WHERE AR_FILTER=[PAR:FILTER] "
                + "AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza ? ",'N'" : "") + ") "
                + "AND DCCO_NUMDOC=[PAR:NUMDOC] "
                + "AND DCCO_SERIEDOC=[PAR:SERIEDOC] "
                + "AND DCCO_ESERCIZIO=[PAR:ESERDOC] "
                + "AND AR_ARTDESCR <> 'S' ";
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) {
            sql += " AND AR_CODICE>=[PAR:CODINI] ";
        }
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals("")) {
            sql += " AND AR_CODICE<=[PAR:CODFIN] ";
        }
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
            sql += " AND AR_CODGRP=[PAR:CODGRP] ";
        }
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) {
            sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
        }
        if (!DaoString.getNotNullString(txtUm.getValue()).equals("")) {
            sql += " AND AB_UM=[PAR:UM] ";
        }
        sql += " ORDER BY AR_CODICE,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        dq.addParameter("NUMDOC", txtNDoc.getValue(), Types.VARCHAR);
        dq.addParameter("SERIEDOC", txtSerieDoc.getValue(), Types.VARCHAR);
        dq.addParameter("ESERDOC", txtEserDoc.getValue(), Types.VARCHAR);

        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z = 0; z < dl.size(); z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    // Carico le impostazioni per le varianti per i calcoli.
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }
                // The line quantity is rounded half up to whole labels, for example 1.5 gives 2.
                BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA_UMB"), 3);
                BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int kk = 0; kk < esist.intValue(); kk++) {
                    Object[] row = new Object[p_nRowElement];
                    //Pulisco i valori di ar_um e ab_um
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    //recuperiamo le varianti e i colori, se presenti nella struttura (varianti) dell'articolo
                    
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR4"));

                    String codTaglia = "";
                    String codColore = "";
                    if (idxTaglia != 0) {
                        codTaglia = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR" + idxTaglia));
                    }
                    if (idxColore != 0) {
                        codColore = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR" + idxColore));
                    }

                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    row[p_idxCodVar1] = dl.getValue(z, "DCCO_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "DCCO_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "DCCO_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "DCCO_CODVAR4");
                    row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    row[p_idxUm] = (!umBcode.equals("")?umBcode:umArt);
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    // Lot code and document date come from the document line itself.
                    row[p_idxLotto] = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO"));
                    row[p_idxCosto] = getCosto((String) cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();
                    row[p_idxDataDoc] = dl.getValue(z, "DCCO_DATDOC");
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    // Scadenza del lotto, se il lotto esiste
                    MavEnLotti enLott = new MavEnLotti(daoMask1.getConnection(), daoMask1.getSetupFilter(), 
                            DaoString.getNotNullString(dl.getValue(z, "AR_CODICE")).trim(), 
                            DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")));
                    if (enLott.Exists()) {
                        row[p_idxScadLotto] = enLott.GetField("AL_DTSCAD");
                    }
                    data.add(row);
                }
            }
        }
        dq.close();
        return data;
    }

    /**
     * Salva le impostazioni relative ai listini, al costo ed al logo.
     *
     */
    private void salvaImpostazioneOpzioni() {
        // The registry key is the uppercased setup filter plus a fixed suffix, for example filter
        // "abc" gives "ABC_STP_ETICHETTE", so options are kept per setup filter.
        String key = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE";
        BaEnRegistro enRegistro = new BaEnRegistro(key);
        enRegistro.SetField("RE_CODICE", key);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        // Keys are the components' db field names, which caricaImpostazioneOpzioni later passes to
        // getDaoComponent to find the matching control.
        node.put(txtListinoVend.getDbFieldName(), txtListinoVend.getString());
        node.put(txtListinoPubbl.getDbFieldName(), txtListinoPubbl.getString());
        node.put(txtListinoAcquisto.getDbFieldName(), txtListinoAcquisto.getString());
        node.put(cmbCosto.getDbFieldName(), DaoString.getNotNullString(cmbCosto.getValue()));
        node.put(txtLogo.getDbFieldName(), txtLogo.getString());

        enRegistro.SetField("RE_VALORE", node.toString());

        // A failed save only shows a message; printing still goes ahead afterwards.
        if (!enRegistro.Save()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Impostazioni non salvate.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    /**
     * Carica le impostazioni relative ai listini, al costo ed al logo.
     *
     */
    private void caricaImpostazioneOpzioni() {
        // Reads the same key that salvaImpostazioneOpzioni writes; a missing row or an empty value
        // leaves the fields unchanged.
        BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE");
        if (enRegistro.Exists()) {
            String json = (String) enRegistro.GetField("RE_VALORE", "");
            if (!json.equals("")) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode node = mapper.readTree(json);
                    Iterator<String> it1 = node.fieldNames();
                    while (it1.hasNext()) {
                        String fldName = it1.next();
                        // Each stored value is written into the matching component and its link is
                        // run, so the description labels of the price lists are refreshed as well.
                        String value = node.get(fldName).asText();
                        Component c = daoMask1.getDaoComponent(fldName);
                        DaoClassInfo.setDbFieldValue(c, value);
                        DaoClassInfo.executeLink(c);
                    }
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                }
            }
        }
    }

    /**
     * Imposta il prezzo degli articoli sulla base del listino.
     *
     * @param codListino id listino
     * @param data dati dell'etichetta "pre stampa"
     * @param idxArray indice dove mettere il prezzo
     * @return Vector dei dati
     */
    private Vector<Object[]> impostaPrezzo(String codListino, Vector<Object[]> data, int idxArray) {
        // Builds one price calculator with the mask's connection, setup filter and price decimals,
        // then reuses it for every row.
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        BaPrPrezzoListino calcolaPrezzoListino = new BaPrPrezzoListino(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                daoMask1.getSysSetupProvider().getNumDecimalPrice());

        int valuta = mn.getValuta();
        for (int z = 0; z < data.size(); z++) {
            Object row[] = data.get(z);

            String codArt = DaoString.getNotNullString(row[p_idxCodArt]);
            String codVar1 = DaoString.getNotNullString(row[p_idxCodVar1]);
            String codVar2 = DaoString.getNotNullString(row[p_idxCodVar2]);
            String codVar3 = DaoString.getNotNullString(row[p_idxCodVar3]);
            String codVar4 = DaoString.getNotNullString(row[p_idxCodVar4]);
            String um = DaoString.getNotNullString(row[p_idxUm]);

            // Calcolo il prezzo
            Hashtable<String, Object> htPr = calcolaPrezzoListino.calcolaPrezzo(codListino,
                    null,
                    (Integer) DaoNumeric.getNotNullNumber(valuta, 0),
                    mn.getData(),
                    codArt,
                    codVar1,
                    codVar2,
                    codVar3,
                    codVar4,
                    um,
                    (double) 1,
                    false,
                    false,
                    null);
            // Only the PREZZO entry of the result is used; it is written in place into the
            // requested slot, and the same vector is returned.
            Double prz = DaoNumeric.toDouble(htPr.get("PREZZO"));
            row[idxArray] = prz;
            data.set(z, row);
        }

        return data;
    }

    /**
     * Ritorna i dati per una stampa sulla base di una lista articoli.
     */
    private Vector<Object[]> listaArticoli(boolean forza) {
        Vector<Object[]> data = new Vector<>();
        // Rows come from the list entity; quantities are rounded half up to whole labels as in the
        // other builders.
        MaEnListaArticoli enLista = new MaEnListaArticoli(txtCodLista.getString());
        DaoList dl = enLista.Lista();
        int nRow = dl.size();
        for (int z = 0; z < nRow; z++) {
            BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "QTA"), 3);
            BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
            for (int kk = 0; kk < esist.intValue(); kk++) {
                Object[] row = new Object[p_nRowElement];

                String codArt = DaoString.getNotNullString(dl.getValue(z, "CODICE"));
                String codVar1 = DaoString.getNotNullString(dl.getValue(z, "VAR1"));
                String codVar2 = DaoString.getNotNullString(dl.getValue(z, "VAR2"));
                String codVar3 = DaoString.getNotNullString(dl.getValue(z, "VAR3"));
                String codVar4 = DaoString.getNotNullString(dl.getValue(z, "VAR4"));
                String descrArt = DaoString.getNotNullString(dl.getValue(z, "DESCR"));
                String lotto = DaoString.getNotNullString(dl.getValue(z, "LOTTO"));
                // The expiry value is cast directly to Date and later stored in the document-date
                // slot.
                Date dataScad = (Date) dl.getValue(z, "SCAD_LOTTO");

                MaEnArticolo enArt = new MaEnArticolo(codArt);
                // Lines whose article record does not exist produce no labels at all, whatever
                // their quantity.
                if (enArt.Exists()) {
                    String umArt = (String) enArt.GetField("AR_UM", "");
                    String codMarca = (String) enArt.GetField("AR_IDMARCA", "");
                    String descMarca = "";
                    if (!codMarca.trim().equals("")) {
                        MaEnMarca enMarca = new MaEnMarca(codMarca);
                        if (enMarca.Exists()) {
                            descMarca = (String) enMarca.GetField("MR_DESCR", "");
                        }
                    }
                    // Carico il barcode in base al tipo passato con la query
                    String sql = "SELECT AB_CODBAR, AB_UM, TB_TIPO FROM ART_BCODE LEFT OUTER JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE WHERE 1=1 AND AB_FILTER = [PAR:SYS_FILTER] AND AB_CODART = [PAR:CODART] AND COALESCE(AB_STAMPA,'') IN ('S',''" + (forza ? ",'N'" : "") + ") ";
                    if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) {
                        sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";
                    }
                    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                    dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
                    dq.addParameter("CODART", codArt, Types.VARCHAR);
                    dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
                    Object rowBCode[] = dq.getRow();
                    String umBcode = "";
                    String bcode = "";
                    String tipoBCode = "";
                    if (rowBCode != null) {
                        umBcode = DaoString.getNotNullString(rowBCode[1]);
                        bcode = DaoString.getNotNullString(rowBCode[0]);
                        tipoBCode = DaoString.getNotNullString(rowBCode[2]);
                    }

                    row[p_idxCodArt] = codArt;
                    row[p_idxCodVar1] = codVar1;
                    row[p_idxCodVar2] = codVar2;
                    row[p_idxCodVar3] = codVar3;
                    row[p_idxCodVar4] = codVar4;
                    row[p_idxDescArt] = descrArt;
                    row[p_idxCodBar] = bcode;
                    row[p_idxUm] = (!umBcode.equals("")?umBcode:umArt);
                    row[p_idxTipo] = tipoBCode;
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = descMarca;
                    row[p_idxLotto] = lotto;
                    row[p_idxCosto] = getCosto((String) cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();
                    // Slots for size, colour, lot expiry and public price are not set here, so
                    // they stay null until stampaEtichette processes the rows.
                    row[p_idxDataDoc] = dataScad;
                    row[p_idxListinoCosto] = null;
                    data.add(row);
                }
            }
        }
        return data;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkForza;
    private DaoCombobox cmbBarTipo;
    private DaoCombobox cmbCosto;
    private DaoCombobox cmbTipoSorg;
    private JButton cmdApriDoc;
    private JButton cmdApriInv;
    private DaoButton cmdSelLogo;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    /**
     * The mask hosts all controls and supplies the connection, setup filter, main frame and system
     * setup used throughout the class.
     */
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel86;
    private JLabel jLabel87;
    private JLabel jLabel88;
    private JLabel jLabel89;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private DaoLabel lblDescArtFin;
    private DaoLabel lblDescArtIni;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescInv;
    private DaoLabel lblDescLista;
    private DaoLabel lblDescListino;
    private DaoLabel lblDescListinoAcq;
    private DaoLabel lblDescListinoPubbl;
    private JPanel pnlDocumenti;
    private JPanel pnlEsist;
    private JPanel pnlFisso;
    private JPanel pnlInventario;
    private JPanel pnlListaArt;
    private JPanel pnlSelez;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodLista;
    private DaoEdit txtCodfin;
    private DaoEdit txtCodiceInv;
    private DaoEdit txtCodini;
    protected DaoEdit txtEserDoc;
    private DaoEdit txtGruMerc;
    private DaoEdit txtListinoAcquisto;
    private DaoEdit txtListinoPubbl;
    private DaoEdit txtListinoVend;
    private DaoEdit txtLogo;
    private DaoEdit txtNCopie;
    /**
     * Number, series and year are the document key read by documenti and apriDocumento.
     */
    public DaoEdit txtNDoc;
    private DaoEdit txtNEticVuote;
    protected DaoEdit txtSerieDoc;
    private DaoEdit txtUm;
    // End of variables declaration//GEN-END:variables
}
