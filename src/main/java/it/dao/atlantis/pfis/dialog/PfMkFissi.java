/*
 * Shows a fixed-size settings dialog whose DaoMask holds eight edits, each bound to a column of
 * the PROFIS_FISSI table. The mask drives the flow through its listener events. Loading reads the
 * row whose PF_FILTER equals the main frame's setup filter and fills the edits. After-OK writes
 * every edit back to the row keyed by the mask's setup filter, and cancel closes the dialog. A
 * successful save or a cancel closes the dialog, while a failed save leaves it open with the
 * entered values.
 */
package it.dao.atlantis.pfis.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.Frame;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class PfMkFissi extends JDialog {

    /**
     * Hosts every label and edit. Its listener events trigger loading, saving and closing, and it
     * supplies the connection and setup filter that the save uses.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Each edit's db field name, set in initComponents, is the column its value is saved to, so
     * renaming one must match the PROFIS_FISSI schema.
     */
    private DaoEdit txtCodAte2007;
    private DaoEdit txtCodAteFin;
    private DaoEdit txtCodAteFinIva;
    private DaoEdit txtCodAteIva2007;
    private DaoEdit txtCodAtt;
    private DaoEdit txtCodDitta;
    private DaoEdit txtCodPdc;
    private DaoEdit txtNumAttIva;

    /**
     * With modal true, showing the dialog blocks the caller until a save succeeds, a cancel fires
     * or the window is closed, since each of these disposes it.
     */
    public PfMkFissi(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtCodAtt = new DaoEdit();
        jLabel2 = new JLabel();
        txtCodAte2007 = new DaoEdit();
        jLabel3 = new JLabel();
        txtCodAteFin = new DaoEdit();
        jLabel4 = new JLabel();
        txtCodDitta = new DaoEdit();
        jLabel5 = new JLabel();
        txtCodPdc = new DaoEdit();
        jLabel6 = new JLabel();
        txtNumAttIva = new DaoEdit();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtCodAteIva2007 = new DaoEdit();
        txtCodAteFinIva = new DaoEdit();

        // Closing the window from its frame disposes it without any save, the same outcome as
        // cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        daoMask1.setContainerTitle("Impostazioni export Profis");
        daoMask1.setHeplId(1319);
        // The listener must implement all eight callbacks. Only cancel, load and after-OK forward
        // to handlers here; the rest do nothing.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventReady(DaoMaskEventReady evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
        });

        jLabel1.setText("Cod. attività contabile in PROFIS (ATC)");

        txtCodAtt.setAllCaps(false);
        // NUMERIC_INTEGER matches the Types.INTEGER and DaoNumeric.toInteger used when this value
        // is saved. The same pairing holds for the ditta and IVA activity number edits.
        txtCodAtt.setDataType("NUMERIC_INTEGER");
        txtCodAtt.setDbFieldName("PF_CODATT");

        jLabel2.setText("Cod. attività contabile  (ATECO 2007 - CATE07)");

        txtCodAte2007.setAllCaps(false);
        txtCodAte2007.setDbFieldName("PF_CODATECO");

        jLabel3.setText("Cod. attivita contabile ATECOFIN (ATECOFIN - CATE)");

        txtCodAteFin.setAllCaps(false);
        txtCodAteFin.setDbFieldName("PF_CODATECOFIN");

        jLabel4.setText("Cod. ditta (DIT)");

        txtCodDitta.setAllCaps(false);
        txtCodDitta.setDataType("NUMERIC_INTEGER");
        txtCodDitta.setDbFieldName("PF_CODDITTA");

        jLabel5.setText("Cod. piano dei conti (CPC)");

        txtCodPdc.setAllCaps(false);
        txtCodPdc.setDbFieldName("PF_CODPDC");

        jLabel6.setText("Num. attivita IVA (ATI)");

        txtNumAttIva.setAllCaps(false);
        txtNumAttIva.setDataType("NUMERIC_INTEGER");
        txtNumAttIva.setDbFieldName("PF_ATT_IVA");
        // Only this edit also sets a key mask type.
        txtNumAttIva.setKeyMaskType("NUMERIC_INT");

        jLabel7.setText("Cod. attivita econ. rif. attività IVA (ATECO 2007 - CATI07)");

        jLabel8.setText("Cod. attività econ. rif. attività IVA (ATECOFIN - CATE)");

        txtCodAteIva2007.setAllCaps(false);
        txtCodAteIva2007.setDbFieldName("PF_CODATECO_IVA");
        // Entry on the IVA ATECO 2007 edit is capped at 6 characters and on the IVA ATECOFIN edit
        // below at 5. Their non-IVA counterparts set no maximum length here.
        txtCodAteIva2007.setMaxLength(6);

        txtCodAteFinIva.setAllCaps(false);
        txtCodAteFinIva.setDbFieldName("PF_CODATECOFIN_IVA");
        txtCodAteFinIva.setMaxLength(5);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The first four labels share one column and their edits another, separated by a gap that
        // prefers 72 pixels and may stretch. The other rows push their edits right with a
        // stretchable gap. Every component added here must also appear in the vertical group,
        // because GroupLayout rejects a component placed on only one axis.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 72, Short.MAX_VALUE)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCodAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodAte2007, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodAteFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodDitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtCodPdc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtNumAttIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCodAteIva2007, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodAteFinIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Rows run top to bottom in a different order from the horizontal grouping: ditta first,
        // then the ATC, ATECO 2007 and ATECOFIN codes, chart of accounts, IVA activity number and
        // the two IVA codes. Only the first row aligns on leading edges; the rest align on text
        // baseline.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(txtCodDitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodAte2007, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCodAteFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCodPdc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtNumAttIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtCodAteIva2007, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtCodAteFinIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // A JDialog content pane uses BorderLayout by default, so placing the mask in the center
        // makes it fill the dialog.
        getContentPane().add(daoMask1, "Center");

        // The size is fixed and setResizable(false) stops the user from changing it. Passing null
        // centers the dialog on the screen.
        setSize(new Dimension(513, 355));
        setLocationRelativeTo(null);
    }

    /**
     * Runs after the mask's OK. It builds one update on PROFIS_FISSI from all eight edits and
     * closes the dialog only when that update reports success.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        boolean okSave=false;
        try {
            // Uses the mask's own connection, whereas the load reads through the main frame's
            // connection and setup filter.
            DaoQueryDML dqu = new DaoQueryDML(daoMask1.getConnection(),"PROFIS_FISSI");
            // The row is keyed on the setup filter alone, so each filter value holds exactly one
            // settings row, and saving overwrites it.
            dqu.addKey(new KeyValue("PF_FILTER",Types.VARCHAR,daoMask1.getSetupFilter() ));
            // Integer columns go through DaoNumeric.toInteger and text columns through
            // DaoString.getNotNullString, following each edit's declared data type.
            dqu.addField(new FieldValue(txtCodDitta.getDbFieldName(), Types.INTEGER, DaoNumeric.toInteger(txtCodDitta.getValue())));
            dqu.addField(new FieldValue(txtCodAtt.getDbFieldName(), Types.INTEGER, DaoNumeric.toInteger(txtCodAtt.getValue())));
            dqu.addField(new FieldValue(txtCodAte2007.getDbFieldName(), Types.VARCHAR, DaoString.getNotNullString(txtCodAte2007.getValue()) ));
            dqu.addField(new FieldValue(txtCodAteFin.getDbFieldName(), Types.VARCHAR, DaoString.getNotNullString(txtCodAteFin.getValue()) ));
            dqu.addField(new FieldValue(txtCodPdc.getDbFieldName(), Types.VARCHAR, DaoString.getNotNullString(txtCodPdc.getValue()) ));
            // Like the other integer fields, this value is converted by DaoNumeric.toInteger before
            // it is written to PF_ATT_IVA.
            dqu.addField(new FieldValue(txtNumAttIva.getDbFieldName(), Types.INTEGER, DaoNumeric.toInteger(txtNumAttIva.getValue())));
            dqu.addField(new FieldValue(txtCodAteIva2007.getDbFieldName(), Types.VARCHAR, DaoString.getNotNullString(txtCodAteIva2007.getValue()) ));
            dqu.addField(new FieldValue(txtCodAteFinIva.getDbFieldName(), Types.VARCHAR, DaoString.getNotNullString(txtCodAteFinIva.getValue()) ));
            // The returned flag picks the branch. False shows an error and keeps the dialog open
            // so the user can retry with the same values.
            okSave = dqu.executeUpdate(true);
            if (!okSave){
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il salvataggio delle impostazioni!", "Errore", JOptionPane.ERROR_MESSAGE);
            }else{
                dispose();
            }
            
        } catch (Exception e) {
            // Any exception while building or running the update is reported through the main
            // frame. The dialog stays open because dispose is skipped on this path.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Runs when the mask loads. It fetches the settings row for the main frame's setup filter and
     * hands the whole row to the mask.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(),
                "SELECT * FROM PROFIS_FISSI WHERE PF_FILTER=? "
        );
        // The single placeholder in the query takes the setup filter as parameter 1.
        dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() );
        Hashtable<String, Object> row = dq.getRowHasHashtable();
        // When no row exists for this filter, the edits keep their initial values.
        if (row!=null){
            daoMask1.setFieldValue(row);  
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Cancel closes the dialog without writing anything, so values typed since loading are
     * discarded.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

}
