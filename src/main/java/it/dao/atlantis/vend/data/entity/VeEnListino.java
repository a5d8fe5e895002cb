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

/**
 * Price list header (LISTINI), keyed by filter and code. It registers itself as the callback
 * target for save events.
 */
public class VeEnListino extends DaoEntity implements DaoCallbackInterface {
    private final String p_codice;
    private VeEnListinoArticoli p_articoli;
    public VeEnListino(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    public VeEnListino(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }
    public VeEnListino(String codice) {
        p_codice = codice;
        init();
    }
    private void init() {
        p_implementClass = this;
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("LS_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("LS_CODICE", Types.VARCHAR, p_codice));
        this.setup("LISTINI","SELECT * FROM LISTINI WHERE LS_FILTER = [PAR:LS_FILTER] AND LS_CODICE = [PAR:LS_CODICE]",params);
    }
    /**
     * beforeInsert and afterInsert are recognised but do nothing; any other event is ignored.
     */
    @Override
    public void callBack(Object source, String eventName) {
        switch(eventName) {
            case "beforeInsert":
                break;
            case "afterInsert":
                break;
        }
    }
    /**
     * The article collection is created lazily on first call and cached. It is built with this
     * price list's ditta, so its rows are read and added under the same filter.
     */
    public VeEnListinoArticoli Articoli() {
        if (p_articoli==null) {
            p_articoli = new VeEnListinoArticoli(p_connection, p_setupFilter, p_codice);
        }
        return p_articoli;
    }

    /**
     * Inserisce o Aggiorna il prezzo di un articolo in un determinato listino
     * @param conn
     * @param ditta
     * @param codListino
     * @param codArticolo
     * @param um
     * @param codVar1
     * @param codVar2
     * @param codVar3
     * @param codVar4
     * @param prezzo
     * @return true o false
     */
    public static boolean inserisciAggiornaPrezzo(Connection conn, String ditta, String codListino, String codArticolo, String um, String codVar1, String codVar2, String codVar3, String codVar4, Double prezzo) {
        // Existing rows are matched with NULL variants treated as empty strings, so a null codVar
        // and a stored NULL or '' match each other. If more than one row matches, getRow returns
        // just one of them.
        boolean result = true;
        
        // Cerco il prezzo articolo nella riga del listino
        DaoQuery dq = new DaoQuery(conn, "SELECT LA_RIGA FROM LISTINI_ART "
                + "WHERE  LA_FILTER = ? AND LA_CODICE = ? AND LA_CODART = ? AND LA_UM = ? "
                + "AND COALESCE(LA_CODVAR1,'')=? AND COALESCE(LA_CODVAR2,'')=? AND COALESCE(LA_CODVAR3,'')=? AND COALESCE(LA_CODVAR4,'')=? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codListino);
        dq.addParameter(3, codArticolo);
        dq.addParameter(4, um);
        dq.addParameter(5, DaoString.getNotNullString(codVar1));
        dq.addParameter(6, DaoString.getNotNullString(codVar2));
        dq.addParameter(7, DaoString.getNotNullString(codVar3));
        dq.addParameter(8, DaoString.getNotNullString(codVar4));
        Object[] row = dq.getRow();
        dq.close();
        if (row==null) {
            // Inserisco la riga nel listino
            VeEnListino lis = new VeEnListino(conn, ditta, codListino);
            VeEnListinoArticoli arts = lis.Articoli();
            VeEnListinoArticolo lisArt = arts.AddItem();
            lisArt.SetField("LA_CODART", codArticolo);
            lisArt.SetField("LA_CODVAR1", codVar1);
            lisArt.SetField("LA_CODVAR2", codVar2);
            lisArt.SetField("LA_CODVAR3", codVar3);
            lisArt.SetField("LA_CODVAR4", codVar4);
            lisArt.SetField("LA_UM", um);
            lisArt.SetField("LA_QTAMIN", 0.1);
            lisArt.SetField("LA_QTAMAX", 9.9999999E07);
            lisArt.SetField("LA_SCONTO1", 0);
            lisArt.SetField("LA_SCONTO2", 0);
            lisArt.SetField("LA_SCONTO3", 0);
            lisArt.SetField("LA_PREZZO", prezzo);
            boolean resList = lisArt.Save();
            result = result && resList;
        } else {
            // Aggiorno il prezzo della riga del listino
            VeEnListinoArticolo lisArt = new VeEnListinoArticolo(conn, ditta, codListino, DaoNumeric.toInteger(row[0]));
            // L'unico campo che viene cambiato è il prezzo
            lisArt.SetField("LA_PREZZO", prezzo);
            boolean resList = lisArt.Save();
            result = result && resList;
        }
        
        return result;
    }
}
