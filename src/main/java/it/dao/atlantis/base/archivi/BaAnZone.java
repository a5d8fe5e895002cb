/*
 * Opens an internal window for maintaining the ZONE table as a tree of up to six levels, each
 * level held in its own key column. The constructor builds the widgets, then gives the multilevel
 * panel a DaoDataML naming the six key columns and the filter, node-flag, code, description and
 * level columns. Six text editors edit one level column each. Each is marked as a multilevel field
 * and linked to the DaoLabel drawn beside it, and two more editors cover the code and description.
 * Through DaoAnagraficaInterface, callers get the same multilevel panel from getDaoAnagrafica.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoDataML;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Anagrafica archivio multilivello per la tabella ZONE
 */
public class BaAnZone extends JInternalFrame implements DaoAnagraficaInterface {
    
    public BaAnZone() {
        // Must precede the setup below, because daoAnagraficaML1 is only assigned inside
        // initComponents and setDaoData would otherwise be called on null.
        initComponents();
        
        DaoDataML dd = new DaoDataML();
        dd.setTable("ZONE");
        // The array lists the key columns in level order, ZO_LIV1 to ZO_LIV6, matching the editors
        // txtLiv1 to txtLiv6 one for one. A record is identified by all six together.
        dd.setPrimaryKeyFld(new String[]{"ZO_LIV1", "ZO_LIV2", "ZO_LIV3", "ZO_LIV4", "ZO_LIV5", "ZO_LIV6"});
        dd.setSetupFilterField("ZO_FILTER");
        // ZO_NODO is named only here, and ZO_FILTER and ZO_LIVELLO likewise have no editor on this
        // form. Only the data object refers to these columns.
        dd.setFlagNodeField("ZO_NODO");
        // ZO_CODICE and ZO_DESCR are named here and also bound to daoEdit7 and daoEdit8. Renaming
        // a column means changing both places.
        dd.setCodeField("ZO_CODICE");
        dd.setDescriptionField("ZO_DESCR");
        dd.setLevelField("ZO_LIVELLO");
        daoAnagraficaML1.setDaoData(dd);
    }
    
    @Override
    public DaoAnagrafica getDaoAnagrafica() {
        // Returns the DaoAnagraficaML assigned in initComponents. It is a DaoAnagrafica subtype,
        // so the declared return type fits. Once construction ends, each call returns this same
        // object, never null.
        return daoAnagraficaML1;
    }
    
    /**
     * Creates the panel, the eight label/editor pairs and the six DaoLabels, configures them, and
     * builds the vertical form layout before adding the panel to the frame.
     */
    private void initComponents() {
        daoAnagraficaML1 = new DaoAnagraficaML();
        jLabel1 = new JLabel();
        txtLiv1 = new DaoEdit();
        jLabel2 = new JLabel();
        txtLiv2 = new DaoEdit();
        jLabel3 = new JLabel();
        txtLiv3 = new DaoEdit();
        jLabel4 = new JLabel();
        txtLiv4 = new DaoEdit();
        jLabel5 = new JLabel();
        txtLiv5 = new DaoEdit();
        jLabel6 = new JLabel();
        txtLiv6 = new DaoEdit();
        jLabel7 = new JLabel();
        daoEdit7 = new DaoEdit();
        jLabel8 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        daoLabel2 = new DaoLabel();
        daoLabel3 = new DaoLabel();
        daoLabel4 = new DaoLabel();
        daoLabel5 = new DaoLabel();
        daoLabel6 = new DaoLabel();
        
        
        daoAnagraficaML1.setContainerTitle("Zone");
        // The first level editor gets focus in query mode, where the key is entered, and the
        // description editor gets it in edit mode.
        daoAnagraficaML1.setFocusFirstInterroga(txtLiv1);
        daoAnagraficaML1.setFocusFirstVaria(daoEdit8);
        // setHeplId receives a fixed number, and setIdSearch receives the table name.
        daoAnagraficaML1.setHeplId(2624);
        daoAnagraficaML1.setIdSearch("ZONE");
        
        jLabel1.setText("Cod. livello 1");
        
        txtLiv1.setDataType("TEXT");
        txtLiv1.setDbFieldName("ZO_LIV1");
        // The DaoLabel linked here is the one laid out on the same row, to the right of this
        // editor.
        txtLiv1.setLinkComponent(new JComponent[] {daoLabel1});
        // Marked as a multilevel field like the other five level editors. The code and description
        // editors do not get this flag.
        txtLiv1.setMultiLevelField(true);
        
        jLabel2.setText("Cod. livello 2");
        
        txtLiv2.setDataType("TEXT");
        txtLiv2.setDbFieldName("ZO_LIV2");
        txtLiv2.setLinkComponent(new JComponent[] {daoLabel2});
        txtLiv2.setMultiLevelField(true);
        
        jLabel3.setText("Cod. livello 3");
        
        txtLiv3.setDataType("TEXT");
        txtLiv3.setDbFieldName("ZO_LIV3");
        txtLiv3.setLinkComponent(new JComponent[] {daoLabel3});
        txtLiv3.setMultiLevelField(true);
        
        jLabel4.setText("Cod. livello 4");
        
        txtLiv4.setDataType("TEXT");
        txtLiv4.setDbFieldName("ZO_LIV4");
        txtLiv4.setLinkComponent(new JComponent[] {daoLabel4});
        txtLiv4.setMultiLevelField(true);
        
        jLabel5.setText("Cod. livello 5");
        
        txtLiv5.setDataType("TEXT");
        txtLiv5.setDbFieldName("ZO_LIV5");
        txtLiv5.setLinkComponent(new JComponent[] {daoLabel5});
        txtLiv5.setMultiLevelField(true);
        
        jLabel6.setText("Cod. livello 6");
        
        // The six level blocks differ only by index. Adding a level would need a column here, an
        // entry in the constructor's key array, new fields, and rows in both layouts.
        txtLiv6.setDataType("TEXT");
        txtLiv6.setDbFieldName("ZO_LIV6");
        txtLiv6.setLinkComponent(new JComponent[] {daoLabel6});
        txtLiv6.setMultiLevelField(true);
        
        jLabel7.setText("Codice categoria");
        
        daoEdit7.setDataType("TEXT");
        // The code editor has no length limit or obligatory flag, unlike many editors on other
        // forms.
        daoEdit7.setDbFieldName("ZO_CODICE");
        
        jLabel8.setText("Descrizione");
        
        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("ZO_DESCR");
        
        
        GroupLayout daoAnagraficaML1Layout = new GroupLayout(daoAnagraficaML1.getContentPane());
        daoAnagraficaML1.getContentPane().setLayout(daoAnagraficaML1Layout);
        // Labels form one left column, and editors and DaoLabels form a second. Each DaoLabel
        // stretches from 282 px, the description from 408 px, and the code stays at 208 px.
        // txtLiv1 and txtLiv2 share a non-resizable parallel group and take the wider of the two.
        daoAnagraficaML1Layout.setHorizontalGroup(
                daoAnagraficaML1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(jLabel2)
                .add(jLabel3)
                .add(jLabel4)
                .add(jLabel5)
                .add(jLabel6)
                .add(jLabel7)
                .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .add(txtLiv6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel6, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE))
                .add(daoEdit7, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .add(txtLiv5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel5, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE))
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .add(txtLiv4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel4, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE))
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .add(txtLiv3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel3, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE))
                .add(daoEdit8, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, txtLiv2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, txtLiv1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoLabel2, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE))))
                .addContainerGap())
                );
        // Eight baseline-aligned rows stacked from the top. The level rows are separated by fixed
        // 9 px gaps and the last two rows by the preferred gap. The final container gap grows to
        // absorb extra height, so the rows stay at the top.
        daoAnagraficaML1Layout.setVerticalGroup(
                daoAnagraficaML1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagraficaML1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(txtLiv1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(txtLiv2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(txtLiv3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel4)
                .add(txtLiv4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel5)
                .add(txtLiv5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel6)
                .add(txtLiv6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel7)
                .add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagraficaML1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel8)
                .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        
        // The panel fills the centre of the frame's BorderLayout and resizes with it.
        getContentPane().add(daoAnagraficaML1, BorderLayout.CENTER);
        
        // Sets the initial size to 550 by 306 px at the desktop origin.
        setBounds(0, 0, 550, 306);
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoAnagraficaML daoAnagraficaML1;
    /**
     * The code editor, bound to ZO_CODICE, with the label "Codice categoria".
     */
    private DaoEdit daoEdit7;
    /**
     * The description editor, bound to ZO_DESCR, which receives focus in edit mode.
     */
    private DaoEdit daoEdit8;
    /**
     * daoLabel1 to daoLabel6 are the linked components of the six level editors, in the same
     * order.
     */
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Unlike the other widgets, the six level editors are public, so code holding this frame can
     * reach them directly.
     */
    public DaoEdit txtLiv1;
    public DaoEdit txtLiv2;
    public DaoEdit txtLiv3;
    public DaoEdit txtLiv4;
    public DaoEdit txtLiv5;
    public DaoEdit txtLiv6;
    // End of variables declaration//GEN-END:variables
    
}
