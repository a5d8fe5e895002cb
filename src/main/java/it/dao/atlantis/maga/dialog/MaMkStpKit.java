package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.data.DaoQuery;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

/**
 * Maschera di selezione dell'intervallo di codici kit da stampare
 *
 * @see it.dao.atlantis.util.UtReport
 */
public class MaMkStpKit extends javax.swing.JInternalFrame {
    /**
     * Mask bean that hosts both code fields and raises the load, cancel and after-OK events
     * handled below; its connection and setup filter drive the default range.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private it.dao.beans.DaoLabel lblADescKit;
    private it.dao.beans.DaoLabel lblDaDescKit;
    private it.dao.beans.DaoEdit txtACodKit;
    private it.dao.beans.DaoEdit txtDaCodKit;

    public MaMkStpKit() {
        initComponents();
    }

    /**
     * Builds the widgets, wires the mask events to the handlers below and lays out two rows of
     * label, code field and description.
     */
    private void initComponents() {
        jFileChooser1 = new javax.swing.JFileChooser();
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel33 = new javax.swing.JLabel();
        txtDaCodKit = new it.dao.beans.DaoEdit();
        lblDaDescKit = new it.dao.beans.DaoLabel();
        jLabel34 = new javax.swing.JLabel();
        txtACodKit = new it.dao.beans.DaoEdit();
        lblADescKit = new it.dao.beans.DaoLabel();

        jFileChooser1.setAcceptAllFileFilterUsed(false);
        jFileChooser1.setDialogTitle("Seleziona cartella di generazione...");
        jFileChooser1.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        daoMask1.setContainerTitle("Stampa giacenze");
        // Only the cancel, load and after-OK events do anything; the other four callbacks are left
        // empty.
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

        jLabel33.setText("Da codice Kit");

        // The start code field uses the same KIT search as the end field, and its description
        // label is filled through the KIT_DEC link query, which the load handler runs with
        // executeLink.
        txtDaCodKit.setDataType("TEXT");
        // KIT_INI is also the name of the report parameter built in printReport, so both sides
        // refer to the start bound by the same name.
        txtDaCodKit.setDbFieldName("KIT_INI");
        txtDaCodKit.setIdSearch("KIT");
        txtDaCodKit.setLinkComponent(new it.dao.beans.DaoLabel[]{lblDaDescKit});
        txtDaCodKit.setLinkQueryId("KIT_DEC");
        // Both bounds are obligatory, and the two messages tell the user whether the start or the
        // end code is missing.
        txtDaCodKit.setObligatory(true);
        txtDaCodKit.setObligatoryMessage("Impostare codice kit iniziale");

        jLabel34.setText("A codice Kit");

        txtACodKit.setDataType("TEXT");
        // KIT_FIN pairs with the end-bound report parameter the same way KIT_INI pairs with the
        // start bound.
        txtACodKit.setDbFieldName("KIT_FIN");
        txtACodKit.setIdSearch("KIT");
        txtACodKit.setLinkComponent(new it.dao.beans.DaoLabel[]{lblADescKit});
        txtACodKit.setLinkQueryId("KIT_DEC");
        txtACodKit.setObligatory(true);
        txtACodKit.setObligatoryMessage("Impostare codice kit finale");

        // Horizontally there are three columns: labels fixed at 77 px, code fields fixed at 138 px
        // and description labels that stretch to fill the remaining width.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);

        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel33, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel34, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtDaCodKit, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtACodKit, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblDaDescKit, javax.swing.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
                    .addComponent(lblADescKit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Vertically there are two rows, each aligned on the text baseline so that label, code and
        // description line up.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(lblDaDescKit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDaCodKit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(lblADescKit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtACodKit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the layout's preferred sizes, so the window opens at about the
        // 398 px preferred description width plus the fixed columns and gaps.
        pack();
    }

    /**
     * Cancel closes this frame without printing.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        printReport();
    }

    /**
     * Prefills the range with the lowest and highest kit codes under the mask's setup filter, so
     * the default range covers every kit for that filter. Each value is checked for a null row and
     * passed through getNotNullString, because MIN returns SQL NULL when no kit matches the
     * filter.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT MIN(KT_CODICE) KIT FROM KIT_T WHERE KT_FILTER = ? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        Object[] row = dq.getRow();
        if (row != null) {
            txtDaCodKit.setValue(DaoString.getNotNullString(row[0]));
            txtDaCodKit.executeLink();
        }

        // The end bound uses MAX in the same way. With codes A01 to A09 under the filter, the
        // range opens as A01 to A09 and both descriptions are loaded.
        dq = new DaoQuery(daoMask1.getConnection(), "SELECT MAX(KT_CODICE) KIT FROM KIT_T WHERE KT_FILTER = ? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        row = dq.getRow();
        if (row != null) {
            txtACodKit.setValue(DaoString.getNotNullString(row[0]));
            txtACodKit.executeLink();
        }
    }

    /**
     * Runs only after OK. The cast requires the mask's main frame to be Main, because the report
     * takes its filter and username from that frame, not from daoMask1.
     */
    private void printReport() {
        Main mn = (Main) daoMask1.getMainFrame();
        UtReport rep = new UtReport(daoMask1, "KIT", mn.getSetupFilter(), mn.getUsername());

        // Trimming drops surrounding blanks, so an entry of "K10  " is passed as "K10".
        String codIni = txtDaCodKit.getString().trim();
        String codFin = txtACodKit.getString().trim();
        // The parameter names match the fields' db names. Both bounds are passed with the same
        // third argument, 12.
        rep.addQueryParameter(new DaoFilterParam("KIT_INI", codIni, 12));
        rep.addQueryParameter(new DaoFilterParam("KIT_FIN", codFin, 12));

        // The report is not produced here; showPrintDialog lets the user carry on from the dialog.
        rep.showPrintDialog();
    }
}
