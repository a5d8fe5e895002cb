/*
 * Changes the type of 27 columns in 18 tables to VARCHAR(20) by sending raw ALTER TABLE
 * statements, as a step that reports itself repeatable. setConnection must come first. start shows
 * the step label, loads the schema container for that connection, reads tipoFonte once and then
 * runs each statement through its own DaoQuery in a fixed order. start returns false only when an
 * exception is thrown by one of these calls.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class BaUt0353 implements DaoUtility {

  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log              = new DaoLogger().getLogger( BaUt0353.class );

  /**
   * Stores the connection that every statement in start runs on. Without this call, start passes
   * null along.
   */
  public void setConnection( Connection p_connection ) {
    this.p_connection = p_connection;
  }

  public boolean start() throws Exception {
    boolean res = true;
    try {
      p_mainframe.showMessage( getName(), 3 );
      
      DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer( p_connection );
      aplSch.getSchemaContainer();
      
      // Read once and used for every statement below, so all 27 statements use the same clause
      // form.
      int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
      
      // The type clause is TYPE when tipoFonte is 14 and SET DATA TYPE for any other value. For 14
      // this line yields ALTER TABLE ART_ANAG ALTER COLUMN AR_CODVAR TYPE VARCHAR(20). Otherwise
      // it yields ALTER TABLE ART_ANAG ALTER COLUMN AR_CODVAR SET DATA TYPE VARCHAR(20).
      DaoQuery dq = new DaoQuery( p_connection, "ALTER TABLE ART_ANAG ALTER COLUMN AR_CODVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      // Nothing returned by executeCommand is checked, so res changes only when an exception is
      // thrown.
      dq.executeCommand();
      // The five ART_VAR columns are altered one after another. If any statement throws, all later
      // ones are skipped, while the earlier ones have already been sent to the database.
      dq = new DaoQuery( p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_CODSTRU "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_SIGLAV1 "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_SIGLAV2 "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_SIGLAV3 "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_SIGLAV4 "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      // The same DCCO_CODSTRUVAR column is altered in seven tables, DDT_IN_CORPO through
      // POS_CORPO, so all seven end with the same VARCHAR(20) type.
      dq = new DaoQuery( p_connection, "ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE POS_CORPO ALTER COLUMN DCCO_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_FCODVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE MOV_MAG ALTER COLUMN MM_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE ODP_C ALTER COLUMN OPC_CODSTRUVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE SITI_WC ALTER COLUMN WC_CODVAR "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      // STRUT_VAR and STRUT_VAR_1 to STRUT_VAR_4 come last. Each numbered table gets both its
      // CODSTRU and its SIGLA column altered.
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR ALTER COLUMN SV_CODICE "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_1 ALTER COLUMN SV1_CODSTRU "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_1 ALTER COLUMN SV1_SIGLA "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_2 ALTER COLUMN SV2_CODSTRU "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_2 ALTER COLUMN SV2_SIGLA "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_3 ALTER COLUMN SV3_CODSTRU "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_3 ALTER COLUMN SV3_SIGLA "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_4 ALTER COLUMN SV4_CODSTRU "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
      dq = new DaoQuery( p_connection, "ALTER TABLE STRUT_VAR_4 ALTER COLUMN SV4_SIGLA "+( tipoFonte == 14 ? "TYPE" : "SET DATA TYPE" )+" VARCHAR(20)" );
      dq.executeCommand();
            
    } catch( Exception ex ) {
      // Logs the message and returns false. Statements after the one that threw are not attempted,
      // and this method does not undo the earlier ones.
      p_log.error( ex.getMessage() );
      res = false;
    }
    return res;
  }

  /**
   * Fixed label that start passes to showMessage before any statement runs.
   */
  public String getName() {
    return "Allineamento tabelle versione 23.2 - Allineamento tabelle 2";
  }

  /**
   * Returning true marks the step as repeatable. Rerunning it sends the same ALTER statements with
   * the same target type.
   */
  public boolean isRepeatable() {
    return true;
  }

}
