/*
 * Shows a confirmation form for synchronizing with the VirtueMart2 site, inside an internal frame.
 * The constructor builds the whole form: a question label, an options panel with three S/N
 * checkboxes each paired with an integer limit field, a read-only HTTP-sync checkbox, and a panel
 * for the days to synchronize. The form sits inside a DaoMask, and the mask's listener sends its
 * events to this class. On load, the handler fills in defaults and reads three fixed-configuration
 * fields from UtSingletonObjectProvider.getEnFissi(), which decide the values shown and which
 * widgets stay visible. On cancel, the frame disposes itself.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

/**
 * Sincronizzazione VirtueMart2
 */
public class VmMkSyncroVM2 extends JInternalFrame {

    private final Logger  p_log = new DaoLogger().getLogger(VmMkSyncroVM2.class);
    private DaoCheckbox   chkArticoli;
    private DaoCheckbox   chkClienti;
    private DaoCheckbox   chkOrdini;
    private DaoCheckbox   chkSincroHttp;
    private DaoMask       daoMask1;
    private JLabel        jLabel1;
    private JLabel        jLabel2;
    private JLabel        jLabel3;
    private JLabel        jLabel4;
    private JLabel        jLabel5;
    private JPanel        jPanel1;
    private JPanel        jPanel2;
    private JPanel        pnlSyncroNoTrigger;
    private DaoEdit       txtNGGSyncro;
    private DaoEdit       txtNMaxArt;
    private DaoEdit       txtNMaxOrd;
    private DaoEdit       txtStepCli;

    /**
     * Creates new form VmMkSyncroVM2
     */
    public VmMkSyncroVM2 ()
    {
        // initComponents creates every widget, so no field is null after construction; defaults
        // and visibility are applied later, when the mask raises its load event.
        initComponents ();
    }

    /**
     * Builds all widgets in a fixed order: create them, configure them, lay out each panel with
     * GroupLayout, stack the panels in the mask, and pack. Layout calls must come after the
     * components they reference have been created and configured.
     */
    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents ()
    {
        daoMask1 = new DaoMask ();
        jLabel1 = new JLabel ();
        jPanel1 = new JPanel ();
        txtStepCli = new DaoEdit ();
        txtNMaxArt = new DaoEdit ();
        chkOrdini = new DaoCheckbox ();
        chkClienti = new DaoCheckbox ();
        chkArticoli = new DaoCheckbox ();
        jLabel3 = new JLabel ();
        jLabel2 = new JLabel ();
        jLabel4 = new JLabel ();
        txtNMaxOrd = new DaoEdit ();
        jPanel2 = new JPanel ();
        chkSincroHttp = new DaoCheckbox ();
        pnlSyncroNoTrigger = new JPanel ();
        jLabel5 = new JLabel ();
        txtNGGSyncro = new DaoEdit ();

        getContentPane ().setLayout (new BorderLayout ());

        // Centers the mask automatically, gives it a title and hides its top bar, so the only
        // controls shown are this form's own panels.
        daoMask1.setAutoCenter (true);
        daoMask1.setContainerTitle ("Sincronizzazione VirtueMart2");
        daoMask1.setShowTopBar (false);
        // Only the cancel, load and after-OK events reach this class's handlers; the search,
        // before-OK and ready callbacks do nothing.
        daoMask1.addDaoListener (new DaoMaskEventListener () {

            public void daoEventAfterSearch (DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch (DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel (DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel (evt);
            }

            public void daoEventLoad (DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad (evt);
            }

            public void daoEventAfterOk (DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk (evt);
            }

            public void daoEventBeforeOk (DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady (DaoMaskEventReady evt)
            {
            }
        });

        // The question the user confirms or cancels; the mask's own OK/cancel events carry the
        // answer.
        jLabel1.setText ("Eseguire la sincronizzazione con sito?");

        jPanel1.setBorder (BorderFactory.createTitledBorder ("Opzioni"));

        // The three limit fields accept integers only and are marked obligatory; the load handler
        // prefills each one with 999999.
        txtStepCli.setDataType ("NUMERIC_INTEGER");
        txtStepCli.setObligatory (true);

        txtNMaxArt.setDataType ("NUMERIC_INTEGER");
        txtNMaxArt.setObligatory (true);

        // Each sync checkbox stores "S" when ticked and "N" when not, and the load handler sets
        // all three to "S".
        chkOrdini.setDbFieldName ("CDC_AUT_DESC");
        chkOrdini.setText ("Ordini");
        chkOrdini.setValueSelected ("S");
        chkOrdini.setValueUnselected ("N");
        // The empty border and zero margin keep the checkbox compact, so its baseline lines up
        // with the label and field in its row.
        chkOrdini.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
        chkOrdini.setMargin (new Insets (0, 0, 0, 0));

        chkClienti.setDbFieldName ("CDC_AUT_DESC");
        chkClienti.setText ("Clienti");
        chkClienti.setValueSelected ("S");
        chkClienti.setValueUnselected ("N");
        chkClienti.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
        chkClienti.setMargin (new Insets (0, 0, 0, 0));

        chkArticoli.setDbFieldName ("CDC_AUT_DESC");
        chkArticoli.setText ("Articoli");
        chkArticoli.setValueSelected ("S");
        chkArticoli.setValueUnselected ("N");
        chkArticoli.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
        chkArticoli.setMargin (new Insets (0, 0, 0, 0));

        jLabel3.setText ("N.max");

        jLabel2.setText ("N. max");

        jLabel4.setText ("N. max");

        txtNMaxOrd.setDataType ("NUMERIC_INTEGER");
        txtNMaxOrd.setObligatory (true);

        // Three columns: the checkboxes, then 63 pixels of space, then the labels, then the limit
        // fields at a preferred width of 90. The trailing container gap can stretch, which keeps
        // the panel left-aligned as it widens.
        GroupLayout jPanel1Layout = new GroupLayout (jPanel1);
        jPanel1.setLayout (jPanel1Layout);
        jPanel1Layout.setHorizontalGroup (
            jPanel1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel1Layout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap (63, 63, 63)
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (jLabel3)
                    .addComponent (jLabel2)
                    .addComponent (jLabel4))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (txtNMaxOrd, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addComponent (txtNMaxArt, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addComponent (txtStepCli, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                .addContainerGap (38, Short.MAX_VALUE))
        );
        // Rows are baseline-aligned and pair widgets by position, not by name. Row one is
        // chkArticoli with jLabel2 and txtNMaxArt, row two is chkClienti with jLabel3 and
        // txtStepCli, and row three is chkOrdini with jLabel4 and txtNMaxOrd. Keep this pairing
        // when editing, because the load handler hides fields and labels together.
        jPanel1Layout.setVerticalGroup (
            jPanel1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel1Layout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                    .addComponent (chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel2)
                    .addComponent (txtNMaxArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                    .addComponent (chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel3)
                    .addComponent (txtStepCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel1Layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                    .addComponent (chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel4)
                    .addComponent (txtNMaxOrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap (15, Short.MAX_VALUE))
        );

        jPanel2.setBorder (BorderFactory.createTitledBorder ("Sincronizzazione Http"));

        // The HTTP-sync checkbox is disabled, so it only displays the configured flag: "S" when
        // ticked, an empty string when not. The user cannot change it here.
        chkSincroHttp.setText ("Sincronizzazione Http Attiva");
        chkSincroHttp.setValueSelected ("S");
        chkSincroHttp.setValueUnselected ("");
        chkSincroHttp.setEnabled (false);

        GroupLayout jPanel2Layout = new GroupLayout (jPanel2);
        jPanel2.setLayout (jPanel2Layout);
        jPanel2Layout.setHorizontalGroup (
            jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel2Layout.createSequentialGroup ()
                .addContainerGap ()
                .addComponent (chkSincroHttp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap ())
        );
        jPanel2Layout.setVerticalGroup (
            jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel2Layout.createSequentialGroup ()
                .addContainerGap ()
                .addComponent (chkSincroHttp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap (10, Short.MAX_VALUE))
        );

        // The load handler shows this panel only when the no-trigger configuration flag is "S".
        pnlSyncroNoTrigger.setBorder (BorderFactory.createTitledBorder ("Opzioni sincronizzazioni (no trigger)"));

        // The label documents the convention for the field: 0 means synchronize everything. The
        // load handler also uses 0 as the default when the setting is missing.
        jLabel5.setText ("Giorni da sincronizzare (0 = tutto)");

        // Unlike the limit fields, the days field is not marked obligatory.
        txtNGGSyncro.setDataType ("NUMERIC_INTEGER");

        GroupLayout pnlSyncroNoTriggerLayout = new GroupLayout (pnlSyncroNoTrigger);
        pnlSyncroNoTrigger.setLayout (pnlSyncroNoTriggerLayout);
        pnlSyncroNoTriggerLayout.setHorizontalGroup (
            pnlSyncroNoTriggerLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (pnlSyncroNoTriggerLayout.createSequentialGroup ()
                .addContainerGap ()
                .addComponent (jLabel5)
                .addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent (txtNGGSyncro, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                .addContainerGap ())
        );
        pnlSyncroNoTriggerLayout.setVerticalGroup (
            pnlSyncroNoTriggerLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (pnlSyncroNoTriggerLayout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (pnlSyncroNoTriggerLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                    .addComponent (jLabel5)
                    .addComponent (txtNGGSyncro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap (14, Short.MAX_VALUE))
        );

        // The mask's content stacks, top to bottom: the question (42 pixels high), the options,
        // the HTTP panel and the no-trigger panel. All four share one column that stretches to the
        // mask's width, and the question needs at least 321 pixels.
        GroupLayout daoMask1Layout = new GroupLayout (daoMask1.getContentPane ());
        daoMask1.getContentPane ().setLayout (daoMask1Layout);
        daoMask1Layout.setHorizontalGroup (
            daoMask1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (daoMask1Layout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (daoMask1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent (jLabel1, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent (jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent (pnlSyncroNoTrigger, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap ())
        );
        daoMask1Layout.setVerticalGroup (
            daoMask1Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (daoMask1Layout.createSequentialGroup ()
                .addContainerGap ()
                .addComponent (jLabel1, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addGap (8, 8, 8)
                .addComponent (jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addComponent (jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addComponent (pnlSyncroNoTrigger, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap ())
        );

        // The mask fills the whole frame through the center region of BorderLayout.
        getContentPane ().add (daoMask1, BorderLayout.CENTER);

        // Sizes the frame to fit the preferred layout with every widget visible; the load handler
        // packs again after hiding some of them.
        pack ();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel (DaoMaskEventCancel evt)
    {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancelling the mask disposes this internal frame.
        dispose ();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk (DaoMaskEventAfterOk evt)
    {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad (DaoMaskEventLoad evt)
    {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Every sync category starts selected, so by default the form proposes a full
        // synchronization.
        chkArticoli.setValue("S");
        chkClienti.setValue("S");
        chkOrdini.setValue("S");
        
        // 999999 is the starting value for each of the three limits before the user edits them.
        txtNMaxArt.setValue(999999);
        txtStepCli.setValue(999999);
        txtNMaxOrd.setValue(999999);
        
        // getNotNullString wraps the configuration reads, so the equals checks below are called on
        // a String and not on the raw field value.
        String sincroHttp = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP"));
        String sincroNoTrigger = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCRONOTRIGGER"));
        // The days setting falls back to 0 when absent, which the label defines as syncing
        // everything. The result is cast to Integer before it is unboxed to int.
        int sincroNoTriggerGG = (Integer) DaoNumeric.getNotNullNumber(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCRONOTRIGGER_GG"),0);
        // The configured HTTP flag drives the read-only checkbox, and the days value goes into the
        // days field.
        chkSincroHttp.setValue(sincroHttp);
        txtNGGSyncro.setValue(sincroNoTriggerGG);
        
        // When HTTP sync is "S", the three limit fields and their labels are hidden, but the
        // checkboxes stay visible. For example, with FS_VM2_SYNCROHTTP set to "S", only the
        // Articoli, Clienti and Ordini checkboxes remain in the options panel.
        if (sincroHttp.equals("S")) {
            txtNMaxArt.setVisible(false);
            txtStepCli.setVisible(false);
            txtNMaxOrd.setVisible(false);
            jLabel2.setVisible(false);
            jLabel3.setVisible(false);
            jLabel4.setVisible(false);
        }
        // The comparison is exact and case-sensitive: only "S" shows the no-trigger panel, and any
        // other value, such as "s" or "N", hides it.
        if (!sincroNoTrigger.equals("S")) {
            pnlSyncroNoTrigger.setVisible(false);
        } else {
            pnlSyncroNoTrigger.setVisible(true);            
        }
        // Packing again lets the frame shrink to fit now that some widgets may be hidden; without
        // it, the frame keeps the size computed when every widget was visible.
        pack ();
    }//GEN-LAST:event_daoMask1DaoEventLoad
}
