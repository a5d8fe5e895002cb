/*
 * Sums the residual balance (PAC_SALDO) of a subject's still-open items for the company given to
 * the constructor. It joins each PARTITE_T header to its PARTITE_C rows, and calcola runs one
 * aggregate query per call.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;

import java.sql.Connection;

public class BaPrCalcSaldoScadenze  {
	private Connection p_connection = null;
	private String p_azienda = null;
	public static final int TIPO_CLIENTE = 0;
	public static final int TIPO_FORNITORE = 1;
	
	public BaPrCalcSaldoScadenze(Connection connection, String azienda) {
    p_connection = connection;
    p_azienda = azienda;

  }
	
  public double calcola(int tipo, String soggetto) {
    double saldo = 0;

    String sql = "SELECT sum(PAC_SALDO) FROM PARTITE_T "+
                 "INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER AND PA_CODICE = PAC_CODICE "+
                 "WHERE PA_FILTER = ? AND PA_CODSOGG = ? AND PA_TIPO = ? AND PA_CHIUSA = 'N'";

    DaoQuery dq = new DaoQuery(p_connection, sql);
    dq.addParameter(1, p_azienda);
    dq.addParameter(2, soggetto);
    // Any tipo other than TIPO_CLIENTE is bound as "F", so an unknown value is handled as a
    // supplier.
    dq.addParameter(3, tipo == BaPrCalcSaldoScadenze.TIPO_CLIENTE ? "C" : "F");

    Object row[] = dq.getRow();
    dq.close();

    // A SUM over no matching open rows is SQL NULL, which is why row[0] goes through
    // getNotNullNumber before the Double cast.
    saldo = ((Double)DaoNumeric.getNotNullNumber(row[0], 2)).doubleValue();  

    return saldo;
  }

	

	 
}
