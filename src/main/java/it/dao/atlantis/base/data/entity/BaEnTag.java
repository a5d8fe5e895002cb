/*
 * Maps one TAG row by filter value and numeric code, and groups static helpers around tags.
 * cleanUp runs on a SwingWorker background thread with its own connection, deleting links in
 * ART_ANAG_TAG, SOGGETTI_TAG and DOC_TAG whose tag code has no TAG row under the same filter, then
 * drops held data through UtSingletonObjectProvider. getSoggettiTags, getArticoliTags and
 * getDocumentiTags each list the tags of one TA_TIPO for a ditta, sorted by TA_NOME, as DaoTag
 * beans.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoTag;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.SwingWorker;

public class BaEnTag extends DaoEntity {

    private final Long p_codice;

    /**
     * Returns as soon as the worker is started, so the deletes may still be pending when the
     * caller continues.
     */
    public static void cleanUp(String ditta) {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // The three deletes run in order on one connection closed by try-with-resources,
                // and the finally block calls removeEnFissi even when getting the connection or a
                // delete throws.
                try (Connection conn = DatabaseManager.getConnection()) {
                    // The NOT EXISTS subquery matches both code and filter, so a link is kept only
                    // while a TAG row with that code exists under the same ditta.
                    DaoQuery dq = new DaoQuery(conn, "DELETE FROM ART_ANAG_TAG WHERE ART_ANAG_TAG.ATA_FILTER = ? AND NOT EXISTS (SELECT 1 FROM TAG WHERE TAG.TA_CODICE = ART_ANAG_TAG.ATA_CODTAG AND   TAG.TA_FILTER = ART_ANAG_TAG.ATA_FILTER)");
                    dq.addParameter(1, ditta);
                    dq.executeCommand();
                    dq = new DaoQuery(conn, "DELETE FROM SOGGETTI_TAG WHERE SOGGETTI_TAG.STA_FILTER = ? AND NOT EXISTS (SELECT 1 FROM TAG WHERE TAG.TA_CODICE = SOGGETTI_TAG.STA_CODTAG AND TAG.TA_FILTER = SOGGETTI_TAG.STA_FILTER)");
                    dq.addParameter(1, ditta);
                    dq.executeCommand();
                    dq = new DaoQuery(conn, "DELETE FROM DOC_TAG WHERE DOC_TAG.DOT_FILTER = ? AND NOT EXISTS (SELECT 1 FROM TAG WHERE TAG.TA_CODICE = DOC_TAG.DOT_CODTAG AND TAG.TA_FILTER = DOC_TAG.DOT_FILTER)");
                    dq.addParameter(1, ditta);
                    dq.executeCommand();
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
        };
        w.execute();
    }

    public BaEnTag(Connection conn, String ditta, Long codice) {
        // The ditta argument is not passed to super here; it replaces the base class default
        // filter before the lookup is set up.
        super(conn);
        p_codice = codice;
        p_setupFilter = ditta;
        init();
    }

    public BaEnTag(Long codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("TA_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("TA_CODICE", Types.BIGINT, p_codice));
        setup("TAG", "SELECT * FROM TAG "
                + "WHERE TA_FILTER = [PAR:TA_FILTER] "
                + "AND TA_CODICE = [PAR:TA_CODICE]", v);
    }

    /**
     * Each TA_CODICE is concatenated onto "" to form the DaoTag id, so code 15 becomes "15"; an
     * empty result gives an empty list, since the list is always created before the loop.
     */
    public static ArrayList<DaoTag> getSoggettiTags(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn, "SELECT TA_CODICE, TA_NOME, TA_COLORE FROM TAG WHERE TA_FILTER = ? AND TA_TIPO = 'SOGG' ORDER BY TA_NOME");
        dq.addParameter(1, ditta);
        DaoList dl = dq.getDaoList();
        ArrayList<DaoTag> result = new ArrayList<>();
        for (int z = 0; z < dl.size(); z++) {
            result.add(new DaoTag("" + dl.getLongValue(z, "TA_CODICE"), dl.getStringValue(z, "TA_NOME"), dl.getStringValue(z, "TA_COLORE")));
        }
        return result;
    }

    /**
     * Same as getSoggettiTags, but keeps only rows with TA_TIPO 'ART'.
     */
    public static ArrayList<DaoTag> getArticoliTags(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn, "SELECT TA_CODICE, TA_NOME, TA_COLORE FROM TAG WHERE TA_FILTER = ? AND TA_TIPO = 'ART' ORDER BY TA_NOME");
        dq.addParameter(1, ditta);
        DaoList dl = dq.getDaoList();
        ArrayList<DaoTag> result = new ArrayList<>();
        for (int z = 0; z < dl.size(); z++) {
            result.add(new DaoTag("" + dl.getLongValue(z, "TA_CODICE"), dl.getStringValue(z, "TA_NOME"), dl.getStringValue(z, "TA_COLORE")));
        }
        return result;
    }

    /**
     * Same as getSoggettiTags, but keeps only rows with TA_TIPO 'DOC'.
     */
    public static ArrayList<DaoTag> getDocumentiTags(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn, "SELECT TA_CODICE, TA_NOME, TA_COLORE FROM TAG WHERE TA_FILTER = ? AND TA_TIPO = 'DOC' ORDER BY TA_NOME");
        dq.addParameter(1, ditta);
        DaoList dl = dq.getDaoList();
        ArrayList<DaoTag> result = new ArrayList<>();
        for (int z = 0; z < dl.size(); z++) {
            result.add(new DaoTag("" + dl.getLongValue(z, "TA_CODICE"), dl.getStringValue(z, "TA_NOME"), dl.getStringValue(z, "TA_COLORE")));
        }
        return result;
    }
}
