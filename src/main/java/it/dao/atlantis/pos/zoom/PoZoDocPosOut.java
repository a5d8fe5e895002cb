/*
 * Builds the search query of the counter-sale document lookup each time a search runs. The
 * constructor points the inherited daoZoom1 at its selection mask and sets the window title.
 * eventExecuteQuery reads the mask values from the event and turns each filled one into an AND
 * fragment that keeps a [PAR:name] placeholder. It inlines the two free-text filters and hands the
 * finished SELECT to daoZoom1. getDaoZoom exposes that same zoom.
 */
package it.dao.atlantis.pos.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.DaoZoom;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

public class PoZoDocPosOut extends BaZoDocAbstract {

	/**
	 * Binds the zoom to its search dialog, given by class name, and sets the window title.
	 */
	public PoZoDocPosOut() {

		daoZoom1.setSelectionMask("it.dao.atlantis.pos.dialog.PoMkZoomDocPosOut");
		daoMask1.setContainerTitle("Ricerca Vendite al banco");

	}

	@Override
	public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event) {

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

		Hashtable ht = event.getFieldValue();
		String valCausDoc = (String) ht.get("CAUDOC");
		String valSoggetto = (String) ht.get("SOGGETTO");
		String valArticolo = (String) ht.get("CODART");
		String valDeposito = (String) ht.get("CODDEP");
		String valCausaleMag = (String) ht.get("CODCAUMAG");

		String valScarMag = (String) ht.get("SCAMAG");
		String valFatturare = (String) ht.get("FATTURARE");
		Integer valCodComm = DaoNumeric.toInteger(ht.get("CODCOMM"));
		String valVettore = (String) ht.get("CODVETT");

		if (!valCausDoc.equals(""))
			causaleDoc = " AND POS.DC_CODCAU=[PAR:CAUDOC] ";

		if (!valSoggetto.equals(""))
			soggetto = " AND POS.DC_SOGGETTO=[PAR:SOGGETTO] ";

		if (!valArticolo.equals(""))
			articolo = " AND POS_CORPO.DCCO_CODART=[PAR:CODART] ";

		if (!valDeposito.equals(""))
			deposito = " AND POS.DC_CODDEP1=[PAR:CODDEP] ";

		if (!valCausaleMag.equals(""))
			causaleMag = " AND POS.DC_CODCAUMAG=[PAR:CODCAUMAG] ";

		if (!valScarMag.equals(""))
			scaricaMag = " AND POS_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";

		// The FATTURARE condition is appended to the same fragment as SCAMAG, so scaricaMag may
		// hold either condition or both.
		if (!valFatturare.equals(""))
			scaricaMag += " AND POS_SPEC.DCS_FATTURARE=[PAR:FATTURARE] ";

		// A commessa code of 0 counts as unset.
		if (valCodComm != 0)
			commessa = " AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";

		// EXISTS keeps documents that have a carrier row with that code on the same four-part key,
		// without adding rows to the result.
		if (!valVettore.equals(""))
			vettore = " AND EXISTS (SELECT DCVE_CODICE FROM POS_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";

		String stato = "";
		// A missing STATO becomes an empty string. Only the value "___" skips the state filter;
		// every other value, empty included, adds it.
		String valStato = DaoString.getNotNullString(ht.get("STATO"));
		if (valStato.equals("___"))
			stato = "";

		else 
			stato = " AND POS.DC_CODSTATO = [PAR:STATO] ";

		/* Filtro libero sul nome del destinatario. */
		String filtroDest = "";
		// Trimmed and upper-cased to match UPPER(DCDE_DESTNOME), so " shop " searches LIKE
		// '%SHOP%'.
		String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
		if (!nomeDest.equals("")) {
			// Single quotes are doubled so the value stays inside the SQL literal: L'ALBA becomes
			// 'L''ALBA'.
			filtroDest = " AND UPPER(POS_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";
		}

		/*
		 * Filtro libero sulla descrizione dell'articolo: le righe non vengono
		 * elencate, ma basta che una delle righe del documento lo contenga.
		 */
		String filtroDescrCorpo = "";
		// Same handling as the recipient filter, applied to the body lines joined through
		// POS_CORPO.
		String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
		if (!descrCorpo.equals("")) {
			filtroDescrCorpo = " AND UPPER(POS_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";
		}

		// The POS_CORPO left join yields one row per body line, so DISTINCT folds the result back
		// to one row per document. The POS_DEST join is added only when filtroDest refers to it.
		// The date, number and series ranges always apply, and the newest year is listed first.
		String sql = 
				"SELECT DISTINCT POS.DC_NUMDOC NUMDOC,POS.DC_SERIEDOC SERIEDOC,POS.DC_ESERCIZIO ESERCIZIO,POS.DC_DATDOC DATDOC,POS.DC_SOGGETTO COD_SOGG,SOGGETTI.SO_RAGSOC RAG_SOC,POS.DC_CODCAU CAU_DOC,POS_TOT.DCTT_TOTIMP TOT_IMP,POS_TOT.DCTT_TOTIVA TOT_IVA,POS_TOT.DCTT_TOTDOC TOT_DOC, POS.DC_NOTEINTERNE NOTE_INTERNE " + 
				"FROM POS " + 
				"INNER JOIN SOGGETTI ON POS.DC_FILTER=SOGGETTI.SO_FILTER AND POS.DC_SOGGETTO=SOGGETTI.SO_CODICE " + 
				"LEFT OUTER JOIN POS_TOT ON POS.DC_FILTER=POS_TOT.DCTT_FILTER AND POS.DC_NUMDOC=POS_TOT.DCTT_NUMDOC AND POS.DC_SERIEDOC=POS_TOT.DCTT_SERIEDOC AND POS.DC_ESERCIZIO=POS_TOT.DCTT_ESERCIZIO " + 
				"LEFT JOIN POS_CORPO ON POS.DC_FILTER=POS_CORPO.DCCO_FILTER AND POS.DC_NUMDOC=POS_CORPO.DCCO_NUMDOC AND POS.DC_SERIEDOC=POS_CORPO.DCCO_SERIEDOC AND POS.DC_ESERCIZIO=POS_CORPO.DCCO_ESERCIZIO " + 
				"LEFT JOIN POS_SPEC ON POS.DC_FILTER=POS_SPEC.DCS_FILTER AND POS.DC_NUMDOC=POS_SPEC.DCS_NUMDOC AND POS.DC_SERIEDOC=POS_SPEC.DCS_SERIEDOC AND POS.DC_ESERCIZIO=POS_SPEC.DCS_ESERCIZIO " +
				// join sulle destinazioni solo se serve il filtro sul destinatario
				(filtroDest.equals("") ? "" :
				"LEFT OUTER JOIN POS_DEST ON POS.DC_FILTER=POS_DEST.DCDE_FILTER AND POS.DC_NUMDOC=POS_DEST.DCDE_NUMDOC AND POS.DC_SERIEDOC=POS_DEST.DCDE_SERIEDOC AND POS.DC_ESERCIZIO=POS_DEST.DCDE_ESERCIZIO ")
				+ 
				"WHERE POS.DC_FILTER=[PAR:SYS_FILTER] " + causaleDoc + 
				soggetto + articolo + deposito + causaleMag + tipoMerce + regCont + scaricaMag + numEle + stato +
				commessa + vettore + filtroDest + filtroDescrCorpo + 
				"AND (POS.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) AND (POS.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) AND (POS.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) ORDER BY ESERCIZIO DESC,CAU_DOC,SERIEDOC, DATDOC DESC, NUMDOC DESC";
		daoZoom1.setQuery(sql);
	}

	/**
	 * Returns the zoom whose query eventExecuteQuery sets.
	 */
	public DaoZoom getDaoZoom() {
		return this.daoZoom1;
	}

}
