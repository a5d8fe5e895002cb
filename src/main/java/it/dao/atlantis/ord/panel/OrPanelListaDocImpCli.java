/*
 * Swing panel with two filter combos, one for the invoicing state and one for the fulfilment
 * state. Each combo shows the text Tutti, Fatturato/Evaso and Non fatturato/Non evaso, mapped to
 * the values "", "S" and "N". Callers reach the combos only through the two getters.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoCombobox;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class OrPanelListaDocImpCli extends JPanel
{

    public OrPanelListaDocImpCli()
    {
        initComponents();
    }

    private void initComponents()
    {
        //{{{ initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        jLabel137 = new JLabel();
        cmbStatoFatt = new DaoCombobox();
        jLabel138 = new JLabel();
        cmbStatoEvasione = new DaoCombobox();

        jLabel137.setText(
            "Stato fatturazione (fatturazione diretta ordine) ");

        // Display texts and values match by position: Tutti gives "", Fatturato gives "S" and Non
        // fatturato gives "N". Both arrays must keep the same length and order.
        cmbStatoFatt.setListData(new String[]
                                 {"Tutti", "Fatturato", "Non fatturato"});
        // The empty value stands for no invoicing filter, so a consumer has to treat "" as "all".
        cmbStatoFatt.setListValue(new String[]
                                  {"", "S", "N"});

        jLabel138.setText("Stato evasione");

        // Same positional mapping as the invoicing combo: Tutti gives "", Evaso gives "S" and Non
        // evaso gives "N".
        cmbStatoEvasione.setListData(new String[]
                                     {"Tutti", "Evaso", "Non evaso"});
        cmbStatoEvasione.setListValue(new String[]
                                      {"", "S", "N"});

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit in a left column sized to the longer text; both combos stretch to fill the
        // rest, and cmbStatoFatt's preferred width of 263 sets that column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().
                     addContainerGap().
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                              addComponent(jLabel137).
                              addComponent(jLabel138)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                              addComponent(cmbStatoEvasione,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).
                              addComponent(cmbStatoFatt,
                                           GroupLayout.DEFAULT_SIZE, 263,
                                           Short.MAX_VALUE)).
                     addContainerGap()));
        // On screen the fulfilment row comes first and the invoicing row second, the reverse of
        // the order in which they are created.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().
                     addContainerGap().
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel138).
                              addComponent(cmbStatoEvasione,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel137).
                              addComponent(cmbStatoFatt,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE)).
                     addContainerGap()));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }//GEN-END:initComponents

    /**
     * Returns the combo itself rather than its value, so the caller reads the current choice, an
     * empty string when Tutti is selected.
     */
    public DaoCombobox getStatoFatturazioneComponent()
    {
        return this.cmbStatoFatt;
    }

    /**
     * Returns the fulfilment combo itself; its value is "", "S" or "N" as mapped above.
     */
    public DaoCombobox getStatoEvasioneComponent()
    {
        return this.cmbStatoEvasione;
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private DaoCombobox cmbStatoEvasione;
    private DaoCombobox cmbStatoFatt;
    protected JLabel jLabel137;
    protected JLabel jLabel138;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //}}}
}
