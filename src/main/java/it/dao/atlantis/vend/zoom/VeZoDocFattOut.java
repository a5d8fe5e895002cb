/*
 * Builds the search query for a zoom over issued invoices and credit notes. The constructor
 * attaches a selection mask and a title to the inherited zoom components. eventExecuteQuery reads
 * the mask's values from the event's hashtable and turns each filled-in criterion into an AND
 * clause that uses [PAR:...] placeholders. It then joins these clauses into one SELECT and sets it
 * on daoZoom1, which getDaoZoom returns.
 */
package it.dao.atlantis.vend.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.DaoZoom;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

public class VeZoDocFattOut extends BaZoDocAbstract
{
   public VeZoDocFattOut()
   {
      super();
      daoZoom1.setSelectionMask("it.dao.atlantis.vend.dialog.VeMkZoomDocFattOut");
      daoMask1.setContainerTitle("Ricerca Fatture/Note credito emesse");
   }
   
   @Override
   public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event)
   {
      String sql = "";
      String causaleDoc = "";
      String soggetto = "";
      String articolo = "";
      String deposito = "";
      String causaleMag = "";
      String commessa = "";
      String vettore = "";
      String tipoMerce = "";
      String regCont = "";
      String scaricaMag = "";
      String numEle = "";
      String statoFattEle = "";
      String stato = "";
      String filtroDest = "";
      String filtroDescrCorpo = "";      
      Integer valCodComm;
      // Each value is cast to its expected type and then tested with equals or intValue, so every
      // key read here must be present with a non-null value of that type.
      Hashtable ht = event.getFieldValue();
      String valCausDoc = (String)ht.get("CAUDOC");
      String valSoggetto = (String)ht.get("SOGGETTO");
      String valArticolo = (String)ht.get("CODART");
      String valDeposito = (String)ht.get("CODDEP");
      String valCausaleMag = (String)ht.get("CODCAUMAG");
      String valTipoMerce = (String)ht.get("TIPMERCE");
      String valRegCont = (String)ht.get("REGCONT");
      String valScarMag = (String)ht.get("SCAMAG");
      Integer valNumEle = (Integer)ht.get("NUMELE");
      String valStatoFattEle = (String)ht.get("FE_STATO");
      // CODCOMM is converted with DaoNumeric.toInteger rather than cast, and a result of 0 means
      // no job filter.
      valCodComm = DaoNumeric.toInteger(ht.get("CODCOMM"));
      String valVettore = (String)ht.get("CODVETT");

      // An empty field adds no clause. A filled one adds a clause that names its value only
      // through a [PAR:KEY] placeholder, using the same key as the hashtable.
      if (!valCausDoc.equals(""))
         causaleDoc = " AND FATT_OUT.DC_CODCAU=[PAR:CAUDOC] ";
      if (!valSoggetto.equals(""))
         soggetto = " AND FATT_OUT.DC_SOGGETTO=[PAR:SOGGETTO] ";
      if (!valArticolo.equals(""))
         articolo = " AND FATT_OUT_CORPO.DCCO_CODART=[PAR:CODART] ";
      if (!valDeposito.equals(""))
         deposito = " AND FATT_OUT.DC_CODDEP1=[PAR:CODDEP] ";
      if (!valCausaleMag.equals(""))
         causaleMag = " AND FATT_OUT.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
      // Goods type and number are switched on by the FILTRA_TIPO and FILTRA_NUM flags equal to
      // "S", not by whether the value is empty, so an empty TIPMERCE can still filter.
      if (ht.get("FILTRA_TIPO").equals("S"))
         tipoMerce = " AND FATT_OUT_SPEC.DCS_TIPMERCE=[PAR:TIPMERCE] ";
      if (!valRegCont.equals(""))
         regCont = " AND FATT_OUT_SPEC.DCS_REGCONT=[PAR:REGCONT] ";
      if (!valScarMag.equals(""))
         scaricaMag = " AND FATT_OUT_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";
      if (ht.get("FILTRA_NUM").equals("S"))
         numEle = " AND FATT_OUT_SPEC.DCS_NUMELE=[PAR:NUMELE] ";
      // Here "-" marks no electronic-invoice state filter, and at the STATO check "___" plays the
      // same role.
      if (!valStatoFattEle.equals("-"))
         statoFattEle = " AND FATT_OUT_SPEC.DCS_FE_STATO=[PAR:FE_STATO] ";
      if (valCodComm.intValue() != 0)
         commessa = " AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
      // The EXISTS subquery matches the carrier on the document's four key columns, so a document
      // with several carriers still yields one row.
      if (!valVettore.equals(""))
        vettore = " AND EXISTS (SELECT DCVE_CODICE FROM FATT_OUT_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";
      
      // Stati
      String valStato = DaoString.getNotNullString(ht.get("STATO"));
      if (!valStato.equals("___"))
         stato = " AND FATT_OUT.DC_CODSTATO = [PAR:STATO] ";
      
      // Destinazione
      String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();      
      // The destination name is written into the LIKE literal instead of a placeholder, so single
      // quotes are doubled. For example, " d'amico" becomes '%D''AMICO%', and UPPER on the column
      // makes the match case-insensitive.
      if(!nomeDest.equals(""))
      	filtroDest = " AND UPPER(FATT_OUT_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";
      
      // Descrizione articolo
      String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
      if(!descrCorpo.equals(""))
      	filtroDescrCorpo = " AND UPPER(FATT_OUT_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";

      // DISTINCT is needed because the join to body lines gives one row per line. FATT_OUT_DEST is
      // joined only when its filter is set. The date, number and series ranges always apply, and
      // rows are ordered with the newest year and date first.
      sql = "SELECT DISTINCT FATT_OUT.DC_NUMDOC NUMDOC,FATT_OUT.DC_SERIEDOC SERIEDOC,FATT_OUT.DC_ESERCIZIO ESERCIZIO,FATT_OUT.DC_DATDOC DATDOC,FATT_OUT.DC_SOGGETTO COD_SOGG,SOGGETTI.SO_RAGSOC RAG_SOC,FATT_OUT.DC_CODCAU CAU_DOC,FATT_OUT_TOT.DCTT_TOTIMP TOT_IMP,FATT_OUT_TOT.DCTT_TOTIVA TOT_IVA,FATT_OUT_TOT.DCTT_TOTDOC TOT_DOC, FATT_OUT.DC_NOTEINTERNE NOTE_INTERNE " +
            "FROM FATT_OUT " +
            "INNER JOIN SOGGETTI ON FATT_OUT.DC_FILTER=SOGGETTI.SO_FILTER AND FATT_OUT.DC_SOGGETTO=SOGGETTI.SO_CODICE " +
            "LEFT OUTER JOIN FATT_OUT_TOT ON FATT_OUT.DC_FILTER=FATT_OUT_TOT.DCTT_FILTER AND FATT_OUT.DC_NUMDOC=FATT_OUT_TOT.DCTT_NUMDOC AND FATT_OUT.DC_SERIEDOC=FATT_OUT_TOT.DCTT_SERIEDOC AND FATT_OUT.DC_ESERCIZIO=FATT_OUT_TOT.DCTT_ESERCIZIO " +
            "LEFT JOIN FATT_OUT_CORPO ON FATT_OUT.DC_FILTER=FATT_OUT_CORPO.DCCO_FILTER AND FATT_OUT.DC_NUMDOC=FATT_OUT_CORPO.DCCO_NUMDOC AND FATT_OUT.DC_SERIEDOC=FATT_OUT_CORPO.DCCO_SERIEDOC AND FATT_OUT.DC_ESERCIZIO=FATT_OUT_CORPO.DCCO_ESERCIZIO " +
            "LEFT JOIN FATT_OUT_SPEC ON FATT_OUT.DC_FILTER=FATT_OUT_SPEC.DCS_FILTER AND FATT_OUT.DC_NUMDOC=FATT_OUT_SPEC.DCS_NUMDOC AND FATT_OUT.DC_SERIEDOC=FATT_OUT_SPEC.DCS_SERIEDOC AND FATT_OUT.DC_ESERCIZIO=FATT_OUT_SPEC.DCS_ESERCIZIO " +
            (filtroDest.equals("") ? "" : "LEFT OUTER JOIN FATT_OUT_DEST ON FATT_OUT.DC_FILTER=FATT_OUT_DEST.DCDE_FILTER AND FATT_OUT.DC_NUMDOC=FATT_OUT_DEST.DCDE_NUMDOC AND FATT_OUT.DC_SERIEDOC=FATT_OUT_DEST.DCDE_SERIEDOC AND FATT_OUT.DC_ESERCIZIO=FATT_OUT_DEST.DCDE_ESERCIZIO ") +           
		      "WHERE FATT_OUT.DC_FILTER=[PAR:SYS_FILTER] " + causaleDoc + soggetto + articolo + deposito + causaleMag + tipoMerce + regCont + scaricaMag + numEle + statoFattEle + stato + filtroDest + commessa + filtroDescrCorpo + vettore +
		      "AND (FATT_OUT.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) AND (FATT_OUT.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) AND (FATT_OUT.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) " +
            "ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";
      // The finished SQL is handed to the zoom, which still holds the unresolved [PAR:...]
      // placeholders.
      daoZoom1.setQuery(sql);
   }

   /**
    * Returns the zoom instance that the constructor set up, with whatever query the last event
    * built.
    */
   public DaoZoom getDaoZoom()
   {
      return daoZoom1;
   }
}
