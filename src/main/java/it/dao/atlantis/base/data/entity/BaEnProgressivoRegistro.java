/*
 * Maps one PROG_IVA_T row by filter, fiscal year, period, register type and register number, with
 * the same table and query as BaEnProgressiviRegistroIva. It also offers a constructor that takes
 * a company code and forces it into the filter. In every constructor the key fields are assigned
 * before init, since init builds the query parameters from them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnProgressivoRegistro extends DaoEntity
{
    // Chiave d'accesso
    private final String p_esercizio;
    private final String p_periodo;
    private final String p_tipoReg;
    private final Integer p_numReg;

    public BaEnProgressivoRegistro(Connection conn, String ditta, String esercizio, String periodo, String tipoRegistro, Integer numReg)
    {
        super(conn, ditta);
        // The filter is assigned after the superclass constructor has run, so it replaces whatever
        // that constructor stored. The PV_FILTER parameter built in init then always carries
        // ditta.
        p_setupFilter = ditta;
        p_esercizio = esercizio;
        p_periodo = periodo;
        p_tipoReg = tipoRegistro;
        p_numReg = numReg;
        init();
    }

    /**
     * This constructor and the next one leave p_setupFilter as their superclass constructor sets
     * it.
     */
    public BaEnProgressivoRegistro(Connection conn, String esercizio, String periodo, String tipoRegistro, Integer numReg)
    {
        super(conn);
        p_esercizio = esercizio;
        p_periodo = periodo;
        p_tipoReg = tipoRegistro;
        p_numReg = numReg;
        init();
    }

    public BaEnProgressivoRegistro(String esercizio, String periodo, String tipoRegistro, Integer numReg)
    {
        super();
        p_esercizio = esercizio;
        p_periodo = periodo;
        p_tipoReg = tipoRegistro;
        p_numReg = numReg;
        init();
    }

    private void init()
    {
        // Each entry name matches a [PAR:name] marker in the query. The register number is the
        // only key bound as INTEGER.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PV_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PV_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PV_PERIODO", Types.VARCHAR, p_periodo));
        v.add(new KeyValue("PV_TIPOREG", Types.VARCHAR, p_tipoReg));
        v.add(new KeyValue("PV_NREGIVA", Types.INTEGER, p_numReg));
        setup("PROG_IVA_T", "SELECT * FROM PROG_IVA_T"
                + " WHERE PV_FILTER = [PAR:PV_FILTER] AND PV_ESERCIZIO = [PAR:PV_ESERCIZIO]"
                + " AND PV_PERIODO = [PAR:PV_PERIODO] AND PV_TIPOREG = [PAR:PV_TIPOREG]"
                + " AND PV_NREGIVA = [PAR:PV_NREGIVA]", v);
    }
}
