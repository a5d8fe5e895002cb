/*
 * Tracks how rows of an origin document are fulfilled by rows of later documents that point back
 * to them through the DCCO_*_OR columns. evasione walks the linked body rows of one document,
 * reads the NOEVADI flag of the cause link in CAUSALI_DOC_ORIG, and then sets or resets DCCO_EVASO
 * on each origin row. calcolaDettagliEvasione gathers, from seven body tables, the rows that
 * reference a given origin document. getQtaEvasa and getProspettoStatoEvasioneDocumento turn that
 * list into fulfilled totals and residual quantities. Instance methods share the connection and
 * filter value given to the constructor, while the static methods take them as arguments.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

public class BaPrGestoreEvasioneRighe {
  /**
   * Connection used by every query the instance issues; nothing here closes it, so it stays owned
   * by the caller.
   */
  private Connection p_connection;
  /**
   * Value bound to every *_FILTER column in the instance queries, so reads and updates touch only
   * rows of that filter.
   */
  private String p_ditta;

  public BaPrGestoreEvasioneRighe(Connection connection, String ditta) {
    this.p_connection = connection;
    this.p_ditta = ditta;
  }

  
  /**
   * Reads the body rows of document (numDoc, serie, esercizio) in `table` that name an origin
   * table, and updates the fulfilment flag of each referenced origin row. Here `table` is the body
   * table name ending in "_CORPO"; its header table is found by removing that suffix. With storna
   * false it marks origins as fulfilled; with storna true it recomputes their flag from MOV_MAG.
   * Every path shown returns true.
   */
  public boolean evasione(String numDoc, String serie, String esercizio, String table, boolean storna) {
    boolean result = true;
    
    // Holds the NOEVADI flag found for an origin document, keyed by origin table, number, series
    // and year; an empty string stands for no matching cause link.
    HashMap<String[], String> mapEva = new HashMap<String[], String>();
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT DCCO_DOCTABLE_OR, DCCO_NUMDOC_OR, DCCO_SERIEDOC_OR, DCCO_ESERCIZIO_OR, DCCO_UID_RIGA_OR, DCCO_EVADI_OR, DC_CODCAU, DCCO_UID_RIGA ");
    sql.append("FROM " + table + " ");
    // The header is joined to read DC_CODCAU, the cause of the current document, which the link
    // lookup below needs; for example "DDT_OUT_CORPO" joins "DDT_OUT".
    sql.append("INNER JOIN " + StringUtils.removeEnd(table, "_CORPO") + " ON ");
    sql.append("DCCO_FILTER = DC_FILTER AND ");
    sql.append("DCCO_NUMDOC = DC_NUMDOC AND ");
    sql.append("DCCO_SERIEDOC = DC_SERIEDOC AND ");
    sql.append("DCCO_ESERCIZIO = DC_ESERCIZIO ");
    sql.append("WHERE ");
    sql.append("DCCO_FILTER=? AND ");
    sql.append("DCCO_NUMDOC=? AND ");
    sql.append("DCCO_SERIEDOC=? AND ");
    sql.append("DCCO_ESERCIZIO=? AND ");
    // COALESCE keeps only rows that carry an origin table, so rows with NULL and rows with an
    // empty DCCO_DOCTABLE_OR are both left out.
    sql.append("COALESCE(DCCO_DOCTABLE_OR,'')<>''");
    DaoQuery dq = new DaoQuery(this.p_connection, sql.toString());
    dq.addParameter(1, this.p_ditta);
    dq.addParameter(2, numDoc);
    dq.addParameter(3, serie);
    dq.addParameter(4, esercizio);
    // When executeQuery gives null, no row is processed and the method still returns true.
    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      for (int z = 0; z < dl.size(); z++) {
        // Every column is read through getNotNullString, so the equals calls below never see null.
        String docTableOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_DOCTABLE_OR"));
        String uidOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_UID_RIGA_OR"));
        String numDocOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC_OR"));
        String serieOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC_OR"));
        String esercizioOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO_OR"));
        String evadiOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_EVADI_OR"));
        String codcau = DaoString.getNotNullString(dl.getValue(z, "DC_CODCAU"));
        String uid= DaoString.getNotNullString(dl.getValue(z, "DCCO_UID_RIGA"));
        
        String[] keyEva = {docTableOr, numDocOr, serieOr, esercizioOr};
        // The link lookup runs only when this origin key has no entry in mapEva yet.
        if (!mapEva.containsKey(keyEva)) {
          // legge il flag NOEVADI della causale del documento d'origine
          StringBuilder sqlEva = new StringBuilder();
          sqlEva.append("SELECT CAU.CDCOC_ORTIPDOC, ");
          sqlEva.append("       CAU.CDCOC_ORCODCAU, ");
          sqlEva.append("       CAU.CDCOC_NOEVADI ");
          // The origin header named by the row is matched to a CAUSALI_DOC_ORIG link whose origin
          // type is that table, whose origin cause is the origin document's DC_CODCAU, whose
          // target type is the current header table and whose target cause is codcau.
          sqlEva.append("FROM " + docTableOr + " T, ");
          sqlEva.append("     CAUSALI_DOC_ORIG CAU ");
          sqlEva.append("WHERE T.DC_FILTER = ? ");
          sqlEva.append("AND   T.DC_NUMDOC = ? ");
          sqlEva.append("AND   T.DC_SERIEDOC = ? ");
          sqlEva.append("AND   T.DC_ESERCIZIO = ? ");
          sqlEva.append("AND   CAU.CDCOC_FILTER = ? ");
          sqlEva.append("AND   CAU.CDCOC_ORTIPDOC = '" + docTableOr + "' ");
          sqlEva.append("AND   CAU.CDCOC_ORCODCAU = T.DC_CODCAU ");
          sqlEva.append("AND   CAU.CDCOC_TIPDOC = '" + StringUtils.removeEnd(table, "_CORPO") + "' ");
          sqlEva.append("AND   CAU.CDCOC_CODICE = ? ");
          DaoQuery dqEva = new DaoQuery(this.p_connection, sqlEva.toString());
          dqEva.addParameter(1, this.p_ditta);
          dqEva.addParameter(2, numDocOr);
          dqEva.addParameter(3, serieOr);
          dqEva.addParameter(4, esercizioOr);
          dqEva.addParameter(5, this.p_ditta);
          dqEva.addParameter(6, codcau);
          // getRow yields one row or null; index 2 is CDCOC_NOEVADI, the third column in the
          // select list.
          Object[] rowEva = dqEva.getRow();
          if (rowEva != null) {
            mapEva.put(keyEva, DaoString.getNotNullString(rowEva[2]));
          } else {
            // No link row found: the empty flag counts as not "S", so the row is processed as an
            // ordinary fulfilment.
            mapEva.put(keyEva, "");
          }
        }
        
        // Forward path: the current document is being saved, so its origin rows are marked.
        if (!storna) {
          // When the link is flagged NOEVADI "S", the current row must not fulfil its origin:
          // DCCO_EVADI_OR is stored as "N" and the local copy is set to "N" too, so the check
          // below skips the origin update.
          if (mapEva.get(keyEva).equals("S")) {
            evadiOr = "N";
            DaoQuery dqUpd = new DaoQuery(this.p_connection, "UPDATE " + table + " SET DCCO_EVADI_OR = 'N' " +
                                                                "WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? AND DCCO_UID_RIGA=? ");
            dqUpd.addParameter(1, this.p_ditta);
            dqUpd.addParameter(2, numDoc);
            dqUpd.addParameter(3, serie);
            dqUpd.addParameter(4, esercizio);
            dqUpd.addParameter(5, uid);
            dqUpd.executeCommand(true);
          }
          // Compared case-insensitively; a row with "S" marks its origin body row, in docTableOr
          // plus "_CORPO", as fulfilled.
          if (evadiOr.equalsIgnoreCase("S")) {
            DaoQuery dqUpd = new DaoQuery(this.p_connection, "UPDATE " + docTableOr + "_CORPO SET DCCO_EVASO = 'S' " +
                                                                "WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? AND DCCO_UID_RIGA=? ");
            dqUpd.addParameter(1, this.p_ditta);
            dqUpd.addParameter(2, numDocOr);
            dqUpd.addParameter(3, serieOr);
            dqUpd.addParameter(4, esercizioOr);
            dqUpd.addParameter(5, uidOr);
            dqUpd.executeCommand(true);
          }
        } else {
          // Reverse path: links flagged NOEVADI "S" are skipped, because the forward path never
          // marked their origin rows.
          if (!mapEva.get(keyEva).equals("S")) {
            String flagEvaso = "N";
            // A second instance with the same connection and filter is built just to call
            // isRigaEvasa, which only reads.
            BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe(this.p_connection, this.p_ditta);
            // The origin flag becomes "S" only if MOV_MAG still holds a movement with MM_EVADI_OR
            // "S" for that origin row and the current row itself had DCCO_EVADI_OR different from
            // "S". For example, one movement and current "N" gives "S", one movement and current
            // "S" gives "N", and no movement gives "N".
            if (eva.isRigaEvasa(docTableOr, numDocOr, serieOr, esercizioOr, uidOr)) {
              flagEvaso = "S"; // riga evasa
              if (evadiOr.equals("S")) {
                flagEvaso = "N"; // riga evasa parziale
              }
            }
            // flagEvaso is always the literal "S" or "N" set above, so only one of those two
            // values is written into the statement.
            DaoQuery dqUpd = new DaoQuery(this.p_connection, "UPDATE " + docTableOr + "_CORPO SET DCCO_EVASO = '" + flagEvaso + "' " +
                                                                   "WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? AND DCCO_UID_RIGA=? ");
            dqUpd.addParameter(1, this.p_ditta);
            dqUpd.addParameter(2, numDocOr);
            dqUpd.addParameter(3, serieOr);
            dqUpd.addParameter(4, esercizioOr);
            dqUpd.addParameter(5, uidOr);
            dqUpd.executeCommand(true);
          }
        }
        
      }
    }
    // Only the main query is closed here, after every row has been handled.
    dq.close();
    return result;
  }
   
  /**
   * Fulfilment details for a single origin row identified by uidRiga.
   */
  public DaoList getDettagliEvasione(String numDoc, String serie, String esercizio, String table, String uidRiga) {
    return this.calcolaDettagliEvasione(numDoc, serie, esercizio, table, uidRiga);
  }
  
  /**
   * The empty uid makes calcolaDettagliEvasione collect the details for every body row of the
   * document.
   */
  public DaoList getDettagliEvasione(String numDoc, String serie, String esercizio, String table) {
    return this.calcolaDettagliEvasione(numDoc, serie, esercizio, table, "");
  }
  
   
  
  /**
   * Fulfilled totals without the kit filter: empty article and variant codes and kit false.
   */
  public static HashMap<String, Double> getQtaEvasa(Connection conn, String ditta, String numDoc, String serie, String esercizio, String table, String uidRiga) {
    return getQtaEvasa(conn, ditta, numDoc, serie, esercizio, table, uidRiga, "", "", "", "", "", false);
  }
  
  /**
   * Sums DCCO_QTA into "UM" and DCCO_QTA_UMB into "UMB" over the rows returned by
   * calcolaDettagliEvasione; an empty uidRiga sums the whole document and no rows gives 0 for
   * both. With kit true each row is first multiplied by K_QTA, which is KD_QTA or 1. For example,
   * rows with quantities 3 and 2 and K_QTA 4 and 1 give UM = 3*4 + 2*1 = 14.
   */
  public static HashMap<String, Double> getQtaEvasa(Connection conn, String ditta, String numDoc, String serie, String esercizio, 
                                                    String table, String uidRiga, String codArt, String codVar1, String codVar2, 
                                                    String codVar3, String codVar4, boolean kit) {
    HashMap<String, Double> result = new HashMap<>();
    double resultUm = 0;
    double resultUmb = 0;
    
    // A temporary instance is needed because calcolaDettagliEvasione is a private instance method.
    BaPrGestoreEvasioneRighe ge = new BaPrGestoreEvasioneRighe(conn, ditta);
    DaoList dl = ge.calcolaDettagliEvasione(numDoc, serie, esercizio, table, uidRiga, codArt, codVar1, codVar2, codVar3, codVar4, kit);
    for (int z = 0; z < dl.size(); z++) {
      resultUm += (DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA")) * (kit ? DaoNumeric.toDouble(dl.getValue(z, "K_QTA")) : 1));
      resultUmb += (DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA_UMB")) * (kit ? DaoNumeric.toDouble(dl.getValue(z, "K_QTA")) : 1));
    }
    result.put("UM", resultUm);
    result.put("UMB", resultUmb);
    
    return result;
  }
  
  /**
   * Shortcut with no article or variant codes and no kit join.
   */
  private DaoList calcolaDettagliEvasione(String numDoc, String serie, String esercizio, String table, String uidRiga) {
    return this.calcolaDettagliEvasione(numDoc, serie, esercizio, table, uidRiga, "", "", "", "", "", false);
  }
   
  /**
   * Returns the body rows of FATT_OUT, DDT_OUT, DOC_MAG, IMP_CLI, ORD_FOR, POS and DDT_IN
   * documents whose origin is the given document of `table`. Unlike evasione, `table` here is the
   * header name, and "_CORPO" is appended to reach its body. The result is an empty DaoList when
   * the document has no body rows or nothing references them.
   */
  private DaoList calcolaDettagliEvasione(String numDoc, String serie, String esercizio, String table, String uidRiga, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, boolean kit) {
    DaoList result = new DaoList();
    String whereUid = "";
    // With no uid given, an IN list of every body row uid of the document is built, each quoted
    // with embedded single quotes doubled; for example A1 and B'2 give 'A1','B''2'.
    if (uidRiga.equals("")) {
      String sql = "SELECT DCCO_UID_RIGA FROM " + table + "_CORPO WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? ";
      DaoQuery dq = new DaoQuery(this.p_connection, sql);
      dq.addParameter(1, this.p_ditta);
      dq.addParameter(2, numDoc);
      dq.addParameter(3, serie);
      dq.addParameter(4, esercizio);
      ResultSet rs = dq.executeQuery();
      if (rs != null) {
        DaoList dl = new DaoListDb(rs);
        StringBuilder uids = new StringBuilder();
        for (int z = 0; z < dl.size(); z++) {
          uids.append("'").append(String.valueOf(dl.getValue(z, 0)).replace("'", "''")).append("',");
        }
        whereUid = uids.toString();
        // Removes the trailing comma. A document without body rows leaves whereUid empty, and the
        // union query below is skipped.
        if (whereUid.length() > 0) {
          whereUid = whereUid.substring(0, whereUid.length()-1);
        }
      }
      dq.close();
    } else {
      // Single-row case: the one uid is quoted the same way.
      whereUid = "'" + uidRiga.replace("'", "''") + "'";
    }

    // Ends with a comma because each branch appends its literal TABLE_OR column right after this
    // list.
    String listFields = "DCCO_NUMDOC,DCCO_SERIEDOC,DCCO_ESERCIZIO,DCCO_RIGA,DCCO_CODART,DCCO_DESCR,DCCO_UID_RIGA_OR, DCCO_UM, DCCO_QTA, DCCO_UM_UMB, DCCO_QTA_UMB, DCCO_EVADI_OR,";
    // Shared filter for every branch: only links whose cause has CDCOC_NOEVADI "N" count toward
    // fulfilment. The [PAR:...] placeholders repeat in each branch and are bound by name once
    // further down.
    String where = "WHERE CDCOC_NOEVADI='N' AND DCCO_FILTER=[PAR:FILTER] AND DCCO_DOCTABLE_OR=[PAR:DOCTABLE] AND DCCO_NUMDOC_OR=[PAR:NDOC] AND DCCO_SERIEDOC_OR=[PAR:SERIEDOC] AND DCCO_ESERCIZIO_OR=[PAR:ESERDOC] AND DCCO_UID_RIGA_OR IN (" + whereUid + ") ";
    // The LEFT JOIN keeps rows with no kit record; their NULL kit columns then pass the COALESCE
    // tests.
    String joinKit = " LEFT JOIN KIT_DOC K ON DCCO_FILTER = K.KD_FILTER AND DCCO_NUMDOC = K.KD_NUMDOC AND DCCO_SERIEDOC = K.KD_SERIEDOC AND DCCO_ESERCIZIO = K.KD_ESERCIZIO AND DCCO_UID_RIGA = K.KD_UID_RIGA ";
    if (whereUid.length() > 0) {
      StringBuilder sqlCorpo = new StringBuilder();
      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      // TABLE_OR records which body table the row came from; with kit true, K_QTA defaults to 1
      // when no kit record matches.
      sqlCorpo.append("'FATT_OUT' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM FATT_OUT_CORPO ");
      sqlCorpo.append("INNER JOIN FATT_OUT T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      // ORI is the origin header, joined so its DC_CODCAU can match CDCOC_ORCODCAU in the link
      // table.
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='FATT_OUT' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      // Kit filter: each kit column must be empty or equal to the requested code. With empty
      // codes, only rows with no kit record or with empty kit columns remain.
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','FATT_OUT') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");
      // UNION ALL keeps identical rows from different branches, so quantity sums are not
      // collapsed.
      sqlCorpo.append("UNION ALL ");

      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'DDT_OUT' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM DDT_OUT_CORPO ");
      sqlCorpo.append("INNER JOIN DDT_OUT T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='DDT_OUT' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','DDT_OUT') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");
      sqlCorpo.append("UNION ALL ");

      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'DOC_MAG' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM DOC_MAG_CORPO ");
      sqlCorpo.append("INNER JOIN DOC_MAG T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='DOC_MAG' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','DOC_MAG') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");
      sqlCorpo.append("UNION ALL ");

      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'IMP_CLI' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM IMP_CLI_CORPO ");
      sqlCorpo.append("INNER JOIN IMP_CLI T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='IMP_CLI' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','IMP_CLI') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");
      sqlCorpo.append("UNION ALL ");

      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'ORD_FOR' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM ORD_FOR_CORPO ");
      sqlCorpo.append("INNER JOIN ORD_FOR T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='ORD_FOR' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);

      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','ORD_FOR') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");

      sqlCorpo.append("UNION ALL ");
      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'POS' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM POS_CORPO ");
      sqlCorpo.append("INNER JOIN POS T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='POS' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','POS') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");
      sqlCorpo.append("UNION ALL ");

      sqlCorpo.append("SELECT ");
      sqlCorpo.append(listFields);
      sqlCorpo.append("'DDT_IN' TABLE_OR " + (kit ? ", COALESCE(K.KD_QTA,1) K_QTA " : ""));
      sqlCorpo.append("FROM DDT_IN_CORPO ");
      sqlCorpo.append("INNER JOIN DDT_IN T ON T.DC_FILTER=DCCO_FILTER AND T.DC_NUMDOC=DCCO_NUMDOC AND T.DC_SERIEDOC=DCCO_SERIEDOC AND T.DC_ESERCIZIO=DCCO_ESERCIZIO ");
      sqlCorpo.append("INNER JOIN " + table + " ORI ON ORI.DC_FILTER=DCCO_FILTER AND ORI.DC_NUMDOC=DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC=DCCO_SERIEDOC_OR AND ORI.DC_ESERCIZIO=DCCO_ESERCIZIO_OR ");
      sqlCorpo.append("INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER=T.DC_FILTER AND CDCOC_TIPDOC='DDT_IN' AND CDCOC_CODICE=T.DC_CODCAU AND CDCOC_ORTIPDOC='" + table + "' AND CDCOC_ORCODCAU=ORI.DC_CODCAU ");
      sqlCorpo.append(kit ? joinKit : "");
      sqlCorpo.append(where);
      sqlCorpo.append(kit ? " AND   COALESCE(K.KD_TIPODOC,'') IN ('','DDT_IN') " +
                            "AND   COALESCE(K.KD_CODART,'') IN ('',[PAR:CODART]) " +
                            "AND   COALESCE(K.KD_CODVAR1,'') IN ('',[PAR:CODVAR1]) " +
                            "AND   COALESCE(K.KD_CODVAR2,'') IN ('',[PAR:CODVAR2]) " +
                            "AND   COALESCE(K.KD_CODVAR3,'') IN ('',[PAR:CODVAR3]) " +
                            "AND   COALESCE(K.KD_CODVAR4,'') IN ('',[PAR:CODVAR4]) ": "");

      // The same named parameters serve all seven branches; the code parameters are bound even
      // when kit is false and the placeholders are absent.
      DaoQuery dqCorpo = new DaoQuery(this.p_connection, sqlCorpo.toString());
      dqCorpo.addParameter("FILTER", this.p_ditta, Types.VARCHAR);
      dqCorpo.addParameter("DOCTABLE", table, Types.VARCHAR);
      dqCorpo.addParameter("NDOC", numDoc, Types.VARCHAR);
      dqCorpo.addParameter("SERIEDOC", serie, Types.VARCHAR);
      dqCorpo.addParameter("ESERDOC", esercizio, Types.VARCHAR);
      dqCorpo.addParameter("CODART", codArt, Types.VARCHAR);
      dqCorpo.addParameter("CODVAR1", codVar1, Types.VARCHAR);
      dqCorpo.addParameter("CODVAR2", codVar2, Types.VARCHAR);
      dqCorpo.addParameter("CODVAR3", codVar3, Types.VARCHAR);
      dqCorpo.addParameter("CODVAR4", codVar4, Types.VARCHAR);
      ResultSet rsCorpo = dqCorpo.executeQuery();
      if (rsCorpo != null) {
        DaoList dl = new DaoListDb(rsCorpo);
        // The result is replaced only by a non-empty list; otherwise the empty DaoList created at
        // the start is returned.
        if (dl.size() > 0) {
          result = dl;
        }
      }
      dqCorpo.close();
      
      
    }
    
    return result;
  }

  /**
   * Returns true when MOV_MAG has at least one movement linked to the given origin row with
   * MM_EVADI_OR "S". evasione passes the origin table value taken from DCCO_DOCTABLE_OR, which is
   * compared with MM_DOCTABLE_OR.
   */
  public boolean isRigaEvasa(String docTable, String numDoc, String serieDoc, String esercDoc, String uidRigaDoc) {
    DaoQuery dqEvasa = new DaoQuery(this.p_connection, "SELECT COUNT(MM_EVADI_OR) FROM MOV_MAG WHERE MM_FILTER = ? AND MM_DOCTABLE_OR = ? AND MM_NUMDOC_OR = ? AND MM_SERIEDOC_OR = ? AND MM_ESERCIZIO_OR = ? AND MM_UID_RIGA_OR = ? AND MM_EVADI_OR = 'S'");
    dqEvasa.addParameter(1, this.p_ditta);
    dqEvasa.addParameter(2, docTable);
    dqEvasa.addParameter(3, numDoc);
    dqEvasa.addParameter(4, serieDoc);
    dqEvasa.addParameter(5, esercDoc);
    dqEvasa.addParameter(6, uidRigaDoc);
    long n = dqEvasa.getCountFromQuery();
    return (n > 0);
  }
  
  /**
   * Reads the article code, unit and four variant codes of one body row as a map; docTable is the
   * header name and "_CORPO" is appended. Exceptions from the query call propagate to the caller.
   */
  public static HashMap<String, Object> getArticoloRiga(Connection connection, String ditta, String docTable, String numDoc, String serieDoc, String esercDoc, String uidRigaDoc) throws Exception {
    DaoQuery dq = new DaoQuery(connection, "SELECT DCCO_CODART,DCCO_UM,DCCO_CODVAR1,DCCO_CODVAR2,DCCO_CODVAR3,DCCO_CODVAR4 FROM " + docTable + "_CORPO WHERE DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND DCCO_ESERCIZIO = ? AND DCCO_UID_RIGA = ? ");
    dq.addParameter(1, ditta);
    dq.addParameter(2, numDoc);
    dq.addParameter(3, serieDoc);
    dq.addParameter(4, esercDoc);
    dq.addParameter(5, uidRigaDoc);
    return dq.getRowHasHashMap();
  }

  /**
   * Lists every origin type and cause linked in CAUSALI_DOC_ORIG to the given document type and
   * cause, together with its NOEVADI flag; because of the inner join, a cause with no origin links
   * yields no rows.
   */
  public static DaoList getImpostazioniEvadiOrigine(Connection connection, String ditta, String curTipoDocumento, String curCausaleDocumento) {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append("       CDO.CDCOC_ORTIPDOC, ");
    sb.append("       CDO.CDCOC_ORCODCAU, ");
    sb.append("       CDO.CDCOC_NOEVADI ");
    sb.append("       FROM CAUSALI_DOC_C CDC ");
    sb.append("  INNER JOIN CAUSALI_DOC_ORIG CDO ");
    sb.append("          ON (CDC.CDC_FILTER = CDO.CDCOC_FILTER ");
    sb.append("         AND CDC.CDC_TIPDOC = CDO.CDCOC_TIPDOC ");
    sb.append("         AND CDC.CDC_CODICE = CDO.CDCOC_CODICE) ");
    sb.append("WHERE CDC.CDC_FILTER = ? ");
    sb.append("AND   CDC.CDC_TIPDOC = ? ");
    sb.append("AND   CDC.CDC_CODICE = ? ");

    DaoQuery dq = new DaoQuery(connection, sb.toString());
    dq.addParameter(1, ditta);
    dq.addParameter(2, curTipoDocumento);
    dq.addParameter(3, curCausaleDocumento);
    return dq.getDaoList();
  }

  // Righe non evase del documento con giacenza, disponibilita' e residuo ricalcolato sulle evasioni
  public static DaoList getProspettoStatoEvasioneDocumento(Connection conn, String ditta, String numDoc, String serieDoc, String eserc, String codSoggetto, String tipoDoc) {
    // Null inputs become trimmed empty strings, and an empty codSoggetto leaves out the
    // external-code join and column.
    codSoggetto = DaoString.getNotNullString(codSoggetto).trim();
    tipoDoc = DaoString.getNotNullString(tipoDoc).trim();
    // Number of decimals used to round the recomputed RESID.
    int nDecQta = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalQta();
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    // EVADI, DA_EVA and EVASO are fixed starting values; RESID starts equal to DCCO_QTA and is
    // lowered below when fulfilment rows exist.
    sb.append("'N' EVADI,");
    sb.append("DCCO_CODART,");
    sb.append("DCCO_DESCR,");
    sb.append("DCCO_UM,");
    sb.append("DCCO_QTA,");
    sb.append("DCCO_QTA RESID,");
    sb.append("0 DA_EVA,");
    sb.append("'N' EVASO,");
    // [DTCONS] is a token that the switch below replaces according to the document type.
    sb.append("[DTCONS] DTCONS,");
    // tipoDoc is used both as a literal column and as the table prefix; only types handled by the
    // switch reach the database.
    sb.append("'").append(tipoDoc).append("' TIPODOC,DCCO_NUMDOC,DCCO_SERIEDOC,DCCO_ESERCIZIO,");
    sb.append("DCCO_UID_RIGA, ");
    sb.append("DCCO_CODVAR1, ");
    sb.append("DCCO_CODVAR2, ");
    sb.append("DCCO_CODVAR3, ");
    sb.append("DCCO_CODVAR4, ");
    sb.append(!codSoggetto.equals("") ? "AS_CODARTEST CODEST, " : "'' CODEST, ");
    // GIAC is the initial plus current stock in ART_SALDI for the row's warehouse, article and
    // variants, with NULL variants treated as empty.
    sb.append("(SELECT COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) FROM ART_SALDI WHERE AS_FILTER = DCCO_FILTER AND AS_CODDEP = DCCO_CODDEP AND AS_CODART = DCCO_CODART AND COALESCE(AS_CODVAR1,'') = COALESCE(DCCO_CODVAR1,'') AND COALESCE(AS_CODVAR2,'') = COALESCE(DCCO_CODVAR2,'') AND COALESCE(AS_CODVAR3,'') = COALESCE(DCCO_CODVAR3,'') AND COALESCE(AS_CODVAR4,'') = COALESCE(DCCO_CODVAR4,'') ) GIAC, ");
    // DISP is stock minus AS_RISERV plus AS_ORDFOR minus AS_IMPCLI; for example 10 + 5 - 3 + 4 - 6
    // = 10.
    sb.append("(SELECT COALESCE(AS_ESISTINI,0) + COALESCE(AS_ESISTATT,0) - COALESCE(AS_RISERV,0) + COALESCE(AS_ORDFOR,0) - COALESCE(AS_IMPCLI,0) FROM ART_SALDI WHERE AS_FILTER = DCCO_FILTER AND AS_CODDEP = DCCO_CODDEP AND AS_CODART = DCCO_CODART AND COALESCE(AS_CODVAR1,'') = COALESCE(DCCO_CODVAR1,'') AND COALESCE(AS_CODVAR2,'') = COALESCE(DCCO_CODVAR2,'') AND COALESCE(AS_CODVAR3,'') = COALESCE(DCCO_CODVAR3,'') AND COALESCE(AS_CODVAR4,'') = COALESCE(DCCO_CODVAR4,'') ) DISP ");
    sb.append("FROM ");
    sb.append(tipoDoc).append("_CORPO ");
    sb.append("INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
    String sql = sb.toString();
    // Only IMP_CLI and ORD_FOR read DCCO_DTCONS, the other listed types get an empty literal, and
    // any other type returns an empty list without querying.
    switch(tipoDoc) {
      case "DDT_IN":
        sql = DaoString.replace(sql, "[DTCONS]", "''");
        break;
      case "DDT_OUT":
        sql = DaoString.replace(sql, "[DTCONS]", "''");
        break;
      case "DOC_MAG":
        sql = DaoString.replace(sql, "[DTCONS]", "''");
        break;
      case "FATT_IN":
        sql = DaoString.replace(sql, "[DTCONS]", "''");
        break;
      case "FATT_OUT":
          sql = DaoString.replace(sql, "[DTCONS]", "''");
          break; 
      case "POS":
        sql = DaoString.replace(sql, "[DTCONS]", "''");
        break;
      case "IMP_CLI":
        sql = DaoString.replace(sql, "[DTCONS]", "DCCO_DTCONS");
        break;
      case "ORD_FOR":
        sql = DaoString.replace(sql, "[DTCONS]", "DCCO_DTCONS");
        break;              
      default:
        return new DaoList();
    }
    // The CODSOGG placeholder exists only when this join is added, although the parameter is bound
    // in both cases.
    if (!codSoggetto.equals("")) {
      sql += "LEFT JOIN ART_CODEST ON DCCO_FILTER = AS_FILTER AND DCCO_CODART = AS_CODART AND AS_CODSOGG = [PAR:CODSOGG] ";
    }
    // Only rows not yet marked as fulfilled are listed.
    sql += "WHERE DCCO_FILTER=[PAR:FILTER] AND DCCO_NUMDOC=[PAR:NDOC] AND DCCO_SERIEDOC=[PAR:SERIEDOC] AND DCCO_ESERCIZIO=[PAR:ESERDOC] AND DCCO_EVASO='N'";
    DaoQuery dq = new DaoQuery(conn, sql);
    dq.addParameter("FILTER", ditta, Types.VARCHAR);
    dq.addParameter("NDOC", numDoc, Types.VARCHAR);
    dq.addParameter("SERIEDOC", serieDoc, Types.VARCHAR);
    dq.addParameter("ESERDOC", eserc, Types.VARCHAR);
    dq.addParameter("CODSOGG", codSoggetto, Types.VARCHAR);
    DaoList dl = dq.getDaoList();
    if (dl.size() > 0) {
      BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe(conn, ditta);
      // Details for the whole document, fetched once and then filtered per row.
      DaoList dlEva = eva.getDettagliEvasione(numDoc, serieDoc, eserc, tipoDoc);
      if ((dlEva != null) && (dlEva.size() > 0)) {
        for (int rCorpo = 0; rCorpo < dl.size(); rCorpo++) {
          String curUid = DaoString.getNotNullString(dl.getValue(rCorpo, "DCCO_UID_RIGA"));
          String curUm = DaoString.getNotNullString(dl.getValue(rCorpo, "DCCO_UM"));
          // Only detail rows with the same unit and pointing at this row's uid are matched, so
          // quantities in another unit are not subtracted.
          Hashtable ht = new Hashtable();
          ht.put("DCCO_UM", curUm);
          ht.put("DCCO_UID_RIGA_OR", curUid); 
          DaoList dlEvaCur = dlEva.getRows(ht);
          if ((dlEvaCur != null) && (dlEvaCur.size() > 0)) {
            // RESID = round(ordered - sum of matched DCCO_QTA, nDecQta); for example, ordered 10
            // with details 3 and 2.5 gives 4.5. Rows with no matching details keep RESID equal to
            // DCCO_QTA.
            Double evaso = (Double)DaoNumeric.getNotNullNumber(dlEvaCur.sumColumn("DCCO_QTA", 2), 2);
            Double ordin = (Double)DaoNumeric.getNotNullNumber(dl.getValue(rCorpo, "DCCO_QTA"), 2);
            dl.setValue(rCorpo, "RESID", DaoMath.round(ordin - evaso, nDecQta));
          }
        }
      }
    }
    return dl;
  }

}
