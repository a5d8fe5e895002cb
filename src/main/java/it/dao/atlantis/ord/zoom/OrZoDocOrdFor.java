/*
 * Builds the search query for ORD_FOR supplier-order documents. The constructor prepares the
 * selection mask, two grid columns and the title, and eventExecuteQuery runs before each search.
 * That method turns the entered fields into optional AND clauses, wraps them in a fixed select
 * over the header, subject, totals, body and extra-data tables, and stores the result on daoZoom1.
 * The company filter and the inclusive date, number and series ranges always apply. The
 * destination table is joined only when a destination name is entered.
 */
package it.dao.atlantis.ord.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

public class OrZoDocOrdFor extends BaZoDocAbstract {

	public OrZoDocOrdFor() {
		// The EVASO and CONF columns added here must keep matching the aliases in the select built
		// by eventExecuteQuery.
		daoZoom1.setSelectionMask("it.dao.atlantis.ord.dialog.OrMkZoomDocOrdFor");
		daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("EVASO", "Evaso", 45, "TEXT", 0));
		daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CONF", "Conf.", 40, "TEXT", 0));
		daoMask1.setContainerTitle("Ricerca Ordini Fornitori");
	}

	@Override
	public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event) {
		// Every clause defaults to an empty string and is appended in every case, so an empty
		// field simply vanishes from the WHERE clause.
		String causaleDoc = "";
		String soggetto = "";
		String articolo = "";
		String deposito = "";
		String causaleMag = "";
		String commessa = "";
		String vettore = "";
		String scaricaMag = "";
		String evaso = "";
		String conferma = "";

		Hashtable ht = event.getFieldValue();

		String valCausDoc = (String) ht.get("CAUDOC");
		String valSoggetto = (String) ht.get("SOGGETTO");
		String valArticolo = (String) ht.get("CODART");
		String valDeposito = (String) ht.get("CODDEP");
		String valCausaleMag = (String) ht.get("CODCAUMAG");
		String valVettore = (String) ht.get("CODVETT");
		// Unlike NOME_DEST and DESCR_ART below, these values are neither trimmed nor upper-cased.
		// A field holding only spaces therefore still adds its filter.
		String valScarMag = (String) ht.get("SCAMAG");
		String valEvaso = (String) ht.get("EVASO");
		String valConferma = (String) ht.get("CONFERMA");
		Integer valCodComm = DaoNumeric.toInteger(ht.get("CODCOMM"));

		if (!valCausDoc.equals("")) {
			causaleDoc = " AND ORD_FOR.DC_CODCAU=[PAR:CAUDOC] ";
		}

		if (!valSoggetto.equals("")) {
			soggetto = " AND ORD_FOR.DC_SOGGETTO=[PAR:SOGGETTO] ";
		}

		if (!valArticolo.equals("")) {
			articolo = " AND ORD_FOR_CORPO.DCCO_CODART=[PAR:CODART] ";
		}

		if (!valDeposito.equals("")) {
			deposito = " AND ORD_FOR.DC_CODDEP1=[PAR:CODDEP] ";
		}

		if (!valCausaleMag.equals("")) {
			causaleMag = " AND ORD_FOR.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
		}

		if (!valScarMag.equals("")) {
			scaricaMag = " AND ORD_FOR_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";
		}

		if (!valConferma.equals("")) {
			conferma = " AND ORD_FOR_SPEC.DCS_CONFERMATO=[PAR:CONFERMA] ";
		}

		// A job code of zero skips the filter. Otherwise a document matches when any ORD_FOR_CORPO
		// line joined to it carries the job.
		if (valCodComm.intValue() != 0) {
			commessa = " AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
		}

		if (!valVettore.equals("")) {
			// Inside the subquery the unqualified DC_ names resolve to the outer ORD_FOR row, so
			// the check runs per document. It passes when any of that document's carrier rows has
			// the code.
			vettore = " AND EXISTS (SELECT DCVE_CODICE FROM ORD_FOR_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";
		}

		if (!valEvaso.equals("")) {
			// Only body rows with non-zero quantity are considered here, as in the EVASO column
			// in the select, so the shown value and the filter agree.
			evaso = " AND ([PAR:EVASO]=(SELECT DCCO_EVASO FROM ORD_FOR_CORPO C WHERE "
					+ "  C.DCCO_FILTER=ORD_FOR.DC_FILTER AND "
					+ "  C.DCCO_NUMDOC=ORD_FOR.DC_NUMDOC AND "
					+ "  C.DCCO_SERIEDOC=ORD_FOR.DC_SERIEDOC AND "
					+ "  C.DCCO_ESERCIZIO=ORD_FOR.DC_ESERCIZIO AND "
					+ "  C.DCCO_QTA <> 0 ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY))";

		}

		String stato = "";
		String valStato = DaoString.getNotNullString(ht.get("STATO"));
		// A STATO of exactly three underscores disables the state filter. Any other value,
		// including an absent one read as an empty string, adds the equality test.
		if (!valStato.equals("___")) {
			stato = " AND ORD_FOR.DC_CODSTATO = [PAR:STATO] ";
		}

		String filtroDest = "";
		String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
		if (!nomeDest.equals("")) {
			// The name is trimmed and upper-cased and its single quotes are doubled, giving a
			// case-insensitive contains match. For example, o'neil becomes LIKE '%O''NEIL%'. The
			// clause needs ORD_FOR_DEST, which is joined only under this same condition.
			filtroDest = " AND UPPER(ORD_FOR_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";
		}
		
		String filtroDescrCorpo = "";
		String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
		if (!descrCorpo.equals("")) {
			// This works the same way on body-line descriptions. A document matches when any one
			// of its lines contains the text.
			filtroDescrCorpo = " AND UPPER(ORD_FOR_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";
		}		

		// The body join yields one row per line, and DISTINCT folds those back to one row per
		// document because only header-level columns and per-document subqueries are selected.
		// Results are ordered by year and date descending, series ascending and number descending.
		String sql = "SELECT DISTINCT "
				+ "ORD_FOR.DC_NUMDOC NUMDOC"
				+ ",ORD_FOR.DC_SERIEDOC SERIEDOC"
				+ ",ORD_FOR.DC_ESERCIZIO ESERCIZIO"
				+ ",ORD_FOR.DC_DATDOC DATDOC"
				+ ",ORD_FOR.DC_SOGGETTO COD_SOGG"
				+ ",SOGGETTI.SO_RAGSOC RAG_SOC"
				+ ",ORD_FOR.DC_CODCAU CAU_DOC"
				+ ",ORD_FOR_TOT.DCTT_TOTIMP TOT_IMP"
				+ ",ORD_FOR_TOT.DCTT_TOTIVA TOT_IVA"
				+ ",ORD_FOR_TOT.DCTT_TOTDOC TOT_DOC, "
				+ "ORD_FOR.DC_NOTEINTERNE NOTE_INTERNE, " 
				
				+ "(SELECT DCCO_EVASO FROM ORD_FOR_CORPO C WHERE "
				+ "  C.DCCO_FILTER=ORD_FOR.DC_FILTER AND "
				+ "  C.DCCO_NUMDOC=ORD_FOR.DC_NUMDOC AND "
				+ "  C.DCCO_SERIEDOC=ORD_FOR.DC_SERIEDOC AND "
				+ "  C.DCCO_ESERCIZIO=ORD_FOR.DC_ESERCIZIO AND "
				+ "  C.DCCO_QTA <> 0 ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY) AS EVASO, "
				+ "ORD_FOR_SPEC.DCS_CONFERMATO CONF "				
				
				+ "FROM ORD_FOR INNER JOIN SOGGETTI ON ORD_FOR.DC_FILTER=SOGGETTI.SO_FILTER "
				+ "AND ORD_FOR.DC_SOGGETTO=SOGGETTI.SO_CODICE LEFT OUTER JOIN ORD_FOR_TOT ON "
				+ "ORD_FOR.DC_FILTER=ORD_FOR_TOT.DCTT_FILTER AND "
				+ "ORD_FOR.DC_NUMDOC=ORD_FOR_TOT.DCTT_NUMDOC AND "
				+ "ORD_FOR.DC_SERIEDOC=ORD_FOR_TOT.DCTT_SERIEDOC AND "
				+ "ORD_FOR.DC_ESERCIZIO=ORD_FOR_TOT.DCTT_ESERCIZIO "
				
				+ "LEFT JOIN ORD_FOR_CORPO ON "
				+ "ORD_FOR.DC_FILTER=ORD_FOR_CORPO.DCCO_FILTER AND "
				+ "ORD_FOR.DC_NUMDOC=ORD_FOR_CORPO.DCCO_NUMDOC AND "
				+ "ORD_FOR.DC_SERIEDOC=ORD_FOR_CORPO.DCCO_SERIEDOC AND "
				+ "ORD_FOR.DC_ESERCIZIO=ORD_FOR_CORPO.DCCO_ESERCIZIO "
				
				+ "LEFT JOIN ORD_FOR_SPEC ON "
				+ "ORD_FOR.DC_FILTER=ORD_FOR_SPEC.DCS_FILTER AND "
				+ "ORD_FOR.DC_NUMDOC=ORD_FOR_SPEC.DCS_NUMDOC AND "
				+ "ORD_FOR.DC_SERIEDOC=ORD_FOR_SPEC.DCS_SERIEDOC AND "
				+ "ORD_FOR.DC_ESERCIZIO=ORD_FOR_SPEC.DCS_ESERCIZIO "
				
				+ (filtroDest.equals("") ? "" : "LEFT OUTER JOIN ORD_FOR_DEST ON ORD_FOR.DC_FILTER=ORD_FOR_DEST.DCDE_FILTER AND ORD_FOR.DC_NUMDOC=ORD_FOR_DEST.DCDE_NUMDOC AND ORD_FOR.DC_SERIEDOC=ORD_FOR_DEST.DCDE_SERIEDOC AND ORD_FOR.DC_ESERCIZIO=ORD_FOR_DEST.DCDE_ESERCIZIO ")
				
				+ "WHERE "
				+ "ORD_FOR.DC_FILTER=[PAR:SYS_FILTER] "
				+ causaleDoc
				+ soggetto
				+ articolo
				+ deposito
				+ causaleMag
				+ scaricaMag
				+ evaso
				+ conferma
				+ stato
				+ filtroDest
				+ commessa
				+ filtroDescrCorpo
				+ vettore
				+ "AND (ORD_FOR.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) "
				+ "AND (ORD_FOR.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) "
				+ "AND (ORD_FOR.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) "
				+ "ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";

		// This stores the finished text on the zoom. The [PAR:...] markers are left as named
		// placeholders rather than values.
		daoZoom1.setQuery(sql);

	}

	/**
	 * Gives callers the inherited zoom that the constructor set up and eventExecuteQuery updates
	 * before each search.
	 */
	public DaoZoom getDaoZoom() {
		return daoZoom1;
	}

}
