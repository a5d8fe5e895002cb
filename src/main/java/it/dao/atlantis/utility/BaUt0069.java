/*
 * Registers the AGE module and its schema class in SYS_MODULE and SYS_SCHEMA. It then adds columns
 * to CLIENTI, ART_ANAG, FATT_OUT_SPEC, DDT_OUT_SPEC and IMP_CLI_SPEC when they are missing,
 * rebuilds the application schema container, and asks DaoSchemaGenerateTable to align sixteen
 * tables with it. The connection must be supplied through setConnection before start, because
 * every query and the schema lookup use it. start returns true only if both inserts and every
 * generate call report success. A failure in the inserts is shown to the user but does not stop
 * the column and table work.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Creazione modulo Agenti
 * 
 *
 */
public class BaUt0069 implements DaoUtility{
	/**
	 * Connection used by every statement in start; it stays null until setConnection is called.
	 */
	private Connection p_connection;
	/**
	 * Main frame taken from the singleton provider when the object is built; it supplies the
	 * catalog and schema names and shows progress and error messages.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	
	public BaUt0069(){
		
	}
	public void setConnection(Connection connection){
		p_connection = connection;
	}

	public boolean start() throws SQLException{
		boolean res = true;
		
		// The message goes out before any database work, so the utility name is shown even if a
		// later step fails.
		p_mainframe.showMessage(getName(), 3);
		
		// This container is fetched before the inserts; table generation uses a second container,
		// fetched again after a reset further down.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		try
		{
			// Inserimento del nuovo modulo AGENTI
			DaoQueryDML ins = new DaoQueryDML(p_connection,"SYS_MODULE");
			// The same AGE code is used as the key of the SYS_SCHEMA row below.
			ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"AGE")); 
			ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"AGENTI"));
			// With &&, a false result from this insert skips the second insert entirely and leaves
			// res false.
			res = res && ins.executeUpdate(true);

			// Aggiunta dello schema del modulo agenti
			ins = new DaoQueryDML(p_connection,"SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID",Types.VARCHAR,"AGE")); 
			ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.age.schema.Schema"));
			res = res && ins.executeUpdate(true);
		}
		catch(Exception e)
		{
			// Any exception from either insert is shown and turned into a false result, but start
			// goes on with the column additions below instead of returning.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2,false,true);
			res = false;
		}
		
		// Aggiunta del campo CL_CODCATP su CLIENTI
		boolean exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "CLIENTI", "CL_CODCATP", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE CLIENTI ADD COLUMN CL_CODCATP VARCHAR(10)");
			dq.executeCommand();
		}
		// Aggiunta del campo AR_CODCATP su ART_ANAG
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "ART_ANAG", "AR_CODCATP", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE ART_ANAG ADD COLUMN AR_CODCATP VARCHAR(10)");
			dq.executeCommand();
		}
		
		// Aggiunta del campi testata DCS_NREGPROV - n. registro provvigioni 
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "FATT_OUT_SPEC", "DCS_NREGPROV", 0);
		if(!exist){
			// The new columns get defaults of 0 and 'N'; the same pair of columns is added in the
			// same way to DDT_OUT_SPEC and IMP_CLI_SPEC below.
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_SPEC ADD COLUMN DCS_NREGPROV BIGINT DEFAULT 0");
			dq.executeCommand();
		}
		// Aggiunta dei campi testata FATT_OUT_SPEC - DCS_GENPROV provvigioni generate
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "FATT_OUT_SPEC", "DCS_GENPROV", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_SPEC ADD COLUMN DCS_GENPROV CHAR(1) DEFAULT 'N'");
			dq.executeCommand();
		}
		
		// Aggiunta del campi testata DCS_NREGPROV - n. registro provvigioni 
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "DDT_OUT_SPEC", "DCS_NREGPROV", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_SPEC ADD COLUMN DCS_NREGPROV BIGINT DEFAULT 0");
			dq.executeCommand();
		}
		// Aggiunta dei campi testata DDT_OUT_SPEC - DCS_GENPROV provvigioni generate
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "DDT_OUT_SPEC", "DCS_GENPROV", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_SPEC ADD COLUMN DCS_GENPROV CHAR(1) DEFAULT 'N'");
			dq.executeCommand();
		}
		
		
		// Aggiunta del campi testata DCS_NREGPROV - n. registro provvigioni 
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "IMP_CLI_SPEC", "DCS_NREGPROV", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_SPEC ADD COLUMN DCS_NREGPROV BIGINT DEFAULT 0");
			dq.executeCommand();
		}
		// Aggiunta dei campi testata IMP_CLI_SPEC - DCS_GENPROV provvigioni generate
		exist = DaoDbTableUtils.fieldExist(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), "IMP_CLI_SPEC", "DCS_GENPROV", 0);
		if(!exist){
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_SPEC ADD COLUMN DCS_GENPROV CHAR(1) DEFAULT 'N'");
			dq.executeCommand();
		}
		
		
		// Discarding the cached container and fetching it again makes the generation below work
		// from a container built after the inserts and column changes above, not the one obtained
		// at the start of the method.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		schema = aplSch.getSchemaContainer();
		
		// &= does not short-circuit, so every table below is still generated after an earlier one
		// reports failure; res simply ends false.
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAT_PROV", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "AGENTI", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TAB_PROV_T", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "TAB_PROV_C", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "POS_CORPO", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "ORD_FOR_CORPO", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "IMP_CLI_CORPO", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_IN_CORPO", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DDT_OUT_CORPO", false);

		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOC_MAG_CORPO", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_DDT_OUT", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_FATT_OUT", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CAUSALI_DOC_IMP_CLI", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_PROV_T", false);
		
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_PROV_C", false);


		
		
		return res;
	}

	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#getName()
	 */
	public String getName() 
	{
		// Text passed to showMessage when start begins.
		return "Allineamento tabelle versione 16.2 - Crezione modulo Agenti";
	}
	
	/* (non-Javadoc)
	 * @see it.dao.util.DaoUtility#isRepeatable()
	 */
	public boolean isRepeatable() 
	{
		// Se l'utilita' e' ripetibile
		return true;
	}
	

}
