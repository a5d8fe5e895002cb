/*
 * Panel that edits a document's payment due dates in a child grid with three columns: amount,
 * amount in currency and due date. Each column is bound to a DCSC_ database field. Once the panel
 * is placed in a window, it walks up its parents to find the enclosing PoAnPosOut and keeps that
 * document's currency and exchange-rate fields. When an amount field gains focus, one of the two
 * is locked depending on whether the document currency equals the application currency. When a
 * changed amount field loses focus, the other amount is recomputed from it.
 */
package it.dao.atlantis.pos.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutScad;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;

import java.awt.Container;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PoPnlPosScad extends JPanel {

	// Variables declaration
	private PoAnPosOut p_doc;
	/**
	 * Exchange-rate field of the enclosing document, captured by formHierarchyChanged; the
	 * currency amount is divided by its value.
	 */
	private DaoEdit p_cambio;
    /**
     * Currency field of the enclosing document, captured by formHierarchyChanged and compared with
     * the application currency to decide which amount field is locked.
     */
    private DaoEdit p_valuta;
    
	protected DaoChild daoChild1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    protected DaoEdit txtDtScad;
    protected DaoEdit txtImpScad;
    protected DaoEdit txtImpScadV;
    // End of variables declaration
    
    public PoPnlPosScad() {
        initComponents();
        daoChild1.setDataChild(new PoDaPosOutScad());

        // Grid columns appear in the order of these calls: base amount and currency amount at
        // width 150 each, then the due date at 80.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpScad, "Importo scad.", 150, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpScadV, "Importo scad. Val.", 150, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtScad, "Data scad.", 80, "DATE", 0));
        
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents

        daoChild1 = new DaoChild();
        jLabel1 = new javax.swing.JLabel();
        txtDtScad = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtImpScad = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtImpScadV = new DaoEdit();

        // Hierarchy changes are the hook for finding the enclosing document, because the parent
        // chain does not exist yet while the constructor runs.
        addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        daoChild1.setDividerLocation(130);
        daoChild1.setFirstComponentRow(txtImpScad);
        daoChild1.setLastComponentRow(txtDtScad);
        jLabel1.setText("Data scadenza");

        txtDtScad.setDataType("DATE");
        txtDtScad.setDbFieldName("DCSC_DATSCAD");
        txtDtScad.setKeyMaskType("DATE");
        txtDtScad.setObligatory(true);

        jLabel2.setText("Importo");

        txtImpScad.setDataType("AMOUNT");
        txtImpScad.setDbFieldName("DCSC_IMPSCAD");
        txtImpScad.setKeyMaskType("NUMERIC_REAL");
        txtImpScad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtImpScadFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtImpScadFocusLost(evt);
            }
        });

        jLabel3.setText("Importo val.");

        txtImpScadV.setDataType("AMOUNT");
        txtImpScadV.setDbFieldName("DCSC_IMPSCADV");
        txtImpScadV.setKeyMaskType("NUMERIC_REAL");
        txtImpScadV.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtImpScadVFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtImpScadVFocusLost(evt);
            }
        });

        // Puts both amounts with their labels on the first row and the due date on the second,
        // inside the child's content pane; the child itself fills the panel centre.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(52, 52, 52))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(txtImpScad, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtImpScadV, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtImpScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtImpScadV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        add(daoChild1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * When the currency amount has changed, the base amount is derived as currency amount divided
     * by exchange rate. For example, 100 at rate 2 gives 50. A zero rate yields 0 instead of
     * dividing.
     */
    private void txtImpScadVFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImpScadVFocusLost
        if (txtImpScadV.getChanged()){//se l'importo in valuta e' cambiato...
            double valore = ((Double) DaoNumeric.getNotNullNumber(txtImpScadV.getValue(), 2)).doubleValue();
            double cambio = ((Double) DaoNumeric.getNotNullNumber(p_cambio.getValue(), 2)).doubleValue();
            if (cambio != 0){
                valore = valore / cambio;
            }
            else{
                valore = 0;
            }
            
            // The result is rounded to the number of amount decimals from the system setup before
            // it is written to the base field.
            txtImpScad.setValue(new Double(DaoMath.round(valore, daoChild1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }//GEN-LAST:event_txtImpScadVFocusLost

    /**
     * A changed base amount is copied unchanged into the currency field, with no rate applied.
     * Only the reverse direction uses the exchange rate.
     */
    private void txtImpScadFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImpScadFocusLost
        if (txtImpScad.getChanged()){
            txtImpScadV.setValue(txtImpScad.getValue());
        }
    }//GEN-LAST:event_txtImpScadFocusLost

    /**
     * Runs on every hierarchy change but searches only while p_doc is null, so the document fields
     * are captured once.
     */
    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {//GEN-FIRST:event_formHierarchyChanged
        if (p_doc == null){
            // cerca il documento contenitore tra i parent per leggere valuta e cambio
            try {
                Container tmp = getParent();
                // If no ancestor is a PoAnPosOut, getParent eventually returns null and the loop
                // throws. The empty catch swallows this, leaving p_doc null so the search runs
                // again on a later hierarchy change.
                while (!(tmp instanceof PoAnPosOut)){
                    tmp = tmp.getParent();
                }
                p_doc = (PoAnPosOut)tmp;
                p_valuta = p_doc.getTxtValuta();
                p_cambio = p_doc.getTxtCambio();
            }
            catch (Exception ex){
                
            }
        }
    }//GEN-LAST:event_formHierarchyChanged

    private void txtImpScadVFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImpScadVFocusGained
        Main mn = (Main)daoChild1.getMainFrame();
        // The currency amount is locked when the document currency equals the application currency
        // taken from the main frame, so in that case only the base amount can be typed.
        txtImpScadV.setLocked(mn.getValuta().equals(p_valuta.getValue()));
    }//GEN-LAST:event_txtImpScadVFocusGained

    private void txtImpScadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImpScadFocusGained
        Main mn = (Main)daoChild1.getMainFrame();
        // The opposite rule from the currency field: the base amount is locked when the document
        // uses another currency, so its value then comes only from the conversion in
        // txtImpScadVFocusLost.
        txtImpScad.setLocked(!mn.getValuta().equals(p_valuta.getValue()));
    }//GEN-LAST:event_txtImpScadFocusGained


    /**
    * Ritorna l'oggetto DaoChild che contiene il dettaglio
    * 
    * @return l'oggetto DaoChild che contiene il dettaglio
    */
    public DaoChild getDaoChild(){
        // Returns the child created in initComponents, which already has the PoDaPosOutScad data
        // child and the three grid columns set by the constructor.
        return daoChild1;
    }

}
