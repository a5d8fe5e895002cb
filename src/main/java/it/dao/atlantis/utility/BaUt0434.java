/*
 * Aligns three calendar tables, then seeds default states and types for each company. Only when
 * all three generation calls report true does start read every company code. For each one it calls
 * creaStato four times, creaTipo five times and allineaContatore once per lookup table. The
 * helpers insert only missing rows and log failed saves without changing the result. All helpers
 * share the connection from setConnection.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.base.data.entity.BaEnStatoCalendario;
import it.dao.atlantis.base.data.entity.BaEnTipoCalendario;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoColor;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.awt.Color;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaUt0434 implements DaoUtility {
  private Connection p_connection;
  private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
  private Logger p_log = new DaoLogger().getLogger(BaUt0434.class);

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

      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CALENDARIO_TIPO", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CALENDARIO_STATO", false);
      res &= DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(), p_mainframe.getSchema(), schema, "CALENDARIO", false);

      // Seeding needs the tables in place, so a false from any generation call skips it and start
      // returns false.
      if (res) {
        // === Seed minimale per calendario generico ===
        // 4 stati predefiniti per azienda, 5 tipi predefiniti per azienda
        DaoQuery dq = new DaoQuery(p_connection, "SELECT AZ_CODICE FROM AZIENDE");
        DaoList dl = dq.getDaoList();
        // The query is closed before the loop; the helpers open their own queries.
        dq.close();

        for (int z = 0; z < dl.size(); z++) {
          String ditta = DaoString.getNotNullString(dl.getValue(z, 0));

          // Stati di esempio
          creaStato(ditta, 1, "Da pagare", 0xF57C00, "N", "S", 10);
          creaStato(ditta, 2, "Pagato", 0x43A047, "S", "N", 20);
          creaStato(ditta, 3, "Sospeso", 0x757575, "N", "N", 30);
          creaStato(ditta, 4, "Annullato", 0x9E9E9E, "S", "N", 40);

          // Tipi di esempio
          creaTipo(ditta, 1, "Canone", 0x1E88E5, 15);
          creaTipo(ditta, 2, "Assicurazione", 0x8E24AA, 30);
          creaTipo(ditta, 3, "Tributo", 0xC62828, 15);
          creaTipo(ditta, 4, "Adempimento", 0x00897B, 15);
          creaTipo(ditta, 5, "Altro", 0x546E7A, 15);

          // Allineo i contatori per questi due oggetti
          allineaContatore(ditta, "CALENDARIO_STATO", "CALENDARIO_STATO", "CALS_FILTER", "CALS_CODICE");
          allineaContatore(ditta, "CALENDARIO_TIPO", "CALENDARIO_TIPO", "CALT_FILTER", "CALT_CODICE");
        }
      }
    }
    catch (Exception e) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
      return false;
    }

    return res;
  }

  /**
   * Inserts one calendar state unless a row with that company and code already exists, in which
   * case the stored row is left untouched. The colour is read as 0xRRGGBB, so 0xF57C00 becomes red
   * 245, green 124, blue 0 before DaoColor.toHex stores it as text. A failed Save is only logged.
   */
  private void creaStato(String ditta, int codice, String descr, int colore, String chiude, String predefinito, int ordine) {
    BaEnStatoCalendario en = new BaEnStatoCalendario(p_connection, ditta, codice);
    if (en.Exists()) {
      return;
    }

    en.SetField("CALS_FILTER", ditta);
    en.SetField("CALS_CODICE", codice);
    en.SetField("CALS_DESCR", descr);
    en.SetField("CALS_COLORE", DaoColor.toHex(new Color(colore)));
    en.SetField("CALS_CHIUDE", chiude);
    en.SetField("CALS_DEFAULT", predefinito);
    en.SetField("CALS_ORDINE", ordine);

    if (!en.Save()) {
      p_log.warn("Calendario generico: stato " + codice + " non creato per l'azienda " + ditta);
    }
  }

  /**
   * Follows the same pattern for types: existing rows stay as they are. New rows get their colour,
   * their notice days and CALT_ATTIVO set to S.
   */
  private void creaTipo(String ditta, int codice, String descr, int colore, int ggPreavviso) {
    BaEnTipoCalendario en = new BaEnTipoCalendario(p_connection, ditta, codice);
    if (en.Exists()) {
      return;
    }

    en.SetField("CALT_FILTER", ditta);
    en.SetField("CALT_CODICE", codice);
    en.SetField("CALT_DESCR", descr);
    en.SetField("CALT_COLORE", DaoColor.toHex(new Color(colore)));
    en.SetField("CALT_GGPREAVVISO", ggPreavviso);
    en.SetField("CALT_ATTIVO", "S");

    if (!en.Save()) {
      p_log.warn("Calendario generico: tipo " + codice + " non creato per l'azienda " + ditta);
    }
  }

  /**
   * Raises a company's counter to the highest code stored in the given table and never lowers it.
   * Only the company code is a bound parameter; table and column names are spliced into the SQL
   * text.
   */
  private void allineaContatore(String ditta, String idCounter, String tabella, String campoFilter, String campoCodice) {
    DaoQuery dq = new DaoQuery(p_connection,
        "SELECT MAX(" + campoCodice + ") FROM " + tabella + " WHERE " + campoFilter + " = ?");
    dq.addParameter(1, ditta);
    Object[] row = dq.getRow();
    dq.close();

    // MAX over no matching rows returns a single null. So an empty table, or a maximum of zero or
    // less, leaves the counter unchanged.
    Long massimo = (row != null && row.length != 0) ? DaoNumeric.toLong(row[0]) : null;
    if (massimo == null || massimo <= 0) {
      return;
    }

    DaoCounter dc = new DaoCounter(p_connection, "", idCounter, ditta);
    // For example, a counter at 2 with maximum 5 is set to 5, while a counter at 7 with maximum 5
    // stays at 7.
    if (dc.getCounter() < massimo) {
      if (!dc.setCounter(massimo)) {
        p_log.warn("Calendario generico: contatore " + idCounter + " non allineato per l'azienda " + ditta);
      }
    }
  }

  @Override
  public String getName() {
    return "Allineamento tabelle versione 26.1 - Calendario generico scadenze";
  }

  @Override
  public boolean isRepeatable() {
    return true;
  }
}
