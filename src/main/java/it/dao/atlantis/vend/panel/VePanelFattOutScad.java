/*
 * Edits the due-date rows of an invoice inside a DaoChild grid. Each row holds an amount, a
 * currency amount and a date, bound to DCSC_ fields through a VeDaFattOutScad data child. When the
 * panel is attached, a hierarchy listener walks up the containers to the enclosing VeAnFattOut and
 * keeps its currency and exchange-rate fields. When an amount field gains focus, it is locked or
 * unlocked depending on whether that currency matches the main frame's. When an edited amount
 * loses focus, its value is carried into the other amount field, and the Conferma button stores
 * the edited row.
 */
package it.dao.atlantis.vend.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaFattOutScad;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class VePanelFattOutScad extends javax.swing.JPanel {

    /**
     * Enclosing document found by formHierarchyChanged; it stays null until the panel sits under a
     * VeAnFattOut, and once set it is not looked up again.
     */
    private VeAnFattOut p_doc;

    /**
     * Exchange-rate field of the enclosing document, used as the divisor when converting the
     * currency amount.
     */
    private DaoEdit p_cambio;
    /**
     * Currency field of the enclosing document, compared with the main frame's currency to decide
     * which amount field is locked.
     */
    private DaoEdit p_valuta;

    private DaoButton cmdConfRigaScad;

    /**
     * Grid-and-form container; its data child and column definitions are set in the constructor,
     * after initComponents has created it.
     */
    protected DaoChild daoChild1;

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    protected DaoEdit txtDtScad;
    protected DaoEdit txtImpScad;

    /**
     * Currency amount, bound to DCSC_IMPSCADV and converted into txtImpScad when it loses focus.
     */
    protected DaoEdit txtImpScadV;

    public VePanelFattOutScad() {
        initComponents();
        // initComponents must run first because daoChild1 is null until then, and the data child
        // must be in place before saveCurrentRow can store a row.
        daoChild1.setDataChild(new VeDaFattOutScad());

        // Grid columns are registered in this order, each tied to the edit field whose value it
        // shows.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition( txtImpScad, "Importo scad.", 150, "AMOUNT", 0 ));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition( txtImpScadV, "Importo scad. Val.", 150, "AMOUNT", 0 ));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition( txtDtScad, "Data scad.", 100, "DATE", 0 ));
    }

  private void initComponents() {//GEN-BEGIN:initComponents

        daoChild1 = new DaoChild();
        jLabel1 = new javax.swing.JLabel();
        txtDtScad = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtImpScad = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtImpScadV = new DaoEdit();
        cmdConfRigaScad = new DaoButton();

        // Hierarchy events fire when the panel is added to a container, which is the first moment
        // the enclosing document can be found.
        addHierarchyListener(new java.awt.event.HierarchyListener() {
          public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            formHierarchyChanged(evt);
          }
        });
        setLayout(new java.awt.BorderLayout());

        daoChild1.setDividerLocation(130);
        // txtImpScad is set as the first component of the row.
        daoChild1.setFirstComponentRow(txtImpScad);

        jLabel1.setText("Data scadenza");

        txtDtScad.setDataType("DATE");
        txtDtScad.setDbFieldName("DCSC_DATSCAD");
        txtDtScad.setKeyMaskType("DATE");
        txtDtScad.setObligatory(true);

        jLabel2.setText("Importo");

        txtImpScad.setDataType("AMOUNT");
        txtImpScad.setDbFieldName("DCSC_IMPSCAD");
        txtImpScad.setKeyMaskType("NUMERIC_REAL");
        // On focus gain this field is locked or unlocked; on focus loss its value is copied into
        // txtImpScadV.
        txtImpScad.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusGained(java.awt.event.FocusEvent evt) {
            txtImpScadFocusGained(evt);
          }
          public void focusLost(java.awt.event.FocusEvent evt) {
            txtImpScadFocusLost(evt);
          }
        });

        jLabel3.setText("Importo val.");

        txtImpScadV.setDataType("AMOUNT");
        txtImpScadV.setDbFieldName("DCSC_IMPSCADV");
        txtImpScadV.setKeyMaskType("NUMERIC_REAL");
        // On focus gain this field is locked or unlocked; on focus loss its value is converted
        // into txtImpScad.
        txtImpScadV.addFocusListener(new java.awt.event.FocusAdapter() {
          public void focusGained(java.awt.event.FocusEvent evt) {
            txtImpScadVFocusGained(evt);
          }
          public void focusLost(java.awt.event.FocusEvent evt) {
            txtImpScadVFocusLost(evt);
          }
        });

        cmdConfRigaScad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaScad.setText("Conferma");
        cmdConfRigaScad.setMargin(new java.awt.Insets(2, 0, 2, 0));
        cmdConfRigaScad.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdConfRigaScadActionPerformed(evt);
          }
        });

        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        // Horizontal layout: a label column, a column for the date and amount, then the
        // currency-amount label and a column where txtImpScadV and the button share one width.
        daoChild1Layout.setHorizontalGroup(
          daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(52, 52, 52))
              .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(txtDtScad, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtImpScad, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel3)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(cmdConfRigaScad, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtImpScadV, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical layout: the first row holds both amounts with their labels, the second the
        // date, its label and the button, each row aligned on baseline.
        daoChild1Layout.setVerticalGroup(
          daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jLabel2)
              .addComponent(txtImpScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel3)
              .addComponent(txtImpScadV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel1)
              .addComponent(cmdConfRigaScad, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
        );
        add(daoChild1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Converts the currency amount into txtImpScad by dividing by the exchange rate and rounding
     * to the system's number of amount decimals; nothing happens if the field was not changed.
     * Example: 100 at rate 1.25 gives 80, and 100 at rate 3 gives 33.333..., stored as 33.33 when
     * the setting is 2 decimals.
     */
    private void txtImpScadVFocusLost(java.awt.event.FocusEvent evt) {
        if ( txtImpScadV.getChanged() ) {
            double valore = ((Double) DaoNumeric.getNotNullNumber(txtImpScadV.getValue(), 2)).doubleValue();
            double cambio =  ((Double) DaoNumeric.getNotNullNumber(p_cambio.getValue(), 2)).doubleValue();
            // A zero or empty rate would mean dividing by zero, so the converted amount is set to
            // 0 instead.
            if ( cambio != 0 ) {
                valore = valore / cambio;   
            } else {
                valore = 0;
            }
            
            txtImpScad.setValue(new Double(DaoMath.round(valore, daoChild1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }

    /**
     * Copies the amount unchanged into txtImpScadV, so both amounts match when this field is the
     * editable one.
     */
    private void txtImpScadFocusLost(java.awt.event.FocusEvent evt) {
        if ( txtImpScad.isChanged() )
            txtImpScadV.setValue(txtImpScad.getValue());
    }

    /**
     * Climbs getParent until a VeAnFattOut is reached. If none is above, getParent ends at null
     * and the next call throws; the catch absorbs that, leaving p_doc null so the search runs
     * again on the next hierarchy event.
     */
    private void formHierarchyChanged(java.awt.event.HierarchyEvent evt) {
        if (p_doc == null) {
            try {
                java.awt.Container tmp = getParent();
                while (!(tmp instanceof VeAnFattOut)) {
                    tmp = tmp.getParent();
                }
                p_doc = (VeAnFattOut) tmp;

                p_valuta = p_doc.getTxtValuta();
                p_cambio = p_doc.getTxtCambio();
            } catch (Exception ee) {
                // not yet placed inside a VeAnFattOut
            }
        }
}

    /**
     * Locks the currency amount when the document currency equals the main frame's currency, so in
     * that case only txtImpScad is edited.
     */
    private void txtImpScadVFocusGained(java.awt.event.FocusEvent evt) {
        Main mn = ((Main) daoChild1.getMainFrame());
       
        txtImpScadV.setLocked(mn.getValuta().equals(p_valuta.getValue()));
        
    }

    /**
     * Opposite test to txtImpScadVFocusGained: this field is locked when the currencies differ, so
     * for a given currency only one of the two amounts is editable.
     */
    private void txtImpScadFocusGained(java.awt.event.FocusEvent evt) {
        Main mn = ((Main) daoChild1.getMainFrame());
       
        txtImpScad.setLocked(!mn.getValuta().equals(p_valuta.getValue()));
    }

    /**
     * Writes the current edit fields into the grid row of daoChild1.
     */
    private void cmdConfRigaScadActionPerformed(java.awt.event.ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

  /**
   * Returns the grid container itself, not a copy of its rows.
   */
  public DaoChild getDaoChild() {
    return daoChild1;
  }
}
