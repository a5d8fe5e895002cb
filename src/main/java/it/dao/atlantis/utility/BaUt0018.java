/*
 * Brings a database up to an expected table layout in one pass. It first inserts a SYS_SCHEMA row
 * pairing the ID ORD with a schema class name. It then fetches the application schema container
 * and passes twenty-four table names to DaoSchemaGenerateTable, each with the main frame's catalog
 * and schema. The connection must be supplied through setConnection before start runs, and start
 * returns the AND of all the table results.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Allineamento tabelle - Aggiunte tabella Ordini/Impegni<br>
 * Nuova versione tabella POS_VETTORI.<br>
 * 
 */
public class BaUt0018 implements DaoUtility {
	
	/**
	 * Set only by setConnection. start reads it for the insert, the container lookup and each
	 * table call, so setConnection has to be called first.
	 */
	private Connection p_connection;
	/**
	 * Fetched from the singleton provider when the instance is built. It supplies the progress
	 * message and the catalog and schema names passed to every table call.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public BaUt0018 () {
		super();
	}

	@Override
	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	@Override
	public boolean start() throws SQLException {
		// Starts true, so the result stays true only if every table call below returns true.
		boolean res = true;
		p_mainframe.showMessage("Allineamento tabelle.", 3);
		// This insert runs before the container lookup below. The value returned by start depends
		// only on the table calls, not on this insert.
		DaoQuery dq = new DaoQuery(p_connection, "INSERT INTO SYS_SCHEMA (SC_ID,SC_CLASS) VALUES ('ORD','it.dao.atlantis.ord.schema.Schema')");
		dq.executeCommand(false);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// The &= operator does not short-circuit, so every listed table is still processed after
		// one returns false. For example, if POS_VETTORI returns false, the other twenty-three
		// calls still run and start returns false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_VETTORI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_TOT", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_SPESE", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_VETTORI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_IMPON", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_SPEC", false);
		// The ORD_FOR group matches the IMP_CLI group above table for table, with the same eight
		// suffixes from the bare name through _SPEC.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_TOT", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_DEST", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_SPESE", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_VETTORI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_IMPON", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_SPEC", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_IMP_CLI", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_LICENCE_T", false);
		// The remaining calls cover the *_CORPO tables of other document types plus
		// CAUSALI_DOC_ORIG, with the same false flag as every call above.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_CORPO", false);
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_ORIG", false);
		return res;
	}

	@Override
	public String getName() {
		// A fixed label for this step, returned whether or not start succeeded.
		return "Creazione tabella Ordini/Impegni - Correz. tab. vettori POS";
	}

	@Override
	public boolean isRepeatable() {
		// Reports the step as not repeatable. Running it a second time would repeat the SYS_SCHEMA
		// insert for ORD.
		return false;
	}
	
}
