/*
 * Loads one site row from SITI_O2 by company filter and site code. It also creates the site's
 * depot, language and article-list collections on demand, each sharing the site's connection and
 * code. ElencoArticoli walks the site's article lists and loads each list's articles through
 * MaEnListaArticoli. It sorts them into included and excluded sets by the O2A_ESCLUDI flag,
 * optionally collapses both to distinct codes, then drops from the included set every code found
 * among the excluded.
 */
package it.dao.atlantis.open2b.data.entity;

import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class O2EnSito extends DaoEntity {

  /**
   * Site code, bound as INTEGER in the query and passed to every child collection.
   */
  private Integer p_codice;

  private O2EnSitoListeArticoli p_listeArt;

  private O2EnSitoDepositi p_depositi;

  private O2EnSitoLingue p_lingue;

  private HashMap<String, Object> p_opz;

  /**
   * Does not call init, so no query is set up for this instance.
   */
  public O2EnSito() {
    super();
  }

  public O2EnSito(Connection conn, String ditta, Integer codice) {
    super(conn, ditta);
    p_codice = codice;
    init();
  }

  public O2EnSito(Connection conn, Integer codice) {
    super(conn);
    p_codice = codice;
    init();
  }

  public O2EnSito(Integer codice) {
    p_codice = codice;
    init();
  }

  /**
   * Each [PAR:name] placeholder in the SQL names one KeyValue in the list. p_setupFilter is
   * inherited from DaoEntity.
   */
  private void init() {
    ArrayList<KeyValue> v = new ArrayList<KeyValue>();
    v.add(new KeyValue("O2_FILTER", Types.VARCHAR, p_setupFilter));
    v.add(new KeyValue("O2_CODICE", Types.INTEGER, p_codice));
    setup("SITI_O2", "SELECT * FROM SITI_O2 WHERE O2_FILTER = [PAR:O2_FILTER] AND O2_CODICE = [PAR:O2_CODICE]", v);
  }

  /**
   * @return entità depositi del sito
   */
  public O2EnSitoDepositi Depositi() {
    // Created on the first call and cached, so later calls return the same collection.
    if (p_depositi == null) {
      p_depositi = new O2EnSitoDepositi(p_connection, p_codice);
    }
    return p_depositi;
  }

  /**
   * @return entità lingue del sito
   */
  public O2EnSitoLingue Lingue() {
    if (p_lingue == null) {
      p_lingue = new O2EnSitoLingue(p_connection, p_codice);
    }
    return p_lingue;
  }

  /**
   * @return entità liste articoli del sito
   */
  public O2EnSitoListeArticoli ListeArticoli() {
    if (p_listeArt == null) {
      p_listeArt = new O2EnSitoListeArticoli(p_connection, p_codice);
    }
    return p_listeArt;
  }

  /**
   * @param distinctVariants include i codici varianti di listino
   * @param includiEliminati include anche articoli eliminati dalla lista
   * @return elenco articoli appartenenti al sito
   */
  public DaoList ElencoArticoli(boolean distinctVariants, boolean includiEliminati) {
    DaoList dl = new DaoList();
    DaoList dlEscl = new DaoList();
    // Lists are read 1-based, from 1 to Count, because Item subtracts one.
    int nListe = this.ListeArticoli().Count();

    for (int z = 1; z <= nListe; z++) {
      O2EnSitoListaArticoli enListaArtSito = this.ListeArticoli().Item(z);
      MaEnListaArticoli enLista = new MaEnListaArticoli(p_connection, p_setupFilter, DaoString.getNotNullString(enListaArtSito.GetField("O2A_CODLISTA")).trim());
      DaoList curLista = enLista.Lista(includiEliminati);

      // A missing flag reads as "N". Only exactly "N" includes the list; any other value, such as
      // "S", routes its articles to the exclusion set.
      if (enListaArtSito.GetField("O2A_ESCLUDI", "N").equals("N")) {
        dl.merge(curLista);
        // Column names come from the last list merged, so all lists are expected to share one
        // layout.
        dl.setColumnName(curLista.getColumnName());
      } else {
        dlEscl.merge(curLista);
        dlEscl.setColumnName(curLista.getColumnName());
      }
    }
    // Keeps only column 0 of each row, deduplicated through a HashSet, and rebuilds the data as
    // one CODICE column. For example, rows (A,V1),(A,V2),(B,V1) become A and B. Set order is not
    // defined, so the output order is arbitrary.
    if (!distinctVariants) {
      HashSet<String> set = new HashSet<String>();
      int nRow = dl.size();

      for (int z = 0; z < nRow; z++) {
        // Null codes become "" through getNotNullString, so they collapse into a single entry.
        set.add(DaoString.getNotNullString(dl.getValue(z, 0)));
      }

      DaoList dlTmp = new DaoList();
      dlTmp.setColumnName(new String[] { "CODICE" });

      for (Iterator<String> it1 = set.iterator(); it1.hasNext();) {
        HashMap<String, String> row = new HashMap<>();
        row.put("CODICE", it1.next());
        dlTmp.rowAdd(row);
      }
      dl = dlTmp;
      // e anche quello da escludere
      set = new HashSet<String>();
      nRow = dlEscl.size();
      for (int z = 0; z < nRow; z++) {
        set.add(DaoString.getNotNullString(dlEscl.getValue(z, 0)));
      }

      dlTmp = new DaoList();
      dlTmp.setColumnName(new String[] { "CODICE" });
      for (Iterator<String> it1 = set.iterator(); it1.hasNext();) {
        HashMap<String, String> row = new HashMap<>();
        row.put("CODICE", it1.next());
        dlTmp.rowAdd(row);
      }
      dlEscl = dlTmp;
    }

    // Matching is done on the column named CODICE in both lists.
    if (dlEscl.size() > 0) {
      int nRow = dl.size();
      // Walks backwards so that removing row z does not shift rows still to be checked. For
      // example, with A,B,C and B excluded, C is checked first, then B is removed, then A is
      // checked.
      for (int z = nRow - 1; z >= 0; z--) {
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("CODICE", DaoString.getNotNullString(dl.getValue(z, "CODICE")));
        // findRow gives -1 when the code is not in the exclusion list.
        int idx = dlEscl.findRow(ht);
        if (idx != -1) {
          dl.remove(z);
        }
      }
    }
    return dl;
  }

}
