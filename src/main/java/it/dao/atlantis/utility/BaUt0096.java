/*
 * Adds the ES_FILTER column to ESERCIZI, regenerates that table from the schema definitions, and
 * then gives each company code in AZIENDE its own copy of every unfiltered row. Order matters:
 * blank filters are set to '----' before generation, and the cached schema container is reset and
 * fetched again after it. Only then are the '----' or null rows read and saved once per company
 * through BaEnEsercizio.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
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
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 *<p>
 *<code>BaUt0096</code> classe di utility per l'allineamento 
 *delle tabelle alla versione 16.7
 *</p>
 *
 */
public class BaUt0096 implements DaoUtility {
	private Connection 					p_connection ;
	private DaoJMainFrame				p_mainframe 	= DaoSingletonObjectProvider.getJMainFrame();
	private Logger						p_log = new DaoLogger().getLogger(BaUt0096.class);

  public void setConnection(Connection connection) {
  	p_connection = connection ;
  }
    
	public boolean start() throws SQLException {
		boolean 						res = true ;
    
    p_mainframe.showMessage(this.getName(),3);
		DaoApplicationSchemaContainer	        aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer				            schema  = aplSch.getSchemaContainer();

    DaoQuery          dqCmd ;
    
    // la colonna potrebbe gia' esistere: eventuali errori vengono ignorati
    try {
      // Both statements share one try, so if the ALTER throws, the UPDATE is skipped as well,
      // while the generation below still runs.
      dqCmd = new DaoQuery(p_connection,"ALTER TABLE ESERCIZI ADD COLUMN ES_FILTER VARCHAR(4) DEFAULT ''");
      dqCmd.executeCommand(false);
      // COALESCE catches null as well as empty values, so rows with no filter value end up marked
      // '----'.
      dqCmd = new DaoQuery(p_connection,"UPDATE ESERCIZI SET ES_FILTER='----' WHERE COALESCE(ES_FILTER,'')=''");
      dqCmd.executeCommand(false);
    } catch (Exception e) { }
		res = res & DaoSchemaGenerateTable.generate(p_connection,p_mainframe.getCatalog(),p_mainframe.getSchema(),schema,"ESERCIZI",false);
		
    // rileggo la nuova versione di schema
    DaoSingletonObjectProvider.resetApplicationSchemaContainer();

    // Fetched after the reset, so this is a fresh container rather than the one loaded at the
    // start of the method.
    aplSch 	= DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    schema = aplSch.getSchemaContainer();
    // allineamento archivio esercizi
    DaoQuery          dqEser = new DaoQuery(p_connection,"SELECT ES_CODICE,ES_NOME,ES_DTINI,ES_DTFIN,ES_VALUTA FROM ESERCIZI WHERE COALESCE(ES_FILTER,'----')='----'");
    DaoList           dlEser = dqEser.getDaoList();
    DaoQuery          dq = new DaoQuery(p_connection,"SELECT AZ_CODICE FROM AZIENDE");
    DaoList           dlAzi = dq.getDaoList();
    
    for (int nAzi=0; nAzi<dlAzi.size(); nAzi++)
      for (int nEser=0; nEser<dlEser.size(); nEser++) {
        BaEnEsercizio enEse = new BaEnEsercizio(p_connection,DaoString.getNotNullString(dlAzi.getValue(nAzi,0)),DaoString.getNotNullString(dlEser.getValue(nEser,0)));
        // Existing copies are skipped, so a rerun adds only missing pairs; with 3 companies and 2
        // shared rows, at most 6 copies are saved.
        if (!enEse.Exists()) {
          // The copy is saved under the company's code, the key this entity was built with.
          enEse.SetField("ES_FILTER", dlAzi.getValue(nAzi,0));
          enEse.SetField("ES_CODICE", dlEser.getValue(nEser,"ES_CODICE"));
          enEse.SetField("ES_NOME",   dlEser.getValue(nEser,"ES_NOME"));
          enEse.SetField("ES_DTINI",  dlEser.getValue(nEser,"ES_DTINI"));
          enEse.SetField("ES_DTFIN",  dlEser.getValue(nEser,"ES_DTFIN"));
          enEse.SetField("ES_VALUTA", dlEser.getValue(nEser,"ES_VALUTA"));
          enEse.Save();
        }
      }
    return res ;
	}
	
	public String getName() {
		return "Allineamento tabelle versione 16.7 - Allineamento versione - 2" ;
	}

	public boolean isRepeatable() {
		return true ;
	}
}
