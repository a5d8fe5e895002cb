/*
 * Holds static fixed-asset routines. One routine stores a page number in a counter keyed by year,
 * the literal "LIBRO_CESPITI" and the company. The other rewrites an asset's fiscal or civil
 * depreciation plan when its rate changes. Before any change, the rate routine checks four things:
 * the asset exists, the year is not yet depreciated, the year is either the first year of use or
 * follows a depreciated year, and a residual value remains. It then either regenerates every later
 * plan row from the new rate or changes one row and moves the difference elsewhere.
 */
package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.data.entity.CsEnCespite;
import it.dao.atlantis.cesp.data.entity.CsEnCespitePianoCivile;
import it.dao.atlantis.cesp.data.entity.CsEnCespitePianoFiscale;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.HashMap;

/**
 * Procedure varie (PROCEDURE SPECIFICHE DEL PACKAGE)
 *
 */
public class CsPrCespiti {

    /**
     * Overwrites the counter for this year, "LIBRO_CESPITI" and company with the given page. It
     * returns true whenever setCounter returns without throwing, and a null page number fails on
     * longValue.
     */
    static public Boolean setPaginaGiornale(Connection pConn,
                                            String pDitta,
                                            Integer pEsercizio,
                                            Integer pNumPagina) {
        DaoCounter dc = new DaoCounter(pConn, String.valueOf(pEsercizio), "LIBRO_CESPITI", pDitta);
        dc.setCounter(pNumPagina.longValue());
        return true;
    }

    /**
     * Sets a new rate, in percent of the asset, starting at the plan row of pEsercizio.
     * ESERC_TUTTI regenerates the plan from that row on. ESERC_CORRENTE changes only that row and
     * offsets the difference on another row. Any other change type passes the checks and changes
     * nothing. Failures are reported as exceptions whose message names the asset.
     */
    static public void cambiaAliquota(Connection pConn,
                                      String pDitta,
                                      String pCodCespite,
                                      String pEsercizio,
                                      CsPrCalcoli.TipoAmmortamento pTipoAmm,
                                      BigDecimal pPercentuale,
                                      CsPrCalcoli.TipoCambioAliquota pTipoCambio) throws Exception {

        // The decimal count comes from the system setup, read through the main frame's connection
        // rather than pConn. It is used when rounding a capped rate further down.
        int nDecPerc = DaoSingletonObjectProvider.getSysSetupProvider(
                DaoSingletonObjectProvider.getJMainFrame().getConnection(),
                DaoSingletonObjectProvider.getSetupFilter()).getNumDecimalPercent();
        MathContext mc = new MathContext(nDecPerc, RoundingMode.HALF_UP);

        CsEnCespite enCesp = new CsEnCespite(pConn, pDitta, pCodCespite);

        if (!enCesp.Exists())
            throw new Exception("Cespite '" + pCodCespite + "' non trovato.");

        CsPrCalcoli calc = new CsPrCalcoli(pConn, pDitta);

        // A year that is already depreciated cannot have its rate changed.
        if (calc.isAmmortizzatoEsercizio(pCodCespite, pEsercizio))
            throw new Exception("Cespite '" + pCodCespite + "' già ammortizzato nell'eserizio " + pEsercizio);

        String primoEsercizio = enCesp.getEsercizioPrimoUtilizzo();

        // Apart from the first year of use, a year is accepted only if the year before it is
        // already depreciated, so only the next open year can change.
        if (!pEsercizio.equals(primoEsercizio)) {
            String esercPrec = BaEnEsercizio.getEsercizioPrecedente(pConn, pDitta, pEsercizio);
            if (!calc.isAmmortizzatoEsercizio(pCodCespite, esercPrec))
                throw new Exception("Variazione eseguibile solo su primo/prossimo esercizio ammortizzabile, cespite '"
                        + pCodCespite + "'");
        }

        BigDecimal totResiduo = new BigDecimal(BigInteger.ZERO);
        try {
            // The residual value for this type and year decides whether anything is left to
            // depreciate. Any error while reading it is rethrown with the asset code appended.
            HashMap<String, BigDecimal> progr = calc.getProgressiviTotali(pCodCespite, pTipoAmm, pEsercizio);
            totResiduo = totResiduo.add(DaoNumeric.toDecimal(progr.get("RESIDUO")));
        } catch (Exception ex) {
            throw new Exception("Errore: " + ex.getMessage() + ". Cespite '" + pCodCespite + "'");
        }

        // compareTo ignores scale, so a residual of 0.00 also counts as fully depreciated.
        if (totResiduo.compareTo(BigDecimal.ZERO) == 0)
            throw new Exception("Cespite complamente ammortizzato. Cespite '" + pCodCespite + "'");

        // NUM of this year's plan row becomes the pivot nRiga. Rows before it keep their rates,
        // this row is rewritten, and later rows are replaced or adjusted.
        HashMap<String, Object> row = calc.getRowPianoAmmortamento(enCesp, pTipoAmm, pEsercizio);
        Integer nRiga = DaoNumeric.toInteger(row.get("NUM"));

        if (pTipoCambio.equals(CsPrCalcoli.TipoCambioAliquota.ESERC_TUTTI)) {
            // prima collects the rates of rows before nRiga. It stays at zero when the query
            // returns no row.
            BigDecimal prima = new BigDecimal(0.0);
            String sql = "";

            switch (pTipoAmm) {
                case FISCALE:
                    sql = "SELECT SUM(CEF_PERC) FROM CESP_ANAG_FIS P ";
                    sql += "WHERE P.CEF_FILTER = ? AND P.CEF_CODICE = ? AND P.CEF_NUM_ESERC < ? ";
                    break;
                case CIVILE:
                    sql = "SELECT SUM(CEC_PERC) FROM CESP_ANAG_CIV P ";
                    sql += "WHERE P.CEC_FILTER = ? AND P.CEC_CODICE = ? AND P.CEC_NUM_ESERC < ? ";
                    break;
            }

            DaoQuery dq = new DaoQuery(pConn, sql);
            dq.addParameter(1, pDitta);
            dq.addParameter(2, pCodCespite);
            dq.addParameter(3, nRiga);

            Object[] rowQuey = dq.getRow();
            if (rowQuey != null) {
                prima = DaoNumeric.toDecimal(rowQuey[0]);
            }

            // Caps the plan at 100 in total. For example, prima 90 and a requested rate of 20 give
            // a rate of 10, rounded to nDecPerc decimals.
            if (prima.add(pPercentuale).compareTo(new BigDecimal(100)) > 0)
                pPercentuale = new BigDecimal(100).subtract(prima).setScale(nDecPerc, RoundingMode.HALF_UP);

            switch (pTipoAmm) {
                case FISCALE:
                    sql = "UPDATE CESP_ANAG_FIS SET CEF_PERC = ? ";
                    sql += "WHERE CEF_FILTER = ? AND CEF_CODICE = ? AND CEF_NUM_ESERC = ? ";
                    break;
                case CIVILE:
                    sql = "UPDATE CESP_ANAG_CIV SET CEC_PERC = ? ";
                    sql += "WHERE CEC_FILTER = ? AND CEC_CODICE = ? AND CEC_NUM_ESERC = ? ";
                    break;
            }

            DaoQuery dqUpd = new DaoQuery(pConn, sql);
            dqUpd.addParameter(1, pPercentuale);
            dqUpd.addParameter(2, pDitta);
            dqUpd.addParameter(3, pCodCespite);
            dqUpd.addParameter(4, nRiga);
            // Row nRiga gets its new rate first, because the delete below only removes rows after
            // it.
            dqUpd.executeUpdate(true);

            switch (pTipoAmm) {
                case FISCALE:
                    // Every later row is dropped, so the plan after nRiga is rebuilt entirely from
                    // the new rate.
                    sql = "DELETE FROM CESP_ANAG_FIS WHERE CEF_FILTER = ? AND CEF_CODICE = ? AND CEF_NUM_ESERC > ? ";
                    break;
                case CIVILE:
                    sql = "DELETE FROM CESP_ANAG_CIV WHERE CEC_FILTER = ? AND CEC_CODICE = ? AND CEC_NUM_ESERC > ? ";
                    break;
            }
            DaoQuery dqDel = new DaoQuery(pConn, sql);
            dqDel.addParameter(1, pDitta);
            dqDel.addParameter(2, pCodCespite);
            dqDel.addParameter(3, nRiga);
            dqDel.executeCommand(true);

            // residuo is what still has to be planned after row nRiga to reach 100. It is zero
            // whenever the cap above was applied, and then no rows are added.
            BigDecimal residuo = new BigDecimal(100).subtract(prima.add(pPercentuale));

            if (residuo.compareTo(BigDecimal.ZERO) > 0) {
                // n counts the whole rows of the new rate that fit in residuo, plus one for any
                // remainder. For example, residuo 45 at rate 20 gives n = 2 with remainder 5, so n
                // becomes 3 and the new rows get 20, 20 and 5.
                int n = residuo.divide(pPercentuale, 0, RoundingMode.FLOOR).intValue();
                BigDecimal ultimaPerc = residuo.subtract(pPercentuale.multiply(new BigDecimal(n)));

                if (ultimaPerc.compareTo(BigDecimal.ZERO) != 0)
                    n++;

                // The new rows are numbered nRiga+1 to nRiga+n. Only the last one takes
                // ultimaPerc, and only when ultimaPerc is non-zero.
                for (int z = 1; z <= n; z++) {
                    switch (pTipoAmm) {
                        case FISCALE:

                            CsEnCespitePianoFiscale enPianoFisc = new CsEnCespitePianoFiscale(pConn,
                                    pDitta, pCodCespite, nRiga + z);
                            enPianoFisc.SetField("CEF_CODICE", pCodCespite);
                            enPianoFisc.SetField("CEF_NUM_ESERC", nRiga + z);
                            // Fiscal rows also need CEF_TIPO and CEF_MINOR_USO, which get fixed
                            // values here. Civil rows carry only the code, the row number and the
                            // rate.
                            enPianoFisc.SetField("CEF_TIPO", "O");
                            enPianoFisc.SetField("CEF_MINOR_USO", "N");
                            enPianoFisc.SetField("CEF_PERC",
                                    ultimaPerc.compareTo(BigDecimal.ZERO) != 0 && z == n ? ultimaPerc : pPercentuale);
                            // A failed save throws an unchecked exception. This method does not
                            // undo the rows already saved, nor the update and delete above.
                            if (!enPianoFisc.Save())
                                throw new RuntimeException("Errore su salvataggio piano. Cespite '" + pCodCespite + "'");
                            break;

                        case CIVILE:

                            CsEnCespitePianoCivile enPianoCiv = new CsEnCespitePianoCivile(pConn,
                                    pDitta, pCodCespite, nRiga + z);
                            enPianoCiv.SetField("CEC_CODICE", pCodCespite);
                            enPianoCiv.SetField("CEC_NUM_ESERC", nRiga + z);
                            enPianoCiv.SetField("CEC_PERC",
                                    ultimaPerc.compareTo(BigDecimal.ZERO) != 0 && z == n ? ultimaPerc : pPercentuale);
                            if (!enPianoCiv.Save())
                                throw new RuntimeException("Errore su salvataggio piano. Cespite '" + pCodCespite + "'");
                            break;
                    }
                }
            }
        } else if (pTipoCambio.equals(CsPrCalcoli.TipoCambioAliquota.ESERC_CORRENTE)) {
            // The current rate of row nRiga. When the new rate equals it, nothing is written.
            BigDecimal percEser = DaoNumeric.toBigDecimal(row.get("PERC"));

            if (pPercentuale.compareTo(percEser) != 0) {
                // diffPerc is what row nRiga gives up. For example, an old rate of 20 and a new
                // rate of 15 give 5 to place elsewhere, and a negative value means the rate rises.
                BigDecimal diffPerc = percEser.subtract(pPercentuale);
                String sql = "";

                int lastRow = nRiga;

                switch (pTipoAmm) {
                    case FISCALE:
                        sql = "SELECT MAX(CEF_NUM_ESERC) NR_RIGA FROM CESP_ANAG_FIS " +
                                "WHERE CEF_FILTER = ? AND CEF_CODICE = ? ";
                        break;
                    case CIVILE:
                        sql = "SELECT MAX(CEC_NUM_ESERC) NR_RIGA FROM CESP_ANAG_CIV " +
                                "WHERE CEC_FILTER = ? AND CEC_CODICE = ? ";
                        break;
                }

                DaoQuery dq = new DaoQuery(pConn, sql);
                dq.addParameter(1, pDitta);
                dq.addParameter(2, pCodCespite);

                // lastRow is the highest row number in the plan. It stays at nRiga when the query
                // returns no row.
                Object[] lastRowRs = dq.getRow();
                if (lastRowRs != null) {
                    lastRow = DaoNumeric.toInteger(lastRowRs[0]);
                }

                // Raising the rate of the last row would take the cumulative total above 100.
                if (nRiga == lastRow && diffPerc.compareTo(BigDecimal.ZERO) < 0)
                    throw new Exception("Aumento aliquota non ammesso sull'ultima riga del piano. Cespite '"
                            + pCodCespite + "'");

                switch (pTipoAmm) {
                    case FISCALE:
                        sql = "UPDATE CESP_ANAG_FIS SET CEF_PERC = ? ";
                        sql += "WHERE CEF_FILTER = ? AND CEF_CODICE = ? AND CEF_NUM_ESERC = ? ";
                        break;
                    case CIVILE:
                        sql = "UPDATE CESP_ANAG_CIV SET CEC_PERC = ? ";
                        sql += "WHERE CEC_FILTER = ? AND CEC_CODICE = ? AND CEC_NUM_ESERC = ? ";
                        break;
                }

                DaoQuery dqUpd = new DaoQuery(pConn, sql);
                dqUpd.addParameter(1, pPercentuale);
                dqUpd.addParameter(2, pDitta);
                dqUpd.addParameter(3, pCodCespite);
                dqUpd.addParameter(4, nRiga);
                // Row nRiga takes the new rate before the difference is moved, so the plan total
                // is unchanged once both writes are done.
                dqUpd.executeUpdate(true);

                // la differenza di percentuale va sull'ultima riga del piano, o su una nuova riga se quella corrente è l'ultima
                if (nRiga != lastRow) {
                    switch (pTipoAmm) {
                        case FISCALE:
                            sql = "UPDATE CESP_ANAG_FIS SET CEF_PERC = CEF_PERC + ? ";
                            sql += "WHERE CEF_FILTER = ? AND CEF_CODICE = ? AND CEF_NUM_ESERC = ";
                            sql += "(SELECT MAX(CEF_NUM_ESERC) FROM CESP_ANAG_FIS ";
                            sql += "WHERE CEF_FILTER = ? AND CEF_CODICE = ?)";
                            break;
                        case CIVILE:
                            sql = "UPDATE CESP_ANAG_CIV SET CEC_PERC = CEC_PERC + ? ";
                            sql += "WHERE CEC_FILTER = ? AND CEC_CODICE = ? AND CEC_NUM_ESERC = ";
                            sql += "(SELECT MAX(CEC_NUM_ESERC) FROM CESP_ANAG_CIV ";
                            sql += "WHERE CEC_FILTER = ? AND CEC_CODICE = ?)";
                            break;
                    }

                    // The subquery finds the last row itself, so the company and asset are bound
                    // twice. For example, a middle row going from 20 to 15 adds 5 to the last row.
                    dqUpd = new DaoQuery(pConn, sql);
                    dqUpd.addParameter(1, diffPerc);
                    dqUpd.addParameter(2, pDitta);
                    dqUpd.addParameter(3, pCodCespite);
                    dqUpd.addParameter(4, pDitta);
                    dqUpd.addParameter(5, pCodCespite);
                    dqUpd.executeUpdate(true);
                } else {
                    // When row nRiga is itself the last row, a new row lastRow+1 holds diffPerc.
                    // Fiscal rows copy type and reduced-use flag from the last row, with defaults
                    // "O" and "N".
                    switch (pTipoAmm) {
                        case FISCALE:
                            CsEnCespitePianoFiscale enPianoFisc = new CsEnCespitePianoFiscale(pConn,
                                    pDitta, pCodCespite, lastRow);
                            CsEnCespitePianoFiscale enPianoFiscNew = new CsEnCespitePianoFiscale(pConn,
                                    pDitta, pCodCespite, lastRow + 1);
                            enPianoFiscNew.SetField("CEF_CODICE", pCodCespite);
                            enPianoFiscNew.SetField("CEF_NUM_ESERC", lastRow + 1);
                            enPianoFiscNew.SetField("CEF_TIPO", enPianoFisc.GetField("CEF_TIPO", "O"));
                            enPianoFiscNew.SetField("CEF_MINOR_USO", enPianoFisc.GetField("CEF_MINOR_USO", "N"));
                            enPianoFiscNew.SetField("CEF_PERC", diffPerc);
                            if (!enPianoFiscNew.Save())
                                throw new RuntimeException("Errore su salvataggio piano. Cespite '" + pCodCespite + "'");
                            break;
                        case CIVILE:
                            CsEnCespitePianoCivile enPianoCivNew = new CsEnCespitePianoCivile(pConn,
                                    pDitta, pCodCespite, lastRow + 1);
                            enPianoCivNew.SetField("CEC_CODICE", pCodCespite);
                            enPianoCivNew.SetField("CEC_NUM_ESERC", lastRow + 1);
                            enPianoCivNew.SetField("CEC_PERC", diffPerc);
                            if (!enPianoCivNew.Save())
                                throw new RuntimeException("Errore su salvataggio piano. Cespite '" + pCodCespite + "'");
                            break;
                    }
                }
                // Later rows left at zero are removed. For example, if the last row held 5 and an
                // earlier row rose from 20 to 25, the last row drops to 0 and is deleted.
                switch (pTipoAmm) {
                    case FISCALE:
                        sql = "DELETE FROM CESP_ANAG_FIS " +
                                "WHERE CEF_FILTER = ? AND CEF_CODICE = ? AND CEF_PERC = 0 AND CEF_NUM_ESERC > ? ";
                        break;
                    case CIVILE:
                        sql = "DELETE FROM CESP_ANAG_CIV " +
                                "WHERE CEC_FILTER = ? AND CEC_CODICE = ? AND CEC_PERC = 0 AND CEC_NUM_ESERC > ? ";
                        break;
                }
                DaoQuery dqDel = new DaoQuery(pConn, sql);
                dqDel.addParameter(1, pDitta);
                dqDel.addParameter(2, pCodCespite);
                dqDel.addParameter(3, nRiga);
                dqDel.executeCommand(true);
            }
        }
    }
}
