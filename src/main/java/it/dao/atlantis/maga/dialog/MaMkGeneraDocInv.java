/*
 * Builds the modal parameter dialog for generating a warehouse load document from an inventory. It
 * collects a causale code, a costing method and a document date. The causale field is restricted
 * to TIPDOC = DOC_MAG, both in its search and in its description lookup. The cost combo is filled
 * on load with every configured cost class that extends MaPrCostiAbstract, and the date is filled
 * on ready, either from a date preset by the caller or with today. Before-OK blocks the dialog
 * while no cost is chosen, and the caller reads the choices back through the getters.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

public class MaMkGeneraDocInv extends DaoModalInternalFrame {

    /**
     * Date preset by setDataDocumento and copied into txtDataDoc by the ready handler; null means
     * the ready handler uses the current date instead.
     */
    private Date p_dataDoc = null;

    /** Creates new form MaMkGeneraDocInv */
    public MaMkGeneraDocInv() {
        initComponents();
        // Modality is set only after the form is built, as in the other dialogs of this package.
        setModal(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtCausale = new it.dao.beans.DaoEdit();
        lblDescCausale = new it.dao.beans.DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbCosto = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        txtDataDoc = new it.dao.beans.DaoEdit();
        pnlAvviso = new javax.swing.JPanel();
        lblAvviso = new javax.swing.JLabel();

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        // The OK button is relabelled "Genera" and the cancel button "Annulla", so OK on this mask
        // is the command that starts the generation.
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione documento di carico da inventario");
        // Every mask event except after-search is forwarded to a handler below.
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
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Causale documento");

        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CODCAU");
        txtCausale.setIdSearch("CAUSALI_DOC");
        // When a causale code is entered, the link query CAUSALI_DOC_DEC fills lblDescCausale with
        // its description.
        txtCausale.setLinkComponent(new JComponent[] {lblDescCausale});
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        // An obligatory causale makes the mask refuse OK with the given message while the field is
        // empty; the cost combo has no such flag and is checked in the before-OK handler instead.
        txtCausale.setObligatory(true);
        txtCausale.setObligatoryMessage("Impostare la causale del documento di magazzino da generare");
        // The before-execute-link hook adds the TIPDOC parameter to every decode of the causale.
        txtCausale.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel3.setText("Costo di valorizzazione");

        jLabel2.setText("Data documento");

        // The DATE data type and DATE key mask make the field hold a date, which getDataDocumento
        // casts to Date.
        txtDataDoc.setDataType("DATE");
        txtDataDoc.setDbFieldName("DATDOC");
        txtDataDoc.setKeyMaskType("DATE");
        txtDataDoc.setObligatory(true);
        txtDataDoc.setObligatoryMessage("Impostare la data del documento da generare");

        pnlAvviso.setBorder(javax.swing.BorderFactory.createTitledBorder("Attenzione"));

        // The icon is loaded from the classpath, relative to the resources root, so the image must
        // be packaged at that path.
        lblAvviso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/exclamation.png")));
        // The HTML body has a fixed width of 380px, so the label wraps its text and pack() can
        // size the warning panel to the wrapped height.
        lblAvviso.setText("<html><body style=\"width:380px\">Questa generazione <b>non gestisce i lotti</b>: gli articoli gestiti a lotto vengono caricati sul <b>primo lotto aperto</b> dell'articolo. Se un articolo a lotto non ha nessun lotto aperto la generazione viene interrotta e nessun documento viene creato.</body></html>");
        lblAvviso.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblAvviso.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout pnlAvvisoLayout = new javax.swing.GroupLayout(pnlAvviso);
        pnlAvviso.setLayout(pnlAvvisoLayout);
        pnlAvvisoLayout.setHorizontalGroup(
            pnlAvvisoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlAvvisoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblAvviso, javax.swing.GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlAvvisoLayout.setVerticalGroup(
            pnlAvvisoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlAvvisoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblAvviso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pnlAvviso, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCausale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(cmbCosto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbCosto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(pnlAvviso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Unlike a fixed-bounds frame, pack() sizes the frame to the preferred sizes of the mask
        // and the warning panel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel closes the frame; a caller that then reads the getters sees whatever the fields
        // held at that moment.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // After-OK runs only when before-OK was not cancelled, so reaching this point means a cost
        // code was chosen.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {// GEN-FIRST:event_daoMask1DaoEventLoad
        // This cast requires the mask's main frame to be the application's Main; any other frame
        // type throws ClassCastException here.
        Main mn = (Main) daoMask1.getMainFrame();
        // Each entry is a class name that DaoLaunchClass instantiates; the combo is built from
        // these objects.
        String costi[] = mn.getListaCosti();
        for (int z = 0; z < costi.length; z++) {
            Object objCosto = DaoLaunchClass.launchClass(costi[z]);
            // Objects that are not MaPrCostiAbstract are skipped without any message, and so is a
            // null result, since instanceof is false for null. If no entry qualifies the combo
            // stays empty, and before-OK will then block every attempt to confirm.
            if (objCosto instanceof MaPrCostiAbstract) {
                MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
                // The display text is "id - description", while the stored value is the bare id.
                // For example, a cost with id X and description Y shows as "X - Y" and stores "X",
                // which getCodiceCosto returns.
                cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
            }
        }
    }// GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {// GEN-FIRST:event_daoMask1DaoEventReady
        // The date is set each time the ready event fires, so setDataDocumento must be called
        // before the mask becomes ready for the preset to appear.
        if (p_dataDoc != null) {
            txtDataDoc.setValue(p_dataDoc);
        } else {
            txtDataDoc.setValue(new Date());
        }
    }// GEN-LAST:event_daoMask1DaoEventReady

    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {// GEN-FIRST:event_daoMask1DaoEventBeforeOk
        // getCodiceCosto returns the trimmed combo value, so both no selection and a blank value
        // count as missing.
        if (getCodiceCosto().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Impostare il costo da usare per valorizzare le righe del documento.",
                    javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
            // Cancelling before-OK stops the mask from going on to after-OK, so the dialog stays
            // open and the user can pick a cost.
            evt.setCancelEvent(true);
        }
    }// GEN-LAST:event_daoMask1DaoEventBeforeOk

    private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {// GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        // There is no current search in some cases, and then no filter is added.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // Only the causale search is narrowed: a TIPDOC = DOC_MAG condition is appended to the
            // filter vector the search returns.
            if (evt.getSource().equals(txtCausale)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "DOC_MAG", java.sql.Types.VARCHAR));
            }
        }
    }// GEN-LAST:event_daoMask1DaoEventBeforeSearch

    private void txtCausaleDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {// GEN-FIRST:event_txtCausaleDaoEventBeforeExecutelink
        // The decode query gets the same TIPDOC = DOC_MAG parameter as the search, so a code typed
        // by hand is looked up under the same document type.
        evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", java.sql.Types.VARCHAR);
    }// GEN-LAST:event_txtCausaleDaoEventBeforeExecutelink

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * This has an effect only if it is called before the ready event, because that handler is the
     * only place p_dataDoc is read.
     */
    public void setDataDocumento(Date data) {
        p_dataDoc = data;
    }

    public String getCausale() {
        // The value passes through DaoString.getNotNullString and is then trimmed, so any padding
        // spaces are removed from the returned code.
        return DaoString.getNotNullString(txtCausale.getValue()).trim();
    }

    public Date getDataDocumento() {
        // The cast relies on the DATE-typed field holding a java.util.Date.
        return (Date) txtDataDoc.getValue();
    }

    public String getCodiceCosto() {
        // This returns the cost id that the load handler stored as the item value, not the "id -
        // description" text that is shown.
        return DaoString.getNotNullString(cmbCosto.getValue()).trim();

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbCosto;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel lblAvviso;
    private it.dao.beans.DaoLabel lblDescCausale;
    private javax.swing.JPanel pnlAvviso;
    private it.dao.beans.DaoEdit txtCausale;
    private it.dao.beans.DaoEdit txtDataDoc;
    // End of variables declaration//GEN-END:variables

}
