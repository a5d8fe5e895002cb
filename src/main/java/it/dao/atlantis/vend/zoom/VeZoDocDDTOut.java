/*
 * Search view for DDT_OUT documents, built on BaZoDocAbstract, which provides the daoZoom1 and
 * daoMask1 fields used here. The constructor points the zoom at the VeMkZoomDocDDTOut selection
 * dialog and sets the title. eventExecuteQuery, an override that receives the zoom's
 * before-execute event, reads the dialog's field values and turns each one that is set into an
 * extra AND clause. It then stores the full SELECT on daoZoom1. Date, number and series ranges are
 * always part of the query.
 */
package it.dao.atlantis.vend.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.DaoZoom;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

/**
 * Zoom DDT in uscita
 */
public class VeZoDocDDTOut extends BaZoDocAbstract {

    /**
     * super() must create daoZoom1 and daoMask1 before they are configured here.
     */
    public VeZoDocDDTOut() {
        super();
        daoZoom1.setSelectionMask("it.dao.atlantis.vend.dialog.VeMkZoomDocDDTOut");
        daoMask1.setContainerTitle("Ricerca DDT emessi");
    }

    /**
     * Each filter string stays "" unless its field is set, so a concatenated "" adds nothing to
     * the WHERE clause.
     */
    @Override
    public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event) {
        String causaleDoc     = "";
        String soggetto       = "";
        String articolo       = "";
        String deposito       = "";
        String causaleMag     = "";
        String commessa       = "";
        String vettore        = "";
        String tipoMerce      = "";
        String regCont        = "";
        String fatturare      = "";
        String fatturabile    = "";
        String scaricaMag     = "";

        // String values are dereferenced with equals, so the dialog must supply every String key
        // read here; CODCOMM is turned into an Integer by DaoNumeric.toInteger.
        Hashtable ht=event.getFieldValue();
        String    valCausDoc    = (String )ht.get("CAUDOC");
        String    valSoggetto   = (String )ht.get("SOGGETTO");
        String    valArticolo   = (String )ht.get("CODART");
        String    valDeposito   = (String )ht.get("CODDEP");
        String    valCausaleMag = (String )ht.get("CODCAUMAG");
        String    valVettore    = (String )ht.get("CODVETT");
        String    valTipoMerce  = (String )ht.get("TIPMERCE");
        String    valRegCont    = (String )ht.get("REGCONT");
        String    valFatturare  = (String )ht.get("FATTURARE");
        String    valFatturabile= (String )ht.get("FATTURABILE");
        String    valScarMag    = (String )ht.get("SCAMAG");
        Integer   valCodComm    = DaoNumeric.toInteger(ht.get("CODCOMM"));

        // An empty value means no filter. Each [PAR:name] placeholder uses the same key as the
        // field it comes from.
        if(!valCausDoc.equals("")){
            causaleDoc=" AND DDT_OUT.DC_CODCAU=[PAR:CAUDOC] ";
        }

        if(!valSoggetto.equals("")){
            soggetto=" AND DDT_OUT.DC_SOGGETTO=[PAR:SOGGETTO] ";
        }

        if(!valArticolo.equals("")){
            articolo=" AND DDT_OUT_CORPO.DCCO_CODART=[PAR:CODART] ";
        }

        if(!valDeposito.equals("")){
            deposito=" AND DDT_OUT.DC_CODDEP1=[PAR:CODDEP] ";
        }

        if(!valCausaleMag.equals("")){
            causaleMag=" AND DDT_OUT.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
        }

        // The goods-type filter is switched on by FILTRA_TIPO being "S", not by whether TIPMERCE
        // is empty.
        if (ht.get("FILTRA_TIPO").equals("S")){
            tipoMerce=" AND DDT_OUT_SPEC.DCS_TIPMERCE=[PAR:TIPMERCE] ";
        }
        
        if(!valRegCont.equals("")){
            regCont=" AND DDT_OUT_SPEC.DCS_REGCONT=[PAR:REGCONT] ";
        }
        
        if(!valFatturabile.equals("")){
            fatturabile=" AND DDT_OUT_SPEC.DCS_FATTURARE=[PAR:FATTURABILE] ";
        }
        
        // FATTURARE works in three ways: "S" keeps documents with an empty DCS_NUMFATT, "N" keeps
        // those with a value, and any other value adds no filter. Only one of the two ifs can
        // match.
        if(valFatturare.equals("S")){
            fatturare=" AND DDT_OUT_SPEC.DCS_NUMFATT='' ";
        }
        
         if(valFatturare.equals("N")){
            fatturare=" AND DDT_OUT_SPEC.DCS_NUMFATT<>'' ";
        }
         
        if(!valScarMag.equals("")){
            scaricaMag=" AND DDT_OUT_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";
        }

        // A CODCOMM of 0 means no job filter; the clause tests body lines through DDT_OUT_CORPO.
        if (valCodComm.intValue()!=0){
            commessa=" AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
        }
        // An EXISTS subquery on the four document key columns filters by carrier without adding
        // one row per carrier to the result.
        if (!valVettore.equals("")){
            vettore=" AND EXISTS (SELECT DCVE_CODICE FROM DDT_OUT_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";
        }
        String    stato = "";
        String valStato = DaoString.getNotNullString(ht.get("STATO"));
        // "___" means any status; every other value adds the status filter.
        if (!valStato.equals("___")){
            stato = " AND DDT_OUT.DC_CODSTATO = [PAR:STATO] ";
        }
        String filtroDest = "";
        // The recipient name is trimmed, upper-cased and has its quotes doubled, then placed as a
        // literal inside LIKE '%...%' against the upper-cased column, which gives a
        // case-insensitive contains test. For example, "ab'c " becomes LIKE '%AB''C%'.
        String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
        if (!nomeDest.equals("")){
            filtroDest = " AND UPPER(DDT_OUT_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";
        }

        String filtroDescrCorpo = "";
        // Works the same way as the recipient filter, applied to the description of body lines.
        String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
        if (!descrCorpo.equals("")){
            filtroDescrCorpo = " AND UPPER(DDT_OUT_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";
        }

        // DISTINCT collapses the one row per body line that the DDT_OUT_CORPO join produces back
        // to one row per document. The INNER JOIN on SOGGETTI drops documents without a matching
        // subject. DDT_OUT_DEST is joined only when the recipient filter is used. The date, number
        // and series BETWEEN ranges are always applied, so the dialog must supply all six bounds.
        String sql="SELECT DISTINCT DDT_OUT.DC_NUMDOC NUMDOC,"
                                  +"DDT_OUT.DC_SERIEDOC SERIEDOC,"
                                  +"DDT_OUT.DC_ESERCIZIO ESERCIZIO,"
                                  +"DDT_OUT.DC_DATDOC DATDOC,"
                                  +"DDT_OUT.DC_SOGGETTO COD_SOGG,"
                                  +"SOGGETTI.SO_RAGSOC RAG_SOC,"
                                  +"DDT_OUT.DC_CODCAU CAU_DOC,"
                                  +"DDT_OUT_TOT.DCTT_TOTIMP TOT_IMP,"
                                  +"DDT_OUT_TOT.DCTT_TOTIVA TOT_IVA,"
                                  +"DDT_OUT_TOT.DCTT_TOTDOC TOT_DOC, DDT_OUT.DC_NOTEINTERNE NOTE_INTERNE "
                         +"FROM DDT_OUT "
                                  +"INNER JOIN SOGGETTI ON DDT_OUT.DC_FILTER=SOGGETTI.SO_FILTER "
                                  +"AND DDT_OUT.DC_SOGGETTO=SOGGETTI.SO_CODICE "
                                  +"LEFT OUTER JOIN DDT_OUT_TOT ON DDT_OUT.DC_FILTER=DDT_OUT_TOT.DCTT_FILTER "
                                  +"AND DDT_OUT.DC_NUMDOC=DDT_OUT_TOT.DCTT_NUMDOC "
                                  +"AND DDT_OUT.DC_SERIEDOC=DDT_OUT_TOT.DCTT_SERIEDOC "
                                  +"AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_TOT.DCTT_ESERCIZIO "
                                  +"LEFT JOIN DDT_OUT_CORPO "
                                   + "ON DDT_OUT.DC_FILTER=DDT_OUT_CORPO.DCCO_FILTER   "
                                   + "AND DDT_OUT.DC_NUMDOC=DDT_OUT_CORPO.DCCO_NUMDOC "
                                   + "AND   DDT_OUT.DC_SERIEDOC=DDT_OUT_CORPO.DCCO_SERIEDOC "
                                   + "AND   DDT_OUT.DC_ESERCIZIO=DDT_OUT_CORPO.DCCO_ESERCIZIO "
                                    +"LEFT JOIN DDT_OUT_SPEC "
                                    +"ON DDT_OUT.DC_FILTER=DDT_OUT_SPEC.DCS_FILTER "
                                    + "AND DDT_OUT.DC_NUMDOC=DDT_OUT_SPEC.DCS_NUMDOC "
                                    + "AND DDT_OUT.DC_SERIEDOC=DDT_OUT_SPEC.DCS_SERIEDOC "
                                    + "AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_SPEC.DCS_ESERCIZIO "

                                    + (filtroDest.equals("") ? "" : "LEFT OUTER JOIN DDT_OUT_DEST " +
                                    "ON DDT_OUT.DC_FILTER=DDT_OUT_DEST.DCDE_FILTER " +
                                    "AND DDT_OUT.DC_NUMDOC=DDT_OUT_DEST.DCDE_NUMDOC " +
                                    "AND DDT_OUT.DC_SERIEDOC=DDT_OUT_DEST.DCDE_SERIEDOC " +
                                    "AND DDT_OUT.DC_ESERCIZIO=DDT_OUT_DEST.DCDE_ESERCIZIO ")
                                    
                         +"WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] "
                                  + causaleDoc
                                  + soggetto
                                  + articolo
                                  + deposito
                                  + causaleMag
                                  + tipoMerce
                                  + regCont
                                  + fatturare
                                  + scaricaMag
                                  + fatturabile
                                  + stato
                                  + filtroDest
                                  + commessa
                                  + filtroDescrCorpo
                                  + vettore
                                  + "AND (DDT_OUT.DC_DATDOC BETWEEN [PAR:DTDOCINI] "
                                  + "AND [PAR:DTDOCFIN]) "
                                  + "AND (DDT_OUT.DC_NUMDOC BETWEEN [PAR:NDOCINI] "
                                  + "AND [PAR:NDOCFIN]) "
                                  + "AND (DDT_OUT.DC_SERIEDOC BETWEEN [PAR:SERIEINI] "
                                  + "AND [PAR:SERIEFIN]) "
                                  +"ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";

        // The query is stored on the inherited zoom and replaced on each search.
        this.daoZoom1.setQuery(sql);
    }
    
    /**
     * Exposes the inherited zoom to callers.
     */
    public DaoZoom getDaoZoom(){
        return this.daoZoom1;
    }
    
}
