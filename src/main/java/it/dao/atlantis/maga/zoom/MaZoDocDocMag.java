/*
 * Builds the search SQL for warehouse documents each time the zoom is about to run its query. The
 * mask's field values are read from the event's Hashtable, and each filled filter adds an AND
 * clause to the WHERE text. Most clauses keep the value as a [PAR:name] placeholder, while the
 * destination-name and line-description texts are written into LIKE patterns. The assembled query,
 * sorted by ESERCIZIO and DATDOC descending, is then handed to daoZoom1.setQuery.
 */
package it.dao.atlantis.maga.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

/**
 * Search window for warehouse documents (DOC_MAG), opened by MaAnDocMag: the query is rebuilt on
 * every search from the fields the user has filled in on MaMkZoomDocDocMag.
 */
public class MaZoDocDocMag extends BaZoDocAbstract {

  /**
   * The mask is named by a class-name string, so renaming that class is not caught by the
   * compiler.
   */
  public MaZoDocDocMag() {
    daoZoom1.setSelectionMask("it.dao.atlantis.maga.dialog.MaMkZoomDocDocMag");
    daoMask1.setContainerTitle("Ricerca documenti di magazzino");
  }

  @Override
  public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event){
    // Each clause starts empty, so a filter left blank adds nothing to the WHERE text.
    String causaleDoc="";
    String soggetto="";
    String articolo="";
    String deposito="";
    String causaleMag="";
    String commessa="";
    String scaMag = "";
    String vettore = "";

    Hashtable ht = event.getFieldValue();

    // These values are cast to String and then compared with equals, so each of these keys must be
    // present with a non-null value or the comparison throws a NullPointerException.
    String     valCausDoc     = (String)  ht.get("CAUDOC");
    String     valSoggetto    = (String)  ht.get("SOGGETTO");
    String     valArticolo    = (String)  ht.get("CODART");
    String     valDeposito    = (String)  ht.get("CODDEP");
    String     valCausaleMag  = (String)  ht.get("CODCAUMAG");
    String     valScaMag      = (String)  ht.get("SCAMAG");
    Integer    valCodComm      = DaoNumeric.toInteger(ht.get("CODCOMM"));
    String     valVettore      = (String)  ht.get("CODVETT");

    // Only the clause text is chosen here; the value stays a [PAR:...] placeholder instead of
    // being written into the SQL.
    if(!valCausDoc.equals(""))     causaleDoc =" AND DOC_MAG.DC_CODCAU=[PAR:CAUDOC] ";
    if(!valSoggetto.equals(""))    soggetto    =" AND DOC_MAG.DC_SOGGETTO=[PAR:SOGGETTO] ";
    if(!valArticolo.equals(""))    articolo    =" AND DOC_MAG_CORPO.DCCO_CODART=[PAR:CODART] ";
    if(!valDeposito.equals(""))    deposito    =" AND DOC_MAG.DC_CODDEP1=[PAR:CODDEP] ";
    if(!valCausaleMag.equals("")) causaleMag   =" AND DOC_MAG.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
    // warehouse documents always move stock (MaMkRicosMovMag reads them as 'S' AS DCS_SCAMAG)
    if(!valScaMag.equals("") )     scaMag      =" AND 'S'=[PAR:SCAMAG] ";
    // A job code of 0 is the no-filter value, so a search for job 0 adds no clause.
    if(valCodComm.intValue()!=0)   commessa    =" AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
    // EXISTS matches the carrier on the four document key columns without joining DOC_MAG_VETTORI,
    // so a document with several carriers does not add rows.
    if(!valVettore.equals(""))     vettore      =" AND EXISTS (SELECT DCVE_CODICE FROM DOC_MAG_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";

    String stato      ="";
    String valStato   = DaoString.getNotNullString(ht.get("STATO"));
    // STATO uses "___" rather than "" as its no-filter value, so any other value, an empty one
    // included, adds the clause.
    if (!valStato.equals("___")) 	stato       =" AND DOC_MAG.DC_CODSTATO = [PAR:STATO] ";

    // quotes are doubled because the text is placed directly inside the SQL literal
    String filtroDest="";
    // The text is trimmed, uppercased and compared with UPPER of the column inside % wildcards,
    // giving a case-insensitive match anywhere in the name; for example, "ross" becomes LIKE
    // '%ROSS%'.
    String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
    if (!nomeDest.equals("")) 		filtroDest  =" AND UPPER(DOC_MAG_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";

    String filtroDescrCorpo="";
    // This is the same contains-match as the destination name, applied to the description on the
    // body lines.
    String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
    if (!descrCorpo.equals("")) 	filtroDescrCorpo  =" AND UPPER(DOC_MAG_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";

    String sql;

    // DISTINCT is needed because the join to the body lines, and to the destination when it is
    // used, gives one row per line. The DOC_MAG_DEST join is added only when filtroDest is set,
    // because filtroDest is the only clause that refers to that table.
    sql =
    "SELECT DISTINCT DOC_MAG.DC_NUMDOC NUMDOC,DOC_MAG.DC_SERIEDOC SERIEDOC,DOC_MAG.DC_ESERCIZIO ESERCIZIO,DOC_MAG.DC_DATDOC DATDOC," +
    "DOC_MAG.DC_SOGGETTO COD_SOGG,SOGGETTI.SO_RAGSOC RAG_SOC,DOC_MAG.DC_CODCAU CAU_DOC,DOC_MAG_TOT.DCTT_TOTIMP TOT_IMP," +
    "DOC_MAG_TOT.DCTT_TOTIVA TOT_IVA,DOC_MAG_TOT.DCTT_TOTDOC TOT_DOC, DOC_MAG.DC_NOTEINTERNE NOTE_INTERNE " +
    "FROM DOC_MAG INNER JOIN SOGGETTI ON DOC_MAG.DC_FILTER=SOGGETTI.SO_FILTER AND DOC_MAG.DC_SOGGETTO=SOGGETTI.SO_CODICE " +
    "LEFT OUTER JOIN DOC_MAG_TOT ON DOC_MAG.DC_FILTER=DOC_MAG_TOT.DCTT_FILTER AND DOC_MAG.DC_NUMDOC=DOC_MAG_TOT.DCTT_NUMDOC " +
    "AND DOC_MAG.DC_SERIEDOC=DOC_MAG_TOT.DCTT_SERIEDOC AND DOC_MAG.DC_ESERCIZIO=DOC_MAG_TOT.DCTT_ESERCIZIO " +
    "LEFT JOIN DOC_MAG_CORPO ON DOC_MAG.DC_FILTER=DOC_MAG_CORPO.DCCO_FILTER AND DOC_MAG.DC_NUMDOC=DOC_MAG_CORPO.DCCO_NUMDOC " +
    "AND DOC_MAG.DC_SERIEDOC=DOC_MAG_CORPO.DCCO_SERIEDOC AND DOC_MAG.DC_ESERCIZIO=DOC_MAG_CORPO.DCCO_ESERCIZIO " +
    "LEFT JOIN DOC_MAG_SPEC ON DOC_MAG.DC_FILTER=DOC_MAG_SPEC.DCS_FILTER AND DOC_MAG.DC_NUMDOC=DOC_MAG_SPEC.DCS_NUMDOC " +
    "AND DOC_MAG.DC_SERIEDOC=DOC_MAG_SPEC.DCS_SERIEDOC AND DOC_MAG.DC_ESERCIZIO=DOC_MAG_SPEC.DCS_ESERCIZIO " +
    (filtroDest.equals("")?"":"LEFT OUTER JOIN DOC_MAG_DEST ON DOC_MAG.DC_FILTER=DOC_MAG_DEST.DCDE_FILTER AND "+
     "DOC_MAG.DC_NUMDOC=DOC_MAG_DEST.DCDE_NUMDOC AND DOC_MAG.DC_SERIEDOC=DOC_MAG_DEST.DCDE_SERIEDOC AND "+
     "DOC_MAG.DC_ESERCIZIO=DOC_MAG_DEST.DCDE_ESERCIZIO ") +
    "WHERE DOC_MAG.DC_FILTER=[PAR:SYS_FILTER] " +
    causaleDoc  +
    soggetto    +
    articolo    +
    deposito    +
    causaleMag  +
    scaMag      +
    stato       +
    filtroDest  +
    commessa    +
    filtroDescrCorpo+
    vettore     +
    "AND (DOC_MAG.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) " +
    "AND (DOC_MAG.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) " +
    "AND (DOC_MAG.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) " +
    "ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";
    // SYS_FILTER and the date, number and series ranges have no emptiness check, so the mask must
    // always supply all six bounds.
    daoZoom1.setQuery(sql);
  }
}
