/*
 * Edit form for machine records in table PLZ_MACCHINE, with one field each for code, name and two
 * folder paths. The constructor first builds the Swing components and then gives the form's
 * DaoAnagrafica a DaoData that names the table, its key MC_CODICE and the filter column MC_FILTER.
 * Each DaoEdit is tied to a column by its field name. MC_PATH_RESULT and MC_PATH_PROD are the same
 * column names that the production monitor gadget reads when it scans result folders and writes
 * Produzione.txt.
 */
package it.dao.atlantis.personal.plazzotta.anag;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class PlzMacchine extends JInternalFrame {

    public PlzMacchine() {
        // This call must come before the DaoData setup below, because daoAnagrafica1 is only
        // created inside initComponents and would still be null otherwise.
        initComponents();
        //Setting Iniziale DaoAnagrafica
        DaoData dd = new DaoData();
        dd.setTable("PLZ_MACCHINE");
        // The key array has one element, so MC_CODICE alone identifies a row; it matches the
        // column bound to txtCodice.
        dd.setPrimaryKeyFld(new String[]{"MC_CODICE"});
        dd.setSetupFilterField("MC_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        // Builds and configures every child component, and the constructor relies on it to leave
        // daoAnagrafica1 non-null.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtNome = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtPathProd = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtPathResult = new it.dao.beans.DaoEdit();
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Macchinari");
        // The code field is the counter component, and its counter id is the same PLZ_MACCHINE
        // string used for the table and the search id.
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("PLZ_MACCHINE");
        // Interroga starts on the key field, while Varia starts on txtNome and not on the key.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtNome);
        daoAnagrafica1.setIdSearch("PLZ_MACCHINE");
        jLabel1.setText("Codice");
        // The key column is declared as an integer both in its data type and in its key mask.
        txtCodice.setDataType("NUMERIC_INTEGER");
        txtCodice.setDbFieldName("MC_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");
        jLabel2.setText("Nome");
        txtNome.setDbFieldName("MC_NOME");
        jLabel3.setText("Percorso produzione.txt");
        // The two path fields switch all-caps off, while Codice and Nome leave that property at
        // the DaoEdit default.
        txtPathProd.setAllCaps(false);
        txtPathProd.setDbFieldName("MC_PATH_PROD");
        jLabel4.setText("Percorso aaammgg.txt");
        txtPathResult.setAllCaps(false);
        txtPathResult.setDbFieldName("MC_PATH_RESULT");
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The layout has two columns: the labels on the left, then a fixed 35-pixel gap, then
        // fields that stretch with the width. txtCodice keeps its 114-pixel preferred width, and
        // the gap after it (0 minimum, 487 preferred) takes up the slack instead.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4)).addGap(35, 35, 35).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtPathProd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoAnagrafica1Layout.createSequentialGroup().addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addGap(0, 487, Short.MAX_VALUE)).addComponent(txtPathResult, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // There are four rows from top to bottom, each pairing a label with its field on a shared
        // baseline and separated by the related-component spacing.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtPathProd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtPathResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // The DaoAnagrafica fills the frame's center, and pack then sizes the frame to the
        // layout's preferred size.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }

    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private DaoEdit txtCodice;
    private DaoEdit txtNome;
    private DaoEdit txtPathProd;
    private DaoEdit txtPathResult;
    // End of variables declaration

}
