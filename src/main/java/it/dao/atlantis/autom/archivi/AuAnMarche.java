/*
 * Internal window for maintaining vehicle makes. It builds a DaoAnagrafica panel holding two
 * labelled edit fields bound to MU_CODICE and MU_DESCR, lays them out and adds the panel to the
 * frame. The constructor then attaches an AuDaMarche data object.
 */
package it.dao.atlantis.autom.archivi;

import it.dao.atlantis.autom.data.AuDaMarche;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AuAnMarche extends JInternalFrame {
  
    public AuAnMarche() {
        // initComponents must run first because it creates daoAnagrafica1. Calling setDaoData
        // before it would throw NullPointerException.
        initComponents();
        daoAnagrafica1.setDaoData(new AuDaMarche());
    }
    
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Marche Automezzi");
        // In query mode focus starts on the code field, in edit mode on the description field.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("MARCHE_AUTOM");

        jLabel1.setText("Codice");

        jLabel2.setText("Descrizione");

        daoEdit1.setDbFieldName("MU_CODICE");
        // The code field is mandatory and shows this message when it is left empty.
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Inserire il codice della marca");

        // Upper-casing is switched off only for the description. The code field keeps DaoEdit's
        // default.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("MU_DESCR");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels form one column, followed by a fixed 17-pixel gap and then the fields column. The
        // description field stretches from 484 pixels and the code field stays at its preferred
        // width, with a filler gap after it.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(17, 17, 17)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Each label shares a baseline with its field. The bottom gap is at least 15 pixels and
        // can grow when the window is resized.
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
        // pack sizes the frame to the preferred size that the layout computes.
        pack();
    }

    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
}
