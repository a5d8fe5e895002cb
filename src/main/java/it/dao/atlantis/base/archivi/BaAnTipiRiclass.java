/*
 * Maintains the balance-sheet reclassification types as a header with detail rows, using an
 * internal frame whose header fields are bound to table TIPI_RICLASS_T and whose detail grid is
 * bound to TIPI_RICLASS_C. The constructor first calls initComponents, which creates every bean
 * and editor, and only then attaches the data definitions and grid columns, because those calls
 * use the objects initComponents creates. Detail rows join their header through TRB_CODICE →
 * TRBC_CODICE. Each row holds a reclassification code, an account code and a "+"/"-" operator. A
 * new row gets "+" as its operator through the child listener, and the Conferma button saves the
 * row being edited.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Anagrafica per la definizione dei tipi di riclassificazione bilancio
 */
public class BaAnTipiRiclass extends JInternalFrame {
    /**
     * Operator of a detail row: the user picks "Somma" or "Sottrae" and the value written to
     * TRBC_OPERATORE is "+" or "-".
     */
    private DaoCombobox cmbOperatore;
    private DaoButton cmdConfRigaAuto;
    /**
     * Header container, which owns the header fields and, through its layout, the detail child.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Detail container; it edits one row at a time through the editors below and lists the rows in
     * its grid.
     */
    private DaoChild daoChild1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private DaoLabel lblDescConto;
    private DaoLabel lblDescRiclass;
    private DaoEdit txtConto;
    private DaoEdit txtRiclass;
    
    /**
     * The order matters: initComponents must run first, since the data setup and column
     * definitions below use daoAnagrafica1, daoChild1 and the row editors, which are still null
     * before it runs.
     */
    public BaAnTipiRiclass() {
        initComponents();
        
        DaoData dd = new DaoData();
        dd.setTable("TIPI_RICLASS_T");
        // A single-column key, matching the one key editor daoEdit1 bound to TRB_CODICE.
        dd.setPrimaryKeyFld(new String[] {"TRB_CODICE"});
        dd.setSetupFilterField("TRB_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("TIPI_RICLASS_C");
        // Composite key of header code plus row number; TRBC_RIGA is also set as the numerator
        // field, so the row's number lives in the second key column.
        ddc.setPrimaryKeyFld(new String[] {"TRBC_CODICE", "TRBC_RIGA"});
        // Rows are listed by reclassification code, then by account code, not by row number.
        ddc.setOrderField(new String[] {"TRBC_CODRICLASS", "TRBC_CODPDC"});
        ddc.setNumeratorField("TRBC_RIGA");
        // Links header column TRB_CODICE to child column TRBC_CODICE, which is the first part of
        // the child key, so each set of detail rows belongs to one header code.
        ddc.addLinkField("TRB_CODICE", "TRBC_CODICE");
        ddc.setSetupFilterField("TRBC_FILTER");
        daoChild1.setDataChild(ddc);
        // Grid columns reuse the row editors and labels: 80 + 250 + 100 + 250 + 50 = 730 pixels in
        // all, within the child's 765-pixel default width. The description columns show the
        // decoded label texts, not database fields of their own.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtRiclass, "Cod. riclass.", 80, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescRiclass, "Descr riclass.", 250, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtConto, "Conto", 100, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescConto, "Descr. Conto", 250, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbOperatore, "Oper.", 50, "FREE", 0));
        
    }
    /**
     * Builds and binds the beans and lays them out. It sets field names, search ids and required
     * flags, but attaches no tables; the constructor does that afterwards.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoChild1 = new DaoChild();
        cmdConfRigaAuto = new DaoButton();
        jLabel11 = new JLabel();
        txtRiclass = new DaoEdit();
        lblDescRiclass = new DaoLabel();
        jLabel8 = new JLabel();
        txtConto = new DaoEdit();
        lblDescConto = new DaoLabel();
        jLabel9 = new JLabel();
        cmbOperatore = new DaoCombobox();
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Tipi riclassificazione bilancio");
        // daoEdit1, the key, gets first focus in Interroga mode, and daoEdit2, the description, in
        // Varia mode.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("TIPI_RICLASS");
        daoEdit1.setDbFieldName("TRB_CODICE");
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("TRB_DESCR");
        jLabel1.setText("Codice");
        jLabel2.setText("Nome");
        // Puts the split between grid and row editor at 185 pixels.
        daoChild1.setDividerLocation(185);
        daoChild1.setFirstComponentRow(txtRiclass);
        // The listener interface needs all seven handlers; only daoNewRowEdit acts, and the other
        // six are left empty.
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
        });
        // Loaded from the classpath. getResource returns null when the image is missing, so the
        // file must ship with the classes.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        // Zero left and right margin lets the icon and the text fit in the 99-pixel width set in
        // the layout.
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });
        jLabel11.setText("Cod. Riclass.");
        txtRiclass.setDbFieldName("TRBC_CODRICLASS");
        // The search id lets the user look up the code, and the link query fills lblDescRiclass
        // with the matching description. Saving requires a value and shows the message below when
        // it is empty.
        txtRiclass.setIdSearch("RICLASS_BILANCIO_PDC");
        txtRiclass.setLinkComponent(new JComponent[] {lblDescRiclass});
        txtRiclass.setLinkQueryId("RICLASS_BILANCIO_PDC_DEC");
        txtRiclass.setObligatory(true);
        txtRiclass.setObligatoryMessage("Impostare codice riclassificazione");
        jLabel8.setText("Conto");
        txtConto.setDbFieldName("TRBC_CODPDC");
        // Same pattern as txtRiclass: search on PDC_SOTCONT, description decoded into
        // lblDescConto, value required.
        txtConto.setIdSearch("PDC_SOTCONT");
        txtConto.setLinkComponent(new DaoLabel[] {lblDescConto});
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtConto.setObligatory(true);
        txtConto.setObligatoryMessage("Impostare il codice conto");
        jLabel9.setText("Operazione");
        cmbOperatore.setDbFieldName("TRBC_OPERATORE");
        // Display texts and stored values are parallel arrays: index 0 "Somma" ↔ "+", index 1
        // "Sottrae" ↔ "-". Both must keep the same length and order.
        cmbOperatore.setListData(new String[] {"Somma", "Sottrae"});
        cmbOperatore.setListValue(new String[] {"+", "-"});
        // Uses the swing-layout GroupLayout, not javax.swing's. Labels sit in one column, then a
        // fixed 26-pixel gap, then the editors. Each description label stretches to fill the row.
        // On the operator row a growable gap, preferred width 339, pushes Conferma to the right
        // edge.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel11)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(txtRiclass, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblDescRiclass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(txtConto, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblDescConto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(cmbOperatore, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 339, Short.MAX_VALUE)
                        .add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Three baseline-aligned rows. Conferma is 37 pixels high, so it sits in a leading-aligned
        // group beside the operator row and can be taller than the combo.
        daoChild1Layout.setVerticalGroup(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel9)
                        .add(cmbOperatore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The code and name rows sit above the detail child. The child stretches both ways from a
        // default of 765×325, and the code field stays fixed at 88 pixels.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, daoChild1, GroupLayout.DEFAULT_SIZE, 765, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                .addContainerGap())
        );
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        // Uses a fixed 799×468 starting size instead of pack.
        setBounds(0, 0, 799, 468);
    }
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
        // Saves only the row currently shown in the child editors; the header record is not
        // touched here.
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed
    
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        // "+" is the stored value at index 0, so a new row shows "Somma" until the user changes
        // it.
        cmbOperatore.setValue("+");
    }
}
