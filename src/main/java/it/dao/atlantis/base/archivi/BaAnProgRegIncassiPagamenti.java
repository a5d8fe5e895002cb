/*
 * A Swing internal frame for editing rows of PROG_REG_INCPAG through a DaoAnagrafica panel; each
 * row is keyed by the pair PG_ESERCIZIO and PG_TIPO. initComponents builds three DaoEdit fields
 * and a DaoCombobox, binds each one to a PG_ column and lays them out. The constructor then
 * attaches a DaoData with the table, the two-column key and the PG_FILTER setup filter field. An
 * optional Hashtable given to the constructor becomes the panel's start key value.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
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

public class BaAnProgRegIncassiPagamenti extends JInternalFrame {
    private DaoCombobox cmbTipoRegistro;
    private DaoAnagrafica daoAnagrafica1;
    private DaoLabel daoLabel1;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private DaoEdit txtDtStampa;
    private DaoEdit txtEsercizio;
    private DaoEdit txtNProgr;

    public BaAnProgRegIncassiPagamenti() {
        // Passes null, so no start key value is set.
        this(null);
    }

    public BaAnProgRegIncassiPagamenti(Hashtable startvalue) {
        // This call must come first, because daoAnagrafica1 only exists after initComponents;
        // setDaoData before it would throw a NullPointerException.
        initComponents();
        // Creo il DaoData
        DaoData dd = new DaoData();
        dd.setTable("PROG_REG_INCPAG");
        // There are two key columns: PG_ESERCIZIO is bound to txtEsercizio and PG_TIPO to
        // cmbTipoRegistro, so a row is identified by year and register type together.
        dd.setPrimaryKeyFld(new String[]{"PG_ESERCIZIO", "PG_TIPO"});
        dd.setSetupFilterField("PG_FILTER");
        daoAnagrafica1.setDaoData(dd);


        // setStartKeyValue is called only for a non-null table.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates, configures and lays out the components. pack must stay last, after the panel is
     * added to the frame.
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
        jLabel12 = new JLabel();
        cmbTipoRegistro = new DaoCombobox();

        // ---- daoAnagrafica1 ----
        daoAnagrafica1.setContainerTitle("Progressivi registro incassi pagamenti");
        // The year field goes to setFocusFirstInterroga and txtDtStampa to setFocusFirstVaria, the
        // same pairing as the other archive frame.
        daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
        daoAnagrafica1.setFocusFirstVaria(txtDtStampa);
        daoAnagrafica1.setIdSearch("PROG_REG_INCPAG");
        daoAnagrafica1.setSaveAndNew(false);

        // ---- jLabel1 ----
        jLabel1.setText("Esercizio");

        // ---- txtEsercizio ----
        txtEsercizio.setDataType("TEXT");
        // Bound to the first key column. The field takes at most four characters and is
        // obligatory.
        txtEsercizio.setDbFieldName("PG_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        // daoLabel1 is the linked component for the ESERCIZI_DEC link query and shares the first
        // row with this field.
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

        // ---- jLabel12 ----
        jLabel12.setText("Tipo registro");

        // ---- cmbTipoRegistro ----
        cmbTipoRegistro.setDbFieldName("PG_TIPO");
        // Labels and codes are given in matching order, two of each: position 0 pairs "Registro
        // Incassi" with I, and position 1 pairs "Registro pagamenti" with P. Keep both arrays in
        // step when adding a type.
        cmbTipoRegistro.setListData(new String[] {
            "Registro Incassi",
            "Registro pagamenti"
        });
        cmbTipoRegistro.setListValue(new String[] {
            "I",
            "P"
        });
        final GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The label column is as wide as its widest label, jLabel1 at 133. txtDtStampa and
        // txtNProgr sit in a non-resizable group, so txtNProgr is stretched to txtDtStampa's 83,
        // and a gap preferring 398 fills the rest of the row. txtEsercizio is fixed at 83 with
        // daoLabel1 stretching after it, while cmbTipoRegistro spans the full field column up to
        // the container gap.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup()
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup()
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtDtStampa, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                            .addComponent(txtNProgr, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addGap(0, 398, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(cmbTipoRegistro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()))));
        // Vertically the rows are Esercizio, Tipo registro, date and progressive number, so the
        // combo row is second even though the combo is built last. Reordering rows means editing
        // this group as well as the horizontal one.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup()
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipoRegistro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtStampa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtNProgr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // The panel fills the centre of the frame, and pack sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }
}
