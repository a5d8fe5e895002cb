/*
 * Edits child rows belonging to an enclosing VeAnFattOut as a grid plus a detail form. Each row
 * holds a cassa code, a taxable amount, an IVA code and a derived amount. The constructor builds
 * the form, attaches a data child and declares five grid columns. Once the panel is placed in a
 * window, the hierarchy listener climbs to the enclosing VeAnFattOut and caches its connection and
 * setup filter, which the calculation later needs to look up the number of decimals for rounding.
 * Leaving the taxable field recomputes the locked amount, and the Conferma button saves the
 * current row through the child.
 */
package it.dao.atlantis.vend.panel;

import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaFattOutCassaPrev;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Container;
import java.sql.Connection;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

public class VePanelFattOutCassaPrev extends javax.swing.JPanel
{
    /**
     * p_doc, p_conn and p_filter stay null until formHierarchyChanged finds the enclosing
     * VeAnFattOut. calcolaContributoCassa passes p_conn and p_filter to the setup provider, so it
     * depends on that lookup having succeeded.
     */
    private VeAnFattOut p_doc ;
    private Connection p_conn ;
    private String p_filter ;
    
    protected DaoChild cldCassaPrev;
    private DaoButton cmdConfRigaScad;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private DaoLabel lblCassaAliq;
    private DaoLabel lblCassaPercImpon;
    private DaoLabel lblCassaRitenuta;
    private DaoLabel lblCassaTipo;
    private DaoLabel lblDescCassaPrev;
    private DaoLabel lblDescIva;
    private DaoEdit txtCassaCodIva;
    private DaoEdit txtCassaImpon;
    private DaoEdit txtCassaImporto;
    private DaoEdit txtCodCassaPrev;
    
    /**
     * initComponents must run first because it creates cldCassaPrev and the edit fields used
     * below; before that call they are all null.
     */
    public VePanelFattOutCassaPrev()
    {
        initComponents();
        cldCassaPrev.setDataChild(new VeDaFattOutCassaPrev());
        // The grid columns appear in the order they are added: code, description, taxable, IVA
        // code and amount. The two money columns are typed AMOUNT and the rest FREE.
        cldCassaPrev.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodCassaPrev, "Cod. cassa", 100, "FREE", 0));
        cldCassaPrev.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescCassaPrev, "Descr. cassa prev.", 350, "FREE", 0));
        cldCassaPrev.addGridColumnDef(new DaoChildGridColumnDefinition(txtCassaImpon, "Imponibile", 110, "AMOUNT", 0));
        cldCassaPrev.addGridColumnDef(new DaoChildGridColumnDefinition(txtCassaCodIva, "Cod. IVA", 70, "FREE", 0));
        cldCassaPrev.addGridColumnDef(new DaoChildGridColumnDefinition(txtCassaImporto, "Importo", 110, "AMOUNT", 0));
    }
    
    /**
     * Creates the components and wires their listeners, then binds the inputs to their DCCP_ field
     * names. It lays out the detail form inside the child's content pane and finally puts the
     * child at the centre of this panel's BorderLayout.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        cldCassaPrev = new DaoChild();
        cmdConfRigaScad = new DaoButton();
        jLabel41 = new javax.swing.JLabel();
        txtCassaCodIva = new DaoEdit();
        lblDescIva = new DaoLabel();
        jLabel42 = new javax.swing.JLabel();
        txtCassaImpon = new DaoEdit();
        jLabel43 = new javax.swing.JLabel();
        txtCassaImporto = new DaoEdit();
        jLabel44 = new javax.swing.JLabel();
        txtCodCassaPrev = new DaoEdit();
        lblDescCassaPrev = new DaoLabel();
        jLabel45 = new javax.swing.JLabel();
        jLabel46 = new javax.swing.JLabel();
        jLabel47 = new javax.swing.JLabel();
        jLabel48 = new javax.swing.JLabel();
        lblCassaAliq = new DaoLabel();
        lblCassaPercImpon = new DaoLabel();
        lblCassaTipo = new DaoLabel();
        lblCassaRitenuta = new DaoLabel();
        
        // The panel cannot find its owning document at construction time because getParent() is
        // still null then, so the lookup waits for a hierarchy change.
        addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        
        setLayout(new java.awt.BorderLayout());
        
        cldCassaPrev.setDividerLocation(130);
        // Names txtCodCassaPrev, the code field, as the first component of a row in the child.
        cldCassaPrev.setFirstComponentRow(txtCodCassaPrev);
        
        cmdConfRigaScad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaScad.setText("Conferma");
        cmdConfRigaScad.setMargin(new java.awt.Insets(2, 0, 2, 0));
        // Conferma only saves the current row and does not recompute first. The stored amount is
        // therefore whatever the last focus loss on the taxable field produced.
        cmdConfRigaScad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfRigaScadActionPerformed(evt);
            }
        });
        
        jLabel41.setText("Cod. IVA");
        
        txtCassaCodIva.setDbFieldName("DCCP_CODIVA");
        txtCassaCodIva.setIdSearch("COD_IVA");
        txtCassaCodIva.setLinkComponent(new JComponent[]{ lblDescIva });
        txtCassaCodIva.setLinkQueryId("COD_IVA_DEC");
        
        jLabel42.setText("Imponibile");
        
        // Typed as AMOUNT with a real-number key mask. Losing focus triggers
        // calcolaContributoCassa, so the amount follows each edit of the taxable value once the
        // user leaves the field.
        txtCassaImpon.setDataType("AMOUNT");
        txtCassaImpon.setDbFieldName("DCCP_IMPON");
        txtCassaImpon.setKeyMaskType("NUMERIC_REAL");
        txtCassaImpon.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCassaImponFocusLost(evt);
            }
        });
        
        jLabel43.setText("Importo");
        
        txtCassaImporto.setDataType("AMOUNT");
        txtCassaImporto.setDbFieldName("DCCP_IMPORTO");
        txtCassaImporto.setKeyMaskType("NUMERIC_REAL");
        // The field is locked because its value is derived; within this class only
        // calcolaContributoCassa writes it.
        txtCassaImporto.setLocked(true);
        
        jLabel44.setText("Codice cassa prev.");
        
        // Six components are linked to the code: lblDescCassaPrev, lblCassaAliq,
        // lblCassaPercImpon, txtCassaCodIva, lblCassaTipo and lblCassaRitenuta. Of these, the two
        // percent labels are the ones calcolaContributoCassa reads.
        txtCodCassaPrev.setDbFieldName("DCCP_CODCASSPREV");
        txtCodCassaPrev.setIdSearch("TIPI_CASSA_PREV");
        txtCodCassaPrev.setLinkComponent(new JComponent[]{ lblDescCassaPrev, lblCassaAliq, lblCassaPercImpon, txtCassaCodIva, lblCassaTipo, lblCassaRitenuta });
        txtCodCassaPrev.setLinkQueryId("TIPI_CASSA_PREV_DEC");
        
        jLabel45.setText("% contributo");
        
        jLabel46.setText("% imponibile");
        
        jLabel47.setText("Tipo");
        
        jLabel48.setText("Sogg. ritenuta");
        
        lblCassaAliq.setDataType("PERCENT");
        
        lblCassaPercImpon.setDataType("PERCENT");
        
        lblCassaTipo.setDataType("TEXT");
        
        lblCassaRitenuta.setDataType("TEXT");
        
        // Labels sit on the left, followed by a 39-pixel gap. The rows are: code with description,
        // rate with taxable percent, type with ritenuta, IVA code with description, and taxable
        // with amount. The Conferma button is right-aligned at a width of 112.
        GroupLayout cldCassaPrevLayout = new GroupLayout(cldCassaPrev.getContentPane());
        cldCassaPrev.getContentPane().setLayout(cldCassaPrevLayout);
        cldCassaPrevLayout.setHorizontalGroup(
                cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(cldCassaPrevLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel44)
                        .addComponent(jLabel41)
                        .addComponent(jLabel42))
                        .addGap(39, 39, 39)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(cldCassaPrevLayout.createSequentialGroup()
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtCodCassaPrev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel45)
                        .addComponent(jLabel47))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblDescCassaPrev, GroupLayout.PREFERRED_SIZE, 386, GroupLayout.PREFERRED_SIZE)
                        .addGroup(GroupLayout.Alignment.TRAILING, cldCassaPrevLayout.createSequentialGroup()
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblCassaAliq, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblCassaTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel46)
                        .addComponent(jLabel48))
                        .addGap(22, 22, 22)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblCassaPercImpon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblCassaRitenuta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                        .addGroup(cldCassaPrevLayout.createSequentialGroup()
                        .addComponent(txtCassaCodIva, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(cldCassaPrevLayout.createSequentialGroup()
                        .addComponent(txtCassaImpon, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel43)
                        .addGap(64, 64, 64)
                        .addComponent(txtCassaImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(cmdConfRigaScad, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));
        cldCassaPrevLayout.setVerticalGroup(
                cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, cldCassaPrevLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel44)
                        .addComponent(txtCodCassaPrev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCassaPrev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel45)
                        .addComponent(jLabel46)
                        .addComponent(lblCassaAliq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblCassaPercImpon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel47)
                        .addComponent(jLabel48)
                        .addComponent(lblCassaTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblCassaRitenuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel41)
                        .addComponent(txtCassaCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldCassaPrevLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel42)
                        .addComponent(txtCassaImpon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel43)
                        .addComponent(txtCassaImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdConfRigaScad, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
        
        // The child fills the whole panel, and the detail form lives in the child's content pane
        // rather than directly in this panel.
        add(cldCassaPrev, java.awt.BorderLayout.CENTER);
        
    }//GEN-END:initComponents

    /**
     * Runs on every hierarchy change but only does the lookup while p_doc is null, so after a
     * successful lookup it does nothing. The loop climbs parents until it reaches a VeAnFattOut.
     * If there is none, tmp becomes null, getParent() throws, the empty catch absorbs the
     * exception and p_doc stays null, so the next hierarchy event tries again.
     */
    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt)
    {
        if(p_doc==null)
        {
            try
            {
                // risale la gerarchia fino al documento che contiene il pannello
                Container tmp = this.getParent() ;
                while(!(tmp instanceof VeAnFattOut))
                    tmp = tmp.getParent() ;
                p_doc = (VeAnFattOut)tmp ;
                // The connection and setup filter come from the document's DaoAnagrafica and are
                // kept for the setup lookup that supplies the number of rounding decimals.
                p_conn = p_doc.getDaoAnagrafica().getConnection() ;
                p_filter = p_doc.getDaoAnagrafica().getSetupFilter() ;
            }
            catch(Exception e){}
        }
    }

    private void cmdConfRigaScadActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdConfRigaScadActionPerformed
    {//GEN-HEADEREND:event_cmdConfRigaScadActionPerformed
        // Saving is delegated to the child, which holds the VeDaFattOutCassaPrev data child set in
        // the constructor.
        cldCassaPrev.saveCurrentRow() ;
    }//GEN-LAST:event_cmdConfRigaScadActionPerformed

    private void txtCassaImponFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtCassaImponFocusLost
    {//GEN-HEADEREND:event_txtCassaImponFocusLost
        calcolaContributoCassa() ;
    }//GEN-LAST:event_txtCassaImponFocusLost
    
    /**
     * Exposes the child so that the enclosing form can drive it; subclasses can also reach the
     * same instance through the protected field.
     */
    public DaoChild getDaoChild()
    {
        return(cldCassaPrev) ;
    }
    
    /**
     * Computes importo = impon × percImpon/100 × aliq/100 and rounds it to the system's amount
     * decimals. For example, impon 1000 with percImpon 50 and aliq 4 gives 1000 × 0.5 × 0.04 = 20.
     * With the same rates, impon 1234.56 gives 24.6912, which becomes 24.69 when rounded to two
     * decimals.
     */
    private void calcolaContributoCassa()
    {
        double impon = txtCassaImpon.getDouble() ;
        double aliq = DaoNumeric.toDouble(lblCassaAliq.getValue()) ;
        double percImpon = DaoNumeric.toDouble(lblCassaPercImpon.getValue()) ;
        double importo = impon * (percImpon/100) * (aliq/100) ;
        // Relies on p_conn and p_filter having been set by formHierarchyChanged; until then both
        // are null.
        importo = DaoMath.round(importo,DaoSingletonObjectProvider.getSysSetupProvider(p_conn,p_filter).getNumDecimalAmount()) ;
        txtCassaImporto.setValue(importo) ;
    }
}
