/*
 * Builds an internal frame that edits rows of the RICLASS_BILANCIO table through one DaoAnagrafica
 * container. The constructor runs initComponents first, which creates the container and the
 * labelled widgets, binds each widget to a column with setDbFieldName, and lays them out in two
 * columns. Only then does it build a DaoData with the table, key and filter column and hand it to
 * the container. The two comboboxes each pair a list of display texts with a parallel list of
 * stored codes.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import javax.swing.JInternalFrame;

/**
 * The frame's own content pane holds only daoAnagrafica1. Every field widget sits inside that
 * container's content pane, not directly in the frame.
 */
public class BaAnRiclBilancio extends JInternalFrame {
    /**
     * Combobox bound to RB_TIPO_TOT. Its first entry stores an empty string, so a record can have
     * no total type.
     */
    private DaoCombobox cmbTipoTotale;
    private DaoAnagrafica daoAnagrafica1;
    private DaoCombobox daoCombobox1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;

    /**
     * initComponents must come first: daoAnagrafica1 is null until initComponents assigns it, so
     * calling setDaoData earlier would throw a NullPointerException.
     */
    public BaAnRiclBilancio() {
        initComponents();
        // The table and key column set here must match the column names given to the widgets in
        // initComponents: RB_CODICE is both the primary key and daoEdit1's column.
        DaoData dd = new DaoData();
        dd.setTable("RICLASS_BILANCIO");
        dd.setPrimaryKeyFld(new String[] {"RB_CODICE"});
        dd.setSetupFilterField("RB_FILTER");
        // Hands the finished data description to the container after all the bound widgets already
        // exist inside it.
        daoAnagrafica1.setDaoData(dd);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // All widgets are created before any is configured, because the container configuration
        // below refers to daoEdit1 and daoEdit2.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel4 = new javax.swing.JLabel();
        daoEdit3 = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        daoEdit4 = new DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        cmbTipoTotale = new DaoCombobox();

        daoAnagrafica1.setContainerTitle("Tabella Codici Riclassificazione");
        // The key field daoEdit1 and the description field daoEdit2 are the two first-focus
        // targets. If the key moves to another widget, this call must follow it.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("RICLASS_BILANCIO");

        jLabel1.setText("Codice Voce Riclass.");

        daoEdit1.setDbFieldName("RB_CODICE");

        jLabel2.setText("Descrizione");

        // Only the description turns off all-caps. The other edits keep whatever default DaoEdit
        // has.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("RB_DESCR");

        jLabel3.setText("Tipo");

        daoCombobox1.setDbFieldName("RB_TIPO");
        // setListData and setListValue are parallel arrays matched by index. For example, picking
        // "Voce per Riclassificazione" (index 1) corresponds to code "V". Both arrays must keep
        // the same length and order.
        daoCombobox1.setListData(new String [] {"Voce per piano dei conti", "Voce per Riclassificazione"});
        daoCombobox1.setListValue(new String [] {"P", "V"});

        jLabel4.setText("Cod. riferimento");

        daoEdit3.setDbFieldName("RB_RIF");

        jLabel5.setText("Sottotipo (filtro)");

        daoEdit4.setDbFieldName("RB_SOTTOTIPO");

        jLabel6.setText("Corrisponde a totale");

        cmbTipoTotale.setDbFieldName("RB_TIPO_TOT");
        // Five display texts pair with five codes. "- nessuno -" maps to "", and "Totale ricavi"
        // (index 4) maps to "R".
        cmbTipoTotale.setListData(new String [] {"- nessuno -", "Totale attivo", "Totale passivo", "Totale costi", "Totale ricavi"});
        cmbTipoTotale.setListValue(new String [] {"", "A", "P", "C", "R"});

        // The GroupLayout is installed on the container's content pane, which is the component
        // that actually holds the fields.
        javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontally there is a label column and a field column. daoEdit2 stretches from a
        // preferred width of 431. The other fields sit in a non-resizable parallel group, so it is
        // as wide as its widest member. The two comboboxes have unbounded maximum width, so they
        // fill that width (at least 312), and the trailing 0-to-max gap absorbs any extra.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoCombobox1, javax.swing.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                            .addComponent(cmbTipoTotale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows are aligned on text baselines and run in this order: code, description, reference
        // (jLabel4/daoEdit3), type, subtype, total. The reference row comes before the type row
        // even though the type widgets are created first.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(daoCombobox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbTipoTotale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The container goes in the CENTER region of the frame's content pane, so it takes all the
        // frame's space.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes that the layout computes from the widths given
        // above.
        pack();
    }

}
