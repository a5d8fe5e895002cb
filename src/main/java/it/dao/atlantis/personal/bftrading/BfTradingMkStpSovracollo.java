/*
 * Lists documents of the chosen type that match the mask's number, date, series, causal and
 * subject filters, lets the user pick several in a multi-select dialog, then builds package labels
 * and sends them to the ETICH_COLLI report. For each picked document it reads the customer and an
 * optional goods destination, the first carrier, and the body lines whose article is not flagged
 * 'S'. It also rewrites the document's package records, deleting any already present and saving
 * one per body line. The resulting label list holds one row per body line per requested copy.
 */
package it.dao.atlantis.personal.bftrading;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnColliDoc;
import it.dao.atlantis.base.data.entity.BaEnColliDocCollo;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnVettore;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.dialog.VeMkStpSovracollo;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.HashMap;

/**
 * Overrides only the label-printing step of VeMkStpSovracollo; the filter fields, the copies field
 * and daoMask1 come from that parent.
 */
public class BfTradingMkStpSovracollo extends VeMkStpSovracollo {

	/**
	 * Runs the whole flow in one call: search, selection dialog, label building, print dialog. It
	 * returns early with a message when the user cancels or selects nothing, and any exception
	 * while building labels ends with an error message instead of the report.
	 */
	@Override
	public void elabora() {
		// The main frame is used only to pass the current username to the report.
		Main mn = (Main) daoMask1.getMainFrame();
		String sql;

		// filtro per causale
		String causDoc = txtCauDoc.getString();
		String filtroCausaleDoc = "";
		// An empty causal or subject omits its clause, so every value matches; the CAUDOC and
		// SOGGETTO parameters are bound further down whether or not the clause is present.
		if (!causDoc.equals("")) {
			filtroCausaleDoc = " AND DC_CODCAU = [PAR:CAUDOC] ";
		}

		// filtro per soggetto
		String soggetto = txtSogg.getString();
		String filtroSoggetto = "";
		if (!soggetto.equals("")) {
			filtroSoggetto = " AND DC_SOGGETTO = [PAR:SOGGETTO] ";
		}

		// The combo value serves as the document table name and as the prefix of its companion
		// tables, so a value X reads X, X_TOT and X_DEST, and it is also the CDC_TIPDOC literal
		// for the causal join.
		String tipoDoc = DaoString.getNotNullString(cmbTipoDoc.getValue());

		// Outer joins keep documents that have no totals row, subject or causal description. Rows
		// come newest date first, then by series, then by number descending.
		sql = "SELECT DC_NUMDOC,DC_SERIEDOC,DC_DATDOC,SO_CODICE,SO_RAGSOC,DC_CODCAU,CDC_DESCR,DCTT_TOTDOC, DC_NCOLLI, DC_ESERCIZIO FROM " + tipoDoc + " "
				+ "LEFT OUTER JOIN " + tipoDoc + "_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
				+ "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
				+ "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='" + tipoDoc + "' "
				+ "WHERE DC_FILTER=[PAR:SYS_FILTER] "
				+ "AND DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] "
				+ "AND DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
				+ "AND DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] "
				+ filtroCausaleDoc
				+ filtroSoggetto
				+ "ORDER BY DC_DATDOC DESC, DC_SERIEDOC, DC_NUMDOC DESC";

		// Named [PAR:...] placeholders are bound by name here, while the later queries use
		// positional question marks.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
		dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("NDOCINI", txtNumIni.getValue(), Types.VARCHAR);
		dq.addParameter("NDOCFIN", txtNumFin.getValue(), Types.VARCHAR);
		dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
		dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
		dq.addParameter("SERIEINI", txtSerieIni.getValue(), Types.VARCHAR);
		dq.addParameter("SERIEFIN", txtSerieFin.getValue(), Types.VARCHAR);
		dq.addParameter("CAUDOC", causDoc, Types.VARCHAR);
		dq.addParameter("SOGGETTO", soggetto, Types.VARCHAR);
		DaoList dl = dq.getDaoList();

		// The ten column definitions follow the ten SELECT columns in order; Esercizio has zero
		// width but stays in the data, because the year is read back from dl below.
		DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
		s.setTitle("Elenco DDT trovati - Seleziona i documenti per cui stampare le etichette sovracollo");
		s.getDaoMask().setCaptionCancel("Annulla");
		s.getDaoMask().setCaptionOk("Conferma stampa");

		s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 80, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("/", 60, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc.", 80, "DATE"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto", 80, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 350, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Causale", 80, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 350, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80, "AMOUNT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Nr. colli", 80, "NUMERIC_INTEGER"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio", 0, "TEXT"));

		s.setData(dl);
		s.setMultiselect(true);
		s.setVisible(true, true);

		// Cancel and an empty selection both stop with a message; only a confirmed, non-empty
		// selection builds labels.
		if (!s.isConfirmed()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3, false, true);
			return;
		} else if (s.getSelectedRows().length == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento selezionato.", 3, false, true);
			return;
		} else {
			try {
				DaoList dlResult = new DaoList();
				// These 27 names are the keys the loop puts into rowResult and the fields the
				// report receives.
				dlResult.setColumnName(new String[]{
					"AZ_NOME", "AZ_INDIR", "AZ_CAP", "AZ_CITTA", "AZ_PROV", "AZ_STATO",
					"DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC", "DC_NCOLLI", "COLLO", "COD_COLLO", "NOTE1", "NOTE2", "NOTE3",
					"SO_RAGSOC", "SO_RAGSOC2", "SO_INDIR", "SO_CAP", "SO_CITTA", "SO_PROV", "NA_NOME",
					"VE_NOME", "VE_INDIR", "VE_CAP", "VE_CITTA", "VE_PROV"
				});

				DaoLogForm log = new DaoLogForm(true);
				log.setTitle("Stampa sovracolli");

				// Selected row indexes are used directly as row indexes of dl, the list handed to
				// the dialog.
				for (int z = 0; z < s.getSelectedRows().length; z++) {
					String nDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_NUMDOC"));
					String serieDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_SERIEDOC"));
					String eserDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_ESERCIZIO"));

					// Recupera i dati del documento e del destinatario merce, se presente
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT DOC.DC_NUMDOC, ");
					sb.append("       DOC.DC_SERIEDOC, ");
					sb.append("       DOC.DC_ESERCIZIO, ");
					sb.append("       DOC.DC_DATDOC, ");
					sb.append("       DOC.DC_NCOLLI, ");
					sb.append("       S.SO_RAGSOC, ");
					sb.append("       S.SO_RAGSOC2, ");
					sb.append("       S.SO_INDIR, ");
					sb.append("       S.SO_CAP, ");
					sb.append("       S.SO_CITTA, ");
					sb.append("       S.SO_PROV, ");
					sb.append("       S.SO_NAZIONE, ");
					sb.append("       N.NA_NOME NAZ_CLI, ");
					sb.append("       DOD.DCDE_DESTNOME, ");
					sb.append("       DOD.DCDE_DESTINDIR, ");
					sb.append("       DOD.DCDE_DESTCAP, ");
					sb.append("       DOD.DCDE_DESTCITTA, ");
					sb.append("       DOD.DCDE_DESTPROV, ");
					sb.append("       DOD.DCDE_DESTNAZIONE,");
					sb.append("       N1.NA_NOME NAZ_DEST ");
					sb.append(" FROM " + tipoDoc + " DOC ");
					sb.append("  INNER JOIN SOGGETTI S ");
					sb.append("          ON (DOC.DC_FILTER = S.SO_FILTER ");
					sb.append("         AND DOC.DC_SOGGETTO = S.SO_CODICE) ");
					sb.append("  LEFT OUTER JOIN NAZIONI N ");
					sb.append("               ON (S.SO_FILTER = N.NA_FILTER ");
					sb.append("              AND S.SO_NAZIONE = N.NA_CODICE) ");
					sb.append("  LEFT OUTER JOIN " + tipoDoc + "_DEST DOD ");
					sb.append("               ON (DOC.DC_FILTER = DOD.DCDE_FILTER ");
					sb.append("              AND DOC.DC_NUMDOC = DOD.DCDE_NUMDOC ");
					sb.append("              AND DOC.DC_SERIEDOC = DOD.DCDE_SERIEDOC ");
					sb.append("              AND DOC.DC_ESERCIZIO = DOD.DCDE_ESERCIZIO) ");
					sb.append("  LEFT OUTER JOIN NAZIONI N1 ");
					sb.append("               ON (DOD.DCDE_FILTER = N1.NA_FILTER ");
					sb.append("              AND DOD.DCDE_DESTNAZIONE = N1.NA_CODICE) ");
					sb.append(" WHERE DOC.DC_FILTER = ? ");
					sb.append(" AND   DOC.DC_NUMDOC = ? ");
					sb.append(" AND   DOC.DC_SERIEDOC = ? ");
					sb.append(" AND   DOC.DC_ESERCIZIO = ? ");
					sb.append("");

					// Positional parameters 1 to 4 match the WHERE conditions in order: filter,
					// number, series, year.
					DaoQuery dqDoc = new DaoQuery(daoMask1.getConnection(), sb.toString());
					dqDoc.addParameter(1, daoMask1.getSetupFilter());
					dqDoc.addParameter(2, nDoc);
					dqDoc.addParameter(3, serieDoc);
					dqDoc.addParameter(4, eserDoc);
					HashMap<String, Object> row = dqDoc.getRowHasHashMap();

					HashMap<String, Object> rowResult = new HashMap<String, Object>();
					// The sender block on every label is the company data of the main frame.
					rowResult.put("AZ_NOME", UtSingletonObjectProvider.getMainframe().getRagSocAzienda());
					rowResult.put("AZ_INDIR", UtSingletonObjectProvider.getMainframe().getIndirizzo());
					rowResult.put("AZ_CAP", UtSingletonObjectProvider.getMainframe().getCap());
					rowResult.put("AZ_CITTA", UtSingletonObjectProvider.getMainframe().getCitta());
					rowResult.put("AZ_PROV", UtSingletonObjectProvider.getMainframe().getProvincia());
					rowResult.put("AZ_STATO", UtSingletonObjectProvider.getMainframe().getStato());
					rowResult.put("DC_NUMDOC", nDoc);
					rowResult.put("DC_SERIEDOC", serieDoc);
					rowResult.put("DC_DATDOC", row.get("DC_DATDOC"));
					rowResult.put("DC_NCOLLI", row.get("DC_NCOLLI"));
					rowResult.put("SO_RAGSOC", row.get("SO_RAGSOC"));
					rowResult.put("SO_RAGSOC2", row.get("SO_RAGSOC2"));
					rowResult.put("SO_INDIR", row.get("SO_INDIR"));
					rowResult.put("SO_CAP", row.get("SO_CAP"));
					rowResult.put("SO_CITTA", row.get("SO_CITTA"));
					rowResult.put("SO_PROV", row.get("SO_PROV"));
					rowResult.put("NA_NOME", row.get("NAZ_CLI"));
					// The goods destination replaces the customer address only when its street is
					// filled in. A destination with a name but an empty street leaves the customer
					// data in place. When it applies, the second name line is cleared and the
					// nation comes from the destination's country.
					if (!DaoString.getNotNullString(row.get("DCDE_DESTINDIR")).equals("")) {
						rowResult.put("SO_RAGSOC", row.get("DCDE_DESTNOME"));
						rowResult.put("SO_RAGSOC2", "");
						rowResult.put("SO_INDIR", row.get("DCDE_DESTINDIR"));
						rowResult.put("SO_CAP", row.get("DCDE_DESTCAP"));
						rowResult.put("SO_CITTA", row.get("DCDE_DESTCITTA"));
						rowResult.put("SO_PROV", row.get("DCDE_DESTPROV"));
						rowResult.put("NA_NOME", row.get("NAZ_DEST"));
					}
					// Carrier keys are always present, empty unless a carrier is found below.
					rowResult.put("VE_NOME", "");
					rowResult.put("VE_INDIR", "");
					rowResult.put("VE_CAP", "");
					rowResult.put("VE_CITTA", "");
					rowResult.put("VE_PROV", "");

					BaEnDoc en = new BaEnDoc(daoMask1.getConnection(), tipoDoc, eserDoc, nDoc, serieDoc);
					DaoList dlVett = en.Vettori().GetList();

					// Only the first carrier row is used, and an empty carrier code leaves the
					// carrier fields blank.
					if (dlVett.size() > 0) {
						String codVett = DaoString.getNotNullString(dlVett.getValue(0, "DCVE_CODICE"));
						if (!codVett.equals("")) {
							BaEnVettore enVett = new BaEnVettore(codVett);
							rowResult.put("VE_NOME", enVett.GetField("VE_NOME", ""));
							rowResult.put("VE_INDIR", enVett.GetField("VE_INDIR", ""));
							rowResult.put("VE_CAP", enVett.GetField("VE_CAP", ""));
							rowResult.put("VE_CITTA", enVett.GetField("VE_CITTA", ""));
							rowResult.put("VE_PROV", enVett.GetField("VE_PROV", ""));
						}
					}

					// This empty list is replaced by the query result before it is read.
					DaoList dlRighe = new DaoList();
					// Recupero le righe del documento (escludo le righe testo)
					DaoQuery dqRighe = new DaoQuery(daoMask1.getConnection(), "SELECT C.DCCO_CODART, C.DCCO_DESCR, C.DCCO_CODLOTTO, C.DCCO_UM, C.DCCO_QTA FROM DDT_OUT_CORPO C "
							+ "  INNER JOIN ART_ANAG A "
							+ "          ON A.AR_FILTER = C.DCCO_FILTER "
							+ "         AND A.AR_CODICE = C.DCCO_CODART "
							+ "         AND A.AR_ARTDESCR <> 'S' "
							+ "WHERE C.DCCO_FILTER = ? "
							+ "AND   C.DCCO_NUMDOC = ? "
							+ "AND   C.DCCO_SERIEDOC = ? "
							+ "AND   C.DCCO_ESERCIZIO = ? "
							+ "ORDER BY C.DCCO_RIGA ");
					dqRighe.addParameter(1, daoMask1.getSetupFilter());
					dqRighe.addParameter(2, nDoc);
					dqRighe.addParameter(3, serieDoc);
					dqRighe.addParameter(4, eserDoc);
					dlRighe = dqRighe.getDaoList();

					// A document without qualifying lines yields no labels and keeps its package
					// records. Otherwise DC_NCOLLI becomes the line count: three lines print as
					// three packages whatever the document's stored value.
					if (dlRighe.size() > 0) {
						rowResult.put("DC_NCOLLI", dlRighe.size());

						// The package header is keyed by type, year, number and series, and is
						// created on the first print.
						BaEnColliDoc enColli = new BaEnColliDoc(tipoDoc, eserDoc, nDoc, serieDoc);
						if (!enColli.Exists()) {
							enColli.SetField("COL_TIPODOC", tipoDoc);
							enColli.SetField("COL_ESERCIZIO", eserDoc);
							enColli.SetField("COL_NUMDOC", nDoc);
							enColli.SetField("COL_SERIEDOC", serieDoc);
							enColli.Save();
						}

						//--- Cancellare i colli precedentemente imputati
						int nColliGiaPresenti = enColli.Colli().Count();
						if (nColliGiaPresenti > 0) {
							enColli.Colli().DeleteAll();
						}

						// Each body line becomes one package whose code is its trimmed lot code.
						for (int kk = 0; kk < dlRighe.size(); kk++) {
							String codCollo = dlRighe.getStringValue(kk, "DCCO_CODLOTTO").trim();

							BaEnColliDocCollo enCollo = enColli.Colli().AddItem();
							enCollo.SetField("COLD_CODE", codCollo);
							enCollo.SetField("COLD_WEB_SEND", "N");
							enCollo.SetField("COLD_NOTE1", dlRighe.getStringValue(kk, "DCCO_DESCR").trim());
							// Note 2 is the unit, a space and the quantity as shaped by the shared
							// quantity formatter; for example, unit KG and quantity 12.5 give KG
							// followed by the formatted 12.5.
							enCollo.SetField("COLD_NOTE2", dlRighe.getStringValue(kk, "DCCO_UM").trim() + " " + UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter().format(dlRighe.getDoubleValue(kk, "DCCO_QTA")));
							enCollo.SetField("COLD_NOTE3", "");
							enCollo.Save();

							// The label fields repeat what was just saved on the package.
							rowResult.put("COD_COLLO", codCollo);
							rowResult.put("NOTE1", dlRighe.getStringValue(kk, "DCCO_DESCR").trim());
							rowResult.put("NOTE2", dlRighe.getStringValue(kk, "DCCO_UM").trim() + " " + UtSingletonObjectProvider.getQtaNumberFormatter().getFormatter().format(dlRighe.getDoubleValue(kk, "DCCO_QTA")));
							rowResult.put("NOTE3", "");

							// Rows are added once per copy, with COLLO as the line's 1-based
							// position. Two lines and three copies give six rows with COLLO 1, 1,
							// 1, 2, 2, 2. A copies value of zero adds no rows, but the packages
							// are still saved.
							for (int copie = 1; copie <= txtCopie.getInteger().intValue(); copie++) {
								rowResult.put("COLLO", new Integer(kk + 1));
								dlResult.rowAdd(rowResult);
							}
						}

					}

				}

				if (!log.getText().equals("")) {
					log.setVisible(true);
				}

				// The report opens even when no rows were collected.
				UtReport dr = new UtReport(daoMask1, "ETICH_COLLI", daoMask1.getSetupFilter(), mn.getUsername());
				dr.setData(dlResult);
				dr.showPrintDialog();
			} catch (Exception ex) {
				// A failure in any selected document stops the loop before the report, so no
				// labels are printed for that run.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}
		} // fine else di gestione se eseguire la selezione dei documenti

	}

}
