/*
 * Loads a payment type for a company. The header fields, one body row per instalment, and the
 * fixed expense amount for a chosen currency come from PAGAMENTI_T, PAGAMENTI_C and
 * PAGAMENTI_SPESE. Callers construct it, call load(), then read the getters. If the code has no
 * joined rows, every getter keeps its initial value: empty strings, null numbers and body, and
 * zero instalments.
 */
package it.dao.atlantis.base.util;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.ResultSet;

/// <summary>
/// Provides somerecurrent functions related to pagamenti table
/// </summary>
/// 

public class BaUtTipiPagProvider
{
    // Private members
    private java.sql.Connection p_connection;
    /**
     * Company filter, matched against both PG_FILTER and PGS_FILTER.
     */
    private String p_azienda;
    private String p_codpag;
    /**
     * Currency code, used only to pick the expense amount.
     */
    private Integer p_valuta;

    private String p_descrizione = "";
    private String p_tipo = "";
    private Double p_sconto = null;
    private String p_codSpesa = "";
    private Double p_impSpesa = null;
    /**
     * Equals the number of body rows once loaded; zero means nothing was found.
     */
    private int p_numRate = 0;

    private DaoList p_corpo = null;


	public BaUtTipiPagProvider(java.sql.Connection connection, String azienda, String codPag, Integer valuta) {
		this.p_connection = connection;
		this.p_azienda = azienda;
		this.p_codpag = codPag;
		this.p_valuta= valuta;
	}
    
    public boolean load()
    {
        // The inner join drops a header that has no body rows, so such a code is treated as not
        // found; ORDER BY PGC_RIGA keeps the instalments in row order.
        String sql = "SELECT PG_DESCR,PG_TIPO,PG_SCONTO,PG_CODSPESA,PGC_RIGA,PGC_NPERIODI,PGC_TIPOPER,PGC_BASEPER," +
                "PGC_FINEMESE,PGC_GGFISSO,PGC_BASECALC,PGC_PERCSCAD" +
                " FROM PAGAMENTI_T" +
                " INNER JOIN PAGAMENTI_C ON PAGAMENTI_T.PG_FILTER=PAGAMENTI_C.PGC_FILTER AND PAGAMENTI_T.PG_CODICE=PAGAMENTI_C.PGC_CODICE" +
                " WHERE PG_FILTER=? AND PG_CODICE=? ORDER BY PGC_RIGA";

        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter(1,p_azienda);
        dq.addParameter(2,p_codpag);
        ResultSet rs = dq.executeQuery();
        DaoList list = new DaoListDb(rs);
        dq.close();

        if (list.size() > 0)
        {
            // Header columns repeat on every joined row, so the first row is enough.
            p_descrizione = (String)list.getValue(0, "PG_DESCR");
            p_tipo = (String)list.getValue(0, "PG_TIPO");
            p_sconto = (Double)list.getValue(0, "PG_SCONTO");
            p_codSpesa = (String)list.getValue(0, "PG_CODSPESA");

            // Una riga del corpo per ogni rata
            p_corpo = list.getDaoList(new String[]{"PGC_NPERIODI","PGC_TIPOPER","PGC_BASEPER","PGC_FINEMESE","PGC_GGFISSO","PGC_BASECALC","PGC_PERCSCAD"});

            // One joined row per instalment, so the row count is the number of instalments.
            p_numRate = list.size();

            // Once the header is found, the expense becomes 0 instead of null and stays 0 when the
            // currency has no row.
            p_impSpesa = new Double(0);

            // Recupera le spese per la valuta indicata
            DaoQuery dqSpese = new DaoQuery(p_connection, "SELECT PGS_IMPORTO FROM PAGAMENTI_SPESE WHERE PGS_FILTER=? AND PGS_CODICE=? AND PGS_CODVAL=? ");
            dqSpese.addParameter(1, p_azienda);
            dqSpese.addParameter(2, p_codpag);
            dqSpese.addParameter(3, p_valuta);
            Object[] row = dqSpese.getRow();
            // Only the first matching expense row is read; its value is converted through
            // getNotNullNumber with argument 2 before the cast to Double.
            if (row != null) p_impSpesa = (Double) DaoNumeric.getNotNullNumber(row[0], 2);

            dqSpese.close();
        }

        // The result is true even when nothing matched, so callers have to test getNumRate() or
        // getCorpo() to detect a missing code.
        return true;
    }


    // Accessors
    public String getDescrizione() { return p_descrizione; }
    public String getTipo() { return p_tipo; }
    public Double getSconto() { return p_sconto;}
    public String getIDSpesa() { return p_codSpesa; }
    public Double getImportoSpesa() { return p_impSpesa;}
    public DaoList getCorpo() { return p_corpo; }
    public int getNumRate() { return p_numRate; }


}
