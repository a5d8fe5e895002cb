package it.dao.atlantis.vend.archivi;

import it.dao.data.DaoData;

/**
 * This form mirrors VeAnAspettoBeni but is bound to the CAUSALI_TRASP table with the CT_ column
 * prefix.
 */
public class VeAnCausTrasp extends javax.swing.JInternalFrame {

    /** Creates new form VeAnCausTrasp */
    public VeAnCausTrasp() {
        // Components must exist before the DaoData is attached, or daoAnagrafica1 is still null at
        // the setDaoData call.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("CAUSALI_TRASP");
        // CT_CODICE is the single key column and must match the column bound to daoEdit1.
        dd.setPrimaryKeyFld(new String[]{"CT_CODICE"});
        dd.setSetupFilterField("CT_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Causali trasporto");
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        // Query mode focuses the key code field first; edit mode skips the key and focuses the
        // description.
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("CAUSALI_TRASP");

        jLabel1.setText("Codice");

        daoEdit1.setDbFieldName("CT_CODICE");
        // The key field is required; leaving it empty shows the message set below.
        daoEdit1.setObligatory(true);

        daoEdit1.setObligatoryMessage("Impostare il codice causale trasporto");

        jLabel2.setText("Descrizione");

        daoEdit2.setDbFieldName("CT_DESCR");

        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(16, 16, 16)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
                .addContainerGap())
        );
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
                .addContainerGap(16, Short.MAX_VALUE))
        );

        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // The frame is 544 pixels wide, 91 more than VeAnAspettoBeni, because the description
        // field here prefers 427 pixels instead of 336.
        setBounds(0, 0, 544, 139);
    }

    
    // Variables declaration
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration

}
