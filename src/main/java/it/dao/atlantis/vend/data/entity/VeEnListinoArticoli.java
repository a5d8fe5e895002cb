/*
 * Collection of the LISTINI_ART rows that belong to one price list code under the current filter.
 * Item maps a 1-based position to a VeEnListinoArticolo keyed by LA_CODICE and LA_RIGA. AddItem
 * prepares an unsaved row numbered after the list's highest LA_RIGA. TrovaArticolo looks up a row
 * number by article code alone.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnListinoArticoli extends DaoEntityCollection implements DaoEntityCollectionInterface {
    private final String p_codice;

    public VeEnListinoArticoli(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public VeEnListinoArticoli(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public VeEnListinoArticoli(String codice) {
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("LA_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("LA_CODICE", Types.VARCHAR, p_codice));
        this.setup("LISTINI_ART", "SELECT * FROM LISTINI_ART "
                + "WHERE LA_FILTER = [PAR:LA_FILTER] "
                + "AND LA_CODICE = [PAR:LA_CODICE] AND [PAR:WHERE_FILTER] [PAR:SORT]", params);
    }

    @Override
    public VeEnListinoArticolo Item(int riga) {
        // riga - 1 converts the 1-based position to the 0-based index. The key columns follow the
        // order of VeEnListinoArticolo's codice, riga arguments.
        return (VeEnListinoArticolo) this.getRowInstance(VeEnListinoArticolo.class, riga - 1, new String[]{"LA_CODICE", "LA_RIGA"});
    }

    @Override
    public VeEnListinoArticolo AddItem() {
        // Numbering is per filter and list code. An empty list gives COALESCE(NULL,0)+1 = 1, and a
        // list whose highest row is 7 gives 8.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(LA_RIGA),0)+1 FROM LISTINI_ART WHERE LA_FILTER = ? AND LA_CODICE = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);
        Object[] rsRow = dq.getRow();
        dq.close();
        // The row carries p_setupFilter as its ditta and has its key fields set so that Save
        // stores them. The caller fills in the other fields and saves, as inserisciAggiornaPrezzo
        // does.
        VeEnListinoArticolo row = new VeEnListinoArticolo(p_connection, p_setupFilter, p_codice, DaoNumeric.toInteger(rsRow[0]));
        row.SetField("LA_FILTER", p_setupFilter);
        row.SetField("LA_CODICE", p_codice);
        row.SetField("LA_RIGA", DaoNumeric.toInteger(rsRow[0]));
        return row;
    }

    /**
     * Matches only on article code, not on variants or unit of measure. Returns -1 when no row
     * exists; otherwise it returns the LA_RIGA of the row that getRow returns.
     */
    public int TrovaArticolo(String codiceArticolo) {
        DaoQuery dq = new DaoQuery(p_connection, "SELECT LA_RIGA FROM LISTINI_ART WHERE LA_FILTER=? AND LA_CODICE=? AND LA_CODART=? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_codice);
        dq.addParameter(3, codiceArticolo);
        Object[] row = dq.getRow();
        dq.close();
        if (row == null) {
            return -1;
        } else {
            return DaoNumeric.toInteger(row[0]);
        }
    }
}
