/*
 * Builds an internal frame for editing records of table MODO_INCASSO, keyed by MI_CODICE, with a
 * code field and a description field. initComponents creates and lays out the fields inside a
 * DaoAnagrafica, and the constructor then attaches a DaoData naming the table, key and filter
 * field. It has the same structure as the invoice-group form, differing in table, columns, title,
 * search id, gap sizes and a custom message for the required code.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class VeAnModoIncasso extends JInternalFrame {

    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;

    /**
     * The DaoData can only be attached after initComponents has created daoAnagrafica1, which is
     * null before.
     */
    public VeAnModoIncasso() {
        initComponents();

        DaoData dd = new DaoData();
        dd.setTable("MODO_INCASSO");
        dd.setPrimaryKeyFld(new String[]{"MI_CODICE"});
        dd.setSetupFilterField("MI_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * All components are built before configuration, since the focus setters name txtCodice and
     * txtDescr. No help id is set here.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Modalità incasso");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("MODO_INCASSO");
        jLabel1.setText("Codice");

        // MI_CODICE is both the bound field and the DaoData primary key, so the two strings must
        // stay equal.
        txtCodice.setDbFieldName("MI_CODICE");
        txtCodice.setObligatory(true);
        // The message goes with the obligatory flag set on the line above.
        txtCodice.setObligatoryMessage("Impostare il codice");
        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("MI_DESCR");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontal: the labels and fields are separated by a fixed 28. txtCodice keeps its
        // preferred width, with a stretchable zero gap after it. txtDescr prefers 516 and can
        // grow, so it alone absorbs extra width.
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel2))
                                .addGap(28, 28, 28)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertical: two baseline-aligned label/field rows between the container gaps.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        // Placed at BorderLayout center, which is the default layout of the frame's content pane,
        // so the form fills the frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack sizes the frame to the preferred layout sizes, so it must follow the add above.
        pack();
    }//GEN-END:initComponents


}
