/*
 * Writes two keyed rows, one in SYS_MODULE and one in SYS_SCHEMA, both keyed by the value 'DOC',
 * then runs DaoSchemaGenerateTable.generate for nine tables against the application schema
 * container. Every exception is caught and turned into a false return, so start declares no
 * checked exception.
 */
package it.dao.atlantis.utility;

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
import java.sql.Types;

/** Allineamento tabelle modulo Document Management.
 */
@SuppressWarnings("deprecation")
public class BaUt0033 implements DaoUtility {
	
	/**
	 * Null until setConnection runs; start must be called after it.
	 */
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	public boolean start() {
		boolean res = true;
		
		p_mainframe.showMessage(getName(), 3);
		try {
			DaoQueryDML ins = new DaoQueryDML(p_connection, "SYS_MODULE");
			ins.addKey(new KeyValue("MO_IDMODULE", Types.VARCHAR, "DOC"));
			ins.addField(new FieldValue("MO_NAME", Types.VARCHAR, "DOCUMENT-MANAGEMENT"));
			// && short-circuits: if this call returns false, the SYS_SCHEMA statement below is
			// built but never executed.
			res = res && ins.executeUpdate(true);
			ins = new DaoQueryDML(p_connection, "SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, "DOC"));
			ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR, "it.dao.atlantis.docu.schema.Schema"));
			// From here on &= is used, so the generate calls all run even when a row write above
			// failed; start still returns false in that case.
			res = res && ins.executeUpdate(true);
			// The container is fetched only after both rows have been written.
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_CATEGORIE", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_CATEGORIE_ATTR", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_DOCUMENTI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_DOCUMENTI_ATTR", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "DOCU_LINK", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SYS_USER", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_POST", false);
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "GRUPPI_MERC", false);
		} catch(Exception e) {
			res = false;
		}
		return res;
	}
	
	public String getName() {
		return "Allineamento tabelle modulo document-management";
	}
	
	/**
	 * Returns false; a rerun would execute both keyed row writes again.
	 */
	public boolean isRepeatable() {
		return false;
	}
	
}
