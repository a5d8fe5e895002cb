/*
 * Handles a packing list header in PACK_LIST_T, keyed by filter and a numeric code, together with
 * its document links in PACK_LIST_C. New codes come from the PACKING_LIST counter through
 * getNewCodice. creaPerDocumento saves a header under such a code, then links a document through
 * aggiungiDocumento. aggiungiDocumento skips documents already linked and numbers new link rows
 * with getProssimaRiga. trovaCodicePerDocumento goes the other way, from a document to a packing
 * list code. Every method makes document keys null-safe and trims them the same way, so stored
 * values and lookups stay comparable.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnPackingList extends DaoEntity {
    private final Long p_id;
    
    public VeEnPackingList(Connection conn,String ditta, Long id) {
        super(conn, ditta);
        p_id = id;
        init();
    }
    
    public VeEnPackingList(Connection conn, Long id) {
        super(conn);
        p_id = id;
        init();
    }
    
    public VeEnPackingList(Long id) {
        p_id = id;
        init();
    }

    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("PL_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("PL_CODICE", Types.BIGINT, p_id));
        this.setup("PACK_LIST_T", "SELECT * FROM PACK_LIST_T WHERE PL_FILTER = [PAR:PL_FILTER] AND PL_CODICE = [PAR:PL_CODICE]", params);
    }

    /*
     * Ottiene il numero sequenziale per un nuovo Pack List
     */
    public static Long getNewCodice(Connection conn, String ditta) {
        
        // Reads the counter for this ditta, adds one and writes the result back before returning
        // it: a counter at 41 becomes 42, and 42 is returned.
        Long result = new Long(0L);
        DaoCounter dc = new DaoCounter(conn, "", "", "PACKING_LIST", ditta); 
        result = new Long(dc.getCounter() + 1L);
        dc.setCounter(result);
        return result;
    }
    public Long getCodice() {
        return p_id;
    }
    
    public static Long trovaCodicePerDocumento(Connection conn, String ditta, String tipoDoc, String numDoc, String serieDoc, String esercizio) {
        // A document may be linked to several packing lists. ORDER BY PLC_CODICE, read at row 0,
        // picks the lowest code, and null is returned when no link exists.
        String sql = 
                  "SELECT PLC_CODICE "
                + "FROM PACK_LIST_C "
                + "WHERE PLC_FILTER = [PAR:FILTER] AND "
                + "  PLC_TIPDOC = [PAR:TIPDOC] AND "
                + "  PLC_NUMDOC = [PAR:NUMDOC] AND "
                + "  PLC_SERIEDOC = [PAR:SERIEDOC] AND "
                + "  PLC_ESERCIZIO = [PAR:ESERCIZIO] "
                + "ORDER BY PLC_CODICE ";
        DaoQuery dq = new DaoQuery(conn, sql);
        // ditta is bound as given, while the document fields are made null-safe and trimmed as in
        // aggiungiDocumento, so ' 12 ' finds a link stored as '12'.
        dq.addParameter("FILTER", ditta, Types.VARCHAR);
        dq.addParameter("TIPDOC", DaoString.getNotNullString(tipoDoc).trim(), Types.VARCHAR);
        dq.addParameter("NUMDOC", DaoString.getNotNullString(numDoc).trim(), Types.VARCHAR);
        dq.addParameter("SERIEDOC", DaoString.getNotNullString(serieDoc).trim(), Types.VARCHAR);
        dq.addParameter("ESERCIZIO", DaoString.getNotNullString(esercizio).trim(), Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        if (dl!=null && !dl.isEmpty()) {
            return dl.getLongValue(0, "PLC_CODICE");
        } else {
            return null;
        }
    }

    /**
     * Crea SENZA COMMIT la testata di un nuovo PackingList per un documento
     * @param conn
     * @param ditta
     * @param descrizione
     * @param tipoDoc
     * @param numDoc
     * @param serieDoc
     * @param esercizio
     * @return il nuovo PackingList, oppure null in caso di errore
     */
    public static VeEnPackingList creaPerDocumento(Connection conn, String ditta, String descrizione, String tipoDoc, String numDoc, String serieDoc, String esercizio) {
        // The code is taken from the counter before the header is saved. No commit is issued here,
        // so the caller decides on the header and the link row together.
        Long codice = getNewCodice(conn, ditta);
        VeEnPackingList result = new VeEnPackingList(conn, ditta, codice);
        result.SetField("PL_DESCR", DaoString.getNotNullString(descrizione).trim());
        // Both failures return null, so the caller cannot tell a failed header save from a failed
        // link insert.
        if (!result.Save()) {
            return null;
        }
        if (!result.aggiungiDocumento(tipoDoc, numDoc, serieDoc, esercizio)) {
            return null;
        }
        return result;
    }
    /**
     * The document key is normalised first, so the duplicate check and the insert use identical
     * values.
     */
    public boolean aggiungiDocumento(String tipoDoc, String numDoc, String serieDoc, String esercizio) {
        String tipo = DaoString.getNotNullString(tipoDoc).trim();
        String num = DaoString.getNotNullString(numDoc).trim();
        String serie = DaoString.getNotNullString(serieDoc).trim();
        String eser = DaoString.getNotNullString(esercizio).trim();
        // Linking the same document twice changes nothing and still reports success.
        if (contieneDocumento(tipo, num, serie, eser)) {
            // Documento già presente
            return true;
        }
        DaoQueryDML dml = new DaoQueryDML(getConnection(), "PACK_LIST_C");
        dml.addField(new FieldValue("PLC_FILTER", Types.VARCHAR, p_setupFilter));
        dml.addField(new FieldValue("PLC_CODICE", Types.BIGINT, p_id));
        // getProssimaRiga runs while this field is built, which is after the duplicate check.
        dml.addField(new FieldValue("PLC_RIGA", Types.INTEGER, getProssimaRiga()));
        dml.addField(new FieldValue("PLC_TIPDOC", Types.VARCHAR, tipo));
        dml.addField(new FieldValue("PLC_NUMDOC", Types.VARCHAR, num));
        dml.addField(new FieldValue("PLC_SERIEDOC", Types.VARCHAR, serie));
        dml.addField(new FieldValue("PLC_ESERCIZIO", Types.VARCHAR, eser));
        // CHK_PACK_LIST_C gets a fresh 10-character alphanumeric value on each insert.
        dml.addField(new FieldValue("CHK_PACK_LIST_C", Types.VARCHAR, DaoString.getAlfaNumUid(10)));
        return dml.executeInsert(); 
    }
    /**
     * Normalises its own arguments, so callers may pass null or padded values. True means at least
     * one PACK_LIST_C row links this document to this packing list.
     */
    public boolean contieneDocumento(String tipoDoc, String numDoc, String serieDoc, String esercizio) {
        String sql = 
                  "SELECT PLC_RIGA "
                + "FROM PACK_LIST_C "
                + "WHERE PLC_FILTER = [PAR:FILTER] AND "
                + "  PLC_CODICE = [PAR:CODICE] AND "
                + "  PLC_TIPDOC = [PAR:TIPDOC] AND "
                + "  PLC_NUMDOC = [PAR:NUMDOC] AND "
                + "  PLC_SERIEDOC = [PAR:SERIEDOC] AND "
                + "  PLC_ESERCIZIO = [PAR:ESERCIZIO] ";
        DaoQuery dq = new DaoQuery(getConnection(), sql);
        dq.addParameter("FILTER", p_setupFilter, Types.VARCHAR);
        dq.addParameter("CODICE", p_id, Types.BIGINT);
        dq.addParameter("TIPDOC", DaoString.getNotNullString(tipoDoc).trim(), Types.VARCHAR);
        dq.addParameter("NUMDOC", DaoString.getNotNullString(numDoc).trim(), Types.VARCHAR);
        dq.addParameter("SERIEDOC", DaoString.getNotNullString(serieDoc).trim(), Types.VARCHAR);
        dq.addParameter("ESERCIZIO", DaoString.getNotNullString(esercizio).trim(), Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        dq.close();
        return (dl!=null && !dl.isEmpty());
    }

    /**
     * Row numbers are per packing list: links 1, 2 and 3 give 4, and no links give 1 through
     * COALESCE. The fallback of 1 covers a null or empty result list.
     */
    private int getProssimaRiga() {
        String sql = 
                  "SELECT COALESCE(MAX(PLC_RIGA),0) + 1 AS PROSSIMA "
                + "FROM PACK_LIST_C "
                + "WHERE PLC_FILTER = [PAR:FILTER] AND "
                + "  PLC_CODICE = [PAR:CODICE] ";
        DaoQuery dq = new DaoQuery(getConnection(), sql);
        dq.addParameter("FILTER", p_setupFilter, Types.VARCHAR);
        dq.addParameter("CODICE", p_id, Types.BIGINT);
        DaoList dl = dq.getDaoList();
        dq.close();
        if (dl!=null && !dl.isEmpty()) {
            return DaoNumeric.toInteger(dl.getIntegerValue(0, "PROSSIMA"));
        } else {
            return 1;
        }
    }
}
