package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Allineamento tabelle versione 17.5 - Allineamento tabelle 5
 */
public class BaUt0133 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0133.class);

	/**
	 * @see it.dao.util.DaoUtility#setConnection(java.sql.Connection)
	 */
	@Override
	public void setConnection(Connection connection) { this.p_connection = connection; }

	/**
	 * @see it.dao.util.DaoUtility#start()
	 */
	@Override
	public boolean start() throws SQLException {
		// Accumulates the generate results; the COD_FISSI_2 update and the index creation only
		// affect it by throwing.
		boolean res = true;
		try {	
			// mostro un messaggio all'utente
			p_mainframe.showMessage(getName(), 3);
	
			// ricevo il contenitore applicativo
			DaoApplicationSchemaContainer aplSch = 
				DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
				
			// prendo il contenitore dello schema
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "CLIENTI", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "ART_CODEST", false);
		
			// genero la tabella
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "COD_FISSI_2", false);
	
			// imposto FS2_PS_SITEID a 1 nella tabella codici fissi
			DaoQueryDML upd = new DaoQueryDML(p_connection, "COD_FISSI_2");
			// The value 1 is written with no key, so every COD_FISSI_2 row gets it.
			upd.addField(new FieldValue("FS2_PS_SITEID",Types.INTEGER,1));
			// Must follow generating COD_FISSI_2, which must provide the FS2_PS_SITEID column.
			upd.executeUpdate(true);
	
			// creo l'indice sulla tabella PRI_NOTA_C
			DaoQuery dq = new DaoQuery(p_connection, 
					"CREATE INDEX IDX_PRI_NOTA_C_CONTO_SOGG ON PRI_NOTA_C (PNC_FILTER,PNC_CONTO,PNC_SOGGETTO)");
			// Not guarded by an existence check: if the index already exists, DaoQuery logs the
			// error and returns -1 without throwing, so a repeated run still succeeds.
			dq.executeCommand();
		
		} catch(Exception ex) {
			// Logs only the message; steps already executed are not rolled back here.
			p_log.error(ex.getMessage());
			res = false;
		}
		

		return res;
	}

	/**
	 * @see it.dao.util.DaoUtility#getName()
	 */
	@Override
	public String getName() {
		return "Allineamento tabelle versione 17.5 - Allineamento tabelle 5";
	}

	/**
	 * Marked repeatable: an index that already exists is only logged.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
