/*
 * Writes and removes MOV_MAG warehouse movement records for one company and keeps article balances
 * in step through a MaPrSaldiArt instance. recSave first stores the record through DaoData, then
 * applies the movement's causale and its linked causale to the balances, then runs the configured
 * real-time cost classes when the causale's movement type is "A". recDelete works the other way
 * round: it reads the stored movement, reverses its effect on the balances with the opposite
 * flags, and deletes the row only if that succeeded. scriviMovMagDaDocumenti turns saved document
 * rows into movements, with a second movement on a linked depot when one is set, and
 * cancellaMovMagDaDocumenti removes a document's movements one row at a time through recDelete.
 * The subject, the cost classes and the management-mode flag are plain fields, so their setters
 * must be called before the writes they should affect.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.maga.data.entity.MaEnDeposito;
import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoArray;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Description: movimenti di magazzino: record</p>*/
public class MaDaMovMag extends DaoData{

  /**
   * When true, recSave and recDelete build a new MaPrSaldiArt with third argument false before
   * each balance update, in place of the instance made by the two-argument constructor with (true,
   * true).
   */
  private boolean p_soloScritturaMovMag;
  /**
   * Balance updater shared by recSave and recDelete; set by the two-argument constructor and
   * replaced per update when p_soloScritturaMovMag is true.
   */
  private MaPrSaldiArt p_saldi;
  /**
   * The p_idx fields below hold positions of the MOV_MAG columns inside the fields array of the
   * current recSave call; determinaIndiciCampi refills them on every save and only recSave reads
   * them.
   */
  private int p_idxCodArt;//indice del campo codice articolo
  private int p_idxDep;//indice del campo deposito
  private int p_idxVar1;//indice del campo codice variante articolo 1
  private int p_idxVar2;//indice del campo codice variante articolo 2
  private int p_idxVar3;//indice del campo codice variante articolo 3
  private int p_idxVar4;//indice del campo codice variante articolo 4
  private int p_idxCodLotto;//indice del campo lotto
  private int p_idxUm;//indice del campo um
  private int p_idxQta;//indice del campo qta
  private int p_idxCauMag;//indice del campo causale magazzino
  private int p_idxCauMagCol;//indice del campo causale magazzino collegata
  private int p_idxDocTable;//indice del campo tabella di origine (DOC_T, DDT_T...)
  private int p_idxNumDoc;//indice del campo numdoc di origine
  private int p_idxSerieDoc;//indice del campo seriedoc di origine
  private int p_idxEsercDoc;//indice del campo esercizio di origine
  private int p_idxUidRigaDoc;//indice del campo uid_riga di origine
  private int p_idxEvadi;//indice del campo flag evadi


  /**
   * Costruttore quasi vuoto
   */
  public MaDaMovMag(){
    // The six primary-key fields identify one movement as one document row on one depot, so the
    // same document row can own two movements that differ only in MM_CODDEP.
    setTable("MOV_MAG");
    setPrimaryKeyFld(new String[] {"MM_DOCTABLE","MM_NUMDOC","MM_SERIEDOC","MM_ESERCIZIO","MM_UID_RIGA","MM_CODDEP"});
    // MM_FILTER holds the company code; it is the first condition of every MOV_MAG query built
    // here.
    setSetupFilterField("MM_FILTER");
  }

  /**
   * Costruttore
   * @param conn Connection
   * @param azienda String
   */
  public MaDaMovMag(Connection conn, String azienda){
    this();
    this.setConnection(conn);
    // The company code becomes the setup filter, used as MM_FILTER for movements and as CM_FILTER
    // when reading CAUSALI_MAG.
    this.setSetupFilter(azienda);

    p_saldi = new it.dao.atlantis.maga.proc.MaPrSaldiArt(conn,azienda,true,true);

  }

  /**
   * Utilizzato per indicare se il salvataggio dei doc è fatto dal ge.
   * @param soloScritturaMovMag boolean
   */
  public void setUtilizzoDaGestione(boolean soloScritturaMovMag) {
    // Sets the flag that makes each balance update use a freshly built MaPrSaldiArt instead of the
    // one from the constructor.
    this.p_soloScritturaMovMag = soloScritturaMovMag;
  }

  /**
   * Cancella il record dal database
   * @param filtroWhere String: parte iniziale (senza where) del filtro dove per l'estrazione del record da cancellare
   * @param campiChiave Vector: valori delle chiavi del record da cancellare accompagnate dal tipo di dati
   * @return boolean
   */
  @Override
  public boolean recDelete(String filtroWhere, Vector campiChiave) {
    // Starts true so that when the select finds no movement the row delete below still runs.
    boolean result=true;

    //selezione dei movimenti
    StringBuilder sb = new StringBuilder();
    // The stored movement is read before deleting it, because its causali, depot, article,
    // variants, lot, base unit and quantity are needed to reverse its effect on the balances.
    sb.append("SELECT ");
    sb.append(" MM_CODART, ");
    sb.append(" MM_CODDEP, ");
    sb.append(" MM_CODCAUMAG, ");
    sb.append(" MM_CODCAUMAGCOL, ");
    sb.append(" MM_CODVAR1, ");
    sb.append(" MM_CODVAR2, ");
    sb.append(" MM_CODVAR3, ");
    sb.append(" MM_CODVAR4, ");
    sb.append(" MM_CODLOTTO, ");
    sb.append(" MM_UM_UMB, ");
    sb.append(" MM_QTA_UMB, ");
    sb.append("  MM_DOCTABLE_OR, ");
    sb.append("  MM_NUMDOC_OR, ");
    sb.append("  MM_SERIEDOC_OR, ");
    sb.append("  MM_ESERCIZIO_OR, ");
    sb.append("  MM_UID_RIGA_OR, ");
    sb.append("  MM_EVADI_OR ");
    sb.append("FROM ").append(p_table).append(" WHERE ");
    sb.append("MM_FILTER=[PAR:MM_FILTER] AND MM_DOCTABLE=[PAR:MM_DOCTABLE] AND ");
    sb.append("MM_NUMDOC=[PAR:MM_NUMDOC] AND MM_SERIEDOC=[PAR:MM_SERIEDOC] AND ");
    sb.append("MM_ESERCIZIO=[PAR:MM_ESERCIZIO] AND MM_UID_RIGA=[PAR:MM_UID_RIGA] AND ");
    sb.append("MM_CODDEP=[PAR:MM_CODDEP]");


    //inserimento parametri
    DaoQuery sel = new DaoQuery(p_connection,sb.toString());
    // Each KeyValue is bound by its field name, so the keys must be named exactly as the [PAR:...]
    // placeholders: MM_FILTER, MM_DOCTABLE, MM_NUMDOC, MM_SERIEDOC, MM_ESERCIZIO, MM_UID_RIGA and
    // MM_CODDEP.
    Iterator it = campiChiave.iterator();
    while (it.hasNext()){
      KeyValue kv = (KeyValue)it.next();
      sel.addParameter(kv.fieldName, kv.fieldValue, kv.fieldType);
    }

    ResultSet rs = sel.executeQuery();

    // With a null result set no balance is touched and the method goes straight to the row delete.
    if(rs!=null){
      DaoList data = new DaoListDb(rs);
      for(int z=0;z<data.size();z++){
        String codArt = DaoString.getNotNullString(data.getValue(z, "MM_CODART"));
        String codDep = DaoString.getNotNullString(data.getValue(z, "MM_CODDEP"));
        String codCaus = DaoString.getNotNullString(data.getValue(z, "MM_CODCAUMAG"));
        String codCausCol = DaoString.getNotNullString(data.getValue(z, "MM_CODCAUMAGCOL"));
        String codVar1 = DaoString.getNotNullString(data.getValue(z, "MM_CODVAR1"));
        String codVar2 = DaoString.getNotNullString(data.getValue(z, "MM_CODVAR2"));
        String codVar3 = DaoString.getNotNullString(data.getValue(z, "MM_CODVAR3"));
        String codVar4 = DaoString.getNotNullString(data.getValue(z, "MM_CODVAR4"));
        String codLotto = DaoString.getNotNullString(data.getValue(z, "MM_CODLOTTO"));
        String um = DaoString.getNotNullString(data.getValue(z, "MM_UM_UMB"));
        Double qta = (Double)DaoNumeric.getNotNullNumber(data.getValue(z, "MM_QTA_UMB"), 2);
        String docTable = DaoString.getNotNullString(data.getValue(z, "MM_DOCTABLE_OR"));
        String numDoc = DaoString.getNotNullString(data.getValue(z, "MM_NUMDOC_OR"));
        String serieDoc = DaoString.getNotNullString(data.getValue(z, "MM_SERIEDOC_OR"));
        String esercDoc = DaoString.getNotNullString(data.getValue(z, "MM_ESERCIZIO_OR"));
        String uidRigaDoc = DaoString.getNotNullString(data.getValue(z, "MM_UID_RIGA_OR"));
        String evadi = DaoString.getNotNullString(data.getValue(z, "MM_EVADI_OR"));
        if(p_soloScritturaMovMag){
          p_saldi = new MaPrSaldiArt(p_connection,p_setupFilter,false,true);
        }
        // Deleting uses first flag true and last flag false's opposite (true) for the main
        // causale, while recSave passes false and false, so the two calls mirror each other on the
        // same movement.
        result = p_saldi.aggiornaSaldi(true,
                                       codCaus,
                                       codDep,
                                       codArt,
                                       codVar1,
                                       codVar2,
                                       codVar3,
                                       codVar4,
                                       codLotto,
                                       um,
                                       qta,
                                       docTable,
                                       numDoc,
                                       serieDoc,
                                       esercDoc,
                                       uidRigaDoc,
                                       evadi,
                                       true);


        // The linked causale is reversed only when the stored movement has one; the && skips it
        // when the main update already failed.
        if(!codCausCol.equals("")){
          result = result && p_saldi.aggiornaSaldi(false,
                                                   codCausCol,
                                                   codDep,
                                                   codArt,
                                                   codVar1,
                                                   codVar2,
                                                   codVar3,
                                                   codVar4,
                                                   codLotto,
                                                   um,
                                                   qta,
                                                   docTable,
                                                   numDoc,
                                                   serieDoc,
                                                   esercDoc,
                                                   uidRigaDoc,
                                                   evadi,
                                                   true);
        }
      }
    }

    sel.close();

    // The MOV_MAG row is deleted only after the balance updates returned true; otherwise the
    // record stays and false is returned.
    if(result){
      result = super.recDelete(setupWhereFilterString(), campiChiave);
    }
    return result;
  }

  /**
   * Salva il record, notificando l'errore esternamente preferibilmente mediante eccezioni
   * @param fields String[]: array di campi
   * @param values Object[]: array di valori
   * @param filtroWhere String: parte iniziale (senza where) del filtro dove per l'estrazione del record da cancellare
   * @param campiChiave Vector: valori delle chiavi del record da cancellare accompagnate dal tipo di dati
   * @param modo int
   * @return boolean
   */
  @Override
  public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector campiChiave, int modo) {

   // Balances and costs are updated only after the record itself was saved, so a failed save
   // leaves them untouched.
   boolean result = super.recSave(fields,values,filtroWhere,campiChiave, modo);
   if(result){
     // Indices are recomputed from this call's fields array, so callers may pass columns in any
     // order as long as values is aligned with fields.
     determinaIndiciCampi(fields);
     String codArt = DaoString.getNotNullString(values[p_idxCodArt]).trim();
     String codDep = DaoString.getNotNullString(values[p_idxDep]).trim();
     String codCaus = DaoString.getNotNullString(values[p_idxCauMag]).trim();
     String codCausCol = DaoString.getNotNullString(values[p_idxCauMagCol]).trim();
     String codVar1 = DaoString.getNotNullString(values[p_idxVar1]).trim();
     String codVar2 = DaoString.getNotNullString(values[p_idxVar2]).trim();
     String codVar3 = DaoString.getNotNullString(values[p_idxVar3]).trim();
     String codVar4 = DaoString.getNotNullString(values[p_idxVar4]).trim();
     String codLotto = DaoString.getNotNullString(values[p_idxCodLotto]);
     String docTable = DaoString.getNotNullString(values[p_idxDocTable]);
     String numDoc = DaoString.getNotNullString(values[p_idxNumDoc]);
     String serieDoc = DaoString.getNotNullString(values[p_idxSerieDoc]);
     String esercDoc = DaoString.getNotNullString(values[p_idxEsercDoc]);
     String uidRigaDoc = DaoString.getNotNullString(values[p_idxUidRigaDoc]);
     String evadi = DaoString.getNotNullString(values[p_idxEvadi]);
     String um = DaoString.getNotNullString(values[p_idxUm]).trim();
     Double qta = (Double)DaoNumeric.getNotNullNumber(values[p_idxQta],2);

     if(p_soloScritturaMovMag){
       p_saldi = new MaPrSaldiArt(p_connection,p_setupFilter,false,true);
     }

     // The main causale is applied with first flag false and the linked causale with true, the
     // reverse of recDelete.
     result = p_saldi.aggiornaSaldi(false,
                                    codCaus,
                                    codDep,
                                    codArt,
                                    codVar1,
                                    codVar2,
                                    codVar3,
                                    codVar4,
                                    codLotto,
                                    um,
                                    qta,
                                    docTable,
                                    numDoc,
                                    serieDoc,
                                    esercDoc,
                                    uidRigaDoc,
                                    evadi,
                                    false);
     if (codCausCol.length() > 0) {
       result = result && p_saldi.aggiornaSaldi(true,
                                                codCausCol,
                                                codDep,
                                                codArt,
                                                codVar1,
                                                codVar2,
                                                codVar3,
                                                codVar4,
                                                codLotto,
                                                um,
                                                qta,
                                                docTable,
                                                numDoc,
                                                serieDoc,
                                                esercDoc,
                                                uidRigaDoc,
                                                evadi,
                                                false);
     }

     // Real-time costs run only when the balances were updated, the causale has movement type "A"
     // and at least one cost class is set; the CAUSALI_MAG query in aggiornareCosti runs before
     // the length test.
     if(result && aggiornareCosti(codCaus) && p_classiCosto.length>0){
       //chiamata ai costi realtime
       for (int z = 0; z < p_classiCosto.length; z++) {
         String classe = p_classiCosto[z];
         // A new instance is created for each configured class name on every save; objects that
         // are not MaPrCostiAbstract, or whose getRealTime is false, are skipped.
         Object curCosto = DaoLaunchClass.launchClass(classe);
         if (curCosto != null && curCosto instanceof MaPrCostiAbstract) {
           MaPrCostiAbstract costo = (MaPrCostiAbstract) curCosto;
           if (costo.getRealTime()) {
             costo.setConnection(p_connection);
             costo.setDitta(p_setupFilter);
             // The cost class receives the same fields and values arrays that were just saved.
             costo.calcolaRT(fields, values);
           }
         }
       }
     }

   }

  return result;
  }

  /**
   * Deletes every movement of one document, one row at a time so that recDelete reverses each
   * row's balances; returns false if any single delete failed.
   */
  public boolean cancellaMovMagDaDocumenti(Vector<KeyValue> kv, String origine) {
    boolean result = true;
    // These stay empty strings when kv lacks the matching DCCO_ field, and are then used as they
    // are in the delete keys.
    Object nDoc = "",serieDoc = "", esercizio = "";

    DaoQuery dq = new DaoQuery(this.getConnection(),
        "SELECT * FROM MOV_MAG WHERE MM_FILTER=[PAR:FILTER] AND MM_DOCTABLE=[PAR:DOCTABLE]" +
        " AND MM_NUMDOC=[PAR:NUMDOC] AND MM_SERIEDOC=[PAR:SERIEDOC] AND MM_ESERCIZIO=[PAR:ESERCIZIO]" );
    dq.addParameter("FILTER", this.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("DOCTABLE", origine, Types.VARCHAR);
    // Only DCCO_NUMDOC, DCCO_SERIEDOC and DCCO_ESERCIZIO are read from kv; any other key is
    // ignored.
    for (KeyValue curKey : kv) {
      if (curKey.fieldName.equals("DCCO_NUMDOC")) {
        dq.addParameter("NUMDOC", curKey.fieldValue, curKey.fieldType);
        nDoc = curKey.fieldValue;
      }
      if (curKey.fieldName.equals("DCCO_SERIEDOC")) {
        dq.addParameter("SERIEDOC", curKey.fieldValue, curKey.fieldType);
        serieDoc = curKey.fieldValue;
      }
      if (curKey.fieldName.equals("DCCO_ESERCIZIO")) {
        dq.addParameter("ESERCIZIO", curKey.fieldValue, curKey.fieldType);
        esercizio = curKey.fieldValue;
      }
    }

    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      int nRow = dl.size();
      for (int z=0;z<nRow;z++) {
        // The full primary key is rebuilt from the document key plus each row's stored MM_UID_RIGA
        // and MM_CODDEP, so every recDelete targets exactly one movement.
        Vector<KeyValue> keyValue=new Vector<KeyValue>();
        keyValue.add(new KeyValue("MM_FILTER",Types.VARCHAR,this.getSetupFilter()));
        keyValue.add(new KeyValue("MM_DOCTABLE",Types.VARCHAR, origine));
        keyValue.add(new KeyValue("MM_NUMDOC",Types.VARCHAR,nDoc));
        keyValue.add(new KeyValue("MM_SERIEDOC",Types.VARCHAR,serieDoc));
        keyValue.add(new KeyValue("MM_ESERCIZIO",Types.VARCHAR,esercizio));
        keyValue.add(new KeyValue("MM_UID_RIGA",Types.VARCHAR,dl.getValue(z,"MM_UID_RIGA")));
        keyValue.add(new KeyValue("MM_CODDEP",Types.VARCHAR,dl.getValue(z,"MM_CODDEP")));
        // &= keeps deleting the remaining rows after a failure while still reporting false at the
        // end.
        result &= this.recDelete("", keyValue);
      }
    }
    dq.close();
    return result;
  }

  /**
   * Genera i movimenti di magazzino in base ad un array
   *
   * @param saveData righe del documento
   * @param schema struttura delle righe del documento
   * @param origine tabella del documento di origine
   * @param rimuoviUltimaRiga boolean
   * @return boolean
   */
  public boolean scriviMovMagDaDocumenti(Vector<Object[]> saveData,DaoSchemaTable schema,String origine, boolean rimuoviUltimaRiga) {
    boolean result = true;
    rimuoviUltimaRiga=false;
    // Clearing the depot cache makes DP_FITTIZIO be read again from the database during this run.
    UtSingletonObjectProvider.propertyResetAll(UtSingletonObjectProvider.PropertyName.DEPOSITI);
    if ((saveData != null) && (saveData.size()>0)) {
      int nRow = saveData.size() - (rimuoviUltimaRiga?1:0);
      createRecordset();
      for (int z = 0; z < nRow; z++) {
        //Riga salvata dall'oggetto documento
        Object[] curRow = saveData.get(z);
        // Null rows and rows with a blank article code produce no movement.
        if (curRow != null) {
          Hashtable<String, Object> row = new Hashtable<String, Object> ();
          // Every DCCO_ value is read by the column position that the schema reports, so curRow
          // must follow that schema's layout.
          String codArt = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODART").getFieldIndex()]);
          if (!codArt.trim().equals("")) {
            String scriviMag = DaoString.getNotNullString(curRow[schema.getField("DCCO_MUOVIMAG").getFieldIndex()]);
            String codDep = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODDEP").getFieldIndex()]).trim();

            //Lettura da proprietà, altrimenti query (creando poi la proprietà)
            String depFittizio = DaoString.getNotNullString(UtSingletonObjectProvider.propertyGet(UtSingletonObjectProvider.PropertyName.DEPOSITI, codDep, "DP_FITTIZIO")).trim();
            // An empty cached value counts as a miss, so a depot whose DP_FITTIZIO is blank is
            // read again on each row; a depot that does not exist caches nothing.
            if (depFittizio.length() == 0 && codDep.length() > 0) {
              MaEnDeposito enDep = new MaEnDeposito(p_connection, codDep);
              if (enDep.Exists()) {
                depFittizio = enDep.GetFieldString("DP_FITTIZIO");
                UtSingletonObjectProvider.propertySet(UtSingletonObjectProvider.PropertyName.DEPOSITI, codDep, "DP_FITTIZIO", depFittizio);
              }
            }

            // Example: DCCO_MUOVIMAG "S" on a depot with DP_FITTIZIO "N" writes a movement; the
            // same row on a depot with DP_FITTIZIO "S" writes nothing.
            if (scriviMag.equals("S") && !depFittizio.equals("S")) {
              String causaleMag = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODCAUMAG").getFieldIndex()]).trim();
              String causaleMagCol = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODCAUMAGCOL").getFieldIndex()]).trim();
              String codDep2 = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODDEPCOL").getFieldIndex()]).trim();
              String codVar1 = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODVAR1").getFieldIndex()]).trim();
              String codVar2 = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODVAR2").getFieldIndex()]).trim();
              String codVar3 = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODVAR3").getFieldIndex()]).trim();
              String codVar4 = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODVAR4").getFieldIndex()]).trim();
              String codLotto = DaoString.getNotNullString(curRow[schema.getField("DCCO_CODLOTTO").getFieldIndex()]).trim();
              Double qta = (Double) DaoNumeric.getNotNullNumber(curRow[schema.getField("DCCO_QTA_UMB").getFieldIndex()], 2);
              String doctableOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_DOCTABLE_OR").getFieldIndex()]).trim();
              String numDocOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_NUMDOC_OR").getFieldIndex()]).trim();
              String serieDocOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_SERIEDOC_OR").getFieldIndex()]).trim();
              String esercDocOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_ESERCIZIO_OR").getFieldIndex()]).trim();
              String uidRigaDocOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_UID_RIGA_OR").getFieldIndex()]).trim();
              Double qtaRett = new Double(0);
              String evadiOr = DaoString.getNotNullString(curRow[schema.getField("DCCO_EVADI_OR").getFieldIndex()]);
              // Without an origin document table the evade flag is forced to "N".
              if (evadiOr.equals("S") && doctableOr.equals("")) {
                evadiOr = "N";
              }
              Double impRett = new Double(0);

              // These five values plus MM_CODDEP below form the primary key set in the no-argument
              // constructor.
              row.put("MM_DOCTABLE", origine);
              row.put("MM_NUMDOC", curRow[schema.getField("DCCO_NUMDOC").getFieldIndex()]);
              row.put("MM_SERIEDOC", curRow[schema.getField("DCCO_SERIEDOC").getFieldIndex()]);
              row.put("MM_ESERCIZIO", curRow[schema.getField("DCCO_ESERCIZIO").getFieldIndex()]);
              row.put("MM_UID_RIGA", curRow[schema.getField("DCCO_UID_RIGA").getFieldIndex()]);

              //riga normale dei movimenti
              row.put("MM_DATDOC", curRow[schema.getField("DCCO_DATDOC").getFieldIndex()]);
              row.put("MM_CODDEP", codDep);
              row.put("MM_CODCAUMAG", causaleMag);
              row.put("MM_CODCAUMAGCOL", causaleMagCol);
              row.put("MM_SOGGETTO", p_soggettoMovMag);
              row.put("MM_CODART", codArt);
              row.put("MM_CODSTRUVAR", DaoString.getNotNullString(curRow[schema.getField("DCCO_CODSTRUVAR").getFieldIndex()]));
              row.put("MM_CODVAR1", codVar1);
              row.put("MM_CODVAR2", codVar2);
              row.put("MM_CODVAR3", codVar3);
              row.put("MM_CODVAR4", codVar4);
              row.put("MM_CODLOTTO", codLotto);
              row.put("MM_UM", DaoString.getNotNullString(curRow[schema.getField("DCCO_UM").getFieldIndex()]));
              row.put("MM_QTA", DaoNumeric.getNotNullNumber((Double)curRow[schema.getField("DCCO_QTA").getFieldIndex()]));
              row.put("MM_UM_UMB", DaoString.getNotNullString(curRow[schema.getField("DCCO_UM_UMB").getFieldIndex()]));
              row.put("MM_QTA_UMB", qta);
              // New movements start with currency 0 and an adjusted quantity of zero.
              row.put("MM_VALUTA", new Integer(0));
              row.put("MM_PRZ_NETTO", DaoNumeric.toDecimal(curRow[schema.getField("DCCO_PRZNETTOFISC").getFieldIndex()]));
              row.put("MM_IMPORTO", DaoNumeric.toDecimal(curRow[schema.getField("DCCO_IMPORTOFISC").getFieldIndex()]));

              //riga rettificata dal documento di origine
              row.put("MM_QTA_UMB_RETT", qtaRett);
              row.put("MM_EVADI_OR", evadiOr);
              row.put("MM_DOCTABLE_OR", doctableOr);
              row.put("MM_NUMDOC_OR", numDocOr);
              row.put("MM_SERIEDOC_OR", serieDocOr);
              row.put("MM_ESERCIZIO_OR", esercDocOr);
              row.put("MM_UID_RIGA_OR", uidRigaDocOr);

              // The same Hashtable is reused for the linked-depot movement below, so every field
              // not overwritten there is copied into it.
              result &= recSave(row, "", null, 3);

              // A linked depot triggers a second movement: a row on depot "A" with linked depot
              // "B" writes one record on "A" with causaleMag and, if CAUSALI_MAG gives a linked
              // causale, one on "B" with that causale.
              if (codDep2.length() > 0) {
                // The registry flag is read for each row with default "N"; only "S" enables the
                // step below.
                boolean usaAlgoritmoPercentuale=UtSingletonObjectProvider.propertyGet(UtSingletonObjectProvider.PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N").equals("S");
                if (usaAlgoritmoPercentuale) {
                  //in caso di cambio deposito rimuove la causale di movimento collegata
                  if (!codDep.equals(codDep2) && causaleMagCol.length()>0) {
                    // Clearing the linked causale here affects only the second record, since the
                    // first was already saved with it.
                    row.put("MM_CODCAUMAGCOL","");
                  }
                }

                // The causale for the second depot comes from CM_CAUCOL of the main causale, not
                // from the row's DCCO_CODCAUMAGCOL.
                DaoQuery dq = new DaoQuery(p_connection, "SELECT CM_CAUCOL FROM CAUSALI_MAG WHERE CM_FILTER=? AND CM_CODICE=? ");
                dq.addParameter(1, p_setupFilter);
                dq.addParameter(2, causaleMag);
                Object[] rowMag = dq.getRow();
                if (rowMag != null) {
                  String cauColl = DaoString.getNotNullString(rowMag[0]);
                  // No matching causale or an empty CM_CAUCOL means no second movement is written.
                  if (!cauColl.equals("")) {
                    row.put("MM_CODDEP", codDep2);
                    row.put("MM_CODCAUMAG", cauColl);
                    result &= recSave(row, "", null, 3);
                  }
                }
                dq.close();
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Maps each MOV_MAG column used by recSave to its position in fields; the column names searched
   * here must match those the caller passes.
   */
  private void determinaIndiciCampi(String[] fields) {
    p_idxDep = DaoArray.findInArray(fields, "MM_CODDEP");
    p_idxCodArt = DaoArray.findInArray(fields, "MM_CODART");
    p_idxVar1 = DaoArray.findInArray(fields, "MM_CODVAR1");
    p_idxVar2 = DaoArray.findInArray(fields, "MM_CODVAR2");
    p_idxVar3 = DaoArray.findInArray(fields, "MM_CODVAR3");
    p_idxVar4 = DaoArray.findInArray(fields, "MM_CODVAR4");
    p_idxQta = DaoArray.findInArray(fields, "MM_QTA_UMB");
    p_idxUm = DaoArray.findInArray(fields, "MM_UM_UMB");
    p_idxCauMag = DaoArray.findInArray(fields, "MM_CODCAUMAG");
    p_idxCodLotto = DaoArray.findInArray(fields, "MM_CODLOTTO");
    p_idxCauMagCol = DaoArray.findInArray(fields, "MM_CODCAUMAGCOL");
    p_idxDocTable=DaoArray.findInArray(fields,"MM_DOCTABLE_OR");
    p_idxNumDoc=DaoArray.findInArray(fields,"MM_NUMDOC_OR");
    p_idxSerieDoc=DaoArray.findInArray(fields,"MM_SERIEDOC_OR");
    p_idxEsercDoc=DaoArray.findInArray(fields,"MM_ESERCIZIO_OR");
    p_idxUidRigaDoc=DaoArray.findInArray(fields, "MM_UID_RIGA_OR");
    p_idxEvadi=DaoArray.findInArray(fields, "MM_EVADI_OR");
  }

  /**
   * Returns true only when the causale exists for this company and its CM_TIPOMOV equals exactly
   * "A"; a missing row, null or any other value gives false.
   */
  private boolean aggiornareCosti(String cauMag){
    DaoQuery dq = new DaoQuery(p_connection,
                               "SELECT CM_TIPOMOV FROM CAUSALI_MAG WHERE CM_FILTER=? AND CM_CODICE=? ");
    dq.addParameter(1,p_setupFilter);
    dq.addParameter(2, cauMag);
    Object[] row = dq.getRow();
    if(row!=null){
      if(row[0]!=null && row[0].equals("A")){
        // The query is closed on both return paths.
        dq.close();
        return true;
      }
    }
    dq.close();
    return false;
  }

  /**
   * Written as MM_SOGGETTO on every movement built by scriviMovMagDaDocumenti; empty until the
   * setter is called.
   */
  private String p_soggettoMovMag="";
  /**
   * Starts empty so recSave runs no cost class until setClassiCostoRealTime is called.
   */
  private String[] p_classiCosto=new String[0];
  /**
   * Setta il tipo soggetto che "possiede i movimenti di magazzino"
   *
   * @param soggetto String
   */
  public void setSoggettoMovimentiMagazzino(String soggetto) {
    // Affects only movements built after this call.
    this.p_soggettoMovMag = soggetto;
  }

  /**
   * Setta l'elenco delle classi di costo che possono essere calcolate al volo
   *
   * @param classiCosto String[]
   */
  public void setClassiCostoRealTime(String[] classiCosto) {
    // Class names are instantiated by DaoLaunchClass on each qualifying recSave; the array is
    // stored as given.
    this.p_classiCosto = classiCosto;
  }

}
