package it.dao.atlantis.ecommwc.data;

import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;

import java.sql.Connection;

/**
 * Classe che rappresenta l'estensione per tutti gli articoli correlati a un articolo
 *
 */
public class WcDaSitiArtRelated extends DaoDataChild {

    public WcDaSitiArtRelated() {
        super();
        setTable("SITI_WC_ART_RELATED");
        setPrimaryKeyFld(new String[]{"WCAR_CODICE", "WCAR_RIGA"});
        setOrderField(new String[]{"WCAR_CODART", "WCAR_RIGA"});
        setNumeratorField("WCAR_RIGA");
        addLinkField("WC_CODICE", "WCAR_CODICE");
        setSetupFilterField("WCAR_FILTER");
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
        // The number is shared across every article of the site, since the filter covers only
        // ditta and site.
        String sql = "SELECT MAX(WCAR_RIGA) FROM SITI_WC_ART_RELATED WHERE WCAR_FILTER=? AND WCAR_CODICE=? ";
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, ditta);
        dq.addParameter(2, codSito);
        Object[] row = dq.getRow();
        if (row != null) {
            // A NULL maximum from an empty set is read as 0.
            result = (Integer) DaoNumeric.getNotNullNumber(row[0], 0);
        }
        // Nothing is locked between this read and the later insert, so simultaneous callers may
        // draw the same row number.
        result = result + 1;
        return result;
    }
}
