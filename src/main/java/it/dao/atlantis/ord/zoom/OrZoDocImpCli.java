/*
 * Builds the search query for ORD_FOR supplier-order documents. The constructor sets the selection
 * mask, two extra grid columns and the window title. eventExecuteQuery then runs before each
 * search, assembling SQL from the entered fields and storing it on the inherited daoZoom1. Each
 * optional field contributes one AND clause only when it holds a value. The company filter and the
 * inclusive date, number and series ranges are applied on every search. Header rows are joined to
 * subjects, totals, body lines and extra data, and the destination table is joined only when its
 * name filter is used.
 */
package it.dao.atlantis.ord.zoom;

import it.dao.atlantis.base.zoom.doc.BaZoDocAbstract;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Hashtable;

public class OrZoDocImpCli extends BaZoDocAbstract {

	public OrZoDocImpCli() {
		// The mask is named by its fully qualified class name. The two grid columns added next
		// show the EVASO and CONF aliases that the select produces, at widths 45 and 40.
		daoZoom1.setSelectionMask("it.dao.atlantis.ord.dialog.OrMkZoomDocImpCli");
		daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("EVASO", "Evaso", 45, "TEXT", 0));
		daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CONF", "Conf.", 40, "TEXT", 0));
		daoMask1.setContainerTitle("Ricerca Impegni Clienti");
	}

	@Override
	public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery event) {
		// Each clause starts empty and is concatenated into the WHERE clause in every case, so a
		// field left unset contributes nothing to the text.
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
		String rifCli = "";

		Hashtable ht = event.getFieldValue();

		String valCausDoc = (String) ht.get("CAUDOC");
		String valSoggetto = (String) ht.get("SOGGETTO");
		String valArticolo = (String) ht.get("CODART");
		String valDeposito = (String) ht.get("CODDEP");
		String valCausaleMag = (String) ht.get("CODCAUMAG");
		String valVettore = (String) ht.get("CODVETT");
		// These four values are trimmed, so a field holding only spaces counts as empty and adds
		// no filter. RIFCLI is also upper-cased to match the UPPER() applied to the column.
		String valScarMag = DaoString.getNotNullString(ht.get("SCAMAG")).trim();
		String valEvaso = DaoString.getNotNullString(ht.get("EVASO")).trim();
		String valConferma = DaoString.getNotNullString(ht.get("CONFERMA")).trim();
		String valRifCli = DaoString.getNotNullString(ht.get("RIFCLI")).trim().toUpperCase();
		Integer valCodComm = DaoNumeric.toInteger(ht.get("CODCOMM"));

		if (!valCausDoc.equals("")) {
			causaleDoc = " AND IMP_CLI.DC_CODCAU=[PAR:CAUDOC] ";
		}

		if (!valSoggetto.equals("")) {
			soggetto = " AND IMP_CLI.DC_SOGGETTO=[PAR:SOGGETTO] ";
		}

		if (!valArticolo.equals("")) {
			articolo = " AND IMP_CLI_CORPO.DCCO_CODART=[PAR:CODART] ";
		}

		if (!valDeposito.equals("")) {
			deposito = " AND IMP_CLI.DC_CODDEP1=[PAR:CODDEP] ";
		}

		if (!valCausaleMag.equals("")) {
			causaleMag = " AND IMP_CLI.DC_CODCAUMAG=[PAR:CODCAUMAG] ";
		}

		if (!valScarMag.equals("")) {
			scaricaMag = " AND IMP_CLI_SPEC.DCS_SCAMAG=[PAR:SCAMAG] ";
		}

		if (!valConferma.equals("")) {
			conferma = " AND IMP_CLI_SPEC.DCS_CONFERMATO=[PAR:CONFERMA] ";
		}

		if (!valRifCli.equals("")) {
			// This is a case-insensitive contains match written straight into the SQL text.
			// Doubling each single quote keeps the literal intact; for example, the input ab'c
			// becomes LIKE '%AB''C%'.
			rifCli = " AND UPPER(IMP_CLI_SPEC.DCS_RIFCLI) LIKE '%" + valRifCli.replace("'", "''") + "%' ";
		}

		// A job code of zero means no job filter. The unqualified column comes from the
		// IMP_CLI_CORPO join, so a document matches when any of its body lines carries that job.
		if (valCodComm.intValue() != 0) {
			commessa = " AND DCCO_CODCOMMESSA = [PAR:CODCOMM] ";
		}

		if (!valVettore.equals("")) {
			// The unqualified DC_ columns belong to the outer header row, which ties the subquery
			// to the current document. EXISTS then matches when any carrier row for that document
			// has the code.
			vettore = " AND EXISTS (SELECT DCVE_CODICE FROM IMP_CLI_VETTORI WHERE DCVE_FILTER = DC_FILTER AND DCVE_NUMDOC = DC_NUMDOC AND DCVE_SERIEDOC = DC_SERIEDOC AND DCVE_ESERCIZIO = DC_ESERCIZIO AND DCVE_CODICE = [PAR:CODVETT])";
		}

		if (!valEvaso.equals("")) {
			// This compares against the same subquery as the EVASO column, so the filter and the
			// shown value agree. The subquery takes the first DCCO_EVASO in sort order among body
			// lines with non-zero quantity. A document with no such line gives NULL and is never
			// matched.
			evaso = " AND ([PAR:EVASO]=(SELECT DCCO_EVASO FROM IMP_CLI_CORPO C WHERE   C.DCCO_FILTER=IMP_CLI.DC_FILTER AND   C.DCCO_NUMDOC=IMP_CLI.DC_NUMDOC AND   C.DCCO_SERIEDOC=IMP_CLI.DC_SERIEDOC AND   C.DCCO_ESERCIZIO=IMP_CLI.DC_ESERCIZIO AND   C.DCCO_QTA <> 0 ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY))";

		}

		String stato = "";
		String valStato = DaoString.getNotNullString(ht.get("STATO"));
		// Three underscores is the one value that leaves the state unfiltered. An absent STATO
		// becomes an empty string and still adds the filter.
		if (!valStato.equals("___")) {
			stato = " AND IMP_CLI.DC_CODSTATO = [PAR:STATO] ";
		}

		String filtroDest = "";
		String nomeDest = DaoString.getNotNullString(ht.get("NOME_DEST")).trim().toUpperCase();
		if (!nomeDest.equals("")) {
			// This uses the same quoting and upper-casing as the customer reference. It refers to
			// IMP_CLI_DEST, which the FROM clause joins only when this filter is set, so the
			// column is always available when it is used.
			filtroDest = " AND UPPER(IMP_CLI_DEST.DCDE_DESTNOME) LIKE '%" + nomeDest.replace("'", "''") + "%' ";
		}
		
		String filtroDescrCorpo = "";
		String descrCorpo = DaoString.getNotNullString(ht.get("DESCR_ART")).trim().toUpperCase();
		if (!descrCorpo.equals("")) {
			filtroDescrCorpo = " AND UPPER(IMP_CLI_CORPO.DCCO_DESCR) LIKE '%" + descrCorpo.replace("'", "''") + "%' ";
		}

		// DISTINCT removes the duplicate rows the body-line join creates, since no body column is
		// selected. BETWEEN includes both ends of each range. The order puts the newest year and
		// date first, then series ascending and number descending.
		String sql = "SELECT DISTINCT "
				+ "IMP_CLI.DC_NUMDOC NUMDOC"
				+ ",IMP_CLI.DC_SERIEDOC SERIEDOC"
				+ ",IMP_CLI.DC_ESERCIZIO ESERCIZIO"
				+ ",IMP_CLI.DC_DATDOC DATDOC"
				+ ",IMP_CLI.DC_SOGGETTO COD_SOGG"
				+ ",SOGGETTI.SO_RAGSOC RAG_SOC"
				+ ",IMP_CLI.DC_CODCAU CAU_DOC"
				+ ",IMP_CLI_TOT.DCTT_TOTIMP TOT_IMP"
				+ ",IMP_CLI_TOT.DCTT_TOTIVA TOT_IVA"
				+ ",IMP_CLI_TOT.DCTT_TOTDOC TOT_DOC, "
				+ "IMP_CLI.DC_NOTEINTERNE NOTE_INTERNE, "
				
				+ "(SELECT DCCO_EVASO FROM IMP_CLI_CORPO C WHERE "
				+ "  C.DCCO_FILTER=IMP_CLI.DC_FILTER AND "
				+ "  C.DCCO_NUMDOC=IMP_CLI.DC_NUMDOC AND "
				+ "  C.DCCO_SERIEDOC=IMP_CLI.DC_SERIEDOC AND "
				+ "  C.DCCO_ESERCIZIO=IMP_CLI.DC_ESERCIZIO AND "
				+ "  C.DCCO_QTA <> 0 ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY) AS EVASO, "
				+ "IMP_CLI_SPEC.DCS_CONFERMATO CONF "
				
				+ "FROM IMP_CLI INNER JOIN SOGGETTI ON IMP_CLI.DC_FILTER=SOGGETTI.SO_FILTER "
				+ "AND IMP_CLI.DC_SOGGETTO=SOGGETTI.SO_CODICE LEFT OUTER JOIN IMP_CLI_TOT ON "
				+ "IMP_CLI.DC_FILTER=IMP_CLI_TOT.DCTT_FILTER AND "
				+ "IMP_CLI.DC_NUMDOC=IMP_CLI_TOT.DCTT_NUMDOC AND "
				+ "IMP_CLI.DC_SERIEDOC=IMP_CLI_TOT.DCTT_SERIEDOC AND "
				+ "IMP_CLI.DC_ESERCIZIO=IMP_CLI_TOT.DCTT_ESERCIZIO "
				+ "LEFT JOIN IMP_CLI_CORPO ON "
				+ "IMP_CLI.DC_FILTER=IMP_CLI_CORPO.DCCO_FILTER AND "
				+ "IMP_CLI.DC_NUMDOC=IMP_CLI_CORPO.DCCO_NUMDOC AND "
				+ "IMP_CLI.DC_SERIEDOC=IMP_CLI_CORPO.DCCO_SERIEDOC AND "
				+ "IMP_CLI.DC_ESERCIZIO=IMP_CLI_CORPO.DCCO_ESERCIZIO "
				+ "LEFT JOIN IMP_CLI_SPEC ON "
				+ "IMP_CLI.DC_FILTER=IMP_CLI_SPEC.DCS_FILTER AND "
				+ "IMP_CLI.DC_NUMDOC=IMP_CLI_SPEC.DCS_NUMDOC AND "
				+ "IMP_CLI.DC_SERIEDOC=IMP_CLI_SPEC.DCS_SERIEDOC AND "
				+ "IMP_CLI.DC_ESERCIZIO=IMP_CLI_SPEC.DCS_ESERCIZIO "
				+ (filtroDest.equals("") ? "" : "LEFT OUTER JOIN IMP_CLI_DEST ON IMP_CLI.DC_FILTER=IMP_CLI_DEST.DCDE_FILTER AND IMP_CLI.DC_NUMDOC=IMP_CLI_DEST.DCDE_NUMDOC AND IMP_CLI.DC_SERIEDOC=IMP_CLI_DEST.DCDE_SERIEDOC AND IMP_CLI.DC_ESERCIZIO=IMP_CLI_DEST.DCDE_ESERCIZIO ")
				+ "WHERE IMP_CLI.DC_FILTER=[PAR:SYS_FILTER] "
				+ causaleDoc
				+ soggetto
				+ articolo
				+ deposito
				+ causaleMag
				+ scaricaMag
				+ evaso
				+ conferma
				+ stato
				+ rifCli
				+ filtroDest
				+ commessa
				+ filtroDescrCorpo
				+ vettore
				+ "AND (IMP_CLI.DC_DATDOC BETWEEN [PAR:DTDOCINI] AND [PAR:DTDOCFIN]) "
				+ "AND (IMP_CLI.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN]) "
				+ "AND (IMP_CLI.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN]) "
				+ "ORDER BY ESERCIZIO DESC,DATDOC DESC,SERIEDOC,NUMDOC DESC";

		// The query is only stored here. Its [PAR:...] markers stay in the text as placeholders,
		// and only the LIKE filters embed entered text directly.
		daoZoom1.setQuery(sql);

	}

	/**
	 * Returns the inherited zoom, configured by the constructor and given a new query by each
	 * eventExecuteQuery call.
	 */
	public DaoZoom getDaoZoom() {
		return daoZoom1;
	}

}
