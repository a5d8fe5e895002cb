/*
 * Maintains the tax code table TRIBUTI_TIPI, keyed by TR_CODICE, through an internal frame holding
 * a code field, a description field and an S/N flag. The constructor calls initComponents first,
 * because the header container it creates is needed before the table definition is attached to it.
 * initComponents binds each field to its column and lays them out with javax.swing GroupLayout,
 * then packs the frame to its preferred size.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaAnTipiTributi extends JInternalFrame {
    /**
     * Stored as TR_BOLLORSM: "S" when checked and "N" when not.
     */
    private DaoCheckbox chkCorpoScarMag;
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    
    /**
     * initComponents must come first, because daoAnagrafica1 is null until it runs. Here only the
     * table, key and filter field are added.
     */
    public BaAnTipiTributi() {
        initComponents();
        
        DaoData dd = new DaoData();
        dd.setTable("TRIBUTI_TIPI");
        dd.setPrimaryKeyFld(new String[] {"TR_CODICE"});
        dd.setSetupFilterField("TR_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }
    
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        chkCorpoScarMag = new DaoCheckbox();
        daoAnagrafica1.setContainerTitle("Tabella Codici Tributo");
        // The code field gets first focus in Interroga mode, and the description field in Varia
        // mode.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("TRIBUTI_TIPI");
        jLabel1.setText("Codice Tributo");
        daoEdit1.setDbFieldName("TR_CODICE");
        jLabel2.setText("Descrizione");
        daoEdit2.setDbFieldName("TR_DESCR");
        chkCorpoScarMag.setDbFieldName("TR_BOLLORSM");
        chkCorpoScarMag.setMnemonic('<');
        chkCorpoScarMag.setText("Imposta speciale bollo (RSM)");
        // Checkbox states are saved as the strings "S" and "N", not as booleans.
        chkCorpoScarMag.setValueSelected(new String("S"));
        chkCorpoScarMag.setValueUnselected(new String("N"));
        // With no border and no margin, the box lines up with the left edges of the edit fields in
        // the same column.
        chkCorpoScarMag.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorpoScarMag.setMargin(new Insets(0, 0, 0, 0));
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels form one column and the fields a second, after an unrelated gap. The description
        // stretches from 462 pixels, while the 94-pixel code field and the checkbox keep their
        // size, with a growable zero gap after them.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoEdit2, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkCorpoScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Code and description rows align on the baseline, with the checkbox below them. The
        // bottom gap is at least 19 pixels and grows when the frame does.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCorpoScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        // pack sizes the frame from the layout's preferred sizes, so no fixed bounds are set.
        pack();
    }
}
