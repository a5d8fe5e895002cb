/*
 * Reads the IMPORT_SOGG_T row chosen by the inherited filter and a BIGINT code. Through
 * getFieldsDefs it also reads the IMPORT_SOGG_C rows that share the same filter and code.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;

/** Entità import soggetti.
 *
 */
public class BaEnImportSogg extends DaoEntity {
    private final Long p_codice;

    public BaEnImportSogg(Connection conn, String ditta, Long codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnImportSogg(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnImportSogg(Long codice) {
        p_codice = codice;
        init();
    }

    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("IS_FILTER", Types.VARCHAR, p_setupFilter));
        keyValues.add(new KeyValue("IS_CODICE", Types.BIGINT, p_codice));
        setup("IMPORT_SOGG_T", "SELECT * FROM IMPORT_SOGG_T WHERE IS_FILTER = [PAR:IS_FILTER] AND IS_CODICE = [PAR:IS_CODICE]", keyValues);
    }

    /** Ritorna la lista dei fields definitions.
     *
     * @return lista dei fields definitions.
     */
    public DaoList getFieldsDefs() {
        // Runs its own query on each call, reusing the entity's connection, filter and code,
        // whether or not the header row exists. Rows come back ordered by ISC_RIGA, so they follow
        // the stored row numbers.
        DaoQuery query = new DaoQuery(p_connection, "SELECT * FROM IMPORT_SOGG_C WHERE ISC_FILTER = ? AND ISC_CODICE = ? ORDER BY ISC_RIGA");
        query.addParameter(1, p_setupFilter);
        query.addParameter(2, p_codice);
        return query.getDaoList();
    }
}
