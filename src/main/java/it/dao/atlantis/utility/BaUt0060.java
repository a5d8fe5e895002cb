/*
 * Brings the database in line for one step: adds the MASK_READY row to SYS_SCRIPT_EVT if it is
 * missing, runs the schema generator on COD_FISSI_2, then fills blank values of two flag columns
 * with 'N'. setConnection must be called before start, because every query and the schema
 * container lookup use p_connection. start returns only the generator's boolean result; the insert
 * and the two updates never change it.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class BaUt0060 implements DaoUtility {

	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
			
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	public boolean start() throws SQLException 
	{
		// Se true significa che è andata ok
		boolean res = true;
		p_mainframe.showMessage(getName(), 3);
		DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(SE_ID) FROM SYS_SCRIPT_EVT WHERE SE_ID='MASK_READY'");
		// A count of 0 means no MASK_READY row exists yet. Any count of 1 or more skips the
		// insert, so a repeated run, which isRepeatable allows, doesn't add a second row.
		if (DaoNumeric.toLong(dq.getCountFromQuery()) == 0)
		{
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_SCRIPT_EVT");
			ins.addField(new FieldValue("SE_ID", Types.VARCHAR, "MASK_READY"));
			ins.addField(new FieldValue("SE_NAME", Types.VARCHAR, "DAOMASK READY"));
			ins.executeInsert();
		}

		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

		// Generazione tabelle nuove
	    res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema()
			   , schema, "COD_FISSI_2", false);

		// COALESCE turns NULL into '', so this one condition catches both NULL and empty values. A
		// row that already holds something else, for example 'S', is left as it is.
		dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_DOC_NOENDCR='N' WHERE COALESCE(FS2_DOC_NOENDCR,'')=''");
		dq.executeUpdate();

		// This runs after the COD_FISSI_2 generation above, like the update before it, and follows
		// the same NULL-or-empty rule for its own column.
		dq = new DaoQuery(p_connection, "UPDATE COD_FISSI_2 SET FS2_PROGRESS_MAN='N' WHERE COALESCE(FS2_PROGRESS_MAN,'')=''");
		dq.executeUpdate();

		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Crezione evento script mask load";
	}

	@Override
	public boolean isRepeatable() {
		// Se true significa che è sempre ripetibile
		return true;
	}
	
}
