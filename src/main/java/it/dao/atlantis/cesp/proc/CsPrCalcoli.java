package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.data.entity.CsEnCategCespiti;
import it.dao.atlantis.cesp.data.entity.CsEnCespite;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

public class CsPrCalcoli {
    
    private Connection p_connection;
    private String p_ditta;    
    private int p_nDecPerc;
    private int p_nDecImporti;
    
    
    public static enum TipoAmmortamento
    {
        CIVILE,
        
        FISCALE
    }
    
    public static enum TipoCambioAliquota
    {
        ESERC_CORRENTE,
        
        ESERC_TUTTI
    }

    private StringBuilder p_alert = new StringBuilder();

    public CsPrCalcoli() {
        p_connection = DaoSingletonObjectProvider.getConnection();
        p_ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        // The decimal settings are read once; a later change to them is not seen by this instance.
        p_nDecPerc = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalPercent();
        p_nDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalAmount();
    }

    public CsPrCalcoli(Connection conn, String ditta) {
        p_connection = conn;
        p_ditta = ditta;
        p_nDecPerc = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalPercent();
        p_nDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalAmount();
    }
    
    
    /**
     * Torna la percentuale di ammortamento per un cespite in un certo esercizio
     * @param codCesp
     * @param codEserc
     * @param tipoAmm
     * @return BigDecimal
     * @throws Exception 
     */
    public BigDecimal getPercentualeAmmortamento(String codCesp, String codEserc, TipoAmmortamento tipoAmm) throws Exception {
        CsEnCespite enCesp = new CsEnCespite(p_connection, p_ditta, codCesp);
        if (!enCesp.Exists()) {
            throw new Exception("Cespite "+codCesp+" inesistente");
        }
        HashMap<String, Object> row = getRowPianoAmmortamento(enCesp, tipoAmm, codEserc);
        // The percentage is rounded to the configured percent decimals.
        return DaoNumeric.toDecimal(row.get("PERC")).setScale(p_nDecPerc, RoundingMode.HALF_UP);
    }
    
    /**
     * Torna la riga contenente i dati del piano di ammortamento per un certo esercizio
     * @param enCesp
     * @param tipoAmm
     * @param codEsercizio
     * @return HashMap
     * @throws Exception 
     */
    public HashMap<String, Object> getRowPianoAmmortamento(CsEnCespite enCesp, TipoAmmortamento tipoAmm, String codEsercizio) throws Exception {
        // recupero dati per calcolare le quote di ammortamento
        String sql = "";
        switch (tipoAmm) {
            case CIVILE:
                sql = "SELECT CEC_NUM_ESERC NUM, '' TIPO, CEC_PERC PERC, 'N' MINOR_USO, 0 PERC_CATEG FROM CESP_ANAG_CIV WHERE CEC_FILTER = ? AND CEC_CODICE = ? ORDER BY CEC_NUM_ESERC";
                break;
            case FISCALE:
                sql = "SELECT CEF_NUM_ESERC NUM, CEF_TIPO TIPO, CEF_PERC PERC, CEF_MINOR_USO MINOR_USO, 0 PERC_CATEG FROM CESP_ANAG_FIS WHERE CEF_FILTER = ? AND CEF_CODICE = ? ORDER BY CEF_NUM_ESERC";
                break;
        }
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, (String) enCesp.GetField("CE_CODICE"));
        DaoList dl = dq.getDaoList();
        
        String eseIni = enCesp.getEsercizioPrimoUtilizzo();
        String codCat = DaoString.getNotNullString(enCesp.GetField("CE_CODCAT", ""));
        CsEnCategCespiti enCateg = new CsEnCategCespiti(p_connection, p_ditta, codCat);
        
        
        // conto gli esercizi dal primo utilizzo del cespite fino a quello selezionato per trovare la riga giusta
        // delle percentuali di ammortamento
        int nEser = 0;
        boolean conta = false;
        for (String curEse : BaEnEsercizio.getLista(p_connection, p_ditta)) {
            if (curEse.equals(eseIni)) {
                conta = true;
            }
            if (conta) {
                nEser++;
            }
            if (curEse.equals(codEsercizio) && conta) {
                break;
            }
        }
        
        // nEser stays 0 when the first-use year is not in the fiscal-year list; if codEsercizio is
        // never reached the loop counts every year from first use to the end of the list instead.
        if (nEser == 0) {
            throw new Exception("Problema nel calcolo esercizi su cespite "+enCesp.GetField("CE_CODICE", "")+". Sono presenti tutti gli esercizi a partire dal primo utilizzo del cespite?");
        }
        
        // nEser counts fiscal years from first use through codEsercizio inclusive, so the plan row
        // is picked by position, not by its NUM value; example: first use in the 3rd listed year,
        // target in the 5th, gives nEser = 3 and row index 2. A gap in the plan rows shifts every
        // later year onto the wrong percentage.
        HashMap<String, Object> result = dl.rowGet(nEser-1);
        
        if (result == null) {
            throw new Exception(
                    "Riga piano ammortamento " +
                    (tipoAmm.equals(TipoAmmortamento.CIVILE)?"civile":"fiscale") +
                    " non determinata per esercizio " + codEsercizio +
                    " e cespite " + enCesp.GetField("CE_CODICE", "")
            );
        }
        // PERC_CATEG is filled only for fiscal rows of type R on categories of type M; in every
        // other case it stays at the 0 selected in the query, and calcolaAmmortamento only reads
        // it in that same case.
        if (tipoAmm.equals(TipoAmmortamento.FISCALE) && result.get("TIPO").equals("R") && enCateg.GetField("CC_TIPO", "M").equals("M")) {
            // recupero la percentuale civile della categoria per il numero di esercizio della riga
            // NB: dobbiamo avere la certezza che non ci siano buchi!!!
            int numeroEsercizio = DaoNumeric.toInteger(result.get("NUM"));
            DaoQuery dqCate = new DaoQuery(p_connection, "SELECT CCC_NUM_ESERC, CCC_PERC FROM CESP_CATEG_CIV WHERE CCC_FILTER = ? AND CCC_CODICE = ? ORDER BY CCC_NUM_ESERC");
            dqCate.addParameter(1, p_ditta);
            dqCate.addParameter(2, codCat);
            DaoList dlCate = dqCate.getDaoList();
            // Unlike the asset plan, the category plan is matched on its year-number column, so
            // here the row's NUM must line up with CCC_NUM_ESERC.
            int findRow = dlCate.findRow(new Integer(numeroEsercizio), "CCC_NUM_ESERC");
            if (findRow == -1) {
               // Falls back to row 0; if the category has no civil rows at all, getValue on row 0
               // is called on an empty list.
               findRow = 0; // se non trovata uso la prima riga
            }
            result.put("PERC_CATEG", DaoNumeric.toDecimal(dlCate.getValue(findRow, "CCC_PERC")));
        }
        return result;
    }
    
    /**
     * Torna un daolist con le righe dei progressivi del cespite ordinate dalla più recente
     * @param codCesp
     * @param tipoAmm
     * @return DaoList
     */
    public DaoList getProgressiviLista(String codCesp, TipoAmmortamento tipoAmm) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT CPR_ESERCIZIO, ");
        sb.append("       CPR_INCREM, ");
        sb.append("       CPR_ONERI_SPESE, ");
        sb.append("       CPR_RIVAL, ");
        sb.append("       CPR_SVALUT, ");
        sb.append("       CPR_DECREM, ");
        sb.append("       CPR_AMMORTAM, ");
        sb.append("       CPR_QUOTA_PERSE, ");
        sb.append("       CPR_PLUSV, ");
        sb.append("       CPR_MINUSV, ");
        sb.append("       CPR_NON_AMM ");
        sb.append("FROM CESP_PROGR P ");
        sb.append("INNER JOIN ESERCIZI E ON P.CPR_FILTER = E.ES_FILTER AND P.CPR_ESERCIZIO = E.ES_CODICE ");
        sb.append("WHERE CPR_FILTER = ? ");
        sb.append("AND   CPR_CODCESP = ? ");
        sb.append("AND   CPR_TIPOAMM = ? ");
        // Most recent fiscal year first, ordered by the year's start date, not by its code.
        sb.append("ORDER BY E.ES_DTINI DESC ");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, codCesp);
        if (tipoAmm.equals(TipoAmmortamento.CIVILE)) {
            dq.addParameter(3, "C");
        }
        else {
            dq.addParameter(3, "F");
        }
        return dq.getDaoList();
    }
    
    /**
     * Torna i progressivi totali del cespite
     * @param codCesp
     * @param tipoAmm
     * @return HashMap contenente le quote di ammortamento 
     * @throws SQLException 
     */
    public HashMap<String, BigDecimal> getProgressiviTotali(String codCesp, TipoAmmortamento tipoAmm) throws SQLException {
        return getProgressiviTotali(codCesp, tipoAmm, null);
    }
    
    /**
     * Torna i progressivi totali del cespite con possibilità di filtrare fino ad un esercizio
     * @param codCesp
     * @param tipoAmm
     * @param esercizioFinale (filtra fino all'esercizio indicato compreso)
     * @return HashMap contenente le quote di ammortamento 
     * @throws SQLException 
     */
    public HashMap<String, BigDecimal> getProgressiviTotali(String codCesp, TipoAmmortamento tipoAmm, String esercizioFinale) throws SQLException {
        // recupero lista di esercizi fino a quello indicato
        ArrayList<String> listaEsercizi = new ArrayList();
        if (esercizioFinale != null) {
            for (String curEse : BaEnEsercizio.getLista(p_connection, p_ditta)) {
                listaEsercizi.add(curEse);
                if (curEse.equals(esercizioFinale)) {
                    break;
                }
            }
        }

        // Quote di ammortamento
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("       SUM(COALESCE(CPR_INCREM,0)+COALESCE(CPR_ONERI_SPESE,0)+COALESCE(CPR_RIVAL,0)-COALESCE(CPR_DECREM,0)-COALESCE(CPR_SVALUT,0)) TOT_AMMORT, ");
        sb.append("       SUM(COALESCE(CPR_INCREM,0)+COALESCE(CPR_ONERI_SPESE,0)+COALESCE(CPR_RIVAL,0)-COALESCE(CPR_DECREM,0)-COALESCE(CPR_SVALUT,0)-COALESCE(CPR_AMMORTAM,0)-COALESCE(CPR_QUOTA_PERSE,0)) RESIDUO, ");
        sb.append("       SUM(CPR_INCREM) INCREM, ");
        sb.append("       SUM(CPR_ONERI_SPESE) ONERI_SPESE, ");
        sb.append("       SUM(CPR_RIVAL) RIVAL, ");
        sb.append("       SUM(CPR_SVALUT) SVAL, ");
        sb.append("       SUM(CPR_DECREM) DECREM, ");
        sb.append("       SUM(CPR_AMMORTAM) AMMORT, ");
        sb.append("       SUM(CPR_QUOTA_PERSE) QUOTE_PERSE, ");
        sb.append("       SUM(CPR_PLUSV) PLUSV, ");
        sb.append("       SUM(CPR_MINUSV) MINUSV, ");
        sb.append("       SUM(CPR_NON_AMM) NON_AMMORT, ");
        sb.append("       0 PERC_AMMOR ");
        sb.append("FROM CESP_PROGR P ");
        sb.append("WHERE CPR_FILTER = ? ");
        // With no final year the list stays empty and every year is summed. If esercizioFinale is
        // not in the list, all years are included too.
        if (listaEsercizi.size() > 0) {
            String[] arrLista = listaEsercizi.toArray(new String[0]);
            // The fiscal-year codes are joined into the SQL text, not bound as parameters, so a
            // code containing a quote breaks the statement. This clause is placed between the ?
            // for the company and the ? for the asset, and the positional parameters still line up
            // only because it adds no placeholder.
            sb.append("AND CPR_ESERCIZIO IN ('").append(StringUtils.join(arrLista, "','")).append("')");
        }
        sb.append("AND   CPR_CODCESP = ? ");
        sb.append("AND   CPR_TIPOAMM = ? ");
        sb.append("GROUP BY CPR_CODCESP ");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, codCesp);
        if (tipoAmm.equals(TipoAmmortamento.CIVILE)) {
            dq.addParameter(3, "C");
        }
        else {
            dq.addParameter(3, "F");
        }
        
        LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) dq.getRowAsMap(true);
        
        LinkedHashMap<String, BigDecimal> result = new LinkedHashMap();
        
        // se non ci sono righe torna null
        if (data != null) {
        
            for (String k : data.keySet()) {
                // Copies every column, including the placeholder PERC_AMMOR, which is overwritten
                // just below.
                result.put(k, DaoNumeric.toBigDecimal(data.get(k)));
            }

            BigDecimal totAmmo = DaoNumeric.toBigDecimal(data.get("TOT_AMMORT"));
            // Despite its name, this residuo holds TOT_AMMORT minus RESIDUO, i.e. what has already
            // been depreciated plus lost quotas; PERC_AMMOR is that amount as a percent of the
            // total. Example: total 1000, residual 400 gives 600 and 60%.
            BigDecimal residuo = totAmmo.subtract(DaoNumeric.toBigDecimal(data.get("RESIDUO")), MathContext.DECIMAL32);

            // Guards the division: an asset with a zero or fully reduced value reports 0%.
            if (totAmmo.compareTo(BigDecimal.ZERO) != 0) {// non dividere per 0
                result.put("PERC_AMMOR", ((residuo.multiply(new BigDecimal(100), MathContext.DECIMAL32)).divide(totAmmo, MathContext.DECIMAL32)));
            }
            else {
                result.put("PERC_AMMOR", BigDecimal.ZERO);
            }
        }
        else {
            // Without progress rows every key is set to zero, so callers can read any total
            // without a null check.
            result.put("TOT_AMMORT", BigDecimal.ZERO);
            result.put("RESIDUO", BigDecimal.ZERO);
            result.put("INCREM", BigDecimal.ZERO);
            result.put("ONERI_SPESE", BigDecimal.ZERO);
            result.put("RIVAL", BigDecimal.ZERO);
            result.put("SVAL", BigDecimal.ZERO);
            result.put("DECREM", BigDecimal.ZERO);
            result.put("AMMORT", BigDecimal.ZERO);
            result.put("QUOTE_PERSE", BigDecimal.ZERO);
            result.put("PLUSV", BigDecimal.ZERO);
            result.put("MINUSV", BigDecimal.ZERO);
            result.put("NON_AMMORT", BigDecimal.ZERO);
            result.put("PERC_AMMOR", BigDecimal.ZERO);
        }
        return result;
    }

    public DaoList getProgressiviTotaliLista(String codCesp, TipoAmmortamento tipoAmm) throws SQLException {
        return getProgressiviTotaliLista(codCesp, tipoAmm, null);
    }
    
    public StringBuilder getAlert() {
        return p_alert;
    }
    
    /**
     * Torna i progressivi totali del cespite con possibilità di filtrare fino ad un esercizio
     * @param codCesp
     * @param tipoAmm
     * @param esercizioFinale
     * @return DaoList contenente i progressivi totali
     * @throws SQLException 
     */
    public DaoList getProgressiviTotaliLista(String codCesp, TipoAmmortamento tipoAmm, String esercizioFinale) throws SQLException {
        HashMap<String, BigDecimal> row = getProgressiviTotali(codCesp, tipoAmm, esercizioFinale);
        DaoList dl = new DaoList();
        dl.setColumnName(row.keySet().toArray(new String[0]));
        dl.rowAdd(row);
        return dl;
    }
    
    /**
     * Movimento da generare per l'ammortamento
     */
    public class RecordMovimenti {
        
		public String codCespite;
		public String codCausale;
		public TipoAmmortamento tipoAmm;
		public BigDecimal percentuale;
		public BigDecimal importo;
    }

    /**
     * Arrotonda un BigDecimal privato della parte decimale in base al 
     * range di arrotonda. Da utilizzare sulla quota di ammortamento
     * in caso sia impostato un range da arrotondare.
     * @param valore
     * @param arrotonda
     * @return 
     */
    private BigDecimal arrotondaQuota(BigDecimal valore, double arrotonda) {
        // arrotonda is the rounding step in currency units; 0 means no extra rounding. In that
        // case the step becomes 10^-p_nDecImporti, the smallest amount unit, which keeps the
        // value as it is. With a step of 1 and value 123.456: 123.456/1 rounds to 123,
        // times 1 gives 123, rescaled to 123.00 with two decimals.
        arrotonda = (arrotonda == 0 ? Math.pow(10, -p_nDecImporti) : arrotonda);
        return valore.divide(new BigDecimal(arrotonda), 0, RoundingMode.HALF_UP).multiply(new BigDecimal(arrotonda)).setScale(p_nDecImporti, RoundingMode.HALF_UP);
    }
    

    /**
     * Calcola l'ammortamento con relativi movimenti (in alcuni casi i movimenti sono più di uno).
     * @param codCesp
     * @param eserc
     * @param nrMesi
     * @param tipoAmm
     * @return ArrayList movimenti da inserire
     * @throws Exception 
     */
    public ArrayList<RecordMovimenti> calcolaAmmortamento(
            String codCesp,
            String eserc, 
            Integer nrMesi,
            TipoAmmortamento tipoAmm
    ) throws Exception 
    {
        // recupero il cespite
        CsEnCespite enCesp = new CsEnCespite(p_connection, p_ditta, codCesp);
        if (!enCesp.Exists()) {
            throw new Exception("Cespite non trovato: " + codCesp);
        }
        
        CsEnParametri enPar = new CsEnParametri();
        CsEnCategCespiti enCateg = new CsEnCategCespiti(p_connection, p_ditta, ((String)enCesp.GetField("CE_CODCAT", "")).trim());
        if (!enCateg.Exists()) {
            throw new Exception("Categoria non trovata su cespite: " + codCesp);
        }
        
        return calcolaAmmortamento(enPar, enCesp, enCateg, eserc, nrMesi, tipoAmm);
    }
         
    
    /**
     * Calcola l'ammortamento con relativi movimenti (in alcuni casi i movimenti sono più di uno).
     * @param enParam
     * @param enCesp
     * @param enCateg
     * @param eserc
     * @param nrMesi
     * @param tipoAmm
     * @return ArrayList movimenti da inserire
     * @throws SQLException
     * @throws Exception 
     */
    public ArrayList<RecordMovimenti> calcolaAmmortamento(
            CsEnParametri enParam, 
            CsEnCespite enCesp,
            CsEnCategCespiti enCateg,
            String eserc, 
            Integer nrMesi,
            TipoAmmortamento tipoAmm
    ) throws SQLException, Exception {
        
        // lista di object contenente i movimenti da inserire
        ArrayList<RecordMovimenti> result = new ArrayList<>();
        String codCesp = DaoString.getNotNullString(enCesp.GetField("CE_CODICE"));
 
        // recupero i parametri
        Double arrot = DaoNumeric.toDouble(enParam.GetField("CP_MM_ARROT", 1D));
        // CP_PERC_RID_ORD is the percentage of the category rate under which a reduced rate counts
        // as too low.
        BigDecimal aliqRiduAmmRidotto = DaoNumeric.toDecimal(enParam.GetField("CP_PERC_RID_ORD"));
        
        // recupero i dati del progressivo per l'esercizio
        HashMap<String, BigDecimal> progr = getProgressiviTotali(codCesp, tipoAmm, eserc);
        BigDecimal valoreTotale = progr.get("TOT_AMMORT");
        
        // recupero la percentuale
        HashMap<String, Object> rigaAmmortamento = getRowPianoAmmortamento(enCesp, tipoAmm, eserc);
        BigDecimal percAmm = DaoNumeric.toDecimal(rigaAmmortamento.get("PERC"));
        BigDecimal percAmmCateg = DaoNumeric.toDecimal(rigaAmmortamento.get("PERC_CATEG"));
        int numeroAmmortamento = DaoNumeric.toInteger(rigaAmmortamento.get("NUM"));
        String tipoAmmortEsercizio = DaoString.getNotNullString(rigaAmmortamento.get("TIPO"));
        boolean autorizzaMinorUso = DaoString.getNotNullString(rigaAmmortamento.get("MINOR_USO")).equals("S");
        
        // causale autogenerata dal programma
        String causale = "";
        
        // indica se generare il movimento per le quote perse
        boolean generaQuotePerse = false;
        
        if (tipoAmm.equals(TipoAmmortamento.CIVILE)) {
            causale = ((String)enParam.GetField("CP_MM_CIV", "")).trim();
            if (causale.equals("")) {
                throw new Exception("Causale movimento per quota ammortamento civile non definita.");
            }
        }
        else {
            // Fiscal type codes other than O and R leave causale empty without throwing.
            switch (tipoAmmortEsercizio) {
                case "O":
                    causale = ((String)enParam.GetField("CP_MM_CAUORD", "")).trim();
                    if (causale.equals("")) {
                        throw new Exception("Causale movimento per quota ammortamento ordinario non definita.");
                    }
                    break;
                case "R":
                    causale = ((String)enParam.GetField("CP_MM_CAURID", "")).trim();
                    if (causale.equals("")) {
                        throw new Exception("Causale movimento per quota ammortamento ridotta non definita.");
                    }
                    if (enCateg.GetField("CC_TIPO", "M").equals("M")) {
                        // Minimum rate = category civil rate x reduction parameter / 100; example:
                        // 20 x 50 / 100 = 10. A reduced fiscal rate below it, without authorised
                        // lower use, generates a lost-quota movement.
                        BigDecimal aliqMinima = percAmmCateg.multiply(aliqRiduAmmRidotto).divide(new BigDecimal(100), p_nDecPerc, RoundingMode.HALF_UP);
                        if (percAmm.compareTo(aliqMinima) < 0  && !autorizzaMinorUso) {
                            generaQuotePerse = true;
                        }
                    }
                    break;
            }
        }
        
        // in merito alla deducibilità fiscale dell’ammortamento
        // gli ultimi due campi consentono di indicare quale
        // percentuale della soglia massima va considerata
        // deducibile.
        BigDecimal limiteDeducPerc   = (tipoAmm.equals(TipoAmmortamento.CIVILE) ? new BigDecimal(100) : (BigDecimal) enCesp.GetField("CE_PERC_DEDUC",new BigDecimal(100)));

        // E' un importo massimo, diverso da zero.
        // Se e` zero deducibile il 100% del costo storico
        BigDecimal limiteDeducValore = (tipoAmm.equals(TipoAmmortamento.CIVILE) ? valoreTotale                        : (BigDecimal) enCesp.GetField("CE_MAX_DEDUC", valoreTotale));
                
        /*
        * Se la soglia massima e` 0 (zero), rendiamo deducibile il 100%. Quindi, l’importo indeducibile
        * e` zero. Se invece si indica un valore X rendiamo indeducibile la sola parte di ammortamento
        * eccedente quest’importo.
        * Parametri della tabella cespiti:
        * CE_MAX_DEDUC = importo massimo
        * CE_PERC_DEDUC = percentuale deducibile del valore max
        */
                
        if (((numeroAmmortamento == 1) && (percAmm.compareTo(new BigDecimal(100)) == 0) && (valoreTotale.compareTo(new BigDecimal((Double)enParam.GetField("CP_IMPAMM100", 516.46))) > 0))) {
            p_alert.append("Valore superiore all'importo limite amm.to al 100% per primo anno su cespite '").append(codCesp).append("' per ammortamento ").append(tipoAmm.equals(TipoAmmortamento.CIVILE) ? "civile" : "fiscale").append(System.lineSeparator());
        }
        
        // calcolo l'ammortamento
        BigDecimal quotaAmm = valoreTotale.multiply(percAmm).divide(new BigDecimal(100), p_nDecImporti, RoundingMode.HALF_UP);
        BigDecimal quotaAmmAnnuale = quotaAmm;// c'è da modificarlo nel solo caso di primo ammortamento civile con tutte le categorie non indeterminate
        
        // se non è un ammortamento annuale completo, modifico la quota per i mesi movimentati
        if (nrMesi.intValue() != 12) {
            // The quota is multiplied by the months before dividing by 12, so only the result is
            // rounded; with 2 decimals, 7 months of 2000 gives 1166.67.
            quotaAmm = quotaAmm.multiply(new BigDecimal(nrMesi)).divide(new BigDecimal(12), p_nDecImporti, RoundingMode.HALF_UP);
        }
        
        // Rateo civile, se è il primo ammortamento effettuo il calcolo per prorata temporis
        if (numeroAmmortamento == 1 && tipoAmm.equals(TipoAmmortamento.CIVILE) && enCesp.GetField("CE_RATEOCIV_PRIMO", "S").equals("S") && !enCateg.GetField("CC_TIPO", "M").equals("I")) {
            BaEnEsercizio enEser = new BaEnEsercizio(p_connection, p_ditta, eserc);
            Date dtIniEser = (Date) enEser.GetField("ES_DTINI");
            Date dtFinEser = (Date) enEser.GetField("ES_DTFIN");
            if (dtFinEser == null) {
                // A missing end date defaults to 31 December of the start year; month index 11
                // means December, as the day 31 shows.
                dtFinEser = DaoDate.buildDate(DaoDate.getYear(dtIniEser), 11, 31);
            }
            Date dtIni = dtIniEser;
            Date dtFin = dtFinEser;
            if (enCesp.GetField("CE_DTATT") != null) {
                dtIni = (Date) enCesp.GetField("CE_DTATT");
            } else if (enCesp.GetField("CE_ACQ_DTDOC") != null) {
                dtIni = (Date) enCesp.GetField("CE_ACQ_DTDOC");
            }
            
            // Start dates before the fiscal year are clamped, so the earlier period is not counted
            // in this year.
            if (dtIni.before(dtIniEser)) {// better safe than sorry
                dtIni = dtIniEser;
            }
            if (nrMesi.intValue() != 12) {
                // A partial year ends nrMesi months after the start of the fiscal year, minus one
                // day.
                dtFin = DaoDate.addDays(DaoDate.addMonths(dtIniEser, nrMesi), -1);
            }
            
            // Both ends are counted; the days are kept in 0..365, so a leap year never goes over
            // the annual quota.
            int nGiorni = DaoDate.getDayDifference(dtIni, dtFin)+1;
            if (nGiorni < 0) {
                nGiorni = 0;
            }
            if (nGiorni > 365) {
                nGiorni = 365;
            }  
            quotaAmm = quotaAmmAnnuale.multiply(new BigDecimal(nGiorni)).divide(new BigDecimal(365), p_nDecImporti, RoundingMode.HALF_UP);
        }
        
        // Rounding comes before the cap, so the rounded quota never goes over the residual value.
        quotaAmm = arrotondaQuota(quotaAmm, arrot);
        
        // The last year depreciates only what is left.
        if (quotaAmm.compareTo(DaoNumeric.toDecimal(progr.get("RESIDUO"))) > 0) {
            quotaAmm = DaoNumeric.toDecimal(progr.get("RESIDUO")).setScale(p_nDecImporti, RoundingMode.HALF_UP);
        }
        
        BigDecimal quotaAmmInded = new BigDecimal(BigInteger.ZERO);
        if (tipoAmm.equals(TipoAmmortamento.FISCALE)) {
            // se il limite è zero, il limite massimo deducibile è il valore totale
            if (limiteDeducValore.compareTo(BigDecimal.ZERO) == 0) {
                // A CE_MAX_DEDUC of zero means the whole value is deductible.
                limiteDeducValore = valoreTotale;
            }
            
            // limite massimo deducibile, basato sul totale storico o sul limitededucvalore orig
            BigDecimal ammDeduc = limiteDeducValore.multiply(limiteDeducPerc).divide(new BigDecimal(100), p_nDecImporti, RoundingMode.HALF_UP);
            
            // quota massima deducibile
            BigDecimal quotaAmmDeducFinale = ammDeduc.multiply(percAmm).divide(new BigDecimal(100), p_nDecImporti, RoundingMode.HALF_UP);            
            
            // arrotondamento
            quotaAmmDeducFinale = arrotondaQuota(quotaAmmDeducFinale, arrot);

            // quota indeducibile
            quotaAmmInded = quotaAmm.subtract(quotaAmmDeducFinale).setScale(p_nDecImporti, RoundingMode.HALF_UP);
            
            // indeducibile non può essere negativo
            if (quotaAmmInded.compareTo(BigDecimal.ZERO) < 0) {
                quotaAmmInded = BigDecimal.ZERO;
            }
                            
        }
        
        // aggiungo la causale principale
        RecordMovimenti rec = new RecordMovimenti();
        rec.codCespite = codCesp;
        rec.codCausale = causale;
        rec.tipoAmm = tipoAmm;
        rec.percentuale = percAmm;
        rec.importo = quotaAmm;
        result.add(rec);

        // ammortamento indeducibile 
        if (quotaAmmInded.compareTo(BigDecimal.ZERO) != 0) {
            String cauInded = ((String) enParam.GetField("CP_MM_INDED","")).trim();
            if (cauInded.equals("")) {
                throw new Exception ("Causale movimento per quota indeducibile non definita.");
            }
                rec = new RecordMovimenti();
                rec.codCespite = codCesp;
                rec.codCausale =cauInded;
                rec.tipoAmm = tipoAmm;
                rec.percentuale = new BigDecimal(BigInteger.ZERO);
                rec.importo = quotaAmmInded;
                result.add(rec);
        }

        // generazione eventuali quote perse
        if (generaQuotePerse) {
            String cauQuotePerse = ((String)enParam.GetField("CP_MM_CAUQP", "")).trim();
            if (cauQuotePerse.equals("")) {
                throw new Exception("Causale movimento per quota perse non definita.");
            }

            // recupero il valore totale per ammortamento civile del cespite
            HashMap<String, BigDecimal> progrCivili = getProgressiviTotali(codCesp, TipoAmmortamento.CIVILE, eserc);
            BigDecimal valoreTotaleCivile = progrCivili.get("TOT_AMMORT");

            // recupero la riga del piano di ammortamento per l'esercizio
            HashMap<String, Object> rigaAmmortamentoCivile = getRowPianoAmmortamento(enCesp, TipoAmmortamento.CIVILE, eserc);
            
            // applicazione dell' arrotondamento quota
            BigDecimal percAmmCivile = DaoNumeric.toDecimal(rigaAmmortamentoCivile.get("PERC"));        
            BigDecimal quotaAmmCivile = valoreTotaleCivile.multiply(percAmmCivile).divide(new BigDecimal(100), p_nDecImporti, RoundingMode.HALF_UP);        
            quotaAmmCivile = arrotondaQuota(quotaAmmCivile, arrot);
            
            rec = new RecordMovimenti();
            rec.codCespite = codCesp;
            rec.codCausale = cauQuotePerse;
            rec.tipoAmm = TipoAmmortamento.FISCALE;
            rec.percentuale = new BigDecimal(BigInteger.ZERO);
            // Lost quota = civil quota (full-year, rounded, not pro-rated or capped) minus the
            // final fiscal quota; it is not clamped, so it can be negative.
            rec.importo = quotaAmmCivile.subtract(quotaAmm);
            result.add(rec);

        }
        
        return result;
    }

    public boolean isAmmortizzatoEsercizio(String cespite, String esercizio) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DISTINCT MC.CMC_CODCESP ");
        sb.append("FROM CESP_MOV_C MC ");
        sb.append("  INNER JOIN CESP_CAUMOV CAU ");
        sb.append("          ON (MC.CMC_FILTER = CAU.CM_FILTER ");
        sb.append("         AND MC.CMC_CODCAU = CAU.CM_CODICE) ");
        sb.append("  INNER JOIN CESP_CAUMOV_C CAU_FLG ");
        sb.append("          ON (CAU.CM_FILTER = CAU_FLG.CMC_FILTER ");
        sb.append("         AND CAU.CM_CODICE = CAU_FLG.CMC_CODICE) ");
        sb.append("WHERE MC.CMC_FILTER = ? ");
        sb.append("AND   MC.CMC_CODCESP = ? ");
        sb.append("AND   MC.CMC_ESERCIZIO = ? ");
        // Finds the asset as depreciated in the year when any of its movements has a causale that
        // writes the CPR_AMMORTAM field.
        sb.append("AND   CAU_FLG.CMC_CAMPO IN ('CPR_AMMORTAM') ");
        DaoQuery dq = new DaoQuery(p_connection, sb.toString());
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, cespite);
        dq.addParameter(3, esercizio);
        DaoList dl = dq.getDaoList();
        return dl.size()>0;
    }

}
