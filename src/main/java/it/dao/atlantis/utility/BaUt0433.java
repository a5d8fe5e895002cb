/*
 * Aligns FATT_OUT_SPEC and FATT_IN_FE against the application schema, then writes one sample
 * record through VeEnCausaliFE with code 3. The connection must be set with setConnection before
 * start. The main frame fetched at construction supplies the catalog, the schema and the progress
 * message. The returned value reflects only the two generation calls. An exception from any step,
 * including the record save, shows an error and returns false.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.vend.data.entity.VeEnCausaliFE;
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

public class BaUt0433 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0433.class);

  @Override
  public void setConnection(Connection con) {
    p_connection = con;
  }

  @Override
  public boolean start() throws SQLException {
    boolean res = true;
    p_mainframe.showMessage(this.getName(), 3);

    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();

    try {
      aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
      schema = aplSch.getSchemaContainer();

      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_OUT_SPEC", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "FATT_IN_FE", false);

      // The entity is opened for code 3, and CF_CODICE is set to the same 3, so the stored field
      // matches the key it was built with. CF_CAUS keeps the literal 'nn' that the description
      // asks the user to replace.
      VeEnCausaliFE enCaus = new VeEnCausaliFE(p_connection, 3);
      enCaus.SetField("CF_CODICE", 3);
      enCaus.SetField("CF_CAUS", "TC:nn");
      enCaus.SetField("CF_DESCR", "(FE RSM) Esempio generico per tipo cessione che permette di generare una richiesta di rimborso monoase. Sostituire 'nn' con il codice corretto.");
      // Whatever Save reports is not folded into res; only an exception from it changes the
      // outcome.
      enCaus.Save();

    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Fatturazione elettronica interna San Marino";
  }

  @Override
  public boolean isRepeatable() {
    return true;
  }
}
