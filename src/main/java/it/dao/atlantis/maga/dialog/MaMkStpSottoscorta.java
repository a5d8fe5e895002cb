/*
 * Collects the filters for a below-minimum-stock listing and turns them into either a printed
 * report or one Excel file per supplier. The filters are deposit, article range, merchandise
 * group, supplier and brand, plus whether minimum stock is compared with existence ("E") or
 * availability ("D"). Both outputs start with calcola, which runs MaPrSottoScorta on the current
 * field values and returns an id. printReport hands that id to the "SCORTA_MIN" report as
 * ID_SESSIONE, while generaExcel uses it to select TMP_SCORTA rows by TS_UID. The mask's OK event
 * leads to printing, the File menu item leads to the Excel export, and Cancel closes the window.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.MaPrSottoScorta;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.CellType;

/**
 *
 * @description Stampa articoli sottoscorta
 */
public class MaMkStpSottoscorta extends javax.swing.JInternalFrame {

    /**
     * Only builds and wires the components; the deposit and comparison defaults are set later by
     * the mask's load handler, not here.
     */
    public MaMkStpSottoscorta() {
        initComponents();
    }

    /**
     * Creates every component first and only then configures them, because later calls such as
     * setFirstComponentFocus(txtCodDep) and the setLinkComponent arrays need the objects to exist
     * already.
     */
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
        jLabel26 = new javax.swing.JLabel();
        txtCodDep = new it.dao.beans.DaoEdit();
        lblDescDeposito = new it.dao.beans.DaoLabel();
        jLabel15 = new javax.swing.JLabel();
        txtCodForn = new it.dao.beans.DaoEdit();
        lblDescForn = new it.dao.beans.DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoCheck = new it.dao.beans.DaoCombobox();
        jLabel31 = new javax.swing.JLabel();
        txtCodMarca = new it.dao.beans.DaoEdit();
        lblDescMarca = new it.dao.beans.DaoLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();

        // Only directories can be picked and the all-files filter is off; the chosen folder
        // becomes the parent of every supplier workbook written by generaExcel.
        jFileChooser1.setAcceptAllFileFilterUsed(false);
        jFileChooser1.setDialogTitle("Seleziona cartella di generazione...");
        jFileChooser1.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        daoMask1.setContainerTitle("Stampa articoli sottoscorta");
        // txtCodDep is created above, so a real component is passed here; moving this call before
        // that creation would hand the mask a null focus target.
        daoMask1.setFirstComponentFocus(txtCodDep);
        daoMask1.setHeplId(2763);
        // Only cancel, load and after-OK are routed to handlers; the before-search, after-search,
        // before-OK and ready events are deliberately left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Da articolo");

        jLabel2.setText("A articolo");

        jLabel4.setText("Gruppo Merc.");

        // Each code field below follows the same pattern: a database field name, a search id, a
        // linked description label and a link query id; the group code is shown in daoLabel2.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new javax.swing.JComponent[]{daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        // Both article bounds share the ART_ANAG search and decode query, so start and end codes
        // come from the same article lookup.
        txtCodini.setDbFieldName("CODINI");
        txtCodini.setIdSearch("ART_ANAG");
        txtCodini.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescArtIni});
        txtCodini.setLinkQueryId("ART_ANAG_DEC");

        txtCodfin.setDbFieldName("CODFIN");
        txtCodfin.setIdSearch("ART_ANAG");
        txtCodfin.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescArtFin});
        txtCodfin.setLinkQueryId("ART_ANAG_DEC");

        jLabel26.setText("Deposito");

        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new javax.swing.JComponent[]{lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        // The deposit is the only field marked obligatory; MaPrSottoScorta receives it as a
        // constructor argument rather than through an optional setter.
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Selezionare un deposito");

        jLabel15.setText("Fornitore");

        // Supplier code is text with zero fill enabled; calcola passes its value to
        // setCodFornitore with only null turned into an empty string.
        txtCodForn.setDataType("TEXT");
        txtCodForn.setDbFieldName("AR_CODFORN");
        txtCodForn.setIdSearch("SOGGETTI_FOR");
        txtCodForn.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescForn});
        txtCodForn.setLinkQueryId("SOGGETTI_FOR_DEC");
        txtCodForn.setZeroFill(true);

        jLabel3.setText("Confronta scorta minima con");

        // Labels and values pair by position: "Esistenza" stores "E" and "Disponibilità" stores
        // "D"; calcola maps "E" to TIPO_ESISTENZA and any other value to TIPO_DISPONIBILITA.
        cmbTipoCheck.setListData(new String[] {"Esistenza", "Disponibilità" });
        cmbTipoCheck.setListValue(new String[] {"E", "D" });

        jLabel31.setText("Marca");

        txtCodMarca.setDataType("TEXT");
        txtCodMarca.setDbFieldName("AR_IDMARCA");
        txtCodMarca.setIdSearch("MARCHE");
        txtCodMarca.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDescMarca});
        txtCodMarca.setLinkQueryId("MARCHE_DEC");

        // Horizontally, labels form a left column, code fields a middle column and description
        // labels stretch to the right; the comparison combo row and the deposit label sit in a
        // separate branch.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel31, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                            .addComponent(jLabel15, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(22, 22, 22)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtGruMerc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodini, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtCodfin, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescArtFin, javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                    .addComponent(lblDescArtIni, javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                    .addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                )
                            )
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtCodMarca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCodForn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescForn, javax.swing.GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
                                    .addComponent(lblDescMarca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                            )
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescDeposito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            )
                        )
                    )
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmbTipoCheck, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE)
                            )
                            .addComponent(jLabel26)
                        )
                        .addGap(0, 0, Short.MAX_VALUE)
                    )
                )
                .addContainerGap()
            )
        );
        // Vertical order is deposit, from article, to article, merchandise group, supplier, brand,
        // then the comparison combo after a larger unrelated gap.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodini, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodfin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtGruMerc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(lblDescForn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodForn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipoCheck, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );

        // The mask fills the center of the frame, so it receives all extra space when the window
        // is resized.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        jMenu1.setText("File");

        // This menu item is the only way to reach the Excel export; the mask's OK button leads to
        // the printed report instead.
        jMenuItem1.setText("Genera files Excel per fornitore");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // Sizes the frame to the preferred sizes computed by the group layout above.
        pack();
    }

    /**
     * Cancel closes the whole internal frame, not just the mask.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * The report is produced only after the mask's own OK handling, which includes the obligatory
     * deposit check configured above.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        printReport();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        // Defaults the deposit to the FS_CODDEP field of the object returned by
        // UtSingletonObjectProvider.getEnFissi(); the user can still change it.
        txtCodDep.setValue(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP"));
        // calcola calls equals directly on the combo value, so it relies on a value being set
        // here; "E" selects the existence comparison.
        cmbTipoCheck.setValue("E");
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        generaExcel();
    }

    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoLabel daoLabel2;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private it.dao.beans.DaoLabel lblDescArtFin;
    private it.dao.beans.DaoLabel lblDescArtIni;
    private it.dao.beans.DaoLabel lblDescDeposito;
    private it.dao.beans.DaoLabel lblDescForn;
    private it.dao.beans.DaoLabel lblDescMarca;
    private it.dao.beans.DaoEdit txtCodDep;
    private it.dao.beans.DaoEdit txtCodForn;
    private it.dao.beans.DaoEdit txtCodMarca;
    private it.dao.beans.DaoEdit txtCodfin;
    private it.dao.beans.DaoEdit txtCodini;
    private it.dao.beans.DaoEdit txtGruMerc;
    /**
     * Holds "E" or "D"; read both by calcola and as the raw TIPO_CONTROLLO report parameter.
     */
    private it.dao.beans.DaoCombobox cmbTipoCheck;

    /**
     * The calculation runs inside the argument of addQueryParameter, so processing finishes before
     * the print dialog opens; each print request reruns calcola with the current field values.
     */
    private void printReport() {
        Main mn = (Main) daoMask1.getMainFrame();
        // Report "SCORTA_MIN" is opened with the main frame's setup filter and user name; the mask
        // is passed as its owner.
        UtReport rep = new UtReport(daoMask1, "SCORTA_MIN", mn.getSetupFilter(), mn.getUsername());
        // The id from calcola becomes the VARCHAR query parameter ID_SESSIONE, which selects the
        // rows that run produced.
        rep.addQueryParameter(new DaoFilterParam("ID_SESSIONE", calcola(), Types.VARCHAR));
        // The raw combo code ("E" or "D") is passed as a report parameter, with null turned into
        // an empty string.
        rep.addParameter("TIPO_CONTROLLO", DaoString.getNotNullString(cmbTipoCheck.getValue()));
        rep.showPrintDialog();
    }


    /**
     * Builds a MaPrSottoScorta on the mask's connection and setup filter with the deposit and
     * comparison type, applies the optional filters, runs it and returns its id. Each optional
     * filter goes through getNotNullString, so an empty field arrives as "" rather than null. For
     * example, deposit "01", combo "D" and every other field empty gives a TIPO_DISPONIBILITA run
     * restricted only by deposit.
     */
    private String calcola() {
        MaPrSottoScorta scorta = new MaPrSottoScorta(daoMask1.getConnection(),
                daoMask1.getSetupFilter(), DaoString.getNotNullString(txtCodDep.getValue()),
                cmbTipoCheck.getValue().equals("E") ? MaPrSottoScorta.TipoControllo.TIPO_ESISTENZA : MaPrSottoScorta.TipoControllo.TIPO_DISPONIBILITA
        );
        scorta.setArtIni(DaoString.getNotNullString(txtCodini.getValue()));
        scorta.setArtFin(DaoString.getNotNullString(txtCodfin.getValue()));
        scorta.setCodFornitore(DaoString.getNotNullString(txtCodForn.getValue()));
        scorta.setGruppoMerc(DaoString.getNotNullString(txtGruMerc.getValue()));
        scorta.setCodMarca(DaoString.getNotNullString(txtCodMarca.getValue()));
        // process must run before getId; the returned id is the TS_UID key that both the report
        // and the Excel queries filter on.
        scorta.process();
        return scorta.getId();
    }

    /**
     * Writes one workbook per distinct supplier found among the rows of a fresh calculation. It
     * first reads the distinct supplier codes, then reads all detail rows once and filters them in
     * memory per supplier. If the chooser is not approved, nothing is computed and no message is
     * shown.
     */
    private void generaExcel() {
        if (jFileChooser1.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            // Calculation happens only after a folder is approved, so cancelling the chooser skips
            // the whole processing step.
            String id = calcola();
            File path = jFileChooser1.getSelectedFile();
            // estraggo i fornitori
            String sqlForn = "SELECT DISTINCT COALESCE(AR.AR_CODFORN,'') AR_CODFORN "
                + "FROM TMP_SCORTA SC "
                + "INNER JOIN ART_ANAG AR ON SC.TS_FILTER = AR.AR_FILTER AND SC.TS_CODART = AR_CODICE "
                + "WHERE SC.TS_UID=? ";
            // COALESCE turns a null supplier into '', so all articles without a supplier collapse
            // into one group, which is later written as noforn.xlsx.
            DaoQuery dqf = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sqlForn);
            dqf.addParameter(1, id);
            ResultSet rsf = dqf.executeQuery();
            // If the supplier query yields no result set, no files are written, but the completion
            // message below is still shown.
            if (rsf != null) {
                DaoList dlf = new DaoListDb(rsf);
                DaoList dl;
                // One row per TMP_SCORTA row of this id, inner-joined to article and deposit and
                // left-joined to supplier and the four variant tables. Missing variant
                // descriptions become '' through COALESCE. The alias FORN is the key used for the
                // per-supplier filter below. Rows are ordered by supplier name and then article
                // code. The 17 selected columns line up with the 17 headers, widths and cell types
                // set on the exporter.
                String sql = "SELECT SC.TS_CODART, AR.AR_DESCR, SC.TS_CODVAR1, COALESCE(SV1_DESCRVAR,'') DESCVAR1, SC.TS_CODVAR2, COALESCE(SV2_DESCRVAR,'') DESCVAR2, SC.TS_CODVAR3, COALESCE(SV3_DESCRVAR,'') DESCVAR3, SC.TS_CODVAR4, COALESCE(SV4_DESCRVAR,'') DESCVAR4, AR.AR_UM, SC.TS_ESISTATT, SC.TS_SCORTAMIN, SC.TS_CODDEP, D.DP_DESCR, COALESCE(AR.AR_CODFORN,'') FORN, S.SO_RAGSOC "
                    + "FROM TMP_SCORTA SC "
                    + "INNER JOIN ART_ANAG AR ON SC.TS_FILTER = AR.AR_FILTER AND SC.TS_CODART = AR_CODICE "
                    + "INNER JOIN DEPOSITI D ON SC.TS_FILTER = D.DP_FILTER AND SC.TS_CODDEP = D.DP_CODICE "
                    + "LEFT JOIN SOGGETTI S ON AR.AR_FILTER = S.SO_FILTER AND AR.AR_CODFORN = S.SO_CODICE "
                    + "LEFT JOIN STRUT_VAR_1 V1 ON AR_FILTER = V1.SV1_FILTER AND AR_CODVAR = V1.SV1_CODSTRU AND TS_CODVAR1 = V1.SV1_CODVAR "
                    + "LEFT JOIN STRUT_VAR_2 V2 ON AR_FILTER = V2.SV2_FILTER AND AR_CODVAR = V2.SV2_CODSTRU AND TS_CODVAR2 = V2.SV2_CODVAR "
                    + "LEFT JOIN STRUT_VAR_3 V3 ON AR_FILTER = V3.SV3_FILTER AND AR_CODVAR = V3.SV3_CODSTRU AND TS_CODVAR3 = V3.SV3_CODVAR "
                    + "LEFT JOIN STRUT_VAR_4 V4 ON AR_FILTER = V4.SV4_FILTER AND AR_CODVAR = V4.SV4_CODSTRU AND TS_CODVAR4 = V4.SV4_CODVAR "
                    + "WHERE SC.TS_UID=? "
                    + "ORDER BY S.SO_RAGSOC, SC.TS_CODART";
                DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sql);
                dq.addParameter(1, id);
                ResultSet rs = dq.executeQuery();
                // A null result set becomes an empty list, so each supplier's filter then returns
                // no rows.
                if (rs != null) {
                    dl = new DaoListDb(rs);
                } else {
                    dl = new DaoList();
                }
                dq.close();
                // ciclo i fornitori
                for (int f = 0; f < dlf.size(); f++) {
                    // Column 0 of dlf is AR_CODFORN, already '' for articles without a supplier.
                    String curForn = DaoString.getNotNullString(dlf.getValue(f, 0));
                    // The key must match the FORN alias in the detail query; for supplier code
                    // "F01" only rows with FORN equal to "F01" are kept.
                    Hashtable<String, String> filter = new Hashtable<>();
                    filter.put("FORN", curForn);
                    DaoList dlExp = dl.getRows(filter);
                    DaoExporter exp = new DaoExporter(dlExp);
                    // Generated files are not opened automatically, so exporting many suppliers
                    // does not open a window for each.
                    exp.setOpenAfterGeneration(false);
                    // Headers, widths and cell types are parallel 17-element arrays matched to the
                    // SELECT column order; adding or moving a column in the query needs the same
                    // change in all three.
                    exp.setColumnsName(new String[]{"CODICE", "DESCRIZIONE", "COD VARIANTE 1", "VARIANTE 1", "COD VARIANTE 2", "VARIANTE 2", "COD VARIANTE 3", "VARIANTE 3", "COD VARIANTE 4", "VARIANTE 4", "UM", "ESISTENZA", "SCORTA MIN.", "COD. DEPOSITO", "DESCR. DEPOSITO", "COD. FORNITORE", "DESCR. FORNITORE"});
                    exp.setColumnsWidth(new int[]{6000, 20000, 4000, 4000, 4000, 4000, 4000, 4000, 4000, 4000, 3000, 5000, 5000, 5000, 15000, 6000, 20000});
                    // Only the 12th and 13th columns, TS_ESISTATT and TS_SCORTAMIN, are written as
                    // numeric cells; everything else, codes included, is text.
                    exp.setXlsCellType(new CellType[]{CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING, CellType.NUMERIC, CellType.NUMERIC, CellType.STRING, CellType.STRING, CellType.STRING, CellType.STRING});
                    // The file name is "noforn" for the empty code; otherwise it is the SO_RAGSOC
                    // of the first filtered row, passed through DaoFileUtil.sanitize and
                    // lowercased. For example, a supplier whose name sanitizes to "Rossi_Srl"
                    // produces rossi_srl.xlsx inside the chosen folder.
                    exp.export(new File(path + "/" + (curForn.equals("") ? "noforn" : DaoFileUtil.sanitize(DaoString.getNotNullString(dlExp.getValue(0, "SO_RAGSOC"))).toLowerCase()) + ".xlsx"), 1, true);
                }
            }
            // The supplier query is closed only after the loop has used the list built from its
            // result set.
            dqf.close();
            // Shown whenever a folder was approved, whether or not any file was actually written.
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Generazione terminata.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
