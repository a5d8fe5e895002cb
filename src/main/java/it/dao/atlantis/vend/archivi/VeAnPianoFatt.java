/*
 * Provides a Swing internal frame for keeping invoicing plans. The header fields (esercizio,
 * codice, descrizione, data) are bound to database columns through a DaoAnagrafica that holds a
 * VeDaPianoFatt. The child grid lists the plan's linked invoices through a DaoChild that holds a
 * VeDaPianoFattChild. Events raised by these two components are forwarded to private handlers: new
 * records and rows get the main frame's current esercizio, a delete is refused or configured, and
 * printing runs an invoice report limited to the plan's rows. The class also implements
 * DaoReportDataWorker, so report rows can be passed back through processData.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.VeDaPianoFatt;
import it.dao.atlantis.vend.data.VeDaPianoFattChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoQuery;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Every widget field is created in initComponents, so the constructor must call it before touching
 * any of them.
 */
public class VeAnPianoFatt extends javax.swing.JInternalFrame implements DaoReportDataWorker {

    private it.dao.beans.DaoButton cmdApriFattura;
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoChild daoChild1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private it.dao.beans.DaoEdit txtCodice;
    private it.dao.beans.DaoEdit txtDescr;
    private it.dao.beans.DaoEdit txtEserFatt;
    private it.dao.beans.DaoEdit txtEsercizio;
    /**
     * Despite its name, this editor is bound to PF_DATA with a DATE type and mask, not to an
     * esercizio column.
     */
    private it.dao.beans.DaoEdit txtEsercizio1;
    /**
     * The invoice number editor is the first component of each child row and holds the PFC_NUMFATT
     * value that apriFattura and fattureContabilizzate read.
     */
    protected it.dao.beans.DaoEdit txtNFatt;
    private it.dao.beans.DaoEdit txtSerieFatt;

    /**
     * Calls initComponents first, so the field references used below are not null, then attaches
     * the data objects that the anagrafica and child components read and write.
     */
    public VeAnPianoFatt() {
        initComponents();
        daoAnagrafica1.setDaoData(new VeDaPianoFatt());
        daoChild1.setDataChild(new VeDaPianoFattChild());
        // Each definition shows one child editor as a grid column with a caption and a width; the
        // three columns here are 120, 80 and 120 wide, in number, serie, esercizio order.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNFatt, "N. Fattura", 120, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSerieFatt, "Serie", 80, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtEserFatt, "Esercizio", 120, "TEXT", 0));
        cmdApriFattura.setAutoLockUnlock(false);
    }


    /**
     * Creates the widgets, binds each editor to its database column, registers the event listeners
     * and lays out the header above the child grid.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        txtDescr = new it.dao.beans.DaoEdit();
        daoChild1 = new it.dao.beans.DaoChild();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtSerieFatt = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtEserFatt = new it.dao.beans.DaoEdit();
        cmdApriFattura = new it.dao.beans.DaoButton();
        txtNFatt = new it.dao.beans.DaoEdit();
        txtEsercizio = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtEsercizio1 = new it.dao.beans.DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Piani di fatturazione");
        // txtCodice receives the value from the counter with id PIANO_FATT, and txtEsercizio is
        // registered as the counter's hidden series component.
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterHiddenSerieComponent(txtEsercizio);
        daoAnagrafica1.setCounterId("PIANO_FATT");
        // Query mode puts focus on the esercizio field first, and edit mode puts it on the
        // description.
        daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("PIANI_FATT");
        // Only four events do work here: after add, before new add, before print and before
        // delete; the other listener methods are left empty.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
        });

        jLabel1.setText("Codice");

        jLabel2.setText("Descrizione");

        // PF_CODICE is held as NUMERIC_LONG, which is why the print handler casts the code to Long
        // and stampaFatture binds it as BIGINT.
        txtCodice.setDataType("NUMERIC_LONG");
        txtCodice.setDbFieldName("PF_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Codice obbligatorio");

        txtDescr.setDbFieldName("PF_DESCR");

        // txtNFatt and cmdApriFattura are set as the first and last components of the child
        // editing row.
        daoChild1.setDividerLocation(160);
        daoChild1.setFirstComponentRow(txtNFatt);
        daoChild1.setLastComponentRow(cmdApriFattura);
        // The only child event handled is the start of a new row, which sets a default esercizio
        // on the invoice.
        daoChild1.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowDelete(it.dao.beans.event.DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(it.dao.beans.event.DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(it.dao.beans.event.DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt) {
            }
            public void daoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel3.setText("N. Fattura");

        jLabel4.setText("/");

        // The PFC_ column names bound here are the same keys fattureContabilizzate looks up in the
        // child field index, so renaming one means changing both places.
        txtSerieFatt.setDbFieldName("PFC_SERIEFATT");

        jLabel5.setText("esercizio");

        txtEserFatt.setDbFieldName("PFC_ESERFATT");
        txtEserFatt.setIdSearch("ESERCIZI");
        // The invoice esercizio is required on every child row; daoChild1DaoNewRowEdit fills it in
        // ahead of time.
        txtEserFatt.setObligatory(true);
        txtEserFatt.setObligatoryMessage("Esercizio obbligatorio");

        // The icon is loaded from the classpath, so the image resource must be present when the
        // frame is built.
        cmdApriFattura.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        cmdApriFattura.setText("Apri fattura");
        cmdApriFattura.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdApriFatturaActionPerformed(evt);
            }
        });

        // The invoice number is required and zero-filled, and apriFattura skips any row whose
        // number is empty.
        txtNFatt.setDbFieldName("PFC_NUMFATT");
        txtNFatt.setObligatory(true);
        txtNFatt.setObligatoryMessage("Impostare il numero documento");
        txtNFatt.setZeroFill(true);

        // The child row sits on a single line: label, number, "/", serie, "esercizio", esercizio,
        // then the open button.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNFatt, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieFatt, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEserFatt, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdApriFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(30, Short.MAX_VALUE))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(txtSerieFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtNFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtEserFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdApriFattura, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The header esercizio is required and searchable through the ESERCIZI lookup;
        // impostaDatiNuovoRecord fills it for new records.
        txtEsercizio.setDbFieldName("PF_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setObligatory(true);

        jLabel6.setText("Esercizio");

        jLabel7.setText("Data");

        txtEsercizio1.setDataType("DATE");
        txtEsercizio1.setDbFieldName("PF_DATA");
        txtEsercizio1.setKeyMaskType("DATE");

        // The header stacks esercizio with codice, then description, then date, with the child
        // grid taking the rest of the height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(daoChild1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addGap(41, 41, 41)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtEsercizio1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtEsercizio1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Only the anagrafica component goes into the frame's content pane, and every other widget
        // sits inside it.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes set by the two layouts.
        pack();
    }//GEN-END:initComponents

    /**
     * Deleting is refused outright when any linked invoice has already been posted, and the check
     * runs before any question is asked. Otherwise the user answers two separate questions:
     * whether to delete the linked invoices, and whether to roll the invoice counter back. The
     * answers are only stored as flags on VeDaPianoFatt, which does the actual work of the delete.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
        if (fattureContabilizzate()) {
            // Cancelling the event stops the delete, and the return keeps either question from
            // being shown.
            evt.setCancelEvent(true);
            DaoDialog.showInternalMessageDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Una o più fatture sono state già contabilizzate. Impossibile cancellare il piano di fatturazione.", "Attenzione", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The cast holds because the constructor installed a VeDaPianoFatt as the anagrafica's
        // data object.
        VeDaPianoFatt data = ((VeDaPianoFatt)daoAnagrafica1.getDaoData());
        int opt = DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Cancellare le fatture collegate?", "Domanda", JOptionPane.YES_NO_OPTION);
        // Both questions are always asked, even when the user declines to delete the invoices.
        int optNum = DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Ripristinare numeratore fatture al numero precedente la prima fattura del piano?", "Domanda", JOptionPane.YES_NO_OPTION);
        // Any answer other than YES_OPTION sets the matching flag to false.
        data.setCancellaFatture(opt == JOptionPane.YES_OPTION);
        data.setRipristinaNumeratore(optNum == JOptionPane.YES_OPTION);
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

    /**
     * Gives each new child row the esercizio currently selected in the main frame, which must be a
     * Main for the cast to work.
     */
    private void daoChild1DaoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit
        Main mn = (Main)daoAnagrafica1.getMainFrame();
        txtEserFatt.setValue(mn.getEsercizio());
    }//GEN-LAST:event_daoChild1DaoNewRowEdit

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
        impostaDatiNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    /**
     * Repeats the esercizio defaulting from the before-add handler, so txtEsercizio is written
     * again once the add has run.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        impostaDatiNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void cmdApriFatturaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdApriFatturaActionPerformed
        apriFattura();
    }//GEN-LAST:event_cmdApriFatturaActionPerformed

    /**
     * Prints the invoices of the plan on screen, identified by the esercizio and codice currently
     * in the header fields.
     */
    private void daoAnagrafica1DaoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
        String eserc = DaoString.getNotNullString(txtEsercizio.getValue());
        Long num = (Long) DaoNumeric.getNotNullNumber(txtCodice.getValue(), 1);
        stampaFatture(eserc, num);
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint


    /**
     * Opens the linked invoice as document type FATT_OUT, passing esercizio, number and serie in
     * that order; null field values are turned into empty strings first.
     */
    private void apriFattura() {
        // A row with no invoice number has nothing to open, so the button does nothing for it.
        if (!DaoString.getNotNullString(txtNFatt.getValue()).equals("")) {
            UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), "FATT_OUT", DaoString.getNotNullString(txtEserFatt.getValue()), DaoString.getNotNullString(txtNFatt.getValue()), DaoString.getNotNullString(txtSerieFatt.getValue()));
        }
    }


    /**
     * Shared by both add events; it copies the main frame's current esercizio into the header
     * field.
     */
    private void impostaDatiNuovoRecord() {
        Main mn = (Main)daoAnagrafica1.getMainFrame();
        txtEsercizio.setValue(mn.getEsercizio());
    }
    
    /**
     * Runs one query on FATT_OUT_SPEC per loaded child row, matched by setup filter, number, serie
     * and esercizio, and returns true at the first invoice whose DCS_REGCONT is "S". For example,
     * with three rows where the second invoice is posted, two queries run and the loop stops
     * there. With an empty grid it returns false.
     */
    private boolean fattureContabilizzate() {
        boolean result = false;
        // Only the rows currently loaded in the child grid are checked.
        Vector corpo = daoChild1.getBodyData();
        Hashtable htIdx = daoChild1.getFieldIndex();
        // Each column position is found by its database field name in the child's field index, so
        // the row arrays can be read whatever the grid's column order.
        int idxNum = (Integer) DaoNumeric.getNotNullNumber(htIdx.get("PFC_NUMFATT"), 0);
        int idxSerie = (Integer) DaoNumeric.getNotNullNumber(htIdx.get("PFC_SERIEFATT"), 0);
        int idxEser = (Integer) DaoNumeric.getNotNullNumber(htIdx.get("PFC_ESERFATT"), 0);
        Object[] row;
        String num;
        String serie;
        String eser;
        Iterator it = corpo.iterator();
        while (it.hasNext()) {
            row = (Object[]) it.next();
            num = DaoString.getNotNullString(row[idxNum]);
            serie = DaoString.getNotNullString(row[idxSerie]);
            eser = DaoString.getNotNullString(row[idxEser]);
            // A new query is built for each row and closed on both exit paths, whether the loop
            // breaks or continues.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT DCS_REGCONT FROM FATT_OUT_SPEC WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, num);
            dq.addParameter(3, serie);
            dq.addParameter(4, eser);
            Object[] fatt = dq.getRow();
            // A row with no matching invoice, or with a null or different flag, counts as not
            // posted.
            if (fatt != null && "S".equals(fatt[0])) {
                result = true;
                dq.close();
                break;
            }
            dq.close();   
        }
        return result;
    }
    
    /**
     * Delegates with a null connection, leaving it to UtReport to work out which connection to
     * use.
     */
    public void stampaFatture(String esercizio, Long numPiano) {
        stampaFatture(null, esercizio, numPiano);
    }

    /**
     * Runs the FATT_OUT_STP report with wide ranges on number, serie and date, so only the plan
     * filter narrows the invoices it prints.
     */
    public void stampaFatture(Connection conn, String esercizio, Long numPiano) {
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        UtReport rep = new UtReport(conn, DaoSingletonObjectProvider.getJMainFrame(), daoAnagrafica1, "FATT_OUT_STP", mn.getSetupFilter(), mn.getUsername());
        // The number range runs from 0000001 to 9999999, and serie runs from the empty string to
        // ten 'z' characters; together these leave the invoice number and serie unfiltered.
        rep.addQueryParameter(new DaoFilterParam("NDOCINI", "0000001", Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("NDOCFIN", "9999999", Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("SERIEINI", "", Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("SERIEFIN", "zzzzzzzzzz", Types.VARCHAR));
        // The image category parameter comes from the FS_CODCAT_IMGPRI field of the fixed setup
        // data, with null turned into an empty string.
        rep.addQueryParameter(new DaoFilterParam("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR));
        Calendar ini = Calendar.getInstance();
        // Calendar.set leaves the current time of day in place and changes only the date. The
        // date range runs from 1 January 1970 to 1 January 3000.
        ini.set(1970, Calendar.JANUARY, 1);
        Calendar fin = Calendar.getInstance();
        fin.set(3000, Calendar.JANUARY, 1);
        rep.addQueryParameter(new DaoFilterParam("DTINI", ini.getTime(), Types.DATE));
        rep.addQueryParameter(new DaoFilterParam("DTFIN", fin.getTime(), Types.DATE));
        // Appends a clause that keeps an invoice only when its esercizio-serie-number string
        // appears among the plan's child rows. For example, esercizio E1, serie A and number
        // 0000005 give E1-A-0000005 on both sides. The [PAR:] placeholders name the three
        // parameters added just below.
        rep.addPreQueryParameter("FILTRO_PIANOFATT", " AND DC_ESERCIZIO || '-' || DC_SERIEDOC || '-' || DC_NUMDOC IN (SELECT PFC_ESERFATT || '-' || PFC_SERIEFATT || '-' || PFC_NUMFATT FROM PIANOFATT_C WHERE PFC_FILTER=[PAR:SYS_FILTER] AND PFC_ESERCIZIO=[PAR:PF_ESERC] AND PFC_CODICE=[PAR:PF_CODICE])");
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("PF_ESERC", esercizio, Types.VARCHAR));
        // BIGINT matches the Long plan number and the NUMERIC_LONG type of PF_CODICE.
        rep.addQueryParameter(new DaoFilterParam("PF_CODICE", numPiano, Types.BIGINT));
        
        // This frame is passed to the print dialog; it also implements DaoReportDataWorker, the
        // interface processData belongs to.
        rep.showPrintDialog(this);        
    }    

    /**
     * Ignores repFile and passes the report rows through the variant grid processing, using the
     * singleton connection and setup filter, then returns its result in place of the input list.
     */
    public DaoList processData(String repFile, DaoList data) {
        return UtilVarianti.processGrigliaVariantiReport(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter(), data);
    }
    
}
