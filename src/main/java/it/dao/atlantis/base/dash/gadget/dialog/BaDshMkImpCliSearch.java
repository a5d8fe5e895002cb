/*
 * A modal search dialog that collects a subject code and two free-text notes and keeps them for
 * the caller once the dialog is confirmed. The constructor builds the form inside a DaoMask, and
 * the mask reports back only through its cancel and after-OK events. Cancel just disposes the
 * frame. After-OK copies the three field values into private strings and then disposes. The caller
 * reads those strings through the getters after the modal frame returns, and they stay empty
 * unless OK was confirmed.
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

public class BaDshMkImpCliSearch extends DaoModalInternalFrame
{
    /**
     * Captured subject code; it starts empty and is only replaced in the after-OK handler.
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
     * Public, unlike the other fields, so code outside the class can reach the subject editor
     * directly.
     */
    public DaoEdit txtSogg;

    public BaDshMkImpCliSearch()
    {
        // The components must exist before the frame is made modal and shown.
        initComponents();
        setModal(true);
    }

    private void initComponents()
    {
        daoMask1 = new DaoMask();
        jLabel14 = new JLabel();
        txtSogg = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel15 = new JLabel();
        txtNoteInterne = new DaoEdit();
        jLabel16 = new JLabel();
        txtNote = new DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Ricerca");
        daoMask1.setShowTopBar(false);
        // Only the cancel and after-OK events are routed to handlers; the other mask events are
        // left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt)
            {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(DaoMaskEventReady evt)
            {
            }
        });

        jLabel14.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        // The search id opens the subject lookup, and the link query fills daoLabel3 with the
        // matching description for the code typed here.
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[]{daoLabel3});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        // The length is fixed at 7 instead of being read from the database, and zero-fill is
        // enabled for the code.
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel15.setText("Note interne");

        txtNoteInterne.setAllCaps(false);

        jLabel16.setText("Note");

        txtNote.setAllCaps(false);

        // Two columns: the labels on the left, then a fixed 32 px gap, then the editors. In the
        // subject row the code field keeps its preferred width while the description label takes
        // the rest (preferred 322 px, growable). Both note fields stretch across the whole column.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
        // The rows run subject, Note, then Note interne, each aligned on the text baseline, which
        // differs from the order the fields are declared in.
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Disposes without touching the stored strings, so the getters keep returning whatever they
     * held before.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    /**
     * The values are copied before dispose so they are read while the editors still exist. The two
     * notes are read differently: getText for the note and getString for the internal note.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        this.p_codSoggetto = this.txtSogg.getString();
        this.p_noteInterne = this.txtNoteInterne.getString();
        this.p_note = txtNote.getText();
        this.dispose();
    }

    /**
     * Exposes the mask so a caller can reach its settings or register more listeners.
     */
    public DaoMask getDaoMask()
    {
        return daoMask1;
    }

    public String getCodSoggetto()
    {
        return p_codSoggetto;
    }

    public void setCodSoggetto(String codSoggetto)
    {
    }

    public String getNoteInterne()
    {
        return p_noteInterne;
    }

    /**
     * Replaces the stored internal note directly. A later OK overwrites it with the editor's
     * content, because the editor is never filled from this value.
     */
    public void setNoteInterne(String noteInterne)
    {
        this.p_noteInterne = noteInterne;
    }

    public String getNote()
    {
        return p_note;
    }

    public void setNote(String note)
    {
    }
}
