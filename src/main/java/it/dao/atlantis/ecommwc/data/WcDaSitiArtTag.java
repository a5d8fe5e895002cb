package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;

import java.sql.Connection;

/**
 * Classe che rappresenta l'estensione per tutti i tag associati a un articolo
 *
 */
public class WcDaSitiArtTag extends DaoDataChild {

    public WcDaSitiArtTag() {
        super();
        setTable("SITI_WC_ART_TAG");
        setPrimaryKeyFld(new String[]{"WCAT_CODICE", "WCAT_RIGA"});
        setOrderField(new String[]{"WCAT_CODART", "WCAT_RIGA"});
        setNumeratorField("WCAT_RIGA");
        addLinkField("WC_CODICE", "WCAT_CODICE");
        setSetupFilterField("WCAT_FILTER");
    }

    /**
     * Ritorna il prossimo progressivo di riga (ultimo progressivo + 1)
     *
     * @param conn connessione al database
     * @param ditta codice ditta
     * @param codSito codice sito
     * @return il prossimo progressivo
     */
    public static Integer getProssimaRiga(Connection conn, String ditta, Integer codSito) {
        Integer result = 0;
        // The row counter is scoped to ditta and site, not to WCAT_CODART.
        String sql = "SELECT MAX(WCAT_RIGA) FROM SITI_WC_ART_TAG WHERE WCAT_FILTER=? AND WCAT_CODICE=? ";
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);
        dq.addParameter(2, codSito);
        Object[] row = dq.getRow();
        if (row != null) {
            // The NULL that MAX returns over zero rows is turned into 0 here.
            result = (Integer) DaoNumeric.getNotNullNumber(row[0], 0);
        }
        // Not atomic with the insert; callers running at once can get equal numbers.
        result = result + 1;
        return result;
    }
}
