/*
 * Collection of the FATT_OUT_INCASSI rows for one document (filter, DCIN_ESERCIZIO, DCIN_NUMDOC,
 * DCIN_SERIEDOC), read in DCIN_RIGA order. Item turns a 1-based position into a
 * VeEnFattOutIncassiRiga keyed from that row's columns. AddItem builds a new, unsaved row numbered
 * one past the highest DCIN_RIGA stored for the document.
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

public class VeEnFattOutIncassiRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {
    private String p_esercizio;
    private String p_num;
    private String p_serie;

    public VeEnFattOutIncassiRighe(Connection conn,String ditta, String esercizio, String num, String serie) {
        super(conn, ditta);
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }
    
    public VeEnFattOutIncassiRighe(Connection conn,String esercizio, String num, String serie) {
        super(conn);
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    public VeEnFattOutIncassiRighe(String esercizio, String num, String serie) {
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        init();
    }

    private void init() {
        ArrayList<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("DCIN_FILTER", Types.VARCHAR, p_setupFilter));
        params.add(new KeyValue("DCIN_ESERCIZIO", Types.VARCHAR, p_esercizio));
        params.add(new KeyValue("DCIN_NUMDOC", Types.VARCHAR, p_num));
        params.add(new KeyValue("DCIN_SERIEDOC", Types.VARCHAR, p_serie));
        // Sorting by DCIN_RIGA makes Item's positions follow row numbers. Gaps in the numbering
        // mean a position and a DCIN_RIGA can differ: with rows 1, 2 and 5, Item(3) is row 5.
        this.setup("FATT_OUT_INCASSI", "SELECT C.* FROM FATT_OUT_INCASSI C "
                + "WHERE C.DCIN_FILTER = [PAR:DCIN_FILTER] "
                + "AND C.DCIN_ESERCIZIO = [PAR:DCIN_ESERCIZIO] "
                + "AND C.DCIN_NUMDOC = [PAR:DCIN_NUMDOC] "
                + "AND C.DCIN_SERIEDOC = [PAR:DCIN_SERIEDOC] "
                + "ORDER BY C.DCIN_RIGA", params);
    }

    /**
     * Positions are 1-based, so Item(1) reads index 0. The key columns are listed in the order of
     * VeEnFattOutIncassiRiga's esercizio, num, serie, riga arguments.
     */
    @Override
    public VeEnFattOutIncassiRiga Item(int riga) {
        return (VeEnFattOutIncassiRiga) this.getRowInstance(VeEnFattOutIncassiRiga.class, riga-1, new String[]{"DCIN_ESERCIZIO","DCIN_NUMDOC","DCIN_SERIEDOC","DCIN_RIGA"});
    }
    @Override
    public VeEnFattOutIncassiRiga AddItem() {
        // COALESCE turns the MAX over no rows into 0, so a document's first row gets 1; with rows
        // 1, 2 and 5 the next one is 6.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(DCIN_RIGA),0)+1 FROM FATT_OUT_INCASSI "
                + "WHERE DCIN_FILTER = ? "
                + "AND DCIN_NUMDOC = ? "
                + "AND DCIN_SERIEDOC = ? "
                + "AND DCIN_ESERCIZIO = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_num);
        dq.addParameter(3, p_serie);
        dq.addParameter(4, p_esercizio);
        Object[] rsRow = dq.getRow();
        dq.close();
        // The row is built with p_setupFilter as its ditta, so it stays under this collection's
        // filter. Its key fields are set explicitly so that a later Save writes them. Nothing is
        // saved here.
        VeEnFattOutIncassiRiga row = new VeEnFattOutIncassiRiga(p_connection, p_setupFilter, p_esercizio, p_num, p_serie, DaoNumeric.toInteger(rsRow[0]));
        row.SetField("DCIN_FILTER", p_setupFilter);
        row.SetField("DCIN_NUMDOC", p_num);
        row.SetField("DCIN_SERIEDOC", p_serie);
        row.SetField("DCIN_ESERCIZIO", p_esercizio);
        row.SetField("DCIN_RIGA", DaoNumeric.toInteger(rsRow[0]));
        return row;
    }
}
