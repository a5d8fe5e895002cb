/*
 * Maps one PROG_IVA_T row, keyed by filter, fiscal year, period, register type and register
 * number, the register's progressives according to the constructor doc. BaEnProgressivoRegistro
 * maps the same table with the same key. This class has no constructor that takes a company code,
 * so the filter is whatever the superclass constructors leave in p_setupFilter.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnProgressiviRegistroIva extends DaoEntity
{

    // Chiave d'accesso
    private final String p_esercizio;
    private final Integer p_numReg;
    private final String p_periodo;
    private final String p_tipoRegistro;

    /**
     * BaEnProgressiviRegistroIva
     *
     * @param conn Connessione Dao
     * @param esercizio Esercizio
     * @param periodo Periodo Validità dei progressivi
     * @param tipoRegistro Tipo di registro iva
     * @param numReg Numero id registro iva
     */
    public BaEnProgressiviRegistroIva(Connection conn, String esercizio, String periodo, String tipoRegistro, Integer numReg)
    {
        // Only the connection goes to the superclass. The four key fields must be set before init,
        // which reads them.
        super(conn);
        p_esercizio = esercizio;
        p_periodo = periodo;
        p_tipoRegistro = tipoRegistro;
        p_numReg = numReg;
        init();
    }

    public BaEnProgressiviRegistroIva(String esercizio, String periodo, String tipoRegistro, Integer numReg)
    {
        super();
        p_esercizio = esercizio;
        p_periodo = periodo;
        p_tipoRegistro = tipoRegistro;
        p_numReg = numReg;
        init();
    }

    /**
     * The register number is bound as INTEGER and the other key parts as VARCHAR. No null check is
     * made here, so a null key value enters the parameter list unchanged.
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PV_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PV_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("PV_NREGIVA", Types.INTEGER, p_numReg));
        v.add(new KeyValue("PV_PERIODO", Types.VARCHAR, p_periodo));
        v.add(new KeyValue("PV_TIPOREG", Types.VARCHAR, p_tipoRegistro));
        setup("PROG_IVA_T", "SELECT * FROM PROG_IVA_T"
                + " WHERE PV_FILTER = [PAR:PV_FILTER] AND PV_ESERCIZIO = [PAR:PV_ESERCIZIO]"
                + " AND PV_NREGIVA = [PAR:PV_NREGIVA] AND PV_PERIODO = [PAR:PV_PERIODO]"
                + " AND PV_TIPOREG = [PAR:PV_TIPOREG]", v);
    }

}
