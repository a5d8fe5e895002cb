/*
 * Builds an internal frame for the STAGIONI table, with a code editor for the single key column
 * SG_CODICE and a description editor for SG_DESCR. The constructor runs initComponents first,
 * because that is where daoAnagrafica1 is created. Only then does it give the container a DaoData
 * that names the table, the key and the SG_FILTER setup field. The layout code uses add(...) calls
 * and constants such as GroupLayout.LEADING and LayoutStyle.RELATED.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MaAnStagioni extends JInternalFrame
{
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;


    public MaAnStagioni()
    {
        initComponents();
        DaoData data = new DaoData();
        data.setTable("STAGIONI");
        // The primary key is just SG_CODICE, the same name that daoEdit1 carries.
        data.setPrimaryKeyFld(new String[]
                              {
                                  "SG_CODICE"});
        data.setSetupFilterField("SG_FILTER");
        daoAnagrafica1.setDaoData(data);
    }

    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();

        // Help id 6154 and search id STAGIONI are handed to the container. daoEdit1, the key, is
        // named by setFocusFirstInterroga, and daoEdit2, the description, by setFocusFirstVaria.
        daoAnagrafica1.setContainerTitle("Stagioni prodotto");
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(6154);
        daoAnagrafica1.setIdSearch("STAGIONI");
        jLabel1.setText("Codice");
        jLabel2.setText("Descrizione");
        daoEdit1.setDbFieldName("SG_CODICE");
        // setAllCaps(false) is called only on the description editor; daoEdit1 keeps whatever
        // DaoEdit sets by default.
        daoEdit2.setAllCaps(false);
        daoEdit2.setDbFieldName("SG_DESCR");
        // This layout is the org.jdesktop one.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // daoEdit1 is held at 100 px in a sequential group that ends in a zero-to-unbounded gap,
        // so it stays narrow. daoEdit2, preferred 412 and unbounded, stretches with the frame. The
        // 17 px gap separates the label column from the editors.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).
                                                add(daoAnagrafica1Layout.createSequentialGroup().
                                                   addContainerGap().
                                                   add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).
                                                       add(jLabel1).
                                                       add(jLabel2)).
                                                   add(17, 17, 17).
                                                   add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).
                                                       add(daoEdit2, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE).
                                                       add(daoAnagrafica1Layout.createSequentialGroup().
                                                           add(daoEdit1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).
                                                           add(0, 0, Short.MAX_VALUE))).
                                                   addContainerGap()));
        // Both rows are BASELINE groups at preferred height, code above description. The final gap
        // of at least 15 takes any extra height.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).
                                              add(daoAnagrafica1Layout.createSequentialGroup().
                                                 addContainerGap().
                                                 add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).
                                                     add(jLabel1).
                                                     add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                                                 addPreferredGap(LayoutStyle.RELATED).
                                                 add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).
                                                     add(jLabel2).
                                                     add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                                                 addContainerGap(15, Short.MAX_VALUE)));
        // "Center" is the value of BorderLayout.CENTER, so the container fills the frame before
        // pack sizes it.
        getContentPane().add(daoAnagrafica1, "Center");
        pack();
    }
}
