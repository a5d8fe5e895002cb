/*
 * Shows a modal search dialog that collects a soggetto code, notes, internal notes and a
 * destination name. On confirm, the after-OK handler copies the four field values into private
 * strings and disposes the frame. Cancelling only disposes, so the strings keep whatever they held
 * before, which starts as empty. Callers read the results through the getters after the dialog
 * closes, and can reach the mask and the public soggetto field directly.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Keeps the confirmed criteria as plain strings, separate from the edit components, so they stay
 * readable after the frame is disposed.
 */
public class BaDshMkPosSearch extends DaoModalInternalFrame {
    
    /**
     * All four start empty, so after a cancel with no earlier OK or setter call each getter
     * returns an empty string.
     */
    private String p_codSoggetto = "";
    private String p_note = "";
    private String p_noteInterne = "";
    private String p_nomeDestinazione = "";
    
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private DaoEdit txtNomeDestin;
    private DaoEdit txtNote;
    private DaoEdit txtNoteInterne;
    /**
     * Public, unlike the other editors, so code outside the dialog can reach the soggetto field.
     */
    public DaoEdit txtSogg;

    /**
     * Creates new form BaDshMkPosSearch
     */
    public BaDshMkPosSearch() {
        // Builds the components, then marks the frame modal; nothing is read from the fields until
        // the OK handler runs.
        initComponents();
        this.setModal( true );
    }

    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel14 = new JLabel();
        txtSogg = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel15 = new JLabel();
        txtNoteInterne = new DaoEdit();
        jLabel16 = new JLabel();
        txtNote = new DaoEdit();
        jLabel17 = new JLabel();
        txtNomeDestin = new DaoEdit();

        // The mask centres itself and shows no top bar.
        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Ricerca");
        daoMask1.setShowTopBar(false);
        // Only cancel and after-OK are forwarded to handlers; load and the other mask events are
        // ignored, so no field is prefilled here.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel14.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setIdSearch("SOGGETTI");
        // The code is linked to daoLabel3 through SOGGETTI_DEC, with a 7-character zero-filled
        // code, the same pattern as the settings dialog.
        txtSogg.setLinkComponent(new JComponent[]{daoLabel3});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel15.setText("Note interne");

        txtNoteInterne.setAllCaps(false);

        jLabel16.setText("Note");

        txtNote.setAllCaps(false);

        jLabel17.setText("Nome destinazione");

        txtNomeDestin.setAllCaps(false);

        // Labels sit in a left column with a 23 px gap before the editors. The destination field
        // is fixed at 447 px, while the note fields stretch.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jLabel17))
                .addGap(23, 23, 23)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtNomeDestin, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(txtNoteInterne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run top to bottom as soggetto, notes, internal notes, then destination name, each
        // aligned on its baseline.
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtNoteInterne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtNomeDestin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Places the mask in the center region of the content pane so that it fills the frame.
        getContentPane().add(daoMask1, "Center");

        // Sizes the frame to the preferred sizes computed by the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel leaves the stored strings unchanged.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Values are copied before dispose so the getters keep working afterwards. Soggetto and
        // internal notes come from getString, while notes and destination name come from getText.
        // This overwrites anything set earlier through setNoteInterne or setNomeDestinazione.
        p_codSoggetto   = txtSogg.getString();
        p_noteInterne = txtNoteInterne.getString();
        p_note          = txtNote.getText();
        p_nomeDestinazione = txtNomeDestin.getText();
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    
    /**
     * Exposes the dialog's mask to callers.
     */
    public DaoMask getDaoMask(){
        return daoMask1;
    }

    
    /**
     * @return the codSoggetto
     */
    public String getCodSoggetto() {
        // Holds the soggetto code captured on the last OK, or an empty string if OK never ran.
        return p_codSoggetto;
    }

    /**
     * No-op: the value is read from the mask on confirm.
     */
    public void setCodSoggetto(String codSoggetto) {
    }

    
    /**
     * @return the noteInterne
     */
    public String getNoteInterne() {
        // Holds either the last setter value or the field content captured on OK, whichever
        // happened later.
        return p_noteInterne;
    }

    /**
     * @param noteInterne the noteInterne to set
     */
    public void setNoteInterne(String noteInterne) {
        // Only stores the string for getNoteInterne; the text field is not updated, and a later OK
        // replaces the value with the field's content.
        p_noteInterne = noteInterne;
    }

    
    /**
     * @return the note
     */
    public String getNote() {
        // Holds the notes captured on the last OK, or an empty string if OK never ran.
        return p_note;
    }

    /**
     * No-op: the value is read from the mask on confirm.
     */
    public void setNote(String note) {
    }

    /**
     * @return the nomeDestinazione
     */
    public String getNomeDestinazione() {
        // Holds either the last setter value or the field content captured on OK, whichever
        // happened later.
        return p_nomeDestinazione;
    }

    /**
     * @param nome the nomeDestinazione to set
     */
    public void setNomeDestinazione(String nome) {
        // Only stores the string for getNomeDestinazione; the edit is not updated, and a later OK
        // replaces the value with the field's text.
        p_nomeDestinazione = nome;
    }
    
}
