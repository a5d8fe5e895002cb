/*
 * Edits product brands, each a code and a description, through one record-editing component that
 * does the searching, loading and saving. The form is built in code, with the code field fixed in
 * width and the description field stretching with the window. The data object can only be attached
 * after the form is built, because building it creates the editing component.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaMarche;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MaAnMarche extends JInternalFrame
{//INIZIO CLASSE

    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public MaAnMarche()
    {
        super();
        initComponents();
        // initComponents must run first, since it creates daoAnagrafica1; before that call the
        // field is null.
        daoAnagrafica1.setDaoData(new MaDaMarche());
    }

    private void initComponents()
    {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Marche Prodotti");
        // In query mode focus starts on the code field, and in edit mode on the description field.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(6158);
        daoAnagrafica1.setIdSearch("MARCHE");
        jLabel1.setText("Codice");

        jLabel2.setText("Descrizione");

        // Each edit field is bound to its column by name: code to MR_CODICE and description to
        // MR_DESCR.
        daoEdit1.setDbFieldName("MR_CODICE");

        // All-caps is turned off so that descriptions keep mixed case.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("MR_DESCR");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(17, 17, 17)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes of the layout.
        pack();

    }

}
