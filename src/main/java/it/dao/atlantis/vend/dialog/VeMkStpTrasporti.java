/*
 * Shows a search form inside an internal frame and prints the SCHEDA_TRASP report through UtReport
 * using the values typed into it. The form is a DaoMask, and its listener forwards three events.
 * Load fills in default date, number and series ranges. OK builds the report's query parameters
 * and pre-query fragments from the fields and opens the print dialog. Cancel disposes the frame.
 * The ranges are always sent; each optional code either adds a named parameter plus an SQL
 * fragment that refers to it, or sets that fragment's key to an empty string. The Swing components
 * are the only state, so the OK handler reads whatever the fields hold when it runs.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

/**
 * Internal frame that hosts the form; its behaviour lives in the three DaoMask handlers below,
 * which initComponents wires to the mask.
 */
public class VeMkStpTrasporti extends javax.swing.JInternalFrame {

    /**
     * Creates new form VeMkStpTrasporti
     */
    public VeMkStpTrasporti() {
        // Builds, configures and lays out every component and registers the mask listener; default
        // values are not set here but later, when the mask raises its load event.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any property is set, because the link arrays below
        // refer to labels such as lblDescSogg; creating a label after its setLinkComponent call
        // would put null into that array.
        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtDtDocIni = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtNumIni = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtSerieIni = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtNumFin = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtSerieFin = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtDocFin = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        lblDescDep = new it.dao.beans.DaoLabel();
        txtCodDep = new it.dao.beans.DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtCodCausMag = new it.dao.beans.DaoEdit();
        lblDescCauMag = new it.dao.beans.DaoLabel();
        jLabel13 = new javax.swing.JLabel();
        txtArticolo = new it.dao.beans.DaoEdit();
        lblDescArt = new it.dao.beans.DaoLabel();
        jLabel38 = new javax.swing.JLabel();
        txtVettCod = new it.dao.beans.DaoEdit();
        lblVettDescr = new it.dao.beans.DaoLabel();
        jLabel135 = new javax.swing.JLabel();
        txtCommessa = new it.dao.beans.DaoEdit();
        lblCommessa = new it.dao.beans.DaoLabel();
        jLabel23 = new javax.swing.JLabel();
        txtTrasp = new it.dao.beans.DaoEdit();
        daoLabel11 = new it.dao.beans.DaoLabel();
        jLabel24 = new javax.swing.JLabel();
        txtPorto = new it.dao.beans.DaoEdit();
        daoLabel12 = new it.dao.beans.DaoLabel();

        // The frame's own close action is ignored; in the shown code the frame is disposed only by
        // the mask's cancel handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Stampa scheda trasporti");
        // Initial focus goes to the start-date field, which sits at the top left of the grid.
        daoMask1.setFirstComponentFocus(txtDtDocIni);
        // Anonymous listener for every DaoMask event; only cancel, load and after-OK forward to
        // handlers, while the search, before-OK and ready callbacks are empty, so those events do
        // nothing here.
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

        jLabel1.setText("Da data doc.");

        // The start date is later sent as java.sql.Types.DATE under the parameter name DTINI, not
        // under its db field name DTDOCINI.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // NDOCINI is both this field's db name and the report parameter name used in the OK
        // handler.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        // Maximum length is fixed at 7 rather than taken from the database, which matches the
        // seven-digit defaults 0000001 and 9999999 set on load.
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        // The series field has no data type or key mask set; its value goes to the report as
        // VARCHAR under SERIEINI.
        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        // The end date goes to the report under DTFIN as java.sql.Types.DATE.
        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel7.setText("Soggetto");

        // Each lookup field from here on pairs a search id with a link query id and a label for
        // the linked result; the OK handler reads only the field's own string, never the label.
        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new javax.swing.JComponent[] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        // Seven characters with zero fill, like the document number fields; the OK handler sends
        // the resulting string unchanged under SOGGETTO.
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel5.setText("Deposito");

        // A non-empty depot code turns on the DEPOSITO filter on DC_CODDEP1.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new javax.swing.JComponent[] {lblDescDep});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

        jLabel10.setText("Causale mag.");

        // A non-empty value turns on the CAUMAG filter on DC_CODCAUMAG.
        txtCodCausMag.setDataType("TEXT");
        txtCodCausMag.setDbFieldName("CODCAUMAG");
        txtCodCausMag.setIdSearch("CAUSALI_MAG");
        txtCodCausMag.setLinkComponent(new javax.swing.JComponent[] {lblDescCauMag});
        txtCodCausMag.setLinkQueryId("CAUSALI_MAG_DEC");

        jLabel13.setText("Articolo");

        txtArticolo.setDbFieldName("ARTICOLO");
        txtArticolo.setIdSearch("ART_ANAG");
        // The link array here is typed DaoLabel[] rather than JComponent[]; both forms compile
        // because Java arrays are covariant.
        txtArticolo.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArt});
        txtArticolo.setLinkQueryId("ART_ANAG_DEC");

        jLabel38.setText("Cod. Vettore");

        // The carrier code is matched through EXISTS subqueries, not a direct column comparison.
        txtVettCod.setDbFieldName("CODVETT");
        txtVettCod.setIdSearch("VETTORI");
        txtVettCod.setLinkComponent(new javax.swing.JComponent[] {lblVettDescr});
        txtVettCod.setLinkQueryId("VETTORI_DEC");

        jLabel135.setText("Commessa");

        // Numeric type with an integer mask; the OK handler reads it with getInteger and treats 0
        // as no filter.
        txtCommessa.setDataType("NUMERIC");
        txtCommessa.setDbFieldName("CODCOMM");
        txtCommessa.setIdSearch("COMMESSE");
        txtCommessa.setKeyMaskType("NUMERIC_INT");
        txtCommessa.setLinkComponent(new it.dao.beans.DaoLabel[] {lblCommessa});
        txtCommessa.setLinkQueryId("COMMESSE_DEC");

        jLabel23.setText("Tipo trasporto");

        // Only a non-empty string in this field turns on the TIPO_TRASP filter.
        txtTrasp.setDbFieldName("CL_CODTRASP");
        txtTrasp.setIdSearch("TRASPORTO");
        txtTrasp.setLinkComponent(new javax.swing.JComponent[] {daoLabel11});
        txtTrasp.setLinkQueryId("TRASPORTO_DEC");

        jLabel24.setText("Porto");

        // Only a non-empty string in this field turns on the COD_PORTO filter.
        txtPorto.setDbFieldName("CL_CODPORTO");
        txtPorto.setIdSearch("PORTO");
        txtPorto.setLinkComponent(new javax.swing.JComponent[] {daoLabel12});
        txtPorto.setLinkQueryId("PORTO_DEC");

        // GroupLayout for the search panel: the horizontal group sets a label column, a 57-pixel
        // gap and rows of field and description, and the vertical group sets the row order; every
        // component must appear in both groups, or GroupLayout fails when it lays out the panel.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Non-resizable parallel groups give their fields one shared width, so txtCodCausMag,
        // txtCodDep and txtSogg line up at the widest of them (83 preferred), while description
        // labels stretch to Short.MAX_VALUE to fill the rest of the row.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel7)
                    .addComponent(jLabel5)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel13)
                    .addComponent(jLabel38)
                    .addComponent(jLabel135)
                    .addComponent(jLabel23)
                    .addComponent(jLabel24))
                .addGap(57, 57, 57)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCodCausMag, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                            .addComponent(txtCodDep, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                            .addComponent(txtSogg, javax.swing.GroupLayout.Alignment.LEADING, 0, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescSogg, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescDep, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescCauMag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtArticolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCommessa, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                            .addComponent(txtVettCod, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblVettDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblCommessa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtTrasp, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                            .addComponent(txtPorto, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(daoLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoLabel12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtDtDocIni, javax.swing.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel9)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtNumFin, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 89, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows from the top are: dates, numbers with series, txtTrasp, txtPorto, txtSogg,
        // txtCodDep, txtCodCausMag, txtArticolo, txtCommessa and txtVettCod; each row uses
        // BASELINE alignment so each label's text lines up with its field.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txtTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txtPorto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(lblDescDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDescCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(txtCodCausMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtArticolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel135)
                    .addComponent(txtCommessa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCommessa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel38)
                    .addComponent(txtVettCod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblVettDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The search panel is the only tab.
        daoTabbedPane1.addTab("Ricerca", jPanel1);

        // The mask's content pane gets its own GroupLayout, which holds the tab pane with
        // container gaps on every side.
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

        // The mask fills the centre of the frame's content pane.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes computed by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel ends the form; after dispose the frame and its components are released, so reopening
     * the form needs a new instance.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Builds the report request from the current field values and shows its print dialog. The
     * range parameters are added unconditionally. Each optional field is tested for an empty
     * string (or 0 for txtCommessa). A set field adds a named query parameter and a pre-query
     * fragment that cites it as [PAR:name]. An empty field sets the same fragment key to an empty
     * string, so each key gets a value either way.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Main is taken from the mask here but from DaoSingletonObjectProvider in the load
        // handler; either cast throws ClassCastException if the frame is not a Main.
        Main mn = (Main) daoMask1.getMainFrame();
        // The report id SCHEDA_TRASP, the mask's setup filter and the username from Main go into
        // the UtReport constructor.
        UtReport dr = new UtReport(daoMask1, "SCHEDA_TRASP", this.daoMask1.getSetupFilter(), mn.getUsername());
        // Document numbers are passed as VARCHAR; if the report compares them as text, zero-padded
        // values of equal length keep numeric order (0000045 before 0000120), whereas an unpadded
        // 45 would sort after 120.
        dr.addQueryParameter(new DaoFilterParam("NDOCINI", this.txtNumIni.getValue(), java.sql.Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("NDOCFIN", this.txtNumFin.getValue(), java.sql.Types.VARCHAR));
        // The date parameters are named DTINI and DTFIN, not after the fields' db names, so the
        // report sees only these names.
        dr.addQueryParameter(new DaoFilterParam("DTINI", this.txtDtDocIni.getValue(), java.sql.Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", this.txtDtDocFin.getValue(), java.sql.Types.DATE));
        // The series bounds are sent as text under SERIEINI and SERIEFIN, whatever the fields
        // hold, including empty.
        dr.addQueryParameter(new DaoFilterParam("SERIEINI", this.txtSerieIni.getValue(), java.sql.Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("SERIEFIN", this.txtSerieFin.getValue(), java.sql.Types.VARCHAR));
        // The [PAR:TIPO_TRASP] token in the fragment names the query parameter added just above,
        // so the two names have to change together.
        if (!txtTrasp.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("TIPO_TRASP", this.txtTrasp.getString(), java.sql.Types.VARCHAR));
            // The fragment starts with " AND ", so it is written to follow another condition in
            // the query it is placed into.
            dr.addPreQueryParameter("FILTRO_TIPO_TRASP", " AND DC_CODTRASP=[PAR:TIPO_TRASP]");
        }
        else {
            // Even with no filter the key FILTRO_TIPO_TRASP is supplied, as an empty string; only
            // the TIPO_TRASP query parameter is omitted.
            dr.addPreQueryParameter("FILTRO_TIPO_TRASP", "");
        }
        // Same pattern for the port: the COD_PORTO parameter and the DC_CODPORTO fragment, or an
        // empty FILTRO_PORTO.
        if (!txtPorto.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("COD_PORTO", this.txtPorto.getString(), java.sql.Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_PORTO", " AND DC_CODPORTO=[PAR:COD_PORTO]");
        }
        else {
            dr.addPreQueryParameter("FILTRO_PORTO", "");
        }
        // Same pattern for the zero-filled subject code compared with DC_SOGGETTO.
        if (!txtSogg.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("SOGGETTO", this.txtSogg.getString(), java.sql.Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_SOGGETTO", " AND DC_SOGGETTO=[PAR:SOGGETTO]");
        }
        else {
            dr.addPreQueryParameter("FILTRO_SOGGETTO", "");
        }
        // The depot filter compares against DC_CODDEP1, using the parameter name DEPOSITO.
        if (!txtCodDep.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("DEPOSITO", this.txtCodDep.getString(), java.sql.Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_DEPOSITO", " AND DC_CODDEP1=[PAR:DEPOSITO]");
        }
        else {
            dr.addPreQueryParameter("FILTRO_DEPOSITO", "");
        }
        // Same pattern for the code in txtCodCausMag against DC_CODCAUMAG.
        if (!txtCodCausMag.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("CAUMAG", this.txtCodCausMag.getString(), java.sql.Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_CAUMAG", " AND DC_CODCAUMAG=[PAR:CAUMAG]");
        }
        else {
            dr.addPreQueryParameter("FILTRO_CAUMAG", "");
        }
        // One article code drives two fragments, one per detail table, and both reuse the single
        // ARTICOLO parameter.
        if (!txtArticolo.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("ARTICOLO", this.txtArticolo.getString(), java.sql.Types.VARCHAR));
            // EXISTS subquery on DDT_OUT_CORPO joined to the outer row on filter, document number,
            // series and DCCO_ESERCIZIO, so a document matches only if one of its own lines
            // carries the article.
            dr.addPreQueryParameter("FILTRO_ARTICOLO_DDT_OUT", " AND EXISTS (SELECT DCCO_CODART FROM DDT_OUT_CORPO CA"
                    + " WHERE CA.DCCO_FILTER = DC_FILTER AND CA.DCCO_NUMDOC=DC_NUMDOC"
                    + " AND CA.DCCO_SERIEDOC = DC_SERIEDOC"
                    + " AND CA.DCCO_ESERCIZIO = DC_ESERCIZIO"
                    + " AND CA.DCCO_CODART=[PAR:ARTICOLO])");
            // Same join against FATT_OUT_CORPO; if the join columns change, both fragments need
            // the same change to stay consistent.
            dr.addPreQueryParameter("FILTRO_ARTICOLO_FATT_OUT", " AND EXISTS (SELECT DCCO_CODART FROM FATT_OUT_CORPO FA"
                    + " WHERE FA.DCCO_FILTER = DC_FILTER AND FA.DCCO_NUMDOC=DC_NUMDOC"
                    + " AND FA.DCCO_SERIEDOC = DC_SERIEDOC"
                    + " AND FA.DCCO_ESERCIZIO = DC_ESERCIZIO"
                    + " AND FA.DCCO_CODART=[PAR:ARTICOLO])");
        }
        else {
            // Both article keys are cleared together, so neither fragment key is left without a
            // value.
            dr.addPreQueryParameter("FILTRO_ARTICOLO_DDT_OUT", "");
            dr.addPreQueryParameter("FILTRO_ARTICOLO_FATT_OUT", "");
        }
        // A getInteger() result of 0 counts as empty, so job order 0 cannot be used as a filter; a
        // value such as 125 adds CODCOMM=125 as INTEGER along with the DC_CODCOMMESSA fragment.
        if (this.txtCommessa.getInteger() != 0) {
            dr.addQueryParameter(new DaoFilterParam("CODCOMM", this.txtCommessa.getInteger(), java.sql.Types.INTEGER));
            dr.addPreQueryParameter("FILTRO_CODCOMM", " AND DC_CODCOMMESSA=[PAR:CODCOMM] ");
        }
        else
            dr.addPreQueryParameter("FILTRO_CODCOMM", "");
        // The carrier works like the article: one CODVETT parameter feeds two EXISTS fragments.
        if (!txtVettCod.getString().equals("")) {
            dr.addQueryParameter(new DaoFilterParam("CODVETT", this.txtVettCod.getString(), java.sql.Types.VARCHAR));
            // Matches documents that have a row in DDT_OUT_VETTORI with the same filter, number,
            // series and DCVE_ESERCIZIO and the chosen carrier code.
            dr.addPreQueryParameter("FILTRO_CODVETT_DDT_OUT", " AND EXISTS (SELECT DCVE_CODICE FROM DDT_OUT_VETTORI VE"
                    + " WHERE VE.DCVE_FILTER = DC_FILTER AND VE.DCVE_NUMDOC=DC_NUMDOC"
                    + " AND VE.DCVE_SERIEDOC = DC_SERIEDOC"
                    + " AND VE.DCVE_ESERCIZIO = DC_ESERCIZIO"
                    + " AND VE.DCVE_CODICE=[PAR:CODVETT])");
            // Same subquery against FATT_OUT_VETTORI; its join columns must be kept in step with
            // the DDT_OUT one.
            dr.addPreQueryParameter("FILTRO_CODVETT_FATT_OUT", " AND EXISTS (SELECT DCVE_CODICE FROM FATT_OUT_VETTORI VF"
                    + " WHERE VF.DCVE_FILTER = DC_FILTER AND VF.DCVE_NUMDOC=DC_NUMDOC"
                    + " AND VF.DCVE_SERIEDOC = DC_SERIEDOC"
                    + " AND VF.DCVE_ESERCIZIO = DC_ESERCIZIO"
                    + " AND VF.DCVE_CODICE=[PAR:CODVETT])");
        }
        else {
            // Both carrier keys are cleared together, as with the article.
            dr.addPreQueryParameter("FILTRO_CODVETT_DDT_OUT", "");
            dr.addPreQueryParameter("FILTRO_CODVETT_FATT_OUT", "");
        }
        // Called last, so every parameter and fragment key is set before the dialog opens.
        dr.showPrintDialog();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Sets the default ranges when the mask loads, so pressing OK without edits prints over these
     * wide bounds.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Here Main comes from the singleton provider rather than from the mask.
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // The default dates come from getDtIniEsercizio and getDtFinEsercizio on Main.
        this.txtDtDocIni.setValue(mn.getDtIniEsercizio());
        this.txtDtDocFin.setValue(mn.getDtFinEsercizio());
        // Seven-digit bounds match the max length of 7 and the zero fill set on both number
        // fields.
        this.txtNumIni.setValue("0000001");
        this.txtNumFin.setValue("9999999");
        // The start series is left empty and the end series is set to ten Z characters, which
        // gives a wide default series range.
        this.txtSerieIni.setValue("");
        this.txtSerieFin.setValue("ZZZZZZZZZZ");
    }//GEN-LAST:event_daoMask1DaoEventLoad


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoLabel daoLabel11;
    private it.dao.beans.DaoLabel daoLabel12;
    private it.dao.beans.DaoMask daoMask1;
    /**
     * Public, unlike the other components, so code outside the class can reach the tab pane.
     */
    public it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel13;
    /**
     * Protected, so subclasses and classes in the same package can reach this label.
     */
    protected javax.swing.JLabel jLabel135;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private it.dao.beans.DaoLabel lblCommessa;
    private it.dao.beans.DaoLabel lblDescArt;
    private it.dao.beans.DaoLabel lblDescCauMag;
    private it.dao.beans.DaoLabel lblDescDep;
    private it.dao.beans.DaoLabel lblDescSogg;
    private it.dao.beans.DaoLabel lblVettDescr;
    private it.dao.beans.DaoEdit txtArticolo;
    private it.dao.beans.DaoEdit txtCodCausMag;
    /**
     * The protected fields in this list can be read from subclasses and the package; the OK
     * handler reads the same fields to build the report.
     */
    protected it.dao.beans.DaoEdit txtCodDep;
    private it.dao.beans.DaoEdit txtCommessa;
    protected it.dao.beans.DaoEdit txtDtDocFin;
    protected it.dao.beans.DaoEdit txtDtDocIni;
    protected it.dao.beans.DaoEdit txtNumFin;
    protected it.dao.beans.DaoEdit txtNumIni;
    private it.dao.beans.DaoEdit txtPorto;
    protected it.dao.beans.DaoEdit txtSerieFin;
    protected it.dao.beans.DaoEdit txtSerieIni;
    protected it.dao.beans.DaoEdit txtSogg;
    private it.dao.beans.DaoEdit txtTrasp;
    private it.dao.beans.DaoEdit txtVettCod;
    // End of variables declaration//GEN-END:variables
}
