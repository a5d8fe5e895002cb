/*
 * Shows a modal search dialog with three inputs: a subject code that has a lookup filling a linked
 * label, and two free-text note fields. The mask's event listener sends control to two handlers.
 * Cancel disposes the frame and leaves the results untouched. After-OK copies the three field
 * values into private result fields and then disposes. Callers read the results through the
 * getters once the dialog has closed; if it was cancelled, each getter still returns its initial
 * empty string.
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

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaDshMkOrdForSearch extends DaoModalInternalFrame {

    /**
     * Each result starts as an empty string, so a caller that reads the results after a cancel
     * gets "" and not null.
     */
    private String p_codSoggetto = "";
    private String p_note = "";
    private String p_noteInterne = "";
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private DaoEdit txtNote;
    private DaoEdit txtNoteInterne;
    /**
     * Unlike the other components, the subject field is public, so code outside the class can
     * reach the edit itself.
     */
    public DaoEdit txtSogg;

    /**
     * The form is built first, and then the frame is marked modal.
     */
    public BaDshMkOrdForSearch() {
        initComponents();
        setModal(true);
    }

    /**
     * Builds the form components and their layout.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel14 = new JLabel();
        txtSogg = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel15 = new JLabel();
        txtNoteInterne = new DaoEdit();
        jLabel16 = new JLabel();
        txtNote = new DaoEdit();

        // The mask is auto-centred, titled, and shown without its top bar.
        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Ricerca");
        daoMask1.setShowTopBar(false);
        // Only the cancel and after-OK events do any work; every other callback is left empty.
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

        // The subject code is text of at most seven characters, with zero fill on. It uses a fixed
        // length and not one read from the database. Its link query writes the decoded value into
        // daoLabel3.
        txtSogg.setDataType("TEXT");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[] {daoLabel3});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel15.setText("Note interne");

        // With all-caps off, the note text keeps the case the user typed.
        txtNoteInterne.setAllCaps(false);

        jLabel16.setText("Note");

        txtNote.setAllCaps(false);

        // The layout is a label column, a fixed 32-pixel gap, then a field column. On the subject
        // row, the code keeps its preferred width and daoLabel3 starts at 322 pixels and takes the
        // spare width. The rows run: subject, Note, Note interne.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addGap(32, 32, 32)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
                    .addComponent(txtNoteInterne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtNoteInterne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame, and pack() sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * The values are copied before dispose() so they are still available to the caller after the
     * dialog closes. The two note fields are read differently: Note with getText and Note interne
     * with getString.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_codSoggetto = txtSogg.getString();
        p_noteInterne = txtNoteInterne.getString();
        p_note = txtNote.getText();
        dispose();
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * This holds a value only after OK; otherwise it is "".
     */
    public String getCodSoggetto() {
        return p_codSoggetto;
    }

    public void setCodSoggetto(String codSoggetto) {
    }

    public String getNoteInterne() {
        return p_noteInterne;
    }

    /**
     * A value set here lasts only until the next OK, which overwrites it with the field's content.
     */
    public void setNoteInterne(String noteInterne) {
        p_noteInterne = noteInterne;
    }

    public String getNote() {
        return p_note;
    }

    public void setNote(String note) {
    }

}
