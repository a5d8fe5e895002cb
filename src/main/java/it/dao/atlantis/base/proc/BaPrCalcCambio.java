/*
 * Looks up an exchange rate for a company, a currency code and a date. The connection, company,
 * currency and date must be set through the full constructor or the setters before getCambio. Each
 * call runs the queries again.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;

import java.sql.Connection;
import java.util.Date;

public class BaPrCalcCambio {

	private Connection p_connection;
	private String p_azienda;
	private int p_valuta;
	private Date p_data;

	public BaPrCalcCambio() {
		super();
	}

	public BaPrCalcCambio(Connection connection, String azienda, int valuta, Date data) {
		super();

		this.p_connection = connection;
		this.p_azienda = azienda;
		this.p_valuta = valuta;
		this.p_data = data;
	}
	
	public void setValuta(int valuta) {
		this.p_valuta = valuta;
	}
	
	public void setAzienda(String azienda) {
		this.p_azienda = azienda;
	}
	
	public void setConnection(Connection conn) {
		this.p_connection = conn;
	}
	
	public void setData(Date data) {
		this.p_data = data;
	}
	
	/**
	 * Calcolo il cambio
	 */
	public double getCambio() {
		return calcolaCambio();
	}

	private double calcolaCambio() {
		
		double result = 0;
		
		// Only rates dated on or after p_data qualify, and the ascending order puts the earliest
		// of them first; e.g. rates on the 1st and the 10th with a date of the 5th give the 10th's
		// rate.
		String sql = "SELECT VAC_CAMBIO FROM VALUTE_CAMBI WHERE VAC_FILTER=? AND VAC_CODICE=? AND VAC_ADATA>=? ORDER BY VAC_ADATA";
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_azienda);
		dq.addParameter(2, p_valuta);
		dq.addParameter(3, p_data);
		Object[] data = dq.getRow();
		// With no matching rate the result stays 0, except for the currency of the fiscal year
		// that holds the date, whose rate is 1 (the rate BaUt0242 stores for the Euro).
		if (data != null) {
			// The column value is cast straight to Double, so any other type throws
			// ClassCastException.
			result = (Double)data[0];
		}
		dq.close();
		if (data == null) {
			DaoQuery dqEs = new DaoQuery(p_connection, "SELECT ES_VALUTA FROM ESERCIZI WHERE ES_FILTER=? AND ES_DTINI<=? AND ES_DTFIN>=?");
			dqEs.addParameter(1, p_azienda);
			dqEs.addParameter(2, p_data);
			dqEs.addParameter(3, p_data);
			Object[] es = dqEs.getRow();
			// The instanceof check also rejects a null currency column before it is compared with
			// p_valuta.
			if (es != null && es[0] instanceof Number && ((Number) es[0]).intValue() == p_valuta) {
				result = 1;
			}
			dqEs.close();
		}
		return result;
	}
	
}
