package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;

import java.sql.Connection;

/**
 * Classe che rappresenta l'estensione per tutte le categorie associate a un articolo
 *
 */
public class WcDaSitiArtCateg extends DaoDataChild {

    public WcDaSitiArtCateg() {
        super();
        setTable("SITI_WC_ART_CATE");
        setPrimaryKeyFld(new String[]{"WCAC_CODICE", "WCAC_RIGA"});
        setOrderField(new String[]{"WCAC_CODART", "WCAC_RIGA"});
        setNumeratorField("WCAC_RIGA");
        addLinkField("WC_CODICE", "WCAC_CODICE");
        setSetupFilterField("WCAC_FILTER");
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
        // The row numbers run per ditta and site, not per article, even though rows are sorted by
        // article first.
        String sql = "SELECT MAX(WCAC_RIGA) FROM SITI_WC_ART_CATE WHERE WCAC_FILTER=? AND WCAC_CODICE=? ";
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);
        dq.addParameter(2, codSito);
        Object[] row = dq.getRow();
        if (row != null) {
            // MAX on no rows returns NULL, which is taken as 0, so the first row numbered is 1.
            result = (Integer) DaoNumeric.getNotNullNumber(row[0], 0);
        }
        // The read and the insert are separate steps; two callers running together can get the
        // same number.
        result = result + 1;
        return result;
    }
}
