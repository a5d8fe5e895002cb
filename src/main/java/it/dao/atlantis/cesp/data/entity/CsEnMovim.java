package it.dao.atlantis.cesp.data.entity;

import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrProgressivi;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Entity -> rappresenta un record della tabella CESP_MOV_T
 */
public class CsEnMovim extends DaoEntity {

    // chiave primaria
    private final Integer p_progressivo;
    private final String p_esercizio;

    // USARE QUESTO COSTRUTTORE
    public CsEnMovim(Connection conn, String ditta, Integer progressivo, String esercizio) {
        super(conn, ditta);
        p_progressivo = progressivo;
        // The filter is assigned before init so that CMT_FILTER is bound to ditta.
        p_setupFilter = ditta;
        p_esercizio = esercizio;
        init();
    } // costruttore

    public CsEnMovim(Connection conn, Integer progressivo, String esercizio) {
        super(conn);
        p_progressivo = progressivo;
        p_esercizio = esercizio;
        init();
    } // costruttore

    public CsEnMovim(Integer progressivo, String esercizio) {
        super();
        p_progressivo = progressivo;
        p_esercizio = esercizio;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CMT_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CMT_PROGR", Types.INTEGER, p_progressivo));
        v.add(new KeyValue("CMT_ESERCIZIO", Types.VARCHAR, p_esercizio));
        setup("CESP_MOV_T", // tabella
                "SELECT * FROM CESP_MOV_T WHERE CMT_FILTER = [PAR:CMT_FILTER] AND CMT_PROGR = [PAR:CMT_PROGR] AND CMT_ESERCIZIO = [PAR:CMT_ESERCIZIO]",
                v  // query setup e vector parametri
        ); // setup
    } // init

    /**
     * This returns the rows of one movement, with the columns read by the progress update, ordered
     * by CMC_RIGA.
     */
    public static DaoList getRighe(Connection conn, String ditta, Integer progressivo,
            String codEsercizio) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT C.CMC_ESERCIZIO , ");
        sb.append("       C.CMC_TIPOAMM, " );
        sb.append("       C.CMC_CODCESP, ");
        sb.append("       C.CMC_CODCAU, ");
        sb.append("       C.CMC_CAU_FLAG, ");
        sb.append("       C.CMC_PERC, ");
        sb.append("       C.CMC_IMPORTO ");
        sb.append("FROM CESP_MOV_T T ");
        sb.append("  INNER JOIN CESP_MOV_C C ");
        sb.append("          ON (T.CMT_FILTER = C.CMC_FILTER ");
        sb.append("         AND T.CMT_PROGR = C.CMC_PROGR ");
        sb.append("         AND T.CMT_ESERCIZIO = C.CMC_ESERCIZIO) ");
        sb.append("WHERE T.CMT_FILTER = ? ");
        sb.append("AND   T.CMT_PROGR = ? ");
        sb.append("AND   T.CMT_ESERCIZIO = ? ");
        sb.append("ORDER BY C.CMC_RIGA");
        DaoQuery dqCau = new DaoQuery(conn, sb.toString());
        dqCau.addParameter(1, ditta);
        dqCau.addParameter(2, progressivo);
        dqCau.addParameter(3, codEsercizio);
        return dqCau.getDaoList();
    } // getRighe
    
    /**
     * This reads the CESP_MOV counter for the year, adds one, stores the new value and returns it.
     * For example, a counter at 41 gives 42. The read and the write are separate calls.
     */
    public static Integer getNewCodice(Connection conn, String ditta, String esercizio) {
        Integer result = new Integer(0);
        DaoCounter dc = new DaoCounter(conn, esercizio, "", "CESP_MOV", ditta);
        // The long value is narrowed to int, so counters above Integer.MAX_VALUE would wrap
        // around.
        result = (new Long(dc.getCounter() + 1L).intValue());
        dc.setCounter(result.longValue());
        return result;
    } // getNewCodice
    
    /**
     * This saves the list as rows numbered from 1 and then updates the progress totals once for
     * all of them. It returns false if any save failed; the progress update runs only on the
     * rows that saved.
     */
    public boolean salvaRigheMovimenti(ArrayList<CsPrCalcoli.RecordMovimenti> lista) {
        boolean result = true;
        DaoList dl = new DaoList();
        dl.setColumnName(new String[] {"CMC_ESERCIZIO", "CMC_TIPOAMM", "CMC_CODCESP", "CMC_CODCAU",
                "CMC_CAU_FLAG", "CMC_PERC", "CMC_IMPORTO"});
        // The rows are numbered 1, 2, 3 and so on in list order. Existing rows of the movement are
        // not read first.
        int nRiga = 1;
        for (CsPrCalcoli.RecordMovimenti movimento : lista) {
            CsEnMovimRiga rnRiga = new CsEnMovimRiga(p_connection, p_setupFilter, p_progressivo, p_esercizio, nRiga);
            rnRiga.SetField("CMC_PROGR", p_progressivo);
            rnRiga.SetField("CMC_ESERCIZIO", p_esercizio);
            rnRiga.SetField("CMC_RIGA", nRiga);
            rnRiga.SetField("CMC_RIGA", nRiga);
            rnRiga.SetField("CMC_CODCESP", movimento.codCespite);
            rnRiga.SetField("CMC_CODCAU", movimento.codCausale);
            rnRiga.SetField("CMC_CAU_FLAG", "");
            // The civil amortisation type is stored as "C"; every other type is stored as "F".
            rnRiga.SetField("CMC_TIPOAMM", movimento.tipoAmm.equals(CsPrCalcoli.TipoAmmortamento.CIVILE) ? "C" : "F");
            rnRiga.SetField("CMC_PERC", DaoNumeric.toDecimal(movimento.percentuale));
            rnRiga.SetField("CMC_IMPORTO", DaoNumeric.toDecimal(movimento.importo));
            rnRiga.SetField("CMC_NOTE", "");
            // Save is called before result is checked, so every row is saved even after an
            // earlier failure; a row that fails to save stays out of the progress update.
            boolean salvata = rnRiga.Save();
            result = salvata && result;
            // aggiornamento lista per progressivi
            nRiga++; // incremento progressivo riga
            // This map mirrors the columns selected by getRighe, so the progress update sees the
            // same shape as it does on delete.
            HashMap<String, Object> row = new HashMap<>();
            row.put("CMC_ESERCIZIO", p_esercizio);
            row.put("CMC_TIPOAMM", movimento.tipoAmm.equals(CsPrCalcoli.TipoAmmortamento.CIVILE) ? "C" : "F");
            row.put("CMC_CODCESP", movimento.codCespite);
            row.put("CMC_CODCAU", movimento.codCausale);
            row.put("CMC_CAU_FLAG", "");
            row.put("CMC_PERC", DaoNumeric.toDecimal(movimento.percentuale));
            row.put("CMC_IMPORTO", DaoNumeric.toDecimal(movimento.importo));
            if (salvata)
                dl.rowAdd(row);
        } // for
        // aggiornamento progressivi
        CsPrProgressivi progr = new CsPrProgressivi(p_connection, p_setupFilter);
        // The false flag here matches the one used in recSave; the delete path passes true.
        progr.aggiorna(false, dl);
        return result;
    } // salvaRigheMovimenti
} // classe: CsEnMovim
