/*
 * Keeps in memory the running figures stored in PROG_SEMPLIF for one company, year and register:
 * last row number, last date, total, taxable amount and tax. The three constructor values act as
 * the key for every database call. The usual order is construct, carica to read the stored row,
 * the setters to change values, then salva to write them back; elimina removes the row under the
 * same key.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.Date;

public class BaPrProgressiviSemplif
{
	private Connection p_connection = null;
	private String p_azienda = "";
	private String p_esercizio = "";
	private String p_registro = "";
	/**
	 * These defaults (zero amounts, no date) stay in place when carica finds no row, so salva can
	 * still write a first record.
	 */
	private Integer p_ultRiga = new Integer(0);
	private Date p_ultData = null;
	private Double p_totale = new Double(0);
	private Double p_imponib = new Double(0);
	private Double p_imposta = new Double(0);
	
	public BaPrProgressiviSemplif(Connection connection,String azienda,String esercizio,String registro)
	{
		p_connection = connection;
		p_azienda = azienda;
		p_esercizio = esercizio;
		p_registro = registro;
	}
	//-----------------------------------------------------------------------------------------
	public boolean carica()
	{
		boolean result = false;
		
		// The order of the selected columns matters, because the row below is read by position:
		// index 0 is PS_ULTRIGA and index 4 is PS_IMPOSTA.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT PS_ULTRIGA,PS_ULTDATA,PS_TOTALE,PS_IMPONIB,PS_IMPOSTA FROM PROG_SEMPLIF WHERE PS_FILTER=? AND PS_ESERCIZIO=? AND PS_REGISTRO=? ");
		dq.addParameter(1, p_azienda,java.sql.Types.VARCHAR);
		dq.addParameter(2, p_esercizio,java.sql.Types.VARCHAR);
		dq.addParameter(3, p_registro,java.sql.Types.VARCHAR);
		Object[] row = dq.getRow();
		// A null row means no record exists for this key; the fields keep their previous values
		// and the method returns false.
		if (row != null)
		{
			p_ultRiga = (Integer)row[0];
			p_ultData = (Date)row[1];
			p_totale = (Double)row[2];
			p_imponib = (Double)row[3];
			p_imposta = (Double)row[4];
			result = true;
		}
		// The query is closed whether or not a row was found.
		dq.close();
		
		return result;
	}
	//-----------------------------------------------------------------------------------------
	public boolean salva()
	{
		boolean result = true;
		
		try {
			// The five figures are passed as fields and the company, year and register as keys, so
			// the row written is the one carica reads.
			DaoQueryDML du = new DaoQueryDML(p_connection,"PROG_SEMPLIF");
			du.addField( new FieldValue("PS_ULTRIGA",java.sql.Types.INTEGER,p_ultRiga) );
			du.addField( new FieldValue("PS_ULTDATA",java.sql.Types.DATE,p_ultData)    );
			du.addField( new FieldValue("PS_TOTALE",java.sql.Types.DOUBLE,p_totale)    );
			du.addField( new FieldValue("PS_IMPONIB",java.sql.Types.DOUBLE,p_imponib)  );
			du.addField( new FieldValue("PS_IMPOSTA",java.sql.Types.DOUBLE,p_imposta)  );
			du.addKey( new KeyValue("PS_FILTER",java.sql.Types.VARCHAR,p_azienda)      );
			du.addKey( new KeyValue("PS_ESERCIZIO",java.sql.Types.VARCHAR,p_esercizio) );
			du.addKey( new KeyValue("PS_REGISTRO",java.sql.Types.VARCHAR,p_registro)   );
			
			// The result comes from executeUpdate; if it throws, the catch below shows the message
			// to the user and the method returns false.
			result = du.executeUpdate(true);
		}
		catch(Exception e)
		{
			// 2 = icona di errore
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false,true);
			result = false;
		}

		return result;
	}
    //-----------------------------------------------------------------------------------------
	public boolean elimina()
	{
		// The delete uses the same three keys as carica and salva, so it removes the row those
		// methods read and write.
		DaoQueryDML del = new DaoQueryDML(p_connection,"PROG_SEMPLIF");
		del.addKey(new KeyValue("PS_FILTER",java.sql.Types.VARCHAR,p_azienda));
		del.addKey(new KeyValue("PS_ESERCIZIO",java.sql.Types.VARCHAR,p_esercizio));
		del.addKey(new KeyValue("PS_REGISTRO",java.sql.Types.VARCHAR,p_registro));
		
		return del.executeDelete();
	}
	//-----------------------------------------------------------------------------------------
	public Integer getUltRiga() {
		return p_ultRiga;
	}
	//-----------------------------------------------------------------------------------------
	public void setUltRiga(Integer ultRiga) {
		this.p_ultRiga = ultRiga;
	}
	//-----------------------------------------------------------------------------------------
	public Date getUltData() {
		return p_ultData;
	}
	//-----------------------------------------------------------------------------------------
	public void setUltData(Date ultData) {
		this.p_ultData = ultData;
	}
	//-----------------------------------------------------------------------------------------
	public Double getTotale() {
		return p_totale;
	}
	//-----------------------------------------------------------------------------------------
	public void setTotale(Double totale) {
		this.p_totale = totale;
	}
	//-----------------------------------------------------------------------------------------
	public Double getImponibile() {
		return p_imponib;
	}
	//-----------------------------------------------------------------------------------------
	public void setImponibile(Double imponibile) {
		this.p_imponib = imponibile;
	}
	//-----------------------------------------------------------------------------------------
	public Double getImposta() {
		return p_imposta;
	}
	//-----------------------------------------------------------------------------------------
	public void setImposta(Double imposta) {
		this.p_imposta = imposta;
	}
	//-----------------------------------------------------------------------------------------
}
