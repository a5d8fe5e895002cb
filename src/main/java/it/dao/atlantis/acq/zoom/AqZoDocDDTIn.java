/*
 * Builds the search query for the received delivery notes (DDT_IN) lookup from the values the user
 * typed into the selection mask. The constructor names the mask class and the window title. For
 * each query, eventExecuteQuery reads the mask fields from the event's Hashtable and turns each
 * filled-in field into an AND clause. It then joins those clauses onto a fixed SELECT over the
 * header, totals, body lines and spec tables, and hands the finished text to daoZoom1 with
 * setQuery.
 */
package it.dao.atlantis.acq.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

public class AqZoDocDDTIn extends BaZoDocAbstract {

  /**
   * The mask class is given by its fully qualified name as a string, so a rename of that class is
   * not caught at compile time.
   */
  public AqZoDocDDTIn() {
    daoZoom1.setSelectionMask("it.dao.atlantis.acq.dialog.AqMkZoomDocDDTIn");
    daoMask1.setContainerTitle("Ricerca DDT ricevuti");
  }

  /**
   * Runs before the zoom executes, so the SQL set at the end of this method is the one run for
   * this search.
   */
  @Override
  public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event){
    String causaleDoc="";
    String soggetto="";
    String articolo="";
    String deposito="";
    String causaleMag="";
    String commessa="";
    String scaMag = "";
    String fatturare = "";
    String fatturabile = "";
    String vettore = "";

    // Keys are the mask field names; every lookup below assumes the key is present.
    Hashtable ht = event.getFieldValue();

    String     valCausDoc     = (String)  ht.get("CAUDOC");
    String     valSoggetto    = (String)  ht.get("SOGGETTO");
    String     valArticolo    = (String)  ht.get("CODART");
    String     valDeposito    = (String)  ht.get("CODDEP");
    String     valCausaleMag  = (String)  ht.get("CODCAUMAG");
    String     valScaMag      = (String)  ht.get("SCAMAG");
    String     valFatturare   = (String)  ht.get("FATTURARE");
    String     valFatturabile = (String)  ht.get("FATTURABILE");
    // A commessa code of 0 means no filter, so an empty field should convert to 0 here.
    Integer    valCodComm      = DaoNumeric.toInteger(ht.get("CODCOMM"));
    String     valVettore      = (String)  ht.get("CODVETT");

    // Each clause starts with a space and AND, so any subset concatenates after the fixed WHERE
    // condition. Values stay as [PAR:...] placeholders rather than being written into the text.
    if(!valCausDoc.equals(""))     causaleDoc =" AND DDT_IN.DC_CODCAU=[PAR:CAUDOC] ";
    if(!valSoggetto.equals(""))    soggetto    =" AND DDT_IN.DC_SOGGETTO=[PAR:SOGGETTO] ";
    if(!valArticolo.equals(""))    articolo    =" AND DDT_IN_CORPO.DCCO_CODART=[PAR:CODART] ";
    if(!valDeposito.equals(""))    deposito    =" AND DDT_IN.DC_CODDEP1=[PAR:CODDEP] ";
    if(!valCausaleMag.equals("")) causaleMag   =" AND DDT_IN.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
    if(!valScaMag.equals("") )     scaMag      =" AND DDT_IN_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";
    if(!valFatturabile.equals("")) fatturabile =" AND DDT_IN_SPEC.DCS_FATTURARE=[PAR:FATTURABILE] ";
    // FATTURARE is a three-way choice: "S" keeps notes with DCS_NREGQUADRA = 0, "N" keeps those
    // with a non-zero value, and anything else adds no clause.
    if(valFatturare.equals("S"))   fatturare   =" AND DDT_IN_SPEC.DCS_NREGQUADRA = 0 ";
    if(valFatturare.equals("N"))   fatturare   =" AND DDT_IN_SPEC.DCS_NREGQUADRA<> 0 ";
    if(valCodComm.intValue()!=0)   commessa    =" AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
    // The carrier filter uses EXISTS on the carriers table, matched on the four key columns, so
    // several carriers on one note do not repeat its row.
    if(!valVettore.equals(""))     vettore      =" AND EXISTS (SELECT DCVE_CODICE FROM DDT_IN_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";

    String stato      ="";
    String valStato   = DaoString.getNotNullString(ht.get("STATO"));
    // "___" is the mask's "any state" value; every other value, empty included, filters on
    // DC_CODSTATO.
    if (!valStato.equals("___")) 	stato       =" AND DDT_IN.DC_CODSTATO = [PAR:STATO] ";

    // quotes are doubled because the text is placed directly inside the SQL literal
    String filtroDest="";
    // Trimmed and uppercased to match UPPER() on the column, so " rossi " searches as LIKE
    // '%ROSSI%'.
    String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
    if (!nomeDest.equals("")) 		filtroDest  =" AND UPPER(DDT_IN_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";

    String filtroDescrCorpo="";
    String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
    if (!descrCorpo.equals("")) 	filtroDescrCorpo  =" AND UPPER(DDT_IN_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";

    String sql;

    // DISTINCT is needed because the left join to DDT_IN_CORPO returns one row per body line, and
    // the article, commessa and description filters act on those lines. The DDT_IN_DEST join is
    // added only when filtroDest is set, because that clause is the only one that names the table.
    // The date, number and series ranges always apply.
    sql =
    "SELECT DISTINCT DDT_IN.DC_NUMDOC NUMDOC,DDT_IN.DC_SERIEDOC SERIEDOC,DDT_IN.DC_ESERCIZIO ESERCIZIO,DDT_IN.DC_DATDOC DATDOC," +
    "DDT_IN.DC_SOGGETTO COD_SOGG,SOGGETTI.SO_RAGSOC RAG_SOC,DDT_IN.DC_CODCAU CAU_DOC,DDT_IN_TOT.DCTT_TOTIMP TOT_IMP," +
    "DDT_IN_TOT.DCTT_TOTIVA TOT_IVA,DDT_IN_TOT.DCTT_TOTDOC TOT_DOC, DDT_IN.DC_NOTEINTERNE NOTE_INTERNE " +
    "FROM DDT_IN INNER JOIN SOGGETTI ON DDT_IN.DC_FILTER=SOGGETTI.SO_FILTER AND DDT_IN.DC_SOGGETTO=SOGGETTI.SO_CODICE " +
    "LEFT OUTER JOIN DDT_IN_TOT ON DDT_IN.DC_FILTER=DDT_IN_TOT.DCTT_FILTER AND DDT_IN.DC_NUMDOC=DDT_IN_TOT.DCTT_NUMDOC " +
    "AND DDT_IN.DC_SERIEDOC=DDT_IN_TOT.DCTT_SERIEDOC AND DDT_IN.DC_ESERCIZIO=DDT_IN_TOT.DCTT_ESERCIZIO " +
    "LEFT JOIN DDT_IN_CORPO ON DDT_IN.DC_FILTER=DDT_IN_CORPO.DCCO_FILTER AND DDT_IN.DC_NUMDOC=DDT_IN_CORPO.DCCO_NUMDOC " +
    "AND DDT_IN.DC_SERIEDOC=DDT_IN_CORPO.DCCO_SERIEDOC AND DDT_IN.DC_ESERCIZIO=DDT_IN_CORPO.DCCO_ESERCIZIO " +
    "LEFT JOIN DDT_IN_SPEC ON DDT_IN.DC_FILTER=DDT_IN_SPEC.DCS_FILTER AND DDT_IN.DC_NUMDOC=DDT_IN_SPEC.DCS_NUMDOC " +
    "AND DDT_IN.DC_SERIEDOC=DDT_IN_SPEC.DCS_SERIEDOC AND DDT_IN.DC_ESERCIZIO=DDT_IN_SPEC.DCS_ESERCIZIO " +
    (filtroDest.equals("")?"":"LEFT OUTER JOIN DDT_IN_DEST ON DDT_IN.DC_FILTER=DDT_IN_DEST.DCDE_FILTER AND "+
     "DDT_IN.DC_NUMDOC=DDT_IN_DEST.DCDE_NUMDOC AND DDT_IN.DC_SERIEDOC=DDT_IN_DEST.DCDE_SERIEDOC AND "+
     "DDT_IN.DC_ESERCIZIO=DDT_IN_DEST.DCDE_ESERCIZIO ") +
    "WHERE DDT_IN.DC_FILTER=[PAR:SYS_FILTER] " +
    causaleDoc  +
    soggetto    +
    articolo    +
    deposito    +
    causaleMag  +
    scaMag      +
    fatturare   +
    fatturabile +
    stato       +
    filtroDest  +
    commessa    +
    filtroDescrCorpo+
    vettore     +
    "AND (DDT_IN.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) " +
    "AND (DDT_IN.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) " +
    "AND (DDT_IN.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) " +
    "ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";
    // Replaces any query left from an earlier search.
    daoZoom1.setQuery(sql);
  }
}
