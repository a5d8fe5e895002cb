/*
 * Builds the related-document graph for a workflow view from the database: warehouse documents,
 * accounting registrations (PN) and payment installments (SCAD). Document ids are strings split on
 * "|", whose first part is a TipoDocumento name and whose other parts depend on the type.
 * trovaDocumentiCollegati walks forward, trovaDocumentiPredecessori walks backward and
 * ottieniDocumento loads a single node; they all turn database rows into DocumentoInfo objects
 * through the buildDocInfo* methods. When an article code is given at construction, both walks
 * switch to an article mode that follows only body rows (the *_CORPO tables) matching that article
 * and optional lot.
 */
package it.dao.atlantis.base.util.workflow;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnPartita;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrPartite;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.base.util.workflow.DocumentoInfo.TipoDocumento;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSimpleCache;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class DocumentoDataProviderAtlDocs implements DocumentoDataProviderInterface {

	private Connection p_connection;
	/**
	 * Company code, bound as the first parameter of each query built here (the *_FILTER column)
	 * and passed to every entity lookup.
	 */
	private String p_ditta;
	/**
	 * Empty means no article filter; isFiltroArticolo and every article-mode branch test this
	 * value.
	 */
	private String p_codArt = "";
	/**
	 * Empty means no lot condition is added to article queries and no lot parameter is bound.
	 */
	private String p_codLotto = "";
	/**
	 * Document types whose body tables are searched in article mode; each name gets "_CORPO"
	 * appended to form a table name and is also passed to TipoDocumento.valueOf, so each entry
	 * must match a constant name exactly.
	 */
	private static final String[] TABELLE_CORPO = new String[] { "FATT_OUT", "DDT_OUT", "DOC_MAG", "IMP_CLI", "ORD_FOR",
			"POS", "DDT_IN" };

	public DocumentoDataProviderAtlDocs(Connection connection, String ditta) {
		p_connection = connection;
		p_ditta = ditta;
	}

	/**
	 * Null codes become "" and are trimmed, so a blank article code such as "  " leaves the
	 * article filter off.
	 */
	public DocumentoDataProviderAtlDocs(Connection connection, String ditta, String codArt, String codLotto) {
		this(connection, ditta);
		p_codArt = DaoString.getNotNullString(codArt).trim();
		p_codLotto = DaoString.getNotNullString(codLotto).trim();
	}

	public boolean isFiltroArticolo() {
		return !p_codArt.equals("");
	}

	public String getCodArt() {
		return p_codArt;
	}

	public String getCodLotto() {
		return p_codLotto;
	}

	/**
	 * Sums the body-row quantities of this document for the filtered article, grouped by unit of
	 * measure, and joins them with " + ", for example rows of 10 PZ and 2 KG give "10 PZ + 2 KG".
	 * It returns "" when there is no article filter or the type has no body table.
	 */
	public String getQtaArticolo(DocumentoInfo doc) {
		if ((!isFiltroArticolo()) || (!isDocumentoConCorpo(doc.getTipo())))
			return "";

		// DAOQUERY
		DaoQuery dq = new DaoQuery(p_connection,
				"SELECT DCCO_UM, SUM(DCCO_QTA) QTA FROM " + doc.getTipo().toString()
						+ "_CORPO WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=?"
						+ getWhereArticolo() + " GROUP BY DCCO_UM");
		// The document key is read back from the DC_* entries that buildDocInfoDoc stores, so
		// those map keys must keep these names.
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, DaoString.getNotNullString(doc.getDato("DC_NUMDOC")));
		dq.addParameter(3, DaoString.getNotNullString(doc.getDato("DC_SERIEDOC")));
		dq.addParameter(4, DaoString.getNotNullString(doc.getDato("DC_ESERCIZIO")));
		// Placeholders 1 to 4 are fixed above, so article parameters start at 5, in the order
		// getWhereArticolo appends its placeholders.
		addParametriArticolo(dq, 5);

		// ESEGUE
		DaoList dl = dq.getDaoList();
		StringBuilder sb = new StringBuilder();
		for (int z = 0; z < dl.size(); z++) {
			if (sb.length() > 0)
				sb.append(" + ");
			sb.append(
					UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter().format(dl.getDoubleValue(z, "QTA")));
			sb.append(" ").append(DaoString.getNotNullString(dl.getValue(z, "DCCO_UM")).trim());
		}
		return sb.toString();
	}

	/**
	 * Adds one placeholder for the article and, only when a lot is set, a second one; the lot test
	 * also accepts rows with an empty lot. addParametriArticolo must bind in this same order.
	 */
	private String getWhereArticolo() {
		return " AND DCCO_CODART=?" + (p_codLotto.equals("") ? "" : " AND (DCCO_CODLOTTO=? OR DCCO_CODLOTTO='')");
	}

	/**
	 * Returns the next free index: starting at 5 with a lot set, it binds 5 and 6 and returns 7;
	 * without a lot it binds 5 and returns 6.
	 */
	private int addParametriArticolo(DaoQuery dq, int idx) {
		dq.addParameter(idx++, p_codArt);
		if (!p_codLotto.equals("")) {
			dq.addParameter(idx++, p_codLotto);
		}
		return idx;
	}

	/**
	 * Relies on the enum's toString matching the TABELLE_CORPO entries, the same text used as the
	 * table prefix in the queries.
	 */
	private boolean isDocumentoConCorpo(DocumentoInfo.TipoDocumento tipo) {
		return Arrays.asList(TABELLE_CORPO).contains(tipo.toString());
	}

	/**
	 * Checks the name against every constant so callers can skip unknown names instead of letting
	 * TipoDocumento.valueOf throw IllegalArgumentException.
	 */
	private static boolean isTipoDocumento(String nome) {
		for (TipoDocumento t : TipoDocumento.values()) {
			if (t.name().equals(nome))
				return true;
		}
		return false;
	}

	/**
	 * Article-mode successors: searches every body table for rows whose origin columns point at
	 * the given document and that carry the filtered article. parts holds table, year, number and
	 * series at indexes 0 to 3, the layout ottieniDocumento also uses.
	 */
	private List<DocumentoInfo> trovaCollegatiArticolo(String[] parts) {

		List<DocumentoInfo> risultato = new ArrayList<DocumentoInfo>();

		for (String dest : TABELLE_CORPO) {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DISTINCT DCCO_ESERCIZIO,DCCO_NUMDOC,DCCO_SERIEDOC FROM " + dest + "_CORPO"
							+ " WHERE DCCO_FILTER=?" + " AND DCCO_DOCTABLE_OR=?" + " AND DCCO_NUMDOC_OR=?"
							+ " AND DCCO_SERIEDOC_OR=?" + " AND DCCO_ESERCIZIO_OR=?" + getWhereArticolo());
			dq.addParameter(1, p_ditta);
			// Number and series come from parts[2] and parts[3], while the year in parts[1] is
			// bound last, as parameter 5, to follow the placeholder order.
			dq.addParameter(2, parts[0]);
			dq.addParameter(3, parts[2]);
			dq.addParameter(4, parts[3]);
			dq.addParameter(5, parts[1]);
			addParametriArticolo(dq, 6);

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.valueOf(dest),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC")));
				// buildDocInfoDoc returns null when the document record does not exist, so such
				// rows are dropped.
				if (tmp != null)
					risultato.add(tmp);
			}
		}
		return risultato;
	}

	/**
	 * Article-mode predecessors: reads the distinct origin references from this document's own
	 * body rows that match the article. parts[0] is inserted directly into the table name.
	 */
	private List<DocumentoInfo> trovaPredecessoriArticolo(String[] parts) {

		List<DocumentoInfo> risultato = new ArrayList<DocumentoInfo>();

		// DAOQUERY
		DaoQuery dq = new DaoQuery(p_connection,
				"SELECT DISTINCT DCCO_DOCTABLE_OR,DCCO_NUMDOC_OR,DCCO_SERIEDOC_OR,DCCO_ESERCIZIO_OR FROM " + parts[0]
						+ "_CORPO" + " WHERE DCCO_FILTER=?" + " AND DCCO_NUMDOC=?" + " AND DCCO_SERIEDOC=?"
						+ " AND DCCO_ESERCIZIO=?" + " AND DCCO_DOCTABLE_OR<>''" + getWhereArticolo());
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, parts[2]);
		dq.addParameter(3, parts[3]);
		dq.addParameter(4, parts[1]);
		addParametriArticolo(dq, 5);

		// ESEGUE
		DaoList dl = dq.getDaoList();
		for (int z = 0; z < dl.size(); z++) {
			String tabOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_DOCTABLE_OR")).trim();
			// considera solo le tabelle di origine con corpo gestite
			if (Arrays.asList(TABELLE_CORPO).contains(tabOr)) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.valueOf(tabOr),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO_OR")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC_OR")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC_OR")));
				if (tmp != null)
					risultato.add(tmp);
			}
		}
		return risultato;
	}

	/**
	 * Lists every document, across all body tables, that has a row for the filtered article.
	 * Unlike getWhereArticolo, the lot test here is an exact match, so rows with an empty lot are
	 * not returned when a lot is set. It returns an empty list when no article filter is set.
	 */
	public List<DocumentoInfo> trovaDocumentiConLotto() {
		List<DocumentoInfo> risultato = new ArrayList<DocumentoInfo>();
		if (!isFiltroArticolo())
			return risultato;

		for (String tab : TABELLE_CORPO) {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DISTINCT DCCO_ESERCIZIO,DCCO_NUMDOC,DCCO_SERIEDOC FROM " + tab + "_CORPO"
							+ " WHERE DCCO_FILTER=?" + " AND DCCO_CODART=?"
							+ (p_codLotto.equals("") ? "" : " AND DCCO_CODLOTTO=?"));
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, p_codArt);
			if (!p_codLotto.equals("")) {
				dq.addParameter(3, p_codLotto);
			}

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.valueOf(tab),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC")));
				if (tmp != null)
					risultato.add(tmp);
			}
		}
		return risultato;
	}

	/**
	 * Without an article filter it runs three switches: the first splits the id by type, the
	 * second adds type-specific successors from the *_SPEC and ledger tables, and the third adds,
	 * for any document with a body, the documents that fulfil its rows. A first part that is not a
	 * constant name makes valueOf throw.
	 */
	@Override
	public List<DocumentoInfo> trovaDocumentiCollegati(String documentoId) {
		List<DocumentoInfo> risultato = new ArrayList<DocumentoInfo>();

		// parte identica
		String[] parts = documentoId.split("[|]");
		String table = parts[0];
		TipoDocumento tipo = TipoDocumento.valueOf(table);

		// Ramo navigazione al centro: sul riepilogo articolo, cerco i "cugini" di un documento
		if (isFiltroArticolo()) {
			return isDocumentoConCorpo(tipo) ? trovaCollegatiArticolo(parts) : risultato;
		}

		// Ramo navigazione laterale
		String nDoc = "";
		String serieDoc = "";
		String eserDoc = "";
		String eserPn = "";
		// These defaults are read only by the PN branch; document types fill nDoc, serieDoc and
		// eserDoc instead.
		Long nReg = 0L;
		Date dtReg = null;
		switch (tipo) {
		case DDT_IN:
		case DDT_OUT:
		case DOC_MAG:
		case FATT_OUT:
		case FATT_IN:
		case IMP_CLI:
		case ORD_FOR:
		case POS:
			nDoc = parts[2];
			serieDoc = parts[3];
			eserDoc = parts[1];
			break;
		// PN ids hold year, registration date and registration number at indexes 1, 2 and 3; the
		// date text goes through DaoDate.getDate.
		case PN:
			eserPn = DaoString.getNotNullString(parts[1]);
			nReg = DaoNumeric.toLong(parts[3]);
			dtReg = DaoDate.getDate(parts[2]);
			break;
		default:
			break;
		}

		switch (tipo) {
		// A shipping note leads to the outgoing invoice recorded on its spec row; rows with a
		// blank invoice number are excluded by the TRIM/COALESCE test.
		case DDT_OUT: {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DCS_NUMFATT,DCS_SERIEFATT,DCS_ESERFATT FROM DDT_OUT_SPEC"
							+ " WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=?"
							+ " AND TRIM(COALESCE(DCS_NUMFATT,''))<>''");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, nDoc);
			dq.addParameter(3, serieDoc);
			dq.addParameter(4, eserDoc);

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.FATT_OUT,
						DaoString.getNotNullString(dl.getValue(z, "DCS_ESERFATT")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_NUMFATT")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_SERIEFATT")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		// An outgoing invoice leads to its accounting registration, only when DCS_REGCONT is 'S'.
		case FATT_OUT: {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DCS_ESERCONT,DCS_NUMREGCONT,DCS_DATREGCONT FROM FATT_OUT_SPEC"
							+ " WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=?"
							+ " AND DCS_REGCONT='S'");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, nDoc);
			dq.addParameter(3, serieDoc);
			dq.addParameter(4, eserDoc);

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoPn(DaoString.getNotNullString(dl.getValue(z, "DCS_ESERCONT")),
						(Date) dl.getValue(z, "DCS_DATREGCONT"), DaoNumeric.toLong(dl.getValue(z, "DCS_NUMREGCONT")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		// A customer commitment leads to its invoice in the same way as DDT_OUT, always as type
		// FATT_OUT.
		case IMP_CLI: {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DCS_NUMFATT,DCS_SERIEFATT,DCS_ESERFATT FROM IMP_CLI_SPEC"
							+ " WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=?"
							+ " AND TRIM(COALESCE(DCS_NUMFATT,''))<>''");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, nDoc);
			dq.addParameter(3, serieDoc);
			dq.addParameter(4, eserDoc);

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.FATT_OUT,
						DaoString.getNotNullString(dl.getValue(z, "DCS_ESERFATT")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_NUMFATT")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_SERIEFATT")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		// buildDocInfoScad always returns an object, so no null check is needed; each row's CODICE
		// and ID become the installment's code and UID.
		case PN: {

			// Le scadenze della partita collegata alla registrazione
			DaoList partita = BaPrPartite.trovaPartita(p_connection, p_ditta, eserPn, dtReg, nReg);

			for (int z = 0; z < partita.size(); z++) {
				risultato.add(buildDocInfoScad(partita.getLongValue(z, "CODICE"), partita.getStringValue(z, "ID")));
			}
			break;
		}
		// For SCAD ids, parts[2] holds the installment UID; the query returns the registrations
		// that reference it through PRI_NOTA_PART, ordered by PP_ID, joined with their header for
		// the same company, year, date and number.
		case SCAD: {
			// DAOQUERY
			final String sql = //
					"SELECT PP.PP_ESERCIZIO,       " + //
							"PP.PP_NUMREG,       " + //
							"PP.PP_DATREG,       " + //
							"T.PNT_CAUSALE,       " + //
							"PP.PP_SEGNO,       " + //
							"PP.PP_PAGATO " + //
							"FROM PRI_NOTA_PART PP " + //
							" INNER JOIN PRI_NOTA_T T " + //
							"         ON T.PNT_FILTER = PP.PP_FILTER " + //
							"        AND T.PNT_ESERCIZIO = PP.PP_ESERCIZIO " + //
							"        AND T.PNT_DATREG = PP.PP_DATREG " + //
							"        AND T.PNT_NUMREG = PP.PP_NUMREG" + //
							" WHERE T.PNT_FILTER = ?  AND   PP.PP_UID_SCAD = ? " + //
							" ORDER BY PP.PP_ID";

			DaoQuery dq = new DaoQuery(p_connection, sql);
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, parts[2]);

			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoPn(DaoString.getNotNullString(dl.getValue(z, "PP_ESERCIZIO")),
						(Date) dl.getValue(z, "PP_DATREG"), DaoNumeric.toLong(dl.getValue(z, "PP_NUMREG")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		default:
			break;
		}
		// ramo comune corpi
		switch (tipo) {
		case DDT_IN:
		case DDT_OUT:
		case DOC_MAG:
		case FATT_OUT:
		case FATT_IN:
		case IMP_CLI:
		case ORD_FOR:
		case POS:

			// Documenti che evadono le righe del documento
			BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe(p_connection, p_ditta);
			DaoList dlAll = g.getDettagliEvasione(nDoc, serieDoc, eserDoc, table);
			for (int z = 0; z < dlAll.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(
						DocumentoInfo.TipoDocumento
								.valueOf(DaoString.getNotNullString(dlAll.getValue(z, "TABLE_OR")).trim()),
						DaoString.getNotNullString(dlAll.getValue(z, "DCCO_ESERCIZIO")),
						DaoString.getNotNullString(dlAll.getValue(z, "DCCO_NUMDOC")),
						DaoString.getNotNullString(dlAll.getValue(z, "DCCO_SERIEDOC")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		default:
			break;

		}
		return risultato;
	}

	/**
	 * Backward walk: body documents lead to the documents named in their rows' origin columns, PN
	 * leads to the invoices and POS sales registered into it plus its installments, and SCAD leads
	 * to the registration that opened its ledger entry. In the PN branch the number goes through
	 * Long.parseLong, which throws NumberFormatException on non-numeric text.
	 */
	@Override
	public List<DocumentoInfo> trovaDocumentiPredecessori(String documentoId) {
		List<DocumentoInfo> risultato = new ArrayList<DocumentoInfo>();

		// parte identica
		String[] parts = documentoId.split("[|]");
		TipoDocumento tipo = TipoDocumento.valueOf(parts[0]);

		if (isFiltroArticolo())
			return isDocumentoConCorpo(tipo) ? trovaPredecessoriArticolo(parts) : risultato;

		// Corpi
		switch (tipo) {
		case DDT_IN:
		case DDT_OUT:
		case DOC_MAG:
		case FATT_OUT:
		case FATT_IN:
		case IMP_CLI:
		case ORD_FOR:
		case POS: {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
					"SELECT DCCO_DOCTABLE_OR,DCCO_NUMDOC_OR,DCCO_SERIEDOC_OR,DCCO_ESERCIZIO_OR FROM "
							+ tipo.toString() + "_CORPO" + " WHERE DCCO_FILTER=?"
							+ " AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=?"
							+ " AND DCCO_DOCTABLE_OR<>''");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, parts[2]);
			dq.addParameter(3, parts[3]);
			dq.addParameter(4, parts[1]);
			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				// The value is trimmed, and an origin table name that is not a TipoDocumento
				// constant is skipped.
				String tabOr = DaoString.getNotNullString(dl.getValue(z, "DCCO_DOCTABLE_OR")).trim();
				if (!isTipoDocumento(tabOr))
					continue;
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.valueOf(tabOr),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO_OR")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC_OR")),
						DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC_OR")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		// The same year, number and ISO date key is bound to three queries in turn: outgoing
		// invoices, POS sales, then ledger lines whose code and UID become installment nodes.
		case PN: {
			// DAOQUERY
			DaoQuery dq = new DaoQuery(p_connection,
				"SELECT DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO FROM FATT_OUT_SPEC " +
				"WHERE DCS_FILTER = ? AND DCS_REGCONT = 'S' AND DCS_ESERCONT = ? AND DCS_NUMREGCONT = ? AND DCS_DATREGCONT = ?");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, parts[1]);
			dq.addParameter(3, Long.parseLong(parts[3]));
			dq.addParameter(4, DaoDate.getDateFromISO(parts[2]));
			// ESEGUE
			DaoList dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.FATT_OUT,
						DaoString.getNotNullString(dl.getValue(z, "DCS_ESERCIZIO")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_NUMDOC")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_SERIEDOC")));
				if (tmp != null)
					risultato.add(tmp);
			}
			dq = new DaoQuery(p_connection,
					"SELECT DCS_NUMDOC, DCS_SERIEDOC, DCS_ESERCIZIO FROM POS_SPEC " +
					"WHERE DCS_FILTER = ? AND DCS_REGCONT = 'S' AND DCS_ESERCONT = ? AND DCS_NUMREGCONT = ? AND DCS_DATREGCONT = ?");
				dq.addParameter(1, p_ditta);
				dq.addParameter(2, parts[1]);
				dq.addParameter(3, Long.parseLong(parts[3]));
				dq.addParameter(4, DaoDate.getDateFromISO(parts[2]));
			dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoDoc(DocumentoInfo.TipoDocumento.POS,
						DaoString.getNotNullString(dl.getValue(z, "DCS_ESERCIZIO")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_NUMDOC")),
						DaoString.getNotNullString(dl.getValue(z, "DCS_SERIEDOC")));
				if (tmp != null)
					risultato.add(tmp);
			}
			dq = new DaoQuery(p_connection,
				"SELECT PP_CODPART, PP_UID_SCAD FROM PRI_NOTA_PART " +
				"WHERE PP_FILTER = ? AND PP_ESERCIZIO = ? AND PP_NUMREG = ? AND PP_DATREG = ?");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, parts[1]);
			dq.addParameter(3, Long.parseLong(parts[3]));
			dq.addParameter(4, DaoDate.getDateFromISO(parts[2]));
			dl = dq.getDaoList();
			for (int z = 0; z < dl.size(); z++) {
				DocumentoInfo tmp = buildDocInfoScad(DaoNumeric.toLong(dl.getValue(z, "PP_CODPART")), DaoString.getNotNullString(dl.getValue(z, "PP_UID_SCAD")));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}
		// For SCAD ids, parts[1] holds the ledger entry code; the registration is read from that
		// entry's PA_* fields, and nothing is added when the entry does not exist.
		case SCAD: {
			final BaEnPartita enPart = new BaEnPartita(p_connection, p_ditta, Long.parseLong(parts[1]));
			if (enPart.Exists()) {
				final DocumentoInfo tmp = buildDocInfoPn(enPart.GetFieldString("PA_ESERCIZIO"), enPart.GetFieldDate("PA_DATREG"), enPart.GetFieldLong("PA_NUMREG"));
				if (tmp != null)
					risultato.add(tmp);
			}
			break;
		}		
		default:
			break;
		}

		return risultato;
	}

	/**
	 * Loads one node from its id. Document and PN types return null when the record is missing,
	 * while SCAD always returns an object; a type not listed here throws AssertionError.
	 */
	@Override
	public DocumentoInfo ottieniDocumento(String documentoId) {
		// parte comune
		String[] parts = documentoId.split("[|]");
		TipoDocumento tipo = TipoDocumento.valueOf(parts[0]);
		switch (tipo) {
		case DDT_IN:
		case DDT_OUT:
		case DOC_MAG:
		case FATT_OUT:
		case FATT_IN:
		case IMP_CLI:
		case ORD_FOR:
		case POS:
			return buildDocInfoDoc(tipo, parts[1], parts[2], parts[3]);
		case PN:
			return buildDocInfoPn(parts[1], // ESERCIZIO
					DaoDate.getDate(parts[2], "yyyy-MM-dd"), // DATA
					Long.parseLong(parts[3])); // NUMERO
		case SCAD:
			return buildDocInfoScad(Long.parseLong(parts[1]), parts[2]);
		default:
			throw new AssertionError();
		}
	}

	// ******************************************************************************************
	// BUILD

	// Costruisce un DocumentoInfo per un documento di magazzino
	public DocumentoInfo buildDocInfoDoc(TipoDocumento tipo, String esercizio, String numero, String serie) {
		BaEnDoc enDoc = new BaEnDoc(p_connection, p_ditta, tipo.toString(), esercizio, numero, serie);
		if (enDoc.Exists()) {
			LinkedHashMap<String, Object> datiDoc = new LinkedHashMap<String, Object>();
			datiDoc.put("DC_NUMDOC", numero);
			datiDoc.put("DC_SERIEDOC", serie);
			datiDoc.put("DC_ESERCIZIO", esercizio);
			datiDoc.put("DC_DATDOC", enDoc.GetFieldDate("DC_DATDOC"));
			datiDoc.put("_titolo", getNomeTipoDocumento(tipo));
			datiDoc.put("_num", "Nr.: " + DaoString.lTrim(numero, "0", true) + " / " + serie);
			datiDoc.put("_data", "Del: "
					+ UtSingletonObjectProvider.getDateFormatter().format(enDoc.GetFieldDate("DC_DATDOC")));
			datiDoc.put("_causale", "Tipo: " + enDoc.GetFieldString("DC_CODCAU"));
			// The subject's name comes through the 30-second cache in getRagSocSoggetto, so
			// building many documents for one subject queries it once per interval.
			datiDoc.put("_soggetto", "Sogg.: " + getRagSocSoggetto(enDoc.GetFieldString("DC_SOGGETTO")));

			DocumentoInfo infoDoc = new DocumentoInfo(tipo, datiDoc);
			return infoDoc;
		} else {
			return null;
		}
	}

	// Costruisce un DocumentoInfo per una registrazione Prima Nota
	private DocumentoInfo buildDocInfoPn(String esercizio, Date data, Long numero) {
		BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(p_connection, p_ditta, esercizio, data, numero);
		if (enReg.Exists()) {
			LinkedHashMap<String, Object> datiPn = new LinkedHashMap<String, Object>();
			datiPn.put("PNT_ESERCIZIO", esercizio);
			datiPn.put("PNT_NUMREG", numero);
			datiPn.put("PNT_DATREG", data);
			datiPn.put("_titolo", getNomeTipoDocumento(TipoDocumento.PN));
			datiPn.put("_num", "Nr.: " + numero);
			datiPn.put("_data", "Del: " + UtSingletonObjectProvider.getDateFormatter().format(data));
			datiPn.put("_causale", "Causale: " + enReg.GetFieldString("PNT_CAUSALE"));

			return new DocumentoInfo(TipoDocumento.PN, datiPn);
		} else {
			return null;
		}
	}

	// Costruisce un DocumentoInfo per una SCADENZA
	private DocumentoInfo buildDocInfoScad(Long numero, String riga) {

		DaoQuery dq = new DaoQuery(p_connection,
				"SELECT PAC_DARE, PAC_AVERE, PAC_SALDO, PAC_DTSCAD FROM PARTITE_C WHERE PAC_FILTER = ? AND PAC_CODICE = ? AND PAC_UID_SCAD = ?");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, numero);
		dq.addParameter(3, riga);

		DaoList dl = dq.getDaoList();
		LinkedHashMap<String, Object> datiScad = new LinkedHashMap<String, Object>();
		datiScad.put("PAC_CODICE", numero);
		datiScad.put("PAC_UID_SCAD", riga);

		if (dl .size() > 0) {
			datiScad.put("_titolo", getNomeTipoDocumento(TipoDocumento.SCAD));
			// A zero amount prints its label with nothing after it, for example dare 0 gives
			// "Dare: ", while the balance is always formatted, even when it is zero.
			datiScad.put("_dare", "Dare: " + 
					(dl.getDoubleValue(0, "PAC_DARE") != 0d ? UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter()
							.format(DaoNumeric.toDouble(dl.getDoubleValue(0, "PAC_DARE"))) : ""));
			datiScad.put("_avere", "Avere: " + 
					(dl.getDoubleValue(0, "PAC_AVERE") != 0d ? UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter()
							.format(DaoNumeric.toDouble(dl.getDoubleValue(0, "PAC_AVERE"))) : ""));
			datiScad.put("_saldo", "Saldo: " + UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter()
					.format(DaoNumeric.toDouble(dl.getDoubleValue(0, "PAC_SALDO"))));
			datiScad.put("_data", "Del: " + UtSingletonObjectProvider.getDateFormatter().format(dl.getDateValue(0, "PAC_DTSCAD")));
		}
		return new DocumentoInfo(TipoDocumento.SCAD, datiScad);
	}

	// Nome del soggetto, con cache locale
	private String getRagSocSoggetto(String codSoggetto) {
		DaoSimpleCache cache = UtSingletonObjectProvider.getMainframe().getCache();

		String key = "_soggetto_" + codSoggetto;
		if (!cache.contains(key)) {
			BaEnSoggetto enReg = new BaEnSoggetto(p_connection, p_ditta, codSoggetto);
			if (enReg.Exists()) {
				cache.put(key, enReg.GetFieldString("SO_RAGSOC"), 1000 * 30); // 30 secondi
			} else {
				cache.put(key, "-", 1000 * 30); // 30 secondi
			}
		}
		return (String) cache.get(key);
	}

	// Nome per la label
	private String getNomeTipoDocumento(TipoDocumento tipo) {
		String result = "-";
		switch (tipo) {
		case DDT_IN:
			result = "DDT Ricevuto";
			break;
		case DDT_OUT:
			result = "DDT emesso";
			break;
		case DOC_MAG:
			result = "Doc. di magazzino";
			break;
		case FATT_OUT:
			result = "Fattura emessa";
			break;
		case FATT_IN:
			result = "Fattura ricevuta";
			break;
		case IMP_CLI:
			result = "Impegno cliente";
			break;
		case ORD_FOR:
			result = "Ordine fornitore";
			break;
		case POS:
			result = "Vendita al banco";
			break;
		case PN:
			result = "Registrazione PN";
			break;
		case SCAD:
			result = "Scadenza";
			break;
		default:
			break;

		}
		return result;
	}
}
