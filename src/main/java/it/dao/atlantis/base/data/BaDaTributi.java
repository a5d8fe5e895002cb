/*
 * Builds and saves one tributo, a TRIBUTI_T header with TRIBUTI_C detail rows, scoped to a company
 * through the setup filter. The two-argument constructor reserves the next number from the
 * "TRIBUTI" counter and writes it back. rowAddCorpo buffers rows, setting their filter, code and
 * row number. recAdd passes the buffer to the child, saves header and rows, then clears the buffer
 * and row count.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoDataCustomChild;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <strong>Gestisce il dato per l'anagrafica di Tributi.</strong>
 */

public class BaDaTributi extends DaoData
implements DaoDataCustom, DaoDataCustomChild
{
	private DaoDataChild p_childCorpo;
	private Vector<Object> p_corpo;
	
	private Long p_numTributo;
	private int p_nRiga = 0;

	private String p_esercizio;
	private Long p_numReg = new Long(0);
	private Date p_datReg;
	private String p_codSogg = "";
	private String p_numDoc = "";
	private String p_serieDoc = "";
	private Date p_datDoc;
	
	private boolean p_recSetCreated = false;
	
	public BaDaTributi()
	{
		super();
		setTable("TRIBUTI_T");
		setPrimaryKeyFld(new String[]{"TB_CODICE"});
		setSetupFilterField("TB_FILTER");
	}
	
	/**
	 * Crea un nuovo dato vuoto di tributi e nuovo numeratore per la registrazione del nuovo dato.
	 * @param connection connessione database.
	 * @param azienda chiave azienda.
	 */
	public BaDaTributi(Connection connection, String azienda)
	{
		this();
		setConnection(connection);
		setSetupFilter(azienda);

		DaoCounter dc = new DaoCounter(getConnection(), "", "", "TRIBUTI", azienda);
		// A stored counter of 7 gives tributo 8, saved back at once, so the number is used up even
		// if nothing is saved.
		p_numTributo = new Long(dc.getCounter()+1);
		dc.setCounter(p_numTributo);
		p_nRiga = 0;
	}
	
	public boolean recAdd()
	{
		if(! p_recSetCreated)
		{
			p_recSetCreated = createRecordset();
		}
		
		
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("TB_CODICE", p_numTributo);
		// Hashtable rejects null values, so esercizio and the dates are added only when set.
		if(p_esercizio != null)ht.put("TB_ESERCIZIO", p_esercizio);
		ht.put("TB_NUMREG", p_numReg);
		if(p_datReg !=null)ht.put("TB_DATREG", p_datReg);
		ht.put("TB_CODSOGG", p_codSogg);
		ht.put("TB_NUMDOC", p_numDoc);
		ht.put("TB_SERIEDOC", p_serieDoc);
		if(p_datDoc!=null)ht.put("TB_DATDOC", p_datDoc);

		
		if(p_childCorpo!=null)
		{
			p_childCorpo.setManualData(p_corpo);
		}

		boolean result = recSave(ht, "", new Vector(), 3);

		// After the save the row numbers restart from 1, but p_numTributo stays the same, so a
		// second recAdd would reuse the key.
		p_corpo = null;
		p_nRiga = 0;
		
		return result;
	}
	public boolean rowAddCorpo(Hashtable<String, Object> row)
	{
		if(p_childCorpo==null)
		{
			p_childCorpo = new BaDaTributiChild();
			addChild(p_childCorpo);
			p_childCorpo.setManualUse(true);
		}
		if(p_corpo==null)p_corpo = new Vector<Object>();
		
		// IMPOSTA AUTOMATICAMENTE CHIAVE A -> CELLA NUMERATORE NELLA CHIAVE
		row.put("TBC_FILTER", getSetupFilter());
		row.put("TBC_CODICE", p_numTributo);
		// Pre-increment gives the first row 1, the second 2, and so on.
		row.put("TBC_RIGA", new Integer(++p_nRiga));
		
		
		Object[] obj = p_childCorpo.rowArrayTransform(row); 
		p_corpo.add(obj);

		return true;
	}
	
	public void setEsercizio(String esercizio)
	{
		p_esercizio = esercizio;
	}
	public void setNumRegistrazione(Long numReg)
	{
		p_numReg = numReg;
	}
	public void setDataRegistrazione(Date dataReg)
	{
		p_datReg = dataReg;
	}
	public void setSoggetto(String codSoggetto)
	{
		p_codSogg = codSoggetto;
	}
	public void setNumDocumento(String numDocumento)
	{
		p_numDoc = numDocumento;
	}
	public void setSerieDocumento(String serie)
	{
		p_serieDoc = serie;
	}
	public void setDataDocumento(Date dataDoc)
	{
		p_datDoc = dataDoc;
	}

}
