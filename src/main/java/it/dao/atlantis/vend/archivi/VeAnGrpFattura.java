/*
 * Builds an internal frame for editing records of table GRUPPI_FATTURE, keyed by GF_CODICE, with
 * one code field and one description field. initComponents creates and lays out the fields inside
 * a DaoAnagrafica. The constructor then attaches a DaoData naming the table, key and filter field.
 * There are no child grids and no event handlers.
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

public class VeAnGrpFattura extends JInternalFrame 
{
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;

    /**
     * initComponents must run first, since daoAnagrafica1 is null until it creates it.
     */
    public VeAnGrpFattura()
    {
        initComponents();
        
        DaoData dd = new DaoData();
        dd.setTable("GRUPPI_FATTURE");
        dd.setPrimaryKeyFld(new String[] {"GF_CODICE"});
        dd.setSetupFilterField("GF_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
    }

    /**
     * Components are created before configuration, because the focus setters refer to txtCodice
     * and txtDescr. Neither edit has a data type set; only field names are set.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Gruppi fatturazione");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(2928);
        daoAnagrafica1.setIdSearch("GRUPPI_FATTURE");
        jLabel1.setText("Codice");

        txtCodice.setDbFieldName("GF_CODICE");
        // The key edit is marked obligatory but, unlike the other forms, gets no custom message.
        txtCodice.setObligatory(true);
        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("GF_DESCR");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontal: the labels column is separated from the fields by a fixed 27. txtCodice
        // keeps its preferred width, followed by a zero-minimum gap that can stretch to
        // Short.MAX_VALUE. txtDescr prefers 370 and grows, so only the description widens with the
        // frame.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(27, 27, 27)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical: two baseline-aligned rows, with no extra-height filler besides the container
        // gaps.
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
        // The root container fills the frame through the content pane's default BorderLayout
        // center.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack takes the preferred sizes defined above, so it comes after the layout and the add.
        pack();
    }//GEN-END:initComponents
    
    
}
