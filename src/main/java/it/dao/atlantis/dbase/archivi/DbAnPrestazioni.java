/*
 * Builds an internal Swing frame for editing rows of the PRESTAZIONI_DB table through a
 * DaoAnagrafica panel that holds every visible field. The constructor first runs initComponents,
 * which creates the widgets, binds each input to a column with setDbFieldName and lays them out.
 * It then describes the table in a DaoData, with PD_CODICE as its only key column and PD_FILTER as
 * its filter field, and passes that to the panel. The order matters: daoAnagrafica1 exists only
 * after initComponents has run.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoData;

public class DbAnPrestazioni extends javax.swing.JInternalFrame {
    /**
     * Hosts every label and field in its own content pane and receives the DaoData; it stays null
     * until initComponents assigns it.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    /**
     * Bound to PD_UM and labelled "U.M." by jLabel6; it is one of three obligatory inputs, along
     * with txtCodice and txtDescr.
     */
    private DaoEdit daoEdit2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Bound to PD_CODICE, which is also the key column named in the constructor's DaoData.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtCosto;
    private DaoEdit txtCostoFisso;
    private DaoEdit txtDescr;
    private DaoEditArea txtNote;
    public DbAnPrestazioni() {
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("PRESTAZIONI_DB");
        // The key is given as a one-element array, so records are identified by PD_CODICE alone.
        dd.setPrimaryKeyFld(new String[]{"PD_CODICE"});
        dd.setSetupFilterField("PD_FILTER");
        // Attached only after all fields have their column names set, so the panel is fully built
        // when it receives the table description.
        daoAnagrafica1.setDaoData(dd);
    }
    private void initComponents() {
        daoEdit1 = new DaoEdit();
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDescr = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtCosto = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtCostoFisso = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtNote = new DaoEditArea();
        jLabel6 = new javax.swing.JLabel();
        daoEdit2 = new DaoEdit();
        // The two focus setters name different fields: txtCodice for setFocusFirstInterroga and
        // txtDescr for setFocusFirstVaria.
        daoAnagrafica1.setContainerTitle("Prestazioni");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(1892);
        // The search id repeats the table name string used in the constructor's DaoData.
        daoAnagrafica1.setIdSearch("PRESTAZIONI_DB");
        jLabel1.setText("Codice");
        txtCodice.setDbFieldName("PD_CODICE");
        // Each obligatory flag in this method is paired with its own message. The same pattern
        // follows for txtDescr and daoEdit2.
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Impostare un codice");
        jLabel2.setText("Descrizione");
        txtDescr.setDbFieldName("PD_DESCR");
        txtDescr.setObligatory(true);
        txtDescr.setObligatoryMessage("Impostare una descrizione");
        jLabel3.setText("Costo unitario");
        // Both cost fields get the same setup: data type PRICE and key mask NUMERIC_REAL. They
        // differ only in their bound column.
        txtCosto.setDataType("PRICE");
        txtCosto.setDbFieldName("PD_COSTO");
        txtCosto.setKeyMaskType("NUMERIC_REAL");
        jLabel4.setText("Costo fisso");
        txtCostoFisso.setDataType("PRICE");
        txtCostoFisso.setDbFieldName("PD_COSTOFISSO");
        txtCostoFisso.setKeyMaskType("NUMERIC_REAL");
        jLabel5.setText("Note");
        txtNote.setColumns(20);
        txtNote.setDbFieldName("PD_NOTE");
        txtNote.setRows(5);
        jScrollPane1.setViewportView(txtNote);
        jLabel6.setText("U.M.");
        daoEdit2.setDbFieldName("PD_UM");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare unità di misura");
        // The layout is installed on the panel's content pane, not on the frame. Under
        // GroupLayout, every component must appear in both the horizontal and the vertical group,
        // or layout fails.
        javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontally, the labels form one column, then a fixed 28-pixel gap, then the fields.
        // Description and notes stretch up to Short.MAX_VALUE, so they fill to the right edge.
        // Code, costs and unit stay at preferred width, and the unit is fixed at 53 pixels; a
        // trailing gap of 0 to 102 pixels takes up the spare width.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addGap(28, 28, 28)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtDescr, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane1))
                        .addContainerGap())
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCosto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 102, Short.MAX_VALUE))))
        );
        // Vertically, the rows run code, description, unit, costs, notes, each baseline-aligned
        // with its label. Both cost fields are fixed at 19 pixels high. The notes pane prefers 118
        // pixels but can grow to Short.MAX_VALUE, so any extra frame height goes to it.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCosto, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)
                        .addComponent(txtCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))
                .addContainerGap())
        );
        // CENTER of the frame's default BorderLayout makes the panel fill the whole frame.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);
        // Sizes the frame to the preferred size computed from the panel's GroupLayout.
        pack();
    }
}
