/*
 * Copies every row of incassi_contabilita still marked elaborato = 'NO' from the MySQL source into
 * TmsEnIncassi entities saved on the application connection. It then stamps each of those source
 * rows with today's date, and can mail an HTML table of them. The MySQL connection from TmsPrUtils
 * stays open for the whole run, and the application connection cn is shared by the entity saves
 * and the mail. All entities are saved before any source row is marked. If a save throws, no row
 * is stamped, and the next run reads the same rows again.
 */
package it.dao.atlantis.personal.tms.proc;

import it.dao.atlantis.personal.tms.data.entity.TmsEnIncassi;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;

public class TmsImportRecordIncasso {

	public static DaoList process(boolean sendMail) throws Exception {

		try (Connection conn = TmsPrUtils.getMysqlConnection()) {
		String sql = "SELECT causale, note, data_registrazione, data_fattura, numero_fattura, conto_dare, importo_dare, conto_avere1, importo_avere1, "
				+ "conto_avere2, importo_avere2, elaborato, id FROM incassi_contabilita WHERE elaborato = 'NO' ORDER BY data_registrazione";
		DaoQuery dq = new DaoQuery(conn, sql);
		DaoList dl = dq.getDaoList();
		
		try (Connection cn = DatabaseManager.getConnection()) {
		if (dl.size() > 0) {
			Integer id;
			TmsEnIncassi enInc;
			for (int z = 0; z < dl.size(); z++) {
				id = DaoNumeric.toInteger(dl.getValue(z, "ID"));
				// The entity is keyed by the source id under the current setup filter, so
				// re-importing the same id addresses the same entity.
				enInc = new TmsEnIncassi(cn, DaoSingletonObjectProvider.getSetupFilter(), id);
				
				enInc.SetField("TMI_ID", id);
				enInc.SetField("TMI_CAUSALE",
						DaoString.getNotNullString(dl.getValue(z, "CAUSALE")));
				enInc.SetField("TMI_NOTE",
						DaoString.getNotNullString(dl.getValue(z, "NOTE")));
				enInc.SetField("TMI_DTREG", dl.getValue(z, "DATA_REGISTRAZIONE"));
				enInc.SetField("TMI_DTFATT", dl.getValue(z, "DATA_FATTURA"));
				enInc.SetField("TMI_NFATT",
						DaoString.getNotNullString(dl.getValue(z, "NUMERO_FATTURA")));
				enInc.SetField("TMI_CONTO_DARE",
						DaoString.getNotNullString(dl.getValue(z, "CONTO_DARE")));
				// Source amounts are divided by 100, so a stored 12345 becomes 123.45; the same
				// scaling is repeated for both avere amounts.
				enInc.SetField("TMI_IMP_DARE",
						DaoNumeric.toDouble(dl.getValue(z, "IMPORTO_DARE")) / 100.00);
				enInc.SetField("TMI_CONTO_AVERE_1",
						DaoString.getNotNullString(dl.getValue(z, "CONTO_AVERE1")));
				enInc.SetField("TMI_IMP_AVERE_1",
						DaoNumeric.toDouble(dl.getValue(z, "IMPORTO_AVERE1")) / 100.00);
				enInc.SetField("TMI_CONTO_AVERE_2",
						DaoString.getNotNullString(dl.getValue(z, "CONTO_AVERE2")));
				enInc.SetField("TMI_IMP_AVERE_2",
						DaoNumeric.toDouble(dl.getValue(z, "IMPORTO_AVERE2")) / 100.00);
				// Imported records start in the "DA ELAB" state, independent of the source's
				// elaborato value.
				enInc.SetField("TMI_ELABORATO", "DA ELAB");
				enInc.Save();
			}
			// Runs only after every row above has been saved, so source rows are marked only when
			// the whole batch was written.
			for (int z = 0; z < dl.size(); z++) {
				id = DaoNumeric.toInteger(dl.getValue(z, "ID"));
				DaoQuery dqUpd = new DaoQuery(conn, "UPDATE incassi_contabilita SET elaborato = ? WHERE id = ? ");
				// Writing the date as yyyyMMdd replaces 'NO', so the WHERE clause of the SELECT
				// excludes these rows from later runs.
				dqUpd.addParameter(1, DaoDate.format(new Date(), "yyyyMMdd"));
				dqUpd.addParameter(2, id);
				dqUpd.executeCommand();
			}
		}

			if (sendMail) {
				// Dates and amounts are rewritten for display on dlMail, not on dl, which is the
				// list the method returns.
				DaoList dlMail = dl.clone();

				for (int z = 0; z < dlMail.size(); z++) {
					dlMail.setValue(z, "DATA_REGISTRAZIONE",
							UtSingletonObjectProvider.getDateFormatter().format((Date) dlMail.getValue(z, "DATA_REGISTRAZIONE")));
					dlMail.setValue(z, "DATA_FATTURA",
							UtSingletonObjectProvider.getDateFormatter().format((Date) dlMail.getValue(z, "DATA_FATTURA")));
					dlMail.setValue(z, "IMPORTO_DARE", DaoNumeric.toDouble(dlMail.getValue(z, "IMPORTO_DARE")) / 100.00);
					dlMail.setValue(z, "IMPORTO_AVERE1", DaoNumeric.toDouble(dlMail.getValue(z, "IMPORTO_AVERE1")) / 100.00);
					dlMail.setValue(z, "IMPORTO_AVERE2", DaoNumeric.toDouble(dlMail.getValue(z, "IMPORTO_AVERE2")) / 100.00);
				}
				// Thirteen headers, in the same order as the SELECT columns.
				dlMail.setColumnName(new String[] { "Causale", "Note", "Data Reg.", "Data fatt.", "Num. fatt.",
						"Conto dare", "Imp. dare", "Conto avere 1", "Imp. avere 1", "Conto avere 2", "Imp. avere 2",
						"Elab.", "ID" });
				String[] emails = TmsPrUtils.getEmails();

				UtSendLogMail m = new UtSendLogMail(cn, DaoSingletonObjectProvider.getJMainFrame().getUsername());

				// Every configured address is trimmed and added as a blind-copy recipient of one
				// message.
				for (String email : emails) {
					m.addCcn(email.trim());
				}
				m.send("Importazione incassi", dlMail.getHtmlTable(), true);
			}

		} finally {
			// Runs whether the import succeeds or throws, so fixed entities cached by
			// UtSingletonObjectProvider are dropped either way.
			UtSingletonObjectProvider.removeEnFissi();
		}

		return dl;
		}

	}
}
