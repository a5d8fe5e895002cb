/*
 * A modal dialog that posts the year-end closing entries for the fiscal year shown in txtEserc. On
 * load it takes the year and currency from the main frame and reads five settings from the shared
 * settings object, disabling save if any is empty. The button previews the year result, while OK
 * runs eseguiChiusura in a SwingWorker. That method builds temporary balances keyed by p_id, posts
 * up to four BaDaPrimanota entries in one transaction and deletes the temporary balances before
 * commit. Both workers first run the client/supplier sub-account check and release the settings
 * object in a finally block.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.proc.BaPrCalcRisultatoEsercizio;
import it.dao.atlantis.base.proc.BaPrCalcSaldi;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.base.proc.BaPrPrimanota;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoMath;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * All working state lives in the p_ fields and in the mask's edit components, and the worker
 * threads read both directly.
 */
public class BaMkChiuConti extends DaoModalInternalFrame {

    /**
     * Identifier from DaoString.getUID(this), set once in the constructor. It is passed to every
     * balance builder and used as the SA_UID filter, so the TMP_SALDI queries read only the rows
     * written under this id.
     */
    private String p_id = "";
    /**
     * These five codes are filled only in daoMask1DaoEventLoad from the FS_ settings fields, and
     * an empty one disables save. p_cauChi is stamped as causale on every closing entry and is
     * also used to detect earlier closings of the year.
     */
    private String p_cauChi = "";
    private String p_pdcPP = "";
    private String p_pdcBilChi = "";
    private String p_pdcUtil = "";
    private String p_pdcPerd = "";
    /**
     * Currency taken from the main frame on load and set on every posted entry.
     */
    private Integer p_valutaEse = 0;
    private DaoCheckbox chkCancellaChiusurePrec;
    private DaoButton daoButton1;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private DaoEdit txtDicEco;
    private DaoEdit txtDicPat;
    private DaoEdit txtDicRis;
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private DaoEdit txtEserc;
    private DaoEdit txtPerdita;
    private DaoEdit txtUtile;

    /**
     * The date fields are hidden because they are filled only through txtEserc's link, and the
     * checkbox is hidden here as well as disabled in initComponents. p_id must be set before any
     * worker runs, since both pass it to the balance builders.
     */
    public BaMkChiuConti() {
        initComponents();
        this.setModal(true);
        p_id = DaoString.getUID(this);
        txtDtIni.setVisible(false);
        txtDtFin.setVisible(false);
        chkCancellaChiusurePrec.setVisible(false);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout code: it creates the components, wires the mask, edit and button
        // listeners and builds the GroupLayout. That wiring is the only path into the handlers
        // below, so it must survive any regeneration.
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtDicEco = new DaoEdit();
        txtDicPat = new DaoEdit();
        jLabel4 = new JLabel();
        txtDicRis = new DaoEdit();
        daoButton1 = new DaoButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtUtile = new DaoEdit();
        txtPerdita = new DaoEdit();
        txtDtIni = new DaoEdit();
        txtDtFin = new DaoEdit();
        chkCancellaChiusurePrec = new DaoCheckbox();
        jPanel1 = new JPanel();

        // Closing the frame does nothing by itself, so the dialog goes away only through the
        // cancel handler or the done() step of the OK worker.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Chiusura conti");
        daoMask1.setFirstComponentFocus(txtDicEco);
        daoMask1.setHeplId(1984);
        // Only cancel, load and after-OK are forwarded to handlers; the search, before-OK and
        // ready callbacks do nothing.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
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
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio");

        // Disabled, so the year comes only from the main frame on load. Its link query fills
        // daoLabel1 and the hidden txtDtIni and txtDtFin, and those two dates bound every balance
        // calculation and date every posted entry.
        txtEserc.setDataType("TEXT");
        txtEserc.setEnabled(false);
        txtEserc.setIdSearch("ESERCIZI");
        txtEserc.setLinkComponent(new JComponent[] {daoLabel1, txtDtIni, txtDtFin});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare il codice esericizio");
        // After the link runs, txtEsercDaoEventAfterExecutelink checks the linked period for
        // non-effective registrations.
        txtEserc.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtEsercDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel2.setText("Dicitura  per C.E.");

        jLabel3.setText("Dicitura per S.P.");

        // The three note fields are capped at 50 characters locally instead of taking the length
        // from the database. Load fills them with default texts, which become the notes of the
        // posted entries.
        txtDicEco.setMaxLength(50);
        txtDicEco.setMaxLengthFromDb(false);

        txtDicPat.setMaxLength(50);
        txtDicPat.setMaxLengthFromDb(false);

        jLabel4.setText("Dicitura Risult. Eserc.");

        txtDicRis.setMaxLength(50);
        txtDicRis.setMaxLengthFromDb(false);

        daoButton1.setText("Verifica Risultato Esercizio");
        daoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        jLabel5.setText("Utile");

        jLabel6.setText("Perdita");

        // Read-only. Only the verify button writes them; the closing does not read them but
        // recomputes the result from its own temporary balances.
        txtUtile.setDataType("AMOUNT");
        txtUtile.setEnabled(false);

        txtPerdita.setDataType("AMOUNT");
        txtPerdita.setEnabled(false);

        // Obligatory though hidden. Both dates are cast to Date and passed to every balance
        // builder and to the non-effective check.
        txtDtIni.setColumns(1);
        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);

        txtDtFin.setColumns(1);
        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);

        // Selected maps to "S" and unselected to "N". eseguiChiusura compares getValue() with "S"
        // to decide whether an earlier closing may be replaced.
        chkCancellaChiusurePrec.setText("Cancella chiusure se già effettuate (rielabora chiusure)");
        chkCancellaChiusurePrec.setToolTipText("Non disponibile");
        chkCancellaChiusurePrec.setValueSelected("S");
        chkCancellaChiusurePrec.setValueUnselected("N");
        chkCancellaChiusurePrec.setEnabled(false);

        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                        .add(17, 17, 17)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtDicRis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtDicEco, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtDicPat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoButton1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(txtUtile, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(txtPerdita, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(chkCancellaChiusurePrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(0, 78, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(txtEserc, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
            .add(daoMask1Layout.createSequentialGroup()
                .add(207, 207, 207)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtEserc, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtDicEco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtDicPat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(txtDicRis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtUtile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtPerdita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkCancellaChiusurePrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setBounds(0, 0, 596, 341);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the closing off the event thread. The connection is opened with try-with-resources, so
     * it is closed only after eseguiChiusura has committed or rolled back. The finally block
     * releases the shared settings object on every exit, exceptions included.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try (Connection conn = DatabaseManager.getConnection()) {
                    // A non-empty list from controlloSottocontoCliFor triggers a confirmation.
                    // Only NO_OPTION stops the run: closing the dialog returns CLOSED_OPTION (-1),
                    // which differs from NO_OPTION (1), so the closing continues.
                    if (BaPrCalcSaldi.controlloSottocontoCliFor(conn, daoMask1.getSetupFilter()).size() > 0) {
                        int res = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(), "Attenzione! Sono stati rilevati clienti/fornitori per cui è stato modificato il sottoconto contabile\n"
                                + "senza modificare le registrazioni in essere.\n\n"
                                + "Proseguire ugualmente?",
                                "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (res == JOptionPane.NO_OPTION) {
                            // On No, the BaMkCheckPdcCliFor frame is opened on the desktop and the
                            // worker returns without posting. done() still runs, so "Operazione
                            // terminata." is shown and this dialog is disposed.
                            BaMkCheckPdcCliFor chk = new BaMkCheckPdcCliFor();
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
                            chk.setVisible(true);
                            return null;
                        }
                    }
                    // The wait indicator is shown only once the run is confirmed; done() hides it
                    // on every path.
                    daoMask1.setWaitProcessVisibile(true);
                    eseguiChiusura(conn);
                    return null;
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
            }

            // done() runs on the event thread after doInBackground ends, whether it returned or
            // threw.
            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                dispose();
            }
        };
        w.execute();
    }

    /**
     * A preview of the year result. It runs the same client/supplier check as OK but posts nothing
     * and leaves the dialog open.
     */
    private void daoButton1ActionPerformed(ActionEvent evt) {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try (Connection conn = DatabaseManager.getConnection()) {
                    if (BaPrCalcSaldi.controlloSottocontoCliFor(conn, daoMask1.getSetupFilter()).size() > 0) {
                        int res = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(), "Attenzione! Sono stati rilevati clienti/fornitori per cui è stato modificato il sottoconto contabile\n"
                                + "senza modificare le registrazioni in essere.\n\n"
                                + "Proseguire ugualmente?",
                                "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (res == JOptionPane.NO_OPTION) {
                            BaMkCheckPdcCliFor chk = new BaMkCheckPdcCliFor();
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
                            chk.setVisible(true);
                            return null;
                        }
                    }
                    daoMask1.setWaitProcessVisibile(true);
                    // Built with the same arguments as the first BaPrCreaTmpSaldi in
                    // eseguiChiusura, including p_id and the dates. The last flag is true only
                    // when the COMPETENZA_CONTABILE setting equals "S".
                    BaPrCalcRisultatoEsercizio ris = new BaPrCalcRisultatoEsercizio(p_id, conn, daoMask1.getSetupFilter(), (String) txtEserc.getValue(),
                            (Date) txtDtIni.getValue(), (Date) txtDtFin.getValue(), "", "zzzzzzz", "", "", "E", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
                    ris.setTipoCalcolo(1);
                    double risEse = ris.getRisultatoEsercizioCorrente();
                    // A zero or positive result goes to txtUtile, and a negative one to txtPerdita
                    // with its sign flipped: a result of -250.00 shows 250.00 as Perdita.
                    if (risEse >= 0) {
                        txtUtile.setValue(new Double(risEse));
                    } else {
                        txtPerdita.setValue(new Double(risEse * (-1)));
                    }
                    return null;
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
            }

            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        w.execute();
    }

    private void daoMask1DaoEventOk(DaoMaskEventAfterOk evt) {
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Runs when the mask loads. The cast requires the mask's main frame to be a Main. Each FS_
     * value passes through DaoString.getNotNullString and is then tested against the empty string.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        txtEserc.setValue(mn.getEsercizio());
        txtEserc.executeLink(true);
        p_valutaEse = mn.getValuta();
        p_cauChi = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILCHI"));
        p_pdcPP = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCPP"));
        p_pdcBilChi = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCBILCHI"));
        p_pdcUtil = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCUTIL"));
        p_pdcPerd = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCPERD"));
        // Each empty setting appends its own line, so one dialog lists every missing link. For
        // example, empty FS_PDCUTIL and FS_PDCPERD give two lines under the header. Any error
        // disables save, but the default notes are still filled.
        String mess = "Errore! Verificare i seguenti agganci:" + System.lineSeparator();
        boolean err = false;
        if (p_cauChi.equals("")) {
            err = true;
            mess += "Causale di chiusura" + System.lineSeparator();
        }
        if (p_pdcPP.equals("")) {
            err = true;
            mess += "Conto profitti e perdite" + System.lineSeparator();
        }
        if (p_pdcBilChi.equals("")) {
            err = true;
            mess += "Conto bilancio di chiusura" + System.lineSeparator();
        }
        if (p_pdcUtil.equals("")) {
            err = true;
            mess += "Conto utile d'esercizio" + System.lineSeparator();
        }
        if (p_pdcPerd.equals("")) {
            err = true;
            mess += "Conto perdita d'esercizio" + System.lineSeparator();
        }
        if (err) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), mess, "Errore", JOptionPane.ERROR_MESSAGE);
            daoMask1.setEnableSave(false);
        }
        // txtDicEco becomes the note of the C/E entry and txtDicRis the note of the result entry.
        // txtDicPat is used for both the balance-sheet entry and the client/supplier entry.
        txtDicEco.setValue("CHIUSURA CONTO ECONOMICO");
        txtDicPat.setValue("CHIUSURA STATO PATRIMONIALE");
        txtDicRis.setValue("RISULTATO ESERCIZIO");
    }

    private void txtEsercDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Uses the mask's own connection and the linked period dates. It only shows a message
        // through the main frame and does not disable save.
        if (BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtDtIni.getDate(), txtDtFin.getDate())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel periodo.", 3, true, true);

        }
    }

    /**
     * Cancellazioni delle registrazioni relative alle chiusure precedenti
     *
     * @return true se la cancellazione è avvenuta regolarmente
     */
    private boolean cancellazioneChiusure() {
        boolean result = true;
        return result;
    }

    /**
     * Runs on the worker thread with the caller's connection. Two checks first set
     * esegui_chiusura. Then, in one transaction, four BaDaPrimanota entries dated txtDtFin with
     * causale p_cauChi are built; each is posted under its own condition, and the temporary
     * balances are deleted before commit.
     */
    private void eseguiChiusura(Connection conn) {
        double util_perd = 0;
        boolean esegui_chiusura = true;
        // Every balance is rounded to this many decimals before use, so a balance that rounds to
        // zero is skipped entirely.
        int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        // Counts the year's headers whose PNT_TIPREG is "P". A No answer clears esegui_chiusura,
        // but the next check still runs and can show its own warning.
        DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(*) NUM FROM PRI_NOTA_T WHERE PNT_TIPREG='P' AND PNT_ESERCIZIO=? AND PNT_FILTER=? ");
        dq.addParameter(1, (String) txtEserc.getValue());
        dq.addParameter(2, daoMask1.getSetupFilter());
        if (dq.getCountFromQuery() > 0) {
            int res = JOptionPane.showConfirmDialog(daoMask1.getMainFrame(), "Sono presenti delle registrazione provvisorie. Continuare?", "Conferma", JOptionPane.YES_NO_OPTION);
            if (res == JOptionPane.NO_OPTION) {
                esegui_chiusura = false;
            }
        }
        // An earlier closing is detected by any header in the year that carries p_cauChi. The run
        // then continues only when the checkbox reads "S" and cancellazioneChiusure returns true;
        // otherwise it stops after the warning.
        dq = new DaoQuery(conn, "SELECT COUNT(*) NUM FROM PRI_NOTA_T WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? AND PNT_CAUSALE=? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, (String) txtEserc.getValue());
        dq.addParameter(3, p_cauChi);
        if (dq.getCountFromQuery() > 0) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Chiusure già effettuate.", "Chiusura conti", JOptionPane.WARNING_MESSAGE);
            if (chkCancellaChiusurePrec.getValue().equals("S")) {
                if (!cancellazioneChiusure()) {
                    esegui_chiusura = false;
                }
            } else {
                esegui_chiusura = false;
            }
        }
        if (esegui_chiusura) {
            try {
                // Auto-commit is off so that all entries commit together, and any SQLException or
                // HeadlessException below rolls everything back. Other runtime exceptions are not
                // caught here and propagate out of this method.
                conn.setAutoCommit(false);
                //CREO I SALDI
                BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(p_id, conn, daoMask1.getSetupFilter(), (String) txtEserc.getValue(), (Date) txtDtIni.getValue(), (Date) txtDtFin.getValue(), "", "zzzzzzz", "", "", "E", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
                saldi.setDataInizioEsercizio((Date) txtDtIni.getValue());
                saldi.setDataFineEsercizio((Date) txtDtFin.getValue());
                saldi.setSegnoSaldoPerSezione(false);
                saldi.setTipoCalcolo(1);
                saldi.creaSaldi();
                // PROCESSO I CONTI C/E
                double sbilancio = 0;
                // C/E pass over accounts whose PC_SEZIONE is C or R. executeQuery returns null on
                // failure, and the stored error is then rethrown so that the transaction rolls
                // back.
                dq = new DaoQuery(conn, "SELECT SA_CONTO,SA_TOT_SALDO FROM TMP_SALDI INNER JOIN PDC ON SA_CONTO=PC_CODICE WHERE SA_UID=? AND PC_SEZIONE IN ('C','R') AND PC_FILTER=? ORDER BY SA_CONTO");
                dq.addParameter(1, p_id);
                dq.addParameter(2, daoMask1.getSetupFilter());
                ResultSet rs = dq.executeQuery();
                if (rs == null) {
                    throw dq.getLastError();
                }
                if (rs != null) {
                    boolean registraEcon = false;
                    // All four entries share this header setup: the end date as both registration
                    // and accrual date, the closing causale, type "E", no document data and the
                    // year currency. Only the note differs.
                    BaDaPrimanota eco = new BaDaPrimanota(conn, (String) txtEserc.getValue(), daoMask1.getSetupFilter());
                    eco.setDatReg((Date) txtDtFin.getValue());
                    eco.setDatComp((Date) txtDtFin.getValue());
                    eco.setCausale(p_cauChi);
                    eco.setTipoRegistrazione("E");
                    eco.setNumDoc("");
                    eco.setDatDoc(null);
                    eco.setSerieDoc("");
                    eco.setTipoMerce("");
                    eco.setValuta(p_valutaEse);
                    eco.setNote((String) txtDicEco.getValue());
                    try {
                        while (rs.next()) {
                            // Each nonzero balance is reversed: a positive balance goes to
                            // PNC_IMPAVE and a negative one to PNC_IMPDAR as a positive amount,
                            // while sbilancio keeps the signed sum. Example: +300 and -1000 give
                            // AVE 300, DAR 1000 and sbilancio -700.
                            double saldo = DaoMath.round(rs.getDouble("SA_TOT_SALDO"), nDec);
                            if (saldo != 0) {
                                registraEcon = true;
                                sbilancio += saldo;
                                Hashtable<String, Object> ht = new Hashtable<>();
                                ht.put("PNC_CONTO", rs.getString(1));
                                if (saldo > 0) {
                                    ht.put("PNC_IMPAVE", saldo);
                                } else {
                                    ht.put("PNC_IMPDAR", saldo * (-1d));
                                }
                                eco.rowAddCorpo(ht);
                            }
                        }
                    } catch (Exception e) {
                        // A half-read entry is not posted: the catch below rolls back and reports it.
                        throw new SQLException(e.getMessage(), e);
                    }
                    // The counter row on p_pdcPP balances the entry. With sbilancio -700 it takes
                    // AVE 700, so DAR 1000 equals AVE 300 + 700. With sbilancio exactly 0, no
                    // counter row is added.
                    if (sbilancio > 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcPP);
                        ht.put("PNC_IMPDAR", sbilancio);
                        eco.rowAddCorpo(ht);
                    }
                    if (sbilancio < 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcPP);
                        ht.put("PNC_IMPAVE", sbilancio * (-1d));
                        eco.rowAddCorpo(ht);
                    }
                    // Posted only when at least one C/E balance was nonzero. sbilancio keeps its
                    // value either way and feeds the result entry.
                    if (registraEcon) {
                        eco.recAdd();
                    }
                }
                dq.close();
                //RIMOZIONE UTILI
                //registro in utili
                BaDaPrimanota util = new BaDaPrimanota(conn, (String) txtEserc.getValue(), daoMask1.getSetupFilter());
                util.setDatReg((Date) txtDtFin.getValue());
                util.setDatComp((Date) txtDtFin.getValue());
                util.setCausale(p_cauChi);
                util.setTipoRegistrazione("E");
                util.setNumDoc("");
                util.setDatDoc(null);
                util.setSerieDoc("");
                util.setTipoMerce("");
                util.setValuta(p_valutaEse);
                util.setNote((String) txtDicRis.getValue());
                if (sbilancio > 0) {
                    Hashtable<String, Object> ht = new Hashtable<>();
                    ht.put("PNC_CONTO", p_pdcPerd);
                    ht.put("PNC_IMPDAR", sbilancio);
                    util.rowAddCorpo(ht);
                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", p_pdcPP);
                    ht.put("PNC_IMPAVE", sbilancio);
                    util.rowAddCorpo(ht);
                }
                if (sbilancio < 0) {
                    Hashtable<String, Object> ht = new Hashtable<>();
                    ht.put("PNC_CONTO", p_pdcPP);
                    ht.put("PNC_IMPDAR", sbilancio * (-1d));
                    util.rowAddCorpo(ht);
                    ht = new Hashtable<>();
                    ht.put("PNC_CONTO", p_pdcUtil);
                    ht.put("PNC_IMPAVE", sbilancio * (-1d));
                    util.rowAddCorpo(ht);
                }
                // util_perd keeps the signed result for the balance-sheet pass, because sbilancio
                // is reset there. This entry is posted only for a nonzero result.
                util_perd = sbilancio;
                if (util_perd != 0) {
                    util.recAdd();
                }
                // PROCESSO I CONTI STATO PATRIMONIALE
                BaDaPrimanota pat = new BaDaPrimanota(conn, (String) txtEserc.getValue(), daoMask1.getSetupFilter());
                pat.setDatReg((Date) txtDtFin.getValue());
                pat.setDatComp((Date) txtDtFin.getValue());
                pat.setCausale(p_cauChi);
                pat.setTipoRegistrazione("E");
                pat.setNumDoc("");
                pat.setDatDoc(null);
                pat.setSerieDoc("");
                pat.setTipoMerce("");
                pat.setValuta(p_valutaEse);
                pat.setNote((String) txtDicPat.getValue());
                sbilancio = 0;
                // Balance-sheet pass over PC_SEZIONE A, P or O. It excludes PC_TIPO C and F
                // accounts, which the client/supplier pass closes per subject.
                dq = new DaoQuery(conn, "SELECT SA_CONTO,SA_TOT_SALDO FROM TMP_SALDI INNER JOIN PDC ON SA_CONTO=PC_CODICE WHERE SA_UID=? AND PC_FILTER=? AND PC_SEZIONE IN ('A','P','O') AND PC_TIPO NOT IN ('C','F') ORDER BY SA_CONTO");
                dq.addParameter(1, p_id);
                dq.addParameter(2, daoMask1.getSetupFilter());
                rs = dq.executeQuery();
                if (rs == null) {
                    throw dq.getLastError();
                }
                if (rs != null) {
                    try {
                        while (rs.next()) {
                            double saldo = DaoMath.round(rs.getDouble("SA_TOT_SALDO"), nDec);
                            if (saldo != 0) {
                                sbilancio += saldo;
                                Hashtable<String, Object> ht = new Hashtable<>();
                                ht.put("PNC_CONTO", rs.getString(1));
                                if (saldo > 0) {
                                    ht.put("PNC_IMPAVE", saldo);
                                } else {
                                    ht.put("PNC_IMPDAR", saldo * (-1d));
                                }
                                pat.rowAddCorpo(ht);
                            }
                        }
                    } catch (Exception e) {
                        // A half-read entry is not posted: the catch below rolls back and reports it.
                        throw new SQLException(e.getMessage(), e);
                    }
                    // Closes the result account opened by the result entry: a negative util_perd
                    // debits p_pdcUtil, and a positive one credits p_pdcPerd.
                    if (util_perd < 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcUtil);
                        ht.put("PNC_IMPDAR", util_perd * (-1d));
                        pat.rowAddCorpo(ht);
                    }
                    if (util_perd > 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcPerd);
                        ht.put("PNC_IMPAVE", util_perd);
                        pat.rowAddCorpo(ht);
                    }
                    // Adding util_perd folds the result row into the counter total. Example:
                    // balances +200 and -900 give -700; with util_perd -700 the sum is -1400, so
                    // p_pdcBilChi takes AVE 1400, and DAR 900 + 700 equals AVE 200 + 1400.
                    sbilancio += util_perd;
                    if (sbilancio > 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcBilChi);
                        ht.put("PNC_IMPDAR", sbilancio);
                        pat.rowAddCorpo(ht);
                    }
                    if (sbilancio < 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcBilChi);
                        ht.put("PNC_IMPAVE", sbilancio * (-1d));
                        pat.rowAddCorpo(ht);
                    }
                    //aggiungo sempre la riga se no la riga della chiusura no esiste 

                }
                // Unlike the other three entries, this one is posted even when every balance was
                // zero.
                pat.recAdd();
                dq.close();
                // The balances are deleted and then rebuilt. The second builder differs from the
                // first only in its tenth argument, and it does not call setTipoCalcolo.
                saldi.cancellaSaldi();
                boolean found_clifo = false;
                //SPOSTO I SALDI DEI CLIENTI/FORNITORI
                saldi = new BaPrCreaTmpSaldi(p_id, conn, daoMask1.getSetupFilter(), (String) txtEserc.getValue(), (Date) txtDtIni.getValue(), (Date) txtDtFin.getValue(), "", "zzzzzzz", "", "zzzzzzz", "E", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
                saldi.setDataInizioEsercizio((Date) txtDtIni.getValue());
                saldi.setDataFineEsercizio((Date) txtDtFin.getValue());
                saldi.setSegnoSaldoPerSezione(false);
                saldi.creaSaldi();
                // Client/supplier pass over PC_SEZIONE A or P with PC_TIPO C or F, read per
                // account and subject. Each row keeps PNC_SOGGETTO so that every subject's balance
                // is closed on its own.
                dq = new DaoQuery(conn, "SELECT SA_CONTO,SA_SOGGETTO,SA_TOT_SALDO FROM TMP_SALDI INNER JOIN PDC ON SA_CONTO=PC_CODICE WHERE SA_UID=? AND PC_SEZIONE IN ('A','P') AND PC_TIPO IN ('C','F') AND PC_FILTER=? ORDER BY SA_CONTO");
                dq.addParameter(1, p_id);
                dq.addParameter(2, daoMask1.getSetupFilter());
                rs = dq.executeQuery();
                if (rs == null) {
                    throw dq.getLastError();
                }
                if (rs != null) {
                    BaDaPrimanota clifo = new BaDaPrimanota(conn, (String) txtEserc.getValue(), daoMask1.getSetupFilter());
                    clifo.setDatReg((Date) txtDtFin.getValue());
                    clifo.setDatComp((Date) txtDtFin.getValue());
                    clifo.setCausale(p_cauChi);
                    clifo.setTipoRegistrazione("E");
                    clifo.setNumDoc("");
                    clifo.setDatDoc(null);
                    clifo.setSerieDoc("");
                    clifo.setTipoMerce("");
                    clifo.setValuta(p_valutaEse);
                    clifo.setNote((String) txtDicPat.getValue());
                    sbilancio = 0;
                    try {
                        while (rs.next()) {
                            double saldo = DaoMath.round(rs.getDouble("SA_TOT_SALDO"), nDec);
                            if (saldo != 0) {
                                sbilancio += saldo;
                                Hashtable<String, Object> ht = new Hashtable<>();
                                ht.put("PNC_CONTO", rs.getString(1));
                                ht.put("PNC_SOGGETTO", rs.getString(2));
                                if (saldo > 0) {
                                    ht.put("PNC_IMPAVE", saldo);
                                } else {
                                    ht.put("PNC_IMPDAR", saldo * (-1d));
                                }
                                clifo.rowAddCorpo(ht);
                                found_clifo = true;
                            }
                        }
                    } catch (Exception e) {
                        // A half-read entry is not posted: the catch below rolls back and reports it.
                        throw new SQLException(e.getMessage(), e);
                    }
                    // The counter row on p_pdcBilChi works as in the balance-sheet pass but
                    // without the result rows. The entry is posted only if found_clifo, meaning
                    // some subject had a nonzero balance.
                    if (sbilancio > 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcBilChi);
                        ht.put("PNC_IMPDAR", sbilancio);
                        clifo.rowAddCorpo(ht);
                    }
                    if (sbilancio < 0) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", p_pdcBilChi);
                        ht.put("PNC_IMPAVE", sbilancio * (-1d));
                        clifo.rowAddCorpo(ht);
                    }
                    if (found_clifo) {
                        clifo.recAdd();
                    }
                }
                dq.close();
                // The temporary rows are deleted inside the same transaction, so the deletion
                // commits or rolls back together with the entries.
                saldi.cancellaSaldi();
                conn.commit();
            } catch (HeadlessException | SQLException sqle) {
                // Shows the message and the exception class, then rolls back; a failed rollback
                // gets its own dialog.
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), sqle.getMessage() + " - " + sqle.getClass().toString(), "Errore", JOptionPane.ERROR_MESSAGE);
                try {
                    conn.rollback();
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                }
            }
            // Auto-commit is restored whether the transaction committed or rolled back, before the
            // caller's try-with-resources closes the connection. A failure here tells the user to
            // leave the application.
            try {
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e.getMessage() + "\n USCIRE DALL'APPLICAZIONE!!!", "Errore", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
