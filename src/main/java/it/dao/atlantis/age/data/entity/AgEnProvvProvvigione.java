/*
 * Loads one MOV_PROV_C row, identified by registration number and row number within the setup
 * filter. AgEnProvvRighe returns instances of it from both Item and AddItem.
 */
package it.dao.atlantis.age.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class AgEnProvvProvvigione extends DaoEntity
{
    private final Long p_codice;
    private final Integer p_riga;
    
    /**
     * Both constructors store the key before init, since the setup query binds p_codice and
     * p_riga.
     */
    public AgEnProvvProvvigione(Connection conn, Long codice,Integer riga)
    {
        super(conn);
        this.p_codice = codice;
        this.p_riga=riga;
        init();
    }

    public AgEnProvvProvvigione(Long codice, Integer riga)
    {
        this.p_codice = codice;
        this.p_riga=riga;
        init();
    }
    

    /**
     * Inits Entity Setup
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("MPC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("MPC_NUMREG", Types.INTEGER, p_codice));
        v.add(new KeyValue("MPC_RIGA", Types.INTEGER, p_riga));
        // The filter, number and row conditions together match the two-field key that
        // AgDaMovProvChild declares for MOV_PROV_C.
        setup("MOV_PROV_C", "SELECT * FROM MOV_PROV_C WHERE MPC_FILTER = [PAR:MPC_FILTER]" + " AND MPC_NUMREG = [PAR:MPC_NUMREG]" + " AND MPC_RIGA = [PAR:MPC_RIGA]", v);

    }
}
