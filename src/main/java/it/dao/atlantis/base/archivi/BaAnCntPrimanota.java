/*
 * Swing internal frame for editing one "Piano registrazioni contabili" header together with its
 * child rows, each of which points to a registration by exercise, number and date. daoAnagrafica1
 * runs the header's load, add, save, delete and print cycle through a BaDaCntPrimanota data
 * object. daoChild1 edits the rows of CNT_PRI_NOTA_C, linked to the header by CP_NUM = CPC_NUM.
 * Header events reach four private handlers: two give a new record its default date, one asks
 * whether linked registrations are deleted too, and one prints through a session-tagged temporary
 * table. The "Operazioni" menu rewrites PNT_TIPREG in PRI_NOTA_T for every registration the loaded
 * plan lists. The constructor must call initComponents before wiring any data objects, because
 * every component field is null until then.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanotaRegistrazione;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * The frame's whole content is daoAnagrafica1, placed in the centre of the content pane with
 * daoChild1 nested inside it, plus a menu bar for the state operations.
 */
public class BaAnCntPrimanota extends JInternalFrame {
    private DaoButton cmdConfRigaAuto;
    /**
     * Opens the registration named by the exercise, number and date fields of the current child
     * row.
     */
    private DaoButton cmdPN;
    /**
     * Header container; it owns the connection, setup filter, mode and record state that the
     * handlers below read.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Row grid and editor for CNT_PRI_NOTA_C; its columns are the txtNumReg, txtDtReg and
     * txtEsercReg edits.
     */
    private DaoChild daoChild1;
    /**
     * Shows the text that txtEsercReg's lookup query returns for the typed exercise code.
     */
    private DaoLabel daoLabel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    /**
     * Menu item that sets every registration of the loaded plan to the "E" type.
     */
    private JMenuItem mnuSetEffettive;
    /**
     * Menu item that sets every registration of the loaded plan to the "P" type.
     */
    private JMenuItem mnuSetProvvisiorie;
    private DaoEdit txtData;
    private DaoEdit txtDescr;
    private DaoEdit txtDtReg;
    private DaoEdit txtEsercReg;
    /**
     * Child-row edit bound to CPC_NUMREG; also the first row component of daoChild1.
     */
    private DaoEdit txtNumReg;
    /**
     * Header key edit bound to CP_NUM; its integer value selects the rows for printing and for
     * state changes.
     */
    private DaoEdit txtProgressivo;
    // End of variables declaration//GEN-END:variables

    private enum StatoReg{PROVVISIORIO, EFFETTIVO};
    
    /**
     * Creates new form BaAnCntPrimanota
     */
    public BaAnCntPrimanota() {
        // Passing null means no start key is set, so the form opens without a preselected record.
        this(null);
    }
    
    /**
     * startvalue, when not null, is handed to daoAnagrafica1 as the key of the record to show at
     * start.
     */
    public BaAnCntPrimanota(Hashtable startvalue) {
        // Must run first: daoAnagrafica1 and daoChild1 are created inside initComponents, so the
        // calls below would throw NullPointerException on null fields otherwise.
        initComponents();
        BaDaCntPrimanota dd = new BaDaCntPrimanota();
        daoAnagrafica1.setDaoData(dd);
        // Child rows have a composite key CPC_NUM + CPC_RIGA, are ordered and numbered by
        // CPC_RIGA, and take CPC_NUM from the header's CP_NUM through the link field.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("CNT_PRI_NOTA_C");
        ddc.setPrimaryKeyFld(new String[]{"CPC_NUM", "CPC_RIGA"});
        ddc.setOrderField(new String[]{"CPC_RIGA"});
        ddc.setNumeratorField("CPC_RIGA");
        ddc.addLinkField("CP_NUM", "CPC_NUM");
        // CPC_FILTER holds the setup filter; the print query and the rows reloaded in cambiaStato
        // use the same filter value.
        ddc.setSetupFilterField("CPC_FILTER");
        daoChild1.setDataChild(ddc);
        // Grid columns show the same edits used for row input: number (90 px, integer), date (120
        // px) and exercise (90 px, free text).
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtNumReg, "N. reg.", 90, "NUMERIC_INTEGER", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtDtReg, "Del", 120, "DATE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtEsercReg, "Esercizio", 90, "FREE", 0));
        // The start key is only set when the caller supplied one.
        if (startvalue!=null)
        {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any property is set, because the header and child
        // configuration below reference each other's edits.
        jLabel5 = new JLabel();
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtProgressivo = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel3 = new JLabel();
        txtData = new DaoEdit();
        daoChild1 = new DaoChild();
        cmdConfRigaAuto = new DaoButton();
        jLabel7 = new JLabel();
        txtNumReg = new DaoEdit();
        jLabel8 = new JLabel();
        txtDtReg = new DaoEdit();
        cmdPN = new DaoButton();
        jLabel4 = new JLabel();
        txtEsercReg = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuSetEffettive = new JMenuItem();
        mnuSetProvvisiorie = new JMenuItem();

        jLabel5.setText("jLabel5");

        // The internal frame can be iconified, maximized and resized by the user.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // CNT_PRI_NOTA_T serves as both the counter id that fills txtProgressivo and the search id
        // of the header.
        daoAnagrafica1.setContainerTitle("Piano registrazioni contabili");
        daoAnagrafica1.setCounterComponent(txtProgressivo);
        daoAnagrafica1.setCounterId("CNT_PRI_NOTA_T");
        // Sets which edit receives focus first in each of the two modes: txtProgressivo for
        // "Interroga", txtDescr for "Varia".
        daoAnagrafica1.setFocusFirstInterroga(txtProgressivo);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(4225);
        daoAnagrafica1.setIdSearch("CNT_PRI_NOTA_T");
        // Only four events are forwarded: after add, before new add, before print and before
        // delete; the remaining callbacks are empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            // Both this event and the before-new-add event apply the same default date.
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("N. progressivo");

        // Numeric key with an integer input mask; saving with it empty is refused with the given
        // message.
        txtProgressivo.setDataType("NUMERIC");
        txtProgressivo.setDbFieldName("CP_NUM");
        txtProgressivo.setKeyMaskType("NUMERIC_INT");
        txtProgressivo.setObligatory(true);
        txtProgressivo.setObligatoryMessage("Imposta un codice");

        jLabel2.setText("Descrizione");

        // Description is mandatory; it also forms part of the printed report subtitle.
        txtDescr.setDbFieldName("CP_DESCR");
        txtDescr.setObligatory(true);
        txtDescr.setObligatoryMessage("Imposta una descrizione");

        jLabel3.setText("Del");

        // Header date edit; new records get the current date through impostaValoriNuovoRecord.
        txtData.setDataType("DATE");
        txtData.setDbFieldName("CP_DATA");
        txtData.setKeyMaskType("DATE");

        // 175 px is the divider position of daoChild1; setFirstComponentRow marks txtNumReg as the
        // first field of a row.
        daoChild1.setDividerLocation(175);
        daoChild1.setFirstComponentRow(txtNumReg);

        // The icon is read from the classpath; if the resource were absent, getResource would
        // return null and new ImageIcon would throw NullPointerException.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // "Conferma" stores the row being edited into daoChild1.
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        jLabel7.setText("N. Registr.");

        // Registration number of the row, integer mask, mandatory, seven columns wide.
        txtNumReg.setColumns(7);
        txtNumReg.setDataType("NUMERIC");
        txtNumReg.setDbFieldName("CPC_NUMREG");
        txtNumReg.setKeyMaskType("NUMERIC_INT");
        txtNumReg.setObligatory(true);
        txtNumReg.setObligatoryMessage("Impostare il numero registrazione");

        jLabel8.setText("Data Reg.");

        // Registration date of the row, mandatory, seven columns wide.
        txtDtReg.setColumns(7);
        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("CPC_DATREG");
        txtDtReg.setKeyMaskType("DATE");
        txtDtReg.setObligatory(true);
        txtDtReg.setObligatoryMessage("Impostare la data di registrazione");

        // The button is left out of focus traversal, so tabbing through the row edits never stops
        // on it.
        cmdPN.setAutoLockUnlock(false);
        cmdPN.setFocusPainted(false);
        cmdPN.setFocusable(false);
        cmdPN.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        cmdPN.setText("Prima Nota");
        cmdPN.setFocusTraversalKeysEnabled(false);
        cmdPN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPNActionPerformed(evt);
            }
        });

        jLabel4.setText("Esercizio");

        // Exercise code of the row; searched through the ESERCIZI search id and decoded into
        // daoLabel1 with the ESERCIZI_DEC query.
        txtEsercReg.setDataType("TEXT");
        txtEsercReg.setDbFieldName("CPC_ESERCIZIO");
        txtEsercReg.setIdSearch("ESERCIZI");
        txtEsercReg.setLinkComponent(new DaoLabel[] {daoLabel1});
        txtEsercReg.setLinkQueryId("ESERCIZI_DEC");
        txtEsercReg.setObligatory(true);
        txtEsercReg.setObligatoryMessage("Impostare l'esercizio");

        // Row editor layout: a label column, a 21 px gap, then the number/date row, the
        // exercise/description row, and the two buttons spread to the two ends.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(21, 21, 21)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(cmdPN, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtNumReg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtEsercReg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertical order is number and date, then exercise, then buttons, each row
        // baseline-aligned.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtNumReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtEsercReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Header layout: the child grid spans the full width (at least 625 px) under the number,
        // date and description rows.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtProgressivo, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertical order: number and date, description, a larger gap, then the child grid at 292
        // px, growing with the frame.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtProgressivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                .addContainerGap())
        );

        // daoAnagrafica1 fills the centre of the frame's content pane.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // "Operazioni" menu holding the two state-change items.
        jMenu1.setText("Operazioni");

        mnuSetEffettive.setText("Imposta in stato \"Effettivo\"");
        mnuSetEffettive.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSetEffettiveActionPerformed(evt);
            }
        });
        jMenu1.add(mnuSetEffettive);

        mnuSetProvvisiorie.setText("Imposta in stato \"Provvisorio\"");
        mnuSetProvvisiorie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSetProvvisiorieActionPerformed(evt);
            }
        });
        jMenu1.add(mnuSetProvvisiorie);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // pack sizes the frame to the preferred sizes set in the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
        // Saves only the current child row; the header record is not saved by this call.
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed

    private void cmdPNActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPNActionPerformed
        // Delegates to apriPN, which reads the current row's fields.
        apriPN();
    }//GEN-LAST:event_cmdPNActionPerformed

    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
        // The answer is stored on the data object before the deletion proceeds; closing the dialog
        // gives CLOSED_OPTION, which is not YES_OPTION, so it counts as "no".
        BaDaCntPrimanota data=(BaDaCntPrimanota)daoAnagrafica1.getDaoData();
        int opt=JOptionPane.showInternalConfirmDialog(this.daoAnagrafica1.getMainFrame().getDesktopPane(), "Cancellare le registrazioni collegate?", "Domanda", JOptionPane.YES_NO_OPTION);
        data.setCancellaRegistrazioni(opt==JOptionPane.YES_OPTION);
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
        // id tags every temporary row written by this call, so the report and the final delete
        // touch only this session's rows.
        final Main mn=(Main)daoAnagrafica1.getMainFrame();
        final String id=DaoString.getUID(this);
        String filter=this.daoAnagrafica1.getSetupFilter();
        try {
            // Reads every child row of the shown header under the current setup filter, in
            // CPC_RIGA order.
            it.dao.data.DaoQuery dq=new it.dao.data.DaoQuery(this.daoAnagrafica1.getConnection(), "SELECT * FROM CNT_PRI_NOTA_C WHERE CPC_FILTER = ?  AND CPC_NUM = ? ORDER BY CPC_RIGA");
            dq.addParameter(1, this.daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, this.txtProgressivo.getInteger());
            it.dao.util.DaoList dl=dq.getDaoList();
            // With no rows nothing is inserted, a message is shown and the method returns before
            // building the report.
            if (dl.size()==0)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da stampare.", 3, false, true);
                return;
            }
            // Copies each child row into TMP_PRINOTA with the session id and filter; a null
            // exercise becomes a non-null string and the number is converted to a long.
            for (int z=0; z<dl.size(); z++)
            {
                final it.dao.data.DaoQueryDML ins=new it.dao.data.DaoQueryDML(this.daoAnagrafica1.getConnection(), "TMP_PRINOTA");
                ins.addField(new it.dao.data.FieldValue("TP_UID", Types.VARCHAR, id));
                ins.addField(new it.dao.data.FieldValue("TP_FILTER", Types.VARCHAR, filter));
                ins.addField(new it.dao.data.FieldValue("TP_ESERCIZIO", Types.VARCHAR, DaoString.getNotNullString(dl.getValue(z, "CPC_ESERCIZIO"))));
                ins.addField(new it.dao.data.FieldValue("TP_NUMREG", Types.BIGINT, DaoNumeric.toLong(dl.getValue(z, "CPC_NUMREG"))));
                ins.addField(new it.dao.data.FieldValue("TP_DATREG", Types.DATE, (Date)dl.getValue(z, "CPC_DATREG")));
                ins.executeInsert();
            }
            // The report is run with the setup filter and the current user name taken from Main.
            final UtReport rep=new UtReport(this.daoAnagrafica1, "PRIMANOTA_SESSIONE", filter, mn.getUsername());
            // Subtitle example: header 12 with description "Apertura" gives " - Piano: 12
            // Apertura".
            rep.addParameter("sottotitolo", " - Piano: "+this.txtProgressivo.getInteger()+" "+this.txtDescr.getString());
            // ID_SESSIONE restricts the report query to the rows inserted above under this id.
            rep.addQueryParameter(new DaoFilterParam("ID_SESSIONE", id, Types.VARCHAR));
            // Report hyperlinks carry a tipo_link parameter; REG opens a registration, CONTO and
            // SOGG open the account ledger, and any other or absent value does nothing.
            rep.setLinkListener(new JRHyperlinkListener() {
               public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                    HashMap<String, Object> params=rep.getLinkParameter(jrph);
                    String tipo=DaoString.getNotNullString(params.get("tipo_link"));
                    if (tipo.equals("REG"))
                    {
                        String eserc=DaoString.getNotNullString(params.get("esercizio"));
                        Long numReg=DaoNumeric.toLong(params.get("numreg"));
                        Date dtReg=(Date)params.get("datreg");
                        // Opens the registration with the exercise, number and date carried by the
                        // link.
                        UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg, dtReg);
                    }
                    else if (tipo.equals("CONTO"))
                    {
                        String conto=DaoString.getNotNullString(params.get("conto"));
                        // An empty subject asks showMastrino for the account alone; the SOGG case
                        // passes the link's subject too.
                        BaAnPdc.showMastrino(conto, "");
                    }
                    else if (tipo.equals("SOGG"))
                    {
                        String conto=DaoString.getNotNullString(params.get("conto"));
                        String sogg=DaoString.getNotNullString(params.get("soggetto"));
                        BaAnPdc.showMastrino(conto, sogg);
                    }
                }
            });
            // The TMP_PRINOTA rows with this id are deleted after showPrintDialog returns.
            rep.showPrintDialog();
            final it.dao.data.DaoQueryDML del=new it.dao.data.DaoQueryDML(this.daoAnagrafica1.getConnection(), "TMP_PRINOTA");
            del.addKey(new it.dao.data.KeyValue("TP_UID", Types.VARCHAR, id));
            del.executeDelete();
        }
        catch (Exception ex)
        {
             // Any failure in query, insert or report ends here, showing the exception message at
             // level 2.
             DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        // Applies the default values when a record has just been added.
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
        // Applies the same defaults before a new record is added, so the date is set at both
        // points.
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    private void mnuSetEffettiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuSetEffettiveActionPerformed
        // Allowed only when getModo() returns 1, the mode the message calls "interroga", and a
        // plan is loaded; otherwise only a message appears.
        if (daoAnagrafica1.getModo()==1 && daoAnagrafica1.isRecordLoaded())
        {
            cambiaStato(StatoReg.EFFETTIVO);
        }
        else
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile solo in modalità interroga con un piano caricato", 1, false, true);
        }
    }//GEN-LAST:event_mnuSetEffettiveActionPerformed

    private void mnuSetProvvisiorieActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuSetProvvisiorieActionPerformed
        // Same guard as the "Effettivo" item; only the target state differs.
        if (daoAnagrafica1.getModo()==1 && daoAnagrafica1.isRecordLoaded())
        {
            cambiaStato(StatoReg.PROVVISIORIO);
        }
        else
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile solo in modalità interroga con un piano caricato", 1, false, true);
        }
    }//GEN-LAST:event_mnuSetProvvisiorieActionPerformed


    //Apre una scheda registrazione di PN
    private void apriPN()
    {
        // Passes the current row's exercise, number and date to UtUtilDoc.openPN on the main
        // frame's desktop pane.
        UtUtilDoc.openPN(this.daoAnagrafica1.getMainFrame().getDesktopPane(), this.txtEsercReg.getString(), this.txtNumReg.getLong(), this.txtDtReg.getDate());
    }
    
    //Funzione per l'impostazione dei valori di default di un nuovo record
    private void impostaValoriNuovoRecord()
    {
        // Default for a new plan: the current date and time.
        txtData.setValue(new Date());
    }

    //cambia lo stato di tutte le registrazioni del piano
    private void cambiaStato(StatoReg stato)
    {
        // The plan is looked up by txtProgressivo's integer; if it does not exist the method ends
        // without any message.
        BaEnCntPrimanota enReg=new BaEnCntPrimanota(this.txtProgressivo.getInteger());
        if (enReg.Exists())
        {
            // Each list entry gives a CPC_RIGA used to reload the full row below.
            DaoList dl=enReg.getListaRegistrazioni();
            int nRow=dl.size();
            // result starts true and turns false after the first failed update, deciding the final
            // message.
            boolean result=true;
            for (int z=0; z<nRow; z++)
            {
                // The row is reloaded by setup filter, plan number and row number; a row that no
                // longer exists is skipped without affecting result.
                BaEnCntPrimanotaRegistrazione enRiga=new BaEnCntPrimanotaRegistrazione(this.daoAnagrafica1.getConnection(), this.daoAnagrafica1.getSetupFilter(), this.txtProgressivo.getInteger(), DaoNumeric.toInteger(dl.getValue(z, "CPC_RIGA")));
                if (enRiga.Exists()){
                    
                    String eserc=DaoString.getNotNullString(enRiga.GetField("CPC_ESERCIZIO"));
                    Long nReg=DaoNumeric.toLong(enRiga.GetField("CPC_NUMREG"));
                    Date dtReg=(Date)enRiga.GetField("CPC_DATREG");
                                    
                    DaoQueryDML upd=new DaoQueryDML(this.daoAnagrafica1.getConnection(), "PRI_NOTA_T");
                    // EFFETTIVO writes "E", PROVVISIORIO writes "P".
                    upd.addField(new FieldValue("PNT_TIPREG", Types.VARCHAR, stato.equals(StatoReg.EFFETTIVO) ? "E" : "P"));
                    // The filter, exercise, date and number keys select the registration that the
                    // row refers to.
                    upd.addKey(new KeyValue("PNT_FILTER", Types.VARCHAR, this.daoAnagrafica1.getSetupFilter()));
                    upd.addKey(new KeyValue("PNT_ESERCIZIO", Types.VARCHAR, eserc));
                    upd.addKey(new KeyValue("PNT_DATREG", Types.DATE, dtReg));
                    upd.addKey(new KeyValue("PNT_NUMREG", Types.BIGINT, nReg));
                    // The update is evaluated before result so every row is still updated after a
                    // failure; e.g. with three rows where the second fails, the third still runs
                    // and result ends false.
                    result=upd.executeUpdate() && result;
                    
                }
            }
            // Level 3 message on full success, level 2 "terminata con errori" if any update
            // returned false.
            if (result)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            }
            else
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata con errori.", 2, false, true);
            }
        }
        
    }
    
}
