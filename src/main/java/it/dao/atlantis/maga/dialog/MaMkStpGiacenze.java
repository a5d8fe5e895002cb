/*
 * Collects the filters for the stock report and turns them into report parameters. When the mask
 * loads, daoMask1DaoEventLoad fills the deposit table from DEPOSITI and preselects the default
 * deposit. It also fills the stock, availability and cost combos, and chkCostiActionPerformed then
 * enables or disables the cost combo. Confirming the mask runs printReport, which reads every
 * field and picks the GIACENZE or GIACENZE_MULTI report by how many deposit rows are selected. It
 * registers plain parameters, bound query parameters and SQL fragments before opening the print
 * dialog; cancelling disposes the frame. The combo codes added at load are the exact keys that
 * printReport's switch statements test, so both places must change together.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.awt.Insets;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Parametri stampa giacenze
 */
public class MaMkStpGiacenze extends javax.swing.JInternalFrame {
    /**
     * Its selected/unselected values are "S" and "N"; that string decides whether cmbCosto is
     * enabled and is passed to the report as SHOWCOSTI.
     */
    private DaoCheckbox chkCosti;
    /**
     * Starts disabled at load and holds one entry per cost class that loads as a
     * MaPrCostiAbstract, with the cost id as its value.
     */
    private DaoCombobox cmbCosto;
    /**
     * Holds the same five codes as cmbEsist, but printReport applies them to the computed
     * availability rather than to the stock quantity.
     */
    private DaoCombobox cmbDispon;
    /**
     * Holds the codes T, <>, >, < and -, which printReport maps to stock conditions.
     */
    private DaoCombobox cmbEsist;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    /**
     * Lists the deposits with code in column 0 and description in column 1; the selected row
     * indexes decide the report id and the deposit filter.
     */
    private DaoTable daoTable1;
    private JFileChooser jFileChooser1;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel69;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescArtFin;
    private DaoLabel lblDescArtIni;
    private DaoLabel lblDescForn;
    private DaoLabel lblDescMarca;
    private DaoLabel lblDescStagione;
    private DaoEdit txtCodForn;
    private DaoEdit txtCodMarca;
    private DaoEdit txtCodfin;
    private DaoEdit txtCodini;
    private DaoEdit txtGruMerc;
    private DaoEdit txtStagione;
    
    /**
     * Creates new form MaMkStpGiacenze
     */
    public MaMkStpGiacenze() {
        initComponents();
    }
    
    /**
     * Creates every component, sets its database field, search and link ids, wires the mask and
     * checkbox events, and builds the GroupLayout. It runs once, from the constructor, before any
     * event can reach the handlers.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jFileChooser1 = new javax.swing.JFileChooser();
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtGruMerc = new it.dao.beans.DaoEdit();
        txtCodini = new it.dao.beans.DaoEdit();
        txtCodfin = new it.dao.beans.DaoEdit();
        lblDescArtFin = new it.dao.beans.DaoLabel();
        lblDescArtIni = new it.dao.beans.DaoLabel();
        daoLabel2 = new it.dao.beans.DaoLabel();
        jLabel15 = new javax.swing.JLabel();
        txtCodForn = new it.dao.beans.DaoEdit();
        lblDescForn = new it.dao.beans.DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbEsist = new it.dao.beans.DaoCombobox();
        jLabel31 = new javax.swing.JLabel();
        txtCodMarca = new it.dao.beans.DaoEdit();
        lblDescMarca = new it.dao.beans.DaoLabel();
        chkCosti = new it.dao.beans.DaoCheckbox();
        cmbCosto = new it.dao.beans.DaoCombobox();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbDispon = new it.dao.beans.DaoCombobox();
        jLabel69 = new javax.swing.JLabel();
        txtStagione = new it.dao.beans.DaoEdit();
        lblDescStagione = new it.dao.beans.DaoLabel();

        jFileChooser1.setAcceptAllFileFilterUsed(false);
        jFileChooser1.setDialogTitle("Seleziona cartella di generazione...");
        jFileChooser1.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        setIconifiable(true);

        daoMask1.setContainerTitle("Stampa giacenze");
        daoMask1.setHeplId(5320);
        // Only Cancel, Load and AfterOk are forwarded to handlers; the other mask events are
        // received and ignored.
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

        jLabel1.setText("Da articolo");

        jLabel2.setText("A articolo");

        jLabel4.setText("Gruppo Merc.");

        // Each lookup edit is given a db field name, a search id, a link query id and the
        // description label beside it, so the same pattern repeats for the article, supplier,
        // brand and season fields.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        // Start and end article fields share the ART_ANAG search; printReport uses them as the
        // ART_INI and ART_FIN bounds.
        txtCodini.setDbFieldName("CODINI");
        txtCodini.setIdSearch("ART_ANAG");
        txtCodini.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtIni});
        txtCodini.setLinkQueryId("ART_ANAG_DEC");

        txtCodfin.setDbFieldName("CODFIN");
        txtCodfin.setIdSearch("ART_ANAG");
        txtCodfin.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArtFin});
        txtCodfin.setLinkQueryId("ART_ANAG_DEC");

        lblDescArtFin.setAutoAbbreviate(true);

        lblDescArtIni.setAutoAbbreviate(true);

        daoLabel2.setAutoAbbreviate(true);

        jLabel15.setText("Fornitore");

        // Supplier, brand and season fields are declared as TEXT, and printReport adds their
        // filters only when the field is not empty.
        txtCodForn.setDataType("TEXT");
        txtCodForn.setDbFieldName("AR_CODFORN");
        txtCodForn.setIdSearch("SOGGETTI_FOR");
        txtCodForn.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescForn});
        txtCodForn.setLinkQueryId("SOGGETTI_FOR_DEC");
        txtCodForn.setZeroFill(true);

        lblDescForn.setAutoAbbreviate(true);

        jLabel5.setText("Filtro esistenze");

        jLabel31.setText("Marca");

        txtCodMarca.setDataType("TEXT");
        txtCodMarca.setDbFieldName("IDMARCA");
        txtCodMarca.setIdSearch("MARCHE");
        txtCodMarca.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescMarca});
        txtCodMarca.setLinkQueryId("MARCHE_DEC");

        lblDescMarca.setAutoAbbreviate(true);

        chkCosti.setText("Costi");
        // These two strings are what getValue returns, and chkCostiActionPerformed compares the
        // result against "S" only.
        chkCosti.setValueSelected("S");
        chkCosti.setValueUnselected("N");
        chkCosti.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCosti.setMargin(new Insets(0, 0, 0, 0));
        // Toggling the checkbox is the only action that enables or disables the cost combo after
        // load.
        chkCosti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCostiActionPerformed(evt);
            }
        });

        // The table sits inside the scroll pane so a long deposit list scrolls instead of
        // stretching the mask.
        daoTable1.setShowGrid(true);
        jScrollPane1.setViewportView(daoTable1);

        jLabel3.setText("Seleziona il/i deposito/i");

        jLabel6.setText("Filtro disponibilit\u00e0");

        jLabel69.setText("Stagione");

        txtStagione.setDataType("TEXT");
        txtStagione.setDbFieldName("AR_CODSTAG");
        txtStagione.setIdSearch("STAGIONI");
        txtStagione.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescStagione});
        txtStagione.setLinkQueryId("STAGIONI_DEC");

        // Horizontally, labels form one leading column, then a 20-pixel gap, then the edits with
        // their description labels; the deposit table spans the full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(chkCosti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel31, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2)
                                .addComponent(jLabel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel3)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel69))
                        .addGap(20, 20, 20)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtStagione, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescStagione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(cmbCosto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbEsist, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtGruMerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodini, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtCodfin, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescArtFin, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                                    .addComponent(lblDescArtIni, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                                    .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtCodMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodForn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescForn, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                                    .addComponent(lblDescMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(cmbDispon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, each label, edit and description label shares one baseline row, in the order
        // articles, group, brand, supplier, season, stock, availability, costs, and then the
        // deposit table fills the remaining height.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodfin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtCodMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(lblDescForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel69)
                    .addComponent(txtStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbEsist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbDispon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkCosti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask is placed in the centre of the frame so it takes all the space, and pack then
        // sizes the frame to the layout's preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }
    
    /**
     * Cancelling the mask closes this internal frame without building a report.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }
    
    /**
     * Nothing is checked here; any validation must happen before the mask raises AfterOk, since
     * printReport reads the fields as they are.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        printReport();
    }
    
    /**
     * Caricamento della maschera e popolazione della lista deposito, della lista esistenze, della lista disponibilita e della lista costi (se richiamato)
     * @param evt
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // The default deposit code comes from the FS_CODDEP setting, read through getNotNullString
        // and trimmed so it can be matched against DP_CODICE below.
        String defDep = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP")).trim();
        // Rows are selectable and columns are not, and MULTIPLE_INTERVAL_SELECTION lets the user
        // pick several separate deposits for the multi-deposit report.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        // Only deposits of the current setup filter whose DP_NODO is 'N' are listed, ordered by
        // code; the filter is bound as parameter 1.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT DP_CODICE, DP_DESCR FROM DEPOSITI WHERE DP_FILTER = ? AND DP_NODO = 'N' ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        DaoList dlDep = dq.getDaoList();
        model.setData(dlDep);
        // Column order must stay code then description, because printReport reads the code from
        // column 0 and the description from column 1.
        model.setColumnsName(new String[] {"Codice", "Descrizione"});
        daoTable1.setModel(model);
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(420);
        // findRow gives -1 when the default code is not in the list, and then no row is selected
        // from the setting.
        int idxDefDep = dlDep.findRow(defDep, "DP_CODICE");
        if(idxDefDep != -1) {
            daoTable1.selectRow(idxDefDep);
        }

        //popolo il filtro esistenze
        cmbEsist.addItem("Tutte", "T");
        // The second argument is the code stored as the item value; "T" means no filter and the
        // other four are the keys of printReport's FILTRO_GIACENZA switch.
        cmbEsist.addItem("Diverse da zero", "<>");
        cmbEsist.addItem("Maggiori di zero", ">");
        cmbEsist.addItem("Minori o a zero", "<");
        cmbEsist.addItem("Minori di zero", "-");

        //popolo il filtro disponibilita
        cmbDispon.addItem("Tutte", "T");
        // Same labels and codes as cmbEsist; printReport's FILTRO_DISPONIBILITA switch reads them.
        cmbDispon.addItem("Diverse da zero", "<>");
        cmbDispon.addItem("Maggiori di zero", ">");
        cmbDispon.addItem("Minori o a zero", "<");
        cmbDispon.addItem("Minori di zero", "-");

        //popolo la lista costi
        cmbCosto.setEnabled(false);

        //preleva la lista dei costi dal setup
        String[] costi = UtSingletonObjectProvider.getMainframe().getListaCosti();
        // Each entry is a class name launched through DaoLaunchClass; any result that is not a
        // MaPrCostiAbstract, null included since instanceof is false for null, is skipped without
        // a combo item.
        for(int z=0; z<costi.length; z++) {
            String curCosto = costi[z];
            //instanzia la classe che gestisce il costo
            Object objCosto = DaoLaunchClass.launchClass(curCosto);
            if(objCosto instanceof MaPrCostiAbstract) {
                MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
                // The visible text joins id and description, for example an id C1 with description
                // Average gives "C1 - Average", while the stored value is the id alone.
                cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
            }
        }
    }
    
    /**
     * Se checkbox costo selezionata abilita la combo costi
     * @param evt
     */
    private void chkCostiActionPerformed(java.awt.event.ActionEvent evt) {
        // Any value other than "S", including "N", disables the combo; the selected cost is not
        // cleared.
        if(chkCosti.getValue().equals("S")) {
            cmbCosto.setEnabled(true);
        } else {
            cmbCosto.setEnabled(false);
        }
    }
    
    /**
     * Builds the report from the current fields and opens its print dialog. Deposits decide the
     * report id and COD_DEP, the article range and cost are always bound, and group, season,
     * brand, supplier, stock and availability filters are added only when set.
     */
    private void printReport() {
        // The cast needs the mask's main frame to be a Main; any other type fails with
        // ClassCastException before any report is created.
        Main mn = (Main) daoMask1.getMainFrame();
        // The cost code is read even when chkCosti is unselected, so a previously chosen cost
        // still reaches the report; SHOWCOSTI tells it whether to use it.
        String codCosto = DaoString.getNotNullString(cmbCosto.getValue());
        int[] depositi = daoTable1.getSelectedRows();
        // Exactly one selected row gives GIACENZE; two or more, and also zero, give
        // GIACENZE_MULTI.
        UtReport rep = new UtReport(daoMask1, depositi.length==1 ? "GIACENZE" : "GIACENZE_MULTI", mn.getSetupFilter(), mn.getUsername());
        String infoCodDep = "";
        String infoDescrDep = "";
        String codDep = "";
        // With one deposit, both the info code and COD_DEP are that deposit's code and the
        // description comes from column 1.
        if(depositi.length == 1) {
            infoCodDep = DaoString.getNotNullString(daoTable1.getModel().getValueAt(depositi[0],0));
            infoDescrDep = DaoString.getNotNullString(daoTable1.getModel().getValueAt(depositi[0],1));
            codDep = infoCodDep;
        } else {
            // With several deposits no single code applies, so cod_deposito stays empty while
            // desc_deposito is built from the codes in column 0.
            infoCodDep = "";
            for(int idxDep : depositi) {
                // Codes are joined with ", "; for deposits A and B the loop leaves "A, B, ", and
                // rTrim is then given ", " to strip the trailing separator.
                infoDescrDep += DaoString.getNotNullString(daoTable1.getModel().getValueAt(idxDep,0)) + ", ";
                // Each code is quoted and its quotes doubled for the SQL list; deposits A and O'B
                // give "'A','O''B',", and rTrim is then given "," to strip the last comma.
                codDep += "'" + DaoString.getNotNullString(daoTable1.getModel().getValueAt(idxDep,0)).replace("'", "''") + "',";
            }
            infoDescrDep = DaoString.rTrim(infoDescrDep, ", ");
            codDep = DaoString.rTrim(codDep, ",");
        }
        // These two are display parameters for the report, separate from the query parameters
        // registered below.
        rep.addParameter("cod_deposito", infoCodDep);
        rep.addParameter("desc_deposito", infoDescrDep);
        
        //filtri per la query
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
        // COD_DEP is a single code for one deposit and the quoted list for several; with no row
        // selected it is empty.
        rep.addQueryParameter(new DaoFilterParam("COD_DEP", codDep, Types.VARCHAR));
        if(depositi.length > 1) {
            // The IN list is placed into the SQL text rather than bound, because one bound
            // parameter cannot expand to several values; COALESCE compares a null AS_CODDEP as an
            // empty string.
            rep.addPreQueryParameter("FILTRO_DEPOSITI", " AND COALESCE(AS_CODDEP,'') IN (" + codDep + ") ");
        }
        // Both article bounds are trimmed, so padding typed in the field does not shift the range.
        rep.addQueryParameter(new DaoFilterParam("ART_INI", txtCodini.getString().trim(), Types.VARCHAR));
        // A blank end code is replaced by DaoString.string(20, "z") rather than sent empty, so
        // leaving the field blank keeps the range open at the top.
        rep.addQueryParameter(new DaoFilterParam("ART_FIN", txtCodfin.getString().trim().equals("") ? DaoString.string(20, "z") : txtCodfin.getString().trim(), Types.VARCHAR));

        rep.addQueryParameter(new DaoFilterParam("CODCOSTO", codCosto, Types.VARCHAR));
        //gestione costi
        rep.addParameter("SHOWCOSTI", DaoString.getNotNullString(chkCosti.getValue()));
        // DESCCOSTO takes the combo's visible text, for example "C1 - Average", while CODCOSTO
        // carries only the id.
        rep.addParameter("DESCCOSTO", DaoString.getNotNullString(cmbCosto.getSelectedItem()));
        rep.addParameter("CODCOSTO", codCosto);

        // The group code is not trimmed, unlike the article codes, and an empty string means no
        // group filter.
        String grp = txtGruMerc.getString();
        if(!grp.equals("")) {
            // Quotes are doubled because the code is placed into the SQL text, so a group A'B
            // becomes A''B in the LIKE pattern.
            String grpFilter = grp.replaceAll("'", "''");
            // An article matches when its own group starts with the typed code or when any
            // ART_GRUPPI row for the same filter and article has a group starting with it; a typed
            // "01" matches 01, 010 and 01A.
            rep.addPreQueryParameter("FILTRO_GRUPPO", " AND (AR_CODGRP LIKE '" + grpFilter + "%' OR EXISTS (SELECT AG_FILTER FROM ART_GRUPPI WHERE AG_FILTER = AR_FILTER AND AG_CODART = AR_CODICE AND AG_CODGRP LIKE '" + grpFilter + "%') ) ");
        }
        
        String stagione = txtStagione.getString();
        if(!stagione.equals("")) {
            // Unlike the group filter, the season value is not placed into the text; the fragment
            // refers to [PAR:COD_STAGIONE], which the next line registers under the same name.
            rep.addPreQueryParameter("FILTRO_STAGIONE", " AND (AR_CODSTAG = [PAR:COD_STAGIONE] ) ");
            rep.addQueryParameter(new DaoFilterParam("COD_STAGIONE", stagione, Types.VARCHAR));
        }
        
        String marca = txtCodMarca.getString();
        if(!marca.equals("")) {
            // The fragment name ID_MARCA must match the DaoFilterParam name added after it, or the
            // placeholder has no value.
            rep.addPreQueryParameter("FILTRO_MARCA", " AND AR_IDMARCA = [PAR:ID_MARCA] ");
            rep.addQueryParameter(new DaoFilterParam("ID_MARCA", marca, Types.VARCHAR));
        }
        
        String forn = txtCodForn.getString();
        if(!forn.equals("")) {
            // Same pattern as season and brand: the fragment names COD_FORN and the value is bound
            // under that name.
            rep.addPreQueryParameter("FILTRO_FORNITORE", " AND AR_CODFORN=[PAR:COD_FORN]");
            rep.addQueryParameter(new DaoFilterParam("COD_FORN", forn, Types.VARCHAR));
        }
        
        // Stock is AS_ESISTINI plus AS_ESISTATT; with 5 and -5 the total is 0, which passes T and
        // "<" and fails "<>", ">" and "-".
        String filtroGiac = DaoString.getNotNullString(cmbEsist.getValue());
        if(!filtroGiac.equals("T")) {
            switch(filtroGiac) {
                case "<>":
                    // Here both columns go through COALESCE, so a row with both values null counts
                    // as 0 and is excluded.
                    rep.addPreQueryParameter("FILTRO_GIACENZA", " AND (COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0)) <> 0");
                    break;
                case ">":
                    rep.addPreQueryParameter("FILTRO_GIACENZA", " AND (COALESCE(AS_ESISTINI,0) + AS_ESISTATT) > 0");
                    break;
                case "<":
                    // The label reads "less than or equal to zero", so this uses <= 0, and it adds
                    // rows where AS_ESISTATT is null, whose sum would otherwise be null and fail
                    // the comparison.
                    rep.addPreQueryParameter("FILTRO_GIACENZA", " AND ((COALESCE(AS_ESISTINI,0) + AS_ESISTATT) <= 0 OR AS_ESISTATT IS NULL)");
                    break;
                case "-":
                    // Strictly negative stock only; a total of 0 fails this case though it passes
                    // "<".
                    rep.addPreQueryParameter("FILTRO_GIACENZA", " AND (COALESCE(AS_ESISTINI,0) + AS_ESISTATT) < 0 ");
                    break;
            }
        }
        
        // Availability is initial stock plus current stock minus reserved minus customer
        // commitments plus supplier orders, each null taken as 0; with 10, 5, 3, 4 and 2 it is 10
        // + 5 - 3 - 4 + 2 = 10, which passes "<>" and ">".
        String filtroDispon = DaoString.getNotNullString(cmbDispon.getValue());
        if(!filtroDispon.equals("T")) {
            switch(filtroDispon) {
                case "<>":
                    rep.addPreQueryParameter("FILTRO_DISPONIBILITA", " AND COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) - COALESCE(AS_RISERV,0) - COALESCE(AS_IMPCLI,0) + COALESCE(AS_ORDFOR,0) <> 0");
                    break;
                case ">":
                    rep.addPreQueryParameter("FILTRO_DISPONIBILITA", " AND COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) - COALESCE(AS_RISERV,0) - COALESCE(AS_IMPCLI,0) + COALESCE(AS_ORDFOR,0) > 0");
                    break;
                case "<":
                    // As with stock, the "<" code means <= 0, so an availability of exactly 0 is
                    // included here and left out by "-".
                    rep.addPreQueryParameter("FILTRO_DISPONIBILITA", " AND COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) - COALESCE(AS_RISERV,0) - COALESCE(AS_IMPCLI,0) + COALESCE(AS_ORDFOR,0) <= 0");
                    break;
                case "-":
                    rep.addPreQueryParameter("FILTRO_DISPONIBILITA", " AND COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) - COALESCE(AS_RISERV,0) - COALESCE(AS_IMPCLI,0) + COALESCE(AS_ORDFOR,0) < 0 ");
                    break;
            }
        }
        
        // Every parameter and fragment must be registered before this call, since the dialog is
        // the last step of the method.
        rep.showPrintDialog();
    }
}
