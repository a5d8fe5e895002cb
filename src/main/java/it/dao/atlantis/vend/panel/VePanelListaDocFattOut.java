/*
 * Holds two filter combos, labelled "Stato incasso" and "Stato contabilizzazione". They get no
 * DbFieldName here, so enclosing code reads them through the two getters. Each combo pairs
 * displayed texts with stored codes by position, and the first entry "Tutti" is stored as an empty
 * string.
 */
package it.dao.atlantis.vend.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class VePanelListaDocFattOut extends JPanel {

  private DaoCombobox cmbStatoCont;
  private DaoCombobox cmbStatoIncasso;
  protected javax.swing.JLabel jLabel136;
  protected javax.swing.JLabel jLabel137;

  /**
   * Creator
   */
  public VePanelListaDocFattOut() {
    initComponents();
  }

  private void initComponents() {

    jLabel136 = new JLabel();
    cmbStatoIncasso = new DaoCombobox();
    jLabel137 = new JLabel();
    cmbStatoCont = new DaoCombobox();

    jLabel136.setText("Stato incasso");

    // Positions map "Tutti" to "", then the other three entries to "N", "P" and "T" in that order.
    cmbStatoIncasso.setListData(new String[] {"Tutti", "Nessun incasso ricevuto", "Incasso parziale", "Incasso totale"});
    cmbStatoIncasso.setListValue(new String[] {"", "N", "P", "T"});

    jLabel137.setText("Stato contabilizzazione");

    // "Contabilizzata" is stored as "S" and "Non contabilizzata" as "N".
    cmbStatoCont.setListData(new String[] {"Tutti", "Contabilizzata", "Non contabilizzata"});
    cmbStatoCont.setListValue(new String[] {"", "S", "N"});

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Labels form one column and the combos a stretching second column; cmbStatoCont has a
    // preferred width of 320, which sets that column's width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel137)
          .addComponent(jLabel136))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cmbStatoIncasso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(cmbStatoCont, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel136)
          .addComponent(cmbStatoIncasso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel137)
          .addComponent(cmbStatoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
  }

    /**
     * Returns the combo itself, so callers read or change its selection directly.
     */
    public DaoCombobox getStatoIncassoComponent(){
        return this.cmbStatoIncasso;
    }
    public DaoCombobox getStatoContabilizzazioneComponent(){
        return this.cmbStatoCont;
    }
}
