/*
 * Maps one LISTINI_ART row, keyed by filter, list code and LA_RIGA, and registers itself as its
 * own callback implementation. The static lookup finds a LA_RIGA from article code, four variants
 * and unit of measure. It then builds the entity for that row through the ditta constructor, just
 * as the collection's AddItem does.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnListinoArticolo extends DaoEntity implements DaoCallbackInterface {
    private final String p_codice;
    private final Integer p_riga;
    
    public VeEnListinoArticolo(Connection conn,String ditta, String codice, Integer riga) {
        super(conn, ditta);
        p_codice = codice;
        p_riga = riga;
        init();
    }
    
    public VeEnListinoArticolo(Connection conn,String codice, Integer riga) {
        super(conn);
        p_codice = codice;
        p_riga = riga;
        init();
    }

    public VeEnListinoArticolo(String codice, Integer riga) {
        p_codice = codice;
        p_riga = riga;
        init();
    }

    private void init() {
        p_implementClass = this;
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("LA_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("LA_CODICE", Types.VARCHAR, p_codice));
        params.add(new KeyValue("LA_RIGA", Types.INTEGER, p_riga));
        this.setup("LISTINI_ART", "SELECT * FROM LISTINI_ART WHERE LA_FILTER = [PAR:LA_FILTER] AND LA_CODICE = [PAR:LA_CODICE] AND LA_RIGA = [PAR:LA_RIGA]",params);
    }
    
    /**
     * No event is handled; the empty body only satisfies DaoCallbackInterface.
     */
    @Override
    public void callBack(Object source, String eventName) {
       
    }
    
    /**
     * Restituisce la riga del listino per il codice passato e la ditta
     * i parametri codVar1, codVar2, codVar3, codVar4 possono essere null
     * @param codArticolo
     * @param codVar1
     * @param codVar2
     * @param codVar3
     * @param codVar4
     * @return la riga trovata, oppure null
     */
    public static VeEnListinoArticolo getRigaListinoByCodiceArticolo(Connection conn, String ditta, String codice, String codArticolo, String codVar1, String codVar2, String codVar3, String codVar4, String um) {
        // The '?' placeholders are bound by position 1 to 8, in this order: filter, list code,
        // article, variants 1 to 4, unit of measure.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT LA_RIGA FROM LISTINI_ART ");
        sb.append("WHERE ");
        sb.append("LA_FILTER = ? AND ");
        sb.append("LA_CODICE = ? AND ");
        sb.append("LA_CODART = ? AND ");
        // COALESCE maps stored NULL variants to '' so they can match a null argument, which is
        // bound through getNotNullString; an equality against NULL is never true.
        sb.append("COALESCE(LA_CODVAR1,'') = ? AND ");
        sb.append("COALESCE(LA_CODVAR2,'') = ? AND ");
        sb.append("COALESCE(LA_CODVAR3,'') = ? AND ");
        sb.append("COALESCE(LA_CODVAR4,'') = ? AND ");
        sb.append("LA_UM = ? ");
        // When several rows share the same article, variants and unit, the one with the lowest
        // LA_RIGA is returned.
        sb.append("ORDER BY LA_RIGA FETCH FIRST ROW ONLY");
        DaoQuery dq = new DaoQuery(conn, sb.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, codice);
        dq.addParameter(3, codArticolo);
        dq.addParameter(4, DaoString.getNotNullString(codVar1));
        dq.addParameter(5, DaoString.getNotNullString(codVar2));
        dq.addParameter(6, DaoString.getNotNullString(codVar3));
        dq.addParameter(7, DaoString.getNotNullString(codVar4));
        dq.addParameter(8, um);
        Object[] row = dq.getRow();
        // Returns null without a match; otherwise the entity is built from the found key.
        if (row!=null) {
            return new VeEnListinoArticolo(conn, ditta, codice, DaoNumeric.toInteger(row[0]));
        } else {
            return null;
        }
    }
    
}
