/*
 * Keeps the KIT_DOC table in step with a document's body lines, and reads it back to write stock
 * movements and to build component listings. KIT_DOC holds, for each document, a copy of the kit
 * component lists. process clears the document's KIT_DOC rows through deleteKitStruct. It then
 * copies the KIT_C components of every body line whose article has an AR_IDKIT, numbering them
 * after the current highest KD_NRIGA. processMovMagKit reads those rows to write component
 * movements through MaDaMovMag, and getDocKitStructString and getDocKitStruct return them as text,
 * HTML or a list. In this class only process fills KIT_DOC, so it must run before the readers can
 * find rows. The table argument both names the <table>_CORPO body table and is stored as
 * KD_TIPODOC.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.maga.data.MaDaMovMag;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Font;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import org.apache.commons.lang3.StringUtils;

public class BaPrGestKit {

  /**
   * Connection shared by every instance query; statements opened here are closed, but this class
   * never closes the connection itself.
   */
  private Connection p_connection = null;
  /**
   * Value bound to every *_FILTER column (DCCO_FILTER, KD_FILTER, KC_FILTER, AR_FILTER), so all
   * reads and writes of an instance are limited to rows carrying it.
   */
  private String     p_ditta      = null;

  public BaPrGestKit(Connection connection, String ditta) {

    this.p_connection = connection;
    this.p_ditta = ditta;
  }

  /**
   * Associa le righe del corpo dei documenti al rispettivo kit attraverso il
   * codice AR_IDKIT.
   *
   * @param numDoc String
   * @param serie String
   * @param esercizio String
   * @param table String
   * @return boolean
   */
  public boolean process(String numDoc, String serie, String esercizio, String table) {

    boolean result = true;
    // Fixed to true, so process always clears the document's KIT_DOC rows first and rebuilds them
    // from the current kit masters.
    boolean ricreaSempreKitDoc = true;

    if (ricreaSempreKitDoc) {
      //Cancello KIT_DOC relativa al documento
      BaPrGestKit gk = new BaPrGestKit(this.p_connection, this.p_ditta);
      // deleteKitStruct gets no kit and no line, so it deletes by the five document keys only,
      // which removes every KIT_DOC row of this document. A failed delete sets result to false,
      // and that also stops the inserts below.
      result &= gk.deleteKitStruct(numDoc, serie, esercizio, table, null, null);
    }

    // Selects body lines whose article has a non-blank AR_IDKIT and no KIT_DOC row yet for the
    // same kit and line uid. The table name is concatenated into the text; the other values are
    // bound.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT AR_IDKIT, DCCO_UID_RIGA, DCCO_RIGA ");
    sb.append("FROM ").append(table).append("_CORPO ");
    sb.append("INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
    sb.append("WHERE ");
    sb.append("COALESCE(AR_IDKIT,'')<>'' AND ");
    sb.append("DCCO_FILTER = ? AND ");
    sb.append("DCCO_NUMDOC = ? AND ");
    sb.append("DCCO_SERIEDOC = ? AND ");
    sb.append("DCCO_ESERCIZIO = ? AND ");
    sb.append("(SELECT COUNT(*) FROM KIT_DOC WHERE ");
    sb.append("     KD_FILTER=DCCO_FILTER AND ");
    sb.append("     KD_TIPODOC=? AND ");
    sb.append("     KD_NUMDOC=DCCO_NUMDOC AND ");
    sb.append("     KD_SERIEDOC=DCCO_SERIEDOC AND ");
    sb.append("     KD_ESERCIZIO=DCCO_ESERCIZIO AND ");
    sb.append("     KD_IDKIT=AR_IDKIT AND ");
    sb.append("     KD_UID_RIGA=DCCO_UID_RIGA ");
    sb.append(")=0");

    DaoQuery dq = new DaoQuery(this.p_connection, sb.toString());

    // Parameters follow the placeholder order in the text: the four document keys of the outer
    // WHERE, then KD_TIPODOC inside the subquery.
    dq.addParameter(1, this.p_ditta);
    dq.addParameter(2, numDoc);
    dq.addParameter(3, serie);
    dq.addParameter(4, esercizio);
    dq.addParameter(5,table);
    ResultSet rs = dq.executeQuery();
    // With a null result set, nothing is inserted, but dq is still closed after this block.
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      int z, k;

      int nRiga = 0;
      // Reads the document's highest KD_NRIGA once, before any insert, so the new rows continue
      // the numbering instead of restarting it.
      if (dl.size() > 0) {
        DaoQuery dqCount = new DaoQuery(this.p_connection, "SELECT MAX(KD_NRIGA) nr FROM KIT_DOC WHERE KD_FILTER=? AND KD_TIPODOC=? AND KD_NUMDOC=? AND KD_SERIEDOC=? AND KD_ESERCIZIO=? ");
        dqCount.addParameter(1,this.p_ditta);
        dqCount.addParameter(2,table);
        dqCount.addParameter(3,numDoc);
        dqCount.addParameter(4,serie);
        dqCount.addParameter(5,esercizio);
        long tmpRiga = dqCount.getCountFromQuery();
        // Narrowed to int; this single counter then runs across all kits and all lines of this
        // call.
        nRiga = (new Long(tmpRiga)).intValue();
      }
      // For each kit line, every KIT_C row of its kit is copied in KC_RIGA order, carrying the
      // line's uid and DCCO_RIGA so each component can be traced back to its line.
      for (z = 0; z < dl.size(); z++) {
        String kit     = (String) dl.getValue(z, "AR_IDKIT");
        String uidRiga = (String) dl.getValue(z, "DCCO_UID_RIGA");
        Integer docRiga = DaoNumeric.toInteger(dl.getValue(z, "DCCO_RIGA"));
        DaoQuery dqKit = new DaoQuery(this.p_connection,
            "SELECT KC_CODART,KC_CODVAR1,KC_CODVAR2,KC_CODVAR3,KC_CODVAR4,KC_QTA FROM KIT_C WHERE KC_FILTER=? AND KC_CODICE=? ORDER BY KC_RIGA");
        dqKit.addParameter(1, this.p_ditta);
        dqKit.addParameter(2, kit);
        ResultSet rsKit = dqKit.executeQuery();
        if (rsKit != null) {
          DaoList dlKit = new DaoListDb(rsKit);
          for (k = 0; k < dlKit.size(); k++) {
            try {
              DaoQueryDML ins = new DaoQueryDML(this.p_connection, "KIT_DOC");
              ins.addField(new FieldValue("KD_FILTER", Types.VARCHAR, this.p_ditta));
              ins.addField(new FieldValue("KD_TIPODOC", Types.VARCHAR, table));
              ins.addField(new FieldValue("KD_NUMDOC", Types.VARCHAR, numDoc));
              ins.addField(new FieldValue("KD_SERIEDOC", Types.VARCHAR, serie));
              ins.addField(new FieldValue("KD_ESERCIZIO", Types.VARCHAR,esercizio));
              ins.addField(new FieldValue("KD_IDKIT", Types.VARCHAR, kit));
              // Pre-increment means the first row gets max + 1. With a current maximum of 4, a
              // three-component kit on the first line gets 5, 6 and 7, and the next line continues
              // from 8.
              ins.addField(new FieldValue("KD_NRIGA", Types.INTEGER, new Integer(++nRiga)));
              ins.addField(new FieldValue("KD_RIGADOC", Types.INTEGER, docRiga));
              ins.addField(new FieldValue("KD_UID_RIGA", Types.VARCHAR, uidRiga));
              ins.addField(new FieldValue("KD_CODART", Types.VARCHAR,dlKit.getValue(k, "KC_CODART")));
              ins.addField(new FieldValue("KD_CODVAR1", Types.VARCHAR,dlKit.getValue(k, "KC_CODVAR1")));
              ins.addField(new FieldValue("KD_CODVAR2", Types.VARCHAR,dlKit.getValue(k, "KC_CODVAR2")));
              ins.addField(new FieldValue("KD_CODVAR3", Types.VARCHAR,dlKit.getValue(k, "KC_CODVAR3")));
              ins.addField(new FieldValue("KD_CODVAR4", Types.VARCHAR,dlKit.getValue(k, "KC_CODVAR4")));
              Double qta = (Double) DaoNumeric.getNotNullNumber(dlKit.getValue(k, "KC_QTA"), 2);
              ins.addField(new FieldValue("KD_QTA", Types.DOUBLE, qta));
              // result doubles as a stop flag: && skips executeInsert for the rest of the call
              // once an earlier delete or insert has failed. An exception only sets result to
              // false.
              result = result && ins.executeInsert();
            }
            catch (Exception e) {
              result = false;
            }
          }
        }
        // Closed once per kit line inside the loop; the outer query is closed after the loop.
        dqKit.close();
      }
    }
    dq.close();

    if (!ricreaSempreKitDoc) {
      //Cancello i kit non più presenti nel corpo del documento
      StringBuilder sbCanc = new StringBuilder();
      sbCanc.append("SELECT DISTINCT KD_IDKIT, KD_UID_RIGA FROM KIT_DOC ");
      sbCanc.append("WHERE ");
      sbCanc.append("KD_FILTER=? AND ");
      sbCanc.append("KD_TIPODOC=? AND ");
      sbCanc.append("KD_NUMDOC=? AND ");
      sbCanc.append("KD_SERIEDOC=? AND ");
      sbCanc.append("KD_ESERCIZIO=? AND (");
      sbCanc.append("  SELECT COUNT(*) FROM ").append(table).append("_CORPO ");
      sbCanc.append("  INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
      sbCanc.append("  WHERE ");
      sbCanc.append("  COALESCE(AR_IDKIT,'')<>'' AND ");
      sbCanc.append("  DCCO_FILTER = ? AND ");
      sbCanc.append("  DCCO_NUMDOC = ? AND ");
      sbCanc.append("  DCCO_SERIEDOC = ? AND ");
      sbCanc.append("  DCCO_ESERCIZIO = ? AND ");
      sbCanc.append("  KD_IDKIT=AR_IDKIT AND ");
      sbCanc.append("  DCCO_UID_RIGA=KD_UID_RIGA ");
      sbCanc.append(")=0");

      DaoQuery dqDel = new DaoQuery(this.p_connection, sbCanc.toString());

      dqDel.addParameter(1, this.p_ditta);
      dqDel.addParameter(2, table);
      dqDel.addParameter(3, numDoc);
      dqDel.addParameter(4, serie);
      dqDel.addParameter(5, esercizio);

      dqDel.addParameter(6, this.p_ditta);
      dqDel.addParameter(7, numDoc);
      dqDel.addParameter(8, serie);
      dqDel.addParameter(9, esercizio);

      rs = dqDel.executeQuery();
      if (rs != null) {

        DaoList dl = new DaoListDb(rs);
        int z;
        for (z = 0; z < dl.size(); z++) {
          String kit = DaoString.getNotNullString(dl.getValue(z,"KD_IDKIT"));
          String uidRiga = DaoString.getNotNullString(dl.getValue(z,"KD_UID_RIGA"));
          result &= this.deleteKitStruct(numDoc, serie, esercizio, table, kit, uidRiga);
        }
      }
      dqDel.close();
    }

    return result;
  } //process

  /**
   * Deletes KIT_DOC rows of one document. codKit and uidRiga narrow the delete only when they are
   * non-empty after getNotNullString, so an empty value for both clears all kit rows of the
   * document. Returns the outcome of executeDelete.
   */
  public boolean deleteKitStruct(String numDoc, String serie,String esercizio, String table, String codKit, String uidRiga) {
    boolean result = true;
    codKit = DaoString.getNotNullString(codKit);
    uidRiga = DaoString.getNotNullString(uidRiga);
    DaoQueryDML del = new DaoQueryDML(this.p_connection, "KIT_DOC");
    del.addKey(new KeyValue("KD_FILTER", Types.VARCHAR,this.p_ditta));
    del.addKey(new KeyValue("KD_TIPODOC", Types.VARCHAR,table));
    del.addKey(new KeyValue("KD_NUMDOC", Types.VARCHAR,numDoc));
    del.addKey(new KeyValue("KD_SERIEDOC", Types.VARCHAR,serie));
    del.addKey(new KeyValue("KD_ESERCIZIO", Types.VARCHAR,esercizio));
    if (!codKit.equals("")) {
      del.addKey(new KeyValue("KD_IDKIT", Types.VARCHAR, codKit));
    }
    if (!uidRiga.equals("")) {
      del.addKey(new KeyValue("KD_UID_RIGA", Types.VARCHAR, uidRiga));
    }
    result &= del.executeDelete();
    return result;
  }

  /**
   * In base ai dati della struttura del singolo prodotto e alla qtà definita
   * vengono generati i movimenti di magazzino per i singoli componenti della
   * struttura (kit)
   *
   */
  public boolean processMovMagKit(String soggetto,String numDoc, String serie, String esercizio, String table) {

    // Turns each kit line of the document into stock movements of its components, using the
    // KIT_DOC rows written by process. A single MaDaMovMag, with soggetto as its movement subject,
    // handles all the writes.
    boolean result = true;
    int k;

    StringBuilder sb = new StringBuilder();
    // Takes every body column plus AR_IDKIT and AR_GESTKIT, so each row can be cloned as a
    // complete body-line template for MaDaMovMag.
    sb.append("SELECT ").append(table).append("_CORPO.*,AR_IDKIT,AR_GESTKIT FROM ").append(table).append("_CORPO ");
    sb.append("INNER JOIN ART_ANAG ON DCCO_FILTER=AR_FILTER AND DCCO_CODART=AR_CODICE ");
    sb.append("WHERE ");
    sb.append("COALESCE(AR_IDKIT,'')<>'' AND ");
    sb.append("DCCO_FILTER = ? AND ");
    sb.append("DCCO_NUMDOC = ? AND ");
    sb.append("DCCO_SERIEDOC = ? AND ");
    sb.append("DCCO_ESERCIZIO = ? ");

    DaoQuery dq = new DaoQuery(this.p_connection, sb.toString());

    dq.addParameter(1, this.p_ditta);
    dq.addParameter(2, numDoc);
    dq.addParameter(3, serie);
    dq.addParameter(4, esercizio);
    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      DaoList dlKit = null;
      int z;

      if (dl.size()>0) {

        DaoApplicationSchemaContainer aplSch =
            DaoSingletonObjectProvider.getApplicationSchemaContainer(this.p_connection);
        // Schema of the <table>_CORPO table; it is passed to every scriviMovMagDaDocumenti call
        // together with the row lists built below.
        DaoSchemaTable schema = aplSch.getSchemaContainer().getTable(table
            + "_CORPO");

        MaDaMovMag mm = new MaDaMovMag(this.p_connection, this.p_ditta);

        // Cost classes are read from the main frame, which must be a Main for the cast to succeed;
        // when the list is null, setClassiCostoRealTime is not called.
        String[] costi = ((Main)DaoSingletonObjectProvider.getJMainFrame()).getListaCosti();
        if (costi!=null) {
          mm.setClassiCostoRealTime(costi);
        }

        mm.setSoggettoMovimentiMagazzino(soggetto);

        for (z = 0; z < dl.size(); z++) {
          double qta = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z, "DCCO_QTA"),2);
          double qtaUmb = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,
              "DCCO_QTA_UMB"),2);
          String uidRiga = DaoString.getNotNullString(dl.getValue(z,
              "DCCO_UID_RIGA"));
          Integer docRiga = DaoNumeric.toInteger(dl.getValue(z,
              "DCCO_RIGA"));

          String gestKit = DaoString.getNotNullString(dl.getValue(z, "AR_GESTKIT"));
          // Lines with AR_GESTKIT "M" are skipped by both loops: they get no component movements
          // and no movement for the kit line itself.
          if (!gestKit.equals("M")) {
            qta = (qta * -1D);
            qtaUmb = (qtaUmb * -1D);

            // The negated quantities are written back into dl. The template cloned below and the
            // kit-line movement written in the second loop both carry them.
            dl.setValue(z, "DCCO_QTA", new Double(qta));
            dl.setValue(z, "DCCO_QTA_UMB", new Double(qtaUmb));

            String idKit = DaoString.getNotNullString(dl.getValue(z, "AR_IDKIT"));

            sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("KIT_DOC.*, AR_UM FROM KIT_DOC ");
            sb.append("INNER JOIN ART_ANAG ON AR_FILTER=KD_FILTER AND AR_CODICE=KD_CODART ");
            sb.append("WHERE 1=1 ");
            sb.append("AND KD_FILTER=? ");
            sb.append("AND KD_TIPODOC=? ");
            sb.append("AND KD_NUMDOC=? ");
            sb.append("AND KD_SERIEDOC=? ");
            sb.append("AND KD_ESERCIZIO=? ");
            sb.append("AND KD_IDKIT=? ");
            // KD_UID_RIGA and KD_RIGADOC must each either equal this line's value or be blank or
            // zero. Rows with no link to a line therefore apply to every line of the same kit.
            sb.append("AND (KD_UID_RIGA=? OR COALESCE(KD_UID_RIGA,'')='') ");
            sb.append("AND (KD_RIGADOC=? OR COALESCE(KD_RIGADOC,0)=0) ");
            sb.append("ORDER BY KD_NRIGA");

            DaoQuery dqKit = new DaoQuery(this.p_connection, sb.toString());
            dqKit.addParameter(1, this.p_ditta);
            dqKit.addParameter(2, table);
            dqKit.addParameter(3, numDoc);
            dqKit.addParameter(4, serie);
            dqKit.addParameter(5, esercizio);
            dqKit.addParameter(6, idKit);
            dqKit.addParameter(7, uidRiga);
            dqKit.addParameter(8, docRiga);
            ResultSet rsKit = dqKit.executeQuery();
            if (rsKit != null) {
              dlKit = new DaoListDb(rsKit);
              if (dlKit.size()>0) {
                // dlTpl holds row z as the template. dlResult starts as the same row and is
                // emptied by remove(0), so it ends up holding only the component rows merged
                // below.
                DaoList dlTpl = dl.clone().getRow(z);
                DaoList dlWrite = null;
                DaoList dlResult = dl.clone().getRow(z);
                dlResult.remove(0);
                for (k=0;k<dlKit.size();k++) {
                   double qtaKit = (Double)DaoNumeric.getNotNullNumber(dlKit.getValue(k, "KD_QTA"),2);
                   dlWrite = dlTpl.clone();
                   dlWrite.setValue(0,"DCCO_CODART",DaoString.getNotNullString(dlKit.getValue(k, "KD_CODART")));
                   dlWrite.setValue(0,"DCCO_CODVAR1",DaoString.getNotNullString(dlKit.getValue(k, "KD_CODVAR1")));
                   dlWrite.setValue(0,"DCCO_CODVAR2",DaoString.getNotNullString(dlKit.getValue(k, "KD_CODVAR2")));
                   dlWrite.setValue(0,"DCCO_CODVAR3",DaoString.getNotNullString(dlKit.getValue(k, "KD_CODVAR3")));
                   dlWrite.setValue(0,"DCCO_CODVAR4",DaoString.getNotNullString(dlKit.getValue(k, "KD_CODVAR4")));
                   // The component article's AR_UM replaces the line's units for both DCCO_QTA and
                   // DCCO_QTA_UMB.
                   dlWrite.setValue(0,"DCCO_UM",DaoString.getNotNullString(dlKit.getValue(k, "AR_UM")));
                   // qta is already negated, so the extra -1 makes the product positive. A line of
                   // 3 with a component quantity of 2 gives -3 × 2 × -1 = 6; DCCO_QTA_UMB is
                   // computed the same way.
                   dlWrite.setValue(0,"DCCO_QTA",new Double(qta*qtaKit*-1D));
                   dlWrite.setValue(0,"DCCO_UM_UMB",DaoString.getNotNullString(dlKit.getValue(k, "AR_UM")));
                   dlWrite.setValue(0,"DCCO_QTA_UMB",new Double(qtaUmb*qtaKit*-1D));
                   // Net price and amount are zeroed on every component row, so the movements
                   // carry quantities with zero values.
                   dlWrite.setValue(0,"DCCO_PRZNETTOFISC",new BigDecimal(0));
                   dlWrite.setValue(0,"DCCO_IMPORTOFISC",new BigDecimal(0));
                   dlResult.merge(dlWrite);
                }
                // One write per kit line covers all of its components; a kit line with no matching
                // KIT_DOC rows writes nothing here.
                result &= mm.scriviMovMagDaDocumenti(dlResult,schema,table,false);
              }
            }
            dqKit.close();
          }
        }

        // Second pass: only lines with a blank AR_GESTKIT also get a movement for the kit article
        // itself, using the quantities negated in the first pass. Lines with any other code except
        // "M" get component movements only.
        for (z = 0; z < dl.size(); z++) {
          String gestKit = DaoString.getNotNullString(dl.getValue(z, "AR_GESTKIT"));
          if (gestKit.equals("")) {
            result &= mm.scriviMovMagDaDocumenti(dl.getRow(z),schema,table,false);
          }
        }

      }
    }
    dq.close();

    return result;
  } //processMovMagKit

  /**
   *
   * Restituisce una stringa contenente la struttura delle componenti facenti parte del kit.
   *
   * @param connection Connection
   * @param ditta String
   * @param tipoDoc String
   * @param numDoc String
   * @param serie String
   * @param esercizio String
   * @param causDoc String
   * @param uidRiga String
   * @return String
   */
  public static String getDocKitStructString(Connection connection, String ditta, String tipoDoc, String numDoc, String serie, String esercizio, String causDoc, String uidRiga) {
    // Plain-text form: delegates with asHtmlTable set to false.
    return BaPrGestKit.getDocKitStructString(connection, ditta, tipoDoc, numDoc, serie, esercizio, causDoc, uidRiga,false);
  }
  /**
   * Restituisce una stringa contenente la struttura delle componenti facenti parte del kit.
   *
   * @param connection Connection
   * @param ditta String
   * @param tipoDoc String
   * @param numDoc String
   * @param serie String
   * @param esercizio String
   * @param causDoc String
   * @param uidRiga String
   * @param asHtmlTable boolean
   * @return String
   */
  public static String getDocKitStructString(Connection connection, String ditta, String tipoDoc, String numDoc, String serie, String esercizio, String causDoc, String uidRiga, boolean asHtmlTable) {

    // A listing is built only when CDC_STAMPA_KIT, read through BaEnCausDoc for tipoDoc and
    // causDoc, equals "S"; in every other case the method returns "".
    BaEnCausDoc enCau = new BaEnCausDoc(connection, ditta, tipoDoc, causDoc);
    boolean stampaKit = enCau.GetField("CDC_STAMPA_KIT", "N").equals("S");

    if (stampaKit) {
      // Lists the KIT_DOC components of one document line in KD_NRIGA order. The join on uid to
      // the body row supplies DCCO_QTA, so QTA_ART is the component quantity times the line
      // quantity: 2 per kit on a line of 3 gives 6.
      StringBuilder sb = new StringBuilder();
      sb.append("SELECT KD.KD_FILTER, ");
      sb.append("       KD.KD_TIPODOC, ");
      sb.append("       KD.KD_NUMDOC, ");
      sb.append("       KD.KD_SERIEDOC, ");
      sb.append("       KD.KD_ESERCIZIO, ");
      sb.append("       KD.KD_CODART, ");
      sb.append("       KD.KD_CODVAR1, ");
      sb.append("       KD.KD_CODVAR2, ");
      sb.append("       KD.KD_CODVAR3, ");
      sb.append("       KD.KD_CODVAR4, ");
      sb.append("       KD.KD_QTA, ");
      sb.append("       DOC.DCCO_QTA, ");
      sb.append("       AA.AR_DESCR, ");
      sb.append("       AA.AR_CODVAR, ");
      sb.append("       AA.AR_UM,  ");
      sb.append("       KD.KD_QTA * DOC.DCCO_QTA QTA_ART  ");
      sb.append(" FROM KIT_DOC KD ");
      // tipoDoc names the body table by concatenation and is also bound as KD_TIPODOC in the WHERE
      // clause.
      sb.append("  INNER JOIN " + tipoDoc + "_CORPO DOC ");
      sb.append("          ON (KD.KD_FILTER = DOC.DCCO_FILTER ");
      sb.append("         AND KD.KD_NUMDOC = DOC.DCCO_NUMDOC ");
      sb.append("         AND KD.KD_SERIEDOC = DOC.DCCO_SERIEDOC ");
      sb.append("         AND KD.KD_ESERCIZIO = DOC.DCCO_ESERCIZIO ");
      sb.append("         AND KD.KD_UID_RIGA = DOC.DCCO_UID_RIGA) ");
      sb.append("  INNER JOIN ART_ANAG AA ");
      sb.append("          ON (KD.KD_FILTER = AA.AR_FILTER ");
      sb.append("         AND KD.KD_CODART = AA.AR_CODICE) ");
      sb.append(" WHERE KD.KD_FILTER = ? ");
      sb.append(" AND   KD.KD_TIPODOC = ? ");
      sb.append(" AND   KD.KD_NUMDOC = ? ");
      sb.append(" AND   KD.KD_SERIEDOC = ? ");
      sb.append(" AND   KD.KD_ESERCIZIO = ? ");
      sb.append(" AND   KD.KD_UID_RIGA = ? ");
      sb.append(" ORDER BY KD.KD_NRIGA ASC ");

      DaoQuery dqKit = new DaoQuery(connection, sb.toString());
      dqKit.addParameter(1, ditta);
      dqKit.addParameter(2, tipoDoc);
      dqKit.addParameter(3, numDoc);
      dqKit.addParameter(4, serie);
      dqKit.addParameter(5, esercizio);
      dqKit.addParameter(6, uidRiga);

      DaoList dl = dqKit.getDaoList();

      // HTML mode returns the DaoList's own table markup, or "" when the line has no components.
      if (asHtmlTable) {
        if (dl.size()>0) {
          return dl.getHtmlTable();
        }
        else {
          return "";
        }
      }
      else {
        // Each text row is code, description, unit and quantity separated by tabs. Every field is
        // padded to a fixed length, then fitted with getStringForWidth against this 7-point
        // Helvetica font so that the columns line up.
        Font font = new Font("Helvetica",Font.PLAIN,7);
        String codArt = null;
        String descrArt = null;
        String um = null;
        String qta = null;

        sb = new StringBuilder();
        int nRow = dl.size();
        sb.append("");
        for (int z=0;z<nRow;z++) {
          // The quantity uses the shared quantity formatter and is right-aligned by left-padding
          // to 14 characters. It is the only field fitted with false as the third argument.
          qta = UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter().format(DaoNumeric.toDouble(dl.getValue(z,"QTA_ART")).doubleValue());
          qta = DaoString.padl(qta,14,' ');
          qta = DaoString.getStringForWidth(qta,70,false,font);

          codArt = DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"KD_CODART")),20,' ');
          codArt =  DaoString.getStringForWidth(codArt,70,true,font);

          // StringUtils.abbreviate cuts a description longer than 50 characters to 50 ending in
          // "...", and padr then fills shorter descriptions to 50.
          descrArt = DaoString.padr(StringUtils.abbreviate(DaoString.getNotNullString(dl.getValue(z,"AR_DESCR")),50),50,' ');
          descrArt = DaoString.getStringForWidth(descrArt,250,true,font);

          um = DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"AR_UM")),3,' ');
          um = DaoString.getStringForWidth(um,20,true,font);

          sb.append(codArt).append("\t");
          sb.append(descrArt).append("\t");
          sb.append(um).append("\t");
          sb.append(qta);
          sb.append("\n");
          // When the article has a non-blank AR_CODVAR, a second row starting with a tab lists the
          // four variant codes, each padded to 10 characters.
          if (!DaoString.getNotNullString(dl.getValue(z,"AR_CODVAR")).trim().equals("")) {
            sb.append("\t");
            sb.append(DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"KD_CODVAR1")),10,' ')).append("\t");
            sb.append(DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"KD_CODVAR2")),10,' ')).append("\t");
            sb.append(DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"KD_CODVAR3")),10,' ')).append("\t");
            sb.append(DaoString.padr(DaoString.getNotNullString(dl.getValue(z,"KD_CODVAR4")),10,' ')).append("");
            sb.append("\n");
          }

        }
        sb.append("");
        return DaoString.rTrimEol(sb.toString());
      }
    }
    return "";
  }

  /**
   * Restituisce la struttura del kit associata al documento
   * @param numDoc String
   * @param serie String
   * @param esercizio String
   * @param table String
   * @param codKit String
   * @param moltiplic double
   * @return DaoList
   */
  public DaoList getDocKitStruct(String numDoc, String serie,String esercizio, String table, String codKit, double moltiplic) {
    DaoList dl = null;

    // Returns this document's KIT_DOC rows for one kit across all of its lines, without filtering
    // by line uid. Rows come in KD_NRIGA order, with the aliases ART, V1 to V4, DESCR, UM and QTA
    // shared with getKitStruct.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append("KD_CODART AS ART,");
    sb.append("KD_CODVAR1 AS V1,");
    sb.append("KD_CODVAR2 AS V2,");
    sb.append("KD_CODVAR3 AS V3,");
    sb.append("KD_CODVAR4 AS V4,");
    sb.append("AR_DESCR AS DESCR,");
    sb.append("AR_UM AS UM,");
    // moltiplic is written into the SQL text in Java's double form rather than bound. For example,
    // 2.5 becomes "(KD_QTA * 2.5)", so a component of 4 comes back as QTA 10.
    sb.append("(KD_QTA * ").append(moltiplic).append(") AS QTA ");
    sb.append("FROM KIT_DOC ");
    sb.append("INNER JOIN ART_ANAG ON KD_FILTER=AR_FILTER AND KD_CODART=AR_CODICE ");
    sb.append("WHERE ");
    sb.append("KD_FILTER=? AND ");
    sb.append("KD_TIPODOC=? AND ");
    sb.append("KD_NUMDOC=? AND ");
    sb.append("KD_SERIEDOC=? AND ");
    sb.append("KD_ESERCIZIO=? AND ");
    sb.append("KD_IDKIT=? ");
    sb.append("ORDER BY KD_NRIGA");

    DaoQuery dqKit = new DaoQuery(this.p_connection, sb.toString());
    dqKit.addParameter(1, this.p_ditta);
    dqKit.addParameter(2, table);
    dqKit.addParameter(3, numDoc);
    dqKit.addParameter(4, serie);
    dqKit.addParameter(5, esercizio);
    dqKit.addParameter(6, codKit);
    return dqKit.getDaoList();
  }

  /**
   * Ritorna la struttura del kit
   * @param codKit String
   * @param moltiplic double
   * @return DaoList
   */
  public DaoList getKitStruct(String codKit, double moltiplic) {
    DaoList dl = null;

    // Same columns and aliases as getDocKitStruct, but read from the kit master KIT_C in KC_RIGA
    // order, so the result follows the current kit definition rather than the copy held for a
    // document.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append("KC_CODART AS ART,");
    sb.append("KC_CODVAR1 AS V1,");
    sb.append("KC_CODVAR2 AS V2,");
    sb.append("KC_CODVAR3 AS V3,");
    sb.append("KC_CODVAR4 AS V4,");
    sb.append("AR_DESCR AS DESCR,");
    sb.append("AR_UM AS UM,");
    sb.append("(KC_QTA * ").append(moltiplic).append(") AS QTA ");
    sb.append("FROM KIT_C ");
    sb.append("INNER JOIN ART_ANAG ON KC_FILTER=AR_FILTER AND KC_CODART=AR_CODICE ");
    sb.append("WHERE ");
    sb.append("KC_FILTER=? AND ");
    sb.append("KC_CODICE=? ");
    sb.append("ORDER BY KC_RIGA");

    DaoQuery dqKit = new DaoQuery(this.p_connection, sb.toString());
    dqKit.addParameter(1, this.p_ditta);
    dqKit.addParameter(2, codKit);
    return dqKit.getDaoList();
  }

  /**
   * Indica se il kit possiede componenti per le quali è definita la gestione a lotti
   * @param codKit String
   * @return boolean
   */
  public boolean isComponentiLotti(String codKit) {
    // Looks for a component of the kit whose article has a non-blank AR_CODLOTTO. Any returned row
    // means true; a kit with no such component, no components at all or an unknown code gives
    // false.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT KC_CODICE,");
    sb.append("       KC_RIGA, ");
    sb.append("       KC_CODART, ");
    sb.append("       AR_CODLOTTO ");
    sb.append("FROM KIT_C ");
    sb.append("  INNER JOIN ART_ANAG ");
    sb.append("          ON (KC_FILTER = AR_FILTER ");
    sb.append("         AND KC_CODART = AR_CODICE) ");
    sb.append("WHERE 1=1 ");
    sb.append("AND KC_FILTER = ? ");
    sb.append("AND KC_CODICE = ? ");
    sb.append("AND COALESCE(AR_CODLOTTO,'')<>'' ");
    // Only existence matters, so at most one row is read.
    sb.append("FETCH FIRST ROW ONLY");

    DaoQuery dqKit = new DaoQuery(this.p_connection, sb.toString());
    dqKit.addParameter(1, this.p_ditta);
    dqKit.addParameter(2, codKit);
    DaoList dl = dqKit.getDaoList();
    return dl.size()>0;
  }
}
