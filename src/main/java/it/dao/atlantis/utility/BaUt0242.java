/*
 * Aligns the ART_PRZ table with the application schema and then makes sure each VALUTE row named
 * 'EURO' has a VALUTE_CAMBI rate of 1 with end date 31/12/2099. setConnection must precede start.
 * start shows its name, resolves the schema container, runs generate, then for each matching
 * currency row counts the existing rate and inserts one only when the count is zero. It returns
 * the generate result, or false on any exception.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class BaUt0242 implements DaoUtility {

	/**
	 * Null until setConnection; the query, count and insert all go through it.
	 */
	private Connection       p_connection = null;
	private DaoJMainFrame    p_mainframe  = DaoSingletonObjectProvider.getJMainFrame();
	
	private Logger p_log = new DaoLogger().getLogger(BaUt0242.class);

	// ======================================================================
	/**
	 * Inizializzazione
	 *
	 * @param connection
	 */
	// ======================================================================
	public void setConnection(Connection connection)
	{
		p_connection = connection;
	}

	// ----------------------------------------------------------------------
	/**
	 * Avvia l'utility.
	 *
	 */
	// ----------------------------------------------------------------------
	public boolean start() throws SQLException {

		// Only the generate result is and-ed in; the inserts below never change it.
		boolean res = true;
		
		try
		{
			p_mainframe.showMessage(getName(), 3);
			
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer       schema = aplSch.getSchemaContainer();
		
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ART_PRZ",false);
		
			// Each matching VALUTE row is handled separately; with none, the loop is skipped and
			// nothing is inserted.
			DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM VALUTE WHERE VA_NOME = 'EURO'");
			DaoList  dl = dq.getDaoList();
			for (int z=0; z<dl.size(); z++)
			{
				// VA_CODICE and VA_FILTER become the key values used both in the count and in the
				// insert, so the two always look for the same row.
				Integer  cod   = DaoNumeric.toInteger(dl.getValue(z,"VA_CODICE"));
				String   ditta = DaoString.getNotNullString(dl.getValue(z,"VA_FILTER"));
				
				// Matching filter, code and end date together means a second run counts the row
				// inserted by the first and skips it, which keeps the utility repeatable without
				// duplicates.
				DaoQuery dqVal = new DaoQuery(p_connection,"SELECT COUNT(VAC_CODICE) FROM VALUTE_CAMBI WHERE VAC_FILTER = ? AND VAC_CODICE = ? AND VAC_ADATA = ? ");
				dqVal.addParameter(1,ditta);
				dqVal.addParameter(2,cod);
				// Calendar.DECEMBER is month 11 in Calendar's zero-based numbering; the insert
				// builds the same date, so the count and the inserted row agree.
				dqVal.addParameter(3,DaoDate.buildDate(2099,Calendar.DECEMBER,31));
				
				// cambio fisso 1 con validità fino al 31/12/2099, se non già presente
				if (dqVal.getCountFromQuery()==0)
				{
					DaoQueryDML ins = new DaoQueryDML(p_connection,"VALUTE_CAMBI");
					ins.addField(new FieldValue("VAC_FILTER"    ,Types.VARCHAR,ditta));
					ins.addField(new FieldValue("VAC_CODICE"    ,Types.INTEGER,cod));
					// VAC_RIGA is not part of the count, so an existing row with the same filter,
					// code and date but another VAC_RIGA also counts as present.
					ins.addField(new FieldValue("VAC_RIGA"      ,Types.INTEGER,new Integer(9999)));
					ins.addField(new FieldValue("VAC_ADATA"     ,Types.DATE   ,DaoDate.buildDate(2099,Calendar.DECEMBER,31)));
					ins.addField(new FieldValue("VAC_CAMBIO"    ,Types.DOUBLE ,new Double(1)));
					
					ins.executeInsert();
				}
				
			}
			return res;
		}
		catch (Exception ex)
		{
			// A failure in the query, count or insert is logged by message and returns false; rows
			// inserted in earlier passes of the loop are not undone here.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	// ----------------------------------------------------------------------
	/**
	 * Recupera il nome dell'utility
	 * 
	 * @return
	 */
	// ----------------------------------------------------------------------
	public String getName() {
		return "Allineamento tabelle versione 19.1 - Allineamento tabelle 5";
	}	

	// ----------------------------------------------------------------------
	/**
	 * Determina se l'utility è ripetibile o no.
	 * 
	 * @return true se l'utility può girare più di una volta
	 */
	// ----------------------------------------------------------------------
	public boolean isRepeatable() {
		// Repeatable because the count check stops a second insert for the same currency row.
		return true;
	}	

}
