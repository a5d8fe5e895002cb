/*
 * Prints article labels through the ETICHETTE_ART report from one of several sources: a fixed
 * number of copies, current stock in a deposit, an inventory, one of four document kinds, or a
 * saved article list. When the mask is confirmed, the price-list, cost and logo options are first
 * saved to a registry record, then stampaEtichette picks a row builder from the source combo
 * value. Each builder returns one 24-slot Object[] per label, repeating an article row as many
 * times as its quantity says. stampaEtichette then adds variant descriptions, puts blank labels in
 * front and fills sale and purchase prices through impostaPrezzo, then hands the rows, logo path
 * and VAT flag to the report. The p_idx fields fix where each value sits in a row and are shared
 * by every builder, impostaPrezzo and the report data.
 */
package it.dao.atlantis.personal.masterdolc;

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
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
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

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Internal frame hosting a single DaoMask whose events drive the whole flow: Load fills the combos
 * and restores saved options, AfterOk saves options and prints, and Cancel disposes the frame.
 */
public class MaMkStpEtichArt extends JInternalFrame {
    
    /**
     * Length of every label row array. It must stay greater than the highest p_idx value (23),
     * because the builders allocate rows of this size and write into them by index.
     */
    private int p_nRowElement = 24;
    /**
     * Slot positions inside a label row. The report receives the rows positionally through
     * setData, so changing a value here reorders what the report sees. The builders and
     * impostaPrezzo use these names, but the blank-label loop in stampaEtichette writes slots 0 to
     * 13 by literal number and has to be kept in step by hand.
     */
    private int p_idxCodArt = 0;
    private int p_idxCodVar1 = 1;
    private int p_idxCodVar2 = 2;
    private int p_idxCodVar3 = 3;
    private int p_idxCodVar4 = 4;
    private int p_idxCodBar = 5;
    private int p_idxUm = 6;
    private int p_idxTipo = 7;
    private int p_idxDescArt = 8;
    /**
     * Every builder leaves this slot null. It is filled with the sale-list price by impostaPrezzo
     * only when a sale price list is entered.
     */
    private int p_idxPrezzo = 9;
    private int p_idxMarca = 10;
    /**
     * Lot code: taken from the document line for document sources and from the list line for
     * article lists; an empty string for the other sources.
     */
    private int p_idxLotto = 11;
    /**
     * Cost as a Double. Most sources read it through getCosto for the selected cost code, while
     * the inventory source reads it from the inventory's own cost table; blank labels get 0.0.
     */
    private int p_idxCosto = 12;
    /**
     * Holds the document date (DCCO_DATDOC) for document sources and the lot expiry (SCAD_LOTTO)
     * for article lists; it is null for the other sources and for blank labels.
     */
    private int p_idxDataDoc = 13;
    /**
     * Purchase-list price, written by impostaPrezzo only when a purchase price list is entered;
     * otherwise it stays null.
     */
    private int p_idxListinoCosto = 14;
    /**
     * Size and colour codes are copied from whichever variant slot the article's variant structure
     * types as TAGLIA or COLORE. They are empty when the structure has no such slot, and null in
     * rows built from an article list, which never set them.
     */
    private int p_idxCodTaglia = 15;
    private int p_idxCodColore = 16;
    /**
     * Lot expiry date, filled only by the document builder when a matching lot record exists; null
     * everywhere else.
     */
    private int p_idxScadLotto = 17;
    /**
     * The four variant descriptions are filled only in stampaEtichette, after the builders have
     * run, and only for articles that have a variant structure; for other rows they stay null.
     */
    private int p_idxDescVar1 = 18;
    private int p_idxDescVar2 = 19;
    private int p_idxDescVar3 = 20;
    private int p_idxDescVar4 = 21;
    /**
     * Supplier lot code, set only when the row carries a lot code. Otherwise it stays null, not an
     * empty string, except in the fixed, stock and inventory builders, which set it to "".
     */
    private int p_idxLottoForn = 22;
    /**
     * Code of the image document linked to the article, stored as a Long. It is null when no
     * document of the image category exists.
     */
    private int p_idxImmagine = 23;


    /** Creates new form MaMkStpEtichArt */
    public MaMkStpEtichArt() {
        // All widgets, layout and mask event wiring are set up here; no data is read until the
        // mask fires its Load event.
        initComponents();
    }

    /**
     * Lets a caller reach the inner mask, for example to read its fields or listen to its events,
     * from outside the frame.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        // Every widget is created before any of them is configured, because the setLinkComponent
        // calls below refer to description labels that must already exist.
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
        cmdSelLogo = new DaoButton();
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
        txtCodDep = new it.dao.beans.DaoEdit();
        lblDescDeposito = new DaoLabel();
        pnlInventario = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        txtCodiceInv = new it.dao.beans.DaoEdit();
        lblDescInv = new DaoLabel();
        cmdApriInv = new javax.swing.JButton();
        pnlDocumenti = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        txtNDoc = new DaoEdit();
        jLabel15 = new javax.swing.JLabel();
        txtSerieDoc = new it.dao.beans.DaoEdit();
        jLabel16 = new javax.swing.JLabel();
        txtEserDoc = new it.dao.beans.DaoEdit();
        cmdApriDoc = new javax.swing.JButton();
        pnlListaArt = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        txtCodLista = new DaoEdit();
        lblDescLista = new DaoLabel();

        setIconifiable(true);

        daoMask1.setContainerTitle("Stampa etichette articoli");
        // Focus starts on the first-article field, the first field of the selections panel.
        daoMask1.setFirstComponentFocus(txtCodini);
        daoMask1.setHeplId(3472);
        // Only the Cancel, Load and AfterOk events are routed to handlers; the other mask events
        // are accepted and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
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

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Selezioni"));

        jLabel3.setText("Qta. in base a");

        // Number of labels to skip on the sheet. stampaEtichette turns it into that many blank
        // rows in front of the real ones; an empty field counts as 0.
        txtNEticVuote.setDataType("NUMERIC");
        txtNEticVuote.setDbFieldName("VUOTE");
        txtNEticVuote.setKeyMaskType("NUMERIC_INT");

        cmbTipoSorg.setDbFieldName("TIPO_STP");
        // Display texts and stored values are paired by position, for example "Lista articoli" is
        // stored as LISTA_ART. stampaEtichette compares the stored strings to choose a builder,
        // and apriDocumento passes the stored value to UtUtilDoc.openDoc as the document type.
        cmbTipoSorg.setListData(new String[] {"N. fisso di copie", "Esistenza attuale", "Inventario", "Documento di magazzino", "DDT emesso", "Fattura Emessa", "Impegno cliente", "Lista articoli"}
        );
        cmbTipoSorg.setListValue(new String[] {"FISSO", "ESIST", "INV", "DOC_MAG", "DDT_OUT", "FATT_OUT", "IMP_CLI", "LISTA_ART"}
        );

        jLabel4.setText("Gruppo Merc.");

        jLabel40.setText("Tipo barcode");

        jLabel5.setText("U.M.");

        // Lookup pattern used by every code field here: the search id opens the picker, and the
        // link query decodes the entered code into the linked label (daoLabel2 for the merchandise
        // group).
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {daoLabel2
    });
    txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");

    cmbBarTipo.setDbFieldName("AB_CODTIPO");
    // Items come from a query; on Load an extra item with the empty value is added and selected,
    // and the builders read that empty value as "no barcode-type filter".
    cmbBarTipo.setListDataValueQueryId("TIPI_BCODE_CMB");

    txtUm.setDbFieldName("UM");
    txtUm.setIdSearch("UNITA_MIS");
    txtUm.setLinkComponent(new javax.swing.JComponent[] {daoLabel1
});
txtUm.setLinkQueryId("UNITA_MIS_DEC");

jLabel1.setText("Da articolo");

// Lower bound of the article-code range, used as a SQL filter by most builders. In documenti a
// non-empty value also switches label quantities to the fixed copy count.
txtCodini.setDbFieldName("CODINI");
txtCodini.setIdSearch("ART_ANAG");
txtCodini.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtIni
});
txtCodini.setLinkQueryId("ART_ANAG_DEC");

lblDescArtIni.setAutoAbbreviate(true);

jLabel2.setText("A articolo");

// Upper bound of the article-code range. It is applied in SQL, and documenti checks it again row
// by row when it replaces document quantities with the copy count.
txtCodfin.setDbFieldName("CODFIN");
txtCodfin.setIdSearch("ART_ANAG");
txtCodfin.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtFin
});
txtCodfin.setLinkQueryId("ART_ANAG_DEC");

lblDescArtFin.setAutoAbbreviate(true);

jLabel8.setText("Salta n. etichette");

// Two-column layout: labels on the left, and editors with their description labels on the right.
javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
jPanel1.setLayout(jPanel1Layout);
jPanel1Layout.setHorizontalGroup(
    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3)
            .addComponent(jLabel1)
            .addComponent(jLabel2)
            .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel40)
            .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(txtUm, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
            .addComponent(cmbBarTipo, javax.swing.GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
            .addComponent(cmbTipoSorg, javax.swing.GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(txtGruMerc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCodini, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCodfin, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblDescArtFin, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                    .addComponent(lblDescArtIni, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                    .addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(txtNEticVuote, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
);
jPanel1Layout.setVerticalGroup(
    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(cmbTipoSorg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(txtCodini, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescArtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel2)
            .addComponent(txtCodfin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescArtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel4)
            .addComponent(txtGruMerc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel40)
            .addComponent(cmbBarTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel5)
            .addComponent(txtUm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(daoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel8)
            .addComponent(txtNEticVuote, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
);

// Options panel. Its four value fields (sale list, purchase list, cost, logo) are exactly the ones
// stored in and restored from the registry record.
jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Opzioni"));

jLabel86.setText("Listino Vendita");

txtListinoVend.setDataType("TEXT");
txtListinoVend.setDbFieldName("CODLIST");
txtListinoVend.setIdSearch("LISTINI_VEN_ID");
txtListinoVend.setLinkComponent(new javax.swing.JComponent[] {lblDescListino
});
txtListinoVend.setLinkQueryId("LISTINI_VEN_DEC");

jLabel87.setText("Logo");

// Path of the logo image, sent to the report as the _logo_file parameter. It can be typed or
// picked with the "..." button.
txtLogo.setDbFieldName("LOGO");

cmdSelLogo.setText("...");
cmdSelLogo.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    cmdSelLogoActionPerformed(evt);
}
});

// The box stores "S" or "N". Every builder receives "S" as forza = true, which also lets barcodes
// whose AB_STAMPA is 'N' through the SQL filter; per the tooltip, this prints labels regardless of
// the article's print flag.
chkForza.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Forza stampa"));
chkForza.setToolTipText("<html>\nIndica di stampare l'etichetta indifferentemente<br>\ndal valore del flag \"Stampa\" presente nella scheda<br>\n\"Codici Barre\" dell'anagrafica articolo.\n</html>");
chkForza.setValueSelected("S");
chkForza.setValueUnselected("N");

jLabel9.setText("Costo");

// No list is set here. Items are added on Load from the cost classes the main frame reports, and
// each item's value is the cost id passed to getCosto and to the inventory cost query.
cmbCosto.setDbFieldName("COSTO");

jLabel88.setText("Listino Acquisto");

txtListinoAcquisto.setDataType("TEXT");
// Purchase price list. When it is filled, impostaPrezzo writes its prices into the purchase-list
// slot, and its VAT flag takes precedence over the sale list's.
txtListinoAcquisto.setDbFieldName("CODLIST_ACQ");
txtListinoAcquisto.setIdSearch("LISTINI_ACQ_ID");
txtListinoAcquisto.setLinkComponent(new javax.swing.JComponent[] {lblDescListinoAcq
});
txtListinoAcquisto.setLinkQueryId("LISTINI_ACQ_DEC");

javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
jPanel2.setLayout(jPanel2Layout);
jPanel2Layout.setHorizontalGroup(
    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel86)
            .addComponent(jLabel87)
            .addComponent(jLabel9)
            .addComponent(jLabel88))
        .addGap(18, 18, 18)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(cmbCosto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(txtLogo, javax.swing.GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSelLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(chkForza, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(txtListinoAcquisto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtListinoVend, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblDescListino, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblDescListinoAcq, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
);
jPanel2Layout.setVerticalGroup(
    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel86)
            .addComponent(txtListinoVend, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescListino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel88)
            .addComponent(txtListinoAcquisto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescListinoAcq, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel9)
            .addComponent(cmbCosto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel87)
            .addComponent(txtLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(cmdSelLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkForza, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
);

// Principal tab: the selections panel on top at its preferred height, with the options panel
// taking the remaining space.
javax.swing.GroupLayout pnlSelezLayout = new javax.swing.GroupLayout(pnlSelez);
pnlSelez.setLayout(pnlSelezLayout);
pnlSelezLayout.setHorizontalGroup(
    pnlSelezLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlSelezLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlSelezLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
);
pnlSelezLayout.setVerticalGroup(
    pnlSelezLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlSelezLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
);

// Tab titles are labels only. The tab the user is on does not pick the source; cmbTipoSorg does,
// and each source reads only the fields of its own tab.
daoTabbedPane1.addTab("Principale", pnlSelez);

jLabel6.setText("N. fisso copie");

// Copies per barcode row for the fixed source. documenti also uses it in place of the document
// quantity when an article range is set. It is set to 1 on Load and is not part of the saved
// options.
txtNCopie.setDataType("NUMERIC");
txtNCopie.setDbFieldName("COPIE");
txtNCopie.setKeyMaskType("NUMERIC_INT");

javax.swing.GroupLayout pnlFissoLayout = new javax.swing.GroupLayout(pnlFisso);
pnlFisso.setLayout(pnlFissoLayout);
pnlFissoLayout.setHorizontalGroup(
    pnlFissoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlFissoLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel6)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(txtNCopie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(460, Short.MAX_VALUE))
);
pnlFissoLayout.setVerticalGroup(
    pnlFissoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlFissoLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlFissoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel6)
            .addComponent(txtNCopie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(407, Short.MAX_VALUE))
);

daoTabbedPane1.addTab("N. fisso copie", pnlFisso);

jLabel26.setText("Deposito");

// Deposit code. It is required for the stock source, where it filters stock balances by AS_CODDEP.
txtCodDep.setDbFieldName("CODDEP");
txtCodDep.setIdSearch("DEPOSITI_ID");
txtCodDep.setLinkComponent(new javax.swing.JComponent[] {lblDescDeposito
});
txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

javax.swing.GroupLayout pnlEsistLayout = new javax.swing.GroupLayout(pnlEsist);
pnlEsist.setLayout(pnlEsistLayout);
pnlEsistLayout.setHorizontalGroup(
    pnlEsistLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlEsistLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel26)
        .addGap(35, 35, 35)
        .addComponent(txtCodDep, javax.swing.GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblDescDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, 455, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
);
pnlEsistLayout.setVerticalGroup(
    pnlEsistLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlEsistLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlEsistLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel26)
            .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(407, Short.MAX_VALUE))
);

daoTabbedPane1.addTab("Deposito Giacenze", pnlEsist);

jLabel7.setText("Inventario");

// Inventory code, matched against INC_CODICE and INS_CODICE and passed to the inventory frame by
// the "Apri" button. The field is configured to zero-fill within a maximum length of 7 characters.
txtCodiceInv.setDbFieldName("INVENTARIO");
txtCodiceInv.setIdSearch("INVENTARI");
txtCodiceInv.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescInv
});
txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
txtCodiceInv.setMaxLength(7);
txtCodiceInv.setZeroFill(true);

// Opens the selected inventory in its own archive frame so it can be checked before printing.
cmdApriInv.setText("Apri");
cmdApriInv.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    cmdApriInvActionPerformed(evt);
}
});

javax.swing.GroupLayout pnlInventarioLayout = new javax.swing.GroupLayout(pnlInventario);
pnlInventario.setLayout(pnlInventarioLayout);
pnlInventarioLayout.setHorizontalGroup(
    pnlInventarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlInventarioLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel7)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pnlInventarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
            .addComponent(cmdApriInv, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(txtCodiceInv, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblDescInv, javax.swing.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
        .addContainerGap())
);
pnlInventarioLayout.setVerticalGroup(
    pnlInventarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlInventarioLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlInventarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel7)
            .addComponent(txtCodiceInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdApriInv)
        .addContainerGap(375, Short.MAX_VALUE))
);

daoTabbedPane1.addTab("Inventario", pnlInventario);

jLabel14.setText("N. documento");

// Document number, set to zero-fill within a maximum of 7 characters. Number and year must both be
// filled for any document source, while the series may stay empty.
txtNDoc.setDbFieldName("NUMDOC");
txtNDoc.setMaxLength(7);
txtNDoc.setZeroFill(true);

jLabel15.setText("/");

txtSerieDoc.setDbFieldName("SERIEDOC");

jLabel16.setText("anno");

// Document year, up to 4 characters, matched against DCCO_ESERCIZIO.
txtEserDoc.setDbFieldName("ESERDOC");
txtEserDoc.setMaxLength(4);

// Opens the document typed in the fields with the viewer matching the selected source type.
cmdApriDoc.setText("Apri");
cmdApriDoc.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    cmdApriDocActionPerformed(evt);
}
});

javax.swing.GroupLayout pnlDocumentiLayout = new javax.swing.GroupLayout(pnlDocumenti);
pnlDocumenti.setLayout(pnlDocumentiLayout);
pnlDocumentiLayout.setHorizontalGroup(
    pnlDocumentiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlDocumentiLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel14)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel15)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtSerieDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel16)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdApriDoc)
        .addContainerGap(180, Short.MAX_VALUE))
);
pnlDocumentiLayout.setVerticalGroup(
    pnlDocumentiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlDocumentiLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlDocumentiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel14)
            .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel15)
            .addComponent(txtSerieDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel16)
            .addComponent(txtEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(cmdApriDoc))
        .addContainerGap(400, Short.MAX_VALUE))
);

daoTabbedPane1.addTab("Documento", pnlDocumenti);

jLabel10.setText("Lista articoli");

// Code of a saved article list. It is required for the LISTA_ART source and read through
// MaEnListaArticoli.
txtCodLista.setDbFieldName("CODLISTA");
txtCodLista.setIdSearch("LISTA_ART_ID");
txtCodLista.setLinkComponent(new javax.swing.JComponent[] {lblDescLista
});
txtCodLista.setLinkQueryId("LISTA_ART_DEC");

javax.swing.GroupLayout pnlListaArtLayout = new javax.swing.GroupLayout(pnlListaArt);
pnlListaArt.setLayout(pnlListaArtLayout);
pnlListaArtLayout.setHorizontalGroup(
    pnlListaArtLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlListaArtLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel10)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(txtCodLista, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblDescLista, javax.swing.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
        .addContainerGap())
);
pnlListaArtLayout.setVerticalGroup(
    pnlListaArtLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(pnlListaArtLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlListaArtLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel10)
            .addComponent(txtCodLista, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescLista, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(407, Short.MAX_VALUE))
);

daoTabbedPane1.addTab("Lista articoli", pnlListaArt);

// The mask's content pane holds only the tabbed pane, stretched on both axes with container gaps.
javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
daoMask1.getContentPane().setLayout(daoMask1Layout);
daoMask1Layout.setHorizontalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
);
daoMask1Layout.setVerticalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
);

// The mask fills the frame center, and pack sizes the frame from the preferred sizes set above.
getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

pack();
}// </editor-fold>                        

    /**
     * Closes the frame without saving the options; only a confirmed print stores them.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Options are saved before printing, so they persist even when printing stops at a validation
     * message or finds no data.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        salvaImpostazioneOpzioni();
        stampaEtichette();
    }

    /**
     * Adds the "Nessuna selezione" barcode item and a default of one copy, then builds the cost
     * combo. Options are restored last, so a saved cost id can select a cost item that now exists.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        cmbBarTipo.addItem("Nessuna selezione", "");
        cmbBarTipo.setValue("");
        txtNCopie.setValue(new Integer(1));
        
        // Each entry is a class name. launchClass instantiates it, and only MaPrCostiAbstract
        // instances become items, shown as "id - description" with the id as value; other objects
        // are skipped without a message.
        String[] costi = UtSingletonObjectProvider.getMainframe().getListaCosti();
        for (int z = 0; z < costi.length; z++) {
          String curCosto =  costi[z];
          Object objCosto = DaoLaunchClass.launchClass(curCosto);
          if (objCosto instanceof MaPrCostiAbstract) {
             MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
             cmbCosto.addItem(costo.getId() + " - "+ costo.getDescripion(), costo.getId());
          }
        }
       
        // Restoring after the combos are filled matters: setting a cost id before its item exists
        // would have nothing to select.
        caricaImpostazioneOpzioni();
    }

    /**
     * The button only delegates; the document key comes from the three document fields and the
     * type from the source combo.
     */
    private void cmdApriDocActionPerformed(ActionEvent evt) {
        apriDocumento();
    }

    /**
     * The button only delegates to apriInventario, which opens the inventory entered in
     * txtCodiceInv.
     */
    private void cmdApriInvActionPerformed(ActionEvent evt) {
        apriInventario();
    } 
    
    /**
     * The file chooser starts in the user's home directory with JPG, PNG and BMP filters added.
     * Only an approved choice writes the absolute path into the logo field; cancelling leaves the
     * field as it was.
     */
    private void cmdSelLogoActionPerformed(ActionEvent evt) {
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
    }
    
    /**
     * Chooses a builder from the source combo value, checks the field that source requires, then
     * post-processes the rows and opens the print dialog. Each check shows a message and returns
     * early, so nothing prints when the key field is empty.
     */
    private void stampaEtichette() {
        
        // legge i dati
        Main mn = (Main) daoMask1.getMainFrame();
        // Starts empty, so a source value that matches no branch below ends in "Nessun dato
        // elaborato." instead of a print.
        Vector<Object[]> data = new  Vector<Object[]>();
        
        String tipo = (String) cmbTipoSorg.getValue();
        // The fixed source needs no extra field; a copy count of 0 yields an empty result and the
        // "no data" message.
        if (tipo.equals("FISSO")) 
            data = copieFisse(chkForza.getValue().equals("S"));
        
        // The stock source requires a deposit, so the deposit filter in esistenza always applies
        // when called from here.
        if (tipo.equals("ESIST")) {
            if (DaoString.getNotNullString(txtCodDep.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un deposito.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = esistenza(chkForza.getValue().equals("S"));
        }
        
        // The inventory source requires an inventory code, because the cost query in inventario is
        // keyed on it.
        if (tipo.equals("INV")) {
            if (DaoString.getNotNullString(txtCodiceInv.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un inventario.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = inventario(chkForza.getValue().equals("S"));
        }

        // The four document kinds share one builder, which picks the body table from the type.
        // Number and year are required, while the series may be empty.
        if (tipo.equals("DOC_MAG") ||
            tipo.equals("FATT_OUT") || 
            tipo.equals("DDT_OUT") || 
            tipo.equals("IMP_CLI")) {  
            if (DaoString.getNotNullString(txtNDoc.getValue()).equals("") || 
                DaoString.getNotNullString(txtEserDoc.getValue()).equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = documenti(tipo, chkForza.getValue().equals("S"));    
        }
        
        // The list code is checked through getString().trim(), so a code of only spaces counts as
        // empty.
        if (tipo.equals("LISTA_ART")) {
            if (txtCodLista.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una lista articoli.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }
            data = listaArticoli(chkForza.getValue().equals("S"));
        }
        
        // The post-processing below runs only when a builder produced at least one row; blank
        // labels alone never trigger a print.
        if (data.size() > 0) {
            // calcola le varianti
            for (int z=0;z<data.size();z++) {
                // Each row's article is reloaded to read its variant structure, and only articles
                // with a structure get variant descriptions. The four lookups are independent: a
                // failure on one is logged and leaves that description empty, while the others
                // still fill.
                String codArt = DaoString.getNotNullString(data.get(z)[p_idxCodArt]).trim();
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                String codStru = enArt.GetFieldString("AR_CODVAR").trim();
                if (codStru.length() > 0) {                
                    String v1 = DaoString.getNotNullString(data.get(z)[p_idxCodVar1]).trim();
                    String v2 = DaoString.getNotNullString(data.get(z)[p_idxCodVar2]).trim();
                    String v3 = DaoString.getNotNullString(data.get(z)[p_idxCodVar3]).trim();
                    String v4 = DaoString.getNotNullString(data.get(z)[p_idxCodVar4]).trim();
                    
                    String desV1 = "";
                    String desV2 = "";
                    String desV3 = "";
                    String desV4 = "";
                    
                    if (v1.length() > 0) {
                        try {
                            desV1 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 1, v1).trim();
                        } catch (Exception ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
                        }
                    }
                    if (v2.length() > 0) {
                        try {
                            desV2 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 2, v2).trim();
                        } catch (Exception ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
                        }
                    }
                    if (v3.length() > 0) {
                        try {
                            desV3 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 3, v3).trim();
                        } catch (Exception ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
                        }                        
                    }
                    if (v4.length() > 0) {
                        try {
                            desV4 = UtilVarianti.getDescrizioneVarianteByCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStru, 4, v4).trim();
                        } catch (Exception ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage(), ex);
                        }
                    }
                    
                    // Descriptions are written into the existing row arrays, so the rows inside
                    // the vector change in place.
                    data.get(z)[p_idxDescVar1] = desV1;
                    data.get(z)[p_idxDescVar2] = desV2;
                    data.get(z)[p_idxDescVar3] = desV3;
                    data.get(z)[p_idxDescVar4] = desV4;
                }
            }
            
            // aggiunge le etichette vuote
            int nVuote = ((Integer) DaoNumeric.getNotNullNumber(txtNEticVuote.getValue(), 0)).intValue();
            // Blank rows are added after the variant pass, so they are never looked up, and each
            // is inserted at index 0 so all blanks come before real labels. With 3 blanks the data
            // starts with 3 empty rows. Slots 0 to 13 are written, with price (9) and date (13)
            // null and cost (12) 0.0; slots 14 to 23 stay null.
            for (int z=0;z<nVuote;z++) {
                Object [] row = new Object[p_nRowElement];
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
                data.add(0, row);
            }
            // The flag defaults to "N", and each list that exists overwrites it with its
            // LS_LORDOIVA value. The purchase-list check runs second, so when both lists are
            // filled, the purchase list's flag is the one sent to the report.
            String ivaInclusa = "N";
            // imposta il prezzo al flag
            if (!txtListinoVend.getString().equals("")) {
                // Writes the sale-list price into the price slot of every row, blank rows
                // included; those reach calcolaPrezzo with an empty article code.
                data = impostaPrezzo(txtListinoVend.getString(), data, p_idxPrezzo);
                VeEnListino enList = new VeEnListino(txtListinoVend.getString());
                if (enList.Exists()) {
                   ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
                }
            }
        
            // imposta il costo del listino acq al flag
            if (!txtListinoAcquisto.getString().equals("")) {
                // Uses the same pricing routine, but stores the purchase-list price in the
                // purchase-list slot, leaving the sale price untouched.
                data = impostaPrezzo(txtListinoAcquisto.getString(), data, p_idxListinoCosto);
                VeEnListino enList = new VeEnListino(txtListinoAcquisto.getString());
                if (enList.Exists()) {
                   ivaInclusa = (String) enList.GetField("LS_LORDOIVA", "N");
                }
            }
            
            // The report is bound to the company filter and the current user. Rows go in as data,
            // and the logo path and VAT flag as named parameters; the print dialog then lets the
            // user choose the output.
            UtReport dr = new UtReport(daoMask1, "ETICHETTE_ART", daoMask1.getSetupFilter(), mn.getUsername());
            dr.setData(data);
            dr.addParameter("_logo_file", txtLogo.getString());
            dr.addParameter("stp_dicitura_iva", ivaInclusa);
            dr.showPrintDialog();
        } else DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato.", JOptionPane.INFORMATION_MESSAGE, false, true);
    }
    
    /**
     * Passes the selected source value as the document type, and year, number and series as
     * strings. Blank fields go through getNotNullString and arrive as empty strings.
     */
    private void apriDocumento() {

        UtUtilDoc.openDoc(((Main)daoMask1.getMainFrame()).getDesktopPane(), 
                          (String) cmbTipoSorg.getValue(), 
                          DaoString.getNotNullString(txtEserDoc.getValue()),
                          DaoString.getNotNullString(txtNDoc.getValue()), 
                          DaoString.getNotNullString(txtSerieDoc.getValue()));
    }

    /**
     * Builds a key table with IN_CODICE taken from the inventory field and opens the inventory
     * archive frame. The frame is added to the main desktop pane before it is shown, so it appears
     * inside the application desktop.
     */
    private void apriInventario() {
        
        Main mn = (Main) daoMask1.getMainFrame();
        
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("IN_CODICE", txtCodiceInv.getValue());
        
        MaAnInvent inv = new MaAnInvent(ht);
        mn.getDesktopPane().add(inv);
        inv.show();
        inv.repaint();
    }
    
    /**
     * Reads the stored cost of one article variant for the given cost code. A missing record gives
     * 0; for example, an article with no cost row for code "STD" returns BigDecimal 0, stored in
     * the label row as 0.0.
     */
    private BigDecimal getCosto(String codCosto, String codArt, String codVar1, String codVar2, String codVar3, String codVar4) {
        MaEnArticoloCosto enCosto = new MaEnArticoloCosto(codArt, codVar1, codVar2, codVar3, codVar4, codCosto);
        if (enCosto.Exists()) 
            return (BigDecimal) enCosto.GetField("AC_COSTO", new BigDecimal(0));
        return new BigDecimal(0);
    }
    
    /**
     * Runs one query over articles and their barcodes, and repeats each result row nCopie times.
     * With 3 barcode rows and 2 copies the result has 6 labels. An article with no barcode still
     * appears once through the left join, because COALESCE(AB_STAMPA,'') yields '' for it, unless
     * a barcode-type or unit filter is set.
     */
    private Vector<Object[]> copieFisse(boolean forza) {
        Vector<Object[]> data = new Vector<Object[]>();
        // An empty copies field counts as 0, which leaves the inner loop idle and the result
        // empty.
        int nCopie = ((Integer) DaoNumeric.getNotNullNumber(txtNCopie.getValue(), 0)).intValue();

        // legge i dati 
        String sql = "SELECT AR.*, BC.*, MAR.*, TP.*, " +
                "   (	SELECT DO_CODICE " +
	            "	FROM DOCU_DOCUMENTI " +
                "	  INNER JOIN DOCU_LINK " +
		        "		  ON DO_FILTER = DL_FILTER " +
			    "		 AND DO_CODICE = DL_CODDOC " +
	            "	WHERE DL_FILTER = AR.AR_FILTER " +
             	"	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
             	"	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR.AR_FILTER || " +
             	"'\",\"AR_CODICE\":\"' || AR.AR_CODICE || '\"}}' " +
             	"	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
   	            "   ) IMAGE " +

        "FROM ART_ANAG AR LEFT JOIN ART_BCODE BC ON AR_FILTER=AB_FILTER AND AR_CODICE=AB_CODART ";
        // The IMAGE column built in the statement above is a correlated subquery: a document of
        // the image category (FS_CODCAT_IMGPRI) linked to the article through DOCU_LINK, whose key
        // is JSON text assembled in SQL from AR_FILTER and AR_CODICE. The brand join supplies
        // MR_DESCR for the brand slot.
        sql += "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE ";
        sql += "LEFT OUTER JOIN TIPI_BCODE TP ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE ";
        // Without forza only 'S' or a missing or empty print flag passes; with forza 'N' is added
        // to the IN list. The "1=1" lets every later clause start with AND.
        sql += "WHERE 1=1 AND AR_FILTER=[PAR:FILTER] AND COALESCE(AB_STAMPA,'') IN ('S','' " + (forza ? ",'N'" : "") +") ";
        // Each optional filter is appended only when its field has a value, but all the parameters
        // are bound below whether or not their marker was appended.
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) 
            sql += "AND AR_CODICE>=[PAR:CODINI] ";
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals("")) 
            sql += "AND AR_CODICE<=[PAR:CODFIN] ";
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) 
            sql += "AND AR_CODGRP=[PAR:CODGRP] ";
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals("")) 
            sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";
        if (!DaoString.getNotNullString(txtUm.getValue()).equals("")) 
            sql += "AND AB_UM=[PAR:UM] ";
        // Ordering by article and then variant codes keeps the labels of one article together and
        // in variant order.
        sql += "ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        // The image category comes from the fixed settings record and is bound as text; a null
        // setting becomes an empty string.
        dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR);
        ResultSet rs = dq.executeQuery();
        // When the query yields no result set, the method returns an empty vector, and the query
        // is still closed.
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                
                int idxTaglia = 0;
                int idxColore = 0;
                // getNumVarianteByTipo returns the variant slot typed TAGLIA or COLORE, and 0
                // means none, so no code is read. The slot number is appended to the column name:
                // with colour in slot 2, the colour code comes from AB_CODVAR2.
                if (!codStruVar.equals("")) {
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }
                // Every field below is recomputed for each copy, including the cost lookup, so
                // copies of one barcode are identical rows.
                for (int copie=0;copie<nCopie;copie++) { 
                    Object [] row = new Object[p_nRowElement];

                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));
                    
                    String codTaglia = "";
                    String codColore = "";
                    
                    if (idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR"+idxTaglia));
                    if (idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR"+idxColore));

                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    row[p_idxCodVar1] = dl.getValue(z, "AB_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "AB_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "AB_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "AB_CODVAR4");
                    String descrArt = DaoString.getNotNullString(dl.getValue(z, "AR_DESCR")).trim();
                    // For structured articles the description is extended with variant text by
                    // UtilVarianti. On an SQLException the error is logged and shown, and the
                    // plain article description is kept.
                    if (!codStruVar.equals(""))  {
                        UtilVarianti utilVar = new UtilVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter());
                        try {
                            descrArt = utilVar.getDescrizioneConVariante(codArt, descrArt, codStruVar, codVar1, null, codVar2, null, codVar3, null,codVar4,null,null);
                        } catch (SQLException ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage());
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                        }

                    } 
                    row[p_idxDescArt] = descrArt;

                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    // The barcode's unit wins when present, otherwise the article's: AB_UM "CF"
                    // over AR_UM "PZ" gives "CF". impostaPrezzo later prices by this unit.
                    row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    row[p_idxLotto] = "";
                    // The cost is looked up with the variant codes from the barcode row; a missing
                    // cost record gives 0.0.
                    row[p_idxCosto] = getCosto((String)cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();  
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    row[p_idxLottoForn] = "";
                    // The IMAGE column is converted to a Long; a missing image document leaves it
                    // null in the subquery result.
                    row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

                    data.add(row);
                }
            }
        }
        // The query is closed only after the loop has finished reading the list built from its
        // result set.
        dq.close();
        return data;
    }
    
    /**
     * Builds one label per unit in stock. Balances are joined to the articles, and the WHERE on
     * AS_ESISTATT > 0 keeps only articles with a positive balance row, optionally restricted to
     * one deposit. Barcodes are joined on equal variant codes with COALESCE, so a null and an
     * empty code match.
     */
    private Vector<Object[]> esistenza(boolean forza) {
        Vector<Object[]> data = new Vector<Object[]>();
        
        // legge i dati
        String sql = "SELECT AR.*,ASA.*,AB.*, TB.*,MAR.*, " +
                     "    (	SELECT DO_CODICE " +
	                 "	FROM DOCU_DOCUMENTI " +
                     "	  INNER JOIN DOCU_LINK " +
		             "		  ON DO_FILTER = DL_FILTER " +
			         "		 AND DO_CODICE = DL_CODDOC " +
	                 "	WHERE DL_FILTER = AR_FILTER " +
             	     "	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
             	     "	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' " +
             	     "	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
   	                 "   ) IMAGE " +
                     " FROM ART_ANAG AR " +
                     " LEFT JOIN ART_SALDI ASA ON AR_FILTER = AS_FILTER AND AR_CODICE = AS_CODART " +
                     "LEFT JOIN ART_BCODE AB ON AS_FILTER=AB_FILTER AND AS_CODART=AB_CODART "
                    +"AND COALESCE(AS_CODVAR1,'')=COALESCE(AB_CODVAR1,'') "
                    +"AND COALESCE(AS_CODVAR2,'')=COALESCE(AB_CODVAR2,'')"
                    +"AND COALESCE(AS_CODVAR3,'')=COALESCE(AB_CODVAR3,'')"
                    +"AND COALESCE(AS_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "
                     + " LEFT JOIN TIPI_BCODE TB ON AB_FILTER = TB_FILTER AND AB_CODTIPO = TB_CODICE " 
                     + "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                     + " WHERE 1=1 " + " AND   AR_FILTER = [PAR:FILTER] " + " AND   COALESCE(AB_STAMPA,'') IN ('S','' " + (forza ? ",'N'" : "") + ") "
                     + " AND   AS_ESISTATT > 0 ";
        
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals(""))
            sql += "AND AR_CODICE>=[PAR:CODINI] ";
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals(""))
            sql += "AND AR_CODICE<=[PAR:CODFIN] ";
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals(""))
            sql += "AND AR_CODGRP=[PAR:CODGRP] ";
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals(""))
            sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";
        if (!DaoString.getNotNullString(txtUm.getValue()).equals(""))
            sql += "AND AB_UM=[PAR:UM] ";
        // The caller has already checked the deposit, so this filter is always present on the
        // stock path and balances come from that single deposit.
        if (!DaoString.getNotNullString(txtCodDep.getValue()).equals(""))
            sql += "AND AS_CODDEP=[PAR:CODDEP] ";
        sql += "ORDER BY AR_CODICE,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        dq.addParameter("CODDEP", txtCodDep.getValue(), Types.VARCHAR);
        dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR);
       
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++) {
                // The article code for the cost lookup is read from the barcode join, so it is
                // empty when no barcode row matched; the row's own article slot uses AR_CODICE.
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }

                // The quantity is rounded half up to whole labels: 2.5 gives 3 labels and 2.4
                // gives 2. A balance of 0.4 passes the SQL filter but rounds to 0 and prints
                // nothing.
                BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "AS_ESISTATT"), 3);
                BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int kk=0;kk<esist.intValue();kk++) {
                    Object [] row = new Object[p_nRowElement];
                    
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR4"));
                    
                    String codTaglia = "";
                    String codColore = "";
                    
                    if (idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR"+idxTaglia));
                    if (idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z, "AB_CODVAR"+idxColore));
                    
                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    // The row's variant codes come from the balance row, while size, colour and
                    // cost use the barcode's AB_CODVAR values; the two agree through the join
                    // whenever a barcode row matched.
                    row[p_idxCodVar1] = dl.getValue(z, "AS_CODVAR1");
                    row[p_idxCodVar2] = dl.getValue(z, "AS_CODVAR2");
                    row[p_idxCodVar3] = dl.getValue(z, "AS_CODVAR3");
                    row[p_idxCodVar4] = dl.getValue(z, "AS_CODVAR4");
                    // The plain article description is stored here; variant descriptions are added
                    // later by stampaEtichette for structured articles.
                    row[p_idxDescArt] = dl.getValue(z, "AR_DESCR");
                    row[p_idxCodBar] = dl.getValue(z, "AB_CODBAR");
                    row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
                    row[p_idxTipo] = dl.getValue(z, "TB_TIPO");
                    row[p_idxPrezzo] = null;
                    row[p_idxMarca] = DaoString.getNotNullString(dl.getValue(z, "MR_DESCR"));
                    row[p_idxLotto] = "";
                    row[p_idxCosto] = getCosto((String)cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();  
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    row[p_idxLottoForn] = "";
                    row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

                    data.add(row);
                }
            }
        }
        dq.close();
        return data;
    }
    
    /**
     * Builds one label per counted unit of an inventory. The inner join to INVENTARI_C keeps only
     * articles present in the inventory, the quantity comes from INC_ESISTATT, and the cost comes
     * from the inventory's own cost table rather than getCosto.
     */
    private Vector<Object[]> inventario(boolean forza) {
        Vector<Object[]> data = new Vector<Object[]>();
        
        // legge i datI
        String sql = "SELECT AR.*, IC.*, BA.*, TB.*, MAR.*, " +
                   "   (	SELECT DO_CODICE" +
	            "	FROM DOCU_DOCUMENTI " +
                   "	  INNER JOIN DOCU_LINK " +
		   "		  ON DO_FILTER = DL_FILTER " +
		   "		 AND DO_CODICE = DL_CODDOC " +
	            "	WHERE DL_FILTER = AR_FILTER " +
            	"	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
            	"	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' " +
            	"	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
   	            "   ) IMAGE" +
                   " FROM ART_ANAG AR " +
                   "INNER JOIN INVENTARI_C IC ON AR_FILTER=INC_FILTER AND AR_CODICE=INC_CODART " +
                   "LEFT JOIN ART_BCODE BA ON INC_FILTER=AB_FILTER AND INC_CODART=AB_CODART " +
                   "AND COALESCE(INC_CODVAR1,'')=COALESCE(AB_CODVAR1,'') " +
                   "AND COALESCE(INC_CODVAR2,'')=COALESCE(AB_CODVAR2,'')" +
                   "AND COALESCE(INC_CODVAR3,'')=COALESCE(AB_CODVAR3,'')" +
                   "AND COALESCE(INC_CODVAR4,'')=COALESCE(AB_CODVAR4,'') " +
                   "LEFT JOIN TIPI_BCODE TB ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE " +
                   "LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                   + "WHERE 1=1 " + " AND AR_FILTER=[PAR:FILTER] " + " AND COALESCE(AB_STAMPA,'') IN ('S','' " + (forza ? ",'N'" : "") +") ";
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals(""))
            sql += "AND AR_CODICE>=[PAR:CODINI] ";
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals(""))
            sql += "AND AR_CODICE<=[PAR:CODFIN] ";
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals(""))
            sql += "AND AR_CODGRP=[PAR:CODGRP] ";
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals(""))
            sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";
        if (!DaoString.getNotNullString(txtUm.getValue()).equals(""))
            sql += "AND AB_UM=[PAR:UM] ";
        // The caller has already required an inventory code, so on this path the rows always
        // belong to a single inventory.
        if (!DaoString.getNotNullString(txtCodiceInv.getValue()).equals("")) 
            sql += "AND INC_CODICE=[PAR:CODINV] ";
        sql += "ORDER BY AB_CODART,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4";
        
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODINI", txtCodini.getValue(), Types.VARCHAR);
        dq.addParameter("CODFIN", txtCodfin.getValue(), Types.VARCHAR);
        dq.addParameter("CODGRP", txtGruMerc.getValue(), Types.VARCHAR);
        dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
        dq.addParameter("UM", txtUm.getValue(), Types.VARCHAR);
        dq.addParameter("CODINV", txtCodiceInv.getValue(), Types.VARCHAR);
        dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR);
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                
                int idxTaglia = 0;
                int idxColore = 0;
                if (!codStruVar.equals("")) {
                    MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                    idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                    idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                }

                // Counted quantities are rounded half up the same way as stock: 1.5 gives 2 labels
                // and 0.4 gives none.
                BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "INC_ESISTATT"), 3);
                BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                for (int kk=0;kk<esist.intValue();kk++) {
                    Object [] row = new Object[p_nRowElement];
                    
                    String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                    String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                    // Variant codes for the cost lookup and for size and colour come from the
                    // inventory row's own INC_CODVAR columns.
                    String codVar1 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR1"));
                    String codVar2 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR2"));
                    String codVar3 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR3"));
                    String codVar4 = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR4"));
                    
                    String codTaglia = "";
                    String codColore = "";
                    
                    if (idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR"+idxTaglia));
                    if (idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z, "INC_CODVAR"+idxColore));
                    
                    // The cost is read from the inventory's cost table for this inventory,
                    // article, variants and cost code, using positional parameters 1 to 8 instead
                    // of named markers. COALESCE on the variant columns lets an empty code match a
                    // null. When no row is found the cost stays 0. The query runs once per label
                    // copy.
                    DaoQuery dqCosto = new DaoQuery(daoMask1.getConnection(), "SELECT INS_COSTO FROM INVENTARI_COSTI WHERE 1=1 " +
                                                                              "AND INS_FILTER = ? " +
                                                                              "AND INS_CODICE = ? " +
                                                                              "AND INS_CODART = ? " +
                                                                              "AND COALESCE(INS_CODVAR1,'') = ? " +
                                                                              "AND COALESCE(INS_CODVAR2,'') = ? " +
                                                                              "AND COALESCE(INS_CODVAR3,'') = ? " +
                                                                              "AND COALESCE(INS_CODVAR4,'') = ? " +
                                                                              "AND INS_CODCOSTO = ? ");
                    dqCosto.addParameter(1, daoMask1.getSetupFilter(), Types.VARCHAR);
                    dqCosto.addParameter(2, txtCodiceInv.getString(), Types.VARCHAR);
                    dqCosto.addParameter(3, codArt, Types.VARCHAR);
                    dqCosto.addParameter(4, codVar1, Types.VARCHAR);
                    dqCosto.addParameter(5, codVar2, Types.VARCHAR);
                    dqCosto.addParameter(6, codVar3, Types.VARCHAR);
                    dqCosto.addParameter(7, codVar4, Types.VARCHAR);
                    dqCosto.addParameter(8, cmbCosto.getValue(), Types.VARCHAR);
                    BigDecimal costo = new BigDecimal(0);
                    Object rowCosto[] = dqCosto.getRow();
                    if (rowCosto != null) {
                        costo = DaoNumeric.toBigDecimal(rowCosto[0]);
                    } 
                    
                    row[p_idxCodArt] = dl.getValue(z, "AR_CODICE");
                    // The variant code slots are filled from the barcode columns, while size,
                    // colour and cost above used the inventory row's own codes.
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
                    row[p_idxCosto] = costo.doubleValue();  
                    row[p_idxDataDoc] = null;
                    row[p_idxListinoCosto] = null;
                    row[p_idxCodTaglia] = codTaglia;
                    row[p_idxCodColore] = codColore;
                    row[p_idxScadLotto] = null;
                    row[p_idxLottoForn] = "";
                    row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

                    data.add(row);
                }
                
            }
        } 
        dq.close();
        return data;
    }
    
    /**
     * Builds labels from the lines of one document. The body table is chosen by type and
     * concatenated into the SQL, since a table name cannot be a bind parameter; all four tables
     * share the DCCO_ column names used below.
     */
    private Vector<Object[]> documenti(String tipo, boolean forza) {
        Vector<Object[]> data = new Vector<Object[]>();
        
        // legge i dati
        String doc = "";
        // Only the four document types reach this method, so doc is always set; any other value
        // would leave a blank table name.
        if (tipo.equals("DOC_MAG")) doc = "DOC_MAG_CORPO";
        if (tipo.equals("DDT_OUT")) doc = "DDT_OUT_CORPO";
        if (tipo.equals("FATT_OUT")) doc = "FATT_OUT_CORPO";
        if (tipo.equals("IMP_CLI")) doc = "IMP_CLI_CORPO";
        // The document is matched by number, series and year. Articles whose AR_ARTDESCR is 'S'
        // are excluded, and barcodes are joined on equal variant codes through COALESCE.
        String sql = "SELECT AR.*, DOC.*, BC.*, TB.*, MAR.*, " +
                "   (	SELECT DO_CODICE" +
	            "	FROM DOCU_DOCUMENTI " +
                "	  INNER JOIN DOCU_LINK " +
		        "		  ON DO_FILTER = DL_FILTER " +
			    "		 AND DO_CODICE = DL_CODDOC " +
	            "	WHERE DL_FILTER = AR_FILTER " +
             	"	AND   DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' " +
             	"	AND   DL_KEY = '{\"table\":\"ART_ANAG\",\"keys\":{\"AR_FILTER\":\"' || AR_FILTER || '\",\"AR_CODICE\":\"' || AR_CODICE || '\"}}' " +
             	"	AND   DO_CODCATEG = [PAR:CATEG_IMGART] " +
   	            "   ) IMAGE " +
                "FROM ART_ANAG AR INNER JOIN " + doc + " DOC ON AR_FILTER=DCCO_FILTER AND AR_CODICE=DCCO_CODART "
                    +"LEFT JOIN ART_BCODE BC ON DCCO_FILTER=AB_FILTER AND DCCO_CODART=AB_CODART "
                        +"AND COALESCE(DCCO_CODVAR1,'')=COALESCE(AB_CODVAR1,'') "
                        +"AND COALESCE(DCCO_CODVAR2,'')=COALESCE(AB_CODVAR2,'')"
                        +"AND COALESCE(DCCO_CODVAR3,'')=COALESCE(AB_CODVAR3,'')"
                        +"AND COALESCE(DCCO_CODVAR4,'')=COALESCE(AB_CODVAR4,'') "
                        +"LEFT OUTER JOIN TIPI_BCODE TB ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE "
                    +"LEFT JOIN MARCHE MAR ON AR_FILTER=MR_FILTER AND AR_IDMARCA=MR_CODICE "
                +"WHERE AR_FILTER=[PAR:FILTER] " + " AND COALESCE(AB_STAMPA,'') IN ('S','' " + (forza ? ",'N'" : "") +") " + " AND DCCO_NUMDOC=[PAR:NUMDOC]" + " AND DCCO_SERIEDOC=[PAR:SERIEDOC]" + " AND DCCO_ESERCIZIO=[PAR:ESERDOC]"
                + " AND AR_ARTDESCR <> 'S' ";
        // The range and group filters are appended to the SQL here as in the other builders; the
        // range is checked again in Java below when the copy count replaces quantities.
        if (!DaoString.getNotNullString(txtCodini.getValue()).equals("")) 
            sql += " AND AR_CODICE>=[PAR:CODINI] ";
        if (!DaoString.getNotNullString(txtCodfin.getValue()).equals(""))
            sql += " AND AR_CODICE<=[PAR:CODFIN] ";
        if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals(""))
            sql += " AND AR_CODGRP=[PAR:CODGRP] ";
        if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals(""))
            sql += " AND AB_CODTIPO=[PAR:TIPOBAR] ";
        if (!DaoString.getNotNullString(txtUm.getValue()).equals(""))
            sql += " AND AB_UM=[PAR:UM] ";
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
        dq.addParameter("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR);
        
        ResultSet rs = dq.executeQuery();
        
        // con un intervallo di articoli il numero di copie sostituisce la quantita' del documento
        boolean gestioneMasterDolciaria = false;
        // By Java precedence, && binds before ||, so the flag is true when a start code is set, or
        // when an end code is set and the copy count is non-zero. Examples: start "A100" with
        // copies 0 gives true, and every line then prints 0 labels; only end "Z" with copies 3
        // gives 3 labels per line; no codes keeps the document quantities.
        if (txtCodini.getString().length() > 0
                || txtCodfin.getString().length() > 0 && txtNCopie.getInteger().intValue() != 0) {
            gestioneMasterDolciaria = true;
        }
        
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z< dl.size();z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AB_CODART"));
                String codArtAnag = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim();
                
                // When the flag is false every line passes. Otherwise the code is compared as a
                // string: any code is at least "", so an empty start passes, and
                // "A1".compareTo("A10") is negative, so article A1 is dropped when the start is
                // A10.
                if (!gestioneMasterDolciaria || 
                     ((codArtAnag.compareTo(txtCodini.getString()) >= 0) && 
                       (txtCodfin.getString().length() <= 0 || 
                        codArtAnag.compareTo(txtCodfin.getString()) <= 0))) {    
                    int idxTaglia = 0;
                    int idxColore = 0;
                    if (!codStruVar.equals("")) {
                        MaEnStrutVarianti enVar = new MaEnStrutVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter(), codStruVar);
                        idxTaglia = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "TAGLIA");
                        idxColore = UtilVarianti.getNumVarianteByTipo(daoMask1.getConnection(), daoMask1.getSetupFilter(), enVar, "COLORE");
                    }
                    // The line quantity DCCO_QTA_UMB is used unless the flag replaces it with the
                    // copy count.
                    BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA_UMB"), 3);
                    if (gestioneMasterDolciaria) {
                        tmpEsi = new BigDecimal(txtNCopie.getInteger().intValue());
                    }
                    
                    // Rounded half up like the other sources, so a line of 2.5 units gives 3
                    // labels.
                    BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
                    for (int kk=0;kk<esist.intValue();kk++) {
                        Object [] row = new Object[p_nRowElement];

                        String umArt = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
                        String umBcode = DaoString.getNotNullString(dl.getValue(z, "AB_UM"));
                        String codVar1 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR1"));
                        String codVar2 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR2"));
                        String codVar3 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR3"));
                        String codVar4 = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR4"));
                        
                        String codTaglia = "";
                        String codColore = "";
                        
                        if (idxTaglia != 0) codTaglia = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR"+idxTaglia));
                        if (idxColore != 0) codColore = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODVAR"+idxColore));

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
                        // The line's lot code goes into the lot slot; an empty lot gives "".
                        row[p_idxLotto] = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO"));  
                        row[p_idxCosto] = getCosto((String)cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();  
                        row[p_idxDataDoc] = dl.getValue(z, "DCCO_DATDOC");  
                        row[p_idxListinoCosto] = null;
                        row[p_idxCodTaglia] = codTaglia;
                        row[p_idxCodColore] = codColore;

                        // The supplier lot is looked up only when the line has a lot code. Without
                        // one the slot stays null, and with a lot that has no record it becomes
                        // "".
                        if (DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")).trim().length() > 0) {
                            MavEnLotti enLott = new MavEnLotti(codArt, DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")).trim());
                            if (enLott.Exists())
                               row[p_idxLottoForn] = enLott.GetFieldString("AL_LOTTO_FORN").trim();
                            else
                               row[p_idxLottoForn] = "";
                        }
                        row[p_idxScadLotto] = null;
                        // Expiry is looked up through the MavEnLotti constructor that takes
                        // connection and filter, and this runs even when the lot code is empty.
                        // When a record exists, its AL_DTSCAD goes into the slot; otherwise the
                        // slot stays null.
                        MavEnLotti enLott = new MavEnLotti(daoMask1.getConnection(), 
                                                           daoMask1.getSetupFilter(), 
                                                           DaoString.getNotNullString(dl.getValue(z, "AR_CODICE")).trim(),
                                                           DaoString.getNotNullString(dl.getValue(z, "DCCO_CODLOTTO")));
                        if (enLott.Exists()) {
                            row[p_idxScadLotto] = enLott.GetField("AL_DTSCAD");
                        }
                        // The image code is the Long form of the IMAGE subquery column, or null
                        // when no image document is linked.
                        row[p_idxImmagine] = DaoNumeric.toLong(dl.getValue(z, "IMAGE"));

                        data.add(row);
                    }
                }
            }
        } 
        dq.close();
        return data;
    }

    /**
     * The key is the company filter in upper case plus "_STP_ETICHETTE", so "az01" gives
     * "AZ01_STP_ETICHETTE" and each company keeps its own options. The value is a JSON object
     * keyed by each field's db field name: CODLIST, CODLIST_ACQ, COSTO and LOGO. A failed save
     * only shows a notice; printing goes ahead.
     */
    private void salvaImpostazioneOpzioni() {
        
        String key = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE";
        
        BaEnRegistro enRegistro = new BaEnRegistro(key);
        enRegistro.SetField("RE_CODICE", key);
        
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();

        node.put(txtListinoVend.getDbFieldName(), txtListinoVend.getString());
        node.put(txtListinoAcquisto.getDbFieldName(), txtListinoAcquisto.getString());
        // The cost combo value can be null when nothing is selected, so it is stored as an empty
        // string to keep the JSON value a string.
        node.put(cmbCosto.getDbFieldName(), DaoString.getNotNullString(cmbCosto.getValue()));
        node.put(txtLogo.getDbFieldName(), txtLogo.getString());
        
        enRegistro.SetField("RE_VALORE", node.toString());

        if (!enRegistro.Save()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Impostazioni non salvate.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }        
    }
    
    /**
     * Reverses salvaImpostazioneOpzioni with the same key rule. Each JSON field name is treated as
     * a db field name, resolved with getDaoComponent, set from the value's text, and then its link
     * is run, so description labels such as the price-list name refresh. Any error stops the loop
     * and shows one warning, and fields set before the error keep their values.
     */
    private void caricaImpostazioneOpzioni() {
        BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STP_ETICHETTE");
        if (enRegistro.Exists()) {
            String json = (String) enRegistro.GetField("RE_VALORE", "");
            if (!json.equals("")) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode node = mapper.readTree(json);
                    Iterator<String> it = node.fieldNames();
                    while (it.hasNext()) {
                        String fldName = it.next();
                        // asText turns every stored value into text, which the field then parses
                        // according to its own data type.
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
     * For each row, computes the list price for quantity 1.0 with the main frame's currency and
     * working date, the row's article, variants and unit, and stores PREZZO as a Double in the
     * given slot. The arrays are changed in place and the same vector is returned, so the caller's
     * reassignment keeps the same data.
     */
    private Vector<Object[]> impostaPrezzo(String codListino, Vector<Object[]> data, int idxArray) {
       
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

        // The pricing helper is built once for all rows, with the company filter and the price
        // decimal count from the system setup.
        BaPrPrezzoListino calcolaPrezzoListino = new BaPrPrezzoListino(daoMask1.getConnection(), daoMask1.getSetupFilter(), daoMask1.getSysSetupProvider().getNumDecimalPrice());
        
        // The currency is read once and passed through getNotNullNumber, so a missing value
        // becomes 0.
        int valuta = mn.getValuta();
        for (int z=0;z<data.size();z++) {
            Object [] row = data.get(z);
            
            String codArt = DaoString.getNotNullString(row[p_idxCodArt]);
            String codVar1 = DaoString.getNotNullString(row[p_idxCodVar1]);
            String codVar2 = DaoString.getNotNullString(row[p_idxCodVar2]);
            String codVar3 = DaoString.getNotNullString(row[p_idxCodVar3]);
            String codVar4 = DaoString.getNotNullString(row[p_idxCodVar4]); 
            String um = DaoString.getNotNullString(row[p_idxUm]);
            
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
                                             1.0D,
                                             false,
                                             false,
                                             null);

            Double prz = DaoNumeric.toDouble(htPr.get("PREZZO"));
            row[idxArray] = prz;
            data.set(z, row);
        }        
        return data;
    }
    
    /**
     * Builds labels from a saved article list. Each line gives the article, variants, description,
     * lot, lot expiry and quantity QTA, rounded half up to whole labels. A line whose article no
     * longer exists produces no labels. Brand, unit, barcode and image are read per article
     * instead of by a single joined query.
     */
    private Vector<Object[]> listaArticoli(boolean forza) {
       Vector<Object[]> data = new Vector<Object[]>();
        
       // The image category is read once, before the loop, with an empty-string default, and is
       // reused for every article's document lookup.
       String catImg = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI", "");
        
       MaEnListaArticoli enLista = new MaEnListaArticoli(txtCodLista.getString());
       DaoList dl = enLista.Lista();
       int nRow = dl.size();
       for (int z=0;z<nRow;z++) {
           // QTA is rounded half up: 1.5 gives 2 labels and 0.3 gives none.
           BigDecimal tmpEsi = (BigDecimal) DaoNumeric.getNotNullNumber(dl.getValue(z, "QTA"), 3);
           BigDecimal esist = tmpEsi.setScale(0, BigDecimal.ROUND_HALF_UP);
           for (int kk=0;kk<esist.intValue();kk++) {
               Object [] row = new Object[p_nRowElement];
               
               String codArt = DaoString.getNotNullString(dl.getValue(z, "CODICE"));
               String codVar1 = DaoString.getNotNullString(dl.getValue(z, "VAR1"));
               String codVar2 = DaoString.getNotNullString(dl.getValue(z, "VAR2"));
               String codVar3 = DaoString.getNotNullString(dl.getValue(z, "VAR3"));
               String codVar4 = DaoString.getNotNullString(dl.getValue(z, "VAR4"));               
               String descrArt = DaoString.getNotNullString(dl.getValue(z, "DESCR"));
               String lotto = DaoString.getNotNullString(dl.getValue(z, "LOTTO")).trim();
               // The expiry is cast straight to Date; it goes into the date slot further down.
               Date dataScad = (Date) dl.getValue(z, "SCAD_LOTTO");
               
               MaEnArticolo enArt = new MaEnArticolo(codArt);
               if (enArt.Exists()) {
                  String umArt = (String) enArt.GetField("AR_UM", "");
                  String codMarca = DaoString.getNotNullString(enArt.GetField("AR_IDMARCA", ""));
                  String descMarca = "";
                  
                  // The brand description is read only when the article has a brand code and the
                  // brand record exists; otherwise it stays empty.
                  if (!codMarca.trim().equals("")) {
                     MaEnMarca enMarca = new MaEnMarca(codMarca);
                     if (enMarca.Exists())
                         descMarca = (String) enMarca.GetField("MR_DESCR", "");
                  }
               
                  // Barcodes are matched on filter, article and print flag only, with no variant
                  // or unit condition. The barcode-type marker is appended when a type is chosen,
                  // and its parameter is bound either way.
                  String sql = "SELECT AB_CODBAR, AB_UM, TB_TIPO FROM ART_BCODE LEFT OUTER JOIN TIPI_BCODE ON AB_FILTER=TB_FILTER AND AB_CODTIPO=TB_CODICE WHERE 1=1 AND AB_FILTER = [PAR:SYS_FILTER] AND AB_CODART = [PAR:CODART] AND COALESCE(AB_STAMPA,'') IN ('S','' " + (forza ? ",'N'" : "") +") ";
                  if (!DaoString.getNotNullString(cmbBarTipo.getValue()).equals(""))
                       sql += "AND AB_CODTIPO=[PAR:TIPOBAR] ";

                  DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                  dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
                  dq.addParameter("CODART", codArt, Types.VARCHAR);
                  dq.addParameter("TIPOBAR", cmbBarTipo.getValue(), Types.VARCHAR);
                  Object rowBCode[] = dq.getRow();
                  
                  // When no barcode row is found, the code, unit and type stay empty, and the unit
                  // then falls back to the article's AR_UM.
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
                  String codStruVar = enArt.GetFieldString("AR_CODVAR").trim();
                  // For structured articles the list description is extended with variant text; on
                  // an SQLException the error is logged and shown, and the list description is
                  // kept.
                  if (!codStruVar.equals(""))  {
                        UtilVarianti utilVar = new UtilVarianti(daoMask1.getConnection(), daoMask1.getSetupFilter());
                        try {
                            descrArt = utilVar.getDescrizioneConVariante(codArt, descrArt, codStruVar, codVar1, null, codVar2, null, codVar3, null,codVar4,null,null);
                        } catch (SQLException ex) {
                            new DaoLogger().getLogger(MaMkStpEtichArt.class).error(ex.getMessage());
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                        }
                  } 
                  row[p_idxDescArt] = descrArt ;    
                  row[p_idxCodBar] = bcode;
                  row[p_idxUm] = !umBcode.equals("") ? umBcode : umArt;
                  row[p_idxTipo] = tipoBCode;
                  row[p_idxPrezzo] = null;
                  row[p_idxMarca] = descMarca;  
                  row[p_idxLotto] = lotto; 
                  row[p_idxCosto] = getCosto((String)cmbCosto.getValue(), codArt, codVar1, codVar2, codVar3, codVar4).doubleValue();  
                  // The date slot receives the lot expiry here, while the document source puts the
                  // document date in the same slot.
                  row[p_idxDataDoc] = dataScad;  
                  row[p_idxListinoCosto] = null;
                    
                  // The supplier lot is resolved only when the line carries a lot; without one the
                  // slot stays null.
                  if (lotto.length() > 0) {
                      MavEnLotti enLott = new MavEnLotti(codArt, lotto);
                      if (enLott.Exists())
                         row[p_idxLottoForn] = enLott.GetFieldString("AL_LOTTO_FORN").trim();
                      else
                         row[p_idxLottoForn] = "";
                  }
                  
                  // LinkedHashMap keeps AR_FILTER before AR_CODICE, the same order as the key text
                  // the SQL subqueries build for DOCU_LINK.
                  LinkedHashMap<String, Object> recordKey = new LinkedHashMap<String, Object>();
                  recordKey.put("AR_FILTER", daoMask1.getSetupFilter());
                  recordKey.put("AR_CODICE", enArt.GetFieldString("AR_CODICE"));
                  DoEnDocumenti docs = new DoEnDocumenti(daoMask1.getConnection(), 
                                                         daoMask1.getSetupFilter(), 
                                                        "it.dao.atlantis.maga.archivi.MaAnArt", 
                                                         "ART_ANAG", 
                                                         recordKey, 
                                                         catImg);
                  // When image documents exist, the slot first takes enArt.Immagine() and is then
                  // overwritten with the first listed DO_CODICE as a Long. With no documents it is
                  // null.
                  if (docs.Count() > 0) {
                     row[p_idxImmagine] = enArt.Immagine();
                     DaoList dlImg = docs.GetList();
                     if (dlImg.size() > 0) {
                         row[p_idxImmagine] = DaoNumeric.toLong(dlImg.getValue(0, "DO_CODICE"));
                     }
                  } else {
                     row[p_idxImmagine] = null;
                  }
                  // The row is added once per copy of the line quantity, so two lines of 2 each
                  // give 4 consecutive rows.
                  data.add(row);
               }
           }
       }
       
       // The result may be empty when the list has no lines or none of its articles exist; the
       // caller then shows "Nessun dato elaborato.".
       return data;
    } 
        
    // Variables declaration - do not modify                     
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private javax.swing.JPanel pnlSelez;
    private javax.swing.JLabel jLabel1;
    /**
     * Start of the article range; read by the SQL builders and by the row filter in documenti.
     */
    private DaoEdit txtCodini;
    private DaoLabel lblDescArtIni;
    private javax.swing.JLabel jLabel2;
    private DaoEdit txtCodfin;
    private DaoLabel lblDescArtFin;
    private javax.swing.JLabel jLabel4;
    private DaoEdit txtGruMerc;
    private DaoLabel daoLabel2;
    private javax.swing.JLabel jLabel3;
    /**
     * Label source selector. Its value, not the visible tab, decides which builder stampaEtichette
     * calls.
     */
    private DaoCombobox cmbTipoSorg;
    private javax.swing.JLabel jLabel5;
    private DaoEdit txtUm;
    private DaoLabel daoLabel1;
    private javax.swing.JLabel jLabel8;
    /**
     * Count of blank labels placed in front of the printed ones.
     */
    private DaoEdit txtNEticVuote;
    private javax.swing.JLabel jLabel40;
    private DaoCombobox cmbBarTipo;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel pnlFisso;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel pnlInventario;
    private javax.swing.JPanel pnlDocumenti;
    private javax.swing.JLabel jLabel14;
    /**
     * Document number field, declared public unlike most fields.
     */
    public DaoEdit txtNDoc;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JButton cmdApriDoc;
    private javax.swing.JPanel pnlEsist;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JButton cmdApriInv;
    /**
     * Series and year fields are protected; both are read by documenti and apriDocumento.
     */
    protected DaoEdit txtSerieDoc;
    protected DaoEdit txtEserDoc;
    private javax.swing.JLabel jLabel87;
    private DaoButton cmdSelLogo;
    private javax.swing.JLabel jLabel86;
    private DaoEdit txtLogo;
    /**
     * "Forza stampa" box. Its "S" value widens the AB_STAMPA filter in every builder.
     */
    private DaoCheckbox chkForza;
    private javax.swing.JPanel pnlListaArt;
    private DaoEdit txtListinoVend;
    private DaoLabel lblDescListino;
    private DaoEdit txtListinoAcquisto;
    private DaoLabel lblDescListinoAcq;
    private DaoEdit txtCodLista;
    private DaoLabel lblDescLista;
    private it.dao.beans.DaoEdit txtCodDep;
    private DaoLabel lblDescDeposito;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel88;
    /**
     * Cost selector filled at Load from the main frame's cost classes; its value is the cost id
     * saved under COSTO.
     */
    private DaoCombobox cmbCosto;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Copy count, defaulting to 1 at Load and not saved with the other options.
     */
    private DaoEdit txtNCopie;
    /**
     * Inventory code field, used by inventario and by the "Apri" inventory button.
     */
    private it.dao.beans.DaoEdit txtCodiceInv;
    private DaoLabel lblDescInv;
    // End of variables declaration                   

}
