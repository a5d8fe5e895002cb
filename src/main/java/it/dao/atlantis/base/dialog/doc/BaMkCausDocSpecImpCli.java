/*
 * Builds a modal dialog whose DaoMask binds two S/N checkboxes and three code fields to CD_IMP_*
 * columns, each code field paired with a DaoLabel that its link query fills. The two causal fields
 * share the CAUSALI_DOC search and the CAUSALI_DOC_DEC link query. They differ only by the TIPDOC
 * value added to the link query by their edit listeners and to the search filter by the mask
 * listener: FATT_OUT for txtCauDocFatt and POS for txtCauDocPos. Confirming or cancelling the mask
 * disposes the frame.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * Maschera dati specifici IMP_CLI
 */
public class BaMkCausDocSpecImpCli extends DaoModalInternalFrame {
    /**
     * Bound to CD_IMP_GENPROV with the caption "Genera provvigioni"; the column CD_IMP_SCAMAG
     * belongs to daoCheckbox1, whatever the field names suggest.
     */
    private DaoCheckbox chkScarMagaz1;
    private DaoCheckbox daoCheckbox1;
    private DaoEdit daoEdit1;
    private DaoLabel daoLabel1;
    /**
     * Owns every input component, is the whole content of the frame, and fires the OK, cancel and
     * search events handled below.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private DaoLabel lblDescCauFatt;
    private DaoLabel lblDescCauPos;
    private DaoEdit txtCauDocFatt;
    private DaoEdit txtCauDocPos;
    
    /** Creates new form BaMkCausDocSpecImpCli */
    public BaMkCausDocSpecImpCli() {
        // initComponents must run first: it creates every component and registers the listeners
        // the frame depends on before modality is set.
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        daoCheckbox1 = new DaoCheckbox();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        chkScarMagaz1 = new DaoCheckbox();
        jLabel4 = new javax.swing.JLabel();
        txtCauDocFatt = new DaoEdit();
        lblDescCauFatt = new DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        txtCauDocPos = new DaoEdit();
        lblDescCauPos = new DaoLabel();

        // Focus starts on daoCheckbox1, the first control of the top row.
        daoMask1.setContainerTitle("Dati specifici IMP_CLI");
        daoMask1.setFirstComponentFocus(daoCheckbox1);
        daoMask1.setHeplId(6418);
        // Only before-search, cancel and after-OK are routed to handlers; after-search, load,
        // before-OK and ready are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        daoCheckbox1.setDbFieldName("CD_IMP_SCAMAG");
        daoCheckbox1.setText("Movimenta magazzino");
        // The column is read and written as the string "S" when checked and "N" when unchecked,
        // not as a boolean.
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        daoCheckbox1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel1.setText("Cod. cliente");

        // The length is fixed here at 7 characters, with setMaxLengthFromDb switched off and zero
        // fill on.
        daoEdit1.setColumns(7);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("CD_IMP_CODCLI");
        daoEdit1.setIdSearch("SOGGETTI");
        // The SOGGETTI_DEC link query writes its result into daoLabel1 beside the code, while the
        // SOGGETTI id drives the search for this field.
        daoEdit1.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit1.setLinkQueryId("SOGGETTI_DEC");
        daoEdit1.setMaxLength(7);
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setZeroFill(true);

        chkScarMagaz1.setDbFieldName("CD_IMP_GENPROV");
        chkScarMagaz1.setText("Genera provvigioni");
        chkScarMagaz1.setValueSelected(new String("S"));
        chkScarMagaz1.setValueUnselected(new String("N"));
        chkScarMagaz1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScarMagaz1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel4.setText("Caus. doc. fattura");

        // This field and txtCauDocPos use the same search and link query ids, so the TIPDOC value
        // their listeners add is all that tells their lookups apart.
        txtCauDocFatt.setDbFieldName("CD_IMP_CAUFATT");
        txtCauDocFatt.setIdSearch("CAUSALI_DOC");
        txtCauDocFatt.setLinkComponent(new javax.swing.JComponent[]{lblDescCauFatt});
        txtCauDocFatt.setLinkQueryId("CAUSALI_DOC_DEC");
        // Before each link query runs, txtCauDocFattDaoEventBeforeExecutelink adds TIPDOC =
        // FATT_OUT to the query carried by the event.
        txtCauDocFatt.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtCauDocFattDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel5.setText("Caus. doc. vendita banco");

        txtCauDocPos.setDbFieldName("CD_IMP_CAUPOS");
        txtCauDocPos.setIdSearch("CAUSALI_DOC");
        txtCauDocPos.setLinkComponent(new javax.swing.JComponent[]{lblDescCauPos});
        txtCauDocPos.setLinkQueryId("CAUSALI_DOC_DEC");
        // Same hook as the invoice field, but txtCauDocPosDaoEventBeforeExecutelink adds TIPDOC =
        // POS instead.
        txtCauDocPos.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtCauDocPosDaoEventBeforeExecutelink(evt);
            }
        });

        // Horizontal layout: the two checkboxes share the top row 18 pixels apart, followed by a
        // gap that can stretch; below them sit a column of labels, an unrelated gap, and one row
        // per code field. In each row the edit keeps a fixed size (96 wide for the causal fields)
        // and the description label takes the extra width up to 32767.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(chkScarMagaz1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 32767))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4)
                            .add(jLabel5))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(txtCauDocFatt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblDescCauFatt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(txtCauDocPos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblDescCauPos, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413, 32767))))
                )
                .addContainerGap())
        );
        // Each row is aligned on its baseline: first the checkbox row, then an unrelated gap, then
        // the "Cod. cliente", "Caus. doc. fattura" and "Caus. doc. vendita banco" rows separated
        // by related gaps.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkScarMagaz1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtCauDocFatt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblDescCauFatt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtCauDocPos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblDescCauPos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The mask fills the centre of the frame's content pane.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Initial size is 656 by 234, placed at the origin.
        setBounds(0, 0, 656, 234);
    }

    /**
     * The frame closes only once the mask reports that OK is done, not in the before-OK event.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Cancel also disposes the frame, so both ways out of the mask release it.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    private void txtCauDocFattDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
        // Runs on every link execution, so the parameter is added to each new query the event
        // carries.
        evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", java.sql.Types.VARCHAR);
    }

    private void txtCauDocPosDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "POS", java.sql.Types.VARCHAR);
    }

    private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
        // With no current search there is nothing to filter, and the handler leaves without
        // changes.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            // The TIPDOC filter is appended to the vector returned by getSearchFilter, and the
            // event source decides its value.
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            
            // Example: a search opened from txtCauDocPos fails this test, passes the next one and
            // appends TIPDOC = POS. A search opened from daoEdit1 passes neither test and adds
            // nothing.
            if (evt.getSource().equals(txtCauDocFatt)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", java.sql.Types.VARCHAR));
            }
            if (evt.getSource().equals(txtCauDocPos)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "POS", java.sql.Types.VARCHAR));
            }
        }
    }

}
