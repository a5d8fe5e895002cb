/*
 * A Swing internal frame that collects a document date range and an optional agent code range, and
 * on OK generates commission registrations for outgoing DDT, outgoing invoice and customer IMP_CLI
 * documents that are flagged for it and not yet registered. genera reads the candidate documents
 * with one query. For each one it saves a header record, writes the new registration number back
 * into the document's specific row, and calls generaProvvDocumento to add detail rows per
 * percentage for each agent. Every write goes through one DaoSafeTransaction, which is committed
 * only when all documents succeed and rolled back at the first failure. The ready handler fills
 * default dates and the decimal settings that later rounding depends on.
 */
package it.dao.atlantis.age.dialog;

import it.dao.atlantis.age.data.entity.AgEnProvv;
import it.dao.atlantis.age.data.entity.AgEnProvvProvvigione;
import it.dao.atlantis.age.proc.AgPrGenProvv;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Dialog for generation provvigioni
 */
public class AgMkGenProvv extends JInternalFrame {

    /**
     * Number of decimals used to round commission amounts in generaProvvDocumento; it stays 0
     * until the ready handler loads it from the system setup.
     */
    private int p_nDecImporti = 0;
    /**
     * Decimal count for percentages, loaded from the system setup in the ready handler.
     */
    private int p_nDecPerc = 0;

    /**
     * Only builds the components; default dates and decimal settings are set later, when the mask
     * fires its ready event.
     */
    public AgMkGenProvv() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDtIni = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtFin = new DaoEdit();
        jLabel34 = new JLabel();
        txtCodAge1 = new DaoEdit();
        lblDesAge1 = new DaoLabel();
        jLabel35 = new JLabel();
        txtCodAge2 = new DaoEdit();
        lblDesAge2 = new DaoLabel();

        setIconifiable(true);

        daoMask1.setContainerTitle("Generazione provvigioni");
        daoMask1.setFirstComponentFocus(txtDtIni);
        daoMask1.setHeplId(1433);
        // Only cancel, after-OK and ready are forwarded to handlers; the other mask events are
        // left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Da data documento");

        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DT_INI");
        txtDtIni.setKeyMaskType("DATE");
        // Both dates are flagged obligatory, while the agent codes are not; a blank agent code is
        // widened into an open bound in genera.
        txtDtIni.setObligatory(true);

        jLabel2.setText("A data documento");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DT_FIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);

        jLabel34.setText("Da agente");

        txtCodAge1.setDataType("TEXT");
        txtCodAge1.setDbFieldName("AGE_INI");
        txtCodAge1.setIdSearch("AGENTI");
        // The description label is linked to this code field through the AGENTI_DEC link query,
        // and the AGENTI search id is set for picking a code.
        txtCodAge1.setLinkComponent(new DaoLabel[]{lblDesAge1});
        txtCodAge1.setLinkQueryId("AGENTI_DEC");

        jLabel35.setText("A agente");

        txtCodAge2.setDataType("TEXT");
        txtCodAge2.setDbFieldName("AGE_FIN");
        txtCodAge2.setIdSearch("AGENTI");
        txtCodAge2.setLinkComponent(new DaoLabel[]{lblDesAge2});
        txtCodAge2.setLinkQueryId("AGENTI_DEC");

        // Horizontal layout has three columns: labels, edit fields, and the agent description
        // labels, which absorb extra width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel34)
                    .addComponent(jLabel35))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtCodAge2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(txtDtIni, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                    .addComponent(txtCodAge1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblDesAge1, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                    .addComponent(lblDesAge2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical layout stacks the two date rows, leaves an 18-pixel gap, then stacks the two
        // agent rows.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txtCodAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(txtCodAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the frame's content pane, and pack sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }
// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel closes the frame without generating anything.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Generation starts only after the mask's OK step, so the field values are read as they
        // stand at that moment.
        genera();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // Default range runs from one month before today up to today. Calendar.add keeps the day
        // of month when it can and otherwise clamps it, so the 31st of a month that follows a
        // 30-day month starts from the 30th, and January steps back into December of the previous
        // year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        txtDtIni.setValue(cal.getTime());
        txtDtFin.setValue(new Date());

        // These decimal counts come from the mask's system setup provider, so they are only known
        // once the mask is ready.
        p_nDecImporti = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        p_nDecPerc = daoMask1.getSysSetupProvider().getNumDecimalPercent();
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Generate registrations of provvigioni
     */
    private void genera() {

        // Three SELECTs with the same column list joined by UNION ALL, one row per document. TIPO
        // is a literal naming the document family, and it later becomes the document type passed
        // to App.Doc. A document qualifies when its spec row has DCS_GENPROV 'S' and DCS_NREGPROV
        // 0, its date lies in the range, and either of its two agent codes lies in the agent
        // range. SEGNO is 1, except for FATT_OUT spec rows with DCS_TIPO 'NA', which get -1. The
        // [PAR:...] placeholders are bound by name through addParameter.
        String sql = "SELECT 'DDT_OUT' TIPO, D.DC_DATDOC, "
                + "       SD.DCS_NUMDOC, "
                + "       SD.DCS_SERIEDOC, "
                + "       SD.DCS_ESERCIZIO, "
                + "       D.DC_SOGGETTO,"
                + "D.DC_CODAGE1,D.DC_CODAGE2,D.DC_CAMBIO,D.DC_CAMBIOFISSO,D.DC_VALUTA, "
                + "1 SEGNO "
                + " FROM DDT_OUT_SPEC SD "
                + "  INNER JOIN DDT_OUT D "
                + "          ON D.DC_FILTER = SD.DCS_FILTER "
                + "         AND D.DC_ESERCIZIO = SD.DCS_ESERCIZIO "
                + "         AND D.DC_NUMDOC = SD.DCS_NUMDOC "
                + "         AND D.DC_SERIEDOC = SD.DCS_SERIEDOC "
                + " WHERE SD.DCS_FILTER = [PAR:FILTER] "
                + " AND   SD.DCS_GENPROV = 'S' "
                + " AND   SD.DCS_NREGPROV = 0 "
                + " AND   D.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
                + " AND   ((D.DC_CODAGE1 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN]) OR (D.DC_CODAGE2 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN])) "
                + " UNION ALL  "
                + "SELECT 'FATT_OUT' TIPO, F.DC_DATDOC, "
                + "       SF.DCS_NUMDOC, "
                + "       SF.DCS_SERIEDOC, "
                + "       SF.DCS_ESERCIZIO, "
                + "       F.DC_SOGGETTO,F.DC_CODAGE1,F.DC_CODAGE2,F.DC_CAMBIO,F.DC_CAMBIOFISSO,F.DC_VALUTA, "
                + "CASE WHEN SF.DCS_TIPO = 'NA' THEN -1 ELSE 1 END SEGNO " // credit notes count negative
                + " FROM FATT_OUT_SPEC SF "
                + "  INNER JOIN FATT_OUT F "
                + "          ON F.DC_FILTER = SF.DCS_FILTER "
                + "         AND F.DC_ESERCIZIO = SF.DCS_ESERCIZIO "
                + "         AND F.DC_NUMDOC = SF.DCS_NUMDOC "
                + "         AND F.DC_SERIEDOC = SF.DCS_SERIEDOC "
                + " WHERE SF.DCS_FILTER = [PAR:FILTER] "
                + " AND   SF.DCS_GENPROV = 'S' "
                + " AND   SF.DCS_NREGPROV = 0 "
                + " AND   F.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
                + " AND   ((F.DC_CODAGE1 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN]) OR (F.DC_CODAGE2 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN])) "
                + " UNION ALL  "
                + "SELECT 'IMP_CLI' TIPO, I.DC_DATDOC, "
                + "       SI.DCS_NUMDOC, "
                + "       SI.DCS_SERIEDOC, "
                + "       SI.DCS_ESERCIZIO, "
                + "       I.DC_SOGGETTO,I.DC_CODAGE1,I.DC_CODAGE2,I.DC_CAMBIO,I.DC_CAMBIOFISSO,I.DC_VALUTA, "
                + "1 SEGNO "
                + " FROM IMP_CLI_SPEC SI "
                + "  INNER JOIN IMP_CLI I "
                + "          ON I.DC_FILTER = SI.DCS_FILTER "
                + "         AND I.DC_ESERCIZIO = SI.DCS_ESERCIZIO "
                + "         AND I.DC_NUMDOC = SI.DCS_NUMDOC "
                + "         AND I.DC_SERIEDOC = SI.DCS_SERIEDOC "
                + " WHERE SI.DCS_FILTER = [PAR:FILTER] "
                + " AND   SI.DCS_GENPROV = 'S' "
                + " AND   SI.DCS_NREGPROV = 0 "
                + " AND   I.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
                + " AND   ((I.DC_CODAGE1 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN]) OR (I.DC_CODAGE2 BETWEEN [PAR:AGEINI] AND [PAR:AGEFIN])) ";

        // getNotNullString turns a missing agent code into a string, so the bounds below can be
        // compared with equals.
        String ageIni = DaoString.getNotNullString(txtCodAge1.getValue());
        String ageFin = DaoString.getNotNullString(txtCodAge2.getValue());

        // An empty start bound stays the empty string, which sorts before any non-empty code. An
        // empty end bound becomes zzzzzz. With both fields blank, the BETWEEN selects codes from
        // the lowest string up to zzzzzz, under the database's collation.
        ageIni = ageIni.equals("") ? "" : ageIni;
        ageFin = ageFin.equals("") ? "zzzzzz" : ageFin;

        // The read runs on the mask's connection before any transaction begins; all the writes go
        // through the transaction's own connection.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("DTINI", txtDtIni.getValue(), Types.DATE);
        dq.addParameter("DTFIN", txtDtFin.getValue(), Types.DATE);
        dq.addParameter("AGEINI", ageIni, Types.VARCHAR);
        dq.addParameter("AGEFIN", ageFin, Types.VARCHAR);
        // All qualifying rows are loaded at once; nRec is both the loop bound and the count shown
        // in the success message.
        DaoList dl = dq.getDaoList();

        int nRec = dl.size();

        if (nRec > 0) {
            // One transaction covers every document, so the run is all-or-nothing.
            DaoSafeTransaction trans = new DaoSafeTransaction();

            if (trans.beginTransaction()) {
                Connection conn = trans.getConnection();
                // result starts true and is combined with each step using &&, so once a step
                // fails, later saves in the same iteration are skipped by short-circuiting and the
                // loop breaks.
                boolean result = true;
                for (int n = 0; n < nRec; n++) {
                    String codAge1 = DaoString.getNotNullString(dl.getValue(n, "DC_CODAGE1"));
                    String codAge2 = DaoString.getNotNullString(dl.getValue(n, "DC_CODAGE2"));

                    // TIPO is trimmed because the UNION mixes literals of lengths 7 and 8, and a
                    // database may pad them to a common width before they are used as a document
                    // type.
                    String tipo = DaoString.getNotNullString(dl.getValue(n, "TIPO")).trim();
                    String numDoc = DaoString.getNotNullString(dl.getValue(n, "DCS_NUMDOC"));
                    String serieDoc = DaoString.getNotNullString(dl.getValue(n, "DCS_SERIEDOC"));
                    String eserDoc = DaoString.getNotNullString(dl.getValue(n, "DCS_ESERCIZIO"));
                    String soggetto = DaoString.getNotNullString(dl.getValue(n, "DC_SOGGETTO"));

                    // The header copies the document keys, date, subject, both agent codes,
                    // currency and exchange rate; its registration date is the current time.
                    AgEnProvv prov = new AgEnProvv(null);
                    prov.SetField("MP_DATREG", new Date());
                    prov.SetField("MP_TIPODOC", tipo);
                    prov.SetField("MP_NUMDOC", numDoc);
                    prov.SetField("MP_SERIEDOC", serieDoc);
                    prov.SetField("MP_ESERDOC", eserDoc);
                    prov.SetField("MP_DATDOC", dl.getValue(n, "DC_DATDOC"));
                    prov.SetField("MP_SOGGETTO", soggetto);
                    prov.SetField("MP_CODAGE1", codAge1);
                    prov.SetField("MP_CODAGE2", codAge2);
                    prov.SetField("MP_VALUTA", DaoNumeric.toInteger(dl.getValue(n, "DC_VALUTA")));
                    prov.SetField("MP_CAMBIO", DaoNumeric.toDouble(dl.getValue(n, "DC_CAMBIO")));
                    prov.SetField("MP_NOTE", "");

                    // The header must be saved first, because its MP_NUMREG is read back from it
                    // afterwards and linked to the document and to its detail rows.
                    result = result && prov.Save();

                    /* Genero calcolo provvigioni documento */
                    if (result) {
                        Long nReg = DaoNumeric.toLong(prov.GetField("MP_NUMREG"));
                        // The document is loaded through the transaction's connection, so the
                        // update to its specific row joins the same transaction; dtDoc is taken
                        // from the loaded document, not from the query row.
                        BaEnDoc enDoc = App.Doc(conn, tipo, eserDoc, numDoc, serieDoc);
                        Date dtDoc = (Date) enDoc.GetField("DC_DATDOC");
                        /* Imposto ID registrazione in specifici */
                        BaEnDocSpecifici enSpec = enDoc.Specifici();
                        // Storing the registration number makes DCS_NREGPROV non-zero, which keeps
                        // the document out of the query on later runs once the transaction is
                        // committed.
                        enSpec.SetField("DCS_NREGPROV", nReg);
                        result = result && enSpec.Save();
                        /* Genero calcoli */
                        result = result && generaProvvDocumento(prov, conn, tipo, eserDoc, numDoc, serieDoc, dtDoc, codAge1, codAge2);
                    }

                    // The first failure shows which document failed, built from the query row, and
                    // stops the loop; the remaining documents are not attempted, and the rollback
                    // below undoes the documents already processed.
                    if (!result) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                "Errore su generazione. Documento " + DaoString.getNotNullString(dl.getValue(n, "TIPO")) + " - "
                                + "N.Doc " + DaoString.getNotNullString(dl.getValue(n, "DCS_NUMDOC")) + " / " + DaoString.getNotNullString(dl.getValue(n, "DCS_SERIEDOC")) + " - "
                                + "Esercizio " + DaoString.getNotNullString(dl.getValue(n, "DCS_ESERCIZIO")),
                                3,
                                false,
                                true);
                        break; // Esco dal ciclo for
                    }
                } // Fine ciclo for

                // The success message is shown before commit is called.
                if (result) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(
                            "Generazione terminata correttamente. Elaborati n. " + nRec + " documenti.",
                            3,
                            false,
                            false);
                    trans.commit();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(
                            "Generazione terminata con errori. Nussuna provvigione generata.",
                            1,
                            false,
                            true);
                    // Rollback discards every header, spec update and detail row written in this
                    // run.
                    trans.rollback();
                }

            } else {
                // The transaction could not be started, so nothing is written.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore! Transazione non iniziata",
                        2,
                        false,
                        true);
            }
        } else {
            // No document matched the filters.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato trovato da elaborare.",
                    3,
                    false,
                    true);
        }
    }

    /**
     * Builds the detail rows of one header. AgPrGenProvv computes, per document, a map from
     * percentage to taxable amount for each agent. Each map entry becomes one row: agent-1 rows
     * fill the *1 columns and zero the *2 columns, and agent-2 rows do the reverse. For example,
     * an agent-1 entry of 5.0 mapped to 1000.0 gives MPC_IMPON1 1000.0, MPC_PERC1 5.0, and
     * MPC_PROV1 from DaoMath.percentage(1000.0, 5.0, p_nDecImporti).
     */
    private boolean generaProvvDocumento(AgEnProvv prov, Connection conn, String tipo, String eserDoc, String numDoc, String serieDoc, Date dtDoc, String age1, String age2) {

        AgPrGenProvv genProvv = new AgPrGenProvv(conn, daoMask1.getSetupFilter(), tipo, eserDoc, numDoc, serieDoc, dtDoc);
        // If process returns false, rows are still added below but none is saved, because &&
        // short-circuits, and false is returned to genera.
        boolean result = genProvv.process();

        HashMap<Double, Double> valAge1 = genProvv.getCalcoliAgente1();
        HashMap<Double, Double> valAge2 = genProvv.getCalcoliAgente2();



        // Agent-1 rows are created only when the document has an agent-1 code; with a blank code
        // the computed map is ignored.
        if (!age1.equals("")) {
            for (Double perc : valAge1.keySet()) {
                double impPerc = valAge1.get(perc);
                AgEnProvvProvvigione rigaProv = prov.Righe().AddItem();
                rigaProv.SetField("MPC_IMPON1", impPerc);
                rigaProv.SetField("MPC_PERC1", perc.doubleValue());
                rigaProv.SetField("MPC_PROV1", DaoMath.percentage(impPerc, perc.doubleValue(), p_nDecImporti));
                rigaProv.SetField("MPC_IMPON2", 0.0);
                rigaProv.SetField("MPC_PERC2", 0.0);
                rigaProv.SetField("MPC_PROV2", 0.0);
                rigaProv.SetField("MPC_STATO", "");
                result = result && rigaProv.Save();
            }
        }
        
        // The same rule applies to agent 2, so a document with two agents gets separate rows for
        // each, never a row that mixes both.
        if (!age2.equals("")) {
            for (Double perc : valAge2.keySet()) {
                double impPerc = valAge2.get(perc);
                AgEnProvvProvvigione rigaProv = prov.Righe().AddItem();
                rigaProv.SetField("MPC_IMPON1", 0.0);
                rigaProv.SetField("MPC_PERC1", 0.0);
                rigaProv.SetField("MPC_PROV1", 0.0);
                rigaProv.SetField("MPC_IMPON2", impPerc);
                rigaProv.SetField("MPC_PERC2", perc);
                // Rounding uses the amount decimals loaded in the ready handler.
                rigaProv.SetField("MPC_PROV2", DaoMath.percentage(impPerc, perc.doubleValue(), p_nDecImporti));
                rigaProv.SetField("MPC_STATO", "");
                result = result && rigaProv.Save();
            }
        }

        

        // true only if processing and every row save succeeded.
        return result;
    }
    // <editor-fold defaultstate="collapsed" desc="DAO Generated variables">//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private DaoLabel lblDesAge1;
    private DaoLabel lblDesAge2;
    /**
     * The agent code fields supply the bounds of the agent range filter in genera.
     */
    private DaoEdit txtCodAge1;
    private DaoEdit txtCodAge2;
    /**
     * The date fields supply DTINI and DTFIN, the inclusive BETWEEN bounds on the document date.
     */
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
