/*
 * Shows an internal window for keeping commission categories, each with a code, a description and
 * a type. The constructor first builds the widgets in initComponents. It then attaches an
 * AgDaCateg data object to the DaoAnagrafica panel, which links the edit fields through their
 * database column names CP_CODICE, CP_DESCR and CP_TIPO.
 */
package it.dao.atlantis.age.archivi;

import it.dao.atlantis.age.data.AgDaCateg;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class AgAnCateg extends JInternalFrame {
  private DaoCombobox cmbTipo;
  private DaoAnagrafica daoAnagrafica1;
  private DaoEdit daoEdit1;
  private DaoEdit daoEdit2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;

  /**
   * initComponents must run first, because daoAnagrafica1 is still null until it is created there.
   */
  public AgAnCateg() {
    initComponents();
    // The data object is created per window, so each open frame has its own.
    DaoData  dd = new AgDaCateg();
    daoAnagrafica1.setDaoData(dd);
  }

  private void initComponents() {
    daoAnagrafica1 = new DaoAnagrafica();
    daoEdit1 = new DaoEdit();
    daoEdit2 = new DaoEdit();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    cmbTipo = new DaoCombobox();

    // When interroga starts, focus goes to the code field; when varia starts, it goes to the
    // description field.
    daoAnagrafica1.setContainerTitle("Categoria Provvigioni");
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoAnagrafica1.setHeplId(1437);
    daoAnagrafica1.setIdSearch("CAT_PROV");

    // Code and description both refuse an empty value, showing the message set for each.
    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("CP_CODICE");
    daoEdit1.setObligatory(true);
    daoEdit1.setObligatoryMessage("Impostare il codice");
    daoEdit2.setDataType("TEXT");
    daoEdit2.setDbFieldName("CP_DESCR");
    daoEdit2.setObligatory(true);
    daoEdit2.setObligatoryMessage("Impostare descrizione");
    jLabel1.setText("Codice");
    jLabel2.setText("Descrizione");
    jLabel3.setText("Tipo");
    cmbTipo.setDbFieldName("CP_TIPO");
    // Labels and stored values pair by position: choosing "Articoli" saves "P" into CP_TIPO. The
    // two arrays must stay the same length and order.
    cmbTipo.setListData(new String[] {"Agenti", "Clienti", "Articoli"});
    cmbTipo.setListValue(new String[] {"A", "C", "P"});
    cmbTipo.setObligatory(true);
    cmbTipo.setObligatoryMessage("Impostare il tipo categoria");
    // The layout is set on the panel's content pane, not on the frame itself.
    org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    // All labels are fixed at 80 px so the fields line up. The description row stretches up to
    // Short.MAX_VALUE, while code (98 px) and type (213 px) stay fixed. The 191 px gap after the
    // combo widens the type row to 80+213+191 = 484 px before spacing.
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 213, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .add(191, 191, 191)))
        .addContainerGap())
    );
    // Three rows from top to bottom, code, description and type, each label aligned on the
    // baseline with its field.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel2)
          .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel3)
          .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    // The panel fills the centre of the frame's content pane.
    getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

    // The size is fixed at 530×173, enough for the 484 px type row plus spacing.
    setBounds(0, 0, 530, 173);
  }
}
