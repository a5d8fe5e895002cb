/*
 * A modal internal frame asks the user for one article code, with a linked label beside the field.
 * A caller may preset a code with setArticolo before the mask's load event fires; load then puts
 * that code into the field and runs the field's link. On OK the field's text is copied into
 * p_articolo and the frame is disposed, so getArticolo returns the chosen code afterwards. On
 * cancel the frame is disposed and p_articolo keeps its preset value.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoString;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Finestra di ricerca articolo
 */
public class VeMkCercaArticoloListe extends DaoModalInternalFrame {

    /*
    * Elenco parametri passati alla finestra
    */
    
    private String p_articolo      = "";
          
    /**
     * Components are built first and the frame is made modal afterwards, so the mask and its
     * listener already exist when modality takes effect.
     */
    public VeMkCercaArticoloListe() {
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel62 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();

        // The window's own close control does nothing; in this class the frame is closed only by
        // dispose in the cancel and after-OK handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Ricerca articolo");
        daoMask1.setFirstComponentFocus(txtCodArt);
        // Only the cancel, load and after-OK events are forwarded to handlers; the other four are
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

        jLabel62.setText("Articolo");

        // The field is bound to CODART, refers by id to a search and to a link query, and names
        // lblDescArt as its linked component; it is obligatory, with the message set below.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new javax.swing.JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);
        txtCodArt.setObligatoryMessage("Seleziona un articolo");

        // One row: label, code field fixed at 157 pixels, then the description label starting at
        // 374 pixels and growing with the window.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel62)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel62)
                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    /**
     * The value is copied before dispose so that it is still readable through getArticolo once the
     * modal frame has closed.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_articolo = txtCodArt.getString();
        dispose();
    }

    /*
    * funzione che carica la situazione iniziale della maschera, gia' profilata
    */
    private void load(){

      // getNotNullString keeps a null preset from failing here; a null or empty preset leaves the
      // field blank and runs no link, while for example "A100" is set and linked.
      if (DaoString.getNotNullString(p_articolo).length()>0){
       txtCodArt.setValue(p_articolo);
       txtCodArt.executeLink();
      }

    }

    /**
     * Returns the preset (initially an empty string) until OK replaces it; after cancel it returns
     * the preset unchanged, which is null if setArticolo(null) was called.
     */
    public String getArticolo(){
     return p_articolo;
    }

    /**
     * Has effect on the field only when called before the load event, since load reads p_articolo
     * just once.
     */
    public void setArticolo(String articolo){
      p_articolo = articolo;
    }

    /**
     * Exposes the mask owned by this frame.
     */
    public DaoMask getDaoMask(){
      return daoMask1;
    }
            // Variables declaration - do not modify
    private DaoMask daoMask1;
    private JLabel jLabel62;
    private DaoLabel lblDescArt;
    private DaoEdit txtCodArt;
    // End of variables declaration
}
