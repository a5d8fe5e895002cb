/*
 * Opens an internal window for maintaining currencies: a master record from VALUTE with its code,
 * name and ISO code, above a grid of exchange-rate rows from VALUTE_CAMBI. The constructor first
 * builds and lays out every widget, then gives the master panel a DaoData for VALUTE and the child
 * panel a DaoDataChild for VALUTE_CAMBI. The two are tied so that the rows shown belong to the
 * currency in the master. Each editor names the column it edits through setDbFieldName, and the
 * Conferma button saves whatever row is being edited in the child panel.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnValute extends JInternalFrame {
    
    public BaAnValute() {
        // This must run first: daoAnagrafica1, daoChild1, daoEdit3 and daoEdit4 are only assigned
        // inside initComponents, so the setDaoData, setDataChild and addGridColumnDef calls below
        // would otherwise dereference null fields.
        initComponents();
        
        DaoData dd = new DaoData();
        dd.setTable("VALUTE");
        // The single key column VA_CODICE is the same column daoEdit1 is bound to, so the code
        // editor is the field that identifies a master record.
        dd.setPrimaryKeyFld(new String[]{"VA_CODICE"});
        dd.setSetupFilterField("VA_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("VALUTE_CAMBI");
        // The child key has two parts: VAC_CODICE, filled from the parent through the link below,
        // and VAC_RIGA, which is also passed as the numerator field.
        ddc.setPrimaryKeyFld(new String[]{"VAC_CODICE", "VAC_RIGA"});
        // Rows come back ordered by VAC_ADATA, the "Fino a data" column bound to daoEdit3, so the
        // grid lists rates by their end date.
        ddc.setOrderField(new String[]{"VAC_ADATA"});
        ddc.setNumeratorField("VAC_RIGA");
        // Linking VA_CODICE to VAC_CODICE limits the child to rows whose VAC_CODICE equals the
        // code of the master record on screen.
        ddc.addLinkField("VA_CODICE", "VAC_CODICE"); // Campo del padre e poi della riga
        ddc.setSetupFilterField("VAC_FILTER");
        daoChild1.setDataChild(ddc);
        
        // Definizione della griglia delle righe
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3,"Fino a data", 120, "DATE", 0));
        // The grid reuses the row editors. The rate column is NUMERIC with 8 decimals, the same
        // count given to daoEdit4 through setNumDecimal(8), so the grid and the editor agree on
        // precision. Only this column passes the final true argument.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4,"Cambio verso Valuta Nazione", 250, "NUMERIC", 8, true));
        
        
    }
    
    /**
     * Creates every widget, sets its properties and builds both GroupLayouts, the child panel
     * first because it is then placed inside the master panel's layout.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoChild1 = new DaoChild();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        cmdConfRigaAuto = new DaoButton();
        jLabel5 = new JLabel();
        txtCodIso = new DaoEdit();
        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Valute");
        // The code editor gets first focus in query mode and the name editor in edit mode, since
        // the code is the key.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        // setHeplId takes a fixed number here, and setIdSearch takes the table name.
        daoAnagrafica1.setHeplId(2615);
        daoAnagrafica1.setIdSearch("VALUTE");
        
        daoEdit1.setDataType("NUMERIC");
        daoEdit1.setDbFieldName("VA_CODICE");
        daoEdit1.setKeyMaskType("NUMERIC_INT");
        // Turning off the length taken from the database leaves this field without a maximum
        // length. The name field below instead gets an explicit limit of 30.
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setObligatory(true);
        
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("VA_NOME");
        daoEdit2.setMaxLength(30);
        daoEdit2.setMaxLengthFromDb(false);
        
        jLabel1.setText("Codice");
        
        jLabel2.setText("Nome");
        
        daoChild1.setDividerLocation(110);
        // The date editor is passed as the first component of a row, and it is also the leftmost
        // editor in the row layout below.
        daoChild1.setFirstComponentRow(daoEdit3);
        
        jLabel3.setText("Fino a data");
        
        daoEdit3.setColumns(8);
        daoEdit3.setDataType("DATE");
        daoEdit3.setDbFieldName("VAC_ADATA");
        // Both row editors are obligatory and carry their own message, so a row without a date or
        // a rate is reported with its own text.
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare la data");
        
        jLabel4.setText("Cambio");
        
        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("VAC_CAMBIO");
        // The NUMERIC_REAL mask with 8 decimals lets a rate such as 1.08234567 be typed in full.
        daoEdit4.setKeyMaskType("NUMERIC_REAL");
        daoEdit4.setNumDecimal(8);
        daoEdit4.setObligatory(true);
        daoEdit4.setObligatoryMessage("Impostare il cambio");
        daoEdit4.setToolTipText("Immettere valore per una unità valuta nazionale");
        
        // The icon is loaded from the classpath. If i_accept.png is not found, getResource returns
        // null and building the ImageIcon fails, so the window cannot be created.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // The anonymous listener only forwards the click to cmdConfRigaAutoActionPerformed.
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });
        
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        // One horizontal row: date label 61 px, date 89 px, a rate label that takes any spare
        // width, rate 100 px, an 18 px gap, button 99 px and 28 px of trailing space.
        daoChild1Layout.setHorizontalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28))
                );
        // All five widgets share one baseline row. The button can grow from 32 px while the labels
        // stay 18 px high.
        daoChild1Layout.setVerticalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(cmdConfRigaAuto, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addContainerGap())
                );
        
        jLabel5.setText("Cod. ISO");
        
        txtCodIso.setDataType("TEXT");
        txtCodIso.setDbFieldName("VA_CODISO");
        txtCodIso.setMaxLengthFromDb(false);
        // The ISO code is obligatory like the currency code, but unlike the name it gets no length
        // limit.
        txtCodIso.setObligatory(true);
        txtCodIso.setPlaceHolder("Es.: EUR");
        txtCodIso.setToolTipText("Codice secondo lo standard ISO 4217 alpha-3:2001");
        
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The child panel spans the full width (583 px at least). The name row stretches its
        // editor, while the code and ISO rows keep fixed widths of 67 and 88 px after 80 px
        // labels.
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodIso, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                );
        // Three 20 px label rows come first, then a 12 px gap. The child panel, starting at 189
        // px, takes any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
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
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(txtCodIso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addContainerGap())
                );
        
        // The master panel fills the centre of the frame's BorderLayout, so it resizes with the
        // window.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        
        // Sets the initial size to 617 by 364 px at the top-left corner of the desktop.
        setBounds(0, 0, 617, 364);
    }
    
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
        // Saving is delegated to the child panel, and the event argument is not used.
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoButton cmdConfRigaAuto;
    /**
     * Master panel that receives the VALUTE DaoData in the constructor.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Child panel that receives the VALUTE_CAMBI DaoDataChild, the grid columns and the row
     * layout.
     */
    private DaoChild daoChild1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private DaoEdit txtCodIso;
    // End of variables declaration//GEN-END:variables
    
}
