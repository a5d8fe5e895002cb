/*
 * Registers the PFIS module by writing a SYS_MODULE row and a SYS_SCHEMA row that names its schema
 * class. It then reloads the application schema container, has DaoSchemaGenerateTable align four
 * tables with it, and fills blank SOGGETTI columns with defaults. setConnection must be called
 * before start, because every step passes p_connection on. res becomes false if a row write or a
 * table generation fails; the SOGGETTI updates never change it.
 */
package it.dao.atlantis.utility;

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

public class BaUt0055 implements DaoUtility {
	/**
	 * Stays null until setConnection runs; start hands it to every query and generation.
	 */
	private Connection p_connection;
	private DaoJMainFrame p_mainframe;

	public BaUt0055() {
		p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	}
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	public boolean start() throws SQLException {
		boolean res=true;
		p_mainframe.showMessage(getName(),3);
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		//creo il modulo Pfis
		try{
		  DaoQueryDML ins = new DaoQueryDML(p_connection,"SYS_MODULE");
		  ins.addKey(new KeyValue("MO_IDMODULE",Types.VARCHAR,"PFIS"));
		  ins.addField(new FieldValue("MO_NAME",Types.VARCHAR,"EXPORT PROFIS"));
		  res=res && ins.executeUpdate(true);
		  ins = new DaoQueryDML(p_connection,"SYS_SCHEMA");
		  ins.addKey(new KeyValue("SC_ID",Types.VARCHAR,"PFIS"));
		  ins.addField(new FieldValue("SC_CLASS",Types.VARCHAR,"it.dao.atlantis.pfis.schema.Schema"));
		  // Because of &&, this write is skipped when the SYS_MODULE write returned false. An
		  // exception from either write goes to the catch, which shows it and sets res to false.
		  res=res && ins.executeUpdate(true);
		}catch(Exception e){
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2,false,true);
			res= false;
		}
		// Drops the cached container and fetches a new one, so the generations below use a
		// container obtained after the module rows were written. Each generate is combined with
		// &=, which always evaluates its right side, so all four tables are processed even after
		// an earlier one fails.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();
		aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		schema = aplSch.getSchemaContainer();
		//COD_FISSI_2
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "COD_FISSI_2", false);
		//PROFIS_FISSI
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "PROFIS_FISSI", false);
		//SOGGETTI
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "SOGGETTI", false);
		//CLIENTI
		res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CLIENTI", false);
		//Aggiorno il campo SO_TIPO per i soggetti che non lo hanno gia
		DaoQuery dq = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_TIPO = '0' WHERE COALESCE(SO_TIPO,'')=''");
		// COALESCE(col,'')='' matches both NULL and empty values, so only unset rows change and a
		// rerun leaves filled rows as they are.
		dq.executeCommand();
		//Aggiorno il campo SO_NAZIVA per i soggetti che non lo hanno gia
		dq = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_NAZIVA = '0' WHERE COALESCE(SO_NAZIVA,'')=''");
		dq.executeCommand();
		//Aggiorno il campo SO_NAZRESID per i soggetti che non lo hanno gia
		dq = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_NAZRESID = '' WHERE COALESCE(SO_NAZRESID,'')=''");
		// Here the new value is '' itself: a NULL becomes '', and an existing '' is matched and
		// rewritten unchanged.
		dq.executeCommand();
		//Aggiorno il campo SO_TIPORIT per i soggetti che non lo hanno gia
		dq = new DaoQuery(p_connection,"UPDATE SOGGETTI SET SO_TIPORIT = '0' WHERE COALESCE(SO_TIPORIT,'')=''");
		dq.executeCommand();
		return(res);
	}
	public String getName() {
		return "Allineamento tabelle versione 15.6 - Crezione modulo Export Profis";
	}
	public boolean isRepeatable() {
		return true;
	}
}
