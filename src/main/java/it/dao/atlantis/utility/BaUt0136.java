package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Allineamento tabelle versione 18.1 - Allineamento tabelle 1
 */
public class BaUt0136 implements DaoUtility {
		
	// riferimento alla connessione da usare
	private Connection p_connection;
		
	// riferimento all'oggetto DaoJMainFrame
	private DaoJMainFrame p_mainframe = 
			DaoSingletonObjectProvider.getJMainFrame();
	
	// riferimento all'oggetto Logger
	private Logger p_log = new DaoLogger().getLogger(BaUt0136.class);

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
		// Only the ten generate calls feed this; the three updates change it only by throwing.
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
					schema, "COD_FISSI_2", false);
			
			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "PRI_NOTA_C", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "COD_IVA", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "DDT_IN_TOT", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "DDT_OUT_TOT", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "DOC_MAG_TOT", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "FATT_OUT_TOT", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "IMP_CLI_TOT", false);

			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "ORD_FOR_TOT", false);
	
			// genero le tabelle nuove
			res &= DaoSchemaGenerateTable.generate(p_connection,
					p_mainframe.getCatalog(), p_mainframe.getSchema(), 
					schema, "POS_TOT", false);

			// imposto a 'N' il flag split payment dei codici iva dove vuoto
			DaoQuery dq = new DaoQuery(p_connection, 
					"UPDATE COD_IVA SET CI_SPLITPAY = 'N' WHERE COALESCE(CI_SPLITPAY,'') = ''");
			// Runs after COD_IVA is generated so CI_SPLITPAY exists; only NULL or empty flags
			// become 'N'.
			dq.executeCommand();

			// aggiorno il record disabilitando
			dq = new DaoQuery(p_connection, 
					"UPDATE PRI_NOTA_C SET PNC_ESCL_IVA = 'N' WHERE COALESCE(PNC_ESCL_IVA,'') = ''");
			// Same pattern on PRI_NOTA_C: existing non-empty values of PNC_ESCL_IVA are kept.
			dq.executeCommand();
			
			// imposto la dicitura di default per lo split payment
			dq = new DaoQuery(p_connection, 
					"UPDATE COD_FISSI_2 SET FS2_DICSPLITPAY_DOC = 'IVA versata dal committente ai sensi dell`articolo 17-ter DPR 633/72' "+
					      "WHERE TRIM(COALESCE(FS2_DICSPLITPAY_DOC,'')) = ''");
			// TRIM also treats blank-only text as empty; the backtick in the text avoids an
			// apostrophe that would end the SQL string literal.
			dq.executeCommand();
		
		} catch(Exception ex) {
			// An exception in any update leaves the earlier generated tables and updates in place.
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
		return "Allineamento tabelle versione 18.1 - Allineamento tabelle 1";
	}

	/**
	 * Rerunning is harmless because each update only fills empty values.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
