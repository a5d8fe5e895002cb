/*
 * Posts one fixed-asset movement to the general ledger and returns the number of the posting plan
 * created for it. The asset parameters select the fiscal ("F") or civil causals, and those causals
 * must be set for the type chosen. Each matching movement line becomes one journal entry that
 * debits the category's cost account and credits its fund account. The entry numbers are then
 * stored under a new plan whose header is saved first. A movement whose header already carries a
 * plan number is refused.
 */
package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 *
 * Movimenti cespiti (registrazioni in automatico)
 *
 */
public class CsPrContabilizzaMovim {

    /**
     * The connection and company are used by every query and entity here, and both are set only in
     * the constructor.
     */
    private Connection p_connection;
    private String p_ditta;

    public CsPrContabilizzaMovim(Connection pConn, String pDitta) {
        this.p_connection = pConn;
        this.p_ditta = pDitta;
    }

    /**
     * Returns the new plan number. It throws when the parameters are incomplete, when the movement
     * is already posted or when no line matches. Entries are saved one by one, so a failure midway
     * leaves the earlier ones in place as far as this method goes.
     */
    public Integer contabilizza(Integer pMovimento, String pEsercizio) throws Exception {

        CsEnParametri enPar = new CsEnParametri(p_connection, p_ditta);
        BaEnFissi enFissi = new BaEnFissi(p_connection, p_ditta);

        String tipoCont = ((String) enPar.GetField("CP_TIPO_CONT", "")).trim();
        String cauContFis = ((String) enPar.GetField("CP_CAUCONT_FIS", "")).trim();
        String cauOrd = ((String) enPar.GetField("CP_MM_CAUORD", "")).trim();
        String cauRid = ((String) enPar.GetField("CP_MM_CAURID", "")).trim();

        // The checks run only for "F" and "C". Any other CP_TIPO_CONT skips both checks, yet still
        // uses the civil causals below.
        if (tipoCont.equals("F")) {
            if (cauContFis.equals(""))
                throw new Exception("Causale contabile ammortamento fiscale non definita");

            if (cauRid.equals(""))
                throw new Exception("Causale ammortamento ridotto non definita");

            if (cauOrd.equals(""))
                throw new Exception("Causale ammortamento ordinario non definita");
        }

        String cauContCiv = ((String) enPar.GetField("CP_CAUCONT_CIV", "")).trim();
        String cauCiv = ((String) enPar.GetField("CP_MM_CIV", "")).trim();

        if (tipoCont.equals("C")) {
            if (cauContCiv.equals(""))
                throw new Exception("Causale contabile ammortamento civile non definita");

            if (cauCiv.equals(""))
                throw new Exception("Causale ammortamento civile non definita");
        }

        /*
         * Legggo selezione
         */
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT T.CMT_DTMOV, ");
        sb.append("       T.CMT_STATO, ");
        sb.append("       T.CMT_NUMPIANO, ");
        sb.append("       T.CMT_VALUTA, ");
        sb.append("       C.CMC_RIGA, ");
        sb.append("       C.CMC_CODCESP, ");
        sb.append("       C.CMC_CODCAU, ");
        sb.append("       C.CMC_IMPORTO, ");
        sb.append("       C.CMC_NOTE, ");
        sb.append("       A.CE_DESCR, ");
        sb.append("       CA.CC_CODICE, ");
        sb.append("       CA.CC_DESCR, ");
        sb.append("       CA.CC_TIPO, ");
        sb.append("       CA.CC_PDCCONTO, ");
        sb.append("       CA.CC_PDCQUOTA_RID, ");
        sb.append("       CA.CC_PDCFONDO, ");
        sb.append("       CA.CC_PDCQUOTA ");
        sb.append("FROM CESP_MOV_T T ");
        sb.append("  INNER JOIN CESP_MOV_C C ");
        sb.append("          ON (T.CMT_FILTER = C.CMC_FILTER ");
        sb.append("         AND T.CMT_ESERCIZIO = C.CMC_ESERCIZIO ");
        sb.append("         AND T.CMT_PROGR = C.CMC_PROGR) ");
        sb.append("  INNER JOIN CESP_ANAG A ");
        sb.append("          ON (C.CMC_FILTER = A.CE_FILTER ");
        sb.append("         AND C.CMC_CODCESP = A.CE_CODICE) ");
        sb.append("  INNER JOIN CESP_CATEG CA ");
        sb.append("          ON (A.CE_FILTER = CA.CC_FILTER ");
        sb.append("         AND A.CE_CODCAT = CA.CC_CODICE) ");
        sb.append("WHERE 1=1 ");
        sb.append("AND   T.CMT_FILTER = ? ");
        sb.append("AND   T.CMT_PROGR = ? ");
        sb.append("AND   T.CMT_ESERCIZIO = ? ");
        // Only lines carrying the movement causals of the accounting type are selected: the
        // ordinary and reduced causals for "F", the civil causal cauCiv otherwise.
        sb.append("AND   C.CMC_CODCAU IN (?, ?) ");
        sb.append("ORDER BY C.CMC_RIGA ASC ");

        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, pMovimento);
        dq.addParameter(3, pEsercizio);
        // When the type is not "F", both placeholders receive cauCiv, so the IN list matches a
        // single causal.
        dq.addParameter(4, tipoCont.equals("F") ? cauOrd : cauCiv);
        dq.addParameter(5, tipoCont.equals("F") ? cauRid : cauCiv);
        DaoList dl = dq.getDaoList();

    /*
     * Genero primanote
     */
        int nRow = dl.size();

        if (nRow > 0) {

            // Every row joins the same header, so the plan number on the first row is enough. A
            // non-zero number means the movement was already posted.
            if (DaoNumeric.toInteger(dl.getValue(0, "CMT_NUMPIANO")) != 0)
                throw new Exception("Movimento cespiti n. " + pMovimento + " esercizio " + pEsercizio + " già contabilizzato.");

            // The movement date of the first row serves as both the registration date and the
            // competence date of every entry.
            Date dtReg = (Date) dl.getValue(0, "CMT_DTMOV");
            String tipoMerce = (String) enFissi.GetField("FS_TIPMERCE", "");

            ArrayList<RiferimentiReg> lista = new ArrayList<RiferimentiReg>();

            for (int z = 0; z < nRow; z++) {

                String stato = DaoString.getNotNullString(dl.getValue(z, "CMT_STATO"));
                Integer valuta = DaoNumeric.toInteger(dl.getValue(z, "CMT_VALUTA"));
                String costo = DaoString.getNotNullString(dl.getValue(z, "CC_PDCQUOTA"));

                String fondo = DaoString.getNotNullString(dl.getValue(z, "CC_PDCFONDO")).trim();
                String conto = DaoString.getNotNullString(dl.getValue(z, "CC_PDCCONTO")).trim();
                String tipoCesp = DaoString.getNotNullString(dl.getValue(z, "CC_TIPO"));

                // For category type "I" with no fund account, the asset account is credited
                // instead.
                if (tipoCesp.equals("I") && fondo.length() == 0)
                    fondo = conto;

                String codCesp = DaoString.getNotNullString(dl.getValue(z, "CMC_CODCESP")).trim();
                String descrCesp = "(" + codCesp + ") " + DaoString.getNotNullString(dl.getValue(z, "CE_DESCR")).trim();
                String note = DaoString.getNotNullString(dl.getValue(z, "CMC_NOTE")).trim();

                BigDecimal quota = DaoNumeric.toDecimal(dl.getValue(z, "CMC_IMPORTO"));

                BaDaPrimanota pnt = new BaDaPrimanota(p_connection, pEsercizio, p_ditta);
                pnt.setDatReg(dtReg);
                pnt.setDatComp(dtReg);
                pnt.setCausale(tipoCont.equals("F") ? cauContFis : cauContCiv);
                pnt.setTipoRegistrazione(stato);

                pnt.setNumDoc("");
                pnt.setSerieDoc("");
                pnt.setTipoMerce(tipoMerce);
                pnt.setTotDoc(0.0);

                pnt.setTotDocValuta(0.0);
                pnt.setValuta(valuta);

                // The exchange rate is derived per line from the header currency at the
                // registration date. A null currency fails on intValue.
                BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_connection, p_ditta, valuta.intValue(), dtReg);
                pnt.setCambio(calcCambio.getCambio());

                pnt.setNote("");
                pnt.setNoteInterne("");
                pnt.setNDistVend(0);

                Hashtable<String, Object> is = new Hashtable<String, Object>();

                // The debit row puts the amount in both DAR columns of the cost account. Its note
                // is the asset code and description, plus any line note, cut to 50 characters.
                is.put("PNC_CONTO", costo);
                is.put("PNC_IMPON", new Double(0));
                is.put("PNC_IMPONV", new Double(0));
                is.put("PNC_TIPMERCE", tipoMerce);
                is.put("PNC_NOTE", DaoString.cutTo(descrCesp + (note.equals("") ? "" : " - " + note), 50));
                is.put("PNC_NUMGIO", new Long(0));
                is.put("PNC_IMPDAR", quota.doubleValue());
                is.put("PNC_IMPDARV", quota.doubleValue());
                is.put("PNC_IMPAVE", 0.0);
                is.put("PNC_IMPAVEV", 0.0);

                pnt.rowAddCorpo(is);

                is = new Hashtable<String, Object>();
                // The credit row to the fund account mirrors the debit, so each entry balances on
                // its own.
                is.put("PNC_CONTO", fondo);
                is.put("PNC_IMPON", new Double(0));
                is.put("PNC_IMPONV", new Double(0));
                is.put("PNC_TIPMERCE", tipoMerce);
                is.put("PNC_NOTE", "");
                is.put("PNC_NUMGIO", new Long(0));
                is.put("PNC_IMPDAR", 0.0);
                is.put("PNC_IMPDARV", 0.0);
                is.put("PNC_IMPAVE", quota.doubleValue());
                is.put("PNC_IMPAVEV", quota.doubleValue());
                pnt.rowAddCorpo(is);

                if (!pnt.recAdd())
                    throw new Exception("Errore su salvataggio registrazione");

                // Each saved entry's number and date are collected here, to be linked to the plan
                // once all entries exist.
                RiferimentiReg r = new RiferimentiReg(pEsercizio, pnt.getNumReg(), dtReg);
                lista.add(r);
            }

        /*
         *  Memorizzo piano
         */
            Integer nPiano = BaEnCntPrimanota.getNewCodice(p_connection, p_ditta);
            BaEnCntPrimanota cnt = new BaEnCntPrimanota(p_connection, p_ditta, nPiano);

            cnt.SetField("CP_NUM", nPiano);
            cnt.SetField("CP_DESCR", "Contabilizz. mov. cespiti esercizio " + pEsercizio + " al " +
                    UtSingletonObjectProvider.getDateFormatter().format(dtReg));
            cnt.SetField("CP_DATA", new Date());

            // The references are stored only if the plan header saves. A failed Save raises an
            // exception.
            if (!cnt.Save())
                throw new Exception("Errore su salvataggio piano");
            cnt.salvaRiferimenti(lista);
            return nPiano;
        } else
            throw new Exception("Nessun movimento da contabilizzare nel movimento n. " + pMovimento + " esercizio " + pEsercizio);
    }
}
