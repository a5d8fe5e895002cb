/*
 * Shows a modal search form with a subject code field and two free-text note fields, and keeps
 * what the user confirmed for the caller to read later. The constructor builds and packs the form,
 * then turns on modality. Pressing OK on the mask copies the field contents into private string
 * fields and closes the frame. Cancel closes it without copying, so the getters keep their earlier
 * values, which start as empty strings. Callers read the results through the getters once the
 * frame has closed.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.LayoutStyle.ComponentPlacement;

public class BaDshMkDocMagSearch extends DaoModalInternalFrame {

  /**
   * These fields start as empty strings, so the getters never return null even when the user
   * cancels.
   */
  private String p_codSoggetto="";
  private String p_note="";
  private String p_noteInterne="";
  
  // Costruttori.
  public BaDshMkDocMagSearch()  {
    initComponents();
    // Modality is turned on only after the whole component tree has been built and packed.
    setModal(true);
  }

  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel14 = new javax.swing.JLabel();
    txtSogg = new DaoEdit();
    daoLabel3 = new DaoLabel();
    jLabel15 = new javax.swing.JLabel();
    txtNoteInterne = new DaoEdit();
    jLabel16 = new javax.swing.JLabel();
    txtNote = new DaoEdit();

    daoMask1.setAutoCenter(true);
    daoMask1.setContainerTitle("Ricerca");
    daoMask1.setShowTopBar(false);
    // Only the cancel and after-OK callbacks do any work here; the other callbacks are left empty.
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
    // The subject code opens the SOGGETTI search, and daoLabel3 shows the description found
    // through the SOGGETTI_DEC query.
    txtSogg.setIdSearch("SOGGETTI");
    txtSogg.setLinkComponent(new JComponent[] {daoLabel3});
    txtSogg.setLinkQueryId("SOGGETTI_DEC");
    txtSogg.setMaxLength(7);
    // The length limit of 7 set above is used as given and is not read from the database field.
    txtSogg.setMaxLengthFromDb(false);
    txtSogg.setZeroFill(true);

    jLabel15.setText("Note interne");

    // Turning off all-caps keeps the user's own letter case in the note text.
    txtNoteInterne.setAllCaps(false);

    jLabel16.setText("Note");

    txtNote.setAllCaps(false);

    // Horizontally there is a label column, a fixed 32-pixel gap, then a field column; on the
    // subject row the code keeps its preferred width and the description label stretches from a
    // preferred width of 322.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel14)
            .addComponent(jLabel15)
            .addComponent(jLabel16))
          .addGap(32, 32, 32)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createSequentialGroup()
              .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
            .addComponent(txtNoteInterne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addContainerGap())
    );
    // Vertically the rows run Soggetto, Note, Note interne, which differs from the order the
    // fields are created in; each row is aligned on the text baseline.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(Alignment.LEADING)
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
          .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * Cancel only closes the frame, so any result fields set earlier stay as they were.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    // The values are copied before dispose so they can still be read through the getters after the
    // frame is gone.
    p_codSoggetto=txtSogg.getString();
    p_noteInterne=txtNoteInterne.getString();
    p_note=txtNote.getText();
    dispose();
  }

  // Accesso alla DaoMask.
  public DaoMask getDaoMask()  {
    return daoMask1;
  }
  
  /**
   * Returns the code captured on the last OK, or an empty string if OK was never pressed.
   */
  public String getCodSoggetto()  {
    return p_codSoggetto;
  }
  public void setCodSoggetto(String codSoggetto)  {

  }
  
  public String getNoteInterne()  {
    return p_noteInterne;
  }
  
  /**
   * A value set here is replaced if the user later presses OK.
   */
  public void setNoteInterne(String noteInterne)  {
    p_noteInterne=noteInterne;
  }

  public String getNote()  {
    return p_note;
  }
  
  public void setNote(String note)  {

  }

  // Variabili dichiarate.
  private DaoLabel daoLabel3;
  private DaoMask daoMask1;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private DaoEdit txtNote;
  private DaoEdit txtNoteInterne;
  /**
   * Unlike the other widgets this field is public, so callers can configure the subject field
   * directly.
   */
  public DaoEdit txtSogg;

}
