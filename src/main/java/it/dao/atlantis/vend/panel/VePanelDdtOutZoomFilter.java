/*
 * Builds a fixed filter form of five rows, each a caption beside an input: four drop-downs, then a
 * goods-type code field with its description label and a checkbox. Every input is tagged with a
 * database field name, and each drop-down pairs its visible captions with stored codes by
 * position. All the wiring happens once, in the constructor through initComponents. The panel
 * keeps no other state and has no behaviour beyond building this layout.
 */
package it.dao.atlantis.vend.panel;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The inputs are protected so that subclasses and classes in the same package can read or preset
 * them. The captions and the checkbox stay private.
 */
public class VePanelDdtOutZoomFilter extends JPanel
{
    protected DaoCombobox cmbFatturare;
    protected DaoCombobox cmbRegistrato;
    protected DaoCombobox cmbScamag;
    protected DaoCombobox cmbStatoFatt;
    /**
     * This is the only input that cannot be reached from outside the class. Its value is bound to
     * the FILTRA_TIPO field.
     */
    private DaoCheckbox daoCheckbox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Shows the text linked to txtTipMerce and is not given a database field name of its own.
     */
    protected DaoLabel lblDescTipMerce;
    protected DaoEdit txtTipMerce;
    
    /**
     * Everything is built synchronously here, so callers can use the protected fields as soon as
     * the constructor returns.
     */
    public VePanelDdtOutZoomFilter()
    {
        initComponents();
    }
    
    /**
     * Creates every component first, then configures each one, and builds the layout last. The
     * GroupLayout calls add the components to this panel, so every component must already exist by
     * then.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel4 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();
        cmbFatturare = new DaoCombobox();
        jLabel1 = new JLabel();
        cmbRegistrato = new DaoCombobox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        cmbScamag = new DaoCombobox();
        daoCheckbox1 = new DaoCheckbox();
        jLabel5 = new JLabel();
        cmbStatoFatt = new DaoCombobox();
        
        jLabel4.setText("Tipo merce");
        
        // The search id and the decode query id configure lookup for the code, and lblDescTipMerce
        // is passed as its linked component.
        txtTipMerce.setDbFieldName("TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[]{ lblDescTipMerce });
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        
        cmbFatturare.setDbFieldName("FATTURABILE");
        // listData and listValue are parallel arrays, so entry i of one pairs with entry i of the
        // other. For example, choosing "Non Fatturabile" (index 2) yields "N". Keep both arrays
        // the same length and order when editing.
        cmbFatturare.setListData(new String[]{ "Tutti", "Fatturabile", "Non Fatturabile" });
        cmbFatturare.setListValue(new String[]{ "", "S", "N" });
        
        jLabel1.setText("Fatturabile");
        
        cmbRegistrato.setDbFieldName("REGCONT");
        // Here index 1, "Da Registrare", yields N and index 2, "Registrato", yields S. This is the
        // opposite order to the other combos.
        cmbRegistrato.setListData(new String[]{ "Tutti", "Da Registrare", "Registrato" });
        cmbRegistrato.setListValue(new String[]{ "", "N", "S" });
        
        jLabel2.setText("Stato registr. contabile");
        
        jLabel3.setText("Scarica magazzino");
        
        cmbScamag.setDbFieldName("SCAMAG");
        cmbScamag.setListData(new String[]{ "Tutti", "Si", "No" });
        cmbScamag.setListValue(new String[]{ "", "S", "N" });
        
        daoCheckbox1.setDbFieldName("FILTRA_TIPO");
        daoCheckbox1.setText("Filtra valore");
        // When checked the box yields S for FILTRA_TIPO, and when unchecked it yields N.
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        // The zero border and margin let the box sit flush at its fixed 80-pixel width beside the
        // "Tipo merce" caption.
        daoCheckbox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox1.setMargin(new Insets(0, 0, 0, 0));
        
        jLabel5.setText("Stato fatturazione");
        
        // This combo is bound to FATTURARE, not to the FATTURABILE field used by cmbFatturare.
        // Index 1 yields S and index 2 yields N.
        cmbStatoFatt.setDbFieldName("FATTURARE");
        cmbStatoFatt.setListData(new String[]{ "Tutti", "Da Fatturare", "Già Fatturare" });
        cmbStatoFatt.setListValue(new String[]{ "", "S", "N" });
        
        // Horizontally there is a column of captions (the last row holds the caption plus the
        // checkbox), a 10-pixel gap, then a column of inputs. The four combos sit in a
        // non-resizable parallel group with maximum Short.MAX_VALUE, so they stretch to one common
        // width of at least cmbFatturare's 235 pixels. Only the description label grows when the
        // panel widens.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1)
                        .addComponent(jLabel5)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(cmbScamag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmbRegistrato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmbStatoFatt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmbFatturare, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)))
                        .addContainerGap()));
        // Vertically the rows run Fatturabile, Stato fatturazione, Stato registr., Scarica
        // magazzino and Tipo merce, each aligned on its baseline. The closing gap takes all the
        // extra height, so the rows stay at the top.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(cmbFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(cmbStatoFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(cmbRegistrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(cmbScamag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }//GEN-END:initComponents
    
    
}
