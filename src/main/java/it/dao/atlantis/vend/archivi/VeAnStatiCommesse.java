/*
 * Builds an internal window for editing rows of the STATI_COMMESSE table, with two fields: the
 * code CS_CODICE and the name CS_NOME. initComponents builds and lays out the widgets. The
 * constructor then gives the DaoAnagrafica container a DaoData that names the table, its
 * one-column key and the CS_FILTER filter field.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VeAnStatiCommesse extends JInternalFrame {

    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public VeAnStatiCommesse() {
	// This has to come before setDaoData, since daoAnagrafica1 stays null until initComponents
	// assigns it.
	initComponents();
	DaoData dd = new DaoData();
	dd.setTable("STATI_COMMESSE");
	// The key array holds one column, CS_CODICE, which is the column bound to the obligatory
	// daoEdit1.
	dd.setPrimaryKeyFld(new String[]{"CS_CODICE"});
	dd.setSetupFilterField("CS_FILTER");
	daoAnagrafica1.setDaoData(dd);
    }

    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        daoAnagrafica1.setContainerTitle("Stati commesse");
        // The code field is the first focus target for setFocusFirstInterroga and the name field
        // for setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(6152);
        daoAnagrafica1.setIdSearch("STATI_COMMESSE");
        
        jLabel1.setText("Codice");
        
        daoEdit1.setDbFieldName("CS_CODICE");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice causale trasporto");
        
        jLabel2.setText("Descrizione");
        
        // Only the name field calls setAllCaps(false); the code field leaves that setting at the
        // DaoEdit default.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("CS_NOME");
        
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels sit in one column and fields in another, after a fixed 16-pixel gap. The code
        // field stays at 83 pixels, while the name field prefers 476 and stretches up to
        // Short.MAX_VALUE as the frame widens.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(16, 16, 16)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Two baseline-aligned rows. The bottom gap prefers 18 pixels but can grow to
        // Short.MAX_VALUE, so extra height collects below the fields instead of spreading them
        // apart.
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
                .addContainerGap(18, Short.MAX_VALUE))
        );
        // The container fills the frame's center region.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Initial bounds are 593 by 141 pixels, enough for two rows.
        setBounds(0, 0, 593, 141);
    }


}
