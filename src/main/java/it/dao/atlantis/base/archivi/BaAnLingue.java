/*
 * Builds an internal frame holding a DaoAnagrafica form for the LINGUE table, keyed by LG_CODICE.
 * The constructor runs initComponents first, since daoAnagrafica1 is created there, and then hands
 * the form a DaoData naming the table, the key and a filter field. initComponents binds five edits
 * to the code, name, region code, RFC code and image columns and stacks them as label and field
 * rows. No event listener is attached, so no code in this class runs on load, find or save.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnLingue extends JInternalFrame {
  private DaoAnagrafica daoAnagrafica1;
  private DaoEdit daoEdit1;
  private DaoEdit daoEdit2;
  private DaoEdit daoEdit3;
  private DaoEdit daoEdit4;
  private DaoEdit daoEdit5;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;

  /**
   * initComponents must come first; daoAnagrafica1 is null until it runs, and the setDaoData call
   * below would otherwise fail.
   */
  public BaAnLingue() {
    initComponents();

    DaoData dd = new DaoData();
    dd.setTable("LINGUE");
    dd.setPrimaryKeyFld(new String[]{"LG_CODICE"});
    dd.setSetupFilterField("LG_FILTER");
    daoAnagrafica1.setDaoData(dd);
  }

  private void initComponents() {
    this.daoAnagrafica1 = new DaoAnagrafica();
    this.daoEdit1 = new DaoEdit();
    this.daoEdit2 = new DaoEdit();
    this.jLabel1 = new JLabel();
    this.jLabel2 = new JLabel();
    this.jLabel3 = new JLabel();
    this.daoEdit3 = new DaoEdit();
    this.jLabel4 = new JLabel();
    this.daoEdit4 = new DaoEdit();
    this.jLabel5 = new JLabel();
    this.daoEdit5 = new DaoEdit();
    this.daoAnagrafica1.setContainerTitle("Lingue");
    // Of the focus settings, daoEdit1, the key field, is named for interroga and daoEdit2, the
    // name field, is named for varia.
    this.daoAnagrafica1.setFocusFirstInterroga(this.daoEdit1);
    this.daoAnagrafica1.setFocusFirstVaria(this.daoEdit2);
    this.daoAnagrafica1.setHeplId(2630);
    this.daoAnagrafica1.setIdSearch("LINGUE");
    this.daoEdit1.setDataType("TEXT");
    // LG_CODICE must match the key set on DaoData in the constructor, so the two strings have to
    // be changed together.
    this.daoEdit1.setDbFieldName("LG_CODICE");
    this.daoEdit1.setObligatory(true);
    this.daoEdit1.setObligatoryMessage("Impostare il codice lingua");
    this.daoEdit2.setDataType("TEXT");
    this.daoEdit2.setDbFieldName("LG_DESCR");
    this.daoEdit2.setObligatory(true);
    this.jLabel1.setText("Codice");
    this.jLabel2.setText("Nome");
    this.jLabel3.setText("Codice Regione (codice iso 2 caratteri)");
    // setAllCaps(false) is applied only to daoEdit3, daoEdit4 and daoEdit5, whose placeholders
    // show mixed case such as it-IT; daoEdit1 and daoEdit2 keep the default.
    this.daoEdit3.setAllCaps(false);
    this.daoEdit3.setDataType("TEXT");
    this.daoEdit3.setDbFieldName("LG_REGCOD");
    this.daoEdit3.setPlaceHolder("esempi: it,en,fr....");
    this.jLabel4.setText("Codice RFC 1766");
    this.daoEdit4.setAllCaps(false);
    this.daoEdit4.setDataType("TEXT");
    this.daoEdit4.setDbFieldName("LG_RFC");
    this.daoEdit4.setName("");
    this.daoEdit4.setPlaceHolder("es.: it-IT, de-DE, ...");
    this.jLabel5.setText("Immagine");
    this.daoEdit5.setAllCaps(false);
    this.daoEdit5.setDataType("TEXT");
    this.daoEdit5.setDbFieldName("LG_IMAGE");

    GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
    // In the field column, daoEdit2, daoEdit4 and daoEdit5 stretch with the frame, with daoEdit2
    // preferring 399 pixels. daoEdit1 at 76 pixels and daoEdit3 at its preferred width are
    // followed by a gap with a minimum of zero that absorbs the spare width. A fixed 18 pixel gap
    // separates the label column from the fields.
    this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    // The label column is non-resizable and right-aligned, but each label's maximum of Short.MAX_VALUE lets
    // it widen to the longest label, which is the region code text.
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
          .add(this.jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(this.jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(GroupLayout.LEADING, this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(GroupLayout.LEADING, this.jLabel2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
          .add(GroupLayout.LEADING, this.jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .add(18, 18, 18)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(this.daoEdit2, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
            .add(0, 0, Short.MAX_VALUE))
          .add(this.daoEdit4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(this.daoEdit5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Five rows in the order Codice, Nome, region code, RFC and Immagine, each a baseline group of
    // label and edit with related gaps between them.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel1)
          .add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel2)
          .add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel3)
          .add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel4)
          .add(this.daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel5)
          .add(this.daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // Center is the default BorderLayout constraint of the internal frame's content pane, so the
    // form fills the frame.
    getContentPane().add(this.daoAnagrafica1, "Center");

    // Places the frame at 0,0 inside its parent with a starting size of 670 by 216 pixels.
    setBounds(0, 0, 670, 216);
  }
}
