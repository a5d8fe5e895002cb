/*
 * Generates a reclassified balance sheet on a background SwingWorker, reading every input from the
 * BaMkStpBilancioRiclass dialog that starts it. doInBackground first has BaPrCreaTmpSaldi fill
 * TMP_SALDI for the chosen year, and for the previous year when one is entered. It then loads the
 * layout rows of the selected reclassification and, for each year, evaluates every numeric row's
 * formula with EvalEx. The functions it registers cover accounts, reclassification codes, other
 * layout rows, profit or loss and rounding recoveries. When the dialog reports a nonzero assets,
 * costs or revenues difference, the kept expressions are evaluated again. Results are saved in one
 * transaction as a header plus BILANCIO_C rows, the temporary balances are deleted, and done()
 * hides the wait indicator.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import it.dao.atlantis.base.data.entity.BaEnBilancioRicl;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnTipoRiclass2;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingWorker;

/**
 * Runs the whole generation off the event thread and takes every input, the connection, the setup
 * filter and several helper methods from the dialog passed to the constructor.
 */
class BaMkStpBilancioRiclassElaborazione extends SwingWorker {

    /**
     * Starts true and turns false when either creaSaldi call returns null; it alone decides
     * whether formulas are evaluated and saved or only an error message is shown.
     */
    boolean ok = true;
    /**
     * Temporary balances of the selected year, stored in TMP_SALDI under dialog.p_id and removed
     * by cancellaSaldi at the end of doInBackground whatever the outcome.
     */
    BaPrCreaTmpSaldi saldi;
    /**
     * Same for the previous year under dialog.p_idPrec; it is created only when that year's field
     * is filled, so it stays null otherwise and the final cleanup checks for that.
     */
    BaPrCreaTmpSaldi saldiPrec;
    final BaMkStpBilancioRiclass dialog;

    /**
     * Only keeps the dialog reference; nothing is computed until the worker is executed.
     */
    BaMkStpBilancioRiclassElaborazione(BaMkStpBilancioRiclass dialog) {
        this.dialog = dialog;
    }

    /**
     * Order of work: temporary balances, layout rows, per-year evaluation with an optional
     * rounding recovery pass, error log, save in one transaction, cleanup. It returns null;
     * results reach the user through the database, messages and the dialog's refreshed list.
     */
    @Override
    protected Object doInBackground() throws Exception {

        this.dialog.daoMask1.setWaitProcessVisibile(true);

        // Rounding mode from the combo, with null turned into an empty string. Empty means no
        // rounding, C uses the per-account rounded sum SALDO_ARR for reclassification codes, and T
        // rounds each evaluated row to whole units.
        String tipoArrotonda = DaoString.getNotNullString(this.dialog.cmbArrotonda.getValue());

        // Entity loaded from the year code; its ES_DTINI and ES_DTFIN give both the period and the
        // year start and end passed to the balance calculation.
        BaEnEsercizio enEser1 = new BaEnEsercizio(dialog.txtEserc.getString());

        // The last constructor argument is true only when the COMPETENZA_CONTABILE fixed setting
        // equals S; the same value is passed for the previous year.
        saldi = new BaPrCreaTmpSaldi(dialog.p_id, dialog.daoMask1.getConnection(), dialog.daoMask1.getSetupFilter(), dialog.txtEserc.getString(),
                (Date) enEser1.GetField("ES_DTINI"), (Date) enEser1.GetField("ES_DTFIN"), "", "zzzzzzz", "", "",
                (String) dialog.daoCombobox1.getValue(), UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
        saldi.setDataInizioEsercizio((Date) enEser1.GetField("ES_DTINI"));
        saldi.setDataFineEsercizio((Date) enEser1.GetField("ES_DTFIN"));
        // These settings are repeated identically for the previous year below, so both columns are
        // built the same way; changing one without the other would make the two years
        // incomparable.
        saldi.setSegnoSaldoPerSezione(true);
        saldi.setTipoCalcolo(0);
        saldi.setElaboraChiusura(false);
        saldi.setShowProgress(true);

        // A null result from creaSaldi marks a failed balance creation.
        ok = (saldi.creaSaldi() != null);

        // An empty previous-year field means a single-year statement; the same test later sets
        // nEserc and decides whether the second set of queries runs.
        if (!dialog.txtEsercPrec.getString().equals("")) {

            BaEnEsercizio enEserPrec = new BaEnEsercizio(dialog.txtEsercPrec.getString());

            saldiPrec = new BaPrCreaTmpSaldi(dialog.p_idPrec, dialog.daoMask1.getConnection(), dialog.daoMask1.getSetupFilter(), dialog.txtEsercPrec.getString(),
                    (Date) enEserPrec.GetField("ES_DTINI"), (Date) enEserPrec.GetField("ES_DTFIN"), "", "zzzzzzz", "", "",
                    (String) dialog.daoCombobox1.getValue(), UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
            saldiPrec.setDataInizioEsercizio((Date) enEserPrec.GetField("ES_DTINI"));
            saldiPrec.setDataFineEsercizio((Date) enEserPrec.GetField("ES_DTFIN"));
            saldiPrec.setSegnoSaldoPerSezione(true);
            saldiPrec.setTipoCalcolo(0);
            saldiPrec.setElaboraChiusura(false);
            saldiPrec.setShowProgress(true);

            // The previous year can only keep ok true, never restore it, so both years must
            // succeed for anything to be computed.
            ok = (ok && (saldiPrec.creaSaldi() != null));
        }

        ArrayList<String> errors = new ArrayList<String>();
        // Decimal places for amounts: used for the scale of every balance, of the profit or loss
        // when no rounding is set, and to build the rounding constant inside the SALDO_ARR sum.
        int nDecimali = this.dialog.daoMask1.getSysSetupProvider().getNumDecimalAmount();

        if (ok) {

            // prelevo le righe di bilancio per la riclassificazione impostata
            DaoQuery dqBil = new DaoQuery(dialog.daoMask1.getConnection(), "" + //
                    "SELECT        C.TRBC_CODRICLASS,        R.RB_DESCR,        C.TRBC_FORMULA,        0 SALDO1,        0 SALDO2,        '' TXT_HTML,        C.TRBC_DESCRITTIVA,        C.TRBC_NOZERO,        C.TRBC_GRASSETTO,        C.TRBC_ITALICO,"
                            + "        C.TRBC_TIPOCARATT,        C.TRBC_DIMCARATT,        C.TRBC_ALLINEA,        C.TRBC_INDENTA,        C.TRBC_SOTTOLIN,        C.TRBC_NCOLONNA,        C.TRBC_XBRL_TAG,        C.TRBC_XBRL_SEGNO,        C.TRBC_VAL_ESERC,"
                            + "        C.TRBC_COMP_MANUALE,        R.RB_TIPO_TOT,        C.TRBC_DESCRITTIVA TIPO_RIGA,        C.TRBC_ORDINE,        C.TRBC_DESCR " + // 
                            " FROM TIPI_RICLASS2_C C " + //
                            "   INNER JOIN RICLASS_BILANCIO R " + //
                            "           ON C.TRBC_FILTER = R.RB_FILTER " + //
                            "          AND C.TRBC_CODRICLASS = R.RB_CODICE " + //
                            "  WHERE TRBC_FILTER = ? " + //
                            "  AND   TRBC_CODICE = ? " + //
                            "  AND   TRBC_DESCRITTIVA IN ('N','T','H','I','X') " + //
                            "  ORDER BY TRBC_ORDINE");

            dqBil.addParameter(1, dialog.daoMask1.getSetupFilter());  // filtro
            dqBil.addParameter(2, dialog.txtRiclass.getString());  // riclassificazione

            // dlBil is the working table: balances, texts and row types are written into it in
            // place, and each row is later inserted as it stands.
            DaoList dlBil = dqBil.getDaoList();

            DaoList dlSaldi1 = new DaoList();
            DaoList dlSaldiRicl1 = new DaoList();

            DaoList dlSaldi2 = new DaoList();
            DaoList dlSaldiRicl2 = new DaoList();

            // Profit or loss of each year, handed to formulas through the UTILE and PERDITA
            // functions; the second stays zero without a previous year.
            BigDecimal risEsercizio1 = new BigDecimal(0);
            BigDecimal risEsercizio2 = new BigDecimal(0);


            // Column positions looked up once by name for the loops below.
            int idxFormula = dlBil.getColumnIndex("TRBC_FORMULA");
            int idxDescrittiva = dlBil.getColumnIndex("TRBC_DESCRITTIVA");
            int idxTipoRiga = dlBil.getColumnIndex("TIPO_RIGA");
            int idxTxtHtml = dlBil.getColumnIndex("TXT_HTML");
            int idxCodRiclass = dlBil.getColumnIndex("TRBC_CODRICLASS");
            int idxSaldo1 = dlBil.getColumnIndex("SALDO1");
            int idxSaldo2 = dlBil.getColumnIndex("SALDO2");
            dlBil.getColumnIndex("TRBC_ORDINE");
            int idxDescrizione = dlBil.getColumnIndex("TRBC_DESCR");
            int idxTagXbrl = dlBil.getColumnIndex("TRBC_XBRL_TAG");

            BaEnTipoRiclass2 enTpRicl = new BaEnTipoRiclass2(dialog.txtRiclass.getString());
            // Chooses which account column holds the reclassification code: value 2 selects
            // PC_CODRICLASS2, anything else PC_CODRICLASS; 1 is given as the fallback argument.
            String nCodRicl = (String) enTpRicl.GetField("TRB_NCODRICLASS", "1");

            // cerco i saldi per il primo esercizio
            DaoQuery dq = new DaoQuery(dialog.daoMask1.getConnection(),
                    "SELECT * FROM TMP_SALDI WHERE SA_UID=? ");
            dq.addParameter(1, dialog.p_id);
            // After this list is read, the profit or loss is scaled to 0 decimals when any
            // rounding mode is set and to nDecimali otherwise. With 2 decimals, 1234.567 becomes
            // 1234.57 with no rounding and 1235 under C or T.
            dlSaldi1 = dq.getDaoList();

            /* elaboro il risultato di esercizio */
            risEsercizio1 = this.dialog.getRisultatoEsercizio(dialog.p_id).setScale(!tipoArrotonda.equals("") ? 0 : nDecimali, RoundingMode.HALF_UP);

            // When the check box is S, nonzero balances of accounts with PC_NODO N and no code in
            // the active reclassification column are collected as code - description entries for
            // the error log.
            if (dialog.chkCheck.getValue().equals("S")) {
                dq = new DaoQuery(dialog.daoMask1.getConnection(),
                        "SELECT PC_CODICE, PC_DESCR "
                                + "FROM TMP_SALDI S "
                                + "   INNER JOIN PDC P "
                                + "           ON S.SA_CONTO = P.PC_CODICE "
                                + "          AND P.PC_FILTER = ? "
                                + "WHERE S.SA_UID = ? "
                                + "AND S.SA_TOT_SALDO <>0 "
                                + "AND P.PC_NODO = 'N' "
                                + "AND COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'')=''");
                dq.addParameter(1, dialog.daoMask1.getSetupFilter());
                dq.addParameter(2, dialog.p_id);

                DaoList dlErrRicl = dq.getDaoList();
                // An empty result adds nothing; the two selected columns are read by position.
                if (dlErrRicl.size() > 0) {
                    for (int xx = 0; xx < dlErrRicl.size(); xx++) {
                        errors.add(DaoString.getNotNullString(dlErrRicl.getValue(xx, 0)) + " - " + DaoString.getNotNullString(dlErrRicl.getValue(xx, 1)));
                    }
                }
            }

            // Sums balances per code of the active reclassification column; accounts without a
            // code fall under the empty code, which gets no function later. SALDO_ARR adds 0.4
            // plus a suffix built by DaoString.string from nDecimali - 1 and 9, then applies FLOOR
            // per account before summing. For a constant of 0.49, 10.51 becomes 11 and 10.49
            // becomes 10.
            dq = new DaoQuery(dialog.daoMask1.getConnection(),
                    "SELECT " + //
                            "    COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'') COD, " + //
                            "    SUM(S.SA_TOT_SALDO) SALDO, " + //
                            "    SUM(FLOOR(S.SA_TOT_SALDO + 0.4" + DaoString.string(nDecimali - 1, "9") + ")) SALDO_ARR " + //
                            "FROM TMP_SALDI S " + //
                            "   INNER JOIN PDC P " + //
                            "           ON S.SA_CONTO = P.PC_CODICE " + //
                            "          AND P.PC_FILTER = ? " + //
                            "WHERE S.SA_UID = ? " + //
                            "GROUP BY COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'')");
            dq.addParameter(1, dialog.daoMask1.getSetupFilter());
            dq.addParameter(2, dialog.p_id);
            dlSaldiRicl1 = dq.getDaoList();

            // Mirrors the first-year block with dialog.p_idPrec, filling dlSaldi2, risEsercizio2
            // and dlSaldiRicl2; without a previous year these stay empty and zero.
            if (!dialog.txtEsercPrec.getString().equals("")) {
                // cerco i saldi per il secondo esercizio
                dq = new DaoQuery(dialog.daoMask1.getConnection(),
                        "SELECT * FROM TMP_SALDI WHERE SA_UID=? ");
                dq.addParameter(1, dialog.p_idPrec);
                dlSaldi2 = dq.getDaoList();

                /* elaboro il risultato di esercizio */
                risEsercizio2 = this.dialog.getRisultatoEsercizio(dialog.p_idPrec).setScale(!tipoArrotonda.equals("") ? 0 : nDecimali, RoundingMode.HALF_UP);

                // Appends to the same error list, so an account lacking a code with a nonzero
                // balance in both years is listed twice.
                if (dialog.chkCheck.getValue().equals("S")) {
                    dq = new DaoQuery(dialog.daoMask1.getConnection(),
                            "SELECT PC_CODICE, PC_DESCR "
                                    + "FROM TMP_SALDI S "
                                    + "   INNER JOIN PDC P "
                                    + "           ON S.SA_CONTO = P.PC_CODICE "
                                    + "          AND P.PC_FILTER = ? "
                                    + "WHERE S.SA_UID = ? "
                                    + "AND S.SA_TOT_SALDO <>0 "
                                    + "AND P.PC_NODO = 'N' "
                                    + "AND COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'')=''");
                    dq.addParameter(1, dialog.daoMask1.getSetupFilter());
                    dq.addParameter(2, dialog.p_idPrec);

                    DaoList dlErrRicl = dq.getDaoList();
                    if (dlErrRicl.size() > 0) {
                        for (int xx = 0; xx < dlErrRicl.size(); xx++) {
                            errors.add(DaoString.getNotNullString(dlErrRicl.getValue(xx, 0)) + " - " + DaoString.getNotNullString(dlErrRicl.getValue(xx, 1)));
                        }
                    }
                }

                dq = new DaoQuery(dialog.daoMask1.getConnection(),
                        "SELECT " + //
                                "    COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'') COD, " + //
                                "    SUM(S.SA_TOT_SALDO) SALDO, " + //
                                "    SUM(FLOOR(S.SA_TOT_SALDO + 0.4" + DaoString.string(nDecimali - 1, "9") + ")) SALDO_ARR " + //
                                "FROM TMP_SALDI S " + //
                                "   INNER JOIN PDC P " + //
                                "           ON S.SA_CONTO = P.PC_CODICE " + //
                                "          AND P.PC_FILTER = ? " + //
                                "WHERE S.SA_UID = ? " + //
                                "GROUP BY COALESCE(P.PC_CODRICLASS" + (nCodRicl.equals("2") ? "2" : "") + ",'')");
                dq.addParameter(1, dialog.daoMask1.getSetupFilter());
                dq.addParameter(2, dialog.p_idPrec);

                dlSaldiRicl2 = dq.getDaoList();
            }

            // prendo tutti i conti
            DaoQuery dqAllPdc = new DaoQuery(dialog.daoMask1.getConnection(),
                    "SELECT PC_CODICE, PC_SEZIONE FROM PDC WHERE PC_FILTER = ? ");
            // All accounts of the filter, whether or not they have a balance, so every account
            // code can be named in a formula even without movements in the year.
            dqAllPdc.addParameter(1, dialog.daoMask1.getSetupFilter());
            DaoList dlAllPdc = dqAllPdc.getDaoList();

            // prendo tutte le riclassificazioni
            DaoQuery dqAllRicl = new DaoQuery(dialog.daoMask1.getConnection(),
                    "SELECT RB_CODICE FROM RICLASS_BILANCIO WHERE RB_FILTER = ? ");
            // All reclassification codes of the filter, used the same way for RPDC_ names.
            dqAllRicl.addParameter(1, dialog.daoMask1.getSetupFilter());
            DaoList dlAllRicl = dqAllRicl.getDaoList();

            int nBil = dlBil.size();
            // Either 1 or 2 years; SALDO2 is written only when this is 2.
            int nEserc = (dialog.txtEsercPrec.getString().equals("") ? 1 : 2);

            // Rounding recoveries keyed PAT, COS and RIC are handed to the recovery functions.
            // recuperiPrec is the map for the _PREC functions and receives values only in the
            // second year, so it is still empty while the first year's expressions are built and
            // evaluated.
            HashMap<String, BigDecimal> recuperi = new HashMap<String, BigDecimal>();
            HashMap<String, BigDecimal> recuperiPrec = new HashMap<String, BigDecimal>();

            // Each year runs a full evaluation pass and, if needed, a recovery pass before the
            // next year starts; the layout table is shared and only the balance column differs.
            for (int curEse = 1; curEse <= nEserc; curEse++) {

                DaoList dlSaldi = dlSaldi1;
                DaoList dlSaldiRicl = dlSaldiRicl1;
                BigDecimal utilePerdita = risEsercizio1;

                if (curEse == 2) {
                    dlSaldi = dlSaldi2;
                    dlSaldiRicl = dlSaldiRicl2;
                    utilePerdita = risEsercizio2;
                }
                final BigDecimal exprUtilePerdita = utilePerdita;

                // Recoveries restart at zero each year, so the first evaluation ignores rounding
                // differences and the second year does not inherit the first year's values.
                recuperi.put("PAT", new BigDecimal(BigInteger.ZERO));
                recuperi.put("COS", new BigDecimal(BigInteger.ZERO));
                recuperi.put("RIC", new BigDecimal(BigInteger.ZERO));

                if (curEse == 2) {
                    recuperiPrec.put("PAT", new BigDecimal(BigInteger.ZERO));
                    recuperiPrec.put("COS", new BigDecimal(BigInteger.ZERO));
                    recuperiPrec.put("RIC", new BigDecimal(BigInteger.ZERO));
                }

                // mappa chiave / espressione
                // la uso alla fine per fare i ricalcoli sugli arrotondamenti
                HashMap<String, Expression> exprEsercizio = new HashMap<String, Expression>();

                // The map declared above keeps each N row's Expression under its code so the
                // recovery pass can evaluate it again; a later row with the same code replaces an
                // earlier one, and only the later row is recalculated.
                int nPb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Calcolo esercizio " + curEse, 0, nBil);

                for (int z = 0; z < nBil; z++) {

                    // Formula and type are read null-safe and trimmed; a row with an empty formula
                    // is skipped, keeping a zero balance and empty text.
                    String formula = DaoString.getNotNullString(dlBil.getValue(z, idxFormula)).trim();
                    String tipoFormulaCalcolo = DaoString.getNotNullString(dlBil.getValue(z, idxDescrittiva)).trim();

                    if (!formula.equals("")) {

                        // Text rows are those with a TESTO: prefix in any letter case, or of type
                        // T, H or X. The prefix is stripped and TIPO_RIGA relabelled T, while
                        // TRBC_DESCRITTIVA keeps the original type; the text itself goes into
                        // TXT_HTML.
                        if ((formula.toUpperCase().startsWith("TESTO:")) || (tipoFormulaCalcolo.equals("T")) || (tipoFormulaCalcolo.equals("H")) || (tipoFormulaCalcolo.equals("X"))) {
                            if (formula.toUpperCase().startsWith("TESTO:")) {
                                formula = DaoString.lTrim(formula, "TESTO:");
                                dlBil.setValue(z, idxTipoRiga, "T");
                            }
                            dlBil.setValue(z, idxTxtHtml, formula.trim());
                        } else {

                            if (tipoFormulaCalcolo.equals("N")) {

                                // Uppercased so that names match the PDC_, RPDC_ and RBIL_
                                // functions, then rewritten by prepareFunctionsCall before
                                // parsing.
                                formula = formula.toUpperCase();
                                formula = this.dialog.prepareFunctionsCall(formula);

                                // All intermediate results use 64 significant digits with half-up
                                // rounding.
                                Expression e = new Expression(formula, new MathContext(64, RoundingMode.HALF_UP));

                                // Every function is registered with 0 as its parameter count;
                                // UTILE and PERDITA both receive the profit or loss of the year
                                // being processed.
                                e.addFunction(new BaMkStpBilancioRiclassFunzioneUtile(this, e, "UTILE", 0, exprUtilePerdita));

                                e.addFunction(new BaMkStpBilancioRiclassFunzionePerdita(this, e, "PERDITA", 0, exprUtilePerdita));

                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoPatrimoniale(this, e, "RECUPERO_ARROTONDAMENTO_PATRIMONIALE", 0, recuperi));
                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoCosti(this, e, "RECUPERO_ARROTONDAMENTO_COSTI", 0, recuperi));
                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoRicavi(this, e, "RECUPERO_ARROTONDAMENTO_RICAVI", 0, recuperi));

                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoPatrimonialePrec(this, e, "RECUPERO_ARROTONDAMENTO_PATRIMONIALE_PREC", 0, recuperiPrec));
                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoCostiPrec(this, e, "RECUPERO_ARROTONDAMENTO_COSTI_PREC", 0, recuperiPrec));
                                e.addFunction(new BaMkStpBilancioRiclassFunzioneRecuperoRicaviPrec(this, e, "RECUPERO_ARROTONDAMENTO_RICAVI_PREC", 0, recuperiPrec));

                                e.addFunction(new BaMkStpBilancioRiclassFunzioneTesto(this, e, "TESTO", 0, recuperi));

                                // elenco dei conti
                                for (int kk = 0; kk < dlAllPdc.size(); kk++) {
                                    // Every account first gets a PDC_ function without a balance.
                                    // EvalEx keeps functions by name, so the PDC_ functions with a
                                    // balance added below replace these for accounts present in
                                    // TMP_SALDI. The whole set is rebuilt for each N row, so the
                                    // work grows with rows times accounts.
                                    String nomeFunc = "PDC_" + dialog.cleanCodice(DaoString.getNotNullString(dlAllPdc.getValue(kk, 0)));
                                    e.addFunction(new BaMkStpBilancioRiclassFunzioneContoSenzaSaldo(this, e, nomeFunc, 0));
                                }

                                // elenco riclassificazioni dei conti
                                for (int kk = 0; kk < dlAllRicl.size(); kk++) {
                                    String nomeFunc = "RPDC_" + dialog.cleanCodice(DaoString.getNotNullString(dlAllRicl.getValue(kk, 0)));
                                    e.addFunction(new BaMkStpBilancioRiclassFunzioneRiclassSenzaSaldo(this, e, nomeFunc, 0));
                                }

                                // settaggio dei valori per i PDC
                                for (int idx = 0; idx < dlSaldi.size(); idx++) {
                                    String codice = DaoString.getNotNullString(dlSaldi.getValue(idx, "SA_CONTO"));
                                    // The balance passes through double before being scaled to
                                    // nDecimali; the function also receives the rounding mode.
                                    BigDecimal saldo = new BigDecimal(DaoNumeric.toDouble(dlSaldi.getValue(idx, "SA_TOT_SALDO")).doubleValue()).setScale(nDecimali, RoundingMode.HALF_UP);
                                    String nomeFunc = "PDC_" + dialog.cleanCodice(codice);
                                    e.addFunction(new BaMkStpBilancioRiclassFunzioneSaldoConto(this, e, nomeFunc, 0, tipoArrotonda, saldo));
                                }

                                // settaggio riclassificazioni dei conti
                                for (int idx = 0; idx < dlSaldiRicl.size(); idx++) {
                                    String codice = DaoString.getNotNullString(dlSaldiRicl.getValue(idx, "COD"));
                                    // Accounts without a reclassification code sum under the empty
                                    // code, which gets no RPDC_ function.
                                    if (!codice.trim().equals("")) {
                                        // Mode C takes the per-account rounded sum SALDO_ARR; any
                                        // other mode takes the exact SALDO.
                                        BigDecimal saldo = new BigDecimal(DaoNumeric.toDouble(dlSaldiRicl.getValue(idx, (tipoArrotonda.equals("C") ? "SALDO_ARR" : "SALDO"))).doubleValue()).setScale(nDecimali,
                                                RoundingMode.HALF_UP);
                                        String nomeFunc = "RPDC_" + dialog.cleanCodice(codice);
                                        e.addFunction(new BaMkStpBilancioRiclassFunzioneSaldoRiclass(this, e, nomeFunc, 0, tipoArrotonda, saldo));
                                    }
                                }

                                // settaggio riclassificazioni
                                for (int r = 0; r < nBil; r++) {
                                    String formulaRic = DaoString.getNotNullString(dlBil.getValue(r, idxFormula)).trim();
                                    String codice = DaoString.getNotNullString(dlBil.getValue(r, idxCodRiclass));
                                    DaoString.getNotNullString(dlBil.getValue(r, idxDescrittiva)).trim();

                                    String nomeFunc = "RBIL_" + dialog.cleanCodice(codice);
                                    e.addFunction(new BaMkStpBilancioRiclassFunzioneVoceBilancio(this, e, nomeFunc, 0, formulaRic, e, errors));
                                }
								
								/*
								<b>Def</b>: imposto il saldo del bilancio per l'esercizio corrente
									*/

                                try {
                                    // Under mode T the result is rounded to whole units: 1234.50
                                    // becomes 1235 and -1234.50 becomes -1235.
                                    BigDecimal saldoVoce = e.eval();

                                    if (tipoArrotonda.equals("T")) {
                                        saldoVoce = saldoVoce.setScale(0, RoundingMode.HALF_UP);
                                    }

                                    dlBil.setValue(z, (curEse == 1 ? idxSaldo1 : idxSaldo2), saldoVoce);
                                } catch (Exception ex) {
                                    errors.add("Errore. " + ex.getMessage() + ". Formula: " + e.getOriginalExpression() + System.lineSeparator());
                                }

                                // Stored only for N rows, under the row's reclassification code.
                                exprEsercizio.put(((String) (dlBil.getValue(z, idxCodRiclass))), e);
                            }
                        }

                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(nPb, z);
                    }
                }

                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(nPb);

    
				/*
				<b>Def</b>: ricalcolo la riga di riferimento del bilancio in base al recupero da arrotondamenti
					*/

                BigDecimal diffPat = this.dialog.getDiffPatrimoniale(dlBil, curEse);
                // These two calls and getDiffPatrimoniale derive three differences from the filled
                // table and the year index; when all three equal zero, the recovery pass is
                // skipped.
                BigDecimal diffCosti = this.dialog.getDiffCosti(dlBil, curEse);
                BigDecimal diffRicavi = this.dialog.getDiffRicavi(dlBil, curEse);

                // se completamente quadrato inutile andare a ricalcolare
                if (!((diffPat.compareTo(new BigDecimal(BigInteger.ZERO)) == 0) && (diffRicavi.compareTo(new BigDecimal(BigInteger.ZERO)) == 0) && (diffCosti.compareTo(new BigDecimal(BigInteger.ZERO)) == 0))) {

                    //// aggiorno i valori dei recuperi
                    recuperi.put("PAT", diffPat);
                    // The differences go into the existing map objects, not new ones, so the maps
                    // handed to the recovery functions during the first pass are the ones updated.
                    recuperi.put("COS", diffCosti);
                    recuperi.put("RIC", diffRicavi);

                    // In the second year the _PREC map receives the same differences as recuperi.
                    if (curEse == 2) {
                        recuperiPrec.put("PAT", diffPat);
                        recuperiPrec.put("COS", diffCosti);
                        recuperiPrec.put("RIC", diffRicavi);
                    }

                    // ora ricalcolo
                    int nPbRic = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Ricalcolo per arrotond. esercizio " + curEse, 0, nBil);

                    // Re-evaluates only N rows that have a stored expression, using the functions
                    // registered in the first pass; text rows are left as they are.
                    for (int z = 0; z < nBil; z++) {
                        String codRiclass = (String) dlBil.getValue(z, idxCodRiclass);
                        String tipoFormulaCalcolo = (String) dlBil.getValue(z, idxDescrittiva);

                        // The type comes from TRBC_DESCRITTIVA, which the TESTO relabelling never
                        // changes.
                        if (tipoFormulaCalcolo.equals("N")) {
                            Expression exp = exprEsercizio.get(codRiclass);

                            if (exp != null) {
                                try {
                                    // The new value replaces the first-pass one in the same year's
                                    // column.
                                    BigDecimal value = DaoNumeric.toBigDecimal(exp.eval());
                                    dlBil.setValue(z, (curEse == 1 ? idxSaldo1 : idxSaldo2), value);
                                } catch (Exception ex) {
                                    errors.add("Errore. " + ex.getMessage() + ". Formula: " + exp.getOriginalExpression() + System.lineSeparator());
                                }
                            }
                        }
                    }

                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(nPbRic);
                }
            }

            // Account and formula errors of both years are shown together in one log window,
            // joined with spaces, before saving; saving goes ahead either way.
            if (errors.size() > 0) {
                DaoLogForm dl = new DaoLogForm(true);
                StringBuilder sb = new StringBuilder();
                for (String curErr : errors) {
                    sb.append(curErr).append(" ");
                }
                dl.setText(sb.toString());
                dl.setTitle("Conti con saldo diverso da zero non collegati a nessun codice di riclassificazione");
                dl.setVisible(true);
            }


            // Header and detail rows are written in one transaction; when beginTransaction returns
            // false, nothing is saved and no message is shown here.
            DaoSafeTransaction trans = new DaoSafeTransaction();

            if (trans.beginTransaction()) {
                try {
                    Connection conn = trans.getConnection();
                    boolean result = true;

                    // The header holds the description, the reclassification and both year codes;
                    // BL_CODICE, read after Save, links the detail rows.
                    BaEnBilancioRicl enBil = new BaEnBilancioRicl(conn, dialog.daoMask1.getSetupFilter());

                    enBil.SetField("BL_DESCR", dialog.txtDescrizione.getString());
                    enBil.SetField("BL_CODRICL", dialog.txtRiclass.getString());
                    enBil.SetField("BL_ESER1", dialog.txtEserc.getString());
                    enBil.SetField("BL_ESER2", dialog.txtEsercPrec.getString());

                    enBil.Save();

                    int nElem = dlBil.size();
                    int nRigaBilC = 0;

                    for (int z = 0; z < nElem; z++) {
                        // Row numbers run 50, 100, 150 and so on, in layout order.
                        nRigaBilC += 50;
                        String tipRiga = DaoString.getNotNullString(dlBil.getValue(z, idxTipoRiga));

                        DaoQueryDML ins = new DaoQueryDML(conn, "BILANCIO_C");

                        ins.addField(new FieldValue("BLC_FILTER", java.sql.Types.VARCHAR, dialog.daoMask1.getSetupFilter()));
                        ins.addField(new FieldValue("BLC_CODICE", java.sql.Types.INTEGER, DaoNumeric.toInteger(enBil.GetField("BL_CODICE"))));
                        ins.addField(new FieldValue("BLC_RIGA", java.sql.Types.INTEGER, new Integer(nRigaBilC)));
                        ins.addField(new FieldValue("BLC_VOCE", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxCodRiclass))));
                        ins.addField(new FieldValue("BLC_DESCR", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxDescrizione))));
                        // Taken from TIPO_RIGA, so rows with a TESTO: prefix are stored as T.
                        ins.addField(new FieldValue("BLC_TIPORIGA", java.sql.Types.VARCHAR, tipRiga));
                        // Both amount columns are always written; SALDO2 stays zero for a
                        // single-year statement.
                        ins.addField(new FieldValue("BLC_IMPORTO1", java.sql.Types.DECIMAL, DaoNumeric.toDecimal(dlBil.getValue(z, idxSaldo1))));
                        ins.addField(new FieldValue("BLC_IMPORTO2", java.sql.Types.DECIMAL, DaoNumeric.toDecimal(dlBil.getValue(z, idxSaldo2))));
                        ins.addField(new FieldValue("BLC_TXT_HTML", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxTxtHtml))));
                        ins.addField(new FieldValue("BLC_NOZERO", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_NOZERO"))));
                        ins.addField(new FieldValue("BLC_NCOLONNA", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_NCOLONNA"))));
                        ins.addField(new FieldValue("BLC_GRASSETTO", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_GRASSETTO"))));
                        ins.addField(new FieldValue("BLC_ITALICO", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_ITALICO"))));
                        ins.addField(new FieldValue("BLC_SOTTOLIN", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_SOTTOLIN"))));
                        ins.addField(new FieldValue("BLC_TIPOCARATT", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_TIPOCARATT"))));
                        ins.addField(new FieldValue("BLC_DIMCARATT", java.sql.Types.INTEGER, DaoNumeric.toInteger( dlBil.getValue(z, "TRBC_DIMCARATT"))));
                        ins.addField(new FieldValue("BLC_ALLINEA", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_ALLINEA"))));
                        ins.addField(new FieldValue("BLC_INDENTA", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_INDENTA"))));
                        ins.addField(new FieldValue("BLC_XBRL_SEGNO", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_XBRL_SEGNO"))));
                        ins.addField(new FieldValue("BLC_VAL_ESERC", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_VAL_ESERC"))));
                        ins.addField(new FieldValue("BLC_COMP_MANUALE", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, "TRBC_COMP_MANUALE"))));

                        // For I, N and X rows the original formula is kept in BLC_TXT_HTMLORI;
                        // other rows store their text, already stripped of any TESTO: prefix.
                        if (tipRiga.equals("I") || tipRiga.equals("N") || tipRiga.equals("X")) {
                            ins.addField(new FieldValue("BLC_TXT_HTMLORI", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxFormula))));
                        } else {
                            ins.addField(new FieldValue("BLC_TXT_HTMLORI", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxTxtHtml))));
                        }

                        ins.addField(new FieldValue("BLC_XBRL_TAG", java.sql.Types.VARCHAR, DaoString.getNotNullString(dlBil.getValue(z, idxTagXbrl))));


                        // The non-short-circuit & runs every insert even after one fails; a single
                        // false makes the whole save roll back.
                        result = result & ins.executeInsert();
                    }

                    // elabora i testi
                    dialog.elaboraTestiTabelle(conn, DaoNumeric.toInteger((enBil.GetField("BL_CODICE"))));

                    // elaboraTestiTabelle, called above on the same connection before this check,
                    // is committed or undone together with the rows; only the insert results
                    // decide between commit and rollback, and an exception from it ends in the
                    // catch.
                    if (result) {
                        trans.commit();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Bilancio generato correttamente.", 3, false, true);
                    } else {
                        trans.rollback();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante il salvataggio dell'elaborazione.", 2, false, true);
                    }
                } catch (Exception e) {
                    // Any exception during the save rolls back the header and every row inserted
                    // so far, and the message text is shown.
                    trans.rollback();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
                }
            }

        } else {
            // Balance creation failed: nothing is evaluated or saved, but the cleanup below still
            // runs.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante il calcolo dei saldi!", 2, false, false);
        }


        // Removes the temporary balances in both outcomes; the second set exists only when a
        // previous year was entered.
        saldi.cancellaSaldi();

        if (saldiPrec != null)
            saldiPrec.cancellaSaldi();

        // Refreshes the dialog's list so that the newly saved statement appears.
        this.dialog.aggiornaListaBilanci();

        return null;
    }
    /**
     * SwingWorker calls this on the event thread once doInBackground ends, also after an
     * exception, so the wait indicator shown at the start is always hidden.
     */
    @Override
    protected void done() {
        System.gc();
        this.dialog.daoMask1.setWaitProcessVisibile(false);
    }
}
