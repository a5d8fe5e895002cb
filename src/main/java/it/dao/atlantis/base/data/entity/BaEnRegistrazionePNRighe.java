/*
 * Loads and extends the set of PRI_NOTA_C rows that share one esercizio string, registration date
 * and registration number under the filter value held by the base class. The constructors store
 * the three key parts and then call init, which hands the parameterised SELECT to setup. Item
 * reads a row by a 1-based position, and AddItem builds an unsaved row whose PNC_RIGA is the next
 * free number for the same key. The key fields must be assigned before init runs, because setup
 * receives their values at that moment.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class BaEnRegistrazionePNRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {

    private final String p_esercizio;
    private final Long p_numReg;
    private final Date p_datReg;

    public BaEnRegistrazionePNRighe(Connection conn, String esercizio, Date datReg, Long numreg) {
        super(conn);
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        init();
    }

    public BaEnRegistrazionePNRighe(String esercizio, Date datReg, Long numreg) {
        super();
        p_esercizio = esercizio;
        p_datReg = datReg;
        p_numReg = numreg;
        init();
    }

    /**
     * Binds the filter and the three key values to the [PAR:...] placeholders by name;
     * WHERE_FILTER and SORT are placeholders that get no value here.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("PNC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PNC_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PNC_NUMREG", Types.BIGINT, p_numReg));
        v.add(new KeyValue("PNC_DATREG", Types.DATE, p_datReg));
        setup("PRI_NOTA_C", "SELECT * FROM PRI_NOTA_C "
                + "WHERE PNC_FILTER = [PAR:PNC_FILTER] "
                + "AND PNC_ESERCIZIO = [PAR:PNC_ESERCIZIO] "
                + "AND PNC_NUMREG = [PAR:PNC_NUMREG] "
                + "AND PNC_DATREG = [PAR:PNC_DATREG] "
                + "AND [PAR:WHERE_FILTER] [PAR:SORT]", v);
    }

    /**
     * Converts the caller's 1-based position to the 0-based index getRowInstance takes, so Item(1)
     * returns the first row; the four column names passed along are the ones that identify each
     * row.
     */
    @Override
    public BaEnRegistrazionePNRiga Item(int riga) {
        return (BaEnRegistrazionePNRiga) getRowInstance(BaEnRegistrazionePNRiga.class, riga - 1, new String[]{"PNC_ESERCIZIO", "PNC_DATREG", "PNC_NUMREG", "PNC_RIGA"});
    }

    @Override
    public BaEnRegistrazionePNRiga AddItem() {
        DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(PNC_RIGA),0)+1 FROM PRI_NOTA_C WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ? AND PNC_DATREG = ? ");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_esercizio);
        dq.addParameter(3, p_numReg);
        dq.addParameter(4, p_datReg);
        // getRow returns the single result row, whose first column holds the next line number.
        Object[] rsRow = dq.getRow();
        dq.close();
        // Nothing is saved here, so two AddItem calls before a save return rows with the same
        // PNC_RIGA; the number is both passed to the constructor and set as a field, together with
        // the filter and key fields.
        BaEnRegistrazionePNRiga row = new BaEnRegistrazionePNRiga(p_connection, p_esercizio, p_datReg, p_numReg, DaoNumeric.toInteger(rsRow[0]));
        row.SetField("PNC_FILTER", p_setupFilter);
        row.SetField("PNC_ESERCIZIO", p_esercizio);
        row.SetField("PNC_NUMREG", p_numReg);
        row.SetField("PNC_DATREG", p_datReg);
        row.SetField("PNC_RIGA", DaoNumeric.toInteger(rsRow[0]));
        return row;
    }
}
