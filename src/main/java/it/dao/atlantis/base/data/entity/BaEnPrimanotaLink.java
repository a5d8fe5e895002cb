/*
 * Maps one PRI_NOTA_LINK row, identified by filter, fiscal year, registration number, registration
 * date and type. The three constructors differ only in the superclass constructor they call. Each
 * one assigns the four key values before init, since init copies them into the parameter list of
 * the lookup query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class BaEnPrimanotaLink extends DaoEntity
{
    // Chiave d'accesso
    private final String p_esercizio;
    private final Long p_numReg;
    private final Date p_dtReg;
    private final String p_tipo;

    public BaEnPrimanotaLink(Connection conn, String ditta, String esercizio, Long numReg, Date dtReg, String tipo)
    {
        super(conn, ditta);
        p_esercizio = esercizio;
        p_numReg = numReg;
        p_dtReg = dtReg;
        p_tipo = tipo;
        init();
    }

    public BaEnPrimanotaLink(Connection conn, String esercizio, Long numReg, Date dtReg, String tipo)
    {
        super(conn);
        p_esercizio = esercizio;
        p_numReg = numReg;
        p_dtReg = dtReg;
        p_tipo = tipo;
        init();
    }

    public BaEnPrimanotaLink(String esercizio, Long numReg, Date dtReg, String tipo)
    {
        super();
        p_esercizio = esercizio;
        p_numReg = numReg;
        p_dtReg = dtReg;
        p_tipo = tipo;
        init();
    }

    /**
     * The registration number is bound as BIGINT to match the Long field, and the java.util.Date
     * key is bound as Types.DATE.
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PNTL_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PNTL_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PNTL_NUMREG", Types.BIGINT, p_numReg));
        v.add(new KeyValue("PNTL_DATREG", Types.DATE, p_dtReg));
        v.add(new KeyValue("PNTL_TIPO", Types.VARCHAR, p_tipo));
        // WHERE 1=1 lets every key condition begin with AND, so a condition can be added or
        // removed without special handling for the first one.
        setup("PRI_NOTA_LINK", "SELECT * FROM PRI_NOTA_LINK WHERE 1=1 "
                + "AND PNTL_FILTER = [PAR:PNTL_FILTER] "
                + "AND PNTL_ESERCIZIO = [PAR:PNTL_ESERCIZIO] "
                + "AND PNTL_NUMREG = [PAR:PNTL_NUMREG] "
                + "AND PNTL_DATREG = [PAR:PNTL_DATREG] "
                + "AND PNTL_TIPO = [PAR:PNTL_TIPO]", v);
    }

}
