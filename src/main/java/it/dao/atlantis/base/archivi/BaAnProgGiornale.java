/*
 * A Swing internal frame for editing rows of the PROG_GIORNALE table, keyed by PG_ESERCIZIO,
 * through a DaoAnagrafica panel. initComponents creates the panel and five captioned DaoEdit
 * fields, binds each field to a PG_ column with setDbFieldName, and arranges them with a
 * GroupLayout. The constructor then attaches a DaoData that names the table, the key and the
 * PG_FILTER setup filter field. An optional Hashtable passed to the constructor is handed on as
 * the panel's start key value. The frame has no loading or saving code of its own; it only
 * configures these objects.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaAnProgGiornale extends JInternalFrame {
    /**
     * Holds the whole form: every other component is laid out inside its content pane, and the
     * frame's own content pane holds only this panel.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoLabel daoLabel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private DaoEdit txtAvere;
    private DaoEdit txtDare;
    private DaoEdit txtDtStampa;
    private DaoEdit txtEsercizio;
    private DaoEdit txtNProgr;

    public BaAnProgGiornale() {
        // Passes null, so the start-key branch in the other constructor is skipped.
        this(null);
    }

    public BaAnProgGiornale(Hashtable startvalue) {
        // This call must come first, because daoAnagrafica1 is created inside initComponents and
        // calling setDaoData before it would throw a NullPointerException.
        initComponents();
        // Creo il DaoData
        DaoData dd = new DaoData();
        dd.setTable("PROG_GIORNALE");
        // The single key column is the same column txtEsercizio is bound to, which is also the one
        // field marked obligatory.
        dd.setPrimaryKeyFld(new String[]{"PG_ESERCIZIO"});
        dd.setSetupFilterField("PG_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // setStartKeyValue is called only for a non-null table; with null it is never called.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates every component, configures each one, then lays them out. pack at the end sizes the
     * frame from the sizes given here, so it has to stay after the panel is added.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtEsercizio = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        txtDtStampa = new DaoEdit();
        jLabel3 = new JLabel();
        txtNProgr = new DaoEdit();
        jLabel4 = new JLabel();
        txtDare = new DaoEdit();
        jLabel5 = new JLabel();
        txtAvere = new DaoEdit();

        // ---- daoAnagrafica1 ----
        daoAnagrafica1.setContainerTitle("Progressivi giornale bollato");
        // The key field goes to setFocusFirstInterroga, and txtDtStampa, the first field below the
        // key row, goes to setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
        daoAnagrafica1.setFocusFirstVaria(txtDtStampa);
        daoAnagrafica1.setIdSearch("PROG_GIORNALE");
        daoAnagrafica1.setSaveAndNew(false);

        // ---- jLabel1 ----
        jLabel1.setText("Esercizio");

        // ---- txtEsercizio ----
        txtEsercizio.setDataType("TEXT");
        // Bound to the primary key column PG_ESERCIZIO. The field takes at most four characters
        // and is obligatory, with its own message text.
        txtEsercizio.setDbFieldName("PG_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        // daoLabel1 is registered as the linked component for the ESERCIZI_DEC link query and sits
        // beside this field in the first row.
        txtEsercizio.setLinkComponent(new JComponent[] {
            daoLabel1
        });
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setMaxLength(4);
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        // ---- jLabel2 ----
        jLabel2.setText("Data ultima stampa");

        // ---- txtDtStampa ----
        txtDtStampa.setDataType("DATE");
        txtDtStampa.setDbFieldName("PG_DATASTP");
        txtDtStampa.setKeyMaskType("DATE");

        // ---- jLabel3 ----
        jLabel3.setText("N. progressivo");

        // ---- txtNProgr ----
        txtNProgr.setDataType("NUMERIC_LONG");
        txtNProgr.setDbFieldName("PG_NUMPROG");
        txtNProgr.setKeyMaskType("NUMERIC_INT");

        // ---- jLabel4 ----
        jLabel4.setText("Progr. Dare");

        // ---- txtDare ----
        txtDare.setDataType("AMOUNT");
        txtDare.setDbFieldName("PG_PROGDARE");
        txtDare.setKeyMaskType("NUMERIC_REAL");

        // ---- jLabel5 ----
        jLabel5.setText("Progr. Avere");

        // ---- txtAvere ----
        txtAvere.setDataType("AMOUNT");
        txtAvere.setDbFieldName("PG_PROGAVERE");
        txtAvere.setKeyMaskType("NUMERIC_REAL");
        final GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontally the form is a label column followed by a field column. The label column is
        // as wide as its widest label: jLabel1 at 133 against 120 for the others. txtEsercizio is
        // fixed at 83, and daoLabel1 stretches to the right edge. txtDtStampa and txtNProgr share
        // a non-resizable group, so txtNProgr (preferred 1 but free to grow) is stretched to
        // txtDtStampa's 83. The trailing gap, preferring 364, takes up the remaining width.
        // txtDare and txtAvere keep their own preferred widths.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup()
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup()
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtAvere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(txtDtStampa, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                                .addComponent(txtNProgr, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
                        .addGap(0, 364, Short.MAX_VALUE)))));
        // Vertically there are five baseline-aligned rows in the order Esercizio, date,
        // progressive number, Dare, Avere, with related gaps between rows and container gaps at
        // top and bottom. Reordering rows means editing this group as well as the horizontal one.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup()
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtStampa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtNProgr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtDare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtAvere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // The panel fills the centre of the frame, and pack then sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }
}
