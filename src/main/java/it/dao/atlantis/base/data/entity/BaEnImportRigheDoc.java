package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;

/**
 * Entità documenti righe_t per import.
 */
public class BaEnImportRigheDoc extends DaoEntity {
    private final Long p_codice;

    public BaEnImportRigheDoc(Connection conn, String ditta, Long codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnImportRigheDoc(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnImportRigheDoc(Long codice) {
        p_codice = codice;
        init();
    }

    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("IR_FILTER", Types.VARCHAR, p_setupFilter));
        // The code is a Long bound as BIGINT, which matches the IR_CODICE key type.
        keyValues.add(new KeyValue("IR_CODICE", Types.BIGINT, p_codice));
        setup("IMPORT_RIGHE_T", "SELECT * FROM IMPORT_RIGHE_T WHERE IR_FILTER = [PAR:IR_FILTER] AND IR_CODICE = [PAR:IR_CODICE]", keyValues);
    }

    /**
     * Ritorna la lista delle Import Righe Doc attive.
     *
     * @param conn connessione al database.
     * @param ditta ditta di lavoro.
     * @return lista delle Import Righe Doc attive.
     */
    public static DaoList getAttivi(Connection conn, String ditta) {
        // Only templates with IR_ATTIVA exactly 'S' are returned, ordered by description. The
        // ditta argument is used as the filter, and conn is used directly.
        DaoQuery query = new DaoQuery(conn, "SELECT IR_CODICE,IR_DESCR FROM IMPORT_RIGHE_T WHERE IR_FILTER = ? AND IR_ATTIVA = 'S' ORDER BY IR_DESCR");
        query.addParameter(1, ditta);
        return query.getDaoList();
    }
}
