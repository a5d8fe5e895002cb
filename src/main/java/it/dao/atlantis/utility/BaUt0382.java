/*
 * Runs one schema step for MOV_BANCA and MOV_BANCA_LINK_PN, then saves a FrwEnSysModule record.
 * The record is keyed PLG_RICBNK and has its MO_IDMODULE and MO_NAME fields set. start shows the
 * step name first, and every call uses the stored connection and the main frame's catalog and
 * schema.
 */
package it.dao.atlantis.utility;

import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0382 implements DaoUtility {

	private Connection p_connection;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = new DaoLogger().getLogger(BaUt0382.class);

	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	@Override
	public boolean start() throws Exception {
		boolean res = true;

		try {
			p_mainframe.showMessage(getName(), 3);

			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
	
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_BANCA", false);
			// &= always runs this call, even after MOV_BANCA returned false; res stays true only
			// if both calls return true.
			res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "MOV_BANCA_LINK_PN", false);
  
			// The module record is saved even when a generate call above returned false, because
			// res is only read at the return. Only an exception from Save can change the result.
			FrwEnSysModule en = new FrwEnSysModule(p_connection,"PLG_RICBNK");
			en.SetField("MO_IDMODULE", "PLG_RICBNK");
			en.SetField("MO_NAME", "PLUGIN RICONCILAZIONE BANCARIA");
			en.Save();
	 
		} catch (Exception ex) {
			// Any exception, including one from Save, is logged by message only and makes start
			// return false.
			p_log.error(ex.getMessage());
			return false;
		}

		return res;
	}

	@Override
	public String getName() {
		return "Allineamento tabelle versione 25.1 - Allineamento tabelle 5";
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
