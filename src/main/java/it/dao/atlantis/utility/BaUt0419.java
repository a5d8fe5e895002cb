/*
 * Generates the AGENTI table from the application schema, then writes the ATTIVA_RIEP_DOC company
 * registry entry with value S for each company code. Both steps run on the connection from
 * setConnection, which must be set before start. The returned value is the table generation
 * result; the registry saves are not folded into it, so only an exception from them makes start
 * return false.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class BaUt0419 implements DaoUtility
{

	private Connection								p_connection	= null;
	private DaoJMainFrame							p_mainframe		= DaoSingletonObjectProvider.getJMainFrame();
	private Logger									p_log			= new DaoLogger().getLogger( BaUt0419.class	);

	public BaUt0419()
	{
		super();
	}

	public void setConnection( Connection connection )
	{
		p_connection = connection;
	}

	public boolean start() throws Exception 
	{
		boolean res = true;
		try
		{
			p_mainframe.showMessage(getName(), 3);
			//settings database
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( this.p_connection );
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

			//agenti
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AGENTI", false);
			// enable the document summary panel for every company
			ArrayList<String> cods = BaEnAzienda.getElencoCodiciAziende(this.p_connection);
			// An empty code list skips the loop, leaving the result to the table generation alone.
			for (String cod : cods)
			{
				// The entity is built from the connection, the company code and the key, and
				// RZ_CODICE is then set to that same key before Save; a rerun sets the same fields
				// to the same values.
				BaEnRegistroAz enRegAz = new BaEnRegistroAz(this.p_connection, cod, "ATTIVA_RIEP_DOC");
				enRegAz.SetField("RZ_CODICE", "ATTIVA_RIEP_DOC");
				enRegAz.SetField("RZ_VALORE", "S");
				enRegAz.Save();
			}
			
			return res;
			
		}
		catch (Exception ex)
		{
			// An exception from any Save stops the loop, so later company codes are not processed,
			// and start returns false.
			p_log.error(ex.getMessage());
			return false;
		}
	}

	public String getName()
	{
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 15 - Gestione agenti su APP. + attibvazione pannello riepilogo documenti";
	}

	public boolean isRepeatable()
	{
		return true;
	}

}
