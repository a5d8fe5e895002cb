/*
 * Builds adjustment plans (ratei, risconti, invoices to issue or receive) from prime-entry rows
 * whose competence period straddles the exercise being closed and the next one. The load event
 * fills the exercise, its date limits, the type list and a settings button. The OK event runs
 * process, which picks generaRisconti or generaRatei. Both query the prime-entry view, split each
 * row's amount by days between the two exercises and tag it with a TIPO code. Rows are then
 * grouped by TIPO and passed to salvaDati, which writes one header and its detail rows per plan,
 * and the generated codes are reported in a message.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegRettifica;
import it.dao.atlantis.base.data.entity.BaEnRegRettificaRiga;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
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
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * Generazione piani di rettifica complessivi.
 *
 */
public class BaMkAssestamentoGenera extends JInternalFrame {

    // Variabili
    private int p_nDecImporti = 0;
    /**
     * Holds "S" when checked and "N" when not; "N" saves every row of a TIPO group as one plan,
     * while any other value saves one plan per source row.
     */
    private DaoCheckbox chkRilevazSingole;
    /**
     * Supplies the database connection, the setup filter used as first query parameter and key,
     * the decimal setting for amounts, and dispatches the cancel, load and OK events handled
     * below.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescEserc;
    private DaoLabel lblDescEsercSucc;
    /**
     * Items carry the codes RAT, RIS and FAT; process reads the selected code to choose the
     * generation routine.
     */
    private DaoJList<String> lstTipo;
    /**
     * End date of the exercise being closed: days of competence up to this date count as belonging
     * to this exercise when the amount is split.
     */
    private DaoEdit txtDtFin;
    private DaoEdit txtDtFinSucc;
    /**
     * Start date of the exercise being closed, filled only through the link of txtEserc because
     * the field is disabled; it bounds the competence start in both queries.
     */
    private DaoEdit txtDtIni;
    /**
     * Start date of the next exercise; hidden, but filled by the link of txtEsercSucc and used
     * both as a query bound and to count the days falling in the next exercise.
     */
    private DaoEdit txtDtIniSucc;
    /**
     * Exercise code written into the key of every generated header and row; at most four
     * characters.
     */
    private DaoEdit txtEserc;
    /**
     * Next-exercise code: its link fills the hidden date fields, generaRatei filters registrations
     * by it and salvaDati stores it in the header.
     */
    private DaoEdit txtEsercSucc;

    /**
     * Costruttore
     *
     */
    public BaMkAssestamentoGenera() {
        initComponents();
        // Only hidden, not cleared: the linked values in these two fields are still read by both
        // generation queries.
        txtDtIniSucc.setVisible(false);
        txtDtFinSucc.setVisible(false);
    }

    /**
     * Codice per NetBeans
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEserc = new DaoEdit();
        lblDescEserc = new DaoLabel();
        jLabel3 = new JLabel();
        txtDtIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtFin = new DaoEdit();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstTipo = new DaoJList();
        jLabel5 = new JLabel();
        txtEsercSucc = new DaoEdit();
        lblDescEsercSucc = new DaoLabel();
        txtDtIniSucc = new DaoEdit();
        txtDtFinSucc = new DaoEdit();
        chkRilevazSingole = new DaoCheckbox();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione piano scritture di rettifica");
        daoMask1.setHeplId(4143);
        // Only the cancel, load and after-OK events are routed to handlers; the other callbacks
        // are left empty, so searches and the before-OK step add no logic here.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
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

        jLabel1.setText("Esercizio da chiudere");

        txtEserc.setDataType("TEXT");
        txtEserc.setIdSearch("ESERCIZI");
        // When the exercise is resolved through the ESERCIZI_DEC query, its description and date
        // limits go into these three components; the date fields are disabled, so this link is
        // their only source.
        txtEserc.setLinkComponent(new JComponent[] {lblDescEserc, txtDtIni, txtDtFin
        });
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio da chiudere");

        jLabel3.setText("Da Data");

        txtDtIni.setDataType("DATE");
        txtDtIni.setEnabled(false);
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        jLabel4.setText("A Data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setEnabled(false);
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Tipo scritture assestamento"));

        jScrollPane1.setViewportView(lstTipo);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 596, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel5.setText("Esercizio successivo");

        txtEsercSucc.setDataType("TEXT");
        txtEsercSucc.setIdSearch("ESERCIZI");
        // Same link as for the exercise to close, targeting the hidden next-exercise date fields
        // that the queries read.
        txtEsercSucc.setLinkComponent(new JComponent[] {lblDescEsercSucc, txtDtIniSucc, txtDtFinSucc
        });
        txtEsercSucc.setLinkQueryId("ESERCIZI_DEC");
        txtEsercSucc.setMaxLength(4);
        txtEsercSucc.setObligatory(true);
        txtEsercSucc.setObligatoryMessage("Impostare l'esercizio successivo");

        txtDtIniSucc.setDataType("DATE");
        txtDtIniSucc.setEnabled(false);
        txtDtIniSucc.setKeyMaskType("DATE");
        txtDtIniSucc.setObligatory(true);
        txtDtIniSucc.setObligatoryMessage("Impostare la data iniziale");

        txtDtFinSucc.setDataType("DATE");
        txtDtFinSucc.setEnabled(false);
        txtDtFinSucc.setKeyMaskType("DATE");
        txtDtFinSucc.setObligatory(true);

        chkRilevazSingole.setText("Generazione piani singoli (un piano per ogni rilevazione)");
        // These strings are what getValue returns; the generation code compares the value with "N"
        // to choose grouped plans.
        chkRilevazSingole.setValueSelected("S");
        chkRilevazSingole.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(txtEsercSucc, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(txtDtFin, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescEsercSucc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(txtDtFinSucc, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(txtDtIniSucc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(chkRilevazSingole, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtDtIniSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDtFinSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtEsercSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEsercSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkRilevazSingole, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the frame centre, so the frame size comes from the mask layout computed
        // by pack.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Closing the mask disposes the frame without writing anything.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt //GEN-FIRST:event_daoMask1DaoEventCancel
    // --- Uscita da non confermare
    ) {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        // Chiudi
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * All generation starts here, after the mask has accepted the OK command.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt //GEN-FIRST:event_daoMask1DaoEventAfterOk
    // --- Evento scatenato dopo il comando OK
    ) {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // Genera piani

        process();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt //GEN-FIRST:event_daoMask1DaoEventLoad
    // --- Prima volta che entro nella propria dialog
    ) {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // Imposta esercizio da chiudere
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // Starts from the exercise currently selected in the main frame.
        txtEserc.setValue(mn.getEsercizio());
        // Runs the link at once so the description and both date limits are filled before the user
        // can confirm.
        txtEserc.executeLink(true);

        // Elenco tipi scritture di assestamento
        lstTipo.addItem("Ratei", "RAT");
        lstTipo.addItem("Risconti", "RIS");
        lstTipo.addItem("Fatture da emettere / fatture da ricevere", "FAT");
        // RAT is preselected, so confirming without a choice generates ratei.
        lstTipo.setValue("RAT");

        // Pulsante impostazioni
        JButton but = new JButton();
        but.setText("Impostazioni");
        but.setMaximumSize(new Dimension(140, 32));
        but.setToolTipText("Apri impostazioni scritture di assestamento");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        // The button goes onto the mask's own button bar next to Genera and Chiudi.
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Each click opens a new settings frame on the main desktop; this dialog does not
                // wait for it or read back any result.
                BaMkAssestamentoImpostazioni imp = new BaMkAssestamentoImpostazioni();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(imp);
                imp.setVisible(true);
            }
        });

        // Setto il numero di decimali
        p_nDecImporti = daoMask1.getSysSetupProvider().getNumDecimalAmount();

        // Controllo funzionalit..
        if (mn.isModuleInstalled(DaoString.decodeHex("4c495445"))) {
            // The setup above has already run when this check fires, so the dialog still opens;
            // the matching check in process is what blocks generation.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoString.decodeHex("46756e7a696f6e65206e6f6e20646973706f6e6962696c65206e656c6c6120"
                    + "76657273696f6e65204c697465"), 1, false, true);
            return;
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Generazione piani scritture di assestamento
     *
     */
    private void process() {
        // Controllo funzionalit..
        if (((Main) DaoSingletonObjectProvider.getJMainFrame()).isModuleInstalled(DaoString.decodeHex("4c495445"))) {
            // Repeats the module check on every confirm, so generation stops here while the module
            // is installed even though the dialog could be opened.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoString.decodeHex("46756e7a696f6e65206e6f6e20646973706f6e6962696c65206e656c6c6120"
                    + "76657273696f6e65204c697465"), 1, false, true);
            return;
        }

        // RIS goes to generaRisconti; FAT and RAT both run generaRatei, and the code passed in
        // only decides which TIPO groups are saved.
        String tipo = (String)lstTipo.getValue();

        // --- Genera risconti
        if (tipo.equals("RIS")) {
            generaRisconti();
        // --- Genera fatture da ricevere/emettere
        } else if (tipo.equals("FAT")) {
            generaRatei(tipo);
        // --- Genera ratei
        } else if (tipo.equals("RAT")) {
            generaRatei(tipo);
        }
    }

    /**
     * Genera risconti attivi/passivi
     *
     */
    private void generaRisconti() {
        // Selects prime-entry rows of the exercise being closed whose competence starts on or
        // after its start date and ends inside the next exercise, that is, amounts recorded now
        // that partly belong to next year; the constant columns give the in-memory list slots for
        // the values computed below.
        String sql = "SELECT V.PNT_NUMREG, " +
        "       V.PNT_DATREG, " +
        "       V.PNT_ESERCIZIO, " +
        "       V.PNT_NOTE, " +
        "       V.PNT_NUMDOC, " +
        "       V.PNT_SERIEDOC, " +
        "       C.CC_TIPDOC, " +
        "       C.CC_REG_AV, " +
        "       V.PNT_DATDOC, " +
        "       P.PC_CODICE, " +
        "       P.PC_DESCR, " +
        "       P.PC_SEZIONE, " +
        "       V.PNC_IMPDAR, " +
        "       V.PNC_IMPAVE, " +
        "       V.PNC_DTCEINI, " +
        "       V.PNC_DTCEFIN, " +
        "       0 GIORNI, " +
        "       0 GG_ESERC, " +
        "       0 GG_ALTRO, " +
        "       0 COMP_ESERC, " +
        "       0 COMP_ALTRO " +
        "      ,'' TIPO " +
        " FROM V_PRI_NOTA V " +
        "  INNER JOIN PDC P ON V.PNT_FILTER = P.PC_FILTER AND V.PNC_CONTO = P.PC_CODICE " +
        "  INNER JOIN CAU_CONT C ON V.PNT_FILTER = C.CC_FILTER AND V.PNT_CAUSALE = C.CC_CODICE " +
        " WHERE V.PNT_FILTER = ? " + // 1
        " AND   V.PNT_ESERCIZIO = ? " + // 2
        " AND   V.PNC_DTCEINI >= ? " + // 3 Data iniziale esercizio
        " AND   V.PNC_DTCEFIN BETWEEN ? AND ? " + // 4 5 Date iniziale e finale esercizio successivo
        "";

        // Parameters are bound in placeholder order: filter, exercise, start of this exercise,
        // then start and end of the next one.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, txtEserc.getString());
        dq.addParameter(3, txtDtIni.getValue(), Types.DATE);
        dq.addParameter(4, txtDtIniSucc.getValue(), Types.DATE);
        dq.addParameter(5, txtDtFinSucc.getValue(), Types.DATE);
        // The rows are loaded into a DaoList once; the loop below writes its results into that
        // same list, which is later split by TIPO and saved.
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        for (int z = 0; z < nRow; z++) {

            // Estraggo i dati
            Date dtCompIni = (Date)dl.getValue(z, "PNC_DTCEINI");
            Date dtCompFin = (Date)dl.getValue(z, "PNC_DTCEFIN");
            Double dare = DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPDAR"));
            Double avere = DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPAVE"));
            // The amount to split is the debit when it is non-zero, otherwise the credit; for
            // example debit 0 and credit 250 give 250.
            double importo = dare != 0 ? dare : avere;
            String sezioneConto = DaoString.getNotNullString(dl.getValue(z, "PC_SEZIONE"));

            // Calcolo giorni totali
            int nGGTotali = DaoDate.getDayDifference(dtCompIni, dtCompFin) + 1;
            // One is added to the day difference so that both ends count; the stored total is also
            // the divisor for the split.
            dl.setValue(z, "GIORNI", new Integer(nGGTotali));

            // Calcolo giorni nell'esercizio
            int nGGEserc = DaoDate.getDayDifference(dtCompIni, (Date)txtDtFin.getValue()) + 1;
            // A competence period starting after the end of the exercise gives a negative count,
            // which is clamped to zero.
            nGGEserc = nGGEserc > 0 ? nGGEserc : 0;
            dl.setValue(z, "GG_ESERC", new Integer(nGGEserc));

            // Calcolo giorni nell'esercizio successivo
            int nGGAltro = 0;
            // When no day falls in this exercise the whole period goes to the next one; otherwise
            // the days run from the next exercise start to the competence end, clamped to zero.
            if (nGGEserc != 0) {
                nGGAltro = DaoDate.getDayDifference((Date)txtDtIniSucc.getValue(), dtCompFin) + 1;
                nGGAltro = nGGAltro > 0 ? nGGAltro : 0;
            } else {
                nGGAltro = nGGTotali;
            }
            dl.setValue(z, "GG_ALTRO", new Integer(nGGAltro));

            // Caricamento componente dell'esercizio
            double compEserc = 0;
            if (nGGTotali != 0) {
                // Amount per day times days in this exercise, rounded to the configured decimals;
                // with 1000 over 30 days and 10 in the exercise, 1000/30*10 = 333.333... gives
                // 333.33 at two decimals.
                compEserc = DaoMath.round((importo / nGGTotali) * nGGEserc, p_nDecImporti);
            }
            dl.setValue(z, "COMP_ESERC", new Double(compEserc));

            // Componente dell'esercizio successivo (il resto)
            double compAltro = DaoMath.round(importo - compEserc, p_nDecImporti);
            // Taken as the remainder rather than computed per day, so the two parts add up to the
            // amount: 1000 - 333.33 = 666.67.
            dl.setValue(z, "COMP_ALTRO", new Double(compAltro));

            // Sezione conto C -> Risconto attivo
            // Sezione conto R -> Risconto passivo
            if (sezioneConto.equals("C")) {
                // Rows whose account section is neither C nor R keep an empty TIPO, so they match
                // no group below and are never saved.
                dl.setValue(z, "TIPO", "RIS_ATT");
            } else if (sezioneConto.equals("R")) {
                dl.setValue(z, "TIPO", "RIS_PAS");
            }
        }

        // Salvataggio dati
        if (nRow > 0) {

            // Lista da salvare
            ArrayList<Hashtable> lista = new ArrayList<Hashtable>();
            // One single-key table per group; the list order makes attivi plans get their codes
            // before passivi ones.
            Hashtable ht = new Hashtable();
            ht.put("TIPO", "RIS_ATT");
            lista.add(ht);
            ht = new Hashtable();
            ht.put("TIPO", "RIS_PAS");
            lista.add(ht);

            ArrayList<Integer> listaReg = new ArrayList<Integer>();
            Iterator iterator = lista.iterator();
            while (iterator.hasNext()) {
                Hashtable htLista = (Hashtable)iterator.next();
                // Keeps only the rows whose TIPO equals the value in the table, so each plan holds
                // one kind of adjustment.
                DaoList dlWork = dl.getSubDaoListByValue(htLista);
                if (dlWork.size() > 0) {

                    // Genera un piano unico
                    if (chkRilevazSingole.getValue().equals("N")) {
                        // Grouped mode: every row of the group goes into one plan and one code.
                        Integer nReg = this.salvaDati(dlWork);
                        listaReg.add(nReg);

                    // Genera piani singoli
                    } else {
                        for (int z = 0; z < dlWork.size(); z++) {
                            // Single mode: getRows(z, z) yields a one-row list, so each source row
                            // becomes its own plan with its own code.
                            Integer nReg = this.salvaDati(dlWork.getRows(z, z));
                            listaReg.add(nReg);
                        }
                    }
                }
            }

            // Messaggio termine elaborazione
            Integer[] arrNum = listaReg.toArray(new Integer[listaReg.size()]);
            // Reports the count and the codes in creation order, for example "Generati n. 2
            // (15,16)"; if rows were found but none matched a group, the count is 0.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generati n. " + listaReg.size() +
                    " (" + StringUtils.join(arrNum, ",") + ") piano/i scritture rettifiche.", 3, false, false);

        } else {
            // Nothing matched the query, so no plan is written.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare",
            3, false, true);
            return;
        }
    }

    /**
     * Genera ratei attivi/passivi o fatture da emettere/ricevere
     *
     */
    private void generaRatei(String tipo) {
        // Selects rows registered in the next exercise whose competence starts inside the exercise
        // being closed and ends no later than the end of the next one, that is, amounts recorded
        // next year that partly belong to this one.
        String sql = "SELECT V.PNT_NUMREG, " +
        "       V.PNT_DATREG, " +
        "       V.PNT_ESERCIZIO, " +
        "       V.PNT_NOTE, " +
        "       V.PNT_NUMDOC, " +
        "       V.PNT_SERIEDOC, " +
        "       C.CC_TIPDOC, " +
        "       C.CC_REG_AV, " +
        "       V.PNT_DATDOC, " +
        "       P.PC_CODICE, " +
        "       P.PC_DESCR, " +
        "       P.PC_SEZIONE, " +
        "       V.PNC_IMPDAR, " +
        "       V.PNC_IMPAVE, " +
        "       V.PNC_DTCEINI, " +
        "       V.PNC_DTCEFIN, " +
        "       0 GIORNI, " +
        "       0 GG_ESERC, " +
        "       0 GG_ALTRO, " +
        "       0 COMP_ESERC, " +
        "       0 COMP_ALTRO " +
        "      ,'' TIPO " +
        " FROM V_PRI_NOTA V " +
        "  INNER JOIN PDC P ON V.PNT_FILTER = P.PC_FILTER AND V.PNC_CONTO = P.PC_CODICE " +
        "  INNER JOIN CAU_CONT C ON V.PNT_FILTER = C.CC_FILTER AND V.PNT_CAUSALE = C.CC_CODICE " +
        " WHERE V.PNT_FILTER = ? " + // 1
        " AND   V.PNT_ESERCIZIO = ? " + // 2 Esercizio successivo
        " AND   V.PNC_DTCEINI BETWEEN ? AND ? " + // 3 4 Date iniziale e finale esercizio
        " AND   V.PNC_DTCEFIN <= ? " + // 5 Data finale esercizio successivo
        "";

        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        // Unlike the risconti query, the registration exercise here is the next one, with the
        // current exercise dates bounding the competence start.
        dq.addParameter(2, txtEsercSucc.getString());
        dq.addParameter(3, txtDtIni.getValue(), Types.DATE);
        dq.addParameter(4, txtDtFin.getValue(), Types.DATE);
        dq.addParameter(5, txtDtFinSucc.getValue(), Types.DATE);
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        for (int z = 0; z < nRow; z++) {

            // Estraggo i dati
            Date dtCompIni = (Date)dl.getValue(z, "PNC_DTCEINI");
            Date dtCompFin = (Date)dl.getValue(z, "PNC_DTCEFIN");
            Double dare = DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPDAR"));
            Double avere = DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPAVE"));
            double importo = dare != 0 ? dare : avere;
            String sezioneConto = DaoString.getNotNullString(dl.getValue(z, "PC_SEZIONE"));
            String tipoDocumento = DaoString.getNotNullString(dl.getValue(z, "CC_TIPDOC")).trim();
            // Document type and register are trimmed so padded codes compare equal to "" and "A"
            // in the classification below.
            String tipoRegistro = DaoString.getNotNullString(dl.getValue(z, "CC_REG_AV")).trim();

            // Calcolo giorni totali
            int nGGTotali = DaoDate.getDayDifference(dtCompIni, dtCompFin) + 1;
            dl.setValue(z, "GIORNI", new Integer(nGGTotali));

            // Calcolo giorni nell'esercizio
            int nGGEserc = DaoDate.getDayDifference(dtCompIni, (Date)txtDtFin.getValue()) + 1;
            // Same clamp as for risconti: a competence start after the exercise end gives zero
            // days here.
            nGGEserc = nGGEserc > 0 ? nGGEserc : 0;
            dl.setValue(z, "GG_ESERC", new Integer(nGGEserc));

            // Calcolo giorni nell'esercizio successivo
            int nGGAltro = DaoDate.getDayDifference((Date)txtDtIniSucc.getValue(), dtCompFin) + 1;
            // The stored value is the inclusive count, clamped to 0. It is only stored
            // and does not enter the amount split, which uses total days and days in this
            // exercise.
            nGGAltro = nGGAltro > 0 ? nGGAltro : 0;
            // Unlike generaRisconti, there is no fallback to the total days when no day falls in
            // this exercise.
            dl.setValue(z, "GG_ALTRO", new Integer(nGGAltro));

            // Caricamento componente dell'esercizio
            double compEserc = 0;
            if (nGGTotali != 0) {
                // Same split as for risconti; for example 600 over 120 days with 30 in the
                // exercise gives 5 per day times 30 = 150, leaving 450 for the next exercise.
                compEserc = DaoMath.round((importo / nGGTotali) * nGGEserc, p_nDecImporti);
            }
            dl.setValue(z, "COMP_ESERC", new Double(compEserc));

            // Componente dell'esercizio successivo (il resto)
            double compAltro = DaoMath.round(importo - compEserc, p_nDecImporti);
            dl.setValue(z, "COMP_ALTRO", new Double(compAltro));

            // Sezione conto C -> Rateo passivo / fattura
            // Sezione conto R -> Rateo attivo / fattura
            if (sezioneConto.equals("C")) {
                // Se non ho tipo documento allora rateo passivo
                if (tipoDocumento.equals("")) {
                    // A row with no document type on its causal is an accrual rather than an
                    // invoice, whatever the register.
                    dl.setValue(z, "TIPO", "RAT_PAS");
                // Registro acquisti o non indicato allora fattura da ricevere
                } else if (tipoRegistro.equals("A") || tipoRegistro.equals("")) {
                    // For section C a blank register counts as purchases, so the row becomes an
                    // invoice to receive.
                    dl.setValue(z, "TIPO", "FAT_RIC");
                // Altrimenti fattura da emettere
                } else {
                    dl.setValue(z, "TIPO", "FAT_EME");
                }
            } else if (sezioneConto.equals("R")) {
                // Se non ho tipo documento allora rateo attivo
                if (tipoDocumento.equals("")) {
                    dl.setValue(z, "TIPO", "RAT_ATT");
                } else {
                    // Registro acquisti allora fattura da ricevere
                    if (tipoRegistro.equals("A")) {
                        // For section R only an explicit "A" register gives an invoice to receive;
                        // a blank register falls through to invoices to issue.
                        dl.setValue(z, "TIPO", "FAT_RIC");
                    // Altrimenti fattura da emettere
                    } else {
                        dl.setValue(z, "TIPO", "FAT_EME");
                    }
                }
            }
        }

        // Salvataggio dati
        if (nRow > 0) {

            // Lista da salvare
            ArrayList<Hashtable> lista = new ArrayList<Hashtable>();
            Hashtable ht = new Hashtable();
            // Rows of all four kinds are classified whatever the choice, but only the two groups
            // named by the selected code are saved; the rest are dropped.
            if (tipo.equals("RAT")) {
                // Rateo passivo
                ht = new Hashtable();
                ht.put("TIPO", "RAT_PAS");
                lista.add(ht);
                // Rateo attivo
                ht = new Hashtable();
                ht.put("TIPO", "RAT_ATT");
                lista.add(ht);
            }
            // For FAT, invoices to receive get their codes before invoices to issue.
            if (tipo.equals("FAT")) {
                // Fattura da ricevere
                ht = new Hashtable();
                ht.put("TIPO", "FAT_RIC");
                lista.add(ht);
                // Fattura da emettere
                ht = new Hashtable();
                ht.put("TIPO", "FAT_EME");
                lista.add(ht);
            }

            // Collects one code per saved plan, in creation order, for the final message.
            ArrayList<Integer> listaReg = new ArrayList<Integer>();
            Iterator iterator = lista.iterator();
            while (iterator.hasNext()) {
                Hashtable htLista = (Hashtable)iterator.next();
                DaoList dlWork = dl.getSubDaoListByValue(htLista);
                if (dlWork.size() > 0) {

                    // Genera un piano unico
                    if (chkRilevazSingole.getValue().equals("N")) {
                        // Grouped mode, as in generaRisconti: one plan per non-empty group.
                        Integer nReg = this.salvaDati(dlWork);
                        listaReg.add(nReg);

                    // Genera tanti piani quante sono le rilevazioni selezionate
                    } else {
                        // Single mode: one plan per row, each from a one-row sub-list.
                        for (int z = 0; z < dlWork.size(); z++) {
                            Integer nReg = this.salvaDati(dlWork.getRows(z, z));
                            listaReg.add(nReg);
                        }
                    }
                }
            }

            // Messaggio termine elaborazione
            Integer[] arrNum = listaReg.toArray(new Integer[listaReg.size()]);
            // Same report as for risconti; zero plans are reported when the rows found belong only
            // to the groups not selected.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generati n. " + listaReg.size() +
                    " (" + StringUtils.join(arrNum, ",") + ") piano/i scritture rettifiche.", 3, false, false);

        } else {
            // No prime-entry row matched the query.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare",
            3, false, true);
            return;
        }
    }

    /**
     * Salvataggio piano rettifiche
     *
     * @param dl righe su cui creare i dati
     */
    private Integer salvaDati(DaoList dl) {
        // The callers pass only rows of a single group, so the first row's TIPO stands for the
        // whole plan.
        String tipo = DaoString.getNotNullString(dl.getValue(0, "TIPO"));

        // Scrivo descrizione riclassifica
        String descr = "";
        if (tipo.equals("RIS_ATT")) {
            descr = "Risconti attivi";
        } else if (tipo.equals("RIS_PAS")) {
            descr = "Risconti passivi";
        } else if (tipo.equals("RAT_PAS")) {
            descr = "Ratei passivi";
        } else if (tipo.equals("RAT_ATT")) {
            descr = "Ratei attivi";
        } else if (tipo.equals("FAT_RIC")) {
            descr = "Fatture da ricevere";
        } else if (tipo.equals("FAT_EME")) {
            descr = "Fatture da emettere";
        }

        // The description gets the current date and time appended, for example "Ratei attivi - "
        // followed by the formatted date and time.
        descr += " - " + UtSingletonObjectProvider.getDateFormatter().format(new Date());
        descr += " " + UtSingletonObjectProvider.getTimeFormatter().format(new Date());

        // Recupero numero riclassifica
        Integer nReg = BaEnRegRettifica.getNewCodice(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEserc.getString());
        // A new code is taken for the filter and exercise, and the header entity is keyed by that
        // code plus the exercise being closed.
        BaEnRegRettifica enReg = new BaEnRegRettifica(nReg, txtEserc.getString());
        enReg.SetField("RR_CODICE", nReg);
        enReg.SetField("RR_ESERCIZIO", txtEserc.getString());
        enReg.SetField("RR_ESERCIZIO_SUCC", txtEsercSucc.getString());
        enReg.SetField("RR_DESCR", descr);
        enReg.SetField("RR_TIPO", tipo);
        // New plans start as not posted, with zero registration numbers for both the current and
        // the next exercise.
        enReg.SetField("RR_CONTAB", "N");
        enReg.SetField("RR_NUMREG", new Integer(0));
        enReg.SetField("RR_CONTAB_SUCC", "N");
        enReg.SetField("RR_NUMREG_SUCC", new Integer(0));
        // The header is saved before the rows, which share its code and exercise in their own key.
        enReg.Save();

        // Salvataggio dati DETT
        for (int z1 = 0; z1 < dl.size(); z1++) {

            // Detail rows are numbered from 1 in the order of the given list.
            BaEnRegRettificaRiga enRiga = new BaEnRegRettificaRiga(nReg, txtEserc.getString(), new Integer(z1 + 1));
            enRiga.SetField("RRC_CODICE", nReg);
            enRiga.SetField("RRC_ESERCIZIO", txtEserc.getString());
            enRiga.SetField("RRC_RIGA", new Integer(z1 + 1));

            enRiga.SetField("RRC_CONTO", DaoString.getNotNullString(dl.getValue(z1, "PC_CODICE")));
            enRiga.SetField("RRC_IMPDAR", DaoNumeric.toDouble(dl.getValue(z1, "PNC_IMPDAR")));
            enRiga.SetField("RRC_IMPAVE", DaoNumeric.toDouble(dl.getValue(z1, "PNC_IMPAVE")));
            enRiga.SetField("RRC_DTCEINI", dl.getValue(z1, "PNC_DTCEINI"));
            enRiga.SetField("RRC_DTCEFIN", dl.getValue(z1, "PNC_DTCEFIN"));
            // Stores the day counts and the two amount parts computed by the caller, read back
            // from the list columns filled earlier.
            enRiga.SetField("RRC_GG", DaoNumeric.toInteger(dl.getValue(z1, "GIORNI")));
            enRiga.SetField("RRC_GG_ESERC", DaoNumeric.toInteger(dl.getValue(z1, "GG_ESERC")));
            enRiga.SetField("RRC_GG_ALTRO", DaoNumeric.toInteger(dl.getValue(z1, "GG_ALTRO")));
            enRiga.SetField("RRC_IMP_COMP", DaoNumeric.toDouble(dl.getValue(z1, "COMP_ESERC")));
            enRiga.SetField("RRC_IMP_ALTRO", DaoNumeric.toDouble(dl.getValue(z1, "COMP_ALTRO")));
            // Keeps the exercise, number and date of the source registration so each plan row can
            // be traced back to its prime entry.
            enRiga.SetField("RRC_ESEREG", DaoString.getNotNullString(dl.getValue(z1, "PNT_ESERCIZIO")));
            enRiga.SetField("RRC_NUMREG", DaoNumeric.toLong(dl.getValue(z1, "PNT_NUMREG")));
            enRiga.SetField("RRC_DTREG", dl.getValue(z1, "PNT_DATREG"));

            enRiga.Save();
        }
        // The code is returned to the caller, which lists it in the final message.
        return nReg;
    }
}
