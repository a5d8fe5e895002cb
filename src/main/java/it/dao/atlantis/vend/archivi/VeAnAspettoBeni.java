package it.dao.atlantis.vend.archivi;

import it.dao.data.DaoData;

public class VeAnAspettoBeni extends javax.swing.JInternalFrame {

    /** Creates new form VeAnAspettoBeni */
    public VeAnAspettoBeni() {
        // initComponents must run first: it creates daoAnagrafica1, and the setDaoData call below
        // would throw a NullPointerException on a null field.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("ASPETTO_BENI");
        // AB_CODICE is the only key field, and it is the same column daoEdit1 is bound to;
        // renaming one without the other breaks record lookup.
        dd.setPrimaryKeyFld(new String[]{"AB_CODICE"});
        dd.setSetupFilterField("AB_FILTER");
        // The data definition is attached only after the form is built, so the bean sees its
        // table, key and filter field once every edit field already carries its column name.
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

        daoAnagrafica1.setContainerTitle("Aspetto beni");
        // In query mode focus starts on the code field; in edit mode it starts on the description,
        // since the code is the key and is not the field to change.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("ASPETTO_BENI");

        jLabel1.setText("Codice");

        daoEdit1.setDbFieldName("AB_CODICE");
        // The code is mandatory because it is the primary key; an empty value shows the message
        // set below.
        daoEdit1.setObligatory(true);

        daoEdit1.setObligatoryMessage("Impostare un codice");

        jLabel2.setText("Descrizione");

        daoEdit2.setDbFieldName("AB_DESCR");

        // The code field stays at a fixed 83 pixels, while the description takes the remaining
        // width and grows with the frame.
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
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE))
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

        // The 453 by 139 bounds fit the 336-pixel description field plus labels, the 16-pixel gap,
        // the 83-pixel code field and the container margins.
        setBounds(0, 0, 453, 139);
    }

    
    // Variables declaration
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration

}
