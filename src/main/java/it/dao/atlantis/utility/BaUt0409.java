/*
 * Aligns the STATI_COMMESSE table with the shared schema and then seeds three status rows, with
 * codes N, S and P, for every company code read from AZIENDE. Seeding runs in the same try after
 * the table step, so an exception from generate means no rows are written. A plain false result
 * from generate does not stop the seeding. Call setConnection before start.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.vend.data.entity.VeEnStatiCommesse;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
* <p><b>Titolo:</b> BaUt0409</p>
* <p><b>Descrizione:</b><br>
* Allineamento tabelle per la versione 26.1 della procedura
*  </p>
* <p><b>Note:</b><br>
* Tabella STATI_COMMESSE
*
*/
public class BaUt0409 implements DaoUtility {
	
	/**
	 * Stays null until setConnection runs, and start uses it for the generator, the query and
	 * every entity.
	 */
	private Connection p_connection;
	
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	

	private Logger p_log = new DaoLogger().getLogger(BaUt0409.class);
	
	
	public BaUt0409() {
		super();
	}

	public void setConnection(final Connection connection) {		
		this.p_connection = connection;
	}

	public boolean start() throws Exception {
		boolean res = true;
		String table = "";
		try{
			p_mainframe.showMessage(this.getName(), 3);
			
			//recupero lo schema esteso aggiornato
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
			
			//TABELLA STATI_COMMESSE
			table = "STATI_COMMESSE";			
			// This is the only call whose boolean feeds res. The seeding below affects the result
			// only by throwing.
			res  &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(),  schema,  table, false);
			
			//Se non e' stato fatto, aggiorno la tabella stati commessa con i prdefiniti
			VeEnStatiCommesse enComm = null;
			// Visits every row of AZIENDE. With no rows the loop does nothing, and only the table
			// step takes effect.
			DaoQuery dq = new DaoQuery(p_connection, "SELECT AZ_CODICE FROM AZIENDE");//cicla tutte le aziende
			DaoList dl = dq.getDaoList();
			for(int z=0;z<dl.size();z++){
				// The company code becomes both part of the entity key and the CS_FILTER value
				// written below.
				String ditta = DaoString.getNotNullString(dl.getValue(z, 0));
				enComm = new VeEnStatiCommesse(p_connection, ditta, "N");
				// A row is saved only when Exists is false, so a rerun leaves existing rows,
				// including any whose CS_NOME was changed, as they are. For example, with two
				// companies and nothing seeded, six rows are saved, and a second run saves none.
				if(!enComm.Exists()){
					enComm.SetField("CS_FILTER", ditta);
					enComm.SetField("CS_CODICE", "N");
					enComm.SetField("CS_NOME", "Aperta");
					enComm.Save();
				}
				// Same check-then-save pattern as for N, here for code S.
				enComm = new VeEnStatiCommesse(p_connection, ditta, "S");
				if(!enComm.Exists()){
					enComm.SetField("CS_FILTER", ditta);
					enComm.SetField("CS_CODICE", "S");
					enComm.SetField("CS_NOME", "Chiusa");
					enComm.Save();
				}
				// Same pattern for code P, the last of the three codes for this company.
				enComm = new VeEnStatiCommesse(p_connection, ditta, "P");
				if(!enComm.Exists()){
					enComm.SetField("CS_FILTER", ditta);
					enComm.SetField("CS_CODICE", "P");
					enComm.SetField("CS_NOME", "Sospesa");
					enComm.Save();
				}
				
			}			
		}catch(Exception ex){
			// A failure on any company stops the loop, so companies not yet visited get no seed
			// rows in this run.
			p_log.error(ex.getMessage());
			return false;
		}
		return res;
	}

	public String getName() {		
		return "Allineamento tabelle versione 26.1 - Allineamento tabelle 5 - Stati commesse";
	}

	public boolean isRepeatable() {
		return true;
	}

}
